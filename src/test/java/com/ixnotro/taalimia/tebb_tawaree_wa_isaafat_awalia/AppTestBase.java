/*
 * Gives each test a Robolectric app with the database file in place and AsyncTasks run inline, and
 * resets shared state afterwards. Helpers launch a screen and idle the main looper, follow the
 * intent a screen started into the next one, lay lists out so their rows exist, and read or write
 * the database through DatabaseHelper.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;

/** Shared steps: the shipped database copied as the app copies it, and moving between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The prefix of every extra name the app reads, as Navigator builds them.
     */
    static final String PACKAGE = "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia";
    static final String FAVORITE = PACKAGE + ".models.Post.TYPE_FAVORITE";
    static final String BOOKMARK = PACKAGE + ".models.Post.TYPE_BOOKMARK";

    Context context;

    @Before
    public void copyDatabase() {
        context = RuntimeEnvironment.getApplication();
        // AsyncTasks run at once on the calling thread; their results arrive when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Copies only when the file is absent; the splash test deletes it first to watch the copy
        // happen.
        new DatabaseHelper(context).copyDatabaseIfMissing();
    }

    @After
    public void tearDownGlide() throws Exception {
        // Glide keeps one instance for the process, and its tearDown is not public, so it is
        // called through reflection; the next test then gets a Glide built for its own
        // application.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // This flag is static, so a test that changes the sort order would otherwise carry it into
        // later tests.
        AppConstants.sortDescending = false;
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        // Delivers the AsyncTask results that were posted to the main looper during setup.
        idle();
        return started;
    }

    /** Starts the screen that the activity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns. When no screen was started the
        // intent is null and this line throws.
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void idle() {
        // Each pass runs only what is already queued, and work posted during a pass waits for the
        // next one, so three passes let a result post two further rounds.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The item view at this adapter position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is made 20000 pixels tall to bind the rows of the test data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    int queryInt(String sql) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        try (android.database.Cursor cursor = db.rawQuery(sql, null)) {
            // On an empty result moveToFirst returns false and getInt then throws.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    void execSql(String sql, Object... args) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        db.execSQL(sql, args);
        db.close();
    }

    /** Taps the dashboard's export button and returns the SQL dump it wrote. */
    static String export(DashboardActivity dashboard) throws java.io.IOException {
        dashboard.findViewById(R.id.buttonCrypt).performClick();
        idle();
        java.io.File dump = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                PACKAGE + "/db/" + AppConstants.dbFileName + ".sql");
        return new String(java.nio.file.Files.readAllBytes(dump.toPath()), "UTF-8");
    }

    static Intent postIntent(int postId, String from) {
        return new Intent().putExtra(PACKAGE + ".models.Post.ID", postId).putExtra(PACKAGE + ".FROM", from);
    }
}

/*
 * Checks the rules that the database queries and several screens rely on, using the seeded rows
 * and the helpers of AppTestBase. Most tests read through a new DatabaseHelper, sometimes after
 * changing rows with execSql first. Others launch an activity with an Intent and check views,
 * toasts, started intents or files. Some tests set static state directly, such as
 * StarterApplication.languageCode and AppConstants.sortDescending. Only AppConstants.dbFileName is
 * restored here, in a finally block.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.db.DatabaseHelper;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.StarterApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules that the jobs rest on: queries, search, back routes, share and export. */
public class RulesTest extends AppTestBase {

    /**
     * Maps rows to their ids in list order, so a result can be compared as a string such as "[2,
     * 1]". Any row that is not a Post is cast to Category, so a row of another type throws
     * ClassCastException.
     */
    private static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(row instanceof Post ? ((Post) row).getId() : ((Category) row).getId());
        }
        return ids;
    }

    @Test
    public void queriesFollowTheCurrentLanguage() {
        DatabaseHelper database = new DatabaseHelper(context);
        assertEquals("[1, 4]", ids(database.getCategoriesWithPostCounts()).toString());
        assertEquals(6, database.getPostsByLanguage().size());

        // The same helper instance returns different rows after this change, so the language is
        // read on each query rather than fixed when the helper is built.
        StarterApplication.languageCode = "en";
        assertEquals("[5]", ids(database.getCategoriesWithPostCounts()).toString());
        assertEquals("[7]", ids(database.getRandomPosts()).toString());
        assertEquals("[7]", ids(database.getFavoritePosts(0)).toString());
        assertEquals("[7]", ids(database.getBookmarkedPosts(0)).toString());
    }

    @Test
    public void aRootListsPostsByCategoryAndASubcategoryByChildInOrder() {
        DatabaseHelper database = new DatabaseHelper(context);
        // For root category 1, the second argument 1 returns its 4 posts and 0 returns none.
        // Subcategory 2 with 0 returns posts 2 then 1.
        assertEquals(4, database.getPostsForCategory(1, 1).size());
        assertEquals(0, database.getPostsForCategory(1, 0).size());
        assertEquals("[2, 1]", ids(database.getPostsForCategory(2, 0)).toString());
        assertEquals("[2, 3]", ids(database.getSubCategories(1)).toString());

        // With this flag set, the same query returns the ids in the opposite order, [1, 2].
        AppConstants.sortDescending = true;
        assertEquals("[1, 2]", ids(database.getPostsForCategory(2, 0)).toString());
    }

    @Test
    public void readPostsCountForARootByCategoryAndForASubcategoryByChild() {
        // Post 1 is marked read before the helper is created. The one read post then counts for
        // root 1 and for subcategory 2, but not for subcategory 3.
        execSql("UPDATE post SET po_isread = 1 WHERE po_id = 1");
        DatabaseHelper database = new DatabaseHelper(context);
        assertEquals(1, database.countReadPosts(database.getCategory(1)));
        assertEquals(1, database.countReadPosts(database.getCategory(2)));
        assertEquals(0, database.countReadPosts(database.getCategory(3)));
    }

    @Test
    public void togglesChangeOnlyAKnownPostAndACopyKeepsThem() {
        DatabaseHelper database = new DatabaseHelper(context);
        // A Post built with new and not loaded from the database changes no row, so each toggle
        // returns 0; post 3 loaded with getPost returns 1.
        assertEquals(0, database.toggleFavorite(new Post()));
        assertEquals(0, database.toggleBookmark(new Post()));
        assertEquals(0, database.toggleRead(new Post()));
        assertEquals(1, database.toggleFavorite(database.getPost(3)));

        // Copying when the database already exists keeps it, so the favorite set just above is
        // still 1 afterwards.
        database.copyDatabaseIfMissing();
        assertEquals(1, database.getPost(3).getIsFavorite());
    }

    @Test
    public void aFailedCopyKeepsTheLanguageButtonsDisabledAndLeavesNoFile() {
        // Keeps the real file name so the finally block can restore it for the tests that follow.
        String shipped = AppConstants.dbFileName;
        AppConstants.dbFileName = "missing.db";
        List<Runnable> pending = new ArrayList<>();
        // Background tasks are queued in pending instead of running, so the test chooses when the
        // first one runs, after setup has finished.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(pending::add);
        try {
            SplashActivity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs the first queued task, then idles so its result reaches the screen before the
            // asserts.
            pending.get(0).run();
            idle();
            assertFalse(splash.findViewById(R.id.ib_marhaba).isEnabled());
            assertEquals("Error Copying DataBase", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertFalse(context.getDatabasePath("missing.db").exists());
        } finally {
            AppConstants.dbFileName = shipped;
        }
    }

    @Test
    public void aRecycledPostRowShowsTheImageOfItsNewPost() {
        PostsActivity posts = launch(PostsActivity.class, new Intent().putExtra(PACKAGE + ".models.Category.ID", 3));
        RecyclerView.Adapter adapter = ((RecyclerView) posts.findViewById(R.id.rv_posts)).getAdapter();
        // One holder is built for the view type of position 3, bound to 3 and then rebound to 2,
        // as recycling does. The image must go from GONE back to VISIBLE, so binding has to set
        // the visibility both ways.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) posts.findViewById(R.id.rv_posts), adapter.getItemViewType(3));
        adapter.bindViewHolder(holder, 3);
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.iv_post).getVisibility());
        adapter.bindViewHolder(holder, 2);
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.iv_post).getVisibility());
    }

    @Test
    public void otherPostsWithoutATitleStillLink() {
        // With every title set to NULL, the other-posts container of post 3 must still get its 5
        // rows.
        execSql("UPDATE post SET po_title = NULL");
        ContentActivity content = launch(ContentActivity.class, postIntent(3, ""));
        assertEquals(5, ((android.view.ViewGroup) content.findViewById(R.id.contenair_otherpost)).getChildCount());
    }

    private String searchHeader(String query) {
        SearchActivity search = launch(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        return text(row(list, 0), R.id.tv_message);
    }

    @Test
    public void searchStopsAt128AndSaysWhenNothingMatches() {
        // Inserts 130 matching posts, two more than the 128 that the header reports.
        for (int i = 0; i < 130; i++) {
            execSql("INSERT INTO post (po_category_id, po_child_category_id, po_title, po_content) VALUES (1, 2, ?, ?)",
                    "t" + i, "Xyz " + i);
        }
        // The query "xYZ" finds content stored as "Xyz", so matching ignores case. When the cap is
        // hit, the size line is followed by the max-result line.
        assertEquals(String.format(context.getString(R.string.list_search_size_message), 128) + "\n"
                + context.getString(R.string.search_max_result), searchHeader("xYZ"));
        // When nothing matches, the header holds only the null message.
        assertEquals(context.getString(R.string.list_null_message), searchHeader("nothing"));
    }

    @Test
    public void backFromContentReturnsToTheSavedListItCameFrom() {
        // A post opened from favorites goes back by starting SearchActivity with the same FAVORITE
        // type extra; the bookmark case below checks the same for BOOKMARK.
        ContentActivity fromFavorites = launch(ContentActivity.class, postIntent(3, FAVORITE));
        fromFavorites.onBackPressed();
        Intent favorites = shadowOf(fromFavorites).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(FAVORITE, favorites.getStringExtra(PACKAGE + ".models.Post.TYPE"));

        ContentActivity fromBookmarks = launch(ContentActivity.class, postIntent(3, BOOKMARK));
        fromBookmarks.onBackPressed();
        assertEquals(BOOKMARK, shadowOf(fromBookmarks).getNextStartedActivity().getStringExtra(PACKAGE + ".models.Post.TYPE"));
    }

    @Test
    public void shareDisablesWhatThePostLacksAndSharesTheLoadedImage() throws Exception {
        // The storage permission is granted up front so sharing the image can write its file.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Post 4 has text only, so only the text share button is enabled.
        ContentActivity textOnly = launch(ContentActivity.class, postIntent(4, ""));
        textOnly.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.ibShareText).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareImage).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareYoutube).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareAudio).isEnabled());

        ContentActivity withImage = launch(ContentActivity.class, postIntent(3, ""));
        android.widget.ImageView cover = withImage.findViewById(R.id.iv_image);
        // The square placeholder shows until the 320x200 image has loaded.
        for (int i = 0; i < 200 && cover.getDrawable().getIntrinsicWidth() == cover.getDrawable().getIntrinsicHeight(); i++) {
            Thread.sleep(10);
            idle();
        }
        withImage.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ibShareImage).performClick();
        // The started activity carries the actual send intent in EXTRA_INTENT; its stream must
        // point to a non-empty image file.
        Intent send = shadowOf(withImage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void theExportWritesNullForEmptyFields() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        String sql = export(dashboard);
        // Post 4 is exported with NULL in place of its empty fields, both before and after its
        // content.
        assertTrue(sql.contains("INSERT INTO `post` VALUES ( 4, 1, 3, NULL, NULL, '"));
        assertTrue(sql.contains("', NULL, NULL, NULL, NULL, 2,0,0,0,0 );\n"));

        // Deleting the dump and putting a directory at its path makes the next export unable to
        // write the file, so the button text must not start with the finish text.
        File dump = new File(android.os.Environment.getExternalStorageDirectory(), PACKAGE + "/db/" + AppConstants.dbFileName + ".sql");
        assertTrue(dump.delete());
        assertTrue(dump.mkdir());
        DashboardActivity failing = launch(DashboardActivity.class, new Intent());
        failing.findViewById(R.id.buttonCrypt).performClick();
        idle();
        assertFalse(text(failing.getWindow().getDecorView(), R.id.buttonCrypt).startsWith(context.getString(R.string.finish)));
    }
}

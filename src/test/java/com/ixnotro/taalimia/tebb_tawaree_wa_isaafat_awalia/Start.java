/*
 * Launches the activity named by the package's launcher intent under Robolectric, as a tap on the
 * app icon does. Its queued background tasks and main-looper work run next. The app class and
 * activity name are printed, then every view under the content root that has an id, with its
 * visibility and enabled state.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric, its host, as a tap on its icon does, and prints what the first
 * screen shows. Not part of the tests: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // AsyncTasks go to a paused executor, so they run only at runAll, after setup has
        // finished.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The activity class comes from the launcher intent, so the start screen is not named in
        // this code.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(app.getClass().getSimpleName() + " started " + first.getClass().getSimpleName());
        print(first.findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth-first. Views without an id and the content root itself are not printed,
     * but their children are still visited. "hidden" covers both INVISIBLE and GONE.
     */
    private static void print(View view) {
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", "
                    + (view.isEnabled() ? "enabled" : "disabled"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

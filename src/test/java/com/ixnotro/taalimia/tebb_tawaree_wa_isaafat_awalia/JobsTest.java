/*
 * Runs each job of the app the way a user starts it. A test launches the screen where the job
 * begins, taps a view or performs a menu or drawer action, then follows the started intent into
 * the next screen. It then checks the views, toasts, dialogs, notifications or database rows that
 * changed. The data come from the database AppTestBase copies before each test, and execSql and
 * queryInt change and read it directly. AdNetwork and AdCounter keep static counts, so the ad test
 * works from their values at its start.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config.AppConstants;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.AdCounter;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.LanguagePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adnetwork.AdNetwork;

/** One test a job of the app, each from the screen where the job starts. */
public class JobsTest extends AppTestBase {

    /**
     * Makes the package manager resolve the VIEW intent for this app's store page to a fake
     * activity. Without it that intent has no handler, and the rate button and the other-apps row
     * show the error toast instead of starting it.
     */
    private void registerViewHandler() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE)), info);
    }

    @Test
    public void startCopiesTheDatabaseThenEnablesArabic() {
        // Deleting the copied file makes the splash screen copy it again, as on a first start.
        File database = context.getDatabasePath(AppConstants.dbFileName);
        assertTrue(database.delete());
        List<Runnable> pending = new ArrayList<>();
        // Queues AsyncTasks instead of running them at once, so the screen can be checked while
        // the copy has not yet finished.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View arabic = splash.findViewById(R.id.ib_marhaba);
        // The Arabic button stays disabled until the copy ends, and ib_hello is hidden from the
        // start.
        assertFalse(arabic.isEnabled());
        assertEquals(View.GONE, splash.findViewById(R.id.ib_hello).getVisibility());

        // Runs the first queued task, taken here to be the copy, then idles so its result reaches
        // the screen.
        pending.get(0).run();
        idle();
        assertTrue(database.exists());
        assertTrue(arabic.isEnabled());
    }

    @Test
    public void choosingArabicSavesItAndOpensTheCategories() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // The tap is expected to save ar in the preferences, switch the default locale to it and
        // start the categories screen.
        splash.findViewById(R.id.ib_marhaba).performClick();

        assertEquals("ar", new LanguagePrefs(context).getLanguage());
        assertEquals("ar", Locale.getDefault().getLanguage());
        CategoriesActivity categories = follow(splash);
        assertEquals(context.getString(R.string.app_name), ((Toolbar) categories.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void rateOpensTheStoreOrToastsTheError() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // No handler is registered yet, so the tap only toasts the error string and starts
        // nothing.
        splash.findViewById(R.id.vote).performClick();
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        registerViewHandler();
        splash.findViewById(R.id.vote).performClick();
        // Once a handler resolves, the same tap starts a VIEW intent on the store page.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, store.getDataString());
    }

    @Test
    public void rootCategoriesShowInAThreeColumnRightToLeftGrid() {
        // Marks every post of category 4 as read, so the leaf tile at position 1 has progress to
        // show; it is expected to report 2.
        execSql("UPDATE post SET po_isread = 1 WHERE po_category_id = 4");
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, layout.getSpanCount());
        View parent = row(grid, 0);
        View leaf = row(grid, 1);
        // Position 0 lies to the right of position 1, so the three-column grid runs right to left.
        assertTrue(parent.getLeft() > leaf.getLeft());
        assertEquals("النزيف والحروق", text(parent, R.id.tv_title));
        // The parent tile shows the bookmark icon and hides the note, while the leaf tile does the
        // reverse and also shows its image.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.iv_bookmark).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.tv_note).getVisibility());
        assertEquals(View.GONE, leaf.findViewById(R.id.iv_bookmark).getVisibility());
        assertEquals(View.VISIBLE, leaf.findViewById(R.id.tv_note).getVisibility());
        assertEquals(2, ((android.widget.ProgressBar) leaf.findViewById(R.id.pb_read)).getProgress());
        assertNotNull(((android.widget.ImageView) leaf.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void aParentCategoryOpensItsSubcategoriesAndBackReturns() {
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        // A parent tile starts no new screen: the same activity swaps in its subcategories in a
        // two-column grid and titles the toolbar with the parent.
        row(grid, 0).performClick();

        assertEquals("النزيف والحروق", ((Toolbar) categories.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("النزيف", text(row(grid, 0), R.id.tv_title));
        // The saved position of the tapped root tile is 0.
        assertEquals(0, new LanguagePrefs(context).getPosition());

        // Back on a subcategory grid restores the three-column root grid of two tiles in the same
        // activity.
        categories.onBackPressed();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aLeafCategoryListsItsPostsInOrder() throws Exception {
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        // The first tap opens the parent's subcategories in place. The second taps the first
        // subcategory, a leaf, which starts the posts screen.
        row(grid, 0).performClick();
        row(grid, 0).performClick();

        PostsActivity posts = follow(categories);
        RecyclerView list = posts.findViewById(R.id.rv_posts);
        // Four rows: a message at 0, a native-ad slot at 1, and two posts at 2 and 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("كيف توقف النزيف.", text(row(list, 0), R.id.tv_message));
        assertNotNull(row(list, 1).findViewById(R.id.adsNatif));
        View audioPost = row(list, 2);
        View htmlPost = row(list, 3);
        assertEquals("نزيف الأنف", text(audioPost, R.id.tv_title));
        assertEquals(View.VISIBLE, audioPost.findViewById(R.id.iv_audio).getVisibility());
        // The audio post shows the audio icon and no note.
        assertEquals(View.GONE, audioPost.findViewById(R.id.tv_note).getVisibility());
        assertEquals("إيقاف النزيف", text(htmlPost, R.id.tv_title));
        assertEquals(View.VISIBLE, htmlPost.findViewById(R.id.tv_note).getVisibility());
        // The HTML post's preview does not contain the <aa> tag, shows its note and hides the
        // YouTube icon.
        assertFalse(text(htmlPost, R.id.tv_content).contains("<aa>"));
        assertEquals(View.GONE, htmlPost.findViewById(R.id.iv_youtube).getVisibility());
    }

    @Test
    public void aLongPressBookmarksThePost() {
        PostsActivity posts = launch(PostsActivity.class, new Intent().putExtra(PACKAGE + ".models.Category.ID", 4));
        RecyclerView list = posts.findViewById(R.id.rv_posts);
        // Row 2 is the first post below the message and ad rows, post 5 of category 4, and it
        // starts without the bookmark icon.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_bookmark).getVisibility());

        row(list, 2).performLongClick();
        // The long press writes 1 to po_bookmark, and the icon shows once the row is bound again.
        assertEquals(1, queryInt("SELECT po_bookmark FROM post WHERE po_id = 5"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_bookmark).getVisibility());
    }

    @Test
    public void tappingAPostShowsItsContent() throws Exception {
        PostsActivity posts = launch(PostsActivity.class, new Intent().putExtra(PACKAGE + ".models.Category.ID", 2));
        // Row 3 of category 2 is the HTML post, and tapping it starts the content screen for that
        // post.
        row((RecyclerView) posts.findViewById(R.id.rv_posts), 3).performClick();

        ContentActivity content = follow(posts);
        assertEquals("إيقاف النزيف", text(content.getWindow().getDecorView(), R.id.tv_title));
        String body = text(content.getWindow().getDecorView(), R.id.tv_content);
        assertTrue(body.startsWith("الخطوة الأولى"));
        // The body is expected to contain the U+205C character, and the note is shown in full.
        assertTrue(body.contains("\u205C"));
        assertEquals("اتصل بالإسعاف إذا لم يتوقف النزيف خلال عشر دقائق.", text(content.getWindow().getDecorView(), R.id.tv_note));
        LinearLayout others = content.findViewById(R.id.contenair_otherpost);
        // Five other posts are listed under the content. Tapping the first starts another content
        // screen marked as opened from search.
        assertEquals(5, others.getChildCount());

        others.getChildAt(0).performClick();
        Intent other = shadowOf(content).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(PACKAGE + ".models.Post.TYPE_SEARCH", other.getStringExtra(PACKAGE + ".FROM"));
    }

    @Test
    public void theMenuFlipsFavoriteAndReadAndTheTextSize() {
        ContentActivity content = launch(ContentActivity.class, postIntent(3, ""));
        Toolbar toolbar = content.findViewById(R.id.toolbar);
        TextView body = content.findViewById(R.id.tv_content);
        // getTextSize reports pixels: 14 at first and 20 after action_format, which also saves the
        // large-text setting.
        assertEquals(14, body.getTextSize(), 0.01);

        // The favorite action sets po_isfavorite to 1 and toasts the favorite message.
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(1, queryInt("SELECT po_isfavorite FROM post WHERE po_id = 3"));
        assertEquals(context.getString(R.string.post_is_favorite), ShadowToast.getTextOfLatestToast());
        // Read is tapped twice; po_isread ends at 0 and the latest toast is the not-read message.
        toolbar.getMenu().performIdentifierAction(R.id.action_read, 0);
        toolbar.getMenu().performIdentifierAction(R.id.action_read, 0);
        assertEquals(0, queryInt("SELECT po_isread FROM post WHERE po_id = 3"));
        assertEquals(context.getString(R.string.post_is_not_read), ShadowToast.getTextOfLatestToast());

        toolbar.getMenu().performIdentifierAction(R.id.action_format, 0);
        assertEquals(20, body.getTextSize(), 0.01);
        assertTrue(new LanguagePrefs(context).isLargeText());
    }

    @Test
    public void anAudioPostPlaysAndNotifiesWhileAway() {
        // Every media source reports a 65000 ms duration, which the end timer shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ActivityController<ContentActivity> controller =
                Robolectric.buildActivity(ContentActivity.class, postIntent(2, "")).setup();
        ContentActivity content = controller.get();
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_player).getVisibility());
        assertEquals("01:05", text(content.getWindow().getDecorView(), R.id.tv_end_timer_player));

        content.findViewById(R.id.ib_play_pause_player).performClick();
        // Advancing the clock 1100 ms after play moves the start timer to 00:01 and the seek bar
        // to at least 1000.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:01", text(content.getWindow().getDecorView(), R.id.tv_start_timer_player));
        assertTrue(((android.widget.SeekBar) content.findViewById(R.id.sb_player)).getProgress() >= 1000);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing the screen while audio plays posts exactly one notification.
        controller.pause();
        assertEquals(1, shadowOf(notifications).size());

        controller.resume();
        // Opening the same post again leaves no notification.
        launch(ContentActivity.class, postIntent(2, ""));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void shareAsksForStorageThenOffersWhatThePostHas() {
        ContentActivity content = launch(ContentActivity.class, postIntent(5, ""));
        // Post 5 has no image and one view in the YouTube frame. The first share tap only requests
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(View.GONE, content.findViewById(R.id.iv_image).getVisibility());
        assertEquals(1, ((ViewGroup) content.findViewById(R.id.youtube_frame)).getChildCount());
        content.findViewById(R.id.fab).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(content).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(content.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the tap shows the share dialog, where only the text and
        // YouTube buttons are enabled, matching what the post has.
        content.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ibShareText).isEnabled());
        assertTrue(dialog.findViewById(R.id.ibShareYoutube).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareImage).isEnabled());
        assertFalse(dialog.findViewById(R.id.ibShareAudio).isEnabled());

        // The YouTube button starts a chooser around an ACTION_SEND whose text is the watch link.
        dialog.findViewById(R.id.ibShareYoutube).performClick();
        Intent chooser = shadowOf(content).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=Xc9CprDemo1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backLeadsFromContentToPostsToTheGridThatHoldsThem() throws Exception {
        ContentActivity content = launch(ContentActivity.class, postIntent(3, "").putExtra(PACKAGE + ".POST_POSITION", 1));
        // Back finishes the content screen and starts the posts screen of the post's category,
        // titled with that category.
        content.onBackPressed();
        assertTrue(content.isFinishing());
        PostsActivity posts = follow(content);
        assertEquals("الحروق", ((Toolbar) posts.findViewById(R.id.toolbar)).getTitle());

        // Back from the posts starts the categories screen on the grid that holds that category,
        // titled with its parent; the content screen started nothing else.
        posts.onBackPressed();
        CategoriesActivity categories = follow(posts);
        assertEquals("النزيف والحروق", ((Toolbar) categories.findViewById(R.id.toolbar)).getTitle());
        assertTrue((shadowOf(content).peekNextStartedActivity() == null));

        // The first back leaves the subcategory grid for the root grid in place. With the drawer
        // open, back closes it and keeps the screen; the loop advances the clock and the drawer's
        // scroll so the close can finish. Back on the root grid with the drawer shut finishes the
        // screen.
        categories.onBackPressed();
        android.support.v4.widget.DrawerLayout drawer = categories.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.START, false);
        categories.onBackPressed();
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
        assertFalse(categories.isFinishing());
        categories.onBackPressed();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void searchListsMatchingPostsOfTheLanguage() {
        // An ACTION_SEARCH intent with the query cpr lists a count-message row followed by one
        // matching post.
        SearchActivity search = launch(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cpr"));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("عدد النتائج: 1", text(row(list, 0), R.id.tv_message));
        assertEquals("الضغطات الصدرية", text(row(list, 1), R.id.tv_title));
    }

    @Test
    public void theDrawerListsFavoritesAndBookmarks() throws Exception {
        // Marks posts 3 and 7 as favorites before the categories screen loads.
        execSql("UPDATE post SET po_isfavorite = 1 WHERE po_id IN (3, 7)");
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        NavigationView drawer = categories.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_favorite, 0);

        // The favorites screen is titled with the favorites string and holds two rows, with the
        // title checked on row 1.
        SearchActivity favorites = follow(categories);
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        assertEquals(context.getString(R.string.favorites), ((Toolbar) favorites.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("تبريد الحرق", text(row(list, 1), R.id.tv_title));

        // A long press bookmarks that row in place.
        row(list, 1).performLongClick();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_bookmark).getVisibility());
        // The categories screen was finished by the first jump, but its drawer view still performs
        // the action and its shadow records the next started intent, which opens the bookmarks
        // list.
        drawer.getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
        SearchActivity bookmarks = follow(categories);
        assertEquals(2, ((RecyclerView) bookmarks.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theDrawerSharesTheAppOpensOtherAppsAndAbout() {
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        NavigationView drawer = categories.findViewById(R.id.nav_view);

        // Sharing starts a chooser around an ACTION_SEND whose text ends with this app's store
        // link.
        drawer.getMenu().performIdentifierAction(R.id.nav_send, 0);
        Intent send = shadowOf(categories).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        // Other apps opens the fixed apps link, and about shows a dialog.
        drawer.getMenu().performIdentifierAction(R.id.nav_other_apps, 0);
        assertEquals("https://apps.example/", shadowOf(categories).getNextStartedActivity().getDataString());

        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
    }

    @Test
    public void theOtherAppsRowOpensEachStorePage() {
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        ViewGroup row = categories.findViewById(R.id.contenair_otherapps);
        // The row holds one entry. Tapping it without a store handler toasts the error; with a
        // handler it starts the VIEW intent on the store page.
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        registerViewHandler();
        row.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(categories).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDashboardShowsCountsAndWritesTheEncryptedDump() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        // The dashboard text reports 7 posts and 5 categories.
        assertTrue(text(dashboard.getWindow().getDecorView(), R.id.tv_crypt).contains("SIZE POST : 7\nSIZE CATEGORY : 5"));

        // After export the button text starts with the finish string. The insert for post 1 is
        // expected to begin with readable leading columns, the title shown plain elsewhere does
        // not appear in the dump, and the dump ends with a COMMIT line.
        String sql = export(dashboard);
        Button button = dashboard.findViewById(R.id.buttonCrypt);
        assertTrue(button.getText().toString().startsWith(context.getString(R.string.finish)));
        assertTrue(sql.contains("INSERT INTO `post` VALUES ( 1, 1, 2, 'نزيف جرح', '"));
        assertFalse(sql.contains("إيقاف النزيف"));
        assertTrue(sql.endsWith("\nCOMMIT;"));

        // Back from the dashboard starts the categories screen.
        dashboard.onBackPressed();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsShowWhatTheStandInServesAndEveryFifthOpeningGetsAnInterstitial() {
        // Resets the static screen count and records the static interstitial count, since earlier
        // tests in the process may have changed both.
        AdCounter.count = 0;
        int shown = AdNetwork.interstitialsShown;
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent());
        ViewGroup banner = categories.findViewById(R.id.adsBanner);
        // The banner container holds the TextView the ad network returned, and the first analytics
        // log line names the categories screen.
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals("categories_activity", org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

        // Six openings of the posts screen after the categories screen are expected to add exactly
        // two interstitials.
        for (int i = 0; i < 6; i++) {
            launch(PostsActivity.class, new Intent().putExtra(PACKAGE + ".models.Category.ID", 4));
        }
        assertEquals(shown + 2, AdNetwork.interstitialsShown);
        // The content screen fills its native-ad container the same way.
        ContentActivity content = launch(ContentActivity.class, postIntent(3, ""));
        assertEquals("Ad", ((TextView) ((ViewGroup) content.findViewById(R.id.adsNatif)).getChildAt(0)).getText().toString());
    }
}

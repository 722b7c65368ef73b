package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.CategoriesActivity;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.ContentActivity;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.DashboardActivity;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.PostsActivity;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.R;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.SearchActivity;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Category;
import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models.Post;

/**
 * Joins the screens. A screen opened here replaces the current one, which is finished, so a back
 * handler that opens the previous screen shows it anew, as the database now stands.
 * FLAG_ACTIVITY_CLEAR_TOP also closes a copy of it left lower in the task (the categories under a
 * search typed in their search box), so screens do not pile up.
 */
public class Navigator {
	private static final String PACKAGE = "com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia";

	/**
	 * Opens the categories screen on the grid that holds the category: its parent's subcategories,
	 * or the root grid for a root category or none.
	 */
	public static void openMainActivity(Activity activity, Category category) {
		Intent intent = new Intent(activity, CategoriesActivity.class);
		if (category != null && category.getParent() != 0) {
			intent.putExtra(PACKAGE + ".models.Category.ID", category.getParent());
		}
		start(activity, intent);
	}

	public static void openPosts(Activity activity, Category category, int categoryPosition, int postPosition) {
		Intent intent = new Intent(activity, PostsActivity.class);
		intent.putExtra(PACKAGE + ".models.Category.ID", category.getId());
		intent.putExtra(PACKAGE + ".models.Category.POSITION", categoryPosition);
		intent.putExtra(PACKAGE + ".POST_POSITION", postPosition);
		start(activity, intent);
	}

	public static void openPost(Activity activity, Post post, String from, int position) {
		Intent intent = new Intent(activity, ContentActivity.class);
		intent.putExtra(PACKAGE + ".models.Post.ID", post.getId());
		intent.putExtra(PACKAGE + ".FROM", from);
		intent.putExtra(PACKAGE + ".POST_POSITION", position);
		start(activity, intent);
	}

	/**
	 * Lists the favorite or the bookmarked posts, as the Post.TYPE_* value says.
	 */
	public static void openSavedPosts(Activity activity, String type) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra(PACKAGE + ".models.Post.TYPE", type);
		start(activity, intent);
	}

	public static void openCrypt(Activity activity) {
		start(activity, new Intent(activity, DashboardActivity.class));
	}

	public static void closeApp(Activity activity) {
		activity.finishAffinity();
	}

	public static void shareText(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser_title)));
	}

	public static void openOtherApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/")));
	}

	public static void openAbout(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	private static void start(Activity activity, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}

/*
 * Shared settings: the database asset name, the post sort direction read at query time, YouTube
 * thumbnail file names, and two string arrays of equal length, five entries each.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.config;

public class AppConstants {

	public static String dbFileName = "db_isaafsami_x16_latest.db";

	public static boolean sortDescending = false;

	public static final String[] tagMarkers = { "<aa>", "</aa>", "<bb>",
			"</bb>", "<xx>" };

	public static final String[] htmlWrappers = { "<big><strong><font color='#85aa38'>",
			"</font></strong></big>", "<big><strong><font color='#85aa38'>",
			"</font></strong></big>", "<strong><font color='#85aa38'>&#8284;</font></strong>" };

	// YouTube thumbnail file names
	public static final String[] hqThumbnailName = { "hqdefault.jpg" };
	public static final String[] mqThumbnailName = { "mqdefault.jpg" };

}

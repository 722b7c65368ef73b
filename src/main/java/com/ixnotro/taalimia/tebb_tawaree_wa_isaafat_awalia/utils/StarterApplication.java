package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils;

import android.app.Application;

/**
 * The Application: holds the language that the queries and the grid direction follow.
 */
public class StarterApplication extends Application {
	public static String languageCode = "ar";

	@Override
	public void onCreate() {
		super.onCreate();
		languageCode = new LanguagePrefs(this).getLanguage();
	}
}

package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings: the chosen language, the position of the last opened root category and the
 * text size of the content screen.
 */
public class LanguagePrefs {
	private final SharedPreferences preferences;

	public LanguagePrefs(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void saveLanguage(String language) {
		preferences.edit().putString("language", language).apply();
	}

	/**
	 * Arabic until a language is saved, since it is the only one the splash offers.
	 */
	public String getLanguage() {
		return preferences.getString("language", "ar");
	}

	public int getPosition() {
		return preferences.getInt("position", 0);
	}

	public void savePosition(int position) {
		preferences.edit().putInt("position", position).apply();
	}

	public boolean isLargeText() {
		return preferences.getBoolean("large_text", false);
	}

	public void setLargeText(boolean largeText) {
		preferences.edit().putBoolean("large_text", largeText).apply();
	}
}

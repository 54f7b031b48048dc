/*
 * Reads the saved interface language, turns language names into codes, and applies a language as
 * the app locale. getConfigLanguage returns the stored name, or English if none is stored.
 * setLocaleLanguage looks up a code in the languages_for_local_settings array, then updates the
 * default Locale and the resources configuration.
 */
package com.android.vtuner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.vtuner.R;

import java.util.Locale;

public class PrefsUtils {
	public static final String TAG = "PrefsUtils";

	public static String getConfigLanguage(Context context) {
		SharedPreferences prefs;
		prefs = context.getSharedPreferences("com.mlsdev.android.vtuner.global",
				Context.MODE_PRIVATE);
		return prefs.getString("com.mlsdev.android.vtuner.global.language", "English");
	}

	public static String getLanguageCode(String sLanguage) {
		if (sLanguage.equals("Japanese")) {
			return "jpn";
		} else if (sLanguage.equals("Chinese - Simplified")) {
			return "chs";
		} else {
			// Other names take their first three letters in lower case, so "German" gives "ger".
			return sLanguage.toLowerCase().substring(0, 3);
		}
	}

	public static String getLanguageCodeForLocalSettings(Context context,
			String language) {
		String[] languages = context.getResources().getStringArray(
				R.array.languages_for_local_settings);
		for (String lang : languages) {
			// The first entry containing the name wins. Its code is the text between its first "("
			// and ")", so an entry like "English (en)" gives "en". If no entry matches, the name
			// is returned unchanged.
			if (!lang.contains(language))
				continue;

			DebugLog.v(TAG, "Choosen language: " + lang);

			int begin = lang.indexOf("(");
			int end = lang.indexOf(")");
			language = lang.substring(begin + 1, end);

			break;
		}
		return language;
	}

	/**
	 * Method used to set locale by given language id according to android
	 * setting localization
	 * 
	 * @param language
	 */
	public static void setLocaleLanguage(Activity context, String language) {
		Locale mLocal = new Locale(getLanguageCodeForLocalSettings(context,
				language));
		Locale.setDefault(mLocal);

		Resources res = context.getBaseContext().getResources();
		// A copy of the current configuration is changed, so only the locale differs from what was
		// in place.
		Configuration config = new Configuration(res.getConfiguration());

		config.locale = mLocal;
		res.updateConfiguration(config, null);
	}

	public static String getLocaleLanguage(Activity context) {
		DebugLog.v(
				TAG,
				"Language: "
						+ context.getBaseContext().getResources()
								.getConfiguration().locale.getLanguage());

		return context.getBaseContext().getResources().getConfiguration().locale
				.getLanguage();
	}
}

package com.lanrazo.lightningDS;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default preferences file
 * ("com.lanrazo.lightningDS_preferences", which StartupTools also reads by name).
 * Unset values read as null, 0 and false.
 */
public class AppConfig {

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String prefStringGet(Context context, String key) {
		return getSharedPreferences(context).getString(key, null);
	}

	public static int prefIntGet(Context context, String key) {
		return getSharedPreferences(context).getInt(key, 0);
	}

	public static boolean prefBooleanGet(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	public static void prefSave(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void prefSave(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void prefSave(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}

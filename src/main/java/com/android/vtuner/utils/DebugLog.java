package com.android.vtuner.utils;

import android.util.Log;

/**
 * Log wrapper of the radio client; each call goes straight to android.util.Log.
 */
public class DebugLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

package com.lanrazo.lightningDS.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size and density helpers.
 */
public class AndroidDeviceUtils {

	/**
	 * Converts dp to pixels, rounded: 100dp at density 3.0 is 300px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Converts pixels to dp, rounded: 300px at density 3.0 is 100dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidthPix(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPix(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True while the screen is in landscape, where the library is shown in the multi-pane
	 * (landscape) screens.
	 */
	public static boolean isMultiPane(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}

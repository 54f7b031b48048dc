/*
 * Loads each of three font files from the app's assets on first request and hands the same
 * Typeface back on later calls. The getters are synchronized on the class, so two threads asking
 * at once still load a file only once.
 */
package com.lanrazo.lightningDS.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the app's text widgets, loaded from assets/fonts once and then shared.
 */
public class FontManager {

	private static final String REGULAR_FONT = "fonts/Regular.ttf";
	private static final String LIGHT_FONT = "fonts/Light.ttf";
	private static final String BOLD_FONT = "fonts/Bold.ttf";

	private static Typeface sRegularTypeface = null;
	private static Typeface sLightTypeface = null;
	private static Typeface sBoldTypeface = null;

	public static synchronized Typeface getRegularTypeface(Context context) {
		if (sRegularTypeface == null) {
			// Only the asset manager is used, so any Context of the app works and none is kept.
			sRegularTypeface = Typeface.createFromAsset(context.getAssets(), REGULAR_FONT);
		}
		return sRegularTypeface;
	}

	public static synchronized Typeface getLightTypeface(Context context) {
		if (sLightTypeface == null) {
			sLightTypeface = Typeface.createFromAsset(context.getAssets(), LIGHT_FONT);
		}
		return sLightTypeface;
	}

	public static synchronized Typeface getBoldTypeface(Context context) {
		if (sBoldTypeface == null) {
			sBoldTypeface = Typeface.createFromAsset(context.getAssets(), BOLD_FONT);
		}
		return sBoldTypeface;
	}
}

package com.android.vtuner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {
	static final String kIconPrefix = "icon_";
	static final String kGenrePrefix = "genre_";

	/**
	 * Builds a drawable name from the given title: keeps the part before the
	 * first '/', removes parentheses, replaces spaces with underscores and
	 * lowercases the result.
	 */
	private static String formatedIconNameFromName(String imageName) {
		// Example: "Rock (Classic)/Pop" becomes "rock_classic", and with the icon prefix it
		// becomes "icon_rock_classic".
		int index = imageName.indexOf("/");

		if (index != -1) {
			imageName = imageName.substring(0, index);
		}

		if (imageName.contains("(")) {
			imageName = imageName.replace("(", "");
			imageName = imageName.replace(")", "");
		}

		// Only plain spaces are replaced, not other whitespace.
		imageName = imageName.replaceAll(" ", "_");
		imageName = imageName.toLowerCase();

		return imageName;
	}

	/**
	 * Creates an image using the specified prefix and image name.
	 */
	private static Bitmap imageWithPrefix(Context context, String prefix,
			String imageName) {
		imageName = formatedIconNameFromName(imageName);
		imageName = prefix + imageName;

		// Looks the drawable up by name in this app's own package.
		int resID = context.getResources().getIdentifier(imageName, "drawable",
				context.getPackageName());

		if (resID != -1)
			return BitmapFactory.decodeResource(context.getResources(), resID);
		else
			return null;
	}

	/**
	 * Loads and returns the icon image matching the given title.
	 */
	public static Bitmap iconImageFromTitle(Context context, String imageName) {
		return imageWithPrefix(context, kIconPrefix, imageName);
	}

	/**
	 * Loads and returns the genre image.
	 */
	public static Bitmap genreImageFromIconFormat(Context context,
			String imageName) {
		return imageWithPrefix(context, kGenrePrefix, imageName);
	}
}

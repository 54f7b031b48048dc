package com.lanrazo.lightningDS.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image helpers for the player screen.
 */
public class MediaUtils {

	/**
	 * Returns a blurred ARGB_8888 copy of the bitmap; the source is left unchanged. Each pixel
	 * becomes the average of the (2 * radius + 1) pixels around it, first along its row and then
	 * along its column, with edge pixels repeated past the border. The cost does not grow with the
	 * radius, but the call is still slow for large bitmaps, so it belongs off the main thread. A
	 * radius below 1 returns an unblurred copy.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		// rows into tmp, then columns back into pix
		blurPass(pix, tmp, h, w, w, 1, radius);
		blurPass(tmp, pix, w, h, 1, w, radius);

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Box-blurs "lines" lines of "length" pixels each. Line n starts at n * lineStep, and
	 * consecutive pixels of a line are pixelStep apart. A running sum per channel moves along the
	 * line, so each pixel costs the same whatever the radius.
	 */
	private static void blurPass(int[] src, int[] dst, int lines, int length, int lineStep, int pixelStep, int radius) {
		int window = radius * 2 + 1;
		int last = length - 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[base + clamp(i, last) * pixelStep];
				sumA += (p >>> 24);
				sumR += (p >> 16) & 0xff;
				sumG += (p >> 8) & 0xff;
				sumB += p & 0xff;
			}
			for (int x = 0; x < length; x++) {
				dst[base + x * pixelStep] = ((sumA / window) << 24) | ((sumR / window) << 16) | ((sumG / window) << 8)
						| (sumB / window);

				int out = src[base + clamp(x - radius, last) * pixelStep];
				int in = src[base + clamp(x + radius + 1, last) * pixelStep];
				sumA += (in >>> 24) - (out >>> 24);
				sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sumB += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int index, int last) {
		return index < 0 ? 0 : (index > last ? last : index);
	}
}

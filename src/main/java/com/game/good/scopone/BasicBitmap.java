package com.game.good.scopone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * A drawable resource decoded at its own pixel size (base) and scaled for the screen. DrawBitmap
 * copies the fields; it scales and turns cards from srcBmp, which is kept only when asked for.
 */
public class BasicBitmap {
	/**
	 * the decoded resource at base size, or null when not kept
	 */
	Bitmap srcBmp;
	/**
	 * the bitmap at width x height
	 */
	Bitmap bmp;
	int baseWidth;
	int baseHeight;
	int width;
	int height;

	public BasicBitmap(Main main, int resId, float ratioX, float ratioY) {
		this(main, resId, ratioX, ratioY, false);
	}

	/**
	 * width and height are the base size times the ratios, rounded and at least 1.
	 */
	public BasicBitmap(Main main, int resId, float ratioX, float ratioY, boolean keepSource) {
		Bitmap src = decode(main, resId);

		baseWidth = src.getWidth();
		baseHeight = src.getHeight();
		width = Math.max(1, Math.round(baseWidth * ratioX));
		height = Math.max(1, Math.round(baseHeight * ratioY));
		bmp = Bitmap.createScaledBitmap(src, width, height, true);

		if (keepSource) {
			srcBmp = src;
		} else if (src != bmp) {
			src.recycle();
		}
	}

	/**
	 * Scaled to exactly width x height; the source is not kept.
	 */
	public BasicBitmap(Main main, int resId, int width, int height) {
		Bitmap src = decode(main, resId);

		baseWidth = src.getWidth();
		baseHeight = src.getHeight();
		this.width = width;
		this.height = height;
		bmp = Bitmap.createScaledBitmap(src, width, height, true);

		if (src != bmp) {
			src.recycle();
		}
	}

	/**
	 * inScaled is off so the resource keeps its pixel size whatever the screen density.
	 */
	Bitmap decode(Main main, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		return BitmapFactory.decodeResource(main.context.getResources(), resId, options);
	}

	/**
	 * Turns bmp (not srcBmp) by degrees clockwise. width and height take the turned size, and a
	 * quarter turn (90, 270) swaps baseWidth and baseHeight too.
	 */
	public void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		if (rotated != bmp && bmp != srcBmp) {
			bmp.recycle();
		}
		bmp = rotated;
		width = bmp.getWidth();
		height = bmp.getHeight();

		if (degrees % 180 != 0) {
			int w = baseWidth;
			baseWidth = baseHeight;
			baseHeight = w;
		}
	}

	public void recycle() {
		if (srcBmp != null && srcBmp != bmp) {
			srcBmp.recycle();
		}
		bmp.recycle();
	}
}

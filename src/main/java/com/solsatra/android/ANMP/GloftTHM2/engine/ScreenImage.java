/*
 * Wraps an Android Bitmap whose size is fixed at construction and supplies a reusable Graphics for
 * drawing into it. Static factories build images that are blank, cropped, made from ARGB pixels or
 * decoded from encoded bytes. getGraphics works only on mutable bitmaps and returns the same
 * Graphics on every call, with its canvas state reset each time.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class ScreenImage {

	public Bitmap bitmap;
	public final int width;
	public final int height;

	private Graphics graphics;
	private int saveCount;

	public ScreenImage(Bitmap bmp) {
		bitmap = bmp;
		width = bmp.getWidth();
		height = bmp.getHeight();
	}

	/**
	 * Copies the w by h region that starts at x,y into a new bitmap.
	 */
	public static ScreenImage crop(ScreenImage src, int x, int y, int w, int h,
			int cropScale) {
		return new ScreenImage(Bitmap.createBitmap(src.bitmap, x, y, w, h,
				null, false));
	}

	public static ScreenImage createBlank(int width, int height) {
		return new ScreenImage(Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565));

	}

	public static ScreenImage createFromArgb(int[] argb, int width, int height,
			boolean hasAlpha) {
		// Android returns an immutable bitmap when building one from an int array, so getGraphics
		// on this image throws IllegalStateException.
		Bitmap.Config config = hasAlpha ? Bitmap.Config.ARGB_4444
				: Bitmap.Config.RGB_565;
		return new ScreenImage(Bitmap.createBitmap(argb, width, height, config));
	}

	/**
	 * Shares the same Bitmap object instead of copying pixels, so drawing into one image shows in
	 * both.
	 */
	public static ScreenImage copyOf(ScreenImage that) {
		return new ScreenImage(that.bitmap);
	}

	/**
	 * BitmapFactory returns null for data it can't decode, and the constructor then throws
	 * NullPointerException.
	 */
	public static ScreenImage decodeBytes(byte[] data, int offset, int length) {
		return new ScreenImage(BitmapFactory.decodeByteArray(data, offset,
				length));
	}

	public void getPixels(int[] argb, int offset, int stride, int x, int y,
			int width, int height) {
		bitmap.getPixels(argb, offset, stride, x, y, width, height);
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public Graphics getGraphics() {

		if (!bitmap.isMutable())
			throw new IllegalStateException();

		// The first call saves the fresh canvas state; later calls restore to that save count and
		// save again, so clips or transforms left by the previous caller are dropped.
		if (graphics == null) {
			graphics = new Graphics(new Canvas(bitmap));
			saveCount = graphics.canvas.save();
		} else {
			if (saveCount > 0)
				graphics.canvas.restoreToCount(saveCount);
			saveCount = graphics.canvas.save();
		}

		return graphics;
	}

}

package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * The Image class provides an equivalent for the Image class in j2me.
 * 
 * This class refers directly to an android.graphics.Bitmap object.
 */
public class Image {

	public Bitmap bitmap;

	public final int width;

	public final int height;

	// NOTE: There can only exist one Graphics per Image
	private Graphics graphics;
	private int savedState;
	
	
	/**
	 * width and height are captured once and do not follow a later replacement of the public
	 * bitmap.
	 */
	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	/**
	 * The region must lie inside the source bitmap, or createBitmap throws
	 * IllegalArgumentException.
	 */
	public static Image cropImage(Image image, int x, int y, int width,
			int height, int flip) {
		return new Image(Bitmap.createBitmap(image.bitmap, x, y, width, height, null, false));
	}

	public static Image createImage(int width, int height) {
		// RGB_565 has no alpha channel. The bitmap is mutable, so getGraphics works on it.
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
	}

	public static Image createFromPixels(int[] rgb, int width, int height,
			boolean alpha) {
		Bitmap.Config config = Bitmap.Config.RGB_565;
		if (alpha) {
			// ARGB_4444 keeps alpha at 4 bits per channel. Bitmaps built from a pixel array are
			// immutable, so getGraphics throws for them.
			config = Bitmap.Config.ARGB_4444;
		}
		Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, config);
		return new Image(bitmap);
	}

	/**
	 * Returns a new Image sharing the bitmap of the given image.
	 */
	public static Image copyImage(Image originalImage) {
		return new Image(originalImage.bitmap);
	}

	public static Image decodeImage(byte[] stream, int offset, int length) {
		// decodeByteArray returns null for undecodable data, and the constructor then throws
		// NullPointerException.
		return new Image(BitmapFactory.decodeByteArray(stream, offset, length));
	}

	/**
	 * Get pixels from image
	 * @param targetArray the array in which to put the pixel results
	 * @param targetArrayStartPos the position in the array to start putting data
	 * @param targetArrayStride the number of entries in the array between rows
	 * @param x Start x value
	 * @param y Start y value
	 * @param width Width of the rectangle to return
	 * @param height Height of the rectangle to return
	 */
	public void getPixels(int[] targetArray, int targetArrayStartPos,
			int targetArrayStride, int x, int y, int width, int height) {
		bitmap.getPixels(targetArray, targetArrayStartPos, targetArrayStride, x,
				y, width, height);
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
			return width;
	}

	/**
	 * Returns the Graphics object related to this image
	 * 
	 * @return the Graphics object related to this image
	 */
	public Graphics getGraphics() {

		// Only a mutable bitmap can back a Canvas. Decoded images fail here.
		if (!bitmap.isMutable()) {
			throw new IllegalStateException();
		}

		// Create graphics if not created yet
		if (graphics == null) {
			graphics = new Graphics(new Canvas(bitmap));
			savedState = graphics.canvas.save();
		} else {
			// Update restore point
			if (savedState>0) {
				// Each call first rolls back the clip and transforms left by the previous caller,
				// then saves a fresh restore point.
				graphics.canvas.restoreToCount(savedState);
			}
			savedState = graphics.canvas.save();
		}

		return graphics;
	}
}

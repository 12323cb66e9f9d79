/*
 * Wraps a Bitmap whose width and height are captured at construction. Static factories build an
 * image from a sub-region, as a blank opaque image, from an int pixel array, or by decoding
 * encoded bytes. beginDrawing creates one Graphics over a Canvas on the bitmap the first time and
 * reuses it afterward. Each later call restores the canvas to the saved state, so clips and
 * transforms left by the previous drawing session are dropped.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class GameImage
{
  /**
   * Captured once; reassigning the public bitmap field does not update these.
   */
  public final int width, height;
  public Bitmap bitmap;
  private Graphics graphics;
  private int saveCount;

  public GameImage(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  /**
   * Copies the width×height region whose top-left corner is at (sx, sy) in the source bitmap.
   */
  static public GameImage subImage(GameImage gameImage, int sx, int sy, int width, int height, int transform)
  {
    // transform is not applied
    return new GameImage(Bitmap.createBitmap(gameImage.bitmap, sx, sy, width, height, null, false));
  }

  /**
   * RGB_565 has no alpha channel, so the image is opaque; the bitmap is mutable, so beginDrawing
   * can draw on it.
   */
  static public GameImage createEmpty(int width, int height)
  {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    return new GameImage(bitmap);
  }

  static public GameImage fromPixels(int[] values, int width, int height, boolean hasAlpha)
  {                                  
    // hasAlpha selects ARGB_4444 (4 bits per channel) instead of RGB_565; a bitmap built from a
    // colour array is immutable, so beginDrawing throws on it.
    Bitmap bitmap = Bitmap.createBitmap(values, width, height, hasAlpha ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
    return new GameImage(bitmap);
  }

  public void getPixels(int[] pixels, int offset, int scanlength, int x, int y, int width, int height)
  {
    bitmap.getPixels(pixels, offset, scanlength, x, y, width, height);
  }

  static public GameImage decode(byte[] buffer, int offset, int length)
  {
    // decodeByteArray returns null for undecodable data, and the constructor then fails when it
    // reads the width.
    Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, offset, length);
    return new GameImage(bitmap);
  }

  public Graphics beginDrawing()
  {
    // Only mutable bitmaps can be drawn on; immutable ones, such as decoded images, throw here.
    if (!bitmap.isMutable())
    {
      throw new IllegalStateException();
    }

    if (graphics == null)
    {
      Canvas canvas = new Canvas(bitmap);
      graphics = new Graphics(canvas);
      // Records the canvas state before any drawing, as the point later calls return to.
      saveCount = graphics.canvas.save();
    }
    else
    {
      // Pops any state pushed since the last session, then saves again, so each session starts
      // from the same clean state.
      if (saveCount > 0) graphics.canvas.restoreToCount(saveCount);
      saveCount = graphics.canvas.save();
    }

    return graphics;
  }
}

/*
 * Turns family, style and size codes into Paint settings for drawing text. A static block creates
 * eight typefaces, indexed by a monospace bit (4) and bold and italic bits (1 and 2). It also
 * records which style bits each typeface lacks, so applyTo can fake them with fake bold or text
 * skew. Each constructor measures ascent and descent on the shared static Paint under a lock. The
 * all-zero combination returns one cached default font.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextFont
{
  /**
   * Indexed by size code shifted right by 3: 0 gives 14, 8 gives 11, and 16 gives 18.
   */
  private static float[] fontSizes = { 14.0F, 11.0F, 18.0F };
  private static TextFont defaultFont = null;
  private static Typeface[] typefaces = new Typeface[8];
  private static byte[] styleFlags = new byte[8];
  static Paint paint;

  private byte lineHeight;
  private byte baseline;
  private byte family;
  private byte style;
  private byte sizeIndex;

  static 
  {
    // pre-create the system fonts
    for (int i = 0; i < 8; i++)
    {
      boolean monospaced = (i & 4) != 0;

      Typeface typeface = Typeface.create(monospaced ? "monospace" : null, i & 3);
      typefaces[i] = typeface;

      // style bits the typeface itself lacks have to be faked on the paint
      int typefaceStyle = typeface.getStyle();
      // For example, when i is 3 (bold and italic) and the typeface reports only bold (1),
      // styleFlag is 3 & ~1 = 2, so italic is faked with skew.
      int styleFlag = (i & 3) & ~typefaceStyle;
      styleFlags[i] = (byte) styleFlag;
    }

    paint = new Paint();
    paint.setAntiAlias(true);
  }

  private TextFont(int family, int style, int size)
  {
    this.family = (byte) family;
    this.style = (byte) style;
    this.sizeIndex = (byte) size;

    // applyTo mutates the shared paint, so the lock keeps two constructors from measuring with
    // each other's settings.
    synchronized (paint)
    {
      Paint paint = getPaint();
      // The line height (descent - ascent)
      int ascent = Math.round(paint.ascent());
      int descent = Math.round(paint.descent());
      // Stored in bytes, so only values up to 127 fit without wrapping. For example, ascent -13
      // and descent 4 give a lineHeight of 17 and a baseline of 13.
      this.lineHeight = (byte) (descent - ascent);
      this.baseline = (byte) -ascent;
    }
  }

  public static TextFont getDefault()
  {
    return createDefault();
  }

  private static TextFont createDefault()
  {
    // The lazy check is not synchronized.
    if (defaultFont == null)
    {
      defaultFont = new TextFont(0, 0, 0);
    }
    return defaultFont;
  }

  private Paint getPaint()
  {
    return applyTo(paint);
  }

  public static TextFont getFont(int family, int style, int size)
  {
    // Accepted codes are family 0, 32 or 64, style 0, 1, 2 or 4, and size 0, 8 or 16; every
    // combination except all zeros builds a new instance on each call.
    if (family != 32 && family != 64 && family != 0) throw new IllegalArgumentException();
    if ((style != 1 && style != 2 && style != 0 && style != 4)) throw new IllegalArgumentException();
    if (size != 16 && size != 0 && size != 8) throw new IllegalArgumentException();

    if (family == 0 && style == 0 && size == 0)
    {
      return createDefault();
    }
    else
    {
      return new TextFont(family, style, size);
    }
  }

  public Paint applyTo(Paint paint)
  {
    // style & 3 keeps the bold and italic bits, so style 4 adds nothing. family & 32, shifted
    // right by 3, adds 4 for monospace, while family 64 maps the same as 0. For example, family 32
    // with style 1 gives index 5.
    int index = (this.style & 3) | ((this.family & 32) >> 3);

    int styleFlag = styleFlags[index];
   
    paint.setTypeface(typefaces[index]);
    paint.setTextSize(fontSizes[this.sizeIndex >> 3]);
    paint.setFakeBoldText((styleFlag & 1) != 0);
    paint.setTextSkewX((styleFlag & 2) == 0 ? 0.0f: 0.25f);
    
    return paint;
  }

  /**
	 * Returns the height of this font.
	 */
  public int getHeight() {
	  // Returns the descent minus ascent measured when the font was constructed.
	  return this.lineHeight;
  }
}

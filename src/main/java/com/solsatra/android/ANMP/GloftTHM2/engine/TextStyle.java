/*
 * Describes a font by face, family and size codes and applies it to an Android Paint. A static
 * table prepares eight typefaces (normal, bold, italic and bold-italic, each also in monospace)
 * and records which style bits each one lacks. applyTo picks a table entry and a text size from
 * the codes and simulates any missing bold or italic. Each instance measures its height and
 * baseline once with the shared anti-aliased Paint, and getFont validates the codes and reuses one
 * default instance when they are all zero.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStyle {
	private byte face;
	private byte family;
	private byte size;
	private byte height;
	private byte baseline;

	private static Typeface[] typefaces;
	// style bits the chosen typeface lacks and that must be simulated
	private static byte[] fakeBold;

	static private float[] sizes = { 14, 11, 18 };

	// index bits 0-1: style, bit 2: monospace
	static {
		typefaces = new Typeface[8];
		fakeBold = new byte[8];
		for (int i = 0; i < 8; i++) {
			String family = null;
			if ((i & 4) != 0)
				family = "monospace";
			typefaces[i] = Typeface.create(family, i & 3);
			// For example, if the monospace bold request comes back with style 0, fakeBold[5]
			// becomes 1 and applyTo switches on fake bold.
			fakeBold[i] = (byte) ((i & 3) & ~typefaces[i].getStyle());
		}
	}

	private static TextStyle defaultStyle = null;

	private TextStyle(int face, int family, int size) {
		this.face = (byte) face;
		this.family = (byte) family;
		this.size = (byte) size;
		Paint paint;
		// getPaint reconfigures the shared static Paint, so measuring is done while holding its
		// lock.
		synchronized (TextStyle.paint) {
			paint = getPaint();
			int ascent = Math.round(paint.ascent());
			// For example, ascent -13.4 and descent 3.6 round to -13 and 4, giving height 17 and
			// baseline 13.
			this.height = (byte) (Math.round(paint.descent()) - ascent);
			this.baseline = (byte) -ascent;
		}
	}

	public static TextStyle getDefault() {
		return getDefaultInstance();
	}

	private static TextStyle getDefaultInstance() {
		if (defaultStyle == null)
			defaultStyle = new TextStyle(0, 0, 0);
		return defaultStyle;
	}

	static Paint paint = new Paint();

	static {
		paint.setAntiAlias(true);
	}

	private Paint getPaint() {
		return applyTo(paint);
	}

	/**
	 * Accepts face 0, 32 or 64, family 0, 1, 2 or 4 and size 0, 8 or 16, and throws
	 * IllegalArgumentException for anything else; every call except the all-zero one builds a new
	 * instance.
	 */
	public static TextStyle getFont(int face, int family, int size) {
		if (face != 32 && face != 64 && face != 0) {
			throw new IllegalArgumentException();
		} else if ((family != 1 && family != 2 && family != 0 && family != 4)) {
			throw new IllegalArgumentException();
		} else if (size != 16 && size != 0 && size != 8) {
			throw new IllegalArgumentException();
		}
		return face == 0 && family == 0 && size == 0 ? getDefaultInstance()
				: new TextStyle(face, family, size);
	}

	public Paint applyTo(Paint paint) {
		// The low two bits of family choose the style, and face bit 0x20 moves to bit 2 for
		// monospace; face 32 with family 1 gives index 5, monospace bold, while face 64 and family
		// 4 set no bit. Size codes 0, 8 and 16 shifted right by 3 pick 14, 11 and 18.
		int style = (family & 3) | ((face & 0x20) >> 3);
		byte fake = fakeBold[style];
		paint.setTypeface(typefaces[style]);
		paint.setTextSize(sizes[size >> 3]);
		// Missing bold is drawn as fake bold, and missing italic as a 0.25 horizontal skew.
		paint.setFakeBoldText((fake & 1) != 0);
		paint.setTextSkewX((fake & 2) != 0 ? 0.25f : 0);
		return paint;
	}

	public int getHeight() {
		return height;
	}

}

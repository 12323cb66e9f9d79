/*
 * Maps face, style and size codes onto a shared Android Paint. The static block builds eight
 * typefaces: indexes 0-3 use the default family and 4-7 use monospace, each with style bits i & 3.
 * styleFlags keeps the bold and italic bits a typeface could not supply, which applyTo() fakes
 * with bold text or a 0.25 skew. Each Font measures its height and baseline once.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	private byte baseline;
	private byte height;
	private byte flags;
	private byte face;
	private byte size;

	private static byte styleFlags[];
	private static Typeface typefaces[];
	private static float sizes[] = { 14.0f, // M
			11.0f, // S
			18.0f, // L
	};

	private static Font defaultFont = null;

	public static Font getDefault() {
		return getDefaultInstance();
	}

	private static Font getDefaultInstance() {
		if (defaultFont == null)
			defaultFont = new Font(0, 0, 0);
		return defaultFont;
	}

	static Paint paint;

	private Paint getPaint() {
		return applyTo(paint);
	}

	static {
		String family = null;
		typefaces = new Typeface[8];
		styleFlags = new byte[8];

		for (int i = 0; i < 8; ++i) {
			if ((i & 4) != 0)
				family = "monospace";
			typefaces[i] = Typeface.create(family, i & 3);
			// For example, if typeface 3 reports only bold (1), styleFlags[3] = 3 & ~1 = 2, so
			// italic is faked.
			styleFlags[i] = (byte) (((i & 3)) & (~(typefaces[i].getStyle())));
		}

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private Font(int face, int style, int size) {
		this.face = (byte) face;
		this.flags = (byte) style;
		this.size = (byte) size;

		// calculate height and baseline
		synchronized (paint) {
			Paint p = getPaint();
			int ascentRounded = Math.round(p.ascent());
			int descentRounded = Math.round(p.descent());
			// With an ascent of -13.4 and a descent of 3.6, height = 4 - (-13) = 17 and baseline =
			// 13.
			height = (byte) (descentRounded - ascentRounded);
			baseline = (byte) (-ascentRounded);
		}
	}

	public static Font getFont(int face, int style, int size) {
		if (face != 32 && face != 64 && face != 0) {
			throw new IllegalArgumentException();
		}

		if (style != 1 && style != 2 && style != 0 && style != 4) {
			throw new IllegalArgumentException();
		}

		if (size != 8 && size != 16 && size != 0) {
			throw new IllegalArgumentException();
		}

		return ((face == 0 && style == 0 && size == 0)) ? getDefaultInstance() : new Font(
				face, style, size);
	}

	public Paint applyTo(Paint paint) {
		// Face 32 sets bit 0x20, which shifts to 4 and picks a monospace typeface; faces 0 and 64
		// stay on the default family.
		final int style = (flags & 0x03) | ((face & 0x20) >> 3);
		byte styling = styleFlags[style];

		paint.setTypeface(typefaces[style]);
		// Sizes 0, 8 and 16 shift to indexes 0, 1 and 2, giving 14, 11 and 18.
		paint.setTextSize(sizes[size >> 3]);
		paint.setFakeBoldText((styling & Typeface.BOLD) != 0);
		paint.setTextSkewX((styling & Typeface.ITALIC) == 0 ? 0 : 0.25f);

		return paint;
	}

	/**
	 * Returns the line height in pixels.
	 */
	public int getHeight() {
		return this.height;
	}
}

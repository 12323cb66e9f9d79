package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * An image cut into modules (rectangles), frames (modules placed around an origin) and anims
 * (frames shown for some ticks), drawn in one of its palettes. A sprite whose frames are glyphs is
 * also a bitmap font. The data layout is described in the README ("Data formats", sprites).
 */
public class Sprite {

	/** A character that is never drawn and takes no space. */
	public static char zeroWidthChar = '\u200B';
	/** Size of the text measured last (measureString, wrapText). */
	public static int lastTextWidth;
	public static int measuredHeight;

	/** Shared cache of module images: keys (palette << 10 | module), owners and fill counts per group. */
	public static short[][] cacheKeys = new short[0][];
	public static Sprite[][] cacheOwners = new Sprite[0][];
	public static int[] cacheCounts = new int[0];
	private static int loadMode;

	private int[] moduleX, moduleY, moduleW, moduleH;
	private short[][] frameModules;
	private short[][] frameOffsets;
	private byte[][] frameFlags;
	private short[][] animFrames;
	private byte[][] animTicks;
	private short[][] animOffsets;
	private byte[][] animFlags;
	public int[][] moduleMappings;
	private int[][] palettes;
	public int paletteCount;
	/** Module images per palette, built by buildCache. */
	public GameImage[][] frameCache;

	private GameImage image;
	private GameImage[] paletteImages;

	private int palette;
	private int mapping = -1;
	private int flags;
	private Paint paint;

	private int animIndex;
	private int animFrame;
	private int animTime;

	private int fontHeight;
	private int lineSpacing;
	private int charSpacing;
	private int spaceWidth;
	private short[] charMap;

	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	// ---------------------------------------------------------------- loading

	public void loadSprite(byte[] data, int offset) {
		int[] p = { offset };
		int modules = u16(data, p);
		moduleX = new int[modules];
		moduleY = new int[modules];
		moduleW = new int[modules];
		moduleH = new int[modules];
		for (int i = 0; i < modules; i++) {
			moduleX[i] = u16(data, p);
			moduleY[i] = u16(data, p);
			moduleW[i] = u16(data, p);
			moduleH[i] = u16(data, p);
		}
		int frames = u16(data, p);
		frameModules = new short[frames][];
		frameOffsets = new short[frames][];
		frameFlags = new byte[frames][];
		for (int f = 0; f < frames; f++) {
			int n = u16(data, p);
			frameModules[f] = new short[n];
			frameOffsets[f] = new short[n * 2];
			frameFlags[f] = new byte[n];
			for (int i = 0; i < n; i++) {
				frameModules[f][i] = (short) u16(data, p);
				frameOffsets[f][i * 2] = (short) s16(data, p);
				frameOffsets[f][i * 2 + 1] = (short) s16(data, p);
				frameFlags[f][i] = data[p[0]++];
			}
		}
		int anims = u16(data, p);
		animFrames = new short[anims][];
		animTicks = new byte[anims][];
		animOffsets = new short[anims][];
		animFlags = new byte[anims][];
		for (int a = 0; a < anims; a++) {
			int n = u16(data, p);
			animFrames[a] = new short[n];
			animTicks[a] = new byte[n];
			animOffsets[a] = new short[n * 2];
			animFlags[a] = new byte[n];
			for (int i = 0; i < n; i++) {
				animFrames[a][i] = (short) u16(data, p);
				animTicks[a][i] = data[p[0]++];
				animOffsets[a][i * 2] = (short) s16(data, p);
				animOffsets[a][i * 2 + 1] = (short) s16(data, p);
				animFlags[a][i] = data[p[0]++];
			}
		}
		int mappings = u16(data, p);
		moduleMappings = new int[mappings][modules];
		for (int m = 0; m < mappings; m++) {
			for (int i = 0; i < modules; i++) {
				moduleMappings[m][i] = u16(data, p);
			}
		}
		int colors = u16(data, p);
		int count = u16(data, p);
		// A sprite always has palette 0, the colours of its image.
		palettes = new int[Math.max(count, 1)][];
		palettes[0] = new int[0];
		for (int k = 0; k < count; k++) {
			palettes[k] = new int[colors];
			for (int i = 0; i < colors; i++, p[0] += 4) {
				palettes[k][i] = GameUtils.readInt(data, p[0]);
			}
		}
		paletteCount = palettes.length;
		fontHeight = data[p[0]++] & 0xFF;
		lineSpacing = data[p[0]++];
		charSpacing = data[p[0]++];
		spaceWidth = data[p[0]++] & 0xFF;
		int mapLength = u16(data, p);
		charMap = null;
		if (mapLength > 0) {
			charMap = new short[mapLength];
			for (int i = 0; i < mapLength; i++) {
				charMap[i] = (short) s16(data, p);
			}
		}
		int imageLength = GameUtils.readInt(data, p[0]);
		image = GameImage.decode(data, p[0] + 4, imageLength);
		paletteImages = new GameImage[paletteCount];
		frameCache = new GameImage[paletteCount][];
		palette = 0;
		mapping = -1;
	}

	private static int s16(byte[] data, int[] p) {
		int v = GameUtils.readShort(data, p[0]);
		p[0] += 2;
		return v;
	}

	private static int u16(byte[] data, int[] p) {
		return s16(data, p) & 0xFFFF;
	}

	/** Builds the module images of the current palette. */
	public void load() {
		buildCache(palette, 0, -1, -1);
	}

	// ---------------------------------------------------------------- palettes, flags, mappings

	public void setPalette(int palette) {
		this.palette = palette;
	}

	public int getPalette() {
		return palette;
	}

	/** Sets palette `index` from raw colours (i32 ARGB each, in the order of palette 0). */
	public void setPaletteData(int index, byte[] data) {
		int[] colors = new int[data.length / 4];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = GameUtils.readInt(data, i * 4);
		}
		if (index >= palettes.length) {
			int[][] grown = new int[index + 1][];
			System.arraycopy(palettes, 0, grown, 0, palettes.length);
			palettes = grown;
			GameImage[] images = new GameImage[index + 1];
			System.arraycopy(paletteImages, 0, images, 0, paletteImages.length);
			paletteImages = images;
			GameImage[][] cache = new GameImage[index + 1][];
			System.arraycopy(frameCache, 0, cache, 0, frameCache.length);
			frameCache = cache;
			paletteCount = palettes.length;
		}
		palettes[index] = colors;
		paletteImages[index] = null;
		frameCache[index] = null;
	}

	/** Flags applied to every drawing: bit 0 flips horizontally, bit 1 vertically. */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	/** Draws translucent with alpha 1..254; 0 or 255 draws opaque. */
	public void setAlpha(int alpha) {
		if (alpha > 0 && alpha < 255) {
			paint = new Paint();
			paint.setAlpha(alpha);
		} else {
			paint = null;
		}
	}

	/** Selects a module mapping (-1 for none): frames then draw moduleMappings[mapping][module]. */
	public void setGroup(int mapping) {
		this.mapping = mapping;
	}

	public int getMappingIndex() {
		return mapping;
	}

	/** Back to no mapping and palette 0. */
	public void setGroupAndFrame() {
		mapping = -1;
		palette = 0;
	}

	// ---------------------------------------------------------------- geometry

	public int getModuleCount() {
		return moduleW.length;
	}

	public int getFrameModuleCount(int frame) {
		return frameModules[frame].length;
	}

	public int getFrameModuleId(int frame, int index) {
		return frameModules[frame][index];
	}

	public int getModuleX(int frame, int index) {
		return frameOffsets[frame][index * 2];
	}

	public int getModuleY(int frame, int index) {
		return frameOffsets[frame][index * 2 + 1];
	}

	public int getAnimFrameCount(int anim) {
		return animFrames[anim].length;
	}

	public int getAnimFrameId(int anim, int aframe) {
		return animFrames[anim][aframe];
	}

	private int mapped(int module) {
		return mapping >= 0 ? moduleMappings[mapping][module] : module;
	}

	/** The frame's bounding box relative to its origin: left, top, right, bottom. */
	private void frameBounds(int frame, int[] box) {
		box[0] = box[1] = Integer.MAX_VALUE;
		box[2] = box[3] = Integer.MIN_VALUE;
		for (int i = 0; i < frameModules[frame].length; i++) {
			int m = mapped(frameModules[frame][i]);
			int x = frameOffsets[frame][i * 2];
			int y = frameOffsets[frame][i * 2 + 1];
			box[0] = Math.min(box[0], x);
			box[1] = Math.min(box[1], y);
			box[2] = Math.max(box[2], x + moduleW[m]);
			box[3] = Math.max(box[3], y + moduleH[m]);
		}
		if (box[0] > box[2]) {
			box[0] = box[1] = box[2] = box[3] = 0;
		}
	}

	public int getFrameWidth(int frame) {
		int[] box = new int[4];
		frameBounds(frame, box);
		return box[2] - box[0];
	}

	public int getFrameHeight(int frame) {
		int[] box = new int[4];
		frameBounds(frame, box);
		return box[3] - box[1];
	}

	/** The screen rectangle (left, top, right, bottom) of an anim frame drawn at (x, y). */
	public void getFrameRect(int[] rect, int anim, int aframe, int x, int y, int flags) {
		flags ^= this.flags;
		int[] box = new int[4];
		frameBounds(animFrames[anim][aframe], box);
		int dx = animOffsets[anim][aframe * 2];
		int dy = animOffsets[anim][aframe * 2 + 1];
		int f = flags ^ animFlags[anim][aframe];
		if ((flags & 1) != 0) {
			dx = -dx;
		}
		if ((flags & 2) != 0) {
			dy = -dy;
		}
		rect[0] = x + dx + ((f & 1) != 0 ? -box[2] : box[0]);
		rect[2] = x + dx + ((f & 1) != 0 ? -box[0] : box[2]);
		rect[1] = y + dy + ((f & 2) != 0 ? -box[3] : box[1]);
		rect[3] = y + dy + ((f & 2) != 0 ? -box[1] : box[3]);
	}

	// ---------------------------------------------------------------- drawing

	public void paintFrame(Graphics g, int frame, int x, int y, int flags) {
		paintFrame(g, frame, x, y, flags, 0, 0);
	}

	/** Draws a frame with its origin at (x - hx, y - hy). */
	public void paintFrame(Graphics g, int frame, int x, int y, int flags, int hx, int hy) {
		flags ^= this.flags;
		x -= hx;
		y -= hy;
		for (int i = 0; i < frameModules[frame].length; i++) {
			int m = mapped(frameModules[frame][i]);
			int dx = frameOffsets[frame][i * 2];
			int dy = frameOffsets[frame][i * 2 + 1];
			int px = (flags & 1) != 0 ? x - dx - moduleW[m] : x + dx;
			int py = (flags & 2) != 0 ? y - dy - moduleH[m] : y + dy;
			drawModule(g, m, px, py, flags ^ frameFlags[frame][i]);
		}
	}

	/** Draws one module with its top left corner at (x, y). */
	public void paintModule(Graphics g, int module, int x, int y, int flags) {
		drawModule(g, module, x, y, flags ^ this.flags);
	}

	/** Draws the anim frame the sprite's own animation is at (see setAnimation). */
	public void paintAnimFrame(Graphics g, int anim, int x, int y, int flags, int hx, int hy) {
		int aframe = anim == animIndex ? animFrame % animFrames[anim].length : 0;
		paintAnimFrame(g, anim, aframe, x, y, flags, hx, hy);
	}

	public void paintAnimFrame(Graphics g, int anim, int aframe, int x, int y, int flags) {
		paintAnimFrame(g, anim, aframe, x, y, flags, 0, 0);
	}

	public void paintAnimFrame(Graphics g, int anim, int aframe, int x, int y, int flags, int hx, int hy) {
		int dx = animOffsets[anim][aframe * 2];
		int dy = animOffsets[anim][aframe * 2 + 1];
		int f = flags ^ this.flags;
		paintFrame(g, animFrames[anim][aframe], (f & 1) != 0 ? x - dx : x + dx, (f & 2) != 0 ? y - dy : y + dy,
				flags ^ animFlags[anim][aframe], hx, hy);
	}

	private void drawModule(Graphics g, int module, int x, int y, int flags) {
		int p = palette >= 0 && palette < paletteCount ? palette : 0;
		GameImage cached = frameCache[p] != null ? frameCache[p][module] : null;
		Bitmap bitmap;
		int w = moduleW[module];
		int h = moduleH[module];
		if (cached != null) {
			bitmap = cached.bitmap;
			srcRect.set(0, 0, w, h);
		} else {
			bitmap = paletteImage(p).bitmap;
			srcRect.set(moduleX[module], moduleY[module], moduleX[module] + w, moduleY[module] + h);
		}
		Canvas canvas = g.canvas;
		canvas.save();
		if ((flags & 3) != 0) {
			canvas.scale((flags & 1) != 0 ? -1 : 1, (flags & 2) != 0 ? -1 : 1, x + w / 2f, y + h / 2f);
		}
		dstRect.set(x, y, x + w, y + h);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		canvas.restore();
	}

	/** The image in palette p: palette 0's colours swapped for palette p's. */
	private GameImage paletteImage(int p) {
		if (paletteImages[p] == null) {
			int[] from = palettes[0];
			int[] to = palettes[p];
			if (p == 0 || to == null || to.length == 0) {
				paletteImages[p] = image;
			} else {
				HashMap<Integer, Integer> swap = new HashMap<Integer, Integer>();
				for (int i = 0; i < from.length && i < to.length; i++) {
					swap.put(from[i], to[i]);
				}
				int w = image.getWidth();
				int h = image.getHeight();
				int[] pixels = new int[w * h];
				image.getPixels(pixels, 0, w, 0, 0, w, h);
				for (int i = 0; i < pixels.length; i++) {
					Integer c = swap.get(pixels[i]);
					if (c != null) {
						pixels[i] = c;
					}
				}
				paletteImages[p] = new GameImage(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
			}
		}
		return paletteImages[p];
	}

	// ---------------------------------------------------------------- the sprite's own animation

	public void setAnimation(int anim) {
		animIndex = anim;
		animFrame = 0;
		animTime = 0;
	}

	/** Counts one tick of the current anim frame. */
	public void updateAnimation() {
		animTime++;
	}

	/** Game frames an anim frame shows (at least 1). */
	int getAnimTicks(int anim, int aframe) {
		return Math.max(1, animTicks[anim][aframe] & 0xFF);
	}

	/** Moves to the next anim frame once the current one has shown its ticks. */
	public void advanceFrame() {
		if (animTime >= getAnimTicks(animIndex, animFrame % animFrames[animIndex].length)) {
			animTime = 0;
			animFrame = (animFrame + 1) % animFrames[animIndex].length;
		}
	}

	// ---------------------------------------------------------------- module image cache

	/** With mode 1, built module images are also listed in the shared cache group 0. */
	public static void setLoadMode(int mode) {
		loadMode = mode;
	}

	public static void allocateCache(int group, int size) {
		if (group >= cacheCounts.length) {
			short[][] keys = new short[group + 1][];
			Sprite[][] owners = new Sprite[group + 1][];
			int[] counts = new int[group + 1];
			System.arraycopy(cacheKeys, 0, keys, 0, cacheKeys.length);
			System.arraycopy(cacheOwners, 0, owners, 0, cacheOwners.length);
			System.arraycopy(cacheCounts, 0, counts, 0, cacheCounts.length);
			for (int i = cacheCounts.length; i <= group; i++) {
				keys[i] = new short[0];
				owners[i] = new Sprite[0];
			}
			cacheKeys = keys;
			cacheOwners = owners;
			cacheCounts = counts;
		}
		cacheKeys[group] = new short[size];
		java.util.Arrays.fill(cacheKeys[group], (short) -1);
		cacheOwners[group] = new Sprite[size];
		cacheCounts[group] = 0;
	}

	public void buildCache(int palette, int first, int last) {
		buildCache(palette, first, last, -1);
	}

	/** Builds the images of modules first..last (-1: to the end), taken through a mapping (-1: none). */
	public void buildCache(int palette, int first, int last, int mapping) {
		if (last < 0) {
			last = moduleW.length - 1;
		}
		for (int m = first; m <= last; m++) {
			cacheModule(palette, mapping >= 0 ? moduleMappings[mapping][m] : m);
		}
	}

	public void cacheModule(int palette, int module) {
		if (frameCache[palette] == null) {
			frameCache[palette] = new GameImage[moduleW.length];
		}
		if (frameCache[palette][module] != null) {
			return;
		}
		frameCache[palette][module] = GameImage.subImage(paletteImage(palette), moduleX[module], moduleY[module],
				moduleW[module], moduleH[module], 0);
		if (loadMode == 1 && cacheCounts.length > 0 && cacheKeys[0].length > 0) {
			int slot = cacheCounts[0] % cacheKeys[0].length;
			Sprite old = cacheOwners[0][slot];
			// A sprite whose image data is freed cannot rebuild a module, so its images stay.
			if (old != null && old.image != null && old.frameCache[cacheKeys[0][slot] >> 10] != null) {
				short key = cacheKeys[0][slot];
				old.frameCache[key >> 10][key & 0x3FF] = null;
			}
			cacheKeys[0][slot] = (short) (palette << 10 | module);
			cacheOwners[0][slot] = this;
			cacheCounts[0]++;
		}
	}

	/** The cached image of a module in a palette, null when none was built. */
	public GameImage getModuleImage(int module, int palette) {
		return frameCache[palette] != null ? frameCache[palette][module] : null;
	}

	/** Drops the module images of a palette (-1: of all palettes). */
	public void freeCache(int palette) {
		if (palette < 0) {
			frameCache = new GameImage[paletteCount][];
		} else {
			frameCache[palette] = null;
		}
	}

	/** Drops the image data; only cached modules can be drawn afterwards. */
	public void freeData() {
		image = null;
		paletteImages = new GameImage[paletteCount];
	}

	// ---------------------------------------------------------------- bitmap font

	public void setCharMap(short[] map) {
		charMap = map;
	}

	private int charFrame(char c) {
		if (charMap != null) {
			return c < charMap.length ? charMap[c] : -1;
		}
		int f = c - 32;
		return f >= 0 && f < frameModules.length ? f : -1;
	}

	private int charAdvance(char c) {
		if (c == ' ') {
			return spaceWidth;
		}
		if (c == zeroWidthChar) {
			return 0;
		}
		int f = charFrame(c);
		return f < 0 ? 0 : getFrameWidth(f) + charSpacing;
	}

	/** A backslash and a digit N in a text draw nothing and switch the rest of the text to palette N. */
	private static boolean isPaletteCode(String text, int i, int end) {
		return text.charAt(i) == '\\' && i + 1 < end && Character.isDigit(text.charAt(i + 1));
	}

	private int textWidth(String text, int start, int end) {
		int w = 0;
		for (int i = start; i < end; i++) {
			if (isPaletteCode(text, i, end)) {
				i++;
				continue;
			}
			w += charAdvance(text.charAt(i));
		}
		return w;
	}

	public int getFontHeight() {
		return fontHeight;
	}

	/** The widest glyph. */
	public int getFontWidth() {
		int w = 0;
		for (int f = 0; f < frameModules.length; f++) {
			w = Math.max(w, getFrameWidth(f));
		}
		return w;
	}

	/** Distance from one line of text to the next. */
	public int getLineHeight() {
		return fontHeight + lineSpacing;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(int spacing) {
		lineSpacing = spacing;
	}

	public int getCharSpacing() {
		return charSpacing;
	}

	public void setCharSpacing(int spacing) {
		charSpacing = spacing;
	}

	public static int getTextWidth() {
		return lastTextWidth;
	}

	public static int getTextHeight() {
		return measuredHeight;
	}

	/** Measures text (lines split at '\n') into lastTextWidth and measuredHeight. */
	public void measureString(String text) {
		int lines = 1;
		int width = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				width = Math.max(width, textWidth(text, start, i));
				if (i < text.length()) {
					lines++;
				}
				start = i + 1;
			}
		}
		lastTextWidth = width;
		measuredHeight = lines * getLineHeight() - lineSpacing;
	}

	/**
	 * Anchors as Graphics: 1 centre, 8 right (else left); 2 middle, 32 bottom (else top). Each
	 * '\n' starts a new line.
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		short[] lines = new short[text.length() * 2 + 3];
		int n = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				lines[1 + n * 2] = (short) start;
				lines[2 + n * 2] = (short) i;
				n++;
				start = i + 1;
			}
		}
		lines[0] = (short) n;
		drawWrappedText(g, text, lines, x, y, 0, -1, anchor);
	}

	/**
	 * Breaks text into lines no wider than width (at spaces, and at every '\n'). Returns the line
	 * table: [0] the number of lines n, then for each line its start and end offset in text.
	 * Sets lastTextWidth to the widest line and measuredHeight to the height of all lines.
	 */
	public short[] wrapText(String text, int width, int height) {
		short[] out = new short[text.length() * 2 + 3];
		int n = 0;
		int widest = 0;
		int start = 0;
		while (start <= text.length()) {
			int end = start;
			int lastSpace = -1;
			while (end < text.length() && text.charAt(end) != '\n') {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				if (textWidth(text, start, end + 1) > width && end > start) {
					break;
				}
				end++;
			}
			int next;
			if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
				end = lastSpace;
				next = lastSpace + 1;
			} else {
				next = end < text.length() && text.charAt(end) == '\n' ? end + 1 : end;
			}
			widest = Math.max(widest, textWidth(text, start, end));
			out[1 + n * 2] = (short) start;
			out[2 + n * 2] = (short) end;
			n++;
			if (end >= text.length()) {
				break;
			}
			start = next;
		}
		out[0] = (short) n;
		lastTextWidth = widest;
		measuredHeight = n * getLineHeight() - lineSpacing;
		short[] result = new short[1 + n * 2];
		System.arraycopy(out, 0, result, 0, result.length);
		return result;
	}

	/** The text with a '\n' at each line break wrapText(text, width, 0) finds. */
	public String wrapText(String text, int width) {
		short[] lines = wrapText(text, width, 0);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines[0]; i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(text, lines[1 + i * 2], lines[2 + i * 2]);
		}
		return sb.toString();
	}

	/** Draws lineCount lines (-1: all the rest) of a line table from firstLine, anchored as drawString. */
	public void drawWrappedText(Graphics g, String text, short[] lines, int x, int y, int firstLine, int lineCount, int anchor) {
		int savedPalette = palette;
		int last = lineCount < 0 ? lines[0] : Math.min(lines[0], firstLine + lineCount);
		int height = (last - firstLine) * getLineHeight() - lineSpacing;
		if ((anchor & 32) != 0) {
			y -= height;
		} else if ((anchor & 2) != 0) {
			y -= height >> 1;
		}
		for (int l = firstLine; l < last; l++, y += getLineHeight()) {
			int start = lines[1 + l * 2];
			int end = lines[2 + l * 2];
			int penX = x;
			if ((anchor & 8) != 0) {
				penX -= textWidth(text, start, end);
			} else if ((anchor & 1) != 0) {
				penX -= textWidth(text, start, end) >> 1;
			}
			for (int i = start; i < end; i++) {
				if (isPaletteCode(text, i, end)) {
					setPalette(text.charAt(++i) - '0');
					continue;
				}
				char c = text.charAt(i);
				int f = c == ' ' || c == zeroWidthChar ? -1 : charFrame(c);
				if (f >= 0) {
					paintFrame(g, f, penX, y, 0);
				}
				penX += charAdvance(c);
			}
		}
		setPalette(savedPalette);
	}
}

/*
 * Draws single characters from a packed bitmap font and returns the pen advance for each. A
 * character's position in charset selects its advance, which is its pixel width, and its start in
 * glyphData, where several small pixel codes share each byte. drawChar handles space and the
 * zero-width character itself, then draws through drawPlain, which decodes into glyphBuffer.
 * drawPixelwise and drawCached are alternative renderers, the latter using a static image cache
 * shared by all fonts. No renderer draws until loaded is true.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class BitmapFont
{
    private String charset;
    private byte[] advances;
    private byte[] glyphData;
    private int[] glyphOffsets;
    /**
     * Scratch ARGB buffer that every decode overwrites; it must hold glyphWidth times the largest
     * advance.
     */
    private int[] glyphBuffer;
    /**
     * Number of pixel rows per glyph; each row is the glyph's advance wide, as decodeGlyph and
     * drawPixelwise walk them.
     */
    public int glyphWidth;
    /**
     * rowShift, columnMask, pixelShift and pixelMask give the packing: pixel i of a glyph is in
     * byte i >> rowShift past its glyphOffsets entry, at bit (i & columnMask) << pixelShift,
     * masked by pixelMask.
     */
    private int rowShift;
    private int columnMask;
    private int pixelMask;
    private int pixelShift;
    /**
     * These static cache fields are shared by all fonts: slot i holds character
     * cacheKeys.charAt(i), owner key cacheStates[i] and image cachedImages[i].
     */
    public static int[] cacheStates;
    public static String cacheKeys;
    public static Image[] cachedImages;
    public static int cacheSize;
    public static int cacheIndex;
    /**
     * Low 8 bits of the cache key, so keys stay distinct only for values 0 to 255; drawChar skips
     * the cache when it is negative.
     */
    private int cacheId;
    private boolean loaded;
    public byte spaceWidthByte;
    public int spaceWidth;
    public int instanceId;
    private byte[] shadowAdvances;
    public int color;
    public boolean hasShadow;
    public int shadowColor;
    private static int instanceCount;
    
    public BitmapFont() {
        this.loaded = false;
        this.spaceWidthByte = 0;
        ++BitmapFont.instanceCount;
        this.instanceId = BitmapFont.instanceCount;
    }
    
    /**
     * Fills buffer with one ARGB int per pixel, walking from the last pixel back to the first.
     */
    private void decodeGlyph(final int glyphIndex, final int[] buffer) {
        int pixelIndex = this.glyphWidth * this.advances[glyphIndex];
        int[] pixels;
        if (buffer == null) {
            pixels = new int[pixelIndex];
        }
        else {
            pixels = buffer;
        }
        while (--pixelIndex >= 0) {
            // Example, with two-bit pixels four to a byte (rowShift 2, columnMask 3, pixelShift 1,
            // pixelMask 3): pixel 6 reads byte 1 at bits 4 and 5.
            final int byteIndex = pixelIndex >> this.rowShift;
            final int bitShift = (this.columnMask & pixelIndex) << this.pixelShift;
            // stored 1 is a glyph pixel, 2 and above a shadow pixel, 0 transparent
            final int pixelValue = (this.glyphData[byteIndex + this.glyphOffsets[glyphIndex]] >> bitShift & this.pixelMask) - 1;
            // Shadow pixels are coloured only when hasShadow is set; otherwise they, like stored
            // 0, become transparent 0.
            if (pixelValue == 0) {
                pixels[pixelIndex] = (0xF000000 | this.color);
            }
            else if (this.hasShadow && pixelValue > 0) {
                pixels[pixelIndex] = (0xF000000 | this.shadowColor);
            }
            else {
                pixels[pixelIndex] = 0;
            }
        }
    }
    
    /**
     * Returns -1 for characters the font lacks, and every renderer then draws nothing and returns
     * 0.
     */
    private int indexOfChar(final char c) {
        return this.charset.indexOf(c);
    }
    
    private int drawCached(final Graphics graphics, final char c, final int x, final int y) {
        if (!this.loaded) {
            if (0 != 0) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int index = this.indexOfChar(c);
        if (index == -1) {
            return 0;
        }
        final int advance = this.advances[index];
        int indexOf = BitmapFont.cacheKeys.indexOf(c);
        // cache entries are keyed by the cache id together with the font instance
        final int cacheKey = this.cacheId | this.instanceId << 8;
        if (indexOf >= 0 && BitmapFont.cacheStates[indexOf] != cacheKey) {
            boolean found = false;
            // The first match belongs to another owner, so look for later copies of c among the
            // cache slots.
            while (indexOf >= 0 && indexOf < BitmapFont.cacheSize) {
                indexOf = BitmapFont.cacheKeys.indexOf(c, indexOf);
                if (indexOf < 0) {
                    break;
                }
                if (BitmapFont.cacheStates[indexOf] == cacheKey) {
                    found = true;
                    break;
                }
                // Step past this match, else indexOf(c, indexOf) would return the same slot
                // forever.
                ++indexOf;
            }
            if (!found) {
                indexOf = -1;
            }
        }
        // Miss: evict the next slot round-robin, so with cacheSize 4 the slots are reused in order
        // 1, 2, 3, 0.
        if (indexOf < 0) {
            BitmapFont.cacheIndex = (BitmapFont.cacheIndex + 1) % BitmapFont.cacheSize;
            // Strings are immutable, so the key string is rebuilt with c in the evicted slot;
            // cacheKeys must be at least cacheSize characters long.
            final StringBuffer sb = new StringBuffer(BitmapFont.cacheKeys);
            sb.setCharAt(BitmapFont.cacheIndex, c);
            BitmapFont.cacheKeys = sb.toString();
            indexOf = BitmapFont.cacheIndex;
            BitmapFont.cacheStates[indexOf] = cacheKey;
            this.decodeGlyph(index, this.glyphBuffer);
            // A failure from createImage is swallowed and the slot keeps its previous image.
            try {
                BitmapFont.cachedImages[indexOf] = MathUtil.createImage(this.glyphBuffer, advance, this.glyphWidth, true);
            }
            catch (Exception ex) {}
            graphics.drawImage(BitmapFont.cachedImages[indexOf], x, y, 0);
        }
        else {
            graphics.drawImage(BitmapFont.cachedImages[indexOf], x, y, 0);
        }
        return 0 != 0 ? this.shadowAdvances[index] : advance;
    }
    
    /**
     * Decodes into glyphBuffer and draws it as an image advance pixels wide, which is also its
     * scanline length, and glyphWidth rows high.
     */
    private int drawPlain(final Graphics graphics, final char c, final int x, final int y) {
        if (!this.loaded) {
            if (0 != 0) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int index = this.indexOfChar(c);
        if (index == -1) {
            return 0;
        }
        this.decodeGlyph(index, this.glyphBuffer);
        final int advance = this.advances[index];
        final int[] array = this.glyphBuffer;
        final int offset = 0;
        MathUtil.drawRGBGlyph(graphics, array, offset, advance, x, y, advance, this.glyphWidth, true, true, 0, -1, true);
        return 0 != 0 ? this.shadowAdvances[index] : advance;
    }
    
    private int drawPixelwise(final Graphics graphics, final char c, final int x, final int y) {
        if (!this.loaded) {
            if (0 != 0) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int index = this.indexOfChar(c);
        if (index == -1) {
            return 0;
        }
        final int advance = this.advances[index];
        final int pixelCount = this.glyphWidth * advance;
        final int color = graphics.getColor();
        graphics.setColor(this.color);
        int drawX = x;
        int drawY = y;
        for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
            final int byteIndex = pixelIndex >> this.rowShift;
            final int bitShift = (this.columnMask & pixelIndex) << this.pixelShift;
            final int pixelValue = (this.glyphData[byteIndex + this.glyphOffsets[index]] >> bitShift & this.pixelMask) - 1;
            if (pixelValue == 0) {
                graphics.drawLine(drawX, drawY, drawX, drawY);
            }
            else if (this.hasShadow && pixelValue > 0) {
                graphics.setColor(this.shadowColor);
                graphics.drawLine(drawX, drawY, drawX, drawY);
                graphics.setColor(this.color);
            }
            ++drawX;
            if (drawX - x >= advance) {
                ++drawY;
                drawX = x;
            }
        }
        graphics.setColor(color);
        return 0 != 0 ? this.shadowAdvances[index] : advance;
    }
    
    /**
     * Uses the same width rules as drawChar, so text measured here lines up with text drawn there.
     */
    public int getCharAdvance(final char c) {
        if (c == ' ') {
            return 0 != 0 ? this.spaceWidthByte : this.spaceWidth;
        }
        if (c == SpriteSheet.zeroWidthChar) {
            return 0;
        }
        final int index = this.indexOfChar(c);
        if (index == -1) {
            return 0;
        }
        return 0 != 0 ? this.shadowAdvances[index] : this.advances[index];
    }
    
    /**
     * Draws c at x, y and returns the pen advance; a space returns spaceWidth and draws nothing,
     * even before the font is loaded.
     */
    public int drawChar(final Graphics graphics, final char c, final int x, final int y) {
        if (c == ' ') {
            return 0 != 0 ? this.spaceWidthByte : this.spaceWidth;
        }
        if (c == SpriteSheet.zeroWidthChar) {
            return 0;
        }
        if (0 != 0 && BitmapFont.cacheSize > 0 && this.cacheId >= 0) {
            return this.drawCached(graphics, c, x, y);
        }
        if (0 != 0) {
            return this.drawPixelwise(graphics, c, x, y);
        }
        return this.drawPlain(graphics, c, x, y);
    }
    
    public void setColor(final int rgb) {
        this.color = (0xFF000000 | rgb);
    }
    
    /**
     * Also turns on hasShadow, so shadow pixels start being drawn.
     */
    public void setShadowColor(final int rgb) {
        this.hasShadow = true;
        this.shadowColor = (0xFF000000 | rgb);
    }
    
    public void setCacheId(final int cacheId) {
        this.cacheId = cacheId;
    }
    
    static {
        BitmapFont.cacheSize = 0;
        BitmapFont.instanceCount = 0;
    }
}

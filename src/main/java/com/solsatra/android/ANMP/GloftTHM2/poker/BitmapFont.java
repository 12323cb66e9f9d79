/*
 * Renders text from a packed bitmap font. Each glyph is a run of small pixel codes in glyphData,
 * starting at glyphOffsets[index], where index is the character's position in charset, and laid
 * out row by row, glyphHeight tall and charWidths[index] wide. drawChar is the entry point and
 * picks one of three ways to paint a glyph: a static image cache shared by all instances and keyed
 * per font, plotting single pixels through Graphics, or expanding the glyph into rowBuffer and
 * blitting it as RGB. drawChar returns the horizontal advance for the caller to step its pen,
 * chosen the same way getCharAdvance chooses it.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class BitmapFont
{
    /**
     * A pixel index shifted right by rowShift picks the byte within the glyph, so each byte holds
     * 2^rowShift codes; bitMask, bitShift and bitValueMask then pick the code inside that byte.
     */
    private int rowShift;
    private int bitMask;
    private int bitValueMask;
    private int bitShift;
    private String charset;
    public int spaceWidth;
    /**
     * Start byte of each glyph in glyphData, indexed like charset.
     */
    private int[] glyphOffsets;
    private byte[] charWidths;
    /**
     * Pen step per glyph, used instead of charWidths when GameConfig.useAdvanceWidths is set.
     */
    private byte[] advanceWidths;
    public byte spaceAdvance;
    public int glyphHeight;
    public int fontColor;
    public int shadowColor;
    public boolean hasShadow;
    private byte[] glyphData;
    /**
     * Must be non-negative for drawChar to use the glyph cache; it is combined with instanceId to
     * form the cache key.
     */
    private int fontKey;
    /**
     * Slot i of the shared cache holds image glyphCache[i], character cacheChars.charAt(i) and key
     * cacheKeys[i]; cacheCursor is the slot most recently filled.
     */
    public static int cacheSize;
    public static int[] cacheKeys;
    public static String cacheChars;
    public static GameImage[] glyphCache;
    public static int cacheCursor;
    /**
     * Scratch pixel buffer for one glyph, grown on demand and reused between draws.
     */
    private int[] rowBuffer;
    private static int instanceCounter;
    public int instanceId;
    private boolean loaded;
    
    public BitmapFont() {
        this.spaceAdvance = 0;
        this.loaded = false;
        // Ids start at 1, so the instanceId << 8 part of a cache key differs for every font
        // instance.
        ++BitmapFont.instanceCounter;
        this.instanceId = BitmapFont.instanceCounter;
    }
    
    // Unpacks the glyph's packed pixel values into ARGB colors
    private void fillGlyphPixels(final int charIdx, int[] rowBuffer) {
        // Pixels are row-major: index = row * width + column.
        final int pixelCount = this.glyphHeight * this.charWidths[charIdx];
        int[] array;
        // The caller's buffer is reused when large enough; a new one is also stored in the field,
        // because callers read this.rowBuffer afterwards.
        if (rowBuffer == null || rowBuffer.length < pixelCount) {
            array = new int[pixelCount];
            this.rowBuffer = array;
        }
        else {
            array = rowBuffer;
        }
        rowBuffer = array;
        int pixel = pixelCount;
        while (--pixel >= 0) {
            // Hypothetically, with rowShift 2, bitMask 3, bitShift 1 and bitValueMask 3, four
            // 2-bit codes share a byte and pixel 6 reads bits 4-5 of the glyph's second byte; the
            // minus one maps stored code 0 to -1 (transparent), 1 to 0 (font color) and higher
            // codes to shadow.
            final int value = (this.glyphData[(pixel >> this.rowShift) + this.glyphOffsets[charIdx]] >> ((pixel & this.bitMask) << this.bitShift) & this.bitValueMask) - 1;
            if (value == 0) {
                rowBuffer[pixel] = (this.fontColor | 0xF000000);
            }
            else if (this.hasShadow && value > 0) {
                rowBuffer[pixel] = (this.shadowColor | 0xF000000);
            }
            else {
                rowBuffer[pixel] = 0;
            }
        }
    }
    
    private int charIndex(final char ch) {
        return this.charset.indexOf(ch);
    }
    
    private int drawCharDirect(final Graphics graphics, final char ch, final int x, final int y) {
        // Draws nothing and reports zero advance until the font data is loaded.
        if (!this.loaded) {
            if (GameConfig.debugLogging) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int charIndex = this.charIndex(ch);
        // Characters absent from charset draw nothing and advance 0.
        if (charIndex == -1) {
            return 0;
        }
        this.fillGlyphPixels(charIndex, this.rowBuffer);
        final byte width = this.charWidths[charIndex];
        GameUtils.drawRGB(graphics, this.rowBuffer, 0, width, x, y, width, this.glyphHeight, true);
        return (int)(GameConfig.useAdvanceWidths ? this.advanceWidths[charIndex] : width);
    }
    
    private int drawCharPixels(final Graphics graphics, final char ch, int x, int y) {
        if (!this.loaded) {
            if (GameConfig.debugLogging) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int charIndex = this.charIndex(ch);
        if (charIndex == -1) {
            return 0;
        }
        final byte width = this.charWidths[charIndex];
        final int pixelCount = this.glyphHeight * width;
        // The caller's color is saved here and restored after plotting.
        final int color = graphics.getColor();
        graphics.setColor(this.fontColor);
        int penX = x;
        final int startX = x;
        for (int i = 0; i < pixelCount; ++i) {
            final int value = (this.glyphData[(i >> this.rowShift) + this.glyphOffsets[charIndex]] >> ((i & this.bitMask) << this.bitShift) & this.bitValueMask) - 1;
            if (value == 0) {
                graphics.drawLine(penX, y, penX, y);
            }
            else if (this.hasShadow && value > 0) {
                graphics.setColor(this.shadowColor);
                graphics.drawLine(penX, y, penX, y);
                graphics.setColor(this.fontColor);
            }
            ++penX;
            // Wraps to the next row after width pixels, matching the row-major order of the codes.
            if (penX - startX >= width) {
                ++y;
                penX = startX;
            }
        }
        graphics.setColor(color);
        return (int)(GameConfig.useAdvanceWidths ? this.advanceWidths[charIndex] : width);
    }
    
    private int drawCachedChar(final Graphics graphics, final char ch, final int x, final int y) {
        if (!this.loaded) {
            if (GameConfig.debugLogging) {
                System.out.println("ERROR: Not load data bitmap font yet");
            }
            return 0;
        }
        final int charIndex = this.charIndex(ch);
        if (charIndex == -1) {
            return 0;
        }
        final byte width = this.charWidths[charIndex];
        int cacheIndex = BitmapFont.cacheChars.indexOf(ch);
        // For example fontKey 3 on instance 2 gives 3 | 512 = 515; keys stay apart only while
        // fontKey fits in eight bits.
        final int key = this.fontKey | this.instanceId << 8;
        // Look for the character cached under this font's key
        if (cacheIndex >= 0 && BitmapFont.cacheKeys[cacheIndex] != key) {
            int notFound = 0;
            // Steps through later occurrences of ch, skipping slots owned by other keys;
            // cacheIndex ends as the matching slot or -1.
            while (true) {
                if (cacheIndex < 0 || cacheIndex >= BitmapFont.cacheSize) {
                    notFound = 1;
                }
                if (notFound != 0) {
                    cacheIndex = -1;
                    break;
                }
                cacheIndex = BitmapFont.cacheChars.indexOf(ch, cacheIndex);
                if (cacheIndex < 0) {
                    notFound = 1;
                }
                else {
                    if (BitmapFont.cacheKeys[cacheIndex] != key) {
                        ++cacheIndex;
                        notFound = 0;
                    }
                    else {
                        break;
                    }
                }
            }
        }
        if (cacheIndex < 0) {
            // On a miss the next slot is taken round-robin, so with cacheSize 4 the cursor goes
            // from 3 to 0 and evicts that slot; cacheChars must be at least cacheSize long for
            // setCharAt.
            BitmapFont.cacheCursor = (BitmapFont.cacheCursor + 1) % BitmapFont.cacheSize;
            final StringBuffer sb = new StringBuffer(BitmapFont.cacheChars);
            sb.setCharAt(BitmapFont.cacheCursor, ch);
            BitmapFont.cacheChars = sb.toString();
            BitmapFont.cacheKeys[BitmapFont.cacheCursor] = key;
            this.fillGlyphPixels(charIndex, this.rowBuffer);
            try {
                BitmapFont.glyphCache[BitmapFont.cacheCursor] = GameUtils.createRGBImage(this.rowBuffer, width, this.glyphHeight, true);
            }
            catch (Exception e) {
                // Key -1 never matches, since caching needs fontKey >= 0 and instanceId is
                // positive; the glyph is then drawn as a raw RGB blit.
                BitmapFont.glyphCache[BitmapFont.cacheCursor] = null;
                BitmapFont.cacheKeys[BitmapFont.cacheCursor] = -1;
                return this.drawCharDirect(graphics, ch, x, y);
            }
            graphics.drawImage(BitmapFont.glyphCache[BitmapFont.cacheCursor], x, y, 0);
        }
        else {
            graphics.drawImage(BitmapFont.glyphCache[cacheIndex], x, y, 0);
        }
        return (int)(GameConfig.useAdvanceWidths ? this.advanceWidths[charIndex] : width);
    }
    
    /**
     * Measures without drawing: space gives spaceAdvance or spaceWidth, while Sprite.zeroWidthChar
     * and characters missing from charset give 0.
     */
    public int getCharAdvance(final char c) {
        if (c == ' ') {
            return GameConfig.useAdvanceWidths ? this.spaceAdvance : this.spaceWidth;
        }
        if (c == Sprite.zeroWidthChar) {
            return 0;
        }
        final int charIndex = this.charIndex(c);
        if (charIndex == -1) {
            return 0;
        }
        return (int)(GameConfig.useAdvanceWidths ? this.advanceWidths[charIndex] : this.charWidths[charIndex]);
    }
    
    public int drawChar(final Graphics graphics, final char c, final int x, final int y) {
        if (c == ' ') {
            return GameConfig.useAdvanceWidths ? this.spaceAdvance : this.spaceWidth;
        }
        if (c == Sprite.zeroWidthChar) {
            return 0;
        }
        // Caching needs the flag, a positive cacheSize and a non-negative fontKey; otherwise
        // GameConfig picks per-pixel plotting or an RGB blit.
        if (GameConfig.useFontCache && BitmapFont.cacheSize > 0 && this.fontKey >= 0) {
            return this.drawCachedChar(graphics, c, x, y);
        }
        if (GameConfig.useDirectGlyphDraw) {
            return this.drawCharPixels(graphics, c, x, y);
        }
        return this.drawCharDirect(graphics, c, x, y);
    }
    
    public void setFontColor(final int n) {
        // Sets the top byte to 0xFF so a 24-bit color becomes opaque.
        this.fontColor = (0xFF000000 | n);
    }
    
    public void setShadowColor(final int n) {
        // Until this is called, pixels with shadow codes stay transparent.
        this.hasShadow = true;
        this.shadowColor = (0xFF000000 | n);
    }
    
    public void setFontKey(final int fontKey) {
        this.fontKey = fontKey;
    }
    
    static {
        // Caching stays off until cacheSize is set above zero.
        BitmapFont.cacheSize = 0;
        BitmapFont.instanceCounter = 0;
    }
}

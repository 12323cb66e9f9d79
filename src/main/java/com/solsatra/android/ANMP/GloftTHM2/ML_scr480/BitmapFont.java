/*
 * Draws characters from a packed glyph bitmap, where each pixel is a small bit field and each
 * glyph is found by its position in charSet. drawChar picks one of three drawing paths from
 * GameSettings flags: a static image cache shared by all fonts, point-by-point plotting, or
 * unpacking into an ARGB buffer that is drawn at once. Once the font is loaded, every path returns
 * the same advance that getCharAdvance reports, so callers measure and draw with matching widths.
 * Cache slots are told apart by a key built from fontKey and the instance id. Nothing is drawn
 * until the font is marked loaded.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class BitmapFont
{

    /**
     * Each instance takes the next value of the static counter as its id, so the first font gets
     * 1. The id then feeds the glyph cache key.
     */
    public BitmapFont()
    {
        spaceWidth = 0;
        loaded = false;
        instanceCount++;
        id = instanceCount;
    }

    // Unpacks the bits of one glyph into ARGB pixels
    private void renderGlyph(int charIndex, int buffer[])
    {
        // Writes charHeight times the glyph width pixels, row by row, into the buffer, so the
        // buffer must be at least that long. drawGlyph and drawCachedChar pass this font's
        // glyphBuffer.
        int len = charHeight * charWidths[charIndex];
        int pixels[];
        if(buffer == null)
            pixels = new int[len];
        else
            pixels = buffer;
        int i = len;
        do
        {
            // Walks the pixels from the last one down to 0 and stops once i goes negative.
            if(--i < 0)
                break;
            // rowShift picks the byte that holds pixel i, and rowMask with bitShift gives the bit
            // offset inside it. For example, with rowShift 2, rowMask 3, bitShift 1 and bitMask 3,
            // pixel 5 reads bits 2 and 3 of the glyph's second byte.
            int row = i >> rowShift;
            int shift = (i & rowMask) << bitShift;
            // Stored values are one more than the decoded value. A stored 1 becomes 0 and draws
            // the main color; 2 or more becomes positive and draws the shadow only when hasShadow
            // is set; 0 becomes -1 and is left transparent.
            int pixel = (bitmapData[row + rowOffsets[charIndex]] >> shift & bitMask) - 1;
            int color;
            if(pixel == 0)
                color = this.color | 0xf000000;
            else
            if(hasShadow && pixel > 0)
                color = shadowColor | 0xf000000;
            else
                color = 0;
            pixels[i] = color;
        } while(true);
    }

    private int indexOfChar(char c)
    {
        return charSet.indexOf(c);
    }

    /**
     * Draws from the static glyph cache, rendering and storing the glyph in the next slot on a
     * miss. It is only reached through drawChar, which ensures glyphCacheSize is above zero, so
     * the modulo below cannot divide by zero.
     */
    private int drawCachedChar(Graphics graphics, char c, int x, int y)
    {
        if(!loaded)
        {
            if(GameSettings.logFontErrors)
                System.out.println("ERROR: Not load data bitmap font yet");
            return 0;
        }
        int index = indexOfChar(c);
        if(index == -1)
            return 0;
        int w = charWidths[index];
        int glyphKey = glyphChars.indexOf(c);
        // Shift binds tighter than OR, so the key is fontKey | (id << 8). For example, fontKey 3
        // on font id 2 gives 3 | 512 = 515. fontKey values of 256 or more overlap the id bits.
        int key = fontKey | id << 8;
        // look for a cache slot holding this char rendered with this font and key
        if(glyphKey >= 0 && glyphKeys[glyphKey] != key)
        {
            boolean missing;
            // Each pass searches again from the current slot and, on a key mismatch, steps past
            // it. Every occurrence of c in glyphChars is checked in turn until one carries this
            // key or the index leaves the range 0 to glyphCacheSize - 1.
            do
            {
                if(glyphKey >= 0 && glyphKey < glyphCacheSize)
                {
                    glyphKey = glyphChars.indexOf(c, glyphKey);
                    if(glyphKey < 0)
                        continue;
                    if(glyphKeys[glyphKey] != key)
                    {
                        glyphKey++;
                        continue;
                    }
                    missing = false;
                } else
                {
                    missing = true;
                }
                if(missing)
                    glyphKey = -1;
                break;
            } while(true);
        }
        if(glyphKey < 0)
        {
            // replace the next slot in round-robin order
            glyphCursor = (glyphCursor + 1) % glyphCacheSize;
            // Rebuilds the shared slot string with c at the chosen slot, so glyphChars must be
            // longer than the slot index.
            StringBuffer temp = new StringBuffer(glyphChars);
            temp.setCharAt(glyphCursor, c);
            glyphChars = temp.toString();
            // Storing the key with the char makes another font drawing the same char miss this
            // slot.
            glyphKeys[glyphCursor] = key;
            renderGlyph(index, glyphBuffer);
            try
            {
                glyphImages[glyphCursor] = Random2.createImage(glyphBuffer, w, charHeight, true);
            }
            
                    catch(Exception e) { }
            graphics.drawImage(glyphImages[glyphCursor], x, y, 0);
        } else
        {
            graphics.drawImage(glyphImages[glyphKey], x, y, 0);
        }
        return GameSettings.useCharAdvances ? charAdvances[index] : w;
    }

    private int drawGlyph(Graphics graphics, char c, int x, int y)
    {
        if(!loaded)
        {
            if(GameSettings.logFontErrors)
                System.out.println("ERROR: Not load data bitmap font yet");
            return 0;
        }
        int index = indexOfChar(c);
        if(index == -1)
            return 0;
        // Re-renders the glyph on every call without caching. It draws the buffer with a row
        // stride of w, matching the row-major order that renderGlyph writes.
        renderGlyph(index, glyphBuffer);
        int w = charWidths[index];
        Random2.drawRGB(graphics, glyphBuffer, 0, 0 + w, x, y, w, charHeight, true);
        return GameSettings.useCharAdvances ? charAdvances[index] : w;
    }

    private int drawGlyphPixels(Graphics graphics, char c, int x, int y)
    {
        if(!loaded)
        {
            if(GameSettings.logFontErrors)
                System.out.println("ERROR: Not load data bitmap font yet");
            return 0;
        }
        int index = indexOfChar(c);
        if(index == -1)
            return 0;
        int w = charWidths[index];
        int len = charHeight * w;
        // Saves the caller's color so it can be restored after plotting. Shadow pixels switch to
        // the shadow color and back around each point.
        int currColor = graphics.getColor();
        graphics.setColor(color);
        int startX = x;
        for(int i = 0; i < len; i++)
        {
            int row = i >> rowShift;
            int shift = (i & rowMask) << bitShift;
            int pixel = (bitmapData[row + rowOffsets[index]] >> shift & bitMask) - 1;
            if(pixel == 0)
                graphics.drawLine(x, y, x, y);
            else
            if(hasShadow && pixel > 0)
            {
                graphics.setColor(shadowColor);
                graphics.drawLine(x, y, x, y);
                graphics.setColor(color);
            }
            x++;
            // After w pixels the walk moves down one row and back to the starting x, following the
            // row-major bit layout.
            if(x - startX >= w)
            {
                y++;
                x = startX;
            }
        }

        graphics.setColor(currColor);
        return GameSettings.useCharAdvances ? charAdvances[index] : w;
    }

    /**
     * Uses the same rules drawChar uses for its return value, so text widths can be summed before
     * drawing. Spaces use spaceWidth or defaultSpaceWidth depending on useCharAdvances; line
     * breaks and chars outside charSet count 0.
     */
    public int getCharAdvance(char c)
    {
        if(c == ' ')
            return GameSettings.useCharAdvances ? spaceWidth : defaultSpaceWidth;
        if(c == Sprite.LINE_BREAK)
            return 0;
        int index = indexOfChar(c);
        if(index == -1)
            return 0;
        else
            return GameSettings.useCharAdvances ? charAdvances[index] : charWidths[index];
    }

    /**
     * Spaces and line breaks return their advance without drawing. Otherwise the cache path wins
     * when it is enabled, sized and given a non-negative fontKey, then the per-pixel path, then
     * the buffer path.
     */
    public int drawChar(Graphics graphics, char c, int x, int y)
    {
        if(c == ' ')
            return GameSettings.useCharAdvances ? spaceWidth : defaultSpaceWidth;
        if(c == Sprite.LINE_BREAK)
            return 0;
        if(GameSettings.useGlyphCache && glyphCacheSize > 0 && fontKey >= 0)
            return drawCachedChar(graphics, c, x, y);
        if(GameSettings.useGlyphPixels)
            return drawGlyphPixels(graphics, c, x, y);
        else
            return drawGlyph(graphics, c, x, y);
    }

    public void setColor(int color)
    {
        // Forces alpha to 0xff, so foreground pixels come out opaque whatever value the caller
        // passes.
        this.color = 0xff000000 | color;
    }

    public void setShadowColor(int color)
    {
        // Turns shadows on for every later draw of this font. No method here turns them off,
        // though hasShadow is public.
        hasShadow = true;
        shadowColor = 0xff000000 | color;
    }

    /**
     * A negative key makes drawChar bypass the cache for this font.
     */
    public void setFontKey(int key)
    {
        fontKey = key;
    }

    public byte spaceWidth;
    public int charHeight;
    private String charSet;
    private byte charWidths[];
    private int rowOffsets[];
    private byte bitmapData[];
    public int defaultSpaceWidth;
    public boolean hasShadow;
    public int shadowColor;
    public int color;
    private int rowShift;
    private int rowMask;
    private int bitMask;
    private int bitShift;
    private int glyphBuffer[];
    private int fontKey;
    private byte charAdvances[];
    /**
     * Slot keys, chars, images, size and cursor are static and shared by all instances. A
     * glyphCacheSize of 0 keeps the cache path off.
     */
    public static int glyphKeys[];
    public static String glyphChars;
    public static BackBuffer glyphImages[];
    public static int glyphCacheSize = 0;
    public static int glyphCursor;
    private static int instanceCount = 0;
    private boolean loaded;
    public int id;
}

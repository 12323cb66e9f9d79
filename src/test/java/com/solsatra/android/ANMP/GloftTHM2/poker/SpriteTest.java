/*
 * Loads one sprite from an in-memory pack and checks where its frames land on a 16x16 image, how a
 * palette recolours them and how text wraps. setUp opens the pack, reads entry 0 into the sprite
 * and closes the pack before anything is drawn.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

    private Sprite sprite;
    private GameImage target;

    @Before
    public void setUp() {
        TestFiles.install();
        TestFiles.put("/7/0", TestFiles.sprite());
        GameUtils.openPack("/7");
        sprite = new Sprite();
        sprite.loadSprite(GameUtils.readPackBytes(0), 0);
        GameUtils.closePack();
        target = GameImage.createEmpty(16, 16);
    }

    @Test
    public void frameIsDrawnAtItsPlaceAndSize() {
        sprite.paintFrame(target.beginDrawing(), 0, 8, 8, 0);

        // Frame 0 is the red 4x4 module centred on (8, 8).
        assertEquals(TestFiles.RED, target.bitmap.getPixel(6, 6));
        // A 4-wide frame centred on 8 covers 6 to 9 on each axis. Pixels 5 and 10 keep the empty
        // image's opaque black.
        assertEquals(TestFiles.RED, target.bitmap.getPixel(9, 9));
        assertEquals(0xFF000000, target.bitmap.getPixel(5, 6));
        assertEquals(0xFF000000, target.bitmap.getPixel(10, 9));
        assertEquals(4, sprite.getFrameWidth(0));
        assertEquals(8, sprite.getFrameWidth(1));
    }

    @Test
    public void paletteRecoloursOnlyItsColours() {
        sprite.setPalette(1);
        sprite.paintFrame(target.beginDrawing(), 1, 0, 0, 0);

        assertEquals(TestFiles.BLUE, target.bitmap.getPixel(1, 1));
        assertEquals(TestFiles.GREEN, target.bitmap.getPixel(5, 1));
    }

    @Test
    public void textWrapsAtSpacesWithinTheWidth() {
        // 'A' and 'B' advance 5 (4 wide + spacing 1), a space 3: "AB AB" is 23 wide.
        short[] lines = sprite.wrapText("AB AB", 12, 100);

        // The first entry is the line count, then start and end pairs: 0..2 and 3..5, so the space
        // at index 2 is dropped. The widest line, AB, is 5 + 5 = 10.
        assertArrayEquals(new short[] { 2, 0, 2, 3, 5 }, lines);
        assertEquals(10, Sprite.lastTextWidth);
        assertEquals(9, Sprite.measuredHeight);
    }
}

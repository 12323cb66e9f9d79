/*
 * Exercises GameUtils directly, without the frame thread. It reads typed entries from the pack
 * that is open and strings from the text set loaded last. It checks the per-frame key states in
 * keyHoldFrames and the rewriting of a key by a subclass. It also checks that one frame from
 * runFrame is presented by paint, and that a saved record is replaced when saved again under the
 * same name. Keys, the pack, the scale and contextPath are static, so setUp and tearDown reset
 * them around each test.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameUtilsTest {

    /** A game that fills the screen with one colour each frame. */
    static class Screen extends GameUtils {
        int frames;

        Screen() {
            super(null, null);
        }

        @Override
        public void runStateUpdate() {
            frames++;
            // Fills the whole screen with red each frame, so any pixel, including the corner
            // checked below, must come out as opaque red 0xFFFF0000.
            GameUtils.setColor(0xFF0000);
            GameUtils.fillRect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        }
    }

    /** Rewrites Back (4) to the soft key -7 and ignores releases, as GameState does. */
    static class BackScreen extends Screen {
        @Override
        protected void onKeyPressed(int keyCode) {
            // Back arrives as 4 and is passed on as -7, so the test's mapping of -7 to slot 19 is
            // what catches it.
            super.onKeyPressed(keyCode == 4 ? -7 : keyCode);
        }

        /**
         * Releases are dropped here, so the release of slot 19 seen in the test comes through the
         * physical key alone.
         */
        @Override
        protected void onKeyReleased(int keyCode) {
        }
    }

    @Before
    public void setUp() {
        TestFiles.install();
        GameUtils.clearKeyMap();
        GameUtils.clearKeyStates();
    }

    @After
    public void tearDown() {
        GameUtils.closePack();
        GameCanvas.setScale(1f, 1f);
        GameContext.contextPath = "";
    }

    @Test
    public void entriesAreReadFromTheOpenPack() {
        TestFiles.put("/2/0", new byte[] { 7, 8, 9 });
        // A tag of 2, a count of 3, then three 16-bit values; the 0xFFFF written for -1 comes back
        // as the short -1.
        TestFiles.put("/2/5", new TestFiles.Out().u8(2).i32(3).u16(32).u16(-1).u16(300).get());
        // A tag of 6 and 2 rows, each given as a length and then its ints: the row of 1 is {-5}
        // and the row of 2 is {10, 20}.
        TestFiles.put("/15/0", new TestFiles.Out().u8(6).i32(2).i32(1).i32(-5).i32(2).i32(10).i32(20).get());

        GameUtils.openPack("/2");
        assertArrayEquals(new byte[] { 7, 8, 9 }, GameUtils.readPackBytes(0));
        assertArrayEquals(new short[] { 32, -1, 300 }, (short[]) GameUtils.readPackObject(5));
        GameUtils.closePack();
        GameUtils.openPack("/15");
        int[][] table = (int[][]) GameUtils.readPackObject(0);
        assertArrayEquals(new int[] { -5 }, table[0]);
        assertArrayEquals(new int[] { 10, 20 }, table[1]);
    }

    @Test
    public void stringsComeFromTheTextSetLoadedLast() {
        TestFiles.put("/EN/2", TestFiles.textSet("Fold", "Call\nnow"));
        TestFiles.put("/EN/5", TestFiles.textSet("Loading"));

        GameUtils.loadText("/EN", 2);
        assertEquals("Call\nnow", GameUtils.getString(1));
        // Loading set 5 replaces set 2, so index 0 now names "Loading" rather than "Fold".
        GameUtils.loadText("/EN", 5);
        assertEquals("Loading", GameUtils.getString(0));
    }

    @Test
    public void keyPressIsSeenForOneFrameThenHeldThenReleased() {
        Screen screen = new Screen();
        // DPAD_CENTER reaches slot 5 through this mapping of -5.
        GameUtils.mapKey(true, -5, 5);

        screen.dispatchKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        screen.pollInput();
        // A fresh press shows as -1 for exactly one poll, and getPressedKey reports it. After that
        // the count climbs 1, 2 while the key is held, and a release sets it to 0.
        assertEquals(-1, GameUtils.keyHoldFrames[5]);
        assertEquals(5, GameUtils.getPressedKey());
        screen.pollInput();
        assertEquals(1, GameUtils.keyHoldFrames[5]);
        assertEquals(0, GameUtils.getPressedKey());
        screen.pollInput();
        assertEquals(2, GameUtils.keyHoldFrames[5]);
        assertTrue(GameUtils.isKeyDown(5));

        screen.dispatchKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
        screen.pollInput();
        assertEquals(0, GameUtils.keyHoldFrames[5]);
        assertTrue(GameUtils.isKeyReleased(5));
    }

    @Test
    public void keyTheGameRewroteIsReleasedWithThePhysicalKey() {
        Screen screen = new BackScreen();
        GameUtils.mapKey(false, -7, 19);

        screen.dispatchKeyDown(KeyEvent.KEYCODE_BACK);
        screen.pollInput();
        assertEquals(-1, GameUtils.keyHoldFrames[19]);
        screen.dispatchKeyUp(KeyEvent.KEYCODE_BACK);
        screen.pollInput();
        assertEquals(0, GameUtils.keyHoldFrames[19]);
        assertTrue(GameUtils.isKeyReleased(19));
    }

    @Test
    public void frameTheGameDrewIsPresented() throws Exception {
        Screen screen = new Screen();
        // init comes before runFrame so that the frame has a surface to draw on.
        screen.init();

        screen.runFrame();

        GameImage view = GameImage.createEmpty(320, 240);
        // Paints the presented frame into a 320x240 image so that its last pixel, (319, 239), can
        // be checked.
        screen.paint(view.beginDrawing());
        assertEquals(1, screen.frames);
        assertEquals(0xFFFF0000, view.bitmap.getPixel(319, 239));
    }

    @Test
    public void recordIsSavedAndReadBackByName() {
        // No record exists before the first save, and the second save under the same name replaces
        // the first.
        assertNull(GameUtils.getBytes("poker101"));
        GameUtils.saveRecord("poker101", new byte[] { 1, 2, 3 });
        GameUtils.saveRecord("poker101", new byte[] { 4, 5, 6 });
        assertArrayEquals(new byte[] { 4, 5, 6 }, GameUtils.getBytes("poker101"));
    }
}

/*
 * Exercises the player view's static sound calls and its per-instance sprite animation under
 * Robolectric with native graphics. setUp installs the in-memory test files and shadows every
 * media source. tearDown puts back the static text and context-path settings so later tests start
 * from the same state.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerViewTest {

    @Before
    public void setUp() {
        TestFiles.install();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo takes a duration and a preparation delay, so each clip reports 1000 ms
                // and is prepared at once.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        PlayerView.loadTextPartly(28);
    }

    @After
    public void tearDown() {
        PlayerView.loadTextPartly(0);
        GameContext.contextPath = "";
    }

    @Test
    public void soundEntryIsStartedAndStopped() throws Exception {
        // The bytes only need to open as a media source for the shadowed player.
        TestFiles.put("/6/4", "RIFF....WAVE".getBytes("US-ASCII"));
        PlayerView.addEntry("/6", 4);

        PlayerView.play(0, 4, 1, 100, 0);
        assertEquals(3, PlayerView.getState(0));
        PlayerView.releaseResource(4);
        assertEquals(0, PlayerView.getState(0));
    }

    @Test
    public void animPlaysItsLoopsThenFinishes() {
        Sprite sprite = new Sprite();
        sprite.loadSprite(TestFiles.sprite(), 0);
        PlayerView view = new PlayerView();
        view.setSprite(sprite);

        view.setAnim(0, 2);
        view.update();
        assertEquals(1, view.getAnimFrame());
        view.update();
        view.update();
        assertFalse(view.isFinished());
        // The fourth update ends the last pass. The view reports finished and holds frame 1
        // instead of wrapping back.
        view.update();
        assertTrue(view.isFinished());
        assertEquals(1, view.getAnimFrame());
    }
}

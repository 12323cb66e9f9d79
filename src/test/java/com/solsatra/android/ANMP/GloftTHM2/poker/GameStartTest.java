/*
 * Launches the game through GameDriver and checks that the activity is Start. It waits until
 * GameUtils.currentState leaves 0, runs the game for half a second, and then expects a non-black
 * pixel at the centre (160,120) of the natively drawn window.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {

    @Test
    public void theLauncherAt320WideStartsTheGameWhichLeavesInitAndDrawsAFrame() throws Exception {
        GameDriver driver = GameDriver.launch();
        assertTrue(driver.activity instanceof Start);
        assertTrue(driver.waitFor(() -> GameUtils.currentState != 0, 5000));
        driver.run(500);
        Bitmap screen = driver.screen();
        assertNotEquals(Color.BLACK, screen.getPixel(160, 120));
    }
}

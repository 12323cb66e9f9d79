package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A hand at the table, reached the way a player does: title, main menu, quick game (jobs 29-31 of
 * jobs.md). Keys: '8' (Android 15) moves down a menu row, centre (23) is fire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableJobsTest {

    private GameDriver driver;

    /** From the launcher through the title and the main menu into the quick game's loading screen. */
    private void startQuickGame() throws Exception {
        driver = GameDriver.toMainMenu();
        driver.key(15);
        driver.key(23);
        assertTrue(driver.waitFor(() -> GameState.menuState == 7, 3000));
        driver.key(23);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 13, 3000));
    }

    @Test
    public void theLoadingScreenShowsATipAndAKeyOpensTheTable() throws Exception {
        startQuickGame();
        // Text set 2 holds the tips at 158..167 and 119..153 (tools/text-EN.tsv).
        String tip = GameState.dialogLine1;
        boolean isTip = false;
        for (String line : Files.readAllLines(Paths.get("tools/text-EN.tsv"))) {
            String[] f = line.split("\t", 3);
            int id = f[0].equals("2") && f[2].equals(tip) ? Integer.parseInt(f[1]) : -1;
            isTip |= id >= 158 && id < 168 || id >= 119 && id < 154;
        }
        assertTrue(tip, isTip);
        assertEquals("Tip", GameState.dialogLine2);
        assertTrue(driver.waitFor(() -> GameState.hudOffset >= 24, 10000));
        assertEquals(13, GameUtils.currentState);
        driver.key(23);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 16, 2000));
        assertTrue(GameState.player.getPlayerCount() > 1);
    }

    @Test
    public void theOpponentsAreIntroducedAndFireSkipsToTheDeal() throws Exception {
        startQuickGame();
        assertTrue(driver.waitFor(() -> GameState.hudOffset >= 24, 10000));
        driver.key(23);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 16 && GameState.infoShown, 2000));
        // Message 1 (string 9 over the table), then one page per opponent.
        assertTrue(driver.waitFor(() -> GameState.bannerPhase == 5, 6000));
        assertEquals(0, GameState.gamePhase);
        for (int i = 0; i < 40 && GameState.infoShown; i++) {
            driver.key(23);
        }
        assertTrue(driver.waitFor(() -> !GameState.infoShown && GameState.gamePhase >= 2, 3000));
        // The deal: the hand has started and both blinds are in the pot.
        assertTrue(driver.waitFor(() -> GameState.player.getRound() >= 1, 5000));
        int blinds = GameState.player.getSmallBlind() + GameState.player.getBigBlind();
        assertTrue(driver.waitFor(() -> GameState.player.getPot() == blinds, 3000));
    }
}

package com.solsatra.android.ANMP.GloftTHM2.poker;

import static com.solsatra.android.ANMP.GloftTHM2.poker.GameDriver.toMainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Menu pages reached from the main menu the way a player does: '8' (key 15) moves down, fire (23) opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesJobsTest {

    static final int DOWN = 15;
    static final int FIRE = 23;
    static final int BACK = 4;

    /** Moves the root menu's cursor down to row and opens it. */
    static void open(GameDriver driver, int row) throws Exception {
        for (int i = 0; i < row; i++) {
            driver.key(DOWN);
        }
        driver.key(FIRE);
    }

    @Test
    public void handRankingsOpenFromTheMainMenuAndBackReturns() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 6);
        assertTrue(driver.waitFor(() -> GameState.menuState == 27, 2000));
        driver.key(BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 0, 2000));
    }

    @Test
    public void rulesPageOpensFromTheMainMenu() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 7);
        assertTrue(driver.waitFor(() -> GameState.menuState == 37, 2000));
    }

    @Test
    public void glossaryFromTheSchoolPagesWithWrapAround() throws Exception {
        GameDriver driver = toMainMenu();
        open(driver, 3);
        assertTrue(driver.waitFor(() -> GameState.menuState == 52, 2000));
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 44, 10000));
        assertEquals(1, GameState.helpPage);
        driver.key(21);
        assertTrue(driver.waitFor(() -> GameState.helpPage == 55, 1000));
        driver.key(22);
        assertTrue(driver.waitFor(() -> GameState.helpPage == 1, 1000));
    }

    @Test
    public void statisticsPercentagesFollowTheCountedHands() throws Exception {
        toMainMenu();
        synchronized (GameUtils.frameLock) {
            GameState.stats[0] = 20;
            GameState.stats[8] = 10;
            GameState.stats[9] = 4;
            GameState.stats[10] = 3;
            GameState.stats[11] = 1;
            GameState.stats[12] = 1;
            GameState.stats[13] = 1;
            GameState.computeStatPercents();
            assertEquals(40, GameState.cardGap);
            assertEquals(15, GameState.bonusCount2);
            // 33 + 33 + 33: the shortfall goes to the last share
            assertEquals(34, GameState.lastTick);
        }
    }
}

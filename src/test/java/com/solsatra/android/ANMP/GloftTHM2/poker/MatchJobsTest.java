package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A match at the table beyond one hand, reached the way a player does (main menu, quick game): the
 * pause menu, leaving the app and coming back, the end of the match (jobs 43, 3, 4 and 42 of jobs.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchJobsTest {

    private static final int FIRE = 23;

    /** Main menu, quick game, its loading screen, then the table past the introductions. */
    static GameDriver toTable() throws Exception {
        return toTable(false);
    }

    /** The same, at a cash table when cash is set (the quick game's game type row). */
    static GameDriver toTable(boolean cash) throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        driver.key(15);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 57, 3000));
        if (cash) {
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(1, GameState.playerState[5]);
        }
        driver.key(FIRE);
        driver.throughLoadingToTable();
        assertTrue(driver.waitFor(() -> GameState.gamePhase >= 1, 3000));
        return driver;
    }

    private static boolean paused() {
        return GameState.inGameplay && GameState.menuState == 24;
    }

    @Test
    public void thePauseMenuOpensFromItsKeysResumesAndQuitsToTheMainMenuOnConfirm() throws Exception {
        GameDriver driver = toTable();
        driver.key(KeyEvent.KEYCODE_SOFT_LEFT);
        assertTrue(driver.waitFor(MatchJobsTest::paused, 1000));
        // Resume, the first row
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> !GameState.inGameplay, 1000));
        // Menu pauses and Menu resumes
        driver.key(KeyEvent.KEYCODE_MENU);
        assertTrue(driver.waitFor(MatchJobsTest::paused, 1000));
        driver.key(KeyEvent.KEYCODE_MENU);
        assertTrue(driver.waitFor(() -> !GameState.inGameplay, 1000));
        // Back pauses; Back in the pause menu asks whether to quit to the main menu
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.waitFor(MatchJobsTest::paused, 1000));
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 48, 1000));
        assertEquals(16, GameUtils.currentState);
        driver.key(KeyEvent.KEYCODE_2);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState != 16 && !GameState.inGameplay, 2000));
        // the menus load and open on the main menu, not the quick game's page
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 15000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 0, 3000));
    }

    @Test
    public void yesToTheFullLessonInThePauseMenuOpensTheSchoolMenu() throws Exception {
        GameDriver driver = toTable();
        driver.key(KeyEvent.KEYCODE_MENU);
        assertTrue(driver.waitFor(MatchJobsTest::paused, 1000));
        // the third row, Full lesson; its prompt's Yes
        driver.key(15);
        driver.key(15);
        driver.key(FIRE);
        assertEquals(89, GameState.menuState);
        driver.key(15);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 52, 15000));
        driver.key(15);
        assertEquals("the school menu answers its keys", 1, GameState.cursorIndex3);
    }

    @Test
    public void theSoleSurvivorWinsTheMatchWhoseResultLeadsBackToTheMenus() throws Exception {
        GameDriver driver = toTable();
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 8
                && GameState.player.getCurrentPlayer() == GameState.bag, 30000));
        synchronized (GameUtils.frameLock) {
            GameDriver.takeTheOpponentsChips();
            // the table announces your place (settleHand), first
            assertTrue(GameState.messageLog, GameState.messageLog.startsWith(GameState.bag.getName()));
        }
        // the result screen's first page (You win!) stays until fire
        assertTrue(driver.waitFor(() -> GameState.mapType == 1 && GameState.hintText != null, 3000));
        driver.run(2500);
        assertEquals(16, GameUtils.currentState);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 10000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9, 3000));
    }

    @Test
    public void theTournamentsLastTwoPlayOnAtTheSameTableHeadsUp() throws Exception {
        GameDriver driver = toTable();
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 8
                && GameState.player.getCurrentPlayer() == GameState.bag, 30000));
        HoldemPlayer last = null;
        synchronized (GameUtils.frameLock) {
            for (HoldemPlayer p : GameState.player.seats) {
                if (p != null && p != GameState.bag) {
                    // one of the table's own players stays (not a character, types 5 to 8)
                    if (last == null && (p.getPlayerType() < 5 || p.getPlayerType() > 8)) {
                        last = p;
                    } else {
                        p.setChips(0);
                    }
                }
            }
            GameState.prepareHand(true, false);
            assertEquals(16, GameState.gamePhase);
        }
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 13 && GameState.hudOffset >= 24, 15000));
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 16 && GameState.gamePhase >= 2, 3000));
        // the same two, the opponent moved to seat 1 in the heads-up view
        assertTrue(GameState.player.spectating);
        assertEquals(2, GameState.player.getPlayerCount());
        assertTrue(GameState.player.seats[1] == last);
        assertTrue(GameState.player.seats[0] == GameState.bag);
    }

    /** The pixels of a control's normal blue in the rectangle. */
    private static int buttonPixels(Bitmap screen, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int c = screen.getPixel(x, y);
                n += (c & 0xFF) > 130 && (c >> 16 & 0xFF) < 80 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void theHeadsUpTableDrawsItsCallButtonAndATouchOnItChecksOrCalls() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        PagesJobsTest.open(driver, 2);
        assertTrue(driver.waitFor(() -> GameState.menuState == 46, 2000));
        driver.key(FIRE);
        driver.throughLoadingToTable();
        assertTrue(GameState.player.spectating);
        assertTrue(driver.waitFor(TableJobsTest::yourTurn, 30000));
        // the Call (or Check) button is drawn, in its normal colour, where a touch takes it
        assertTrue(driver.waitFor(() -> buttonPixels(driver.screen(), 172, 205, 218, 230) > 300, 2000));
        driver.touch(195, 217);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        assertTrue(GameState.bag.getAction() == 2 || GameState.bag.getAction() == 3);
    }

    /** Your chips are gone after the first deal, which brings the rebuy prompt (phase 15); yes is taken. */
    static void bustAndSayYes(GameDriver driver) throws Exception {
        assertTrue(driver.waitFor(() -> GameState.gamePhase >= 7, 30000));
        synchronized (GameUtils.frameLock) {
            GameState.bag.setChips(0);
            GameState.prepareHand(true, false);
            assertEquals(15, GameState.gamePhase);
        }
        driver.key(KeyEvent.KEYCODE_2);
        assertTrue(GameState.confirmYes);
        driver.key(FIRE);
    }

    @Test
    public void bustedAtACashTableYesRebuysAHundredBuyInsAndPlayGoesOn() throws Exception {
        GameDriver driver = toTable(true);
        bustAndSayYes(driver);
        assertTrue(driver.waitFor(() -> GameState.gamePhase != 15, 1000));
        assertEquals(GameState.player.getSmallBlind() * 100, GameState.bag.getChips() + GameState.bag.getRoundCommitted());
    }

    @Test
    public void leavingTheAppAtTheTableAndComingBackOpensThePauseMenu() throws Exception {
        GameDriver driver = toTable();
        // At your turn: during loading (phase 1) and while the table is blocked (its animations) an
        // interruption opens no pause menu.
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 8 && GameState.actionState == 0
                && GameState.player.getCurrentPlayer() == GameState.bag && !GameState.blocked, 30000));
        driver.leaveAndReturn();
        assertTrue(driver.waitFor(MatchJobsTest::paused, 1000));
        assertEquals(0, GameState.cardOrderIndex);
    }
}

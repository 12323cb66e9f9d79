package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Heads-up series and career: the menu path and the rules the map rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareerJobsTest {

    @Test
    public void headsUpSeriesStartsWithFiveOpponentsInARandomOrder() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        PagesJobsTest.open(driver, 2);
        assertTrue(driver.waitFor(() -> GameState.menuState == 46, 2000));
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState >= 12 && GameUtils.currentState <= 16, 2000));
        synchronized (GameUtils.frameLock) {
            assertEquals(2, GameState.playerState[4]);
            assertEquals(0, GameState.coins);
            int[] order = GameState.dealtCards.clone();
            int[] all = new int[5];
            for (int i = 0; i < 5; i++) {
                all[i] = HoldemPlayer.seatCycleB[i];
            }
            Arrays.sort(order);
            Arrays.sort(all);
            assertTrue(Arrays.equals(all, order));
        }
        // the table loads (its backdrop and floor from "/13") and a key opens it
        assertTrue(driver.waitFor(() -> GameState.hudOffset >= 24, 15000));
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 16, 3000));
    }

    @Test
    public void aWonHeadsUpMatchMovesTheSeriesOnToItsNextOpponentThroughTheMap() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        PagesJobsTest.open(driver, 2);
        assertTrue(driver.waitFor(() -> GameState.menuState == 46, 2000));
        driver.key(PagesJobsTest.FIRE);
        driver.throughLoadingToTable();
        // the match is won (resolveRound's scrollX) and the game goes back to the menus
        synchronized (GameUtils.frameLock) {
            assertEquals(2, GameState.slotCount);
            GameState.scrollX = 1;
            GameState.setGameState(8);
        }
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 15000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9, 3000));
        assertEquals(1, GameState.coins);
        // the map opens on the series' place, walks on to the next opponent's place (of the map's
        // nine) and his table loads from it
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 4 && GameState.groupIndex == 1, 1000));
        assertEquals(9, GameState.maxStages);
        assertTrue(driver.waitFor(() -> GameState.groupIndex == 2, 1000));
        assertEquals(9, GameUtils.currentState);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 13 && GameState.hudOffset >= 24, 15000));
    }

    /** Career: a new profile "ABC" and its avatar, then the profile's career menu. */
    static GameDriver toCareerMenu() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        driver.touch(15, 140);
        driver.touch(44, 140);
        driver.touch(73, 140);
        driver.touch(219, 222);
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 100, 2000));
        return driver;
    }

    /** Career: Play career from the new profile's career menu, then Map; the map opens on its first open place. */
    static GameDriver toCareerMap() throws Exception {
        GameDriver driver = toCareerMenu();
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.playerState[4] == 1, 2000));
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 4, 2000));
        return driver;
    }

    @Test
    public void theCareerMenusStatisticsShowTheHandsPageAndBackLeavesIt() throws Exception {
        GameDriver driver = toCareerMenu();
        synchronized (GameUtils.frameLock) {
            // a best hand, kept as the table keeps it at a showdown
            GameState.recordBestHand(9, new int[] {12, 11, 10, 9, 8}, new int[] {2, 2, 2, 2, 2});
            GameState.scrollX = 0;
            GameState.lastCardBits = 0;
            GameState.saveResultStats();
        }
        PagesJobsTest.open(driver, 2);
        assertTrue(driver.waitFor(() -> GameState.menuState == 40, 2000));
        // the three kept hands' labels and cards, the second label at y 94
        assertTrue("the hands page", driver.waitFor(() -> PagesJobsTest.bright(driver.screen(), 120, 94, 200, 104) > 10, 5000));
        assertTrue("the best hand's five cards", PagesJobsTest.bright(driver.screen(), 95, 48, 225, 86) > 2000);
        driver.key(PagesJobsTest.BACK);
        assertTrue(driver.waitFor(() -> GameState.menuState == 100, 2000));
    }

    @Test
    public void theCareerMapOpensOnItsFirstPlaceWhoseTournamentStartsATable() throws Exception {
        GameDriver driver = toCareerMap();
        driver.run(300);
        synchronized (GameUtils.frameLock) {
            assertEquals(2, GameState.cursorCount);
            assertEquals(1, GameState.groupIndex);
            assertEquals(0, GameState.keyRepeatCount);
        }
        // fire opens the place's list (tournament, cash game), fire again takes the tournament
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.keyRepeatCount == 4, 1000));
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState >= 12 && GameUtils.currentState <= 13, 2000));
        assertEquals(0, GameState.playerState[0]);
        assertEquals(0, GameState.playerState[5]);
    }

    /** The map's first place: its loading screen, then through the introductions to the table. */
    static GameDriver toCareerTable() throws Exception {
        GameDriver driver = toCareerMap();
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        driver.throughLoadingToTable();
        return driver;
    }

    @Test
    public void aCareerTableSavedBeforeARestartIsResumedFromItsPlaceOnTheMap() throws Exception {
        GameDriver driver = toCareerTable();
        assertTrue(driver.waitFor(() -> GameState.gamePhase >= 2, 3000));
        int[] stacks = new int[9];
        synchronized (GameUtils.frameLock) {
            // the table as the career's auto-save writes it: the blind level and each seat's stack
            GameState.player.blindLevel = 2;
            for (int i = 0; i < 9; i++) {
                HoldemPlayer p = GameState.player.seats[i];
                if (p != null) {
                    p.reservedCount = 1000 + 10 * i;
                    stacks[i] = p.reservedCount;
                }
            }
            GameState.saveGameState(true);
        }
        // the app starts again; the profile's Play career, then the map's place of the saved run
        driver = GameDriver.toMainMenu();
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 100, 2000));
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 4, 2000));
        assertEquals("ABC", GameState.getSlotName(0));
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 13 && GameState.hudOffset >= 24, 15000));
        synchronized (GameUtils.frameLock) {
            assertEquals(PokerTable.blindSchedule[4], GameState.player.getSmallBlind());
            for (int i = 0; i < 9; i++) {
                HoldemPlayer p = GameState.player.seats[i];
                assertEquals(stacks[i], p == null ? 0 : p.getChips());
            }
        }
        // a key opens the resumed table, which has no introductions and deals its hand: blinds in
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 16 && GameState.gamePhase >= 2
                && GameState.player.getPot() >= GameState.player.getSmallBlind() + GameState.player.getBigBlind(), 5000));
    }

    @Test
    public void atACareerTableYourTurnOpensAndLeftChecksOrCalls() throws Exception {
        GameDriver driver = toCareerTable();
        // a career's first turn passes the top-up phase (18), which opens it
        assertTrue(driver.waitFor(() -> GameState.chipsChecked && TableJobsTest.yourTurn(), 30000));
        driver.key(21);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        assertTrue("check or call", GameState.bag.getAction() == 2 || GameState.bag.getAction() == 3);
    }

    /**
     * At your turn the opponents' chips are gone, as when the pot has gone to the winner; then the
     * result's pages, and the menus with the results over them (updateDealerTurn).
     */
    static void winTheTable(GameDriver driver) throws Exception {
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 8
                && GameState.player.getCurrentPlayer() == GameState.bag, 30000));
        synchronized (GameUtils.frameLock) {
            GameDriver.takeTheOpponentsChips();
        }
        for (int i = 0; i < 4 && GameUtils.currentState == 16; i++) {
            driver.run(1500);
            driver.key(PagesJobsTest.FIRE);
        }
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 50, 15000));
    }

    @Test
    public void aWonStagePaysItsPrizeIntoTheBankrollAndOpensTheNextPlace() throws Exception {
        GameDriver driver = toCareerTable();
        int bankroll = GameState.getSlotValue(1);
        assertEquals(1, GameState.countActiveSlots());
        // the results: the match's hands, then its statistics, each until fire; they pay the
        // stage's first prize into the bankroll and open the next place
        winTheTable(driver);
        driver.run(1000);
        assertEquals(0, GameState.sceneRow);
        assertTrue("the best hand's label", PagesJobsTest.bright(driver.screen(), 110, 100, 210, 116) > 30);
        driver.key(PagesJobsTest.FIRE);
        driver.run(300);
        assertEquals(1, GameState.sceneRow);
        assertTrue("the statistics' labels", PagesJobsTest.bright(driver.screen(), 5, 140, 50, 190) > 30);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState != 50, 3000));
        assertEquals(bankroll + GameState.altLevelTable[0][7], GameState.getSlotValue(1));
        assertEquals(2, GameState.countActiveSlots());
    }

    @Test
    public void aWonLastStageEndsTheCareerOnItsPage() throws Exception {
        GameDriver driver = toCareerMap();
        synchronized (GameUtils.frameLock) {
            // every stage's place open, the last stage's fee in the bankroll, the profile saved
            GameState.cardBits[0][0] |= 0x3f;
            GameState.cardBits[0][1] = GameState.altLevelTable[5][5];
            GameState.saveSlot(true);
        }
        // the map again from the profile, then right to the last place and its tournament
        driver.key(KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < 4 && GameState.menuState != 4; i++) {
            driver.key(PagesJobsTest.FIRE);
            driver.run(300);
        }
        for (int i = 0; i < 5; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(driver.waitFor(() -> GameState.groupIndex == 6, 1000));
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        driver.throughLoadingToTable();
        assertEquals(GameState.altLevelTable.length - 1, GameState.playerState[6]);
        assertEquals(0, GameState.getSlotValue(1));
        winTheTable(driver);
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.FIRE);
        // the career's end page (menu 86) with the first prize, 20000000, in the bankroll
        assertTrue(driver.waitFor(() -> GameState.menuState == 47, 3000));
        assertEquals(86, GameState.cardOrder[GameState.cardOrderIndex]);
        assertEquals(20000000, GameState.getSlotValue(1));
        assertTrue((GameState.unlockMask & 1 << GameState.unlockTable.length - 1) != 0);
    }

    /** Holds an Android key down for ms, then lets it go. */
    private static void hold(GameDriver driver, int keyCode, int ms) throws Exception {
        driver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        driver.run(ms);
        driver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        driver.run(120);
    }

    /** The map's first place, its cash table opened and 3000 in the bankroll: the table's buy-in (menuState 42). */
    static GameDriver toCareerCashBuyIn() throws Exception {
        GameDriver driver = toCareerMap();
        synchronized (GameUtils.frameLock) {
            // cash table 0 opened, 3000 in the bankroll: its buy-in runs 400 to 2000 by 20
            GameState.cardBits[0][0] |= 1 << 8;
            GameState.cardBits[0][1] = 3000;
        }
        driver.key(PagesJobsTest.FIRE);
        driver.key(PagesJobsTest.DOWN);
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 42, 1000));
        return driver;
    }

    @Test
    public void theBuyInStaysWithinItsBoundsAndItsStepGrowsWhileHeld() throws Exception {
        GameDriver driver = toCareerCashBuyIn();
        assertEquals(400, GameState.carryOver);
        // a step every 4 frames: 4 s (at most 121 frames) of steps of 20 would give at most 600
        // more; the step doubling while held reaches the maximum, and back to the minimum
        hold(driver, KeyEvent.KEYCODE_6, 4000);
        assertEquals(2000, GameState.carryOver);
        hold(driver, KeyEvent.KEYCODE_4, 4000);
        assertEquals(400, GameState.carryOver);
    }

    @Test
    public void bustedAtACareerCashTableYesBuysInAgainFromTheBankroll() throws Exception {
        GameDriver driver = toCareerCashBuyIn();
        driver.key(PagesJobsTest.FIRE);
        driver.throughLoadingToTable();
        MatchJobsTest.bustAndSayYes(driver);
        assertTrue(driver.waitFor(() -> GameState.cardOrder[GameState.cardOrderIndex] == 82, 1000));
        // the buy-in's least, 400, comes out of the bankroll (3000 less the first 400) and play goes on
        driver.key(PagesJobsTest.FIRE);
        assertTrue(driver.waitFor(() -> GameState.gamePhase != 15 && !GameState.inGameplay, 3000));
        assertEquals(2200, GameState.getSlotValue(1));
        assertEquals(400, GameState.bag.getChips() + GameState.bag.getRoundCommitted());
    }

    @Test
    public void aStageFeeAboveTheBankrollIsRefusedAndOneWithinItIsCharged() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        synchronized (GameUtils.frameLock) {
            GameState.currentLevel = 0;
            // the record of the profile picked before the map (987 bytes, zeroed when new)
            if (GameState.byteRecords[0] == null) {
                GameState.byteRecords[0] = new byte[987];
            }
            GameState.cardBits[0][1] = 500;
            // map node 2 (stage 1: fee 1000)
            GameState.groupIndex = 2;
            GameState.columnIndex = 0;
            GameState.handleStageSelect();
            assertEquals(9, GameUtils.currentState);
            assertEquals(500, GameState.getSlotValue(1));
            assertTrue(GameState.messageLog.contains(GameUtils.getString(305)));

            GameState.cardBits[0][1] = 5000;
            GameState.handleStageSelect();
            assertEquals(12, GameUtils.currentState);
            assertEquals(4000, GameState.getSlotValue(1));
            assertEquals(1000, GameState.carryOver);
        }
    }

    @Test
    public void aWonStageOpensTheNextMapNodeAndTheBitsAreKept() throws Exception {
        GameDriver.toMainMenu();
        synchronized (GameUtils.frameLock) {
            GameState.currentLevel = 0;
            GameState.playerState[4] = 1;
            GameState.cardBits[0][0] = 1;
            assertEquals(1, GameState.countActiveSlots());
            // first place of stage 0, as resolveRound sets it on a win
            GameState.lastCardBits = GameState.altLevelTable[0][8];
            GameState.scrollX = 0;
            GameState.saveResultStats();
            assertTrue(GameState.hasPendingBet());
            assertEquals(2, GameState.countActiveSlots());
            assertEquals(1, GameState.countPaylines(0) - 1);
            // the same result again opens nothing new
            GameState.saveResultStats();
            assertFalse(GameState.hasPendingBet());
        }
    }
}

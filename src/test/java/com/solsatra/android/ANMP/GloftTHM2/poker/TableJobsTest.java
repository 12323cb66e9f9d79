package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A hand at the table, reached the way a player does: title, main menu, quick game (jobs 12, 24,
 * 29-40 and 45 of jobs.md). Keys: '8' (Android 15) moves down a menu row, centre (23) is fire, the
 * pad's left/right/up/down (21/22/19/20) are check-call, bet-raise, all-in and fold at your turn,
 * '5' (12) peeks at your cards and the right soft key (2) cancels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableJobsTest {

    private static final int FIRE = 23;
    private static final int LEFT = 21;
    private static final int RIGHT = 22;
    private static final int UP = 19;
    private static final int DOWN = 20;

    private GameDriver driver;

    /** From the launcher through the title and the main menu into the quick game's loading screen. */
    private void startQuickGame() throws Exception {
        driver = GameDriver.toMainMenu();
        driver.key(15);
        driver.key(23);
        assertTrue(driver.waitFor(() -> GameState.menuState == 57, 3000));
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
    /** From the quick game's loading screen past the introductions to the first deal. */
    private void toTable() throws Exception {
        driver.throughLoadingToTable();
        assertTrue(driver.waitFor(() -> !GameState.infoShown, 3000));
    }

    private static boolean opponentDeciding(PokerTable t) {
        return GameState.gamePhase == 9 && t.getCurrentPlayer() != GameState.bag;
    }

    static boolean yourTurn() {
        return GameState.gamePhase == 8 && GameState.actionState == 0
                && GameState.player.getCurrentPlayer() == GameState.bag && GameState.bettingRound == -1;
    }

    /** Plays on (checking or calling) until it is your turn. */
    private void toYourTurn() throws Exception {
        startQuickGame();
        toTable();
        assertTrue(driver.waitFor(TableJobsTest::yourTurn, 30000));
    }

    private static int chipsAtTheTable() {
        PokerTable t = GameState.player;
        int sum = t.getPot();
        for (HoldemPlayer p : t.seats) {
            if (p != null) {
                sum += p.getChips();
            }
        }
        return sum;
    }

    @Test
    public void cashStakesOneGiveBlinds50And100() throws Exception {
        driver = GameDriver.launch();
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 5, 10000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 7, 15000));
        driver.touch(160, 120);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 9, 5000));
        driver.key(15);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 57, 3000));
        // Rows: game type, table settings (difficulty, players, stakes, level).
        driver.key(RIGHT);
        assertEquals("cash game", 1, GameState.playerState[5]);
        driver.key(15);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.menuState == 7, 3000));
        driver.key(15);
        driver.key(15);
        driver.key(RIGHT);
        assertEquals("stakes 1", 1, GameState.playerState[7]);
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameUtils.currentState == 13, 3000));
        toTable();
        assertEquals(50, GameState.player.getSmallBlind());
        assertEquals(100, GameState.player.getBigBlind());
    }

    @Test
    public void theDealGivesEverySeatTwoCardsAndTheBlindsAreIn() throws Exception {
        startQuickGame();
        toTable();
        assertTrue("the deal ends and betting starts", driver.waitFor(() -> GameState.player.getRound() == 2
                && GameState.gamePhase >= 7, 15000));
        PokerTable t = GameState.player;
        for (int s = 0; s < t.getSeatCount(); s++) {
            if (t.isSeatInHand(s)) {
                assertNotNull(t.seats[s].getHoleCards()[0]);
                assertNotNull(t.seats[s].getHoleCards()[1]);
            }
        }
        assertTrue(t.getPot() >= t.getSmallBlind() + t.getBigBlind());
    }

    @Test
    public void aTouchOnTheRightSoftKeyDuringTheDealFastForwards() throws Exception {
        startQuickGame();
        toTable();
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 5, 10000));
        driver.touch(300, 225);
        assertTrue(GameState.skipAnimations);
        assertTrue(GameState.gamePhase >= 6);
        assertTrue(driver.waitFor(TableJobsTest::yourTurn, 10000));
    }

    @Test
    public void holdingFivePeeksAtYourCards() throws Exception {
        toYourTurn();
        driver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 12));
        assertTrue(driver.waitFor(() -> GameState.peekLevel == 4 && GameState.cardsPeeked, 2000));
        driver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 12));
        assertTrue(driver.waitFor(() -> GameState.peekLevel == -1 && !GameState.cardsPeeked, 2000));
    }

    @Test
    public void leftChecksOrCallsUpToTheHighBet() throws Exception {
        toYourTurn();
        int high = GameState.player.getHighBet();
        driver.key(LEFT);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        HoldemPlayer you = GameState.bag;
        assertTrue("call or check", you.getAction() == 2 || you.getAction() == 3 || you.getAction() == 5);
        assertTrue(you.getRoundCommitted() == high || you.getChips() == 0);
    }

    @Test
    public void aTouchOnTheDrawnCallButtonChecksOrCalls() throws Exception {
        toYourTurn();
        driver.touch(195, 217);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        assertTrue(GameState.bag.getAction() == 2 || GameState.bag.getAction() == 3);
    }

    @Test
    public void rightSizesARaiseNeverBelowTheMinimumAndFireBetsIt() throws Exception {
        toYourTurn();
        PokerTable t = GameState.player;
        int least = t.getHighBet() - GameState.bag.getRoundCommitted() + t.getMinRaise();
        driver.key(RIGHT);
        assertTrue(driver.waitFor(() -> GameState.actionState == 1, 2000));
        assertEquals(least, GameState.bag.getBetAmount());
        driver.key(RIGHT);
        assertTrue(GameState.bag.getBetAmount() > least);
        driver.key(LEFT);
        assertEquals(1, GameState.actionState);
        assertEquals(least, GameState.bag.getBetAmount());
        int bet = GameState.bag.getBetAmount();
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        byte action = GameState.bag.getAction();
        assertTrue("bet or raise: " + action, action == 0 || action == 1);
        assertTrue(GameState.bag.getRoundCommitted() >= least && bet >= least);
    }

    /** Down at your turn folds; with nothing owed the fold is confirmed first, and yes is taken. */
    private void fold() throws Exception {
        driver.key(DOWN);
        // Owing chips folds at once; else a dialog asks first (actionState 3): Yes, then fire. A loaded
        // machine may take a key, or open the dialog, late, so the keys go again until the fold is in.
        for (int i = 0; i < 5 && !driver.waitFor(() -> GameState.bag.hasFlagC(), 2000); i++) {
            if (yourTurn()) {
                driver.key(DOWN);
            } else if (GameState.actionState == 3) {
                if (!GameState.busy) {
                    driver.key(UP);
                }
                driver.key(FIRE);
            }
        }
    }

    @Test
    public void downFoldsYourHand() throws Exception {
        toYourTurn();
        fold();
        assertTrue(driver.waitFor(() -> GameState.bag.hasFlagC(), 3000));
        assertEquals(4, GameState.bag.getAction());
    }

    @Test
    public void upAsksForAllInWhichTheSoftKeyCancelsAndFireConfirms() throws Exception {
        toYourTurn();
        driver.key(UP);
        assertTrue(driver.waitFor(() -> GameState.actionState == 2, 2000));
        driver.key(2);
        assertTrue(driver.waitFor(() -> GameState.actionState == 0, 2000));
        assertEquals(8, GameState.gamePhase);
        driver.key(UP);
        assertTrue(driver.waitFor(() -> GameState.actionState == 2, 2000));
        if (!GameState.busy) {
            driver.key(DOWN);
        }
        driver.key(FIRE);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        assertEquals(5, GameState.bag.getAction());
        assertEquals(0, GameState.bag.getChips());
    }

    @Test
    public void theOpponentsDecideTheirOwnActions() throws Exception {
        startQuickGame();
        toTable();
        PokerTable t = GameState.player;
        assertTrue(driver.waitFor(() -> t.getRound() == 2 && (opponentDeciding(t) || yourTurn()), 20000));
        // when the deal makes you the first to act, your call hands the turn on
        if (yourTurn()) {
            driver.key(LEFT);
            assertTrue(driver.waitFor(() -> t.getRound() == 2 && opponentDeciding(t), 20000));
        }
        byte action = t.getCurrentPlayer().getAction();
        assertTrue("a decided action: " + action, action >= 0 && action <= 5);
    }

    @Test
    public void theStreetsAreDealtToTheShowdownAndItsResults() throws Exception {
        toYourTurn();
        PokerTable t = GameState.player;
        int hands = t.handsPlayed;
        for (int i = 0; i < 20 && t.handsPlayed == hands && GameState.gamePhase != 12; i++) {
            driver.key(LEFT);
            driver.waitFor(() -> yourTurn() || GameState.gamePhase == 12, 20000);
        }
        assertEquals(12, GameState.gamePhase);
        assertEquals(5, t.getBoard().length);
        assertNotNull(t.getBoard()[4]);
        assertNotNull(t.getResultMessage());
        // Every seat still in the hand has its cards rated on the streets, which the result's hand
        // name reads.
        for (int s = 0; s < t.getSeatCount(); s++) {
            if (t.isSeatActive(s) && !t.getSeat(s).hasFlagC()) {
                assertTrue("seat " + s, t.getSeat(s).getHandRank() >= 1 && t.getSeat(s).getHandRank() <= 10);
            }
        }
        assertFalse(t.getHandSummary(), t.getHandSummary().contains("null"));
    }

    @Test
    public void thePotGoesToTheWinnerAndTheNextHandMovesTheDealer() throws Exception {
        toYourTurn();
        PokerTable t = GameState.player;
        int chips = chipsAtTheTable();
        int dealer = t.buttonSeat;
        // You fold, so the hand goes on to its winner without you (calling every bet could bust you,
        // which ends the match instead of dealing the next hand). The opponents' streets, the result,
        // the pot's animation and the deal take about 30 s here, more on a loaded machine.
        fold();
        assertTrue(driver.waitFor(() -> t.handsPlayed == 1 && t.getRound() >= 1, 120000));
        assertEquals(chips, chipsAtTheTable());
        assertFalse(dealer == t.buttonSeat);
    }

    @Test
    public void aCheckWhereNothingIsOwedMovesNoChips() throws Exception {
        toYourTurn();
        PokerTable t = GameState.player;
        // Calls until nothing is owed at your turn. With a bet on every street the hand ends first, and
        // the next one is dealt; a call of more than a quarter of your stack is folded instead, as
        // calling every bet could bust you, which ends the match.
        for (int i = 0; i < 40 && t.getHighBet() > GameState.bag.getRoundCommitted(); i++) {
            if ((t.getHighBet() - GameState.bag.getRoundCommitted()) * 4 > GameState.bag.getChips()) {
                fold();
            } else {
                driver.key(LEFT);
            }
            assertTrue(driver.waitFor(TableJobsTest::yourTurn, 120000));
        }
        int chips = chipsAtTheTable();
        driver.key(LEFT);
        assertTrue(driver.waitFor(() -> t.getCurrentPlayer() != GameState.bag, 3000));
        assertEquals(3, GameState.bag.getAction());
        assertEquals(chips, chipsAtTheTable());
    }

    @Test
    public void aStreetClosedEarlyClosesThatHandOnly() throws Exception {
        toYourTurn();
        PokerTable t = GameState.player;
        int hands = t.handsPlayed;
        // The street closes as a called all-in leaves it; you fold, and the hand is dealt out without
        // betting. The next hand opens your turn again.
        synchronized (GameUtils.frameLock) {
            GameState.bettingClosed = true;
        }
        fold();
        assertTrue(driver.waitFor(() -> t.handsPlayed > hands && yourTurn(), 120000));
    }

    @Test
    public void theStandingsShowBesideTheResults() throws Exception {
        toYourTurn();
        for (int i = 0; i < 20 && GameState.gamePhase != 12; i++) {
            driver.key(LEFT);
            driver.waitFor(() -> yourTurn() || GameState.gamePhase == 12, 20000);
        }
        assertEquals(12, GameState.gamePhase);
        // The panel's yellow frame runs down the screen's left edge to its bottom, under the
        // result band and the pause button (their corner at 0, 20).
        assertEquals(0xFFFFFF00, driver.screen().getPixel(0, 235));
        assertFalse(0xFFFFFF00 == driver.screen().getPixel(0, 20));
        // Its rows stand on each seat's chips once the pot is paid.
        assertEquals(GameState.bag.getChips(), GameState.bag.reservedAmount);
    }

    @Test
    public void theStatisticsCountYourHandsAndActions() throws Exception {
        toYourTurn();
        assertEquals("hands dealt", 1, GameState.stats[0]);
        driver.key(LEFT);
        assertTrue(driver.waitFor(() -> GameState.gamePhase == 9, 3000));
        assertEquals("actions", 1, GameState.stats[14]);
        assertEquals(1, GameState.stats[2] + GameState.stats[3] + GameState.stats[7]);
    }
}

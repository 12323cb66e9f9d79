/*
 * Drives the table's hand evaluator and its betting, pot and showdown steps directly, without the
 * deal animation. evaluate packs cards into one rank bitmask per suit for evaluateHand. table
 * builds a seated, started table and publishes seats 0 and 1 as GameState.bag and
 * GameState.backupData. PokerTable and GameState keep game state in static fields, so setUp gives
 * GameState fresh statistics arrays and a chip buffer, and tearDown clears every static the tests
 * touch.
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

@RunWith(RobolectricTestRunner.class)
public class PokerTableTest {

    // Ranks 0..12 are 2..ace, suits 0..3.
    static final int TWO = 0, THREE = 1, FOUR = 2, FIVE = 3, SIX = 4, SEVEN = 5, EIGHT = 6, NINE = 7, TEN = 8,
            JACK = 9, QUEEN = 10, KING = 11, ACE = 12;

    @Before
    public void setUp() {
        GameState.stats = new int[15];
        GameState.seatStats = new int[9][23];
        // The chip stacks the heads-up view shows; seats update them as they bet.
        GameState.dataBuffer = new byte[16];
        GameState.variant = 0;
    }

    @After
    public void tearDown() {
        PokerTable.paused = false;
        PokerTable.allInCount = 0;
        PokerTable.recentCount = 0;
        PokerTable.recentActions = null;
        PokerTable.rankOrder = null;
        PokerTable.seatFlags = null;
        PokerTable.outcomeFlags = 0;
        PokerTable.outs = null;
        PokerTable.outCounts = null;
        PokerTable.rankCounts = null;
        GameState.player = null;
        GameState.bag = null;
        GameState.backupData = null;
        GameState.stats = null;
        GameState.seatStats = null;
        GameState.dataBuffer = null;
    }

    /** Seven cards as {rank, suit} pairs; returns the category and fills ranks. */
    static int evaluate(int[] ranks, int... cards) {
        int[] masks = new int[4];
        for (int i = 0; i < cards.length; i += 2) {
            // Each card sets bit rank in its suit's mask. The ace of suit 0 sets bit 12, so
            // masks[0] gains 4096; a duplicate card leaves the mask unchanged.
            masks[cards[i + 1]] |= 1 << cards[i];
        }
        return PokerTable.evaluateHand(masks, ranks, new int[5]);
    }

    /** A table with fixed blinds 10/20 in the heads-up view (no deal animation), chips 1000 a seat. */
    static PokerTable table(int players) {
        int[] state = new int[17];
        state[5] = 1;
        state[9] = 10;
        state[10] = 20;
        PokerTable t = new PokerTable(state);
        t.spectating = true;
        GameState.player = t;
        for (int s = 0; s < players; s++) {
            HoldemPlayer p = new HoldemPlayer("P" + s, (byte) 1, (byte) 1, t, s);
            t.seatPlayer(p, s);
            // A new player sits out (flag 0x20) until the game's loader seats it.
            p.setStateFlags((byte) 1);
            p.setChips(1000);
        }
        t.startGame();
        // These statics are pointed at seats 0 and 1 only after startGame has run over the fully
        // seated table.
        GameState.bag = t.getSeat(0);
        GameState.backupData = t.getSeat(1);
        return t;
    }

    /** Shuffles, deals, posts the blinds and ends the deal: preflop betting is open. */
    static void dealPreflop(PokerTable t) {
        t.advance();
        t.finishDeal();
    }

    @Test
    public void handClassesRankInOrderAndKickersBreakTies() {
        int[] r = new int[5];
        int[] categories = {
                evaluate(r, TWO, 0, THREE, 1, FIVE, 2, SEVEN, 3, NINE, 0, JACK, 1, KING, 2),
                evaluate(r, NINE, 0, NINE, 1, TWO, 2, FIVE, 3, SEVEN, 0, JACK, 1, KING, 2),
                evaluate(r, NINE, 0, NINE, 1, FIVE, 2, FIVE, 3, TWO, 0, JACK, 1, KING, 2),
                evaluate(r, NINE, 0, NINE, 1, NINE, 2, TWO, 3, FIVE, 0, JACK, 1, KING, 2),
                evaluate(r, FIVE, 0, SIX, 1, SEVEN, 2, EIGHT, 3, NINE, 0, KING, 1, TWO, 2),
                evaluate(r, TWO, 1, FIVE, 1, SEVEN, 1, NINE, 1, KING, 1, THREE, 0, FOUR, 2),
                evaluate(r, NINE, 0, NINE, 1, NINE, 2, FIVE, 3, FIVE, 0, TWO, 1, KING, 2),
                evaluate(r, NINE, 0, NINE, 1, NINE, 2, NINE, 3, FIVE, 0, TWO, 1, KING, 2),
                evaluate(r, FIVE, 1, SIX, 1, SEVEN, 1, EIGHT, 1, NINE, 1, KING, 0, TWO, 2),
                evaluate(r, TEN, 0, JACK, 0, QUEEN, 0, KING, 0, ACE, 0, TWO, 1, THREE, 2) };
        // Categories run from 1 for high card to 10 for the royal flush, each hand one step above
        // the last. compareInts returns -1 when its first argument is the lower.
        for (int i = 0; i < categories.length; i++) {
            assertEquals(i + 1, categories[i]);
            if (i > 0) {
                assertEquals(-1, PokerTable.compareInts(categories[i - 1], categories[i]));
            }
        }
        // The wheel is a five-high straight: 5 4 3 2 A.
        assertEquals(5, evaluate(r, ACE, 0, TWO, 1, THREE, 2, FOUR, 3, FIVE, 0, NINE, 1, KING, 2));
        // The ranks array lists the straight from its top down, so the ace that plays low sits
        // last.
        assertEquals(FIVE, r[0]);
        assertEquals(ACE, r[4]);
        // A five-high straight flush beside a sixth card of its suit, and a flush topped by a seven.
        assertEquals(9, evaluate(r, ACE, 1, TWO, 1, THREE, 1, FOUR, 1, FIVE, 1, NINE, 1, KING, 2));
        // The sixth suited card, the nine, does not make this a plain flush: category 9 beats 6,
        // and the top card stays the five.
        assertEquals(FIVE, r[0]);
        assertEquals(6, evaluate(r, TWO, 1, THREE, 1, FOUR, 1, FIVE, 1, SEVEN, 1, KING, 0, QUEEN, 2));
        // Two to five plus the seven of one suit make no straight, since the six and the ace are
        // missing. The flush is therefore ranked from its seven.
        assertEquals(SEVEN, r[0]);

        int[] first = new int[5];
        int[] second = new int[5];
        evaluate(first, NINE, 0, NINE, 1, ACE, 2, KING, 3, QUEEN, 0, FOUR, 1, TWO, 2);
        evaluate(second, NINE, 2, NINE, 3, ACE, 0, KING, 1, JACK, 2, FOUR, 3, TWO, 0);
        // Both hands pair nines with ace and king, and the queen beats the jack on the third
        // kicker. Swapping the arguments flips the sign. The third argument is the hands'
        // category, 2 here and 3 for the two pairs below.
        assertEquals(1, PokerTable.compareHands(first, second, 2));
        assertEquals(-1, PokerTable.compareHands(second, first, 2));
        evaluate(first, TEN, 0, TEN, 1, SEVEN, 2, SEVEN, 3, FOUR, 0);
        evaluate(second, TEN, 2, TEN, 3, SEVEN, 0, SEVEN, 1, TWO, 2);
        assertEquals(1, PokerTable.compareHands(first, second, 3));
        evaluate(second, TEN, 2, TEN, 3, SEVEN, 0, SEVEN, 1, FOUR, 2);
        // With the same tens, sevens and four kicker in other suits, the suits don't decide it and
        // the result is 0.
        assertEquals(0, PokerTable.compareHands(first, second, 3));
    }

    @Test
    public void raiseAndCallsLeaveEveryBetInThePot() {
        PokerTable t = table(3);
        dealPreflop(t);
        boolean first = true;
        do {
            t.prepareDecision();
            if (first) {
                // The first player to act raises to 60; the others keep the prepared call.
                t.getCurrentPlayer().setAction((byte) 1);
                t.getCurrentPlayer().setBet(60);
                first = false;
            }
            t.endTurn();
        } while (t.hasNextTurn());

        int committed = 0;
        for (int s = 0; s < 3; s++) {
            // Each seat, blinds included, ends with 60 in: the blinds are topped up to the raise,
            // not added on top. That gives 1000 - 60 = 940 behind each seat and 3 x 60 = 180 in
            // the pot.
            assertEquals(60, t.getSeat(s).getRoundCommitted());
            assertEquals(940, t.getSeat(s).getChips());
            committed += t.getSeat(s).getRoundCommitted();
        }
        assertEquals(180, committed);
        assertEquals(180, t.getPot());
        assertEquals(60, t.getHighBet());
        assertEquals(1, t.getPassCount());
        assertEquals(2, t.getLimperCount());

        // collectBets closes the street. The round counter moves on, the minimum raise goes back
        // to the big blind, and the 180 stays in the pot.
        t.collectBets();
        assertEquals(3, t.getRound());
        assertEquals(t.getBigBlind(), t.getMinRaise());
        assertEquals(180, t.getPot());
    }

    @Test
    public void lastPlayerLeftWinsThePot() {
        PokerTable t = table(3);
        dealPreflop(t);
        while (t.getPlayersInPot() > 1) {
            t.prepareDecision();
            // Action 4 is the fold. hasNextTurn is called here only to pass the turn, and the loop
            // stops once one player remains.
            t.getCurrentPlayer().setAction((byte) 4);
            t.endTurn();
            t.hasNextTurn();
        }
        t.settlePot();

        // The first to act and the small blind folded: the big blind takes both blinds.
        HoldemPlayer winner = t.getSeat(t.bigBlindSeat);
        assertEquals(1, t.getWinnerCount());
        assertFalse(winner.hasFlagC());
        assertTrue(winner.hasFlagA());
        // The first player folded without betting, so the pot held only the blinds. The big blind
        // gets its own blind back plus the small blind, a gain of the small blind alone.
        assertEquals(1000 + t.getSmallBlind(), winner.getChips());
        assertEquals(0, t.getPot());
        assertTrue(t.isFinished());
    }

    @Test
    public void tiedHandsSplitThePotEvenly() {
        PokerTable t = table(2);
        for (int s = 0; s < 2; s++) {
            // Each seat commits 100 while currentSeat points at it, leaving 200 in the pot and 900
            // behind each seat.
            t.currentSeat = s;
            t.addToPot(t.getSeat(s).commitChips(100), false);
        }
        t.getSeat(0).addCard(new Card((byte) TWO, (byte) 0));
        t.getSeat(0).addCard(new Card((byte) THREE, (byte) 1));
        t.getSeat(1).addCard(new Card((byte) TWO, (byte) 2));
        t.getSeat(1).addCard(new Card((byte) THREE, (byte) 3));
        // Both play the royal flush on the board.
        for (int i = 0; i < 5; i++) {
            // ACE - i yields ace, king, queen, jack and ten, all of suit 3, in the table's card
            // cache.
            t.tableCache[i] = new Card((byte) (ACE - i), (byte) 3);
        }
        t.deckCursor = 0;
        t.dealRemainingCards(0, 5);
        for (int s = 0; s < 2; s++) {
            // chooseAction is what rates the seat's cards against the board. A rank of 10 shows
            // both seats play the board's royal flush.
            t.getSeat(s).chooseAction(t.getBoard());
            assertEquals(10, t.getSeat(s).getHandRank());
        }
        t.settlePot();

        assertEquals(2, t.getWinnerCount());
        for (int s = 0; s < 2; s++) {
            // The 200 pot splits into 100 each, so both seats are back at exactly 1000 with
            // nothing left over.
            assertEquals(1000, t.getSeat(s).getChips());
            assertTrue(t.getSeat(s).hasFlagA());
        }
        assertEquals(0, t.getPot());
        assertFalse(t.getSeat(0).hasFlagC());
    }
}

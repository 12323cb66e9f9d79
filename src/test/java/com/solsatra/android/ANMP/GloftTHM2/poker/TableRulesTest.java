package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The table rules the hand jobs rest on that PokerTableTest does not cover: the minimum raise, a bet
 * reaching the stack becoming all-in, the side pot of a short all-in, a player without chips
 * leaving the table, and the seats' bet amounts standing apart.
 */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {

    private final PokerTableTest base = new PokerTableTest();

    @Before
    public void setUp() {
        base.setUp();
    }

    @After
    public void tearDown() {
        base.tearDown();
    }

    @Test
    public void aRaiseIsLiftedToTheMinimumAndABetNearTheStackGoesAllIn() {
        PokerTable t = PokerTableTest.table(3);
        PokerTableTest.dealPreflop(t);
        t.prepareDecision();
        HoldemPlayer p = t.getCurrentPlayer();
        p.setStageState((byte) 0, (byte) 2, (byte) 0);
        // High bet 20 (the big blind), nothing committed, minimum raise 20: at least 40.
        p.placeBet(25);
        assertEquals(1, p.getAction());
        assertEquals(40, p.getBetAmount());
        // Two thirds of a 1000 stack or more is pushed to the whole stack.
        p.placeBet(700);
        assertEquals(5, p.getAction());
        assertEquals(1000, p.getBetAmount());

        p.setAction((byte) 5);
        p.setBet(1000);
        t.endTurn();
        assertEquals(0, p.getChips());
        assertTrue(p.isBusted());
        assertEquals(1000, t.getHighBet());
    }

    @Test
    public void aShortAllInWinsOnlyTheMainPotAndTheSidePotGoesToTheNextBestHand() {
        PokerTable t = PokerTableTest.table(3);
        t.getSeat(0).setChips(100);
        int[] bets = {100, 300, 300};
        for (int s = 0; s < 3; s++) {
            t.currentSeat = s;
            t.addToPot(t.getSeat(s).commitChips(bets[s]), false);
        }
        // Seat 0: aces, seat 1: kings, seat 2: queens high on a dry board.
        int[][] holes = {{PokerTableTest.ACE, PokerTableTest.ACE}, {PokerTableTest.KING, PokerTableTest.KING},
                {PokerTableTest.QUEEN, PokerTableTest.JACK}};
        for (int s = 0; s < 3; s++) {
            t.getSeat(s).addCard(new Card((byte) holes[s][0], (byte) 0));
            t.getSeat(s).addCard(new Card((byte) holes[s][1], (byte) (s == 2 ? 2 : 1)));
        }
        int[] board = {PokerTableTest.TWO, PokerTableTest.FIVE, PokerTableTest.SEVEN, PokerTableTest.NINE,
                PokerTableTest.THREE};
        for (int i = 0; i < 5; i++) {
            t.tableCache[i] = new Card((byte) board[i], (byte) (i % 2 == 0 ? 3 : 2));
        }
        t.deckCursor = 0;
        t.dealRemainingCards(0, 5);
        for (int s = 0; s < 3; s++) {
            t.getSeat(s).chooseAction(t.getBoard());
        }
        assertEquals(700, t.getPot());
        t.settlePot();

        assertEquals(300, t.getSeat(0).getChips());
        assertEquals(700 + 400, t.getSeat(1).getChips());
        assertEquals(700, t.getSeat(2).getChips());
        assertEquals(0, t.getPot());
    }

    @Test
    public void aPlayerWithNoChipsLeftLeavesTheTable() {
        PokerTable t = PokerTableTest.table(3);
        t.getSeat(2).setChips(0);
        assertEquals(3, t.getPlayerCount());
        t.settleHand(false);
        assertEquals(2, t.getPlayerCount());
        assertFalse(t.isSeatInHand(2));
        assertTrue(t.isSeatInHand(0));
        assertTrue(t.isSeatInHand(1));
    }
    @Test
    public void aSplitPotsOddChipStaysAtTheTable() {
        PokerTable t = PokerTableTest.table(3);
        int[] bets = {100, 100, 15};
        for (int s = 0; s < 3; s++) {
            t.currentSeat = s;
            t.addToPot(t.getSeat(s).commitChips(bets[s]), false);
        }
        t.getSeat(2).setStateFlags((byte) 4);
        for (int s = 0; s < 2; s++) {
            t.getSeat(s).addCard(new Card((byte) PokerTableTest.TWO, (byte) s));
            t.getSeat(s).addCard(new Card((byte) PokerTableTest.THREE, (byte) (s + 1)));
        }
        // Both play the royal flush on the board and share a pot of 215.
        for (int i = 0; i < 5; i++) {
            t.tableCache[i] = new Card((byte) (PokerTableTest.ACE - i), (byte) 3);
        }
        t.deckCursor = 0;
        t.dealRemainingCards(0, 5);
        for (int s = 0; s < 2; s++) {
            t.getSeat(s).chooseAction(t.getBoard());
        }
        t.settlePot();

        assertEquals(2, t.getWinnerCount());
        assertEquals(3000, t.getSeat(0).getChips() + t.getSeat(1).getChips() + t.getSeat(2).getChips());
        assertEquals(1, Math.abs(t.getSeat(0).getChips() - t.getSeat(1).getChips()));
    }

    @Test
    public void noTwoSeatsBetAmountsMeetAtATableOfNine() {
        // drawSeatInfo centres each amount on its point and ends it there; "$1,500" in the small font
        // is 36 px wide and 10 high.
        int[] at = GameState.coords[7];
        for (int a = 0; a < 9; a++) {
            for (int b = a + 1; b < 9; b++) {
                assertTrue("seats " + a + " and " + b, Math.abs(at[2 * a] - at[2 * b]) >= 36
                        || Math.abs(at[2 * a + 1] - at[2 * b + 1]) >= 10);
            }
        }
    }
}

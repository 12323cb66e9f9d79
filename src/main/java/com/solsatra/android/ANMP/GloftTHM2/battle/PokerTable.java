/*
 * Runs one poker table. It holds the seats, deck and board, deals each hand street by street,
 * collects bets into one running pot, splits that pot into side pots when the hand is settled, and
 * draws the table each frame. runState is the per-tick driver. Street 0 shuffles, deals hole cards
 * and posts blinds. Street 1 waits while setSeatTarget steps the deal animation, until finishHand
 * moves the hand to street 2, and streets 3 to 5 each deal board cards once. A betting turn goes
 * applyBet to offer options, then finishAction to apply the choice through addToPot, then
 * shouldActNext, with startNewStreet between rounds. Static helpers score hands held as four
 * per-suit rank bitmasks, where bit r set means rank r (0 to 12) is held in that suit, and their
 * scratch state is static and shared by every table.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

class PokerTable {

    /**
     * Small and big blind for each level, stored as consecutive pairs: level L reads entries 2L
     * and 2L+1. The constructor and endRound read it whenever blindMode is not 1, so it must be
     * filled before such a table is built.
     */
    public static int[] blindSchedule;

    /**
     * Min/max byte pairs read by fillSeatCards. rankBandsLow and suitBandsLow are indexed by
     * style, and rankBandsHigh and suitBandsHigh by class, each at index*2 and index*2+1.
     */
    public static byte[] rankBandsLow;
    public static byte[] rankBandsHigh;
    public static byte[] suitBandsLow;
    public static byte[] suitBandsHigh;
    /**
     * Min/max pairs indexed by style*4 + class. fillSeatCards draws value 5 (riskBias) from them.
     */
    public static byte[] kickerPairs;
    /**
     * Sixteen 7-byte records. Byte 0 is the style and byte 1 the class. Bytes 2 and 3 give the
     * count range generateContenders uses, and byte 3 is also the weight seatNewPlayers rolls
     * against. Bytes 4 and 5 give the range for value 4, and byte 6 is the tier that
     * generateContenders walks.
     */
    public static byte[] handTemplates;
    /**
     * Six bytes per character code, read by applySeatStats, which scales bytes 1 and 4 by
     * difficultyScale.
     */
    public static byte[] seatStatsTable;

    /**
     * Seat indices ordered by sortChipCounts from the chip snapshot; the constructor only
     * allocates it.
     */
    public static int[] seatChipOrder;

    /**
     * The constructor allocates this and fills it with -1; nothing else in this class writes it.
     */
    public static int[] seatSlotIndex;

    /**
     * Filled by processBusts through pushHistory. Once all nine entries are used, the newest goes
     * at index 8 and the oldest drops off. Because it is static, building any table clears it for
     * all of them.
     */
    public static int[] recentHistory;

    public static int historyCount;

    static byte[][] extraByteTable;

    static int[][] extraIntTable;

    /**
     * Scratch results of the hand builders, valid only from resetEvalState to the end of one
     * buildBestHand call. They are static, so two evaluations must not run interleaved.
     */
    static int straightTop;

    static int flushSuit;

    static int flushTop;

    static int bestTop;

    /**
     * Set by hasThreeOfAKind to the highest rank held in three or more suits.
     */
    static int pairRank;

    /**
     * OR of the four suit masks. hasStraight only ORs into it and never clears it, so
     * resetEvalState must zero it before each evaluation.
     */
    static int rankUnion;

    /**
     * Highest and lowest board rank (0-based) found by buildActionCandidates; initEvalTables
     * resets both to -1.
     */
    static int firstRankBit;

    static int lastRankBit;

    /**
     * Number of board ranks in each suit, filled by buildActionCandidates.
     */
    static int[] suitCounts;

    /**
     * True when the board has two ranks close enough for the window test in buildActionCandidates.
     */
    static boolean hasCloseRanks;

    /**
     * Set by buildActionCandidates. Bit 4 is set on every call; each other bit is set only when
     * its check passes. initEvalTables clears it.
     */
    static int evalFlags;

    /**
     * Suit chosen by the most recent suit-based check. Each of the three suit checks may overwrite
     * it, so each candidate group reads the suit chosen just before it.
     */
    static int flagSuit;

    /**
     * Per hand type, how many dealt cards are still needed. initEvalTables leaves -1 for any type
     * that was not evaluated.
     */
    static int[] groupCounts;

    /**
     * Eleven rows of two cards. An entry with rank 13 or suit 4 names no dealt card, since
     * buildDeck makes only ranks 0 to 12 and suits 0 to 3.
     */
    static Card[][] candidateCards;

    static TableEntity primaryEntity;

    static TableEntity secondaryEntity;

    static TableEntity tertiaryEntity;

    public static int streakA = 0;

    /**
     * Counts consecutive decideAction calls with action 2; any action other than 2 or 7 resets it
     * to 0.
     */
    public static int passCount = 0;

    /**
     * Bit n marks hint n as used. In this class tryTriggerHint and isFlagSet only read it.
     */
    public static int usedFlags = 0;

    /**
     * While nonzero, cooldownA blocks hints below 19 and cooldownB blocks hints from 19 up.
     * runState lowers each by one per hand.
     */
    public static int cooldownA = 0;

    public static int cooldownB = 0;

    public static boolean isLoaded = false;

    public static boolean isActive = false;

    public static boolean hintPending = false;

    /**
     * Set to 60 whenever a hint fires; -1 before any has fired.
     */
    public static int hintTimer = -1;

    /**
     * Variant passed to the last hint that fired, read by buildHintText.
     */
    public static int hintVariant = -1;

    /**
     * Counted by decideAction for hint 14; a count of five on either one fires that hint.
     */
    public static int passiveCount = 0;

    public static int aggressiveCount = 0;

    /**
     * Index of the next card drawCard hands out. Only buildDeck resets it, and it never passes 52,
     * so a byte holds it.
     */
    public byte deckPosition;
    /**
     * Number of true entries in freeSlots, kept in step by resetSlots and releaseSlot.
     */
    public int freeSlotCount;
    public Seat highlightSeat;
    /**
     * Milliseconds left before updateFocusTimer may pick another highlight seat.
     */
    public int actionTimer;
    /**
     * Stage of the hand. 0 is setup, 1 the hole-card deal animation and 2 the first betting round.
     * 3, 4 and 5 follow the dealing of three, one and one board cards, and 6 is the showdown.
     */
    public byte street;
    /**
     * Set to 1 once runState has dealt for the current street, so later ticks do not deal again;
     * startNewStreet clears it.
     */
    public byte streetDone;
    /**
     * Largest totalBet any seat has this hand. addToPot raises it, and startNewStreet lowers it
     * when it returns an uncalled excess.
     */
    public int maxCommit;
    /**
     * Running sum of every amount passed to addToPot, which the hint checks treat as the pot.
     * settleRound borrows it for each pot in turn and leaves it at 0.
     */
    public int callAmount;
    /**
     * The pot as it stood when the current street began; drawPotIndicator shows this amount.
     */
    public int lastRoundBet;
    /**
     * 0 until a street's first nonzero contribution that is not a blind, then 1 if that amount
     * equalled bigBlind and 2 otherwise.
     */
    public int raiseType;
    /**
     * Smallest raise increment. It resets to bigBlind each street and grows to the size of the
     * largest raise.
     */
    public int minRaise;
    public int pendingStake;
    /**
     * Raises this street. passiveActions counts the calls made since the last raise, since each
     * raise resets it to 0.
     */
    public int aggressiveActions;
    public int passiveActions;
    /**
     * Seat whose turn it is. addToPot reads this seat's totalBet, so it must point at the seat
     * that is contributing.
     */
    public int activeSeat;
    public String statusText;
    /**
     * Set to toActCount at each street and lowered once per finishAction. While it is positive,
     * shouldActNext keeps the round open even when all bets match.
     */
    public int remainingActions;
    /**
     * Seat that last pushed totalBet above maxCommit, or -1 at the start of a hand. At showdown
     * runState fills it when nobody raised.
     */
    public int lastRaiserSeat;
    /**
     * Biggest stack among the seats that survive processBusts.
     */
    public int largestStack;
    /**
     * Set by settleRound. runState does nothing while it is true, and endRound counts the hand
     * only when it is set.
     */
    public boolean handEnded;
    public boolean dimCommunity;
    public int turnCounter;
    public int handSize;
    /**
     * Winning seats: those of each pot in turn while settleRound runs, then the winners of pot 0.
     * resetRoundState sets it to null.
     */
    public int[] activeSeatIndices;
    /**
     * Index into resultLabels of the line statusText shows.
     */
    public int resultIndex;
    /**
     * Passes the deal animation has completed; setSeatTarget stops at 2, or at 4 when settings[8]
     * is 1.
     */
    int selectionRound;
    int selectedSeat;
    int cursorStepA;
    int cursorStepB;
    /**
     * First seat in hand at or after the dealer. A deal pass is complete when the animation comes
     * back to it.
     */
    int firstPlayableSeat;
    /**
     * Milliseconds the chip piles have rested. advanceSeatMotion keeps the winners' piles for 1500
     * of them, and drawSeatInfo subtracts the winnings from the shown stack for the first 750.
     */
    int idleTicks;
    /**
     * Size of pot 0 after settlement, kept for drawing once callAmount has been cleared.
     */
    int potAmount;
    /**
     * Per-seat chip-pile position in the packed form described at stepSeatMotionTick. It is -1
     * when no pile is moving, or the arrival marker set by advanceSeatMotion.
     */
    int[] seatMotion;
    boolean isSettled;
    /**
     * Chooses handsPerBlindLevel: 2 gives 5 hands, 1 gives 7 and any other value 10.
     */
    public byte tableSpeed;
    /**
     * 1 takes fixed blinds from the constructor data and lets fillSeatsIfNeeded seat new players
     * on a timer. 0 walks blindSchedule and runs the bust placement in processBusts.
     */
    public byte blindMode;
    /**
     * 2 seats a single queued opponent in seat 1; other values fill the table from seatCodes.
     */
    public byte gameMode;
    /**
     * Percentage applied to bytes 1 and 4 of seatStatsTable.
     */
    public byte difficultyScale;
    public byte maxOpponents;
    /**
     * In blindMode 0, the number of further refills fillSeatsIfNeeded may make; each refill lowers
     * it by one. The constructor sets bankrollScale to nine times its starting value.
     */
    public byte groupSize;
    public byte seatNumber;
    public byte blindLevel;
    public int smallBlind;
    public int bigBlind;
    public boolean allInLocked;
    public boolean isSpectator;
    /**
     * Always 9; the arrays below are sized from it.
     */
    public int seatCount;
    /**
     * inHandCount holds the seats still in the game. toActCount holds those still able to act,
     * since codes 4 and 5 in finishAction remove a seat. seatedCount drops only on code 4.
     */
    public int inHandCount;
    public int toActCount;
    public int seatedCount;
    /**
     * One formatted line per pot, filled by settleRound.
     */
    public String[] resultLabels;
    public int roundsPlayed;
    public Seat[] seats;
    public Card[] deck;
    public Card[] communityCards;
    public byte[] seatPrices;
    /**
     * Per seat, set when an aggressive action commits more than the pot; cleared at each street.
     */
    boolean[] hasRaised;
    /**
     * Set on street 5 by decideAction with action 2, from the hero's isBluffing or, failing that,
     * isConnectorStraight. Cleared at each street.
     */
    boolean pendingBluff;
    boolean pendingBluffAlt;
    boolean streetLocked;
    /**
     * In blindMode 0 the table's chips total bankrollScale * 1500; seatNewPlayers uses this for
     * stack sizes and rebalancing.
     */
    public byte bankrollScale;
    public boolean hasActed;
    /**
     * Indexed by character code 0 to 8, not by seat: true while that code is still free to be
     * seated.
     */
    public boolean[] freeSlots;
    /**
     * Eight groups of six variant bits: dealtMaskA serves code 9 and dealtMaskB code 10, and a set
     * bit means that variant is in use. assignRandomCard sets bits, and in blindMode 1 endRound
     * clears a bit when its player is removed.
     */
    public int[] dealtMaskA;
    public int[] dealtMaskB;
    /**
     * Code placed at each seat: -1 when empty, 11 at seat 0 once dealPrivateCards runs, 9 or 10
     * for generated players, other values for named codes taken from freeSlots.
     */
    public byte[] seatCodes;
    /**
     * For code 9 and 10 seats, the variant (0 to 5) and group (0 to 7) that assignRandomCard
     * chose.
     */
    public byte[] seatVariantA;
    public byte[] seatVariantB;
    /**
     * Dealer seat. computeSeatCursors derives nextSeatIndex and secondNextSeatIndex from it, and
     * rotateDealerSeats posts the small and big blind from those two.
     */
    public int dealerSeatIndex;
    public int nextSeatIndex;
    public int secondNextSeatIndex;
    public byte handsPerBlindLevel;
    /**
     * Ticks left before fillSeatsIfNeeded seats more players; -1 when no countdown is running.
     */
    public int botActionDelay;

    public PokerTable(int[] data) {
        // data supplies settings by fixed index: 0 the seat number (1-based), 4 speed, 6 game
        // mode, 7 blind mode, 11 group size, 12 and 13 fixed blinds, 14 difficulty percent and 15
        // the opponent cap.
        tableSpeed = (byte) data[4];
        blindMode = (byte) data[7];
        gameMode = (byte) data[6];
        difficultyScale = (byte) data[14];
        maxOpponents = (byte) data[15];
        if (maxOpponents > 9) {
            maxOpponents = 9;
        }
        groupSize = (byte) data[11];
        seatNumber = (byte) (data[0] - 1);
        blindLevel = 0;
        // Fixed blinds come from data. Otherwise blinds come from level 0 of blindSchedule, with a
        // bankroll scale of nine per group.
        if (blindMode == 1) {
            smallBlind = data[12];
            bigBlind = data[13];
        } else {
            smallBlind = blindSchedule[blindLevel * 2 + 0];
            bigBlind = blindSchedule[blindLevel * 2 + 1];
            bankrollScale = (byte) (groupSize * 9);
        }
        allInLocked = false;
        isSpectator = false;
        seatCount = 9;
        inHandCount = 0;
        toActCount = 0;
        seatedCount = 0;
        resultLabels = new String[9];
        roundsPlayed = 0;
        seats = new Seat[seatCount];
        deck = new Card[52];
        communityCards = new Card[5];
        seatPrices = new byte[seatCount];
        hasRaised = new boolean[9];
        pendingBluff = false;
        pendingBluffAlt = false;
        streetLocked = false;
        // These statics are shared by every table, so building a table clears history and hint
        // state that an earlier table left behind.
        recentHistory = new int[9];
        for (int k = 0; k < 9; k++) {
            recentHistory[k] = 0;
            hasRaised[k] = false;
        }
        hasActed = false;
        isActive = true;
        historyCount = 0;
        freeSlots = new boolean[9];
        dealtMaskA = new int[8];
        for (int k = 0; k < 8; k++) {
            dealtMaskA[k] = 0;
        }
        dealtMaskB = new int[8];
        for (int k = 0; k < 8; k++) {
            dealtMaskB[k] = 0;
        }
        // resetSlots writes into freeSlots, so it must follow the allocation just above.
        resetSlots();
        seatCodes = new byte[9];
        seatVariantA = new byte[9];
        seatVariantB = new byte[9];
        for (int k = 0; k < 9; k++) {
            seatCodes[k] = -1;
            seatVariantA[k] = -1;
            seatVariantB[k] = 0;
        }
        dealerSeatIndex = 0;
        nextSeatIndex = 0;
        secondNextSeatIndex = 0;
        // resetRoundState builds an ordered deck and needs deck and communityCards allocated
        // first; initSeatMotion needs seatCount.
        initSeatMotion();
        resetRoundState();
        if (tableSpeed == 2) {
            handsPerBlindLevel = 5;
        } else if (tableSpeed == 1) {
            handsPerBlindLevel = 7;
        } else {
            handsPerBlindLevel = 10;
        }
        botActionDelay = -1;
        hintPending = false;
        seatChipOrder = new int[9];
        seatSlotIndex = new int[9];
        for (int k = 0; k < seatSlotIndex.length; k++) {
            seatSlotIndex[k] = -1;
        }
    }

    /**
     * Three-way comparison giving -1, 0 or 1; for example (3, 7) gives -1. compareScores below
     * does the same.
     */
    public static int compareValues(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareScores(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * Scores a hand given as four suit masks and writes the chosen five ranks and suits into
     * bestRanks and bestSuits. Returns the hand type: 9 for a straight flush (10 when it tops at
     * rank 12), 6 flush, 5 straight, 8 four of a kind, 7 full house, 4 three of a kind, 3 two
     * pair, 2 one pair, 1 high card.
     */
    public static byte buildBestHand(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        // The builders leave their findings in shared statics, and hasStraight only ORs into
        // rankUnion, so this reset must come first.
        resetEvalState();
        byte rank = 0;
        // A small state machine: each phase tries one hand type and, on failure, names the next
        // lower phase, in the order 9, 8, 7, 3, 2, 1. Six passes always reach phase 1. Once a
        // phase succeeds, phase stays put and the remaining passes repeat that same builder, which
        // produces the same result.
        int phase = 9;
        for (int pass = 0; pass < 6; pass++) {
            switch (phase) {
                case 1: {
                    // High card: take the five highest ranks of the union, clearing each after
                    // use. Example: ranks {12, 9, 7, 4, 2, 0} give 12, 9, 7, 4, 2.
                    int mask = maskSuits[2] | maskSuits[1] | maskSuits[0] | maskSuits[3];
                    for (int k = 0; k < 5; k++) {
                        bestRanks[k] = highestBitIndex(mask);
                        bestSuits[k] = suitOfRank(maskSuits, bestRanks[k]);
                        mask &= ~(1 << bestRanks[k]);
                    }
                    rank = 1;
                    break;
                }
                case 2:
                    rank = buildOnePair(maskSuits, bestRanks, bestSuits);
                    if (rank == 0) {
                        phase = 1;
                    }
                    break;
                case 3:
                    rank = buildTwoPair(maskSuits, bestRanks, bestSuits);
                    if (rank == 0) {
                        phase = 2;
                    }
                    break;
                case 7:
                    rank = buildFullHouse(maskSuits, bestRanks, bestSuits);
                    if (rank == 0) {
                        phase = 3;
                    }
                    break;
                case 8:
                    rank = buildFourOfAKind(maskSuits, bestRanks, bestSuits);
                    if (rank == 0) {
                        phase = 7;
                    }
                    break;
                case 9:
                    rank = buildStraightHand(maskSuits, bestRanks, bestSuits);
                    // Phase 9 covers straight flush, flush and straight together; only a result of
                    // 0 drops through to phase 8.
                    if (rank != 9 && rank != 10) {
                        // Flush: the top card is flushTop, and the other four are the next highest
                        // ranks of the same suit.
                        if (rank == 6) {
                            bestTop = flushTop;
                            bestRanks[0] = flushTop;
                            bestSuits[0] = flushSuit;
                            int mask = maskSuits[flushSuit] & ~(1 << flushTop);
                            for (int k = 1; k < 5; k++) {
                                bestRanks[k] = highestBitIndex(mask);
                                bestSuits[k] = flushSuit;
                                mask &= ~(1 << bestRanks[k]);
                            }
                            break;
                        }
                        if (rank == 5) {
                            bestTop = straightTop;
                            bestRanks[0] = straightTop;
                            bestRanks[1] = straightTop - 1;
                            bestRanks[2] = straightTop - 2;
                            bestRanks[3] = straightTop - 3;
                            // straightTop 3 is the five-high straight, whose fifth card is rank
                            // 12: ranks 3, 2, 1, 0, 12.
                            if (straightTop == 3) {
                                bestRanks[4] = 12;
                            } else {
                                bestRanks[4] = straightTop - 4;
                            }
                            bestSuits[0] = suitOfRank(maskSuits, straightTop);
                            bestSuits[1] = suitOfRank(maskSuits, straightTop - 1);
                            bestSuits[2] = suitOfRank(maskSuits, straightTop - 2);
                            bestSuits[3] = suitOfRank(maskSuits, straightTop - 3);
                            if (straightTop == 3) {
                                bestSuits[4] = suitOfRank(maskSuits, 12);
                                break;
                            }
                            bestSuits[4] = suitOfRank(maskSuits, straightTop - 4);
                            break;
                        }
                        phase = 8;
                    }
                    break;
                default:
                    break;
            }
        }
        return rank;
    }

    /**
     * Finds a suit that holds the rank, trying 2, then 3, then 1, then 0; returns -1 when no suit
     * holds it.
     */
    public static int suitOfRank(int[] maskSuits, int rank) {
        return (maskSuits[2] & 1 << rank) != 0 ? 2
                : (maskSuits[3] & 1 << rank) != 0 ? 3
                : (maskSuits[1] & 1 << rank) != 0 ? 1
                : (maskSuits[0] & 1 << rank) != 0 ? 0 : -1;
    }

    /**
     * Breaks a tie between two hands of the same type. It first compares position 0 of bestRanks,
     * then the positions that decide that type. Returns -1, 0 or 1 for A against B; kind 0 always
     * ties.
     */
    public static int compareHandByKind(int[] ranksA, int[] ranksB, int kind) {
        int result;
        if (kind == 0) {
            result = 0;
        } else {
            result = compareScores(ranksA[0], ranksB[0]);
            if (result == 0) {
                compare: switch (kind) {
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                        // Types whose five cards all count (high card, straight, flush, straight
                        // flush) compare every position in order.
                        for (int k = 1; k < 5; k++) {
                            if (ranksA[k] < ranksB[k]) {
                                result = -1;
                                break compare;
                            }
                            if (ranksA[k] > ranksB[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    // One pair: positions 0 and 1 hold the pair, so kickers 2 to 4 decide.
                    // Example: two pairs of the same rank with kickers 12, 7, 3 against 12, 7, 5
                    // give -1 at position 4.
                    case 2:
                        for (int k = 2; k < 5; k++) {
                            if (ranksA[k] < ranksB[k]) {
                                result = -1;
                                break compare;
                            }
                            if (ranksA[k] > ranksB[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    // Two pair: position 2 is the lower pair and position 4 the kicker.
                    case 3:
                        result = compareScores(ranksA[2], ranksB[2]);
                        if (result == 0) {
                            result = compareScores(ranksA[4], ranksB[4]);
                        }
                        break;
                    // Three of a kind: positions 3 and 4 hold the two kickers.
                    case 4:
                        for (int k = 3; k < 5; k++) {
                            if (ranksA[k] < ranksB[k]) {
                                result = -1;
                                break compare;
                            }
                            if (ranksA[k] > ranksB[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    // Full house: position 3 holds the pair rank. Four of a kind: position 4 holds
                    // the kicker.
                    case 7:
                        result = compareScores(ranksA[3], ranksB[3]);
                        break;
                    case 8:
                        result = compareScores(ranksA[4], ranksB[4]);
                        break;
                    // Type 10 lands here, so only position 0 decides it.
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Short text for a hand type. Types 1 and 6 give a rank name plus string 3183. Paired types
     * give all five rank names run together, and straights give the first and last rank joined by
     * " - ". Any other type gives null.
     */
    public static String describeHand(byte rank, int[] bestRanks) {
        String s;
        switch (rank) {
            case 1:
            case 6:
                s = new StringBuffer().append(Card.getRankName(bestRanks[0])).append(" ").append(DrawUtil.getString(3183)).toString();
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                s = "";
                for (int i = 0; i < bestRanks.length; i++) {
                    s = new StringBuffer().append(s).append(Card.getRankName(bestRanks[i])).toString();
                }
                break;
            case 5:
            case 9:
            case 10:
                s = new StringBuffer().append(Card.getRankName(bestRanks[0])).append(" - ").append(
                        Card.getRankName(bestRanks[4])).toString();
                break;
            default:
                s = null;
                break;
        }
        return s;
    }

    /**
     * Flags 0 and 1 draw a face-up card. The background frame equals the flag, the rank glyph uses
     * palette 1 for suits 1 and 2 and palette 0 otherwise, and the suit icon's palette follows the
     * flag. Flag 2 draws only background frame 2. Other flags, and a null card, draw nothing.
     */
    public static final void drawSeatCard(Graphics g, Card card, int flag, int x, int y) {
        if (card != null) {
            Display3 cb = Game.sprites[4];
            Display3 cf = Game.sprites[1];
            Display3 ci = Game.sprites[2];
            if (flag != 0 && flag != 1) {
                if (flag == 2) {
                    cb.drawFrame(g, 2, x, y, 0, 0, 0);
                }
            } else {
                cb.drawFrame(g, flag + 0, x, y, 0, 0, 0);
                if (card.getSuit() != 2 && card.getSuit() != 1) {
                    cf.setPalette(0);
                } else {
                    cf.setPalette(1);
                }
                if (flag == 0) {
                    ci.setPalette(0);
                } else {
                    ci.setPalette(1);
                }
                // The rank glyph sits 11 pixels above the anchor and the suit icon 12 below it.
                cf.drawFrame(g, card.getRank(), x, y - 12 + 1, 0, 0, 0);
                ci.drawFrame(g, card.getSuit(), x, y + 12, 0, 0, 0);
            }
        }
    }

    // Fills candidateCards with the cards that would complete each hand type; evalFlags bit n marks hand type n
    public static void buildActionCandidates(Card[] cards, int players) {
        // Resets groupCounts to -1, evalFlags, flagSuit and the rank statics, and fills
        // candidateCards with new Card objects.
        initEvalTables();
        int[] ranks = new int[4];
        // players - 3 + 3 is just players. runState passes the street number, which matches the
        // board size: 3 cards on street 3, 4 on street 4 and 5 on street 5.
        int cardCount = players - 3 + 3;
        for (int i = 0; i < cardCount; i++) {
            // Here rank r is stored at bit r+1, leaving bit 0 for rank 12 in its low position; bit
            // 13 is rank 12 itself.
            ranks[cards[i].getSuit()] |= 1 << cards[i].getRank() + 1;
        }
        int allRanks = ranks[0] | ranks[1] | ranks[2] | ranks[3];
        // Highest and lowest rank present, converted back to 0-based. Scanning downward, the first
        // hit is the highest and the last overwrite the lowest.
        for (int k = 13; k > 0; k--) {
            if ((1 << k & allRanks) != 0) {
                if (firstRankBit == -1) {
                    firstRankBit = k - 1;
                }
                lastRankBit = k - 1;
            }
        }
        boolean foundRanks = false;
        int start = -1;
        int count = 0;
        // Scanning downward, a window starts at the first rank seen, and a later rank fewer than
        // four steps below that start brings the count to 2. Example: bits 11 and 9 differ by 2,
        // so the result is true; with bits 11 and 6 the window restarts at 6 instead.
        for (int k = 13; k > -1; k--) {
            if ((1 << k & allRanks) != 0) {
                if (start == -1) {
                    start = k;
                }
                if (start - k < 4) {
                    if (++count >= 2) {
                        foundRanks = true;
                    }
                } else {
                    start = k;
                    count = 1;
                }
            }
        }
        hasCloseRanks = foundRanks;
        for (int s = 0; s < 4; s++) {
            int n = 0;
            for (int k = 13; k > 0; k--) {
                if ((ranks[s] & 1 << k) != 0) {
                    n++;
                }
            }
            suitCounts[s] = n;
        }
        // Flag 10: bits 9 to 13 (ranks 8 to 12) span exactly five, so the window test always
        // passes and the check is three or more of those ranks in one suit. The last suit that
        // qualifies is kept.
        for (int s = 0; s < 4; s++) {
            // Copies rank 12 into bit 0 so it can also count as the lowest rank; the later checks
            // read this bit.
            if ((ranks[s] & 0x2000) != 0) {
                ranks[s] |= 1;
            }
            boolean found = false;
            start = -1;
            count = 0;
            for (int k = 9; k < 14; k++) {
                if ((ranks[s] & 1 << k) != 0) {
                    if (start == -1) {
                        start = k;
                    }
                    if (k - start < 5) {
                        if (++count >= 3) {
                            found = true;
                        }
                    } else {
                        start = k;
                        count = 1;
                    }
                }
            }
            if (found) {
                evalFlags |= 0x400;
                flagSuit = s;
            }
        }
        if ((evalFlags & 0x400) != 0) {
            int royalMask = 0x3e00 & ranks[flagSuit];
            int n = 0;
            // Each of ranks 8 to 12 missing from that suit becomes a candidate: three held give
            // two candidates, four give one, five give none.
            for (int k = 9; k < 14; k++) {
                if ((ranks[flagSuit] & 1 << k) == 0) {
                    candidateCards[10][n].setRank((byte) (k - 1));
                    candidateCards[10][n].setSuit((byte) flagSuit);
                    n++;
                }
            }
            groupCounts[10] = n;
            // Unused entries are padded with rank 13 and suit 4; groupCounts keeps the real count.
            for (; n < 2; n++) {
                candidateCards[10][n].setRank((byte) 13);
                candidateCards[10][n].setSuit((byte) 4);
            }
        }
        // Flag 9: the same three-in-a-run test over bits 0 to 12 of each suit, so rank 12 counts
        // only in its low position. flagSuit is overwritten, but the flag-10 candidates have
        // already been written.
        for (int s = 0; s < 4; s++) {
            if ((ranks[s] & 0x2000) != 0) {
                ranks[s] |= 1;
            }
            boolean found = false;
            start = -1;
            count = 0;
            for (int k = 0; k < 13; k++) {
                if ((ranks[s] & 1 << k) != 0) {
                    if (start == -1) {
                        start = k;
                    }
                    if (k - start < 5) {
                        if (++count >= 3) {
                            found = true;
                        }
                    } else {
                        start = k;
                        count = 1;
                    }
                }
            }
            if (found) {
                evalFlags |= 0x200;
                flagSuit = s;
            }
        }
        if ((evalFlags & 0x200) != 0) {
            // Tries each five-bit window from bits 0-4 up to 8-12. Any window missing at most two
            // cards overwrites the candidates, so the highest such window wins, and bit 0 maps
            // back to rank 12. Example: suit bits 5, 6 and 8 give ranks 3 and 6 in window 4-8,
            // which window 5-9 then replaces with 6 and 8.
            for (int low = 0; low < 9; low++) {
                int window = 31 << low;
                int missing = window & ~(ranks[flagSuit] & window);
                int n = 0;
                for (int k = low; k < low + 5; k++) {
                    if ((1 << k & missing) != 0) {
                        n++;
                    }
                }
                if (n <= 2) {
                    int m = 0;
                    for (int k = low; k < low + 5; k++) {
                        if ((1 << k & missing) != 0) {
                            candidateCards[9][m].setRank((byte) (k == 0 ? 12 : k - 1));
                            candidateCards[9][m].setSuit((byte) flagSuit);
                            m++;
                        }
                    }
                    groupCounts[9] = m;
                    for (; m < 2; m++) {
                        candidateCards[9][m].setRank((byte) 13);
                        candidateCards[9][m].setSuit((byte) 4);
                    }
                }
            }
        }
        // Any rank held in two or more suits sets both flag 8 and flag 7.
        int pairedRank = -1;
        for (int k = 1; k < 14; k++) {
            int n = 0;
            for (int s = 0; s < 4; s++) {
                if ((ranks[s] & 1 << k) != 0) {
                    n++;
                }
            }
            if (n >= 2) {
                pairedRank = k - 1;
            }
        }
        if (pairedRank != -1) {
            evalFlags |= 0x100;
            evalFlags |= 0x80;
        }
        if ((evalFlags & 0x100) != 0) {
            // Flag 8: for each rank held in at least two suits, its missing suits become the
            // candidates. Higher ranks overwrite lower ones, so the highest such rank remains. A
            // pair leaves two candidates, trips one and four of a kind none.
            for (int k = 1; k < 14; k++) {
                int missing = 0;
                int n = 0;
                for (int s = 0; s < 4; s++) {
                    if ((ranks[s] & 1 << k) == 0) {
                        missing |= 1 << s;
                        n++;
                    }
                }
                if (n <= 2) {
                    int m = 0;
                    for (int s = 0; s < 4; s++) {
                        if ((1 << s & missing) != 0) {
                            candidateCards[8][m].setRank((byte) (k - 1));
                            candidateCards[8][m].setSuit((byte) s);
                            m++;
                        }
                    }
                    groupCounts[8] = m;
                    for (; m < 2; m++) {
                        candidateCards[8][m].setRank((byte) 13);
                        candidateCards[8][m].setSuit((byte) 4);
                    }
                }
            }
        }
        // Flag 7: walks ranks from the top, remembers the first rank held at least twice as pair,
        // and collects up to two candidates with suit 4, which names a rank only.
        if ((evalFlags & 0x80) != 0) {
            int pair = -1;
            int n = 0;
            for (int k = 13; k > 0; k--) {
                // Once pair is set, that rank is skipped on every later step, including after a
                // restart.
                if (pair != k) {
                    int present = 0;
                    for (int s = 0; s < 4; s++) {
                        if ((ranks[s] & 1 << k) != 0) {
                            present++;
                        }
                    }
                    if (pair == -1 && present >= 2) {
                        pair = k;
                    }
                    // An absent rank matters only when a pair exists and nothing has been
                    // collected yet; both entries then name that rank.
                    if (present == 0) {
                        if (pair != -1 && n == 0) {
                            for (; n < 2; n++) {
                                candidateCards[7][n].setRank((byte) (k - 1));
                                candidateCards[7][n].setSuit((byte) 4);
                            }
                            break;
                        }
                    } else {
                        // A rank held once: after a pair, one more card of it is collected and the
                        // walk stops. Before any pair, both entries name it and the walk stops.
                        if (present == 1) {
                            if (pair != -1) {
                                candidateCards[7][n].setRank((byte) (k - 1));
                                candidateCards[7][n].setSuit((byte) 4);
                                n++;
                                break;
                            }
                            for (; n < 2; n++) {
                                candidateCards[7][n].setRank((byte) (k - 1));
                                candidateCards[7][n].setSuit((byte) 4);
                            }
                            break;
                        }
                        // When present is 2, pair was just set to k above, so the pair == -1
                        // branch is not taken. The pair rank adds one card of its own rank, and a
                        // different two-suit rank ends the walk.
                        if (present == 2) {
                            if (pair == -1) {
                                candidateCards[7][n].setRank((byte) (k - 1));
                                candidateCards[7][n].setSuit((byte) 4);
                                n++;
                            } else {
                                if (pair != k) {
                                    break;
                                }
                                candidateCards[7][n].setRank((byte) (k - 1));
                                candidateCards[7][n].setSuit((byte) 4);
                                n++;
                            }
                        } else if (present >= 3) {
                            if (pair != k) {
                                break;
                            }
                            k = 14;
                        }
                    }
                    if (n == 2) {
                        break;
                    }
                }
            }
            groupCounts[7] = n;
            for (; n < 2; n++) {
                candidateCards[7][n].setRank((byte) 13);
                candidateCards[7][n].setSuit((byte) 4);
            }
        }
        int suit = 0;
        int suitCards;
        // Flag 6: the first suit, counting up from 0, with three or more board cards; suitCards
        // keeps that count, or 0 when no suit qualifies.
        while (true) {
            if (suit >= 4) {
                suitCards = 0;
                break;
            }
            suitCards = 0;
            for (int k = 1; k < 14; k++) {
                if ((ranks[suit] & 1 << k) != 0) {
                    suitCards++;
                }
            }
            if (suitCards >= 3) {
                evalFlags |= 0x40;
                flagSuit = suit;
                break;
            }
            suit++;
        }
        if ((evalFlags & 0x40) != 0) {
            // Names the highest rank missing from that suit, looking at ranks from the top. Once
            // five held ranks have been passed, no specific card is named.
            int k = 13;
            int checked = 0;
            int n;
            while (true) {
                if (k <= 0) {
                    n = 0;
                    break;
                }
                if ((ranks[flagSuit] & 1 << k) == 0) {
                    candidateCards[6][0].setRank((byte) (k - 1));
                    candidateCards[6][0].setSuit((byte) flagSuit);
                    n = 1;
                    break;
                }
                if (++checked == 5) {
                    n = 0;
                    break;
                }
                k--;
            }
            // With only three suited cards, two more are needed. The count then includes the pad
            // entry, rank 13 in flagSuit, which stands for any other card of that suit. Example:
            // bits 13, 10 and 5 in suit 1 give rank 11 of suit 1 plus that pad entry, and
            // groupCounts[6] is 2.
            groupCounts[6] = suitCards == 3 ? n + 1 : n;
            for (; n < 2; n++) {
                candidateCards[6][n].setRank((byte) 13);
                candidateCards[6][n].setSuit(suitCards == 3 ? (byte) flagSuit : (byte) 4);
            }
        }
        // Flag 5 looks at ranks without suits, so every suit holding rank 12 also gets the low
        // bit.
        for (int s = 0; s < 4; s++) {
            if ((ranks[s] & 0x2000) != 0) {
                ranks[s] |= 1;
            }
        }
        boolean outCardsFound = false;
        start = -1;
        count = 0;
        // Same three-in-a-run test as the suit checks, applied to ranks present in any suit.
        for (int k = 0; k < 14; k++) {
            boolean present = false;
            for (int s = 0; s < 4; s++) {
                if ((ranks[s] & 1 << k) != 0) {
                    present = true;
                }
            }
            if (present) {
                if (start == -1) {
                    start = k;
                }
                if (k - start < 5) {
                    if (++count >= 3) {
                        outCardsFound = true;
                    }
                } else {
                    start = k;
                    count = 1;
                }
            }
        }
        if (outCardsFound) {
            evalFlags |= 0x20;
        }
        if ((evalFlags & 0x20) != 0) {
            int union = ranks[0] | ranks[1] | ranks[2] | ranks[3];
            // Tries windows from the top (bits 9-13) downward and stops at the first one missing
            // at most two ranks; the candidates carry suit 4. Example: bits 6, 7 and 9 fail
            // windows 9, 8 and 7 and stop at window 6-10, naming ranks 7 and 9.
            int low = 9;
            int n;
            while (true) {
                if (low <= -1) {
                    n = 0;
                    break;
                }
                int window = 31 << low;
                int missing = window & ~(union & window);
                int m = 0;
                for (int k = low; k < low + 5; k++) {
                    if ((1 << k & missing) != 0) {
                        m++;
                    }
                }
                if (m > 2) {
                    low--;
                    continue;
                }
                n = 0;
                for (int k = low; k < low + 5; k++) {
                    if ((1 << k & missing) != 0) {
                        candidateCards[5][n].setRank((byte) (k == 0 ? 12 : k - 1));
                        candidateCards[5][n].setSuit((byte) 4);
                        n++;
                    }
                }
                break;
            }
            groupCounts[5] = n;
            for (; n < 2; n++) {
                candidateCards[5][n].setRank((byte) 13);
                candidateCards[5][n].setSuit((byte) 4);
            }
        }
        // Flag 4 is set on every call.
        evalFlags |= 0x10;
        if ((evalFlags & 0x10) != 0) {
            // From the top, the first rank held in one to three suits decides. One suit held needs
            // two more cards, two suits one more, and three suits none; ranks held in all four
            // suits or in none are skipped.
            int k = 13;
            int n;
            while (true) {
                if (k <= 0) {
                    n = 0;
                    break;
                }
                int missing = 0;
                int missingCount = 0;
                for (int s = 0; s < 4; s++) {
                    if ((ranks[s] & 1 << k) == 0) {
                        missing |= 1 << s;
                        missingCount++;
                    }
                }
                if (missingCount == 0 || missingCount == 4) {
                    k--;
                    continue;
                }
                if (missingCount == 1) {
                    n = 0;
                } else {
                    n = 0;
                    for (int s = 0; s < 4 && n < missingCount - 1; s++) {
                        if ((1 << s & missing) != 0) {
                            candidateCards[4][n].setRank((byte) (k - 1));
                            candidateCards[4][n].setSuit((byte) 4);
                            n++;
                        }
                    }
                }
                break;
            }
            groupCounts[4] = n;
            for (; n < 2; n++) {
                candidateCards[4][n].setRank((byte) 13);
                candidateCards[4][n].setSuit((byte) 4);
            }
        }
        // order each pair of candidates so the higher card comes first
        for (int t = 0; t < 11; t++) {
            // Rank 13 and suit 4 compare as -1, so a named card sorts ahead of the padding; equal
            // ranks are ordered by suit.
            int type = 10 - t;
            if ((evalFlags & 1 << type) != 0) {
                Card card1 = candidateCards[type][0];
                Card card2 = candidateCards[type][1];
                byte ca = card1.getRank() == 13 ? -1 : card1.getRank();
                byte cb = card2.getRank() == 13 ? -1 : card2.getRank();
                if (ca != cb) {
                    Card high = ca > cb ? card1 : card2;
                    if (ca > cb) {
                        card1 = card2;
                    }
                    candidateCards[type][0] = high;
                    candidateCards[type][1] = card1;
                } else {
                    byte sa = card1.getSuit() == 4 ? -1 : card1.getSuit();
                    byte sb = card2.getSuit() == 4 ? -1 : card2.getSuit();
                    if (sa != sb) {
                        Card high = sa > sb ? card1 : card2;
                        if (sa > sb) {
                            card1 = card2;
                        }
                        candidateCards[type][0] = high;
                        candidateCards[type][1] = card1;
                    }
                }
            }
        }
    }

    /**
     * Tests straight and flush together and, when both exist, looks for five consecutive ranks
     * inside the flush suit. A straight flush fills the arrays and returns 9, or 10 when it tops
     * at rank 12. Otherwise it returns 6 for a flush, 5 for a straight and 0 for neither, and
     * buildBestHand lays out the 6 and 5 cases.
     */
    public static byte buildStraightHand(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        boolean isStraight = hasStraight(maskSuits);
        boolean isFlush = hasFlush(maskSuits);
        if (isStraight && isFlush) {
            // The search starts at the top of the overall straight and goes down, since a straight
            // flush cannot top any higher.
            int mask = rankUnion & maskSuits[flushSuit];
            for (int top = straightTop; top >= 3; top--) {
                // Tests five set bits ending at top; for example, top 9 tests bits 5 to 9.
                if ((mask >> top - 4 & 0x1f) == 31) {
                    bestTop = top;
                    for (int k = 0; k < 5; k++) {
                        bestRanks[k] = bestTop - k;
                        bestSuits[k] = flushSuit;
                    }
                    return bestTop != 12 ? (byte) 9 : (byte) 10;
                }
            }
            // 4111 is 0x100F, bits 0..3 plus bit 12: the five-high straight flush, which requires
            // all of these bits.
            if ((mask & 4111) == 4111) {
                bestTop = 3;
                for (int k = 0; k < 4; k++) {
                    bestRanks[k] = bestTop - k;
                    bestSuits[k] = flushSuit;
                }
                bestRanks[4] = 12;
                bestSuits[4] = flushSuit;
                return 9;
            }
        }
        return isFlush ? (byte) 6 : isStraight ? (byte) 5 : (byte) 0;
    }

    /**
     * Draws a card from the card sheet, where the frame index is rank * 4 + suit, the same order
     * buildDeck uses. The flag selects palette 0 or 1; any other flag, or a null card, draws
     * nothing.
     */
    public static final void drawTableCard(Graphics g, Card card, int flag, int x, int y) {
        if (card != null && (flag == 0 || flag == 1)) {
            int frame = card.getRank() * 4 + card.getSuit();
            Game.cardSprites[1].setPalette(flag - 0);
            Game.cardSprites[1].drawFrame(g, frame, x, y, 0, 0, 0);
        }
    }

    /**
     * Reports a flush once any suit holds five ranks. It stores that suit in flushSuit and the
     * suit's highest rank, searched from 13 down to 0, in flushTop. Suits are tried from 0 up, so
     * the lowest-numbered qualifying suit wins.
     */
    public static boolean hasFlush(int[] maskSuits) {
        for (int i = 0; i < 4; i++) {
            if (maskSuits[i] > 0) {
                int suitCardCount = 0;
                // The count stops at five, so a suit with six or seven cards reports as soon as
                // its fifth card is seen.
                for (int j = 0; j < 13; j++) {
                    if ((1 << j & maskSuits[i]) != 0) {
                        suitCardCount++;
                    }
                    if (suitCardCount == 5) {
                        flushSuit = i;
                        for (int k = 13; k >= 0; k--) {
                            if ((maskSuits[i] >> k & 1) == 1) {
                                flushTop = k;
                                break;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only bits 0 to 12 are read, so a complemented mask such as ~(1 << r) can be passed in
     * directly. Returns -1 when no bit is set.
     */
    public static int highestBitIndex(int mask) {
        for (int i = 12; i >= 0; i--) {
            if ((mask >> i & 1) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A rank set in all four suit masks is four of a kind. Its cards take suits 0 to 3, and the
     * fifth card is the best remaining rank in any suit. Returns 8, or 0 with the arrays
     * untouched.
     */
    public static byte buildFourOfAKind(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        int mask = maskSuits[2] & maskSuits[3] & maskSuits[1] & maskSuits[0];
        int rank;
        if (mask != 0) {
            int quad = highestBitIndex(mask);
            for (int i = 0; i < 4; i++) {
                bestRanks[i] = quad;
                bestSuits[i] = i;
            }
            bestRanks[4] = highestBitIndex(~(1 << quad) & (maskSuits[2] | maskSuits[3] | maskSuits[1] | maskSuits[0]));
            bestSuits[4] = suitOfRank(maskSuits, bestRanks[4]);
            rank = 8;
        } else {
            rank = 0;
        }
        return (byte) rank;
    }

    /**
     * Finds the highest run of five in the union. j is the bottom bit, tried from 8 down, so
     * straightTop is j + 4; for example, bits 4 to 8 give a top of 8. If no run is found, the
     * five-high pattern gives a top of 3.
     */
    public static boolean hasStraight(int[] maskSuits) {
        for (int i = 0; i < 4; i++) {
            rankUnion |= maskSuits[i];
        }
        for (int j = 8; j >= 0; j--) {
            if ((rankUnion >> j & 0x1f) == 31) {
                j += 4;
                straightTop = j;
                return true;
            }
        }
        if ((rankUnion & 0x100f) == 4111) {
            straightTop = 3;
            return true;
        }
        return false;
    }

    /**
     * Needs trips from hasThreeOfAKind, which sets pairRank to the trips rank. If another rank is
     * held in two or more suits, the highest such rank becomes the pair and the result is 7.
     * Otherwise the two best other ranks become kickers and the result is 4. Without trips it
     * returns 0.
     */
    public static byte buildFullHouse(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        int rank;
        if (hasThreeOfAKind(maskSuits)) {
            bestRanks[0] = pairRank;
            bestRanks[1] = pairRank;
            bestRanks[2] = pairRank;
            // Chooses three suits for the trips. The first of suits 1, 2 and 3 found missing is
            // left out; if none is missing, suit 0 is left out.
            if ((maskSuits[1] & 1 << pairRank) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
                bestSuits[2] = 0;
            } else if ((maskSuits[2] & 1 << pairRank) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 3;
                bestSuits[2] = 0;
            } else if ((maskSuits[3] & 1 << pairRank) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 1;
                bestSuits[2] = 0;
            } else {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
                bestSuits[2] = 1;
            }
            // Ranks held in at least two suits, excluding the trips rank; a second set of trips
            // also counts here as the pair.
            int additionalPair = (maskSuits[1] & maskSuits[2] | maskSuits[1] & maskSuits[3] | maskSuits[1] & maskSuits[0]
                    | maskSuits[2] & maskSuits[3] | maskSuits[2] & maskSuits[0] | maskSuits[3] & maskSuits[0])
                    & ~(1 << pairRank);
            if (additionalPair != 0) {
                int kicker = highestBitIndex(additionalPair);
                bestRanks[3] = kicker;
                bestRanks[4] = kicker;
                // Picks two suits holding the pair rank from which suits lack it; each branch
                // names the two suits that remain.
                if ((maskSuits[1] & 1 << kicker) == 0 && (maskSuits[2] & 1 << kicker) == 0) {
                    bestSuits[3] = 3;
                    bestSuits[4] = 0;
                } else if ((maskSuits[1] & 1 << kicker) == 0 && (maskSuits[3] & 1 << kicker) == 0) {
                    bestSuits[3] = 2;
                    bestSuits[4] = 0;
                } else if ((maskSuits[1] & 1 << kicker) == 0 && (maskSuits[0] & 1 << kicker) == 0) {
                    bestSuits[3] = 2;
                    bestSuits[4] = 3;
                } else if ((maskSuits[2] & 1 << kicker) == 0 && (maskSuits[3] & 1 << kicker) == 0) {
                    bestSuits[3] = 1;
                    bestSuits[4] = 0;
                } else if ((maskSuits[2] & 1 << kicker) == 0 && (1 << kicker & maskSuits[0]) == 0) {
                    bestSuits[3] = 1;
                    bestSuits[4] = 3;
                } else {
                    bestSuits[3] = 1;
                    bestSuits[4] = 2;
                }
                rank = 7;
            } else {
                int mask = (maskSuits[0] | maskSuits[1] | maskSuits[2] | maskSuits[3]) & ~(1 << pairRank);
                bestRanks[3] = highestBitIndex(mask);
                bestRanks[4] = highestBitIndex(mask & ~(1 << bestRanks[3]));
                bestSuits[3] = suitOfRank(maskSuits, bestRanks[3]);
                bestSuits[4] = suitOfRank(maskSuits, bestRanks[4]);
                rank = 4;
            }
        } else {
            rank = 0;
        }
        return (byte) rank;
    }

    /**
     * OR of the four three-suit intersections, giving the ranks held in at least three suits; the
     * highest goes to pairRank.
     */
    public static boolean hasThreeOfAKind(int[] maskSuits) {
        int threeSets = maskSuits[1] & maskSuits[2] & maskSuits[3] | maskSuits[1] & maskSuits[3] & maskSuits[0]
                | maskSuits[1] & maskSuits[2] & maskSuits[0] | maskSuits[2] & maskSuits[3] & maskSuits[0];
        if (threeSets != 0) {
            pairRank = highestBitIndex(threeSets);
            return true;
        }
        return false;
    }

    /**
     * Takes the two highest ranks held in two or more suits, plus the best other rank as kicker,
     * and returns 3; with fewer than two such ranks it returns 0. buildBestHand reaches this only
     * after buildFullHouse found no trips, so each pair rank lies in exactly two suits and the six
     * absence tests below cover every pairing.
     */
    public static byte buildTwoPair(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        int multipleRanks = maskSuits[1] & maskSuits[2] | maskSuits[1] & maskSuits[3] | maskSuits[1] & maskSuits[0]
                | maskSuits[2] & maskSuits[3] | maskSuits[2] & maskSuits[0] | maskSuits[3] & maskSuits[0];
        int highPair = highestBitIndex(multipleRanks);
        if (highPair != -1) {
            int rest = multipleRanks & ~(1 << highPair);
            if (rest != 0) {
                int lowPair = highestBitIndex(rest);
                // The kicker may come from a third paired rank; only one card of it is used.
                int kicker = highestBitIndex((maskSuits[1] | maskSuits[2] | maskSuits[3] | maskSuits[0]) & ~(1 << highPair)
                        & ~(1 << lowPair));
                bestRanks[0] = highPair;
                bestRanks[1] = highPair;
                bestRanks[2] = lowPair;
                bestRanks[3] = lowPair;
                bestRanks[4] = kicker;
                if ((maskSuits[1] & 1 << highPair) == 0 && (maskSuits[2] & 1 << highPair) == 0) {
                    bestSuits[0] = 3;
                    bestSuits[1] = 0;
                } else if ((maskSuits[1] & 1 << highPair) == 0 && (maskSuits[3] & 1 << highPair) == 0) {
                    bestSuits[0] = 2;
                    bestSuits[1] = 0;
                } else if ((maskSuits[1] & 1 << highPair) == 0 && (maskSuits[0] & 1 << highPair) == 0) {
                    bestSuits[0] = 2;
                    bestSuits[1] = 3;
                } else if ((maskSuits[2] & 1 << highPair) == 0 && (maskSuits[3] & 1 << highPair) == 0) {
                    bestSuits[0] = 1;
                    bestSuits[1] = 0;
                } else if ((maskSuits[2] & 1 << highPair) == 0 && (1 << highPair & maskSuits[0]) == 0) {
                    bestSuits[0] = 1;
                    bestSuits[1] = 3;
                } else {
                    bestSuits[0] = 1;
                    bestSuits[1] = 2;
                }
                if ((maskSuits[1] & 1 << lowPair) == 0 && (maskSuits[2] & 1 << lowPair) == 0) {
                    bestSuits[2] = 3;
                    bestSuits[3] = 0;
                } else if ((maskSuits[1] & 1 << lowPair) == 0 && (maskSuits[3] & 1 << lowPair) == 0) {
                    bestSuits[2] = 2;
                    bestSuits[3] = 0;
                } else if ((maskSuits[1] & 1 << lowPair) == 0 && (maskSuits[0] & 1 << lowPair) == 0) {
                    bestSuits[2] = 2;
                    bestSuits[3] = 3;
                } else if ((maskSuits[2] & 1 << lowPair) == 0 && (maskSuits[3] & 1 << lowPair) == 0) {
                    bestSuits[2] = 1;
                    bestSuits[3] = 0;
                } else if ((maskSuits[2] & 1 << lowPair) == 0 && (1 << lowPair & maskSuits[0]) == 0) {
                    bestSuits[2] = 1;
                    bestSuits[3] = 3;
                } else {
                    bestSuits[2] = 1;
                    bestSuits[3] = 2;
                }
                bestSuits[4] = suitOfRank(maskSuits, kicker);
                return 3;
            }
        }
        return 0;
    }

    /**
     * Allocates the shared tables on first use and resets them on every call; the candidate Card
     * objects are replaced each time rather than reused.
     */
    public static void initEvalTables() {
        if (groupCounts == null) {
            groupCounts = new int[11];
        }
        for (int k = 0; k < 11; k++) {
            groupCounts[k] = -1;
        }
        if (candidateCards == null) {
            candidateCards = new Card[11][2];
        }
        for (int k = 0; k < 11; k++) {
            for (int j = 0; j < 2; j++) {
                candidateCards[k][j] = new Card();
            }
        }
        if (suitCounts == null) {
            suitCounts = new int[4];
        }
        for (int k = 0; k < 4; k++) {
            suitCounts[k] = 0;
        }
        evalFlags = 0;
        flagSuit = -1;
        firstRankBit = -1;
        lastRankBit = -1;
        hasCloseRanks = false;
    }

    /**
     * Zeroes the builder statics; buildBestHand calls it before any builder runs.
     */
    public static void resetEvalState() {
        straightTop = 0;
        flushSuit = 0;
        flushTop = 0;
        bestTop = 0;
        pairRank = 0;
        rankUnion = 0;
    }

    /**
     * Uses the highest rank held in two suits as the pair and the three best other ranks as
     * kickers, returning 2; with no pair it returns 0. Example: a pair of 5 with other ranks {12,
     * 9, 3, 1} keeps 12, 9 and 3.
     */
    public static byte buildOnePair(int[] maskSuits, int[] bestRanks, int[] bestSuits) {
        int pair = highestBitIndex(maskSuits[1] & maskSuits[2] | maskSuits[1] & maskSuits[3] | maskSuits[1] & maskSuits[0]
                | maskSuits[2] & maskSuits[3] | maskSuits[2] & maskSuits[0] | maskSuits[3] & maskSuits[0]);
        int rank;
        if (pair != -1) {
            int mask = (maskSuits[1] | maskSuits[2] | maskSuits[3] | maskSuits[0]) & ~(1 << pair);
            int kicker1 = highestBitIndex(mask);
            int rest = mask & ~(1 << kicker1);
            int kicker2 = highestBitIndex(rest);
            int kicker3 = highestBitIndex(rest & ~(1 << kicker2));
            bestRanks[0] = pair;
            bestRanks[1] = pair;
            bestRanks[2] = kicker1;
            bestRanks[3] = kicker2;
            bestRanks[4] = kicker3;
            // Same absence tests as buildTwoPair to pick the pair's two suits.
            if ((maskSuits[1] & 1 << pair) == 0 && (maskSuits[2] & 1 << pair) == 0) {
                bestSuits[0] = 3;
                bestSuits[1] = 0;
            } else if ((maskSuits[1] & 1 << pair) == 0 && (maskSuits[3] & 1 << pair) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 0;
            } else if ((maskSuits[1] & 1 << pair) == 0 && (maskSuits[0] & 1 << pair) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
            } else if ((maskSuits[2] & 1 << pair) == 0 && (maskSuits[3] & 1 << pair) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 0;
            } else if ((maskSuits[2] & 1 << pair) == 0 && (1 << pair & maskSuits[0]) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 3;
            } else {
                bestSuits[0] = 1;
                bestSuits[1] = 2;
            }
            bestSuits[2] = suitOfRank(maskSuits, kicker1);
            bestSuits[3] = suitOfRank(maskSuits, kicker2);
            bestSuits[4] = suitOfRank(maskSuits, kicker3);
            rank = 2;
        } else {
            rank = 0;
        }
        return (byte) rank;
    }

    /**
     * Draws frame 17, the dealer marker, at the dealer's entry in layout row 3.
     */
    public final void drawRoundHeader(Graphics g) {
        if (!isSpectator) {
            int posX = Game.layout[3][dealerSeatIndex * 2 + 0];
            int posY = Game.layout[3][dealerSeatIndex * 2 + 1];
            Game.hudSprites[2].drawFrame(g, 17, posX, posY, 0, 0, 0);
        }
    }

    /**
     * At showdown, when no street-start pot was recorded, it shows potAmount; otherwise it shows
     * lastRoundBet. The frame grows with the amount in big blinds: up to 5 is frame 1, up to 25
     * frame 2, more frame 3. Example: 2600 with bigBlind 100 is 26, frame 3.
     */
    public final void drawPotIndicator(Graphics g) {
        if (!Game.getInstance().isOverlayShown()) {
            int amount;
            if (street >= 6 && lastRoundBet == 0) {
                amount = potAmount;
            } else {
                amount = lastRoundBet;
            }
            if (amount != 0) {
                int multiplier = amount / bigBlind;
                int index = multiplier <= 5 ? 1 : multiplier <= 25 ? 2 : 3;
                Game.sprites[11].drawFrame(g, index, 427, 125, 0, 0, 0);
            }
        }
    }

    /**
     * Before showdown only the board is drawn. On street 6, board cards in the first winner's best
     * hand are raised 4 pixels with flag 0 and the rest lowered 4 with flag 1. Each active seat's
     * hole cards follow the same rule, raised only for winners.
     */
    public final void drawTable(Graphics g) {
        if (street != 6) {
            drawHand(g);
        } else {
            // Centring: five cards 57 pixels apart start at 400 - 2 * 57 = 286.
            int dx = 400 - (communityCards.length >> 1) * 57;
            int y;
            if (isSpectator) {
                y = 340;
            } else {
                y = 200;
            }
            for (int i = 0; i < communityCards.length; i++) {
                if (seats[activeSeatIndices[0]].isInBestHand(communityCards[i])) {
                    drawTableCard(g, communityCards[i], 0, dx, y - 4);
                } else {
                    drawTableCard(g, communityCards[i], 1, dx, y + 4);
                }
                dx += 57;
            }
            for (int j = 0; j < seatCount; j++) {
                if (isActiveSeat(j)) {
                    Card[] cards = seats[j].holeCards;
                    int hx;
                    int hy;
                    if (!isSpectator) {
                        if (Game.getInstance().settings[8] == 1) {
                            // Layout row 5 is used when settings[8] is 1, row 4 otherwise. The
                            // cards are centred by half of (count - 1) * 33, which is 16 pixels to
                            // the left for two cards.
                            hx = Game.layout[5][j * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                            hy = Game.layout[5][j * 2 + 1];
                        } else {
                            hx = Game.layout[4][j * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                            hy = Game.layout[4][j * 2 + 1];
                        }
                    } else {
                        // Spectator view uses fixed spots, one for NPCs and one for the other
                        // seat, with 28-pixel card spacing.
                        hx = seats[j].isNpc() ? 427 : 657;
                        hy = seats[j].isNpc() ? 190 : 340;
                    }
                    for (int k = 0; k < cards.length; k++) {
                        int lift;
                        int mode;
                        if (seats[j].isWinner() && seats[j].isInBestHand(cards[k])) {
                            lift = 4;
                            mode = 0;
                        } else {
                            lift = 0;
                            mode = 1;
                        }
                        if (!isSpectator) {
                            drawSeatCard(g, cards[k], mode, hx, hy - lift);
                            hx += 33;
                        } else {
                            drawTableCard(g, cards[k], mode, hx, hy - lift);
                            hx += 28;
                        }
                    }
                }
            }
        }
    }

    /**
     * Deals num board cards into positions first onward and adds each to the hand of every active
     * seat, so folded seats do not receive them.
     */
    public final void dealCommunityCards(int first, int num) {
        int dealt = 0;
        while (true) {
            int next = dealt + 1;
            if (dealt >= num) {
                return;
            }
            communityCards[first] = drawCard();
            for (int j = 0; j < seatCount; j++) {
                if (isActiveSeat(j)) {
                    seats[j].addCard(communityCards[first]);
                }
            }
            first++;
            dealt = next;
        }
    }

    /**
     * Ignores code: true only for seats 3, 4 and 5.
     */
    public final boolean isMidRangeSlot(int code, int slot) {
        return slot >= 3 && slot < 6;
    }

    /**
     * Returns the first fitting empty seat once at least skip empty seats (fitting or not) have
     * been passed. Failing that it returns the last fitting empty seat, or -1. Example: seats 1 to
     * 8 empty and skip 4: seats 3 and 4 are passed, and seat 5 is returned.
     */
    public final int findFreeSlot(int skip, int code) {
        int lastFree = -1;
        int freeSeen = 0;
        for (int slot = 0; slot < 9; slot++) {
            if (seatCodes[slot] == -1) {
                boolean fits = isMidRangeSlot(code, slot);
                if (freeSeen >= skip && fits) {
                    return slot;
                }
                if (fits) {
                    lastFree = slot;
                }
                freeSeen++;
            }
        }
        return lastFree;
    }

    /**
     * Seats count new players in random empty seats. Each is either a named code drawn from
     * freeSlots or a generated code 9 or 10 player, and each gets a stack and behaviour values. In
     * blindMode 0 with groupSize 1 it then rebalances chips toward bankrollScale * 1500.
     * targetSize divides the bankroll for the average stack in blindMode 0.
     */
    public void seatNewPlayers(int count, int targetSize) {
        // Count of free seats, lowered after each seat is filled so the random pick stays within
        // the seats that remain.
        int freeSeats = 9 - inHandCount;
        int npcCount = 0;
        // Counts named players only; codes 9 and 10 are generated players and do not count toward
        // maxNpc.
        for (int k = 0; k < 9; k++) {
            if (isSeatedInHand(k) && seats[k].isNpc()
                    && (seats[k].getCharacterId() < 9 || seats[k].getCharacterId() > 10)) {
                npcCount++;
            }
        }
        int maxNpc;
        int added;
        if (gameMode == 2) {
            maxNpc = 1;
            added = 0;
        } else if (gameMode == 0) {
            if (Game.getInstance().playerCount == 6) {
                maxNpc = DrawUtil.randomRange(0, 2);
                added = 0;
            } else {
                maxNpc = DrawUtil.randomRange(0, 2);
                added = 0;
            }
        } else {
            maxNpc = maxOpponents;
            added = 0;
        }
        while (added < count) {
            // Takes the targetCard-th seat that is neither in hand nor sitting out. If the walk
            // runs past seat 8, the number of such seats found is used as the seat instead.
            int targetCard = DrawUtil.randomRange(0, freeSeats);
            int seen = 0;
            int slot = 0;
            while (true) {
                if (slot >= 9) {
                    slot = seen;
                    break;
                }
                if (!isSeatedInHand(slot) && !isSittingOut(slot)) {
                    if (seen == targetCard) {
                        break;
                    }
                    seen++;
                }
                slot++;
            }
            // A named code is used only while freeSlots has one left and the named count is below
            // maxNpc, and in blindMode 1 also below maxOpponents. If no code is drawn, or the seat
            // is not one of 3 to 5, a generated player takes the seat.
            boolean useCharacter = blindMode == 1
                    ? npcCount < maxOpponents && freeSlotCount > 0 && npcCount < maxNpc
                    : freeSlotCount > 0 && npcCount < maxNpc;
            if (useCharacter) {
                int character = findSlotByIndex(DrawUtil.randomRange(0, freeSlotCount));
                if (character != -1 && isMidRangeSlot(character, slot)) {
                    seatCodes[slot] = (byte) character;
                    releaseSlot(character);
                    npcCount++;
                } else {
                    seatCodes[slot] = (byte) assignRandomCard(slot);
                }
            } else {
                seatCodes[slot] = (byte) assignRandomCard(slot);
            }
            byte cstyle = seatVariantA[slot];
            byte cclass = seatVariantB[slot];
            byte code = seatCodes[slot];
            String name = buildSeatLabel(cstyle, cclass, code);
            Seat npc = new Seat(name, code, (byte) 0, this, slot);
            if (code >= 9 && code <= 10) {
                npc.variantA = cstyle;
                npc.variantB = cclass;
            } else {
                npc.variantA = -1;
                npc.variantB = 0;
            }
            // In blindMode 1 a stack is a whole number of big blinds: the stake-limit range for
            // settings[9] in game mode 1, and randomRange(20, 101) big blinds otherwise.
            if (blindMode == 1) {
                int stack;
                if (gameMode == 1) {
                    Game.getInstance();
                    int stackMax = Game.stakeLimits[Game.getInstance().settings[9]][5] / bigBlind;
                    Game.getInstance();
                    stack = DrawUtil.randomRange(Game.stakeLimits[Game.getInstance().settings[9]][4] / bigBlind, stackMax);
                } else {
                    stack = DrawUtil.randomRange(20, 101);
                }
                npc.setChips(stack * bigBlind);
            } else {
                // In blindMode 0 the stack ranges from a third to three times the average share of
                // bankrollScale * 1500, rounded down to a multiple of bigBlind. Example:
                // bankrollScale 18 and targetSize 9 give an average of 3000, so a stack from 1000
                // to 9000.
                int average = bankrollScale * 1500 / targetSize;
                int stack = DrawUtil.randomRange(average / 3, average * 3);
                npc.setChips(stack - stack % bigBlind);
            }
            // A generated player starts at a random template and moves round all sixteen until one
            // with a nonzero byte 3 also rolls nonzero; this is the loop's only exit. That
            // template's style and class then feed fillSeatCards.
            if (code >= 9 && code <= 10) {
                byte[] data = handTemplates;
                int template = DrawUtil.randomRange(0, 16);
                int offset = 0;
                byte grade = 0;
                byte style = 0;
                boolean chosen = false;
                while (!chosen) {
                    offset = template * 7;
                    int roll = DrawUtil.randomRange(0, data[offset + 3] + 1);
                    if (data[offset + 3] != 0 && roll != 0) {
                        style = data[offset + 0];
                        grade = data[offset + 1];
                        chosen = true;
                    }
                    template++;
                    template %= 16;
                }
                int[] contenderParams = new int[6];
                fillSeatCards(contenderParams, 0, offset, style, grade);
                npc.aggression = contenderParams[0];
                npc.foldBias = contenderParams[1];
                npc.bluffBias = contenderParams[2];
                npc.raiseBias = contenderParams[3];
                npc.riskBias = contenderParams[5];
                npc.callBias = contenderParams[4];
            } else {
                applySeatStats(npc, code);
            }
            addSeat(npc, slot);
            added++;
            freeSeats--;
        }
        // Spreads the gap between the target total and the chips in hand over the seats that are
        // sitting out, in whole big blinds. A seat also receives the leftover once it is smaller
        // than one step, and count must be nonzero here. Example: target 27000 against 25000 with
        // count 2 and bigBlind 100 gives steps of 1000.
        if (blindMode == 0 && groupSize == 1) {
            int target = bankrollScale * 1500;
            int total = 0;
            for (int k = 0; k < 9; k++) {
                if (isSeatedInHand(k)) {
                    total += seats[k].getChips();
                }
            }
            int delta = target - total;
            int share = Math.abs(delta) / count;
            int step = (share - share % bigBlind) * (delta < 0 ? -1 : 1);
            for (int k = 0; k < 9; k++) {
                if (isSittingOut(k)) {
                    seats[k].addChips(step);
                    delta -= step;
                    if (Math.abs(delta) < Math.abs(step)) {
                        seats[k].addChips(delta);
                    }
                }
            }
            int check = 0;
            for (int k = 0; k < 9; k++) {
                if (isSeatedInHand(k)) {
                    check += seats[k].getChips();
                }
            }
        }
    }

    /**
     * True when the board dealt so far contains this rank and suit; street - 3 + 3 is just street,
     * the board size on streets 3 to 5.
     */
    public final boolean holdsCard(int rank, int suit) {
        int cardCount = street - 3 + 3;
        for (int i = 0; i < cardCount; i++) {
            if (communityCards[i].getRank() == rank && communityCards[i].getSuit() == suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires hint flag with a variant when the flag is unused, the game is neither busy nor in a
     * dialog, hints are enabled and playTime has reached 45000. Flags below 19 need cooldownA at 0
     * and use hint type 1; flags from 19 up need cooldownB at 0 and use type 0. On success it
     * publishes the text and sets hintTimer to 60, but it does not mark the flag as used.
     */
    public boolean tryTriggerHint(int flag, int variant) {
        boolean triggered;
        if ((usedFlags & 1 << flag) == 0 && !Game.isBusy && !Game.isDialogOpen && Game.hintsEnabled
                && Game.playTime >= 45000L) {
            if (flag < 19 && cooldownA == 0) {
                hintVariant = variant;
                Game.hintId = flag;
                hintTimer = 60;
                Game.hintType = 1;
                Game.hintText = buildHintText(flag);
                hintPending = true;
                triggered = true;
            } else if (flag >= 19 && cooldownB == 0) {
                hintVariant = variant;
                Game.hintId = flag;
                hintTimer = 60;
                Game.hintType = 0;
                Game.hintText = buildHintText(flag);
                hintPending = true;
                triggered = true;
            } else {
                triggered = false;
            }
        } else {
            triggered = false;
        }
        return triggered;
    }

    /**
     * Starts from the pot and, when the hero's bet is no larger than the biggest NPC bet, adds the
     * gap to that bet plus that bet again. Example: pot 300, biggest NPC bet 100, hero bet 40 give
     * 300 + 60 + 100 = 460.
     */
    public final int computeBetCap(Seat hero) {
        int cap = callAmount;
        int maxStack = 0;
        for (int i = 0; i < seats.length; i++) {
            if (isSeatedInHand(i) && seats[i].isNpc()) {
                int bet = seats[i].getBet();
                if (maxStack < bet) {
                    maxStack = bet;
                }
            }
        }
        return hero.getBet() <= maxStack ? cap + (maxStack - hero.getBet() + maxStack) : cap;
    }

    /**
     * Generated players take their name string from class * 6 + style plus base 3211 (code 9) or
     * 3271 (code 10); any other code uses 3200 + code.
     */
    public final String buildSeatLabel(byte cstyle, byte cclass, byte code) {
        return code == 9 ? DrawUtil.getString(cclass * 6 + cstyle + 3211)
                : code == 10 ? DrawUtil.getString(cclass * 6 + cstyle + 3271) : DrawUtil.getString(code + 3200);
    }

    /**
     * Copies the six stats for code from seatStatsTable, scaling foldBias and callBias by
     * difficultyScale percent. Example: a byte of 80 at difficulty 50 gives 40.
     */
    public final void applySeatStats(Seat seat, int code) {
        int j = code * 6;
        int cont = seatStatsTable[j + 4] * difficultyScale / 100;
        int fold = seatStatsTable[j + 1] * difficultyScale / 100;
        seat.aggression = seatStatsTable[j + 0];
        seat.foldBias = fold;
        seat.bluffBias = seatStatsTable[j + 2];
        seat.raiseBias = seatStatsTable[j + 3];
        seat.riskBias = seatStatsTable[j + 5];
        seat.callBias = cont;
    }

    /**
     * Puts the hero at seat 0. Unless gameMode is 2, it then visits seats 1 to 8 and seats a
     * player wherever seatCodes names one. Generated players take behaviour values from contenders
     * row seat - 1, six values per row. In gameMode 2 only the queued opponent is seated, at seat
     * 1. Finally a random occupied seat becomes dealer.
     */
    public final void seatPlayers(Seat hero, int[] contenders, int heroStack) {
        addSeat(hero, 0);
        streakA = 0;
        passCount = 0;
        passiveCount = 0;
        aggressiveCount = 0;
        if (blindMode == 1) {
            hero.setChips(heroStack);
        }
        if (gameMode != 2) {
            // seatCount / 9 is 1, so every seat is visited; placed counts both empty and filled
            // seats.
            int slotStep = seatCount / 9;
            int placed = 0;
            int posSlot = 0;
            while (placed < 8) {
                if (!hasSeat(posSlot)) {
                    byte cstyle = seatVariantA[posSlot];
                    byte cclass = seatVariantB[posSlot];
                    byte code = seatCodes[posSlot];
                    if (code == -1) {
                        placed++;
                        posSlot += slotStep;
                        continue;
                    }
                    String name = buildSeatLabel(cstyle, cclass, code);
                    Seat seat = new Seat(name, code, (byte) 0, this, posSlot);
                    if (code >= 9 && code <= 10) {
                        seat.variantA = cstyle;
                        seat.variantB = cclass;
                    } else {
                        seat.variantA = -1;
                        seat.variantB = 0;
                    }
                    if (blindMode == 1) {
                        int stack;
                        if (gameMode == 1) {
                            Game.getInstance();
                            int stackMax = Game.stakeLimits[Game.getInstance().settings[9]][5] / bigBlind;
                            Game.getInstance();
                            stack = DrawUtil.randomRange(Game.stakeLimits[Game.getInstance().settings[9]][4] / bigBlind, stackMax);
                        } else {
                            stack = DrawUtil.randomRange(20, 151);
                        }
                        seat.setChips(stack * bigBlind);
                    }
                    if (code >= 9 && code <= 10) {
                        int k = placed * 6;
                        seat.aggression = contenders[k + 0];
                        seat.foldBias = contenders[k + 1];
                        seat.bluffBias = contenders[k + 2];
                        seat.raiseBias = contenders[k + 3];
                        seat.riskBias = contenders[k + 5];
                        seat.callBias = contenders[k + 4];
                    } else {
                        applySeatStats(seat, code);
                    }
                    addSeat(seat, posSlot);
                    placed++;
                }
                posSlot += slotStep;
            }
        } else {
            byte code = (byte) Game.getInstance().opponentQueue[Game.getInstance().opponentIndex];
            String name = DrawUtil.getString(code + 3200);
            Seat seat = new Seat(name, code, (byte) 0, this, 1);
            applySeatStats(seat, code);
            addSeat(seat, 1);
        }
        dealerSeatIndex = 0;
        // Dealer: starting from seat 0, skip a random number of occupied seats. Example: seats 0,
        // 2 and 5 occupied with skip 2 stops at seat 5.
        int skip = DrawUtil.randomRange(0, seatedCount);
        while (skip > 0) {
            dealerSeatIndex++;
            if (seats[dealerSeatIndex] != null) {
                skip--;
            }
        }
        statusText = "";
        Game.getInstance().resetTotals();
        Game.getInstance().setPlayerChips(hero.getChips());
    }

    /**
     * Fills eight rows of six behaviour values in contenders. Tiers are walked from 1 upward, and
     * for each tier the first template whose byte 6 equals it supplies a random count from bytes 2
     * and 3. That many rows, chosen at random among those still unfilled, are filled from it. The
     * loop ends only when all eight rows are filled, so the tiers must supply enough rows.
     */
    public final void generateContenders(int[] contenders) {
        int filled = 0;
        boolean[] used = new boolean[8];
        for (int i = 0; i < 8; i++) {
            used[i] = false;
        }
        byte[] data = handTemplates;
        int tier = 1;
        int remaining = 8;
        while (filled < 8) {
            int template = 0;
            while (template < 16) {
                int offset = template * 7;
                if (data[offset + 6] != tier) {
                    template++;
                    continue;
                }
                int amount = DrawUtil.randomRange(data[offset + 2], data[offset + 3] + 1);
                byte style = data[offset + 0];
                byte grade = data[offset + 1];
                int made = 0;
                for (; made < amount && filled < 8; filled++) {
                    // Takes the pick-th unused row. Example: with row 0 used and pick 1, row 1 is
                    // passed over as index 0 and row 2 is taken.
                    int pick = DrawUtil.randomRange(0, remaining);
                    int slot = 0;
                    for (int k = 0; k < 8; k++) {
                        if (!used[k]) {
                            if (pick == slot) {
                                used[k] = true;
                                slot = k;
                                break;
                            }
                            slot++;
                        }
                    }
                    fillSeatCards(contenders, slot, offset, style, grade);
                    made++;
                    remaining--;
                }
                break;
            }
            tier++;
        }
    }

    /**
     * Writes six values at targetArray[slot * 6]. Values 0 and 2 come from the style bands, 1 and
     * 3 from the class bands, 4 from the template's bytes 4 and 5, and 5 from kickerPairs at style
     * * 4 + class. Callers assign them in order as aggression, foldBias, bluffBias, raiseBias,
     * callBias and riskBias.
     */
    public final void fillSeatCards(int[] targetArray, int slot, int templateOffset, int cstyle, int cclass) {
        byte[] data = handTemplates;
        byte[] b = rankBandsLow;
        byte[] b2 = rankBandsHigh;
        byte[] b3 = suitBandsLow;
        byte[] b4 = suitBandsHigh;
        byte[] b5 = kickerPairs;
        int j = slot * 6;
        targetArray[j + 0] = DrawUtil.randomRange(b[cstyle * 2 + 0], b[cstyle * 2 + 1]);
        targetArray[j + 1] = DrawUtil.randomRange(b2[cclass * 2 + 0], b2[cclass * 2 + 1]);
        targetArray[j + 2] = DrawUtil.randomRange(b3[cstyle * 2 + 0], b3[cstyle * 2 + 1]);
        targetArray[j + 3] = DrawUtil.randomRange(b4[cclass * 2 + 0], b4[cclass * 2 + 1]);
        int kk = cstyle * 4 + cclass;
        targetArray[j + 4] = DrawUtil.randomRange(data[templateOffset + 4], data[templateOffset + 5] + 1);
        targetArray[j + 5] = DrawUtil.randomRange(b5[kk * 2 + 0], b5[kk * 2 + 1]);
    }

    /**
     * Counts seats in hand from nextSeatIndex up to, but not including, target, wrapping round.
     * target must be in seats, or the walk never ends.
     */
    public final int countSeatsUntil(Seat target) {
        int pos = nextSeatIndex;
        int cnt = 0;
        for (; seats[pos] != target; pos++, pos %= seatCount) {
            if (isSeatedInHand(pos)) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Shows name and stack for a seat that still has chips. While idleTicks is under 750, a
     * winner's stack is shown less its share of potAmount, clamped at 0.
     */
    public final void drawSeatInfo(Graphics g, int k, boolean drawName) {
        if (!seats[k].isBusted() && seats[k].getChips() > 0 && !Game.getInstance().hideHud) {
            Display3 cs = Game.fonts[0];
            int px = Game.layout[1][k * 2 + 0];
            int py = Game.layout[1][k * 2 + 1];
            int p = seats[k].getChips();
            if (seats[k].isWinner() && idleTicks < 750) {
                p -= potAmount / activeSeatIndices.length;
            }
            int shown = p < 0 ? 0 : p;
            Game.hudSprites[2].drawFrame(g, 12, px, py, 0, 0, 20);
            String str = seats[k].name;
            int len = Game.hudSprites[2].getFrameWidth(12);
            int hei = Game.hudSprites[2].getFrameHeight(12);
            cs.drawString(g, str, px + (len >> 1), (hei >> 1) + py - 3, 33);
            cs.setPalette(2);
            cs.drawString(g, Game.getInstance().formatMoney(shown), px + (len >> 1), (hei >> 1) + py + 1, 17);
            cs.setPalette(0);
        }
    }

    /**
     * The counters rise only when the slot did not already hold a seat in hand, so replacing a
     * seat leaves them unchanged. Slots outside 0 to 8 are refused.
     */
    public final boolean addSeat(Seat seat, int slot) {
        if (slot >= 0 && slot < seatCount) {
            if (!isSeatedInHand(slot)) {
                toActCount++;
                seatedCount++;
                inHandCount++;
            }
            seats[slot] = seat;
            return true;
        }
        return false;
    }

    /**
     * Marks a character code as taken.
     */
    public final void releaseSlot(int slot) {
        freeSlots[slot] = false;
        freeSlotCount--;
    }

    /**
     * Returns the index-th free code, counting from 0, or -1. Example: free codes 1, 4 and 6 with
     * index 2 give 6.
     */
    public final int findSlotByIndex(int index) {
        int k = 0;
        for (int i = 0; i < 9; i++) {
            if (freeSlots[i]) {
                if (index == k) {
                    return i;
                }
                k++;
            }
        }
        return -1;
    }

    /**
     * Fills seatCodes for a new table: 11 at seat 0, up to picks named codes in seats 3 to 5, then
     * generated codes until playerCount seats are coded. Each of at most maxOpponents attempts
     * draws a free code and a random skip for findFreeSlot, and the code is released whether or
     * not a seat was found.
     */
    public final void dealPrivateCards(int playerCount) {
        seatCodes[0] = 11;
        int picks = playerCount == 2 ? 1
                : playerCount == 6 ? DrawUtil.randomRange(1, 3)
                : playerCount == 9 ? DrawUtil.randomRange(1, 3) : DrawUtil.randomRange(1, 3);
        int n = 9 - 1;
        byte attempts = maxOpponents;
        int count = 1;
        // count starts at 1 for seat 0, so count <= picks stops placement once picks named codes
        // are seated.
        for (int left = attempts; left != 0 && count <= picks; left--) {
            int index = DrawUtil.randomRange(0, freeSlotCount);
            int skip = DrawUtil.randomRange(3, 7);
            int code = findSlotByIndex(index);
            int slot = findFreeSlot(skip, code);
            if (slot != -1) {
                seatCodes[slot] = (byte) code;
                n--;
                count++;
            }
            releaseSlot(code);
        }
        int slot;
        // Six-player tables start the generated codes at seat 2, others at seat 0, which already
        // holds 11 and is skipped.
        if (playerCount == 6) {
            slot = 2;
        } else {
            slot = 0;
        }
        for (; slot < 9 && count < playerCount; slot++) {
            if (seatCodes[slot] == -1) {
                seatCodes[slot] = (byte) assignRandomCard(slot);
                count++;
            }
        }
    }

    /**
     * Chooses a generated player for a seat. The family is 10 when randomRange(0, 3) gives 0 and 9
     * otherwise. It then picks a group of eight and one of six variants not yet used in that
     * group. It records variant and group in seatVariantA/B, marks the variant in the family's
     * mask and returns 9 or 10.
     */
    public final int assignRandomCard(int slot) {
        int base;
        int[] masks;
        if (DrawUtil.randomRange(0, 3) == 0) {
            masks = dealtMaskB;
            base = 10;
        } else {
            masks = dealtMaskA;
            base = 9;
        }
        // The reserved variant of the matching family is marked taken before drawing, so it is not
        // chosen here.
        if (base == Game.getInstance().reservedType) {
            masks[Game.getInstance().reservedGroup] |= 1 << Game.getInstance().reservedVariant;
        }
        int full = 0;
        for (int i = 0; i < 6; i++) {
            full |= 1 << i;
        }
        int tries = 0;
        int group;
        // Prefers a group with no variant in use: up to 100 random tries, after which the last
        // group tried is used anyway.
        do {
            group = DrawUtil.randomRange(0, 8);
            tries++;
        } while (masks[group] != 0 && tries < 100);
        int open = 0;
        for (int i = 0; i < 6; i++) {
            if ((masks[group] & 1 << i) == 0) {
                open++;
            }
        }
        // Takes the pick-th open variant; if none is open the walk ends at 6 and falls back to
        // pick.
        int pick = DrawUtil.randomRange(0, open);
        int variant = 0;
        int seen = 0;
        while (true) {
            if (variant >= 6) {
                variant = pick;
                break;
            }
            if ((masks[group] & 1 << variant) == 0) {
                if (pick == seen) {
                    break;
                }
                seen++;
            }
            variant++;
        }
        masks[group] |= 1 << variant;
        // variant is below 6, so variant / 6 is 0 and the code is just base.
        int code = variant / 6 + base;
        seatVariantA[slot] = (byte) (variant % 6);
        seatVariantB[slot] = (byte) group;
        return code;
    }

    /**
     * Steps the hole-card deal animation on street 1. Each time the deal animation finishes, it
     * moves to the next seat in hand, starts a card animation there and counts a pass on reaching
     * firstPlayableSeat again. After 2 passes (4 when settings[8] is 1), seats switch to resting
     * animations, and once every seat has one, finishHand advances the hand.
     */
    public void setSeatTarget(int targId) {
        if (selectedSeat == -1) {
            selectedSeat = firstPlayableSeat;
        }
        int maxSelectionRound = 2;
        if (Game.getInstance().settings[8] == 1) {
            maxSelectionRound = 4;
        }
        if (street == 1 && selectionRound != maxSelectionRound) {
            if (Game.dealAnim.isFinished()) {
                selectedSeat = (selectedSeat + 1) % seatCount;
                while (!isSeatedInHand(selectedSeat)) {
                    selectedSeat = (selectedSeat + 1) % seatCount;
                }
                Game.dealAnim.setAnimation(selectedSeat + 0, 1);
                Game.playSound(18);
                if (isSeatedInHand(selectedSeat)) {
                    // Card animation index is selectionRound * 9 + seat, so pass 0 uses 0 to 8 and
                    // pass 1 uses 9 to 17.
                    seats[selectedSeat].anim.setAnimation(selectionRound * 9 + 0 + selectedSeat, 1);
                }
                if (firstPlayableSeat == selectedSeat) {
                    selectionRound++;
                }
            }
        } else {
            Game.dealAnim.setAnimation(9, -1);
        }
        boolean finish = true;
        for (int i = 0; i < seatCount; i++) {
            if (isSeatedInHand(i)) {
                if (selectionRound == maxSelectionRound && seats[i].anim.isFinished()) {
                    if (Game.getInstance().settings[8] == 1) {
                        seats[i].anim.setAnimation(i + 54, -1);
                    } else {
                        seats[i].anim.setAnimation(i + 36, -1);
                    }
                }
                // Resting animations start at 36, or 54 with settings[8] 1; a seat still below
                // that base has not finished.
                if (Game.getInstance().settings[8] == 1 && seats[i].anim.getAnimation() < 54
                        || Game.getInstance().settings[8] == 0 && seats[i].anim.getAnimation() < 36) {
                    finish = false;
                }
            }
        }
        if (finish && selectionRound == maxSelectionRound) {
            finishHand();
        }
    }

    // seat motion values pack x in the high 16 bits and y in the low 16 bits
    void stepSeatMotionTick(int idx) {
        // Stores the seat's pile spot from layout row 6 as the start. Since start equals target,
        // the next advanceSeatMotion finds no distance and marks the pile arrived.
        int tmp1 = Game.layout[0][(idx << 1) + 0];
        int tmp2 = Game.layout[0][(idx << 1) + 1];
        int targetX = Game.layout[6][(idx << 1) + 0];
        int targetY = Game.layout[6][(idx << 1) + 1];
        seatMotion[idx] = (targetX & 0xffff) << 16 | targetY & 0xffff;
    }

    // -983056 marks chips that have reached their target
    void advanceSeatMotion(int delta) {
        isSettled = true;
        for (int k = 0; k < seatCount; k++) {
            if (seatMotion[k] != -1 && seatMotion[k] != -983056) {
                int targetX = Game.layout[6][(k << 1) + 0];
                int targetY = Game.layout[6][(k << 1) + 1];
                isSettled = false;
                // Each tick halves the remaining distance with an arithmetic shift. Example, x
                // from 100 toward 40: 70, 55, 48, 44, 42, 41, then (41 - 40) >> 1 is 0 and it
                // stops one short. From below, -1 >> 1 stays -1, so it lands exactly.
                int dx = ((seatMotion[k] & ~0xffff) >> 16) - targetX >> 1;
                int dy = (seatMotion[k] & 0xffff) - targetY >> 1;
                if (dx == 0 && dy == 0) {
                    seatMotion[k] = -983056;
                } else {
                    seatMotion[k] = (((seatMotion[k] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatMotion[k] & 0xffff) - dy & 0xffff;
                }
            }
        }
        // When all piles rest, idleTicks accumulates and isSettled is held false until 1500 has
        // passed; then the winners' motion is cleared to -1.
        if (isSettled) {
            idleTicks += delta;
            if (idleTicks < 1500) {
                isSettled = false;
            } else {
                idleTicks = 0;
                for (int i = 0; i < activeSeatIndices.length; i++) {
                    seatMotion[activeSeatIndices[i]] = -1;
                }
            }
        } else {
            idleTicks = 0;
        }
    }

    /**
     * Pile size for a seat: a winner's share of potAmount in big blinds, otherwise its current bet
     * in big blinds. It maps to 1, 2 or 3 with the same thresholds as drawPotIndicator, 5 and 25.
     */
    int seatCardTier(int idx) {
        int tier;
        if (seats[idx].isWinner()) {
            tier = potAmount / bigBlind / activeSeatIndices.length;
        } else if (seats[idx] == null) {
            tier = 0;
        } else {
            tier = seats[idx].getBet() / bigBlind;
        }
        return tier <= 5 ? 1 : tier <= 25 ? 2 : 3;
    }

    public final Seat getSeatAt(int k) {
        return k >= 0 && k < seatCount ? seats[k] : null;
    }

    public final boolean hasSeat(int k) {
        return seats[k] != null;
    }

    /**
     * Still contesting the pot: present, not folded, not eliminated and not gone.
     */
    public final boolean isActiveSeat(int k) {
        return seats[k] != null && !seats[k].isFolded() && !seats[k].isEliminated() && !seats[k].hasLeft();
    }

    /**
     * Dealt into play: present, not eliminated, not gone and not waiting; folded seats still
     * count.
     */
    public final boolean isSeatedInHand(int k) {
        return seats[k] != null && !seats[k].isEliminated() && !seats[k].hasLeft() && !seats[k].isWaiting();
    }

    public final boolean isSittingOut(int k) {
        return seats[k] != null && seats[k].isWaiting();
    }

    /**
     * Appends until nine entries exist; after that each push shifts the list down one. Example:
     * [a..i] with a push of j becomes [b..i, j].
     */
    public void pushHistory(int k) {
        if (historyCount < 9) {
            recentHistory[historyCount++] = k;
        } else {
            int i = 8;
            while (i >= 0) {
                int temp = recentHistory[i];
                recentHistory[i] = k;
                i--;
                k = temp;
            }
        }
    }

    /**
     * Checks after each action code whether a hint should fire. Every branch returns as soon as
     * one hint fires, so at most one hint fires per call. Action 7 from decideAuto skips the
     * action-specific checks but still runs the general ones. Then street 2 rates the hero's hand,
     * street 6 may fire hint 18, and streets 3 to 5 go to handleRaiseDecision.
     */
    public void decideAction(int action) {
        if (2 == action) {
            pendingBluff = false;
            pendingBluffAlt = false;
            passCount++;
            // On street 5 with the street not locked, action 2 records whether the hero is
            // bluffing or holds cards isConnectorStraight accepts.
            if (street == 5 && !streetLocked) {
                Seat me = seats[0];
                if (me.isBluffing()) {
                    pendingBluff = true;
                } else if (isConnectorStraight(me)) {
                    pendingBluffAlt = true;
                }
            }
        } else if (7 != action) {
            passCount = 0;
            if (action == 1) {
                if (!isFlagSet(11)) {
                    int amount = seats[0].pendingAmount;
                    Game.getInstance();
                    // Hint 11 variant 1: the hero's pendingAmount exceeds Game.table's callAmount,
                    // the pot.
                    if (amount > Game.table.callAmount && tryTriggerHint(11, 1)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                        return;
                    }
                }
                // Hint 12 fires for a bet of exactly the big blind, or on street 3 for a bet
                // strictly between a third and half of the pot. Example: with a pot of 900,
                // amounts from 301 to 449 fire it.
                checkMinBet: {
                    if (!isFlagSet(12)) {
                        int amount = seats[0].pendingAmount;
                        Game.getInstance();
                        if (amount != Game.table.bigBlind) {
                            if (street != 3) {
                                break checkMinBet;
                            }
                            int amount2 = seats[0].pendingAmount;
                            Game.getInstance();
                            if (amount2 <= Game.table.callAmount / 3) {
                                break checkMinBet;
                            }
                            int amount3 = seats[0].pendingAmount;
                            Game.getInstance();
                            if (amount3 >= Game.table.callAmount / 2) {
                                break checkMinBet;
                            }
                        }
                        if (tryTriggerHint(12, 1)) {
                            Game.getInstance();
                            Game.hintSpeaker = Game.table.pickRandomSeat();
                            return;
                        }
                    }
                }
                if (!isFlagSet(13)) {
                    if (isStrongHoleCards(seats[0])) {
                        if (tryTriggerHint(13, 0)) {
                            Game.getInstance();
                            Game.hintSpeaker = Game.table.pickRandomSeat();
                            return;
                        }
                    } else if (hasFlushOrDraw(seats[0])) {
                        int amount = seats[0].pendingAmount;
                        Game.getInstance();
                        if (amount > Game.table.callAmount / 2 && tryTriggerHint(13, 1)) {
                            Game.getInstance();
                            Game.hintSpeaker = Game.table.pickRandomSeat();
                            return;
                        }
                    }
                }
                // Hint 14 tracks style. A bet under a third of the pot after last action 3 or 4
                // counts as passive; one over half the pot after last action 0 or 1 counts as
                // aggressive. Five of either fires the hint.
                if (!isFlagSet(14)) {
                    int amount = seats[0].pendingAmount;
                    Game.getInstance();
                    if (amount < Game.table.callAmount / 3 && (seats[0].getLastAction() == 3 || seats[0].getLastAction() == 4)) {
                        passiveCount++;
                    } else {
                        int amount2 = seats[0].pendingAmount;
                        Game.getInstance();
                        if (amount2 > Game.table.callAmount / 2 && (seats[0].getLastAction() == 0 || seats[0].getLastAction() == 1)) {
                            aggressiveCount++;
                        }
                    }
                    if (aggressiveCount >= 5 && tryTriggerHint(14, 0)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                        return;
                    }
                    if (passiveCount >= 5 && tryTriggerHint(14, 1)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                        return;
                    }
                }
            } else if (action == 0) {
                // Hint 11 variant 0: the hero has acted this round and the game's lastAction is 0
                // or 1.
                if (!isFlagSet(11) && seats[0].actedThisRound
                        && (Game.getInstance().lastAction == 1 || Game.getInstance().lastAction == 0) && tryTriggerHint(11, 0)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
                if (!isFlagSet(12) && street > 2 && seats[0].actedThisRound && Game.getInstance().lastAction == 3
                        && tryTriggerHint(12, 0)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
                // Hint 13 variant 2: exactly one raise this street followed by exactly one call.
                if (!isFlagSet(13) && aggressiveActions == 1 && passiveActions == 1 && tryTriggerHint(13, 2)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
            }
        }
        // Hint 5: after more than 25 hands (stat 0), it fires when stat 11 is under 20 percent of
        // them, trying variant 0 and then 1.
        if (!isFlagSet(5) && Game.playerStats[0][0] > 25
                && (Game.playerStats[0][11] * 100 / Game.playerStats[0][0] < 20
                || Game.playerStats[0][11] * 100 / Game.playerStats[0][0] > 65)
                && Game.playerStats[0][11] * 100 / Game.playerStats[0][0] < 20) {
            if (tryTriggerHint(5, 0)) {
                Game.getInstance();
                Game.hintSpeaker = Game.table.pickRandomSeat();
                return;
            }
            if (tryTriggerHint(5, 1)) {
                Game.getInstance();
                Game.hintSpeaker = Game.table.pickRandomSeat();
                return;
            }
        }
        // Rate is wins (stats 4 to 7) * 100 divided by stat 15 minus stat 1, or 0 when that
        // divisor is not positive.
        if (!isFlagSet(6)) {
            int rate;
            if (Game.playerStats[0][15] > 0) {
                int hands = Game.playerStats[0][15] - Game.playerStats[0][1];
                int wins = Game.playerStats[0][4] + Game.playerStats[0][5] + Game.playerStats[0][6] + Game.playerStats[0][7];
                if (hands > 0) {
                    rate = wins * 100 / hands;
                } else {
                    rate = 0;
                }
            } else {
                rate = 0;
            }
            if (Game.playerStats[0][0] > 25 && (rate < 20 || rate > 65) && rate < 20) {
                if (tryTriggerHint(6, 0)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
                if (tryTriggerHint(6, 1)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
            }
        }
        // Hint 7 in game state 11: the hero did not win and holds less than half its chips from
        // the start of the hand.
        if (!isFlagSet(7)) {
            Game.getInstance();
            if (Game.state == 11 && !seats[0].isWinner() && seats[0].chipsNow < seats[0].chipsAtHandStart / 2 && shouldAct(7)) {
                Game.getInstance();
                Game.hintSpeaker = Game.table.pickRandomSeat();
                return;
            }
        }
        if (street == 2) {
            handleOpening(action);
        } else if (street == 6) {
            if (Game.getInstance().settings[8] == 1 && !isFlagSet(18)) {
                if (Game.playerStats[0][8] >= 5 && tryTriggerHint(18, 2)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                } else if (!seats[0].isWinner() && seats[0].getLastWin() >= 900
                        && tryTriggerHint(18, DrawUtil.randomRange(0, 2))) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                }
            }
        } else if (street > 2) {
            handleRaiseDecision(action);
        }
    }

    public void handleOpening(int action) {
        seats[0].rateHand();
    }

    /**
     * Hint 4 on street 3, when isStrongHoleCards accepts the hero's cards.
     */
    public void handleRaiseDecision(int action) {
        Seat hero = seats[0];
        if (!isFlagSet(4) && street == 3 && isStrongHoleCards(hero) && shouldAct(4)) {
            Game.getInstance();
            Game.hintSpeaker = Game.table.pickRandomSeat();
        }
    }

    public boolean isFlagSet(int value) {
        return (usedFlags & 1 << value) != 0;
    }

    /**
     * Same as tryTriggerHint with variant -1.
     */
    public boolean shouldAct(int flag) {
        return tryTriggerHint(flag, -1);
    }

    /**
     * Maps a hint flag to a string id. Some flags add hintVariant to a base; others pick among
     * consecutive ids with randomRange. Flags 19 to 27 use randomRange(0, 5) over bases five
     * apart, starting at 3773. Unknown flags give an empty string.
     */
    public String buildHintText(int msgId) {
        String text = "";
        switch (msgId) {
            case 2:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3818);
                break;
            case 3:
                text = DrawUtil.getString(hintVariant + 3820);
                break;
            case 4:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3822);
                break;
            case 5:
                text = DrawUtil.getString(hintVariant + 3824);
                break;
            case 6:
                text = DrawUtil.getString(hintVariant + 3826);
                break;
            case 7:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3828);
                break;
            case 8:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3830);
                break;
            case 9:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3832);
                break;
            case 10:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3834);
                break;
            case 11:
                // Flag 11: variant 1 gives 3837; otherwise 3836 or 3838 at random.
                text = hintVariant == 1 ? DrawUtil.getString(3837)
                        : DrawUtil.getString(DrawUtil.randomRange(0, 2) == 0 ? 3836 : 3838);
                break;
            case 12:
                // Flag 12 variant 1 depends on whether the hero's pending bet equals the big
                // blind.
                if (hintVariant == 1) {
                    int amount = seats[0].pendingAmount;
                    Game.getInstance();
                    text = DrawUtil.getString(amount == Game.table.bigBlind ? 3839 : 3841);
                    break;
                }
                text = DrawUtil.getString(3840);
                break;
            case 13:
                text = DrawUtil.getString(hintVariant + 3842);
                break;
            case 14:
                text = DrawUtil.getString(hintVariant + 3845);
                break;
            case 15:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3847);
                break;
            case 16:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3849);
                break;
            case 17:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 2) + 3851);
                break;
            case 18:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 3) + 3853);
                break;
            case 19:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3773);
                break;
            case 20:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3778);
                break;
            case 21:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3783);
                break;
            case 22:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3788);
                break;
            case 23:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3793);
                break;
            case 24:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3798);
                break;
            case 25:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3803);
                break;
            case 26:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3808);
                break;
            case 27:
                text = DrawUtil.getString(DrawUtil.randomRange(0, 5) + 3813);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * caseType 0 deals hole cards in 2 passes round the table from activeSeat (4 when settings[8]
     * is 1), one card per active seat per pass. Cases 1 to 3 discard one card, then deal three,
     * one and one board cards at positions 0, 3 and 4. Nine seats with four passes use 36 cards,
     * plus 3 discards and 5 board, so 44 of 52.
     */
    public final void dealStreet(byte caseType) {
        switch (caseType) {
            case 0: {
                int rounds = 2;
                if (Game.getInstance().settings[8] == 1) {
                    rounds = 4;
                }
                for (int i = 0; i < rounds; i++) {
                    int j = activeSeat;
                    do {
                        if (isActiveSeat(j)) {
                            Card card = drawCard();
                            seats[j].addCard(card);
                        }
                        j++;
                        j %= seatCount;
                    } while (j != activeSeat);
                }
                // Seat cursors are set here only for the first hand; later hands get them from
                // runState.
                if (roundsPlayed == 0) {
                    computeSeatCursors();
                }
                break;
            }
            case 1:
                drawCard();
                dealCommunityCards(0, 3);
                break;
            case 2:
                drawCard();
                dealCommunityCards(3, 1);
                break;
            case 3:
                drawCard();
                dealCommunityCards(4, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Draws a seat's hole cards face up at the same spots drawTable uses.
     */
    public final void drawHoleCards(Graphics g, int k) {
        Card[] cards = seats[k].holeCards;
        int x;
        int y;
        if (!isSpectator) {
            if (Game.getInstance().settings[8] == 1) {
                x = Game.layout[5][k * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                y = Game.layout[5][k * 2 + 1];
            } else {
                x = Game.layout[4][k * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                y = Game.layout[4][k * 2 + 1];
            }
        } else {
            x = seats[k].isNpc() ? 427 : 657;
            y = seats[k].isNpc() ? 190 : 340;
        }
        for (int i = 0; i < cards.length; i++) {
            if (!isSpectator) {
                drawSeatCard(g, cards[i], 0, x, y);
                x += 33;
            } else {
                drawTableCard(g, cards[i], 0, x, y);
                x += 28;
            }
        }
    }

    /**
     * Reads only the first three board cards. True when the flop is one suit and neither hole card
     * matches it, or when isStraightDraw holds. Also true when the hole cards are unpaired, both
     * of rank 9 to 12, and neither matches a flop rank. Example: hole 12 and 10 on an unsuited 2,
     * 5, 7 give true; on 2, 10, 7 they give false.
     */
    public boolean isStrongHoleCards(Seat hero) {
        byte sf = communityCards[0].getSuit();
        boolean isStrong;
        if (sf == communityCards[1].getSuit() && sf == communityCards[2].getSuit() && hero.holeCards[0].getSuit() != sf
                && hero.holeCards[1].getSuit() != sf) {
            isStrong = true;
        } else if (isStraightDraw(hero)) {
            isStrong = true;
        } else if (hero.holeCards[0].getRank() != hero.holeCards[1].getRank()) {
            boolean highA = hero.holeCards[0].getRank() == 12 || hero.holeCards[0].getRank() == 11
                    || hero.holeCards[0].getRank() == 10 || hero.holeCards[0].getRank() == 9;
            boolean highB = hero.holeCards[1].getRank() == 12 || hero.holeCards[1].getRank() == 11
                    || hero.holeCards[1].getRank() == 10 || hero.holeCards[1].getRank() == 9;
            if (highA && highB) {
                isStrong = true;
                for (int i = 0; i < 3 && isStrong; i++) {
                    if (hero.holeCards[0].getRank() == communityCards[i].getRank()) {
                        isStrong = false;
                    }
                    if (hero.holeCards[1].getRank() == communityCards[i].getRank()) {
                        isStrong = false;
                    }
                }
            } else {
                isStrong = false;
            }
        } else {
            isStrong = false;
        }
        return isStrong;
    }

    public final void drawSeatChips(Graphics g, int k) {
        if (isSeatedInHand(k)) {
            Display3 c = Game.fonts[1];
            int px = Game.layout[7][k * 2 + 0];
            int py = Game.layout[7][k * 2 + 1];
            c.setPalette(0);
            if (seats[k].getBet() > 0) {
                c.drawString(g, Game.getInstance().formatMoney(seats[k].getBet()), px, py, 33);
            }
        }
    }

    /**
     * Looks only at the flop, which must hold three distinct consecutive ranks or the set 0, 1,
     * 12. comp lists the ranks that would extend the run, clipped at the ends, with rank 12 reused
     * below 0. The result is true only if neither hole card has one of those ranks. Example: flop
     * 5, 6, 7 gives comp 4, 3, 8, 9.
     */
    public boolean isStraightDraw(Seat hero) {
        byte[] comp = new byte[4];
        byte[] commRanks = new byte[3];
        for (int i = 0; i < 3; i++) {
            commRanks[i] = communityCards[i].getRank();
        }
        boolean isDraw;
        if (commRanks[0] != commRanks[1] && commRanks[0] != commRanks[2] && commRanks[1] != commRanks[2]) {
            boolean ok = false;
            // Bubble sort of three values, ascending.
            while (!ok) {
                ok = true;
                for (int i = 0; i < 2; i++) {
                    if (commRanks[i] > commRanks[i + 1]) {
                        byte aux = commRanks[i];
                        commRanks[i] = commRanks[i + 1];
                        commRanks[i + 1] = aux;
                        ok = false;
                    }
                }
            }
            boolean connected = commRanks[2] - commRanks[0] == 2;
            int posss;
            // Ranks 0, 1 and 12 sort to [0, 1, 12]; that run is extended only by 2 and 3.
            if (commRanks[2] == 12 && commRanks[0] == 0 && commRanks[1] == 1) {
                comp[0] = 2;
                comp[1] = 3;
                connected = true;
                posss = 2;
            } else {
                if (!connected) {
                    return false;
                }
                if (commRanks[0] > 1 && commRanks[2] < 11) {
                    comp[0] = (byte) (commRanks[0] - 1);
                    comp[1] = (byte) (commRanks[0] - 2);
                    comp[2] = (byte) (commRanks[2] + 1);
                    comp[3] = (byte) (commRanks[2] + 2);
                    posss = 4;
                } else if (commRanks[0] == 1) {
                    comp[0] = 12;
                    comp[1] = 0;
                    comp[2] = 4;
                    comp[3] = 5;
                    posss = 4;
                } else if (commRanks[0] == 0) {
                    comp[0] = 12;
                    comp[1] = 3;
                    comp[2] = 4;
                    posss = 3;
                } else if (commRanks[2] == 11) {
                    comp[0] = 7;
                    comp[1] = 8;
                    comp[2] = 12;
                    posss = 3;
                } else {
                    comp[0] = 8;
                    comp[1] = 9;
                    posss = 2;
                }
            }
            if (connected) {
                isDraw = true;
                for (int i = 0; i < posss && isDraw; i++) {
                    if (hero.holeCards[0].getRank() == comp[i]) {
                        isDraw = false;
                    }
                    if (hero.holeCards[1].getRank() == comp[i]) {
                        isDraw = false;
                    }
                }
            } else {
                isDraw = false;
            }
        } else {
            isDraw = false;
        }
        return isDraw;
    }

    /**
     * Uses the dealt board plus both hole cards. It returns true at once if a suit, checked from
     * 0, holds exactly four cards before any suit with five or more is reached. Otherwise it is
     * true when some five-rank window holds four ranks and none holds all five. strain is indexed
     * by rank + 1, with rank 12 also at index 0.
     */
    public boolean hasFlushOrDraw(Seat hero) {
        int boardCount = street - 3 + 3;
        byte[] suitTally = new byte[4];
        Card[] c = new Card[boardCount + 2];
        for (int i = 0; i < boardCount; i++) {
            c[i] = communityCards[i];
        }
        c[boardCount] = hero.holeCards[0];
        c[boardCount + 1] = hero.holeCards[1];
        for (int i = 0; i < boardCount + 2; i++) {
            suitTally[c[i].getSuit()]++;
        }
        boolean flush = false;
        boolean flushDraw = false;
        for (int i = 0; i < 4 && !flushDraw && !flush; i++) {
            if (suitTally[i] == 4) {
                flushDraw = true;
            }
            if (suitTally[i] >= 5) {
                flush = true;
            }
        }
        if (flushDraw) {
            return true;
        }
        boolean[] strain = new boolean[14];
        for (int i = 0; i < 14; i++) {
            strain[i] = false;
        }
        for (int i = 0; i < boardCount + 2; i++) {
            strain[c[i].getRank() + 1] = true;
            if (c[i].getRank() == 12) {
                strain[0] = true;
            }
        }
        boolean made = false;
        boolean draw = false;
        for (int i = 0; !made && i < 10; i++) {
            int gaps = 0;
            int count = 0;
            // The inner loop stops at the second gap, so count reaches 4 only with exactly one
            // gap. Example: ranks 2, 3, 5 and 6 set strain 3, 4, 6 and 7, and window 3 to 7 counts
            // 4.
            for (int j = 0; j < 5 && gaps < 2; j++) {
                if (strain[i + j]) {
                    count++;
                } else {
                    gaps++;
                }
            }
            if (count == 4) {
                draw = true;
            }
            if (count == 5) {
                made = true;
            }
        }
        return draw && !made;
    }

    /**
     * seatCount / 9 is 1, so this counts the seats 0 to 8 that are not in hand.
     */
    public int countEmptySeats() {
        int i = 0;
        int step = seatCount / 9;
        int r = 0;
        for (int k = 0; k < 9; k++) {
            if (!isSeatedInHand(i)) {
                r++;
            }
            i += step;
        }
        return r;
    }

    /**
     * Splits the hand into pots by contribution level and awards each pot to its best eligible
     * hand, splitting ties evenly. It writes one result line per pot, then updates stats,
     * animations, banks and achievements. Afterwards activeSeatIndices and handSize describe pot
     * 0's winners, handEnded is set and callAmount is 0.
     */
    public void settleRound() {
        int savedPot = callAmount;
        int[] stacks = new int[9];
        int[] pots = new int[9];
        int[] r = new int[9];
        int[][] winners = new int[9][9];
        int[][] amounts = new int[9][9];
        for (int k = 0; k < 9; k++) {
            resultLabels[k] = null;
        }
        resultIndex = 0;
        for (int k = 0; k < 9; k++) {
            for (int j = 0; j < 9; j++) {
                winners[k][j] = -1;
                amounts[k][j] = 0;
            }
        }
        // stacks starts as each seat's total contribution this hand; -1 marks seats not in hand,
        // so they never add chips.
        for (int k = 0; k < 9; k++) {
            if (isSeatedInHand(k)) {
                stacks[k] = seats[k].totalBet;
            } else {
                stacks[k] = -1;
            }
        }
        Game.getInstance();
        // Seats are visited in the order sortIndices returns. A seat caps a pot when it is active
        // and either all in or matched at maxCommit; its remaining contribution becomes the level,
        // and every seat with chips left adds up to that level. Example, smaller totals first: 100
        // all in, 300, 300 and a folded 50 make pot 0 of 350 for three seats, then pot 1 of 400
        // for two.
        int[] idxs = DrawUtil.sortIndices(stacks, 1, 0);
        int potCount = 0;
        for (int i = 0; i < 9; i++) {
            int k = idxs[i];
            if (stacks[k] > 0 && isActiveSeat(k) && (seats[k].isAllIn() || seats[k].totalBet == maxCommit)) {
                int level = stacks[k];
                int members = 0;
                for (int pl = 0; pl < 9; pl++) {
                    if (stacks[pl] > 0) {
                        int part;
                        if (stacks[pl] > level) {
                            part = level;
                        } else {
                            part = stacks[pl];
                        }
                        stacks[pl] -= part;
                        pots[potCount] = part + pots[potCount];
                        // A folded seat's chips go into the pot, but the seat cannot win it.
                        if (isActiveSeat(pl)) {
                            winners[potCount][members] = pl;
                            members++;
                        }
                    }
                }
                potCount++;
            }
        }
        // Counts a showdown appearance (stat 8) for each unfolded seat when the hand reached
        // street 6.
        for (int k = 0; k < 9; k++) {
            if (isSeatedInHand(k) && !seats[k].isFolded() && street == 6) {
                Game.playerStats[k][8]++;
            }
        }
        // Pots fill from index 0 without gaps, so the first empty one ends the loop.
        for (int k = 0; k < 9 && pots[k] != 0; k++) {
            resultIndex = k;
            Seat actor = seats[winners[k][0]];
            r[0] = winners[k][0];
            int tiedCount = 1;
            // Compares hand types first, then compareHandByKind. A better hand resets the tie
            // list, and an equal one joins it.
            for (int pl = 1; pl < 9 && winners[k][pl] != -1; pl++) {
                int other = winners[k][pl];
                int comp = compareValues(actor.handRank, seats[other].handRank);
                if (comp == 0) {
                    comp = compareHandByKind(actor.bestRanks, seats[other].bestRanks, actor.handRank);
                }
                if (comp < 0) {
                    actor = seats[other];
                    r[0] = other;
                    tiedCount = 1;
                } else if (comp == 0) {
                    r[tiedCount] = other;
                    tiedCount++;
                }
            }
            // callAmount temporarily holds this pot's size for the achievement test below.
            callAmount = pots[k];
            handSize = tiedCount;
            activeSeatIndices = new int[handSize];
            boolean othersOut = true;
            for (int pl = 0; pl < seatCount; pl++) {
                if (isSeatedInHand(pl) && !seats[pl].isBusted() && !seats[pl].isFolded()) {
                    othersOut = false;
                }
            }
            for (int pl = 0; pl < handSize; pl++) {
                activeSeatIndices[pl] = r[pl];
                Seat winner = seats[activeSeatIndices[pl]];
                // othersOut is true only when no seat in hand is both unbusted and unfolded.
                if (othersOut && winner.isBusted()) {
                    if (winner.isAllIn()) {
                        Game.awardAchievement(20, 1);
                    } else if (Game.getInstance().settings[8] == 1 && callAmount - winner.pendingAmount <= winner.pendingAmount) {
                        Game.awardAchievement(21, 1);
                    }
                }
                // The first winner also gets the remainder, so 101 shared by two pays 51 and 50.
                winner.addChips(pots[k] / handSize + (pl == 0 ? pots[k] % handSize : 0));
            }
            if (tiedCount == 1) {
                amounts[k][r[0]] = pots[k];
                // String id by winner and pot: 3132 or 3133 when there is only one pot, 3136 or
                // 3137 for the main pot, 3140 or 3141 for a side pot, with the odd id for a winner
                // that is not an NPC.
                int index = seats[r[0]].isNpc() ? pots[1] == 0 ? 3132 : k == 0 ? 3136 : 3140
                        : pots[1] == 0 ? 3133 : k == 0 ? 3137 : 3141;
                resultLabels[k] = Game.getInstance().formatResult(index);
            } else {
                boolean heroShares = false;
                for (int j = 0; j < tiedCount; j++) {
                    amounts[k][r[j]] = pots[k] / tiedCount;
                    if (r[j] == 0) {
                        heroShares = true;
                    }
                }
                // Split pots: 3139 or 3143 when seat 0 shares, 3138 or 3142 otherwise, the first
                // of each pair for the main pot.
                int stringCode = heroShares ? k == 0 ? 3139 : 3143 : k == 0 ? 3138 : 3142;
                resultLabels[k] = Game.getInstance().formatResult(stringCode);
            }
        }
        // Pot 0's winners become the hand's result.
        int c = 0;
        for (int pl = 0; pl < 9; pl++) {
            if (amounts[0][pl] != 0) {
                c++;
            }
        }
        callAmount = savedPot;
        handSize = c;
        activeSeatIndices = new int[handSize];
        c = 0;
        for (int pl = 0; pl < 9; pl++) {
            if (amounts[0][pl] != 0) {
                activeSeatIndices[c] = pl;
                c++;
            }
        }
        handEnded = true;
        callAmount = 0;
        lastRoundBet = 0;
        potAmount = pots[0];
        // Winners get state 16 and a win in stat 10; at showdown they also get stat 9.
        for (int pl = 0; pl < handSize; pl++) {
            seats[activeSeatIndices[pl]].setState((byte) 16);
            int statsIndex = seats[activeSeatIndices[pl]].getStatsIndex();
            if (street == 6) {
                Game.playerStats[statsIndex][9]++;
            }
            Game.playerStats[statsIndex][10]++;
        }
        // Only seats that did not fold play animation 6 (winner) or 7.
        for (int pl = 0; pl < 9; pl++) {
            if (isSeatedInHand(pl)) {
                int anim;
                if (seats[pl].isWinner()) {
                    anim = 6;
                } else {
                    anim = 7;
                }
                if (!seats[pl].isFolded()) {
                    seats[pl].setAnimation(anim);
                    if (isSpectator) {
                        Game.getInstance().showResultAnimation(anim);
                    }
                }
            }
        }
        // For character id 11, the change since chipsAtHandStart goes to the player bank: set
        // outright when it won in actionState 5, adjusted otherwise. Hands past street 2 are also
        // recorded. In spectator mode the other seat updates the opponent bank the same way.
        for (int k = 0; k < 9; k++) {
            if (isSeatedInHand(k)) {
                int delta = seats[k].chipsNow - seats[k].chipsAtHandStart;
                if (seats[k].getCharacterId() == 11 && street > 2) {
                    if (delta < 0) {
                        Game.getInstance().recordLoss(delta, seats[k].handRank, seats[k].bestRanks, seats[k].bestSuits);
                    } else if (seats[k].isWinner()) {
                        Game.getInstance().recordWin(delta, seats[k].handRank, seats[k].bestRanks, seats[k].bestSuits);
                    }
                    Game.getInstance().recordHand(seats[k].handRank, seats[k].bestRanks, seats[k].bestSuits);
                }
                if (seats[k].getCharacterId() == 11) {
                    if (seats[k].actionState == 5 && seats[k].isWinner()) {
                        Game.getInstance().setPlayerBank(seats[k].chipsNow);
                    } else {
                        Game.getInstance().adjustPlayerBank(delta);
                    }
                } else if (isSpectator) {
                    if (seats[k].actionState == 5 && seats[k].isWinner()) {
                        Game.getInstance().setOpponentBank(seats[k].chipsNow);
                    } else {
                        Game.getInstance().adjustOpponentBank(delta);
                    }
                }
            }
        }
        resultIndex = 0;
        statusText = resultLabels[resultIndex];
        // A showdown win by the local player awards achievement 38 plus the hand type, for example
        // 41 for two pair (type 3).
        if (Game.getInstance().localPlayer.isWinner() && street == 6 && Game.getInstance().localPlayer.handRank >= 1) {
            Game.awardAchievement(Game.getInstance().localPlayer.handRank + 39 - 1, 1);
        }
        // Runs the general hint checks against the settled hand.
        decideAuto();
    }

    /**
     * Winner names joined with ", " in activeSeatIndices order.
     */
    public String describeWinners() {
        String str;
        if (handSize == 1) {
            str = seats[activeSeatIndices[0]].name;
        } else {
            String list = "";
            for (int i = 0; i < handSize - 1; i++) {
                list = new StringBuffer().append(list).append(seats[activeSeatIndices[i]].name).append(", ").toString();
            }
            str = new StringBuffer().append(list).append(seats[activeSeatIndices[handSize - 1]].name).toString();
        }
        return str;
    }

    /**
     * At showdown, string 3155 plus the hand type, then the first winner's hand in brackets.
     * Earlier, 3145 when more than two seats are in hand and 3144 otherwise.
     */
    public String describeStatus() {
        return street == 6
                ? new StringBuffer().append(DrawUtil.getString(primaryCardRank() + 3156 - 1)).append(" (")
                .append(describeHand(getSeatAt(activeSeatIndices[0]).handRank, getSeatAt(activeSeatIndices[0]).bestRanks))
                .append(")").toString()
                : inHandCount > 2 ? DrawUtil.getString(3145) : DrawUtil.getString(3144);
    }

    /**
     * " " plus resultIndex, or blank for a single winner when resultIndex is 1.
     */
    public String describeSeatNumber() {
        String s = new StringBuffer().append(" ").append(resultIndex).toString();
        return resultIndex == 1 && handSize == 1 ? "" : s;
    }

    /**
     * Posts the small blind from nextSeatIndex and the big blind from secondNextSeatIndex.
     * activeSeat moves to each blind seat first, because addToPot reads that seat's totalBet. A
     * seat left with no chips gets actionState 5 and no longer needs to act.
     */
    public final void rotateDealerSeats() {
        activeSeat = nextSeatIndex;
        addToPot(seats[nextSeatIndex].postBlind(smallBlind), true);
        if (seats[nextSeatIndex].getChips() <= 0) {
            toActCount--;
            seats[nextSeatIndex].actionState = 5;
        }
        activeSeat = secondNextSeatIndex;
        addToPot(seats[secondNextSeatIndex].postBlind(bigBlind), true);
        if (seats[secondNextSeatIndex].getChips() <= 0) {
            toActCount--;
            seats[secondNextSeatIndex].actionState = 5;
        }
        minRaise = bigBlind;
    }

    /**
     * Moves the dealer to the next active seat, then recomputes the blind seats from it.
     */
    public final void advanceToNextSeat() {
        do {
            dealerSeatIndex = (dealerSeatIndex + 1) % seatCount;
        } while (!isActiveSeat(dealerSeatIndex));
        computeSeatCursors();
    }

    /**
     * Moves activeSeat to the next seat that is active and not all in, stopping if it comes back
     * round to the start. With more than one seat to act, the round continues while
     * remainingActions is positive or that seat is below maxCommit. With exactly one seat to act,
     * it continues only while that seat is below maxCommit. Example: all seats matched and
     * remainingActions 0 gives false.
     */
    public final boolean shouldActNext() {
        if (toActCount >= 1) {
            int start = activeSeat;
            activeSeat = (activeSeat + 1) % seatCount;
            while ((!isActiveSeat(activeSeat) || seats[activeSeat].isAllIn()) && activeSeat != start) {
                activeSeat = (activeSeat + 1) % seatCount;
            }
            if (toActCount > 1) {
                if (remainingActions > 0) {
                    return true;
                }
                if (seats[activeSeat].totalBet < maxCommit) {
                    return true;
                }
            } else if (seats[activeSeat].totalBet < maxCommit) {
                return true;
            }
        }
        return false;
    }

    /**
     * A random active seat other than 0. After 11 steps without one, it returns wherever it
     * stopped.
     */
    public final int pickRandomSeat() {
        int i = (DrawUtil.randomRange(0, seatCount) + 1) % seatCount;
        int k = 0;
        while ((!isActiveSeat(i) || i == 0) && k <= 10) {
            i++;
            i %= seatCount;
            k++;
        }
        return i;
    }

    public final boolean shouldActNextFromDealer() {
        activeSeat = dealerSeatIndex;
        return shouldActNext();
    }

    /**
     * Offers the current seat three option codes, with 7 marking a slot as unavailable.
     * raiseOption needs another active seat with chips and enough to cover the call. checkOption
     * and allInOption need another active seat that has bet at least as much and either more or
     * still holds chips. Facing a bet the codes are 5 or 0, then 2, then 4, with actionState 2.
     * With nothing to call they are 0 or 1, then 3, then 4, with actionState 3.
     */
    public final void applyBet() {
        int toCall = maxCommit - seats[activeSeat].totalBet;
        Seat actor = seats[activeSeat];
        boolean allInOption = false;
        boolean checkOption = false;
        boolean raiseOption = false;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i] != actor && isActiveSeat(i)) {
                if (seats[i].getChips() > 0 && actor.getChips() >= toCall) {
                    raiseOption = true;
                }
                if (seats[i].totalBet >= actor.totalBet && (seats[i].totalBet != actor.totalBet || seats[i].getChips() > 0)) {
                    allInOption = true;
                    checkOption = true;
                }
            }
        }
        actor.setBet(toCall);
        actor.pendingAmount = toCall;
        if (toCall > 0) {
            // A stack that cannot cover the call plus a minimum raise gets code 5 instead of 0 in
            // the first slot. Example: chips 250, toCall 100, minRaise 200: 250 <= 300, so 5.
            if (actor.getChips() > toCall) {
                int det1 = raiseOption ? 0 : 7;
                int det2 = checkOption ? 2 : 7;
                int det3 = allInOption ? 4 : 7;
                actor.setOptions(actor.getChips() <= toCall + minRaise ? raiseOption ? (byte) 5 : (byte) 7 : (byte) det1,
                        (byte) det2, (byte) det3);
                actor.actionState = 2;
            } else {
                actor.setOptions((byte) 7, checkOption ? (byte) 2 : (byte) 7, allInOption ? (byte) 4 : (byte) 7);
                actor.actionState = 2;
                actor.pendingAmount = seats[activeSeat].getChips();
            }
        } else {
            // On street 2 the big blind seat, facing nothing, gets code 0 in the first slot;
            // everyone else gets 1.
            if (activeSeat == secondNextSeatIndex && street == 2) {
                actor.setOptions(raiseOption ? (byte) 0 : (byte) 7, checkOption ? (byte) 3 : (byte) 7,
                        allInOption ? (byte) 4 : (byte) 7);
            } else {
                actor.setOptions(raiseOption ? (byte) 1 : (byte) 7, checkOption ? (byte) 3 : (byte) 7,
                        allInOption ? (byte) 4 : (byte) 7);
            }
            actor.actionState = 3;
            // Seat 0's default amount is a minimum raise, capped at its stack.
            if (activeSeat == 0) {
                actor.pendingAmount = minRaise;
                if (minRaise > actor.getChips()) {
                    actor.pendingAmount = actor.getChips();
                }
            }
        }
    }

    /**
     * Applies the current seat's chosen action, updates raise tracking and counters by action
     * code, and reopens betting for the others after an aggressive action. It mirrors chip moves
     * to the banks and adds the amount to the pot. lastRaiserSeat is tested before addToPot raises
     * maxCommit.
     */
    public void finishAction() {
        Seat me = currentSeat();
        me.applyAction();
        if (me.totalBet > maxCommit) {
            lastRaiserSeat = activeSeat;
        }
        byte code = me.actionState;
        switch (code) {
            case 0:
            case 1: {
                aggressiveActions++;
                passiveActions = 0;
                if (me.pendingAmount > callAmount) {
                    hasRaised[activeSeat] = true;
                }
                // minRaise grows to the size of this raise over the previous level. Example:
                // maxCommit 200 and totalBet 600 give 400, when that exceeds the current minRaise.
                if (me.totalBet - maxCommit > minRaise) {
                    minRaise = me.totalBet - maxCommit;
                }
                int stake = pendingStake + me.pendingAmount;
                pendingStake = 9999999;
                break;
            }
            case 2: {
                passiveActions++;
                int stake = pendingStake + me.pendingAmount;
                pendingStake = 9999999;
                break;
            }
            // Code 4 removes the seat from both seatedCount and toActCount.
            case 4:
                seatedCount--;
                toActCount--;
                break;
            // Code 5 removes the seat from toActCount only. It counts as aggressive (0) when the
            // seat reached maxCommit and as passive (2) otherwise, and that decides whether
            // betting reopens below.
            case 5: {
                toActCount--;
                if (me.totalBet >= maxCommit) {
                    aggressiveActions++;
                    passiveActions = 0;
                    if (me.totalBet - maxCommit > minRaise) {
                        minRaise = me.totalBet - maxCommit;
                        code = 0;
                    } else {
                        code = 0;
                    }
                } else {
                    passiveActions++;
                    code = 2;
                }
                int stake = pendingStake + me.pendingAmount;
                pendingStake = 9999999;
                break;
            }
            default:
                break;
        }
        // After an aggressive action, every other active seat that is not all in must act again
        // this street.
        remainingActions--;
        if (code == 1 || code == 0) {
            byte li = street;
            for (int i = (activeSeat + 1) % seatCount; i != activeSeat; i++, i %= seatCount) {
                if (isActiveSeat(i) && !seats[i].isAllIn()) {
                    seats[i].actedThisRound = false;
                    seats[i].raisedOnStreet[li] = false;
                }
            }
            me.raisedOnStreet[li] = true;
            me.raiseCount[li]++;
        }
        if (me.getCharacterId() == 11) {
            Game.getInstance().setBetDisplay(0, me.pendingAmount);
            Game.getInstance().adjustPlayerBank(-me.pendingAmount);
        }
        if (me.getCharacterId() != 11 && (gameMode == 2 || isSpectator)) {
            Game.getInstance().setBetDisplay(20, me.pendingAmount);
            Game.getInstance().adjustOpponentBank(-me.pendingAmount);
        }
        addToPot(me.pendingAmount, false);
    }

    /**
     * Advances street (up to 6), resetting per-street counters, the minimum raise and
     * remainingActions, and sets allInLocked when at most one active seat still has chips. Then,
     * once at most one seat can act, it returns an uncalled excess to the single top contributor.
     * Finally it clears every seat's street bet and action.
     */
    public final void startNewStreet() {
        if (street < 6) {
            for (int i = 0; i < 9; i++) {
                hasRaised[i] = false;
            }
            hasActed = false;
            streetLocked = false;
            pendingBluff = false;
            pendingBluffAlt = false;
            // lastRoundBet becomes the pot carried into the new street.
            if (street >= 2) {
                lastRoundBet = callAmount;
            }
            aggressiveActions = 0;
            passiveActions = 0;
            street++;
            streetDone = 0;
            remainingActions = toActCount;
            raiseType = 0;
            minRaise = bigBlind;
            int potBefore = callAmount;
            pendingStake = 9999999;
            if (!allInLocked) {
                int c1 = 0;
                int c2 = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isActiveSeat(i)) {
                        if (seats[i].getChips() > 0) {
                            c2++;
                        }
                        c1++;
                    }
                }
                // Set after street 2 when several seats are still active but at most one has chips
                // left.
                if (c2 <= 1 && c1 > 1 && street > 2 && street < 6) {
                    allInLocked = true;
                }
            }
        }
        // Uncalled bet: when exactly one active seat is at maxCommit, the gap down to the next
        // highest totalBet goes back to it. Example: 500 against 200 returns 300, and maxCommit
        // and the pot both drop by 300.
        if (street > 2 && street <= 6 && toActCount <= 1) {
            int leader = 0;
            int c1 = 0;
            for (int i = 0; i < seatCount; i++) {
                if (isActiveSeat(i) && seats[i].totalBet == maxCommit) {
                    c1++;
                    leader = i;
                }
            }
            if (c1 == 1) {
                int max1 = 0;
                for (int m = 0; m < seatCount; m++) {
                    if (seats[m] != null && seats[m].totalBet < maxCommit && max1 < seats[m].totalBet) {
                        max1 = seats[m].totalBet;
                    }
                }
                int excess = maxCommit - max1;
                seats[leader].totalBet -= excess;
                seats[leader].addChips(excess);
                seats[leader].setChips(seats[leader].getChips());
                callAmount -= excess;
                maxCommit -= excess;
                lastRoundBet = callAmount;
            }
        }
        // Street bets and per-street flags reset for every seat in hand; totalBet stays, since it
        // counts the whole hand.
        for (int k = 0; k < seatCount; k++) {
            if (isSeatedInHand(k)) {
                seats[k].streetActions = 0;
                seats[k].actedThisRound = false;
                seats[k].setBet(0);
                seats[k].pendingAmount = 0;
                if (seats[k].actionState == 4) {
                    seats[k].resetAction();
                }
                if (seats[k].isNpc()) {
                    seats[k].mayTaunt = false;
                    seats[k].hasTaunted = false;
                }
                if (street > 2) {
                    seats[k].resetAction();
                    if (seats[k].getCharacterId() == 11) {
                        Game.getInstance().setBetDisplay(0, 0);
                    }
                    if (seats[k].getCharacterId() != 11 && (gameMode == 2 || isSpectator)) {
                        Game.getInstance().setBetDisplay(20, 0);
                    }
                }
            }
        }
    }

    /**
     * Per-tick driver for the hand. Returns false once handEnded is set.
     */
    public boolean runState() {
        if (handEnded) {
            return false;
        }
        switch (street) {
            // Street 0 steps, in order: shuffle, then move the dealer on (or keep it and recompute
            // the blind seats). Deal hole cards from activeSeat and post blinds, then let
            // shouldActNext move activeSeat past the big blind. startNewStreet moves to street 1,
            // and setupTurnOrder starts the deal animation.
            case 0:
                shuffleDeck();
                if (roundsPlayed > 0) {
                    if (!Game.keepDealer) {
                        advanceToNextSeat();
                    } else {
                        computeSeatCursors();
                        Game.keepDealer = false;
                    }
                }
                if (cooldownA > 0) {
                    cooldownA--;
                }
                if (cooldownB > 0) {
                    cooldownB--;
                }
                dealStreet((byte) 0);
                decideAuto();
                rotateDealerSeats();
                shouldActNext();
                startNewStreet();
                setupTurnOrder();
                break;
            case 1:
                // Street 1 only waits; setSeatTarget runs the animation and finishHand moves the
                // hand to street 2.
                Game.getInstance();
                Game.dealPhase = 1;
                break;
            case 2:
                if (streetDone == 0) {
                    streetDone = 1;
                }
                break;
            case 3:
                // streetDone limits each board deal to one call, and buildActionCandidates
                // receives street as the number of board cards.
                if (streetDone == 0) {
                    dealStreet((byte) 1);
                    buildActionCandidates(communityCards, street);
                    streetDone = 1;
                }
                break;
            case 4:
                if (streetDone == 0) {
                    dealStreet((byte) 2);
                    decideAuto();
                    buildActionCandidates(communityCards, street);
                    streetDone = 1;
                }
                break;
            case 5:
                if (streetDone == 0) {
                    dealStreet((byte) 3);
                    decideAuto();
                    buildActionCandidates(communityCards, street);
                    streetDone = 1;
                }
                break;
            case 6:
                // With no raiser recorded and more than one seat to act, the nearest active seat
                // below the dealer's index, wrapping round, is used.
                if (toActCount > 1 && lastRaiserSeat < 0) {
                    lastRaiserSeat = dealerSeatIndex;
                    do {
                        lastRaiserSeat = (lastRaiserSeat + seatCount - 1) % seatCount;
                    } while (!isActiveSeat(lastRaiserSeat));
                }
                decideAuto();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The first seat in hand from the dealer becomes firstPlayableSeat. selectedSeat is set to -1
     * so setSeatTarget restarts from there, and seats start on animation 72.
     */
    public void setupTurnOrder() {
        selectionRound = 0;
        selectedSeat = dealerSeatIndex;
        while (!isSeatedInHand(selectedSeat)) {
            selectedSeat = (selectedSeat + 1) % seatCount;
        }
        firstPlayableSeat = selectedSeat;
        cursorStepB = 0;
        cursorStepA = 0;
        if (!isSpectator) {
            Game.dealAnim.setAnimation(selectedSeat + 0, 1);
            selectedSeat = -1;
            for (int i = 0; i < seatCount; i++) {
                if (isSeatedInHand(i)) {
                    seats[i].anim.setAnimation(72, -1);
                }
            }
        }
    }

    /**
     * On street 1 it ends the deal and opens betting on street 2; seats then switch to their
     * resting animations.
     */
    public void finishHand() {
        if (street == 1) {
            Game.getInstance().dealFinished = true;
            startNewStreet();
        }
        if (!isSpectator) {
            Game.dealAnim.setAnimation(9, -1);
            for (int i = 0; i < seatCount; i++) {
                if (isSeatedInHand(i)) {
                    if (Game.getInstance().settings[8] == 1) {
                        seats[i].anim.setAnimation(i + 54, -1);
                    } else {
                        seats[i].anim.setAnimation(i + 36, -1);
                    }
                }
            }
        }
    }

    /**
     * Moves piles toward the pot spot (427, 125) with the same halving step as advanceSeatMotion,
     * setting -1 on arrival.
     */
    void updateSeatMotion() {
        isSettled = true;
        for (int i = 0; i < seatCount; i++) {
            if (seatMotion[i] != -1) {
                isSettled = false;
                int dx = ((seatMotion[i] & ~0xffff) >> 16) - 427 >> 1;
                int dy = (seatMotion[i] & 0xffff) - 125 >> 1;
                if (dx == 0 && dy == 0) {
                    seatMotion[i] = -1;
                } else {
                    seatMotion[i] = (((seatMotion[i] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatMotion[i] & 0xffff) - dy & 0xffff;
                }
            }
        }
    }

    /**
     * Spectator tables never wait for chip motion.
     */
    boolean isMotionDone() {
        return isSpectator ? true : isSettled;
    }

    void captureSeatPositions() {
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].getBet() > 0) {
                stepSeatMotionTick(i);
            }
        }
    }

    /**
     * Starts each winner's pile at the pot spot, 427 and 125, packed like seatMotion.
     */
    void markWinnerMotion() {
        for (int i = 0; i < activeSeatIndices.length; i++) {
            int idx = activeSeatIndices[i];
            seatMotion[idx] = 427 << 16 | 125;
        }
    }

    /**
     * True when some seat in hand has actionState 5.
     */
    boolean anyAllIn() {
        boolean found = false;
        for (int i = 0; i < 9; i++) {
            if (isSeatedInHand(i) && seats[i].actionState == 5) {
                found = true;
            }
        }
        return found;
    }

    /**
     * When turnCounter reaches 8, a seat allowed to taunt may start animation 8. The chance
     * depends on settings[2]: 40 at level 1, 5 at level 2 and 75 otherwise, tested as
     * randomRange(0, 100) <= chance.
     */
    boolean tickHintCounter() {
        turnCounter++;
        if (turnCounter == 8 && currentSeat().mayTaunt) {
            int level = Game.getInstance().settings[2];
            int chance = level == 1 ? 40 : level == 2 ? 5 : 75;
            if (DrawUtil.randomRange(0, 100) <= chance) {
                currentSeat().setAnimation(8);
            }
        }
        return currentSeat().getAnimation() == 8;
    }

    public final Seat currentSeat() {
        return seats[activeSeat];
    }

    public final byte primaryCardRank() {
        return activeSeatIndices == null ? (byte) 0 : seats[activeSeatIndices[0]].handRank;
    }

    /**
     * Null when only one seat can act or no raiser is recorded.
     */
    public final Seat lastRaiser() {
        return toActCount != 1 && lastRaiserSeat >= 0 ? seats[lastRaiserSeat] : null;
    }

    public byte getSeatNumber() {
        return seatNumber;
    }

    /**
     * Swaps each position with one drawn by randomRange(0, 52).
     */
    public final void shuffleDeck() {
        for (int i = 0; i < 52; i++) {
            int j = DrawUtil.randomRange(0, 52);
            Card card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
    }

    /**
     * Deals from the top in order; returns null once all 52 cards are gone.
     */
    public final Card drawCard() {
        return deckPosition >= 0 && deckPosition < 52 ? deck[deckPosition++] : null;
    }

    public final void resetSlots() {
        for (int i = 0; i < 9; i++) {
            freeSlots[i] = true;
        }
        freeSlotCount = 9;
    }

    /**
     * Clears per-hand betting state and rebuilds an ordered deck; runState shuffles it on street
     * 0.
     */
    public final void resetRoundState() {
        buildDeck();
        remainingActions = 0;
        largestStack = 0;
        street = 0;
        streetDone = 0;
        maxCommit = 0;
        callAmount = 0;
        lastRoundBet = 0;
        raiseType = 0;
        minRaise = 0;
        pendingStake = 0;
        aggressiveActions = 0;
        passiveActions = 0;
        activeSeat = 0;
        lastRaiserSeat = -1;
        handEnded = false;
        handSize = 0;
        activeSeatIndices = null;
    }

    /**
     * Records each seat's chips for sortChipCounts; seats out of the game record 0.
     */
    public final void snapshotChips() {
        for (int i = 0; i < seatCount; i++) {
            if (isSeatedInHand(i)) {
                seats[i].chipsSnapshot = seats[i].getChips();
            } else if (seats[i] != null) {
                seats[i].chipsSnapshot = 0;
            }
        }
    }

    /**
     * Starts a hand. Seats in hand with chips get resetHand and a chipsAtHandStart snapshot, and
     * seats with none get status 8. All three seat counters become the number of seats with chips.
     */
    public final void prepareRoundBets() {
        seatedCount = 0;
        remainingActions = 0;
        hasActed = false;
        for (int i = 0; i < seatCount; i++) {
            hasRaised[i] = false;
            if (isSeatedInHand(i)) {
                if (seats[i].getChips() > 0) {
                    seats[i].resetHand();
                    seats[i].chipsAtHandStart = seats[i].getChips();
                    seatedCount++;
                } else {
                    seats[i].status = 8;
                }
            }
        }
        inHandCount = toActCount = seatedCount;
    }

    /**
     * Recounts seats in hand that have chips, without resetting them.
     */
    public final void countActiveSeats() {
        seatedCount = 0;
        remainingActions = 0;
        for (int i = 0; i < seatCount; i++) {
            if (isSeatedInHand(i) && seats[i].getChips() > 0) {
                seatedCount++;
            }
        }
        inHandCount = toActCount = seatedCount;
    }

    /**
     * Ordered deck with index rank * 4 + suit, the same index drawTableCard uses as a sprite
     * frame. The board is cleared.
     */
    public final void buildDeck() {
        deckPosition = 0;
        for (int rank = 0; rank < 13; rank++) {
            for (int suit = 0; suit < 4; suit++) {
                deck[rank * 4 + suit] = new Card((byte) rank, (byte) suit);
            }
        }
        for (int k = 0; k < 5; k++) {
            communityCards[k] = null;
        }
    }

    void initSeatMotion() {
        seatMotion = new int[seatCount];
        clearSeatMotion();
    }

    /**
     * Marks every seat as having no chip motion.
     */
    void clearSeatMotion() {
        for (int i = 0; i < seatCount; i++) {
            seatMotion[i] = -1;
        }
        isSettled = false;
    }

    /**
     * Closes a hand and prepares the next. In blindMode 0 it counts the hand and raises the blind
     * level on schedule; it then resets state and removes eliminated NPCs. Example: tableSpeed 1
     * raises the level after hands 7, 14, 21 and so on.
     */
    public void endRound() {
        if (handEnded) {
            roundsPlayed++;
            if (blindMode == 0 && roundsPlayed % handsPerBlindLevel == 0) {
                blindLevel++;
                smallBlind = blindSchedule[blindLevel * 2 + 0];
                bigBlind = blindSchedule[blindLevel * 2 + 1];
                Game.blindsRaised = true;
                Game.blindsNoticeTimer = 0;
            }
            allInLocked = false;
        }
        resetRoundState();
        prepareRoundBets();
        boolean removedContender = false;
        for (int i = 0; i < 9; i++) {
            if (seats[i] != null) {
                if (seats[i].getCharacterId() == 11) {
                    Game.getInstance().setPlayerChips(seats[i].getChips());
                    Game.getInstance().setBetDisplay(0, 0);
                }
                if (seats[i].getCharacterId() != 11 && (gameMode == 2 || isSpectator)) {
                    Game.getInstance().setBetDisplay(20, 0);
                }
                // In blindMode 1 a removed generated player returns its variant bit, so
                // assignRandomCard can choose it again.
                if (seats[i].isNpc() && seats[i].isEliminated()) {
                    if (seats[i].getCharacterId() >= 9 && seats[i].getCharacterId() <= 10) {
                        removedContender = true;
                    }
                    if (blindMode == 1) {
                        if (seats[i].getCharacterId() == 9) {
                            int group = seats[i].variantB;
                            int variant = seats[i].variantA;
                            dealtMaskA[group] = ~(1 << variant) & dealtMaskA[group];
                        }
                        if (seats[i].getCharacterId() == 10) {
                            int group = seats[i].variantB;
                            int variant = seats[i].variantA;
                            dealtMaskB[group] = ~(1 << variant) & dealtMaskB[group];
                        }
                    }
                    seats[i].dispose();
                    seats[i] = null;
                }
            }
        }
        // When a generated player has left, each remaining one calls refreshRivals.
        if (removedContender) {
            for (int m = 0; m < 9; m++) {
                if (isSeatedInHand(m) && seats[m].getCharacterId() >= 9 && seats[m].getCharacterId() <= 10) {
                    seats[m].refreshRivals();
                }
            }
        }
        statusText = "";
    }

    /**
     * Applies only in blindMode 0, on a non-spectator table with two or fewer seats in hand. It
     * queues the first seat in hand that is not busted as the next opponent, provided that seat's
     * id is outside 9 and 10.
     */
    public boolean isSoleSeatLeft() {
        if (blindMode != 0) {
            return false;
        }
        if (isSpectator) {
            return false;
        }
        if (inHandCount <= 2) {
            Seat s = null;
            for (int i = 0; i < 9; i++) {
                if (isSeatedInHand(i) && !seats[i].isBusted()) {
                    s = seats[i];
                    break;
                }
            }
            if (s != null && (s.getCharacterId() < 9 || s.getCharacterId() > 10)) {
                Game.getInstance().opponentQueue[0] = s.getCharacterId();
                Game.getInstance().opponentIndex = 0;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Decides whether to seat more players this tick; returns true when it does.
     */
    public boolean fillSeatsIfNeeded() {
        byte targetCount;
        if (blindMode == 1 && gameMode == 0) {
            targetCount = Game.getInstance().playerCount;
        } else {
            targetCount = 9;
        }
        // When every named code is taken, all are reopened, and those still seated are taken
        // again.
        if (blindMode == 1 && freeSlotCount == 0) {
            resetSlots();
            for (int m = 0; m < 9; m++) {
                if (isSeatedInHand(m) && seats[m].isNpc()
                        && (seats[m].getCharacterId() < 9 || seats[m].getCharacterId() > 10)) {
                    releaseSlot(seats[m].getCharacterId());
                }
            }
        }
        if (inHandCount == targetCount) {
            return false;
        }
        if (blindMode == 1) {
            // Below two thirds of the target the delay is set to 0; the branch below then counts
            // it to -1 and seats players in the same tick.
            if (inHandCount < targetCount * 2 / 3) {
                botActionDelay = 0;
            }
            if (botActionDelay == -1) {
                botActionDelay = DrawUtil.randomRange(2, 6);
            } else {
                botActionDelay--;
                if (botActionDelay <= 0) {
                    botActionDelay = -1;
                    // Seats between min and open players, where min reaches two thirds of the
                    // target or is 1. Example: target 9 with 4 seated gives third 6, min 2 and
                    // open 6, so randomRange(2, 6).
                    int open = targetCount - inHandCount;
                    int third = targetCount * 2 / 3;
                    int min = inHandCount < third ? third - inHandCount : 1;
                    open++;
                    int count = DrawUtil.randomRange(min, open);
                    seatNewPlayers(count, 0);
                    if (inHandCount < targetCount) {
                        botActionDelay = DrawUtil.randomRange(2, 6);
                    }
                    return true;
                }
            }
        } else {
            // blindMode 0 refills in steps while groupSize is above 1. Example, groupSize 3 with 5
            // in hand and a roll of 0: total 18, next 9, add 4, and groupSize becomes 2.
            if (groupSize == 1) {
                return false;
            }
            if (groupSize > 2) {
                int total = (inHandCount < 6 ? 6 : inHandCount) * groupSize - DrawUtil.randomRange(0, groupSize);
                int next = total / (groupSize - 1);
                if (next <= 9) {
                    int add = next - inHandCount;
                    groupSize--;
                    seatNewPlayers(add, total);
                    return true;
                }
            } else {
                // groupSize 2 roughly doubles the seats in hand. Example: 4 in hand with a roll of
                // 0 gives 8, adding 4.
                int total = inHandCount * 2 - DrawUtil.randomRange(0, 2);
                if (total <= 9) {
                    int add = total - inHandCount;
                    groupSize--;
                    seatNewPlayers(add, total);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds to the running pot. A street's first nonzero amount that is not a blind sets raiseType.
     * maxCommit follows activeSeat's totalBet, so callers point activeSeat at the contributing
     * seat first.
     */
    public final void addToPot(int amount, boolean isBlind) {
        callAmount += amount;
        if (amount != 0 && raiseType == 0 && !isBlind) {
            if (amount == bigBlind) {
                raiseType = 1;
            } else {
                raiseType = 2;
            }
        }
        if (maxCommit < seats[activeSeat].totalBet) {
            maxCommit = seats[activeSeat].totalBet;
        }
    }

    /**
     * True for a pocket pair whose rank is not on the dealt board while some board rank appears at
     * least twice. Example: hole 7, 7 on 4, 4, 9 gives true; on 7, 4, 4 it gives false.
     */
    public boolean hasSetWithHole(Seat hero) {
        if (hero.holeCards[0].getRank() == hero.holeCards[1].getRank()) {
            int boardCount = street - 3 + 3;
            byte rank = hero.holeCards[0].getRank();
            for (int i = 0; i < boardCount; i++) {
                if (communityCards[i].getRank() == rank) {
                    return false;
                }
            }
            for (int i = 0; i < boardCount; i++) {
                // count covers the copies from i onward, so a rank seen three times reaches 2 at
                // its second copy.
                int count = 1;
                for (int j = i + 1; j < boardCount; j++) {
                    if (communityCards[j].getRank() == communityCards[i].getRank()) {
                        count++;
                    }
                }
                if (count == 2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public byte[] getSeatCodes() {
        return seatCodes;
    }

    public String getStatusText() {
        return statusText;
    }

    public void advanceStatus() {
        resultIndex++;
        statusText = resultLabels[resultIndex];
    }

    public boolean anySeatVisible() {
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seat indices by chipsSnapshot in the reverse of sortIndices' order; empty seats count as 0.
     */
    public void sortChipCounts() {
        seatChipOrder = new int[9];
        int[] orderedSeats = new int[9];
        for (int i = 0; i < 9; i++) {
            if (seats[i] != null) {
                seatChipOrder[i] = seats[i].chipsSnapshot;
            }
        }
        Game.getInstance();
        seatChipOrder = DrawUtil.sortIndices(seatChipOrder, 1, 0);
        for (int i = 0; i < 9; i++) {
            orderedSeats[i] = seatChipOrder[8 - i];
        }
        seatChipOrder = orderedSeats;
    }

    /**
     * Sets the blind seats from the dealer: normally the small blind is the next active seat after
     * the dealer and the big blind the one after that. With two in hand, or as spectator, the
     * cursor steps twice, which with two seats lands back on the dealer. Example: seats 0 and 4
     * with dealer 0: small blind 0, big blind 4.
     */
    public void computeSeatCursors() {
        if (!isSpectator && inHandCount != 2) {
            nextSeatIndex = dealerSeatIndex;
        } else {
            nextSeatIndex = dealerSeatIndex;
            do {
                nextSeatIndex = (nextSeatIndex + 1) % seatCount;
            } while (!isActiveSeat(nextSeatIndex));
        }
        if (inHandCount > 1) {
            do {
                nextSeatIndex = (nextSeatIndex + 1) % seatCount;
            } while (!isActiveSeat(nextSeatIndex));
        }
        secondNextSeatIndex = nextSeatIndex;
        do {
            secondNextSeatIndex = (secondNextSeatIndex + 1) % seatCount;
        } while (!isActiveSeat(secondNextSeatIndex));
    }

    /**
     * From a random start, picks the first seat in hand that is not acting, busted, folded or
     * already highlighted. It sets the old highlight to animation 0 and the new one to 1.
     */
    void chooseHighlightSeat() {
        int start = DrawUtil.randomRange(0, seatCount);
        int i = start;
        while (i < seatCount + start) {
            int j = i % seatCount;
            if (!isSeatedInHand(j) || activeSeat == j || seats[j].isBusted() || seats[j].isFolded()
                    || seats[j] == highlightSeat) {
                i++;
                continue;
            }
            if (highlightSeat != null) {
                highlightSeat.setAnimation(0);
                Seat tempSeat = highlightSeat;
            }
            highlightSeat = seats[j];
            highlightSeat.setAnimation(1);
            break;
        }
    }

    /**
     * Counts actionTimer down by the frame time. When it runs out in game states 3 to 10, it
     * replaces a highlight that is missing, hidden, out of animation 1 or acting, then waits 4000
     * to 6000 again.
     */
    void updateFocusTimer() {
        int timer = actionTimer;
        Game.getInstance();
        actionTimer = timer - DrawUtil.frameTime;
        if (actionTimer <= 0) {
            Game.getInstance();
            if (Game.state >= 3) {
                Game.getInstance();
                if (Game.state <= 10) {
                    if (highlightSeat == null || !highlightSeat.isVisible() || highlightSeat.getAnimation() != 1
                            || currentSeat() == highlightSeat) {
                        chooseHighlightSeat();
                    }
                    actionTimer = DrawUtil.randomRange(4000, 6000);
                }
            }
        }
    }

    /**
     * Action code 7 runs only the general hint checks.
     */
    public void decideAuto() {
        decideAction(7);
    }

    /**
     * Hints after the hero acts. On street 2 it tries 15, 17 and 16 in that order. From street 3
     * on, hints 8, 9 and 10 fire one at a time, always the first still unused. They need a draw
     * with distinct ranks or a pocket-pair set, and on street 4 also isTwoPairSpecial.
     */
    public void handleDecisionSequence() {
        Seat me = seats[0];
        hasActed = true;
        if (street == 2) {
            if (!isFlagSet(15)) {
                Game.getInstance();
                if (Game.table.blindMode == 1 && shouldAct(15)) {
                    Game.getInstance();
                    Game.hintSpeaker = Game.table.pickRandomSeat();
                    return;
                }
            }
            if (Game.getInstance().settings[8] == 1 && !isFlagSet(17) && shouldAct(17)) {
                Game.getInstance();
                Game.hintSpeaker = Game.table.pickRandomSeat();
                return;
            }
            if (!isFlagSet(16) && me.getActionCount() >= 2 && shouldAct(16)) {
                Game.getInstance();
                Game.hintSpeaker = Game.table.pickRandomSeat();
                return;
            }
        }
        if (!isFlagSet(8) || !isFlagSet(9) || !isFlagSet(10)) {
            if (street >= 3 && isActiveSeat(0) && (hasFlushOrDraw(me) && hasDistinctRanks(me) || hasSetWithHole(me))) {
                if (!isFlagSet(8)) {
                    if (shouldAct(8)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                        return;
                    }
                } else if (!isFlagSet(9)) {
                    if (shouldAct(9)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                        return;
                    }
                } else if (shouldAct(10)) {
                    return;
                }
            }
            if (street == 4 && isActiveSeat(0)
                    && (hasFlushOrDraw(me) && hasDistinctRanks(me) || isTwoPairSpecial(me) || hasSetWithHole(me))) {
                if (!isFlagSet(8)) {
                    if (shouldAct(8)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                    }
                } else if (!isFlagSet(9)) {
                    if (shouldAct(9)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                    }
                } else {
                    shouldAct(10);
                }
            }
        }
    }

    /**
     * On street 2, hint 3 (variant 0, else 1) fires when idleTime exceeds 2000, hintLevel is 1 and
     * rateHand returns 0.
     */
    public void handleHintAlt() {
        Seat me = seats[0];
        if (street == 2) {
            int rating = me.rateHand();
            if (!isFlagSet(3) && Game.idleTime > 2000) {
                Game.getInstance();
                if (Game.hintLevel == 1 && (rating == 21 || rating == 0) && rating == 0) {
                    if (tryTriggerHint(3, 0)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                    } else if (tryTriggerHint(3, 1)) {
                        Game.getInstance();
                        Game.hintSpeaker = Game.table.pickRandomSeat();
                    }
                }
            }
        }
    }

    /**
     * True when no two cards among the dealt board and both hole cards share a rank.
     */
    public boolean hasDistinctRanks(Seat hero) {
        int boardCount = street - 3 + 3;
        Card[] c = new Card[boardCount + 2];
        for (int i = 0; i < boardCount; i++) {
            c[i] = communityCards[i];
        }
        c[boardCount] = hero.holeCards[0];
        c[boardCount + 1] = hero.holeCards[1];
        for (int i = 0; i < boardCount + 1; i++) {
            for (int j = i + 1; j < boardCount + 2; j++) {
                if (c[i].getRank() == c[j].getRank()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needs the turn. From the flop and both hole cards it requires exactly two pairs and no
     * trips. The remaining single rank must match the turn card and beat one of the two pairs.
     */
    public boolean isTwoPairSpecial(Seat hero) {
        byte[] ranks = new byte[5];
        for (int i = 0; i < 3; i++) {
            ranks[i] = communityCards[i].getRank();
        }
        ranks[3] = hero.holeCards[0].getRank();
        ranks[4] = hero.holeCards[1].getRank();
        byte[] tally = new byte[13];
        byte[] pairs = new byte[2];
        int count = 0;
        for (int i = 0; i < 5; i++) {
            tally[ranks[i]]++;
            if (tally[ranks[i]] == 2) {
                pairs[count] = ranks[i];
                count++;
                count = (byte) count;
            }
            if (tally[ranks[i]] > 2) {
                return false;
            }
        }
        if (count != 2) {
            return false;
        }
        // Finds the lowest rank held once. Example: flop 3, 3, 9 with hole 5, 5 pairs 3 and 5 and
        // leaves 9 single; a turn of 9 beats 3, so the result is true.
        int single;
        for (single = 0; tally[single] != 1; single++, single = (byte) single) {
        }
        return communityCards[3].getRank() != single ? false : single > pairs[0] || single > pairs[1];
    }

    /**
     * Needs all five board cards. False when a hole rank appears more than twice among the seven
     * cards, or twice and above rank 7. Also false when five or more cards share a hole card's
     * suit and either the hole cards are suited or that card ranks above 4. Otherwise true unless
     * the seven cards, sorted high to low, begin a run of five at position 0 or 1.
     */
    public boolean isConnectorStraight(Seat hero) {
        Card[] c = new Card[7];
        for (int i = 0; i < 5; i++) {
            c[i] = communityCards[i];
        }
        c[5] = hero.holeCards[0];
        c[6] = hero.holeCards[1];
        byte[] series = new byte[13];
        for (int i = 0; i < 7; i++) {
            series[c[i].getRank()]++;
        }
        for (int i = 0; i < 2; i++) {
            byte rank = hero.holeCards[i].getRank();
            if (series[rank] > 2 || series[rank] == 2 && rank > 7) {
                return false;
            }
        }
        byte suitA = hero.holeCards[0].getSuit();
        byte suitB = hero.holeCards[1].getSuit();
        int qtB = 0;
        int qtA = 0;
        for (int i = 0; i < 7; i++) {
            if (c[i].getSuit() == suitA) {
                qtA++;
            }
            if (c[i].getSuit() == suitB) {
                qtB++;
            }
        }
        boolean result;
        if (qtA >= 5 && (suitA == suitB || hero.holeCards[0].getRank() > 4)) {
            result = false;
        } else if (qtB >= 5 && (suitA == suitB || hero.holeCards[1].getRank() > 4)) {
            result = false;
        } else {
            boolean sorted = false;
            while (!sorted) {
                sorted = true;
                for (int i = 0; i < 6; i++) {
                    if (c[i].getRank() < c[i + 1].getRank()) {
                        Card cActual = c[i];
                        c[i] = c[i + 1];
                        c[i + 1] = cActual;
                        sorted = false;
                    }
                }
            }
            // Duplicate ranks break a run, since their difference is 0. Example: 9, 8, 7, 6, 5, 2,
            // 2 runs from position 0, so the result is false.
            boolean ordSeq = false;
            for (int i = 0; i < 2 && !ordSeq; i++) {
                boolean run = true;
                for (int j = i; run && j < i + 4; j++) {
                    if (c[j].getRank() - c[j + 1].getRank() != 1) {
                        run = false;
                    }
                }
                if (run) {
                    ordSeq = true;
                }
            }
            result = !ordSeq;
        }
        return result;
    }

    /**
     * Unless keepSeats is set, it handles each seat in hand with no chips: status 8, a history
     * entry, a log line in blindMode 1, a drop in inHandCount, and knockout achievements when the
     * local player won. largestStack is recomputed from the survivors. In blindMode 0 it then
     * estimates a finishing place and logs it for each busted seat.
     */
    public void processBusts(boolean keepSeats) {
        boolean[] busted = new boolean[seatCount];
        largestStack = 0;
        int cnt = 0;
        boolean anyBusted = false;
        for (int i = 0; i < seatCount; i++) {
            if (isSeatedInHand(i)) {
                if (seats[i].getChips() <= 0) {
                    if (!keepSeats) {
                        seats[i].status = 8;
                        if (seats[i].getCharacterId() >= 9 && seats[i].getCharacterId() <= 10) {
                            // Generated players are packed as portraitId << 16 | variantA << 8 |
                            // variantB; named ones are stored as their id.
                            pushHistory(seats[i].portraitId << 16 | seats[i].variantA << 8 | seats[i].variantB);
                        } else {
                            pushHistory(seats[i].getCharacterId());
                        }
                        cnt++;
                        if (blindMode == 1) {
                            if (seats[i].getCharacterId() != 11) {
                                Game.getInstance().addLog(new StringBuffer().append(seats[i].name).append(" ")
                                        .append(DrawUtil.getString(3438)).toString(), false);
                            } else {
                                Game.getInstance().addLog(new StringBuffer().append(seats[i].name).append(" ")
                                        .append(DrawUtil.getString(3439)).toString(), false);
                            }
                        } else {
                            if (!anyBusted) {
                                anyBusted = true;
                            }
                            busted[i] = true;
                        }
                        if (Game.getInstance().localPlayer.isWinner() && seats[i].getCharacterId() < 9) {
                            Game.awardAchievement(seats[i].getCharacterId() + 62, 1);
                        }
                        inHandCount--;
                    }
                } else if (largestStack < seats[i].getChips()) {
                    largestStack = seats[i].getChips();
                }
            }
        }
        // Achievements for knockouts in a won hand: 0, 1 or 2 for exactly 2, 4 or 6 busts, and 3
        // while the stored total is still 0. After adding, the total unlocks 4 to 11 at 5, 10, 25,
        // 50, 100, 250, 500 and 1000.
        if (Game.getInstance().localPlayer.isWinner() && cnt > 0) {
            if (cnt == 6) {
                Game.awardAchievement(2, 1);
            } else if (cnt == 4) {
                Game.awardAchievement(1, 1);
            } else if (cnt == 2) {
                Game.awardAchievement(0, 1);
            }
            if (Game.getInstance().settings[8] == 1) {
                if (Game.playerStats[0][22] == 0) {
                    Game.awardAchievement(3, 1);
                }
            } else if (Game.playerStats[0][21] == 0) {
                Game.awardAchievement(3, 1);
            }
            int total = Game.getInstance().getStat(61) + cnt;
            Game.getInstance().setStat(61, total);
            int est;
            if (Game.getInstance().settings[8] == 1) {
                Game.playerStats[0][22] += cnt;
                est = Game.playerStats[0][22];
            } else {
                Game.playerStats[0][21] += cnt;
                est = Game.playerStats[0][21];
            }
            if (est >= 1000) {
                Game.awardAchievement(11, 1);
            } else if (est >= 500) {
                Game.awardAchievement(10, 1);
            } else if (est >= 250) {
                Game.awardAchievement(9, 1);
            } else if (est >= 100) {
                Game.awardAchievement(8, 1);
            } else if (est >= 50) {
                Game.awardAchievement(7, 1);
            } else if (est >= 25) {
                Game.awardAchievement(6, 1);
            } else if (est >= 10) {
                Game.awardAchievement(5, 1);
            } else if (est >= 5) {
                Game.awardAchievement(4, 1);
            }
        }
        if (blindMode != 1 && anyBusted) {
            int place;
            // The place is inHandCount after the busts, or with groups left the same scaled
            // estimate fillSeatsIfNeeded uses. A busted seat 0 gets finishPosition place + 1; for
            // example, 3 left means fourth.
            if (groupSize > 1) {
                place = (inHandCount < 6 ? 6 : inHandCount) * groupSize - DrawUtil.randomRange(0, groupSize);
            } else {
                place = inHandCount;
            }
            // Place 1 means one survivor remains, and its line is logged with string 3503.
            if (place == 1) {
                for (int k = 0; k < seatCount; k++) {
                    if (isSeatedInHand(k) && seats[k].getChips() > 0) {
                        if (seats[k].getCharacterId() != 11) {
                            Game.getInstance().addLog(new StringBuffer().append(seats[k].name).append(" ")
                                    .append(DrawUtil.getString(3436)).append(DrawUtil.getString(3503)).toString(), false);
                        } else {
                            Game.getInstance().addLog(new StringBuffer().append(seats[k].name).append(" ")
                                    .append(DrawUtil.getString(3437)).append(DrawUtil.getString(3503)).toString(), false);
                        }
                    }
                }
            }
            for (int k = 0; k < seatCount; k++) {
                if (busted[k]) {
                    if (k == 0) {
                        Game.getInstance().finishPosition = place + 1;
                    }
                    if (seats[k].getCharacterId() != 11) {
                        Game.getInstance().addLog(new StringBuffer().append(seats[k].name).append(" ")
                                .append(DrawUtil.getString(3436)).append(DrawUtil.getString(place + 3503)).toString(), false);
                    } else {
                        Game.getInstance().addLog(new StringBuffer().append(seats[k].name).append(" ")
                                .append(DrawUtil.getString(3437)).append(DrawUtil.getString(place + 3503)).toString(), false);
                    }
                }
            }
            if (!Game.getInstance().localPlayer.isWinner() && cnt != 0) {
                Game.eliminationState = 0;
            }
        }
    }

    /**
     * Draws the table markers, seats, deal animation and interface, or the spectator layout. Seat
     * info follows unless Game.state is 14, 15, 19 or 21 or menuState is 1, 2, 3 or 5. Active hole
     * cards come last when allInLocked or revealCards is set, except in state 12.
     */
    public final void render(Graphics g) {
        if (!isSpectator) {
            if (street >= 1 && street <= 6) {
                drawRoundHeader(g);
                drawPotIndicator(g);
            }
            drawSeats(g);
            drawBackground(g);
            Game.getInstance().drawInterface();
        } else {
            drawBackground(g);
            if (street >= 1 && street <= 6) {
                drawRoundHeader(g);
                drawPotIndicator(g);
            }
            drawSpectatorTable(g);
        }
        if (!isSpectator) {
            Game.getInstance();
            if (Game.state != 19) {
                Game.getInstance();
                if (Game.state != 21) {
                    Game.getInstance();
                    if (Game.state != 15) {
                        Game.getInstance();
                        if (Game.state != 14 && Game.getInstance().menuState != 1 && Game.getInstance().menuState != 3
                                && Game.getInstance().menuState != 5 && Game.getInstance().menuState != 2) {
                            for (int k = 0; k < seatCount; k++) {
                                if (isSeatedInHand(k)) {
                                    seats[k].updateInfo();
                                    // Info boxes show during the deal and at showdown for unfolded
                                    // seats, and at any time for revealed seats.
                                    if ((street == 1 || street == 6) && !isSpectator && !seats[k].isFolded()
                                            || seats[k].isRevealed()) {
                                        drawSeatInfo(g, k, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Game.getInstance();
        if (Game.state != 12 && (allInLocked || Game.revealCards)) {
            for (int k = 0; k < seatCount; k++) {
                if (isActiveSeat(k)) {
                    drawHoleCards(g, k);
                }
            }
        }
    }

    /**
     * A folded seat draws in its folded pose when its animation has finished or lies outside 45 to
     * 53 and 63 to 71; other seats update their animation and draw their pile and body. In phases
     * 4 and 12, piles follow seatMotion: arrived piles stay at the bet spot, and winners with no
     * motion are drawn at the pot.
     */
    public final void drawSeats(Graphics g) {
        Display3 cc = Game.sprites[11];
        for (int i = 0; i < seatCount; i++) {
            if (isSeatedInHand(i)) {
                int px = Game.layout[0][i * 2 + 0];
                int py = Game.layout[0][i * 2 + 1];
                if (seats[i].isFolded() && (seats[i].anim.isFinished()
                        || (seats[i].anim.getAnimation() < 45 || seats[i].anim.getAnimation() > 53)
                        && (seats[i].anim.getAnimation() < 63 || seats[i].anim.getAnimation() > 71))) {
                    seats[i].draw(px, py, DrawUtil.frameTime, true);
                } else {
                    int hx = Game.layout[2][i * 2 + 0];
                    int hy = Game.layout[2][i * 2 + 1];
                    if (!allInLocked || !isActiveSeat(i)) {
                        Game.getInstance();
                        if (Game.state != 12) {
                            seats[i].anim.update(DrawUtil.frameTime);
                            seats[i].anim.render();
                        }
                    }
                    if (seats[i].getBet() > 0 || Game.getInstance().getPhase() == 4) {
                        int gx = Game.layout[6][i * 2 + 0];
                        int gy = Game.layout[6][i * 2 + 1];
                        int tier = seatCardTier(i);
                        if (Game.getInstance().getPhase() != 4 && Game.getInstance().getPhase() != 12
                                || seatMotion[i] == -983056) {
                            cc.drawFrame(g, tier, gx, gy, 0, 0, 0);
                        } else if (seatMotion[i] != -1) {
                            cc.drawFrame(g, tier, (seatMotion[i] & ~0xffff) >> 16, 0xffff & seatMotion[i], 0, 0, 0);
                        } else if (seats[i].isWinner()) {
                            cc.drawFrame(g, tier, 427, 125, 0, 0, 0);
                        }
                    }
                    seats[i].draw(px, py, DrawUtil.frameTime, false);
                }
                if (!handEnded && (street >= 2 && street <= 5 || street == 1)) {
                    drawSeatChips(g, i);
                    // The all-in label, string 3114, is offset by seat index; seat 0 moves 30
                    // higher when settings[8] is 1.
                    if (seats[i].isAllIn()) {
                        if (i == 0 || i == 1 || i == 8) {
                            py += 10;
                        } else if (i == 2 || i == 3) {
                            px -= 15;
                        } else if (i == 6 || i == 7) {
                            px += 15;
                        } else if (i == 4 || i == 5) {
                            px -= 45;
                        }
                        if (i == 3 || i == 6) {
                            py -= 30;
                        } else if (i == 2 || i == 7) {
                            py += 5;
                        } else if (i == 4 || i == 5) {
                            py -= 50;
                        }
                        if (Game.getInstance().settings[8] == 1 && i == 0) {
                            py -= 30;
                        }
                        Game.fonts[0].drawString(g, DrawUtil.getString(3114), px, py, 3);
                    }
                }
            }
        }
    }

    /**
     * Draws the dealer marker at one of two fixed spots, then each NPC centred at 427, 240 with a
     * spotlight.
     */
    public final void drawSpectatorTable(Graphics g) {
        if (!Game.getInstance().hideHud) {
            if (dealerSeatIndex == 0) {
                Game.hudSprites[2].drawFrame(g, 18, 620, 370, 0, 0, 0);
            } else {
                Game.hudSprites[2].drawFrame(g, 18, 487, 275, 0, 0, 0);
            }
        }
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].isNpc()) {
                Game.getInstance().drawSpotlight(427, 240, DrawUtil.frameTime);
                seats[i].draw(427, 240, DrawUtil.frameTime, false);
            }
        }
    }

    public final void drawBackground(Graphics g) {
        if (!isSpectator) {
            Game.dealAnim.update(DrawUtil.frameTime);
            Game.dealAnim.render();
        }
    }

    /**
     * Draws info boxes for NPC seats in hand, except on spectator tables.
     */
    public final void drawSeatsOnly(Graphics g) {
        if (!isSpectator) {
            for (int i = 0; i < seatCount; i++) {
                if (isSeatedInHand(i) && seats[i].isNpc()) {
                    drawSeatInfo(g, i, true);
                }
            }
        }
    }

    /**
     * Board cards with the same spacing as drawTable, drawn with flag 1 when dimCommunity is set;
     * null entries draw nothing.
     */
    public final void drawHand(Graphics g) {
        int dx = 400 - (communityCards.length >> 1) * 57;
        int y = isSpectator ? 340 : 200;
        for (int i = 0; i < communityCards.length; i++) {
            drawTableCard(g, communityCards[i], dimCommunity ? 1 : 0, dx, y);
            dx += 57;
        }
    }
}

/*
 * Runs one poker table of up to nine seats: it fills seats, deals from a 52-card deck, takes
 * blinds and bets street by street, splits the bets into side pots at showdown and pays the
 * winners, and it also draws the table and fires taunt texts. Static helpers score a hand from
 * four per-suit rank bitmasks (evaluateHand and its per-category evaluators, which share static
 * scratch fields cleared by resetHandState). A separate static pass, analyzeOuts, lists for each
 * drawing hand type up to two cards that would complete it. A hand moves through phase:
 * updatePhase shuffles, deals and posts blinds at phase 0, nextPhase advances one street,
 * prepareActions and applyAction handle each turn, resolveShowdown settles, and endHand clears
 * state and starts the next hand. Seat filling tracks which slot numbers and guest variants are in
 * use through seatSlots, slotFree and the usedSlots bitmasks.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

class PokerTable {

    /**
     * Two entries per blind level, small then big, read at levelIndex * 2 by the constructor and
     * endHand; it must be loaded before a table is built in stage mode 0.
     */
    public static int[] blindTable;
    /**
     * Min/max pairs read by generateProfile at styleA * 2 (slotRangeA, kickerRangeA) or styleB * 2
     * (slotRangeB, kickerRangeB).
     */
    public static byte[] slotRangeA;
    public static byte[] slotRangeB;
    public static byte[] kickerRangeA;
    public static byte[] kickerRangeB;
    /**
     * Min/max pairs indexed by (styleA * 4 + styleB) * 2, so each style combination has its own
     * range for profile entry 5.
     */
    public static byte[] suitRanges;
    /**
     * Sixteen records of seven bytes: styleA, styleB, min count, max count, low and high bound for
     * profile entry 4, and the tier that generateProfiles matches on.
     */
    public static byte[] patternTable;
    /**
     * Six bytes per non-guest kind, read by applyProfile in the same order as the profile entries
     * from generateProfile.
     */
    public static byte[] strengthTable;
    /**
     * Seat numbers in the reverse of the order sortIndices gives for start stacks; filled by
     * sortRanking.
     */
    public static int[] rankOrder;
    public static int[] lastBets;
    /**
     * The nine most recent eliminations, oldest at index 0 once the array is full; see
     * pushHistory.
     */
    public static int[] actionHistory;
    public static int historyCount;
    static byte[][] handTemplates;
    static int[][] handScores;
    /**
     * Static scratch shared by the hand evaluators and zeroed by resetHandState when evaluateHand
     * starts, so two evaluations must not run interleaved.
     */
    static int straightTop;
    static int flushSuit;
    static int flushTop;
    static int resultRank;
    static int pairRank;
    static int rankMask;
    static int highRank;
    static int lowRank;
    /**
     * Results of analyzeOuts, cleared by resetEvaluator; suitCounts holds the number of analyzed
     * cards in each suit.
     */
    static int[] suitCounts;
    static boolean hasDraw;
    /**
     * Bit t set means hand type t has a draw; only bits 4 to 10 are set, and bit 4 is set on every
     * run.
     */
    static int outcomeFlags;
    /**
     * Suit of the last suit-based draw found; the royal, straight-flush and flush checks each
     * overwrite it in turn.
     */
    static int outcomeSuit;
    /**
     * Per hand type, how many listed cards apply; -1 when that type was not analyzed.
     */
    static int[] outcomeCounts;
    /**
     * Two cards per hand type; rank 13 with suit 4 fills a place that has no card, and suit 4 on a
     * real rank is written where only the rank matters.
     */
    static Card[][] outcomeCards;
    static SpriteSet probTableA;
    static SpriteSet probTableB;
    static SpriteSet probTableC;
    public static int roundCounter = 0;
    /**
     * Counts checkTaunts calls with event 2 since the last call whose event was neither 2 nor 7.
     */
    public static int idleRounds = 0;
    /**
     * One bit per taunt id; a set bit blocks triggerTaunt for that id and makes isFlagSet true.
     */
    public static int lockMask = 0;
    /**
     * Must be zero for taunts below id 19 (lowCooldown) or from id 19 up (highCooldown) to fire;
     * updatePhase lowers each by one per hand while positive.
     */
    public static int lowCooldown = 0;
    public static int highCooldown = 0;
    public static boolean flagA = false;
    public static boolean ready = false;
    /**
     * Set by triggerTaunt together with pendingFrames = 60 and pendingSeat; the text itself goes
     * to GameMain.triggerText.
     */
    public static boolean pendingAction = false;
    public static int pendingFrames = -1;
    /**
     * Holds the second argument of triggerTaunt, which is not always a seat: getTaunt adds it to
     * string ids to pick a variant, and tryTaunt passes -1.
     */
    public static int pendingSeat = -1;
    /**
     * Counted by checkTaunts for taunt 14: weakRounds for small bets with strength level 3 or 4,
     * strongRounds for large bets with level 0 or 1.
     */
    public static int weakRounds = 0;
    public static int strongRounds = 0;
    /**
     * Index of the next card nextCard hands out; rebuildDeck sets it back to zero.
     */
    public byte dealIndex;
    /**
     * Number of true entries in slotFree, kept in step by releaseSlot and resetAvailableSlots.
     */
    public int freeSlots;
    /**
     * The player updateFocus highlights with sprite frame 1.
     */
    public Unit focusPlayer;
    /**
     * Counts down by GLLib.frameDelta in updateFocus and is reset to a random value between 4000
     * and 6000.
     */
    public int aiTimer;
    /**
     * 0 sets up the hand, 1 plays the dealing animation, 2 is betting on hole cards, 3, 4 and 5
     * deal three, one and one board cards, and 6 is showdown; from 3 to 5 it equals the number of
     * board cards, which several methods use as a count.
     */
    public byte phase;
    /**
     * Guard so the once-per-phase work in updatePhase runs a single time; nextPhase clears it.
     */
    public byte phaseDone;
    /**
     * Largest per-player damage this betting round; addToPot raises it and nextPhase lowers it
     * when an uncalled excess is returned.
     */
    public int highestBet;
    public int pot;
    /**
     * Pot as of the start of the current street from phase 2 on; drawPot shows this rather than
     * the live pot.
     */
    public int potSnapshot;
    /**
     * 0 until the first non-blind chips go in this street, then 1 if that amount was exactly the
     * big blind, else 2.
     */
    public int lastRaiseKind;
    /**
     * Smallest allowed raise size; reset to the big blind each street and raised by applyAction to
     * the largest raise made.
     */
    public int minRaise;
    public int minStack;
    /**
     * winStreak counts aggressive moves this street and failStreak counts moves since the last
     * aggressive one; applyAction updates both and nextPhase resets them.
     */
    public int winStreak;
    public int failStreak;
    /**
     * Seat whose turn it is; addToPot reads this seat's damage to update highestBet, so it must
     * point at the seat that paid.
     */
    public int currentSeat;
    public String statusText;
    /**
     * Set to liveCount when a street starts and lowered once per applyAction; nextActor keeps
     * action going while it is positive.
     */
    public int actionsLeft;
    /**
     * Seat of the last move that took its damage above highestBet, or -1; updatePhase fills it at
     * showdown when still -1.
     */
    public int pendingPlayer;
    public int maxStack;
    /**
     * Set by resolveShowdown; updatePhase stops, and endHand counts the hand, only when it is
     * true.
     */
    public boolean roundSettled;
    public boolean boardDimmed;
    public int thinkFrames;
    /**
     * After resolveShowdown, winnerSeats and winnerCount describe the main pot's winners;
     * winnerIndex selects the side-pot label statusText shows.
     */
    public int winnerCount;
    public int[] winnerSeats;
    public int winnerIndex;
    /**
     * Deal-animation state: actionStep counts completed laps of dealing, spinStep is the seat now
     * receiving a card, and startSeat is where each lap starts.
     */
    int actionStep;
    int spinStep;
    int spinCount;
    int spinTicks;
    int startSeat;
    /**
     * Accumulated frame time after chip stacks reach the winners; drawPlayerInfo keeps showing
     * pre-win stacks while it is below 750.
     */
    int idleFrames;
    /**
     * Main pot amount paid at the last showdown.
     */
    int roundWinnings;
    /**
     * Per seat, a chip-stack position packed as x in the high 16 bits and y in the low 16; -1
     * means no stack is moving.
     */
    int[] animOffsets;
    boolean animDone;
    public byte difficulty;
    /**
     * 1 takes blinds from settings and refills seats on a countdown; 0 uses blindTable levels that
     * rise every actionStepByte hands and assigns finishing places.
     */
    public byte stageMode;
    public byte gameType;
    /**
     * Percentage applied to profile entries 1 and 4 in applyProfile.
     */
    public byte handScale;
    public byte seatLimit;
    /**
     * Remaining refill rounds in stage mode 0; refillTable lowers it each time it adds players.
     */
    public byte roundsLeft;
    /**
     * settings[0] less one.
     */
    public byte tableIndex;
    public byte levelIndex;
    public int blindSmall;
    public int blindBig;
    /**
     * True once at most one in-hand player still has chips while two or more remain in the hand;
     * draw then shows every hole card.
     */
    public boolean allInOnly;
    /**
     * When true, drawing uses fixed screen positions and skips the seat layout and table
     * animation.
     */
    public boolean remote;
    public int maxSeats;
    /**
     * activeCount is players with chips at the table, seatedCount those still in the hand, and
     * liveCount those who can still act; applyAction lowers seatedCount and liveCount on move type
     * 4 and only liveCount on type 5.
     */
    public int activeCount;
    public int liveCount;
    public int seatedCount;
    /**
     * One result text per side pot, filled by resolveShowdown.
     */
    public String[] roundLabels;
    /**
     * Hands finished; 0 also tells deal to assign blind seats on the very first hand.
     */
    public int handCounter;
    public Unit[] players;
    public Card[] deck;
    public Card[] boardCards;
    public byte[] seatFlags;
    /**
     * Per seat, set when a move's amount exceeded the pot; cleared each street and each hand.
     */
    boolean[] raisedFlags;
    boolean flagB;
    boolean flagC;
    boolean flagD;
    /**
     * roundsLeft times 9 in stage mode 0; multiplied by 1500 it is the chip total addPlayers aims
     * for.
     */
    public byte bettingBase;
    public boolean actionTaken;
    /**
     * Nine slot numbers, true while not yet given to a seat.
     */
    public boolean[] slotFree;
    /**
     * Eight groups of six variant bits per guest kind (A for kind 9, B for kind 10); a set bit is
     * a variant in use.
     */
    public int[] usedSlotsA;
    public int[] usedSlotsB;
    /**
     * Per seat: a slot number 0 to 8, a guest kind 9 or 10, 11 for seat 0, or -1 for empty;
     * addPlayers and setupTable create the Unit with this value as its kind.
     */
    public byte[] seatSlots;
    /**
     * For guest seats, the variant (slotRank) and group (slotUsedB) chosen by drawRandomCard.
     */
    public byte[] slotRank;
    public byte[] slotUsedB;
    /**
     * nextSeat posts the small blind and seatCursorC the big blind; assignBlindSeats derives both
     * from dealerSeat.
     */
    public int dealerSeat;
    public int nextSeat;
    public int seatCursorC;
    /**
     * Hands per blind level in stage mode 0: 5, 7 or 10 by difficulty.
     */
    public byte actionStepByte;
    /**
     * Hands left before refillTable adds players in stage mode 1; -1 means no countdown is
     * running.
     */
    public int randomCooldown;

    /**
     * Reads a positional settings array; the order of steps below matters because
     * resetAvailableSlots, initChipMoves and resetRoundState fill arrays that must already be
     * allocated.
     */
    public PokerTable(int[] settings) {
        difficulty = (byte) settings[4];
        stageMode = (byte) settings[7];
        gameType = (byte) settings[6];
        handScale = (byte) settings[14];
        seatLimit = (byte) settings[15];
        if (seatLimit > 9) {
            seatLimit = 9;
        }
        roundsLeft = (byte) settings[11];
        tableIndex = (byte) (settings[0] - 1);
        levelIndex = 0;
        // In stage mode 1 the blinds come straight from settings and bettingBase stays 0;
        // otherwise level 0 of blindTable is used.
        if (stageMode == 1) {
            blindSmall = settings[12];
            blindBig = settings[13];
        } else {
            blindSmall = blindTable[levelIndex * 2 + 0];
            blindBig = blindTable[levelIndex * 2 + 1];
            // Example: three rounds give bettingBase 27, so addPlayers aims for 27 * 1500 = 40500
            // chips in total.
            bettingBase = (byte) (roundsLeft * 9);
        }
        allInOnly = false;
        remote = false;
        maxSeats = 9;
        activeCount = 0;
        liveCount = 0;
        seatedCount = 0;
        roundLabels = new String[9];
        handCounter = 0;
        players = new Unit[maxSeats];
        deck = new Card[52];
        boardCards = new Card[5];
        seatFlags = new byte[maxSeats];
        raisedFlags = new boolean[9];
        flagB = false;
        flagC = false;
        flagD = false;
        actionHistory = new int[9];
        for (int i = 0; i < 9; i++) {
            actionHistory[i] = 0;
            raisedFlags[i] = false;
        }
        actionTaken = false;
        ready = true;
        historyCount = 0;
        slotFree = new boolean[9];
        usedSlotsA = new int[8];
        for (int i = 0; i < 8; i++) {
            usedSlotsA[i] = 0;
        }
        usedSlotsB = new int[8];
        for (int i = 0; i < 8; i++) {
            usedSlotsB[i] = 0;
        }
        // Needs slotFree, allocated just above.
        resetAvailableSlots();
        seatSlots = new byte[9];
        slotRank = new byte[9];
        slotUsedB = new byte[9];
        for (int i = 0; i < 9; i++) {
            seatSlots[i] = -1;
            slotRank[i] = -1;
            slotUsedB[i] = 0;
        }
        dealerSeat = 0;
        nextSeat = 0;
        seatCursorC = 0;
        // initChipMoves needs maxSeats, and resetRoundState needs deck and boardCards, which is
        // why these calls come after the allocations.
        initChipMoves();
        resetRoundState();
        // Difficulty 2 raises blinds fastest, every 5 hands; 1 every 7; any other value every 10.
        if (difficulty == 2) {
            actionStepByte = 5;
        } else if (difficulty == 1) {
            actionStepByte = 7;
        } else {
            actionStepByte = 10;
        }
        randomCooldown = -1;
        pendingAction = false;
        rankOrder = new int[9];
        lastBets = new int[9];
        for (int i = 0; i < lastBets.length; i++) {
            lastBets[i] = -1;
        }
    }

    /**
     * Both comparators return -1, 0 or 1 as left is below, equal to or above right; a higher hand
     * type or rank is the stronger one.
     */
    public static int compareHandTypes(int left, int right) {
        return left < right ? -1 : left > right ? 1 : 0;
    }

    public static int compareValues(int left, int right) {
        return left < right ? -1 : left > right ? 1 : 0;
    }

    // Tries hand categories from strongest to weakest; suitMasks holds one rank bitmask per suit.
    public static byte evaluateHand(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        // Result codes: 10 and 9 straight flush (10 when it tops at rank 12), 8 four of a kind, 7
        // three of a kind plus a pair, 6 flush, 5 straight, 4 three of a kind, 3 two pair, 2 one
        // pair, 1 high card. These masks use bit r for rank r from 0 to 12, unlike analyzeOuts.
        resetHandState();
        byte result = 0;
        // state follows the chain 9, 8, 7, 3, 2, 1; an evaluator that returns 0 moves to the next,
        // while a nonzero result keeps the state so the remaining steps rerun the same evaluator.
        // Six steps are exactly enough to reach high card.
        int state = 9;
        for (int step = 0; step < 6; step++) {
            switch (state) {
                case 1: {
                    // High card: the five highest distinct ranks across all suits, each given the
                    // first suit that holds it in suitOfRank's order.
                    int all = suitMasks[2] | suitMasks[1] | suitMasks[0] | suitMasks[3];
                    for (int k = 0; k < 5; k++) {
                        bestRanks[k] = highestBit(all);
                        bestSuits[k] = suitOfRank(suitMasks, bestRanks[k]);
                        all &= ~(1 << bestRanks[k]);
                    }
                    result = 1;
                    break;
                }
                case 2:
                    result = evaluatePair(suitMasks, bestRanks, bestSuits);
                    if (result == 0) {
                        state = 1;
                    }
                    break;
                case 3:
                    result = evaluateTwoPair(suitMasks, bestRanks, bestSuits);
                    if (result == 0) {
                        state = 2;
                    }
                    break;
                case 7:
                    result = evaluateTrips(suitMasks, bestRanks, bestSuits);
                    if (result == 0) {
                        state = 3;
                    }
                    break;
                case 8:
                    result = evaluateFourOfAKind(suitMasks, bestRanks, bestSuits);
                    if (result == 0) {
                        state = 7;
                    }
                    break;
                case 9:
                    result = evaluateStraightFlush(suitMasks, bestRanks, bestSuits);
                    // Only results 0, 5 and 6 are handled here; a straight flush has already
                    // filled bestRanks and bestSuits.
                    if (result != 9 && result != 10) {
                        if (result == 6) {
                            // Flush: flushTop first, then the four next-highest ranks of the same
                            // suit. Example: a suit holding ranks 12, 9, 7, 4, 2 and 0 gives 12,
                            // 9, 7, 4, 2.
                            resultRank = flushTop;
                            bestRanks[0] = flushTop;
                            bestSuits[0] = flushSuit;
                            int remaining = suitMasks[flushSuit] & ~(1 << flushTop);
                            for (int k = 1; k < 5; k++) {
                                bestRanks[k] = highestBit(remaining);
                                bestSuits[k] = flushSuit;
                                remaining &= ~(1 << bestRanks[k]);
                            }
                            break;
                        }
                        if (result == 5) {
                            // Straight: ranks count down from the top; when the top is 3 the fifth
                            // card is the ace, giving 3, 2, 1, 0, 12.
                            resultRank = straightTop;
                            bestRanks[0] = straightTop;
                            bestRanks[1] = straightTop - 1;
                            bestRanks[2] = straightTop - 2;
                            bestRanks[3] = straightTop - 3;
                            if (straightTop == 3) {
                                bestRanks[4] = 12;
                            } else {
                                bestRanks[4] = straightTop - 4;
                            }
                            bestSuits[0] = suitOfRank(suitMasks, straightTop);
                            bestSuits[1] = suitOfRank(suitMasks, straightTop - 1);
                            bestSuits[2] = suitOfRank(suitMasks, straightTop - 2);
                            bestSuits[3] = suitOfRank(suitMasks, straightTop - 3);
                            if (straightTop == 3) {
                                bestSuits[4] = suitOfRank(suitMasks, 12);
                                break;
                            }
                            bestSuits[4] = suitOfRank(suitMasks, straightTop - 4);
                            break;
                        }
                        // Neither straight nor flush, so four of a kind is tried next.
                        state = 8;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the first suit in the order 2, 3, 1, 0 that holds the rank, or -1 when none does;
     * the fixed order decides which suit a shared rank reports.
     */
    public static int suitOfRank(int[] suitMasks, int rank) {
        return (suitMasks[2] & 1 << rank) != 0 ? 2
                : (suitMasks[3] & 1 << rank) != 0 ? 3
                : (suitMasks[1] & 1 << rank) != 0 ? 1
                : (suitMasks[0] & 1 << rank) != 0 ? 0 : -1;
    }

    /**
     * Compares two five-rank arrays of the same hand type; type 0 is always equal, and other types
     * compare position 0 and then only the positions that can differ. Type 2 skips position 1,
     * type 3 checks the second pair then the kicker, type 4 the two kickers, type 7 the pair, type
     * 8 the kicker, and type 10 stops after position 0. Example: pairs of rank 9 with kickers 11,
     * 7, 3 against 11, 6, 5 differ at position 3, so the first wins with 1.
     */
    public static int compareHands(int[] left, int[] right, int handType) {
        int result;
        if (handType == 0) {
            result = 0;
        } else {
            result = compareValues(left[0], right[0]);
            if (result == 0) {
                compare: switch (handType) {
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                        for (int k = 1; k < 5; k++) {
                            if (left[k] < right[k]) {
                                result = -1;
                                break compare;
                            }
                            if (left[k] > right[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 2:
                        for (int k = 2; k < 5; k++) {
                            if (left[k] < right[k]) {
                                result = -1;
                                break compare;
                            }
                            if (left[k] > right[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 3:
                        result = compareValues(left[2], right[2]);
                        if (result == 0) {
                            result = compareValues(left[4], right[4]);
                        }
                        break;
                    case 4:
                        for (int k = 3; k < 5; k++) {
                            if (left[k] < right[k]) {
                                result = -1;
                                break compare;
                            }
                            if (left[k] > right[k]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 7:
                        result = compareValues(left[3], right[3]);
                        break;
                    case 8:
                        result = compareValues(left[4], right[4]);
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Builds a label from rank names: the top rank plus a fixed string for high card and flush,
     * every rank joined for the paired types, and first to fifth for straights; any other type
     * gives null. For an ace-low straight the range runs from rank 3 to the ace.
     */
    public static String describeHand(byte handType, int[] ranks) {
        String text;
        switch (handType) {
            case 1:
            case 6:
                text = Card.rankName(ranks[0]) + " " + GLLib.getString(3183);
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                text = "";
                for (int k = 0; k < ranks.length; k++) {
                    text = text + Card.rankName(ranks[k]);
                }
                break;
            case 5:
            case 9:
            case 10:
                text = Card.rankName(ranks[0]) + " - " + Card.rankName(ranks[4]);
                break;
            default:
                text = null;
                break;
        }
        return text;
    }

    /**
     * Modes 0 and 1 draw a face-up card with the rank above and the suit below its centre; mode 2
     * draws only frame 2 of the card sprite; other modes, like a null card, draw nothing.
     */
    public static final void drawCard(Graphics g, Card card, int mode, int x, int y) {
        if (card != null) {
            Container frameSprite = GameMain.sprites[4];
            Container rankSprite = GameMain.sprites[1];
            Container suitSprite = GameMain.sprites[2];
            if (mode != 0 && mode != 1) {
                if (mode == 2) {
                    frameSprite.drawFrame(g, 2, x, y, 0, 0, 0);
                }
            } else {
                frameSprite.drawFrame(g, mode, x, y, 0, 0, 0);
                // Suits 1 and 2 draw their rank in sprite mode 1, suits 0 and 3 in mode 0; the
                // suit symbol follows the card mode instead.
                if (card.getSuit() != 2 && card.getSuit() != 1) {
                    rankSprite.setMode(0);
                } else {
                    rankSprite.setMode(1);
                }
                if (mode == 0) {
                    suitSprite.setMode(0);
                } else {
                    suitSprite.setMode(1);
                }
                rankSprite.drawFrame(g, card.getRank(), x, y - 12 + 1, 0, 0, 0);
                suitSprite.drawFrame(g, card.getSuit(), x, y + 12, 0, 0, 0);
            }
        }
    }

    // For each drawing hand type, records up to two cards that would complete it.
    public static void analyzeOuts(Card[] cards, int count) {
        // Only board cards are read, count of them (updatePhase passes phase, so 3 to 5). Each
        // block below fills outcomeCards and outcomeCounts for one type and sets its bit in
        // outcomeFlags: 10 royal, 9 straight flush, 8 four of a kind, 7 full house, 6 flush, 5
        // straight, 4 three of a kind.
        resetEvaluator();
        // bit r + 1 per rank, bit 0 mirrors the ace
        int[] suitMasks = new int[4];
        // count - 3 + 3 equals count.
        int cardCount = count - 3 + 3;
        for (int k = 0; k < cardCount; k++) {
            suitMasks[cards[k].getSuit()] |= 1 << cards[k].getRank() + 1;
        }
        int allRanks = suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3];
        // Scans from the ace down, so highRank ends as the highest rank present and lowRank as the
        // lowest, both in plain 0-to-12 terms.
        for (int r = 13; r > 0; r--) {
            if ((1 << r & allRanks) != 0) {
                if (highRank == -1) {
                    highRank = r - 1;
                }
                lowRank = r - 1;
            }
        }
        // hasDraw becomes true once two present ranks lie within four ranks of the current run
        // start. Example: ace (bit 13) and queen-rank 10 (bit 11) differ by 2, so the second
        // counts and the flag is set.
        boolean draw = false;
        int runStart = -1;
        int runLength = 0;
        for (int r = 13; r > -1; r--) {
            if ((1 << r & allRanks) != 0) {
                if (runStart == -1) {
                    runStart = r;
                }
                if (runStart - r < 4) {
                    if (++runLength >= 2) {
                        draw = true;
                    }
                } else {
                    runStart = r;
                    runLength = 1;
                }
            }
        }
        hasDraw = draw;
        // Counts bits 1 to 13 only, so the mirrored ace in bit 0 is not counted twice.
        for (int s = 0; s < 4; s++) {
            int n = 0;
            for (int r = 13; r > 0; r--) {
                if ((suitMasks[s] & 1 << r) != 0) {
                    n++;
                }
            }
            suitCounts[s] = n;
        }
        // Royal check: three or more of ranks 8 to 12 (bits 9 to 13) in one suit; the range is
        // five wide, so the reset branch cannot run.
        for (int s = 0; s < 4; s++) {
            if ((suitMasks[s] & 0x2000) != 0) {
                suitMasks[s] |= 1;
            }
            boolean found = false;
            int start = -1;
            int length = 0;
            for (int r = 9; r < 14; r++) {
                if ((suitMasks[s] & 1 << r) != 0) {
                    if (start == -1) {
                        start = r;
                    }
                    if (r - start < 5) {
                        if (++length >= 3) {
                            found = true;
                        }
                    } else {
                        start = r;
                        length = 1;
                    }
                }
            }
            if (found) {
                outcomeFlags |= 0x400;
                outcomeSuit = s;
            }
        }
        if ((outcomeFlags & 0x400) != 0) {
            int royalBits = 0x3e00 & suitMasks[outcomeSuit];
            int n = 0;
            // Lists the royal ranks the suit lacks; at least three are held, so at most two are
            // listed and the two places suffice. Example: ranks 8, 9 and 11 held give ranks 10 and
            // 12, count 2.
            for (int r = 9; r < 14; r++) {
                if ((suitMasks[outcomeSuit] & 1 << r) == 0) {
                    outcomeCards[10][n].setRank((byte) (r - 1));
                    outcomeCards[10][n].setSuit((byte) outcomeSuit);
                    n++;
                }
            }
            outcomeCounts[10] = n;
            // Unfilled places get the placeholder rank 13 with suit 4.
            for (; n < 2; n++) {
                outcomeCards[10][n].setRank((byte) 13);
                outcomeCards[10][n].setSuit((byte) 4);
            }
        }
        // Straight-flush check per suit over bits 0 to 12, so the low ace counts but the high ace
        // in bit 13 does not; three held ranks within a five-rank span set the flag.
        for (int s = 0; s < 4; s++) {
            if ((suitMasks[s] & 0x2000) != 0) {
                suitMasks[s] |= 1;
            }
            boolean found = false;
            int start = -1;
            int length = 0;
            for (int r = 0; r < 13; r++) {
                if ((suitMasks[s] & 1 << r) != 0) {
                    if (start == -1) {
                        start = r;
                    }
                    if (r - start < 5) {
                        if (++length >= 3) {
                            found = true;
                        }
                    } else {
                        start = r;
                        length = 1;
                    }
                }
            }
            if (found) {
                outcomeFlags |= 0x200;
                outcomeSuit = s;
            }
        }
        if ((outcomeFlags & 0x200) != 0) {
            // Every five-rank window missing at most two cards of the suit is written in turn, so
            // the highest such window is the one kept; bit 0 maps back to the ace, rank 12.
            for (int start = 0; start < 9; start++) {
                int window = 31 << start;
                int missing = window & ~(suitMasks[outcomeSuit] & window);
                int missingCount = 0;
                for (int r = start; r < start + 5; r++) {
                    if ((1 << r & missing) != 0) {
                        missingCount++;
                    }
                }
                if (missingCount <= 2) {
                    int n = 0;
                    for (int r = start; r < start + 5; r++) {
                        if ((1 << r & missing) != 0) {
                            outcomeCards[9][n].setRank((byte) (r == 0 ? 12 : r - 1));
                            outcomeCards[9][n].setSuit((byte) outcomeSuit);
                            n++;
                        }
                    }
                    outcomeCounts[9] = n;
                    for (; n < 2; n++) {
                        outcomeCards[9][n].setRank((byte) 13);
                        outcomeCards[9][n].setSuit((byte) 4);
                    }
                }
            }
        }
        // pairedRank is the highest rank held in two or more suits; any such rank turns on both
        // the four-of-a-kind and the full-house checks.
        int pairedRank = -1;
        for (int r = 1; r < 14; r++) {
            int n = 0;
            for (int s = 0; s < 4; s++) {
                if ((suitMasks[s] & 1 << r) != 0) {
                    n++;
                }
            }
            if (n >= 2) {
                pairedRank = r - 1;
            }
        }
        if (pairedRank != -1) {
            outcomeFlags |= 0x100;
            outcomeFlags |= 0x80;
        }
        if ((outcomeFlags & 0x100) != 0) {
            // For each rank held in two or more suits, its missing suits (at most two) are listed;
            // ranks are scanned upward, so the highest such rank is kept. Example: a rank held in
            // two suits lists the other two suits, count 2.
            for (int r = 1; r < 14; r++) {
                int missingSuits = 0;
                int missingCount = 0;
                for (int s = 0; s < 4; s++) {
                    if ((suitMasks[s] & 1 << r) == 0) {
                        missingSuits |= 1 << s;
                        missingCount++;
                    }
                }
                if (missingCount <= 2) {
                    int n = 0;
                    for (int s = 0; s < 4; s++) {
                        if ((1 << s & missingSuits) != 0) {
                            outcomeCards[8][n].setRank((byte) (r - 1));
                            outcomeCards[8][n].setSuit((byte) s);
                            n++;
                        }
                    }
                    outcomeCounts[8] = n;
                    for (; n < 2; n++) {
                        outcomeCards[8][n].setRank((byte) 13);
                        outcomeCards[8][n].setSuit((byte) 4);
                    }
                }
            }
        }
        // Scans from the ace down; topRank becomes the highest rank held twice or more, and the
        // outer test skips it on a rescan. Three of a kind there restarts the scan via r = 14.
        // Example: ranks 11, 11 and 5 record rank 11 when the pair is reached and rank 5 when the
        // single is reached, count 2.
        if ((outcomeFlags & 0x80) != 0) {
            int topRank = -1;
            int n = 0;
            for (int r = 13; r > 0; r--) {
                if (topRank != r) {
                    int suitsHeld = 0;
                    for (int s = 0; s < 4; s++) {
                        if ((suitMasks[s] & 1 << r) != 0) {
                            suitsHeld++;
                        }
                    }
                    if (topRank == -1 && suitsHeld >= 2) {
                        topRank = r;
                    }
                    if (suitsHeld == 0) {
                        if (topRank != -1 && n == 0) {
                            for (; n < 2; n++) {
                                outcomeCards[7][n].setRank((byte) (r - 1));
                                outcomeCards[7][n].setSuit((byte) 4);
                            }
                            break;
                        }
                    } else {
                        if (suitsHeld == 1) {
                            if (topRank != -1) {
                                outcomeCards[7][n].setRank((byte) (r - 1));
                                outcomeCards[7][n].setSuit((byte) 4);
                                n++;
                                break;
                            }
                            for (; n < 2; n++) {
                                outcomeCards[7][n].setRank((byte) (r - 1));
                                outcomeCards[7][n].setSuit((byte) 4);
                            }
                            break;
                        }
                        if (suitsHeld == 2) {
                            if (topRank == -1) {
                                outcomeCards[7][n].setRank((byte) (r - 1));
                                outcomeCards[7][n].setSuit((byte) 4);
                                n++;
                            } else {
                                if (topRank != r) {
                                    break;
                                }
                                outcomeCards[7][n].setRank((byte) (r - 1));
                                outcomeCards[7][n].setSuit((byte) 4);
                                n++;
                            }
                        } else if (suitsHeld >= 3) {
                            if (topRank != r) {
                                break;
                            }
                            r = 14;
                        }
                    }
                    if (n == 2) {
                        break;
                    }
                }
            }
            outcomeCounts[7] = n;
            for (; n < 2; n++) {
                outcomeCards[7][n].setRank((byte) 13);
                outcomeCards[7][n].setSuit((byte) 4);
            }
        }
        // Flush check: the first suit, in order 0 to 3, holding three or more ranks; flushCount
        // keeps that suit's count for the result below.
        int suit = 0;
        int flushCount;
        while (true) {
            if (suit >= 4) {
                flushCount = 0;
                break;
            }
            flushCount = 0;
            for (int r = 1; r < 14; r++) {
                if ((suitMasks[suit] & 1 << r) != 0) {
                    flushCount++;
                }
            }
            if (flushCount >= 3) {
                outcomeFlags |= 0x40;
                outcomeSuit = suit;
                break;
            }
            suit++;
        }
        // Lists the highest rank of the suit not yet held, looking at most five held ranks deep.
        // Example: the suit holds ranks 12, 11 and 7, so rank 10 is listed; with exactly three
        // suited cards the count is one higher and the second place holds rank 13 in the flush
        // suit.
        if ((outcomeFlags & 0x40) != 0) {
            int r = 13;
            int checked = 0;
            int n;
            while (true) {
                if (r <= 0) {
                    n = 0;
                    break;
                }
                if ((suitMasks[outcomeSuit] & 1 << r) == 0) {
                    outcomeCards[6][0].setRank((byte) (r - 1));
                    outcomeCards[6][0].setSuit((byte) outcomeSuit);
                    n = 1;
                    break;
                }
                if (++checked == 5) {
                    n = 0;
                    break;
                }
                r--;
            }
            outcomeCounts[6] = flushCount == 3 ? n + 1 : n;
            for (; n < 2; n++) {
                outcomeCards[6][n].setRank((byte) 13);
                outcomeCards[6][n].setSuit(flushCount == 3 ? (byte) outcomeSuit : (byte) 4);
            }
        }
        for (int s = 0; s < 4; s++) {
            if ((suitMasks[s] & 0x2000) != 0) {
                suitMasks[s] |= 1;
            }
        }
        // Straight check over all suits: three present ranks within a five-rank span, with the ace
        // counted low through bit 0 and high through bit 13.
        boolean straightDraw = false;
        int start = -1;
        int length = 0;
        for (int r = 0; r < 14; r++) {
            boolean present = false;
            for (int s = 0; s < 4; s++) {
                if ((suitMasks[s] & 1 << r) != 0) {
                    present = true;
                }
            }
            if (present) {
                if (start == -1) {
                    start = r;
                }
                if (r - start < 5) {
                    if (++length >= 3) {
                        straightDraw = true;
                    }
                } else {
                    start = r;
                    length = 1;
                }
            }
        }
        if (straightDraw) {
            outcomeFlags |= 0x20;
        }
        // Windows are tried from the highest (start 9) down, and the first one missing at most two
        // ranks is listed with suit 4, since any suit completes it. Example: ranks 8, 9, 10 and 12
        // (bits 9, 10, 11, 13) miss only rank 11, count 1.
        if ((outcomeFlags & 0x20) != 0) {
            int all = suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3];
            int low = 9;
            int n;
            while (true) {
                if (low <= -1) {
                    n = 0;
                    break;
                }
                int window = 31 << low;
                int missing = window & ~(all & window);
                int missingCount = 0;
                for (int r = low; r < low + 5; r++) {
                    if ((1 << r & missing) != 0) {
                        missingCount++;
                    }
                }
                if (missingCount > 2) {
                    low--;
                    continue;
                }
                n = 0;
                for (int r = low; r < low + 5; r++) {
                    if ((1 << r & missing) != 0) {
                        outcomeCards[5][n].setRank((byte) (r == 0 ? 12 : r - 1));
                        outcomeCards[5][n].setSuit((byte) 4);
                        n++;
                    }
                }
                break;
            }
            outcomeCounts[5] = n;
            for (; n < 2; n++) {
                outcomeCards[5][n].setRank((byte) 13);
                outcomeCards[5][n].setSuit((byte) 4);
            }
        }
        // The three-of-a-kind block runs every time. It takes the highest rank held in one to
        // three suits: held once, two cards of that rank are listed; held twice, one; held three
        // times, none.
        outcomeFlags |= 0x10;
        if ((outcomeFlags & 0x10) != 0) {
            int r = 13;
            int n;
            while (true) {
                if (r <= 0) {
                    n = 0;
                    break;
                }
                int missingSuits = 0;
                int missingCount = 0;
                for (int s = 0; s < 4; s++) {
                    if ((suitMasks[s] & 1 << r) == 0) {
                        missingSuits |= 1 << s;
                        missingCount++;
                    }
                }
                if (missingCount == 0 || missingCount == 4) {
                    r--;
                    continue;
                }
                if (missingCount == 1) {
                    n = 0;
                } else {
                    n = 0;
                    for (int s = 0; s < 4 && n < missingCount - 1; s++) {
                        if ((1 << s & missingSuits) != 0) {
                            outcomeCards[4][n].setRank((byte) (r - 1));
                            outcomeCards[4][n].setSuit((byte) 4);
                            n++;
                        }
                    }
                }
                break;
            }
            outcomeCounts[4] = n;
            for (; n < 2; n++) {
                outcomeCards[4][n].setRank((byte) 13);
                outcomeCards[4][n].setSuit((byte) 4);
            }
        }
        // order each pair of outs: higher rank first, then higher suit
        for (int k = 0; k < 11; k++) {
            // Placeholders count as rank -1 and suit -1, so they sort after real cards; flags 0 to
            // 3 are never set, so those types are skipped.
            int type = 10 - k;
            if ((outcomeFlags & 1 << type) != 0) {
                Card first = outcomeCards[type][0];
                Card second = outcomeCards[type][1];
                byte firstRank = first.getRank() == 13 ? -1 : first.getRank();
                byte secondRank = second.getRank() == 13 ? -1 : second.getRank();
                if (firstRank != secondRank) {
                    Card higher = firstRank > secondRank ? first : second;
                    Card lower = firstRank > secondRank ? second : first;
                    outcomeCards[type][0] = higher;
                    outcomeCards[type][1] = lower;
                } else {
                    byte firstSuit = first.getSuit() == 4 ? -1 : first.getSuit();
                    byte secondSuit = second.getSuit() == 4 ? -1 : second.getSuit();
                    if (firstSuit != secondSuit) {
                        Card higher = firstSuit > secondSuit ? first : second;
                        Card lower = firstSuit > secondSuit ? second : first;
                        outcomeCards[type][0] = higher;
                        outcomeCards[type][1] = lower;
                    }
                }
            }
        }
    }

    /**
     * hasStraight and hasFlush both run, so rankMask, straightTop, flushSuit and flushTop are
     * ready for evaluateHand's straight and flush branches even when no straight flush exists. The
     * straight flush is searched in the flush suit alone, from the highest straight top down.
     */
    public static byte evaluateStraightFlush(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        boolean straight = hasStraight(suitMasks);
        boolean flush = hasFlush(suitMasks);
        if (straight && flush) {
            // rankMask covers every suit, so the AND leaves just the flush suit's ranks.
            int flushRanks = rankMask & suitMasks[flushSuit];
            for (int top = straightTop; top >= 3; top--) {
                if ((flushRanks >> top - 4 & 0x1f) == 31) {
                    resultRank = top;
                    for (int k = 0; k < 5; k++) {
                        bestRanks[k] = resultRank - k;
                        bestSuits[k] = flushSuit;
                    }
                    // Example: flush-suit ranks 8 to 12 give top 12 and result 10; a top of 11
                    // gives 9.
                    return resultRank != 12 ? (byte) 9 : (byte) 10;
                }
            }
            // ace-low straight flush
            if ((flushRanks & 4111) == 4111) {
                // 4111 is 0x100f, bits 0–3 and 12: ranks two to five and the ace, all of which
                // must be among the flush suit's ranks.
                resultRank = 3;
                for (int k = 0; k < 4; k++) {
                    bestRanks[k] = resultRank - k;
                    bestSuits[k] = flushSuit;
                }
                bestRanks[4] = 12;
                bestSuits[4] = flushSuit;
                return 9;
            }
        }
        return flush ? (byte) 6 : straight ? (byte) 5 : (byte) 0;
    }

    /**
     * Frame index rank * 4 + suit matches the deck order built by rebuildDeck. A null card draws
     * nothing, which drawBoard relies on for undealt places.
     */
    public static final void drawSmallCard(Graphics g, Card card, int mode, int x, int y) {
        if (card != null && (mode == 0 || mode == 1)) {
            int frame = card.getRank() * 4 + card.getSuit();
            GameMain.smallCardSprites[1].setMode(mode);
            GameMain.smallCardSprites[1].drawFrame(g, frame, x, y, 0, 0, 0);
        }
    }

    /**
     * Returns at the first suit, in order 0 to 3, whose ranks reach five, recording it in
     * flushSuit and its highest rank in flushTop.
     */
    public static boolean hasFlush(int[] suitMasks) {
        for (int s = 0; s < 4; s++) {
            if (suitMasks[s] > 0) {
                int n = 0;
                for (int r = 0; r < 13; r++) {
                    if ((1 << r & suitMasks[s]) != 0) {
                        n++;
                    }
                    if (n == 5) {
                        flushSuit = s;
                        for (int top = 13; top >= 0; top--) {
                            if ((suitMasks[s] >> top & 1) == 1) {
                                flushTop = top;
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
     * Scans bits 12 down to 0, matching evaluateHand's 0-to-12 rank bits; bit 13 is ignored and -1
     * means no bit is set.
     */
    public static int highestBit(int mask) {
        for (int bit = 12; bit >= 0; bit--) {
            if ((mask >> bit & 1) == 1) {
                return bit;
            }
        }
        return -1;
    }

    /**
     * A rank present in all four suits; the four cards take suits 0 to 3 and the kicker is the
     * highest other rank.
     */
    public static byte evaluateFourOfAKind(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        int quads = suitMasks[2] & suitMasks[3] & suitMasks[1] & suitMasks[0];
        int result;
        if (quads != 0) {
            int rank = highestBit(quads);
            for (int k = 0; k < 4; k++) {
                bestRanks[k] = rank;
                bestSuits[k] = k;
            }
            bestRanks[4] = highestBit(~(1 << rank) & (suitMasks[2] | suitMasks[3] | suitMasks[1] | suitMasks[0]));
            bestSuits[4] = suitOfRank(suitMasks, bestRanks[4]);
            result = 8;
        } else {
            result = 0;
        }
        return (byte) result;
    }

    /**
     * rankMask is ORed into rather than assigned, so resetHandState must clear it first. Windows
     * are checked from top rank 12 down, so the highest straight is reported. Example: ranks 4 to
     * 8 set give low 4 and straightTop 8.
     */
    public static boolean hasStraight(int[] suitMasks) {
        for (int s = 0; s < 4; s++) {
            rankMask |= suitMasks[s];
        }
        for (int low = 8; low >= 0; low--) {
            if ((rankMask >> low & 0x1f) == 31) {
                straightTop = low + 4;
                return true;
            }
        }
        // ace-low straight
        if ((rankMask & 0x100f) == 4111) {
            straightTop = 3;
            return true;
        }
        return false;
    }

    /**
     * Full house when some rank other than the trips rank is held in two or more suits; otherwise
     * three of a kind with the two highest other ranks as kickers.
     */
    public static byte evaluateTrips(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        int result;
        if (hasTrips(suitMasks)) {
            bestRanks[0] = pairRank;
            bestRanks[1] = pairRank;
            bestRanks[2] = pairRank;
            // The three suits are chosen by which suit lacks the rank; when all four suits hold
            // it, the last branch takes 2, 3 and 1.
            if ((suitMasks[1] & 1 << pairRank) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
                bestSuits[2] = 0;
            } else if ((suitMasks[2] & 1 << pairRank) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 3;
                bestSuits[2] = 0;
            } else if ((suitMasks[3] & 1 << pairRank) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 1;
                bestSuits[2] = 0;
            } else {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
                bestSuits[2] = 1;
            }
            // Every rank held in two or more suits, minus the trips rank; a second set of trips
            // also lands here and fills the pair places.
            int pairs = (suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                    | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0])
                    & ~(1 << pairRank);
            if (pairs != 0) {
                int rank = highestBit(pairs);
                bestRanks[3] = rank;
                bestRanks[4] = rank;
                // Each branch names two suits that lack the rank and takes the other two; any
                // other pattern takes suits 1 and 2.
                if ((suitMasks[1] & 1 << rank) == 0 && (suitMasks[2] & 1 << rank) == 0) {
                    bestSuits[3] = 3;
                    bestSuits[4] = 0;
                } else if ((suitMasks[1] & 1 << rank) == 0 && (suitMasks[3] & 1 << rank) == 0) {
                    bestSuits[3] = 2;
                    bestSuits[4] = 0;
                } else if ((suitMasks[1] & 1 << rank) == 0 && (suitMasks[0] & 1 << rank) == 0) {
                    bestSuits[3] = 2;
                    bestSuits[4] = 3;
                } else if ((suitMasks[2] & 1 << rank) == 0 && (suitMasks[3] & 1 << rank) == 0) {
                    bestSuits[3] = 1;
                    bestSuits[4] = 0;
                } else if ((suitMasks[2] & 1 << rank) == 0 && (1 << rank & suitMasks[0]) == 0) {
                    bestSuits[3] = 1;
                    bestSuits[4] = 3;
                } else {
                    bestSuits[3] = 1;
                    bestSuits[4] = 2;
                }
                result = 7;
            } else {
                int others = (suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3]) & ~(1 << pairRank);
                bestRanks[3] = highestBit(others);
                bestRanks[4] = highestBit(others & ~(1 << bestRanks[3]));
                bestSuits[3] = suitOfRank(suitMasks, bestRanks[3]);
                bestSuits[4] = suitOfRank(suitMasks, bestRanks[4]);
                result = 4;
            }
        } else {
            result = 0;
        }
        return (byte) result;
    }

    /**
     * Union of every three-suit intersection, so a rank in three or four suits counts; pairRank
     * takes the highest.
     */
    public static boolean hasTrips(int[] suitMasks) {
        int trips = suitMasks[1] & suitMasks[2] & suitMasks[3] | suitMasks[1] & suitMasks[3] & suitMasks[0]
                | suitMasks[1] & suitMasks[2] & suitMasks[0] | suitMasks[2] & suitMasks[3] & suitMasks[0];
        if (trips != 0) {
            pairRank = highestBit(trips);
            return true;
        }
        return false;
    }

    /**
     * Pairs are ranks held in two or more suits; the two highest make the hand and the kicker is
     * the highest rank outside both, so with three pairs the lowest pair's rank can become the
     * kicker.
     */
    public static byte evaluateTwoPair(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        int pairs = suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0];
        int high = highestBit(pairs);
        if (high != -1) {
            int rest = pairs & ~(1 << high);
            if (rest != 0) {
                int low = highestBit(rest);
                int kicker = highestBit((suitMasks[1] | suitMasks[2] | suitMasks[3] | suitMasks[0]) & ~(1 << high)
                        & ~(1 << low));
                bestRanks[0] = high;
                bestRanks[1] = high;
                bestRanks[2] = low;
                bestRanks[3] = low;
                bestRanks[4] = kicker;
                // Same rule as in evaluateTrips: each branch names two suits that lack the rank
                // and uses the other two.
                if ((suitMasks[1] & 1 << high) == 0 && (suitMasks[2] & 1 << high) == 0) {
                    bestSuits[0] = 3;
                    bestSuits[1] = 0;
                } else if ((suitMasks[1] & 1 << high) == 0 && (suitMasks[3] & 1 << high) == 0) {
                    bestSuits[0] = 2;
                    bestSuits[1] = 0;
                } else if ((suitMasks[1] & 1 << high) == 0 && (suitMasks[0] & 1 << high) == 0) {
                    bestSuits[0] = 2;
                    bestSuits[1] = 3;
                } else if ((suitMasks[2] & 1 << high) == 0 && (suitMasks[3] & 1 << high) == 0) {
                    bestSuits[0] = 1;
                    bestSuits[1] = 0;
                } else if ((suitMasks[2] & 1 << high) == 0 && (1 << high & suitMasks[0]) == 0) {
                    bestSuits[0] = 1;
                    bestSuits[1] = 3;
                } else {
                    bestSuits[0] = 1;
                    bestSuits[1] = 2;
                }
                if ((suitMasks[1] & 1 << low) == 0 && (suitMasks[2] & 1 << low) == 0) {
                    bestSuits[2] = 3;
                    bestSuits[3] = 0;
                } else if ((suitMasks[1] & 1 << low) == 0 && (suitMasks[3] & 1 << low) == 0) {
                    bestSuits[2] = 2;
                    bestSuits[3] = 0;
                } else if ((suitMasks[1] & 1 << low) == 0 && (suitMasks[0] & 1 << low) == 0) {
                    bestSuits[2] = 2;
                    bestSuits[3] = 3;
                } else if ((suitMasks[2] & 1 << low) == 0 && (suitMasks[3] & 1 << low) == 0) {
                    bestSuits[2] = 1;
                    bestSuits[3] = 0;
                } else if ((suitMasks[2] & 1 << low) == 0 && (1 << low & suitMasks[0]) == 0) {
                    bestSuits[2] = 1;
                    bestSuits[3] = 3;
                } else {
                    bestSuits[2] = 1;
                    bestSuits[3] = 2;
                }
                bestSuits[4] = suitOfRank(suitMasks, kicker);
                return 3;
            }
        }
        return 0;
    }

    /**
     * Arrays are allocated once and reused, but the Card objects are replaced on every call, so
     * references kept from an earlier analysis keep their old values.
     */
    public static void resetEvaluator() {
        if (outcomeCounts == null) {
            outcomeCounts = new int[11];
        }
        for (int i = 0; i < 11; i++) {
            outcomeCounts[i] = -1;
        }
        if (outcomeCards == null) {
            outcomeCards = new Card[11][2];
        }
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 2; j++) {
                outcomeCards[i][j] = new Card();
            }
        }
        if (suitCounts == null) {
            suitCounts = new int[4];
        }
        for (int i = 0; i < 4; i++) {
            suitCounts[i] = 0;
        }
        outcomeFlags = 0;
        outcomeSuit = -1;
        highRank = -1;
        lowRank = -1;
        hasDraw = false;
    }

    /**
     * Runs before each evaluation because hasStraight ORs into rankMask.
     */
    public static void resetHandState() {
        straightTop = 0;
        flushSuit = 0;
        flushTop = 0;
        resultRank = 0;
        pairRank = 0;
        rankMask = 0;
    }

    /**
     * Takes the highest rank held in two or more suits and the three highest other ranks as
     * kickers; suits follow the same two-missing-suits rule as the other evaluators.
     */
    public static byte evaluatePair(int[] suitMasks, int[] bestRanks, int[] bestSuits) {
        int pair = highestBit(suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0]);
        int result;
        if (pair != -1) {
            int rest = (suitMasks[1] | suitMasks[2] | suitMasks[3] | suitMasks[0]) & ~(1 << pair);
            int kicker1 = highestBit(rest);
            int rest2 = rest & ~(1 << kicker1);
            int kicker2 = highestBit(rest2);
            int kicker3 = highestBit(rest2 & ~(1 << kicker2));
            bestRanks[0] = pair;
            bestRanks[1] = pair;
            bestRanks[2] = kicker1;
            bestRanks[3] = kicker2;
            bestRanks[4] = kicker3;
            if ((suitMasks[1] & 1 << pair) == 0 && (suitMasks[2] & 1 << pair) == 0) {
                bestSuits[0] = 3;
                bestSuits[1] = 0;
            } else if ((suitMasks[1] & 1 << pair) == 0 && (suitMasks[3] & 1 << pair) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 0;
            } else if ((suitMasks[1] & 1 << pair) == 0 && (suitMasks[0] & 1 << pair) == 0) {
                bestSuits[0] = 2;
                bestSuits[1] = 3;
            } else if ((suitMasks[2] & 1 << pair) == 0 && (suitMasks[3] & 1 << pair) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 0;
            } else if ((suitMasks[2] & 1 << pair) == 0 && (1 << pair & suitMasks[0]) == 0) {
                bestSuits[0] = 1;
                bestSuits[1] = 3;
            } else {
                bestSuits[0] = 1;
                bestSuits[1] = 2;
            }
            bestSuits[2] = suitOfRank(suitMasks, kicker1);
            bestSuits[3] = suitOfRank(suitMasks, kicker2);
            bestSuits[4] = suitOfRank(suitMasks, kicker3);
            result = 2;
        } else {
            result = 0;
        }
        return (byte) result;
    }

    /**
     * The button sits at the dealer seat's entry in layout table 3; it is not drawn in remote
     * mode.
     */
    public final void drawDealerButton(Graphics g) {
        if (!remote) {
            int x = GameMain.layout[3][dealerSeat * 2 + 0];
            int y = GameMain.layout[3][dealerSeat * 2 + 1];
            GameMain.uiSprites[2].drawFrame(g, 17, x, y, 0, 0, 0);
        }
    }

    /**
     * Uses the start-of-street pot, or the paid main pot once resolveShowdown has zeroed
     * potSnapshot at phase 6. Example: 1200 with a big blind of 100 is 12 blinds, frame 2.
     */
    public final void drawPot(Graphics g) {
        if (!GameMain.getPlayer().isBusy()) {
            int amount;
            if (phase >= 6 && potSnapshot == 0) {
                amount = roundWinnings;
            } else {
                amount = potSnapshot;
            }
            if (amount != 0) {
                int units = amount / blindBig;
                int frame = units <= 5 ? 1 : units <= 25 ? 2 : 3;
                GameMain.sprites[11].drawFrame(g, frame, 400, 125, 0, 0, 0);
            }
        }
    }

    /**
     * Board cards the first winner holds, per hasCard, are raised 4 pixels with mode 0 and the
     * rest lowered 4 with mode 1; five cards start at 400 - 2 * 57 = 286 and step 57 pixels.
     * winnerSeats must be set at phase 6.
     */
    public final void drawShowdown(Graphics g) {
        if (phase != 6) {
            drawBoard(g);
        } else {
            int x = 400 - (boardCards.length >> 1) * 57;
            int y;
            if (remote) {
                y = 340;
            } else {
                y = 200;
            }
            for (int k = 0; k < boardCards.length; k++) {
                if (players[winnerSeats[0]].hasCard(boardCards[k])) {
                    drawSmallCard(g, boardCards[k], 0, x, y - 4);
                } else {
                    drawSmallCard(g, boardCards[k], 1, x, y + 4);
                }
                x += 57;
            }
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isInHand(seat)) {
                    Card[] cards = players[seat].cards;
                    int cardY;
                    int cardX;
                    if (!remote) {
                        if (GameMain.getPlayer().settings[8] == 1) {
                            // Hole cards are centred on the seat's layout point: with two cards
                            // the first sits 16 pixels left of it ((2 - 1) * 33 >> 1). Layout
                            // table 5 is used when settings[8] is 1, the setting that deals four
                            // hole cards.
                            cardX = GameMain.layout[5][seat * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                            cardY = GameMain.layout[5][seat * 2 + 1];
                        } else {
                            cardX = GameMain.layout[4][seat * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                            cardY = GameMain.layout[4][seat * 2 + 1];
                        }
                    } else {
                        cardX = players[seat].isModeZero() ? 400 : 630;
                        cardY = players[seat].isModeZero() ? 190 : 340;
                    }
                    for (int c = 0; c < cards.length; c++) {
                        int lift;
                        int mode;
                        // Cards of players for which hasFlag10 holds and which hasCard confirms
                        // are lifted and drawn with mode 0; all others use mode 1.
                        if (players[seat].hasFlag10() && players[seat].hasCard(cards[c])) {
                            lift = 4;
                            mode = 0;
                        } else {
                            lift = 0;
                            mode = 1;
                        }
                        if (!remote) {
                            drawCard(g, cards[c], mode, cardX, cardY - lift);
                            cardX += 33;
                        } else {
                            drawSmallCard(g, cards[c], mode, cardX, cardY - lift);
                            cardX += 28;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each card goes to boardCards[index] and is also passed through addCard to every seat for
     * which isInHand holds.
     */
    public final void dealBoard(int index, int count) {
        for (int dealt = 0; dealt < count; dealt++) {
            boardCards[index] = nextCard();
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isInHand(seat)) {
                    players[seat].addCard(boardCards[index]);
                }
            }
            index++;
        }
    }

    /**
     * Ignores slot; only seats 3, 4 and 5 are accepted.
     */
    public final boolean isSeatAllowed(int slot, int seat) {
        return seat >= 3 && seat < 6;
    }

    /**
     * Among empty seats (seatSlots -1) returns the first allowed one reached after skip empty
     * seats have been passed, else the last allowed empty seat, else -1. Example: all seats empty,
     * skip 4 gives seat 4; skip 6 gives the fallback, seat 5.
     */
    public final int findFreeSeat(int skip, int slot) {
        int fallback = -1;
        int freeCount = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (seatSlots[seat] == -1) {
                boolean allowed = isSeatAllowed(slot, seat);
                if (freeCount >= skip && allowed) {
                    return seat;
                }
                if (allowed) {
                    fallback = seat;
                }
                freeCount++;
            }
        }
        return fallback;
    }

    /**
     * Adds count players to random empty seats. A player may take a free slot number as its kind
     * when the seat allows it; otherwise it becomes a guest of kind 9 or 10 from drawRandomCard.
     * totalPlayers sets the average stack in stage mode 0.
     */
    public void addPlayers(int count, int totalPlayers) {
        int free = 9 - activeCount;
        int specialCount = 0;
        // specialCount counts seated isModeZero players whose kind is outside 9 and 10, that is,
        // the slot-based players already present.
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat) && players[seat].isModeZero()
                    && (players[seat].getKind() < 9 || players[seat].getKind() > 10)) {
                specialCount++;
            }
        }
        int maxSpecial;
        int added;
        // Game type 2 allows one special player, type 0 a random bound, and any other type up to
        // seatLimit.
        if (gameType == 2) {
            maxSpecial = 1;
            added = 0;
        } else if (gameType == 0) {
            if (GameMain.getPlayer().playerCount == 6) {
                maxSpecial = GLLib.randomInt(0, 2);
                added = 0;
            } else {
                maxSpecial = GLLib.randomInt(0, 2);
                added = 0;
            }
        } else {
            maxSpecial = seatLimit;
            added = 0;
        }
        while (added < count) {
            // Picks the pick-th seat that is neither seated nor leaving; free starts at 9 minus
            // activeCount and drops by one per added player.
            int pick = GLLib.randomInt(0, free);
            int skipped = 0;
            int seat = 0;
            while (true) {
                if (seat >= 9) {
                    seat = skipped;
                    break;
                }
                if (!isSeated(seat) && !isLeaving(seat)) {
                    if (skipped == pick) {
                        break;
                    }
                    skipped++;
                }
                seat++;
            }
            // In stage mode 1 the seat limit also caps special players.
            boolean useSlot = stageMode == 1
                    ? specialCount < seatLimit && freeSlots > 0 && specialCount < maxSpecial
                    : freeSlots > 0 && specialCount < maxSpecial;
            if (useSlot) {
                // The slot is used only when the chosen seat is allowed (seats 3 to 5); otherwise
                // the seat gets a guest and the slot stays free.
                int slot = findSlotIndex(GLLib.randomInt(0, freeSlots));
                if (slot != -1 && isSeatAllowed(slot, seat)) {
                    seatSlots[seat] = (byte) slot;
                    releaseSlot(slot);
                    specialCount++;
                } else {
                    seatSlots[seat] = (byte) drawRandomCard(seat);
                }
            } else {
                seatSlots[seat] = (byte) drawRandomCard(seat);
            }
            byte variant = slotRank[seat];
            byte group = slotUsedB[seat];
            byte kind = seatSlots[seat];
            String name = getPlayerName(variant, group, kind);
            Unit unit = new Unit(name, kind, (byte) 0, this, seat);
            // Guests keep their variant and group so endHand can clear their usage bits later.
            if (kind >= 9 && kind <= 10) {
                unit.itemId = variant;
                unit.level = group;
            } else {
                unit.itemId = -1;
                unit.level = 0;
            }
            // Stage mode 1: the stack is counted in big blinds, for game type 1 between the level
            // table's entries 4 and 5 for settings[9], otherwise from randomInt(20, 101), and then
            // multiplied by the big blind.
            if (stageMode == 1) {
                int stackUnits;
                if (gameType == 1) {
                    int maxUnits = GameMain.getPlayer().levelTable[GameMain.getPlayer().settings[9]][5] / blindBig;
                    stackUnits = GLLib.randomInt(
                            GameMain.getPlayer().levelTable[GameMain.getPlayer().settings[9]][4] / blindBig, maxUnits);
                } else {
                    stackUnits = GLLib.randomInt(20, 101);
                }
                unit.setLife(stackUnits * blindBig);
            } else {
                // Stage mode 0: a random stack between a third of and three times the average
                // share, rounded down to a big-blind multiple. Example: bettingBase 27 and 18
                // players give 2250 average, so 750 to 6750, and 3333 becomes 3300 with a big
                // blind of 100.
                int average = bettingBase * 1500 / totalPlayers;
                int stack = GLLib.randomInt(average / 3, average * 3);
                unit.setLife(stack - stack % blindBig);
            }
            if (kind >= 9 && kind <= 10) {
                byte[] patterns = patternTable;
                int patternIndex = GLLib.randomInt(0, 16);
                int offset = 0;
                byte styleB = 0;
                byte styleA = 0;
                boolean chosen = false;
                // Walks the 16 patterns cyclically from a random start and takes the first whose
                // max count is nonzero and whose roll comes up nonzero, so patterns with larger
                // max counts are likelier to be chosen on their turn.
                while (!chosen) {
                    offset = patternIndex * 7;
                    int roll = GLLib.randomInt(0, patterns[offset + 3] + 1);
                    if (patterns[offset + 3] != 0 && roll != 0) {
                        styleA = patterns[offset + 0];
                        styleB = patterns[offset + 1];
                        chosen = true;
                    }
                    patternIndex++;
                    patternIndex %= 16;
                }
                int[] profile = new int[6];
                // Builds the profile in slot 0 of a local array and copies it into the unit; entry
                // 4 goes to callChance and entry 5 to skill.
                generateProfile(profile, 0, offset, styleA, styleB);
                unit.aggression = profile[0];
                unit.bluffing = profile[1];
                unit.caution = profile[2];
                unit.patience = profile[3];
                unit.skill = profile[5];
                unit.callChance = profile[4];
            } else {
                applyProfile(unit, kind);
            }
            seatPlayer(unit, seat);
            added++;
            free--;
        }
        // In the last refill round of stage mode 0, shares the gap between the chip target and the
        // seated total among seats for which isLeaving holds, one big-blind-rounded share each.
        if (stageMode == 0 && roundsLeft == 1) {
            int target = bettingBase * 1500;
            int total = 0;
            for (int seat = 0; seat < 9; seat++) {
                if (isSeated(seat)) {
                    total += players[seat].getLife();
                }
            }
            int diff = target - total;
            int share = Math.abs(diff) / count;
            int adjust = (share - share % blindBig) * (diff < 0 ? -1 : 1);
            for (int seat = 0; seat < 9; seat++) {
                if (isLeaving(seat)) {
                    players[seat].addLife(adjust);
                    diff -= adjust;
                    if (Math.abs(diff) < Math.abs(adjust)) {
                        players[seat].addLife(diff);
                    }
                }
            }
            int check = 0;
            for (int seat = 0; seat < 9; seat++) {
                if (isSeated(seat)) {
                    check += players[seat].getLife();
                }
            }
        }
    }

    /**
     * Expects phase between 3 and 5, where phase equals the number of dealt board cards.
     */
    public final boolean isOnBoard(int rank, int suit) {
        int count = phase - 3 + 3;
        for (int k = 0; k < count; k++) {
            if (boardCards[k].getRank() == rank && boardCards[k].getSuit() == suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires only when the id's lockMask bit is clear, the game is active, not paused and not in a
     * menu, and elapsedMs is at least 45000; ids below 19 also need lowCooldown at 0, the rest
     * highCooldown at 0. pendingSeat is set before getTaunt runs because getTaunt reads it to
     * choose the text.
     */
    public boolean triggerTaunt(int tauntId, int seat) {
        boolean triggered;
        if ((lockMask & 1 << tauntId) == 0 && !GameMain.paused && !GameMain.inMenu && GameMain.active
                && GameMain.elapsedMs >= 45000L) {
            if (tauntId < 19 && lowCooldown == 0) {
                pendingSeat = seat;
                GameMain.triggerId = tauntId;
                pendingFrames = 60;
                GameMain.triggerKind = 1;
                GameMain.triggerText = getTaunt(tauntId);
                pendingAction = true;
                triggered = true;
            } else if (tauntId >= 19 && highCooldown == 0) {
                pendingSeat = seat;
                GameMain.triggerId = tauntId;
                pendingFrames = 60;
                GameMain.triggerKind = 0;
                GameMain.triggerText = getTaunt(tauntId);
                pendingAction = true;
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
     * Finds the largest current bet among seated isModeZero players; if the unit has not bet above
     * it, returns the pot plus the unit's shortfall plus that largest bet. Example: pot 300,
     * largest 100, unit 40 gives 300 + 60 + 100 = 460.
     */
    public final int potAfterCall(Unit unit) {
        int currentPot = this.pot;
        int maxBet = 0;
        for (int seat = 0; seat < players.length; seat++) {
            if (isSeated(seat) && players[seat].isModeZero()) {
                int bet = players[seat].getTotalDamage();
                if (maxBet < bet) {
                    maxBet = bet;
                }
            }
        }
        return unit.getTotalDamage() <= maxBet ? currentPot + (maxBet - unit.getTotalDamage() + maxBet) : currentPot;
    }

    /**
     * Guests take names from blocks of six per group, offset by variant; other kinds use one name
     * per kind.
     */
    public final String getPlayerName(byte variant, byte group, byte kind) {
        return kind == 9 ? GLLib.getString(group * 6 + variant + 3211)
                : kind == 10 ? GLLib.getString(group * 6 + variant + 3271) : GLLib.getString(kind + 3200);
    }

    /**
     * Entries 1 and 4 are scaled by handScale percent. Example: entry 4 of 40 with handScale 50
     * gives callChance 20.
     */
    public final void applyProfile(Unit unit, int kind) {
        int offset = kind * 6;
        int callChance = strengthTable[offset + 4] * handScale / 100;
        int bluffing = strengthTable[offset + 1] * handScale / 100;
        unit.aggression = strengthTable[offset + 0];
        unit.bluffing = bluffing;
        unit.caution = strengthTable[offset + 2];
        unit.patience = strengthTable[offset + 3];
        unit.skill = strengthTable[offset + 5];
        unit.callChance = callChance;
    }

    /**
     * Seats the given unit at seat 0, then either fills the other seats from seatSlots with
     * profiles taken in seat order, or, for game type 2, seats one opponent at seat 1 with the
     * kind chosen in actionOptions, which checkHeadsUp writes. Finally picks a random dealer among
     * the seated players.
     */
    public final void setupTable(Unit human, int[] profiles, int stack) {
        seatPlayer(human, 0);
        roundCounter = 0;
        idleRounds = 0;
        weakRounds = 0;
        strongRounds = 0;
        if (stageMode == 1) {
            human.setLife(stack);
        }
        if (gameType != 2) {
            // maxSeats is 9, so step is 1 and every seat is visited; each seat not taken consumes
            // one profile index, even an empty one (kind -1), so profile k goes with the k-th seat
            // after seat 0.
            int step = maxSeats / 9;
            int profileIndex = 0;
            int seat = 0;
            while (profileIndex < 8) {
                if (!isSeatTaken(seat)) {
                    byte variant = slotRank[seat];
                    byte group = slotUsedB[seat];
                    byte kind = seatSlots[seat];
                    if (kind == -1) {
                        profileIndex++;
                        seat += step;
                        continue;
                    }
                    String name = getPlayerName(variant, group, kind);
                    Unit unit = new Unit(name, kind, (byte) 0, this, seat);
                    if (kind >= 9 && kind <= 10) {
                        unit.itemId = variant;
                        unit.level = group;
                    } else {
                        unit.itemId = -1;
                        unit.level = 0;
                    }
                    // Only stage mode 1 sets stacks here; other modes do not set them in this
                    // method.
                    if (stageMode == 1) {
                        int stackUnits;
                        if (gameType == 1) {
                            int maxUnits = GameMain.getPlayer().levelTable[GameMain.getPlayer().settings[9]][5] / blindBig;
                            stackUnits = GLLib.randomInt(
                                    GameMain.getPlayer().levelTable[GameMain.getPlayer().settings[9]][4] / blindBig,
                                    maxUnits);
                        } else {
                            stackUnits = GLLib.randomInt(20, 151);
                        }
                        unit.setLife(stackUnits * blindBig);
                    }
                    if (kind >= 9 && kind <= 10) {
                        int offset = profileIndex * 6;
                        unit.aggression = profiles[offset + 0];
                        unit.bluffing = profiles[offset + 1];
                        unit.caution = profiles[offset + 2];
                        unit.patience = profiles[offset + 3];
                        unit.skill = profiles[offset + 5];
                        unit.callChance = profiles[offset + 4];
                    } else {
                        applyProfile(unit, kind);
                    }
                    seatPlayer(unit, seat);
                    profileIndex++;
                }
                seat += step;
            }
        } else {
            byte kind = (byte) GameMain.getPlayer().actionOptions[GameMain.getPlayer().actionIndex];
            String name = GLLib.getString(kind + 3200);
            Unit unit = new Unit(name, kind, (byte) 0, this, 1);
            applyProfile(unit, kind);
            seatPlayer(unit, 1);
        }
        dealerSeat = 0;
        // Skips forward over a random number of filled seats starting after seat 0. Example: seats
        // 0, 1 and 4 filled with skip 2: seat 1 uses one step and seat 4 the other, so seat 4
        // deals.
        int skip = GLLib.randomInt(0, seatedCount);
        while (skip > 0) {
            dealerSeat++;
            if (players[dealerSeat] != null) {
                skip--;
            }
        }
        statusText = "";
        GameMain.getPlayer().resetRound();
        GameMain.getPlayer().addStack(human.getLife());
    }

    /**
     * Fills profile slots 0 to 7 in random order. For tier 1, 2 and so on it takes the first
     * pattern of that tier, draws how many profiles it gets from the pattern's min and max counts,
     * and gives each to a random unused slot. Tiers are tried until all eight are filled, so the
     * table must hold enough patterns and counts to reach eight.
     */
    public final void generateProfiles(int[] profiles) {
        int filled = 0;
        boolean[] used = new boolean[8];
        for (int k = 0; k < 8; k++) {
            used[k] = false;
        }
        byte[] patterns = patternTable;
        int tier = 1;
        int remaining = 8;
        while (filled < 8) {
            int pattern = 0;
            while (pattern < 16) {
                int offset = pattern * 7;
                if (patterns[offset + 6] != tier) {
                    pattern++;
                    continue;
                }
                int count = GLLib.randomInt(patterns[offset + 2], patterns[offset + 3] + 1);
                byte styleA = patterns[offset + 0];
                byte styleB = patterns[offset + 1];
                int made = 0;
                for (; made < count && filled < 8; filled++) {
                    // Picks the pick-th unused slot; remaining equals the number of unused slots,
                    // so a slot is always found.
                    int pick = GLLib.randomInt(0, remaining);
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
                    generateProfile(profiles, slot, offset, styleA, styleB);
                    made++;
                    remaining--;
                }
                break;
            }
            tier++;
        }
    }

    /**
     * Writes six values at index * 6: entries 0 and 2 from styleA's ranges, 1 and 3 from styleB's,
     * 4 from the pattern's bytes 4 and 5 inclusive, and 5 from the style combination's range.
     */
    public final void generateProfile(int[] profiles, int index, int patternOffset, int styleA, int styleB) {
        int base = index * 6;
        profiles[base + 0] = GLLib.randomInt(slotRangeA[styleA * 2 + 0], slotRangeA[styleA * 2 + 1]);
        profiles[base + 1] = GLLib.randomInt(slotRangeB[styleB * 2 + 0], slotRangeB[styleB * 2 + 1]);
        profiles[base + 2] = GLLib.randomInt(kickerRangeA[styleA * 2 + 0], kickerRangeA[styleA * 2 + 1]);
        profiles[base + 3] = GLLib.randomInt(kickerRangeB[styleB * 2 + 0], kickerRangeB[styleB * 2 + 1]);
        int combined = styleA * 4 + styleB;
        profiles[base + 4] = GLLib.randomInt(patternTable[patternOffset + 4], patternTable[patternOffset + 5] + 1);
        profiles[base + 5] = GLLib.randomInt(suitRanges[combined * 2 + 0], suitRanges[combined * 2 + 1]);
    }

    /**
     * Counts seated seats from nextSeat up to, but not including, the unit's seat, wrapping
     * around; the unit must be in players or the loop does not end.
     */
    public final int countSeatsBefore(Unit unit) {
        int seat = nextSeat;
        int count = 0;
        for (; players[seat] != unit; seat++, seat %= maxSeats) {
            if (isSeated(seat)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Hidden for players for which isFlagSetUnit holds, for empty stacks, and while the table is
     * locked.
     */
    public final void drawPlayerInfo(Graphics g, int seat, boolean full) {
        if (!players[seat].isFlagSetUnit() && players[seat].getLife() > 0 && !GameMain.getPlayer().tableLocked) {
            Container font = GameMain.fonts[0];
            int x = GameMain.layout[1][seat * 2 + 0];
            int y = GameMain.layout[1][seat * 2 + 1];
            int life = players[seat].getLife();
            // Until idleFrames reaches 750, a winner's shown stack excludes its share of the pot.
            // Example: 600 won by two winners shows 300 less.
            if (players[seat].hasFlag10() && idleFrames < 750) {
                life -= roundWinnings / winnerSeats.length;
            }
            int shown = life < 0 ? 0 : life;
            GameMain.uiSprites[2].drawFrame(g, 12, x, y, 0, 0, 20);
            String name = players[seat].name;
            int width = GameMain.uiSprites[2].getWidth(12);
            int height = GameMain.uiSprites[2].getHeight(12);
            font.drawText(g, name, x + (width >> 1), (height >> 1) + y - 3, 33);
            font.setMode(2);
            font.drawText(g, GameMain.getPlayer().formatMoney(shown), x + (width >> 1), (height >> 1) + y + 1, 17);
            font.setMode(0);
        }
    }

    /**
     * Counts rise only when the seat was not already seated, so replacing a seated player leaves
     * them unchanged; an out-of-range seat returns false.
     */
    public final boolean seatPlayer(Unit unit, int seat) {
        boolean placed;
        if (seat >= 0 && seat < maxSeats) {
            if (!isSeated(seat)) {
                liveCount++;
                seatedCount++;
                activeCount++;
            }
            players[seat] = unit;
            placed = true;
        } else {
            placed = false;
        }
        return placed;
    }

    /**
     * Each call lowers freeSlots, so a slot must be released only while it is still free.
     */
    public final void releaseSlot(int slot) {
        slotFree[slot] = false;
        freeSlots--;
    }

    /**
     * Returns the slot number of the index-th free slot, or -1 when fewer are free.
     */
    public final int findSlotIndex(int index) {
        int seen = 0;
        for (int slot = 0; slot < 9; slot++) {
            if (slotFree[slot]) {
                if (index == seen) {
                    return slot;
                }
                seen++;
            }
        }
        return -1;
    }

    /**
     * Seat 0 gets kind 11. Up to wanted slot-based players are placed, in attempts limited by
     * seatLimit, each at a seat from findFreeSeat; the drawn slot is released whether or not a
     * seat was found. Remaining seats up to total get guests, starting at seat 2 for a six-player
     * table.
     */
    public final void assignSeats(int total) {
        seatSlots[0] = 11;
        int wanted = total == 2 ? 1 : total == 6 ? GLLib.randomInt(1, 3) : total == 9 ? GLLib.randomInt(1, 3)
                : GLLib.randomInt(1, 3);
        int freeLeft = 9 - 1;
        byte limit = this.seatLimit;
        int placed = 1;
        for (int tries = limit; tries != 0 && placed <= wanted; tries--) {
            int pick = GLLib.randomInt(0, freeSlots);
            int skip = GLLib.randomInt(3, 7);
            int slot = findSlotIndex(pick);
            int seat = findFreeSeat(skip, slot);
            if (seat != -1) {
                seatSlots[seat] = (byte) slot;
                freeLeft--;
                placed++;
            }
            releaseSlot(slot);
        }
        int seat;
        if (total == 6) {
            seat = 2;
        } else {
            seat = 0;
        }
        for (; seat < 9 && placed < total; seat++) {
            if (seatSlots[seat] == -1) {
                seatSlots[seat] = (byte) drawRandomCard(seat);
                placed++;
            }
        }
    }

    /**
     * Chooses guest kind 10 (usedSlotsB) with one chance in three, else kind 9 (usedSlotsA), and
     * marks the player's own variant as used when the kinds match. It then looks for a group with
     * no variant in use, up to 100 tries, and takes a random free variant in that group, recording
     * variant and group for the seat.
     */
    public final int drawRandomCard(int seat) {
        int kind;
        int[] usage;
        if (GLLib.randomInt(0, 3) == 0) {
            usage = this.usedSlotsB;
            kind = 10;
        } else {
            usage = usedSlotsA;
            kind = 9;
        }
        if (kind == GameMain.getPlayer().slotType) {
            usage[GameMain.getPlayer().slotIndex] |= 1 << GameMain.getPlayer().slotBit;
        }
        int allBits = 0;
        for (int v = 0; v < 6; v++) {
            allBits |= 1 << v;
        }
        int tries = 0;
        int group;
        do {
            group = GLLib.randomInt(0, 8);
            tries++;
        } while (usage[group] != 0 && tries < 100);
        int freeCount = 0;
        for (int v = 0; v < 6; v++) {
            if ((usage[group] & 1 << v) == 0) {
                freeCount++;
            }
        }
        int pick = GLLib.randomInt(0, freeCount);
        int variant = 0;
        int seen = 0;
        while (true) {
            // If every variant is taken, pick itself becomes the variant.
            if (variant >= 6) {
                variant = pick;
                break;
            }
            if ((usage[group] & 1 << variant) == 0) {
                if (pick == seen) {
                    break;
                }
                seen++;
            }
            variant++;
        }
        usage[group] |= 1 << variant;
        // variant is below 6, so result is just the kind.
        int result = variant / 6 + kind;
        slotRank[seat] = (byte) (variant % 6);
        slotUsedB[seat] = (byte) group;
        return result;
    }

    /**
     * Called each frame while dealing: whenever the table animation finishes, the next seated seat
     * gets its card animation, and each lap back to startSeat raises actionStep. Two laps, or four
     * when settings[8] is 1, match the hole cards dealt; once every bar reaches its resting frame,
     * finishDealAnimation runs.
     */
    public void updateDealAnimation(int delta) {
        if (spinStep == -1) {
            spinStep = startSeat;
        }
        int rounds = 2;
        if (GameMain.getPlayer().settings[8] == 1) {
            rounds = 4;
        }
        if (phase == 1 && actionStep != rounds) {
            if (GameMain.tableAnim.isFinished()) {
                spinStep = (spinStep + 1) % maxSeats;
                while (!isSeated(spinStep)) {
                    spinStep = (spinStep + 1) % maxSeats;
                }
                GameMain.tableAnim.setFrame(spinStep, 1);
                GameMain.playSound(18);
                if (isSeated(spinStep)) {
                    // Frame actionStep * 9 + spinStep gives each lap its own row of nine seat
                    // frames.
                    players[spinStep].healthBar.setFrame(actionStep * 9 + spinStep, 1);
                }
                if (startSeat == spinStep) {
                    actionStep++;
                }
            }
        } else {
            GameMain.tableAnim.setFrame(9, -1);
        }
        boolean done = true;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat)) {
                if (actionStep == rounds && players[seat].healthBar.isFinished()) {
                    if (GameMain.getPlayer().settings[8] == 1) {
                        players[seat].healthBar.setFrame(seat + 54, -1);
                    } else {
                        players[seat].healthBar.setFrame(seat + 36, -1);
                    }
                }
                if (GameMain.getPlayer().settings[8] == 1 && players[seat].healthBar.getAnimIndex() < 54
                        || GameMain.getPlayer().settings[8] == 0 && players[seat].healthBar.getAnimIndex() < 36) {
                    done = false;
                }
            }
        }
        if (done && actionStep == rounds) {
            finishDealAnimation();
        }
    }

    /**
     * The stack starts at the seat's chip point in layout table 6; collectChips then carries it to
     * the pot.
     */
    void startChipMove(int seat) {
        int seatX = GameMain.layout[0][(seat << 1) + 0];
        int seatY = GameMain.layout[0][(seat << 1) + 1];
        int x = GameMain.layout[6][(seat << 1) + 0];
        int y = GameMain.layout[6][(seat << 1) + 1];
        animOffsets[seat] = (x & 0xffff) << 16 | y & 0xffff;
    }

    // Moves chip stacks halfway back to their seats each step; -983056 marks an arrived stack.
    void updateChipsToWinners(int delta) {
        animDone = true;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (animOffsets[seat] != -1 && animOffsets[seat] != -983056) {
                int targetX = GameMain.layout[6][(seat << 1) + 0];
                int targetY = GameMain.layout[6][(seat << 1) + 1];
                animDone = false;
                // Arrival needs both halved differences to round to 0, which happens within one
                // pixel. Example: x from 400 toward 200 passes 300, 250, 225, 213, 207, 204, 202,
                // 201 and then stops.
                int stepX = ((animOffsets[seat] & ~0xffff) >> 16) - targetX >> 1;
                int stepY = (animOffsets[seat] & 0xffff) - targetY >> 1;
                if (stepX == 0 && stepY == 0) {
                    animOffsets[seat] = -983056;
                } else {
                    animOffsets[seat] = (((animOffsets[seat] & ~0xffff) >> 16) - stepX & 0xffff) << 16
                            | (animOffsets[seat] & 0xffff) - stepY & 0xffff;
                }
            }
        }
        // Once every stack has arrived, the wait runs until idleFrames reaches 1500, then the
        // winners' stacks are cleared and animDone stays true.
        if (animDone) {
            idleFrames += delta;
            if (idleFrames < 1500) {
                animDone = false;
            } else {
                idleFrames = 0;
                for (int k = 0; k < winnerSeats.length; k++) {
                    animOffsets[winnerSeats[k]] = -1;
                }
            }
        } else {
            idleFrames = 0;
        }
    }

    /**
     * Winners show their share of the main pot and others their current bet, both in big blinds;
     * frames 1, 2 and 3 cover up to 5, up to 25 and above 25.
     */
    int chipStackFrame(int seat) {
        int units;
        if (players[seat].hasFlag10()) {
            units = roundWinnings / blindBig / winnerSeats.length;
        } else if (players[seat] == null) {
            units = 0;
        } else {
            units = players[seat].getTotalDamage() / blindBig;
        }
        return units <= 5 ? 1 : units <= 25 ? 2 : 3;
    }

    public final Unit getUnit(int seat) {
        return seat >= 0 && seat < maxSeats ? players[seat] : null;
    }

    public final boolean isSeatTaken(int seat) {
        return players[seat] != null;
    }

    /**
     * In the hand means present and matching none of isLiveSeat, hasFlag8 and hasFlag10b; unlike
     * isSeated it does not exclude hasFlag20.
     */
    public final boolean isInHand(int seat) {
        return players[seat] != null && !players[seat].isLiveSeat() && !players[seat].hasFlag8()
                && !players[seat].hasFlag10b();
    }

    /**
     * isSeated excludes hasFlag20 players, the ones isLeaving reports, but does not look at
     * isLiveSeat.
     */
    public final boolean isSeated(int seat) {
        return players[seat] != null && !players[seat].hasFlag8() && !players[seat].hasFlag10b()
                && !players[seat].hasFlag20();
    }

    public final boolean isLeaving(int seat) {
        return players[seat] != null && players[seat].hasFlag20();
    }

    /**
     * Appends until nine values are held, then shifts every value one place toward index 0,
     * dropping index 0 and storing the new value at index 8. Example: a to i plus j gives b to j.
     */
    public void pushHistory(int value) {
        if (historyCount < 9) {
            actionHistory[historyCount++] = value;
        } else {
            int k = 8;
            while (k >= 0) {
                int old = actionHistory[k];
                actionHistory[k] = value;
                k--;
                value = old;
            }
        }
    }

    /**
     * Event 7 (refreshTaunts) runs only the shared checks; event 2 counts idle rounds and on the
     * river sets flagB or flagC from seat 0's hand; other events reset idleRounds, and events 1
     * and 0 try bet-based taunts. A successful taunt picks a random opponent as target and
     * returns, so one taunt fires per call, apart from the showdown branch at the end.
     */
    public void checkTaunts(int event) {
        if (2 == event) {
            flagB = false;
            flagC = false;
            idleRounds++;
            if (phase == 5 && !flagD) {
                Unit human = players[0];
                if (human.hasAnyCombo()) {
                    flagB = true;
                } else if (isWeakRiver(human)) {
                    flagC = true;
                }
            }
        } else if (7 != event) {
            idleRounds = 0;
            if (event == 1) {
                if (!isFlagSet(11)) {
                    // Taunt 11, variant 1: seat 0's move exceeded the pot.
                    if (players[0].moveAmount > GameMain.getPlayer().table.pot && triggerTaunt(11, 1)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                        return;
                    }
                }
                if (!isFlagSet(12)) {
                    // Taunt 12, variant 1: a bet of exactly the big blind, or on the flop a bet
                    // between a third and half of the pot.
                    if (players[0].moveAmount == GameMain.getPlayer().table.blindBig
                            || phase == 3 && players[0].moveAmount > GameMain.getPlayer().table.pot / 3
                            && players[0].moveAmount < GameMain.getPlayer().table.pot / 2) {
                        if (triggerTaunt(12, 1)) {
                            GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                            return;
                        }
                    }
                }
                if (!isFlagSet(13)) {
                    if (missedFlop(players[0])) {
                        if (triggerTaunt(13, 0)) {
                            GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                            return;
                        }
                    } else if (isDrawing(players[0])) {
                        if (players[0].moveAmount > GameMain.getPlayer().table.pot / 2 && triggerTaunt(13, 1)) {
                            GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                            return;
                        }
                    }
                }
                if (!isFlagSet(14)) {
                    // A bet under a third of the pot with strength level 3 or 4 counts as weak,
                    // one over half the pot with level 0 or 1 as strong; five of either fire taunt
                    // 14, variant 0 for strong and 1 for weak.
                    if (players[0].moveAmount < GameMain.getPlayer().table.pot / 3
                            && (players[0].getStrengthLevel() == 3 || players[0].getStrengthLevel() == 4)) {
                        weakRounds++;
                    } else if (players[0].moveAmount > GameMain.getPlayer().table.pot / 2
                            && (players[0].getStrengthLevel() == 0 || players[0].getStrengthLevel() == 1)) {
                        strongRounds++;
                    }
                    if (strongRounds >= 5 && triggerTaunt(14, 0)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                        return;
                    }
                    if (weakRounds >= 5 && triggerTaunt(14, 1)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                        return;
                    }
                }
            } else if (event == 0) {
                if (!isFlagSet(11) && players[0].actedFlag
                        && (GameMain.getPlayer().raiseRule == 1 || GameMain.getPlayer().raiseRule == 0)
                        && triggerTaunt(11, 0)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    return;
                }
                if (!isFlagSet(12) && phase > 2 && players[0].actedFlag && GameMain.getPlayer().raiseRule == 3
                        && triggerTaunt(12, 0)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    return;
                }
                // Taunt 13, variant 2, needs exactly one aggressive move this street followed by
                // exactly one other move.
                if (!isFlagSet(13) && winStreak == 1 && failStreak == 1 && triggerTaunt(13, 2)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    return;
                }
            }
        }
        // The combined test comes down to stats[0][0] above 25 with stats[0][11] under 20 percent
        // of it; variant 0 is tried first, then 1.
        if (!isFlagSet(5) && GameMain.stats[0][0] > 25
                && (GameMain.stats[0][11] * 100 / GameMain.stats[0][0] < 20
                || GameMain.stats[0][11] * 100 / GameMain.stats[0][0] > 65)
                && GameMain.stats[0][11] * 100 / GameMain.stats[0][0] < 20) {
            if (triggerTaunt(5, 0)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
            if (triggerTaunt(5, 1)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
        }
        if (!isFlagSet(6)) {
            int rate;
            // The rate is stats 4 to 7 summed as a percentage of stats[0][15] less stats[0][1];
            // the test comes down to a rate under 20 with stats[0][0] above 25.
            if (GameMain.stats[0][15] > 0) {
                int hands = GameMain.stats[0][15] - GameMain.stats[0][1];
                int wins = GameMain.stats[0][4] + GameMain.stats[0][5] + GameMain.stats[0][6] + GameMain.stats[0][7];
                if (hands > 0) {
                    rate = wins * 100 / hands;
                } else {
                    rate = 0;
                }
            } else {
                rate = 0;
            }
            if (GameMain.stats[0][0] > 25 && (rate < 20 || rate > 65) && rate < 20) {
                if (triggerTaunt(6, 0)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    return;
                }
                if (triggerTaunt(6, 1)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    return;
                }
            }
        }
        if (!isFlagSet(7)) {
            // Taunt 7 in game state 11 when seat 0 lacks hasFlag10 and its end stack is under half
            // its stack at hand start (maxLife, set by startHand).
            if (GameMain.getPlayer().gameState == 11 && !players[0].hasFlag10()
                    && players[0].endLife < players[0].maxLife / 2 && tryTaunt(7)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
        }
        if (phase == 2) {
            checkPreflopTaunts(event);
        } else if (phase == 6) {
            // At showdown with four hole cards (settings[8] 1): taunt 18 variant 2 once
            // stats[0][8], which resolveShowdown raises at each showdown, reaches 5; otherwise,
            // when seat 0 lacks hasFlag10 and its efficiency is 900 or more, in a random variant.
            if (GameMain.getPlayer().settings[8] == 1 && !isFlagSet(18)) {
                if (GameMain.stats[0][8] >= 5 && triggerTaunt(18, 2)) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                } else if (!players[0].hasFlag10() && players[0].getEfficiency() >= 900
                        && triggerTaunt(18, GLLib.randomInt(0, 2))) {
                    GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                }
            }
        } else if (phase > 2) {
            checkFlopTaunts(event);
        }
    }

    public void checkPreflopTaunts(int event) {
        players[0].bestHandType();
    }

    /**
     * Taunt 4 fires on the flop when missedFlop holds for seat 0.
     */
    public void checkFlopTaunts(int event) {
        Unit human = players[0];
        if (!isFlagSet(4) && phase == 3 && missedFlop(human) && tryTaunt(4)) {
            GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
        }
    }

    public boolean isFlagSet(int tauntId) {
        return (lockMask & 1 << tauntId) != 0;
    }

    /**
     * The ids sent through here (4, 7, 8, 9, 10, 15, 16, 17) all pick their text at random in
     * getTaunt, so the -1 is not added to a string id.
     */
    public boolean tryTaunt(int tauntId) {
        return triggerTaunt(tauntId, -1);
    }

    /**
     * Ids 3, 5, 6, 13 and 14 pick text by pendingSeat, 11 by pendingSeat or chance, 12 by
     * pendingSeat and seat 0's bet, and the others at random within their block; unknown ids
     * return an empty string.
     */
    public String getTaunt(int tauntId) {
        String text = "";
        switch (tauntId) {
            case 2:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3818);
                break;
            case 3:
                text = GLLib.getString(pendingSeat + 3820);
                break;
            case 4:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3822);
                break;
            case 5:
                text = GLLib.getString(pendingSeat + 3824);
                break;
            case 6:
                text = GLLib.getString(pendingSeat + 3826);
                break;
            case 7:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3828);
                break;
            case 8:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3830);
                break;
            case 9:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3832);
                break;
            case 10:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3834);
                break;
            case 11:
                text = pendingSeat == 1 ? GLLib.getString(3837)
                        : GLLib.getString(GLLib.randomInt(0, 2) == 0 ? 3836 : 3838);
                break;
            case 12:
                if (pendingSeat == 1) {
                    int bet = players[0].moveAmount;
                    text = GLLib.getString(bet == GameMain.getPlayer().table.blindBig ? 3839 : 3841);
                    break;
                }
                text = GLLib.getString(3840);
                break;
            case 13:
                text = GLLib.getString(pendingSeat + 3842);
                break;
            case 14:
                text = GLLib.getString(pendingSeat + 3845);
                break;
            case 15:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3847);
                break;
            case 16:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3849);
                break;
            case 17:
                text = GLLib.getString(GLLib.randomInt(0, 2) + 3851);
                break;
            case 18:
                text = GLLib.getString(GLLib.randomInt(0, 3) + 3853);
                break;
            case 19:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3773);
                break;
            case 20:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3778);
                break;
            case 21:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3783);
                break;
            case 22:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3788);
                break;
            case 23:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3793);
                break;
            case 24:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3798);
                break;
            case 25:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3803);
                break;
            case 26:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3808);
                break;
            case 27:
                text = GLLib.getString(GLLib.randomInt(0, 5) + 3813);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Stage 0 deals one card at a time to each seat in the hand, starting at currentSeat, for two
     * laps, or four when settings[8] is 1. On the first hand it then sets the blind seats, since
     * updatePhase only moves the dealer from the second hand on.
     */
    public final void deal(byte stage) {
        switch (stage) {
            case 0: {
                int cardsEach = 2;
                if (GameMain.getPlayer().settings[8] == 1) {
                    cardsEach = 4;
                }
                for (int round = 0; round < cardsEach; round++) {
                    int seat = this.currentSeat;
                    do {
                        if (isInHand(seat)) {
                            Card card = nextCard();
                            players[seat].addCard(card);
                        }
                        seat++;
                        seat %= maxSeats;
                    } while (seat != this.currentSeat);
                }
                if (handCounter == 0) {
                    assignBlindSeats();
                }
                break;
            }
            // each board stage burns one card first
            case 1: {
                nextCard();
                dealBoard(0, 3);
                break;
            }
            case 2: {
                nextCard();
                dealBoard(3, 1);
                break;
            }
            case 3: {
                nextCard();
                dealBoard(4, 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same placement as drawShowdown's hole cards, all face up with mode 0.
     */
    public final void drawHoleCards(Graphics g, int seat) {
        Card[] cards = players[seat].cards;
        int cardY;
        int cardX;
        if (!remote) {
            if (GameMain.getPlayer().settings[8] == 1) {
                cardX = GameMain.layout[5][seat * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                cardY = GameMain.layout[5][seat * 2 + 1];
            } else {
                cardX = GameMain.layout[4][seat * 2 + 0] - ((cards.length - 1) * 33 >> 1);
                cardY = GameMain.layout[4][seat * 2 + 1];
            }
        } else {
            cardX = players[seat].isModeZero() ? 400 : 630;
            cardY = players[seat].isModeZero() ? 190 : 340;
        }
        for (int c = 0; c < cards.length; c++) {
            if (!remote) {
                drawCard(g, cards[c], 0, cardX, cardY);
                cardX += 33;
            } else {
                drawSmallCard(g, cards[c], 0, cardX, cardY);
                cardX += 28;
            }
        }
    }

    /**
     * True when the flop is one suit and neither hole card has it, when isStraightDraw holds, or
     * when both unpaired hole cards are among ranks 9 to 12 and neither matches a flop rank;
     * otherwise false.
     */
    public boolean missedFlop(Unit unit) {
        byte suit = boardCards[0].getSuit();
        boolean missed;
        if (suit == boardCards[1].getSuit() && suit == boardCards[2].getSuit() && unit.cards[0].getSuit() != suit
                && unit.cards[1].getSuit() != suit) {
            missed = true;
        } else if (isStraightDraw(unit)) {
            missed = true;
        } else if (unit.cards[0].getRank() != unit.cards[1].getRank()) {
            boolean firstHigh = unit.cards[0].getRank() == 12 || unit.cards[0].getRank() == 11
                    || unit.cards[0].getRank() == 10 || unit.cards[0].getRank() == 9;
            boolean secondHigh = unit.cards[1].getRank() == 12 || unit.cards[1].getRank() == 11
                    || unit.cards[1].getRank() == 10 || unit.cards[1].getRank() == 9;
            if (firstHigh && secondHigh) {
                missed = true;
                for (int k = 0; k < 3 && missed; k++) {
                    if (unit.cards[0].getRank() == boardCards[k].getRank()) {
                        missed = false;
                    }
                    if (unit.cards[1].getRank() == boardCards[k].getRank()) {
                        missed = false;
                    }
                }
            } else {
                missed = false;
            }
        } else {
            missed = false;
        }
        return missed;
    }

    public final void drawBet(Graphics g, int seat) {
        if (isSeated(seat)) {
            Container font = GameMain.fonts[1];
            int x = GameMain.layout[7][seat * 2 + 0];
            int y = GameMain.layout[7][seat * 2 + 1];
            font.setMode(0);
            if (players[seat].getTotalDamage() > 0) {
                font.drawText(g, GameMain.getPlayer().formatMoney(players[seat].getTotalDamage()), x, y, 33);
            }
        }
    }

    // True when the flop is three connected ranks and neither hole card completes the straight.
    public boolean isStraightDraw(Unit unit) {
        // Ranks are sorted ascending; three distinct ranks spanning exactly two are connected, and
        // neededRanks lists the ranks that would extend them. Example: ranks 3, 4, 5 need 2, 1, 6
        // or 7; near the ends fewer exist, and 0, 1, 12 counts as connected with 2 and 3 needed.
        byte[] neededRanks = new byte[4];
        byte[] boardRanks = new byte[3];
        for (int k = 0; k < 3; k++) {
            boardRanks[k] = boardCards[k].getRank();
        }
        boolean result;
        if (boardRanks[0] != boardRanks[1] && boardRanks[0] != boardRanks[2] && boardRanks[1] != boardRanks[2]) {
            boolean sorted = false;
            while (!sorted) {
                sorted = true;
                for (int k = 0; k < 2; k++) {
                    if (boardRanks[k] > boardRanks[k + 1]) {
                        byte swap = boardRanks[k];
                        boardRanks[k] = boardRanks[k + 1];
                        boardRanks[k + 1] = swap;
                        sorted = false;
                    }
                }
            }
            boolean connected = boardRanks[2] - boardRanks[0] == 2;
            int neededCount;
            if (boardRanks[2] == 12 && boardRanks[0] == 0 && boardRanks[1] == 1) {
                neededRanks[0] = 2;
                neededRanks[1] = 3;
                connected = true;
                neededCount = 2;
            } else {
                if (!connected) {
                    return false;
                }
                if (boardRanks[0] > 1 && boardRanks[2] < 11) {
                    neededRanks[0] = (byte) (boardRanks[0] - 1);
                    neededRanks[1] = (byte) (boardRanks[0] - 2);
                    neededRanks[2] = (byte) (boardRanks[2] + 1);
                    neededRanks[3] = (byte) (boardRanks[2] + 2);
                    neededCount = 4;
                } else if (boardRanks[0] == 1) {
                    neededRanks[0] = 12;
                    neededRanks[1] = 0;
                    neededRanks[2] = 4;
                    neededRanks[3] = 5;
                    neededCount = 4;
                } else if (boardRanks[0] == 0) {
                    neededRanks[0] = 12;
                    neededRanks[1] = 3;
                    neededRanks[2] = 4;
                    neededCount = 3;
                } else if (boardRanks[2] == 11) {
                    neededRanks[0] = 7;
                    neededRanks[1] = 8;
                    neededRanks[2] = 12;
                    neededCount = 3;
                } else {
                    neededRanks[0] = 8;
                    neededRanks[1] = 9;
                    neededCount = 2;
                }
            }
            if (connected) {
                result = true;
                for (int k = 0; k < neededCount && result; k++) {
                    if (unit.cards[0].getRank() == neededRanks[k]) {
                        result = false;
                    }
                    if (unit.cards[1].getRank() == neededRanks[k]) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    // True on a four-flush or an open four-card straight that is not yet made.
    public boolean isDrawing(Unit unit) {
        // count equals phase, the number of board cards. A made flush is not a flush draw and
        // falls through to the straight test. Any five-rank window with four ranks present counts,
        // so an inside draw such as ranks 3, 4, 6, 7 qualifies; a completed straight in any window
        // gives false.
        int count = phase - 3 + 3;
        byte[] suitTotals = new byte[4];
        Card[] all = new Card[count + 2];
        for (int k = 0; k < count; k++) {
            all[k] = boardCards[k];
        }
        all[count] = unit.cards[0];
        all[count + 1] = unit.cards[1];
        for (int k = 0; k < count + 2; k++) {
            suitTotals[all[k].getSuit()]++;
        }
        boolean madeFlush = false;
        boolean fourFlush = false;
        for (int s = 0; s < 4 && !fourFlush && !madeFlush; s++) {
            if (suitTotals[s] == 4) {
                fourFlush = true;
            }
            if (suitTotals[s] >= 5) {
                madeFlush = true;
            }
        }
        boolean drawing;
        if (fourFlush) {
            drawing = true;
        } else {
            boolean[] present = new boolean[14];
            for (int r = 0; r < 14; r++) {
                present[r] = false;
            }
            for (int k = 0; k < count + 2; k++) {
                present[all[k].getRank() + 1] = true;
                if (all[k].getRank() == 12) {
                    present[0] = true;
                }
            }
            boolean made = false;
            boolean open = false;
            for (int low = 0; !made && low < 10; low++) {
                int gaps = 0;
                int hits = 0;
                for (int k = 0; k < 5 && gaps < 2; k++) {
                    if (present[low + k]) {
                        hits++;
                    } else {
                        gaps++;
                    }
                }
                if (hits == 4) {
                    open = true;
                }
                if (hits == 5) {
                    made = true;
                }
            }
            drawing = open && !made;
        }
        return drawing;
    }

    /**
     * maxSeats / 9 is 1, so all nine seats are checked.
     */
    public int countEmptySeats() {
        int seat = 0;
        int step = maxSeats / 9;
        int empty = 0;
        for (int k = 0; k < 9; k++) {
            if (!isSeated(seat)) {
                empty++;
            }
            seat += step;
        }
        return empty;
    }

    // Splits the bets into side pots, finds each pot's winners and pays them out.
    public void resolveShowdown() {
        int savedPot = this.pot;
        int[] bets = new int[9];
        int[] sidePots = new int[9];
        int[] winners = new int[9];
        int[][] contenders = new int[9][9];
        int[][] payouts = new int[9][9];
        for (int i = 0; i < 9; i++) {
            roundLabels[i] = null;
        }
        winnerIndex = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                contenders[i][j] = -1;
                payouts[i][j] = 0;
            }
        }
        // Unseated seats get -1, so they never feed a pot.
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat)) {
                bets[seat] = players[seat].damage;
            } else {
                bets[seat] = -1;
            }
        }
        GameMain.getPlayer();
        // Seats are visited in the order sortIndices returns. Each in-hand seat with chips left in
        // bets, and either hasFlag4 or damage equal to highestBet, closes a pot capped at its
        // remaining bet: every seat gives up to the cap, and in-hand givers become contenders.
        // Example, smallest first: A 100, B and C 300 give pot 0 of 300 for A, B, C, then pot 1 of
        // 400 for B and C.
        int[] order = GLLib.sortIndices(bets, 1, 0);
        int potCount = 0;
        for (int k = 0; k < 9; k++) {
            int seat = order[k];
            if (bets[seat] > 0 && isInHand(seat) && (players[seat].hasFlag4() || players[seat].damage == highestBet)) {
                int cap = bets[seat];
                int count = 0;
                for (int other = 0; other < 9; other++) {
                    if (bets[other] > 0) {
                        int take;
                        if (bets[other] > cap) {
                            take = cap;
                        } else {
                            take = bets[other];
                        }
                        bets[other] -= take;
                        sidePots[potCount] = take + sidePots[potCount];
                        if (isInHand(other)) {
                            contenders[potCount][count] = other;
                            count++;
                        }
                    }
                }
                potCount++;
            }
        }
        // Each seated player not matching isLiveSeat at showdown adds one to its stats entry 8.
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat) && !players[seat].isLiveSeat() && phase == 6) {
                GameMain.stats[seat][8]++;
            }
        }
        // Pots are processed until the first empty one; within a pot a stronger hand replaces the
        // leader and an equal hand joins the winners.
        for (int p = 0; p < 9 && sidePots[p] != 0; p++) {
            winnerIndex = p;
            Unit best = players[contenders[p][0]];
            winners[0] = contenders[p][0];
            int winnerTotal = 1;
            for (int k = 1; k < 9 && contenders[p][k] != -1; k++) {
                int seat = contenders[p][k];
                // Hand type decides first and compareHands breaks ties on ranks; cmp < 0 means the
                // challenger is stronger.
                int cmp = compareHandTypes(best.handType, players[seat].handType);
                if (cmp == 0) {
                    cmp = compareHands(best.ranks, players[seat].ranks, best.handType);
                }
                if (cmp < 0) {
                    best = players[seat];
                    winners[0] = seat;
                    winnerTotal = 1;
                } else if (cmp == 0) {
                    winners[winnerTotal] = seat;
                    winnerTotal++;
                }
            }
            this.pot = sidePots[p];
            winnerCount = winnerTotal;
            winnerSeats = new int[winnerCount];
            // othersFolded holds when every seated player matches isFlagSetUnit or isLiveSeat;
            // winners matching isFlagSetUnit then fire unlock 20 or 21 by their condition.
            boolean othersFolded = true;
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isSeated(seat) && !players[seat].isFlagSetUnit() && !players[seat].isLiveSeat()) {
                    othersFolded = false;
                }
            }
            for (int w = 0; w < winnerCount; w++) {
                winnerSeats[w] = winners[w];
                Unit winner = players[winnerSeats[w]];
                if (othersFolded && winner.isFlagSetUnit()) {
                    if (winner.hasFlag4()) {
                        GameMain.unlock(20, 1);
                    } else if (GameMain.getPlayer().settings[8] == 1
                            && this.pot - winner.moveAmount <= winner.moveAmount) {
                        GameMain.unlock(21, 1);
                    }
                }
                // The first winner also gets the remainder: 301 between two pays 151 and 150.
                winner.addLife(sidePots[p] / winnerCount + (w == 0 ? sidePots[p] % winnerCount : 0));
            }
            // The label id depends on one or several winners, main or side pot, whether pot 1
            // exists, and, for a single winner, isModeZero; for splits, on whether seat 0 shares
            // the pot.
            if (winnerTotal == 1) {
                payouts[p][winners[0]] = sidePots[p];
                int textId = players[winners[0]].isModeZero() ? sidePots[1] == 0 ? 3132 : p == 0 ? 3136 : 3140
                        : sidePots[1] == 0 ? 3133 : p == 0 ? 3137 : 3141;
                roundLabels[p] = GameMain.getPlayer().getText(textId);
            } else {
                boolean humanWins = false;
                for (int w = 0; w < winnerTotal; w++) {
                    payouts[p][winners[w]] = sidePots[p] / winnerTotal;
                    if (winners[w] == 0) {
                        humanWins = true;
                    }
                }
                int textId = humanWins ? p == 0 ? 3139 : 3143 : p == 0 ? 3138 : 3142;
                roundLabels[p] = GameMain.getPlayer().getText(textId);
            }
        }
        // After all pots, winnerSeats is rebuilt from the main pot's payouts, which is what
        // drawing, chip animation and getWinnerNames use.
        int mainWinners = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (payouts[0][seat] != 0) {
                mainWinners++;
            }
        }
        this.pot = savedPot;
        winnerCount = mainWinners;
        winnerSeats = new int[winnerCount];
        int w = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (payouts[0][seat] != 0) {
                winnerSeats[w] = seat;
                w++;
            }
        }
        roundSettled = true;
        this.pot = 0;
        potSnapshot = 0;
        // drawPot shows this at phase 6, since potSnapshot is now 0.
        roundWinnings = sidePots[0];
        for (int k = 0; k < winnerCount; k++) {
            // Flag 16 is added to every main-pot winner.
            players[winnerSeats[k]].addFlag((byte) 16);
            int index = players[winnerSeats[k]].getIndex();
            if (phase == 6) {
                GameMain.stats[index][9]++;
            }
            GameMain.stats[index][10]++;
        }
        // Seats not matching isLiveSeat show sprite frame 6 when hasFlag10 holds, otherwise 7.
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat)) {
                int anim;
                if (players[seat].hasFlag10()) {
                    anim = 6;
                } else {
                    anim = 7;
                }
                if (!players[seat].isLiveSeat()) {
                    players[seat].setSpriteFrame(anim);
                    if (remote) {
                        GameMain.getPlayer().showResultEffect(anim);
                    }
                }
            }
        }
        // change is the end stack minus the stack at hand start (maxLife from startHand). Kind 11
        // seats past phase 2 record a loss when change is negative or a win when hasFlag10 holds,
        // and record their cards; a kind 11 seat with move type 5 and hasFlag10 passes endLife to
        // addPeak instead of change.
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat)) {
                int change = players[seat].endLife - players[seat].maxLife;
                if (players[seat].getKind() == 11 && phase > 2) {
                    if (change < 0) {
                        GameMain.getPlayer().recordLoss(change, players[seat].handType, players[seat].ranks,
                                players[seat].suits);
                    } else if (players[seat].hasFlag10()) {
                        GameMain.getPlayer().recordWin(change, players[seat].handType, players[seat].ranks,
                                players[seat].suits);
                    }
                    GameMain.getPlayer().recordCards(players[seat].handType, players[seat].ranks, players[seat].suits);
                }
                if (players[seat].getKind() == 11) {
                    if (players[seat].moveType == 5 && players[seat].hasFlag10()) {
                        GameMain.getPlayer().addPeak(players[seat].endLife);
                    } else {
                        GameMain.getPlayer().addChips(change);
                    }
                } else if (remote) {
                    if (players[seat].moveType == 5 && players[seat].hasFlag10()) {
                        GameMain.getPlayer().addWinnings(players[seat].endLife);
                    } else {
                        GameMain.getPlayer().addLosses(change);
                    }
                }
            }
        }
        winnerIndex = 0;
        statusText = roundLabels[winnerIndex];
        // Fires an unlock offset from the hand type when the focus unit has hasFlag10 at showdown
        // with hand type 1 or more.
        if (GameMain.getPlayer().focusUnit.hasFlag10() && phase == 6 && GameMain.getPlayer().focusUnit.handType >= 1) {
            GameMain.unlock(GameMain.getPlayer().focusUnit.handType + 39 - 1, 1);
        }
        refreshTaunts();
    }

    /**
     * Joins the winners' names with ", ".
     */
    public String getWinnerNames() {
        String text;
        if (winnerCount == 1) {
            text = players[winnerSeats[0]].name;
        } else {
            String names = "";
            for (int k = 0; k < winnerCount - 1; k++) {
                names = names + players[winnerSeats[k]].name + ", ";
            }
            text = names + players[winnerSeats[winnerCount - 1]].name;
        }
        return text;
    }

    /**
     * At showdown the first winner's hand-type name with describeHand in brackets; otherwise one
     * of two texts by whether more than two players are active.
     */
    public String getResultText() {
        return phase == 6
                ? GLLib.getString(getWinningHandType() + 3156 - 1) + " ("
                        + describeHand(getUnit(winnerSeats[0]).handType, getUnit(winnerSeats[0]).ranks) + ")"
                : activeCount > 2 ? GLLib.getString(3145) : GLLib.getString(3144);
    }

    /**
     * A space and winnerIndex, or empty for a single winner at index 1.
     */
    public String getPotSuffix() {
        String suffix = " " + winnerIndex;
        return winnerIndex == 1 && winnerCount == 1 ? "" : suffix;
    }

    /**
     * currentSeat moves to each blind seat before its addToPot because addToPot updates highestBet
     * from players[currentSeat]. A blind that empties a stack gives move type 5 and lowers
     * liveCount. currentSeat stays on the big blind, so nextActor starts after it.
     */
    public final void postBlinds() {
        currentSeat = nextSeat;
        addToPot(players[nextSeat].postBlind(blindSmall), true);
        if (players[nextSeat].getLife() <= 0) {
            liveCount--;
            players[nextSeat].moveType = 5;
        }
        currentSeat = seatCursorC;
        addToPot(players[seatCursorC].postBlind(blindBig), true);
        if (players[seatCursorC].getLife() <= 0) {
            liveCount--;
            players[seatCursorC].moveType = 5;
        }
        minRaise = blindBig;
    }

    /**
     * Moves the button to the next seat in the hand; at least one such seat must exist or the loop
     * does not end.
     */
    public final void advanceDealer() {
        do {
            dealerSeat = (dealerSeat + 1) % maxSeats;
        } while (!isInHand(dealerSeat));
        assignBlindSeats();
    }

    /**
     * Moves currentSeat to the next in-hand seat without hasFlag4, stopping back at the start if
     * none qualifies. Returns whether action continues: with two or more live players while
     * actionsLeft is positive or the seat still owes chips; with one live player only if it owes;
     * with none, false.
     */
    public final boolean nextActor() {
        if (liveCount >= 1) {
            int start = this.currentSeat;
            this.currentSeat = (this.currentSeat + 1) % maxSeats;
            while ((!isInHand(this.currentSeat) || players[this.currentSeat].hasFlag4()) && this.currentSeat != start) {
                this.currentSeat = (this.currentSeat + 1) % maxSeats;
            }
            if (liveCount > 1) {
                if (actionsLeft > 0) {
                    return true;
                }
                if (players[this.currentSeat].damage < highestBet) {
                    return true;
                }
            } else if (players[this.currentSeat].damage < highestBet) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts one past a random seat and steps up to eleven times toward an in-hand seat other than
     * 0; if none is found it returns wherever the steps ended.
     */
    public final int randomOpponentSeat() {
        int seat = (GLLib.randomInt(0, maxSeats) + 1) % maxSeats;
        int tries = 0;
        while ((!isInHand(seat) || seat == 0) && tries <= 10) {
            seat++;
            seat %= maxSeats;
            tries++;
        }
        return seat;
    }

    /**
     * Action starts at the first qualifying seat after the dealer.
     */
    public final boolean firstActor() {
        currentSeat = dealerSeat;
        return nextActor();
    }

    /**
     * toCall is what the current seat owes. canCall needs an opponent with chips and a stack
     * covering toCall; canBet and canRaise need an opponent whose damage is at least this seat's
     * and either higher or backed by chips. Code 7 fills each slot whose action is unavailable.
     */
    public final void prepareActions() {
        int toCall = highestBet - players[currentSeat].damage;
        Unit unit = players[currentSeat];
        boolean canRaise = false;
        boolean canBet = false;
        boolean canCall = false;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (players[seat] != null && players[seat] != unit && isInHand(seat)) {
                if (players[seat].getLife() > 0 && unit.getLife() >= toCall) {
                    canCall = true;
                }
                if (players[seat].damage >= unit.damage
                        && (players[seat].damage != unit.damage || players[seat].getLife() > 0)) {
                    canRaise = true;
                    canBet = true;
                }
            }
        }
        unit.setCallAmount(toCall);
        unit.moveAmount = toCall;
        if (toCall > 0) {
            if (unit.getLife() > toCall) {
                int first = canCall ? 0 : 7;
                int second = canBet ? 2 : 7;
                int third = canRaise ? 4 : 7;
                // When the stack is at most toCall plus minRaise, the first slot becomes 5 instead
                // of 0. Example: toCall 150, minRaise 100, stack 300: 300 is above 250, so the
                // slot is 0.
                unit.setActions(unit.getLife() <= toCall + minRaise ? canCall ? (byte) 5 : (byte) 7 : (byte) first,
                        (byte) second, (byte) third);
                unit.moveType = 2;
            } else {
                // A stack no bigger than toCall gets no first-slot action; moveAmount becomes the
                // whole stack.
                unit.setActions((byte) 7, canBet ? (byte) 2 : (byte) 7, canRaise ? (byte) 4 : (byte) 7);
                unit.moveType = 2;
                unit.moveAmount = players[currentSeat].getLife();
            }
        } else {
            // Preflop, the big blind owing nothing gets first code 0 instead of 1.
            if (currentSeat == seatCursorC && phase == 2) {
                unit.setActions(canCall ? (byte) 0 : (byte) 7, canBet ? (byte) 3 : (byte) 7,
                        canRaise ? (byte) 4 : (byte) 7);
            } else {
                unit.setActions(canCall ? (byte) 1 : (byte) 7, canBet ? (byte) 3 : (byte) 7,
                        canRaise ? (byte) 4 : (byte) 7);
            }
            unit.moveType = 3;
            // Seat 0's suggested amount is the minimum raise, capped at its stack.
            if (currentSeat == 0) {
                unit.moveAmount = minRaise;
                if (minRaise > unit.getLife()) {
                    unit.moveAmount = unit.getLife();
                }
            }
        }
    }

    /**
     * runTurn decides the current unit's move. The checks here read highestBet before addToPot
     * raises it, so damage above highestBet marks a raise and sets pendingPlayer. Move types 0 and
     * 1 are aggressive, 2 raises failStreak, 4 leaves the hand, and 5 lowers liveCount and is
     * treated as 0 or 2 by whether it reached highestBet.
     */
    public void applyAction() {
        Unit unit = getCurrentUnit();
        unit.runTurn();
        if (unit.damage > highestBet) {
            pendingPlayer = currentSeat;
        }
        byte move = unit.moveType;
        switch (move) {
            case 0:
            case 1: {
                winStreak++;
                failStreak = 0;
                if (unit.moveAmount > pot) {
                    raisedFlags[currentSeat] = true;
                }
                // The largest raise this street becomes the new minimum. Example: highestBet 100,
                // minRaise 100 and damage 350 give 250.
                if (unit.damage - highestBet > minRaise) {
                    minRaise = unit.damage - highestBet;
                }
                int total = minStack + unit.moveAmount;
                minStack = 9999999;
                break;
            }
            case 2: {
                failStreak++;
                int total = minStack + unit.moveAmount;
                minStack = 9999999;
                break;
            }
            case 4:
                seatedCount--;
                liveCount--;
                break;
            case 5: {
                liveCount--;
                if (unit.damage >= highestBet) {
                    winStreak++;
                    failStreak = 0;
                    if (unit.damage - highestBet > minRaise) {
                        minRaise = unit.damage - highestBet;
                        move = 0;
                    } else {
                        move = 0;
                    }
                } else {
                    failStreak++;
                    move = 2;
                }
                int total = minStack + unit.moveAmount;
                minStack = 9999999;
                break;
            }
            default:
                break;
        }
        actionsLeft--;
        // An aggressive move reopens action: every other in-hand seat without hasFlag4 loses
        // actedFlag and its used mark for this phase.
        if (move == 1 || move == 0) {
            byte currentPhase = this.phase;
            for (int seat = (currentSeat + 1) % maxSeats; seat != currentSeat; seat++, seat %= maxSeats) {
                if (isInHand(seat) && !players[seat].hasFlag4()) {
                    players[seat].actedFlag = false;
                    players[seat].used[currentPhase] = false;
                }
            }
            unit.used[currentPhase] = true;
            unit.cardSet[currentPhase]++;
        }
        // Kind 11 bets are recorded and taken off GameMain.getPlayer() chips; other kinds are
        // recorded against losses in game type 2 or remote mode.
        if (unit.getKind() == 11) {
            GameMain.getPlayer().recordBet(0, unit.moveAmount);
            GameMain.getPlayer().addChips(-unit.moveAmount);
        }
        if (unit.getKind() != 11 && (gameType == 2 || remote)) {
            GameMain.getPlayer().recordBet(20, unit.moveAmount);
            GameMain.getPlayer().addLosses(-unit.moveAmount);
        }
        addToPot(unit.moveAmount, false);
    }

    /**
     * Before phase 6 it resets street state, advances phase, sets actionsLeft to liveCount, and
     * turns on allInOnly when at most one in-hand player has chips during phases 3 to 5. Then a
     * lone highest bet is cut back to the next-highest, and per-street fields are cleared, with
     * bets cleared only from phase 3 on so the blinds stay for preflop.
     */
    public final void nextPhase() {
        if (phase < 6) {
            for (int i = 0; i < 9; i++) {
                raisedFlags[i] = false;
            }
            actionTaken = false;
            flagD = false;
            flagB = false;
            flagC = false;
            if (phase >= 2) {
                // Before phase 2 the snapshot stays 0, so drawPot shows nothing during the deal.
                potSnapshot = this.pot;
            }
            winStreak = 0;
            failStreak = 0;
            phase++;
            phaseDone = 0;
            actionsLeft = liveCount;
            lastRaiseKind = 0;
            minRaise = blindBig;
            int savedPot = this.pot;
            minStack = 9999999;
            if (!allInOnly) {
                int inHand = 0;
                int withChips = 0;
                for (int seat = 0; seat < maxSeats; seat++) {
                    if (isInHand(seat)) {
                        if (players[seat].getLife() > 0) {
                            withChips++;
                        }
                        inHand++;
                    }
                }
                if (withChips <= 1 && inHand > 1 && phase > 2 && phase < 6) {
                    allInOnly = true;
                }
            }
        }
        // return the uncalled part of a lone highest bet
        if (phase > 2 && phase <= 6 && liveCount <= 1) {
            // Example: a leader at 500 with the next-highest at 200 gets 300 back, and the pot and
            // highestBet drop by 300.
            int leaderSeat = 0;
            int leaders = 0;
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isInHand(seat) && players[seat].damage == highestBet) {
                    leaders++;
                    leaderSeat = seat;
                }
            }
            if (leaders == 1) {
                int secondBet = 0;
                for (int seat = 0; seat < maxSeats; seat++) {
                    if (players[seat] != null && players[seat].damage < highestBet
                            && secondBet < players[seat].damage) {
                        secondBet = players[seat].damage;
                    }
                }
                int excess = highestBet - secondBet;
                players[leaderSeat].damage -= excess;
                players[leaderSeat].addLife(excess);
                players[leaderSeat].setLife(players[leaderSeat].getLife());
                this.pot -= excess;
                highestBet -= excess;
                potSnapshot = this.pot;
            }
        }
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat)) {
                players[seat].cardSetTurn = 0;
                players[seat].actedFlag = false;
                players[seat].setCallAmount(0);
                players[seat].moveAmount = 0;
                if (players[seat].moveType == 4) {
                    players[seat].clearTotalDamage();
                }
                if (players[seat].isModeZero()) {
                    players[seat].holding = false;
                    players[seat].passed = false;
                }
                if (phase > 2) {
                    players[seat].clearTotalDamage();
                    if (players[seat].getKind() == 11) {
                        GameMain.getPlayer().recordBet(0, 0);
                    }
                    if (players[seat].getKind() != 11 && (gameType == 2 || remote)) {
                        GameMain.getPlayer().recordBet(20, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns false once the hand is settled. Phase 0 prepares and starts the hand and leaves it
     * in phase 1; phases 3 to 5 deal their street once, guarded by phaseDone, and run analyzeOuts
     * with phase as the board count.
     */
    public boolean updatePhase() {
        boolean running;
        if (roundSettled) {
            running = false;
        } else {
            switch (phase) {
                case 0: {
                    // Order matters: the dealer moves before dealing, deal starts from
                    // currentSeat, postBlinds leaves currentSeat on the big blind, and nextActor
                    // then moves to the first seat to act before nextPhase enters phase 1.
                    shuffle();
                    if (handCounter > 0) {
                        // forceRefresh keeps the dealer, only recomputes the blind seats, then
                        // clears itself.
                        if (!GameMain.forceRefresh) {
                            advanceDealer();
                        } else {
                            assignBlindSeats();
                            GameMain.forceRefresh = false;
                        }
                    }
                    if (lowCooldown > 0) {
                        lowCooldown--;
                    }
                    if (highCooldown > 0) {
                        highCooldown--;
                    }
                    deal((byte) 0);
                    refreshTaunts();
                    postBlinds();
                    nextActor();
                    nextPhase();
                    startDealAnimation();
                    break;
                }
                case 1: {
                    GameMain.getPlayer();
                    GameMain.roundState = 1;
                    break;
                }
                case 2:
                    if (phaseDone == 0) {
                        phaseDone = 1;
                    }
                    break;
                case 3:
                    if (phaseDone == 0) {
                        deal((byte) 1);
                        analyzeOuts(boardCards, phase);
                        phaseDone = 1;
                    }
                    break;
                case 4:
                    if (phaseDone == 0) {
                        deal((byte) 2);
                        refreshTaunts();
                        analyzeOuts(boardCards, phase);
                        phaseDone = 1;
                    }
                    break;
                case 5:
                    if (phaseDone == 0) {
                        deal((byte) 3);
                        refreshTaunts();
                        analyzeOuts(boardCards, phase);
                        phaseDone = 1;
                    }
                    break;
                case 6:
                    // With several players left and no aggressor, the nearest in-hand seat before
                    // the dealer, going backward, becomes pendingPlayer.
                    if (liveCount > 1 && pendingPlayer < 0) {
                        pendingPlayer = dealerSeat;
                        do {
                            pendingPlayer = (pendingPlayer + maxSeats - 1) % maxSeats;
                        } while (!isInHand(pendingPlayer));
                    }
                    refreshTaunts();
                    break;
                default:
                    break;
            }
            running = true;
        }
        return running;
    }

    /**
     * Starts from the first seated seat at or after the dealer; in local mode the table animation
     * begins there and spinStep becomes -1 so updateDealAnimation restarts from startSeat.
     */
    public void startDealAnimation() {
        actionStep = 0;
        spinStep = dealerSeat;
        while (!isSeated(spinStep)) {
            spinStep = (spinStep + 1) % maxSeats;
        }
        startSeat = spinStep;
        spinTicks = 0;
        spinCount = 0;
        if (!remote) {
            GameMain.tableAnim.setFrame(spinStep, 1);
            spinStep = -1;
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isSeated(seat)) {
                    players[seat].healthBar.setFrame(72, -1);
                }
            }
        }
    }

    /**
     * At phase 1 the deal is over, so it moves on to phase 2; bars go to resting frames, seat + 54
     * with four hole cards and seat + 36 otherwise.
     */
    public void finishDealAnimation() {
        if (phase == 1) {
            GameMain.getPlayer().roundOver = true;
            nextPhase();
        }
        if (!remote) {
            GameMain.tableAnim.setFrame(9, -1);
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isSeated(seat)) {
                    if (GameMain.getPlayer().settings[8] == 1) {
                        players[seat].healthBar.setFrame(seat + 54, -1);
                    } else {
                        players[seat].healthBar.setFrame(seat + 36, -1);
                    }
                }
            }
        }
    }

    // Moves chip stacks halfway toward the pot at (400, 125) each step.
    void collectChips() {
        // A stack that arrives becomes -1 at once, unlike updateChipsToWinners' arrival marker, so
        // drawSeats stops drawing it at a moving position.
        animDone = true;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (animOffsets[seat] != -1) {
                animDone = false;
                int stepX = ((animOffsets[seat] & ~0xffff) >> 16) - 400 >> 1;
                int stepY = (animOffsets[seat] & 0xffff) - 125 >> 1;
                if (stepX == 0 && stepY == 0) {
                    animOffsets[seat] = -1;
                } else {
                    animOffsets[seat] = (((animOffsets[seat] & ~0xffff) >> 16) - stepX & 0xffff) << 16
                            | (animOffsets[seat] & 0xffff) - stepY & 0xffff;
                }
            }
        }
    }

    /**
     * Remote mode has no chip animation to wait for.
     */
    boolean isAnimationDone() {
        return remote ? true : animDone;
    }

    void startChipMoves() {
        for (int seat = 0; seat < maxSeats; seat++) {
            if (players[seat] != null && players[seat].getTotalDamage() > 0) {
                startChipMove(seat);
            }
        }
    }

    /**
     * Winners' stacks start at the pot so updateChipsToWinners can carry them back.
     */
    void placeChipsAtPot() {
        for (int k = 0; k < winnerSeats.length; k++) {
            int seat = winnerSeats[k];
            // packed position (400, 125)
            animOffsets[seat] = 26214525;
        }
    }

    /**
     * Move type 5 is what postBlinds sets when a blind empties a stack, and what applyAction
     * treats as using all chips.
     */
    boolean hasAllInPlayer() {
        boolean found = false;
        for (int seat = 0; seat < 9; seat++) {
            if (isSeated(seat) && players[seat].moveType == 5) {
                found = true;
            }
        }
        return found;
    }

    /**
     * On the eighth frame, a unit whose holding is set may switch to sprite frame 8: chance 40 at
     * settings[2] 1, 5 at 2, else 75, against randomInt(0, 100). Returns whether that frame is
     * showing.
     */
    boolean updateThinking() {
        thinkFrames++;
        if (thinkFrames == 8 && getCurrentUnit().holding) {
            int level = GameMain.getPlayer().settings[2];
            int chance = level == 1 ? 40 : level == 2 ? 5 : 75;
            if (GLLib.randomInt(0, 100) <= chance) {
                getCurrentUnit().setSpriteFrame(8);
            }
        }
        return getCurrentUnit().getSpriteFrame() == 8;
    }

    public final Unit getCurrentUnit() {
        return players[currentSeat];
    }

    public final byte getWinningHandType() {
        return winnerSeats == null ? (byte) 0 : players[winnerSeats[0]].handType;
    }

    /**
     * null with a single live player or when no seat has raised.
     */
    public final Unit getLastAggressor() {
        return liveCount != 1 && pendingPlayer >= 0 ? players[pendingPlayer] : null;
    }

    public byte getTableIndex() {
        return tableIndex;
    }

    /**
     * Swaps each position with a random position anywhere in the deck.
     */
    public final void shuffle() {
        for (int i = 0; i < 52; i++) {
            int j = GLLib.randomInt(0, 52);
            Card card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
    }

    /**
     * dealIndex is a byte but stays within 0 to 52; past the last card null is returned.
     */
    public final Card nextCard() {
        return dealIndex >= 0 && dealIndex < 52 ? deck[dealIndex++] : null;
    }

    public final void resetAvailableSlots() {
        for (int i = 0; i < 9; i++) {
            slotFree[i] = true;
        }
        freeSlots = 9;
    }

    /**
     * Also rebuilds the deck in order, so updatePhase must shuffle before dealing.
     */
    public final void resetRoundState() {
        rebuildDeck();
        actionsLeft = 0;
        maxStack = 0;
        phase = 0;
        phaseDone = 0;
        highestBet = 0;
        pot = 0;
        potSnapshot = 0;
        lastRaiseKind = 0;
        minRaise = 0;
        minStack = 0;
        winStreak = 0;
        failStreak = 0;
        currentSeat = 0;
        pendingPlayer = -1;
        roundSettled = false;
        winnerCount = 0;
        winnerSeats = null;
    }

    /**
     * startStack feeds sortRanking; players present but not seated get 0.
     */
    public final void saveStartStacks() {
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat)) {
                players[seat].startStack = players[seat].getLife();
            } else if (players[seat] != null) {
                players[seat].startStack = 0;
            }
        }
    }

    /**
     * maxLife is the stack at hand start, later compared with endLife in resolveShowdown; players
     * without chips get state 8 and are not counted, and the three counters start equal.
     */
    public final void startHand() {
        seatedCount = 0;
        actionsLeft = 0;
        actionTaken = false;
        for (int seat = 0; seat < maxSeats; seat++) {
            raisedFlags[seat] = false;
            if (isSeated(seat)) {
                if (players[seat].getLife() > 0) {
                    players[seat].resetHand();
                    players[seat].maxLife = players[seat].getLife();
                    seatedCount++;
                } else {
                    players[seat].state = 8;
                }
            }
        }
        activeCount = liveCount = seatedCount;
    }

    public final void recountPlayers() {
        seatedCount = 0;
        actionsLeft = 0;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat) && players[seat].getLife() > 0) {
                seatedCount++;
            }
        }
        activeCount = liveCount = seatedCount;
    }

    /**
     * Deck index rank * 4 + suit, the same order drawSmallCard uses for frames.
     */
    public final void rebuildDeck() {
        dealIndex = 0;
        for (int rank = 0; rank < 13; rank++) {
            for (int suit = 0; suit < 4; suit++) {
                deck[rank * 4 + suit] = new Card((byte) rank, (byte) suit);
            }
        }
        for (int k = 0; k < 5; k++) {
            boardCards[k] = null;
        }
    }

    void initChipMoves() {
        animOffsets = new int[maxSeats];
        resetChipMoves();
    }

    void resetChipMoves() {
        for (int seat = 0; seat < maxSeats; seat++) {
            animOffsets[seat] = -1;
        }
        animDone = false;
    }

    /**
     * A settled hand counts; in stage mode 0 every actionStepByte hands raise the blind level.
     * Example: difficulty 1 gives 7, so the level rises after hands 7, 14 and so on. Then stacks
     * are recorded, and isModeZero players with hasFlag8 are removed, freeing their guest variant
     * in stage mode 1 so drawRandomCard can reuse it.
     */
    public void endHand() {
        if (roundSettled) {
            handCounter++;
            if (stageMode == 0 && handCounter % actionStepByte == 0) {
                levelIndex++;
                blindSmall = blindTable[levelIndex * 2 + 0];
                blindBig = blindTable[levelIndex * 2 + 1];
                GameMain.blindsRaised = true;
                GameMain.blindNoticeTimer = 0;
            }
            allInOnly = false;
        }
        resetRoundState();
        startHand();
        boolean guestLeft = false;
        for (int seat = 0; seat < 9; seat++) {
            if (players[seat] != null) {
                if (players[seat].getKind() == 11) {
                    GameMain.getPlayer().addStack(players[seat].getLife());
                    GameMain.getPlayer().recordBet(0, 0);
                }
                if (players[seat].getKind() != 11 && (gameType == 2 || remote)) {
                    GameMain.getPlayer().recordBet(20, 0);
                }
                if (players[seat].isModeZero() && players[seat].hasFlag8()) {
                    if (players[seat].getKind() >= 9 && players[seat].getKind() <= 10) {
                        guestLeft = true;
                    }
                    if (stageMode == 1) {
                        if (players[seat].getKind() == 9) {
                            int group = players[seat].level;
                            int variant = players[seat].itemId;
                            usedSlotsA[group] = ~(1 << variant) & usedSlotsA[group];
                        }
                        if (players[seat].getKind() == 10) {
                            int group = players[seat].level;
                            int variant = players[seat].itemId;
                            usedSlotsB[group] = ~(1 << variant) & usedSlotsB[group];
                        }
                    }
                    players[seat].releaseSprite();
                    players[seat] = null;
                }
            }
        }
        // If any guest left, the remaining guests reload their frames.
        if (guestLeft) {
            for (int seat = 0; seat < 9; seat++) {
                if (isSeated(seat) && players[seat].getKind() >= 9 && players[seat].getKind() <= 10) {
                    players[seat].loadFrames();
                }
            }
        }
        statusText = "";
    }

    /**
     * Only in stage mode 0, local play, with two or fewer active: if the first seated player not
     * matching isFlagSetUnit is not a guest, its kind is stored as action option 0 for
     * setupTable's game type 2 branch.
     */
    public boolean checkHeadsUp() {
        boolean result;
        if (stageMode != 0) {
            result = false;
        } else if (remote) {
            result = false;
        } else {
            if (activeCount <= 2) {
                Unit opponent = null;
                for (int seat = 0; seat < 9; seat++) {
                    if (isSeated(seat) && !players[seat].isFlagSetUnit()) {
                        opponent = players[seat];
                        break;
                    }
                }
                if (opponent != null && (opponent.getKind() < 9 || opponent.getKind() > 10)) {
                    GameMain.getPlayer().actionOptions[0] = opponent.getKind();
                    GameMain.getPlayer().actionIndex = 0;
                    return true;
                }
                return false;
            }
            result = false;
        }
        return result;
    }

    /**
     * Decides whether to add players this hand. Stage mode 1 refills all slots once none are free,
     * keeping those of seated special players taken, and adds players after a random countdown;
     * stage mode 0 adds a planned number per remaining round.
     */
    public boolean refillTable() {
        byte seatTotal;
        if (stageMode == 1 && gameType == 0) {
            seatTotal = GameMain.getPlayer().playerCount;
        } else {
            seatTotal = 9;
        }
        if (stageMode == 1 && freeSlots == 0) {
            resetAvailableSlots();
            for (int seat = 0; seat < 9; seat++) {
                if (isSeated(seat) && players[seat].isModeZero()
                        && (players[seat].getKind() < 9 || players[seat].getKind() > 10)) {
                    releaseSlot(players[seat].getKind());
                }
            }
        }
        boolean added;
        if (activeCount == seatTotal) {
            added = false;
        } else {
            if (stageMode == 1) {
                // Falling below two thirds forces the countdown to expire on this call. Example: 9
                // seats and 4 active: minSeats is 6, so the count comes from randomInt(2, 6).
                if (activeCount < seatTotal * 2 / 3) {
                    randomCooldown = 0;
                }
                if (randomCooldown == -1) {
                    randomCooldown = GLLib.randomInt(2, 6);
                } else {
                    randomCooldown--;
                    if (randomCooldown <= 0) {
                        randomCooldown = -1;
                        int open = seatTotal - activeCount;
                        int minSeats = seatTotal * 2 / 3;
                        int least = activeCount < minSeats ? minSeats - activeCount : 1;
                        open++;
                        int count = GLLib.randomInt(least, open);
                        addPlayers(count, 0);
                        if (activeCount < seatTotal) {
                            randomCooldown = GLLib.randomInt(2, 6);
                        }
                        return true;
                    }
                }
            } else {
                if (roundsLeft == 1) {
                    return false;
                }
                if (roundsLeft > 2) {
                    // Estimates the players over the remaining rounds and fills up to the
                    // per-round share. Example: 5 active, 3 rounds, random 1: total 17, per round
                    // 8, so 3 are added.
                    int total = (activeCount < 6 ? 6 : activeCount) * roundsLeft - GLLib.randomInt(0, roundsLeft);
                    int perRound = total / (roundsLeft - 1);
                    if (perRound <= 9) {
                        int count = perRound - activeCount;
                        roundsLeft--;
                        addPlayers(count, total);
                        return true;
                    }
                } else {
                    // Last two rounds: roughly doubles the table. Example: 4 active gives a total
                    // of 8 or 7, adding 4 or 3.
                    int total = activeCount * 2 - GLLib.randomInt(0, 2);
                    if (total <= 9) {
                        int count = total - activeCount;
                        roundsLeft--;
                        addPlayers(count, total);
                        return true;
                    }
                }
            }
            added = false;
        }
        return added;
    }

    /**
     * Only the first nonzero non-blind amount of a street sets lastRaiseKind; highestBet follows
     * players[currentSeat].damage, so currentSeat must be the paying seat.
     */
    public final void addToPot(int amount, boolean blind) {
        pot += amount;
        if (amount != 0 && lastRaiseKind == 0 && !blind) {
            if (amount == blindBig) {
                lastRaiseKind = 1;
            } else {
                lastRaiseKind = 2;
            }
        }
        if (highestBet < players[currentSeat].damage) {
            highestBet = players[currentSeat].damage;
        }
    }

    /**
     * True for a pocket pair whose rank is not on the board while some board rank appears at least
     * twice among the phase dealt cards.
     */
    public boolean isUnderPair(Unit unit) {
        if (unit.cards[0].getRank() == unit.cards[1].getRank()) {
            int count = phase - 3 + 3;
            byte rank = unit.cards[0].getRank();
            for (int k = 0; k < count; k++) {
                if (boardCards[k].getRank() == rank) {
                    return false;
                }
            }
            for (int k = 0; k < count; k++) {
                int same = 1;
                for (int m = k + 1; m < count; m++) {
                    if (boardCards[m].getRank() == boardCards[k].getRank()) {
                        same++;
                    }
                }
                if (same == 2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public byte[] getSeatSlots() {
        return seatSlots;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Steps to the next side pot's label; callers must not go past the last pot.
     */
    public void nextResultLabel() {
        winnerIndex++;
        statusText = roundLabels[winnerIndex];
    }

    public boolean hasRenderablePlayer() {
        for (int seat = 0; seat < maxSeats; seat++) {
            if (players[seat] != null && players[seat].isRenderable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seats are sorted by startStack and the result is reversed, so index 0 holds the seat
     * sortIndices lists last; empty seats count as 0.
     */
    public void sortRanking() {
        rankOrder = new int[9];
        int[] reversed = new int[9];
        for (int seat = 0; seat < 9; seat++) {
            if (players[seat] != null) {
                rankOrder[seat] = players[seat].startStack;
            }
        }
        GameMain.getPlayer();
        rankOrder = GLLib.sortIndices(rankOrder, 1, 0);
        for (int k = 0; k < 9; k++) {
            reversed[k] = rankOrder[8 - k];
        }
        rankOrder = reversed;
    }

    /**
     * Local play with other than two active starts from the dealer; heads-up or remote starts one
     * in-hand seat later, so there the dealer posts the small blind. With more than one active
     * nextSeat moves once more, and the big blind is the next in-hand seat after it. Example:
     * dealer 0 with seats 0, 2 and 5 gives blinds at 2 and 5; heads-up with seats 0 and 3 gives 0
     * and 3.
     */
    public void assignBlindSeats() {
        if (!remote && activeCount != 2) {
            nextSeat = dealerSeat;
        } else {
            nextSeat = dealerSeat;
            do {
                nextSeat = (nextSeat + 1) % maxSeats;
            } while (!isInHand(nextSeat));
        }
        if (activeCount > 1) {
            do {
                nextSeat = (nextSeat + 1) % maxSeats;
            } while (!isInHand(nextSeat));
        }
        seatCursorC = nextSeat;
        do {
            seatCursorC = (seatCursorC + 1) % maxSeats;
        } while (!isInHand(seatCursorC));
    }

    /**
     * From a random start, picks the first seated seat that is not acting, matches neither
     * isFlagSetUnit nor isLiveSeat, and is not already focused; the old focus goes back to sprite
     * frame 0.
     */
    void pickFocusPlayer() {
        int start = GLLib.randomInt(0, maxSeats);
        int k = start;
        while (k < maxSeats + start) {
            int seat = k % maxSeats;
            if (!isSeated(seat) || currentSeat == seat || players[seat].isFlagSetUnit() || players[seat].isLiveSeat()
                    || players[seat] == this.focusPlayer) {
                k++;
                continue;
            }
            if (this.focusPlayer != null) {
                this.focusPlayer.setSpriteFrame(0);
                Unit previous = this.focusPlayer;
            }
            this.focusPlayer = players[seat];
            this.focusPlayer.setSpriteFrame(1);
            break;
        }
    }

    /**
     * Once the timer runs out in game states 3 to 10, a new focus is picked only if the current
     * one is missing, not renderable, off frame 1, or now acting; the timer then restarts.
     */
    void updateFocus() {
        int timer = this.aiTimer;
        GameMain.getPlayer();
        this.aiTimer = timer - GLLib.frameDelta;
        if (this.aiTimer <= 0) {
            if (GameMain.getPlayer().gameState >= 3 && GameMain.getPlayer().gameState <= 10) {
                if (focusPlayer == null || !focusPlayer.isRenderable() || focusPlayer.getSpriteFrame() != 1
                        || getCurrentUnit() == focusPlayer) {
                    pickFocusPlayer();
                }
                this.aiTimer = GLLib.randomInt(4000, 6000);
            }
        }
    }

    /**
     * Event 7 runs only the event-independent taunt checks.
     */
    public void refreshTaunts() {
        checkTaunts(7);
    }

    /**
     * Preflop tries taunts 15, 17 and 16 in order. From the flop on, taunts 8, 9 and 10 are used
     * one after another, each only once the earlier ones are set in lockMask; on the turn the
     * wider condition, which also accepts isTwoPairTurn, gives a second try.
     */
    public void checkDrawTaunts() {
        Unit human = players[0];
        actionTaken = true;
        if (phase == 2) {
            if (!isFlagSet(15) && GameMain.getPlayer().table.stageMode == 1 && tryTaunt(15)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
            if (GameMain.getPlayer().settings[8] == 1 && !isFlagSet(17) && tryTaunt(17)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
            if (!isFlagSet(16) && human.getRoundBand() >= 2 && tryTaunt(16)) {
                GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                return;
            }
        }
        if (!isFlagSet(8) || !isFlagSet(9) || !isFlagSet(10)) {
            if (phase >= 3 && isInHand(0) && (isDrawing(human) && allRanksDistinct(human) || isUnderPair(human))) {
                if (!isFlagSet(8)) {
                    if (tryTaunt(8)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                        return;
                    }
                } else if (!isFlagSet(9)) {
                    if (tryTaunt(9)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                        return;
                    }
                } else if (tryTaunt(10)) {
                    return;
                }
            }
            if (phase == 4 && isInHand(0)
                    && (isDrawing(human) && allRanksDistinct(human) || isTwoPairTurn(human) || isUnderPair(human))) {
                if (!isFlagSet(8)) {
                    if (tryTaunt(8)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    }
                } else if (!isFlagSet(9)) {
                    if (tryTaunt(9)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    }
                } else {
                    tryTaunt(10);
                }
            }
        }
    }

    /**
     * The hand test comes down to best being 0 with tauntMode 1, once playTime passes 2000.
     */
    public void checkHandTaunts() {
        Unit human = players[0];
        if (phase == 2) {
            int best = human.bestHandType();
            if (!isFlagSet(3) && GameMain.playTime > 2000) {
                if (GameMain.getPlayer().tauntMode == 1 && (best == 21 || best == 0) && best == 0) {
                    if (triggerTaunt(3, 0)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    } else if (triggerTaunt(3, 1)) {
                        GameMain.targetSeat = GameMain.getPlayer().table.randomOpponentSeat();
                    }
                }
            }
        }
    }

    /**
     * The phase board cards plus the two hole cards must all differ in rank.
     */
    public boolean allRanksDistinct(Unit unit) {
        int count = phase - 3 + 3;
        Card[] all = new Card[count + 2];
        for (int k = 0; k < count; k++) {
            all[k] = boardCards[k];
        }
        all[count] = unit.cards[0];
        all[count + 1] = unit.cards[1];
        for (int j = 0; j < count + 1; j++) {
            for (int k = j + 1; k < count + 2; k++) {
                if (all[j].getRank() == all[k].getRank()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks at the flop and hole cards only: needs exactly two pairs and no three of a kind, then
     * true when the turn card has the remaining single rank and that rank is above one of the
     * pairs. Example: flop 7, 7, 2 with hole 2 and 11 and turn 11 gives true.
     */
    public boolean isTwoPairTurn(Unit unit) {
        byte[] ranks = new byte[5];
        for (int k = 0; k < 3; k++) {
            ranks[k] = boardCards[k].getRank();
        }
        ranks[3] = unit.cards[0].getRank();
        ranks[4] = unit.cards[1].getRank();
        byte[] rankCounts = new byte[13];
        byte[] pairs = new byte[2];
        int pairCount = 0;
        for (int k = 0; k < 5; k++) {
            rankCounts[ranks[k]]++;
            if (rankCounts[ranks[k]] == 2) {
                pairs[pairCount] = ranks[k];
                pairCount++;
            }
            if (rankCounts[ranks[k]] > 2) {
                return false;
            }
        }
        boolean result;
        if (pairCount != 2) {
            result = false;
        } else {
            int single = 0;
            while (rankCounts[single] != 1) {
                single++;
            }
            result = boardCards[3].getRank() != single ? false : single > pairs[0] || single > pairs[1];
        }
        return result;
    }

    /**
     * Seven cards at the river. False when a hole rank appears three or more times, or twice with
     * rank above 7; false when a hole card's suit reaches five cards and the hole cards share a
     * suit or that hole card is above rank 4; otherwise true unless the sorted cards hold a
     * five-card run starting at position 0 or 1.
     */
    public boolean isWeakRiver(Unit unit) {
        Card[] all = new Card[7];
        for (int k = 0; k < 5; k++) {
            all[k] = boardCards[k];
        }
        all[5] = unit.cards[0];
        all[6] = unit.cards[1];
        byte[] rankCounts = new byte[13];
        for (int k = 0; k < 7; k++) {
            rankCounts[all[k].getRank()]++;
        }
        for (int k = 0; k < 2; k++) {
            byte rank = unit.cards[k].getRank();
            if (rankCounts[rank] > 2 || rankCounts[rank] == 2 && rank > 7) {
                return false;
            }
        }
        byte suitA = unit.cards[0].getSuit();
        byte suitB = unit.cards[1].getSuit();
        int suitBCount = 0;
        int suitACount = 0;
        for (int k = 0; k < 7; k++) {
            if (all[k].getSuit() == suitA) {
                suitACount++;
            }
            if (all[k].getSuit() == suitB) {
                suitBCount++;
            }
        }
        boolean result;
        if (suitACount >= 5 && (suitA == suitB || unit.cards[0].getRank() > 4)) {
            result = false;
        } else if (suitBCount >= 5 && (suitA == suitB || unit.cards[1].getRank() > 4)) {
            result = false;
        } else {
            boolean sorted = false;
            while (!sorted) {
                sorted = true;
                for (int k = 0; k < 6; k++) {
                    if (all[k].getRank() < all[k + 1].getRank()) {
                        Card swap = all[k];
                        all[k] = all[k + 1];
                        all[k + 1] = swap;
                        sorted = false;
                    }
                }
            }
            boolean straight = false;
            // Duplicate ranks break a run, since each step must be exactly one rank lower.
            for (int start = 0; start < 2 && !straight; start++) {
                boolean run = true;
                for (int k = start; run && k < start + 4; k++) {
                    if (all[k].getRank() - all[k + 1].getRank() != 1) {
                        run = false;
                    }
                }
                if (run) {
                    straight = true;
                }
            }
            result = !straight;
        }
        return result;
    }

    /**
     * For each seated player with no chips, unless skipElimination: state 8, a history entry,
     * messages or placing, reward unlocks, and activeCount lowered. maxStack ends as the largest
     * remaining stack.
     */
    public void eliminatePlayers(boolean skipElimination) {
        boolean[] eliminated = new boolean[maxSeats];
        maxStack = 0;
        int outCount = 0;
        boolean anyEliminated = false;
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat)) {
                if (players[seat].getLife() <= 0) {
                    if (!skipElimination) {
                        players[seat].state = 8;
                        if (players[seat].getKind() >= 9 && players[seat].getKind() <= 10) {
                            // Guests are stored as kindId << 16 | itemId << 8 | level, others as
                            // their kind alone.
                            pushHistory(players[seat].kindId << 16 | players[seat].itemId << 8 | players[seat].level);
                        } else {
                            pushHistory(players[seat].getKind());
                        }
                        outCount++;
                        if (stageMode == 1) {
                            if (players[seat].getKind() != 11) {
                                GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3438), false);
                            } else {
                                GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3439), false);
                            }
                        } else {
                            if (!anyEliminated) {
                                anyEliminated = true;
                            }
                            eliminated[seat] = true;
                        }
                        if (GameMain.getPlayer().focusUnit.hasFlag10() && players[seat].getKind() < 9) {
                            GameMain.unlock(players[seat].getKind() + 62, 1);
                        }
                        activeCount--;
                    }
                } else if (maxStack < players[seat].getLife()) {
                    maxStack = players[seat].getLife();
                }
            }
        }
        // Rewards by the exact count eliminated in this call (2, 4 or 6) and by a running total in
        // stats, kept separately for four-hole-card play.
        if (GameMain.getPlayer().focusUnit.hasFlag10() && outCount > 0) {
            if (outCount == 6) {
                GameMain.unlock(2, 1);
            } else if (outCount == 4) {
                GameMain.unlock(1, 1);
            } else if (outCount == 2) {
                GameMain.unlock(0, 1);
            }
            if (GameMain.getPlayer().settings[8] == 1) {
                if (GameMain.stats[0][22] == 0) {
                    GameMain.unlock(3, 1);
                }
            } else if (GameMain.stats[0][21] == 0) {
                GameMain.unlock(3, 1);
            }
            int total = GameMain.getPlayer().getCounter(61) + outCount;
            GameMain.getPlayer().setCounter(61, total);
            int knockouts;
            if (GameMain.getPlayer().settings[8] == 1) {
                GameMain.stats[0][22] += outCount;
                knockouts = GameMain.stats[0][22];
            } else {
                GameMain.stats[0][21] += outCount;
                knockouts = GameMain.stats[0][21];
            }
            // Only the highest threshold reached is unlocked per call.
            if (knockouts >= 1000) {
                GameMain.unlock(11, 1);
            } else if (knockouts >= 500) {
                GameMain.unlock(10, 1);
            } else if (knockouts >= 250) {
                GameMain.unlock(9, 1);
            } else if (knockouts >= 100) {
                GameMain.unlock(8, 1);
            } else if (knockouts >= 50) {
                GameMain.unlock(7, 1);
            } else if (knockouts >= 25) {
                GameMain.unlock(6, 1);
            } else if (knockouts >= 10) {
                GameMain.unlock(5, 1);
            } else if (knockouts >= 5) {
                GameMain.unlock(4, 1);
            }
        }
        if (stageMode != 1 && anyEliminated) {
            int place;
            // In multi-round play the place uses the same estimate as refillTable; otherwise it is
            // the count left. At place 1 the surviving players get the win message.
            if (roundsLeft > 1) {
                place = (activeCount < 6 ? 6 : activeCount) * roundsLeft - GLLib.randomInt(0, roundsLeft);
            } else {
                place = activeCount;
            }
            if (place == 1) {
                for (int seat = 0; seat < maxSeats; seat++) {
                    if (isSeated(seat) && players[seat].getLife() > 0) {
                        if (players[seat].getKind() != 11) {
                            GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3436)
                                    + GLLib.getString(3503), false);
                        } else {
                            GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3437)
                                    + GLLib.getString(3503), false);
                        }
                    }
                }
            }
            for (int seat = 0; seat < maxSeats; seat++) {
                if (eliminated[seat]) {
                    if (seat == 0) {
                        // Seat 0's mark is one past place.
                        GameMain.getPlayer().placeMark = place + 1;
                    }
                    if (players[seat].getKind() != 11) {
                        GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3436)
                                + GLLib.getString(place + 3503), false);
                    } else {
                        GameMain.getPlayer().logMessage(players[seat].name + " " + GLLib.getString(3437)
                                + GLLib.getString(place + 3503), false);
                    }
                }
            }
            if (!GameMain.getPlayer().focusUnit.hasFlag10() && outCount != 0) {
                GameMain.gameOverTimer = 0;
            }
        }
    }

    /**
     * Local mode draws button, pot, seats, animation and overlay; remote mode draws the animation
     * first. Stack labels appear outside the listed game and animation states, and hole cards are
     * face up when allInOnly or showAllCards holds, except in game state 12.
     */
    public final void draw(Graphics g) {
        if (!remote) {
            if (phase >= 1 && phase <= 6) {
                drawDealerButton(g);
                drawPot(g);
            }
            drawSeats(g);
            updateTableAnim(g);
            GameMain.getPlayer().drawOverlay();
        } else {
            updateTableAnim(g);
            if (phase >= 1 && phase <= 6) {
                drawDealerButton(g);
                drawPot(g);
            }
            drawRemote(g);
        }
        if (!remote) {
            if (GameMain.getPlayer().gameState != 19 && GameMain.getPlayer().gameState != 21
                    && GameMain.getPlayer().gameState != 15 && GameMain.getPlayer().gameState != 14
                    && GameMain.getPlayer().animState != 1 && GameMain.getPlayer().animState != 3
                    && GameMain.getPlayer().animState != 5 && GameMain.getPlayer().animState != 2) {
                for (int seat = 0; seat < maxSeats; seat++) {
                    if (isSeated(seat)) {
                        players[seat].updateCooldown();
                        if ((phase == 1 || phase == 6) && !remote && !players[seat].isLiveSeat()
                                || players[seat].hasCooldown()) {
                            drawPlayerInfo(g, seat, true);
                        }
                    }
                }
            }
        }
        if (GameMain.getPlayer().gameState != 12 && (allInOnly || GameMain.showAllCards)) {
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isInHand(seat)) {
                    drawHoleCards(g, seat);
                }
            }
        }
    }

    /**
     * Players matching isLiveSeat render directly unless their bar is still running within frames
     * 45 to 53 or 63 to 71; others advance their bar, draw their chip stack, then render.
     */
    public final void drawSeats(Graphics g) {
        Container chips = GameMain.sprites[11];
        for (int seat = 0; seat < maxSeats; seat++) {
            if (isSeated(seat)) {
                int x = GameMain.layout[0][seat * 2 + 0];
                int y = GameMain.layout[0][seat * 2 + 1];
                if (players[seat].isLiveSeat() && (players[seat].healthBar.isFinished()
                        || (players[seat].healthBar.getAnimIndex() < 45 || players[seat].healthBar.getAnimIndex() > 53)
                        && (players[seat].healthBar.getAnimIndex() < 63 || players[seat].healthBar.getAnimIndex() > 71))) {
                    players[seat].render(x, y, GLLib.frameDelta, true);
                } else {
                    int barX = GameMain.layout[2][seat * 2 + 0];
                    int barY = GameMain.layout[2][seat * 2 + 1];
                    if (!allInOnly || !isInHand(seat)) {
                        if (GameMain.getPlayer().gameState != 12) {
                            players[seat].healthBar.update(GLLib.frameDelta);
                            players[seat].healthBar.advanceFrame();
                        }
                    }
                    if (players[seat].getTotalDamage() > 0 || GameMain.getPlayer().getMode() == 4) {
                        int chipX = GameMain.layout[6][seat * 2 + 0];
                        int chipY = GameMain.layout[6][seat * 2 + 1];
                        int frame = chipStackFrame(seat);
                        // Outside modes 4 and 12, or once a winner's stack has arrived, stacks sit
                        // at the seat's chip point; during modes 4 and 12 they follow animOffsets,
                        // and a winner without an offset is drawn at the pot.
                        if (GameMain.getPlayer().getMode() != 4 && GameMain.getPlayer().getMode() != 12
                                || animOffsets[seat] == -983056) {
                            chips.drawFrame(g, frame, chipX, chipY, 0, 0, 0);
                        } else if (animOffsets[seat] != -1) {
                            chips.drawFrame(g, frame, (animOffsets[seat] & ~0xffff) >> 16, 0xffff & animOffsets[seat],
                                    0, 0, 0);
                        } else if (players[seat].hasFlag10()) {
                            chips.drawFrame(g, frame, 400, 125, 0, 0, 0);
                        }
                    }
                    players[seat].render(x, y, GLLib.frameDelta, false);
                }
                // Bets, and a fixed label for hasFlag4 players, show in phases 1 to 5 before
                // settlement, with the label nudged per seat position.
                if (!roundSettled && (phase >= 2 && phase <= 5 || phase == 1)) {
                    drawBet(g, seat);
                    if (players[seat].hasFlag4()) {
                        int labelX = x;
                        int labelY = y;
                        if (seat == 0 || seat == 1 || seat == 8) {
                            labelY += 10;
                        } else if (seat == 2 || seat == 3) {
                            labelX -= 15;
                        } else if (seat == 6 || seat == 7) {
                            labelX += 15;
                        } else if (seat == 4 || seat == 5) {
                            labelX -= 45;
                        }
                        if (seat == 3 || seat == 6) {
                            labelY -= 30;
                        } else if (seat == 2 || seat == 7) {
                            labelY += 5;
                        } else if (seat == 4 || seat == 5) {
                            labelY -= 50;
                        }
                        if (GameMain.getPlayer().settings[8] == 1 && seat == 0) {
                            labelY -= 30;
                        }
                        GameMain.fonts[0].drawText(g, GLLib.getString(3114), labelX, labelY, 3);
                    }
                }
            }
        }
    }

    /**
     * The dealer marker takes one of two fixed positions by whether seat 0 deals; each isModeZero
     * player is drawn at the screen centre along with the HUD.
     */
    public final void drawRemote(Graphics g) {
        if (!GameMain.getPlayer().tableLocked) {
            if (dealerSeat == 0) {
                GameMain.uiSprites[2].drawFrame(g, 18, 580, 370, 0, 0, 0);
            } else {
                GameMain.uiSprites[2].drawFrame(g, 18, 460, 275, 0, 0, 0);
            }
        }
        for (int seat = 0; seat < maxSeats; seat++) {
            if (players[seat] != null && players[seat].isModeZero()) {
                GameMain.getPlayer().drawHud(400, 240, GLLib.frameDelta);
                players[seat].render(400, 240, GLLib.frameDelta, false);
            }
        }
    }

    public final void updateTableAnim(Graphics g) {
        if (!remote) {
            GameMain.tableAnim.update(GLLib.frameDelta);
            GameMain.tableAnim.advanceFrame();
        }
    }

    public final void drawOwnInfo(Graphics g) {
        if (!remote) {
            for (int seat = 0; seat < maxSeats; seat++) {
                if (isSeated(seat) && players[seat].isModeZero()) {
                    drawPlayerInfo(g, seat, true);
                }
            }
        }
    }

    /**
     * A centred row of five small cards starting at x 286; undealt places are null and draw
     * nothing, and boardDimmed switches every card to mode 1.
     */
    public final void drawBoard(Graphics g) {
        int x = 400 - (boardCards.length >> 1) * 57;
        int y = remote ? 340 : 200;
        for (int k = 0; k < boardCards.length; k++) {
            drawSmallCard(g, boardCards[k], boardDimmed ? 1 : 0, x, y);
            x += 57;
        }
    }
}

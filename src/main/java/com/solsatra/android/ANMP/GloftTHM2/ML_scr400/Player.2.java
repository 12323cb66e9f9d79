/*
 * Runs one nine-seat poker table: it builds and shuffles a 52-card deck, seats the human in seat 0
 * and computer opponents around them, posts blinds, deals hole and community cards, steps through
 * the betting rounds and splits the pot into side pots at showdown. runPhase moves the phase byte
 * from setup and dealing through preflop, flop, turn and river to showdown. startRound, applyBet,
 * processAction and addToPot keep highestCommitted, roundTotal, minRaise and the active counts in
 * step between turns. Static helpers score cards held as four per-suit rank bitmasks (evaluateHand
 * and its checks, through shared static scratch fields) and list drawing outs (scoreHand into
 * outCards and slotCounts). A hint system (decide, checkDrawTips, requestAction, ruleText) watches
 * the human's play and queues hint text into GameEngine fields, while the draw methods render
 * seats, chips and cards.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import java.lang.reflect.Array;

/**
 * One instance holds one table, but every static field is shared by all instances. The scratch
 * written by evaluateHand and scoreHand is therefore overwritten by each call, and a caller must
 * read the results before scoring another hand.
 */
class Player {
    /**
     * Flat list of blind pairs: level i keeps its small blind at 2*i and its big blind at 2*i+1.
     * The constructor and updateTurn read it through blindIndex, so it must be filled before a
     * mode 0 table is built and must hold enough levels for every increase.
     */
    public static int[] blindLevels;
    /**
     * rankLow, suitLow, rankHigh, suitHigh and kickerRanges each hold lower and upper bound pairs
     * that fillProfile passes to MathUtil.random, one array per personality stat. The first four
     * are indexed by primary*2 or secondary*2, and kickerRanges by (primary*4+secondary)*2.
     */
    public static byte[] rankLow;
    public static byte[] suitLow;
    public static byte[] rankHigh;
    public static byte[] suitHigh;
    public static byte[] kickerRanges;
    /**
     * Rows of seven bytes, read as 16 rows: [0] primary and [1] secondary index into the bound
     * arrays, [2] and [3] bound how many opponents assignProfiles gives that row, [4] and [5]
     * bound the skill stat, and [6] is the tier that assignProfiles walks upward from 1.
     * addOpponents also uses [3] as a roll weight, and a row with [3] equal to 0 is never picked
     * there.
     */
    public static byte[] profileTable;
    /**
     * Six bytes per character kind, in the stat order tightness, aggressiveness, bluffing,
     * patience, skill, caution. setStats scales the aggressiveness and skill entries by the
     * table's skill percentage.
     */
    public static byte[] statTable;
    /**
     * Rebuilt by computeOrder from each seat's last or current stack; each call replaces the
     * array.
     */
    public static int[] stackRanking;
    public static int[] foldOrder;
    /**
     * Ids of recently busted players, filled by pushFold. Until recentFoldCount reaches 9 new ids
     * are appended; after that each push drops the oldest entry.
     */
    public static int[] recentFolds;
    public static int recentFoldCount;
    static byte[][] byteTables;
    static int[][] intTables;
    /**
     * straightTop, flushSuit, flushTop, handTop, tripsRank and rankMask are scratch for
     * evaluateHand. straightCheck, hasFlush, hasTrips and straightFlushCheck write them and the
     * callers read them right after. resetRankScratch must run before each evaluation because
     * straightCheck ORs into rankMask instead of assigning it.
     */
    static int straightTop;
    static int flushSuit;
    static int flushTop;
    static int handTop;
    static int tripsRank;
    static int rankMask;
    /**
     * topRank and lowestRank hold the highest and lowest unshifted rank among the cards last given
     * to scoreHand, and stay -1 when no card was given.
     */
    static int topRank;
    static int lowestRank;
    /**
     * Cards of each suit counted by the last scoreHand call, indexed by suit 0 to 3.
     */
    static int[] suitCounts;
    static boolean connectedCards;
    /**
     * Bit n set means outCards[n] holds a draw found by the last scoreHand; that method sets bits
     * 4 to 10. handSuit is the suit of the last suited draw written, or -1.
     */
    static int handFlags;
    static int handSuit;
    /**
     * Number of real outs written per draw slot, or -1 when that draw was not found;
     * resetScoreScratch restores the -1 values.
     */
    static int[] slotCounts;
    /**
     * Eleven draw slots of two cards each. Unused entries hold rank 13, which is outside the 0 to
     * 12 card ranks.
     */
    static Card[][] outCards;
    static MenuItem2 menuA;
    static MenuItem2 menuB;
    static MenuItem2 menuC;
    public static int foldStreak = 0;
    /**
     * Count of consecutive actions of kind 2 passed to decide; any other real action clears it.
     */
    public static int checkStreak = 0;
    /**
     * One bit per hint id. A set bit makes requestAction refuse that hint, and ruleSet reports it.
     */
    public static int ruleBits = 0;
    /**
     * cooldownA must be 0 for hint ids below 19, and cooldownB for ids 19 and up. runPhase lowers
     * each by one at the start of every hand while it is positive.
     */
    public static int cooldownA = 0;
    public static int cooldownB = 0;
    public static boolean flagA = false;
    public static boolean dealReady = false;
    /**
     * requestAction sets pendingRequest, requestTimer (to 60) and requestStyle together when it
     * queues a hint. requestStyle also picks the text variant in ruleText for some ids.
     */
    public static boolean pendingRequest = false;
    public static int requestTimer = -1;
    public static int requestStyle = -1;
    /**
     * passiveCount grows on small bets with strength level 3 or 4, and aggressiveCount on bets
     * over half the pot with level 0 or 1. Either one reaching five can trigger hint 14 in decide.
     * seatPlayers resets both.
     */
    public static int passiveCount = 0;
    public static int aggressiveCount = 0;
    /**
     * Text shown for the current pot result, taken from roundLabels[labelIndex].
     */
    public String message;
    /**
     * startRound sets this to activeCount and processAction lowers it once per action. While it
     * stays positive and more than one seat is active, advanceActiveSeat keeps the betting round
     * open even if everyone has matched the bet.
     */
    public int actionsLeft;
    /**
     * Index of the next card in deck; nextCard returns null once it is outside 0 to 51, and
     * buildDeck resets it to 0.
     */
    public byte deckPos;
    /**
     * Number of true entries in seatFree; removeSeatSlot and resetSeats keep the two in step.
     */
    public int freeSeats;
    public int labelIndex;
    /**
     * dealRound counts completed passes of the deal animation, and dealSeat is the seat last dealt
     * to, where -1 tells updateDeal to start from firstDealSeat.
     */
    int dealRound;
    int dealSeat;
    int dealTimer;
    int dealStep;
    int firstDealSeat;
    /**
     * Time accumulated by updateCoords after every chip stack has arrived. drawSeatInfo subtracts
     * the winnings from the shown stack while this is below 750, so the stack changes only after
     * the chip animation ends.
     */
    int idleTicks;
    /**
     * Size of the main pot from the last computePots. drawPotChips and chipTier use it after
     * roundTotal has been cleared.
     */
    int lastPot;
    /**
     * Per-seat chip position packed as x in the high 16 bits and y in the low 16 bits. -1 means no
     * moving chips, and -983056 is the value updateCoords writes when a stack reaches its seat.
     */
    int[] seatOffsets;
    boolean allSettled;
    public CardPlayer spotlight;
    public int spotlightTimer;
    /**
     * 0 is setup, 1 dealing hole cards, 2 preflop betting, 3 flop, 4 turn, 5 river and 6 showdown;
     * startRound advances it. In phases 3 to 5 the value also equals the number of community cards
     * dealt, which hasCardOf, hasFlushDraw, allRanksDistinct and hasPairInHole rely on.
     */
    public byte phase;
    /**
     * Set once a phase's one-time work in runPhase has run, so repeated calls in the same phase do
     * not deal again.
     */
    public byte phaseDone;
    /**
     * Largest committed amount of any seat in the hand. addToPot raises it after each payment, and
     * processAction compares against the old value before that.
     */
    public int highestCommitted;
    /**
     * Total in the pot. prevRoundTotal is the snapshot startRound takes at the start of each
     * betting round after preflop, which drawPotChips shows.
     */
    public int roundTotal;
    public int prevRoundTotal;
    /**
     * 0 until the first unforced nonzero payment of a round, then 1 if that payment equals the big
     * blind and 2 otherwise.
     */
    public int openingBetKind;
    /**
     * Smallest allowed raise increment. It is reset to the big blind each round and grows to the
     * largest raise made.
     */
    public int minRaise;
    public int lastBestSum;
    /**
     * aggression counts raises in the current round, and passStreak counts calls since the last
     * raise.
     */
    public int aggression;
    public int passStreak;
    public int currentSeat;
    /**
     * Seat of the last player to raise the highest commitment, or, at showdown with no raiser, the
     * active seat before the button; -1 means none.
     */
    public int focusSeat;
    public int largestStack;
    /**
     * Set by computePots once the pot is paid. runPhase does nothing while it is set, and
     * updateTurn uses it to count the finished hand.
     */
    public boolean started;
    public boolean communityHidden;
    public int drawTicks;
    public int winnerCount;
    public int[] winners;
    public byte tableKind;
    public byte mode;
    /**
     * 2 seats a single chosen opponent in seat 1; other values fill the table from seatKinds.
     */
    public byte strategy;
    public byte skill;
    /**
     * Cap on special (kind 0 to 7) characters at the table; the constructor limits it to 8.
     */
    public byte maxRaises;
    /**
     * In mode 0 this counts the simulated tables still in play; decideBets lowers it as tables
     * merge and settleFolds uses it to estimate finishing places. The chip target is chipBase*1500
     * with chipBase = raisesLeft*9.
     */
    public byte raisesLeft;
    public byte anchor;
    public byte blindIndex;
    public int smallBlind;
    public int bigBlind;
    /**
     * Set when at most one player still in the hand has chips, so the remaining cards are dealt
     * with every hole card shown.
     */
    public boolean allInShowdown;
    public boolean spectate;
    public int seatCount;
    public int occupied;
    public int activeCount;
    public int seatedCount;
    public String[] roundLabels;
    public int roundCounter;
    public CardPlayer[] units;
    public Card[] deck;
    public Card[] community;
    public byte[] seatFlags;
    /**
     * processAction marks a seat here when it bets more than the pot; startRound and
     * resetRoundFlags clear it.
     */
    boolean[] foldedThisRound;
    boolean strongHandHint;
    boolean weakHandHint;
    boolean hintsShown;
    /**
     * Mode 0 chip target unit: the whole field should hold about chipBase*1500 chips.
     */
    public byte chipBase;
    public boolean handHintChecked;
    /**
     * One flag per special kind 0 to 7, true while that character is not at the table.
     */
    public boolean[] seatFree;
    /**
     * usedA and usedB hold, per group, a six-bit mask of the variants already taken for generic
     * kinds 8 and 9 respectively.
     */
    public int[] usedA;
    public int[] usedB;
    /**
     * Per seat: the character kind (-1 empty, 10 the human, 8 and 9 generic), and for generic
     * kinds the variant and group that pick its name and look.
     */
    public byte[] seatKinds;
    public byte[] seatVariants;
    public byte[] seatGroups;
    public int buttonSeat;
    public int smallBlindSeat;
    public int bigBlindSeat;
    /**
     * Number of hands between blind increases in mode 0, chosen from tableKind in the constructor.
     */
    public byte blindRounds;
    /**
     * -1 when idle; otherwise the hands left before decideBets adds opponents in mode 1.
     */
    public int delayCounter;

    /**
     * Reads the config array by position: [4] tableKind, [7] mode, [6] strategy, [14] skill, [15]
     * maxRaises, [11] raisesLeft, [0] anchor plus one, and [12], [13] the blinds in mode 1. The
     * arrays are allocated before resetSeats, initCoords and resetState, because those methods
     * fill seatFree, seatOffsets, deck and community.
     */
    public Player(int[] config) {
        tableKind = (byte) config[4];
        mode = (byte) config[7];
        strategy = (byte) config[6];
        skill = (byte) config[14];
        maxRaises = (byte) config[15];
        if (maxRaises > 8) {
            maxRaises = 8;
        }
        raisesLeft = (byte) config[11];
        anchor = (byte) (config[0] - 1);
        blindIndex = 0;
        // Mode 1 takes fixed blinds from the config; other modes start at the first blindLevels
        // pair and set the chip base. For example raisesLeft 2 gives chipBase 18 and a target
        // field total of 27000 chips.
        if (mode == 1) {
            smallBlind = config[12];
            bigBlind = config[13];
        } else {
            smallBlind = blindLevels[blindIndex * 2 + 0];
            bigBlind = blindLevels[blindIndex * 2 + 1];
            chipBase = (byte) (raisesLeft * 9);
        }
        allInShowdown = false;
        spectate = false;
        seatCount = 9;
        occupied = 0;
        activeCount = 0;
        seatedCount = 0;
        roundLabels = new String[9];
        roundCounter = 0;
        units = new CardPlayer[seatCount];
        deck = new Card[52];
        community = new Card[5];
        seatFlags = new byte[seatCount];
        foldedThisRound = new boolean[9];
        strongHandHint = false;
        weakHandHint = false;
        hintsShown = false;
        recentFolds = new int[9];
        for (int i = 0; i < 9; i++) {
            recentFolds[i] = 0;
            foldedThisRound[i] = false;
        }
        handHintChecked = false;
        dealReady = true;
        recentFoldCount = 0;
        seatFree = new boolean[8];
        usedA = new int[8];
        for (int i = 0; i < 8; i++) {
            usedA[i] = 0;
        }
        usedB = new int[8];
        for (int i = 0; i < 8; i++) {
            usedB[i] = 0;
        }
        // Must follow the allocation of seatFree above; it marks all eight special kinds free and
        // sets freeSeats to 8.
        resetSeats();
        seatKinds = new byte[9];
        seatVariants = new byte[9];
        seatGroups = new byte[9];
        for (int i = 0; i < 9; i++) {
            seatKinds[i] = -1;
            seatVariants[i] = -1;
            seatGroups[i] = 0;
        }
        buttonSeat = 0;
        smallBlindSeat = 0;
        bigBlindSeat = 0;
        initCoords();
        // resetState calls buildDeck, so deck and community must already exist.
        resetState();
        // tableKind 2 raises blinds every 5 hands, 1 every 7, and any other value every 10.
        if (tableKind == 2) {
            blindRounds = 5;
        } else if (tableKind == 1) {
            blindRounds = 7;
        } else {
            blindRounds = 10;
        }
        delayCounter = -1;
        pendingRequest = false;
        stackRanking = new int[9];
        foldOrder = new int[9];
        for (int i = 0; i < foldOrder.length; i++) {
            foldOrder[i] = -1;
        }
    }

    /**
     * Three-way comparison returning -1, 0 or 1; computePots uses it to order hand types before
     * falling back to compareHands.
     */
    public static int compareRank(int first, int second) {
        return first < second ? -1 : first > second ? 1 : 0;
    }

    public static int compareValue(int first, int second) {
        return first < second ? -1 : first > second ? 1 : 0;
    }

    /**
     * suitMasks[s] has bit r set when rank r of suit s is held, ranks 0 to 12 with 12 the highest;
     * the ace also plays low in 12,0,1,2,3. Writes the five best ranks and suits and returns the
     * type: 1 high card, 2 pair, 3 two pair, 4 trips, 5 straight, 6 flush, 7 full house, 8 quads,
     * 9 straight flush, 10 straight flush topped by rank 12.
     */
    public static byte evaluateHand(int[] suitMasks, int[] ranks, int[] suits) {
        resetRankScratch();
        byte handType = 0;
        int step = 9;
        // The checks chain 9 to 8 to 7 to 3 to 2 to 1, which six passes cover. step changes only
        // when a check returns 0, so after a match the later passes run the same check again on
        // the same masks.
        for (int pass = 0; pass < 6; pass++) {
            switch (step) {
                case 1:
                    {
                        // High card: takes the five highest ranks in the union of all suits,
                        // clearing each from the mask as it is used.
                        int remaining = suitMasks[2] | suitMasks[1] | suitMasks[0] | suitMasks[3];
                        for (int i = 0; i < 5; i++) {
                            ranks[i] = highestBit(remaining);
                            suits[i] = suitOfRank(suitMasks, ranks[i]);
                            remaining &= ~(1 << ranks[i]);
                        }
                        handType = 1;
                        break;
                    }
                case 2:
                    handType = onePair(suitMasks, ranks, suits);
                    if (handType == 0) {
                        step = 1;
                    }
                    break;
                case 3:
                    handType = twoPairCheck(suitMasks, ranks, suits);
                    if (handType == 0) {
                        step = 2;
                    }
                    break;
                case 7:
                    // fullHouse returns 7 for a full house, 4 for trips without a pair, and 0
                    // otherwise, in which case the chain moves to two pair.
                    handType = fullHouse(suitMasks, ranks, suits);
                    if (handType == 0) {
                        step = 3;
                    }
                    break;
                case 8:
                    handType = quadsCheck(suitMasks, ranks, suits);
                    if (handType == 0) {
                        step = 7;
                    }
                    break;
                case 9:
                    // Returns 9 or 10 with the cards already written, 6 for a flush, 5 for a
                    // straight and 0 for neither. A flush or straight is filled in here and stops
                    // the chain, and only 0 moves on to the quads check.
                    handType = straightFlushCheck(suitMasks, ranks, suits);
                    if (handType != 9 && handType != 10) {
                        if (handType == 6) {
                            handTop = flushTop;
                            ranks[0] = flushTop;
                            suits[0] = flushSuit;
                            // The flush uses its top card plus the next four highest ranks of the
                            // same suit.
                            int remaining = suitMasks[flushSuit] & ~(1 << flushTop);
                            for (int i = 1; i < 5; i++) {
                                ranks[i] = highestBit(remaining);
                                suits[i] = flushSuit;
                                remaining &= ~(1 << ranks[i]);
                            }
                            break;
                        }
                        if (handType == 5) {
                            handTop = straightTop;
                            ranks[0] = straightTop;
                            ranks[1] = straightTop - 1;
                            ranks[2] = straightTop - 2;
                            ranks[3] = straightTop - 3;
                            // straightTop 3 is the five-high straight: ranks 3, 2, 1 and 0 with
                            // the ace (12) as the fifth card.
                            if (straightTop == 3) {
                                ranks[4] = 12;
                            } else {
                                ranks[4] = straightTop - 4;
                            }
                            suits[0] = suitOfRank(suitMasks, straightTop);
                            suits[1] = suitOfRank(suitMasks, straightTop - 1);
                            suits[2] = suitOfRank(suitMasks, straightTop - 2);
                            suits[3] = suitOfRank(suitMasks, straightTop - 3);
                            if (straightTop == 3) {
                                suits[4] = suitOfRank(suitMasks, 12);
                                break;
                            }
                            suits[4] = suitOfRank(suitMasks, straightTop - 4);
                            break;
                        }
                        step = 8;
                    }
                    break;
                default:
                    break;
            }
        }
        return handType;
    }

    /**
     * Returns the first suit holding the rank, checked in the order 2, 3, 1, 0, or -1 when no suit
     * holds it.
     */
    public static int suitOfRank(int[] suitMasks, int rank) {
        return (suitMasks[2] & 1 << rank) != 0 ? 2
                : (suitMasks[3] & 1 << rank) != 0 ? 3 : (suitMasks[1] & 1 << rank) != 0 ? 1 : (suitMasks[0] & 1 << rank) != 0 ? 0 : -1;
    }

    /**
     * Both arrays must come from evaluateHand for the same handType. ranks[0] is compared first,
     * then the type's tie-breakers: every card for high card, straight, flush and straight flush;
     * kickers 2 to 4 for a pair; the low pair then the kicker for two pair; kickers 3 and 4 for
     * trips; the pair for a full house; the kicker for quads. For example {10,10,4,4,8} against
     * {10,10,4,4,11} gives -1 at index 4.
     */
    public static int compareHands(int[] first, int[] second, int handType) {
        int result;
        if (handType == 0) {
            result = 0;
        } else {
            result = compareValue(first[0], second[0]);
            if (result == 0) {
                compare: switch (handType) {
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                        for (int i = 1; i < 5; i++) {
                            if (first[i] < second[i]) {
                                result = -1;
                                break compare;
                            }
                            if (first[i] > second[i]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 2:
                        for (int i = 2; i < 5; i++) {
                            if (first[i] < second[i]) {
                                result = -1;
                                break compare;
                            }
                            if (first[i] > second[i]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 3:
                        result = compareValue(first[2], second[2]);
                        if (result == 0) {
                            result = compareValue(first[4], second[4]);
                        }
                        break;
                    case 4:
                        for (int i = 3; i < 5; i++) {
                            if (first[i] < second[i]) {
                                result = -1;
                                break compare;
                            }
                            if (first[i] > second[i]) {
                                result = 1;
                                break compare;
                            }
                        }
                        result = 0;
                        break;
                    case 7:
                        result = compareValue(first[3], second[3]);
                        break;
                    case 8:
                        result = compareValue(first[4], second[4]);
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Builds the name suffix shown at showdown: the top rank for high card and flush, every rank
     * in the array for the grouped types, "top - bottom" for straights, and null for type 0.
     */
    public static String handLabel(byte handType, int[] ranks) {
        String label;
        switch (handType) {
            case 1:
            case 6:
                label = new StringBuffer().append(Card.rankLabel(ranks[0])).append("").toString();
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                label = "";
                for (int i = 0; i < ranks.length; i++) {
                    label = new StringBuffer().append(label).append(Card.rankLabel(ranks[i])).toString();
                }
                break;
            case 5:
            case 9:
            case 10:
                label = new StringBuffer().append(Card.rankLabel(ranks[0])).append(" - ").append(Card.rankLabel(ranks[4])).toString();
                break;
            default:
                label = null;
                break;
        }
        return label;
    }

    /**
     * Style 0 and 1 draw the face on background frame 0 or 1, and style 2 draws only frame 2.
     * Suits 1 and 2 draw their rank in palette 1, and style 1 also switches the suit palette. The
     * rank sits 5 pixels above y and the suit 6 below.
     */
    public static final void drawCard(GameGraphics graphics, Card card, int style, int x, int y) {
        if (card != null) {
            SpriteSheet background = GameEngine.cardSprites[4];
            SpriteSheet rankSprites = GameEngine.cardSprites[1];
            SpriteSheet suitSprites = GameEngine.cardSprites[2];
            if (style != 0 && style != 1) {
                if (style == 2) {
                    background.drawFrame(graphics, 2, x, y, 0, 0, 0);
                }
            } else {
                background.drawFrame(graphics, style + 0, x, y, 0, 0, 0);
                if (card.getSuit() != 2 && card.getSuit() != 1) {
                    rankSprites.setPalette(0);
                } else {
                    rankSprites.setPalette(1);
                }
                if (style == 0) {
                    suitSprites.setPalette(0);
                } else {
                    suitSprites.setPalette(1);
                }
                rankSprites.drawFrame(graphics, card.getRank(), x, y - 6 + 1, 0, 0, 0);
                suitSprites.drawFrame(graphics, card.getSuit(), x, y + 6, 0, 0, 0);
            }
        }
    }

    // Collects the missing cards ("outs") for each possible draw into outCards.
    public static void scoreHand(Card[] cards, int count) {
        // Reads the first count cards. Each rank is shifted up one bit in the masks, so bit 13 is
        // the ace and bit 0 stays free to hold the ace as a low card. Outs are written back with
        // unshifted ranks.
        resetScoreScratch();
        int[] suitMasks = new int[4];
        // count - 3 + 3 is just count. runPhase passes phase, which equals the number of community
        // cards in phases 3 to 5.
        int cardCount = count - 3 + 3;
        for (int i = 0; i < cardCount; i++) {
            suitMasks[cards[i].getSuit()] |= 1 << cards[i].getRank() + 1;
        }
        int allRanks = suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3];
        for (int rank = 13; rank > 0; rank--) {
            if ((1 << rank & allRanks) != 0) {
                if (topRank == -1) {
                    topRank = rank - 1;
                }
                lowestRank = rank - 1;
            }
        }
        // connected becomes true once two ranks fall within four of the top rank of the current
        // window; a rank farther away starts a new window. For example a king and a ten (bits 12
        // and 9) differ by 3 and count as connected.
        boolean connected = false;
        int runStart = -1;
        int runCount = 0;
        for (int rank = 13; rank > -1; rank--) {
            if ((1 << rank & allRanks) != 0) {
                if (runStart == -1) {
                    runStart = rank;
                }
                if (runStart - rank < 4) {
                    if (++runCount >= 2) {
                        connected = true;
                    }
                } else {
                    runStart = rank;
                    runCount = 1;
                }
            }
        }
        connectedCards = connected;
        for (int suit = 0; suit < 4; suit++) {
            int n = 0;
            for (int rank = 13; rank > 0; rank--) {
                if ((suitMasks[suit] & 1 << rank) != 0) {
                    n++;
                }
            }
            suitCounts[suit] = n;
        }
        // Royal flush draw
        for (int suit = 0; suit < 4; suit++) {
            // Copying the ace bit to bit 0 prepares the later straight-flush and straight windows
            // for the five-high straight; this royal loop itself reads bits 9 to 13 only.
            if ((suitMasks[suit] & 0x2000) != 0) {
                suitMasks[suit] |= 1;
            }
            int found = 0;
            int start = -1;
            int inRun = 0;
            // Three or more of ten through ace in one suit sets the draw. When several suits
            // qualify, the last one checked becomes handSuit.
            for (int rank = 9; rank < 14; rank++) {
                if ((suitMasks[suit] & 1 << rank) != 0) {
                    if (start == -1) {
                        start = rank;
                    }
                    if (rank - start < 5) {
                        if (++inRun >= 3) {
                            found = 1;
                        }
                    } else {
                        start = rank;
                        inRun = 1;
                    }
                }
            }
            if (found != 0) {
                handFlags |= 0x400;
                handSuit = suit;
            }
        }
        if ((handFlags & 0x400) != 0) {
            int royalBits = 0x3e00 & suitMasks[handSuit];
            int outs = 0;
            // Each missing rank from ten to ace in handSuit becomes an out. At most two can be
            // missing, because at least three of the five are present.
            for (int rank = 9; rank < 14; rank++) {
                if ((suitMasks[handSuit] & 1 << rank) == 0) {
                    outCards[10][outs].setRank((byte) (rank - 1));
                    outCards[10][outs].setSuit((byte) handSuit);
                    outs++;
                }
            }
            slotCounts[10] = outs;
            // Unused slots get rank 13 and suit 4, which fall outside the card ranges; the sort at
            // the end of this method moves them to the second position.
            for (; outs < 2; outs++) {
                outCards[10][outs].setRank((byte) 13);
                outCards[10][outs].setSuit((byte) 4);
            }
        }
        // Straight flush draw
        for (int suit = 0; suit < 4; suit++) {
            if ((suitMasks[suit] & 0x2000) != 0) {
                suitMasks[suit] |= 1;
            }
            int found = 0;
            int start = -1;
            int inRun = 0;
            // Bits 0 to 12 cover ace-low through king; windows that include the ace as a high card
            // are covered by the royal check above.
            for (int rank = 0; rank < 13; rank++) {
                if ((suitMasks[suit] & 1 << rank) != 0) {
                    if (start == -1) {
                        start = rank;
                    }
                    if (rank - start < 5) {
                        if (++inRun >= 3) {
                            found = 1;
                        }
                    } else {
                        start = rank;
                        inRun = 1;
                    }
                }
            }
            if (found != 0) {
                handFlags |= 0x200;
                handSuit = suit;
            }
        }
        if ((handFlags & 0x200) != 0) {
            // Every five-bit window from 0 to 4 up to 8 to 12 with at most two gaps rewrites slot
            // 9, so the highest qualifying window wins. With 5, 6 and 7 of one suit (bits 4 to 6)
            // the windows at low 2, 3 and 4 all qualify, and the last leaves the 8 and 9 (ranks 6
            // and 7) as outs.
            for (int low = 0; low < 9; low++) {
                int span = 31 << low;
                int missing = span & ~(suitMasks[handSuit] & span);
                int missingCount = 0;
                for (int rank = low; rank < low + 5; rank++) {
                    if ((1 << rank & missing) != 0) {
                        missingCount++;
                    }
                }
                if (missingCount <= 2) {
                    int outs = 0;
                    for (int rank = low; rank < low + 5; rank++) {
                        if ((1 << rank & missing) != 0) {
                            // Bit 0 is the ace played low, so it is written back as rank 12.
                            outCards[9][outs].setRank((byte) (rank == 0 ? 12 : rank - 1));
                            outCards[9][outs].setSuit((byte) handSuit);
                            outs++;
                        }
                    }
                    slotCounts[9] = outs;
                    for (; outs < 2; outs++) {
                        outCards[9][outs].setRank((byte) 13);
                        outCards[9][outs].setSuit((byte) 4);
                    }
                }
            }
        }
        int pairRank = -1;
        // Finds the highest rank held in at least two suits. Any such rank enables both the quads
        // and the full-house draws below.
        for (int rank = 1; rank < 14; rank++) {
            int n = 0;
            for (int suit = 0; suit < 4; suit++) {
                if ((suitMasks[suit] & 1 << rank) != 0) {
                    n++;
                }
            }
            if (n >= 2) {
                pairRank = rank - 1;
            }
        }
        if (pairRank != -1) {
            handFlags |= 0x100;
            handFlags |= 0x80;
        }
        // Four of a kind draw
        if ((handFlags & 0x100) != 0) {
            // Ranks are walked upward, so the highest rank with at least two cards overwrites
            // earlier ones. Trips leave one missing suit as the out, and quads leave none, so
            // slotCounts[8] becomes 0.
            for (int rank = 1; rank < 14; rank++) {
                int missingSuits = 0;
                int missingCount = 0;
                for (int suit = 0; suit < 4; suit++) {
                    if ((suitMasks[suit] & 1 << rank) == 0) {
                        missingSuits |= 1 << suit;
                        missingCount++;
                    }
                }
                if (missingCount <= 2) {
                    int outs = 0;
                    for (int suit = 0; suit < 4; suit++) {
                        if ((1 << suit & missingSuits) != 0) {
                            outCards[8][outs].setRank((byte) (rank - 1));
                            outCards[8][outs].setSuit((byte) suit);
                            outs++;
                        }
                    }
                    slotCounts[8] = outs;
                    for (; outs < 2; outs++) {
                        outCards[8][outs].setRank((byte) 13);
                        outCards[8][outs].setSuit((byte) 4);
                    }
                }
            }
        }
        // Full house draw
        if ((handFlags & 0x80) != 0) {
            // Walks ranks from ace down. The first rank with two or more cards becomes pairTop, a
            // pair lists its own rank as an out, and a lone card's rank becomes the other out. For
            // example with K, K and 9 (bits 12, 12, 8) the outs are a third king (rank 11) and a
            // second nine (rank 7). Suit 4 is written because any suit completes it.
            int pairTop = -1;
            int outs = 0;
            for (int rank = 13; rank > 0; rank--) {
                if (pairTop != rank) {
                    int n = 0;
                    for (int suit = 0; suit < 4; suit++) {
                        if ((suitMasks[suit] & 1 << rank) != 0) {
                            n++;
                        }
                    }
                    if (pairTop == -1 && n >= 2) {
                        pairTop = rank;
                    }
                    if (n == 0) {
                        if (pairTop != -1 && outs == 0) {
                            for (; outs < 2; outs++) {
                                outCards[7][outs].setRank((byte) (rank - 1));
                                outCards[7][outs].setSuit((byte) 4);
                            }
                            break;
                        }
                    } else {
                        if (n == 1) {
                            if (pairTop != -1) {
                                outCards[7][outs].setRank((byte) (rank - 1));
                                outCards[7][outs].setSuit((byte) 4);
                                outs++;
                                break;
                            }
                            for (; outs < 2; outs++) {
                                outCards[7][outs].setRank((byte) (rank - 1));
                                outCards[7][outs].setSuit((byte) 4);
                            }
                            break;
                        }
                        if (n == 2) {
                            if (pairTop == -1) {
                                outCards[7][outs].setRank((byte) (rank - 1));
                                outCards[7][outs].setSuit((byte) 4);
                                outs++;
                            } else {
                                if (pairTop != rank) {
                                    break;
                                }
                                outCards[7][outs].setRank((byte) (rank - 1));
                                outCards[7][outs].setSuit((byte) 4);
                                outs++;
                            }
                        } else if (n >= 3) {
                            if (pairTop != rank) {
                                break;
                            }
                            // With trips at pairTop, setting rank to 14 restarts the walk at the
                            // ace after the loop's decrement. The guard at the top of the loop
                            // then skips pairTop, so the next rank found supplies the out.
                            rank = 14;
                        }
                    }
                    if (outs == 2) {
                        break;
                    }
                }
            }
            slotCounts[7] = outs;
            for (; outs < 2; outs++) {
                outCards[7][outs].setRank((byte) 13);
                outCards[7][outs].setSuit((byte) 4);
            }
        }
        // Flush draw
        int flushCandidate = 0;
        int flushCount;
        // Picks the first suit, in order 0 to 3, with three or more cards; flushCount keeps its
        // size for the count below.
        while (true) {
            if (flushCandidate >= 4) {
                flushCount = 0;
                break;
            }
            flushCount = 0;
            for (int rank = 1; rank < 14; rank++) {
                if ((suitMasks[flushCandidate] & 1 << rank) != 0) {
                    flushCount++;
                }
            }
            if (flushCount >= 3) {
                handFlags |= 0x40;
                handSuit = flushCandidate;
                break;
            }
            flushCandidate++;
        }
        if ((handFlags & 0x40) != 0) {
            // Walks ranks down in handSuit. The first missing rank becomes the single specific
            // out, and if the first five ranks checked are all present there is no out.
            int rank = 13;
            int checked = 0;
            int outs;
            while (true) {
                if (rank <= 0) {
                    outs = 0;
                    break;
                }
                if ((suitMasks[handSuit] & 1 << rank) == 0) {
                    outCards[6][0].setRank((byte) (rank - 1));
                    outCards[6][0].setSuit((byte) handSuit);
                    outs = 0 + 1;
                    break;
                }
                if (++checked == 5) {
                    outs = 0;
                    break;
                }
                rank--;
            }
            // With exactly three suited cards a second card of the suit is still needed, so the
            // count adds one and the filler carries handSuit instead of suit 4.
            slotCounts[6] = flushCount == 3 ? outs + 1 : outs;
            for (; outs < 2; outs++) {
                outCards[6][outs].setRank((byte) 13);
                outCards[6][outs].setSuit(flushCount == 3 ? (byte) handSuit : (byte) 4);
            }
        }
        // Straight draw
        for (int suit = 0; suit < 4; suit++) {
            // Sets the ace-low bit in every suit so the straight windows below see the five-high
            // straight.
            if ((suitMasks[suit] & 0x2000) != 0) {
                suitMasks[suit] |= 1;
            }
        }
        int straightFound = 0;
        int straightStart = -1;
        int straightRun = 0;
        for (int rank = 0; rank < 14; rank++) {
            int present = 0;
            for (int suit = 0; suit < 4; suit++) {
                if ((suitMasks[suit] & 1 << rank) != 0) {
                    present = 1;
                }
            }
            if (present != 0) {
                if (straightStart == -1) {
                    straightStart = rank;
                }
                if (rank - straightStart < 5) {
                    if (++straightRun >= 3) {
                        straightFound = 1;
                    }
                } else {
                    straightStart = rank;
                    straightRun = 1;
                }
            }
        }
        if (straightFound != 0) {
            handFlags |= 0x20;
        }
        if ((handFlags & 0x20) != 0) {
            int allMask = suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3];
            // Scans windows from bits 9 to 13 down to 0 to 4 and takes the first, highest, one
            // with at most two gaps. With 9, 10 and J (bits 8, 9, 10) the window at 9 has three
            // gaps and is skipped, and the one at 8 gives Q and K (ranks 10 and 11) as outs.
            int low = 9;
            int outs;
            while (true) {
                if (low <= -1) {
                    outs = 0;
                    break;
                }
                int span = 31 << low;
                int missing = span & ~(allMask & span);
                int missingCount = 0;
                for (int rank = low; rank < low + 5; rank++) {
                    if ((1 << rank & missing) != 0) {
                        missingCount++;
                    }
                }
                if (missingCount > 2) {
                    low--;
                    continue;
                }
                outs = 0;
                for (int rank = low; rank < low + 5; rank++) {
                    if ((1 << rank & missing) != 0) {
                        outCards[5][outs].setRank((byte) (rank == 0 ? 12 : rank - 1));
                        outCards[5][outs].setSuit((byte) 4);
                        outs++;
                    }
                }
                break;
            }
            slotCounts[5] = outs;
            for (; outs < 2; outs++) {
                outCards[5][outs].setRank((byte) 13);
                outCards[5][outs].setSuit((byte) 4);
            }
        }
        // Three of a kind draw
        handFlags |= 0x10;
        // Bit 0x10 is set just above this test, so the trips search runs on every call.
        if ((handFlags & 0x10) != 0) {
            int rank = 13;
            int outs;
            // Finds the highest rank holding one to three cards. A pair yields one out, a single
            // card two, and existing trips none; each out is that rank with suit 4.
            while (true) {
                if (rank <= 0) {
                    outs = 0;
                    break;
                }
                int missingSuits = 0;
                int missingCount = 0;
                for (int suit = 0; suit < 4; suit++) {
                    if ((suitMasks[suit] & 1 << rank) == 0) {
                        missingSuits |= 1 << suit;
                        missingCount++;
                    }
                }
                if (missingCount == 0 || missingCount == 4) {
                    rank--;
                    continue;
                }
                if (missingCount == 1) {
                    outs = 0;
                } else {
                    outs = 0;
                    for (int suit = 0; suit < 4 && outs < missingCount - 1; suit++) {
                        if ((1 << suit & missingSuits) != 0) {
                            outCards[4][outs].setRank((byte) (rank - 1));
                            outCards[4][outs].setSuit((byte) 4);
                            outs++;
                        }
                    }
                }
                break;
            }
            slotCounts[4] = outs;
            for (; outs < 2; outs++) {
                outCards[4][outs].setRank((byte) 13);
                outCards[4][outs].setSuit((byte) 4);
            }
        }
        // Order the two outs of each draw, higher card first
        for (int n = 0; n < 11; n++) {
            // Orders the two outs of every flagged slot, from slot 10 down to slot 0. Rank 13
            // counts as -1 so fillers end up second, and equal ranks are ordered by suit with suit
            // 4 lowest.
            int slot = 10 - n;
            if ((handFlags & 1 << slot) != 0) {
                Card first = outCards[slot][0];
                Card second = outCards[slot][1];
                byte firstRank;
                if (first.getRank() == 13) {
                    firstRank = -1;
                } else {
                    firstRank = first.getRank();
                }
                byte secondRank;
                if (second.getRank() == 13) {
                    secondRank = -1;
                } else {
                    secondRank = second.getRank();
                }
                if (firstRank != secondRank) {
                    Card higher = firstRank > secondRank ? first : second;
                    if (firstRank > secondRank) {
                        first = second;
                    }
                    outCards[slot][0] = higher;
                    outCards[slot][1] = first;
                } else {
                    byte firstSuit;
                    if (first.getSuit() == 4) {
                        firstSuit = -1;
                    } else {
                        firstSuit = first.getSuit();
                    }
                    byte secondSuit;
                    if (second.getSuit() == 4) {
                        secondSuit = -1;
                    } else {
                        secondSuit = second.getSuit();
                    }
                    if (firstSuit != secondSuit) {
                        Card higher = firstSuit > secondSuit ? first : second;
                        if (firstSuit > secondSuit) {
                            first = second;
                        }
                        outCards[slot][0] = higher;
                        outCards[slot][1] = first;
                    }
                }
            }
        }
    }

    public static byte straightFlushCheck(int[] suitMasks, int[] ranks, int[] suits) {
        // straightCheck must run first: it builds rankMask and straightTop, which the search below
        // reads, and hasFlush sets flushSuit and flushTop.
        boolean straight = straightCheck(suitMasks);
        boolean flush = hasFlush(suitMasks);
        if (straight && flush) {
            int flushMask = rankMask & suitMasks[flushSuit];
            // Looks in the flush suit for five consecutive ranks, starting at the straight's top
            // and moving down, because the straight found across all suits may not be the suited
            // one.
            for (int top = straightTop; top >= 3; top--) {
                if ((flushMask >> top - 4 & 0x1f) == 31) {
                    handTop = top;
                    for (int i = 0; i < 5; i++) {
                        ranks[i] = handTop - i;
                        suits[i] = flushSuit;
                    }
                    return handTop != 12 ? (byte) 9 : (byte) 10;
                }
            }
            // 4111 is bits 0 to 3 plus bit 12, the five-high straight flush with the ace low.
            if ((flushMask & 0x100f) == 4111) {
                handTop = 3;
                for (int i = 0; i < 4; i++) {
                    ranks[i] = handTop - i;
                    suits[i] = flushSuit;
                }
                ranks[4] = 12;
                suits[4] = flushSuit;
                return 9;
            }
        }
        return flush ? (byte) 6 : straight ? (byte) 5 : (byte) 0;
    }

    public static final void drawSmallCard(GameGraphics graphics, Card card, int style, int x, int y) {
        // The frame index rank*4+suit matches the deck layout in buildDeck; style 0 or 1 is used
        // directly as the palette.
        if (card != null && (style == 0 || style == 1)) {
            int frame = card.getRank() * 4 + card.getSuit();
            GameEngine.smallCardSprites[1].setPalette(style - 0);
            GameEngine.smallCardSprites[1].drawFrame(graphics, frame, x, y, 0, 0, 0);
        }
    }

    public static boolean hasFlush(int[] suitMasks) {
        // Returns true for the first suit, in order 0 to 3, that reaches five cards, and records
        // that suit and its highest rank in flushSuit and flushTop.
        for (int suit = 0; suit < 4; suit++) {
            if (suitMasks[suit] > 0) {
                int n = 0;
                for (int rank = 0; rank < 13; rank++) {
                    if ((1 << rank & suitMasks[suit]) != 0) {
                        n++;
                    }
                    if (n == 5) {
                        flushSuit = suit;
                        for (int top = 13; top >= 0; top--) {
                            if ((suitMasks[suit] >> top & 1) == 1) {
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

    public static int highestBit(int mask) {
        // Scans bits 12 down to 0 only and returns -1 when none is set; a bit 13 alone is not
        // seen.
        int bit;
        for (bit = 12; bit >= 0; bit--) {
            if ((mask >> bit & 1) == 1) {
                return bit;
            }
        }
        bit = -1;
        return bit;
    }

    public static byte quadsCheck(int[] suitMasks, int[] ranks, int[] suits) {
        // A rank set in all four masks is quads; its kicker is the highest other rank in any suit.
        int quads = suitMasks[2] & suitMasks[3] & suitMasks[1] & suitMasks[0];
        int handType;
        if (quads != 0) {
            int quadRank = highestBit(quads);
            for (int i = 0; i < 4; i++) {
                ranks[i] = quadRank;
                suits[i] = i;
            }
            ranks[4] = highestBit(~(1 << quadRank) & (suitMasks[2] | suitMasks[3] | suitMasks[1] | suitMasks[0]));
            suits[4] = suitOfRank(suitMasks, ranks[4]);
            handType = 8;
        } else {
            handType = 0;
        }
        return (byte) handType;
    }

    public static boolean straightCheck(int[] suitMasks) {
        // rankMask is ORed rather than assigned, so resetRankScratch must have cleared it. A run
        // at bits low to low+4 sets straightTop to low+4; for example bits 8 to 12 give 12. The
        // shift starts at 8, so the highest run is found first.
        for (int i = 0; i < 4; i++) {
            rankMask |= suitMasks[i];
        }
        boolean found;
        for (int low = 8; low >= 0; low--) {
            if ((rankMask >> low & 0x1f) == 31) {
                low += 4;
                straightTop = low;
                found = true;
                return found;
            }
        }
        if ((rankMask & 0x100f) == 4111) {
            straightTop = 3;
            found = true;
        } else {
            found = false;
        }
        return found;
    }

    public static byte fullHouse(int[] suitMasks, int[] ranks, int[] suits) {
        int handType;
        // The three suits holding tripsRank are chosen by finding which suit lacks it; hasTrips
        // has already set tripsRank to the highest such rank.
        if (hasTrips(suitMasks)) {
            ranks[0] = tripsRank;
            ranks[1] = tripsRank;
            ranks[2] = tripsRank;
            if ((suitMasks[1] & 1 << tripsRank) == 0) {
                suits[0] = 2;
                suits[1] = 3;
                suits[2] = 0;
            } else if ((suitMasks[2] & 1 << tripsRank) == 0) {
                suits[0] = 1;
                suits[1] = 3;
                suits[2] = 0;
            } else if ((suitMasks[3] & 1 << tripsRank) == 0) {
                suits[0] = 2;
                suits[1] = 1;
                suits[2] = 0;
            } else {
                suits[0] = 2;
                suits[1] = 3;
                suits[2] = 1;
            }
            // Ranks held in at least two suits other than tripsRank; a second set of trips also
            // lands here and makes a full house.
            int pairs = (suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                    | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0])
                    & ~(1 << tripsRank);
            if (pairs != 0) {
                int pairRank = highestBit(pairs);
                ranks[3] = pairRank;
                ranks[4] = pairRank;
                // The branches test which two suits lack the pair rank and take the other two; the
                // final branch covers the case where suits 1 and 2 both hold it.
                if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[2] & 1 << pairRank) == 0) {
                    suits[3] = 3;
                    suits[4] = 0;
                } else if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[3] & 1 << pairRank) == 0) {
                    suits[3] = 2;
                    suits[4] = 0;
                } else if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[0] & 1 << pairRank) == 0) {
                    suits[3] = 2;
                    suits[4] = 3;
                } else if ((suitMasks[2] & 1 << pairRank) == 0 && (suitMasks[3] & 1 << pairRank) == 0) {
                    suits[3] = 1;
                    suits[4] = 0;
                } else if ((suitMasks[2] & 1 << pairRank) == 0 && (1 << pairRank & suitMasks[0]) == 0) {
                    suits[3] = 1;
                    suits[4] = 3;
                } else {
                    suits[3] = 1;
                    suits[4] = 2;
                }
                handType = 7;
            } else {
                // Without a pair the hand is trips with the two highest other ranks as kickers,
                // type 4.
                int kickers = (suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3]) & ~(1 << tripsRank);
                ranks[3] = highestBit(kickers);
                ranks[4] = highestBit(kickers & ~(1 << ranks[3]));
                suits[3] = suitOfRank(suitMasks, ranks[3]);
                suits[4] = suitOfRank(suitMasks, ranks[4]);
                handType = 4;
            }
        } else {
            handType = 0;
        }
        return (byte) handType;
    }

    public static boolean hasTrips(int[] suitMasks) {
        // ORs every three-suit intersection, giving the ranks held in at least three suits.
        int trips = suitMasks[1] & suitMasks[2] & suitMasks[3] | suitMasks[1] & suitMasks[3] & suitMasks[0]
                | suitMasks[1] & suitMasks[2] & suitMasks[0] | suitMasks[2] & suitMasks[3] & suitMasks[0];
        boolean found;
        if (trips != 0) {
            tripsRank = highestBit(trips);
            found = true;
        } else {
            found = false;
        }
        return found;
    }

    public static byte twoPairCheck(int[] suitMasks, int[] ranks, int[] suits) {
        // The OR of every two-suit intersection marks the ranks held in at least two suits; two
        // such ranks plus the highest remaining rank make two pair.
        int pairs = suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0];
        int highPair = highestBit(pairs);
        if (highPair != -1) {
            int otherPairs = pairs & ~(1 << highPair);
            if (otherPairs != 0) {
                int lowPair = highestBit(otherPairs);
                int kicker = highestBit((suitMasks[1] | suitMasks[2] | suitMasks[3] | suitMasks[0]) & ~(1 << highPair)
                        & ~(1 << lowPair));
                ranks[0] = highPair;
                ranks[1] = highPair;
                ranks[2] = lowPair;
                ranks[3] = lowPair;
                ranks[4] = kicker;
                if ((suitMasks[1] & 1 << highPair) == 0 && (suitMasks[2] & 1 << highPair) == 0) {
                    suits[0] = 3;
                    suits[1] = 0;
                } else if ((suitMasks[1] & 1 << highPair) == 0 && (suitMasks[3] & 1 << highPair) == 0) {
                    suits[0] = 2;
                    suits[1] = 0;
                } else if ((suitMasks[1] & 1 << highPair) == 0 && (suitMasks[0] & 1 << highPair) == 0) {
                    suits[0] = 2;
                    suits[1] = 3;
                } else if ((suitMasks[2] & 1 << highPair) == 0 && (suitMasks[3] & 1 << highPair) == 0) {
                    suits[0] = 1;
                    suits[1] = 0;
                } else if ((suitMasks[2] & 1 << highPair) == 0 && (1 << highPair & suitMasks[0]) == 0) {
                    suits[0] = 1;
                    suits[1] = 3;
                } else {
                    suits[0] = 1;
                    suits[1] = 2;
                }
                if ((suitMasks[1] & 1 << lowPair) == 0 && (suitMasks[2] & 1 << lowPair) == 0) {
                    suits[2] = 3;
                    suits[3] = 0;
                } else if ((suitMasks[1] & 1 << lowPair) == 0 && (suitMasks[3] & 1 << lowPair) == 0) {
                    suits[2] = 2;
                    suits[3] = 0;
                } else if ((suitMasks[1] & 1 << lowPair) == 0 && (suitMasks[0] & 1 << lowPair) == 0) {
                    suits[2] = 2;
                    suits[3] = 3;
                } else if ((suitMasks[2] & 1 << lowPair) == 0 && (suitMasks[3] & 1 << lowPair) == 0) {
                    suits[2] = 1;
                    suits[3] = 0;
                } else if ((suitMasks[2] & 1 << lowPair) == 0 && (1 << lowPair & suitMasks[0]) == 0) {
                    suits[2] = 1;
                    suits[3] = 3;
                } else {
                    suits[2] = 1;
                    suits[3] = 2;
                }
                suits[4] = suitOfRank(suitMasks, kicker);
                return 3;
            }
        }
        return 0;
    }

    public static void resetScoreScratch() {
        // The arrays are allocated on the first call only, but each call puts fresh Card objects
        // in outCards, so references taken from an earlier result keep their old values.
        if (slotCounts == null) {
            slotCounts = new int[11];
        }
        for (int i = 0; i < 11; i++) {
            slotCounts[i] = -1;
        }
        if (outCards == null) {
            int[] dimensions = {11, 2};
            outCards = (Card[][]) Array.newInstance(Card.class, dimensions);
        }
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 2; j++) {
                outCards[i][j] = new Card();
            }
        }
        if (suitCounts == null) {
            suitCounts = new int[4];
        }
        for (int i = 0; i < 4; i++) {
            suitCounts[i] = 0;
        }
        handFlags = 0;
        handSuit = -1;
        topRank = -1;
        lowestRank = -1;
        connectedCards = false;
    }

    public static void resetRankScratch() {
        // Clears the evaluateHand scratch. This must run before each evaluation because
        // straightCheck accumulates into rankMask.
        straightTop = 0;
        flushSuit = 0;
        flushTop = 0;
        handTop = 0;
        tripsRank = 0;
        rankMask = 0;
    }

    public static byte onePair(int[] suitMasks, int[] ranks, int[] suits) {
        // Takes the highest rank held in two or more suits as the pair, then clears each kicker
        // from the mask in turn to find the next three highest ranks.
        int pairRank = highestBit(suitMasks[1] & suitMasks[2] | suitMasks[1] & suitMasks[3] | suitMasks[1] & suitMasks[0]
                | suitMasks[2] & suitMasks[3] | suitMasks[2] & suitMasks[0] | suitMasks[3] & suitMasks[0]);
        int handType;
        if (pairRank != -1) {
            int rest = (suitMasks[1] | suitMasks[2] | suitMasks[3] | suitMasks[0]) & ~(1 << pairRank);
            int firstKicker = highestBit(rest);
            int remaining = rest & ~(1 << firstKicker);
            int secondKicker = highestBit(remaining);
            int thirdKicker = highestBit(remaining & ~(1 << secondKicker));
            ranks[0] = pairRank;
            ranks[1] = pairRank;
            ranks[2] = firstKicker;
            ranks[3] = secondKicker;
            ranks[4] = thirdKicker;
            if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[2] & 1 << pairRank) == 0) {
                suits[0] = 3;
                suits[1] = 0;
            } else if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[3] & 1 << pairRank) == 0) {
                suits[0] = 2;
                suits[1] = 0;
            } else if ((suitMasks[1] & 1 << pairRank) == 0 && (suitMasks[0] & 1 << pairRank) == 0) {
                suits[0] = 2;
                suits[1] = 3;
            } else if ((suitMasks[2] & 1 << pairRank) == 0 && (suitMasks[3] & 1 << pairRank) == 0) {
                suits[0] = 1;
                suits[1] = 0;
            } else if ((suitMasks[2] & 1 << pairRank) == 0 && (1 << pairRank & suitMasks[0]) == 0) {
                suits[0] = 1;
                suits[1] = 3;
            } else {
                suits[0] = 1;
                suits[1] = 2;
            }
            suits[2] = suitOfRank(suitMasks, firstKicker);
            suits[3] = suitOfRank(suitMasks, secondKicker);
            suits[4] = suitOfRank(suitMasks, thirdKicker);
            handType = 2;
        } else {
            handType = 0;
        }
        return (byte) handType;
    }

    public final void drawDealerButton(GameGraphics graphics) {
        if (!spectate) {
            // layoutPoints[3] holds an x,y pair per seat for the dealer button.
            int x = GameEngine.layoutPoints[3][buttonSeat * 2 + 0];
            int y = GameEngine.layoutPoints[3][buttonSeat * 2 + 1];
            GameEngine.uiSprites[2].drawFrame(graphics, 17, x, y, 0, 0, 0);
        }
    }

    public final void drawPotChips(GameGraphics graphics) {
        if (!GameEngine.getInstance().isBusy()) {
            int pot;
            // After computePots clears prevRoundTotal in showdown, the chips show lastPot instead.
            // The pile tier follows pot size in big blinds: up to 5 is tier 1, up to 25 tier 2,
            // above that tier 3. For example 30 chips with a big blind of 10 is 3 blinds, tier 1.
            if (phase >= 6 && prevRoundTotal == 0) {
                pot = this.lastPot;
            } else {
                pot = prevRoundTotal;
            }
            if (pot != 0) {
                int blinds = pot / bigBlind;
                int tier = blinds <= 5 ? 1 : blinds <= 25 ? 2 : 3;
                GameEngine.cardSprites[11].drawFrame(graphics, tier, Layout.potX, 62, 0, 0, 0);
            }
        }
    }

    public final void drawShowdown(GameGraphics graphics) {
        if (phase != 6) {
            drawCommunity(graphics);
        } else {
            // At showdown the five board cards are centered 29 pixels apart, starting 58 to the
            // left of footerX. Cards used by the first winner are drawn lifted in style 0, and the
            // rest lowered in style 1.
            int x = FooterLayout.footerX - (community.length >> 1) * 29;
            int y;
            if (spectate) {
                y = FooterLayout.footerBottomY;
            } else {
                y = 100;
            }
            for (int i = 0; i < community.length; i++) {
                if (units[winners[0]].usesCard(community[i])) {
                    drawSmallCard(graphics, community[i], 0, x, y - 2);
                } else {
                    drawSmallCard(graphics, community[i], 1, x, y + 2);
                }
                x += 29;
            }
            for (int seat = 0; seat < seatCount; seat++) {
                if (isActiveSeat(seat)) {
                    Card[] cards = units[seat].holeCards;
                    int cardY;
                    int cardX;
                    if (!spectate) {
                        GameEngine.getInstance();
                        if (GameEngine.settings[8] == 1) {
                            // settings[8] equal to 1 is the four-hole-card mode, which uses
                            // layoutPoints[5] instead of [4]; the hand is centered on the point at
                            // 16 pixels per card.
                            cardX = GameEngine.layoutPoints[5][seat * 2 + 0] - ((cards.length - 1) * 16 >> 1);
                            cardY = GameEngine.layoutPoints[5][seat * 2 + 1];
                        } else {
                            cardX = GameEngine.layoutPoints[4][seat * 2 + 0] - ((cards.length - 1) * 16 >> 1);
                            cardY = GameEngine.layoutPoints[4][seat * 2 + 1];
                        }
                    } else {
                        cardX = units[seat].isAutoMode() ? SeatLayout.aiCardsX : SeatLayout.playerCardsX;
                        cardY = units[seat].isAutoMode() ? 95 : SeatLayout.playerCardsY;
                    }
                    for (int card = 0; card < cards.length; card++) {
                        int lift;
                        int style;
                        // Winning cards are raised 2 pixels extra and drawn in style 0. On the
                        // table view every hole card is raised another 13 pixels.
                        if (units[seat].isWinner() && units[seat].usesCard(cards[card])) {
                            lift = 2;
                            style = 0;
                        } else {
                            lift = 0;
                            style = 1;
                        }
                        if (!spectate) {
                            lift += 13;
                            drawCard(graphics, cards[card], style, cardX, cardY - lift);
                            cardX += 16;
                        } else {
                            drawSmallCard(graphics, cards[card], style, cardX, cardY - lift);
                            cardX += 14;
                        }
                    }
                }
            }
        }
    }

    public final void dealCommunity(int slot, int count) {
        // Puts count cards into community starting at slot and adds each to every active seat's
        // cards, so that seat's hand evaluation sees the board.
        int dealt = 0;
        while (true) {
            int next = dealt + 1;
            if (dealt >= count) {
                return;
            }
            community[slot] = nextCard();
            for (int seat = 0; seat < seatCount; seat++) {
                if (isActiveSeat(seat)) {
                    units[seat].addCard(community[slot]);
                }
            }
            slot++;
            dealt = next;
        }
    }

    public final boolean isMidSlot(int kind, int seat) {
        // Only seats 3 to 5 take a special character; the kind argument is not consulted.
        return seat >= 3 && seat < 6;
    }

    public final int findEmptySlot(int skip, int kind) {
        // Returns the first empty seat from 3 to 5 reached after skip empty seats have been
        // passed, or else the last empty mid seat, or -1. For example with seats 1 to 8 empty and
        // skip 4, seats 3 and 4 are passed as fallbacks and seat 5, the fifth empty seat, is
        // returned.
        int seat = 0;
        int fallback = -1;
        int emptyCount = 0;
        for (; seat < 9; seat++) {
            if (seatKinds[seat] == -1) {
                boolean fits = isMidSlot(kind, seat);
                if (emptyCount >= skip && fits) {
                    return seat;
                }
                if (fits) {
                    fallback = seat;
                }
                emptyCount++;
            }
        }
        seat = fallback;
        return seat;
    }

    public void addOpponents(int count, int targetTotal) {
        // Counts special opponents already playing, meaning auto-controlled seats whose kind is
        // outside 8 and 9, so the limit below covers the whole table.
        int freeCount = 9 - occupied;
        int specialCount = 0;
        for (int i = 0; i < 9; i++) {
            if (isInHand(i) && units[i].isAutoMode() && (units[i].getCharacterType() < 8 || units[i].getCharacterType() > 9)) {
                specialCount++;
            }
        }
        int specialLimit;
        int added;
        // Strategy 2 allows one special, strategy 0 a small random number, and any other strategy
        // up to maxRaises.
        if (strategy == 2) {
            specialLimit = 1;
            added = 0;
        } else if (strategy == 0) {
            GameEngine.getInstance();
            if (GameEngine.tableSize == 6) {
                specialLimit = MathUtil.random(0, 2);
                added = 0;
            } else {
                specialLimit = MathUtil.random(0, 2);
                added = 0;
            }
        } else {
            specialLimit = maxRaises;
            added = 0;
        }
        while (added < count) {
            // Picks the pick-th seat that is neither in the hand nor sitting out. If the scan runs
            // past seat 8 the seat becomes the count of such seats found.
            int pick = MathUtil.random(0, freeCount);
            int emptyIndex = 0;
            int seat = 0;
            while (true) {
                if (seat >= 9) {
                    seat = emptyIndex;
                    break;
                }
                if (!isInHand(seat) && !isSittingOut(seat)) {
                    if (emptyIndex == pick) {
                        break;
                    }
                    emptyIndex++;
                }
                seat++;
            }
            // A special character is only placed when one is still free, the cap is not reached
            // and the chosen seat is one of seats 3 to 5; otherwise a generic character is drawn.
            boolean addSpecial = mode == 1 ? specialCount < maxRaises && freeSeats > 0 && specialCount < specialLimit
                    : freeSeats > 0 && specialCount < specialLimit;
            if (addSpecial) {
                int specialKind = seatAt(MathUtil.random(0, freeSeats));
                if (specialKind != -1 && isMidSlot(specialKind, seat)) {
                    seatKinds[seat] = (byte) specialKind;
                    removeSeatSlot(specialKind);
                    specialCount++;
                } else {
                    seatKinds[seat] = (byte) randomCharacterFor(seat);
                }
            } else {
                seatKinds[seat] = (byte) randomCharacterFor(seat);
            }
            byte variant = seatVariants[seat];
            byte group = seatGroups[seat];
            byte kind = seatKinds[seat];
            String name = nameFor(variant, group, kind);
            CardPlayer opponent = new CardPlayer(name, kind, (byte) 0, this, seat);
            if (kind >= 8 && kind <= 9) {
                opponent.characterVariant = variant;
                opponent.characterGroup = group;
            } else {
                opponent.characterVariant = -1;
                opponent.characterGroup = 0;
            }
            // Mode 1 buys in for a random number of big blinds, from the selected table config or
            // from 20 upward. Other modes scatter stacks around the target average.
            if (mode == 1) {
                int buyIn;
                if (strategy == 1) {
                    GameEngine.getInstance();
                    int[][] configs = GameEngine.tableConfigs;
                    GameEngine.getInstance();
                    int maxBuyIn = configs[GameEngine.settings[9]][5] / bigBlind;
                    GameEngine.getInstance();
                    int[][] minConfigs = GameEngine.tableConfigs;
                    GameEngine.getInstance();
                    buyIn = MathUtil.random(minConfigs[GameEngine.settings[9]][4] / bigBlind, maxBuyIn);
                } else {
                    buyIn = MathUtil.random(20, 101);
                }
                opponent.setStack(buyIn * bigBlind);
            } else {
                // average = chipBase*1500/targetTotal, and the stack is drawn between a third and
                // three times that, then rounded down to a multiple of the big blind. For example
                // chipBase 27 and targetTotal 18 give an average of 2250 and a range of 750 to
                // 6750. Mode 1 callers pass 0, which is only read in this branch.
                int average = chipBase * 1500 / targetTotal;
                int stack = MathUtil.random(average / 3, average * 3);
                opponent.setStack(stack - stack % bigBlind);
            }
            if (kind >= 8 && kind <= 9) {
                byte[] profiles = Player.profileTable;
                // Starts at a random row and walks the 16 profile rows cyclically until one has a
                // nonzero [3] and wins a roll against it, then fills six stats into slot 0 of
                // stats.
                int row = MathUtil.random(0, 16);
                int offset = 0;
                byte secondary = 0;
                byte primary = 0;
                int picked = 0;
                while (picked == 0) {
                    offset = row * 7;
                    int roll = MathUtil.random(0, profiles[offset + 3] + 1);
                    if (profiles[offset + 3] != 0 && roll != 0) {
                        primary = profiles[offset + 0];
                        secondary = profiles[offset + 1];
                        picked = 1;
                    }
                    row++;
                    row %= 16;
                }
                int[] stats = new int[6];
                fillProfile(stats, 0, offset, primary, secondary);
                opponent.tightness = stats[0];
                opponent.aggressiveness = stats[1];
                opponent.bluffing = stats[2];
                opponent.patience = stats[3];
                opponent.caution = stats[5];
                opponent.skillLevel = stats[4];
            } else {
                setStats(opponent, kind);
            }
            seatUnit(opponent, seat);
            added++;
            freeCount--;
        }
        // With a single table left, spreads the difference between the chip target and the field's
        // total in big-blind multiples over the seats where isSittingOut holds. Once the remainder
        // is smaller than one share, the rest is added to the current seat as well.
        if (mode == 0 && raisesLeft == 1) {
            int target = chipBase * 1500;
            int total = 0;
            for (int seat = 0; seat < 9; seat++) {
                if (isInHand(seat)) {
                    total += units[seat].getAvailableStack();
                }
            }
            int difference = target - total;
            int share = Math.abs(difference) / count;
            int adjustment = (share - share % bigBlind) * (difference < 0 ? -1 : 1);
            for (int seat = 0; seat < 9; seat++) {
                if (isSittingOut(seat)) {
                    units[seat].addStack(adjustment);
                    difference -= adjustment;
                    if (Math.abs(difference) < Math.abs(adjustment)) {
                        units[seat].addStack(difference);
                    }
                }
            }
            int newTotal = 0;
            for (int seat = 0; seat < 9; seat++) {
                if (isInHand(seat)) {
                    newTotal += units[seat].getAvailableStack();
                }
            }
        }
    }

    public final boolean hasCardOf(int rank, int suit) {
        // Checks only the first phase community slots, which are the dealt ones in phases 3 to 5.
        int dealt = phase - 3 + 3;
        for (int i = 0; i < dealt; i++) {
            if (community[i].getRank() == rank && community[i].getSuit() == suit) {
                return true;
            }
        }
        return false;
    }

    public boolean requestAction(int tipId, int style) {
        boolean requested;
        // A hint is only queued if its bit in ruleBits is clear, no hint is showing, no tutorial
        // is running, hints are enabled and playTime has reached 45000. Ids below 19 then need
        // cooldownA at 0 and use tipStyle 1, while higher ids need cooldownB and use tipStyle 0.
        // requestStyle is set before ruleText because ruleText reads it.
        if ((ruleBits & 1 << tipId) == 0 && !GameEngine.tipShowing && !GameEngine.inTutorial && GameEngine.tipsEnabled
                && GameEngine.playTime >= 45000L) {
            if (tipId < 19 && cooldownA == 0) {
                requestStyle = style;
                GameEngine.tipId = tipId;
                requestTimer = 60;
                GameEngine.tipStyle = 1;
                GameEngine.tipText = ruleText(tipId);
                pendingRequest = true;
                requested = true;
            } else if (tipId >= 19 && cooldownB == 0) {
                requestStyle = style;
                GameEngine.tipId = tipId;
                requestTimer = 60;
                GameEngine.tipStyle = 0;
                GameEngine.tipText = ruleText(tipId);
                pendingRequest = true;
                requested = true;
            } else {
                requested = false;
            }
        } else {
            requested = false;
        }
        return requested;
    }

    public final int maxAllowedRaise(CardPlayer player) {
        // Caps a raise by what the auto-controlled players have paid. For example with a pot of
        // 100, a highest auto payment of 40 and 20 paid by the player, the result is 100 + (40-20)
        // + 40 = 160; a player who already paid more than every auto player gets just the pot.
        int pot = this.roundTotal;
        int maxPaid = 0;
        for (int seat = 0; seat < units.length; seat++) {
            if (isInHand(seat) && units[seat].isAutoMode()) {
                int paid = units[seat].getTotalPaid();
                if (maxPaid < paid) {
                    maxPaid = paid;
                }
            }
        }
        return player.getTotalPaid() <= maxPaid ? pot + (maxPaid - player.getTotalPaid() + maxPaid) : pot;
    }

    public final String nameFor(byte variant, byte group, byte kind) {
        // Generic kinds 8 and 9 take their name from a block of six strings per group, offset by
        // variant; other kinds use a fixed block indexed by kind.
        return kind == 8 ? GameEngine.getString(group * 6 + variant + 3211)
                : kind == 9 ? GameEngine.getString(group * 6 + variant + 3271) : GameEngine.getString(kind + 3200);
    }

    public final void setStats(CardPlayer player, int kind) {
        // Reads the kind's six-byte row and scales aggressiveness and skill by the table's skill
        // percentage. For example a stored 80 at skill 50 becomes 40.
        int offset = kind * 6;
        int skillLevel = statTable[offset + 4] * skill / 100;
        int aggressiveness = statTable[offset + 1] * skill / 100;
        player.tightness = statTable[offset + 0];
        player.aggressiveness = aggressiveness;
        player.bluffing = statTable[offset + 2];
        player.patience = statTable[offset + 3];
        player.caution = statTable[offset + 5];
        player.skillLevel = skillLevel;
    }

    public final void seatPlayers(CardPlayer human, int[] profiles, int startingStack) {
        // The human always takes seat 0. In mode 1 they receive startingStack; other modes keep
        // the stack already set on the object.
        seatUnit(human, 0);
        foldStreak = 0;
        checkStreak = 0;
        passiveCount = 0;
        aggressiveCount = 0;
        if (mode == 1) {
            human.setStack(startingStack);
        }
        if (strategy != 2) {
            // seatCount/9 is 1 for the nine-seat table. Every empty seat visited counts as placed,
            // whether or not seatKinds has a character for it, so the loop covers eight seats and
            // placed matches the profile slots filled by assignProfiles.
            int step = seatCount / 9;
            int placed = 0;
            int seat = 0;
            while (placed < 8) {
                if (!isOccupiedSeat(seat)) {
                    byte variant = seatVariants[seat];
                    byte group = seatGroups[seat];
                    byte kind = seatKinds[seat];
                    if (kind == -1) {
                        placed++;
                        seat += step;
                        continue;
                    }
                    String name = nameFor(variant, group, kind);
                    CardPlayer opponent = new CardPlayer(name, kind, (byte) 0, this, seat);
                    if (kind >= 8 && kind <= 9) {
                        opponent.characterVariant = variant;
                        opponent.characterGroup = group;
                    } else {
                        opponent.characterVariant = -1;
                        opponent.characterGroup = 0;
                    }
                    if (mode == 1) {
                        int buyIn;
                        if (strategy == 1) {
                            GameEngine.getInstance();
                            int[][] configs = GameEngine.tableConfigs;
                            GameEngine.getInstance();
                            int maxBuyIn = configs[GameEngine.settings[9]][5] / bigBlind;
                            GameEngine.getInstance();
                            int[][] minConfigs = GameEngine.tableConfigs;
                            GameEngine.getInstance();
                            buyIn = MathUtil.random(minConfigs[GameEngine.settings[9]][4] / bigBlind, maxBuyIn);
                        } else {
                            buyIn = MathUtil.random(20, 151);
                        }
                        opponent.setStack(buyIn * bigBlind);
                    }
                    if (kind >= 8 && kind <= 9) {
                        int offset = placed * 6;
                        opponent.tightness = profiles[offset + 0];
                        opponent.aggressiveness = profiles[offset + 1];
                        opponent.bluffing = profiles[offset + 2];
                        opponent.patience = profiles[offset + 3];
                        opponent.caution = profiles[offset + 5];
                        opponent.skillLevel = profiles[offset + 4];
                    } else {
                        setStats(opponent, kind);
                    }
                    seatUnit(opponent, seat);
                    placed++;
                }
                seat += step;
            }
        } else {
            // Strategy 2 seats only the currently selected opponent, in seat 1, with its kind's
            // fixed stats.
            GameEngine.getInstance();
            int[] opponents = GameEngine.selectedOpponents;
            GameEngine.getInstance();
            byte kind = (byte) opponents[GameEngine.selectedOpponentIndex];
            String name = GameEngine.getString(kind + 3200);
            CardPlayer opponent = new CardPlayer(name, kind, (byte) 0, this, 1);
            setStats(opponent, kind);
            seatUnit(opponent, 1);
        }
        buttonSeat = 0;
        // Moves the button past skip occupied seats. For example with seats 0, 2 and 5 filled and
        // skip 2, the button passes seat 2 and stops at seat 5.
        int skip = MathUtil.random(0, seatedCount);
        while (skip > 0) {
            buttonSeat++;
            if (units[buttonSeat] != null) {
                skip--;
            }
        }
        message = "";
        GameEngine.getInstance().resetSession();
        GameEngine.getInstance().setHumanChips(human.getAvailableStack());
    }

    public final void assignProfiles(int[] profiles) {
        // Walks tiers from 1 upward. For each tier the first row with that tier gives a random
        // count of opponents, each put in a random untaken slot of the eight. A tier with no row
        // adds nobody, and the loop ends once all eight slots are filled.
        int assigned = 0;
        boolean[] taken = new boolean[8];
        for (int i = 0; i < 8; i++) {
            taken[i] = false;
        }
        byte[] table = Player.profileTable;
        int tier = 1;
        int remaining = 8;
        while (assigned < 8) {
            int row = 0;
            while (row < 16) {
                int offset = row * 7;
                if (table[offset + 6] != tier) {
                    row++;
                    continue;
                }
                int amount = MathUtil.random(table[offset + 2], table[offset + 3] + 1);
                byte primary = table[offset + 0];
                byte secondary = table[offset + 1];
                int n = 0;
                for (; n < amount && assigned < 8; assigned++) {
                    // Finds the pick-th untaken slot by counting untaken entries; slot ends as the
                    // index found.
                    int pick = MathUtil.random(0, remaining);
                    int slot = 0;
                    for (int i = 0; i < 8; i++) {
                        if (!taken[i]) {
                            if (pick == slot) {
                                taken[i] = true;
                                slot = i;
                                break;
                            }
                            slot++;
                        }
                    }
                    fillProfile(profiles, slot, offset, primary, secondary);
                    n++;
                    remaining--;
                }
                break;
            }
            tier++;
        }
    }

    public final void fillProfile(int[] profiles, int slot, int offset, int primary, int secondary) {
        byte[] profileTable = Player.profileTable;
        byte[] rankLow = Player.rankLow;
        byte[] suitLow = Player.suitLow;
        byte[] rankHigh = Player.rankHigh;
        byte[] suitHigh = Player.suitHigh;
        byte[] kickerRanges = Player.kickerRanges;
        // Writes six stats at slot*6 in the order tightness, aggressiveness, bluffing, patience,
        // skill, caution, matching the readers in addOpponents and seatPlayers. For example
        // primary 2 and secondary 1 give combined 9, so caution uses kickerRanges[18] and [19].
        int base = slot * 6;
        profiles[base + 0] = MathUtil.random(rankLow[primary * 2 + 0], rankLow[primary * 2 + 1]);
        profiles[base + 1] = MathUtil.random(suitLow[secondary * 2 + 0], suitLow[secondary * 2 + 1]);
        profiles[base + 2] = MathUtil.random(rankHigh[primary * 2 + 0], rankHigh[primary * 2 + 1]);
        profiles[base + 3] = MathUtil.random(suitHigh[secondary * 2 + 0], suitHigh[secondary * 2 + 1]);
        int combined = primary * 4 + secondary;
        profiles[base + 4] = MathUtil.random(profileTable[offset + 4], profileTable[offset + 5] + 1);
        profiles[base + 5] = MathUtil.random(kickerRanges[combined * 2 + 0], kickerRanges[combined * 2 + 1]);
    }

    public final int seatsBefore(CardPlayer player) {
        // Counts seats still in the hand from the small blind up to, but not including, the
        // player's seat, wrapping around; player must be seated for the walk to end.
        int seat = this.smallBlindSeat;
        int count = 0;
        for (; units[seat] != player; seat++, seat %= seatCount) {
            if (isInHand(seat)) {
                count++;
            }
        }
        return count;
    }

    public final void drawSeatInfo(GameGraphics graphics, int seat, boolean highlight) {
        // Only opponents with chips get a name plate. The winner's share of lastPot is held back
        // from the shown stack for the first 750 of idleTicks, and a negative result is shown as
        // 0.
        if (!units[seat].isPlayerControlled() && units[seat].getAvailableStack() > 0) {
            GameEngine.getInstance();
            if (!GameEngine.hudHidden) {
                SpriteSheet font = GameEngine.fonts[0];
                int x = GameEngine.layoutPoints[1][seat * 2 + 0];
                int y = GameEngine.layoutPoints[1][seat * 2 + 1];
                int stack = units[seat].getAvailableStack();
                if (units[seat].isWinner() && idleTicks < 750) {
                    stack -= lastPot / winners.length;
                }
                int shown = stack < 0 ? 0 : stack;
                GameEngine.uiSprites[2].drawFrame(graphics, 12, x, y, 0, 0, 20);
                String name = units[seat].name;
                int width = GameEngine.uiSprites[2].getFrameWidth(12);
                int height = GameEngine.uiSprites[2].getFrameHeight(12);
                font.drawString(graphics, name, x + (width >> 1), (height >> 1) + y - 2, 33);
                font.setPalette(2);
                font.drawString(graphics, GameEngine.getInstance().formatChips(shown), x + (width >> 1), (height >> 1) + y + 4, 17);
                font.setPalette(0);
            }
        }
    }

    public final boolean seatUnit(CardPlayer player, int seat) {
        // The counters grow only when the seat was not already in the hand, so replacing a seated
        // player does not count them twice. Seats outside the table are refused with false.
        boolean seated;
        if (seat >= 0 && seat < seatCount) {
            if (!isInHand(seat)) {
                activeCount++;
                seatedCount++;
                occupied++;
            }
            units[seat] = player;
            seated = true;
        } else {
            seated = false;
        }
        return seated;
    }

    public final void removeSeatSlot(int kind) {
        // Marks a special kind as used and keeps freeSeats equal to the number of free kinds.
        seatFree[kind] = false;
        freeSeats--;
    }

    public final int seatAt(int index) {
        // Maps an index among the free kinds to the kind itself. For example with only kinds 1 and
        // 3 free, index 1 returns 3; an index past the free ones returns -1.
        int kind = 0;
        int freeIndex = 0;
        for (; kind < 8; kind++) {
            if (seatFree[kind]) {
                if (index == freeIndex) {
                    return kind;
                }
                freeIndex++;
            }
        }
        return -1;
    }

    public final void assignSeatKinds(int playerCount) {
        // Seat 0 is the human (kind 10). Up to maxRaises tries place special characters in seats 3
        // to 5; each tried kind is removed from the free list even when no seat was found.
        seatKinds[0] = 10;
        int specialLimit = playerCount == 2 ? 1
                : playerCount == 6 ? MathUtil.random(1, 3) : playerCount == 9 ? MathUtil.random(1, 3) : MathUtil.random(1, 3);
        int freeLeft = 9 - 1;
        byte maxSpecial = this.maxRaises;
        int filled = 1;
        for (int tries = maxSpecial; tries != 0 && filled <= specialLimit; tries--) {
            int pick = MathUtil.random(0, freeSeats);
            int skip = MathUtil.random(3, 7);
            int kind = seatAt(pick);
            int slot = findEmptySlot(skip, kind);
            if (slot != -1) {
                seatKinds[slot] = (byte) kind;
                freeLeft--;
                filled++;
            }
            removeSeatSlot(kind);
        }
        int seat;
        // Six-player tables fill generic characters from seat 2, leaving seat 1 empty; others
        // start at seat 0, which is already taken.
        if (playerCount == 6) {
            seat = 2;
        } else {
            seat = 0;
        }
        for (; seat < 9 && filled < playerCount; seat++) {
            if (seatKinds[seat] == -1) {
                seatKinds[seat] = (byte) randomCharacterFor(seat);
                filled++;
            }
        }
    }

    public final int randomCharacterFor(int seat) {
        // One time in three the character comes from roster 9 (usedB), otherwise from roster 8
        // (usedA). A reserved variant for the chosen roster is marked used first so it is never
        // dealt.
        int baseKind;
        int[] used;
        if (MathUtil.random(0, 3) == 0) {
            used = this.usedB;
            baseKind = 9;
        } else {
            used = usedA;
            baseKind = 8;
        }
        GameEngine.getInstance();
        if (baseKind == GameEngine.reservedKind) {
            GameEngine.getInstance();
            byte group = GameEngine.reservedGroup;
            GameEngine.getInstance();
            used[group] |= 1 << GameEngine.reservedVariant;
        }
        int fullMask = 0;
        for (int i = 0; i < 6; i++) {
            fullMask |= 1 << i;
        }
        int tries = 0;
        int row;
        // Tries up to 100 random groups looking for one with no variant taken; if none turns up,
        // the last group drawn is used.
        do {
            row = MathUtil.random(0, 8);
            tries++;
        } while (used[row] != 0 && tries < 100);
        int freeCount = 0;
        for (int i = 0; i < 6; i++) {
            if ((used[row] & 1 << i) == 0) {
                freeCount++;
            }
        }
        int pick = MathUtil.random(0, freeCount);
        int bit = 0;
        int index = 0;
        while (true) {
            if (bit >= 6) {
                bit = pick;
                break;
            }
            if ((used[row] & 1 << bit) == 0) {
                if (pick == index) {
                    break;
                }
                index++;
            }
            bit++;
        }
        // The chosen bit is marked taken and becomes the variant; bit/6 is 0 for bits 0 to 5, so
        // the kind is the roster's base kind.
        used[row] |= 1 << bit;
        int kind = bit / 6 + baseKind;
        seatVariants[seat] = (byte) (bit % 6);
        seatGroups[seat] = (byte) row;
        return kind;
    }

    public void updateDeal(int elapsed) {
        // dealSeat -1 (set by startDeal) restarts the walk at firstDealSeat. Each round deals one
        // card per seat, and a round ends when the deal comes back to firstDealSeat.
        if (dealSeat == -1) {
            dealSeat = firstDealSeat;
        }
        int rounds = 2;
        GameEngine.getInstance();
        if (GameEngine.settings[8] == 1) {
            rounds = 4;
        }
        if (phase == 1 && dealRound != rounds) {
            if (GameEngine.dealerAnimation.isFinished()) {
                dealSeat = (dealSeat + 1) % seatCount;
                while (!isInHand(dealSeat)) {
                    dealSeat = (dealSeat + 1) % seatCount;
                }
                GameEngine.dealerAnimation.setAnimation(dealSeat + 0, 1);
                GameEngine.playSound(18);
                if (isInHand(dealSeat)) {
                    // Animation ids come in blocks of nine, one entry per seat; round r for seat s
                    // uses r*9+s.
                    units[dealSeat].sprite.setAnimation(dealRound * 9 + 0 + dealSeat, 1);
                }
                if (firstDealSeat == dealSeat) {
                    dealRound++;
                }
            }
        } else {
            GameEngine.dealerAnimation.setAnimation(9, -1);
        }
        // A seat is done once its animation has reached the idle block, 54 and up in four-card
        // mode or 36 and up otherwise. finishDeal runs only when every seat in the hand is done
        // and all rounds are dealt.
        int done = 1;
        for (int seat = 0; seat < seatCount; seat++) {
            if (isInHand(seat)) {
                if (dealRound == rounds && units[seat].sprite.isFinished()) {
                    GameEngine.getInstance();
                    if (GameEngine.settings[8] == 1) {
                        units[seat].sprite.setAnimation(seat + 54, -1);
                    } else {
                        units[seat].sprite.setAnimation(seat + 36, -1);
                    }
                }
                GameEngine.getInstance();
                if (GameEngine.settings[8] != 1 || units[seat].sprite.currentAnimation >= 54) {
                    GameEngine.getInstance();
                    if (GameEngine.settings[8] != 0 || units[seat].sprite.currentAnimation >= 36) {
                        continue;
                    }
                }
                done = 0;
            }
        }
        if (done != 0 && dealRound == rounds) {
            finishDeal();
        }
    }

    void saveCoords(int seat) {
        int x = GameEngine.layoutPoints[0][(seat << 1) + 0];
        int y = GameEngine.layoutPoints[0][(seat << 1) + 1];
        int chipX = GameEngine.layoutPoints[6][(seat << 1) + 0];
        int chipY = GameEngine.layoutPoints[6][(seat << 1) + 1];
        // Packs the seat's chip spot as x in the high 16 bits and y in the low 16 bits; the x and
        // y read above are not used.
        seatOffsets[seat] = (chipX & 0xffff) << 16 | chipY & 0xffff;
    }

    // Moves the winners' chips from the pot toward their seats.
    void updateCoords(int elapsed) {
        // Each call moves every winner's chip stack halfway toward its seat. For example x 100
        // toward 40 steps to 70, 55, 48, 44, 42, 41; at 41 the half-step rounds to 0 and the seat
        // gets the arrived marker, which drawSeats draws at the exact target.
        allSettled = true;
        for (int seat = 0; seat < seatCount; seat++) {
            if (seatOffsets[seat] != -1 && seatOffsets[seat] != -983056) {
                int targetX = GameEngine.layoutPoints[6][(seat << 1) + 0];
                int targetY = GameEngine.layoutPoints[6][(seat << 1) + 1];
                allSettled = false;
                int dx = ((seatOffsets[seat] & ~0xffff) >> 16) - targetX >> 1;
                int dy = (seatOffsets[seat] & 0xffff) - targetY >> 1;
                if (dx == 0 && dy == 0) {
                    seatOffsets[seat] = -983056;
                } else {
                    seatOffsets[seat] = (((seatOffsets[seat] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatOffsets[seat] & 0xffff) - dy & 0xffff;
                }
            }
        }
        // After every stack arrives, the chips stay put until idleTicks reaches 1500, and then the
        // winners' positions are cleared to -1.
        if (allSettled) {
            idleTicks += elapsed;
            if (idleTicks < 1500) {
                allSettled = false;
            } else {
                idleTicks = 0;
                for (int i = 0; i < winners.length; i++) {
                    seatOffsets[winners[i]] = -1;
                }
            }
        } else {
            idleTicks = 0;
        }
    }

    int chipTier(int seat) {
        int blinds;
        // Winners are tiered by their share of lastPot and others by their total paid, both in big
        // blinds, with the same 5 and 25 limits as drawPotChips.
        if (units[seat].isWinner()) {
            blinds = lastPot / bigBlind / winners.length;
        } else if (units[seat] == null) {
            blinds = 0;
        } else {
            blinds = units[seat].getTotalPaid() / bigBlind;
        }
        return blinds <= 5 ? 1 : blinds <= 25 ? 2 : 3;
    }

    public final CardPlayer unitAt(int seat) {
        return seat >= 0 && seat < seatCount ? units[seat] : null;
    }

    public final boolean isOccupiedSeat(int seat) {
        return units[seat] != null;
    }

    public final boolean isActiveSeat(int seat) {
        // Active seats are still contesting the pot, so folded players are excluded. isInHand
        // keeps folded players but excludes those for which isSelected holds. Both exclude waiting
        // and hovering units.
        return units[seat] != null && !units[seat].isFolded() && !units[seat].isWaiting() && !units[seat].isHovering();
    }

    public final boolean isInHand(int seat) {
        return units[seat] != null && !units[seat].isWaiting() && !units[seat].isHovering() && !units[seat].isSelected();
    }

    public final boolean isSittingOut(int seat) {
        return units[seat] != null && units[seat].isSelected();
    }

    public void pushFold(int value) {
        // Once full, each push moves every id one slot toward index 0, dropping recentFolds[0] and
        // writing the new id at index 8.
        if (recentFoldCount < 9) {
            recentFolds[recentFoldCount++] = value;
        } else {
            int i = 8;
            while (i >= 0) {
                int previous = recentFolds[i];
                recentFolds[i] = value;
                i--;
                value = previous;
            }
        }
    }

    public void decide(int action) {
        // Action 7 comes from pushTurnEvent and skips the action-specific hints. Action 2 on the
        // river may set the strong or weak hand flags for the human.
        if (2 == action) {
            strongHandHint = false;
            weakHandHint = false;
            checkStreak++;
            if (phase == 5 && !hintsShown) {
                CardPlayer human = units[0];
                if (human.hasStrongHand()) {
                    strongHandHint = true;
                } else if (isWeakRiverHand(human)) {
                    weakHandHint = true;
                }
            }
        } else if (7 != action) {
            checkStreak = 0;
            // For action 1 the hints checked are an overbet (hint 11), a bet of exactly the big
            // blind or a flop bet between a third and half the pot (hint 12), a bluff spot or a
            // large bet on a draw (hint 13), and the passive/aggressive tallies (hint 14). The
            // first hint queued returns.
            if (action == 1) {
                if (!ruleSet(11)) {
                    int bet = units[0].betAmount;
                    GameEngine.getInstance();
                    if (bet > GameEngine.table.roundTotal && requestAction(11, 1)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                }
                smallBet: {
                    if (!ruleSet(12)) {
                        int bet = units[0].betAmount;
                        GameEngine.getInstance();
                        if (bet != GameEngine.table.bigBlind) {
                            if (phase != 3) {
                                break smallBet;
                            }
                            int currentBet = units[0].betAmount;
                            GameEngine.getInstance();
                            if (currentBet <= GameEngine.table.roundTotal / 3) {
                                break smallBet;
                            }
                            int lastBet = units[0].betAmount;
                            GameEngine.getInstance();
                            if (lastBet >= GameEngine.table.roundTotal / 2) {
                                break smallBet;
                            }
                        }
                        if (requestAction(12, 1)) {
                            GameEngine.getInstance();
                            GameEngine.tipSeat = GameEngine.table.randomSeat();
                            return;
                        }
                    }
                }
                if (!ruleSet(13)) {
                    if (canBluff(units[0])) {
                        if (requestAction(13, 0)) {
                            GameEngine.getInstance();
                            GameEngine.tipSeat = GameEngine.table.randomSeat();
                            return;
                        }
                    } else if (hasFlushDraw(units[0])) {
                        int bet = units[0].betAmount;
                        GameEngine.getInstance();
                        if (bet > GameEngine.table.roundTotal / 2 && requestAction(13, 1)) {
                            GameEngine.getInstance();
                            GameEngine.tipSeat = GameEngine.table.randomSeat();
                            return;
                        }
                    }
                }
                if (!ruleSet(14)) {
                    int bet = units[0].betAmount;
                    GameEngine.getInstance();
                    if (bet < GameEngine.table.roundTotal / 3
                            && (units[0].getStrengthLevel() == 3 || units[0].getStrengthLevel() == 4)) {
                        passiveCount++;
                    } else {
                        int currentBet = units[0].betAmount;
                        GameEngine.getInstance();
                        if (currentBet > GameEngine.table.roundTotal / 2
                                && (units[0].getStrengthLevel() == 0 || units[0].getStrengthLevel() == 1)) {
                            aggressiveCount++;
                        }
                    }
                    if (aggressiveCount >= 5 && requestAction(14, 0)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                    if (passiveCount >= 5 && requestAction(14, 1)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                }
            } else if (action == 0) {
                earlyFold: {
                    if (!ruleSet(11) && units[0].hasActed) {
                        GameEngine.getInstance();
                        if (GameEngine.playerPosition != 1) {
                            GameEngine.getInstance();
                            if (GameEngine.playerPosition != 0) {
                                break earlyFold;
                            }
                        }
                        if (requestAction(11, 0)) {
                            GameEngine.getInstance();
                            GameEngine.tipSeat = GameEngine.table.randomSeat();
                            return;
                        }
                    }
                }
                if (!ruleSet(12) && phase > 2 && units[0].hasActed) {
                    GameEngine.getInstance();
                    if (GameEngine.playerPosition == 3 && requestAction(12, 0)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                }
                if (!ruleSet(13) && aggression == 1 && passStreak == 1 && requestAction(13, 2)) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                    return;
                }
            }
        }
        // Hint 5 fires after more than 25 hands when stat 11 is below 20 percent of stat 0; style
        // 0 is tried before style 1.
        if (!ruleSet(5) && GameEngine.playerStats[0][0] > 25
                && (GameEngine.playerStats[0][11] * 100 / GameEngine.playerStats[0][0] < 20
                        || GameEngine.playerStats[0][11] * 100 / GameEngine.playerStats[0][0] > 65)
                && GameEngine.playerStats[0][11] * 100 / GameEngine.playerStats[0][0] < 20) {
            if (requestAction(5, 0)) {
                GameEngine.getInstance();
                GameEngine.tipSeat = GameEngine.table.randomSeat();
                return;
            }
            if (requestAction(5, 1)) {
                GameEngine.getInstance();
                GameEngine.tipSeat = GameEngine.table.randomSeat();
                return;
            }
        }
        if (!ruleSet(6)) {
            // The ratio is the sum of stats 4 to 7 as a percentage of stat 15 minus stat 1, or 0
            // when either count is not positive; hint 6 fires when it is below 20 after more than
            // 25 hands.
            int ratio;
            if (GameEngine.playerStats[0][15] > 0) {
                int hands = GameEngine.playerStats[0][15] - GameEngine.playerStats[0][1];
                int played = GameEngine.playerStats[0][4] + GameEngine.playerStats[0][5] + GameEngine.playerStats[0][6]
                        + GameEngine.playerStats[0][7];
                if (hands > 0) {
                    ratio = played * 100 / hands;
                } else {
                    ratio = 0;
                }
            } else {
                ratio = 0;
            }
            if (GameEngine.playerStats[0][0] > 25 && (ratio < 20 || ratio > 65) && ratio < 20) {
                if (requestAction(6, 0)) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                    return;
                }
                if (requestAction(6, 1)) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                    return;
                }
            }
        }
        if (!ruleSet(7)) {
            GameEngine.getInstance();
            // Hint 7 is offered in state 11 when the human lost and ended below half their
            // starting stack.
            if (GameEngine.currentState == 11 && !units[0].isWinner() && units[0].finalStack < units[0].startStack / 2
                    && ruleAllowed(7)) {
                GameEngine.getInstance();
                GameEngine.tipSeat = GameEngine.table.randomSeat();
                return;
            }
        }
        // Remaining checks depend on the phase: a preflop hand evaluation, the four-card-mode
        // showdown hint 18, or the postflop raise check.
        if (phase == 2) {
            evaluateOwnHand(action);
        } else if (phase == 6) {
            GameEngine.getInstance();
            if (GameEngine.settings[8] == 1 && !ruleSet(18)) {
                if (GameEngine.playerStats[0][8] >= 5 && requestAction(18, 2)) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                } else if (!units[0].isWinner() && units[0].getElapsedTime() >= 900 && requestAction(18, MathUtil.random(0, 2))) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                }
            }
        } else if (phase > 2) {
            decideRaise(action);
        }
    }

    public void evaluateOwnHand(int action) {
        units[0].evaluatePreflop();
    }

    public void decideRaise(int action) {
        CardPlayer human = units[0];
        // On the flop, offers hint 4 when canBluff holds for the human.
        if (!ruleSet(4) && phase == 3 && canBluff(human) && ruleAllowed(4)) {
            GameEngine.getInstance();
            GameEngine.tipSeat = GameEngine.table.randomSeat();
        }
    }

    public boolean ruleSet(int tipId) {
        return (ruleBits & 1 << tipId) != 0;
    }

    public boolean ruleAllowed(int tipId) {
        // Style -1 marks a hint with no text variant; the result says whether it was queued.
        return requestAction(tipId, -1);
    }

    public String ruleText(int tipId) {
        // Each hint id maps to its own block of string ids. The offset is either requestStyle or a
        // random pick within the block, and unknown ids give an empty string.
        String text = "";
        switch (tipId) {
            case 2:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3819);
                break;
            case 3:
                text = GameEngine.getString(requestStyle + 3821);
                break;
            case 4:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3823);
                break;
            case 5:
                text = GameEngine.getString(requestStyle + 3825);
                break;
            case 6:
                text = GameEngine.getString(requestStyle + 3827);
                break;
            case 7:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3829);
                break;
            case 8:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3831);
                break;
            case 9:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3833);
                break;
            case 10:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3835);
                break;
            case 11:
                text = requestStyle == 1 ? GameEngine.getString(3838) : GameEngine.getString(MathUtil.random(0, 2) == 0 ? 3837 : 3839);
                break;
            case 12:
                if (requestStyle == 1) {
                    int bet = units[0].betAmount;
                    GameEngine.getInstance();
                    text = GameEngine.getString(bet == GameEngine.table.bigBlind ? 3840 : 3842);
                    break;
                }
                text = GameEngine.getString(3841);
                break;
            case 13:
                text = GameEngine.getString(requestStyle + 3843);
                break;
            case 14:
                text = GameEngine.getString(requestStyle + 3846);
                break;
            case 15:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3848);
                break;
            case 16:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3850);
                break;
            case 17:
                text = GameEngine.getString(MathUtil.random(0, 2) + 3852);
                break;
            case 18:
                text = GameEngine.getString(MathUtil.random(0, 3) + 3854);
                break;
            case 19:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3774);
                break;
            case 20:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3779);
                break;
            case 21:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3784);
                break;
            case 22:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3789);
                break;
            case 23:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3794);
                break;
            case 24:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3799);
                break;
            case 25:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3804);
                break;
            case 26:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3809);
                break;
            case 27:
                text = GameEngine.getString(MathUtil.random(0, 5) + 3814);
                break;
            default:
                break;
        }
        return text;
    }

    public final void dealPhase(byte step) {
        // Step 0 deals 2 rounds of hole cards (4 in four-card mode), one per active seat per
        // round, starting at currentSeat. Steps 1 to 3 discard one card and then deal the flop to
        // slots 0 to 2, the turn to slot 3 or the river to slot 4.
        switch (step) {
            case 0:
                {
                    int rounds = 2;
                    GameEngine.getInstance();
                    if (GameEngine.settings[8] == 1) {
                        rounds = 4;
                    }
                    for (int round = 0; round < rounds; round++) {
                        int seat = this.currentSeat;
                        do {
                            if (isActiveSeat(seat)) {
                                Card card = nextCard();
                                units[seat].addCard(card);
                            }
                            seat++;
                            seat %= seatCount;
                        } while (seat != this.currentSeat);
                    }
                    // On the first hand the blind seats are chosen only after the deal.
                    if (roundCounter == 0) {
                        pickFirstSeats();
                    }
                    break;
                }
            case 1:
                {
                    nextCard();
                    dealCommunity(0, 3);
                    break;
                }
            case 2:
                {
                    nextCard();
                    dealCommunity(3, 1);
                    break;
                }
            case 3:
                {
                    nextCard();
                    dealCommunity(4, 1);
                    break;
                }
            default:
                break;
        }
    }

    public boolean canBluff(CardPlayer player) {
        // True for three cases: the flop is one suit and neither hole card has it; isStraightDraw
        // holds; or two unpaired hole cards both lie in ranks 9 to 12, the four highest, and
        // neither pairs the flop.
        byte suit = community[0].getSuit();
        boolean result;
        if (suit == community[1].getSuit() && suit == community[2].getSuit() && player.holeCards[0].getSuit() != suit
                && player.holeCards[1].getSuit() != suit) {
            result = true;
        } else if (isStraightDraw(player)) {
            result = true;
        } else if (player.holeCards[0].getRank() != player.holeCards[1].getRank()) {
            int firstHigh = player.holeCards[0].getRank() != 12 && player.holeCards[0].getRank() != 11
                    && player.holeCards[0].getRank() != 10 && player.holeCards[0].getRank() != 9 ? 0 : 1;
            int secondHigh = player.holeCards[1].getRank() != 12 && player.holeCards[1].getRank() != 11
                    && player.holeCards[1].getRank() != 10 && player.holeCards[1].getRank() != 9 ? 0 : 1;
            if (firstHigh != 0 && secondHigh != 0) {
                result = true;
                for (int i = 0; i < 3 && result; i++) {
                    if (player.holeCards[0].getRank() == community[i].getRank()) {
                        result = false;
                    }
                    if (player.holeCards[1].getRank() == community[i].getRank()) {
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

    public final void drawHoleCards(GameGraphics graphics, int seat) {
        Card[] cards = units[seat].holeCards;
        int y;
        int x;
        if (!spectate) {
            GameEngine.getInstance();
            if (GameEngine.settings[8] == 1) {
                x = GameEngine.layoutPoints[5][seat * 2 + 0] - ((cards.length - 1) * 16 >> 1);
                y = GameEngine.layoutPoints[5][seat * 2 + 1];
            } else {
                x = GameEngine.layoutPoints[4][seat * 2 + 0] - ((cards.length - 1) * 16 >> 1);
                y = GameEngine.layoutPoints[4][seat * 2 + 1];
            }
        } else {
            x = units[seat].isAutoMode() ? SeatLayout.aiCardsX : SeatLayout.playerCardsX;
            y = units[seat].isAutoMode() ? 95 : SeatLayout.playerCardsY;
        }
        for (int i = 0; i < cards.length; i++) {
            if (!spectate) {
                drawCard(graphics, cards[i], 0, x, y - 13);
                x += 16;
            } else {
                drawSmallCard(graphics, cards[i], 0, x, y);
                x += 14;
            }
        }
    }

    public boolean isStraightDraw(CardPlayer player) {
        // Looks only at a flop of three different ranks. When they are consecutive it lists the
        // ranks that would complete a straight and returns true if neither hole card is one of
        // them. For example a flop of ranks 3, 4, 5 lists 2, 1, 6 and 7.
        byte[] needed = new byte[4];
        byte[] boardRanks = new byte[3];
        for (int i = 0; i < 3; i++) {
            boardRanks[i] = community[i].getRank();
        }
        boolean result;
        if (boardRanks[0] != boardRanks[1] && boardRanks[0] != boardRanks[2] && boardRanks[1] != boardRanks[2]) {
            int sorted = 0;
            while (sorted == 0) {
                sorted = 1;
                for (int i = 0; i < 2; i++) {
                    if (boardRanks[i] > boardRanks[i + 1]) {
                        byte swap = boardRanks[i];
                        boardRanks[i] = boardRanks[i + 1];
                        boardRanks[i + 1] = swap;
                        sorted = 0;
                    }
                }
            }
            int connected;
            if (boardRanks[2] - boardRanks[0] == 2) {
                connected = 1;
            } else {
                connected = 0;
            }
            int neededCount;
            // Ranks 0, 1 and 12 form the ace-low run, completed by ranks 2 and 3.
            if (boardRanks[2] == 12 && boardRanks[0] == 0 && boardRanks[1] == 1) {
                needed[0] = 2;
                needed[1] = 3;
                connected = 1;
                neededCount = 2;
            } else {
                if (connected == 0) {
                    return false;
                }
                if (boardRanks[0] > 1 && boardRanks[2] < 11) {
                    needed[0] = (byte) (boardRanks[0] - 1);
                    needed[1] = (byte) (boardRanks[0] - 2);
                    needed[2] = (byte) (boardRanks[2] + 1);
                    needed[3] = (byte) (boardRanks[2] + 2);
                    neededCount = 4;
                } else if (boardRanks[0] == 1) {
                    needed[0] = 12;
                    needed[1] = 0;
                    needed[2] = 4;
                    needed[3] = 5;
                    neededCount = 4;
                } else if (boardRanks[0] == 0) {
                    needed[0] = 12;
                    needed[1] = 3;
                    needed[2] = 4;
                    neededCount = 3;
                } else if (boardRanks[2] == 11) {
                    needed[0] = 7;
                    needed[1] = 8;
                    needed[2] = 12;
                    neededCount = 3;
                } else {
                    needed[0] = 8;
                    needed[1] = 9;
                    neededCount = 2;
                }
            }
            if (connected != 0) {
                result = true;
                for (int i = 0; i < neededCount && result; i++) {
                    if (player.holeCards[0].getRank() == needed[i]) {
                        result = false;
                    }
                    if (player.holeCards[1].getRank() == needed[i]) {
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

    public final void drawStatus(GameGraphics graphics, int seat) {
        if (isInHand(seat)) {
            SpriteSheet font = GameEngine.fonts[1];
            int x = GameEngine.layoutPoints[7][seat * 2 + 0];
            int y = GameEngine.layoutPoints[7][seat * 2 + 1];
            font.setPalette(0);
            if (units[seat].getTotalPaid() > 0) {
                font.drawString(graphics, GameEngine.getInstance().formatChips(units[seat].getTotalPaid()), x, y, 33);
            }
        }
    }

    public boolean hasFlushDraw(CardPlayer player) {
        // Combines the dealt board with the hole cards. Four of a suit counts as a draw unless a
        // suit with five or more was seen first. Otherwise it checks for an open straight draw,
        // with the ace at both ends of present.
        int dealt = phase - 3 + 3;
        byte[] suitTotals = new byte[4];
        Card[] cards = new Card[dealt + 2];
        for (int i = 0; i < dealt; i++) {
            cards[i] = community[i];
        }
        cards[dealt] = player.holeCards[0];
        cards[dealt + 1] = player.holeCards[1];
        for (int i = 0; i < dealt + 2; i++) {
            suitTotals[cards[i].getSuit()]++;
        }
        int flushMade = 0;
        int flushDraw = 0;
        for (int suit = 0; suit < 4 && flushDraw == 0 && flushMade == 0; suit++) {
            if (suitTotals[suit] == 4) {
                flushDraw = 1;
            }
            if (suitTotals[suit] >= 5) {
                flushMade = 1;
            }
        }
        boolean result;
        if (flushDraw != 0) {
            result = true;
        } else {
            boolean[] present = new boolean[14];
            for (int i = 0; i < 14; i++) {
                present[i] = false;
            }
            for (int i = 0; i < dealt + 2; i++) {
                present[cards[i].getRank() + 1] = true;
                if (cards[i].getRank() == 12) {
                    present[0] = true;
                }
            }
            int straightMade = 0;
            int straightDraw = 0;
            // Each five-rank window stops counting at its second gap. Four hits is a straight
            // draw, and five ends the scan as a made straight, which makes the result false.
            for (int low = 0; straightMade == 0 && low < 10; low++) {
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
                    straightDraw = 1;
                }
                if (hits == 5) {
                    straightMade = 1;
                }
            }
            result = straightDraw != 0 && straightMade == 0;
        }
        return result;
    }

    public void updateTurn() {
        // started means the previous hand was paid. In mode 0 every blindRounds hands the blinds
        // move to the next level; for example with 7, hands 7 and 14 raise them.
        if (started) {
            roundCounter++;
            if (mode == 0 && roundCounter % blindRounds == 0) {
                blindIndex++;
                smallBlind = blindLevels[blindIndex * 2 + 0];
                bigBlind = blindLevels[blindIndex * 2 + 1];
                GameEngine.blindsRaised = true;
                GameEngine.blindsMessageTimer = 0;
            }
            allInShowdown = false;
        }
        resetState();
        resetRoundFlags();
        int reloadSprites = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (units[seat] != null) {
                if (units[seat].getCharacterType() == 10) {
                    GameEngine.getInstance().setHumanChips(units[seat].getAvailableStack());
                    GameEngine.getInstance().setBetDisplay(0, 0);
                }
                if (units[seat].getCharacterType() != 10 && (strategy == 2 || spectate)) {
                    GameEngine.getInstance().setBetDisplay(20, 0);
                }
                // Auto players who are waiting leave the table here; in mode 1 their generic
                // variant is freed for reuse, and the remaining generic players reload sprites.
                if (units[seat].isAutoMode() && units[seat].isWaiting()) {
                    if (units[seat].getCharacterType() >= 8 && units[seat].getCharacterType() <= 9) {
                        reloadSprites = 1;
                    }
                    if (mode == 1) {
                        if (units[seat].getCharacterType() == 8) {
                            int group = units[seat].characterGroup;
                            int variant = units[seat].characterVariant;
                            int[] used = this.usedA;
                            used[group] = ~(1 << variant) & used[group];
                        }
                        if (units[seat].getCharacterType() == 9) {
                            int group = units[seat].characterGroup;
                            int variant = units[seat].characterVariant;
                            int[] used = this.usedB;
                            used[group] = ~(1 << variant) & used[group];
                        }
                    }
                    units[seat].releaseSprite();
                    units[seat] = null;
                }
            }
        }
        if (reloadSprites != 0) {
            for (int seat = 0; seat < 9; seat++) {
                if (isInHand(seat) && units[seat].getCharacterType() >= 8 && units[seat].getCharacterType() <= 9) {
                    units[seat].loadSpriteData();
                }
            }
        }
        message = "";
    }

    public boolean shouldSkipTurn() {
        // Only in mode 0 at a table of two or fewer: when the lone opponent is a special
        // character, it is stored as the selected opponent and the method returns true.
        boolean result;
        if (mode != 0) {
            result = false;
        } else if (spectate) {
            result = false;
        } else {
            if (occupied <= 2) {
                CardPlayer opponent = null;
                for (int seat = 0; seat < 9; seat++) {
                    if (isInHand(seat) && !units[seat].isPlayerControlled()) {
                        opponent = units[seat];
                        break;
                    }
                }
                if (opponent != null && (opponent.getCharacterType() < 8 || opponent.getCharacterType() > 9)) {
                    GameEngine.getInstance();
                    GameEngine.selectedOpponents[0] = opponent.getCharacterType();
                    GameEngine.getInstance();
                    GameEngine.selectedOpponentIndex = 0;
                    return true;
                }
                return false;
            }
            result = false;
        }
        return result;
    }

    public boolean decideBets() {
        byte tableLimit;
        if (mode == 1 && strategy == 0) {
            GameEngine.getInstance();
            tableLimit = GameEngine.tableSize;
        } else {
            tableLimit = 9;
        }
        // Once every special kind has been handed out in mode 1, all kinds are freed again and the
        // kinds of specials still seated are taken back out.
        if (mode == 1 && freeSeats == 0) {
            resetSeats();
            for (int seat = 0; seat < 9; seat++) {
                if (isInHand(seat) && units[seat].isAutoMode()
                        && (units[seat].getCharacterType() < 8 || units[seat].getCharacterType() > 9)) {
                    removeSeatSlot(units[seat].getCharacterType());
                }
            }
        }
        boolean result;
        if (occupied == tableLimit) {
            result = false;
        } else {
            if (mode == 1) {
                // Below two-thirds of the table opponents join at once; otherwise a countdown of a
                // few hands runs first. For example at a nine-seat limit with 4 seated, between 2
                // and 5 join immediately.
                if (occupied < tableLimit * 2 / 3) {
                    delayCounter = 0;
                }
                if (delayCounter == -1) {
                    delayCounter = MathUtil.random(2, 6);
                } else {
                    delayCounter--;
                    if (delayCounter <= 0) {
                        delayCounter = -1;
                        int maxAdd = tableLimit - occupied;
                        int twoThirds = tableLimit * 2 / 3;
                        int minAdd = occupied < twoThirds ? twoThirds - occupied : 1;
                        maxAdd++;
                        int toAdd = MathUtil.random(minAdd, maxAdd);
                        addOpponents(toAdd, 0);
                        if (occupied < tableLimit) {
                            delayCounter = MathUtil.random(2, 6);
                        }
                        return true;
                    }
                }
            } else {
                if (raisesLeft == 1) {
                    return false;
                }
                // Simulates other tables emptying. With 5 seated, raisesLeft 3 and a random 1,
                // total is 6*3-1 = 17 and perTable 17/2 = 8, so 3 join and raisesLeft drops to 2.
                if (raisesLeft > 2) {
                    int total = (occupied < 6 ? 6 : occupied) * raisesLeft - MathUtil.random(0, raisesLeft);
                    int perTable = total / (raisesLeft - 1);
                    if (perTable <= 9) {
                        int toAdd = perTable - occupied;
                        raisesLeft--;
                        addOpponents(toAdd, total);
                        return true;
                    }
                } else {
                    int total = occupied * 2 - MathUtil.random(0, 2);
                    if (total <= 9) {
                        int toAdd = total - occupied;
                        raisesLeft--;
                        addOpponents(toAdd, total);
                        return true;
                    }
                }
            }
            result = false;
        }
        return result;
    }

    public int countInactive() {
        int seat = 0;
        // seatCount/9 is 1, so every seat is counted.
        int step = seatCount / 9;
        int inactive = 0;
        for (int i = 0; i < 9; i++) {
            if (!isInHand(seat)) {
                inactive++;
            }
            seat += step;
        }
        return inactive;
    }

    public void computePots() {
        // Builds side pots from each in-hand seat's committed chips, with -1 for seats out of the
        // hand. A seat that is all-in or at the highest level closes a pot at its remaining
        // amount, taking up to that from every contributor. For example with A all-in for 50 and B
        // and C at 200, handling A first gives 150 for A, B and C, then B's remaining 150 closes a
        // 300 pot for B and C.
        int savedTotal = this.roundTotal;
        int[] contributions = new int[9];
        int[] potSizes = new int[9];
        int[] tied = new int[9];
        int[] memberDimensions = {9, 9};
        int[][] potMembers = (int[][]) Array.newInstance(int.class, memberDimensions);
        int[] payoutDimensions = {9, 9};
        int[][] payouts = (int[][]) Array.newInstance(int.class, payoutDimensions);
        for (int i = 0; i < 9; i++) {
            roundLabels[i] = null;
        }
        labelIndex = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                potMembers[i][j] = -1;
                payouts[i][j] = 0;
            }
        }
        for (int seat = 0; seat < 9; seat++) {
            if (isInHand(seat)) {
                contributions[seat] = units[seat].committed;
            } else {
                contributions[seat] = -1;
            }
        }
        GameEngine.getInstance();
        int[] order = MathUtil.sort(contributions, 1, 0);
        int potCount = 0;
        for (int n = 0; n < 9; n++) {
            int seat = order[n];
            if (contributions[seat] > 0 && isActiveSeat(seat) && (units[seat].isBroke() || units[seat].committed == highestCommitted)) {
                int level = contributions[seat];
                int members = 0;
                for (int other = 0; other < 9; other++) {
                    if (contributions[other] > 0) {
                        int taken;
                        if (contributions[other] > level) {
                            taken = level;
                        } else {
                            taken = contributions[other];
                        }
                        contributions[other] -= taken;
                        potSizes[potCount] = taken + potSizes[potCount];
                        // Folded seats still fund the pot, but only active seats become members
                        // who can win it.
                        if (isActiveSeat(other)) {
                            potMembers[potCount][members] = other;
                            members++;
                        }
                    }
                }
                potCount++;
            }
        }
        for (int seat = 0; seat < 9; seat++) {
            if (isInHand(seat) && !units[seat].isFolded() && phase == 6) {
                GameEngine.playerStats[seat][8]++;
            }
        }
        // Pots are settled in order until the first empty one. The best member is found by hand
        // type and then compareHands, and equal hands are collected as ties.
        for (int pot = 0; pot < 9 && potSizes[pot] != 0; pot++) {
            labelIndex = pot;
            CardPlayer best = units[potMembers[pot][0]];
            tied[0] = potMembers[pot][0];
            int tiedCount = 1;
            for (int m = 1; m < 9 && potMembers[pot][m] != -1; m++) {
                int seat = potMembers[pot][m];
                int comparison = compareRank(best.handType, units[seat].handType);
                if (comparison == 0) {
                    comparison = compareHands(best.bestRanks, units[seat].bestRanks, best.handType);
                }
                if (comparison < 0) {
                    best = units[seat];
                    tied[0] = seat;
                    tiedCount = 1;
                } else if (comparison == 0) {
                    tied[tiedCount] = seat;
                    tiedCount++;
                }
            }
            this.roundTotal = potSizes[pot];
            winnerCount = tiedCount;
            winners = new int[winnerCount];
            int onlyHumanLeft = 1;
            for (int seat = 0; seat < seatCount; seat++) {
                if (isInHand(seat) && !units[seat].isPlayerControlled() && !units[seat].isFolded()) {
                    onlyHumanLeft = 0;
                }
            }
            for (int w = 0; w < winnerCount; w++) {
                winners[w] = tied[w];
                CardPlayer winner = units[winners[w]];
                if (onlyHumanLeft != 0 && winner.isPlayerControlled()) {
                    if (winner.isBroke()) {
                        GameEngine.awardAchievement(20, 1);
                    } else {
                        GameEngine.getInstance();
                        if (GameEngine.settings[8] == 1 && this.roundTotal - winner.betAmount <= winner.betAmount) {
                            GameEngine.awardAchievement(21, 1);
                        }
                    }
                }
                // Each tied winner gets an equal share and the first also gets the remainder; for
                // example 301 split two ways pays 151 and 150.
                winner.addStack(potSizes[pot] / winnerCount + (w == 0 ? potSizes[pot] % winnerCount : 0));
            }
            if (tiedCount == 1) {
                payouts[pot][tied[0]] = potSizes[pot];
                // The label depends on whether the winner is auto-controlled and whether this is
                // the only pot, the main pot or a side pot; ties instead depend on whether seat 0
                // tied.
                int textId = units[tied[0]].isAutoMode() ? potSizes[1] == 0 ? 3132 : pot == 0 ? 3136 : 3140
                        : potSizes[1] == 0 ? 3133 : pot == 0 ? 3137 : 3141;
                roundLabels[pot] = GameEngine.getInstance().formatText(textId);
            } else {
                int humanTied = 0;
                for (int t = 0; t < tiedCount; t++) {
                    payouts[pot][tied[t]] = potSizes[pot] / tiedCount;
                    if (tied[t] == 0) {
                        humanTied = 1;
                    }
                }
                int textId = humanTied != 0 ? pot == 0 ? 3139 : 3143 : pot == 0 ? 3138 : 3142;
                roundLabels[pot] = GameEngine.getInstance().formatText(textId);
            }
        }
        // The recorded winners are the main-pot winners; roundTotal is restored only for this step
        // and then cleared with prevRoundTotal.
        int mainWinners = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (payouts[0][seat] != 0) {
                mainWinners++;
            }
        }
        this.roundTotal = savedTotal;
        winnerCount = mainWinners;
        winners = new int[winnerCount];
        int index = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (payouts[0][seat] != 0) {
                winners[index] = seat;
                index++;
            }
        }
        started = true;
        this.roundTotal = 0;
        prevRoundTotal = 0;
        lastPot = potSizes[0];
        for (int w = 0; w < winnerCount; w++) {
            units[winners[w]].setStatus((byte) 16);
            int statsIndex = units[winners[w]].getSeat();
            if (phase == 6) {
                GameEngine.playerStats[statsIndex][9]++;
            }
            GameEngine.playerStats[statsIndex][10]++;
        }
        for (int seat = 0; seat < 9; seat++) {
            if (isInHand(seat)) {
                int mood;
                if (units[seat].isWinner()) {
                    mood = 6;
                } else {
                    mood = 7;
                }
                if (!units[seat].isFolded()) {
                    units[seat].setMood(mood);
                    if (spectate) {
                        GameEngine.getInstance().setSpectatorMood(mood);
                    }
                }
            }
        }
        for (int seat = 0; seat < 9; seat++) {
            if (isInHand(seat)) {
                // The human's gain or loss is their final minus starting stack; an all-in winner
                // reports the final stack directly instead of adding the difference.
                int result = units[seat].finalStack - units[seat].startStack;
                if (units[seat].getCharacterType() == 10 && phase > 2) {
                    if (result < 0) {
                        GameEngine.getInstance().recordLoss(result, units[seat].handType, units[seat].bestRanks, units[seat].bestSuits);
                    } else if (units[seat].isWinner()) {
                        GameEngine.getInstance().recordWin(result, units[seat].handType, units[seat].bestRanks, units[seat].bestSuits);
                    }
                    GameEngine.getInstance().recordHand(units[seat].handType, units[seat].bestRanks, units[seat].bestSuits);
                }
                if (units[seat].getCharacterType() == 10) {
                    if (units[seat].lastAction == 5 && units[seat].isWinner()) {
                        GameEngine.getInstance().setHumanResult(units[seat].finalStack);
                    } else {
                        GameEngine.getInstance().addHumanResult(result);
                    }
                } else if (spectate) {
                    if (units[seat].lastAction == 5 && units[seat].isWinner()) {
                        GameEngine.getInstance().setOpponentResult(units[seat].finalStack);
                    } else {
                        GameEngine.getInstance().addOpponentResult(result);
                    }
                }
            }
        }
        labelIndex = 0;
        message = roundLabels[labelIndex];
        GameEngine.getInstance();
        if (GameEngine.localPlayer.isWinner() && phase == 6) {
            GameEngine.getInstance();
            if (GameEngine.localPlayer.handType >= 1) {
                GameEngine.getInstance();
                GameEngine.awardAchievement(GameEngine.localPlayer.handType + 39 - 1, 1);
            }
        }
        pushTurnEvent();
    }

    public String winnersName() {
        // Joins winner names with ", "; winnerCount must match the winners array.
        String names;
        if (winnerCount == 1) {
            names = units[winners[0]].name;
        } else {
            String list = "";
            for (int i = 0; i < winnerCount - 1; i++) {
                list = new StringBuffer().append(list).append(units[winners[i]].name).append(", ").toString();
            }
            names = new StringBuffer().append(list).append(units[winners[winnerCount - 1]].name).toString();
        }
        return names;
    }

    public String statusText() {
        // At showdown shows the winning hand's name string plus its ranks in parentheses;
        // otherwise the string depends on whether more than two players are seated.
        return phase == 6
                ? new StringBuffer().append(GameEngine.getString(currentHandType() + 3156 - 1)).append(" (")
                        .append(handLabel(unitAt(winners[0]).handType, unitAt(winners[0]).bestRanks)).append(")").toString()
                : occupied > 2 ? GameEngine.getString(3145) : GameEngine.getString(3144);
    }

    public String labelSuffix() {
        // Returns " n" for pot label n, except when labelIndex is 1 with a single winner.
        String suffix = new StringBuffer().append(" ").append(labelIndex).toString();
        return labelIndex == 1 && winnerCount == 1 ? "" : suffix;
    }

    public final void collectBlinds() {
        // currentSeat is set before each blind because addToPot reads units[currentSeat] to update
        // highestCommitted. Blinds are forced so they do not set openingBetKind, and a player left
        // with no chips is marked all-in and leaves activeCount.
        currentSeat = smallBlindSeat;
        addToPot(units[smallBlindSeat].postBlind(smallBlind), true);
        if (units[smallBlindSeat].getAvailableStack() <= 0) {
            activeCount--;
            units[smallBlindSeat].lastAction = 5;
        }
        currentSeat = bigBlindSeat;
        addToPot(units[bigBlindSeat].postBlind(bigBlind), true);
        if (units[bigBlindSeat].getAvailableStack() <= 0) {
            activeCount--;
            units[bigBlindSeat].lastAction = 5;
        }
        minRaise = bigBlind;
    }

    public final void advanceButton() {
        // Moves the button to the next active seat and then recomputes the blind seats from it.
        do {
            buttonSeat = (buttonSeat + 1) % seatCount;
        } while (!isActiveSeat(buttonSeat));
        pickFirstSeats();
    }

    public final boolean advanceActiveSeat() {
        // Steps to the next active seat that still has chips, stopping if it comes back to the
        // start. Returns true while betting continues: with several active players, when actions
        // remain or the new seat owes chips; with one, only when it owes.
        if (activeCount >= 1) {
            int start = this.currentSeat;
            this.currentSeat = (this.currentSeat + 1) % seatCount;
            while ((!isActiveSeat(this.currentSeat) || units[this.currentSeat].isBroke()) && this.currentSeat != start) {
                this.currentSeat = (this.currentSeat + 1) % seatCount;
            }
            if (activeCount > 1) {
                if (actionsLeft > 0) {
                    return true;
                }
                if (units[this.currentSeat].committed < highestCommitted) {
                    return true;
                }
            } else if (units[this.currentSeat].committed < highestCommitted) {
                return true;
            }
        }
        return false;
    }

    public final int randomSeat() {
        // Starts one past a random seat and skips inactive seats and seat 0 for up to 11 tries; if
        // all fail, the last seat checked is returned.
        int seat = (MathUtil.random(0, seatCount) + 1) % seatCount;
        int tries = 0;
        while ((!isActiveSeat(seat) || seat == 0) && tries <= 10) {
            seat++;
            seat %= seatCount;
            tries++;
        }
        return seat;
    }

    public final boolean advanceFrom() {
        currentSeat = buttonSeat;
        return advanceActiveSeat();
    }

    public final void applyBet() {
        // A raise is allowed if another active seat has chips and the player can cover the call.
        // Fold and call are allowed if another active seat has committed more, or the same while
        // still holding chips. Option code 7 marks a disabled button.
        int toCall = highestCommitted - units[currentSeat].committed;
        CardPlayer player = units[currentSeat];
        int foldAllowed = 0;
        int callAllowed = 0;
        int raiseAllowed = 0;
        for (int seat = 0; seat < seatCount; seat++) {
            if (units[seat] != null && units[seat] != player && isActiveSeat(seat)) {
                if (units[seat].getAvailableStack() > 0 && player.getAvailableStack() >= toCall) {
                    raiseAllowed = 1;
                }
                if (units[seat].committed >= player.committed
                        && (units[seat].committed != player.committed || units[seat].getAvailableStack() > 0)) {
                    foldAllowed = 1;
                    callAllowed = 1;
                }
            }
        }
        player.setToCall(toCall);
        player.betAmount = toCall;
        if (toCall > 0) {
            if (player.getAvailableStack() > toCall) {
                int raiseOption = raiseAllowed != 0 ? 0 : 7;
                int callOption = callAllowed != 0 ? 2 : 7;
                int foldOption = foldAllowed != 0 ? 4 : 7;
                // A stack no larger than the call plus minRaise can only move all-in (code 5). For
                // example with 20 to call, minRaise 20 and a stack of 35, 35 is at most 40, so
                // code 5 is offered. Otherwise code 0 is the raise.
                player.setOptions(player.getAvailableStack() <= toCall + minRaise ? raiseAllowed != 0 ? (byte) 5 : (byte) 7
                        : (byte) raiseOption, (byte) callOption, (byte) foldOption);
                player.lastAction = 2;
            } else {
                player.setOptions((byte) 7, callAllowed != 0 ? (byte) 2 : (byte) 7, foldAllowed != 0 ? (byte) 4 : (byte) 7);
                player.lastAction = 2;
                player.betAmount = units[currentSeat].getAvailableStack();
            }
        } else {
            // With nothing to call, the big blind preflop gets raise code 0 and everyone else bet
            // code 1, beside check code 3. The human's preset amount is minRaise, capped at their
            // stack.
            if (currentSeat == bigBlindSeat && phase == 2) {
                player.setOptions(raiseAllowed != 0 ? (byte) 0 : (byte) 7, callAllowed != 0 ? (byte) 3 : (byte) 7,
                        foldAllowed != 0 ? (byte) 4 : (byte) 7);
            } else {
                player.setOptions(raiseAllowed != 0 ? (byte) 1 : (byte) 7, callAllowed != 0 ? (byte) 3 : (byte) 7,
                        foldAllowed != 0 ? (byte) 4 : (byte) 7);
            }
            player.lastAction = 3;
            if (currentSeat == 0) {
                player.betAmount = minRaise;
                if (minRaise > player.getAvailableStack()) {
                    player.betAmount = player.getAvailableStack();
                }
            }
        }
    }

    public void processAction() {
        // minRaise and focusSeat are compared against the old highestCommitted, so addToPot, which
        // raises it, must come last. For example a commitment of 100 over 40 makes the increment
        // 60, which becomes minRaise if it tops the current one.
        CardPlayer player = currentUnit();
        player.commitAction();
        if (player.committed > highestCommitted) {
            focusSeat = currentSeat;
        }
        byte action = player.lastAction;
        switch (action) {
            case 0:
            case 1:
                {
                    aggression++;
                    passStreak = 0;
                    if (player.betAmount > roundTotal) {
                        foldedThisRound[currentSeat] = true;
                    }
                    if (player.committed - highestCommitted > minRaise) {
                        minRaise = player.committed - highestCommitted;
                    }
                    int sum = lastBestSum + player.betAmount;
                    lastBestSum = 9999999;
                    break;
                }
            case 2:
                {
                    passStreak++;
                    int sum = lastBestSum + player.betAmount;
                    lastBestSum = 9999999;
                    break;
                }
            case 4:
                seatedCount--;
                activeCount--;
                break;
            // An all-in that reaches the highest commitment counts as a raise, and a short one as
            // a call.
            case 5:
                {
                    activeCount--;
                    if (player.committed >= highestCommitted) {
                        aggression++;
                        passStreak = 0;
                        if (player.committed - highestCommitted > minRaise) {
                            minRaise = player.committed - highestCommitted;
                            action = 0;
                        } else {
                            action = 0;
                        }
                    } else {
                        passStreak++;
                        action = 2;
                    }
                    int sum = lastBestSum + player.betAmount;
                    lastBestSum = 9999999;
                    break;
                }
            default:
                break;
        }
        actionsLeft--;
        // A raise reopens the betting: every other active seat with chips must act again, and the
        // raiser's per-phase flags record it.
        if (action == 1 || action == 0) {
            byte currentPhase = this.phase;
            for (int seat = (currentSeat + 1) % seatCount; seat != currentSeat; seat++, seat %= seatCount) {
                if (isActiveSeat(seat) && !units[seat].isBroke()) {
                    units[seat].hasActed = false;
                    units[seat].raisedInPhase[currentPhase] = false;
                }
            }
            player.raisedInPhase[currentPhase] = true;
            player.raiseCounts[currentPhase]++;
        }
        if (player.getCharacterType() == 10) {
            GameEngine.getInstance().setBetDisplay(0, player.betAmount);
            GameEngine.getInstance().addHumanResult(-player.betAmount);
        }
        if (player.getCharacterType() != 10 && (strategy == 2 || spectate)) {
            GameEngine.getInstance().setBetDisplay(20, player.betAmount);
            GameEngine.getInstance().addOpponentResult(-player.betAmount);
        }
        addToPot(player.betAmount, false);
    }

    public final void startRound() {
        // Only before showdown does this reset per-round flags and advance the phase. actionsLeft
        // restarts at the active count and minRaise at the big blind.
        if (phase < 6) {
            for (int i = 0; i < 9; i++) {
                foldedThisRound[i] = false;
            }
            handHintChecked = false;
            hintsShown = false;
            strongHandHint = false;
            weakHandHint = false;
            if (phase >= 2) {
                prevRoundTotal = this.roundTotal;
            }
            aggression = 0;
            passStreak = 0;
            phase++;
            phaseDone = 0;
            actionsLeft = activeCount;
            openingBetKind = 0;
            minRaise = bigBlind;
            int pot = this.roundTotal;
            lastBestSum = 9999999;
            if (!allInShowdown) {
                int inHand = 0;
                int withChips = 0;
                for (int seat = 0; seat < seatCount; seat++) {
                    if (isActiveSeat(seat)) {
                        if (units[seat].getAvailableStack() > 0) {
                            withChips++;
                        }
                        inHand++;
                    }
                }
                // Checked after the phase increment, so the flop through river count. At most one
                // player with chips against at least one other active player means no more
                // betting.
                if (withChips <= 1 && inHand > 1 && phase > 2 && phase < 6) {
                    allInShowdown = true;
                }
            }
        }
        // With at most one active player after preflop, a lone top bet is cut back to the
        // second-highest commitment and the excess returned. For example 300 against 120 refunds
        // 180.
        if (phase > 2 && phase <= 6 && activeCount <= 1) {
            int leader = 0;
            int leaders = 0;
            for (int seat = 0; seat < seatCount; seat++) {
                if (isActiveSeat(seat) && units[seat].committed == highestCommitted) {
                    leaders++;
                    leader = seat;
                }
            }
            if (leaders == 1) {
                int secondHighest = 0;
                for (int seat = 0; seat < seatCount; seat++) {
                    if (units[seat] != null && units[seat].committed < highestCommitted && secondHighest < units[seat].committed) {
                        secondHighest = units[seat].committed;
                    }
                }
                int excess = highestCommitted - secondHighest;
                units[leader].committed -= excess;
                units[leader].addStack(excess);
                units[leader].setStack(units[leader].getAvailableStack());
                this.roundTotal -= excess;
                highestCommitted -= excess;
                prevRoundTotal = this.roundTotal;
            }
        }
        for (int seat = 0; seat < seatCount; seat++) {
            if (isInHand(seat)) {
                units[seat].actionCount = 0;
                units[seat].hasActed = false;
                units[seat].setToCall(0);
                units[seat].betAmount = 0;
                if (units[seat].lastAction == 4) {
                    units[seat].clearAction();
                }
                if (units[seat].isAutoMode()) {
                    units[seat].emoteReady = false;
                    units[seat].emoteShown = false;
                }
                if (phase > 2) {
                    units[seat].clearAction();
                    if (units[seat].getCharacterType() == 10) {
                        GameEngine.getInstance().setBetDisplay(0, 0);
                    }
                    if (units[seat].getCharacterType() != 10 && (strategy == 2 || spectate)) {
                        GameEngine.getInstance().setBetDisplay(20, 0);
                    }
                }
            }
        }
    }

    public boolean runPhase() {
        boolean handled;
        // Returns false once the hand is paid. Otherwise each phase does its one-time work,
        // guarded by phaseDone, and returns true.
        if (started) {
            handled = false;
        } else {
            switch (phase) {
                case 0:
                    {
                        shuffleDeck();
                        // The button moves each hand after the first. A restored game keeps its
                        // button and only recomputes the blind seats.
                        if (roundCounter > 0) {
                            if (!GameEngine.restoredGame) {
                                advanceButton();
                            } else {
                                pickFirstSeats();
                                GameEngine.restoredGame = false;
                            }
                        }
                        if (cooldownA > 0) {
                            cooldownA--;
                        }
                        if (cooldownB > 0) {
                            cooldownB--;
                        }
                        // Hole cards are dealt before the blinds. collectBlinds leaves currentSeat
                        // on the big blind, so advanceActiveSeat moves to the first player to act,
                        // and startRound moves the phase to 1 for the deal animation.
                        dealPhase((byte) 0);
                        pushTurnEvent();
                        collectBlinds();
                        advanceActiveSeat();
                        startRound();
                        startDeal();
                        break;
                    }
                case 1:
                    {
                        GameEngine.getInstance();
                        GameEngine.dealStage = 1;
                        break;
                    }
                case 2:
                    if (phaseDone == 0) {
                        phaseDone = 1;
                    }
                    break;
                case 3:
                    if (phaseDone == 0) {
                        dealPhase((byte) 1);
                        scoreHand(community, phase);
                        phaseDone = 1;
                    }
                    break;
                case 4:
                    if (phaseDone == 0) {
                        dealPhase((byte) 2);
                        pushTurnEvent();
                        scoreHand(community, phase);
                        phaseDone = 1;
                    }
                    break;
                case 5:
                    if (phaseDone == 0) {
                        dealPhase((byte) 3);
                        pushTurnEvent();
                        scoreHand(community, phase);
                        phaseDone = 1;
                    }
                    break;
                case 6:
                    // With no raiser at showdown, the first active seat before the button,
                    // counting backwards, is shown first.
                    if (activeCount > 1 && focusSeat < 0) {
                        focusSeat = buttonSeat;
                        do {
                            focusSeat = (focusSeat + seatCount - 1) % seatCount;
                        } while (!isActiveSeat(focusSeat));
                    }
                    pushTurnEvent();
                    break;
                default:
                    break;
            }
            handled = true;
        }
        return handled;
    }

    public void startDeal() {
        // Finds the first seat in the hand from the button. With animation on, dealSeat becomes -1
        // so updateDeal starts from firstDealSeat.
        dealRound = 0;
        dealSeat = buttonSeat;
        while (!isInHand(dealSeat)) {
            dealSeat = (dealSeat + 1) % seatCount;
        }
        firstDealSeat = dealSeat;
        dealStep = 0;
        dealTimer = 0;
        if (!spectate) {
            GameEngine.dealerAnimation.setAnimation(dealSeat + 0, 1);
            dealSeat = -1;
            for (int seat = 0; seat < seatCount; seat++) {
                if (isInHand(seat)) {
                    units[seat].sprite.setAnimation(72, -1);
                }
            }
        }
    }

    public void finishDeal() {
        // Ending the deal in phase 1 starts the preflop betting round.
        if (phase == 1) {
            GameEngine.getInstance();
            GameEngine.dealFinished = true;
            startRound();
        }
        if (!spectate) {
            GameEngine.dealerAnimation.setAnimation(9, -1);
            for (int seat = 0; seat < seatCount; seat++) {
                if (isInHand(seat)) {
                    GameEngine.getInstance();
                    if (GameEngine.settings[8] == 1) {
                        units[seat].sprite.setAnimation(seat + 54, -1);
                    } else {
                        units[seat].sprite.setAnimation(seat + 36, -1);
                    }
                }
            }
        }
    }

    // Moves the bet chips from the seats toward the pot.
    void resetCoords() {
        // Moves every seat's chips halfway toward the pot at x potX, y 62 on each call; a seat
        // returns to -1 when the half-step rounds to 0.
        allSettled = true;
        for (int seat = 0; seat < seatCount; seat++) {
            if (seatOffsets[seat] != -1) {
                allSettled = false;
                int dx = ((seatOffsets[seat] & ~0xffff) >> 16) - Layout.potX >> 1;
                int dy = (seatOffsets[seat] & 0xffff) - 62 >> 1;
                if (dx == 0 && dy == 0) {
                    seatOffsets[seat] = -1;
                } else {
                    seatOffsets[seat] = (((seatOffsets[seat] & ~0xffff) >> 16) - dx & 0xffff) << 16 | (seatOffsets[seat] & 0xffff) - dy & 0xffff;
                }
            }
        }
    }

    boolean isAllSettled() {
        return spectate ? true : allSettled;
    }

    void saveAllCoords() {
        for (int seat = 0; seat < seatCount; seat++) {
            if (units[seat] != null && units[seat].getTotalPaid() > 0) {
                saveCoords(seat);
            }
        }
    }

    void seatCoordsForWinners() {
        for (int i = 0; i < winners.length; i++) {
            int seat = winners[i];
            // Winners' chips start at the pot position, y 0x3e being the same 62 used for the pot
            // pile.
            seatOffsets[seat] = (Layout.potX & 0xffff) << 16 | 0x3e;
        }
    }

    boolean anyAllIn() {
        int found = 0;
        for (int seat = 0; seat < 9; seat++) {
            if (isInHand(seat) && units[seat].lastAction == 5) {
                found = 1;
            }
        }
        return found != 0;
    }

    boolean checkSpecialDraw() {
        // On the eighth tick of drawTicks, an opponent whose emote is ready takes mood 8 with a
        // chance set by difficulty: 40 for setting 1, 5 for setting 2, 75 otherwise.
        drawTicks++;
        if (drawTicks == 8 && currentUnit().emoteReady) {
            GameEngine.getInstance();
            int difficulty = GameEngine.settings[2];
            int chance = difficulty == 1 ? 40 : difficulty == 2 ? 5 : 75;
            if (MathUtil.random(0, 100) <= chance) {
                currentUnit().setMood(8);
            }
        }
        return currentUnit().getMood() == 8;
    }

    public final CardPlayer currentUnit() {
        return units[currentSeat];
    }

    public final void shuffleDeck() {
        // Swaps each position with a random one.
        for (int i = 0; i < 52; i++) {
            int other = MathUtil.random(0, 52);
            Card card = deck[i];
            deck[i] = deck[other];
            deck[other] = card;
        }
    }

    public final Card nextCard() {
        // Returns null instead of reading past the deck.
        return deckPos >= 0 && deckPos < 52 ? deck[deckPos++] : null;
    }

    public final void resetSeats() {
        for (int i = 0; i < 8; i++) {
            seatFree[i] = true;
        }
        freeSeats = 8;
    }

    public final void resetState() {
        // Rebuilds the deck, so every hand starts from a full, unshuffled deck with an empty
        // board.
        buildDeck();
        actionsLeft = 0;
        largestStack = 0;
        phase = 0;
        phaseDone = 0;
        highestCommitted = 0;
        roundTotal = 0;
        prevRoundTotal = 0;
        openingBetKind = 0;
        minRaise = 0;
        lastBestSum = 0;
        aggression = 0;
        passStreak = 0;
        currentSeat = 0;
        focusSeat = -1;
        started = false;
        winnerCount = 0;
        winners = null;
    }

    public final void saveLastStacks() {
        // Players out of the hand record a last stack of 0.
        for (int seat = 0; seat < seatCount; seat++) {
            if (isInHand(seat)) {
                units[seat].lastStack = units[seat].getAvailableStack();
            } else if (units[seat] != null) {
                units[seat].lastStack = 0;
            }
        }
    }

    public final void resetRoundFlags() {
        // Players still holding chips are reset and have their starting stack recorded; those with
        // none get state 8. All three seat counters are then set to the players that remain.
        seatedCount = 0;
        actionsLeft = 0;
        handHintChecked = false;
        for (int seat = 0; seat < seatCount; seat++) {
            foldedThisRound[seat] = false;
            if (isInHand(seat)) {
                if (units[seat].getAvailableStack() > 0) {
                    units[seat].resetForHand();
                    units[seat].startStack = units[seat].getAvailableStack();
                    seatedCount++;
                } else {
                    units[seat].state = 8;
                }
            }
        }
        occupied = activeCount = seatedCount;
    }

    public final void countSeated() {
        int seat = 0;
        seatedCount = 0;
        actionsLeft = 0;
        for (; seat < seatCount; seat++) {
            if (isInHand(seat) && units[seat].getAvailableStack() > 0) {
                seatedCount++;
            }
        }
        occupied = activeCount = seatedCount;
    }

    public final void buildDeck() {
        // Deck index rank*4+suit holds one card of each rank and suit, matching drawSmallCard's
        // frame order.
        deckPos = 0;
        for (byte rank = 0; rank < 13; rank++) {
            for (byte suit = 0; suit < 4; suit++) {
                deck[rank * 4 + suit] = new Card(rank, suit);
            }
        }
        for (int i = 0; i < 5; i++) {
            community[i] = null;
        }
    }

    void initCoords() {
        seatOffsets = new int[seatCount];
        clearCoords();
    }

    void clearCoords() {
        for (int seat = 0; seat < seatCount; seat++) {
            seatOffsets[seat] = -1;
        }
        allSettled = false;
    }

    public final void addToPot(int amount, boolean forced) {
        // The first unforced nonzero payment of a round sets openingBetKind: 1 when it equals the
        // big blind, 2 otherwise. highestCommitted then follows units[currentSeat], so currentSeat
        // must be the payer.
        roundTotal += amount;
        if (amount != 0 && openingBetKind == 0 && !forced) {
            if (amount == bigBlind) {
                openingBetKind = 1;
            } else {
                openingBetKind = 2;
            }
        }
        if (highestCommitted < units[currentSeat].committed) {
            highestCommitted = units[currentSeat].committed;
        }
    }

    public boolean hasPairInHole(CardPlayer player) {
        // True for a pocket pair that does not match any dealt board card while the board has a
        // pair. For example pocket sevens under a board of K, K, 4.
        if (player.holeCards[0].getRank() == player.holeCards[1].getRank()) {
            int dealt = phase - 3 + 3;
            byte rank = player.holeCards[0].getRank();
            for (int i = 0; i < dealt; i++) {
                if (community[i].getRank() == rank) {
                    return false;
                }
            }
            for (int i = 0; i < dealt; i++) {
                int matches = 1;
                for (int j = i + 1; j < dealt; j++) {
                    if (community[j].getRank() == community[i].getRank()) {
                        matches++;
                    }
                }
                if (matches == 2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final byte currentHandType() {
        return winners == null ? (byte) 0 : units[winners[0]].handType;
    }

    public final CardPlayer focusUnit() {
        // No focus is shown when only one player is active.
        return activeCount != 1 && focusSeat >= 0 ? units[focusSeat] : null;
    }

    public byte getAnchor() {
        return anchor;
    }

    public byte[] getSeatKinds() {
        return seatKinds;
    }

    public String getMessage() {
        return message;
    }

    public void nextLabel() {
        labelIndex++;
        message = roundLabels[labelIndex];
    }

    public boolean anyVisible() {
        for (int seat = 0; seat < seatCount; seat++) {
            if (units[seat] != null && units[seat].hasVisibleSprite()) {
                return true;
            }
        }
        return false;
    }

    public void computeOrder() {
        // Ranks seats by last stack, or by current stack when none was saved, and reverses the
        // order MathUtil.sort returns.
        stackRanking = new int[9];
        int[] reversed = new int[9];
        for (int seat = 0; seat < 9; seat++) {
            if (units[seat] != null) {
                if (units[seat].lastStack != 0) {
                    stackRanking[seat] = units[seat].lastStack;
                } else {
                    stackRanking[seat] = units[seat].getAvailableStack();
                }
            }
        }
        GameEngine.getInstance();
        stackRanking = MathUtil.sort(stackRanking, 1, 0);
        for (int i = 0; i < 9; i++) {
            reversed[i] = stackRanking[8 - i];
        }
        stackRanking = reversed;
    }

    public void pickFirstSeats() {
        // Normally the small blind is the first active seat after the button. Heads-up, or when
        // spectating, the walk starts one seat further, so with two players the button posts the
        // small blind. The big blind is the next active seat after that.
        if (!spectate && occupied != 2) {
            smallBlindSeat = buttonSeat;
        } else {
            smallBlindSeat = buttonSeat;
            do {
                smallBlindSeat = (smallBlindSeat + 1) % seatCount;
            } while (!isActiveSeat(smallBlindSeat));
        }
        if (occupied > 1) {
            do {
                smallBlindSeat = (smallBlindSeat + 1) % seatCount;
            } while (!isActiveSeat(smallBlindSeat));
        }
        bigBlindSeat = smallBlindSeat;
        do {
            bigBlindSeat = (bigBlindSeat + 1) % seatCount;
        } while (!isActiveSeat(bigBlindSeat));
    }

    void pickSpotlight() {
        int start;
        // From a random start, picks the first opponent in the hand who is not acting, not folded
        // and not already spotlighted. The old spotlight returns to mood 0 and the new one takes
        // mood 1.
        int index = start = MathUtil.random(0, seatCount);
        while (index < seatCount + start) {
            int seat = index % seatCount;
            if (!isInHand(seat) || currentSeat == seat || units[seat].isPlayerControlled() || units[seat].isFolded()
                    || units[seat] == this.spotlight) {
                index++;
                continue;
            }
            if (this.spotlight != null) {
                this.spotlight.setMood(0);
                CardPlayer previous = this.spotlight;
            }
            this.spotlight = units[seat];
            this.spotlight.setMood(1);
            break;
        }
    }

    void updateSpotlight() {
        // When the timer runs out in states 3 to 10, a new spotlight is picked if the current one
        // is gone, hidden, out of mood 1 or acting. The timer then restarts at 4000 to 6000.
        int timer = this.spotlightTimer;
        GameEngine.getInstance();
        this.spotlightTimer = timer - MathUtil.frameTime;
        if (this.spotlightTimer <= 0) {
            GameEngine.getInstance();
            if (GameEngine.currentState >= 3) {
                GameEngine.getInstance();
                if (GameEngine.currentState <= 10) {
                    if (spotlight == null || !spotlight.hasVisibleSprite() || spotlight.getMood() != 1 || currentUnit() == spotlight) {
                        pickSpotlight();
                    }
                    this.spotlightTimer = MathUtil.random(4000, 6000);
                }
            }
        }
    }

    public void pushTurnEvent() {
        decide(7);
    }

    public void checkDrawTips() {
        // Preflop hints 15, 17 and 16 are tried first. From the flop, a flush or straight draw
        // with no paired ranks, or a pocket pair under a paired board, offers hints 8, 9 and 10 in
        // that order.
        CardPlayer human = units[0];
        handHintChecked = true;
        if (phase == 2) {
            if (!ruleSet(15)) {
                GameEngine.getInstance();
                if (GameEngine.table.mode == 1 && ruleAllowed(15)) {
                    GameEngine.getInstance();
                    GameEngine.tipSeat = GameEngine.table.randomSeat();
                    return;
                }
            }
            GameEngine.getInstance();
            if (GameEngine.settings[8] == 1 && !ruleSet(17) && ruleAllowed(17)) {
                GameEngine.getInstance();
                GameEngine.tipSeat = GameEngine.table.randomSeat();
                return;
            }
            if (!ruleSet(16) && human.getRaiseCount() >= 2 && ruleAllowed(16)) {
                GameEngine.getInstance();
                GameEngine.tipSeat = GameEngine.table.randomSeat();
                return;
            }
        }
        if (!ruleSet(8) || !ruleSet(9) || !ruleSet(10)) {
            if (phase >= 3 && isActiveSeat(0) && (hasFlushDraw(human) && allRanksDistinct(human) || hasPairInHole(human))) {
                if (!ruleSet(8)) {
                    if (ruleAllowed(8)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                } else if (!ruleSet(9)) {
                    if (ruleAllowed(9)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                        return;
                    }
                } else if (ruleAllowed(10)) {
                    return;
                }
            }
            // On the turn, a weak two pair also qualifies when the flop check above queued
            // nothing.
            if (phase == 4 && isActiveSeat(0)
                    && (hasFlushDraw(human) && allRanksDistinct(human) || hasWeakTwoPair(human) || hasPairInHole(human))) {
                if (!ruleSet(8)) {
                    if (ruleAllowed(8)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                    }
                } else if (!ruleSet(9)) {
                    if (ruleAllowed(9)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                    }
                } else {
                    ruleAllowed(10);
                }
            }
        }
    }

    public void checkPreflopTip() {
        // Hint 3 is offered preflop when the human has taken over 2000 of decision time, hand
        // hints are in mode 1 and evaluatePreflop returned category 0.
        CardPlayer human = units[0];
        if (phase == 2) {
            int category = human.evaluatePreflop();
            if (!ruleSet(3) && GameEngine.decisionTime > 2000) {
                GameEngine.getInstance();
                if (GameEngine.handHintMode == 1 && (category == 21 || category == 0) && category == 0) {
                    if (requestAction(3, 0)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                    } else if (requestAction(3, 1)) {
                        GameEngine.getInstance();
                        GameEngine.tipSeat = GameEngine.table.randomSeat();
                    }
                }
            }
        }
    }

    public boolean allRanksDistinct(CardPlayer player) {
        // True when no two cards among the dealt board and the two hole cards share a rank.
        int dealt = phase - 3 + 3;
        Card[] cards = new Card[dealt + 2];
        for (int i = 0; i < dealt; i++) {
            cards[i] = community[i];
        }
        cards[dealt] = player.holeCards[0];
        cards[dealt + 1] = player.holeCards[1];
        for (int i = 0; i < dealt + 1; i++) {
            for (int j = i + 1; j < dealt + 2; j++) {
                if (cards[i].getRank() == cards[j].getRank()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasWeakTwoPair(CardPlayer player) {
        // Requires the flop and hole cards to hold exactly two pairs and no trips, the turn card
        // to match the remaining single rank, and that rank to beat at least one pair; the turn
        // must already be dealt.
        byte[] ranks = new byte[5];
        for (int i = 0; i < 3; i++) {
            ranks[i] = community[i].getRank();
        }
        ranks[3] = player.holeCards[0].getRank();
        ranks[4] = player.holeCards[1].getRank();
        byte[] rankTotals = new byte[13];
        byte[] pairRanks = new byte[2];
        int pairs = 0;
        boolean result;
        for (int i = 0; i < 5; i++) {
            rankTotals[ranks[i]]++;
            if (rankTotals[ranks[i]] == 2) {
                pairRanks[pairs] = ranks[i];
                pairs++;
            }
            if (rankTotals[ranks[i]] > 2) {
                result = false;
                return result;
            }
        }
        if (pairs != 2) {
            result = false;
        } else {
            int single;
            for (single = 0; rankTotals[single] != 1; single++) {
            }
            result = community[3].getRank() != single ? false : single > pairRanks[0] || single > pairRanks[1];
        }
        return result;
    }

    public boolean isWeakRiverHand(CardPlayer player) {
        // Uses all five board cards. False when a hole card makes trips or a pair above rank 7, or
        // completes a flush with suited hole cards or a rank above 4. Otherwise it sorts ranks
        // high to low and is true when neither of the first two five-card runs is consecutive.
        Card[] cards = new Card[7];
        for (int i = 0; i < 5; i++) {
            cards[i] = community[i];
        }
        cards[5] = player.holeCards[0];
        cards[6] = player.holeCards[1];
        byte[] rankTotals = new byte[13];
        for (int i = 0; i < 7; i++) {
            rankTotals[cards[i].getRank()]++;
        }
        boolean result;
        for (int i = 0; i < 2; i++) {
            byte rank = player.holeCards[i].getRank();
            if (rankTotals[rank] > 2 || rankTotals[rank] == 2 && rank > 7) {
                result = false;
                return result;
            }
        }
        byte firstSuit = player.holeCards[0].getSuit();
        byte secondSuit = player.holeCards[1].getSuit();
        int secondSuitCount = 0;
        int firstSuitCount = 0;
        for (int i = 0; i < 7; i++) {
            if (cards[i].getSuit() == firstSuit) {
                firstSuitCount++;
            }
            if (cards[i].getSuit() == secondSuit) {
                secondSuitCount++;
            }
        }
        if (firstSuitCount >= 5 && (firstSuit == secondSuit || player.holeCards[0].getRank() > 4)) {
            result = false;
        } else if (secondSuitCount >= 5 && (firstSuit == secondSuit || player.holeCards[1].getRank() > 4)) {
            result = false;
        } else {
            int sorted = 0;
            while (sorted == 0) {
                sorted = 1;
                for (int i = 0; i < 6; i++) {
                    if (cards[i].getRank() < cards[i + 1].getRank()) {
                        Card swap = cards[i];
                        cards[i] = cards[i + 1];
                        cards[i + 1] = swap;
                        sorted = 0;
                    }
                }
            }
            int straight = 0;
            for (int start = 0; start < 2 && straight == 0; start++) {
                int consecutive = 1;
                for (int k = start; consecutive != 0 && k < start + 4; k++) {
                    if (cards[k].getRank() - cards[k + 1].getRank() != 1) {
                        consecutive = 0;
                    }
                }
                if (consecutive != 0) {
                    straight = 1;
                }
            }
            result = straight == 0;
        }
        return result;
    }

    public void settleFolds(boolean keepBusted) {
        // Unless keepBusted is set, players in the hand with no chips are marked out, logged with
        // pushFold and removed from occupied. Generic characters are logged as characterId<<16 |
        // variant<<8 | group so the exact look is kept.
        boolean[] newlyOut = new boolean[seatCount];
        largestStack = 0;
        int busted = 0;
        int anyOut = 0;
        for (int seat = 0; seat < seatCount; seat++) {
            if (isInHand(seat)) {
                if (units[seat].getAvailableStack() <= 0) {
                    if (!keepBusted) {
                        units[seat].state = 8;
                        if (units[seat].getCharacterType() >= 8 && units[seat].getCharacterType() <= 9) {
                            pushFold(units[seat].characterId << 16 | units[seat].characterVariant << 8 | units[seat].characterGroup);
                        } else {
                            pushFold(units[seat].getCharacterType());
                        }
                        busted++;
                        if (mode == 1) {
                            if (units[seat].getCharacterType() != 10) {
                                GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                        .append(GameEngine.getString(3438)).toString(), false);
                            } else {
                                GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                        .append(GameEngine.getString(3439)).toString(), false);
                            }
                        } else {
                            if (anyOut == 0) {
                                anyOut = 1;
                            }
                            newlyOut[seat] = true;
                        }
                        GameEngine.getInstance();
                        if (GameEngine.localPlayer.isWinner() && units[seat].getCharacterType() < 8) {
                            GameEngine.awardAchievement(units[seat].getCharacterType() + 62, 1);
                        }
                        occupied--;
                    }
                } else if (largestStack < units[seat].getAvailableStack()) {
                    largestStack = units[seat].getAvailableStack();
                }
            }
        }
        GameEngine.getInstance();
        // Bust counts of 2, 4 or 6 earn their achievements. Knockout totals are kept per mode and
        // award one tier from 5 up to 1000.
        if (GameEngine.localPlayer.isWinner() && busted > 0) {
            if (busted == 6) {
                GameEngine.awardAchievement(2, 1);
            } else if (busted == 4) {
                GameEngine.awardAchievement(1, 1);
            } else if (busted == 2) {
                GameEngine.awardAchievement(0, 1);
            }
            GameEngine.getInstance();
            if (GameEngine.settings[8] == 1) {
                if (GameEngine.playerStats[0][22] == 0) {
                    GameEngine.awardAchievement(3, 1);
                }
            } else if (GameEngine.playerStats[0][21] == 0) {
                GameEngine.awardAchievement(3, 1);
            }
            int totalBusted = GameEngine.getInstance().getStat(61) + busted;
            GameEngine.getInstance().setStat(61, totalBusted);
            GameEngine.getInstance();
            int knockouts;
            if (GameEngine.settings[8] == 1) {
                GameEngine.playerStats[0][22] += busted;
                knockouts = GameEngine.playerStats[0][22];
            } else {
                GameEngine.playerStats[0][21] += busted;
                knockouts = GameEngine.playerStats[0][21];
            }
            if (knockouts >= 1000) {
                GameEngine.awardAchievement(11, 1);
            } else if (knockouts >= 500) {
                GameEngine.awardAchievement(10, 1);
            } else if (knockouts >= 250) {
                GameEngine.awardAchievement(9, 1);
            } else if (knockouts >= 100) {
                GameEngine.awardAchievement(8, 1);
            } else if (knockouts >= 50) {
                GameEngine.awardAchievement(7, 1);
            } else if (knockouts >= 25) {
                GameEngine.awardAchievement(6, 1);
            } else if (knockouts >= 10) {
                GameEngine.awardAchievement(5, 1);
            } else if (knockouts >= 5) {
                GameEngine.awardAchievement(4, 1);
            }
        }
        if (mode != 1 && anyOut != 0) {
            int place;
            // With several simulated tables left, the place is estimated from them; otherwise it
            // is the number still seated. A busted human finishes one place below it, so busting
            // to three remaining gives fourth.
            if (raisesLeft > 1) {
                place = (occupied < 6 ? 6 : occupied) * raisesLeft - MathUtil.random(0, raisesLeft);
            } else {
                place = occupied;
            }
            if (place == 1) {
                for (int seat = 0; seat < seatCount; seat++) {
                    if (isInHand(seat) && units[seat].getAvailableStack() > 0) {
                        if (units[seat].getCharacterType() != 10) {
                            GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                    .append(GameEngine.getString(3436)).append(GameEngine.getString(3504)).toString(), false);
                        } else {
                            GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                    .append(GameEngine.getString(3437)).append(GameEngine.getString(3504)).toString(), false);
                        }
                    }
                }
            }
            for (int seat = 0; seat < seatCount; seat++) {
                if (newlyOut[seat]) {
                    if (seat == 0) {
                        GameEngine.getInstance();
                        GameEngine.finishingPosition = place + 1;
                    }
                    if (units[seat].getCharacterType() != 10) {
                        GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                .append(GameEngine.getString(3436)).append(GameEngine.getString(place + 3504)).toString(), false);
                    } else {
                        GameEngine.getInstance().showMessage(new StringBuffer().append(units[seat].name).append(" ")
                                .append(GameEngine.getString(3437)).append(GameEngine.getString(place + 3504)).toString(), false);
                    }
                }
            }
            GameEngine.getInstance();
            if (!GameEngine.localPlayer.isWinner() && busted != 0) {
                GameEngine.gameOverState = 0;
            }
        }
    }

    public final void draw(GameGraphics graphics) {
        // The table view draws the button and pot under the seats; spectator mode draws the dealer
        // first and then the spectator layout.
        if (!spectate) {
            if (phase >= 1 && phase <= 6) {
                drawDealerButton(graphics);
                drawPotChips(graphics);
            }
            drawSeats(graphics);
            updateDealerAnimation(graphics);
            GameEngine.getInstance().drawOverlay();
        } else {
            updateDealerAnimation(graphics);
            if (phase >= 1 && phase <= 6) {
                drawDealerButton(graphics);
                drawPotChips(graphics);
            }
            drawSpectator(graphics);
        }
        if (!spectate) {
            GameEngine.getInstance();
            if (GameEngine.currentState != 19) {
                GameEngine.getInstance();
                if (GameEngine.currentState != 21) {
                    GameEngine.getInstance();
                    if (GameEngine.currentState != 15) {
                        GameEngine.getInstance();
                        if (GameEngine.currentState != 14) {
                            GameEngine.getInstance();
                            if (GameEngine.dialogState != 1) {
                                GameEngine.getInstance();
                                if (GameEngine.dialogState != 3) {
                                    GameEngine.getInstance();
                                    if (GameEngine.dialogState != 5) {
                                        GameEngine.getInstance();
                                        if (GameEngine.dialogState != 2) {
                                            // Seat stacks are drawn only outside the listed states
                                            // and dialogs, on the deal and showdown phases or when
                                            // the unit asks for its stack.
                                            for (int seat = 0; seat < seatCount; seat++) {
                                                if (isInHand(seat)) {
                                                    units[seat].updateStackDisplay();
                                                    if ((phase == 1 || phase == 6) && !spectate && !units[seat].isFolded()
                                                            || units[seat].isStackVisible()) {
                                                        drawSeatInfo(graphics, seat, true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        GameEngine.getInstance();
        // Hole cards are revealed during an all-in showdown or when revealAllCards is set, except
        // in state 12.
        if (GameEngine.currentState != 12 && (allInShowdown || GameEngine.revealAllCards)) {
            for (int seat = 0; seat < seatCount; seat++) {
                if (isActiveSeat(seat)) {
                    drawHoleCards(graphics, seat);
                }
            }
        }
    }

    public final void drawSeats(GameGraphics graphics) {
        SpriteSheet chips = GameEngine.cardSprites[11];
        for (int seat = 0; seat < seatCount; seat++) {
            if (isInHand(seat)) {
                int x = GameEngine.layoutPoints[0][seat * 2 + 0];
                int y = GameEngine.layoutPoints[0][seat * 2 + 1];
                // A folded seat renders with the last flag set once its fold animations, ids 45 to
                // 53 or 63 to 71, are finished or not playing.
                if (units[seat].isFolded() && (units[seat].sprite.isFinished()
                        || (units[seat].sprite.currentAnimation < 45 || units[seat].sprite.currentAnimation > 53)
                                && (units[seat].sprite.currentAnimation < 63 || units[seat].sprite.currentAnimation > 71))) {
                    units[seat].render(x, y, MathUtil.frameTime, true);
                } else {
                    int labelX = GameEngine.layoutPoints[2][seat * 2 + 0];
                    int labelY = GameEngine.layoutPoints[2][seat * 2 + 1];
                    if (!allInShowdown || !isActiveSeat(seat)) {
                        GameEngine.getInstance();
                        if (GameEngine.currentState != 12) {
                            units[seat].sprite.advance(MathUtil.frameTime);
                            units[seat].sprite.applyFrame();
                        }
                    }
                    // In screen states 4 and 12 the chips follow seatOffsets: the arrived marker
                    // draws them at the seat spot, a moving value at its packed position, and a
                    // winner with no offset at the pot.
                    if (units[seat].getTotalPaid() > 0 || GameEngine.getInstance().getScreenState() == 4) {
                        int chipX = GameEngine.layoutPoints[6][seat * 2 + 0];
                        int chipY = GameEngine.layoutPoints[6][seat * 2 + 1];
                        int tier = chipTier(seat);
                        if (GameEngine.getInstance().getScreenState() != 4 && GameEngine.getInstance().getScreenState() != 12
                                || seatOffsets[seat] == -983056) {
                            chips.drawFrame(graphics, tier, chipX, chipY, 0, 0, 0);
                        } else if (seatOffsets[seat] != -1) {
                            chips.drawFrame(graphics, tier, (seatOffsets[seat] & ~0xffff) >> 16, 0xffff & seatOffsets[seat], 0, 0, 0);
                        } else if (units[seat].isWinner()) {
                            chips.drawFrame(graphics, tier, Layout.potX, 62, 0, 0, 0);
                        }
                    }
                    units[seat].render(x, y, MathUtil.frameTime, false);
                }
                // During the deal and betting phases an all-in label is drawn, shifted per seat so
                // it clears the player art.
                if (!started && (phase >= 2 && phase <= 5 || phase == 1)) {
                    drawStatus(graphics, seat);
                    if (units[seat].isBroke()) {
                        if (seat != 0 && seat != 1 && seat != 8) {
                            if (seat != 2 && seat != 3) {
                                if (seat != 6 && seat != 7) {
                                    if (seat == 4 || seat == 5) {
                                        x -= 45;
                                    }
                                } else {
                                    x += 15;
                                }
                            } else {
                                x -= 15;
                            }
                        } else {
                            y += 10;
                        }
                        if (seat != 3 && seat != 6) {
                            if (seat != 2 && seat != 7) {
                                if (seat == 4 || seat == 5) {
                                    y -= 50;
                                }
                            } else {
                                y += 5;
                            }
                        } else {
                            y -= 30;
                        }
                        GameEngine.getInstance();
                        if (GameEngine.settings[8] == 1 && seat == 0) {
                            y -= 30;
                        }
                        GameEngine.fonts[0].drawString(graphics, GameEngine.getString(3114), x, y, 3);
                    }
                }
            }
        }
    }

    public final void drawSpectator(GameGraphics graphics) {
        GameEngine.getInstance();
        if (!GameEngine.hudHidden) {
            // The dealer mark sits on one of two spots, depending on whether the human holds the
            // button.
            if (buttonSeat == 0) {
                GameEngine.uiSprites[2].drawFrame(graphics, 18, SpectatorLayout.dealerMarkX, SpectatorLayout.dealerMarkY, 0, 0, 0);
            } else {
                GameEngine.uiSprites[2].drawFrame(graphics, 18, SpectatorLayout.altDealerMarkX, SpectatorLayout.altDealerMarkY, 0, 0, 0);
            }
        }
        for (int seat = 0; seat < seatCount; seat++) {
            if (units[seat] != null && units[seat].isAutoMode()) {
                GameEngine.getInstance().drawSpectatorHud(SpectatorLayout.centerX, SpectatorLayout.centerY, MathUtil.frameTime);
                units[seat].render(SpectatorLayout.centerX, SpectatorLayout.centerY, MathUtil.frameTime, false);
            }
        }
    }

    public final void updateDealerAnimation(GameGraphics graphics) {
        if (!spectate) {
            GameEngine.dealerAnimation.advance(MathUtil.frameTime);
            GameEngine.dealerAnimation.applyFrame();
        }
    }

    public final void drawAiInfo(GameGraphics graphics) {
        if (!spectate) {
            for (int seat = 0; seat < seatCount; seat++) {
                if (isInHand(seat) && units[seat].isAutoMode()) {
                    drawSeatInfo(graphics, seat, true);
                }
            }
        }
    }

    public final void drawCommunity(GameGraphics graphics) {
        // Board cards are centered 29 pixels apart, in style 1 while communityHidden is set.
        int x = FooterLayout.footerX - (community.length >> 1) * 29;
        int y = spectate ? FooterLayout.footerBottomY : 100;
        for (int i = 0; i < community.length; i++) {
            drawSmallCard(graphics, community[i], communityHidden ? 1 : 0, x, y);
            x += 29;
        }
    }
}

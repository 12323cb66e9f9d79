/*
 * Holds one player's seat at a poker table: chips, bets, hole cards, per-hand flags and avatar
 * display, plus the betting logic for computer-controlled seats. decideAct is the entry point for
 * that logic. It saves the current action into lastActionType/lastBetAmount, then picks a decider
 * by table.street: decideBetting for street 2, decideMidGame for streets 3 and 4, decideRound5 for
 * street 5. It may then soften what the decider chose. The deciders end in helpers such as
 * betSmall, raiseAction, callBet, callOrFold and fold, which reach setBetAmount or fall back to
 * restoreLastAction. performAction later moves the chosen betAmount out of chips. The static
 * tables deckData, lookupTable and pairValues are shared by every seat and are read during
 * decisions.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

class Seat {

    /**
     * Indexed as [playerCount - 2][table seat code] in lookupCode. The value is the position code
     * that several mask choices branch on: 0 or 3, 1, or anything else.
     */
    public static int lookupTable[][];
    /**
     * Byte blob read only by decideRaise. From deckStart to deckEnd it holds three-byte match rows
     * (high rank, low rank, suited kind). After deckEnd come 28-byte blocks, one per row, made of
     * four 7-byte position entries. At deckIndexBase sit two-byte (weight, big-blind multiple)
     * entries.
     */
    public static byte deckData[];
    /**
     * deckStart and deckEnd bound the three-byte match rows in deckData. deckIndexBase is where
     * the two-byte bet entries begin.
     */
    public static int deckStart;
    public static int deckEnd;
    public static int deckIndexBase;
    /**
     * Weight per unseen two-card holding, used by computeEquity. Same-suit holdings are indexed
     * with row holding the higher rank. Mixed-suit holdings put the higher rank in col. Weights
     * below 600 are counted as wins without evaluating the hand.
     */
    public static int pairValues[][];
    /**
     * Two ints per seat index, nine seats in all. The first is the seat's avatar animation base,
     * copied into slotBase. The second is ORed into avatar.flags in loadSeatView.
     */
    static int seatSlots[] = {
            0, 0, 0, 0, 10, 0, 20, 0, 30, 0, 30, 1, 20, 1, 10, 1, 0, 1
    };
    /**
     * Incremented on every addHoleCard call, even past holeCards.length; only the first
     * holeCards.length cards are stored.
     */
    public byte cardCount;
    /**
     * Raw stack. getChips clamps negative values to 0, and setChips also mirrors the value to the
     * app for the player or rival seat.
     */
    public int chips;
    public int reserveChips;
    public int reserveBet;
    /**
     * Chips this seat has put in against table.maxCommit. table.maxCommit - committed is the
     * amount still owed to call.
     */
    public int committed;
    /**
     * The amount decided for the pending action. performAction moves it from chips into committed
     * and totalBet for action types 0, 1 and 2.
     */
    public int betAmount;
    public int lastBet;
    public int totalBet;
    /**
     * Bit set reset to 1 by resetRoundState and extended by addFlag. hasFlag16 tests bit 16.
     */
    public byte flags;
    /**
     * Countdown in milliseconds. updateTimer refills it to 1000 while the pointer is near the seat
     * and subtracts the frame delta each update.
     */
    public int timerMs;
    /**
     * Pending action code as handled by performAction. 0 and 1 move betAmount, 2 moves betAmount
     * too, 3 moves nothing, 4 folds, and 5 is all-in. 7 is set by resetRoundState, and
     * performAction returns false for it.
     */
    public byte actionType;
    public Avatar avatar;
    /**
     * Animation index base for this seat's avatar, taken from seatSlots. highlightSeat,
     * unhighlightSeat and unloadSeatView offset from it.
     */
    public int slotBase;
    /**
     * Set by performAction and cleared by resetRoundState. countActiveOpponents skips seats with
     * this set, and opponentFolded returns it.
     */
    public boolean acted;
    public int actionCount;
    /**
     * Palette blend step used by draw. -1 means no blend is running. 0 to 255 is the blend
     * position, advancing by 20 each draw call.
     */
    public int chipIndex;
    /**
     * Palette index computed by loadChipValue. draw blends toward it and, at the end of the blend,
     * shows it.
     */
    public int chipValue;
    /**
     * Hand category from PokerTable.buildBestHand or computeBestHand. It is compared with fixed
     * values such as 1, 2, 3, 4 and 5 in the deciders and in evaluateDraws.
     */
    public byte handRank;
    public boolean hasSingleDraw;
    public boolean hasDoubleDraw;
    public boolean hasQuadDraw;
    /**
     * Accumulated by evaluateDraws: 4 per straight out and 9 per four-card suit, minus the out
     * count when both kinds are present. decideMidGame compares it with 4, 8 and 12.
     */
    public int drawScore;
    public int holeKindA;
    public int holeKindB;
    /**
     * Win share in thousandths (0 to 1000) from computeEquity. getStrengthTier turns it into tier
     * 0 to 4.
     */
    public int equity;
    public int handStrength;
    public int equityPct;
    public int boardStrength;
    public int aggression;
    public int holeStrength;
    public int bluffChance;
    /**
     * Marks that a raise or bluff branch was taken this round. The deciders clear it when two
     * aggressive actions or an active seat with no chips appear. While set, it forces
     * applyAggression's raise path.
     */
    public boolean raisedThisRound;
    /**
     * Set in tier-4 branches of decideMidGame and kept only while the tier stays 4. decideRound5
     * clears it. While set, it blocks the doubling path for calls in applyAggression.
     */
    public boolean allInPending;
    /**
     * Snapshot of actionType and betAmount taken in decideAct before any decider runs.
     * restoreLastAction reverts to this pair.
     */
    public byte lastActionType;
    public int lastBetAmount;
    public Avatar cardAvatar;
    /**
     * Same per-mille value that computeEquity stores into equity. resetRoundState clears it.
     */
    public int equityScore;
    /**
     * Avatar and behaviour type. 11 is the player seat: its chips mirror through setPlayerChips,
     * its stats use ids 0, and its sprite comes from customAvatar.
     */
    public byte seatType;
    public String seatName;
    /**
     * 0 makes isIdle true, 1 makes isActive true. The short constructor passes 1.
     */
    public byte seatState;
    /**
     * paletteA is the sprite palette selected before drawing (-1 by default). paletteB is the
     * index into GameApp.paletteCache for this type.
     */
    public int paletteA;
    public int paletteB;
    public Card holeCards[];
    /**
     * One rank bitmask per suit (bit n = rank n). It is built from every card passed to
     * addHoleCard and read by buildBestHand and computeEquity.
     */
    public int rankMasks[];
    /**
     * Five-slot output of the best-hand evaluation (rank and suit per card). resetRoundState fills
     * both arrays with -1.
     */
    public int boardRanks[];
    public int boardSuits[];
    public PokerTable table;
    /**
     * Three bytes where 7 means empty. hasCards is true when any byte differs from 7. setBetAmount
     * refuses to bet while cardFlags[0] is 7. isFlagged checks cardFlags[1] == 3.
     */
    public byte cardFlags[];
    public int cardCursor;
    /**
     * Six counters indexed by table.street, read by hasSuit and suitCountOf. Street values must
     * stay within 0 to 5.
     */
    public int handCounts[];
    /**
     * Six booleans cleared each hand. Only index 2 is read here, by isStrongHand and
     * findActiveOpponent.
     */
    public boolean seatFlags[];
    public int seatIndex;
    /**
     * Bit set where performAction writes 4 for a fold and 2 for all-in, replacing other bits.
     * hasFlag4, hasFlag8, hasFlag16b and hasFlag32 test single bits.
     */
    public byte statusFlags;

    /**
     * Uses the name string with id 3209 and seat state 1, so the seat counts as active.
     */
    public Seat(byte type, PokerTable table1, int i) {
        this(DrawUtil.getString(3209), type, (byte) 1, table1, i);
    }

    /**
     * The order matters. table is assigned before setChips, because setChips reads
     * table.isSpectator. All arrays are allocated before resetRoundState, which writes every one
     * of them.
     */
    public Seat(String s, byte type, byte state, PokerTable table1, int i) {
        seatType = type;
        seatName = s;
        seatState = state;
        // The player seat (type 11) uses the custom palette and colour only when settings[6] is 1.
        // Every other case keeps palette -1 and colour 0.
        if (seatType == 11) {
            paletteA = -1;
            paletteB = 0;
            if (GameApp.getInstance().settings[6] == 1) {
                paletteA = GameApp.getInstance().customPalette;
                paletteB = GameApp.getInstance().customColor;
            }
        } else {
            paletteA = -1;
            paletteB = 0;
        }
        // settings[8] selects the card mode: 0 gives two hole cards, anything else gives four. The
        // other arrays have the same sizes in both modes.
        if (GameApp.getInstance().settings[8] == 0) {
            holeCards = new Card[2];
            rankMasks = new int[4];
            boardRanks = new int[5];
            boardSuits = new int[5];
        } else {
            holeCards = new Card[4];
            rankMasks = new int[4];
            boardRanks = new int[5];
            boardSuits = new int[5];
        }
        table = table1;
        // Every seat starts with 1500 chips. For the player seat this also calls setPlayerChips.
        setChips(1500);
        cardFlags = new byte[3];
        cardCursor = 0;
        handCounts = new int[6];
        seatFlags = new boolean[6];
        seatIndex = i;
        resetRoundState();
        // Overrides the statusFlags value of 1 that resetRoundState just wrote, so a new seat
        // starts with only bit 32 set.
        statusFlags = 32;
    }

    /**
     * True for types 0, 1, 3, 4, 6, 7 and 9. Type 11 is enabled unless settings[6] is 1; in that
     * case it also needs a profile slot other than -1 and stat 53 equal to 9. Every other type
     * returns false.
     */
    public static boolean isEnabledType(int i) {
        return i == 0 || i == 1 || i == 3 || i == 4 || i == 6 || i == 7 || i == 9 || (i == 11 && (GameApp.getInstance().settings[6] != 1 || ((GameApp.getInstance().profileSlot != -1 && (GameApp.getInstance().getStat(53) == 9)))));
    }

    // Scales a bet by the seat's aggression; 2/3 are call actions, 0/1 are bet actions
    void applyAggression(int action, int amount, int tier) {
        // For aggression at 50 or more, bets may grow and calls may become raises. Any path that
        // does not scale falls back to the unchanged amount or to the snapshot action.
        if (aggression >= 50) {
            if (action != 3 && action != 2) {
                // Reads as (roll <= aggression && tier > 2) || raisedThisRound, so a raise already
                // made this round forces growth. Example: amount 300 with aggression 80 gives
                // 300*2/3 + 300 = 500 before rounding to the small blind.
                if (DrawUtil.randomRange(0, 100) <= aggression && tier > 2 || raisedThisRound) {
                    if (aggression > 75)
                        setBetAmount(roundToBlind(amount * 2 / 3 + amount));
                    else
                        setBetAmount(roundToBlind(amount / 3 + amount));
                } else {
                    // No growth: the bet amount passes straight to setBetAmount.
                    setBetAmount(amount);
                }
            } else {
                // A call becomes a raise only while handCounts for this street is below 2 and no
                // all-in is pending. Example: amount 300 doubles to 600, and above 75 aggression
                // becomes 600 + 200 = 800 before rounding.
                int roll = DrawUtil.randomRange(0, 100);
                if (suitCountOf() < 2 && !allInPending && (roll <= aggression && tier > 2 || raisedThisRound)) {
                    if (aggression > 75) {
                        int doubled = amount * 2;
                        setBetAmount(roundToBlind(doubled + doubled / 3));
                    } else {
                        setBetAmount(roundToBlind(amount * 2));
                    }
                } else {
                    // A call that is not turned into a raise reverts to the action saved before
                    // this decision.
                    restoreLastAction();
                }
            }
            return;
        }
        // Smallest legal raise: what is still owed plus table.minRaise. Shrunk bets below it
        // revert instead of going through.
        int minCall = table.maxCommit - committed + table.minRaise;
        // For aggression under 50, calls revert. Bets are shrunk with probability 100 -
        // aggression, but never when raisedThisRound is set.
        if (action != 1 && action != 0) {
            restoreLastAction();
        } else if (DrawUtil.randomRange(0, 100) <= 100 - aggression && !raisedThisRound) {
            // Very passive seats (aggression under 25) cut bets to a third below tier 4. Example:
            // amount 600 with minCall 250 gives 200 < 250, so the snapshot action is restored.
            if (aggression < 25) {
                if (tier < 4) {
                    int reduced = amount / 3;
                    if (reduced < minCall)
                        restoreLastAction();
                    else
                        setBetAmount(roundToBlind(reduced));
                } else {
                    setBetAmount(amount);
                }
            } else if (tier < 3) {
                int reduced = amount * 2 / 3;
                if (reduced < minCall)
                    restoreLastAction();
                else
                    setBetAmount(roundToBlind(reduced));
            } else {
                setBetAmount(amount);
            }
        } else {
            setBetAmount(amount);
        }
    }

    // Scales a bet by the seat's equity estimate, based on the hand kind bits in handMask
    void applyEquityBias(int action, int amount, int handMask) {
        // Same structure as applyAggression, with equityPct as the roll threshold. A hand-kind
        // mask test (handMask & raiseMask) replaces the tier check.
        if (equityPct >= 50) {
            int raiseMask;
            // Each mode has its own raise mask. handMask carries one bit per hand kind from
            // handKind, so the test asks whether this kind may be pushed.
            if (GameApp.getInstance().settings[8] == 0)
                raiseMask = 0x33e3e0;
            else
                raiseMask = 0x1f81fe;
            // For bet actions 0 and 1, the amount grows by a third, or by two-thirds above 75
            // equity. Any other non-call action is left untouched.
            if (action != 3 && action != 2) {
                if (action == 1 || action == 0) {
                    int roll = DrawUtil.randomRange(0, 100);
                    if ((raiseMask & handMask) != 0 && roll <= equityPct) {
                        if (equityPct > 75)
                            setBetAmount(roundToBlind(amount * 2 / 3 + amount));
                        else
                            setBetAmount(roundToBlind(amount / 3 + amount));
                    } else {
                        setBetAmount(amount);
                    }
                }
            } else {
                int roll = DrawUtil.randomRange(0, 100);
                // A call becomes a raise only when the hand kind is in raiseMask, the roll passes
                // and handCounts for this street is 0. Otherwise the snapshot is restored.
                if ((raiseMask & handMask) != 0 && roll <= equityPct && !hasSuit()) {
                    if (equityPct > 75) {
                        int doubled = amount * 2;
                        setBetAmount(roundToBlind(doubled + doubled / 3));
                    } else {
                        setBetAmount(roundToBlind(amount * 2));
                    }
                } else {
                    restoreLastAction();
                }
            }
            return;
        }
        // Below 50 equity, two masks decide which hand kinds get their bets shrunk. There is one
        // pair of masks per card mode.
        int weakMask;
        int midMask;
        if (GameApp.getInstance().settings[8] == 0) {
            weakMask = 0x3fffff;
            midMask = 0xcff5f;
        } else {
            weakMask = 0x1ffffff;
            midMask = 0x1fe1fe;
        }
        int minCall = table.maxCommit - committed + table.minRaise;
        // Call actions 2 and 3 revert. Codes other than 0 to 3 pass through with no change.
        if (action != 1 && action != 0) {
            if (action == 3 || action == 2)
                restoreLastAction();
        } else if (DrawUtil.randomRange(0, 100) <= 100 - equityPct) {
            // Under 25 equity, a kind in weakMask has its bet halved. Example: 400 becomes 200,
            // which reverts if it is below minCall.
            if (equityPct < 25) {
                if ((weakMask & handMask) != 0) {
                    int reduced = amount / 2;
                    if (reduced < minCall)
                        restoreLastAction();
                    else
                        setBetAmount(roundToBlind(reduced));
                } else {
                    setBetAmount(amount);
                }
            } else if ((midMask & handMask) != 0) {
                int reduced = amount * 2 / 3;
                if (reduced < minCall)
                    restoreLastAction();
                else
                    setBetAmount(roundToBlind(reduced));
            } else {
                setBetAmount(amount);
            }
        } else {
            setBetAmount(amount);
        }
    }

    public void decideAction(Card cards[]) {
        // An idle seat (state 0) gets a full equity enumeration, which also sets handRank. Other
        // seats only refresh handRank, using computeBestHand in four-card mode.
        if (isIdle()) {
            equity = 0;
            computeEquity();
        } else if (GameApp.getInstance().settings[8] == 1)
            handRank = computeBestHand();
        else
            handRank = PokerTable.buildBestHand(rankMasks, boardRanks, boardSuits);
    }

    /**
     * Preflop chart lookup. It finds the deckData row matching the two hole cards, rolls one of
     * three choices with the row's percentages for this position, and for choice 0 sets a bet
     * sized in big blinds.
     */
    public void decideRaise(Card cards[], int position, int kind) {
        // 2 for suited hole cards, 1 otherwise, matching the third byte of each row where 0
        // accepts either.
        int suitedKind = cards[0].getSuit() == cards[1].getSuit() ? 2 : 1;
        byte highRank = cards[0].getRank() >= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        byte lowRank = cards[0].getRank() <= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        // Scans rows in 3-byte steps. A rank byte of 13 is a wildcard. row counts the rows skipped
        // before the first match.
        int offset = deckStart;
        int row = 0;
        for (; offset < deckEnd; offset += 3) {
            boolean highMatch = deckData[offset + 0] == 13 || deckData[offset + 0] == highRank;
            boolean lowMatch = deckData[offset + 1] == 13 || deckData[offset + 1] == lowRank;
            boolean suitMatch = deckData[offset + 2] == 0 || deckData[offset + 2] == suitedKind;
            if (highMatch && lowMatch && suitMatch)
                break;
            row++;
        }
        // Each row owns 4 position entries of 7 bytes, so row 2 at position 1 starts at deckEnd +
        // 56 + 7. position is the lookupCode value.
        int entry = deckEnd + row * 7 * 4 + position * 7;
        int sum = 0;
        // The first three bytes of the entry are cumulative percentages. choice is the first index
        // whose running sum reaches the roll, or 3 if none does. Example: bytes 20, 50, 30 and a
        // roll of 60 give choice 1.
        int roll = DrawUtil.randomRange(0, 100) + 1;
        int choice;
        for (choice = 0; choice < 3; choice++) {
            sum += deckData[entry + choice];
            if (roll <= sum)
                break;
        }

        // Facing a call-type action, choice 1 keeps the previous action only if holdsMask accepts
        // this hand kind. Otherwise the seat folds.
        if (actionType == 2 && choice == 1) {
            if (holdsMask(1 << kind))
                restoreLastAction();
            else
                fold();
        }
        if (choice == 0) {
            // Bytes 3-4 and 5-6 are 16-bit values: the first index and the count of two-byte
            // entries at deckIndexBase for this choice.
            short first = DrawUtil.getInt16(deckData, entry + 3);
            short count = DrawUtil.getInt16(deckData, entry + 5);
            for (int k = first; k < first + count; k++) {
                entry = deckIndexBase + k * 2;
            }

            // Weighted pick among the entries: weights accumulate until they reach the roll, and
            // entry stays on the last one examined.
            int weight = 0;
            int pick = DrawUtil.randomRange(0, 100);
            for (int k = first; k < first + count; k++) {
                entry = deckIndexBase + k * 2;
                weight += deckData[entry + 0];
                if (pick <= weight)
                    break;
            }
            // Moves to the second byte of the chosen entry, the bet size in big blinds.
            entry++;
            // Subtracts what is already committed. Example: 3 big blinds of 100 with 50 committed
            // gives 250.
            int bet = deckData[entry] * table.bigBlind - committed;
            // With more than two limpers, one small blind is added per limper. Example: 4 limpers
            // at 50 add 200.
            setBetAmount(table.limperCount > 2 ? bet + table.limperCount * table.smallBlind : bet);
        }
    }

    /**
     * Rank 13 and suit 4 on either card act as wildcards for that attribute. Otherwise rank and
     * suit must both be equal. Used by hasSeparatedPair.
     */
    boolean matchesCards(Card c1, Card c2) {
        boolean anyJoker1 = c1.getRank() == 13 || c2.getRank() == 13;
        boolean anyJoker2 = c1.getSuit() == 4 || c2.getSuit() == 4;
        boolean rankMatch = anyJoker1 ? true : (c1.getRank() == c2.getRank());
        boolean suitMatch = anyJoker2 ? true : (c1.getSuit() == c2.getSuit());
        return rankMatch && suitMatch;
    }

    public void actOnOdds(int i, int j) {
        // Calls when the draw odds percentage reaches the cost of calling as a percentage of
        // callAmount. Example: 12 draw points over 46 gives 26, which calls against a strengthPct
        // of 20.
        if (oddsPercent(i, j) >= strengthPct())
            callBet();
        else
            callOrFold();
    }

    int oddsPercent(int i, int j) {
        int k = 0;
        // A zero divisor yields 0 instead of dividing. Example: i = 12 and j = 46 give 1200 / 46 =
        // 26 by integer division.
        if (j == 0)
            k = 0;
        else
            k = (i * 100) / j;
        return k;
    }

    public final void setCardFlags(byte first, byte second, byte third) {
        cardFlags[0] = first;
        cardFlags[1] = second;
        cardFlags[2] = third;
    }

    public final void addHoleCard(Card obj) {
        // rankMasks is updated for every card, including ones beyond holeCards' capacity. The suit
        // value must be 0 to 3.
        rankMasks[obj.getSuit()] |= 1 << obj.getRank();
        if (cardCount < holeCards.length)
            holeCards[cardCount] = obj;
        cardCount++;
    }

    public void draw(int i, int j, int k, boolean flag) {
        // Without an avatar, nothing is drawn, including the chip-leader marker.
        if (avatar == null)
            return;
        avatar.getSprite().selectPalette(paletteA);
        // Palette blend, outside spectator mode only. With flag false and no blend running, the
        // base palette is shown. Otherwise chipIndex ramps 0, 20, ... 240, then 260 clamped to
        // 255, blending from the cached palette toward chipValue. At 255 it shows chipValue and
        // resets to -1 once flag is false.
        if (!table.isSpectator) {
            if (!flag && chipIndex < 0) {
                avatar.getSprite().setPalette(paletteB);
                chipIndex = -1;
            } else if (chipIndex < 255) {
                if (chipIndex == -1) {
                    chipIndex = 0;
                } else if (chipIndex >= 0 && chipIndex < 255) {
                    chipIndex += 20;
                    if (chipIndex < 0)
                        chipIndex = 0;
                    else if (chipIndex > 255)
                        chipIndex = 255;
                }
                byte type;
                if (seatType != 11)
                    type = seatType;
                else
                    type = GameApp.getInstance().customAvatar;
                // The player seat draws from its custom avatar's cache row, other seats from their
                // own type's row.
                avatar.getSprite().setPalette(GameApp.paletteCache[type][paletteB]);
                avatar.getSprite().blendPalette(chipIndex, paletteB, chipValue, GameApp.paletteCache[type][paletteB], false);
            } else {
                avatar.getSprite().setPalette(chipValue);
                if (!flag)
                    chipIndex = -1;
            }

        }
        avatar.setPosition(i, j);
        // Animations advance only while the avatar still has something to show and the app is not
        // paused. Painting happens regardless.
        if (hasAvatarVisible() && !GameApp.getInstance().paused)
            avatar.update(DrawUtil.frameDelta);
        avatar.paint();
        // The chip-leader marker is shown only after the first round, for a seat no other seat
        // beats on chips. Equal stacks all show it.
        if (table.roundsPlayed > 0 && !table.isSpectator) {
            boolean leader = true;
            for (int l = 0; l < 9; l++)
                if (GameApp.table.seats[l] != null && l != getSeatIndex() && GameApp.table.seats[l].getChips() > getChips()) {
                    leader = false;
                    break;
                }

            if (leader) {
                // layout[8] holds an x, y pair per seat index.
                int x = GameApp.layout[8][getSeatIndex() * 2];
                int y = GameApp.layout[8][getSeatIndex() * 2 + 1];
                GameApp.uiSprites[2].drawFrame(DrawUtil.graphics, 16, x, y, 0, 0, 3);
            }
        }
        // When the animation ends, the avatar is reset to offset 0 and the app is told the avatar
        // is idle.
        if (avatar.isAnimationDone()) {
            unhighlightSeat(0);
            GameApp.getInstance().onAvatarIdle(0);
        }
        // For a seat whose statusFlags has bit 4 (set on fold), returning to its base animation
        // switches it to offset 9.
        if (hasFlag4()) {
            if (avatar.getAnimation() - slotBase == 0)
                unhighlightSeat(9);
        }
    }

    /**
     * True when the card's rank and suit equal one of the five best-hand slots.
     */
    public final boolean isBoardCard(Card card) {
        boolean flag = false;
        byte rank = card.getRank();
        byte suit = card.getSuit();
        for (int i = 0; i < 5; i++) {
            if (rank != boardRanks[i] || suit != boardSuits[i])
                continue;
            flag = true;
            break;
        }

        return flag;
    }

    /**
     * Rounds to the nearest multiple of the small blind, with an exact half rounding down. With
     * 50: 374 gives 350, 375 gives 350, 376 gives 400. A small blind of 0 would throw
     * ArithmeticException.
     */
    public int roundToBlind(int i) {
        int j = table.smallBlind;
        int k = i / j;
        int l = i % j;
        int i1 = k * j;
        if (l > j / 2) {
            i1 += j;
        }
        return i1;
    }

    /**
     * Classifies a rank against PokerTable.firstRankBit and lastRankBit. It returns 2 below the
     * first, 3 at it, 4 between, 5 at the last, and 6 above.
     */
    byte getRankCode(int i) {
        if (i < PokerTable.firstRankBit)
            return 2;
        if (i == PokerTable.firstRankBit)
            return 3;
        if (i < PokerTable.lastRankBit)
            return 4;
        if (i == PokerTable.lastRankBit)
            return 5;
        else
            return 6;
    }

    /**
     * Without a cached palette row, the last palette index is used. Otherwise the result is the
     * smallest nonzero cached entry minus 1. Example: entries 40 and 35 give 34. An all-zero row
     * gives 99.
     */
    void loadChipValue(int i) {
        if (GameApp.paletteCache[i] == null) {
            chipValue = GameApp.avatarSprites[i + 0].paletteCount - 1;
        } else {
            chipValue = 100;
            for (int j = 0; j < 12; j++) {
                if (GameApp.paletteCache[i][j] != 0 && GameApp.paletteCache[i][j] < chipValue) {
                    chipValue = GameApp.paletteCache[i][j];
                }
            }

            chipValue--;
        }
    }

    public final void setChips(int i) {
        // The player seat mirrors its stack to the app. In spectator mode every other seat mirrors
        // it as the rival's stack.
        if (getSeatType() == 11)
            GameApp.getInstance().setPlayerChips(i);
        if (getSeatType() != 11 && table.isSpectator)
            GameApp.getInstance().setRivalChips(i);
        chips = i;
    }

    /**
     * Unlike setChips, nothing is mirrored to the app here.
     */
    public final void addChips(int i) {
        chips += i;
    }

    public final void addBet(int i) {
        betAmount += i;
    }

    public final void resetBet(int i) {
        lastBet = i;
        betAmount = i;
    }

    /**
     * Posts a forced amount, capped at the stack. It overwrites totalBet, lastBet, betAmount and
     * committed rather than adding. Example: 30 chips against a 50 blind commits 30 and leaves 0.
     */
    public final int commitChips(int i) {
        if (i > getChips())
            i = getChips();
        totalBet = i;
        lastBet = i;
        betAmount = i;
        addChips(-i);
        // The amount is recorded in stat 0 and player chips for the player seat. In spectator mode
        // other seats use stat 20 and rival chips.
        if (getSeatType() == 11) {
            GameApp.getInstance().addStat(0, i);
            GameApp.getInstance().addPlayerChips(-i);
        }
        if (getSeatType() != 11 && table.isSpectator) {
            GameApp.getInstance().addStat(20, i);
            GameApp.getInstance().addRivalChips(-i);
        }
        committed = i;
        return i;
    }

    public void highlightSeat(int i) {
        if (avatar != null) {
            // Clears the current animation before starting slotBase + i. The second argument is 1
            // here and -1 in unhighlightSeat.
            avatar.setAnimation(-1, -1);
            avatar.setAnimation(slotBase + i, 1);
        }
    }

    public void unhighlightSeat(int i) {
        if (avatar != null) {
            avatar.setAnimation(-1, -1);
            avatar.setAnimation(slotBase + i, -1);
        }
    }

    /**
     * Only seats with handStrength above 50 can hold. The mask is chosen by position code and card
     * mode, and is widened above 65 strength. The result is true when the hand-kind bit is in the
     * mask and a roll is at most handStrength. Example: two-card mode, code 1, strength 70 gives
     * 0x3ff3e8 | 0x16.
     */
    boolean holdsMask(int handMask) {
        boolean flag = false;
        if (handStrength > 50) {
            int code = lookupCode();
            int mask;
            if (code == 0 || code == 3) {
                if (GameApp.getInstance().settings[8] == 0) {
                    mask = 0x3fe3e0;
                    if (handStrength > 65)
                        mask |= 0x1008;
                } else {
                    mask = 0x38186;
                    if (handStrength > 65)
                        mask |= 0x1f81fe;
                }
            } else if (code == 1) {
                if (GameApp.getInstance().settings[8] == 0) {
                    mask = 0x3ff3e8;
                    if (handStrength > 65)
                        mask |= 0x16;
                } else {
                    mask = 0x1fe1fe;
                    if (handStrength > 65)
                        mask |= 0x1fffffe;
                }
            } else if (GameApp.getInstance().settings[8] == 0) {
                mask = 0x3ff3fe;
            } else {
                mask = 0x1fffffe;
            }
            if ((mask & handMask) != 0 && DrawUtil.randomRange(0, 100) <= handStrength)
                flag = true;
        }
        return flag;
    }

    public void setBetAmount(int amount) {
        // With no cards, no bet is set and the snapshot action comes back.
        if (cardFlags[0] == 7) {
            restoreLastAction();
            return;
        }
        // Minimum legal amount: what is owed plus table.minRaise. The requested amount is raised
        // to it below.
        int i = table.maxCommit - committed + table.minRaise;
        // Type 0 follows a previous type 2 and type 1 anything else. On street 2 the seat at
        // table.secondNextSeat always gets type 0.
        if (lastActionType == 2)
            actionType = 0;
        else
            actionType = 1;
        betAmount = amount;
        if (table.street == 2 && table.secondNextSeat == seatIndex)
            actionType = 0;
        if (betAmount < i)
            betAmount = i;
        // Two-thirds of the stack or more becomes the whole stack, and then type 5. Example: 900
        // chips and a request of 600 turn into a 900 all-in.
        if (betAmount >= (chips * 2) / 3)
            betAmount = chips;
        if (betAmount >= chips) {
            actionType = 5;
            betAmount = chips;
        }
    }

    /**
     * Clears per-hand state: cards, masks, best-hand slots (to -1), counters, bet amounts and
     * decision flags. Action type 7 and card flags of 7 mark "nothing decided" and "no cards".
     * Chips, avatar and timer are untouched.
     */
    public void resetRoundState() {
        for (int i = 0; i < holeCards.length; i++)
            holeCards[i] = null;

        for (int j = 0; j < rankMasks.length; j++)
            rankMasks[j] = 0;

        for (int k = 0; k < 5; k++) {
            boardRanks[k] = -1;
            boardSuits[k] = -1;
        }

        for (int l = 0; l < 6; l++) {
            handCounts[l] = 0;
            seatFlags[l] = false;
        }

        cardCount = 0;
        handRank = 0;
        equityScore = 0;
        committed = 0;
        betAmount = 0;
        lastBet = 0;
        totalBet = 0;
        flags = 1;
        statusFlags = 1;
        actionType = 7;
        for (int i1 = 0; i1 < cardFlags.length; i1++) {
            cardFlags[i1] = 7;
        }
        equity = 0;
        raisedThisRound = false;
        allInPending = false;
        acted = false;
        actionCount = 0;
    }

    public final void addFlag(byte flag) {
        flags |= flag;
    }

    /**
     * Decision for streets 3 and 4. It branches on the equity tier (0 to 4). Within a tier it
     * checks draw points, whether the seat is flagged, how many seats are still to act, and two
     * threat flags read from PokerTable.
     */
    public void decideMidGame() {
        int boardHits = 0;
        for (int i = 0; i < holeCards.length; i++)
            if (isBoardCard(holeCards[i]))
                boardHits++;

        findActiveOpponent();
        int tier = getStrengthTier();
        int pct = strengthPct();
        int threshold = strengthThreshold();
        int drawPoints = getDrawScore();
        int outs;
        // Divisor passed to actOnOdds with the draw points: 47 on street 3, 46 otherwise.
        if (table.street == 3)
            outs = 47;
        else
            outs = 46;
        // multiway means more than two seated players. noneToAct and manyToAct count active seats
        // with chips that have not acted, excluding table.activeSeat.
        boolean multiway = table.seatedCount > 2;
        boolean noneToAct = countActiveOpponents() == 0;
        boolean manyToAct = countActiveOpponents() > table.seatedCount / 2;
        if (!hasPairCount() && isCloseRanks()) {
        }
        // straightThreat: handRank at most 4, PokerTable.hasCloseRanks set, and no straight outs.
        // flushThreat: handRank at most 5, some PokerTable suit count of at least 2, and no
        // four-card suit.
        boolean straightThreat = handRank <= 4 && isCloseRanks() && !hasAnyDraw();
        boolean flushThreat = handRank <= 5 && hasPairCount() && !hasAnyDrawFlag();
        boolean canBluff = true;
        // A raise already made this round is dropped, and bluffing blocked, once there are two
        // aggressive actions or an active seat has no chips left.
        if (raisedThisRound && (table.aggressiveActions >= 2 || isAnyOpponentAllIn())) {
            raisedThisRound = false;
            canBluff = false;
        }
        // allInPending carries over only while the seat stays in tier 4.
        if (allInPending && tier != 4)
            allInPending = false;
        switch (tier) {
            case 0:
            case 1:
                // Weak tiers with at least 12 draw points either bet, bluff-raise, or call based
                // on the odds from actOnOdds.
                if (hasDraw() && drawPoints >= 12) {
                    if (isFlagged())
                        betMedium();
                    else if (!raisedThisRound && (!canBluff || !shouldBluffLight()))
                        actOnOdds(drawPoints, outs);
                    else {
                        raisedThisRound = true;
                        raiseAction();
                    }
                } else if (isFlagged()) {
                    if (isStrongHand() && table.street == 3 && table.seatedCount <= 3) {
                        if (DrawUtil.randomRange(0, 100) < bluffChance)
                            betLarge();
                        else
                            callBet();
                    } else if (!raisedThisRound && (countActiveOpponents() > 2 || !canBluff || !shouldBluff())) {
                        callBet();
                    } else {
                        raisedThisRound = true;
                        betMedium();
                    }
                } else if (!raisedThisRound && (!noneToAct || !canBluff || !shouldBluff())) {
                    if (drawPoints >= 4 && callPct() <= 15)
                        callBet();
                    else
                        callOrFold();
                } else {
                    raisedThisRound = true;
                    raiseAction();
                }
                break;

            case 2:
            case 3:
                // Tiers 2 and 3 share a branch. strong marks tier 3, which allows bigger bets than
                // tier 2 in several branches.
                boolean strong = tier == 3;
                if (!straightThreat && !flushThreat) {
                    // Without threats in a multiway pot, the flag and the number of seats still to
                    // act choose between bet sizes and odds-based calls.
                    if (multiway) {
                        if (manyToAct) {
                            if (isFlagged()) {
                                if (isStrongHand() && table.street == 3 && table.seatedCount <= 3) {
                                    if (DrawUtil.randomRange(0, 100) < bluffChance)
                                        betLarge();
                                    else
                                        callBet();
                                } else if (drawPoints >= 8)
                                    betBig();
                                else if (strong)
                                    betSmall();
                                else
                                    callBet();
                            } else if (table.aggressiveActions == 1) {
                                if (aggression >= 50 && callPct() <= 10)
                                    raiseAction();
                                else if (callPct() <= 15)
                                    callBet();
                                else
                                    actOnOdds(drawPoints, outs);
                            } else {
                                actOnOdds(drawPoints, outs);
                            }
                        } else if (isFlagged()) {
                            if (isStrongHand() && table.street == 3 && table.seatedCount <= 3) {
                                if (DrawUtil.randomRange(0, 100) < bluffChance)
                                    betLarge();
                                else
                                    callBet();
                            } else if (drawPoints >= 8)
                                betMedium();
                            else
                                betSmall();
                        } else {
                            actOnOdds(drawPoints, outs);
                        }
                    } else if (noneToAct && table.aggressiveActions == 1 && strong)
                        raiseAction();
                    else if (isFlagged()) {
                        if (isStrongHand() && table.street == 3) {
                            if (DrawUtil.randomRange(0, 100) < bluffChance)
                                betLarge();
                            else
                                callBet();
                        } else if (drawPoints >= 8 && !noneToAct)
                            betBig();
                        else if (strong)
                            betMedium();
                        else
                            callBet();
                    } else if (drawPoints >= 8)
                        actOnOdds(drawPoints, outs);
                    else
                        callOrFold();
                } else if (isFlagged()) {
                    if (!strong && !isStrongHand() && findActiveOpponent() != null && manyToAct)
                        callBet();
                    else if (!multiway && (strong || noneToAct))
                        betMedium();
                    else if (isStrongHand() && strong)
                        betMedium();
                    else if (multiway)
                        betSmall();
                    else
                        callBet();
                } else if (noneToAct) {
                    if (!multiway && table.aggressiveActions == 1 && strong)
                        raiseAction();
                    else if (pct <= threshold) {
                        if (!strong && callPct() > 10)
                            actOnOdds(drawPoints, outs);
                        else
                            callBet();
                    } else if (!multiway && table.aggressiveActions == 1 && aggression >= 50 && table.street == 3 && callPct() <= 10)
                        raiseAction();
                    else
                        callOrFold();
                } else if (!manyToAct) {
                    if (strong) {
                        if (callPct() <= 10)
                            raiseAction();
                        else if (callPct() <= 20)
                            callBet();
                        else
                            callOrFold();
                    } else if (opponentFolded() && callPct() <= 10)
                        callBet();
                    else
                        callOrFold();
                } else if (strong) {
                    if (callPct() <= 15)
                        callBet();
                    else
                        callOrFold();
                } else if (opponentFolded() && callPct() <= 10)
                    callBet();
                else
                    callOrFold();
                break;

            case 4:
                // Tier 4 mostly bets or raises. When a bluff roll succeeds, allInPending is set
                // and it calls instead, to slow-play.
                if (isFlagged()) {
                    if (!straightThreat && !flushThreat) {
                        if (manyToAct)
                            betMedium();
                        else if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                            betSmall();
                        else {
                            allInPending = true;
                            callBet();
                        }
                    } else if (manyToAct) {
                        if (table.seatedCount > 3) {
                            if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                                betSmall();
                            else {
                                allInPending = true;
                                callBet();
                            }
                        } else if (table.street == 3) {
                            allInPending = true;
                            callBet();
                        } else if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                            betMedium();
                        else {
                            allInPending = true;
                            betSmall();
                        }
                    } else if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                        betSmall();
                    else {
                        allInPending = true;
                        callBet();
                    }
                } else if (!hasActed()) {
                    if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                        raiseAction();
                    else {
                        allInPending = true;
                        callBet();
                    }
                } else if (table.aggressiveActions >= 2) {
                    if (!hasSeparatedPair() && handRank != highestBit()) {
                        if (holeStrength >= 50 && boardStrength >= 25)
                            raiseAction();
                        else
                            callBet();
                    } else {
                        raiseAction();
                    }
                } else if (!raisedThisRound && (!canBluff || !shouldBluffAgg()))
                    raiseAction();
                else {
                    allInPending = true;
                    callBet();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Random size between a third and a half of table.callAmount, rounded, then scaled as a bet by
     * applyAggression. Example: callAmount 600 gives 200 to 300.
     */
    public void betSmall() {
        int i = table.callAmount;
        int j = roundToBlind(DrawUtil.randomRange(i / 3, i / 2));
        applyAggression(1, j, getStrengthTier());
    }

    /**
     * Random size between half and all of table.callAmount, rounded, then scaled by
     * applyAggression.
     */
    public void betMedium() {
        int i = table.callAmount;
        int j = roundToBlind(DrawUtil.randomRange(i / 2, i));
        applyAggression(1, j, getStrengthTier());
    }

    public void betLarge() {
        // Allowed only with a stack of more than 10 blind pairs and holeStrength at least 50. The
        // size is 40 to 60 percent of callAmount. Otherwise the snapshot action stays.
        if (getEquityTier() > 10 && holeStrength >= 50) {
            int i = table.callAmount;
            int j = roundToBlind(DrawUtil.randomRange((i * 40) / 100, (i * 60) / 100));
            applyAggression(1, j, getStrengthTier());
        } else {
            restoreLastAction();
        }
    }

    public void betBig() {
        // Same gate as betLarge, with a size between a third and two-thirds of callAmount.
        if (getEquityTier() > 10 && holeStrength >= 50) {
            int i = table.callAmount;
            int j = roundToBlind(DrawUtil.randomRange(i / 3, (i * 2) / 3));
            applyAggression(1, j, getStrengthTier());
        } else {
            restoreLastAction();
        }
    }

    public void raiseAction() {
        // Lower bound is twice the amount owed. The upper bound is two-thirds of callAmount,
        // lifted to three times the owed amount when that is larger. Example: owed 100, callAmount
        // 900 gives 200 to 600; with callAmount 300 it gives 200 to 300.
        int i = table.maxCommit - committed;
        int j = table.callAmount;
        int k = (j * 2) / 3;
        if (k <= i * 3)
            k = i * 3;
        int l = DrawUtil.randomRange(i * 2, k);
        l = roundToBlind(l);
        applyAggression(1, l, getStrengthTier());
    }

    public void betAllChips() {
        setBetAmount(getChips());
    }

    public void callOrFold() {
        if (getStrengthTier() < 1) {
        }
        // Continues only with boardStrength above 50 and a tier of at least 1. The call chance is
        // boardStrength, halved after street 3 and divided by the number of aggressive actions.
        // Example: 80 on street 4 with 2 aggressive actions gives 20.
        if (boardStrength > 50 && getStrengthTier() >= 1) {
            int i = DrawUtil.randomRange(0, 100);
            int j = boardStrength;
            if (table.street > 3)
                j /= 2;
            int k = j;
            if (table.aggressiveActions > 0)
                k /= table.aggressiveActions;
            // Both the price check (strengthPct at most the threshold) and the roll must pass to
            // call. Otherwise the seat folds.
            if (strengthPct() <= strengthThreshold() && i <= k) {
                callBet();
            } else {
                fold();
            }
        } else {
            fold();
        }
    }

    public void callBet() {
        int i = getStrengthTier();
        // When the current type is 2, the exact owed amount goes through applyAggression's call
        // path with action 2. Otherwise the owed amount plus minRaise goes through with action 3.
        if (actionType == 2)
            applyAggression(2, table.maxCommit - committed, i);
        else
            applyAggression(3, table.maxCommit - committed + table.minRaise, i);
    }

    boolean shouldBluff() {
        boolean flag = false;
        // After preflop, weak hole strength (under 65) blocks the bluff with probability 100 -
        // holeStrength.
        if (table.street != 2 && DrawUtil.randomRange(0, 100) < 100 - holeStrength && holeStrength < 65) {
            flag = false;
        } else {
            int j = DrawUtil.randomRange(0, 100);
            int k = DrawUtil.randomRange(0, 100);
            // The second roll is scaled to two-thirds, so it passes more easily than the first.
            // After street 3 with a raise already made, the bluff chance drops to a third.
            k = (k * 2) / 3;
            int l = bluffChance;
            if (table.street > 3 && raisedThisRound)
                l /= 3;
            // With two or fewer seated players, a third roll must also land within the bluff
            // chance. Any bluff needs a chance above 7.
            if (table.seatedCount <= 2) {
                int i1 = DrawUtil.randomRange(0, 100);
                if (l > 7 && j <= l && k <= l && i1 <= l) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (l > 7 && j <= l && k <= l) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    boolean shouldBluffLight() {
        boolean flag = false;
        // Unlike shouldBluff, the weak-hole gate applies on every street, and a single roll within
        // bluffChance (above 7) decides.
        if (DrawUtil.randomRange(0, 100) < 100 - holeStrength && holeStrength < 65) {
            flag = false;
        } else {
            int j = DrawUtil.randomRange(0, 100);
            int k = bluffChance;
            if (k > 7 && j <= k) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    boolean shouldBluffAgg() {
        boolean flag = false;
        // Same weak-hole gate as shouldBluff, skipped preflop. A single roll within bluffChance
        // (above 7) decides.
        if (table.street != 2 && DrawUtil.randomRange(0, 100) < 100 - holeStrength && holeStrength < 65) {
            flag = false;
        } else {
            int i = DrawUtil.randomRange(0, 100);
            int j = bluffChance;
            if (j > 7 && i <= j)
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    int strengthThreshold() {
        int i = 0;
        // Preflop uses handStrength, later streets use boardStrength. Bands under 25, 25 to 49, 50
        // to 74 and 75 and up map to thresholds 33, 40, 45 and 50. These are compared with
        // strengthPct.
        if (table.street > 2)
            i = boardStrength;
        else
            i = handStrength;
        if (i < 25)
            return 33;
        if (i >= 25 && i < 50)
            return 40;
        if (i >= 50 && i < 75)
            return 45;
        if (i >= 75)
            return 50;
        else
            return -1;
    }

    /**
     * Preflop decision. It uses a chart when the pot is multiway and unopened, decideShort for a
     * heads-up layout, and otherwise a hand-kind mask built from position, price, players left to
     * act and stack depth. The equity bias and short-stack shove rules then apply in every case.
     */
    public void decideBetting() {
        int kind = handKind();
        int code = lookupCode();
        int level = getBetIndex();
        int handBit = 1 << kind;
        if (GameApp.getInstance().settings[8] == 0) {
        }
        if (countActiveOpponents() == 0) {
        }
        boolean fewToAct = countActiveOpponents() <= 1;
        boolean manyToAct = countActiveOpponents() >= table.seatedCount / 2;
        // With more than two seated players and no bets or no aggression yet, the deckData chart
        // decides from position code and hand kind.
        if (table.seatedCount > 2 && (table.betCount == 0 || table.aggressiveActions == 0)) {
            decideRaise(holeCards, code, kind);
        } else if (table.seatedCount <= 2 && allOpponentsSameSeat()) {
            decideShort();
        } else {
            int pct = strengthPct();
            int threshold = strengthThreshold();
            int playMask;
            // Two-card mode picks the base mask by position code, narrowed when there is more than
            // one aggressive action and holeStrength is at least 50. Four-card mode first checks
            // stack level 1 to 4 from getBetIndex, then falls back to position code.
            if (GameApp.getInstance().settings[8] == 0) {
                if (code == 0 || code == 3) {
                    if (table.aggressiveActions > 1 && holeStrength >= 50)
                        playMask = 0x200000;
                    else
                        playMask = 0x330080;
                } else if (code == 1) {
                    if (table.aggressiveActions > 1 && holeStrength >= 50)
                        playMask = 0x220000;
                    else
                        playMask = 0x3b00a0;
                } else if (table.aggressiveActions > 1 && holeStrength >= 50)
                    playMask = 0x230000;
                else
                    playMask = 0x3f81a0;
            } else if (level == 1)
                playMask = 0x1f801e;
            else if (level == 2)
                playMask = 0x1f819e;
            else if (level == 3)
                playMask = 0x1ffe79e;
            else if (level == 4)
                playMask = 0x1fffffe;
            else if (code == 0 || code == 3) {
                if (table.aggressiveActions > 1 && holeStrength >= 50)
                    playMask = 0x18082;
                else
                    playMask = 0x38186;
            } else if (code == 1) {
                if (table.aggressiveActions > 1 && holeStrength >= 50)
                    playMask = 0x38186;
                else
                    playMask = 0x1f81fe;
            } else if (table.aggressiveActions > 1 && holeStrength >= 50)
                playMask = 0x1fe1fe;
            else
                playMask = 0x1f81fe;
            // A low price (strengthPct) ORs in more hand kinds and a high price removes some. In
            // two-card mode, a seat under 50 holeStrength loses more kinds when the call is 15% or
            // more of its stack.
            if (GameApp.getInstance().settings[8] == 0) {
                if (pct < 25)
                    playMask |= 0x3fe3ea;
                else if (pct < 33)
                    playMask |= 0x3ba1e8;
                else if (pct < 50)
                    playMask |= 0x3300a0;
                else if (holeStrength >= 50)
                    playMask &= ~0xcffff;
                else {
                    playMask &= ~0x41f5f;
                    if (callPct() >= 15)
                        playMask &= ~0xcffff;
                }
            } else if (pct < 20)
                playMask |= 0x1ffe1fe;
            else if (pct < 25)
                playMask |= 0x1f81fe;
            else if (pct < 33)
                playMask |= 0x1fe1fe;
            // With at most one seat left to act and strengthPct under 50, more kinds become
            // playable.
            if (GameApp.getInstance().settings[8] == 0) {
                if (fewToAct && pct < 50)
                    playMask |= 0x3c0000;
            } else if (fewToAct && pct < 50) {
                playMask |= 0x1f81fe;
            }
            // In two-card mode, stack levels 1 and 2 (11 to 19 and 6 to 10 blind pairs) drop some
            // kinds. Levels 3 and 4 (5 or fewer) add most of them.
            if (GameApp.getInstance().settings[8] == 0) {
                if (level == 1)
                    playMask &= ~0xc0016;
                else if (level == 2)
                    playMask &= ~0xc0216;
                else if (level == 3)
                    playMask |= 0x3fc3fe;
                else if (level == 4)
                    playMask |= 0x3fffff;
            }
            if (GameApp.getInstance().settings[8] == 0) {
                for (int i2 = 0; i2 < 22; i2++) {
                }
            } else {
                for (int j2 = 0; j2 < 25; j2++) {
                }
            }
            // A kind outside the mask folds unless the seat is flagged. It keeps its previous
            // action instead when holdsMask passes at most one aggressive action, the price is
            // within threshold or a seat is all-in, and the call is 15% or less.
            if ((playMask & handBit) == 0 && !isFlagged()) {
                if (table.aggressiveActions <= 1 && holdsMask(handBit) && (pct <= threshold || isAnyOpponentAllIn()) && callPct() <= 15)
                    restoreLastAction();
                else
                    fold();
            }
            // Kinds in this small mask raise 2 to 4 times the minimum owed amount when facing
            // exactly one aggressive action with few left to act. Otherwise they keep the snapshot
            // action. A fold from the previous step skips this. Example: owed 150 gives 300 to
            // 600.
            if (actionType != 4 && ((GameApp.getInstance().settings[8] == 0 ? 0x230000 : 0x18082) & handBit) != 0) {
                if (table.aggressiveActions == 1 && !manyToAct) {
                    int owed = table.maxCommit - committed + table.minRaise;
                    setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
                } else {
                    restoreLastAction();
                }
            }
        }
        // Equity scaling applies to every outcome except fold (4) and all-in (5).
        if (actionType != 4 && actionType != 5)
            applyEquityBias(actionType, betAmount, handBit);
        // At stack levels 3 and 4 (5 or fewer blind pairs), the seat moves all-in on an unopened
        // pot unless folding or calling. It also moves all-in with a kind in the shove mask.
        // Otherwise it folds unless its type is 3.
        if (level == 3 || level == 4) {
            if (table.aggressiveActions == 0 && actionType != 4 && actionType != 3 && actionType != 2)
                betAllChips();
            else if ((((GameApp.getInstance().settings[8] == 0) ? 0x3bf1e0 : 0x1fe1fe) & handBit) != 0)
                betAllChips();
            else if (actionType != 3)
                fold();
        }
    }

    public int handKind() {
        if (GameApp.getInstance().settings[8] == 0)
            return handKindTwo();
        else
            return handKindFour();
    }

    /**
     * Maps two hole cards to a kind from 0 to 21. 18 to 21 are pairs by rank band. 14 to 17 are
     * ace hands and 12 and 13 king hands. 0 to 11 come from how close the two ranks are. 0 is the
     * catch-all.
     */
    public int handKindTwo() {
        boolean pair;
        boolean suited;
        boolean hasAce;
        boolean hasKing;
        byte high;
        byte low;
        int i = 0;
        Card card = holeCards[0];
        Card card1 = holeCards[1];
        pair = card.getRank() == card1.getRank();
        suited = card.getSuit() == card1.getSuit();
        hasAce = card.getRank() == 12 || card1.getRank() == 12;
        hasKing = card.getRank() == 11 || card1.getRank() == 11;
        high = card.getRank() < card1.getRank() ? card1.getRank() : card.getRank();
        low = card.getRank() < card1.getRank() ? card.getRank() : card1.getRank();
        if (pair) {
            // Pair bands: rank at most 3 gives 18, at most 6 gives 19, at most 9 gives 20, higher
            // gives 21.
            if (card.getRank() <= 3)
                i = 18;
            else if (card.getRank() <= 6)
                i = 19;
            else if (card.getRank() <= 9)
                i = 20;
            else
                i = 21;
        } else {
            // Every suited ace lands here, since low is never negative: low of 9 or more gives 17,
            // else 15. Offsuit aces need low of at least 6.
            if (hasAce && suited && low >= 0)
                if (low >= 9)
                    i = 17;
                else
                    i = 15;
            else if (hasAce && !suited && low >= 6)
                if (low >= 9)
                    i = 16;
                else
                    i = 14;
            else if (hasKing && suited && low >= 3 && low <= 8)
                i = 13;
            else if (hasKing && !suited && low >= 6 && low <= 8)
                i = 12;
            else {
                // Bit 0 stands for the ace played low, so wheel straights count as connected
                int bits = 0;
                // Ranks are shifted up one bit so rank r sits at bit r+1.
                bits |= 1 << (card.getRank() + 1);
                bits |= 1 << (card1.getRank() + 1);
                if (hasAce)
                    bits |= 1;
                boolean started = false;
                int gap = 0;
                // Counts the empty bits between the first and second set bit. Example: ranks 7 and
                // 9 (bits 8 and 10) give gap 1. A 3 with an ace (bits 0 and 2) also gives gap 1.
                for (int j1 = 0; j1 < 13; j1++) {
                    if ((1 << j1 & bits) != 0)
                        if (started) {
                            break;
                        }
                    if ((1 << j1 & bits) != 0) {
                        if (!started) {
                            started = true;
                            continue;
                        }
                    } else if (started) {
                        gap++;
                    }
                }

                // Adjacent ranks score by height and suit: both high gives 7 or 5, medium gives 3
                // or 1. Example: ranks 9 and 8 suited give 7.
                if (gap == 0) {
                    if (high >= 9 && low >= 8)
                        if (suited)
                            i = 7;
                        else
                            i = 5;
                    else if (high >= 3 && low >= 2)
                        if (suited)
                            i = 3;
                        else
                            i = 1;
                    else
                        i = 0;
                } else if (gap == 1) {
                    if (high >= 9 && low >= 7)
                        if (suited)
                            i = 8;
                        else
                            i = 6;
                    else if (high >= 5 && low >= 3)
                        if (suited)
                            i = 4;
                        else
                            i = 2;
                    else
                        i = 0;
                } else if (gap == 2 && suited && high >= 9 && low >= 6)
                    i = 9;
                else if (card.getRank() >= 9 && card1.getRank() >= 9)
                    i = 11;
                else if (suited)
                    i = 10;
                else
                    i = 0;
            }
        }
        return i;
    }

    /**
     * Returns -1 when no avatar is loaded.
     */
    public int getAvatarState() {
        if (avatar == null)
            return -1;
        else
            return avatar.getAnimation();
    }

    boolean isStrongHand() {
        return seatFlags[2];
    }

    /**
     * Returns this seat when its own seatFlags[2] is set. Otherwise it walks the other seats
     * clockwise from the one after table.activeSeat, wrapping with seatCapacity and stopping
     * before table.activeSeat. It returns the first active seat with chips and seatFlags[2], or
     * null.
     */
    Seat findActiveOpponent() {
        if (isStrongHand())
            return this;
        int i = table.activeSeat;
        for (int j = (i + 1) % table.seatCapacity;
             j != i;
             j %= table.seatCapacity) {
            Seat seat = table.getSeatAt(j);
            if (table.isActiveSeat(j) && !seat.isBusted() &&
                    seat.seatFlags[2])
                return seat;
            j++;
        }

        return null;
    }

    /**
     * False when findActiveOpponent finds no seat. Otherwise it returns whether that seat has
     * acted.
     */
    boolean opponentFolded() {
        Seat seat = findActiveOpponent();
        if (seat == null)
            return false;
        return seat.acted;
    }

    /**
     * Same clockwise walk as findActiveOpponent. It is true when any active seat other than
     * table.activeSeat has no chips left.
     */
    boolean isAnyOpponentAllIn() {
        int i = table.activeSeat;
        for (int j = (i + 1) % table.seatCapacity;
             j != i;
             j %= table.seatCapacity) {
            Seat seat = table.getSeatAt(j);
            if (table.isActiveSeat(j) && seat.isBusted())
                return true;
            j++;
        }

        return false;
    }

    // Weighs every possible opponent holding against this seat's hand
    public void computeEquity() {
        int tally[] = new int[4];
        int masks[] = new int[4];
        int ranks[] = new int[5];
        int suits[] = new int[5];
        // handRank must be up to date first, because every opponent holding is compared against
        // it.
        if (GameApp.getInstance().settings[8] == 1)
            handRank = computeBestHand();
        else
            handRank = PokerTable.buildBestHand(rankMasks, boardRanks, boardSuits);
        // Copies rankMasks and removes this seat's hole cards, so masks starts with only the board
        // cards.
        for (int i = 0; i < 4; i++)
            masks[i] = rankMasks[i];

        for (int j = 0; j < holeCards.length; j++) {
            masks[holeCards[j].getSuit()] -= 1 << holeCards[j].getRank();
        }

        // Enumerates each unseen card pair once. Known cards are skipped in both loops. In the
        // same suit, the second rank starts at rank + 1, so neither a card paired with itself nor
        // a reversed order is counted. With rank 12, rank2 becomes 13 and the inner loop ends.
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 0; rank < 13; rank++) {
                if ((rankMasks[suit] >> rank & 1) != 0)
                    continue;
                for (int suit2 = suit; suit2 < 4; suit2++) {
                    for (int rank2 = 0; rank2 < 13; rank2++) {
                        if (suit == suit2 && rank2 == 0) {
                            rank2 = rank + 1;
                            if (rank2 == 13)
                                continue;
                        }
                        if ((rankMasks[suit2] >> rank2 & 1) != 0) {
                            continue;
                        }
                        // The holding is added to the board masks for evaluation and removed again
                        // on both paths below, so masks returns to board-only for the next pair.
                        masks[suit] |= 1 << rank;
                        masks[suit2] |= 1 << rank2;
                        int col;
                        int row;
                        if (suit == suit2) {
                            if (rank < rank2) {
                                col = rank;
                                row = rank2;
                            } else {
                                col = rank2;
                                row = rank;
                            }
                        } else if (rank > rank2) {
                            col = rank;
                            row = rank2;
                        } else {
                            col = rank2;
                            row = rank;
                        }
                        // Low-weight holdings count as wins for this seat without evaluating them.
                        if (pairValues[row][col] < 600) {
                            tally[0] += pairValues[row][col];
                            masks[suit] &= ~(1 << rank);
                            masks[suit2] &= ~(1 << rank2);
                        } else {
                            // The opponent's best hand kind is compared first, and ties go to
                            // compareHandByKind on the five cards. Slot 0 is a lower opponent
                            // hand, 2 higher, 1 equal.
                            byte kind = PokerTable.buildBestHand(masks, ranks, suits);
                            int cmp = PokerTable.compareValues(kind, handRank);
                            if (cmp == 0)
                                cmp = PokerTable.compareHandByKind(ranks, boardRanks, kind);
                            int slot;
                            if (cmp < 0)
                                slot = 0;
                            else if (cmp > 0)
                                slot = 2;
                            else
                                slot = 1;
                            tally[slot] += pairValues[row][col];
                            masks[suit] &= ~(1 << rank);
                            masks[suit2] &= ~(1 << rank2);
                        }
                    }

                }

            }

        }

        // Equity in thousandths, with ties counted as half. Example: tallies 600, 100 and 300 give
        // (600 + 50) * 1000 / 1000 = 650.
        int score = (tally[0] + (tally[1] >> 1)) * 1000;
        int decided = tally[0] + tally[1];
        equityScore = score / (tally[2] + decided);
        equity = equityScore;
    }

    // Picks the best three board cards and two hole cards
    public byte computeBestHand() {
        // Tries every choice of three board cards with two hole cards, keeps the highest kind in
        // handRank, and keeps that combination's five cards and masks. Fewer than three board
        // cards leave handRank unchanged.
        int masks[] = new int[rankMasks.length];
        int bestMasks[] = new int[rankMasks.length];
        for (int i = 0; i < rankMasks.length; i++) {
            masks[i] = 0;
        }

        int boardCount = 0;
        for (int j = 0; j < table.communityCards.length; j++) {
            if (table.communityCards[j] != null)
                boardCount++;
        }

        int bestRanks[] = new int[boardRanks.length];
        int bestSuits[] = new int[boardSuits.length];
        for (int k = 0; k < boardRanks.length; k++) {
            bestRanks[k] = boardRanks[k];
        }

        for (int l = 0; l < boardSuits.length; l++) {
            bestSuits[l] = boardSuits[l];
        }

        // Board cards are ORed into masks for each triple and cleared after all hole pairs are
        // tried, so masks holds exactly one triple plus one pair at evaluation.
        for (int i1 = 0; i1 < boardCount; i1++) {
            for (int l1 = i1 + 1; l1 < boardCount; l1++) {
                for (int j2 = l1 + 1; j2 < boardCount; j2++) {
                    masks[table.communityCards[i1].getSuit()] |= 1 << table.communityCards[i1].getRank();
                    masks[table.communityCards[l1].getSuit()] |= 1 << table.communityCards[l1].getRank();
                    masks[table.communityCards[j2].getSuit()] |= 1 << table.communityCards[j2].getRank();
                    for (int i3 = 0; i3 < holeCards.length; i3++) {
                        for (int j3 = i3 + 1; j3 < holeCards.length; j3++) {
                            masks[holeCards[i3].getSuit()] |= 1 << holeCards[i3].getRank();
                            masks[holeCards[j3].getSuit()] |= 1 << holeCards[j3].getRank();
                            // buildBestHand overwrites boardRanks and boardSuits on every call, so
                            // the best five are kept separately in bestRanks and bestSuits.
                            byte kind = PokerTable.buildBestHand(masks, boardRanks, boardSuits);
                            if (kind >= handRank) {
                                boolean better;
                                // On an equal kind, the new combination wins if compareHandByKind
                                // returns 1 against the saved best. Failing that, it wins only
                                // when nothing has been saved yet (all bestMasks zero).
                                if (kind == handRank) {
                                    if (PokerTable.compareHandByKind(boardRanks, bestRanks, handRank) == 1) {
                                        better = true;
                                    } else {
                                        better = false;
                                        for (int k3 = 0; k3 < masks.length; k3++) {
                                            if (bestMasks[k3] != 0) {
                                                better = false;
                                                break;
                                            }
                                            better = true;
                                        }

                                    }
                                    handRank = kind;
                                } else {
                                    handRank = kind;
                                    better = true;
                                }
                                if (better) {
                                    for (int l3 = 0; l3 < boardRanks.length; l3++) {
                                        bestRanks[l3] = boardRanks[l3];
                                    }

                                    for (int i4 = 0; i4 < boardSuits.length; i4++) {
                                        bestSuits[i4] = boardSuits[i4];
                                    }

                                    for (int j4 = 0; j4 < masks.length; j4++)
                                        bestMasks[j4] = masks[j4];

                                }
                            }
                            masks[holeCards[i3].getSuit()] &= ~(1 << holeCards[i3].getRank());
                            masks[holeCards[j3].getSuit()] &= ~(1 << holeCards[j3].getRank());
                        }

                    }

                    masks[table.communityCards[i1].getSuit()] &= ~(1 << table.communityCards[i1].getRank());
                    masks[table.communityCards[l1].getSuit()] &= ~(1 << table.communityCards[l1].getRank());
                    masks[table.communityCards[j2].getSuit()] &= ~(1 << table.communityCards[j2].getRank());
                }

            }

        }

        // Restores the saved best five and re-evaluates from bestMasks, so boardRanks, boardSuits
        // and handRank agree with each other.
        if (boardCount > 0) {
            for (int k1 = 0; k1 < boardRanks.length; k1++) {
                boardRanks[k1] = bestRanks[k1];
            }

            for (int i2 = 0; i2 < boardSuits.length; i2++) {
                boardSuits[i2] = bestSuits[i2];
            }

            handRank = PokerTable.buildBestHand(bestMasks, boardRanks, boardSuits);
        }
        return handRank;
    }

    public int getEquity() {
        return equity;
    }

    /**
     * True when every active seat other than table.activeSeat is either table.nextSeat or
     * table.secondNextSeat.
     */
    public boolean allOpponentsSameSeat() {
        int i = table.activeSeat;
        for (int j = (i + 1) % table.seatCapacity;
             j != i;
             j %= table.seatCapacity) {
            Seat seat = table.getSeatAt(j);
            if (table.isActiveSeat(j) && seat.seatIndex != table.nextSeat && seat.seatIndex != table.secondNextSeat)
                return false;
            j++;
        }

        return true;
    }

    public void loadSeatView() {
        // Outside spectator mode, the avatar sprite for this type is loaded from pack "/13" on
        // first use. Types 9 and above also load six palettes starting at entry 11 + (type - 9) *
        // 6; type 10, for example, reads entries 17 to 22.
        if (!table.isSpectator) {
            byte type;
            if (seatType != 11) {
                type = seatType;
            } else {
                type = GameApp.getInstance().customAvatar;
            }
            if (type >= 0) {
                if (GameApp.avatarSprites[type + 0] == null) {
                    DrawUtil.openPackSelect("/13");
                    GameApp.avatarSprites[type + 0] = new Display3();
                    GameApp.avatarSprites[type + 0].load(DrawUtil.readDataBytes(type + 0), 0);
                    if (type < 9) {
                        paletteA = -1;
                    } else {
                        int i = (type - 9) * 6;
                        for (int k = 0; k < 6; k++) {
                            byte data[] = DrawUtil.readDataBytes(i + 11 + k);
                            GameApp.avatarSprites[type + 0].loadPalette(k, data);
                        }

                    }
                    // Pack memory is released only after the sprite and its palettes are loaded.
                    DrawUtil.releasePackMemory();
                }
                Display3 display3 = GameApp.avatarSprites[type + 0];
                // slotBase must be set before refreshSeatView and the avatar animation, which both
                // rely on this seat's animation range.
                slotBase = seatSlots[seatIndex * 2 + 0];
                refreshSeatView();
                avatar = new Avatar();
                avatar.setSprite(display3);
                avatar.setAnimation(seatSlots[seatIndex * 2 + 0], -1);
                avatar.flags = 0;
                avatar.flags |= seatSlots[seatIndex * 2 + 1];
                // The card avatar sits at this seat's layout[2] point. Its animation is picked by
                // whether the seat is active, whether it is the table's current seat, and the card
                // mode. Inactive seats use animation 72.
                cardAvatar = new Avatar(GameApp.spriteSheets[4], GameApp.layout[2][seatIndex * 2], GameApp.layout[2][seatIndex * 2 + 1]);
                GameApp.getInstance();
                if (GameApp.table.isActiveSeat(getSeatIndex())) {
                    GameApp.getInstance();
                    if (GameApp.table.currentSeat().getSeatIndex() == getSeatIndex()) {
                        if (GameApp.getInstance().settings[8] == 1)
                            cardAvatar.setAnimation(getSeatIndex() + 86, -1);
                        else
                            cardAvatar.setAnimation(getSeatIndex() + 77, -1);
                    } else if (GameApp.getInstance().settings[8] == 1)
                        cardAvatar.setAnimation(getSeatIndex() + 54, -1);
                    else
                        cardAvatar.setAnimation(getSeatIndex() + 36, -1);
                } else {
                    cardAvatar.setAnimation(72, -1);
                }
                chipIndex = -1;
            }
        } else if (seatType != 11) {
            byte type;
            if (seatType != 11) {
                type = seatType;
            } else {
                type = GameApp.getInstance().customAvatar;
            }
            if (type >= 0) {
                Display3 display3 = GameApp.spectatorSprites[type + 0];
                slotBase = 0;
                refreshSeatView();
                avatar = new Avatar();
                avatar.setSprite(display3);
                avatar.setAnimation(0, -1);
                avatar.flags = 0;
            }
        }
    }

    public void refreshSeatView() {
        // Makes sure the sprite is loaded, then selects paletteA and recomputes chipValue. The
        // cached blend palette for paletteB is built only when its cache entry is still 0.
        if (!table.isSpectator) {
            byte type;
            if (seatType != 11)
                type = seatType;
            else
                type = GameApp.getInstance().customAvatar;

            if (GameApp.avatarSprites[type + 0] == null) {
                DrawUtil.openPackSelect("/13");
                GameApp.avatarSprites[type + 0] = new Display3();
                GameApp.avatarSprites[type + 0].load(DrawUtil.readDataBytes(type + 0), 0);
                if (type < 9) {
                    paletteA = -1;
                } else {
                    int i = (type - 9) * 6;
                    for (int j = 0; j < 6; j++) {
                        byte data[] = DrawUtil.readDataBytes(i + 11 + j);
                        GameApp.avatarSprites[type + 0].loadPalette(j, data);
                    }

                }
                DrawUtil.releasePackMemory();
            }
            Display3 display3 = GameApp.avatarSprites[type + 0];
            display3.selectPalette(paletteA);
            // Runs before the cache row is created, so on the first call for a type chipValue
            // comes from the sprite's last palette.
            loadChipValue(type);
            if (GameApp.paletteCache[type] == null)
                GameApp.paletteCache[type] = new int[12];
            if (GameApp.paletteCache[type][paletteB] == 0) {
                GameApp.paletteCache[type][paletteB] = display3.buildPalette(paletteB, chipValue, 0, false, false);
            }
        } else if (seatType == 11) {
        }
    }

    public void unloadSeatView() {
        // The avatar is dropped first so draw returns early from now on.
        avatar = null;
        if (!table.isSpectator) {
            Display3 display3 = GameApp.avatarSprites[(seatType == 11 ? GameApp.getInstance().customAvatar : (int) seatType) + 0];
            display3.selectPalette(paletteA);
            // Releases the paletteB palettes of the ten animations from slotBase. It also releases
            // the last palette at slotBase when the sprite has more than one.
            for (int i = 0; i < 10; i++) {
                GameApp.releasePalette(display3, slotBase + i, paletteB);
            }

            if (display3.paletteCount > 1) {
                GameApp.releasePalette(display3, slotBase, display3.paletteCount - 1);
            }
        } else if (seatType != 11) {
            Display3 smallSprite = GameApp.spectatorSprites[(seatType == 11 ? GameApp.getInstance().customAvatar : (int) seatType) + 0];
            GameApp.releaseSprite(smallSprite, -1);
        }
    }

    public final boolean hasCards() {
        return (cardFlags[0] != 7) || (cardFlags[1] != 7) || (cardFlags[2] != 7);
    }

    public final boolean performAction() {
        // acted and actionCount change for every call, even when the action type is unknown and
        // false is returned.
        acted = true;
        actionCount++;
        // Any action by the active seat resets the fold streak tracking.
        if (isActive()) {
            GameApp.foldStreak = -1;
            GameApp.foldStreakActive = false;
        }
        switch (actionType) {
            case 0:
            case 1:
                // In four-card mode, the amount is capped by table.computeBetCap for the table's
                // current seat before chips move.
                if (GameApp.getInstance().settings[8] == 1) {
                    int cap = table.computeBetCap(table.currentSeat());
                    if (betAmount > cap)
                        betAmount = cap;
                }
                committed += betAmount;
                addChips(-betAmount);
                totalBet += betAmount;
                if (isActive()) {
                    GameApp.getInstance();
                    GameApp.vibrate(400);
                    GameApp.getInstance();
                    // A type-0 action by the active seat on street 3 or later with handRank 1
                    // starts fold-streak tracking at 0. A type-0 action by any other seat stops
                    // it.
                    if (GameApp.table.street >= 3 && actionType == 0 && handRank == 1) {
                        GameApp.foldStreakActive = true;
                        GameApp.foldStreak = 0;
                    }
                } else if (actionType == 0) {
                    GameApp.foldStreakActive = false;
                }
                break;

            case 2:
                committed += betAmount;
                addChips(-betAmount);
                totalBet += betAmount;
                // A call-type action by another seat while the player seat has no chips adds to
                // stat counter 5.
                if (GameApp.getInstance().playerSeat.isBusted() && !isActive()) {
                    GameApp.statCounters[5]++;
                    GameApp.getInstance().updateAchievement(5);
                }
                if (isActive()) {
                    GameApp.getInstance();
                    GameApp.vibrate(400);
                }
                break;

            case 3:
                break;

            case 4:
                // Fold replaces all status bits with 4 and clears betAmount and handRank. Nothing
                // already committed is returned.
                statusFlags = 4;
                betAmount = 0;
                handRank = 0;
                if (!isActive() && table.remainingPlayers == 2 && table.isActiveSeat(0)) {
                    GameApp.statCounters[3]++;
                    GameApp.getInstance().updateAchievement(3);
                }
                // Each fold while tracking is on advances the streak. The first three steps unlock
                // achievements 54, 55 and 56.
                if (GameApp.foldStreakActive) {
                    GameApp.foldStreak++;
                    if (GameApp.foldStreak == 1)
                        GameApp.unlockAchievement(54, 1);
                    else if (GameApp.foldStreak == 2)
                        GameApp.unlockAchievement(55, 1);
                    else if (GameApp.foldStreak == 3)
                        GameApp.unlockAchievement(56, 1);
                }
                if (isActive()) {
                    GameApp.getInstance();
                    GameApp.vibrate(400);
                }
                break;

            case 5:
                // All-in commits the whole stack and sets status bit 2. setChips(0) also mirrors
                // the empty stack to the app.
                statusFlags = 2;
                betAmount = chips;
                committed += chips;
                setChips(0);
                totalBet += betAmount;
                if (!isActive()) {
                    GameApp.statCounters[4]++;
                    GameApp.getInstance().updateAchievement(4);
                } else {
                    GameApp.getInstance();
                    GameApp.vibrate(400);
                }
                break;

            // Codes outside 0 to 5, including the 7 left by resetRoundState, move nothing and
            // return false.
            default:
                return false;
        }
        return true;
    }

    public final int getChips() {
        return chips >= 0 ? chips : 0;
    }

    public int getTotalBet() {
        return totalBet;
    }

    public void clearTotalBet() {
        totalBet = 0;
    }

    public byte getSeatType() {
        return seatType;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public final boolean isIdle() {
        return seatState == 0;
    }

    public final boolean isActive() {
        return seatState == 1;
    }

    public final boolean hasFlag16() {
        return (flags & 16) != 0;
    }

    public final boolean hasTimer() {
        return timerMs > 0;
    }

    public final void updateTimer() {
        GameApp.getInstance();
        // No countdown while screenMode is 2 or a popup is open.
        if (GameApp.screenMode == 2 || PokerTable.popup.state != 0)
            return;
        int i = GameApp.layout[0][seatIndex * 2 + 0];
        int j = GameApp.layout[0][seatIndex * 2 + 1];
        GameApp.getInstance();
        // In game states 19 and 8, when no drag is in progress, a pointer less than 60 pixels from
        // the seat's layout[0] point (squared distance under 3600) refills the timer to one
        // second.
        if ((GameApp.gameState == 19 || GameApp.gameState == 8) && !GameApp.isDragging()
                && ((GameApp.pointerX - i) * (GameApp.pointerX - i) + (GameApp.pointerY - j) * (GameApp.pointerY - j)) < 3600)
            timerMs = 1000;
        if (timerMs > 0)
            timerMs -= DrawUtil.frameDelta;
    }

    public final boolean isBusted() {
        return getChips() <= 0;
    }

    public final boolean hasFlag8() {
        return (statusFlags & 8) != 0;
    }

    public final boolean hasFlag4() {
        return (statusFlags & 4) != 0;
    }

    /**
     * Maps four hole cards to a kind from 0 to 24. The kind is decided by two pair, one pair, rank
     * span (high - low), all ranks at least 6, or second-lowest rank. Each case is split by how
     * many suits hold two or more of the cards.
     */
    public int handKindFour() {
        Card card = holeCards[0];
        Card card1 = holeCards[1];
        Card card2 = holeCards[2];
        Card card3 = holeCards[3];
        int rankCounts[] = new int[14];
        int suitCounts[] = new int[5];
        for (int j = 0; j < rankCounts.length; j++)
            rankCounts[j] = 0;

        for (int k = 0; k < suitCounts.length; k++)
            suitCounts[k] = 0;

        rankCounts[card.getRank()]++;
        rankCounts[card1.getRank()]++;
        rankCounts[card2.getRank()]++;
        rankCounts[card3.getRank()]++;
        suitCounts[card.getSuit()]++;
        suitCounts[card1.getSuit()]++;
        suitCounts[card2.getSuit()]++;
        suitCounts[card3.getSuit()]++;
        boolean doubleSuited = false;
        boolean twoPair = false;
        int high = -1;
        int second = -1;
        int low = -1;
        // low and second are the two lowest distinct ranks, high the highest, each -1 if absent.
        for (int k4 = 0; k4 < rankCounts.length; k4++) {
            if (low == -1 && rankCounts[k4] != 0)
                low = k4;
            else if (second == -1 && low != -1 && rankCounts[k4] != 0)
                second = k4;
            if (high == -1 && rankCounts[rankCounts.length - 1 - k4] != 0)
                high = rankCounts.length - 1 - k4;
        }

        // Suits holding two or more cards: two such suits count as double-suited, one as
        // single-suited.
        int suitedPairs = 0;
        for (int l5 = 0; l5 < suitCounts.length; l5++)
            if (suitCounts[l5] >= 2)
                suitedPairs++;

        boolean singleSuited;
        if (suitedPairs == 2) {
            doubleSuited = true;
            singleSuited = false;
        } else if (suitedPairs == 1)
            singleSuited = true;
        else
            singleSuited = false;
        // Only ranks seen exactly twice count as pairs, so three or four of a rank count as none.
        int pairs = 0;
        for (int i6 = 0; i6 < rankCounts.length; i6++)
            if (rankCounts[i6] == 2)
                pairs++;

        boolean onePair;
        if (pairs == 2) {
            twoPair = true;
            onePair = false;
        } else if (pairs == 1)
            onePair = true;
        else
            onePair = false;
        int i;
        if (twoPair) {
            byte top;
            byte bottom;
            if (card.getRank() == card1.getRank()) {
                top = card.getRank();
                bottom = card2.getRank();
            } else {
                top = card.getRank();
                bottom = card1.getRank();
            }
            if (top < bottom) {
                byte swap = top;
                top = bottom;
                bottom = swap;
            }
            // Two pair with both ranks at 9 or above gives 15 to 17 by suitedness, other two pair
            // 18 to 20. Equal top and bottom give 0.
            if (top == bottom)
                i = 0;
            else if (top >= 9 && bottom >= 9) {
                if (doubleSuited)
                    i = 15;
                else if (singleSuited)
                    i = 16;
                else
                    i = 17;
            } else if (doubleSuited)
                i = 18;
            else if (singleSuited)
                i = 19;
            else
                i = 20;
        } else if (onePair) {
            int pairRank = -1;
            for (int i4 = 0; pairRank == -1 && i4 < rankCounts.length; i4++)
                if (rankCounts[i4] == 2)
                    pairRank = i4;

            // kicker1 and kicker2 are the two lowest single ranks. The loop stops as soon as the
            // second is found.
            int kicker2 = -1;
            int kicker1 = -1;
            for (int j6 = 0; kicker2 == -1 && j6 < rankCounts.length; j6++)
                if (rankCounts[j6] == 1)
                    if (kicker1 == -1)
                        kicker1 = j6;
                    else
                        kicker2 = j6;

            // A pair ranked 9 or more with both kickers at least 8 gives 1 or 2, otherwise 3 or 4.
            // Lower pairs give 9 or 10 when the span is exactly 2, else 21 or 22.
            if (pairRank >= 9) {
                if (kicker1 >= 8 && kicker2 >= 8) {
                    if (doubleSuited)
                        i = 1;
                    else
                        i = 2;
                } else if (doubleSuited)
                    i = 3;
                else
                    i = 4;
            } else if (high - low == 2) {
                if (doubleSuited)
                    i = 9;
                else
                    i = 10;
            } else if (doubleSuited)
                i = 21;
            else
                i = 22;
        } else if (high - low == 3 && !twoPair && !onePair) {
            if (low <= 5) {
                if (doubleSuited)
                    i = 5;
                else
                    i = 6;
            } else if (doubleSuited)
                i = 7;
            else
                i = 8;
        } else if (card.getRank() >= 6 && card1.getRank() >= 6 && card2.getRank() >= 6 && card3.getRank() >= 6) {
            if (doubleSuited)
                i = 13;
            else
                i = 14;
        } else if (high - low == 4 && !twoPair && !onePair) {
            if (doubleSuited)
                i = 11;
            else
                i = 12;
        } else if (second > 7)
            if (doubleSuited)
                i = 23;
            else
                i = 24;
        else
            i = 0;
        return i;
    }

    /**
     * Heads-up preflop decision. Raises are sized 2 to 4 times the minimum owed amount. The
     * hand-kind bit, bluff rolls, call price and stack level (getBetIndex) choose between raising,
     * keeping the snapshot action and folding.
     */
    public void decideShort() {
        int handBit = 1 << handKind();
        // Bluff raises are allowed only with fewer than two aggressive actions and no active seat
        // out of chips.
        boolean canBluff = table.aggressiveActions < 2 && !isAnyOpponentAllIn();
        if (isFlagged()) {
            // A flagged seat raises strong kinds. Kinds also in the narrower mask may instead keep
            // the snapshot action when the aggressive bluff roll passes and the stack is above 5
            // blind pairs.
            if ((0x3ff3fe & handBit) != 0) {
                if ((handBit & 0x320000) != 0 && shouldBluffAgg() && getBetIndex() < 3)
                    restoreLastAction();
                else {
                    int owed = table.maxCommit - committed + table.minRaise;
                    setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
                }
            } else if (canBluff && shouldBluff()) {
                int owed = table.maxCommit - committed + table.minRaise;
                setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
            } else {
                restoreLastAction();
            }
        } else if (table.aggressiveActions == 0) {
            if ((0x3ff3fe & handBit) != 0) {
                if ((handBit & 0x320000) != 0 && shouldBluffAgg() && getBetIndex() < 3)
                    restoreLastAction();
                else {
                    int owed = table.maxCommit - committed + table.minRaise;
                    setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
                }
            } else if (canBluff && shouldBluff()) {
                int owed = table.maxCommit - committed + table.minRaise;
                setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
            } else {
                restoreLastAction();
            }
        } else if ((0x3fe3e0 & handBit) != 0) {
            if ((handBit & 0x3fe3e0) != 0) {
                if (callPct() <= 20) {
                    int owed = table.maxCommit - committed + table.minRaise;
                    setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
                } else {
                    restoreLastAction();
                }
            } else if (callPct() <= 20)
                restoreLastAction();
            else
                fold();
        } else if (canBluff && shouldBluff() && callPct() <= 20 && getBetIndex() < 3) {
            int owed = table.maxCommit - committed + table.minRaise;
            setBetAmount(roundToBlind(DrawUtil.randomRange(owed * 2, owed * 4)));
        } else {
            fold();
        }
    }

    /**
     * Decision for street 5. It has the same tier structure as decideMidGame but no draw logic.
     * Sizes and calls depend on multiway, the flag, seats left to act and strengthPct against its
     * threshold.
     */
    public void decideRound5() {
        int boardHits = 0;
        for (int k = 0; k < holeCards.length; k++)
            if (isBoardCard(holeCards[k]))
                boardHits++;

        findActiveOpponent();
        int tier = getStrengthTier();
        int pct = strengthPct();
        int threshold = strengthThreshold();
        boolean multiway = table.seatedCount > 2;
        boolean noneToAct = countActiveOpponents() == 0;
        boolean manyToAct = countActiveOpponents() >= table.seatedCount / 2;
        boolean canBluff;
        if (raisedThisRound && (table.aggressiveActions >= 2 || isAnyOpponentAllIn())) {
            raisedThisRound = false;
            canBluff = false;
        } else {
            canBluff = true;
        }
        // Any pending all-in from earlier streets is dropped here.
        if (allInPending)
            allInPending = false;
        switch (tier) {
            case 0:
            case 1:
                if (multiway) {
                    if (isFlagged()) {
                        // In a multiway pot, a flagged weak seat bets medium only on a successful
                        // bluff with at most one seat left to act. Otherwise it calls, and an
                        // unflagged one goes to callOrFold.
                        if (!raisedThisRound && (countActiveOpponents() > 1 || !canBluff || !shouldBluff())) {
                            callBet();
                        } else {
                            raisedThisRound = true;
                            betMedium();
                        }
                    } else {
                        callOrFold();
                    }
                } else if (isFlagged()) {
                    if (!raisedThisRound && (!canBluff || !shouldBluff())) {
                        if (noneToAct && holeStrength > 15)
                            betMedium();
                        else
                            callBet();
                    } else {
                        raisedThisRound = true;
                        betMedium();
                    }
                } else if (!raisedThisRound && (!canBluff || !shouldBluff())) {
                    callOrFold();
                } else {
                    raisedThisRound = true;
                    raiseAction();
                }
                break;

            case 2:
            case 3:
                boolean strong = tier == 3;
                if (multiway) {
                    if (isFlagged()) {
                        if (manyToAct) {
                            if (strong)
                                betSmall();
                            else if (pct <= threshold)
                                callBet();
                            else
                                callOrFold();
                        } else if (strong)
                            betMedium();
                        else if (pct <= threshold)
                            callBet();
                        else
                            callOrFold();
                    } else if (table.aggressiveActions == 1) {
                        if (!strong && !noneToAct || pct > threshold)
                            callOrFold();
                        else
                            callBet();
                    } else if (strong && noneToAct && pct <= threshold)
                        callBet();
                    else if (callPct() <= 10)
                        callBet();
                    else
                        callOrFold();
                } else if (isFlagged()) {
                    if (noneToAct)
                        betMedium();
                    else if (strong)
                        betSmall();
                    else
                        callBet();
                } else if (strong && table.aggressiveActions <= 1)
                    raiseAction();
                else if (strong && pct <= threshold)
                    callBet();
                else if (callPct() <= 10)
                    callBet();
                else
                    callOrFold();
                break;

            case 4:
                // Tier 4 bets when flagged and raises against exactly one aggressive action in a
                // multiway pot. Heads-up, it raises against up to two, otherwise it calls.
                if (multiway) {
                    if (isFlagged()) {
                        if (manyToAct)
                            betSmall();
                        else
                            betMedium();
                    } else if (table.aggressiveActions == 1)
                        raiseAction();
                    else
                        callBet();
                } else if (isFlagged()) {
                    if (noneToAct)
                        betMedium();
                    else
                        betSmall();
                } else if (table.aggressiveActions <= 2)
                    raiseAction();
                else
                    callBet();
                break;

            default:
                break;
        }
    }

    public void decideAct() {
        // Seats without cards (all cardFlags 7) make no decision.
        if (hasCards()) {
            // Table amounts are refreshed before any decider reads maxCommit, callAmount or
            // minRaise.
            table.updateBets();
            // The snapshot is what restoreLastAction returns to, so a decider that backs off
            // restores the action in place before this call.
            lastActionType = actionType;
            lastBetAmount = betAmount;
            switch (table.street) {
                case 2:
                    decideBetting();
                    break;

                case 3:
                case 4:
                    decideMidGame();
                    break;

                case 5:
                    decideRound5();
                    break;

                default:
                    break;
            }
            boolean reconsider;
            // Preflop reconsideration is skipped for kind 0, for a strengthPct above 50, or for a
            // call of 10% or more of the stack. In two-card mode it is also skipped for premium
            // kinds while a seat is all-in.
            if (table.street == 2) {
                int handBit = 1 << handKind();
                int premiumMask = GameApp.getInstance().settings[8] == 0 ? 0x181f : 0;
                if (handKind() == 0)
                    reconsider = false;
                else if (strengthPct() > 50)
                    reconsider = false;
                else if (callPct() >= 10)
                    reconsider = false;
                else if (isAnyOpponentAllIn() && (handBit & premiumMask) != 0)
                    reconsider = false;
                else
                    reconsider = true;
            } else if (getStrengthTier() == 0 || getStrengthTier() == 4 || getStrengthTier() == 3) {
                reconsider = false;
            } else if (strengthPct() > 50) {
                reconsider = false;
            } else if (callPct() >= 15) {
                reconsider = false;
            } else if (table.street == 5 && isAnyOpponentAllIn() && getStrengthTier() < 2) {
                reconsider = false;
            } else {
                reconsider = true;
            }
            if (!raisedThisRound && reconsider) {
                boolean change = false;
                // The chance to change the decision shrinks as holeStrength rises. Example:
                // strength 20 changes when one roll is under 80 and a second is under 67.
                if (holeStrength <= 25) {
                    int j = DrawUtil.randomRange(0, 100);
                    int k = DrawUtil.randomRange(0, 100);
                    if (j < 100 - holeStrength && k < 67)
                        change = true;
                } else if (holeStrength <= 50) {
                    int l = DrawUtil.randomRange(0, 100);
                    int i1 = DrawUtil.randomRange(0, 100);
                    if (l < (100 - holeStrength) - 25 && i1 > holeStrength)
                        change = true;
                } else if (holeStrength <= 75) {
                    int j1 = DrawUtil.randomRange(0, 100);
                    int k1 = DrawUtil.randomRange(0, 100);
                    int l1 = DrawUtil.randomRange(0, 100);
                    if (j1 < (100 - holeStrength) - 12 && k1 > holeStrength && l1 > holeStrength)
                        change = true;
                } else {
                    int i2 = DrawUtil.randomRange(0, 100);
                    int j2 = DrawUtil.randomRange(0, 100);
                    int k2 = DrawUtil.randomRange(0, 100);
                    if (i2 < 100 - holeStrength && j2 > holeStrength && k2 > holeStrength)
                        change = true;
                }
                if (change) {
                    // A bet from a weak hole (50 or less) reverts. A stronger one shrinks to a
                    // third when that still meets the minimum. Example: bet 900 with minimum 250
                    // becomes 300.
                    switch (actionType) {
                        case 0:
                        case 1:
                            if (holeStrength <= 50) {
                                restoreLastAction();
                            } else {
                                int l2 = table.maxCommit - committed + table.minRaise;
                                int i3 = betAmount / 3;
                                if (i3 < l2)
                                    restoreLastAction();
                                else
                                    setBetAmount(roundToBlind(i3));
                            }
                            break;

                        case 2:
                            // A type-2 action folds only on streets 3 and 4. A fold (type 4)
                            // reverts to the snapshot.
                            if (table.street != 2 && table.street != 5)
                                fold();
                            break;

                        case 4:
                            restoreLastAction();
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    public void fold() {
        actionType = 4;
        betAmount = 0;
        // A fold reverts to the snapshot when the seat has already committed and its remaining
        // stack is at most 25% of that, or at most one big blind. Example: committed 400 with 80
        // left is 20%, so there is no fold.
        if (committed > 0 && ((chips * 100) / committed <= 25 || chips <= table.bigBlind))
            restoreLastAction();
    }

    public void restoreLastAction() {
        // Once cards are dealt, a snapshot amount of two-thirds of the stack or more grows to the
        // whole stack. Any amount reaching the stack becomes all-in type 5.
        actionType = lastActionType;
        betAmount = lastBetAmount;
        if (cardFlags[0] != 7 && betAmount >= (chips * 2) / 3)
            betAmount = chips;
        if (betAmount >= chips) {
            actionType = 5;
            betAmount = chips;
        }
    }

    int lookupCode() {
        // Fewer than two players or a negative seat code give code 3 instead of indexing
        // lookupTable.
        int k = table.playerCount - 2;
        int l = table.getSeatCode(this);
        if (k < 0 || l < 0)
            return 3;
        return lookupTable[k][l];
    }

    int strengthPct() {
        int i = 0;
        int k = table.callAmount;
        // Owed amount as a percentage of table.callAmount, 0 when callAmount is 0. Example: owed
        // 150 with callAmount 600 gives 25.
        int j = table.maxCommit - committed;
        if (k == 0)
            i = 0;
        else
            i = (j * 100) / k;
        return i;
    }

    int callPct() {
        int i = 0;
        int j = getChips();
        // Owed amount as a percentage of this seat's stack. It is 100 when the owed amount reaches
        // the stack or the stack is empty. Example: 100 owed from 800 gives 12.
        int k = table.maxCommit - committed;
        if (k < j && j != 0)
            i = (k * 100) / j;
        else
            i = 100;
        return i;
    }

    boolean hasSuit() {
        byte street = table.street;
        return handCounts[street] > 0;
    }

    int suitCountOf() {
        byte street = table.street;
        return handCounts[street];
    }

    /**
     * Checks each hole pair against PokerTable.candidateCards at the highest bit set in
     * PokerTable.evalFlags. Preflop it continues only in two-card mode when both cards have rank
     * 12.
     */
    boolean hasSeparatedPair() {
        for (int j = 0; j < holeCards.length; j++) {
            for (int k = j + 1; k < holeCards.length; k++) {
                Card card = holeCards[j];
                Card card1 = holeCards[k];
                if (table.street == 2) {
                    if (GameApp.getInstance().settings[8] != 0)
                        return false;
                    if (card.getRank() != 12)
                        return false;
                    if (card1.getRank() != 12)
                        return false;
                }
                // Orders the two cards so card2 holds the higher rank, with rank 13 treated as -1.
                // Equal ranks are ordered by suit, with suit 4 treated as -1.
                byte first = card.getRank() != 13 ? card.getRank() : -1;
                byte second = card1.getRank() != 13 ? card1.getRank() : -1;
                Card card2;
                Card card3;
                if (first != second) {
                    card2 = first <= second ? card1 : card;
                    card3 = first <= second ? card : card1;
                } else {
                    first = card.getSuit() == 4 ? -1 : card.getSuit();
                    second = card1.getSuit() == 4 ? -1 : card1.getSuit();
                    if (first != second) {
                        card2 = first <= second ? card1 : card;
                        card3 = first <= second ? card : card1;
                    } else {
                        card2 = card;
                        card3 = card1;
                    }
                }
                int bit = 0;
                // Scans bits 10 down to 0. bit ends on 0 when none is set, so bit 0 and no bit
                // give the same index.
                for (int i1 = 0; i1 < 11; i1++) {
                    bit = 10 - i1;
                    if ((PokerTable.evalFlags & 1 << bit) != 0)
                        break;
                }

                // Without candidate cards, this pair's inner loop stops, but later pairs are still
                // tried.
                if (PokerTable.candidateCards == null) {
                    break;
                }
                Card card4 = PokerTable.candidateCards[bit][0];
                Card card5 = PokerTable.candidateCards[bit][1];
                boolean flag = matchesCards(card2, card4);
                boolean flag1 = matchesCards(card3, card5);
                if (flag && flag1) {
                    return true;
                }
            }

        }

        return false;
    }

    int highestBit() {
        // Returns 0 both when no bit from 0 to 10 is set and when only bit 0 is.
        for (int i = 10; i > -1; i--) {
            if ((PokerTable.evalFlags & 1 << i) != 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * True when any of PokerTable's four suit counts is 2 or more.
     */
    boolean hasPairCount() {
        for (int i = 0; i < 4; i++) {
            if (PokerTable.suitCounts[i] >= 2)
                return true;
        }

        return false;
    }

    boolean isCloseRanks() {
        return PokerTable.hasCloseRanks;
    }

    // Counts straight and flush outs of each hole card pair against the board
    void evaluateDraws() {
        // Starts from zero each call. The straight-out flags reflect only the last hole pair
        // evaluated, drawScore sums over all pairs, and once a four-card suit is found the flag
        // stays set.
        drawScore = 0;
        hasQuadDraw = false;
        hasSingleDraw = false;
        hasDoubleDraw = false;
        holeKindA = 0;
        holeKindB = 0;
        Card board[] = table.communityCards;
        byte street = table.street;
        int boardMasks[] = new int[4];
        // Reads the first table.street board cards: 3 on street 3, 4 on 4, 5 on 5.
        int count = street - 3 + 3;
        for (int k = 0; k < count; k++) {
            byte suit = board[k].getSuit();
            byte rank = board[k].getRank();
            // Same layout as in handKindTwo: rank r at bit r+1, and rank 12 also at bit 0, so an
            // ace can sit at either end.
            boardMasks[suit] |= 1 << rank + 1;
            if (rank == 12)
                boardMasks[suit] |= 1;
        }

        for (int l = 0; l < holeCards.length; l++) {
            for (int m = l + 1; m < holeCards.length; m++) {
                int handMasks[] = new int[4];
                byte suit = holeCards[l].getSuit();
                handMasks[suit] = 1 << holeCards[l].getRank() + 1 | handMasks[suit];
                if (holeCards[l].getRank() == 12)
                    handMasks[suit] |= 1;
                byte suit2 = holeCards[m].getSuit();
                byte rank2 = holeCards[m].getRank();
                handMasks[suit2] |= 1 << rank2 + 1;
                if (rank2 == 12)
                    handMasks[suit2] |= 1;
                int boardBits = boardMasks[0] | boardMasks[1] | boardMasks[2] | boardMasks[3];
                int handBits = handMasks[0] | handMasks[1] | handMasks[2] | handMasks[3];
                int lastOut = -1;
                int outs = 0;
                // Slides a 5-bit window from bits 9 to 13 down to bits 0 to 4. Windows where the
                // pair adds no new bit are skipped, and a full window means a made straight, which
                // stops the scan.
                for (int shift = 9; shift > -1; shift--) {
                    int boardWindow = boardBits >> shift & 0x1f;
                    int handWindow = handBits >> shift & 0x1f;
                    if ((boardWindow & handWindow) == handWindow)
                        continue;
                    int merged = boardWindow | handWindow;
                    if (merged == 31)
                        break;
                    // Each window with four of five bits present yields the missing bit as an out,
                    // with bit 0 mapped back to rank 12. Repeats of the last out are not counted
                    // again. Example: board ranks 3, 4, 5 plus a hole rank 6 give outs at ranks 2
                    // and 7, so two outs add 8.
                    for (int gap = 0; gap < 5; gap++) {
                        int needed = ~(1 << gap) & 0x1f;
                        if ((merged & needed) == needed) {
                            int outRank;
                            if (shift + gap == 0)
                                outRank = 12;
                            else
                                outRank = (shift + gap) - 1;
                            if (outRank != lastOut) {
                                outs++;
                                lastOut = outRank;
                            }
                        }
                    }

                }

                hasSingleDraw = outs == 1;
                hasDoubleDraw = outs == 2;
                drawScore += outs * 4;
                // A suit with exactly four cards among the board and this pair adds 9. Counting
                // starts at bit 1, so an ace is not counted twice.
                for (int j5 = 0; j5 < 4; j5++) {
                    int bits = boardMasks[j5] | handMasks[j5];
                    int suited = 0;
                    for (int i7 = 1; i7 < 14; i7++)
                        if ((1 << i7 & bits) != 0)
                            suited++;

                    if (suited == 4) {
                        hasQuadDraw = true;
                        drawScore += 9;
                    }
                }

                // When both straight outs and a four-card suit exist, the out count is taken back
                // off once.
                if (hasQuadDraw && (hasSingleDraw || hasDoubleDraw))
                    drawScore -= outs;
                // For handRank 2 or 3, holeKindA records 1 when the first two best-hand cards pass
                // table.matchesCardsPair, else their getRankCode. For handRank 3, holeKindB does
                // the same with the third and fourth.
                if (handRank == 2 || handRank == 3) {
                    int ranks[] = boardRanks;
                    int suits[] = boardSuits;
                    if (table.matchesCardsPair(ranks[0], suits[0]) && table.matchesCardsPair(ranks[1], suits[1]))
                        holeKindA = 1;
                    else
                        holeKindA = getRankCode(ranks[0]);
                }
                if (handRank == 3) {
                    int ranks[] = boardRanks;
                    int suits[] = boardSuits;
                    if (table.matchesCardsPair(ranks[2], suits[2]) && table.matchesCardsPair(ranks[3], suits[3]))
                        holeKindB = 1;
                    else
                        holeKindB = getRankCode(ranks[2]);
                }
            }

        }

    }

    boolean hasAnyDraw() {
        return hasSingleDraw || hasDoubleDraw;
    }

    boolean hasAnyDrawFlag() {
        return hasQuadDraw;
    }

    boolean hasDraw() {
        return hasAnyDrawFlag() || hasAnyDraw();
    }

    int getDrawScore() {
        return drawScore;
    }

    public int getStrengthTier() {
        // Four-card mode uses higher cut-offs. Example: equity 800 is tier 3 in two-card mode but
        // tier 1 in four-card mode.
        if (GameApp.getInstance().settings[8] == 1) {
            if (getEquity() >= 950)
                return 4;
            if (getEquity() >= 900)
                return 3;
            if (getEquity() >= 850)
                return 2;
            return getEquity() < 750 ? 0 : 1;
        }
        if (getEquity() >= 900)
            return 4;
        if (getEquity() >= 750)
            return 3;
        if (getEquity() >= 500)
            return 2;
        return getEquity() < 350 ? 0 : 1;
    }

    public int getEquityTier() {
        // Stack measured in units of small plus big blind, 0 when both are 0. Example: 1500 chips
        // with blinds 50 and 100 gives 10.
        int blinds = table.bigBlind + table.smallBlind;
        if (blinds == 0)
            return 0;
        return getChips() / blinds;
    }

    public int getBetIndex() {
        int i = getEquityTier();
        // Maps blind units to a stack level: at most 1 gives 4, 2 to 5 give 3, 6 to 10 give 2, 11
        // to 19 give 1, 20 or more give 0.
        return i > 1 ? i > 5 ? i > 10 ? i < 20 ? 1 : 0 : 2 : 3 : 4;
    }

    int countActiveOpponents() {
        // Counts the seats after table.activeSeat, going round the table, that are active, have
        // chips and have not acted. table.activeSeat itself is never counted.
        int i = table.activeSeat;
        int j = 0;
        for (int k = (i + 1) % table.seatCapacity;
             k != i;
             k %= table.seatCapacity) {
            Seat seat = table.getSeatAt(k);
            if (table.isActiveSeat(k) && !seat.isBusted() && !seat.acted)
                j++;
            k++;
        }

        return j;
    }

    boolean isFlagged() {
        return cardFlags[1] == 3;
    }

    boolean hasActed() {
        return actionCount != 0;
    }

    public final boolean hasFlag32() {
        return (statusFlags & 32) != 0;
    }

    public final boolean hasFlag16b() {
        return (statusFlags & 16) != 0;
    }

    public boolean hasAvatarVisible() {
        // True while an animation is still running, or while a finished one is not animation 0.
        return avatar != null && (!avatar.isAnimationDone() || avatar.getAnimation() != 0);
    }
}

/*
 * Holds one seat's chips, hole cards and per-hand betting state, decides the computer player's
 * action, and draws the seat sprite. A turn starts in decidePostflop, which saves the action and
 * amount left by table.prepareDecision as the default. It then runs decideOrdered, decideMidgame
 * or decidePreflop according to the round. Those branches pass sizes through sizeBetAt or
 * sizeRaise and mostly end in placeBet, useDefaultAction or checkOrFold, which set action and
 * betAmount; applyAction later moves chips according to that action code. Strength comes from
 * chooseAction and computeHandStrength, and draws come from analyseHand. The static strategyData,
 * actionTable and preflopEquity tables and many GameState statics are shared by every seat, and
 * reset clears the per-hand arrays, which are reused from hand to hand.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

class HoldemPlayer {

    /**
     * Indexed [table.getPlayerCount() - 2][table.getTableIndex(this)] by getStackTierIndex. The
     * value picks the masks that rollBluff and decideOrdered test, and which 7-byte record
     * chooseFromTable reads.
     */
    public static int[][] actionTable;
    /**
     * Shared strategy bytes read by chooseFromTable: 3-byte hand patterns from strategyStart up to
     * strategyEnd, then four 7-byte records per pattern, and 2-byte sizing entries starting at
     * strategyOffset.
     */
    public static byte[] strategyData;
    public static int strategyStart;
    public static int strategyEnd;
    public static int strategyOffset;
    /**
     * Weight of each unseen two-card holding, read as [hiIdx][loIdx] by computeHandStrength.
     * Weights below 600 are counted straight as wins without evaluating the holding.
     */
    public static int[][] preflopEquity;
    /**
     * Two ints per seat number. The first becomes frameBase and the starting animation; createView
     * ORs the second into the view flags.
     */
    static final int[] seatCoords = { 36, 0, 0, 0, 9, 0, 18, 0, 27, 0, 27, 1, 18, 1, 9, 1, 0, 1 };
    static final int[] seatCycleA = { 0, 1, 2, 0, 1 };
    static final int[] seatCycleB = { 0, 1, 2, 0, 1 };
    /**
     * Counts every card passed to addCard, so it can run past holeCards.length; only the first
     * holeCards.length cards are kept in holeCards.
     */
    public byte cardCount;
    /**
     * Raw stack. getChips reports negative values as 0, while applyAction and checkOrFold read
     * this field directly.
     */
    public int chips;
    public int reservedCount;
    public int reservedAmount;
    /**
     * Chips this seat has put in during the current betting round; the amount to call is always
     * table.getHighBet() minus this.
     */
    public int roundCommitted;
    /**
     * Amount the chosen action will move when applyAction runs; the decision helpers overwrite it
     * together with action.
     */
    public int betAmount;
    public int lastAmount;
    /**
     * Cleared by reset and resetTotalWagered. commitChips overwrites it, while applyAction adds to
     * it.
     */
    public int totalWagered;
    public byte flagsA;
    /**
     * Bits tested by hasFlagB to hasFlagE. The constructor leaves it at 32 after reset, and
     * applyAction sets it to 4 or 2 for action codes 4 and 5.
     */
    public byte stateFlags;
    /**
     * Action code. applyAction moves betAmount for 0, 1 and 2, moves nothing for 3, clears the bet
     * and hand rank for 4, and stakes the whole stack for 5. reset leaves 6, which applyAction
     * rejects.
     */
    public byte action;
    public PlayerView view;
    /**
     * Animation index for this seat's idle pose, taken from seatCoords (or 0 while spectating);
     * seat animations are offsets from it.
     */
    public int frameBase;
    /**
     * hasActed and actionCount are set only by applyAction and cleared by reset.
     * countActiveOpponents skips seats whose flag is set.
     */
    public boolean hasActed;
    public int actionCount;
    /**
     * Category byte from PokerTable.evaluateHand for the cards in rankMasks, or for the best split
     * found by evaluateBestHand; applyAction zeroes it for action 4.
     */
    public byte handRank;
    /**
     * Weighted share of opponent holdings this hand beats, scaled to 0..1000 by
     * computeHandStrength; handStrength mirrors it.
     */
    public int handEquity;
    public boolean straightDrawOne;
    public boolean straightDrawTwo;
    public boolean hasFlushDraw;
    /**
     * Set by analyseHand: 4 for each distinct straight-completing rank plus 9 for each four-card
     * suit, summed over every hole-card pair.
     */
    public int outs;
    public int handTypeA;
    public int handTypeB;
    public int handStrength;
    /**
     * The personality values from here down to bluffChance are compared with randomRange(0, 100)
     * rolls and with 25/50/75 cut-offs, so they act as percentages.
     */
    public int preflopLooseness;
    public int betLevel;
    public int riskLevel;
    public int postflopAggression;
    public int raiseLevel;
    public int bluffChance;
    /**
     * Stays set across turns once a branch takes the betting lead. It is dropped at the start of
     * decidePreflop or decideMidgame after two passes or when an active seat is busted.
     */
    public boolean isAggressor;
    /**
     * Set when a strong hand calls instead of betting; while it is set, sizeBetAt skips its
     * aggressive raise for call-type actions.
     */
    public boolean isSlowPlaying;
    /**
     * Snapshot of the action and amount that table.prepareDecision left, taken in decidePostflop;
     * useDefaultAction falls back to them.
     */
    public byte defaultAction;
    public int defaultAmount;
    /**
     * Milliseconds the current seat animation has run; updateView fires the view's event once this
     * reaches view.getThreshold().
     */
    int animationTimer;
    public byte playerType;
    public String name;
    /**
     * 1 marks an active seat and 0 an inactive one, whose strength chooseAction computes in full.
     * activateSeat and deactivateSeat change the animation only when this is not 1.
     */
    public byte seatState;
    /**
     * Sprite group and palette. Type 9 copies them from GameState at construction; other types
     * start at -1 and 0.
     */
    public int frameIndex;
    public int frameOffset;
    /**
     * Milliseconds left to show the name plate; updateCooldown refills and drains it.
     */
    public int cooldown;
    public Card[] holeCards;
    /**
     * One bitmask per suit, with bit rank set for every card added, hole and board alike.
     */
    public int[] rankMasks;
    /**
     * PokerTable.evaluateHand fills these with the ranks and suits of the evaluated hand. reset
     * sets every entry to -1, so no real card matches.
     */
    public int[] communityRanks;
    public int[] communitySuits;
    public PokerTable table;
    /**
     * Three bytes where 6 means unset. placeBet, useDefaultAction and hasAllStages test for 6, and
     * isStageThree reads entry 1.
     */
    public byte[] stageState;
    public int roundIndex;
    /**
     * Per-round action counters indexed by table.getRound(), read by hasLastBetType and
     * getStageActionCount; six entries cover rounds 0 to 5.
     */
    public int[] actionCounts;
    /**
     * Entry 2 is the flag that isInBlind and findBlindPlayer look for.
     */
    public boolean[] seatFlags;
    public int seatNumber;

    public HoldemPlayer(byte seatType, PokerTable table, int seat) {
        // Delegates with a name from string resource 0x7a and an active seat state of 1.
        this(GameUtils.getString(0x7a), seatType, (byte) 1, table, seat);
    }

    public HoldemPlayer(String name, byte seatType, byte activeState, PokerTable table, int seat) {
        this.playerType = seatType;
        this.name = name;
        this.seatState = activeState;
        // Type 9 takes its sprite group and palette from GameState; every other type starts with
        // no group.
        if (seatType == 9) {
            GameState.getInstance();
            frameIndex = GameState.jokerValue;
            GameState.getInstance();
            frameOffset = GameState.discardSuit;
        } else {
            frameIndex = -1;
            frameOffset = 0;
        }
        // Variant 0 deals two hole cards and variant 1 deals four; the other arrays have the same
        // sizes either way.
        if (GameState.variant == 0) {
            this.holeCards = new Card[2];
            this.rankMasks = new int[4];
            this.communityRanks = new int[5];
            this.communitySuits = new int[5];
        } else {
            this.holeCards = new Card[4];
            this.rankMasks = new int[4];
            this.communityRanks = new int[5];
            this.communitySuits = new int[5];
        }
        this.table = table;
        // setChips reads playerType and table, so both must be assigned above before this call.
        setChips(1500);
        this.stageState = new byte[3];
        this.roundIndex = 0;
        this.actionCounts = new int[6];
        this.seatFlags = new boolean[6];
        this.seatNumber = seat;
        // reset needs the arrays allocated above. setStateFlags must follow it, because reset sets
        // stateFlags to 1.
        reset();
        setStateFlags((byte) 32);
    }

    /**
     * Types 1 to 6 can always act. Type 9 can act when playerState[4] is not 1 or when the top
     * byte of the current slot's cardBits entry is zero.
     */
    public static boolean canActAsType(int seatType) {
        if ((seatType != 1 && seatType != 3 && seatType != 2
                && seatType != 4 && seatType != 5 && seatType != 6 && seatType != 6)) {
            if (seatType == 9) {
                GameState.getInstance();
                if (GameState.playerState[4] != 1) {
                    return true;
                }
                GameState.getInstance();
                int[][] tableData = GameState.cardBits;
                GameState.getInstance();
                int dataVal = tableData[GameState.currentLevel][0];
                int mask = 0xFF000000;
                // The int shift is arithmetic, so a top byte of 0x80 or more comes out negative;
                // the result is only compared with zero, so the sign does not change the outcome.
                int maskVal = (dataVal & mask) >> 24;
                if (maskVal == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Sets the rank bit in the suit's mask. Adding the same card twice leaves the mask unchanged
     * but still increments cardCount.
     */
    public final void addCard(Card card) {
        rankMasks[card.getSuit()] |= (1 << card.getRank());
        // Cards past the hole-card slots are recorded only in rankMasks.
        if (cardCount < holeCards.length) {
            holeCards[cardCount] = card;
        }
        cardCount += 1;
    }

    public void chooseAction(Card[] boardCards) {
        // An inactive seat gets the full equity pass, which also sets handRank. Other seats only
        // refresh handRank, with variant 1 choosing the best two-hole-card split.
        if (isInactive()) {
            handStrength = 0;
            computeHandStrength();
        } else if (GameState.variant == 1) {
            handRank = evaluateBestHand();
        } else {
            handRank = PokerTable.evaluateHand(rankMasks, communityRanks, communitySuits);
        }
    }

    public void chooseFromTable(Card[] holeCards, int holeIndex, int roundIdx) {
        // Suited hole cards look up suit type 2 and offsuit ones 1; highRank and lowRank are the
        // larger and smaller ranks.
        int suitType = (holeCards[0].getSuit() == holeCards[1].getSuit()) ? 2 : 1;
        byte highRank = holeCards[0].getRank() >= holeCards[1].getRank()
                ? holeCards[0].getRank() : holeCards[1].getRank();
        byte lowRank = holeCards[0].getRank() <= holeCards[1].getRank()
                ? holeCards[0].getRank() : holeCards[1].getRank();
        int idx = strategyStart;
        int skipCount = 0;
        // Each pattern is 3 bytes: high rank, low rank, suit type, where 13 matches any rank and 0
        // matches any suit type. The first match wins and skipCount becomes its index, or the
        // pattern count if nothing matches.
        while (idx < strategyEnd) {
            boolean highMatch = (strategyData[idx + 0] == 13)
                    ? true : (strategyData[idx + 0] == highRank);
            boolean lowMatch = (strategyData[idx + 1] == 13)
                    ? true : (strategyData[idx + 1] == lowRank);
            boolean suitMatch = (strategyData[idx + 2] == 0)
                    ? true : (strategyData[idx + 2] == suitType);
            if (highMatch && lowMatch && suitMatch) {
                break;
            }
            skipCount += 1;
            idx += 3;
        }
        // Each pattern owns four 7-byte records, and holeIndex picks one. For pattern 2 and
        // holeIndex 1, the record starts 2 * 28 + 7 = 63 bytes past strategyEnd.
        idx = strategyEnd + skipCount * 7 * 4 + holeIndex * 7;
        int cumulativeMax = 0;
        // Bytes 0 to 2 of the record are weights, summed in order until the total reaches the
        // roll. If the three never reach it, chosenIndex ends at 3 and no branch below fires.
        // Example: weights 20, 50, 30 and a roll of 60 stop at index 1 (totals 20, then 70).
        int roll = GameUtils.randomRange(0, 100) + 1;
        int chosenIndex = 0;
        for (; chosenIndex < 3; chosenIndex += 1) {
            cumulativeMax += strategyData[idx + chosenIndex];
            if (roll <= cumulativeMax) {
                break;
            }
        }
        // Index 1 changes anything only when the prepared action is 2. In that case rollBluff,
        // tested with bit roundIdx (decideOrdered passes the hand category here), chooses between
        // the default and checkOrFold.
        if (action == 2 && chosenIndex == 1) {
            int actionBit = 1 << roundIdx;
            if (rollBluff(actionBit)) {
                useDefaultAction();
            } else {
                checkOrFold();
            }
        }
        // Index 0 raises. Bytes 3-4 of the record give the first sizing entry and bytes 5-6 the
        // entry count.
        if (chosenIndex == 0) {
            short rangeStart = GameUtils.readShort(strategyData, idx + 3);
            short rangeEnd = GameUtils.readShort(strategyData, idx + 5);
            for (int ri = rangeStart; ri < rangeStart + rangeEnd; ri += 1) {
                idx = strategyOffset + ri * 2;
            }
            int cumulativeMaxB = 0;
            // Unlike the first roll, this one is not shifted by one. Entries are 2 bytes, a weight
            // then a big-blind multiplier, and the first entry whose running weight reaches the
            // roll is used.
            roll = GameUtils.randomRange(0, 100);
            for (int ri = rangeStart; ri < rangeStart + rangeEnd; ri += 1) {
                idx = strategyOffset + ri * 2;
                cumulativeMaxB += strategyData[idx + 0];
                if (roll <= cumulativeMaxB) {
                    break;
                }
            }
            idx += 1;
            // Multiplier times big blind, less what is already in. Example: multiplier 3, big
            // blind 20 and 10 committed give 50; with 3 limpers and a small blind of 10, placeBet
            // gets 50 + 30 = 80.
            int amount = strategyData[idx] * table.getBigBlind() - getRoundCommitted();
            placeBet(table.getLimperCount() > 2
                    ? amount + table.getLimperCount() * table.getSmallBlind() : amount);
        }
    }

    /**
     * Rank 13 on either card, or suit 4 on either card, acts as a wildcard for that attribute.
     * Example: ranks 13 and 5 with equal suits match; ranks 4 and 5 never do.
     */
    boolean isCompatible(Card card1, Card card2) {
        boolean aceClash = card1.getRank() == 13 || card2.getRank() == 13;
        boolean jokerClash = card1.getSuit() == 4 || card2.getSuit() == 4;
        boolean rankMatch = aceClash ? true : (card1.getRank() == card2.getRank());
        boolean suitMatch = jokerClash ? true : (card1.getSuit() == card2.getSuit());
        return rankMatch && suitMatch;
    }

    public void decideByOdds(int actionHigh, int actionLow) {
        // Compares num as a percent of denom against the call's share of the pot. Example: 9 outs
        // over 47 gives 19; calling 40 into 200 gives 20, so tryCallOrCheck runs instead of call.
        int ratio = percent(actionHigh, actionLow);
        if (ratio >= getPotRatio()) {
            call();
        } else {
            tryCallOrCheck();
        }
    }

    int percent(int num, int denom) {
        // A zero denominator yields 0 instead of throwing. The result truncates, so 9 * 100 / 47
        // is 19.
        if (denom == 0) {
            return 0;
        }
        return num * 100 / denom;
    }

    public final void setStageState(byte s0, byte s1, byte s2) {
        stageState[0] = s0;
        stageState[1] = s1;
        stageState[2] = s2;
    }

    public final boolean isOnBoard(Card card) {
        byte cardRank = card.getRank();
        byte cardSuit = card.getSuit();
        // Compares against the five stored hand cards, not the table's board; unset entries hold
        // -1 and never match.
        for (int i = 0; i < 5; i += 1) {
            if (cardRank == communityRanks[i]) {
                if (cardSuit == communitySuits[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * forceRedraw draws the sprite in its last palette. The timer advances only while the game is not paused, and
     * the event fires once it reaches the view's threshold.
     */
    public void updateView(int startX, int startY, int deltaTime, boolean forceRedraw) {
        if (view == null) {
            return;
        }
        // Group and palette are reapplied on every call, because seats of the same type share one
        // Sprite from GameState.sprites.
        view.getSprite().setGroup(frameIndex);
        if (forceRedraw) {
            view.getSprite().setPalette(view.getSprite().paletteCount - 1);
        } else {
            view.getSprite().setPalette(frameOffset);
        }
        view.setPosition(startX, startY);
        // The timer advances only while the animation is off its base pose or already running, so
        // an idle seat never fires the event.
        if (needsRedraw()) {
            GameState.getInstance();
            if (!GameState.isPaused) {
                animationTimer += deltaTime;
                if (animationTimer >= view.getThreshold()) {
                    view.triggerEvent(GameUtils.actionFinished);
                }
            }
        }
        view.draw();
        view.update();
        // A finished animation returns the seat to its base pose and clears GameState frame slot
        // 0.
        if (view.isFinished()) {
            deactivateSeat(0);
            GameState.getInstance();
            GameState.clearPlayerFrame(0);
        }
    }

    boolean rollBluff(int actionFlag) {
        // Only seats with looseness above 50 ever bluff here. The tier from getStackTierIndex and
        // the variant choose the mask, and looseness above 65 widens it.
        if (preflopLooseness > 50) {
            int bluffIndex = getStackTierIndex();
            int maskVal = 0;
            if (bluffIndex == 0 || bluffIndex == 3) {
                if (GameState.variant == 0) {
                    maskVal |= 0x3fe3e0;
                    if (preflopLooseness > 65) {
                        maskVal |= 0x1008;
                    }
                } else {
                    maskVal |= 0x38186;
                    if (preflopLooseness > 65) {
                        maskVal |= 0x1f81fe;
                    }
                }
            } else if (bluffIndex == 1) {
                if (GameState.variant == 0) {
                    maskVal |= 0x3ff3e8;
                    if (preflopLooseness > 65) {
                        maskVal |= 0x16;
                    }
                } else {
                    maskVal |= 0x1fe1fe;
                    if (preflopLooseness > 65) {
                        maskVal |= 0x1fffffe;
                    }
                }
            } else {
                if (GameState.variant == 0) {
                    maskVal |= 0x3ff3fe;
                } else {
                    maskVal |= 0x1fffffe;
                }
            }
            // actionFlag is a single category bit, so the mask decides which categories may bluff.
            // The last step passes when the roll is at most preflopLooseness, so looser seats pass
            // more often.
            if ((maskVal & actionFlag) != 0) {
                int roll = GameUtils.randomRange(0, 100);
                return roll <= preflopLooseness;
            }
        }
        return false;
    }

    public void reset() {
        // Clears only per-hand state; chips, seat, name, view, seatState and the personality
        // values are kept.
        for (int i = 0; i < holeCards.length; i += 1) {
            holeCards[i] = null;
        }
        for (int i = 0; i < rankMasks.length; i += 1) {
            rankMasks[i] = 0;
        }
        for (int i = 0; i < 5; i += 1) {
            communityRanks[i] = -1;
            communitySuits[i] = -1;
        }
        for (int i = 0; i < 6; i += 1) {
            actionCounts[i] = 0;
            seatFlags[i] = false;
        }
        cardCount = 0;
        handRank = 0;
        handEquity = 0;
        roundCommitted = 0;
        betAmount = 0;
        lastAmount = 0;
        totalWagered = 0;
        flagsA = 1;
        stateFlags = 1;
        // 6 is the no-action code in both action and stageState, which placeBet and hasAllStages
        // look for.
        action = 6;
        for (int i = 0; i < stageState.length; i += 1) {
            stageState[i] = 6;
        }
        handStrength = 0;
        isAggressor = false;
        isSlowPlaying = false;
        hasActed = false;
        actionCount = 0;
    }

    public void placeBet(int amount) {
        // With stage 0 unset, the requested amount is ignored and the saved default is used.
        if (getStageState(0) == 6) {
            useDefaultAction();
        } else {
            // A bet never goes below the call plus the minimum raise. Example: high bet 60, 20
            // committed and a minimum raise of 40 give 80.
            int callAmount = table.getHighBet() - getRoundCommitted();
            int minimumTotal = callAmount + table.getMinRaise();
            // Code 0 when the default was 2, otherwise 1; on round 2 the big-blind seat always
            // gets 0.
            action = (defaultAction == 2) ? (byte) 0 : (byte) 1;
            betAmount = amount;
            if (table.getRound() == 2) {
                if (table.bigBlindSeat == seatNumber) {
                    action = 0;
                }
            }
            if (betAmount < minimumTotal) {
                betAmount = minimumTotal;
            }
            // Any bet of two thirds of the stack or more is pushed to the whole stack and becomes
            // action 5. Example: 300 chips and a bet of 210 (at least 200) become 300 all in.
            if (betAmount >= chips * 2 / 3) {
                betAmount = chips;
            }
            if (betAmount >= chips) {
                action = 5;
                betAmount = chips;
            }
        }
    }

    public int roundToChip(int amount) {
        // Rounds to the nearest multiple of the small blind, with exact halves going down. Example
        // with blind 10: 74 and 75 give 70, and 76 gives 80. A zero small blind would throw
        // ArithmeticException.
        int blind = table.getSmallBlind();
        int divided = amount / blind;
        int remainder = amount % blind;
        int base = divided * blind;
        if (remainder > blind / 2) {
            base += blind;
        }
        return base;
    }

    byte rankCategory(int rankValue) {
        // Buckets a rank against the table's two board ranks: 2 below the low one, 3 equal to it,
        // 4 between them, 5 equal to the high one, 6 above it.
        if (rankValue < PokerTable.lowBoardRank) {
            return 2;
        }
        if (rankValue == PokerTable.lowBoardRank) {
            return 3;
        }
        if (rankValue < PokerTable.highBoardRank) {
            return 4;
        }
        if (rankValue != PokerTable.highBoardRank) {
            return 6;
        }
        return 5;
    }

    public final byte getStageState(int stageIndex) {
        return stageState[stageIndex];
    }

    public final void setChips(int amount) {
        // Type 9 reports every change through GameState.collapse; other types update the display
        // only while the table is spectating. The constructor calls this, so table must already be
        // set.
        if (getPlayerType() == 9) {
            GameState.getInstance();
            GameState.collapse(amount);
        }
        if (getPlayerType() != 9) {
            if (table.spectating) {
                GameState.getInstance();
                GameState.showNeutral(amount);
            }
        }
        chips = amount;
    }

    public final void addChips(int amount) {
        chips = chips + amount;
    }

    public final void addBetAmount(int amount) {
        betAmount = betAmount + amount;
    }

    public final void setBet(int amount) {
        betAmount = amount;
    }

    public final void setLastBet(int amount) {
        lastAmount = amount;
        betAmount = amount;
    }

    public final int commitChips(int amount) {
        // Caps the amount at the available stack; committing 80 with 50 chips puts in 50 and
        // leaves 0.
        if (amount > getChips()) {
            amount = getChips();
        }
        // Unlike applyAction, which adds, this overwrites the four bet fields with the committed
        // amount.
        totalWagered = amount;
        lastAmount = amount;
        setBet(amount);
        addChips(-amount);
        if (getPlayerType() == 9) {
            GameState.getInstance();
            GameState.distributeChips(0, amount);
            GameState.getInstance();
            GameState.advanceAnimations(-amount);
        }
        if (getPlayerType() != 9) {
            if (table.spectating) {
                GameState.getInstance();
                GameState.distributeChips(8, amount);
                GameState.getInstance();
                GameState.showChange(-amount);
            }
        }
        roundCommitted = amount;
        return amount;
    }

    public void activateSeat(int targetFrame) {
        if (view == null) {
            return;
        }
        // Restarts the seat animation at frameBase + targetFrame, but only while the seat is not
        // active. The -1 pair first clears the current animation, and the timer restarts so
        // updateView counts from zero.
        if (!isActive()) {
            view.setAnim(-1, -1);
            view.setAnim(frameBase + targetFrame, 1);
            animationTimer = 0;
        }
    }

    /**
     * Works like activateSeat but passes -1 as the second setAnim argument; updateView calls it
     * with 0 to return to the base pose.
     */
    public void deactivateSeat(int targetFrame) {
        if (view == null) {
            return;
        }
        if (!isActive()) {
            view.setAnim(-1, -1);
            view.setAnim(frameBase + targetFrame, -1);
            animationTimer = 0;
        }
    }

    public int getHandCategory() {
        // Variant 0 uses the two-card classifier and other variants the four-card one. Both return
        // a category that callers turn into a mask bit with 1 << category.
        if (GameState.variant == 0) {
            return classifyHeadsUp();
        }
        return classifyMultiway();
    }

    /**
     * Buckets two hole cards into categories 0 to 21 for mask tests. Pairs take 18 to 21 by rank,
     * hands holding a rank-12 card 14 to 17, rank-11 hands 12 and 13, then connectors and gappers
     * by gap size, with 0 for the rest.
     */
    public int classifyHeadsUp() {
        Card card0 = holeCards[0];
        Card card1 = holeCards[1];
        boolean isPair = card0.getRank() == card1.getRank();
        boolean isSameSuit = card0.getSuit() == card1.getSuit();
        boolean hasKing = card0.getRank() == 12 || card1.getRank() == 12;
        boolean hasQueen = card0.getRank() == 11 || card1.getRank() == 11;
        byte high = card0.getRank() >= card1.getRank()
                ? card0.getRank() : card1.getRank();
        byte low = card0.getRank() >= card1.getRank()
                ? card1.getRank() : card0.getRank();
        int category = 0;
        // Pair bands: ranks up to 3 give 18, up to 6 give 19, up to 9 give 20, and higher ranks
        // give 21.
        if (isPair) {
            if (card0.getRank() <= 3) {
                category = 18;
            } else if (card0.getRank() <= 6) {
                category = 19;
            } else if (card0.getRank() <= 9) {
                category = 20;
            } else {
                category = 21;
            }
        } else if (hasKing && isSameSuit && low >= 0) {
            if (low >= 9) {
                category = 17;
            } else {
                category = 15;
            }
        } else if (hasKing && !isSameSuit && low >= 6) {
            if (low >= 9) {
                category = 16;
            } else {
                category = 14;
            }
        } else if (hasQueen && isSameSuit && low >= 3 && low <= 8) {
            category = 13;
        } else if (hasQueen && !isSameSuit && low >= 6 && low <= 8) {
            category = 12;
        } else {
            // bit 0 stands for the low ace so wheel connectors count as a run
            int mask = 1 << (card0.getRank() + 1) | 1 << (card1.getRank() + 1);
            if (hasKing) {
                mask |= 1;
            }
            boolean inRun = false;
            int gapCount = 0;
            for (int i = 0; i < 13; i += 1) {
                if ((1 << i & mask) != 0) {
                    if (inRun) {
                        break;
                    }
                    inRun = true;
                } else if (inRun) {
                    gapCount += 1;
                }
            }
            // Example: ranks 10 and 9 suited have no gap, a high of 10 and a low of 9, giving 7;
            // the offsuit version gives 5.
            if (gapCount == 0) {
                if (high >= 9 && low >= 8) {
                    if (isSameSuit) {
                        category = 7;
                    } else {
                        category = 5;
                    }
                } else if (high >= 3 && low >= 2) {
                    if (isSameSuit) {
                        category = 3;
                    } else {
                        category = 1;
                    }
                } else {
                    category = 0;
                }
            } else if (gapCount == 1) {
                if (high >= 9 && low >= 7) {
                    if (isSameSuit) {
                        category = 8;
                    } else {
                        category = 6;
                    }
                } else if (high >= 5 && low >= 3) {
                    if (isSameSuit) {
                        category = 4;
                    } else {
                        category = 2;
                    }
                } else {
                    category = 0;
                }
            } else if (gapCount != 2 || !isSameSuit || high < 9 || low < 6) {
                if (card0.getRank() >= 9 && card1.getRank() >= 9) {
                    category = 11;
                } else if (isSameSuit) {
                    category = 10;
                } else {
                    category = 0;
                }
            } else {
                category = 9;
            }
        }
        return category;
    }

    /**
     * Buckets four hole cards into categories 0 to 24 by pairs, rank spread, and how many suits
     * hold two or more cards.
     */
    public int classifyMultiway() {
        Card c0 = holeCards[0];
        Card c1 = holeCards[1];
        Card c2 = holeCards[2];
        Card c3 = holeCards[3];
        // 14 rank slots and 5 suit slots, so rank 13 and suit 4 are counted too.
        int[] rankFreq = new int[14];
        int[] suitFreq = new int[5];
        for (int i = 0; i < rankFreq.length; i += 1) {
            rankFreq[i] = 0;
        }
        for (int i = 0; i < suitFreq.length; i += 1) {
            suitFreq[i] = 0;
        }
        rankFreq[c0.getRank()] = rankFreq[c0.getRank()] + 1;
        rankFreq[c1.getRank()] = rankFreq[c1.getRank()] + 1;
        rankFreq[c2.getRank()] = rankFreq[c2.getRank()] + 1;
        rankFreq[c3.getRank()] = rankFreq[c3.getRank()] + 1;
        suitFreq[c0.getSuit()] = suitFreq[c0.getSuit()] + 1;
        suitFreq[c1.getSuit()] = suitFreq[c1.getSuit()] + 1;
        suitFreq[c2.getSuit()] = suitFreq[c2.getSuit()] + 1;
        suitFreq[c3.getSuit()] = suitFreq[c3.getSuit()] + 1;
        boolean doubleSuited = false;
        boolean singleSuited = false;
        int lowestRank = -1;
        int secondLowest = -1;
        int highestRank = -1;
        // lowestRank and secondLowest are the two smallest distinct ranks and highestRank is the
        // largest; the spread tests below use highestRank minus lowestRank.
        for (int i = 0; i < rankFreq.length; i += 1) {
            if (lowestRank == -1 && rankFreq[i] != 0) {
                lowestRank = i;
            } else if (secondLowest == -1 && lowestRank != -1 && rankFreq[i] != 0) {
                secondLowest = i;
            }
            if (highestRank == -1) {
                if (rankFreq[rankFreq.length - 1 - i] != 0) {
                    highestRank = rankFreq.length - 1 - i;
                }
            }
        }
        int suitedGroupCount = 0;
        // Two suits with at least two cards each make the hand double-suited; exactly one such
        // suit makes it single-suited.
        for (int i = 0; i < suitFreq.length; i += 1) {
            if (suitFreq[i] >= 2) {
                suitedGroupCount += 1;
            }
        }
        if (suitedGroupCount == 2) {
            doubleSuited = true;
        } else if (suitedGroupCount == 1) {
            singleSuited = true;
        }
        boolean twoPairs = false;
        boolean onePair = false;
        int pairCount = 0;
        // Only ranks held exactly twice count, so trips or quads give no pair here and fall to the
        // spread tests.
        for (int i = 0; i < rankFreq.length; i += 1) {
            if (rankFreq[i] == 2) {
                pairCount += 1;
            }
        }
        if (pairCount == 2) {
            twoPairs = true;
        } else if (pairCount == 1) {
            onePair = true;
        }
        int category = 0;
        if (twoPairs) {
            int highCard0;
            int highCard1;
            // With two pairs, if cards 0 and 1 differ they belong to different pairs; otherwise
            // card 2 holds the other pair's rank.
            if (c0.getRank() == c1.getRank()) {
                highCard0 = c0.getRank();
                highCard1 = c2.getRank();
            } else {
                highCard0 = c0.getRank();
                highCard1 = c1.getRank();
            }
            if (highCard0 < highCard1) {
                int temp = highCard0;
                highCard0 = highCard1;
                highCard1 = temp;
            }
            if (highCard0 == highCard1) {
                category = 0;
            } else if (highCard0 >= 9 && highCard1 >= 9) {
                if (doubleSuited) {
                    category = 15;
                } else if (singleSuited) {
                    category = 16;
                } else {
                    category = 17;
                }
            } else if (doubleSuited) {
                category = 18;
            } else if (singleSuited) {
                category = 19;
            } else {
                category = 20;
            }
        } else if (onePair) {
            int pairRank = -1;
            int secondKicker = -1;
            int firstKicker = -1;
            // For one pair, the two singletons come out in ascending order: firstKicker is the
            // lower and secondKicker the higher.
            for (int i = 0; pairRank == -1; i += 1) {
                if (i >= rankFreq.length) {
                    break;
                }
                if (rankFreq[i] == 2) {
                    pairRank = i;
                }
            }
            for (int j = 0; secondKicker == -1 && j < rankFreq.length; j += 1) {
                if (rankFreq[j] == 1) {
                    if (firstKicker == -1) {
                        firstKicker = j;
                    } else {
                        secondKicker = j;
                    }
                }
            }
            if (pairRank >= 9) {
                if (firstKicker >= 8 && secondKicker >= 8) {
                    if (doubleSuited) {
                        category = 1;
                    } else {
                        category = 2;
                    }
                } else if (doubleSuited) {
                    category = 3;
                } else {
                    category = 4;
                }
            } else if (highestRank - lowestRank == 2) {
                if (doubleSuited) {
                    category = 9;
                } else {
                    category = 10;
                }
            } else if (doubleSuited) {
                category = 21;
            } else {
                category = 22;
            }
        } else if (highestRank - lowestRank == 3 && !twoPairs && !onePair) {
            if (lowestRank <= 5) {
                if (doubleSuited) {
                    category = 5;
                } else {
                    category = 6;
                }
            } else if (doubleSuited) {
                category = 7;
            } else {
                category = 8;
            }
        } else if ((c0.getRank() >= 6 && c1.getRank() >= 6)
                && (c2.getRank() >= 6 && c3.getRank() >= 6)) {
            if (doubleSuited) {
                category = 13;
            } else {
                category = 14;
            }
        } else if (highestRank - lowestRank == 4 && !twoPairs && !onePair) {
            if (doubleSuited) {
                category = 11;
            } else {
                category = 12;
            }
        } else if (secondLowest > 7) {
            if (doubleSuited) {
                category = 23;
            } else {
                category = 24;
            }
        }
        return category;
    }

    /**
     * Two-card decision that decideOrdered hands off to when at most two players are in the pot
     * and the only other active seats are the blinds.
     */
    public void decideHeadsUp() {
        int category = getHandCategory();
        int actionBit = 1 << category | 0;
        boolean isShortHanded = table.getPassCount() >= 2 || hasPlayersBusted();
        // After the negation, this is true only when fewer than two seats have passed and no
        // active seat is busted.
        isShortHanded = !isShortHanded;
        // Stage three and a table with no passes share one rule. Categories in the raise mask
        // raise, except that a category also in the narrower mask keeps the default when
        // shouldBluff succeeds and the stack tier is below 3.
        if (isStageThree()) {
            if ((0x3ff3fe & actionBit) != 0) {
                if ((actionBit & 0x320000) != 0 && shouldBluff() && getStackTier() < 3) {
                    useDefaultAction();
                } else {
                    // Raises are a random 2 to 4 times the minimum raise total. Example: high bet
                    // 40, 20 committed and a minimum raise of 20 give a minimum of 40 and a bet
                    // between 80 and 160 before rounding.
                    int callAmount = table.getHighBet() - getRoundCommitted();
                    int minimum = callAmount + table.getMinRaise();
                    int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                    placeBet(roundToChip(bet));
                }
            } else {
                if (isShortHanded && shouldBluffByOdds()) {
                    int callAmount = table.getHighBet() - getRoundCommitted();
                    int minimum = callAmount + table.getMinRaise();
                    int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                    placeBet(roundToChip(bet));
                } else {
                    useDefaultAction();
                }
            }
        } else {
            if (table.getPassCount() == 0) {
                if ((0x3ff3fe & actionBit) != 0) {
                    if ((actionBit & 0x320000) != 0 && shouldBluff() && getStackTier() < 3) {
                        useDefaultAction();
                    } else {
                        int callAmount = table.getHighBet() - getRoundCommitted();
                        int minimum = callAmount + table.getMinRaise();
                        int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                        placeBet(roundToChip(bet));
                    }
                } else {
                    if (isShortHanded && shouldBluffByOdds()) {
                        int callAmount = table.getHighBet() - getRoundCommitted();
                        int minimum = callAmount + table.getMinRaise();
                        int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                        placeBet(roundToChip(bet));
                    } else {
                        useDefaultAction();
                    }
                }
            } else {
                // After a pass, categories in this mask raise only when calling costs at most 20
                // percent of the stack; otherwise the default stands.
                if ((0x3fe3e0 & actionBit) != 0) {
                    if ((actionBit & 0x3fe3e0) != 0) {
                        if (getStackRatio() <= 20) {
                            int callAmount = table.getHighBet() - getRoundCommitted();
                            int minimum = callAmount + table.getMinRaise();
                            int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                            placeBet(roundToChip(bet));
                        } else {
                            useDefaultAction();
                        }
                    } else if (getStackRatio() <= 20) {
                        useDefaultAction();
                    } else {
                        checkOrFold();
                    }
                } else {
                    // Outside the mask, a raise needs every condition at once; otherwise
                    // checkOrFold runs.
                    if (isShortHanded && shouldBluffByOdds() && getStackRatio() <= 20 && getStackTier() < 3) {
                        int callAmount = table.getHighBet() - getRoundCommitted();
                        int minimum = callAmount + table.getMinRaise();
                        int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                        placeBet(roundToChip(bet));
                    } else {
                        checkOrFold();
                    }
                }
            }
        }
    }

    /**
     * Strength-tier decision that decidePostflop runs on round 5. Tiers 0-1, 2-3 and 4 each branch
     * on pot size, stage three and how many seats still have to act.
     */
    public void decidePreflop() {
        int matchCount = 0;
        for (int i = 0; i < holeCards.length; i += 1) {
            if (isOnBoard(holeCards[i])) {
                matchCount += 1;
            }
        }
        findBlindPlayer();
        int handTier = getStrengthTier();
        int callPct = getPotRatio();
        int threshold = getThresholdPct();
        // multiParty means more than two players in the pot. isAlone means no active, unbusted
        // seat after the current one still has to act, and crowded means at least half the pot's
        // players still have to act.
        boolean multiParty = table.getPlayersInPot() > 2;
        boolean isAlone = countActiveOpponents() == 0;
        boolean crowded = countActiveOpponents() >= table.getPlayersInPot() / 2;
        boolean preflopFirst = true;
        // Two passes or a busted seat end a lead; preflopFirst then blocks a new bluff this turn.
        if (isAggressor && (table.getPassCount() >= 2 || hasPlayersBusted())) {
            isAggressor = false;
            preflopFirst = false;
        }
        // Slow play never carries into this decision.
        if (isSlowPlaying) {
            isSlowPlaying = false;
        }
        switch (handTier) {
            case 0: case 1:
                if (multiParty) {
                    if (isStageThree()) {
                        // Weak hands bet large only when continuing a lead, or when bluffing with
                        // at most one seat left to act; otherwise they call.
                        if (isAggressor || (countActiveOpponents() <= 1
                                && preflopFirst && shouldBluffByOdds())) {
                            isAggressor = true;
                            betLarge();
                        } else {
                            call();
                        }
                    } else {
                        tryCallOrCheck();
                    }
                } else {
                    if (isStageThree()) {
                        if (isAggressor || (preflopFirst && shouldBluffByOdds())) {
                            isAggressor = true;
                            betLarge();
                        } else if (isAlone && raiseLevel > 15) {
                            betLarge();
                        } else {
                            call();
                        }
                    } else {
                        if (isAggressor || (preflopFirst && shouldBluffByOdds())) {
                            isAggressor = true;
                            betStandard();
                        } else {
                            tryCallOrCheck();
                        }
                    }
                }
                break;
            case 2: case 3: {
                // topHalf is tier 3. Tier 2 hands mostly call within the pot-odds threshold from
                // getThresholdPct, or when calling costs at most 10 percent of the stack.
                boolean topHalf = handTier == 3;
                if (multiParty) {
                    if (isStageThree()) {
                        if (crowded) {
                            if (topHalf) {
                                betSmall();
                            } else if (callPct <= threshold) {
                                call();
                            } else {
                                tryCallOrCheck();
                            }
                        } else {
                            if (topHalf) {
                                betLarge();
                            } else if (callPct <= threshold) {
                                call();
                            } else {
                                tryCallOrCheck();
                            }
                        }
                    } else {
                        if (table.getPassCount() == 1) {
                            if ((topHalf || isAlone) && callPct <= threshold) {
                                call();
                            } else {
                                tryCallOrCheck();
                            }
                        } else {
                            if (topHalf && isAlone && callPct <= threshold) {
                                call();
                            } else if (getStackRatio() <= 10) {
                                call();
                            } else {
                                tryCallOrCheck();
                            }
                        }
                    }
                } else {
                    if (isStageThree()) {
                        if (isAlone) {
                            betLarge();
                        } else if (topHalf) {
                            betSmall();
                        } else {
                            call();
                        }
                    } else {
                        if (topHalf && table.getPassCount() <= 1) {
                            betStandard();
                        } else if (topHalf && callPct <= threshold) {
                            call();
                        } else if (getStackRatio() <= 10) {
                            call();
                        } else {
                            tryCallOrCheck();
                        }
                    }
                }
                break;
            }
            // Tier 4 always bets or calls. Crowded multiway pots get betSmall and open ones
            // betLarge; outside stage three it bets unless the pass count rules that out.
            case 4:
                if (multiParty) {
                    if (isStageThree()) {
                        if (crowded) {
                            betSmall();
                        } else {
                            betLarge();
                        }
                    } else {
                        if (table.getPassCount() == 1) {
                            betStandard();
                        } else {
                            call();
                        }
                    }
                } else {
                    if (isStageThree()) {
                        if (isAlone) {
                            betLarge();
                        } else {
                            betSmall();
                        }
                    } else {
                        if (table.getPassCount() <= 2) {
                            betStandard();
                        } else {
                            call();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for one decision. The prepared action and amount become the default before the
     * round's branch runs, and then a random adjustment may trim the chosen action.
     */
    public void decidePostflop() {
        // Nothing is decided while all three stage bytes are still 6.
        if (!hasAllStages()) {
            return;
        }
        table.prepareDecision();
        defaultAction = getAction();
        defaultAmount = getBetAmount();
        // Round 2 runs decideOrdered, rounds 3 and 4 run decideMidgame, and round 5 runs
        // decidePreflop; any other round keeps the prepared action.
        switch (table.getRound()) {
            case 2:
                decideOrdered();
                break;
            case 3: case 4:
                decideMidgame();
                break;
            case 5:
                decidePreflop();
                break;
            default:
                break;
        }
        boolean bluffWorthy;
        // The adjustment applies only to middling hands: on round 2 any category but 0, elsewhere
        // tiers 1 and 2. It also needs a call of at most half the pot costing under 10 percent of
        // the stack (round 2) or under 15 percent (other rounds).
        if (table.getRound() == 2) {
            int actionBit = 1 << getHandCategory() | 0;
            int actionBit2 = GameState.variant == 0 ? 0 | 0x5c1f : 0;
            if (getHandCategory() == 0) {
                bluffWorthy = false;
            } else if (getPotRatio() > 50) {
                bluffWorthy = false;
            } else if (getStackRatio() >= 10) {
                bluffWorthy = false;
            } else if (hasPlayersBusted() && (actionBit & actionBit2) != 0) {
                bluffWorthy = false;
            } else {
                bluffWorthy = true;
            }
        } else if (getStrengthTier() == 0 || getStrengthTier() == 4 || getStrengthTier() == 3) {
            bluffWorthy = false;
        } else if (getPotRatio() > 50) {
            bluffWorthy = false;
        } else if (getStackRatio() >= 15) {
            bluffWorthy = false;
        } else if (table.getRound() == 5 && hasPlayersBusted() && getStrengthTier() < 2) {
            bluffWorthy = false;
        } else {
            bluffWorthy = true;
        }
        // A seat holding the lead is never adjusted.
        if (isAggressor) {
            bluffWorthy = false;
        }
        if (bluffWorthy) {
            int pressureChance = 0;
            // The chance comes from independent rolls whose limits depend on raiseLevel. Example:
            // raiseLevel 20 needs r1 below 80 and r2 below 67.
            if (raiseLevel <= 25) {
                int r1 = GameUtils.randomRange(0, 100);
                int r2 = GameUtils.randomRange(0, 100);
                pressureChance = (r1 < 100 - raiseLevel && r2 < 67) ? 1 : 0;
            } else if (raiseLevel <= 50) {
                int r1 = GameUtils.randomRange(0, 100);
                int r2 = GameUtils.randomRange(0, 100);
                pressureChance = (r1 < 100 - raiseLevel - 25
                        && r2 > raiseLevel) ? 1 : 0;
            } else if (raiseLevel <= 75) {
                int r1 = GameUtils.randomRange(0, 100);
                int r2 = GameUtils.randomRange(0, 100);
                int r3 = GameUtils.randomRange(0, 100);
                pressureChance = (r1 < 100 - raiseLevel - 12
                        && r2 > raiseLevel && r3 > raiseLevel) ? 1 : 0;
            } else {
                int r1 = GameUtils.randomRange(0, 100);
                int r2 = GameUtils.randomRange(0, 100);
                int r3 = GameUtils.randomRange(0, 100);
                pressureChance = (r1 < 100 - raiseLevel
                        && r2 > raiseLevel && r3 > raiseLevel) ? 1 : 0;
            }
            if (pressureChance != 0) {
                // Actions 0 and 1 fall back to the default, or shrink to a third of the bet if
                // that still meets the minimum. Action 2 becomes checkOrFold outside rounds 2 and
                // 5, and action 4 reverts to the default.
                switch (getAction()) {
                    case 0: case 1:
                        if (raiseLevel <= 50) {
                            useDefaultAction();
                        } else {
                            int minimum = table.getHighBet() - getRoundCommitted()
                                    + table.getMinRaise();
                            int betSlice = getBetAmount() / 3;
                            if (betSlice < minimum) {
                                useDefaultAction();
                            } else {
                                placeBet(roundToChip(betSlice));
                            }
                        }
                        break;
                    case 2:
                        if (table.getRound() == 2 || table.getRound() == 5) {
                            break;
                        }
                        checkOrFold();
                        break;
                    case 4:
                        useDefaultAction();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets action 4 with no bet, but keeps the default when the stack is small compared with what
     * is already in.
     */
    public void checkOrFold() {
        action = 4;
        betAmount = 0;
        if (getRoundCommitted() > 0) {
            // Example: 200 committed and 40 chips give 20, which is at most 25, so the default is
            // used; a stack at or below the big blind does the same.
            int committedPct = chips * 100 / getRoundCommitted();
            if (committedPct <= 25 || chips <= table.getBigBlind()) {
                useDefaultAction();
            }
        }
    }

    /**
     * Restores the snapshot from decidePostflop and applies the same two-thirds and all-in caps as
     * placeBet; the two-thirds cap applies only once stage 0 is set.
     */
    public void useDefaultAction() {
        action = defaultAction;
        betAmount = defaultAmount;
        if (getStageState(0) != 6 && betAmount >= chips * 2 / 3) {
            betAmount = chips;
        }
        if (betAmount >= chips) {
            action = 5;
            betAmount = chips;
        }
    }

    int getStackTierIndex() {
        // The row is the player count minus two and the column is this seat's table index.
        // Example: 6 players and index 2 read actionTable[4][2]; a negative index logs and falls
        // back to tier 3.
        int idx1 = table.getPlayerCount() - 2;
        int idx2 = table.getTableIndex(this);
        int tier;
        if (idx1 >= 0 && idx2 >= 0) {
            tier = actionTable[idx1][idx2];
        } else {
            System.out.println("+++++ idx1, idx2: " + idx1 + ", " + idx2);
            tier = 3;
        }
        return tier;
    }

    int getPotRatio() {
        // Cost to call as a percent of the pot; 50 to call into 200 gives 25, and an empty pot
        // gives 0.
        int pot = table.getPot();
        int callAmount = table.getHighBet() - getRoundCommitted();
        if (pot == 0) {
            return 0;
        }
        return callAmount * 100 / pot;
    }

    int getStackRatio() {
        int stack = getChips();
        int callAmount = table.getHighBet() - getRoundCommitted();
        // Cost to call as a percent of the stack, or 100 once the call would take the whole stack.
        // Example: 30 to call with 300 chips gives 10.
        if (callAmount >= stack) {
            return 100;
        }
        if (stack == 0) {
            return 100;
        }
        return callAmount * 100 / stack;
    }

    boolean hasLastBetType() {
        // The counters are indexed by the round number directly, so rounds must stay below 6.
        byte round = table.getRound();
        return actionCounts[round] > 0;
    }

    int getStageActionCount() {
        byte round = table.getRound();
        return actionCounts[round];
    }

    /**
     * True when some pair of hole cards matches, with wildcards, the two cards PokerTable.outs
     * lists for the highest outcome bit set.
     */
    boolean hasBeatingCombo() {
        for (int i = 0; i < holeCards.length; i += 1) {
            for (int j = i + 1; j < holeCards.length; j += 1) {
                Card card0 = holeCards[i];
                Card card1 = holeCards[j];
                // On round 2 the check continues only in variant 0 when both cards of the first
                // pair have rank 12; anything else returns false at once.
                if (table.getRound() == 2) {
                    if (GameState.variant != 0) {
                        return false;
                    }
                    if (card0.getRank() != 12) {
                        return false;
                    }
                    if (card1.getRank() != 12) {
                        return false;
                    }
                }
                // Rank 13 and suit 4 sort as -1, so a wildcard card becomes the low card; equal
                // ranks are ordered by suit.
                byte rank0 = card0.getRank() == 13
                        ? (byte) -1 : card0.getRank();
                byte rank1 = card1.getRank() == 13
                        ? (byte) -1 : card1.getRank();
                Card highCard;
                Card lowCard;
                if (rank0 == rank1) {
                    byte suit0 = card0.getSuit() == 4
                            ? (byte) -1 : card0.getSuit();
                    byte suit1 = card1.getSuit() == 4
                            ? (byte) -1 : card1.getSuit();
                    if (suit0 == suit1) {
                        highCard = card0;
                        lowCard = card1;
                    } else if (suit0 > suit1) {
                        highCard = card0;
                        lowCard = card1;
                    } else {
                        highCard = card1;
                        lowCard = card0;
                    }
                } else if (rank0 > rank1) {
                    highCard = card0;
                    lowCard = card1;
                } else {
                    highCard = card1;
                    lowCard = card0;
                }
                int maxRank = 0;
                // Scans outcome bits 10 down to 0 for the highest set one; if none is set, maxRank
                // ends at 0.
                for (int k = 0; k < 11; k += 1) {
                    maxRank = 10 - k;
                    if ((PokerTable.outcomeFlags & 1 << maxRank) != 0) {
                        break;
                    }
                }
                Card bestHigh = PokerTable.outs[maxRank][0];
                Card bestLow = PokerTable.outs[maxRank][1];
                boolean highOk = isCompatible(highCard, bestHigh);
                boolean lowOk = isCompatible(lowCard, bestLow);
                if (highOk && lowOk) {
                    return true;
                }
            }
        }
        return false;
    }

    int getHighestRank() {
        // Same scan as hasBeatingCombo; no bit set and bit 0 set both return 0.
        int result = 10;
        while (result > -1) {
            if ((PokerTable.outcomeFlags & 1 << result) != 0) {
                return result;
            }
            result -= 1;
        }
        return 0;
    }

    boolean hasPairsOnBoard() {
        // Looks for any of PokerTable.rankCounts entries 0 to 3 that reaches 2.
        for (int i = 0; i < 4; i += 1) {
            if (PokerTable.rankCounts[i] >= 2) {
                return true;
            }
        }
        return false;
    }

    boolean hasFlushBoard() {
        return PokerTable.twoPairFlag;
    }

    void analyseHand() {
        // Draw analysis runs only from round 3 on; rounds 1 and 2 print a warning and leave the
        // previous values.
        if (!(table.getRound() == 2 || table.getRound() == 1)) {
            outs = 0;
            hasFlushDraw = false;
            straightDrawOne = false;
            straightDrawTwo = false;
            handTypeA = 0;
            handTypeB = 0;
            Card[] boardCards = table.getBoard();
            byte round = table.getRound();
            int[] boardMasks = new int[4];
            // The loop bound simplifies to round, so round 3 reads three board cards, round 4 four
            // and round 5 five.
            for (int i = 0; i < round - 3 + 3; i += 1) {
                byte suit = boardCards[i].getSuit();
                byte rank = boardCards[i].getRank();
                // Masks use bit rank + 1, and rank 12 also sets bit 0 so it can complete the
                // lowest five-card run.
                boardMasks[suit] |= 1 << rank + 1;
                if (rank == 12) {
                    boardMasks[suit] |= 1;
                }
            }
            // Every pair of hole cards is tested with the board. outs and hasFlushDraw accumulate
            // across pairs, while the straight flags and hand types keep the last pair's values.
            for (int i = 0; i < holeCards.length; i += 1) {
                for (int j = i + 1; j < holeCards.length; j += 1) {
                    int[] handMasks = new int[4];
                    int suitIdx = holeCards[i].getSuit();
                    handMasks[suitIdx] |= 1 << holeCards[i].getRank() + 1;
                    if (holeCards[i].getRank() == 12) {
                        handMasks[suitIdx] |= 1;
                    }
                    suitIdx = holeCards[j].getSuit();
                    byte rank = holeCards[j].getRank();
                    handMasks[suitIdx] |= 1 << rank + 1;
                    if (rank == 12) {
                        handMasks[suitIdx] |= 1;
                    }
                    int combinedBoard = boardMasks[0] | boardMasks[1]
                            | boardMasks[2] | boardMasks[3];
                    int combinedHand = handMasks[0] | handMasks[1]
                            | handMasks[2] | handMasks[3];
                    int lastStartRank = -1;
                    int straightCount = 0;
                    // Slides a five-bit window down from the top run. Windows where the hole cards
                    // add nothing are skipped, and a complete window (31) ends the search.
                    for (int sr = 9; sr > -1; sr -= 1) {
                        int boardWindow = combinedBoard >> sr & 0x1f;
                        int handWindow = combinedHand >> sr & 0x1f;
                        if ((boardWindow & handWindow) == handWindow) {
                            continue;
                        }
                        int window = boardWindow | handWindow;
                        if (window == 31) {
                            break;
                        }
                        // Each window missing exactly one bit counts the missing rank once; realSr
                        // maps bit g back to a rank, with bit 0 becoming 12. Example: board 4, 5,
                        // 6 and hole 7, 1: the windows at 4 and 5 miss ranks 3 and 8, so
                        // straightCount is 2 and outs grow by 8.
                        for (int g = 0; g < 5; g += 1) {
                            int neededGaps = ~(1 << g) & 0x1f;
                            if ((window & neededGaps) == neededGaps) {
                                int realSr = sr + g == 0 ? 12 : sr + g - 1;
                                if (realSr != lastStartRank) {
                                    straightCount += 1;
                                    lastStartRank = realSr;
                                }
                            }
                        }
                    }
                    straightDrawOne = straightCount == 1;
                    straightDrawTwo = straightCount == 2;
                    outs += straightCount * 4;
                    for (int s = 0; s < 4; s += 1) {
                        int maskSuit = boardMasks[s] | handMasks[s];
                        int suitTotal = 0;
                        // Bit 0 is skipped so rank 12 is not counted twice; exactly four cards of
                        // a suit add 9 outs.
                        for (int r = 1; r < 14; r += 1) {
                            if ((1 << r & maskSuit) != 0) {
                                suitTotal += 1;
                            }
                        }
                        if (suitTotal == 4) {
                            hasFlushDraw = true;
                            outs += 9;
                        }
                    }
                    // A flush draw together with a straight draw removes straightCount outs for
                    // the overlap. Example: 9 + 8 - 2 = 15.
                    if (hasFlushDraw && (straightDrawOne || straightDrawTwo)) {
                        outs -= straightCount;
                    }
                    // For hand ranks 2 and 3, handTypeA is 1 when table.hasCardOfRankSuit finds
                    // both stored cards 0 and 1, and otherwise the rankCategory of stored rank 0.
                    // Rank 3 also sets handTypeB the same way from cards 2 and 3.
                    if (getHandRank() == 2 || getHandRank() == 3) {
                        int[] storedRanks = getCommunityRanks();
                        int[] storedSuits = getCommunitySuits();
                        if (table.hasCardOfRankSuit(storedRanks[0], storedSuits[0])
                                && table.hasCardOfRankSuit(storedRanks[1], storedSuits[1])) {
                            handTypeA = 1;
                        } else {
                            handTypeA = rankCategory(storedRanks[0]);
                        }
                    }
                    if (getHandRank() == 3) {
                        int[] storedRanks = getCommunityRanks();
                        int[] storedSuits = getCommunitySuits();
                        if (table.hasCardOfRankSuit(storedRanks[2], storedSuits[2])
                                && table.hasCardOfRankSuit(storedRanks[3], storedSuits[3])) {
                            handTypeB = 1;
                        } else {
                            handTypeB = rankCategory(storedRanks[2]);
                        }
                    }
                }
            }
        } else {
            System.out.println("WARNING!!! analyseHand is used PreFlop");
        }
    }

    boolean hasStraightDraw() {
        // The draw getters give results only on rounds 3 and 4; rounds 2 and 5 print a warning and
        // report no draw or zero outs.
        if (table.getRound() == 2 || table.getRound() == 5) {
            System.out.println("WARNING!!! doIHaveAStraightDraw is used PreFlop or on the River");
            return false;
        }
        return straightDrawOne || straightDrawTwo;
    }

    boolean hasFlushDrawCheck() {
        if (table.getRound() == 2 || table.getRound() == 5) {
            System.out.println("WARNING!!! doIHaveAFlushDraw is used PreFlop or on the River");
            return false;
        }
        return hasFlushDraw;
    }

    boolean hasAnyDraw() {
        return hasFlushDrawCheck() || hasStraightDraw();
    }

    int countOuts() {
        if (table.getRound() == 2 || table.getRound() == 5) {
            System.out.println("WARNING!!! howManyOutsDoIhave is used PreFlop or on the River");
            return 0;
        }
        return outs;
    }

    public int getStrengthTier() {
        // Variant 1 needs more strength for each tier. Example: 780 is tier 3 in variant 0 but
        // tier 2 in variant 1.
        if (GameState.variant == 1) {
            if (getHandStrength() >= 900) {
                return 4;
            }
            if (getHandStrength() >= 850) {
                return 3;
            }
            if (getHandStrength() >= 775) {
                return 2;
            }
            if (getHandStrength() >= 650) {
                return 1;
            }
            return 0;
        }
        if (getHandStrength() >= 900) {
            return 4;
        }
        if (getHandStrength() >= 750) {
            return 3;
        }
        if (getHandStrength() >= 500) {
            return 2;
        }
        if (getHandStrength() >= 350) {
            return 1;
        }
        return 0;
    }

    public int getStackInBlinds() {
        // Stack measured in pairs of blinds; 1500 chips with blinds of 10 and 20 give 50.
        int blindSum = table.getBigBlind() + table.getSmallBlind();
        return getChips() / blindSum;
    }

    public int getStackTier() {
        int blinds = getStackInBlinds();
        // A higher tier means a shorter stack: up to 1 gives 4, up to 5 gives 3, up to 10 gives 2,
        // and under 20 gives 1. Example: 50 gives 0 and 12 gives 1.
        if (blinds <= 1) {
            return 4;
        }
        if (blinds <= 5) {
            return 3;
        }
        if (blinds <= 10) {
            return 2;
        }
        if (blinds < 20) {
            return 1;
        }
        return 0;
    }

    int countActiveOpponents() {
        // Starts from table.getCurrentSeat(), not seatNumber, and walks every other seat once,
        // counting active, unbusted seats that have not acted.
        int currentSeat = table.getCurrentSeat();
        int next = currentSeat + 1;
        next %= table.getSeatCount();
        int activeCount = 0;
        while (next != currentSeat) {
            HoldemPlayer seat = table.getSeat(next);
            if (table.isSeatActive(next)) {
                if (!seat.isBusted()) {
                    if (!seat.hasActedThisTurn()) {
                        activeCount += 1;
                    }
                }
            }
            next += 1;
            next %= table.getSeatCount();
        }
        return activeCount;
    }

    public int getFrameIndex() {
        // Returns -1 when no view exists.
        if (view == null) {
            return -1;
        }
        return view.getAnim();
    }

    /**
     * Decision for rounds 3 and 4, combining strength tier, the draws found by analyseHand, and
     * board texture.
     */
    public void decideMidgame() {
        int matchCount = 0;
        for (int i = 0; i < holeCards.length; i += 1) {
            if (isOnBoard(holeCards[i])) {
                matchCount += 1;
            }
        }
        findBlindPlayer();
        int handTier = getStrengthTier();
        int callPct = getPotRatio();
        int threshold = getThresholdPct();
        int outsCount = countOuts();
        // Divisor for decideByOdds: 47 on round 3 and 46 otherwise. Example: 9 outs on round 3
        // give 19 percent.
        int unseenCards = table.getRound() == 3 ? 47 : 46;
        boolean multiParty = table.getPlayersInPot() > 2;
        boolean isAlone = countActiveOpponents() == 0;
        // Stricter than in decidePreflop: more than half of the pot's players must still have to
        // act.
        boolean crowded = countActiveOpponents() > table.getPlayersInPot() / 2;
        boolean suitedUnpairedBoard = !hasPairsOnBoard() && hasFlushBoard();
        // A hand rank of at most 4 with PokerTable.twoPairFlag set and no straight draw, or of at
        // most 5 on a board with a counted pair and no flush draw, is treated as weak.
        boolean weakOnFlushBoard = getHandRank() <= 4 && hasFlushBoard()
                && !hasStraightDraw();
        boolean weakOnPairedBoard = getHandRank() <= 5 && hasPairsOnBoard()
                && !hasFlushDrawCheck();
        boolean bluffAllowed = true;
        if (isAggressor && (table.getPassCount() >= 2 || hasPlayersBusted())) {
            isAggressor = false;
            bluffAllowed = false;
        }
        if (isSlowPlaying && handTier != 4) {
            isSlowPlaying = false;
        }
        switch (handTier) {
            case 0: case 1:
                // Weak hands with 12 or more outs bet large at stage three, semi-bluff or keep the
                // lead elsewhere, and otherwise take pot odds.
                if (hasAnyDraw() && outsCount >= 12) {
                    if (isStageThree()) {
                        betLarge();
                    } else if (isAggressor || (bluffAllowed && shouldSemiBluff())) {
                        isAggressor = true;
                        betStandard();
                    } else {
                        decideByOdds(outsCount, unseenCards);
                    }
                } else if (isStageThree()) {
                    // A blind seat on round 3 with at most three players in the pot bets 40 to 60
                    // percent of the pot when its bluffChance roll succeeds.
                    if (isInBlind() && table.getRound() == 3 && table.getPlayersInPot() <= 3) {
                        if (GameUtils.randomRange(0, 100) < bluffChance) {
                            betMediumHigh();
                        } else {
                            call();
                        }
                    } else if (isAggressor || (countActiveOpponents() <= 2
                            && bluffAllowed && shouldBluffByOdds())) {
                        isAggressor = true;
                        betLarge();
                    } else {
                        call();
                    }
                } else if (isAggressor || (isAlone && bluffAllowed && shouldBluffByOdds())) {
                    isAggressor = true;
                    betStandard();
                } else if (outsCount >= 4 && getStackRatio() <= 15) {
                    call();
                } else {
                    tryCallOrCheck();
                }
                break;
            case 2: case 3: {
                boolean topHalf = handTier == 3;
                // Middle hands on a safe board: crowded multiway pots rely on odds and on draws of
                // 8 or more outs, open multiway pots bet at stage three, and other pots bet when
                // alone after one pass or at stage three.
                if (!weakOnFlushBoard && !weakOnPairedBoard) {
                    if (multiParty) {
                        if (crowded) {
                            if (isStageThree()) {
                                if (isInBlind() && table.getRound() == 3
                                        && table.getPlayersInPot() <= 3) {
                                    if (GameUtils.randomRange(0, 100) < bluffChance) {
                                        betMediumHigh();
                                    } else {
                                        call();
                                    }
                                } else if (outsCount >= 8) {
                                    betMediumLow();
                                } else if (topHalf) {
                                    betSmall();
                                } else {
                                    call();
                                }
                            } else if (table.getPassCount() == 1) {
                                if (postflopAggression >= 50 && getStackRatio() <= 10) {
                                    betStandard();
                                } else if (getStackRatio() <= 15) {
                                    call();
                                } else {
                                    decideByOdds(outsCount, unseenCards);
                                }
                            } else {
                                decideByOdds(outsCount, unseenCards);
                            }
                        } else if (isStageThree()) {
                            if (isInBlind() && table.getRound() == 3
                                    && table.getPlayersInPot() <= 3) {
                                if (GameUtils.randomRange(0, 100) < bluffChance) {
                                    betMediumHigh();
                                } else {
                                    call();
                                }
                            } else if (outsCount >= 8) {
                                betLarge();
                            } else {
                                betSmall();
                            }
                        } else {
                            decideByOdds(outsCount, unseenCards);
                        }
                    } else if (isAlone && table.getPassCount() == 1 && topHalf) {
                        betStandard();
                    } else if (isStageThree()) {
                        if (isInBlind() && table.getRound() == 3) {
                            if (GameUtils.randomRange(0, 100) < bluffChance) {
                                betMediumHigh();
                            } else {
                                call();
                            }
                        } else if (outsCount >= 8 && !isAlone) {
                            betMediumLow();
                        } else if (topHalf) {
                            betLarge();
                        } else {
                            call();
                        }
                    } else if (outsCount >= 8) {
                        decideByOdds(outsCount, unseenCards);
                    } else {
                        tryCallOrCheck();
                    }
                } else if (isStageThree()) {
                    if (!topHalf && !isInBlind() && findBlindPlayer() != null && crowded) {
                        call();
                    } else if (!multiParty && (topHalf || isAlone)) {
                        betLarge();
                    } else if (isInBlind() && topHalf) {
                        betLarge();
                    } else if (multiParty) {
                        betSmall();
                    } else {
                        call();
                    }
                } else if (isAlone) {
                    if (!multiParty && table.getPassCount() == 1 && topHalf) {
                        betStandard();
                    } else if (callPct <= threshold) {
                        if (!topHalf && getStackRatio() > 10) {
                            decideByOdds(outsCount, unseenCards);
                        } else {
                            call();
                        }
                    } else if (!multiParty && table.getPassCount() == 1 && postflopAggression >= 50
                            && table.getRound() == 3 && getStackRatio() <= 10) {
                        betStandard();
                    } else {
                        tryCallOrCheck();
                    }
                } else if (!crowded) {
                    if (topHalf) {
                        if (getStackRatio() <= 10) {
                            betStandard();
                        } else if (getStackRatio() <= 20) {
                            call();
                        } else {
                            tryCallOrCheck();
                        }
                    } else if (blindPlayerActed() && getStackRatio() <= 10) {
                        call();
                    } else {
                        tryCallOrCheck();
                    }
                } else if (topHalf) {
                    if (getStackRatio() <= 15) {
                        call();
                    } else {
                        tryCallOrCheck();
                    }
                } else if (blindPlayerActed() && getStackRatio() <= 10) {
                    call();
                } else {
                    tryCallOrCheck();
                }
                break;
            }
            // Tier 4 often slow plays: when the lead or a shouldBluff roll allows, it calls and
            // sets isSlowPlaying instead of betting.
            case 4:
                if (isStageThree()) {
                    if (!weakOnFlushBoard && !weakOnPairedBoard) {
                        if (crowded) {
                            betLarge();
                        } else if (isAggressor || (bluffAllowed && shouldBluff())) {
                            isSlowPlaying = true;
                            call();
                        } else {
                            betSmall();
                        }
                    } else if (crowded) {
                        if (table.getPlayersInPot() > 3) {
                            if (isAggressor || (bluffAllowed && shouldBluff())) {
                                isSlowPlaying = true;
                                call();
                            } else {
                                betSmall();
                            }
                        } else if (table.getRound() == 3) {
                            isSlowPlaying = true;
                            call();
                        } else if (isAggressor || (bluffAllowed && shouldBluff())) {
                            isSlowPlaying = true;
                            betSmall();
                        } else {
                            betLarge();
                        }
                    } else if (isAggressor || (bluffAllowed && shouldBluff())) {
                        isSlowPlaying = true;
                        call();
                    } else {
                        betSmall();
                    }
                } else if (!hasActedBefore()) {
                    if (isAggressor || (bluffAllowed && shouldBluff())) {
                        isSlowPlaying = true;
                        call();
                    } else {
                        betStandard();
                    }
                } else if (table.getPassCount() >= 2) {
                    // After two passes it bets, unless it lacks the best combination and its rank
                    // is not the highest outcome bit; then betting needs raiseLevel of 50 and
                    // riskLevel of 25.
                    if (!hasBeatingCombo() && getHandRank() != getHighestRank()) {
                        if (raiseLevel >= 50 && riskLevel >= 25) {
                            betStandard();
                        } else {
                            call();
                        }
                    } else {
                        betStandard();
                    }
                } else if (isAggressor || (bluffAllowed && shouldBluff())) {
                    isSlowPlaying = true;
                    call();
                } else {
                    betStandard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bet sizes are random within a fraction of the pot, a third to a half here and a half to the
     * whole pot in betLarge. They are rounded and passed through sizeBetAt as action type 1.
     */
    public void betSmall() {
        int pot = table.getPot();
        int bet = GameUtils.randomRange(pot / 3, pot / 2);
        sizeBetAt(1, roundToChip(bet), getStrengthTier());
    }

    public void betLarge() {
        int pot = table.getPot();
        int bet = GameUtils.randomRange(pot / 2, pot);
        sizeBetAt(1, roundToChip(bet), getStrengthTier());
    }

    public void betMediumHigh() {
        // Stacks of 10 blind pairs or less, or a raiseLevel under 50, keep the default instead.
        if (getStackInBlinds() <= 10 || raiseLevel < 50) {
            useDefaultAction();
        } else {
            int pot = table.getPot();
            // Example: a pot of 300 gives a range of 120 to 180.
            int bet = GameUtils.randomRange(pot * 40 / 100, pot * 60 / 100);
            sizeBetAt(1, roundToChip(bet), getStrengthTier());
        }
    }

    public void betMediumLow() {
        if (getStackInBlinds() <= 10 || raiseLevel < 50) {
            useDefaultAction();
        } else {
            int pot = table.getPot();
            int bet = GameUtils.randomRange(pot / 3, pot * 2 / 3);
            sizeBetAt(1, roundToChip(bet), getStrengthTier());
        }
    }

    public void betStandard() {
        int callAmount = table.getHighBet() - getRoundCommitted();
        int pot = table.getPot();
        // The range runs from twice the call to the larger of two thirds of the pot and three
        // times the call. Example: a call of 30 and a pot of 300 give 60 to 200.
        int cap = pot * 2 / 3 > callAmount * 3 ? pot * 2 / 3 : callAmount * 3;
        int bet = GameUtils.randomRange(callAmount * 2, cap);
        sizeBetAt(1, roundToChip(bet), getStrengthTier());
    }

    public void goAllIn() {
        // placeBet turns the full stack into action 5, unless stage 0 is still unset.
        placeBet(getChips());
    }

    public void tryCallOrCheck() {
        // Low risk or tier 0 goes straight to checkOrFold. Otherwise the call chance starts at
        // riskLevel, halves after round 3 and is divided by the pass count. Example: risk 80 on
        // round 4 with two passes gives 20.
        if (riskLevel <= 50 || getStrengthTier() < 1) {
            checkOrFold();
        } else {
            int roll = GameUtils.randomRange(0, 100);
            int callChance = riskLevel;
            if (table.getRound() > 3) {
                callChance = riskLevel / 2;
            }
            if (table.getPassCount() > 0) {
                callChance = callChance / table.getPassCount();
            }
            // The call also needs the pot ratio to be within the looseness threshold.
            if (getPotRatio() <= getThresholdPct() && roll <= callChance) {
                call();
            } else {
                checkOrFold();
            }
        }
    }

    public void call() {
        int strength = getStrengthTier();
        // With action 2 prepared, it sizes a call of exactly the difference; otherwise it sizes
        // type 3 at the call plus the minimum raise.
        if (action == 2) {
            sizeBetAt(2, table.getHighBet() - getRoundCommitted(), strength);
        } else {
            sizeBetAt(3, table.getHighBet() - getRoundCommitted() + table.getMinRaise(), strength);
        }
    }

    boolean shouldBluffByOdds() {
        // The gate is always open on round 2 and when raiseLevel is 65 or more; otherwise it opens
        // on a roll of at least 100 - raiseLevel.
        if (table.getRound() == 2 || GameUtils.randomRange(0, 100) >= 100 - raiseLevel || raiseLevel >= 65) {
            int rollA = GameUtils.randomRange(0, 100);
            int rollB = GameUtils.randomRange(0, 100);
            // Scaling rollB by two thirds makes the second check easier. The threshold drops to a
            // third for a seat holding the lead after round 3, and pots of two or fewer players
            // need a third roll.
            rollB = rollB * 2 / 3;
            int threshold = bluffChance;
            if (table.getRound() > 3 && isAggressor) {
                threshold = bluffChance / 3;
            }
            if (table.getPlayersInPot() <= 2) {
                int rollC = GameUtils.randomRange(0, 100);
                // A threshold of 7 or less never bluffs.
                return threshold > 7 && rollA <= threshold && rollB <= threshold && rollC <= threshold;
            }
            return threshold > 7 && rollA <= threshold && rollB <= threshold;
        }
        return false;
    }

    boolean shouldSemiBluff() {
        // Same gate as shouldBluffByOdds but without the round-2 opening, followed by a single
        // roll against bluffChance.
        if (GameUtils.randomRange(0, 100) >= 100 - raiseLevel || raiseLevel >= 65) {
            int roll = GameUtils.randomRange(0, 100);
            return bluffChance > 7 && roll <= bluffChance;
        }
        return false;
    }

    boolean shouldBluff() {
        // Same gate as shouldBluffByOdds, followed by a single roll against bluffChance.
        if (table.getRound() == 2 || GameUtils.randomRange(0, 100) >= 100 - raiseLevel || raiseLevel >= 65) {
            int roll = GameUtils.randomRange(0, 100);
            return bluffChance > 7 && roll <= bluffChance;
        }
        return false;
    }

    int getThresholdPct() {
        int tier;
        // After round 2 riskLevel sets the threshold, otherwise preflopLooseness does. Bands under
        // 25, under 50, under 75 and above give 33, 40, 45 and 50 percent.
        if (table.getRound() > 2) {
            tier = riskLevel;
        } else {
            tier = preflopLooseness;
        }
        if (tier < 25) {
            return 33;
        }
        if (tier >= 25 && tier < 50) {
            return 40;
        }
        if (tier >= 50 && tier < 75) {
            return 45;
        }
        if (tier >= 75) {
            return 50;
        }
        return -1;
    }

    /**
     * Round-2 decision. With more than two in the pot and no bets or no passes yet, it follows the
     * strategy table; heads-up against only the blinds it uses decideHeadsUp; otherwise it builds
     * a category mask and tests the hand's bit.
     */
    public void decideOrdered() {
        int category = getHandCategory();
        int seatTier = getStackTierIndex();
        int stackTier = getStackTier();
        int actionBit = 1 << category | 0;
        countActiveOpponents();
        boolean isHead = countActiveOpponents() <= 1;
        boolean manyOpp = countActiveOpponents() >= table.getPlayersInPot() / 2;
        if (table.getPlayersInPot() > 2 && (table.getBetCount() == 0 || table.getPassCount() == 0)) {
            chooseFromTable(holeCards, seatTier, category);
        } else if (table.getPlayersInPot() <= 2 && isSeatAlone()) {
            decideHeadsUp();
        } else {
            int potRatio = getPotRatio();
            int threshold = getThresholdPct();
            int stageMask;
            // Variant 0 starts from the seat tier in actionTable, narrowed after two passes for a
            // seat with raiseLevel 50 or more. Variant 1 starts from the stack tier and falls back
            // to the seat tier only for tier 0.
            if (GameState.variant == 0) {
                if (seatTier != 0 && seatTier != 3) {
                    if (seatTier == 1) {
                        if (table.getPassCount() > 1 && raiseLevel >= 50) {
                            stageMask = 0x220000 | 0;
                        } else {
                            stageMask = 0x3b00a0 | 0;
                        }
                    } else if (table.getPassCount() > 1 && raiseLevel >= 50) {
                        stageMask = 0x230000 | 0;
                    } else {
                        stageMask = 0x3f81a0 | 0;
                    }
                } else if (table.getPassCount() > 1 && raiseLevel >= 50) {
                    stageMask = 0x200000 | 0;
                } else {
                    stageMask = 0x330080 | 0;
                }
            } else if (stackTier == 1) {
                stageMask = 0x1f801e | 0;
            } else if (stackTier == 2) {
                stageMask = 0x1f819e | 0;
            } else if (stackTier == 3) {
                stageMask = 0x1ffe79e | 0;
            } else if (stackTier == 4) {
                stageMask = 0x1fffffe | 0;
            } else if (seatTier != 0 && seatTier != 3) {
                if (seatTier == 1) {
                    if (table.getPassCount() > 1 && raiseLevel >= 50) {
                        stageMask = 0x38186 | 0;
                    } else {
                        stageMask = 0x1f81fe | 0;
                    }
                } else if (table.getPassCount() > 1 && raiseLevel >= 50) {
                    stageMask = 0x1fe1fe | 0;
                } else {
                    stageMask = 0x1f81fe | 0;
                }
            } else if (table.getPassCount() > 1 && raiseLevel >= 50) {
                stageMask = 0x18082 | 0;
            } else {
                stageMask = 0x38186 | 0;
            }
            // The pot ratio then widens the mask for cheap calls. In variant 0, a call above half
            // the pot strips bits, chosen by raiseLevel and, below 50, extended when the call
            // costs 15 percent or more of the stack.
            if (GameState.variant == 0) {
                if (potRatio < 25) {
                    stageMask |= 0x3fe3ea;
                } else if (potRatio < 33) {
                    stageMask |= 0x3ba1e8;
                } else if (potRatio < 50) {
                    stageMask |= 0x3300a0;
                } else if (raiseLevel >= 50) {
                    stageMask &= ~0xcffff;
                } else {
                    stageMask &= ~0x41f5f;
                    if (getStackRatio() >= 15) {
                        stageMask &= ~0xcffff;
                    }
                }
            } else if (potRatio < 20) {
                stageMask |= 0x1ffe1fe;
            } else if (potRatio < 25) {
                stageMask |= 0x1f81fe;
            } else if (potRatio < 33) {
                stageMask |= 0x1fe1fe;
            }
            // Heads-up with a call under half the pot adds more categories.
            if (GameState.variant == 0) {
                if (isHead && potRatio < 50) {
                    stageMask |= 0x3c0000;
                }
            } else if (isHead && potRatio < 50) {
                stageMask |= 0x1f81fe;
            }
            // Variant 0 short stacks: tiers 1 and 2 remove bits, while tiers 3 and 4 add them.
            if (GameState.variant == 0) {
                if (stackTier == 1) {
                    stageMask &= ~0xc0016;
                } else if (stackTier == 2) {
                    stageMask &= ~0xc0216;
                } else if (stackTier == 3) {
                    stageMask |= 0x3fc3fe;
                } else if (stackTier == 4) {
                    stageMask |= 0x3fffff;
                }
            }
            // Outside stage three, a category outside the mask folds. It keeps the default only if
            // there is at most one pass, rollBluff succeeds, the pot ratio is within the threshold
            // or a seat is busted, and the call costs at most 15 percent of the stack.
            if ((stageMask & actionBit) == 0 && !isStageThree()) {
                if (table.getPassCount() <= 1 && rollBluff(actionBit)
                        && (potRatio <= threshold || hasPlayersBusted()) && getStackRatio() <= 15) {
                    useDefaultAction();
                } else {
                    checkOrFold();
                }
            }
            // Categories in this mask, when not folding, raise 2 to 4 times the minimum after
            // exactly one pass with few seats left to act; otherwise they keep the default.
            if (action != 4 && ((GameState.variant == 0 ? 0x230000 | 0 : 0x18082 | 0) & actionBit) != 0) {
                if (table.getPassCount() == 1 && !manyOpp) {
                    int callAmount = table.getHighBet() - getRoundCommitted();
                    int minimum = callAmount + table.getMinRaise();
                    int bet = GameUtils.randomRange(minimum * 2, minimum * 4);
                    placeBet(roundToChip(bet));
                } else {
                    useDefaultAction();
                }
            }
        }
        // Every path except fold and all-in is resized by sizeRaise with the category bit.
        if (action != 4 && action != 5) {
            sizeRaise(action, betAmount, actionBit);
        }
        // Stack tiers 3 and 4 (5 blind pairs or fewer) go all in or fold. They go all in when
        // nobody has passed and the action is not 2, 3 or 4, or when the category is in the all-in
        // mask; otherwise they fold unless the action is 3.
        if (stackTier == 3 || stackTier == 4) {
            if (table.getPassCount() == 0 && action != 4 && action != 3 && action != 2) {
                goAllIn();
            } else if (((GameState.variant == 0 ? 0x3bf1e0 | 0 : 0x1fe1fe | 0) & actionBit) != 0) {
                goAllIn();
            } else if (action != 3) {
                checkOrFold();
            }
        }
    }

    public final void setAction(byte a) {
        action = a;
    }

    public final String getName() {
        return name;
    }

    public final boolean isInactive() {
        return seatState == 0;
    }

    public final boolean isActive() {
        return seatState == 1;
    }

    public final boolean hasFlagA() {
        return (flagsA & 0x10) != 0;
    }

    public final boolean isCooling() {
        return cooldown > 0;
    }

    /**
     * A touch within 60 px of the seat point (3600 is 60 squared) restarts a 1000 ms cooldown,
     * which then counts down by frame time; the table shows the seat's name plate meanwhile.
     */
    public final void updateCooldown() {
        GameState.getInstance();
        if (GameState.cardIndex0 != -1 && GameState.cardIndex1 != -1) {
            int dx = GameState.cardIndex0 - GameState.coords[0][seatNumber * 2];
            int dy = GameState.cardIndex1 - GameState.coords[0][seatNumber * 2 + 1];
            if (dx * dx + dy * dy < 3600) {
                cooldown = 1000;
            }
        }
        if (cooldown > 0) {
            // Can go below zero; isCooling only tests for a value above zero.
            cooldown -= GameUtils.frameTime;
        }
    }

    public final boolean isBusted() {
        return getChips() <= 0;
    }

    public final boolean hasFlagB() {
        return (stateFlags & 8) != 0;
    }

    public final boolean hasFlagC() {
        return (stateFlags & 4) != 0;
    }

    public final boolean hasFlagD() {
        return (stateFlags & 0x20) != 0;
    }

    public final boolean hasFlagE() {
        return (stateFlags & 0x10) != 0;
    }

    public final Card[] getHoleCards() {
        return holeCards;
    }

    public final byte getHandRank() {
        return handRank;
    }

    public final int[] getCommunityRanks() {
        return communityRanks;
    }

    public final int[] getCommunitySuits() {
        return communitySuits;
    }

    public boolean needsRedraw() {
        if (view == null) {
            return false;
        }
        // Redraw is needed while the animation is off frameBase or its timer has started.
        return view.getAnim() != frameBase || animationTimer != 0;
    }

    boolean isStageThree() {
        // Stage three means stageState entry 1 equals 3.
        return getStageArray()[1] == 3;
    }

    boolean hasActedBefore() {
        // True once applyAction has run since the last reset.
        return getTurnCount() != 0;
    }

    boolean isInBlind() {
        return seatFlags[2];
    }

    HoldemPlayer findBlindPlayer() {
        // Returns this seat if its own blind flag is set. Otherwise it walks from the table's
        // current seat and returns the first other active, unbusted seat with the flag, or null if
        // there is none.
        if (!isInBlind()) {
            int currentSeat = table.getCurrentSeat();
            int next = currentSeat + 1;
            next %= table.getSeatCount();
            while (next != currentSeat) {
                HoldemPlayer seat = table.getSeat(next);
                if (table.isSeatActive(next)) {
                    if (!seat.isBusted()) {
                        if (seat.seatFlags[2]) {
                            return seat;
                        }
                    }
                }
                next += 1;
                next %= table.getSeatCount();
            }
            return null;
        }
        return this;
    }

    boolean blindPlayerActed() {
        HoldemPlayer blindPlayer = findBlindPlayer();
        // False when no blind seat is found.
        if (blindPlayer == null) {
            return false;
        }
        return blindPlayer.hasActedThisTurn();
    }

    boolean hasPlayersBusted() {
        // True if any other active seat has no chips left.
        int currentSeat = table.getCurrentSeat();
        int next = currentSeat + 1;
        next %= table.getSeatCount();
        while (next != currentSeat) {
            HoldemPlayer seat = table.getSeat(next);
            if (table.isSeatActive(next) && seat.isBusted()) {
                return true;
            }
            next += 1;
            next %= table.getSeatCount();
        }
        return false;
    }

    /**
     * Equity pass: evaluates this seat's hand, weighs every unseen two-card holding against the
     * same board using preflopEquity, and stores the result, scaled to 0..1000, in handEquity and
     * handStrength.
     */
    public void computeHandStrength() {
        int wins = 0;
        int draws = 0;
        int losses = 0;
        int[] sharedMasks = new int[4];
        int[] evalRanks = new int[5];
        int[] evalSuits = new int[5];
        if (GameState.variant == 1) {
            handRank = evaluateBestHand();
        } else {
            handRank = PokerTable.evaluateHand(rankMasks, communityRanks, communitySuits);
        }
        // Removing the hole-card bits leaves only the other cards from rankMasks, the board an
        // opponent would share. Each hole bit must be set, or the subtraction would borrow into
        // other ranks.
        for (int i = 0; i < 4; i += 1) {
            sharedMasks[i] = rankMasks[i];
        }
        for (int i = 0; i < holeCards.length; i += 1) {
            sharedMasks[holeCards[i].getSuit()] -= 1 << holeCards[i].getRank();
        }
        // weigh every opponent hole-card pair not already in sight
        for (int suit1 = 0; suit1 < 4; suit1 += 1) {
            for (int rank1 = 0; rank1 < 13; rank1 += 1) {
                // Cards already in rankMasks cannot be in an opponent's hand.
                if ((rankMasks[suit1] >> rank1 & 1) != 0) {
                    continue;
                }
                for (int suit2 = suit1; suit2 < 4; suit2 += 1) {
                    for (int rank2 = 0; rank2 < 13; rank2 += 1) {
                        // within the first suit, start after rank1 so each pair is counted once
                        if ((suit2 == suit1 && rank2 == 0 && (rank2 = rank1 + 1) == 13)
                                || (rankMasks[suit2] >> rank2 & 1) != 0) {
                            continue;
                        }
                        sharedMasks[suit1] |= 1 << rank1;
                        sharedMasks[suit2] |= 1 << rank2;
                        int loIdx;
                        int hiIdx;
                        // Suited holdings index [higher][lower] and offsuit ones [lower][higher],
                        // so the two kinds fill opposite triangles of preflopEquity, with pairs on
                        // the diagonal. Example: ranks 3 and 9 read [9][3] suited and [3][9]
                        // offsuit.
                        if (suit1 == suit2) {
                            if (rank1 < rank2) {
                                loIdx = rank1;
                                hiIdx = rank2;
                            } else {
                                loIdx = rank2;
                                hiIdx = rank1;
                            }
                        } else if (rank1 > rank2) {
                            loIdx = rank1;
                            hiIdx = rank2;
                        } else {
                            loIdx = rank2;
                            hiIdx = rank1;
                        }
                        // Weights under 600 count as wins without evaluation; the opponent's bits
                        // are cleared before moving on.
                        if (preflopEquity[hiIdx][loIdx] < 600) {
                            wins += preflopEquity[hiIdx][loIdx];
                            sharedMasks[suit1] &= ~(1 << rank1);
                            sharedMasks[suit2] &= ~(1 << rank2);
                            continue;
                        }
                        // evaluateHand writes the opponent's hand into evalRanks. Equal categories
                        // fall back to compareHands, and a negative result counts as a win for
                        // this seat.
                        byte evalRank = PokerTable.evaluateHand(sharedMasks, evalRanks, evalSuits);
                        int cmp = PokerTable.compareInts(evalRank, handRank);
                        if (cmp == 0) {
                            cmp = PokerTable.compareHands(evalRanks, communityRanks, evalRank);
                        }
                        if (cmp < 0) {
                            wins += preflopEquity[hiIdx][loIdx];
                        } else if (cmp > 0) {
                            losses += preflopEquity[hiIdx][loIdx];
                        } else {
                            draws += preflopEquity[hiIdx][loIdx];
                        }
                        sharedMasks[suit1] &= ~(1 << rank1);
                        sharedMasks[suit2] &= ~(1 << rank2);
                    }
                }
            }
        }
        // Draws count as half a win. Example: wins 600, draws 200 and losses 200 give (600 + 100)
        // * 1000 / 1000 = 700. The total must be non-zero, or the division throws.
        int scaledWins = (wins + (draws >> 1)) * 1000;
        int totalOutcomes = wins + draws + losses;
        handEquity = scaledWins / totalOutcomes;
        handStrength = handEquity;
    }

    /**
     * For four hole cards: tries every three of the dealt board cards with every two hole cards,
     * keeps the best category and tiebreak, and leaves the winning cards in communityRanks and
     * communitySuits.
     */
    public byte evaluateBestHand() {
        int[] emptyMasks = new int[rankMasks.length];
        int[] bestMasks = new int[rankMasks.length];
        int boardCount = 0;
        for (int i = 0; i < emptyMasks.length; i += 1) {
            emptyMasks[i] = 0;
        }
        for (int i = 0; i < table.board.length; i += 1) {
            if (table.board[i] != null) {
                boardCount += 1;
            }
        }
        // communityRanks and communitySuits serve as scratch output for each evaluateHand call;
        // baseRanks and baseSuits hold the best hand found so far.
        int[] baseRanks = new int[communityRanks.length];
        int[] baseSuits = new int[communitySuits.length];
        for (int i = 0; i < communityRanks.length; i += 1) {
            baseRanks[i] = communityRanks[i];
        }
        for (int i = 0; i < communitySuits.length; i += 1) {
            baseSuits[i] = communitySuits[i];
        }
        // three board cards plus two hole cards
        for (int b1 = 0; b1 < boardCount; b1 += 1) {
            for (int b2 = b1 + 1; b2 < boardCount; b2 += 1) {
                for (int b3 = b2 + 1; b3 < boardCount; b3 += 1) {
                    emptyMasks[table.board[b1].getSuit()] |= 1 << table.board[b1].getRank();
                    emptyMasks[table.board[b2].getSuit()] |= 1 << table.board[b2].getRank();
                    emptyMasks[table.board[b3].getSuit()] |= 1 << table.board[b3].getRank();
                    for (int h1 = 0; h1 < holeCards.length; h1 += 1) {
                        for (int h2 = h1 + 1; h2 < holeCards.length; h2 += 1) {
                            emptyMasks[holeCards[h1].getSuit()] |= 1 << holeCards[h1].getRank();
                            emptyMasks[holeCards[h2].getSuit()] |= 1 << holeCards[h2].getRank();
                            byte newRank = PokerTable.evaluateHand(emptyMasks, communityRanks, communitySuits);
                            // The search starts from the current handRank, so only combinations at
                            // least as strong are considered.
                            if (newRank >= handRank) {
                                boolean shouldUpdate;
                                if (newRank == handRank) {
                                    // On an equal category, a compareHands result of 1 replaces
                                    // the best; any other result stores the combination only when
                                    // no best has been stored yet.
                                    if (PokerTable.compareHands(communityRanks, baseRanks, handRank) != 1) {
                                        shouldUpdate = false;
                                        for (int i = 0; i < emptyMasks.length; i += 1) {
                                            if (bestMasks[i] != 0) {
                                                shouldUpdate = false;
                                                break;
                                            }
                                            shouldUpdate = true;
                                        }
                                    } else {
                                        shouldUpdate = true;
                                    }
                                    handRank = newRank;
                                } else {
                                    handRank = newRank;
                                    shouldUpdate = true;
                                }
                                if (shouldUpdate) {
                                    for (int i = 0; i < communityRanks.length; i += 1) {
                                        baseRanks[i] = communityRanks[i];
                                    }
                                    for (int i = 0; i < communitySuits.length; i += 1) {
                                        baseSuits[i] = communitySuits[i];
                                    }
                                    for (int i = 0; i < emptyMasks.length; i += 1) {
                                        bestMasks[i] = emptyMasks[i];
                                    }
                                }
                            }
                            // Each combination's bits are removed after testing, so emptyMasks
                            // holds only the current five cards.
                            emptyMasks[holeCards[h1].getSuit()] &= ~(1 << holeCards[h1].getRank());
                            emptyMasks[holeCards[h2].getSuit()] &= ~(1 << holeCards[h2].getRank());
                        }
                    }
                    emptyMasks[table.board[b1].getSuit()] &= ~(1 << table.board[b1].getRank());
                    emptyMasks[table.board[b2].getSuit()] &= ~(1 << table.board[b2].getRank());
                    emptyMasks[table.board[b3].getSuit()] &= ~(1 << table.board[b3].getRank());
                }
            }
        }
        // With no board cards, the stored hand is left as it is.
        if (boardCount <= 0) {
            return handRank;
        }
        for (int i = 0; i < communityRanks.length; i += 1) {
            communityRanks[i] = baseRanks[i];
        }
        for (int i = 0; i < communitySuits.length; i += 1) {
            communitySuits[i] = baseSuits[i];
        }
        // Re-evaluating the best masks refreshes communityRanks and communitySuits so they match
        // the returned rank.
        handRank = PokerTable.evaluateHand(bestMasks, communityRanks, communitySuits);
        return handRank;
    }

    public int getHandStrength() {
        return handStrength;
    }

    public boolean isSeatAlone() {
        // Walking from the table's current seat, returns true when every other active seat is the
        // small-blind or big-blind seat.
        int currentSeat = table.getCurrentSeat();
        int next = currentSeat + 1;
        next %= table.getSeatCount();
        while (next != currentSeat) {
            HoldemPlayer seat = table.getSeat(next);
            if (table.isSeatActive(next)) {
                if (seat.seatNumber != table.smallBlindSeat) {
                    if (seat.seatNumber != table.bigBlindSeat) {
                        return false;
                    }
                }
            }
            next += 1;
            next %= table.getSeatCount();
        }
        return true;
    }

    /**
     * Builds the seat's view. At a playing table it lazily loads the shared sprite from pack
     * "/10"; while spectating, only non-9 seats get a view, taken from cacheWidgets with frameBase
     * 0.
     */
    public void createView() {
        if (!table.spectating) {
            int spriteIndex = 0;
            if (playerType != 9) {
                spriteIndex = playerType;
            } else {
                GameState.getInstance();
                spriteIndex = GameState.nextSelection;
            }
            // Sprite indexes 6 and 8 share the sprites of 5 and 7.
            if (spriteIndex == 6) {
                spriteIndex = 5;
            } else if (spriteIndex == 8) {
                spriteIndex = 7;
            }
            if (spriteIndex >= 0) {
                if (GameState.sprites[spriteIndex + 0] == null) {
                    GameUtils.openPack("/10");
                    GameState.sprites[spriteIndex + 0] = new Sprite();
                    GameState.sprites[spriteIndex + 0].loadSprite(GameUtils.readPackBytes(spriteIndex + 0), 0);
                    // Indexes 5 and up also load two palettes from pack entries starting at 9 + 2
                    // * (index - 5). Example: index 7 reads entries 13 and 14.
                    if (spriteIndex < 5) {
                        frameIndex = -1;
                    } else {
                        byte[] rawData;
                        int offset = (spriteIndex - 5) * 2;
                        for (int i = 0; i < 2; i += 1) {
                            rawData = GameUtils.readPackBytes(offset + 9 + i);
                            GameState.sprites[spriteIndex + 0].setPaletteData(i, rawData);
                        }
                    }
                    GameUtils.closePack();
                }
                Sprite sprite = GameState.sprites[spriteIndex + 0];
                // frameBase and the view flags come from this seat's pair in seatCoords.
                frameBase = seatCoords[seatNumber * 2 + 0];
                ensureSprite();
                view = new PlayerView();
                view.setSprite(sprite);
                view.setAnim(seatCoords[seatNumber * 2 + 0], -1);
                view.flags = 0;
                view.flags |= seatCoords[seatNumber * 2 + 1];
            } else {
                System.out.println(">@--- index < 0!");
            }
        } else if (playerType != 9) {
            int spriteIndex = 0;
            if (playerType != 9) {
                spriteIndex = playerType;
            } else {
                GameState.getInstance();
                spriteIndex = GameState.nextSelection;
            }
            if (spriteIndex >= 0) {
                Sprite sprite = GameState.cacheWidgets[spriteIndex + 0];
                frameBase = 0;
                ensureSprite();
                view = new PlayerView();
                view.setSprite(sprite);
                view.setAnim(0, -1);
                view.flags = 0;
            } else {
                System.out.println(">@--- idx < 0!");
            }
        }
    }

    public void ensureSprite() {
        if (!table.spectating) {
            int spriteIndex = 0;
            if (playerType != 9) {
                spriteIndex = playerType;
            } else {
                GameState.getInstance();
                spriteIndex = GameState.nextSelection;
            }
            // Indexes above 5 are clamped to 5 here.
            if (spriteIndex > 5) {
                spriteIndex = 5;
            }
            if (GameState.sprites[spriteIndex + 0] == null) {
                GameUtils.openPack("/10");
                GameState.sprites[spriteIndex + 0] = new Sprite();
                GameState.sprites[spriteIndex + 0].loadSprite(GameUtils.readPackBytes(spriteIndex + 0), 0);
                if (spriteIndex < 5) {
                    frameIndex = -1;
                } else {
                    byte[] rawData;
                    int offset = (spriteIndex - 5) * 2;
                    for (int i = 0; i < 2; i += 1) {
                        rawData = GameUtils.readPackBytes(offset + 9 + i);
                        GameState.sprites[spriteIndex + 0].setPaletteData(i, rawData);
                    }
                }
                GameUtils.closePack();
            }
            Sprite sprite = GameState.sprites[spriteIndex + 0];
            if (playerType != 9) {
                // Non-9 seats need a sprite for their GameState.categoryOf category: categories
                // below 5 come from pack "/12", and others from pack "/11", entry 0 for category 5
                // and entry 1 otherwise.
                int cardIndex = GameState.categoryOf(playerType);
                Sprite cardSprite;
                if (GameState.buttonSprites3[cardIndex] == null) {
                    if (cardIndex < 5) {
                        GameUtils.openPack("/12");
                        cardSprite = new Sprite();
                        cardSprite.loadSprite(GameUtils.readPackBytes(cardIndex), 0);
                        GameState.clearTextRows(cardSprite, 0);
                        cardSprite.setGroupAndFrame();
                        GameUtils.closePack();
                    } else {
                        GameUtils.openPack("/11");
                        cardSprite = new Sprite();
                        if (cardIndex == 5) {
                            cardSprite.loadSprite(GameUtils.readPackBytes(0), 0);
                            GameState.clearTextRows(cardSprite, 0);
                        } else {
                            cardSprite.loadSprite(GameUtils.readPackBytes(1), 0);
                            GameState.clearTextRows(cardSprite, 0);
                        }
                        cardSprite.setGroupAndFrame();
                        GameUtils.closePack();
                    }
                }
            }
            sprite.setGroup(frameIndex);
            if (playerType == 9) {
                // Type 9 seats also have their frames prepared with frameBase and frameOffset.
                GameState.prepareSprites(sprite, frameBase, frameOffset);
            }
        }
    }

    /**
     * Drops the view and releases sprite resources; the entries in GameState.sprites stay loaded.
     */
    public void releaseView() {
        view = null;
        if (!table.spectating) {
            int spriteIndex = 0;
            if (playerType != 9) {
                spriteIndex = playerType;
            } else {
                GameState.getInstance();
                spriteIndex = GameState.nextSelection;
            }
            if (spriteIndex == 6) {
                spriteIndex = 5;
            } else if (spriteIndex == 8) {
                spriteIndex = 7;
            }
            Sprite sprite = GameState.sprites[spriteIndex + 0];
            if (playerType != 9) {
                int cardIndex = GameState.categoryOf(playerType);
                if (cardIndex < 5) {
                    // Category sprites below 5 are cleared and their slot emptied.
                    GameState.clearSprite(GameState.buttonSprites3[cardIndex], -1);
                    GameState.buttonSprites3[cardIndex] = null;
                }
            }
            sprite.setGroup(frameIndex);
            // Places nine frames from frameBase with frameOffset, plus the base frame in the last
            // palette when there is more than one palette.
            for (int i = 0; i < 9; i += 1) {
                GameState.placeSprite(sprite, frameBase + i, frameOffset);
            }
            if (sprite.paletteCount > 1) {
                GameState.placeSprite(sprite, frameBase, sprite.paletteCount - 1);
            }
        } else if (playerType != 9) {
            int spriteIndex = 0;
            if (playerType != 9) {
                spriteIndex = playerType;
            } else {
                GameState.getInstance();
                spriteIndex = GameState.nextSelection;
            }
            if (spriteIndex == 6) {
                spriteIndex = 5;
            } else if (spriteIndex == 8) {
                spriteIndex = 7;
            }
            GameState.clearSprite(GameState.cacheWidgets[spriteIndex + 0], -1);
        }
    }

    public final byte[] getStageArray() {
        return stageState;
    }

    public final boolean hasAllStages() {
        // True as soon as any of the three bytes is not 6.
        return stageState[0] != 6 ? true : stageState[1] != 6 ? true : stageState[2] != 6;
    }

    public final byte getAction() {
        return action;
    }

    public final boolean applyAction() {
        // These two lines run before the switch, so even an unknown code such as 6 marks the seat
        // as having acted.
        hasActed = true;
        actionCount += 1;
        int maxBet = 0;
        switch (action) {
            case 0:
            case 1:
                // Variant 1 caps bets and raises at table.maxBetFor for the current player before
                // moving chips.
                if (GameState.variant == 1) {
                    maxBet = table.maxBetFor(table.getCurrentPlayer());
                    if (betAmount > maxBet) {
                        betAmount = maxBet;
                    }
                }
                roundCommitted = roundCommitted + betAmount;
                addChips(-betAmount);
                totalWagered += betAmount;
                break;
            case 2:
                roundCommitted = roundCommitted + betAmount;
                addChips(-betAmount);
                totalWagered += betAmount;
                break;
            case 3:
                // A check moves no chips, whatever amount the turn prepared for the raise button.
                betAmount = 0;
                break;
            case 4:
                // Code 4 sets stateFlags to 4 and clears the bet and hand rank.
                stateFlags = 4;
                betAmount = 0;
                handRank = 0;
                break;
            case 5:
                // Code 5 moves the raw chips field, the whole stack, and setChips(0) reports the
                // change.
                stateFlags = 2;
                betAmount = chips;
                roundCommitted = roundCommitted + chips;
                setChips(0);
                totalWagered += betAmount;
                break;
            default:
                // Unknown codes return false.
                return false;
        }
        return true;
    }

    public final boolean hasActedThisTurn() {
        return hasActed;
    }

    public final int getTurnCount() {
        return actionCount;
    }

    public final int getRoundCommitted() {
        return roundCommitted;
    }

    public final int getChips() {
        // Negative stacks read as 0.
        if (chips < 0) {
            return 0;
        }
        return chips;
    }

    public final int getBetAmount() {
        return betAmount;
    }

    public int getTotalWagered() {
        return totalWagered;
    }

    public void resetTotalWagered() {
        totalWagered = 0;
    }

    public byte getPlayerType() {
        return playerType;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public final void addFlagA(byte flag) {
        flagsA = (byte) (flagsA | flag);
    }

    public final void setStateFlags(byte f) {
        stateFlags = f;
    }

    /**
     * Turns a base amount into a final action. At postflopAggression of 50 or more, calls (types 2
     * and 3) may become raises and bets (types 0 and 1) may grow; below 50, bets may shrink and
     * calls keep the default.
     */
    void sizeBetAt(int actionType, int minBet, int strengthTier) {
        if (postflopAggression >= 50) {
            if (actionType == 3 || actionType == 2) {
                int roll = GameUtils.randomRange(0, 100);
                // A call becomes a raise only with fewer than two actions this round and no slow
                // play, when either the lead flag or an aggression roll with a tier above 2 holds.
                // Example: minBet 60 gives 120, or 160 when aggression is above 75.
                boolean shouldAggressive = getStageActionCount() < 2
                        && !isSlowPlaying
                        && (roll <= postflopAggression && strengthTier > 2
                            || isAggressor);
                if (shouldAggressive) {
                    if (postflopAggression > 75) {
                        placeBet(roundToChip(minBet * 2 + minBet * 2 / 3));
                    } else {
                        placeBet(roundToChip(minBet * 2));
                    }
                } else {
                    useDefaultAction();
                }
            } else {
                int roll = GameUtils.randomRange(0, 100);
                // && binds tighter than ||, so the lead flag alone enlarges the bet. Example:
                // minBet 90 gives 120, or 150 when aggression is above 75.
                boolean shouldAggressive = roll <= postflopAggression
                        && strengthTier > 2 || isAggressor;
                if (shouldAggressive) {
                    if (postflopAggression > 75) {
                        placeBet(roundToChip(minBet * 2 / 3 + minBet));
                    } else {
                        placeBet(roundToChip(minBet / 3 + minBet));
                    }
                } else {
                    placeBet(minBet);
                }
            }
        } else {
            int callAmount = table.getHighBet() - getRoundCommitted();
            int minimum = callAmount + table.getMinRaise();
            if (actionType == 1 || actionType == 0) {
                // A bet shrinks on a roll of at most 100 - postflopAggression when the seat does
                // not hold the lead. Below 25, bets below tier 4 drop to a third; from 25 to 49,
                // tiers under 3 drop to two thirds; a result below the call plus minimum raise
                // keeps the default.
                boolean shrinkBet = GameUtils.randomRange(0, 100)
                        <= 100 - postflopAggression && !isAggressor;
                if (shrinkBet) {
                    if (postflopAggression < 25) {
                        if (strengthTier < 4) {
                            int reduced = minBet / 3;
                            if (reduced < minimum) {
                                useDefaultAction();
                            } else {
                                placeBet(roundToChip(reduced));
                            }
                        } else {
                            placeBet(minBet);
                        }
                    } else {
                        if (strengthTier < 3) {
                            int reduced = minBet * 2 / 3;
                            if (reduced < minimum) {
                                useDefaultAction();
                            } else {
                                placeBet(roundToChip(reduced));
                            }
                        } else {
                            placeBet(minBet);
                        }
                    }
                } else {
                    placeBet(minBet);
                }
            } else {
                useDefaultAction();
            }
        }
    }

    /**
     * Same scheme as sizeBetAt, but driven by betLevel, with strength given as a category bit from
     * decideOrdered and tested against masks instead of a tier.
     */
    void sizeRaise(int actionType, int minBet, int strengthMask) {
        int aggressionMask;
        int defensiveMask;
        if (betLevel >= 50) {
            if (GameState.variant == 0) {
                aggressionMask = 0x0 | 0x33e3e0;
            } else {
                aggressionMask = 0x0 | 0x1f81fe;
            }
            if (actionType == 3 || actionType == 2) {
                int roll = GameUtils.randomRange(0, 100);
                boolean shouldRaise = (aggressionMask & strengthMask) != 0
                        && roll <= betLevel && !hasLastBetType();
                if (shouldRaise) {
                    if (betLevel > 75) {
                        placeBet(roundToChip(minBet * 2 + minBet * 2 / 3));
                    } else {
                        placeBet(roundToChip(minBet * 2));
                    }
                } else {
                    useDefaultAction();
                }
            } else if (actionType == 1 || actionType == 0) {
                int roll = GameUtils.randomRange(0, 100);
                boolean shouldRaise = (aggressionMask & strengthMask) != 0
                        && roll <= betLevel;
                if (shouldRaise) {
                    if (betLevel > 75) {
                        placeBet(roundToChip(minBet * 2 / 3 + minBet));
                    } else {
                        placeBet(roundToChip(minBet / 3 + minBet));
                    }
                } else {
                    placeBet(minBet);
                }
            }
        } else {
            if (GameState.variant == 0) {
                aggressionMask = 0x0 | 0x3fffff;
                defensiveMask = 0x0 | 0xcff5f;
            } else {
                aggressionMask = 0x0 | 0x1ffffff;
                defensiveMask = 0x0 | 0x1fe1fe;
            }
            int callAmount = table.getHighBet() - getRoundCommitted();
            int minimum = callAmount + table.getMinRaise();
            if (actionType == 1 || actionType == 0) {
                // Below betLevel 50, bets shrink on a roll of at most 100 - betLevel. Under 25,
                // categories in aggressionMask halve; from 25, categories in defensiveMask take
                // two thirds; a result under the call plus minimum raise keeps the default.
                boolean balancedRaise = GameUtils.randomRange(0, 100)
                        <= 100 - betLevel;
                if (balancedRaise) {
                    if (betLevel < 25) {
                        if ((aggressionMask & strengthMask) != 0) {
                            int reduced = minBet / 2;
                            if (reduced < minimum) {
                                useDefaultAction();
                            } else {
                                placeBet(roundToChip(reduced));
                            }
                        } else {
                            placeBet(minBet);
                        }
                    } else {
                        if ((defensiveMask & strengthMask) != 0) {
                            int reduced = minBet * 2 / 3;
                            if (reduced < minimum) {
                                useDefaultAction();
                            } else {
                                placeBet(roundToChip(reduced));
                            }
                        } else {
                            placeBet(minBet);
                        }
                    }
                } else {
                    placeBet(minBet);
                }
            } else if (actionType == 3 || actionType == 2) {
                useDefaultAction();
            }
        }
    }

    /**
     * Pots this seat has won, from the table's per-seat counters (GameState.seatStats[seat][10]).
     */
    public int getWinCount() {
        return GameState.seatStats[seatNumber][10];
    }

    /**
     * Showdowns this seat reached and lost: seatStats [8] counts showdowns seen, [9] showdowns won.
     */
    public int getLossCount() {
        return GameState.seatStats[seatNumber][8] - GameState.seatStats[seatNumber][9];
    }

}

/*
 * Holds one seat's chips, cards and sprite state at the card table, and picks that seat's betting
 * move. decideAction is the entry point: it saves the current action and amount, dispatches on
 * table.gameMode to decideHeadsUp, decideMidGame or decideFiveHanded, and may then soften the
 * result. The deciders end in placeBet, placeBetWithFlags, setBetAmount, fold or restorePrevious,
 * which only write currentAction and betAmount; applyAction turns that pair into stack, committed
 * and totalPaid changes. Hand strength comes from the per-suit rank masks built by addCard, scored
 * by computeEquity, computeBestHandType and computeHandFeatures against static tables shared by
 * every seat. The same object also drives the seat's sprite, palette blink and touch cooldown.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

class CardPlayer {
    /**
     * Row index is table.playerCount - 2 and column is table.seatIndexOf(this); getSeatRole reads
     * it and returns 3 instead when either index is negative.
     */
    public static int[][] seatRoleTable;
    /**
     * Byte table read by chooseStrategyAction: three-byte hand patterns from strategyStart up to
     * strategyEnd, then seven bytes per pattern and momentum value starting at strategyEnd, and
     * two-byte amount records addressed from valueOffset.
     */
    public static byte[] strategyData;
    public static int strategyStart;
    public static int strategyEnd;
    public static int valueOffset;
    /**
     * Weight of each possible opponent two-card combination, addressed [row][col] by
     * computeEquity; entries below 600 are added to the first outcome slot without ranking the
     * opponent's hand.
     */
    public static int[][] pairScores;
    /**
     * Two ints per seat, so eighteen values cover seats 0 to 8: the first becomes spriteBaseIndex
     * and the starting frame, the second is ORed into the sprite's drawFlags.
     */
    static int[] spriteOffsets = new int[] { 0, 0, 0, 0, 10, 0, 20, 0, 30, 0, 30, 1, 20, 1, 10, 1, 0, 1 };
    /**
     * These three flags are rewritten by computeHandFeatures for each pair of hand cards, so they
     * reflect the last pair it examined; pair flags mean one or two distinct missing ranks would
     * complete a five-rank run, hasStraight means some suit reached exactly four cards.
     */
    public boolean hasSinglePair;
    public boolean hasDoublePair;
    public boolean hasStraight;
    /**
     * Accumulates over every hand-card pair in computeHandFeatures: four points per missing rank,
     * nine per four-card suit, minus the missing-rank count when both occur.
     */
    public int handScore;
    public int firstPatternType;
    public int secondPatternType;
    /**
     * Result of computeEquity on a 0 to 1000 scale; getStrengthLevel buckets it into levels 0 to 4
     * with mode-dependent cut-offs.
     */
    public int equity;
    /**
     * Above 50 it lets rollSpecial return true; thresholdForRisk also uses it in place of
     * riskLevel when gameMode is 2 or lower.
     */
    public int threatLevel;
    public int valueBetLevel;
    /**
     * Action code consumed by applyAction: 0 and 1 commit betAmount (capped in four-card mode), 2
     * commits betAmount uncapped, 3 moves no chips, 4 clears the bet and hand type, 5 pushes the
     * whole stack, 7 is the reset value.
     */
    public byte currentAction;
    public Sprite sprite;
    public int spriteBaseIndex;
    /**
     * Set by applyAction on every applied action and cleared by resetRound, so countActivePlayers
     * and isFlaggedPlayerFolded see it as true once a seat has acted this round.
     */
    public boolean folded;
    public int actionCount;
    /**
     * -1 means idle; updateAndDraw ramps it from 0 toward 255 in steps of 20 while the seat is
     * selected and drops it back to -1 when deselected at full level.
     */
    public int blinkLevel;
    /**
     * Smallest non-zero palette entry minus one, or the sheet's last frame index when no palette
     * row exists; see loadMaxFrame.
     */
    public int maxFrame;
    /**
     * Ranking result from Table.rankHand or computeBestHandType; resetRound and a fold set it to
     * 0, and computeBestHandType only replaces it with a trial of equal or higher value.
     */
    public byte handType;
    public int equityScore;
    public int riskLevel;
    public int aggression;
    public int handProgress;
    public int bluffChance;
    public boolean raisedThisRound;
    public boolean slowPlayed;
    /**
     * Snapshot taken by decideAction before any decider runs, so restorePrevious can undo whatever
     * the decider wrote.
     */
    public byte previousAction;
    public int previousAmount;
    public Sprite overlaySprite;
    /**
     * Counts every card passed to addCard, including ones that no longer fit in hand, so it can
     * exceed hand.length.
     */
    public byte handCount;
    public int stack;
    public int pendingBet;
    public int lastTotal;
    public int committed;
    public int betAmount;
    public int lastBet;
    public int totalPaid;
    /**
     * Bit 16 is read by isHighlighted; resetRound sets the byte to 1 and addFlag only ORs bits in.
     */
    public byte flags;
    /**
     * Set to 1000 by a nearby touch in updateCooldown and reduced by MathUtil.frameTime on each
     * call; isCoolingDown is true while it stays positive.
     */
    public int cooldown;
    public byte characterType;
    public String name;
    /**
     * 0 makes evaluateHand run the full equity pass (isAutoMode); 1 marks the seat as
     * player-controlled for streak and stat bookkeeping.
     */
    public byte playMode;
    public int paletteOffset;
    public int paletteSlot;
    public Card[] hand;
    /**
     * One int per suit with bit rank set for each card given to addCard; computeEquity strips the
     * hand bits back out to find the other known cards.
     */
    public int[] suitMasks;
    /**
     * Five-slot rank and suit outputs of the ranking routines; resetRound fills both with -1 so
     * isCommunityCard matches nothing until they are written.
     */
    public int[] communityRanks;
    public int[] communitySuits;
    public Table table;
    /**
     * Three action slots where 7 means empty: hasPendingAction gates decideAction on them, slot 0
     * equal to 7 makes setBetAmount revert, and slot 1 equal to 3 is what isMarkedAction tests.
     */
    public byte[] pendingActions;
    public int extraCount;
    /**
     * Indexed by table.gameMode, so its six entries cover modes 0 to 5; hasCardOfType and
     * getCardCount read it.
     */
    public int[] cardCountByType;
    /**
     * Only index 2 is consulted, by isSpecialFlagSet on this seat and by findFlaggedPlayer on
     * other seats.
     */
    public boolean[] specialFlags;
    public int seat;
    /**
     * Bit flags: 4 active, 8 waiting, 16 hovering, 32 selected; applyAction writes 4 on a fold and
     * 2 on an all-in, and resetRound writes 1.
     */
    public byte stateFlags;

    /**
     * Convenience constructor for a player-controlled seat (playMode 1) whose name comes from
     * GameEngine text entry 3209.
     */
    public CardPlayer(byte playerType, Table table, int seat) {
        this(GameEngine.getText(3209), playerType, (byte) 1, table, seat);
    }

    /**
     * Field order matters here: table must be set before setStack, which reads table.visualMode
     * for non-hero types, and the card arrays must exist before resetRound walks them.
     */
    public CardPlayer(String playerName, byte playerType, byte playMode, Table table, int seat) {
        this.characterType = playerType;
        this.name = playerName;
        this.playMode = playMode;
        // Type 10 is the hero seat; it takes its palette offset and slot from the profile only
        // when configFlags[6] is 1, otherwise it uses the same defaults as every other type.
        if (this.characterType == 10) {
            this.paletteOffset = -1;
            this.paletteSlot = 0;

            if (GameEngine.profile().configFlags[6] == 1) {
                this.paletteOffset = GameEngine.profile().heroPaletteOffset;
                this.paletteSlot = GameEngine.profile().heroPaletteSlot;
            }
        } else {
            this.paletteOffset = -1;
            this.paletteSlot = 0;
        }

        // configFlags[8] picks two-card or four-card hands; every other per-hand array keeps the
        // same size in both modes.
        if (GameEngine.profile().configFlags[8] == 0) {
            this.hand = new Card[2];
            this.suitMasks = new int[4];
            this.communityRanks = new int[5];
            this.communitySuits = new int[5];
        } else {
            this.hand = new Card[4];
            this.suitMasks = new int[4];
            this.communityRanks = new int[5];
            this.communitySuits = new int[5];
        }

        this.table = table;
        // Every new seat starts with 1500 chips, and setStack also mirrors that into the profile's
        // hero or opponent stack.
        setStack(1500);
        this.pendingActions = new byte[3];
        this.extraCount = 0;
        this.cardCountByType = new int[6];
        this.specialFlags = new boolean[6];

        this.seat = seat;
        // resetRound writes stateFlags as 1, so the assignment after it is what leaves a fresh
        // seat with the selected bit (32) set.
        this.resetRound();
        this.stateFlags = 32;
    }

    /**
     * Types 0, 1, 3, 4, 6 and 8 are playable outright; type 10 is playable when configFlags[6] is
     * not 1, or when a hero slot is active and the profile holds exactly 8 of item 53; every other
     * type is refused.
     */
    public static boolean canPlayType(int type) {
        if (type != 0 && type != 1 && type != 3 && type != 4 && type != 6 && type != 8) {
            if (type == 10) {
                // && binds tighter than ||, so the item check only matters when configFlags[6] is
                // 1.
                if (GameEngine.profile().configFlags[6] != 1 || GameEngine.profile().activeHeroSlot != -1 && GameEngine.profile().countItem(53) == 8) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Adjusts the proposed amount by aggression: 50 or more may enlarge the bet, below 50 may
     * shrink it or revert to the saved action; action is the kind of move the caller is making and
     * strengthLevel the caller's hand level.
     */
    void placeBet(int action, int amount, int strengthLevel) {
        if (this.aggression >= 50) {
            if (action != 3 && action != 2) {
                // The raise is taken when (roll is within aggression and strengthLevel is above 2)
                // or the seat already raised this round.
                if (MathUtil.randomRange(0, 100) <= this.aggression && strengthLevel > 2 || this.raisedThisRound) {
                    if (this.aggression > 75) {
                        // For amount 90 this gives 90*2/3+90 = 150 above aggression 75, and
                        // 90/3+90 = 120 otherwise, each then rounded to the chip step.
                        this.setBetAmount(this.roundToStep(amount * 2 / 3 + amount));
                    } else {
                        this.setBetAmount(this.roundToStep(amount / 3 + amount));
                    }
                } else {
                    this.setBetAmount(amount);
                }
            } else {
                int randomValue = MathUtil.randomRange(0, 100);
                // On actions 2 and 3 the raise also needs fewer than two cards counted for this
                // game mode and no slow-play in progress; doubling 90 gives 180, and above
                // aggression 75 that grows to 180+60 = 240.
                if (this.getCardCount() < 2 && !this.slowPlayed && (randomValue <= this.aggression && strengthLevel > 2 || this.raisedThisRound)) {
                    if (this.aggression > 75) {
                        int doubled = amount * 2;
                        this.setBetAmount(this.roundToStep(doubled + doubled / 3));
                    } else {
                        this.setBetAmount(this.roundToStep(amount * 2));
                    }
                } else {
                    this.restorePrevious();
                }
            }
        } else {
            // Smallest legal raise from this seat: the amount still owed plus the table's minimum
            // raise; any shrunken bet below it falls back to the saved action.
            int minBet = this.table.currentBet - this.committed + this.table.minRaise;
            // Passive seats leave actions other than 0 and 1 to restorePrevious, and only shrink 0
            // or 1 with probability of about 100 - aggression when they have not raised this
            // round.
            if (action != 1 && action != 0) {
                this.restorePrevious();
            } else if (MathUtil.randomRange(0, 100) <= 100 - this.aggression && !this.raisedThisRound) {
                if (this.aggression < 25) {
                    if (strengthLevel < 4) {
                        // Below aggression 25 a hand under level 4 bets a third: 300 becomes 100,
                        // kept only if at least minBet; otherwise level 3 and up bet the full
                        // amount.
                        amount /= 3;
                        if (amount < minBet) {
                            this.restorePrevious();
                        } else {
                            this.setBetAmount(this.roundToStep(amount));
                        }
                    } else {
                        this.setBetAmount(amount);
                    }
                } else if (strengthLevel < 3) {
                    // Between aggression 25 and 49 a hand under level 3 bets two thirds: 300
                    // becomes 200, again only if it reaches minBet.
                    amount = amount * 2 / 3;
                    if (amount < minBet) {
                        this.restorePrevious();
                    } else {
                        this.setBetAmount(this.roundToStep(amount));
                    }
                } else {
                    this.setBetAmount(amount);
                }
            } else {
                this.setBetAmount(amount);
            }
        }

    }

    /**
     * Same shaping as placeBet but keyed on valueBetLevel and on whether the hand-category bit
     * handBit falls in a mode-specific mask instead of on a strength level.
     */
    void placeBetWithFlags(int action, int amount, int handBit) {
        if (this.valueBetLevel >= 50) {
            int mask;
            // Masks are tested against handBit, which callers build as 1 << hand category, so each
            // bit picks one category from classifyTwoCards or classifyFourCards.
            if (GameEngine.profile().configFlags[8] == 0) {
                mask = 0x33e3e0;
            } else {
                mask = 0x1f81fe;
            }

            if (action != 3 && action != 2) {
                // Actions outside 0 to 3 pass through with betAmount untouched.
                if (action == 1 || action == 0) {
                    int randomValue = MathUtil.randomRange(0, 100);
                    if ((mask & handBit) != 0 && randomValue <= this.valueBetLevel) {
                        if (this.valueBetLevel > 75) {
                            this.setBetAmount(this.roundToStep(amount * 2 / 3 + amount));
                        } else {
                            this.setBetAmount(this.roundToStep(amount / 3 + amount));
                        }
                    } else {
                        this.setBetAmount(amount);
                    }
                }
            } else {
                int randomValue = MathUtil.randomRange(0, 100);
                // The enlarged call or check also needs no card counted for this game mode;
                // otherwise the saved action is restored.
                if ((mask & handBit) != 0 && randomValue <= this.valueBetLevel && !this.hasCardOfType()) {
                    if (this.valueBetLevel > 75) {
                        int doubled = amount * 2;
                        this.setBetAmount(this.roundToStep(doubled + doubled / 3));
                    } else {
                        this.setBetAmount(this.roundToStep(amount * 2));
                    }
                } else {
                    this.restorePrevious();
                }
            }
        } else {
            int mask;
            int mask2;
            if (GameEngine.profile().configFlags[8] == 0) {
                mask = 0x3fffff;
                mask2 = 0xcff5f;
            } else {
                mask = 0x1ffffff;
                mask2 = 0x1fe1fe;
            }

            // Below value level 50: actions 2 and 3 revert, 0 and 1 are shrunk with probability of
            // about 100 - valueBetLevel, and any shrunken amount under the minimum raise reverts
            // too.
            int minBet = this.table.currentBet - this.committed + this.table.minRaise;
            if (action != 1 && action != 0) {
                if (action == 3 || action == 2) {
                    this.restorePrevious();
                }
            } else if (MathUtil.randomRange(0, 100) <= 100 - this.valueBetLevel) {
                if (this.valueBetLevel < 25) {
                    if ((mask & handBit) != 0) {
                        // Below value level 25 a masked hand halves the bet, so 300 becomes 150
                        // before the minBet check.
                        amount /= 2;
                        if (amount < minBet) {
                            this.restorePrevious();
                        } else {
                            this.setBetAmount(this.roundToStep(amount));
                        }
                    } else {
                        this.setBetAmount(amount);
                    }
                } else if ((mask2 & handBit) != 0) {
                    amount = amount * 2 / 3;
                    if (amount < minBet) {
                        this.restorePrevious();
                    } else {
                        this.setBetAmount(this.roundToStep(amount));
                    }
                } else {
                    this.setBetAmount(amount);
                }
            } else {
                this.setBetAmount(amount);
            }
        }

    }

    /**
     * Auto-mode seats run the full equity pass, which also sets handType; other seats only rank
     * their hand, with the best-five search in four-card mode.
     */
    public void evaluateHand(Card[] cardSet) {
        if (this.isAutoMode()) {
            this.equity = 0;
            this.computeEquity();
        } else {
            if (GameEngine.profile().configFlags[8] == 1) {
                this.handType = this.computeBestHandType();
            } else {
                this.handType = Table.rankHand(this.suitMasks, this.communityRanks, this.communitySuits);
            }
        }

    }

    /**
     * Table-driven preflop choice for two cards: finds the first pattern matching the cards, then
     * uses momentum (0 to 3) to pick a seven-byte block of three cumulative percentages and an
     * amount-record range.
     */
    public void chooseStrategyAction(Card[] cards, int momentum, int strengthLevel) {
        // Suitedness is coded 2 for same suit and 1 otherwise, matching the third pattern byte.
        int suited = cards[0].getSuit() == cards[1].getSuit() ? 2 : 1;
        byte highCardRank = cards[0].getRank() >= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        byte lowCardRank = cards[0].getRank() <= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        int index = strategyStart;
        int entry = 0;

        // each entry is (high rank, low rank, suited); 13 and 0 act as wildcards
        for (; index < strategyEnd; index += 3) {
            boolean highMatch = strategyData[index + 0] == 13 || strategyData[index + 0] == highCardRank;
            boolean lowMatch = strategyData[index + 1] == 13 || strategyData[index + 1] == lowCardRank;
            boolean suitMatch = strategyData[index + 2] == 0 || strategyData[index + 2] == suited;
            if (highMatch && lowMatch && suitMatch) {
                break;
            }
            // When no pattern matches, entry ends equal to the number of patterns scanned.
            entry++;
        }

        // Each pattern owns four seven-byte blocks; pattern 2 with momentum 1 reads from
        // strategyEnd + 2*28 + 7 = strategyEnd + 63.
        int offset = strategyEnd + entry * 7 * 4 + momentum * 7;
        int cumulative = 0;
        // One more than randomRange returns, so it is compared against the running total of the
        // first three block bytes.
        int randomChoice = MathUtil.randomRange(0, 100) + 1;
        int choice;
        // Choice stops at the first percentage whose running total reaches the roll; if the three
        // bytes never reach it, choice ends at 3 and no branch below applies.
        for (choice = 0; choice < 3; choice++) {
            cumulative += strategyData[offset + choice];
            if (randomChoice <= cumulative) {
                break;
            }
        }

        // Choice 1 while the seat holds action 2 either keeps the saved action, when rollSpecial
        // passes for bit strengthLevel, or folds.
        if (this.currentAction == 2 && choice == 1) {
            if (this.rollSpecial(1 << strengthLevel)) {
                this.restorePrevious();
            } else {
                this.fold();
            }
        }

        if (choice == 0) {
            // Bytes 3 to 6 of the block hold two shorts: the first amount-record index and the
            // number of records to draw from.
            short first = MathUtil.readShort(strategyData, offset + 3);
            short count = MathUtil.readShort(strategyData, offset + 5);

            for (int k = first; k < first + count; k++) {
                offset = valueOffset + k * 2;
            }

            int sum = 0;
            randomChoice = MathUtil.randomRange(0, 100);

            // Weighted draw over the records' first bytes; after the loop offset points at the
            // record that reached the roll, or at the last one examined.
            for (int k = first; k < first + count; k++) {
                offset = valueOffset + k * 2;
                sum += strategyData[offset + 0];
                if (randomChoice <= sum) {
                    break;
                }
            }

            // Moves to the record's second byte, a multiplier of the table's minimum bet.
            offset++;
            // A multiplier of 3 with minBet 20 and 10 already committed gives 3*20 - 10 = 50.
            int amount = strategyData[offset] * this.table.minBet - this.committed;
            // Above ante level 2 the bet grows by anteLevel chip steps, so level 3 with step 10
            // adds 30.
            this.setBetAmount(this.table.anteLevel > 2 ? amount + this.table.anteLevel * this.table.chipStep : amount);
            return;
        }

    }

    /**
     * Compares two cards where rank 13 and suit 4 on either side match anything; both rank and
     * suit must match for a true result.
     */
    boolean matchesCard(Card card1, Card card2) {
        boolean flag1 = card1.getRank() == 13 || card2.getRank() == 13;
        boolean flag2 = card1.getSuit() == 4 || card2.getSuit() == 4;
        boolean flag3 = flag1 || card1.getRank() == card2.getRank();
        boolean flag4 = flag2 || card1.getSuit() == card2.getSuit();
        return flag3 && flag4;
    }

    /**
     * Calls or checks when the hand's score, as a percent of maxStrength, is at least the price as
     * a percent of the pot; a score of 12 of 46 gives 26, which beats a price of 20 into a pot of
     * 100 (20).
     */
    public void bidByOdds(int strength, int maxStrength) {
        if (this.percentOf(strength, maxStrength) >= this.getStackPercent()) {
            this.callOrCheck();
        } else {
            this.considerCall();
        }

    }

    /**
     * Integer percent with a zero guard; 12 of 46 gives 1200/46 = 26.
     */
    int percentOf(int percentage, int total) {
        return total == 0 ? 0 : percentage * 100 / total;
    }

    public final void setPendingActions(byte action1, byte action2, byte action3) {
        this.pendingActions[0] = action1;
        this.pendingActions[1] = action2;
        this.pendingActions[2] = action3;
    }

    /**
     * The suit mask is updated even when hand is full, so every added card still counts in
     * suitMasks.
     */
    public final void addCard(Card card) {
        this.suitMasks[card.getSuit()] |= 1 << card.getRank();
        if (this.handCount < this.hand.length) {
            this.hand[this.handCount] = card;
        }

        ++this.handCount;
    }

    /**
     * Per-frame update for the seat sprite: palette blink while selected, position, animation
     * step, the turn marker and frame resets when an animation ends.
     */
    public void updateAndDraw(int posX, int posY, int palette, boolean selected) {
        if (this.sprite != null) {
            this.sprite.sheet.setPaletteOffset(this.paletteOffset);
            if (!this.table.visualMode) {
                // Deselected and not blinking: plain palette slot and blink forced to -1.
                if (!selected && this.blinkLevel < 0) {
                    this.sprite.sheet.setPaletteSlot(this.paletteSlot);
                    this.blinkLevel = -1;
                } else if (this.blinkLevel < 255) {
                    if (this.blinkLevel == -1) {
                        this.blinkLevel = 0;
                    } else if (this.blinkLevel >= 0 && this.blinkLevel < 255) {
                        // Steps of 20 clamped to 0..255: from -1 the first frame sets 0, twelve
                        // more reach 240 and the next clamps to 255.
                        this.blinkLevel = this.blinkLevel + 20 < 0 ? 0 : (this.blinkLevel + 20 > 255 ? 255 : this.blinkLevel + 20);
                    }

                    // The hero seat (type 10) takes the profile's hero type so palette lookups use
                    // the hero's art.
                    byte charTypeUsed = this.characterType != 10 ? this.characterType : GameEngine.profile().heroType;
                    this.sprite.sheet.setPaletteSlot(GameEngine.paletteTable[charTypeUsed][this.paletteSlot]);
                    this.sprite.sheet.blendPalette(this.blinkLevel, this.paletteSlot, this.maxFrame, GameEngine.paletteTable[charTypeUsed][this.paletteSlot], false);
                } else {
                    // Fully blended: show the palette at maxFrame and go idle again once
                    // deselected.
                    this.sprite.sheet.setPaletteSlot(this.maxFrame);
                    if (!selected) {
                        this.blinkLevel = -1;
                    }
                }
            }

            this.sprite.posX = posX;
            this.sprite.posY = posY;
            // Animation advances only while a frame other than 0 is playing or the animation is
            // unfinished, and not while the profile is paused.
            if (this.hasVisibleSprite() && !GameEngine.profile().paused) {
                this.sprite.advance(MathUtil.frameTime);
            }

            this.sprite.updateFrame();
            // While the table animates, only the seat that is first in Table.seatOrder draws its
            // marker, at the seat position from positions[8].
            if (this.table.animating > 0 && this.getSeat() == Table.seatOrder[0] && !this.table.visualMode) {
                int markerX = GameEngine.positions[8][this.getSeat() * 2];
                int markerY = GameEngine.positions[8][this.getSeat() * 2 + 1];
                GameEngine.sheets[2].drawFrame(MathUtil.cardLayer, 16, markerX, markerY, 0, 0, 3);
            }

            // A finished animation snaps back to base frame 0 and clears profile flag 0.
            if (this.sprite.isAnimationDone()) {
                this.setFrameOff(0);
                GameEngine.profile().resetFlag(0);
            }

            // An active seat resting on its base frame switches to the frame nine steps past its
            // base.
            if (this.isActive() && this.sprite.frame - this.spriteBaseIndex == 0) {
                this.setFrameOff(9);
            }
        }

    }

    /**
     * Matches the card's rank and suit against the five stored slots; -1 slots left by resetRound
     * never match a real card.
     */
    public final boolean isCommunityCard(Card card) {
        byte cardRank = card.getRank();
        byte cardSuit = card.getSuit();

        for (int i = 0; i < 5; ++i) {
            if (cardRank == this.communityRanks[i] && cardSuit == this.communitySuits[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starting from 100, takes the smallest non-zero entry among the first twelve palette entries
     * and subtracts one: entries 0, 40 and 25 give 24.
     */
    void loadMaxFrame(int playerType) {
        if (GameEngine.paletteTable[playerType] == null) {
            this.maxFrame = GameEngine.spriteSheets[playerType + 0].frameCount - 1;
        } else {
            this.maxFrame = 100;

            for (int i = 0; i < 12; ++i) {
                if (GameEngine.paletteTable[playerType][i] != 0 && GameEngine.paletteTable[playerType][i] < this.maxFrame) {
                    this.maxFrame = GameEngine.paletteTable[playerType][i];
                }
            }

            --this.maxFrame;
        }

    }

    /**
     * Hero seats always mirror the new stack into the profile; other seats do so only in visual
     * mode.
     */
    public final void setStack(int newStack) {
        if (this.getCharacterType() == 10) {
            GameEngine.profile().setHeroStack(newStack);
        }

        if (this.getCharacterType() != 10 && this.table.visualMode) {
            GameEngine.profile().setOpponentStack(newStack);
        }

        this.stack = newStack;
    }

    /**
     * Unlike setStack, this does not mirror the change into the profile.
     */
    public final void addStack(int amount) {
        this.stack += amount;
    }

    public final void addBet(int amount) {
        this.betAmount += amount;
    }

    public final void resetBet(int amount) {
        this.lastBet = amount;
        this.betAmount = amount;
    }

    /**
     * Posts a forced amount such as a blind: caps it at the available stack, then sets totalPaid,
     * lastBet, betAmount and committed to that amount rather than adding to them.
     */
    public final int commitChips(int amount) {
        // Asking 50 with 30 left posts 30 and leaves the stack at 0.
        if (amount > this.getAvailableStack()) {
            amount = this.getAvailableStack();
        }

        this.totalPaid = amount;
        this.lastBet = amount;
        this.betAmount = amount;
        this.addStack(-amount);
        // The profile chip counter at index 0 (hero) or 20 (opponent in visual mode) grows by the
        // amount while that side's chips shrink by it.
        if (this.getCharacterType() == 10) {
            GameEngine.profile().addChipsAt(0, amount);
            GameEngine.profile().addHeroChips(-amount);
        }

        if (this.getCharacterType() != 10 && this.table.visualMode) {
            GameEngine.profile().addChipsAt(20, amount);
            GameEngine.profile().addOpponentChips(-amount);
        }

        this.committed = amount;
        return amount;
    }

    /**
     * Clears the sprite frame with (-1, -1) first, then selects base plus frameStep with mode 1;
     * setFrameOff does the same with mode -1.
     */
    public void setFrameOn(int frameStep) {
        if (this.sprite != null) {
            this.sprite.setFrame(-1, -1);
            this.sprite.setFrame(this.spriteBaseIndex + frameStep, 1);
        }

    }

    public void setFrameOff(int frameStep) {
        if (this.sprite != null) {
            this.sprite.setFrame(-1, -1);
            this.sprite.setFrame(this.spriteBaseIndex + frameStep, -1);
        }

    }

    /**
     * Random override for a hand bit card (a 1 << value mask): only above threat 50, and only when
     * the bit lies in a mask chosen by seat role and card mode, does it roll against threatLevel.
     */
    boolean rollSpecial(int card) {
        boolean special;
        if (this.threatLevel > 50) {
            int role = this.getSeatRole();
            int mask;
            // Roles 0 and 3 share one mask, role 1 another, every other role a third; above threat
            // 65 the role 0/3 and role 1 masks are widened.
            if (role != 0 && role != 3) {
                if (role == 1) {
                    if (GameEngine.profile().configFlags[8] == 0) {
                        mask = 0x3ff3e8;
                        if (this.threatLevel > 65) {
                            mask |= 0x16;
                        }
                    } else {
                        mask = 0x1fe1fe;
                        if (this.threatLevel > 65) {
                            mask |= 0x1fffffe;
                        }
                    }
                } else if (GameEngine.profile().configFlags[8] == 0) {
                    mask = 0x3ff3fe;
                } else {
                    mask = 0x1fffffe;
                }
            } else if (GameEngine.profile().configFlags[8] == 0) {
                mask = 0x3fe3e0;
                if (this.threatLevel > 65) {
                    mask |= 0x1008;
                }
            } else {
                mask = 0x38186;
                if (this.threatLevel > 65) {
                    mask |= 0x1f81fe;
                }
            }

            special = (mask & card) != 0 ? MathUtil.randomRange(0, 100) <= this.threatLevel : false;
        } else {
            special = false;
        }

        return special;
    }

    /**
     * Writes a bet of i as action 0 or 1, raises it to the minimum legal raise, and turns it into
     * an all-in (action 5) once it reaches two thirds of the stack.
     */
    public void setBetAmount(int i) {
        // With pending slot 0 still empty (7) no new bet is written; the saved action comes back
        // instead.
        if (this.pendingActions[0] == 7) {
            this.restorePrevious();
        } else {
            int minBet = this.table.currentBet - this.committed + this.table.minRaise;
            // Action 0 when the saved action was 2, otherwise 1; in gameMode 2 the big-blind seat
            // always gets 0.
            this.currentAction = this.previousAction == 2 ? (byte) 0 : (byte) 1;
            this.betAmount = i;
            if (this.table.gameMode == 2 && this.table.bigBlindSeat == this.seat) {
                this.currentAction = 0;
            }

            if (this.betAmount < minBet) {
                this.betAmount = minBet;
            }

            // With a stack of 300, any bet of 200 or more becomes 300 and the action becomes 5.
            if (this.betAmount >= this.stack * 2 / 3) {
                this.betAmount = this.stack;
            }

            if (this.betAmount >= this.stack) {
                this.currentAction = 5;
                this.betAmount = this.stack;
            }
        }

    }

    /**
     * Rounds to the nearest multiple of table.chipStep, with exact halves rounding down: step 10
     * turns 46 into 50 and 45 into 40; the step must be non-zero.
     */
    public int roundToStep(int i) {
        int stepSize = this.table.chipStep;
        int quotient = i / stepSize;
        int remainder = i % stepSize;
        i = quotient * stepSize;
        if (remainder > stepSize / 2) {
            i += stepSize;
        }

        return i;
    }

    /**
     * Places a rank against Table.rankLow and Table.rankHigh: below low 2, equal to low 3, between
     * 4, equal to high 5, above high 6.
     */
    byte classifyRank(int cardRank) {
        byte result;
        if (cardRank < Table.rankLow) {
            result = 2;
        } else if (cardRank == Table.rankLow) {
            result = 3;
        } else if (cardRank < Table.rankHigh) {
            result = 4;
        } else if (cardRank == Table.rankHigh) {
            result = 5;
        } else {
            result = 6;
        }

        return result;
    }

    /**
     * Clears all per-hand state before a deal; the arrays keep the sizes chosen at construction.
     */
    public void resetRound() {
        int byteIndex;
        for (byteIndex = 0; byteIndex < this.hand.length; ++byteIndex) {
            this.hand[byteIndex] = null;
        }

        for (byteIndex = 0; byteIndex < this.suitMasks.length; ++byteIndex) {
            this.suitMasks[byteIndex] = 0;
        }

        for (byteIndex = 0; byteIndex < 5; ++byteIndex) {
            this.communityRanks[byteIndex] = -1;
            this.communitySuits[byteIndex] = -1;
        }

        for (byteIndex = 0; byteIndex < 6; ++byteIndex) {
            this.cardCountByType[byteIndex] = 0;
            this.specialFlags[byteIndex] = false;
        }

        this.handCount = 0;
        this.handType = 0;
        this.equityScore = 0;
        this.committed = 0;
        this.betAmount = 0;
        this.lastBet = 0;
        this.totalPaid = 0;
        // flags and stateFlags both restart at 1, dropping bits such as selected and active from
        // the last hand.
        this.flags = 1;
        this.stateFlags = 1;
        // 7 in currentAction and in every pending slot is the empty value that hasPendingAction
        // and setBetAmount test for.
        this.currentAction = 7;

        for (byteIndex = 0; byteIndex < this.pendingActions.length; ++byteIndex) {
            this.pendingActions[byteIndex] = 7;
        }

        this.equity = 0;
        this.raisedThisRound = false;
        this.slowPlayed = false;
        this.folded = false;
        this.actionCount = 0;
    }

    /**
     * Bits are only added here; resetRound is what clears them.
     */
    public final void addFlag(byte flag) {
        this.flags = (byte) (this.flags | flag);
    }

    /**
     * Decider for gameMode 3 and 4: picks a sizing helper by strength level, score from
     * computeHandFeatures, how many seats remain, the marked slot and bluff rolls.
     */
    public void decideMidGame() {
        int cardCount = 0;

        for (int k = 0; k < this.hand.length; ++k) {
            if (this.isCommunityCard(this.hand[k])) {
                ++cardCount;
            }
        }

        this.findFlaggedPlayer();
        int strengthLevel = this.getStrengthLevel();
        int stackPercent = this.getStackPercent();
        int riskThreshold = this.thresholdForRisk();
        int handScore = this.getHandScore();
        // Upper bound for bidByOdds on handScore: 47 in gameMode 3, 46 otherwise.
        int maxScore = this.table.gameMode == 3 ? 47 : 46;
        boolean multipleActive = this.table.activeCount > 2;
        // countActivePlayers counts seats that have not acted this round, so zero means everyone
        // else has already acted.
        boolean allOthersFolded = this.countActivePlayers() == 0;
        boolean majorityFolded = this.countActivePlayers() > this.table.activeCount / 2;
        if (!this.hasDuplicateSet() && this.isBonusRound()) {}
        // A low hand type (4 or below) with Table.hasStraightDraw set and no missing-rank draw of
        // our own.
        boolean hasDrawPotentialSituation = this.handType <= 4 && this.isBonusRound() && !this.hasAnyPair();
        // A hand type of 5 or below while some suit holds two or more cards and we have no
        // four-card suit.
        boolean hasWeakSituation = this.handType <= 5 && this.hasDuplicateSet() && !this.isStraight();
        boolean canBluff = true;
        // A raise this round is dropped, and bluffing disabled, once the table has seen two raises
        // or any seat is out of chips.
        if (this.raisedThisRound && (this.table.raiseCount >= 2 || this.anyPlayerBroke())) {
            this.raisedThisRound = false;
            canBluff = false;
        }

        // Slow-play only survives while the hand stays at level 4.
        if (this.slowPlayed && strengthLevel != 4) {
            this.slowPlayed = false;
        }

        switch (strengthLevel) {
            case 0:
            case 1:
                // Weak hands with a draw scoring 12 or more: bet mid-range when marked,
                // bluff-raise when allowed, otherwise decide by pot odds.
                if (this.hasAnyCombo() && handScore >= 12) {
                    if (this.isMarkedAction()) {
                        this.betMidRange();
                    } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluffSimple())) {
                        this.bidByOdds(handScore, maxScore);
                    } else {
                        this.raisedThisRound = true;
                        this.betRaise();
                    }
                } else if (this.isMarkedAction()) {
                    if (this.isSpecialFlagSet() && this.table.gameMode == 3 && this.table.activeCount <= 3) {
                        if (MathUtil.randomRange(0, 100) < this.bluffChance) {
                            this.betHighRange();
                        } else {
                            this.callOrCheck();
                        }
                    } else if (!this.raisedThisRound && (this.countActivePlayers() > 2 || !canBluff || !this.shouldBluff())) {
                        this.callOrCheck();
                    } else {
                        this.raisedThisRound = true;
                        this.betMidRange();
                    }
                } else if (!this.raisedThisRound && (!allOthersFolded || !canBluff || !this.shouldBluff())) {
                    // Unmarked and not bluffing: a score of 4 or more with a price at or under 15
                    // percent of the stack calls, anything else goes to considerCall.
                    if (handScore >= 4 && this.getRemainingPercent() <= 15) {
                        this.callOrCheck();
                    } else {
                        this.considerCall();
                    }
                } else {
                    this.raisedThisRound = true;
                    this.betRaise();
                }
                break;
            case 2:
            case 3: {
                boolean strongHand = strengthLevel == 3;
                // Medium hands (levels 2 and 3) without the draw or weak-suit situations size by
                // how many seats remain and how many have already acted.
                if (!hasDrawPotentialSituation && !hasWeakSituation) {
                    if (multipleActive) {
                        if (majorityFolded) {
                            if (this.isMarkedAction()) {
                                if (this.isSpecialFlagSet() && this.table.gameMode == 3 && this.table.activeCount <= 3) {
                                    if (MathUtil.randomRange(0, 100) < this.bluffChance) {
                                        this.betHighRange();
                                    } else {
                                        this.callOrCheck();
                                    }
                                } else if (handScore >= 8) {
                                    this.betUpperMid();
                                } else if (strongHand) {
                                    this.betLowRange();
                                } else {
                                    this.callOrCheck();
                                }
                            } else if (this.table.raiseCount == 1) {
                                if (this.aggression >= 50 && this.getRemainingPercent() <= 10) {
                                    this.betRaise();
                                } else if (this.getRemainingPercent() <= 15) {
                                    this.callOrCheck();
                                } else {
                                    this.bidByOdds(handScore, maxScore);
                                }
                            } else {
                                this.bidByOdds(handScore, maxScore);
                            }
                        } else if (this.isMarkedAction()) {
                            if (this.isSpecialFlagSet() && this.table.gameMode == 3 && this.table.activeCount <= 3) {
                                if (MathUtil.randomRange(0, 100) < this.bluffChance) {
                                    this.betHighRange();
                                } else {
                                    this.callOrCheck();
                                }
                            } else if (handScore >= 8) {
                                this.betMidRange();
                            } else {
                                this.betLowRange();
                            }
                        } else {
                            this.bidByOdds(handScore, maxScore);
                        }
                    } else if (allOthersFolded && this.table.raiseCount == 1 && strongHand) {
                        this.betRaise();
                    } else if (this.isMarkedAction()) {
                        if (this.isSpecialFlagSet() && this.table.gameMode == 3) {
                            if (MathUtil.randomRange(0, 100) < this.bluffChance) {
                                this.betHighRange();
                            } else {
                                this.callOrCheck();
                            }
                        } else if (handScore >= 8 && !allOthersFolded) {
                            this.betUpperMid();
                        } else if (strongHand) {
                            this.betMidRange();
                        } else {
                            this.callOrCheck();
                        }
                    } else if (handScore >= 8) {
                        this.bidByOdds(handScore, maxScore);
                    } else {
                        this.considerCall();
                    }
                } else if (this.isMarkedAction()) {
                    if (!strongHand && !this.isSpecialFlagSet() && this.findFlaggedPlayer() != null && majorityFolded) {
                        this.callOrCheck();
                    } else if (!multipleActive && (strongHand || allOthersFolded)) {
                        this.betMidRange();
                    } else if (this.isSpecialFlagSet() && strongHand) {
                        this.betMidRange();
                    } else if (multipleActive) {
                        this.betLowRange();
                    } else {
                        this.callOrCheck();
                    }
                } else if (allOthersFolded) {
                    if (!multipleActive && this.table.raiseCount == 1 && strongHand) {
                        this.betRaise();
                    } else if (stackPercent <= riskThreshold) {
                        if (!strongHand && this.getRemainingPercent() > 10) {
                            this.bidByOdds(handScore, maxScore);
                        } else {
                            this.callOrCheck();
                        }
                    } else if (!multipleActive && this.table.raiseCount == 1 && this.aggression >= 50 && this.table.gameMode == 3 && this.getRemainingPercent() <= 10) {
                        this.betRaise();
                    } else {
                        this.considerCall();
                    }
                } else if (!majorityFolded) {
                    if (strongHand) {
                        if (this.getRemainingPercent() <= 10) {
                            this.betRaise();
                        } else if (this.getRemainingPercent() <= 20) {
                            this.callOrCheck();
                        } else {
                            this.considerCall();
                        }
                    } else if (this.isFlaggedPlayerFolded() && this.getRemainingPercent() <= 10) {
                        this.callOrCheck();
                    } else {
                        this.considerCall();
                    }
                } else if (strongHand) {
                    if (this.getRemainingPercent() <= 15) {
                        this.callOrCheck();
                    } else {
                        this.considerCall();
                    }
                } else if (this.isFlaggedPlayerFolded() && this.getRemainingPercent() <= 10) {
                    this.callOrCheck();
                } else {
                    this.considerCall();
                }
                break;
            }
            // Strongest hands (level 4): mostly bet or raise, with the bluff roll used here to
            // slow-play by calling instead.
            case 4:
                if (this.isMarkedAction()) {
                    if (!hasDrawPotentialSituation && !hasWeakSituation) {
                        if (majorityFolded) {
                            this.betMidRange();
                        } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                            this.betLowRange();
                        } else {
                            this.slowPlayed = true;
                            this.callOrCheck();
                        }
                    } else if (majorityFolded) {
                        if (this.table.activeCount > 3) {
                            if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                                this.betLowRange();
                            } else {
                                this.slowPlayed = true;
                                this.callOrCheck();
                            }
                        } else if (this.table.gameMode == 3) {
                            this.slowPlayed = true;
                            this.callOrCheck();
                        } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                            this.betMidRange();
                        } else {
                            this.slowPlayed = true;
                            this.betLowRange();
                        }
                    } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                        this.betLowRange();
                    } else {
                        this.slowPlayed = true;
                        this.callOrCheck();
                    }
                } else if (!this.hasActedThisRound()) {
                    if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                        this.betRaise();
                    } else {
                        this.slowPlayed = true;
                        this.callOrCheck();
                    }
                } else if (this.table.raiseCount >= 2) {
                    if (!this.hasCombinableCards() && this.handType != this.getHighestBit()) {
                        if (this.handProgress >= 50 && this.riskLevel >= 25) {
                            this.betRaise();
                        } else {
                            this.callOrCheck();
                        }
                    } else {
                        this.betRaise();
                    }
                } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluffLate())) {
                    this.betRaise();
                } else {
                    this.slowPlayed = true;
                    this.callOrCheck();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Pot-fraction sizings, each rounded to the chip step and shaped by placeBet: with a pot of
     * 300 this one draws 100 to 150, betMidRange 150 to 300, betHighRange 120 to 180 and
     * betUpperMid 100 to 200.
     */
    public void betLowRange() {
        int potAmount = this.table.pot;
        this.placeBet(1, this.roundToStep(MathUtil.randomRange(potAmount / 3, potAmount / 2)), this.getStrengthLevel());
    }

    public void betMidRange() {
        int potAmount = this.table.pot;
        this.placeBet(1, this.roundToStep(MathUtil.randomRange(potAmount / 2, potAmount)), this.getStrengthLevel());
    }

    public void betHighRange() {
        // The two larger sizings need more than ten big blinds left and hand progress of 50;
        // otherwise the saved action stays.
        if (this.getBigBlindsLeft() > 10 && this.handProgress >= 50) {
            int potAmount = this.table.pot;
            this.placeBet(1, this.roundToStep(MathUtil.randomRange(potAmount * 40 / 100, potAmount * 60 / 100)), this.getStrengthLevel());
        } else {
            this.restorePrevious();
        }

    }

    public void betUpperMid() {
        if (this.getBigBlindsLeft() > 10 && this.handProgress >= 50) {
            int potAmount = this.table.pot;
            this.placeBet(1, this.roundToStep(MathUtil.randomRange(potAmount / 3, potAmount * 2 / 3)), this.getStrengthLevel());
        } else {
            this.restorePrevious();
        }

    }

    /**
     * Draws between twice the call and the larger of two thirds of the pot or three calls: owing
     * 20 into a pot of 300 gives 40 to 200.
     */
    public void betRaise() {
        int amountToCall = this.table.currentBet - this.committed;
        int potAmount = this.table.pot;
        int maxRaise = potAmount * 2 / 3 > amountToCall * 3 ? potAmount * 2 / 3 : amountToCall * 3;
        this.placeBet(1, this.roundToStep(MathUtil.randomRange(amountToCall * 2, maxRaise)), this.getStrengthLevel());
    }

    /**
     * setBetAmount turns this into action 5 because the bet equals the stack.
     */
    public void betAllIn() {
        this.setBetAmount(this.getAvailableStack());
    }

    public void considerCall() {
        if (this.getStrengthLevel() < 1) {}

        // Only risk above 50 with level 1 or more gets a chance to call; risk 80 in gameMode 4
        // halves to 40, and two raises cut it to 20, so it calls when the price is within the risk
        // threshold and the roll is 20 or less.
        if (this.riskLevel > 50 && this.getStrengthLevel() >= 1) {
            int randomValue = MathUtil.randomRange(0, 100);
            int chance = this.table.gameMode > 3 ? this.riskLevel / 2 : this.riskLevel;
            int divisor = this.table.raiseCount > 0 ? chance / this.table.raiseCount : chance;
            if (this.getStackPercent() <= this.thresholdForRisk() && randomValue <= divisor) {
                this.callOrCheck();
            } else {
                this.fold();
            }

        } else {
            this.fold();
        }
    }

    /**
     * Holding action 2, pays exactly what is owed; otherwise offers the owed amount plus the
     * minimum raise as action 3, and placeBet may still enlarge or revert either.
     */
    public void callOrCheck() {
        int strengthLevel = this.getStrengthLevel();
        if (this.currentAction == 2) {
            this.placeBet(2, this.table.currentBet - this.committed, strengthLevel);
        } else {
            this.placeBet(3, this.table.currentBet - this.committed + this.table.minRaise, strengthLevel);
        }

    }

    /**
     * Two-stage bluff test: outside gameMode 2 and below progress 65 a first roll under 100 -
     * handProgress vetoes it; then bluffChance must exceed 7 and beat two rolls, the second scaled
     * to two thirds, or three rolls when two seats or fewer remain.
     */
    boolean shouldBluff() {
        boolean allowed;
        if (this.table.gameMode != 2 && MathUtil.randomRange(0, 100) < 100 - this.handProgress && this.handProgress < 65) {
            allowed = false;
        } else {
            int randomValue = MathUtil.randomRange(0, 100);
            int secondValue = MathUtil.randomRange(0, 100) * 2 / 3;
            // In gameModes above 3 a seat that already raised bluffs with a third of its
            // bluffChance.
            int chance = this.table.gameMode > 3 && this.raisedThisRound ? this.bluffChance / 3 : this.bluffChance;
            if (this.table.activeCount <= 2) {
                int thirdValue = MathUtil.randomRange(0, 100);
                allowed = chance > 7 && randomValue <= chance && secondValue <= chance && thirdValue <= chance;
            } else {
                allowed = chance > 7 && randomValue <= chance && secondValue <= chance;
            }
        }

        return allowed;
    }

    /**
     * Same veto in every mode, then a single roll against bluffChance; with handProgress 30 a roll
     * under 70 blocks it.
     */
    boolean shouldBluffSimple() {
        boolean allowed;
        if (MathUtil.randomRange(0, 100) < 100 - this.handProgress && this.handProgress < 65) {
            allowed = false;
        } else {
            int randomValue = MathUtil.randomRange(0, 100);
            allowed = this.bluffChance > 7 && randomValue <= this.bluffChance;
        }

        return allowed;
    }

    /**
     * gameMode 2 or progress 65 and up skip the veto; otherwise a roll of 100 - handProgress or
     * more lets the bluff roll happen.
     */
    boolean shouldBluffLate() {
        boolean allowed = false;
        if (this.table.gameMode == 2 || MathUtil.randomRange(0, 100) >= 100 - this.handProgress || this.handProgress >= 65) {
            int randomValue = MathUtil.randomRange(0, 100);
            allowed = this.bluffChance > 7 && randomValue <= this.bluffChance;
        }

        return allowed;
    }

    /**
     * Maps risk onto the largest price-to-pot percent the seat still calls at: under 25 gives 33,
     * 25 to 49 gives 40, 50 to 74 gives 45, 75 and up gives 50.
     */
    int thresholdForRisk() {
        int riskValue = this.table.gameMode > 2 ? this.riskLevel : this.threatLevel;
        int threshold;
        if (riskValue < 25) {
            threshold = 33;
        } else if (riskValue >= 25 && riskValue < 50) {
            threshold = 40;
        } else if (riskValue >= 50 && riskValue < 75) {
            threshold = 45;
        } else if (riskValue >= 75) {
            threshold = 50;
        } else {
            threshold = -1;
        }

        return threshold;
    }

    /**
     * Decider for gameMode 2: table-driven play in multi-way unraised pots, decideShortHanded when
     * only the blinds remain, otherwise category masks adjusted by price and stack, then sizing
     * shaped by placeBetWithFlags and a short-stack push-or-fold pass.
     */
    public void decideHeadsUp() {
        int cardValue = this.getHandCategory();
        int seatRole = this.getSeatRole();
        int stackCategory = this.getStackCategory();
        // Single bit for this hand's category, tested against every mask below.
        int actionMask = 1 << cardValue;
        if (GameEngine.profile().configFlags[8] == 0) {}
        if (this.countActivePlayers() == 0) {}

        // Both counts are of seats that have not yet acted this round.
        boolean zeroOrOneOpponentLeft = this.countActivePlayers() <= 1;
        boolean manyPlayersFolded = this.countActivePlayers() >= this.table.activeCount / 2;
        // chooseStrategyAction receives seatRole as its momentum index and the category as its
        // strength level.
        if (this.table.activeCount > 2 && (this.table.streetFlag == 0 || this.table.raiseCount == 0)) {
            this.chooseStrategyAction(this.hand, seatRole, cardValue);
        } else if (this.table.activeCount <= 2 && this.noOpponentsInSeats()) {
            this.decideShortHanded();
        } else {
            int stackPercent = this.getStackPercent();
            int riskThreshold = this.thresholdForRisk();
            // bit n set means hand category n is playable
            int playable;
            // In two-card mode seat role and raise history pick the mask; in four-card mode stack
            // categories 1 to 4 take precedence over seat role.
            if (GameEngine.profile().configFlags[8] == 0) {
                if (seatRole != 0 && seatRole != 3) {
                    if (seatRole == 1) {
                        if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                            playable = 0x220000;
                        } else {
                            playable = 0x3b00a0;
                        }
                    } else if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                        playable = 0x230000;
                    } else {
                        playable = 0x3f81a0;
                    }
                } else if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                    playable = 0x200000;
                } else {
                    playable = 0x330080;
                }
            } else if (stackCategory == 1) {
                playable = 0x1f801e;
            } else if (stackCategory == 2) {
                playable = 0x1f819e;
            } else if (stackCategory == 3) {
                playable = 0x1ffe79e;
            } else if (stackCategory == 4) {
                playable = 0x1fffffe;
            } else if (seatRole != 0 && seatRole != 3) {
                if (seatRole == 1) {
                    if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                        playable = 0x38186;
                    } else {
                        playable = 0x1f81fe;
                    }
                } else if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                    playable = 0x1fe1fe;
                } else {
                    playable = 0x1f81fe;
                }
            } else if (this.table.raiseCount > 1 && this.handProgress >= 50) {
                playable = 0x18082;
            } else {
                playable = 0x38186;
            }

            // A cheap price widens the mask; in two-card mode an expensive one (50 percent or
            // more) removes bits, more of them when hand progress is under 50 and the price is at
            // least 15 percent of the stack.
            if (GameEngine.profile().configFlags[8] == 0) {
                if (stackPercent < 25) {
                    playable |= 0x3fe3ea;
                } else if (stackPercent < 33) {
                    playable |= 0x3ba1e8;
                } else if (stackPercent < 50) {
                    playable |= 0x3300a0;
                } else if (this.handProgress >= 50) {
                    playable &= ~0xcffff;
                } else {
                    playable &= ~0x41f5f;
                    if (this.getRemainingPercent() >= 15) {
                        playable &= ~0xcffff;
                    }
                }
            } else if (stackPercent < 20) {
                playable |= 0x1ffe1fe;
            } else if (stackPercent < 25) {
                playable |= 0x1f81fe;
            } else if (stackPercent < 33) {
                playable |= 0x1fe1fe;
            }

            if (GameEngine.profile().configFlags[8] == 0) {
                // With at most one seat still to act and a price under half the pot, extra
                // categories become playable.
                if (zeroOrOneOpponentLeft && stackPercent < 50) {
                    playable |= 0x3c0000;
                }
            } else if (zeroOrOneOpponentLeft && stackPercent < 50) {
                playable |= 0x1f81fe;
            }

            // Two-card short stacks: categories 1 and 2 drop some bits, while 3 and 4 open almost
            // the whole range.
            if (GameEngine.profile().configFlags[8] == 0) {
                if (stackCategory == 1) {
                    playable &= ~0xc0016;
                } else if (stackCategory == 2) {
                    playable &= ~0xc0216;
                } else if (stackCategory == 3) {
                    playable |= 0x3fc3fe;
                } else if (stackCategory == 4) {
                    playable |= 0x3fffff;
                }
            }

            if (GameEngine.profile().configFlags[8] == 0) {
                for (int k = 0; k < 22; ++k) {}
            } else {
                for (int k = 0; k < 25; ++k) {}
            }

            // Unplayable and unmarked: keep the saved action only after at most one raise, a
            // passing rollSpecial, a price within threshold or a broke seat, and at most 15
            // percent of stack to call; otherwise fold, which fold itself may undo.
            if ((playable & actionMask) == 0 && !this.isMarkedAction()) {
                if (this.table.raiseCount <= 1 && this.rollSpecial(actionMask) && (stackPercent <= riskThreshold || this.anyPlayerBroke()) && this.getRemainingPercent() <= 15) {
                    this.restorePrevious();
                } else {
                    this.fold();
                }
            }

            if (this.currentAction != 4) {
                // A premium category that was not folded raises to two to four times the minimum
                // raise after exactly one raise with most seats already acted; otherwise it keeps
                // the saved action.
                if (((GameEngine.profile().configFlags[8] == 0 ? 0x230000 : 0x18082) & actionMask) != 0) {
                    if (this.table.raiseCount == 1 && !manyPlayersFolded) {
                        int amountToCall = this.table.currentBet - this.committed + this.table.minRaise;
                        this.setBetAmount(this.roundToStep(MathUtil.randomRange(amountToCall * 2, amountToCall * 4)));
                    } else {
                        this.restorePrevious();
                    }
                }
            }
        }

        // Folds and all-ins skip the value shaping so their amounts stay as set.
        if (this.currentAction != 4 && this.currentAction != 5) {
            this.placeBetWithFlags(this.currentAction, this.betAmount, actionMask);
        }

        // With five big blinds or fewer: push when unraised and not already on action 2, 3 or 4,
        // push with the listed categories, otherwise fold unless checking.
        if (stackCategory == 3 || stackCategory == 4) {
            if (this.table.raiseCount == 0 && this.currentAction != 4 && this.currentAction != 3 && this.currentAction != 2) {
                this.betAllIn();
            } else if (((GameEngine.profile().configFlags[8] == 0 ? 0x3bf1e0 : 0x1fe1fe) & actionMask) != 0) {
                this.betAllIn();
            } else if (this.currentAction != 3) {
                this.fold();
            }
        }

    }

    /**
     * Two-card categories run 0 to 21 and four-card categories 0 to 24, matching the bit widths of
     * the masks that test them.
     */
    public int getHandCategory() {
        return GameEngine.profile().configFlags[8] == 0 ? this.classifyTwoCards() : this.classifyFourCards();
    }

    /**
     * Buckets two hole cards into 0 to 21: pairs 18 to 21 by rank, rank-12 and rank-11 hands 12 to
     * 17, then connectedness and suitedness for the rest, with 0 as the fallback.
     */
    public int classifyTwoCards() {
        int result;
        Card card1 = this.hand[0];
        Card card2 = this.hand[1];
        boolean samePair = card1.getRank() == card2.getRank();
        boolean sameSuit = card1.getSuit() == card2.getSuit();
        boolean hasQueen = card1.getRank() == 12 || card2.getRank() == 12;
        boolean hasKing = card1.getRank() == 11 || card2.getRank() == 11;
        byte highRank = card1.getRank() >= card2.getRank() ? card1.getRank() : card2.getRank();
        byte lowRank = card1.getRank() >= card2.getRank() ? card2.getRank() : card1.getRank();
        // Pair ranks 0 to 3 give 18, 4 to 6 give 19, 7 to 9 give 20 and 10 to 12 give 21.
        if (samePair) {
            if (card1.getRank() <= 3) {
                result = 18;
            } else if (card1.getRank() <= 6) {
                result = 19;
            } else if (card1.getRank() <= 9) {
                result = 20;
            } else {
                result = 21;
            }
        } else if (hasQueen && sameSuit && lowRank >= 0) {
            if (lowRank >= 9) {
                result = 17;
            } else {
                result = 15;
            }
        } else if (hasQueen && !sameSuit && lowRank >= 6) {
            if (lowRank >= 9) {
                result = 16;
            } else {
                result = 14;
            }
        } else if (hasKing && sameSuit && lowRank >= 3 && lowRank <= 8) {
            result = 13;
        } else if (hasKing && !sameSuit && lowRank >= 6 && lowRank <= 8) {
            result = 12;
        } else {
            // bit 0 stands for the low ace
            int cardBits = 1 << card1.getRank() + 1 | 1 << card2.getRank() + 1;
            if (hasQueen) {
                cardBits |= 1;
            }

            boolean inGap = false;
            int gapCount = 0;

            // Starts at the lowest set bit and counts clear bits until the next set one: ranks 5
            // and 7 set bits 6 and 8, giving one gap and, with high 7 and low 5, category 4 suited
            // or 2 offsuit.
            for (int i = 0; i < 13; ++i) {
                if ((1 << i & cardBits) != 0) {
                    if (inGap) {
                        break;
                    }

                    inGap = true;
                } else if (inGap) {
                    ++gapCount;
                }
            }

            if (gapCount == 0) {
                if (highRank >= 9 && lowRank >= 8) {
                    if (sameSuit) {
                        result = 7;
                    } else {
                        result = 5;
                    }
                } else if (highRank >= 3 && lowRank >= 2) {
                    if (sameSuit) {
                        result = 3;
                    } else {
                        result = 1;
                    }
                } else {
                    result = 0;
                }
            } else if (gapCount == 1) {
                if (highRank >= 9 && lowRank >= 7) {
                    if (sameSuit) {
                        result = 8;
                    } else {
                        result = 6;
                    }
                } else if (highRank >= 5 && lowRank >= 3) {
                    if (sameSuit) {
                        result = 4;
                    } else {
                        result = 2;
                    }
                } else {
                    result = 0;
                }
            } else if (gapCount == 2 && sameSuit && highRank >= 9 && lowRank >= 6) {
                result = 9;
            } else if (card1.getRank() >= 9 && card2.getRank() >= 9) {
                result = 11;
            } else if (sameSuit) {
                result = 10;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Buckets four hole cards into 0 to 24 from rank counts, suit counts, pair structure and rank
     * spread.
     */
    public int classifyFourCards() {
        Card card1 = this.hand[0];
        Card card2 = this.hand[1];
        Card card3 = this.hand[2];
        Card card4 = this.hand[3];
        int[] rankBuckets = new int[14];
        int[] suitBuckets = new int[5];
        int idx;
        for (idx = 0; idx < rankBuckets.length; ++idx) {
            rankBuckets[idx] = 0;
        }

        for (idx = 0; idx < suitBuckets.length; ++idx) {
            suitBuckets[idx] = 0;
        }

        // Rank buckets reach index 13 and suit buckets index 4, so those extra values can be
        // counted without overflow.
        rankBuckets[card1.getRank()]++;
        rankBuckets[card2.getRank()]++;
        rankBuckets[card3.getRank()]++;
        rankBuckets[card4.getRank()]++;
        suitBuckets[card1.getSuit()]++;
        suitBuckets[card2.getSuit()]++;
        suitBuckets[card3.getSuit()]++;
        suitBuckets[card4.getSuit()]++;
        boolean doubleSuited = false;
        boolean twoPair = false;
        int endRank = -1;
        int secondRank = -1;
        int minRank = -1;

        // One pass finds the lowest rank, the second-lowest distinct rank and, scanning from the
        // top, the highest rank; with ranks 2, 3, 4, 5 that is 2, 3 and 5.
        for (idx = 0; idx < rankBuckets.length; ++idx) {
            if (minRank == -1 && rankBuckets[idx] != 0) {
                minRank = idx;
            } else if (secondRank == -1 && minRank != -1 && rankBuckets[idx] != 0) {
                secondRank = idx;
            }

            if (endRank == -1 && rankBuckets[rankBuckets.length - 1 - idx] != 0) {
                endRank = rankBuckets.length - 1 - idx;
            }
        }

        int suitPairs = 0;

        // A suit holding two or more cards counts once, so two such suits mean the hand is
        // double-suited.
        for (idx = 0; idx < suitBuckets.length; ++idx) {
            if (suitBuckets[idx] >= 2) {
                ++suitPairs;
            }
        }

        boolean singleSuited;
        if (suitPairs == 2) {
            doubleSuited = true;
            singleSuited = false;
        } else if (suitPairs == 1) {
            singleSuited = true;
        } else {
            singleSuited = false;
        }

        int rankPairs = 0;

        // Only buckets of exactly two count as pairs; three or four of a rank count as none.
        for (idx = 0; idx < rankBuckets.length; ++idx) {
            if (rankBuckets[idx] == 2) {
                ++rankPairs;
            }
        }

        boolean onePair;
        if (rankPairs == 2) {
            twoPair = true;
            onePair = false;
        } else if (rankPairs == 1) {
            onePair = true;
        } else {
            onePair = false;
        }

        int result;
        if (twoPair) {
            byte highRank;
            byte lowRank;
            // With two pairs, card1 belongs to one of them and either card2 or card3 to the other,
            // so these picks yield both pair ranks.
            if (card1.getRank() == card2.getRank()) {
                highRank = card1.getRank();
                lowRank = card3.getRank();
            } else {
                highRank = card1.getRank();
                lowRank = card2.getRank();
            }

            if (highRank < lowRank) {
                byte temp = highRank;
                highRank = lowRank;
                lowRank = temp;
            }

            if (highRank == lowRank) {
                result = 0;
            } else if (highRank >= 9 && lowRank >= 9) {
                if (doubleSuited) {
                    result = 15;
                } else if (singleSuited) {
                    result = 16;
                } else {
                    result = 17;
                }
            } else if (doubleSuited) {
                result = 18;
            } else if (singleSuited) {
                result = 19;
            } else {
                result = 20;
            }
        } else if (onePair) {
            int pairRank = -1;

            // Takes the lowest paired rank and then the first two single ranks in ascending order.
            for (idx = 0; pairRank == -1 && idx < rankBuckets.length; ++idx) {
                if (rankBuckets[idx] == 2) {
                    pairRank = idx;
                }
            }

            int singleRank2 = -1;
            int singleRank1 = -1;

            for (idx = 0; singleRank2 == -1 && idx < rankBuckets.length; ++idx) {
                if (rankBuckets[idx] == 1) {
                    if (singleRank1 == -1) {
                        singleRank1 = idx;
                    } else {
                        singleRank2 = idx;
                    }
                }
            }

            // A pair of rank 9 or more scores 1 to 4 by kickers and suits; a lower pair with a
            // spread of exactly 2 scores 9 or 10, and any other pair 21 or 22.
            if (pairRank >= 9) {
                if (singleRank1 >= 8 && singleRank2 >= 8) {
                    if (doubleSuited) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                } else if (doubleSuited) {
                    result = 3;
                } else {
                    result = 4;
                }
            } else if (endRank - minRank == 2) {
                if (doubleSuited) {
                    result = 9;
                } else {
                    result = 10;
                }
            } else if (doubleSuited) {
                result = 21;
            } else {
                result = 22;
            }
        } else if (endRank - minRank == 3 && !twoPair && !onePair) {
            if (minRank <= 5) {
                if (doubleSuited) {
                    result = 5;
                } else {
                    result = 6;
                }
            } else if (doubleSuited) {
                result = 7;
            } else {
                result = 8;
            }
        } else if (card1.getRank() >= 6 && card2.getRank() >= 6 && card3.getRank() >= 6 && card4.getRank() >= 6) {
            if (doubleSuited) {
                result = 13;
            } else {
                result = 14;
            }
        } else if (endRank - minRank == 4 && !twoPair && !onePair) {
            if (doubleSuited) {
                result = 11;
            } else {
                result = 12;
            }
        } else if (secondRank > 7) {
            if (doubleSuited) {
                result = 23;
            } else {
                result = 24;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Decision for when only the blinds remain: raises of two to four times the minimum raise with
     * strong categories or passing bluffs, otherwise the saved action or a fold.
     */
    public void decideShortHanded() {
        int actionMask = 1 << this.getHandCategory();
        // Bluffs are allowed only before a second raise and while no seat is out of chips.
        boolean canBluff = this.table.raiseCount < 2 && !this.anyPlayerBroke();
        if (this.isMarkedAction()) {
            if ((0x3ff3fe & actionMask) != 0) {
                // Some strong categories may slow-play by keeping the saved action when a late
                // bluff roll passes and the stack is above five big blinds.
                if ((actionMask & 0x320000) != 0 && this.shouldBluffLate() && this.getStackCategory() < 3) {
                    this.restorePrevious();
                } else {
                    int amountToCall = this.table.currentBet - this.committed + this.table.minRaise;
                    this.setBetAmount(this.roundToStep(MathUtil.randomRange(amountToCall * 2, amountToCall * 4)));
                }
            } else if (canBluff && this.shouldBluff()) {
                int amountToCall = this.table.currentBet - this.committed + this.table.minRaise;
                this.setBetAmount(this.roundToStep(MathUtil.randomRange(amountToCall * 2, amountToCall * 4)));
            } else {
                this.restorePrevious();
            }
        } else if (this.table.raiseCount == 0) {
            if ((0x3ff3fe & actionMask) != 0) {
                if ((actionMask & 0x320000) != 0 && this.shouldBluffLate() && this.getStackCategory() < 3) {
                    this.restorePrevious();
                } else {
                    int minBet = this.table.currentBet - this.committed + this.table.minRaise;
                    this.setBetAmount(this.roundToStep(MathUtil.randomRange(minBet * 2, minBet * 4)));
                }
            } else if (canBluff && this.shouldBluff()) {
                int minBet = this.table.currentBet - this.committed + this.table.minRaise;
                this.setBetAmount(this.roundToStep(MathUtil.randomRange(minBet * 2, minBet * 4)));
            } else {
                this.restorePrevious();
            }
        } else if ((0x3fe3e0 & actionMask) != 0) {
            if ((actionMask & 0x3fe3e0) != 0) {
                if (this.getRemainingPercent() <= 20) {
                    int minRaise = this.table.currentBet - this.committed + this.table.minRaise;
                    this.setBetAmount(this.roundToStep(MathUtil.randomRange(minRaise * 2, minRaise * 4)));
                } else {
                    this.restorePrevious();
                }
            } else if (this.getRemainingPercent() <= 20) {
                this.restorePrevious();
            } else {
                this.fold();
            }
        } else if (canBluff && this.shouldBluff() && this.getRemainingPercent() <= 20 && this.getStackCategory() < 3) {
            int nextBet = this.table.currentBet - this.committed + this.table.minRaise;
            this.setBetAmount(this.roundToStep(MathUtil.randomRange(nextBet * 2, nextBet * 4)));
        } else {
            this.fold();
        }

    }

    /**
     * Decider for gameMode 5: same shape as decideMidGame but with no draw inputs, and slow-play
     * is cleared on every call.
     */
    public void decideFiveHanded() {
        int cardCount = 0;

        for (int k = 0; k < this.hand.length; ++k) {
            if (this.isCommunityCard(this.hand[k])) {
                ++cardCount;
            }
        }

        this.findFlaggedPlayer();
        int strengthLevel = this.getStrengthLevel();
        int stackPercent = this.getStackPercent();
        int riskThreshold = this.thresholdForRisk();
        boolean multipleActive = this.table.activeCount > 2;
        boolean allOthersFolded = this.countActivePlayers() == 0;
        // Unlike decideMidGame, this counts exactly half of the seats as a majority.
        boolean majorityFolded = this.countActivePlayers() >= this.table.activeCount / 2;
        boolean canBluff;
        if (this.raisedThisRound && (this.table.raiseCount >= 2 || this.anyPlayerBroke())) {
            this.raisedThisRound = false;
            canBluff = false;
        } else {
            canBluff = true;
        }

        if (this.slowPlayed) {
            this.slowPlayed = false;
        }

        switch (strengthLevel) {
            case 0:
            case 1:
                // Several seats left: marked hands call unless they can bluff with at most one
                // seat still to act; unmarked hands go to considerCall.
                if (multipleActive) {
                    if (this.isMarkedAction()) {
                        if (!this.raisedThisRound && (this.countActivePlayers() > 1 || !canBluff || !this.shouldBluff())) {
                            this.callOrCheck();
                        } else {
                            this.raisedThisRound = true;
                            this.betMidRange();
                        }
                    } else {
                        this.considerCall();
                    }
                } else if (this.isMarkedAction()) {
                    if (!this.raisedThisRound && (!canBluff || !this.shouldBluff())) {
                        // Heads-up marked weak hands bet mid-range when everyone else has acted
                        // and hand progress is above 15.
                        if (allOthersFolded && this.handProgress > 15) {
                            this.betMidRange();
                        } else {
                            this.callOrCheck();
                        }
                    } else {
                        this.raisedThisRound = true;
                        this.betMidRange();
                    }
                } else if (!this.raisedThisRound && (!canBluff || !this.shouldBluff())) {
                    this.considerCall();
                } else {
                    this.raisedThisRound = true;
                    this.betRaise();
                }
                break;
            case 2:
            case 3: {
                boolean strongHand = strengthLevel == 3;
                // Medium hands: level 3 bets small or mid when marked, and otherwise calls only
                // when the price is within the risk threshold or cheap.
                if (multipleActive) {
                    if (this.isMarkedAction()) {
                        if (majorityFolded) {
                            if (strongHand) {
                                this.betLowRange();
                            } else if (stackPercent <= riskThreshold) {
                                this.callOrCheck();
                            } else {
                                this.considerCall();
                            }
                        } else if (strongHand) {
                            this.betMidRange();
                        } else if (stackPercent <= riskThreshold) {
                            this.callOrCheck();
                        } else {
                            this.considerCall();
                        }
                    } else if (this.table.raiseCount == 1) {
                        // After one raise, call when the price is within threshold and either the
                        // hand is level 3 or everyone else has acted; otherwise consider folding.
                        if (!strongHand && !allOthersFolded || stackPercent > riskThreshold) {
                            this.considerCall();
                        } else {
                            this.callOrCheck();
                        }
                    } else if (strongHand && allOthersFolded && stackPercent <= riskThreshold) {
                        this.callOrCheck();
                    } else if (this.getRemainingPercent() <= 10) {
                        this.callOrCheck();
                    } else {
                        this.considerCall();
                    }
                } else if (this.isMarkedAction()) {
                    if (allOthersFolded) {
                        this.betMidRange();
                    } else if (strongHand) {
                        this.betLowRange();
                    } else {
                        this.callOrCheck();
                    }
                } else if (strongHand && this.table.raiseCount <= 1) {
                    this.betRaise();
                } else if (strongHand && stackPercent <= riskThreshold) {
                    this.callOrCheck();
                } else if (this.getRemainingPercent() <= 10) {
                    this.callOrCheck();
                } else {
                    this.considerCall();
                }
                break;
            }
            // Level 4 bets small when most seats have acted and mid otherwise when marked, and
            // raises after one raise multi-way or after up to two raises heads-up.
            case 4:
                if (multipleActive) {
                    if (this.isMarkedAction()) {
                        if (majorityFolded) {
                            this.betLowRange();
                        } else {
                            this.betMidRange();
                        }
                    } else if (this.table.raiseCount == 1) {
                        this.betRaise();
                    } else {
                        this.callOrCheck();
                    }
                } else if (this.isMarkedAction()) {
                    if (allOthersFolded) {
                        this.betMidRange();
                    } else {
                        this.betLowRange();
                    }
                } else if (this.table.raiseCount <= 2) {
                    this.betRaise();
                } else {
                    this.callOrCheck();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs only while a pending slot is set; saves action and amount before dispatching so
     * restorePrevious can undo any decider, then may soften the result at random.
     */
    public void decideAction() {
        if (this.hasPendingAction()) {
            this.table.beginTurn();
            this.previousAction = this.currentAction;
            this.previousAmount = this.betAmount;
            switch (this.table.gameMode) {
                case 2:
                    this.decideHeadsUp();
                    break;
                case 3:
                case 4:
                    this.decideMidGame();
                    break;
                case 5:
                    this.decideFiveHanded();
                    break;
                default:
                    break;
            }

            // whether the chosen action may be softened below
            boolean mayEaseOff;
            if (this.table.gameMode == 2) {
                // gameMode 2 uses hand category: category 0, a price above half the pot, a price
                // of 10 percent of stack or more, or a broke seat with a listed weak category all
                // block softening.
                int handBit = 1 << this.getHandCategory();
                int weakMask = GameEngine.profile().configFlags[8] == 0 ? 0x181f : 0;
                if (this.getHandCategory() == 0) {
                    mayEaseOff = false;
                } else if (this.getStackPercent() > 50) {
                    mayEaseOff = false;
                } else if (this.getRemainingPercent() >= 10) {
                    mayEaseOff = false;
                } else if (this.anyPlayerBroke() && (handBit & weakMask) != 0) {
                    mayEaseOff = false;
                } else {
                    mayEaseOff = true;
                }
            } else if (this.getStrengthLevel() == 0 || this.getStrengthLevel() == 4 || this.getStrengthLevel() == 3) {
                mayEaseOff = false;
            } else if (this.getStackPercent() > 50) {
                mayEaseOff = false;
            } else if (this.getRemainingPercent() >= 15) {
                mayEaseOff = false;
            } else if (this.table.gameMode == 5 && this.anyPlayerBroke() && this.getStrengthLevel() < 2) {
                mayEaseOff = false;
            } else {
                mayEaseOff = true;
            }

            if (!this.raisedThisRound && mayEaseOff) {
                boolean easeOff;
                // Lower hand progress softens more often; at progress 40 it takes roll1 under 35
                // and roll2 above 40.
                if (this.handProgress <= 25) {
                    int roll1 = MathUtil.randomRange(0, 100);
                    int roll2 = MathUtil.randomRange(0, 100);
                    easeOff = roll1 < 100 - this.handProgress && roll2 < 67;
                } else if (this.handProgress <= 50) {
                    int roll1 = MathUtil.randomRange(0, 100);
                    int roll2 = MathUtil.randomRange(0, 100);
                    easeOff = roll1 < 100 - this.handProgress - 25 && roll2 > this.handProgress;
                } else if (this.handProgress <= 75) {
                    int roll1 = MathUtil.randomRange(0, 100);
                    int roll2 = MathUtil.randomRange(0, 100);
                    int roll3 = MathUtil.randomRange(0, 100);
                    easeOff = roll1 < 100 - this.handProgress - 12 && roll2 > this.handProgress && roll3 > this.handProgress;
                } else {
                    int roll1 = MathUtil.randomRange(0, 100);
                    int roll2 = MathUtil.randomRange(0, 100);
                    int roll3 = MathUtil.randomRange(0, 100);
                    easeOff = roll1 < 100 - this.handProgress && roll2 > this.handProgress && roll3 > this.handProgress;
                }

                if (easeOff) {
                    switch (this.currentAction) {
                        case 0:
                        case 1: {
                            // Bets at progress 50 or below revert; above it they shrink to a
                            // third, so 300 becomes 100 when that still reaches the minimum raise.
                            if (this.handProgress <= 50) {
                                this.restorePrevious();
                                break;
                            }
                            int minBet = this.table.currentBet - this.committed + this.table.minRaise;
                            int reduced = this.betAmount / 3;
                            if (reduced < minBet) {
                                this.restorePrevious();
                                break;
                            }
                            this.setBetAmount(this.roundToStep(reduced));
                            break;
                        }
                        // Action 2 becomes a fold outside gameModes 2 and 5, and a fold becomes
                        // the saved action again.
                        case 2:
                            if (this.table.gameMode != 2 && this.table.gameMode != 5) {
                                this.fold();
                            }
                            break;
                        case 4:
                            this.restorePrevious();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * A seat that already committed chips will not fold when what is left is 25 percent of the
     * committed amount or less, or no more than the minimum bet: 80 left after committing 400
     * gives 20, so it reverts.
     */
    public void fold() {
        this.currentAction = 4;
        this.betAmount = 0;
        if (this.committed > 0 && (this.stack * 100 / this.committed <= 25 || this.stack <= this.table.minBet)) {
            this.restorePrevious();
        }

    }

    /**
     * Re-applies the saved action and amount, then rechecks them against the current stack with
     * the same two-thirds and all-in rules as setBetAmount, the two-thirds one only when pending
     * slot 0 is set.
     */
    public void restorePrevious() {
        this.currentAction = this.previousAction;
        this.betAmount = this.previousAmount;
        if (this.pendingActions[0] != 7 && this.betAmount >= this.stack * 2 / 3) {
            this.betAmount = this.stack;
        }

        if (this.betAmount >= this.stack) {
            this.currentAction = 5;
            this.betAmount = this.stack;
        }

    }

    int getSeatRole() {
        int tableSize = this.table.playerCount - 2;
        int playerSeatIndex = this.table.seatIndexOf(this);
        return tableSize >= 0 && playerSeatIndex >= 0 ? seatRoleTable[tableSize][playerSeatIndex] : 3;
    }

    /**
     * Price to call as a percent of the pot, 0 when the pot is empty: owing 20 into 100 gives 20.
     */
    int getStackPercent() {
        int potAmount = this.table.pot;
        int amountToCall = this.table.currentBet - this.committed;
        return potAmount == 0 ? 0 : amountToCall * 100 / potAmount;
    }

    /**
     * Outside visual mode, loads the seat's sheet on first use, picks this seat's base frame and
     * draw flags from spriteOffsets and builds the overlay sprite; in visual mode non-hero seats
     * use their HUD sheet at frame 0.
     */
    public void initSprite() {
        if (!this.table.visualMode) {
            int charTypeUsed = this.characterType != 10 ? this.characterType : GameEngine.profile().heroType;
            if (charTypeUsed >= 0) {
                if (GameEngine.spriteSheets[charTypeUsed + 0] == null) {
                    MathUtil.loadResource("/13");
                    GameEngine.spriteSheets[charTypeUsed + 0] = GameEngine.loadSpriteSheet(charTypeUsed + 31, charTypeUsed + 0);
                    // Types below 8 use no palette offset; types 8 and up load six frame-data
                    // blocks starting at (type - 8) * 6 + 10, so type 9 reads blocks 16 to 21.
                    if (charTypeUsed < 8) {
                        this.paletteOffset = -1;
                    } else {
                        int dataBase = (charTypeUsed - 8) * 6;

                        for (int k = 0; k < 6; ++k) {
                            byte[] frameData = MathUtil.readBytes(dataBase + 10 + k);
                            GameEngine.spriteSheets[charTypeUsed + 0].setFrameData(k, frameData);
                        }
                    }

                    MathUtil.endLoad();
                }

                SpriteSheet tempSheet = GameEngine.spriteSheets[charTypeUsed + 0];
                this.spriteBaseIndex = spriteOffsets[this.seat * 2 + 0];
                // loadSpriteData must run before the sprite is created so the sheet has this
                // seat's palette offset, maxFrame and palette entry in place.
                this.loadSpriteData();
                this.sprite = new Sprite();
                this.sprite.setSheet(tempSheet);
                this.sprite.setFrame(spriteOffsets[this.seat * 2 + 0], -1);
                this.sprite.drawFlags = 0;
                this.sprite.drawFlags |= spriteOffsets[this.seat * 2 + 1];
                this.overlaySprite = new Sprite(GameEngine.images[4], GameEngine.positions[2][this.seat * 2], GameEngine.positions[2][this.seat * 2 + 1]);
                this.overlaySprite.setFrame(72, -1);
                this.blinkLevel = -1;
            }
        } else if (this.characterType != 10) {
            int charTypeUsed = this.characterType != 10 ? this.characterType : GameEngine.profile().heroType;
            if (charTypeUsed >= 0) {
                SpriteSheet sheet = GameEngine.hudSheets[charTypeUsed + 0];
                this.spriteBaseIndex = 0;
                this.loadSpriteData();
                this.sprite = new Sprite();
                this.sprite.setSheet(sheet);
                this.sprite.setFrame(0, -1);
                this.sprite.drawFlags = 0;
            }
        }

    }

    /**
     * Prepares the shared sheet for this seat: same lazy load as initSprite, then palette offset,
     * maxFrame and a palette created for paletteSlot the first time that slot is empty.
     */
    public void loadSpriteData() {
        if (!this.table.visualMode) {
            byte charTypeUsed = this.characterType != 10 ? this.characterType : GameEngine.profile().heroType;
            if (GameEngine.spriteSheets[charTypeUsed + 0] == null) {
                MathUtil.loadResource("/13");
                GameEngine.spriteSheets[charTypeUsed + 0] = GameEngine.loadSpriteSheet(charTypeUsed + 31, charTypeUsed + 0);
                if (charTypeUsed < 8) {
                    this.paletteOffset = -1;
                } else {
                    int dataBase = (charTypeUsed - 8) * 6;

                    for (int k = 0; k < 6; ++k) {
                        byte[] frameData = MathUtil.readBytes(dataBase + 10 + k);
                        GameEngine.spriteSheets[charTypeUsed + 0].setFrameData(k, frameData);
                    }
                }

                MathUtil.endLoad();
            }

            SpriteSheet tempSheet = GameEngine.spriteSheets[charTypeUsed + 0];
            tempSheet.setPaletteOffset(this.paletteOffset);
            this.loadMaxFrame(charTypeUsed);
            // The palette row is created on demand, twelve slots wide to match loadMaxFrame's
            // scan.
            if (GameEngine.paletteTable[charTypeUsed] == null) {
                GameEngine.paletteTable[charTypeUsed] = new int[12];
            }

            if (GameEngine.paletteTable[charTypeUsed][this.paletteSlot] == 0) {
                GameEngine.paletteTable[charTypeUsed][this.paletteSlot] = tempSheet.createPalette(this.paletteSlot, this.maxFrame, 0, false, false);
            }
        } else if (this.characterType == 10) {
        }

    }

    /**
     * Drops the sprite and rewrites the seat's ten frames from its base to the palette slot, then
     * points the base frame at the sheet's last frame when the sheet has more than one.
     */
    public void releaseSprite() {
        this.sprite = null;
        if (!this.table.visualMode) {
            SpriteSheet sheet = GameEngine.spriteSheets[(this.characterType != 10 ? this.characterType : GameEngine.profile().heroType) + 0];
            sheet.setPaletteOffset(this.paletteOffset);

            for (int k = 0; k < 10; ++k) {
                GameEngine.setSpriteFrame(sheet, this.spriteBaseIndex + k, this.paletteSlot);
            }

            if (sheet.frameCount > 1) {
                GameEngine.setSpriteFrame(sheet, this.spriteBaseIndex, sheet.frameCount - 1);
            }
        } else if (this.characterType != 10) {
            GameEngine.clearSprite(GameEngine.hudSheets[(this.characterType != 10 ? this.characterType : GameEngine.profile().heroType) + 0], -1);
        }

    }

    /**
     * True while any of the three pending slots holds something other than the empty value 7.
     */
    public final boolean hasPendingAction() {
        return this.pendingActions[0] != 7 || this.pendingActions[1] != 7 || this.pendingActions[2] != 7;
    }

    /**
     * Applies currentAction to the seat's chips and the game's stats, returning false only for
     * codes outside 0 to 5 such as the reset value 7; every call also marks the seat as having
     * acted.
     */
    public final boolean applyAction() {
        this.folded = true;
        ++this.actionCount;
        if (this.isPlayerControlled()) {
            GameEngine.streak = -1;
            GameEngine.streakActive = false;
        }

        switch (this.currentAction) {
            case 0:
            case 1:
                // In four-card mode a bet is capped by the table's cap on its maximum bet before
                // chips move.
                if (GameEngine.profile().configFlags[8] == 1) {
                    int cap = this.table.capBet(this.table.maxBet());
                    if (this.betAmount > cap) {
                        this.betAmount = cap;
                    }
                }

                this.committed += this.betAmount;
                this.addStack(-this.betAmount);
                this.totalPaid += this.betAmount;
                if (this.isPlayerControlled()) {
                    // A player-controlled action 0 on hand type 1 in gameMode 3 or later starts
                    // the streak count; any other seat's action 0 stops it.
                    if (GameEngine.profile().currentTable.gameMode >= 3 && this.currentAction == 0 && this.handType == 1) {
                        GameEngine.streakActive = true;
                        GameEngine.streak = 0;
                    }
                } else if (this.currentAction == 0) {
                    GameEngine.streakActive = false;
                }
                break;
            case 2:
                this.committed += this.betAmount;
                this.addStack(-this.betAmount);
                this.totalPaid += this.betAmount;
                // Stat 5 is counted when another seat takes action 2 while the hero has no chips.
                if (GameEngine.profile().heroPlayer.isBroke() && !this.isPlayerControlled()) {
                    GameEngine.statCounts[5]++;
                    GameEngine.profile().addStat(5);
                }

                if (this.isPlayerControlled()) {}
                break;
            case 3:
                break;
            case 4:
                this.stateFlags = 4;
                this.betAmount = 0;
                this.handType = 0;
                if (!this.isPlayerControlled() && this.table.tableMode == 2 && this.table.isSeated(0)) {
                    GameEngine.statCounts[3]++;
                    GameEngine.profile().addStat(3);
                }

                // Folds during an active streak award achievements 54, 55 and 56 on the first,
                // second and third fold.
                if (GameEngine.streakActive) {
                    ++GameEngine.streak;
                    if (GameEngine.streak == 1) {
                        GameEngine.awardAchievement(54, 1);
                    } else if (GameEngine.streak == 2) {
                        GameEngine.awardAchievement(55, 1);
                    } else if (GameEngine.streak == 3) {
                        GameEngine.awardAchievement(56, 1);
                    }
                }

                if (this.isPlayerControlled()) {}
                break;
            case 5:
                // All-in moves the whole stack into committed and totalPaid and zeroes the stack
                // through setStack so the profile mirror follows.
                this.stateFlags = 2;
                this.betAmount = this.stack;
                this.committed += this.stack;
                this.setStack(0);
                this.totalPaid += this.betAmount;
                if (!this.isPlayerControlled()) {
                    GameEngine.statCounts[4]++;
                    GameEngine.profile().addStat(4);
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Negative stacks read as 0.
     */
    public final int getAvailableStack() {
        return this.stack < 0 ? 0 : this.stack;
    }

    public int getTotalPaid() {
        return this.totalPaid;
    }

    public void resetTotalPaid() {
        this.totalPaid = 0;
    }

    public byte getCharacterType() {
        return this.characterType;
    }

    public int getSeat() {
        return this.seat;
    }

    public final boolean isAutoMode() {
        return this.playMode == 0;
    }

    public final boolean isPlayerControlled() {
        return this.playMode == 1;
    }

    public final boolean isHighlighted() {
        return (this.flags & 16) != 0;
    }

    public final boolean isCoolingDown() {
        return this.cooldown > 0;
    }

    public final void updateCooldown() {
        if (GameEngine.profile().appState != 2 && Table.overlay.stackDepth == 0) {
            int posX = GameEngine.positions[0][this.seat * 2 + 0];
            int posY = GameEngine.positions[0][this.seat * 2 + 1];
            if (GameEngine.profile().screenId == 19 || GameEngine.profile().screenId == 8) {
                // touch within 30 pixels of the seat
                if (!GameEngine.isTouching() && (GameEngine.cursorX - posX) * (GameEngine.cursorX - posX) + (GameEngine.cursorY - posY) * (GameEngine.cursorY - posY) < 900) {
                    this.cooldown = 1000;
                }
            }

            // Decrements by the frame time only while the app state is not 2 and the overlay stack
            // is empty, so the cooldown pauses otherwise.
            if (this.cooldown > 0) {
                this.cooldown -= MathUtil.frameTime;
            }

        }
    }

    public final boolean isBroke() {
        return this.getAvailableStack() <= 0;
    }

    public final boolean isWaiting() {
        return (this.stateFlags & 8) != 0;
    }

    public final boolean isActive() {
        return (this.stateFlags & 4) != 0;
    }

    public final boolean isSelected() {
        return (this.stateFlags & 32) != 0;
    }

    public final boolean isHovering() {
        return (this.stateFlags & 16) != 0;
    }

    public int getSpriteFrame() {
        return this.sprite == null ? -1 : this.sprite.frame;
    }

    public boolean hasVisibleSprite() {
        return this.sprite != null && (!this.sprite.isAnimationDone() || this.sprite.frame != 0);
    }

    /**
     * Price to call as a percent of the available stack; 100 when the price meets or exceeds the
     * stack or the stack is empty: owing 50 on 500 gives 10.
     */
    int getRemainingPercent() {
        int stack = this.getAvailableStack();
        int amountToCall = this.table.currentBet - this.committed;
        return amountToCall < stack && stack != 0 ? amountToCall * 100 / stack : 100;
    }

    boolean hasCardOfType() {
        byte cType = this.table.gameMode;
        return this.cardCountByType[cType] > 0;
    }

    int getCardCount() {
        byte cType = this.table.gameMode;
        return this.cardCountByType[cType];
    }

    /**
     * Checks each pair of hand cards, ordered high then low, against the pair-table entry for the
     * highest Table.straightMask bit.
     */
    boolean hasCombinableCards() {
        for (int k = 0; k < this.hand.length; ++k) {
            for (int k2 = k + 1; k2 < this.hand.length; ++k2) {
                Card card1 = this.hand[k];
                Card card2 = this.hand[k2];
                // In gameMode 2 the test returns false at the first pair unless in two-card mode
                // with both cards of rank 12.
                if (this.table.gameMode == 2) {
                    if (GameEngine.profile().configFlags[8] != 0) {
                        return false;
                    }

                    if (card1.getRank() != 12) {
                        return false;
                    }

                    if (card2.getRank() != 12) {
                        return false;
                    }
                }

                // Rank 13 and suit 4 sort below every real value, so wildcard cards take the lower
                // slot.
                byte rank1 = card1.getRank() == 13 ? -1 : card1.getRank();
                byte rank2 = card2.getRank() == 13 ? -1 : card2.getRank();
                Card higherCard;
                Card lowerCard;
                if (rank1 != rank2) {
                    higherCard = rank1 > rank2 ? card1 : card2;
                    lowerCard = rank1 > rank2 ? card2 : card1;
                } else {
                    byte suit1 = card1.getSuit() == 4 ? -1 : card1.getSuit();
                    byte suit2 = card2.getSuit() == 4 ? -1 : card2.getSuit();
                    if (suit1 != suit2) {
                        higherCard = suit1 > suit2 ? card1 : card2;
                        lowerCard = suit1 > suit2 ? card2 : card1;
                    } else {
                        higherCard = card1;
                        lowerCard = card2;
                    }
                }

                int bitIndex = 0;

                // Scans bits 10 down to 0 and stops at the first set one; with no bit set it ends
                // at 0, like getHighestBit.
                for (int k3 = 0; k3 < 11; ++k3) {
                    bitIndex = 10 - k3;
                    if ((Table.straightMask & 1 << bitIndex) != 0) {
                        break;
                    }
                }

                // Without a pair table the inner loop ends early and the outer loop moves to the
                // next card.
                if (Table.pairTable == null) {
                    break;
                }

                Card firstCard = Table.pairTable[bitIndex][0];
                Card secondCard = Table.pairTable[bitIndex][1];
                boolean firstMatch = this.matchesCard(higherCard, firstCard);
                boolean secondMatch = this.matchesCard(lowerCard, secondCard);
                if (firstMatch && secondMatch) {
                    return true;
                }
            }
        }

        return false;
    }

    int getHighestBit() {
        for (int k = 10; k > -1; --k) {
            if ((Table.straightMask & 1 << k) != 0) {
                return k;
            }
        }

        return 0;
    }

    /**
     * True when any of the four Table.suitCounts entries is two or more.
     */
    boolean hasDuplicateSet() {
        for (int k = 0; k < 4; ++k) {
            if (Table.suitCounts[k] >= 2) {
                return true;
            }
        }

        return false;
    }

    boolean isBonusRound() {
        return Table.hasStraightDraw;
    }

    /**
     * Scores draws for each pair of hand cards against the board: distinct missing ranks that
     * would complete five in a row, and suits that reach exactly four cards; also sets the pattern
     * types for hand types 2 and 3.
     */
    void computeHandFeatures() {
        this.handScore = 0;
        this.hasStraight = false;
        this.hasSinglePair = false;
        this.hasDoublePair = false;
        this.firstPatternType = 0;
        this.secondPatternType = 0;
        Card[] cc = this.table.communityCards;
        byte stage = this.table.gameMode;
        int[] suitMasks = new int[4];
        // The board holds as many cards as the game mode number: mode 3 reads three cards, mode 5
        // reads five.
        int cCount = stage - 3 + 3;

        // bit rank + 1 per card, bit 0 doubles the ace as low card
        for (int k = 0; k < cCount; ++k) {
            byte suit = cc[k].getSuit();
            byte rank = cc[k].getRank();
            suitMasks[suit] |= 1 << rank + 1;
            if (rank == 12) {
                suitMasks[suit] |= 1;
            }
        }

        for (int k = 0; k < this.hand.length; ++k) {
            for (int k2 = k + 1; k2 < this.hand.length; ++k2) {
                int[] handMasks = new int[4];
                byte suit = this.hand[k].getSuit();
                handMasks[suit] = 1 << this.hand[k].getRank() + 1 | handMasks[suit];
                if (this.hand[k].getRank() == 12) {
                    handMasks[suit] |= 1;
                }
                byte suit2 = this.hand[k2].getSuit();
                byte rank2 = this.hand[k2].getRank();
                handMasks[suit2] |= 1 << rank2 + 1;
                if (rank2 == 12) {
                    handMasks[suit2] |= 1;
                }

                // Board and hand bits are merged across suits for the run search; suits are looked
                // at separately only for the four-card count.
                int boardBits = suitMasks[0] | suitMasks[1] | suitMasks[2] | suitMasks[3];
                int handBits = handMasks[0] | handMasks[1] | handMasks[2] | handMasks[3];
                int lastMissing = -1;
                int nPairs = 0;

                // count distinct ranks that would complete a five-card straight
                for (int shift = 9; shift > -1; --shift) {
                    int boardWindow = boardBits >> shift & 0x1f;
                    int handWindow = handBits >> shift & 0x1f;
                    // Windows where the hand cards add nothing beyond the board are skipped; a
                    // window that is already complete ends the whole search.
                    if ((boardWindow & handWindow) != handWindow) {
                        int combined = boardWindow | handWindow;
                        if (combined == 31) {
                            break;
                        }

                        // Each window holding four of five bits yields the rank of its one clear
                        // bit: bits 11011 at shift 4 miss bit 6, which is rank 5; a clear bit 0
                        // means rank 12.
                        for (int gap = 0; gap < 5; ++gap) {
                            int needed = ~(1 << gap) & 0x1f;
                            if ((combined & needed) == needed) {
                                int missingRank;
                                if (shift + gap == 0) {
                                    missingRank = 12;
                                } else {
                                    missingRank = shift + gap - 1;
                                }

                                // Duplicates are dropped only against the previous missing rank,
                                // which works because the downward scan visits runs in order.
                                if (missingRank != lastMissing) {
                                    ++nPairs;
                                    lastMissing = missingRank;
                                }
                            }
                        }
                    }
                }

                this.hasSinglePair = nPairs == 1;
                this.hasDoublePair = nPairs == 2;
                this.handScore += nPairs * 4;

                for (int s = 0; s < 4; ++s) {
                    int suitBits = suitMasks[s] | handMasks[s];
                    int suitCount = 0;

                    for (int k3 = 1; k3 < 14; ++k3) {
                        if ((1 << k3 & suitBits) != 0) {
                            ++suitCount;
                        }
                    }

                    // Counts bits 1 to 13, so the low copy at bit 0 of a rank-12 card is not
                    // counted twice.
                    if (suitCount == 4) {
                        this.hasStraight = true;
                        this.handScore += 9;
                    }
                }

                if (this.hasStraight && (this.hasSinglePair || this.hasDoublePair)) {
                    this.handScore -= nPairs;
                }

                // Hand types 2 and 3 classify their first stored pair as 1 when the table matches
                // both stored cards, otherwise by classifyRank of its rank; type 3 does the same
                // for slots 2 and 3.
                if (this.handType == 2 || this.handType == 3) {
                    int[] ranks = this.communityRanks;
                    int[] suits = this.communitySuits;
                    if (this.table.isSameCard(ranks[0], suits[0]) && this.table.isSameCard(ranks[1], suits[1])) {
                        this.firstPatternType = 1;
                    } else {
                        this.firstPatternType = this.classifyRank(ranks[0]);
                    }
                }

                if (this.handType == 3) {
                    int[] ranks = this.communityRanks;
                    int[] suits = this.communitySuits;
                    if (this.table.isSameCard(ranks[2], suits[2]) && this.table.isSameCard(ranks[3], suits[3])) {
                        this.secondPatternType = 1;
                    } else {
                        this.secondPatternType = this.classifyRank(ranks[2]);
                    }
                }
            }
        }

    }

    boolean hasAnyPair() {
        return this.hasSinglePair || this.hasDoublePair;
    }

    boolean isStraight() {
        return this.hasStraight;
    }

    boolean hasAnyCombo() {
        return this.isStraight() || this.hasAnyPair();
    }

    int getHandScore() {
        return this.handScore;
    }

    /**
     * Four-card mode uses cut-offs 950, 900, 850 and 750, two-card mode 900, 750, 500 and 350:
     * equity 620 is level 2 with two cards and level 0 with four.
     */
    public int getStrengthLevel() {
        return GameEngine.profile().configFlags[8] == 1 ? (this.getEquity() >= 950 ? 4 : (this.getEquity() >= 900 ? 3 : (this.getEquity() >= 850 ? 2 : (this.getEquity() >= 750 ? 1 : 0)))) : (this.getEquity() >= 900 ? 4 : (this.getEquity() >= 750 ? 3 : (this.getEquity() >= 500 ? 2 : (this.getEquity() >= 350 ? 1 : 0))));
    }

    /**
     * Treats minBet plus chipStep as one big blind: 1500 chips with 40 plus 10 gives 30 blinds,
     * and a zero blind gives 0.
     */
    public int getBigBlindsLeft() {
        int bigBlind = this.table.minBet + this.table.chipStep;
        return bigBlind == 0 ? 0 : this.getAvailableStack() / bigBlind;
    }

    /**
     * One blind or fewer is 4, up to 5 is 3, up to 10 is 2, under 20 is 1, and 20 or more is 0.
     */
    public int getStackCategory() {
        int bigBlindsLeft = this.getBigBlindsLeft();
        byte category;
        if (bigBlindsLeft <= 1) {
            category = 4;
        } else if (bigBlindsLeft <= 5) {
            category = 3;
        } else if (bigBlindsLeft <= 10) {
            category = 2;
        } else if (bigBlindsLeft < 20) {
            category = 1;
        } else {
            category = 0;
        }

        return category;
    }

    /**
     * Walks from the seat after the dealer around to the seat before it, counting seated players
     * with chips whose folded flag is still false; this seat is counted too when it qualifies.
     */
    int countActivePlayers() {
        int dealerIndex = this.table.dealerIndex;
        int idx = (dealerIndex + 1) % this.table.seatCount;
        int activeCount = 0;

        while (idx != dealerIndex) {
            CardPlayer tp = this.table.playerAt(idx);
            if (this.table.isSeated(idx) && !tp.isBroke() && !tp.folded) {
                ++activeCount;
            }

            idx = (idx + 1) % this.table.seatCount;
        }

        return activeCount;
    }

    boolean isMarkedAction() {
        return this.pendingActions[1] == 3;
    }

    boolean hasActedThisRound() {
        return this.actionCount != 0;
    }

    boolean isSpecialFlagSet() {
        return this.specialFlags[2];
    }

    /**
     * Returns this seat when its own flag 2 is set, otherwise the first seated player with chips
     * after the dealer holding it, or null.
     */
    CardPlayer findFlaggedPlayer() {
        if (!this.isSpecialFlagSet()) {
            int dealerIndex = this.table.dealerIndex;

            for (int idx = (dealerIndex + 1) % this.table.seatCount; idx != dealerIndex; idx = (idx + 1) % this.table.seatCount) {
                CardPlayer tp = this.table.playerAt(idx);
                if (this.table.isSeated(idx) && !tp.isBroke() && tp.specialFlags[2]) {
                    return tp;
                }
            }

            return null;
        }

        return this;
    }

    boolean isFlaggedPlayerFolded() {
        CardPlayer tp = this.findFlaggedPlayer();
        return tp == null ? false : tp.folded;
    }

    /**
     * Same dealer-relative walk as countActivePlayers, true at the first seated player whose
     * available stack is 0.
     */
    boolean anyPlayerBroke() {
        int dealerIndex = this.table.dealerIndex;

        for (int idx = (dealerIndex + 1) % this.table.seatCount; idx != dealerIndex; idx = (idx + 1) % this.table.seatCount) {
            CardPlayer tp = this.table.playerAt(idx);
            if (this.table.isSeated(idx) && tp.isBroke()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Enumerates every two-card combination not in suitMasks, weights each by pairScores and turns
     * the three outcome totals into an equity from 0 to 1000.
     */
    public void computeEquity() {
        // weighted outcomes against every possible opponent pair: lose, tie, win
        int[] stats = new int[4];
        int[] emptySuitMasks = new int[4];
        int[] scratchRanks = new int[5];
        int[] scratchSuits = new int[5];
        if (GameEngine.profile().configFlags[8] == 1) {
            this.handType = this.computeBestHandType();
        } else {
            this.handType = Table.rankHand(this.suitMasks, this.communityRanks, this.communitySuits);
        }

        // Copies suitMasks and removes the hand's bits, leaving the other known cards to which
        // each candidate pair is added.
        for (int k = 0; k < 4; ++k) {
            emptySuitMasks[k] = this.suitMasks[k];
        }

        for (int k = 0; k < this.hand.length; ++k) {
            emptySuitMasks[this.hand[k].getSuit()] -= 1 << this.hand[k].getRank();
        }

        for (int k2 = 0; k2 < 4; ++k2) {
            for (int k3 = 0; k3 < 13; ++k3) {
                if ((this.suitMasks[k2] >> k3 & 1) == 0) {
                    if (k3 == 12) {
                        int nextSuit = k2 + 1;
                    } else {
                        int nextRank = k3 + 1;
                    }

                    for (int k22 = k2; k22 < 4; ++k22) {
                        for (int k32 = 0; k32 < 13; ++k32) {
                            // On the first pass through the first card's own suit, the assignment
                            // jumps k32 to just past k3 so each pair is visited once; when k3 is
                            // 12 the jump gives 13 and the pair is skipped.
                            if ((k22 != k2 || k32 != 0 || (k32 = k3 + 1) != 13) && (this.suitMasks[k22] >> k32 & 1) == 0) {
                                emptySuitMasks[k2] |= 1 << k3;
                                emptySuitMasks[k22] |= 1 << k32;
                                int col;
                                int row;
                                // Same-suit pairs index pairScores with the higher rank as row,
                                // different-suit pairs with the lower rank as row.
                                if (k2 == k22) {
                                    if (k3 < k32) {
                                        col = k3;
                                        row = k32;
                                    } else {
                                        col = k32;
                                        row = k3;
                                    }
                                } else if (k3 > k32) {
                                    col = k3;
                                    row = k32;
                                } else {
                                    col = k32;
                                    row = k3;
                                }

                                // The candidate bits are removed again in both branches, so
                                // emptySuitMasks is back to the known cards before the next pair.
                                if (pairScores[row][col] < 600) {
                                    stats[0] += pairScores[row][col];
                                    emptySuitMasks[k2] &= ~(1 << k3);
                                    emptySuitMasks[k22] &= ~(1 << k32);
                                } else {
                                    // Ranks the candidate hand, compares categories with
                                    // Table.handRank and breaks ties with Table.compareHands; a
                                    // negative result goes to slot 0, positive to slot 2, zero to
                                    // slot 1.
                                    byte opponentType = Table.rankHand(emptySuitMasks, scratchRanks, scratchSuits);
                                    int c = Table.handRank(opponentType, this.handType);
                                    if (c == 0) {
                                        c = Table.compareHands(scratchRanks, this.communityRanks, opponentType);
                                    }

                                    int outcome;
                                    if (c < 0) {
                                        outcome = 0;
                                    } else if (c > 0) {
                                        outcome = 2;
                                    } else {
                                        outcome = 1;
                                    }

                                    stats[outcome] += pairScores[row][col];
                                    emptySuitMasks[k2] &= ~(1 << k3);
                                    emptySuitMasks[k22] &= ~(1 << k32);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Slot 0 counts fully and slot 1 half: totals 600, 200 and 200 give (600 + 100) * 1000 /
        // 1000 = 700.
        int weighted = (stats[0] + (stats[1] >> 1)) * 1000;
        int partial = stats[0] + stats[1];
        this.equityScore = weighted / (stats[2] + partial);
        this.equity = this.equityScore;
    }

    /**
     * For four-card mode: tries every three board cards with every two hand cards, keeps the best
     * ranking, and writes its five stored cards and hand type back onto the seat.
     */
    public byte computeBestHandType() {
        int[] trialMasks = new int[this.suitMasks.length];
        int[] bestMasks = new int[this.suitMasks.length];
        for (int k = 0; k < this.suitMasks.length; ++k) {
            trialMasks[k] = 0;
        }

        int pcount = 0;

        // Counts non-null board cards and then uses indices below that count, so the board must
        // fill from index 0.
        for (int k = 0; k < this.table.communityCards.length; ++k) {
            if (this.table.communityCards[k] != null) {
                ++pcount;
            }
        }

        int[] bestRanks = new int[this.communityRanks.length];
        int[] bestSuits = new int[this.communitySuits.length];

        for (int k = 0; k < this.communityRanks.length; ++k) {
            bestRanks[k] = this.communityRanks[k];
        }

        for (int k = 0; k < this.communitySuits.length; ++k) {
            bestSuits[k] = this.communitySuits[k];
        }

        // try every three board cards with every two hand cards
        for (int k3 = 0; k3 < pcount; ++k3) {
            for (int k4 = k3 + 1; k4 < pcount; ++k4) {
                for (int k5 = k4 + 1; k5 < pcount; ++k5) {
                    trialMasks[this.table.communityCards[k3].getSuit()] |= 1 << this.table.communityCards[k3].getRank();
                    trialMasks[this.table.communityCards[k4].getSuit()] |= 1 << this.table.communityCards[k4].getRank();
                    trialMasks[this.table.communityCards[k5].getSuit()] |= 1 << this.table.communityCards[k5].getRank();

                    for (int k6 = 0; k6 < this.hand.length; ++k6) {
                        for (int k7 = k6 + 1; k7 < this.hand.length; ++k7) {
                            trialMasks[this.hand[k6].getSuit()] |= 1 << this.hand[k6].getRank();
                            trialMasks[this.hand[k7].getSuit()] |= 1 << this.hand[k7].getRank();
                            // Table.rankHand writes the trial's five cards into communityRanks and
                            // communitySuits, which are copied into bestRanks and bestSuits when
                            // the trial wins.
                            byte trialType = Table.rankHand(trialMasks, this.communityRanks, this.communitySuits);
                            if (trialType >= this.handType) {
                                boolean better;
                                // An equal-type trial counts as better when compareHands returns 1
                                // against the stored best, or when no best mask has been stored
                                // yet.
                                if (trialType == this.handType) {
                                    if (Table.compareHands(this.communityRanks, bestRanks, this.handType) != 1) {
                                        better = false;

                                        for (int k2 = 0; k2 < trialMasks.length; ++k2) {
                                            if (bestMasks[k2] != 0) {
                                                better = false;
                                                break;
                                            }

                                            better = true;
                                        }
                                    } else {
                                        better = true;
                                    }

                                    this.handType = trialType;
                                } else {
                                    this.handType = trialType;
                                    better = true;
                                }

                                if (better) {
                                    for (int k = 0; k < this.communityRanks.length; ++k) {
                                        bestRanks[k] = this.communityRanks[k];
                                    }

                                    for (int k = 0; k < this.communitySuits.length; ++k) {
                                        bestSuits[k] = this.communitySuits[k];
                                    }

                                    for (int k = 0; k < trialMasks.length; ++k) {
                                        bestMasks[k] = trialMasks[k];
                                    }
                                }
                            }

                            // Trial bits are cleared after each combination so the next one starts
                            // from the three board cards alone.
                            trialMasks[this.hand[k6].getSuit()] &= ~(1 << this.hand[k6].getRank());
                            trialMasks[this.hand[k7].getSuit()] &= ~(1 << this.hand[k7].getRank());
                        }
                    }

                    trialMasks[this.table.communityCards[k3].getSuit()] &= ~(1 << this.table.communityCards[k3].getRank());
                    trialMasks[this.table.communityCards[k4].getSuit()] &= ~(1 << this.table.communityCards[k4].getRank());
                    trialMasks[this.table.communityCards[k5].getSuit()] &= ~(1 << this.table.communityCards[k5].getRank());
                }
            }
        }

        // Restores the best five cards and re-ranks the best mask so handType and the stored cards
        // agree; with no board cards the seat's values stay as they were.
        if (pcount > 0) {
            for (int k = 0; k < this.communityRanks.length; ++k) {
                this.communityRanks[k] = bestRanks[k];
            }

            for (int k = 0; k < this.communitySuits.length; ++k) {
                this.communitySuits[k] = bestSuits[k];
            }

            this.handType = Table.rankHand(bestMasks, this.communityRanks, this.communitySuits);
        }

        return this.handType;
    }

    public int getEquity() {
        return this.equity;
    }

    /**
     * True when every seated player after the dealer, up to the seat before the dealer, is the
     * small or big blind.
     */
    public boolean noOpponentsInSeats() {
        int dealerIndex = this.table.dealerIndex;

        for (int idx = (dealerIndex + 1) % this.table.seatCount; idx != dealerIndex; idx = (idx + 1) % this.table.seatCount) {
            CardPlayer tp = this.table.playerAt(idx);
            if (this.table.isSeated(idx) && tp.seat != this.table.smallBlindSeat && tp.seat != this.table.bigBlindSeat) {
                return false;
            }
        }

        return true;
    }
}

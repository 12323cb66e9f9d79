/*
 * Models one seat at a poker table. It holds the seat's stack (life), the chips it has put in this
 * round (damage), its hole cards as card objects and as per-suit rank bitmasks, the personality
 * numbers that steer its choices, and its character sprite. planRound picks the planner for the
 * current board.street: planSmart, planTurn or planAlt. Each planner ends in the move* helpers,
 * which size an amount and pass it through applyHit or applyHitMasked into setMove, moveKeep or
 * moveBreak. runTurn then applies the stored moveType and moveAmount to the stack. The static
 * tables (lookupTable, tableData, costTable and the range markers) are shared by every seat and
 * must be filled before any planner runs.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr800;

/**
 * One instance per seat. The table code and this class's own planners both read and write its
 * public fields.
 */
class Unit {

    /**
     * Indexed as [playerCount - 2][position] by lookupRow. The value it yields selects mask sets
     * in rollMask and planSmart and a row of tableData in playBestCard.
     */
    public static int[][] lookupTable;
    /**
     * Read by playBestCard in three regions: 3-byte hand patterns from tableStart up to tableEnd,
     * then 28 bytes per pattern after tableEnd (four 7-byte rows), then 2-byte bet-size entries
     * from offsetBase.
     */
    public static byte[] tableData;
    public static int tableStart;
    public static int tableEnd;
    public static int offsetBase;
    /**
     * Per-pair weights used by evaluateCounts, addressed as [row][col] from the ranks of two
     * unseen cards. A weight under 600 is added straight to the win bucket without evaluating the
     * hand.
     */
    public static int[][] costTable;

    /**
     * Nine pairs, one per seat index. Entry index*2 is the first animation of that seat's block,
     * and entry index*2+1 is ORed into the sprite flags.
     */
    static int[] slotOffsets = { 0, 0, 0, 0, 10, 0, 20, 0, 30, 0, 30, 1, 20, 1, 10, 1, 0, 1 };

    /**
     * Counts every addCard call, including cards past the length of cards.
     */
    public byte cardCount;
    /**
     * The raw stack can go below zero through addLife; readers should use getLife, which clamps at
     * zero.
     */
    public int life;
    public int auxValue;
    public int auxValue2;
    public int damage; // amount already committed in the current betting round
    /**
     * Size of the pending move. setMove, moveKeep and moveBreak write it; runTurn moves it from
     * life into damage.
     */
    public int moveAmount;
    public int shownAmount;
    /**
     * Grows with each chip-moving runTurn and is overwritten by takeDamage; only reset or
     * clearTotalDamage set it back to zero.
     */
    public int totalDamage;
    /**
     * reset sets it to 1 and addFlag ORs bits in; hasFlag10 tests bit 4.
     */
    public byte flags;
    /**
     * Set to 1000 by updateCooldown while the pointer is near the seat, then reduced by
     * GLLib.frameDelta; hasCooldown is true while it is positive.
     */
    public int cooldown;
    /**
     * Code of the chosen move. reset sets 7, which runTurn treats as no move. Codes 0, 1 and 2
     * commit moveAmount, 3 commits nothing, 4 folds and 5 pushes the whole stack.
     */
    public byte moveType;
    public SpriteState sprite;
    /**
     * Animation index of the seat's block, taken from slotOffsets (0 in compact mode). showPlus,
     * showMinus and releaseSprite add offsets to it.
     */
    public int slotBase;
    /**
     * Set by runTurn and cleared by reset. countLiveOpponents only counts seats whose flag is
     * still false.
     */
    public boolean acted;
    public int turnCount;
    /**
     * -1 means no palette blend is running. Values 0 to 255 are the blend weight that render
     * raises by 20 per frame.
     */
    public int animStep;
    /**
     * Palette index the blend in render moves toward. calcPower sets it.
     */
    public int power;
    /**
     * Best hand class, from PokerTable.evaluateHand or chooseHandType. Several checks compare it
     * with small constants (1 to 5), and a fold resets it to 0.
     */
    public byte handType;

    public boolean hasPair; // one card completes a straight
    public boolean hasTwoPair; // two different cards complete a straight
    public boolean hasQuad; // four cards of one suit
    /**
     * Draw score built by scanHands: 4 per distinct rank that completes a straight, 9 per suit
     * holding exactly four cards, with a small deduction when both kinds of draw are present.
     */
    public int handScore;
    /**
     * 1 when both cards of the first pair are community cards, otherwise rankClass of the pair
     * rank (2 to 6). scanHands sets it only for handType 2 or 3.
     */
    public int pairBonusA;
    public int pairBonusB;
    /**
     * Copy of rating, a share from 0 to 1000 produced by evaluateCounts. getStrengthLevel turns it
     * into levels 0 to 4.
     */
    public int efficiency;

    // AI personality values
    public int chance;
    /**
     * Used by applyHitMasked in place of aggression: 50 or more lets amounts grow, below 50 lets
     * them shrink.
     */
    public int rate;
    /**
     * Drives moveGuard's chance to stay in, and sets thresholdFor's band after street 2.
     */
    public int rateAlt;
    /**
     * Used by applyHit: 50 or more may enlarge an amount, below 50 may shrink it, and above 75 or
     * below 25 picks the larger change.
     */
    public int aggression;
    /**
     * Gates the bluff checks, the raise-size helpers and the softening rolls in planRound.
     */
    public int rateHigh;
    /**
     * Target value for the random rolls in the shouldBluff methods and moveBoostAttack choices.
     */
    public int chanceHigh;

    /**
     * Set when a bluff line starts and kept across streets. planTurn and planAlt drop it once
     * board.raiseCount reaches 2 or another seat has an empty stack.
     */
    public boolean holding;
    /**
     * Marks a slow-played strong hand in planTurn's level-4 branch. planTurn clears it next time
     * unless the level is still 4, and planAlt always clears it.
     */
    public boolean passed;
    /**
     * prevMove and prevAmount are copied from moveType and moveAmount at the start of planRound;
     * moveKeep restores them.
     */
    public byte prevMove;
    public int prevAmount;
    public SpriteState healthBar;
    public int rating;
    public byte kind; // character id
    public String name;
    /**
     * Mode 0 makes evaluateHand run the full evaluateCounts. Mode 1 turns on vibration and resets
     * the fold tracking in runTurn.
     */
    public byte mode;
    /**
     * Item palette applied to the character container; -1 means none.
     */
    public int itemId;
    /**
     * Second index into Game.paletteCache[kind] (12 entries), and the palette used when no blend
     * is running.
     */
    public int level;
    public Card[] cards; // 2 or 4 cards depending on settings[8]
    public int[] counts; // rank bits per suit
    /**
     * ranks and suits hold the five cards of the best hand as filled by PokerTable.evaluateHand;
     * reset fills them with -1 so containsCard finds nothing.
     */
    public int[] ranks;
    public int[] suits;
    public PokerTable board;
    /**
     * Three recorded action codes, where 7 means empty. actions[0] == 7 makes setMove fall back to
     * moveKeep, and actions[1] == 3 is what isLeading tests.
     */
    public byte[] actions;
    public int actionSlot;
    /**
     * cardSet is indexed by board.street (six entries) in bonusCount. used[2] is the slot
     * hasBoard2 and findPartner test.
     */
    public int[] cardSet;
    public boolean[] used;
    public int index; // seat at the table
    /**
     * Bit set. The constructor sets bit 5, reset sets 1, and runTurn sets 4 on a fold and 2 on
     * all-in; the hasFlag methods test single bits.
     */
    public byte state;

    /**
     * Passes a name read with GLLib.getString and mode 1.
     */
    public Unit(byte charId, PokerTable board, int index) {
        this(GLLib.getString(3209), charId, (byte) 1, board, index);
    }

    /**
     * board must be assigned before setLife, because setLife reads board.compactMode for non-11
     * kinds. actions, cardSet and used must exist before reset, which writes them. state is set
     * after reset so that reset's value of 1 does not replace it.
     */
    public Unit(String name, byte charId, byte mode, PokerTable board, int index) {
        this.kind = charId;
        this.name = name;
        this.mode = mode;
        // Kind 11 takes its item and level from the game's player fields, but only when
        // settings[6] is 1; every other case gets no item and level 0.
        if (this.kind == 11) {
            itemId = -1;
            level = 0;
            if (Game.getInstance().settings[6] == 1) {
                itemId = Game.getInstance().playerItemId;
                level = Game.getInstance().playerLevel;
            }
        } else {
            itemId = -1;
            level = 0;
        }
        // settings[8] picks two or four hole cards. The mask and rank arrays are the same size in
        // both cases.
        if (Game.getInstance().settings[8] == 0) {
            cards = new Card[2];
            counts = new int[4];
            ranks = new int[5];
            suits = new int[5];
        } else {
            cards = new Card[4];
            counts = new int[4];
            ranks = new int[5];
            suits = new int[5];
        }
        this.board = board;

        // Starting stack of 1500. In compact mode for non-11 kinds, this also resets the game's
        // opponent chip count.
        setLife(1500);

        actions = new byte[3];
        actionSlot = 0;

        cardSet = new int[6];
        used = new boolean[6];

        this.index = index;

        reset();
        // Overwrites the state of 1 that reset just set.
        state = 1 << 5;
    }

    public static boolean isPlayable(int id) {
        // && binds tighter than ||, so the settings and progress test applies only to id 11. Id 11
        // is playable when settings[6] is not 1, or when a profile is active and progress entry 53
        // equals 9.
        return id == 0 || id == 1 || id == 3 || id == 4 || id == 6 || id == 7 || id == 9
                || id == 11 && (Game.getInstance().settings[6] != 1
                        || (Game.getInstance().activeProfile != -1 && Game.getInstance().getProgress(53) == 9));
    }

    // scales the proposed amount by the aggression value
    void applyHit(int pct, int base, int rand) {
        // pct is a move code: 0 or 1 size a bet, 2 or 3 come from moveDefend. rand is the strength
        // level (0 to 4). With aggression of 50 or more, a bet grows by two thirds (above 75) or
        // by one third when a roll against aggression succeeds with level above 2, or while
        // holding. For example, base 300 at aggression 80 becomes 500, rounded to the small blind.
        if (aggression >= 50) {
            if (pct != 3 && pct != 2) {
                if (GLLib.randomInt(0, 100) <= aggression && rand > 2 || holding) {
                    if (aggression > 75) {
                        setMove(roundToStep(base * 2 / 3 + base));
                    } else {
                        setMove(roundToStep(base / 3 + base));
                    }
                } else {
                    setMove(base);
                }
            } else {
                // For codes 2 and 3, a successful roll bets base*2 plus a third of that when
                // aggression is above 75 (base 90 gives 240), or base*2 otherwise. This needs
                // fewer than two bonus entries for this street and no slow-play; otherwise the
                // previous move is kept.
                int temp = GLLib.randomInt(0, 100);
                if (bonusCount() < 2 && !passed && (temp <= aggression && rand > 2 || holding)) {
                    if (aggression > 75) {
                        base *= 2;
                        base += base / 3;
                        setMove(roundToStep(base));
                    } else {
                        setMove(roundToStep(base * 2));
                    }
                } else {
                    moveKeep();
                }
            }
        } else {
            // Minimum legal total to add this turn: what is still owed to reach highestBet, plus
            // minRaise. A shrunken amount below this is dropped in favour of the previous move.
            int temp = board.highestBet - damage;
            temp += board.minRaise;
            if (pct != 1 && pct != 0) {
                moveKeep();
            } else if (GLLib.randomInt(0, 100) <= 100 - aggression && !holding) {
                if (aggression < 25) {
                    if (rand < 4) {
                        int reduced = base / 3;
                        if (reduced < temp) {
                            moveKeep();
                        } else {
                            setMove(roundToStep(reduced));
                        }
                    } else {
                        setMove(base);
                    }
                } else if (rand < 3) {
                    int reduced = base * 2 / 3;
                    if (reduced < temp) {
                        moveKeep();
                    } else {
                        setMove(roundToStep(reduced));
                    }
                } else {
                    setMove(base);
                }
            } else {
                setMove(base);
            }
        }
    }

    /**
     * Same shape as applyHit, but it uses rate instead of aggression and decides by testing sip (1
     * << starting-hand class from planSmart) against masks picked by settings[8] instead of a
     * strength level. Any pct outside 0 to 3 leaves the move unchanged.
     */
    void applyHitMasked(int pct, int amount, int sip) {
        if (rate >= 50) {
            int tmp;
            if (Game.getInstance().settings[8] == 0) {
                tmp = 0x33e3e0;
            } else {
                tmp = 0x1f81fe;
            }

            // The growth rules match applyHit (two thirds above 75, one third otherwise, double
            // for codes 2 and 3) but need the hand's bit to be in the mask rather than a strength
            // above 2. Codes 2 and 3 also need no bonus count for this street.
            if (pct != 3 && pct != 2) {
                if (pct == 1 || pct == 0) {
                    int temp = GLLib.randomInt(0, 100);
                    if ((tmp & sip) != 0 && temp <= rate) {
                        if (rate > 75) {
                            setMove(roundToStep(amount * 2 / 3 + amount));
                        } else {
                            setMove(roundToStep(amount / 3 + amount));
                        }
                    } else {
                        setMove(amount);
                    }
                }
            } else {
                int temp = GLLib.randomInt(0, 100);
                if ((tmp & sip) != 0 && temp <= rate && !hasBonusCount()) {
                    if (rate > 75) {
                        amount *= 2;
                        amount += amount / 3;
                        setMove(roundToStep(amount));
                    } else {
                        setMove(roundToStep(amount * 2));
                    }
                } else {
                    moveKeep();
                }
            }
        } else {
            // oka and okb select the hands that may shrink. Below rate 25 the cut is to half, not
            // applyHit's third; otherwise it is to two thirds. Either way, a cut below the minimum
            // legal amount keeps the previous move.
            int oka;
            int okb;
            if (Game.getInstance().settings[8] == 0) {
                oka = 0x3fffff;
                okb = 0xcff5f;
            } else {
                oka = 0x1ffffff;
                okb = 0x1fe1fe;
            }

            int temp = board.highestBet - damage;
            temp += board.minRaise;
            if (pct != 1 && pct != 0) {
                if (pct == 3 || pct == 2) {
                    moveKeep();
                }
            } else if (GLLib.randomInt(0, 100) <= 100 - rate) {
                if (rate < 25) {
                    if ((oka & sip) != 0) {
                        int reduced = amount / 2;
                        if (reduced < temp) {
                            moveKeep();
                        } else {
                            setMove(roundToStep(reduced));
                        }
                    } else {
                        setMove(amount);
                    }
                } else if ((okb & sip) != 0) {
                    int reduced = amount * 2 / 3;
                    if (reduced < temp) {
                        moveKeep();
                    } else {
                        setMove(roundToStep(reduced));
                    }
                } else {
                    setMove(amount);
                }
            } else {
                setMove(amount);
            }
        }
    }

    public void evaluateHand(Card[] bestOpponentCards) {
        // Mode 0 recomputes handType and the full rating through evaluateCounts. The other modes
        // only refresh handType and leave efficiency at its old value.
        if (isModeZero()) {
            efficiency = 0;
            evaluateCounts();
        } else if (Game.getInstance().settings[8] == 1) {
            handType = chooseHandType();
        } else {
            handType = PokerTable.evaluateHand(counts, ranks, suits);
        }
    }

    // preflop decision from the probability table
    public void playBestCard(Card[] openCards, int rate, int index) {
        // 2 for suited and 1 for offsuit, matching the third byte of each pattern, where 0 matches
        // either.
        int srdb = openCards[0].getSuit() == openCards[1].getSuit() ? 2 : 1;
        byte high = openCards[0].getRank() >= openCards[1].getRank() ? openCards[0].getRank() : openCards[1].getRank();
        byte low = openCards[0].getRank() <= openCards[1].getRank() ? openCards[0].getRank() : openCards[1].getRank();

        // Finds the first pattern that fits the hand; byte value 13 in a rank slot matches any
        // rank. cc ends as that pattern's ordinal.
        int i = tableStart;
        int cc = 0;
        for (; i < tableEnd; i += 3) { // high card, low card, suited
            int a = tableData[i + 0] == 13 ? 1 : tableData[i + 0] == high ? 1 : 0;
            int b = tableData[i + 1] == 13 ? 1 : tableData[i + 1] == low ? 1 : 0;
            int c = tableData[i + 2] == 0 ? 1 : tableData[i + 2] == srdb ? 1 : 0;

            if (a != 0 && b != 0 && c != 0) {
                break;
            }
            cc++;
        }
        // Each pattern owns four 7-byte rows, and the rate argument picks one; planSmart passes
        // lookupRow here. For example, pattern 2 and row 1 start at tableEnd + 56 + 7. Bytes 0 to
        // 2 are percentages for choices 0 to 2, and bytes 3 to 6 hold two shorts: first entry and
        // entry count.
        i = tableEnd + cc * 7 * 4 + rate * 7;

        int sum = 0;
        // The roll plus one is matched against running sums of the three percentages. choice ends
        // at 3 if the roll is beyond all three.
        int ix = GLLib.randomInt(0, 100) + 1;
        int choice;
        for (choice = 0; choice < 3; choice++) {
            sum += tableData[i + choice];
            if (ix <= sum) {
                break;
            }
        }

        // moveType still holds the previous decision here. Choice 1 after a move of code 2 goes to
        // rollMask, which gets the hand's bit (the index parameter carries the hand class);
        // success keeps the previous move, failure goes through moveBreak.
        if (moveType == 2 && choice == 1) {
            if (rollMask(1 << index)) {
                moveKeep();
            } else {
                moveBreak();
            }
        }

        if (choice == 0) {
            // Choice 0 sizes a bet by walking that row's entries. Each entry is 2 bytes at
            // offsetBase + j*2: a weight percentage, then a big-blind multiple. The walk stops at
            // the first entry whose running weight reaches the roll, or at the last entry.
            short first = GLLib.readShort(tableData, i + 3);
            short count = GLLib.readShort(tableData, i + 5);

            int total = 0;
            int roll = GLLib.randomInt(0, 100);
            for (int j = first; j < first + count; j++) {
                i = offsetBase + j * 2;
                total += tableData[i + 0];
                if (roll <= total) {
                    break;
                }
            }

            // Steps from the weight byte to the multiple byte of the selected entry.
            i++;
            int bet = tableData[i] * board.blindBig - damage;
            // The amount is net of chips already committed. A win streak above 2 adds winStreak
            // small blinds; for example, multiple 3, big blind 100, damage 50, streak 3 and small
            // blind 50 give 250 + 150 = 400.
            setMove(board.winStreak > 2 ? bet + board.winStreak * board.blindSmall : bet);
        }
    }

    boolean matchesCard(Card card, Card pattern) {
        // Rank 13 and suit 4 work as wildcards on either side, so a pattern card with both set
        // matches every card.
        int anyRank = card.getRank() == 13 || pattern.getRank() == 13 ? 1 : 0;
        int anySuit = card.getSuit() == 4 || pattern.getSuit() == 4 ? 1 : 0;
        int rankMatch = anyRank != 0 ? 1 : (card.getRank() == pattern.getRank() ? 1 : 0);
        int suitMatch = anySuit != 0 ? 1 : (card.getSuit() == pattern.getSuit() ? 1 : 0);

        return rankMatch != 0 && suitMatch != 0;
    }

    public void decideAction(int avg, int all) {
        // Compares avg as a percentage of all with the pot share needed to call. For example,
        // score 12 over 46 gives 26, so a call costing 20 percent of the pot goes to moveDefend,
        // and a call costing 30 percent goes to moveGuard.
        int tmp = percent(avg, all);
        if (tmp >= damagePercent()) {
            moveDefend();
        } else {
            moveGuard();
        }
    }

    int percent(int percent, int vall) {
        // Integer division truncates, and a zero denominator yields 0 rather than throwing.
        if (vall == 0)
            return 0;
        return (percent * 100) / vall;
    }

    public final void setActions(byte b, byte b2, byte b3) {
        actions[0] = b;
        actions[1] = b2;
        actions[2] = b3;
    }

    public final void addCard(Card card) {
        // The rank bit is stored even when cards is full, so counts covers every card added (hole
        // and community); only the first cards.length cards are kept as objects.
        counts[card.getSuit()] |= 1 << card.getRank();
        if (cardCount < cards.length)
            cards[cardCount] = card;

        cardCount++;
    }

    public void render(int x, int y, int h, boolean anim) {
        if (sprite != null) {
            // Applied every frame so the shared container always paints with this seat's item.
            sprite.getSprite().setItemPalette(itemId);

            if (!board.compactMode) {
                // A blend runs while anim is true, or until a started blend finishes. Each frame
                // raises animStep by 20, capped at 255 (240 becomes 255), and blends the cached
                // level palette toward power by that weight. At 255 it switches to the power
                // palette and, once anim is false, goes back to -1 and the plain level palette.
                if (anim || animStep >= 0) {
                    if (animStep < 255) {
                        if (animStep == -1) {
                            animStep = 0;
                        } else if (animStep >= 0 && animStep < 255) {
                            animStep = (animStep + 20 < 0) ? 0 : (animStep + 20 > 255) ? 255 : animStep + 20;
                        }
                        // Kind 11 uses the game's player character for its palette cache row.
                        int temp = kind != 11 ? kind : Game.getInstance().playerKind;
                        sprite.getSprite().setPalette(Game.paletteCache[temp][this.level]);
                        sprite.getSprite().blendPalette(animStep, this.level, power, Game.paletteCache[temp][this.level], false);
                    } else {
                        sprite.getSprite().setPalette(power);
                        if (!anim) {
                            animStep = -1;
                        }
                    }
                } else {
                    sprite.getSprite().setPalette(level);
                    animStep = -1;
                }
            }

            sprite.setPosition(x, y);
            // The animation only advances while something is playing and the game is not paused,
            // but it is painted every frame.
            if (isRenderable() && !Game.getInstance().paused)
                sprite.update(GLLib.frameDelta);
            sprite.paint();

            if (board.showdownCount > 0 && !board.compactMode) {
                // mark the player with the most chips
                boolean ha = true;
                for (int i = 0; i < 9; i++) {
                    if (Game.table.players[i] != null && i != getIndex() && Game.table.players[i].getLife() > getLife()) {
                        ha = false;
                        break;
                    }
                }
                if (ha) {
                    int px = Game.layout[8][getIndex() * 2];
                    int py = Game.layout[8][getIndex() * 2 + 1];
                    Game.hudSprites[2].paintFrame(GLLib.currentGraphics, 16, px, py, 0, 0, 3);
                }
            }
            // A finished one-shot animation returns to the seat's base animation, and the game is
            // told it is done.
            if (sprite.isFinished()) {
                showMinus(0);
                Game.getInstance().onAnimationDone(0);
            }
            // State bit 4 (set by runTurn on a fold) while at the base animation switches to
            // offset 9 of the seat block.
            if (hasFlag4() && sprite.getAnimation() - slotBase == 0) {
                showMinus(9);
            }
        }
    }

    public final boolean containsCard(Card card) {
        // Only the five best-hand slots are searched; after reset they hold -1, so no card
        // matches.
        byte rank = card.getRank();
        byte suit = card.getSuit();
        for (int k = 0; k < 5; k++)
            if (rank == ranks[k] && suit == suits[k])
                return true;
        return false;
    }

    public int roundToStep(int val) {
        // Rounds to the nearest multiple of the small blind, rounding an exact half down. With 50:
        // 374 gives 350, 380 gives 400, and 375 gives 350 because 25 is not greater than 25.
        // board.blindSmall must not be zero.
        int mod1 = val / board.blindSmall;
        int mod2 = val % board.blindSmall;

        val = mod1 * board.blindSmall;
        if (mod2 > board.blindSmall / 2) {
            val += board.blindSmall;
        }
        return val;
    }

    byte rankClass(int rank) {
        // Places a rank against PokerTable.lowRank and highRank: below low 2, equal 3, between 4,
        // equal high 5, above 6.
        return rank < PokerTable.lowRank ? (byte) 2
                : rank == PokerTable.lowRank ? (byte) 3
                        : rank < PokerTable.highRank ? (byte) 4
                                : rank == PokerTable.highRank ? (byte) 5
                                        : (byte) 6;
    }

    void calcPower(int temp) {
        // Without a cache row, power is the container's last palette. With one, it is one below
        // the smallest non-zero cached value under 100: cached 7 and 5 give 4, and all zeros give
        // 99.
        if (Game.paletteCache[temp] == null) {
            power = Game.characterSprites[temp + 0].paletteCount - 1;
        } else {
            power = 100;
            for (int k = 0; k < 12; k++) {
                if (Game.paletteCache[temp][k] != 0 && Game.paletteCache[temp][k] < power) {
                    power = Game.paletteCache[temp][k];
                }
            }
            power--;
        }
    }

    public final void setLife(int i) {
        // Kind 11 always mirrors its stack into the game's player chip count; other kinds mirror
        // into the opponent count only in compact mode.
        if (getKind() == 11)
            Game.getInstance().setPlayerChips(i);

        if (getKind() != 11 && board.compactMode)
            Game.getInstance().setOpponentChips(i);

        life = i;
    }

    public final void addLife(int i) {
        // No clamp: life can become negative, and getLife hides that.
        life += i;
    }

    public final void addMove(int i) {
        moveAmount += i;
    }

    public final void resetMove(int i) {
        moveAmount = i;
        shownAmount = i;
    }

    public final int takeDamage(int i) {
        // Forced amount capped at the stack. Unlike runTurn it replaces damage, moveAmount,
        // shownAmount and totalDamage instead of adding to them; a stack of 80 charged 100 pays 80
        // and is left at 0.
        if (i > getLife())
            i = getLife();

        shownAmount = moveAmount = totalDamage = i;

        addLife(-i);

        // The same sum also goes to game stat 0 for kind 11, or to stat 20 in compact mode for
        // other kinds, alongside the chip counters.
        if (getKind() == 11) {
            Game.getInstance().addStat(0, i);
            Game.getInstance().addPlayerChips(-i);
        }
        if (getKind() != 11 && board.compactMode) {
            Game.getInstance().addStat(20, i);
            Game.getInstance().addOpponentChips(-i);
        }
        damage = i;

        return i;
    }

    public void showPlus(int level) {
        if (sprite != null) {
            // Clearing with -1 first restarts the animation even when the same index is chosen
            // again. showPlus passes 1 as the second argument, and showMinus passes -1.
            sprite.setAnimation(-1, -1);
            sprite.setAnimation(slotBase + level, 1);
        }
    }

    public void showMinus(int level) {
        if (sprite != null) {
            sprite.setAnimation(-1, -1);
            sprite.setAnimation(slotBase + level, -1);
        }
    }

    boolean rollMask(int alpha) {
        // Only a chance above 50 can succeed. The row from lookupRow and settings[8] pick the
        // mask, and a chance above 65 widens it. Rows 0 and 3 share masks, row 1 has its own, and
        // every other row uses the widest. If alpha's bit is in the mask, a roll at or below
        // chance returns true.
        if (chance > 50) {
            int oka;
            int tmp = lookupRow();
            if (tmp == 0 || tmp == 3) {
                if (Game.getInstance().settings[8] == 0) {
                    oka = 0x3fe3e0;
                    if (chance > 65)
                        oka |= 0x1008;
                } else {
                    oka = 0x38186;
                    if (chance > 65)
                        oka |= 0x1f81fe;
                }
            } else if (tmp == 1) {
                if (Game.getInstance().settings[8] == 0) {
                    oka = 0x3ff3e8;
                    if (chance > 65)
                        oka |= 0x16;
                } else {
                    oka = 0x1fe1fe;
                    if (chance > 65)
                        oka |= 0x1fffffe;
                }
            } else {
                if (Game.getInstance().settings[8] == 0) {
                    oka = 0x3ff3fe;
                } else {
                    oka = 0x1fffffe;
                }
            }

            if ((oka & alpha) != 0) {
                int temp = GLLib.randomInt(0, 100);
                return temp <= chance;
            }
        }

        return false;
    }

    public void setMove(int i) {
        // Without a first action recorded, the amount is ignored and the previous move kept.
        if (actions[0] == 7) {
            moveKeep();
        } else {
            int temp = board.highestBet - damage;
            temp += board.minRaise;
            // Code 1 normally, but 0 after a previous code 2, and always 0 for the big blind seat
            // on street 2.
            moveType = !(prevMove == 2) ? (byte) 1 : (byte) 0;
            moveAmount = i;

            if (board.street == 2 && board.bigBlindSeat == index) {
                moveType = 0;
            }
            // Clamps to the minimum legal amount. A bet of two thirds of the stack or more becomes
            // the whole stack with code 5; for example, stack 900 and amount 650 (not below 600)
            // become an all-in of 900.
            if (moveAmount < temp) {
                moveAmount = temp;
            }
            if (moveAmount >= life * 2 / 3) {
                moveAmount = life;
            }
            if (moveAmount >= life) {
                moveType = 5;
                moveAmount = life;
            }
        }
    }

    public void reset() {
        // Clears per-hand state before new cards arrive. life, kind, sprite, the personality
        // values, prevMove and prevAmount are left untouched.
        for (int k = 0; k < cards.length; k++)
            cards[k] = null;

        for (int k = 0; k < counts.length; k++)
            counts[k] = 0;

        for (int k = 0; k < 5; k++) {
            ranks[k] = -1;
            suits[k] = -1;
        }

        for (int k = 0; k < 6; k++) {
            cardSet[k] = 0;
            used[k] = false;
        }

        cardCount = 0;
        handType = 0;

        rating = 0;
        damage = 0;
        moveAmount = 0;
        shownAmount = 0;
        totalDamage = 0;

        flags = 1;
        state = 1;

        // 7 in moveType and in every actions slot means no move, so hasActions is false and
        // runTurn returns false until something is chosen.
        moveType = 7;

        for (int i = 0; i < actions.length; i++) {
            actions[i] = 7;
        }
        efficiency = 0;
        holding = false;
        passed = false;
        acted = false;

        turnCount = 0;
    }

    public final void addFlag(byte b) {
        flags |= b;
    }

    // decision on flop and turn
    public void planTurn() {
        int chand = 0;
        for (int k = 0; k < cards.length; k++)
            if (containsCard(cards[k]))
                chand++;

        findPartner();
        // Level 0 to 4 from efficiency, the cost to call as a pot percentage, and the personality
        // threshold it is compared against.
        int rawEff = getStrengthLevel();
        int eff2 = damagePercent();
        int effe2 = thresholdFor();
        int score = getHandScore();

        // Denominator passed to decideAction with the draw score; it is one larger on street 3.
        int av = 46;
        if (board.street == 3)
            av = 47;

        boolean multi = false;
        if (board.activePlayers > 2)
            multi = true;

        // win means no other seated player with chips is left to act; almostWin means more than
        // half of the active players still are.
        boolean win = false;
        if (countLiveOpponents() == 0) {
            win = true;
        }

        boolean almostWin = false;
        if (countLiveOpponents() > board.activePlayers / 2) {
            almostWin = true;
        }

        // board draws that our own cards do not cover
        boolean straightThreat = handType <= 4 && isFlagSet() && !hasPairOrTwo();
        boolean flushThreat = handType <= 5 && hasDoubleCount() && !hasQuadFlag();

        // A bluff line (holding) is dropped once two raises have happened or another seat has an
        // empty stack, and canHold then blocks a new bluff this turn.
        boolean canHold = true;
        if (holding && (board.raiseCount >= 2 || anyAlive())) {
            holding = false;
            canHold = false;
        }

        if (passed && rawEff != 4) {
            passed = false;
        }

        // getStrengthLevel only returns 0 to 4, so default is never reached. Levels 0 and 1 lean
        // on draws: a score of 12 or more (for example a straight draw and a flush draw, 4 + 9 -
        // 1) allows pressure. Otherwise only a lead, a bluff or a cheap call keeps the hand.
        switch (rawEff) {
        case 0:
        case 1:
            if (hasAnyCombo() && score >= 12) {
                if (isLeading()) {
                    moveMidAttack();
                } else if (holding || (canHold && shouldBluffLight())) {
                    holding = true;
                    moveFullAttack();
                } else {
                    decideAction(score, av);
                }
            } else if (isLeading()) {
                if (hasBoard2() && board.street == 3 && board.activePlayers <= 3) {
                    if (GLLib.randomInt(0, 100) < chanceHigh)
                        moveBoostAttack();
                    else
                        moveDefend();
                } else if (holding || (countLiveOpponents() <= 2 && canHold && shouldBluff())) {
                    holding = true;
                    moveMidAttack();
                } else {
                    moveDefend();
                }
            } else if (holding || (win && canHold && shouldBluff())) {
                holding = true;
                moveFullAttack();
            } else if (score >= 4 && lifePercent() <= 15) {
                moveDefend();
            } else {
                moveGuard();
            }
            break;
        // Levels 2 and 3, with tp true for 3. Without a straight or flush threat, the choice
        // depends on multiway play, how many are left to act and whether this seat leads. With a
        // threat, it mostly plays smaller or falls back to decideAction and moveGuard.
        case 2:
        case 3: {
            boolean tp = rawEff == 3;
            if (!straightThreat && !flushThreat) {
                if (multi) {
                    if (almostWin) {
                        if (isLeading()) {
                            if (hasBoard2() && board.street == 3 && board.activePlayers <= 3) {
                                if (GLLib.randomInt(0, 100) < chanceHigh)
                                    moveBoostAttack();
                                else
                                    moveDefend();
                            } else if (score >= 8) {
                                moveHighAttack();
                            } else if (tp) {
                                moveLowAttack();
                            } else {
                                moveDefend();
                            }
                        } else if (board.raiseCount == 1) {
                            if (aggression >= 50 && lifePercent() <= 10) {
                                moveFullAttack();
                            } else if (lifePercent() <= 15) {
                                moveDefend();
                            } else {
                                decideAction(score, av);
                            }
                        } else {
                            decideAction(score, av);
                        }
                    } else if (isLeading()) {
                        if (hasBoard2() && board.street == 3 && board.activePlayers <= 3) {
                            if (GLLib.randomInt(0, 100) < chanceHigh)
                                moveBoostAttack();
                            else
                                moveDefend();
                        } else if (score >= 8) {
                            moveMidAttack();
                        } else {
                            moveLowAttack();
                        }
                    } else {
                        decideAction(score, av);
                    }
                } else if (win && board.raiseCount == 1 && tp) {
                    moveFullAttack();
                } else if (isLeading()) {
                    if (hasBoard2() && board.street == 3) {
                        if (GLLib.randomInt(0, 100) < chanceHigh)
                            moveBoostAttack();
                        else
                            moveDefend();
                    } else if (score >= 8 && !win) {
                        moveHighAttack();
                    } else if (tp) {
                        moveMidAttack();
                    } else {
                        moveDefend();
                    }
                } else if (score >= 8) {
                    decideAction(score, av);
                } else {
                    moveGuard();
                }
            } else if (isLeading()) {
                // A threat on board while leading: a level-2 hand without used[2] stops betting
                // when another seat has used[2] and many are left to act; heads-up, or with level
                // 3 or nobody left, it bets half to full pot.
                if (!tp && !hasBoard2() && findPartner() != null && almostWin) {
                    moveDefend();
                } else if (!multi && (tp || win)) {
                    moveMidAttack();
                } else if (hasBoard2() && tp) {
                    moveMidAttack();
                } else if (multi) {
                    moveLowAttack();
                } else {
                    moveDefend();
                }
            } else if (win) {
                if (!multi && board.raiseCount == 1 && tp) {
                    moveFullAttack();
                } else if (eff2 <= effe2) {
                    if (!tp && lifePercent() > 10) {
                        decideAction(score, av);
                    } else {
                        moveDefend();
                    }
                } else if (!multi && board.raiseCount == 1 && aggression >= 50 && board.street == 3
                        && lifePercent() <= 10) {
                    moveFullAttack();
                } else {
                    moveGuard();
                }
            } else if (!almostWin) {
                if (tp) {
                    if (lifePercent() <= 10) {
                        moveFullAttack();
                    } else if (lifePercent() <= 20) {
                        moveDefend();
                    } else {
                        moveGuard();
                    }
                } else if (partnerActed() && lifePercent() <= 10) {
                    moveDefend();
                } else {
                    moveGuard();
                }
            } else if (tp) {
                if (lifePercent() <= 15) {
                    moveDefend();
                } else {
                    moveGuard();
                }
            } else if (partnerActed() && lifePercent() <= 10) {
                moveDefend();
            } else {
                moveGuard();
            }
            break;
        }
        // Level 4: leading seats bet or slow-play (passed set, moveDefend) depending on threats
        // and players left. A seat that has not acted yet this hand attacks unless it slow-plays.
        // After two raises it attacks when canMatchPair holds or handType equals the highest
        // winning type, and otherwise only with high rateHigh and rateAlt.
        case 4:
            if (isLeading()) {
                if (!straightThreat && !flushThreat) {
                    if (almostWin) {
                        moveMidAttack();
                    } else if (holding || (canHold && shouldBluffAlt())) {
                        passed = true;
                        moveDefend();
                    } else {
                        moveLowAttack();
                    }
                } else if (almostWin) {
                    if (board.activePlayers > 3) {
                        if (holding || (canHold && shouldBluffAlt())) {
                            passed = true;
                            moveDefend();
                        } else {
                            moveLowAttack();
                        }
                    } else if (board.street == 3) {
                        passed = true;
                        moveDefend();
                    } else if (holding || (canHold && shouldBluffAlt())) {
                        passed = true;
                        moveLowAttack();
                    } else {
                        moveMidAttack();
                    }
                } else if (holding || (canHold && shouldBluffAlt())) {
                    passed = true;
                    moveDefend();
                } else {
                    moveLowAttack();
                }
            } else if (!hasTurned()) {
                if (holding || (canHold && shouldBluffAlt())) {
                    passed = true;
                    moveDefend();
                } else {
                    moveFullAttack();
                }
            } else if (board.raiseCount >= 2) {
                if (!canMatchPair() && handType != highestBit()) {
                    if (rateHigh >= 50 && rateAlt >= 25) {
                        moveFullAttack();
                    } else {
                        moveDefend();
                    }
                } else {
                    moveFullAttack();
                }
            } else if (holding || (canHold && shouldBluffAlt())) {
                passed = true;
                moveDefend();
            } else {
                moveFullAttack();
            }
            break;
        default:
            break;
        }
    }

    public void moveLowAttack() {
        // Random size between a third and half of the pot (pot 900 gives 300 to 450), rounded and
        // passed to applyHit as a bet with the current strength level.
        int amt = board.pot;
        applyHit(1, roundToStep(GLLib.randomInt(amt / 3, amt / 2)), getStrengthLevel());
    }

    public void moveMidAttack() {
        // Random size between half and the whole pot.
        int amt = board.pot;
        applyHit(1, roundToStep(GLLib.randomInt(amt / 2, amt)), getStrengthLevel());
    }

    public void moveBoostAttack() {
        // Needs more than 10 rounds of blinds in the stack and rateHigh of at least 50; otherwise
        // the previous move is kept. Sizes at 40 to 60 percent of the pot.
        if (getRoundRatio() > 10 && rateHigh >= 50) {
            int amt = board.pot;
            applyHit(1, roundToStep(GLLib.randomInt(amt * 40 / 100, amt * 60 / 100)), getStrengthLevel());
        } else {
            moveKeep();
        }
    }

    public void moveHighAttack() {
        // Same gate as moveBoostAttack, sized at a third to two thirds of the pot.
        if (getRoundRatio() > 10 && rateHigh >= 50) {
            int amt = board.pot;
            applyHit(1, roundToStep(GLLib.randomInt(amt / 3, amt * 2 / 3)), getStrengthLevel());
        } else {
            moveKeep();
        }
    }

    public void moveFullAttack() {
        // Lower bound is twice the amount owed; upper bound is the larger of two thirds of the pot
        // and three times the amount owed. Pot 600 and 100 owed give a range of 200 to 400.
        int dif = board.highestBet - damage;
        int amt = board.pot;
        int upper = amt * 2 / 3 > dif * 3 ? amt * 2 / 3 : (dif * 3);

        applyHit(1, roundToStep(GLLib.randomInt(dif * 2, upper)), getStrengthLevel());
    }

    public void moveMaxRemaining() {
        // setMove turns the whole stack into code 5, unless no first action is recorded, in which
        // case the previous move is kept.
        setMove(getLife());
    }

    public void moveGuard() {
        // Only rateAlt above 50 with level 1 or more gets a chance to stay in. The chance is
        // halved after street 3 and divided by the raise count: rateAlt 60 on street 4 with 2
        // raises gives 15. Staying also needs the pot odds to be within thresholdFor; otherwise
        // moveBreak.
        int level = getStrengthLevel();
        if (rateAlt > 50 && level >= 1) {
            int roll = GLLib.randomInt(0, 100);
            int probe = rateAlt;
            if (board.street > 3)
                probe = probe / 2;

            int chancex = 0;
            if (board.raiseCount > 0) {
                chancex = (probe / board.raiseCount);
            } else {
                chancex = probe;
            }

            if (damagePercent() <= thresholdFor() && roll <= chancex) {
                moveDefend();
            } else
                moveBreak();
        } else
            moveBreak();
    }

    public void moveDefend() {
        // After a previous code 2 the amount is what is owed; otherwise it is owed plus minRaise.
        // applyHit treats codes 2 and 3 alike, so either one grows the amount or keeps the
        // previous move.
        int level = getStrengthLevel();
        if (moveType == 2)
            applyHit(2, board.highestBet - damage, level);
        else
            applyHit(3, board.highestBet - damage + board.minRaise, level);
    }

    boolean shouldBluff() {
        boolean canBluff;
        // After street 2, when rateHigh is below 65, a first roll can reject at once with a chance
        // of about 100 - rateHigh percent. Otherwise chanceHigh must exceed 7 and two rolls (three
        // heads-up) must land at or below it. The second roll is scaled to two thirds, and
        // chanceHigh is cut to a third while holding after street 3.
        if (board.street != 2 && GLLib.randomInt(0, 100) < 100 - rateHigh && rateHigh < 65) {
            canBluff = false;
        } else {
            int probe = GLLib.randomInt(0, 100);
            int probe2 = GLLib.randomInt(0, 100) * 2 / 3;
            int prpme2 = chanceHigh;

            if (board.street > 3 && holding)
                prpme2 = prpme2 / 3;
            if (board.activePlayers <= 2) {
                int probe3 = GLLib.randomInt(0, 100);
                canBluff = prpme2 > 7 && probe <= prpme2 && probe2 <= prpme2 && probe3 <= prpme2;
            } else
                canBluff = prpme2 > 7 && probe <= prpme2 && probe2 <= prpme2;
        }

        return canBluff;
    }

    boolean shouldBluffLight() {
        boolean canBluff;
        // Like shouldBluff, but the early rejection applies on every street and only one roll is
        // needed.
        if (GLLib.randomInt(0, 100) < 100 - rateHigh && rateHigh < 65)
            canBluff = false;
        else {
            int probe = GLLib.randomInt(0, 100);
            canBluff = chanceHigh > 7 && probe <= chanceHigh;
        }

        return canBluff;
    }

    boolean shouldBluffAlt() {
        boolean canBluff;
        // Like shouldBluffLight, but street 2 skips the early rejection.
        if (board.street != 2 && GLLib.randomInt(0, 100) < 100 - rateHigh && rateHigh < 65)
            canBluff = false;
        else {
            int probe = GLLib.randomInt(0, 100);
            canBluff = chanceHigh > 7 && probe <= chanceHigh;
        }
        return canBluff;
    }

    int thresholdFor() {
        int chanceAct;

        // Street 2 and earlier use chance; later streets use rateAlt. Every int lands in one of
        // the four bands (under 25 gives 33, then 40, 45, 50), so -1 is never returned.
        if (board.street > 2) {
            chanceAct = rateAlt;
        } else
            chanceAct = chance;

        return chanceAct < 25 ? 33
                : chanceAct >= 25 && chanceAct < 50 ? 40
                        : chanceAct >= 50 && chanceAct < 75 ? 45
                                : chanceAct >= 75 ? 50
                                        : -1;
    }

    // preflop decision
    public void planSmart() {
        // Starting-hand class, table row, stack-depth band (0 deep to 4 shallow) and the class's
        // bit, which is tested against every mask below.
        int hand = bestHandType();
        int index = lookupRow();
        int rnd = getRoundBand();
        int vall = 1 << hand;

        boolean win = false;
        // Here win allows one player left to act and almostWin uses half or more, both looser than
        // in planTurn.
        if (countLiveOpponents() <= 1) {
            win = true;
        }

        boolean almostWin = false;
        if (countLiveOpponents() >= board.activePlayers / 2) {
            almostWin = true;
        }

        // Multiway pots with no calls or no raises yet use the table-driven playBestCard.
        // planSimple handles heads-up pots where every other seated seat is a blind. All other
        // cases build the iz mask of classes allowed to continue.
        if (board.activePlayers > 2 && (board.callCount == 0 || board.raiseCount == 0)) {
            playBestCard(cards, index, hand);
        } else if (board.activePlayers <= 2 && allOthersWeak()) {
            planSimple();
        } else {
            int eff2 = damagePercent();
            int effe2 = thresholdFor();
            int iz;

            // The base mask depends on settings[8], the table row, and whether there were several
            // raises with rateHigh of 50 or more. With four hole cards, a stack band from 1 to 4
            // takes priority over the row.
            if (Game.getInstance().settings[8] == 0) {
                if (index == 0 || index == 3) {
                    if (board.raiseCount > 1 && rateHigh >= 50) {
                        iz = 0x200000;
                    } else {
                        iz = 0x330080;
                    }
                } else if (index == 1) {
                    if (board.raiseCount > 1 && rateHigh >= 50) {
                        iz = 0x220000;
                    } else {
                        iz = 0x3b00a0;
                    }
                } else {
                    if (board.raiseCount > 1 && rateHigh >= 50) {
                        iz = 0x230000;
                    } else {
                        iz = 0x3f81a0;
                    }
                }
            } else if (rnd == 1) {
                iz = 0x1f801e;
            } else if (rnd == 2) {
                iz = 0x1f819e;
            } else if (rnd == 3) {
                iz = 0x1ffe79e;
            } else if (rnd == 4) {
                iz = 0x1fffffe;
            } else if (index == 0 || index == 3) {
                if (board.raiseCount > 1 && rateHigh >= 50) {
                    iz = 0x18082;
                } else {
                    iz = 0x38186;
                }
            } else if (index == 1) {
                if (board.raiseCount > 1 && rateHigh >= 50) {
                    iz = 0x38186;
                } else
                    iz = 0x1f81fe;
            } else {
                if (board.raiseCount > 1 && rateHigh >= 50) {
                    iz = 0x1fe1fe;
                } else
                    iz = 0x1f81fe;
            }

            // Cheap calls (low pot share) add classes. With two hole cards, calls of half the pot
            // or more remove classes, and remove more when the call is at least 15 percent of the
            // stack or rateHigh is high.
            if (Game.getInstance().settings[8] == 0) {
                if (eff2 < 25) {
                    iz |= 0x3fe3ea;
                } else if (eff2 < 33) {
                    iz |= 0x3ba1e8;
                } else if (eff2 < 50) {
                    iz |= 0x3300a0;
                } else if (rateHigh >= 50) {
                    iz &= ~0xcffff;
                } else {
                    iz &= ~0x41f5f;
                    if (lifePercent() >= 15) {
                        iz &= ~0xcffff;
                    }
                }
            } else if (eff2 < 20) {
                iz |= 0x1ffe1fe;
            } else if (eff2 < 25) {
                iz |= 0x1f81fe;
            } else if (eff2 < 33) {
                iz |= 0x1fe1fe;
            }

            if (Game.getInstance().settings[8] == 0) {
                // When at most one player is left to act and the call is under half the pot, more
                // classes are added.
                if (win && eff2 < 50)
                    iz |= 0x3c0000;
            } else {
                if (win && eff2 < 50)
                    iz |= 0x1f81fe;
            }

            // With two hole cards, deep-ish stacks (bands 1 and 2) drop some classes, and short
            // stacks (bands 3 and 4) add many.
            if (Game.getInstance().settings[8] == 0) {
                if (rnd == 1) {
                    iz &= ~0xc0016;
                } else if (rnd == 2) {
                    iz &= ~0xc0216;
                } else if (rnd == 3) {
                    iz |= 0x3fc3fe;
                } else if (rnd == 4) {
                    iz |= 0x3fffff;
                }
            }

            // A class outside the mask, when not leading, is released through moveBreak. The
            // previous move is kept only under all of these: at most one raise, a successful
            // rollMask, a cheap call or an all-in seat, and a call of at most 15 percent of the
            // stack.
            if ((iz & vall) == 0 && !isLeading()) {
                if (board.raiseCount <= 1 && rollMask(vall) && (eff2 <= effe2 || anyAlive()) && lifePercent() <= 15) {
                    moveKeep();
                } else {
                    moveBreak();
                }
            }

            // Classes in iz2 bet 2 to 4 times the minimum legal amount after exactly one raise
            // when fewer than half are left to act; otherwise they keep the previous move.
            if (moveType != 4) {
                int iz2;
                if (Game.getInstance().settings[8] == 0) {
                    iz2 = 0x230000;
                } else {
                    iz2 = 0x18082;
                }

                if ((iz2 & vall) != 0) {
                    if (board.raiseCount == 1 && !almostWin) {
                        int temp = board.highestBet - damage;
                        temp += board.minRaise;
                        setMove(roundToStep(GLLib.randomInt(temp * 2, temp * 4)));
                    } else {
                        moveKeep();
                    }
                }
            }
        }

        // Except after a fold or all-in, the chosen amount is reshaped by the rate personality
        // using the class bit.
        if (moveType != 4 && moveType != 5) {
            applyHitMasked(moveType, moveAmount, vall);
        }

        // Stacks of 5 rounds of blinds or less commit everything in an unraised pot unless the
        // move is code 2, 3 or 4, or whenever the class is in the short-stack mask. Otherwise they
        // fold unless the move is code 3.
        if (rnd == 3 || rnd == 4) {
            if (board.raiseCount == 0 && moveType != 4 && moveType != 3 && moveType != 2) {
                moveMaxRemaining();
            } else if (((Game.getInstance().settings[8] == 0 ? 0x3bf1e0 : 0x1fe1fe) & vall) != 0) {
                moveMaxRemaining();
            } else if (moveType != 3) {
                moveBreak();
            }
        }
    }

    public int bestHandType() {
        // Two hole cards use classes 0 to 21, four hole cards classes 0 to 24; both feed the bit
        // masks in planSmart, planSimple and planRound.
        return Game.getInstance().settings[8] == 0 ? bestHandType_2() : bestHandType_4();
    }

    public int bestHandType_2() {
        Card c0 = cards[0];
        Card c1 = cards[1];

        // Ranks run 0 to 12, with 12 the top card and 11 the next, as the checks below use. Pairs
        // go to 18 to 21 by rank band: a pair of rank 8 gives 20.
        boolean pairHex = c0.getRank() == c1.getRank();
        boolean srdb = c0.getSuit() == c1.getSuit();

        boolean hasAce = c0.getRank() == 12 || c1.getRank() == 12;
        boolean hasKing = c0.getRank() == 11 || c1.getRank() == 11;

        byte big = c0.getRank() >= c1.getRank() ? c0.getRank() : c1.getRank();
        byte small = c0.getRank() >= c1.getRank() ? c1.getRank() : c0.getRank();

        int movenum;
        if (pairHex) {
            movenum = (c0.getRank() <= 3) ? 18 : ((c0.getRank() <= 6) ? 19 : ((c0.getRank() <= 9) ? 20 : 21));
        } else if (hasAce && srdb && small >= 0) {
            movenum = small >= 9 ? 17 : 15;
        } else if (hasAce && !srdb && small >= 6) {
            movenum = small >= 9 ? 16 : 14;
        } else if (hasKing && srdb && small >= 3 && small <= 8) {
            movenum = 13;
        } else if (hasKing && !srdb && small >= 6 && small <= 8) {
            movenum = 12;
        } else {
            // bit 0 stands for the ace played low
            int mask = 0;
            mask |= (1 << (c0.getRank() + 1));
            mask |= (1 << (c1.getRank() + 1));

            if (hasAce) {
                mask |= 1;
            }

            // Finds the first set bit and counts clear bits until the next one. With rank 12, bit
            // 0 is found first, so the gap is measured from the low end. For example, ranks 9 and
            // 8 suited give gap 0 and, both being high enough, class 7; ranks 7 and 6 offsuit give
            // gap 0 and class 1.
            int type = 0;
            int cm = 0;
            for (int k = 0; k < 13; k++) {
                int val = 1 << k;
                if ((mask & val) != 0) {
                    if (type == 0) {
                        type = 1;
                        continue;
                    }
                    break;
                } else if (type != 0)
                    cm++;
            }

            // cm is the gap between the two ranks
            return cm == 0 ? ((big >= 9 && small >= 8) ? (srdb ? 7 : 5) : ((big >= 3 && small >= 2) ? (srdb ? 3 : 1) : 0))
                    : cm == 1 ? ((big >= 9 && small >= 7) ? (srdb ? 8 : 6) : ((big >= 5 && small >= 3) ? (srdb ? 4 : 2) : 0))
                            : cm == 2 && srdb && big >= 9 && small >= 6 ? 9
                                    : c0.getRank() >= 9 && c1.getRank() >= 9 ? 11
                                            : srdb ? 10 : 0;
        }
        // Only the pair, rank-12 and rank-11 branches reach this return; the gap branch returns
        // directly.
        return movenum;
    }

    public int getAnimation() {
        return sprite == null ? -1 : sprite.getAnimation();
    }

    boolean hasBoard2() {
        // Reads used[2], the same slot findPartner looks for on other seats.
        return used[2];
    }

    Unit findPartner() {
        // Returns this when used[2] is set. Otherwise it walks the other seats clockwise from
        // board.currentSeat (seat 4 of 6 visits 5, 0, 1, 2, 3) and returns the first seated one
        // with chips and used[2], or null.
        if (!hasBoard2()) {
            int i = board.currentSeat;
            for (int k = (i + 1) % board.seatCount; k != i; k++, k %= board.seatCount) {
                Unit u = board.getPlayer(k);
                if (board.isSeated(k) && !u.isDead() && u.used[2])
                    return u;
            }
            return null;
        }
        return this;
    }

    boolean partnerActed() {
        // False when there is no such seat.
        Unit partner = findPartner();
        if (partner == null)
            return false;

        return partner.acted;
    }

    boolean anyAlive() {
        // True as soon as any other seated seat has a stack at or below zero; board.currentSeat
        // itself is skipped.
        int i = board.currentSeat;
        for (int k = (i + 1) % board.seatCount; k != i; k++, k %= board.seatCount) {
            Unit u = board.getPlayer(k);
            if (board.isSeated(k) && u.isDead()) {
                return true;
            }
        }

        return false;
    }

    // rates the hand against every pair of unseen cards
    public void evaluateCounts() {
        // cts collects cost weights in three buckets: 0 for pairs where this hand wins, 1 for
        // ties, 2 for losses.
        int[] cts = new int[4];
        int[] counts2 = new int[4];
        int[] ranks2 = new int[5];
        int[] suits2 = new int[5];

        // handType, ranks and suits are refreshed first; the loop compares every trial hand
        // against them.
        if (Game.getInstance().settings[8] == 1) {
            handType = chooseHandType();
        } else {
            handType = PokerTable.evaluateHand(counts, ranks, suits);
        }

        // Starts from every known card and removes the hole cards, leaving only the community
        // cards in counts2.
        for (int i = 0; i < 4; i++)
            counts2[i] = counts[i];

        for (int k = 0; k < cards.length; k++) // remove our own cards
            counts2[cards[k].getSuit()] -= (1 << cards[k].getRank());

        // Walks unseen card pairs (bits clear in counts). Each pair is added to the community
        // cards as a trial opposing hand and removed again after scoring, so counts2 returns to
        // the community cards for the next pair.
        for (int k = 0; k < 4; k++) {
            for (int k2 = 0; k2 < 13; k2++) {
                if ((counts[k] >> k2 & 1) == 0) {
                    for (int l = k; l < 4; l++) {
                        for (int l2 = 0; l2 < 13; l2++) {
                            if ((l != k || l2 != 0 || (l2 = k2 + 1) != 13) && (counts[l] >> l2 & 1) == 0) {
                                counts2[k] |= 1 << k2;
                                counts2[l] |= 1 << l2;

                                int col;
                                int row;
                                // Orders the two ranks into row and col so both orders of the same
                                // pair hit the same costTable cell. Same-suit pairs put the lower
                                // rank in col, and mixed suits put the higher rank in col.
                                if (k == l) {
                                    if (k2 < l2) {
                                        col = k2;
                                        row = l2;
                                    } else {
                                        col = l2;
                                        row = k2;
                                    }
                                } else if (k2 > l2) {
                                    col = k2;
                                    row = l2;
                                } else {
                                    col = l2;
                                    row = k2;
                                }

                                if (costTable[row][col] < 600) {
                                    cts[0] += costTable[row][col];

                                    counts2[k] &= ~(1 << k2);
                                    counts2[l] &= ~(1 << l2);
                                } else {
                                    byte hand2Type = PokerTable.evaluateHand(counts2, ranks2, suits2);

                                    // Type comparison first, kickers only on equal types. A
                                    // negative result means the trial hand is weaker and counts as
                                    // a win for this seat.
                                    int cco = PokerTable.compareRank(hand2Type, handType);
                                    if (cco == 0) {
                                        cco = PokerTable.compareKickers(ranks2, ranks, hand2Type);
                                    }

                                    int coffset;
                                    if (cco < 0) {
                                        coffset = 0;
                                    } else if (cco > 0) {
                                        coffset = 2;
                                    } else
                                        coffset = 1;

                                    cts[coffset] += costTable[row][col];

                                    counts2[k] &= ~(1 << k2);
                                    counts2[l] &= ~(1 << l2);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Wins plus half of ties, scaled to 1000 and divided by all weight. Weights of 600 wins,
        // 100 ties and 300 losses give 650 * 1000 / 1000 = 650.
        int oL = (cts[0] + (cts[1] >> 1)) * 1000;
        int notBehind = cts[0] + cts[1];
        rating = oL / (cts[2] + notBehind);

        efficiency = rating;
    }

    // best hand from three community cards and two own cards
    public byte chooseHandType() {
        // Each three-card subset of the first ec community cards is combined with each pair of
        // hole cards. The strongest five-card hand found becomes handType, and its masks are kept
        // in counts2. The loop starts from the current handType, so reset's 0 lets any hand win.
        int[] cts = new int[counts.length];
        int[] counts2 = new int[counts.length];
        for (int i = 0; i < counts.length; i++)
            cts[i] = 0;

        // Counts non-null community cards but indexes from 0, so the dealt cards must be the first
        // ec entries.
        int ec = 0;
        for (int k = 0; k < board.communityCards.length; k++) {
            if (board.communityCards[k] != null)
                ec++;
        }

        int[] ranks3 = new int[ranks.length];
        int[] suits3 = new int[suits.length];

        for (int k = 0; k < ranks.length; k++)
            ranks3[k] = ranks[k];

        for (int k = 0; k < suits.length; k++)
            suits3[k] = suits[k];

        // With fewer than three community cards, the innermost loop never runs.
        for (int b0 = 0; b0 < ec; b0++) {
            for (int b1 = b0 + 1; b1 < ec; b1++) {
                for (int b2 = b1 + 1; b2 < ec; b2++) {
                    // Bits are added for the subset and removed after each hand is tried, so cts
                    // is empty again at the start of each subset.
                    cts[board.communityCards[b0].getSuit()] |= (1 << board.communityCards[b0].getRank());
                    cts[board.communityCards[b1].getSuit()] |= (1 << board.communityCards[b1].getRank());
                    cts[board.communityCards[b2].getSuit()] |= (1 << board.communityCards[b2].getRank());

                    for (int k = 0; k < cards.length; k++) {
                        for (int k2 = k + 1; k2 < cards.length; k2++) {
                            cts[cards[k].getSuit()] |= (1 << cards[k].getRank());
                            cts[cards[k2].getSuit()] |= (1 << cards[k2].getRank());

                            // This call overwrites the ranks and suits fields. ranks3 and suits3
                            // hold a copy of the best hand's values, and the code below restores
                            // them.
                            byte hand2Type = PokerTable.evaluateHand(cts, ranks, suits);

                            if (hand2Type >= handType) {
                                boolean shuffle;
                                if (hand2Type == handType) {
                                    if (PokerTable.compareKickers(ranks, ranks3, handType) != 1) {
                                        shuffle = false;
                                        for (int k3 = 0; k3 < cts.length; k3++) {
                                            if (counts2[k3] != 0) {
                                                shuffle = false;
                                                break;
                                            }
                                            shuffle = true;
                                        }
                                    } else {
                                        shuffle = true;
                                    }
                                    handType = hand2Type;
                                } else {
                                    handType = hand2Type;
                                    shuffle = true;
                                }

                                if (shuffle) {
                                    for (int i = 0; i < ranks.length; i++)
                                        ranks3[i] = ranks[i];

                                    for (int i = 0; i < suits.length; i++)
                                        suits3[i] = suits[i];

                                    for (int i = 0; i < cts.length; i++)
                                        counts2[i] = cts[i];
                                }
                            }

                            cts[cards[k].getSuit()] &= ~(1 << cards[k].getRank());
                            cts[cards[k2].getSuit()] &= ~(1 << cards[k2].getRank());
                        }
                    }

                    cts[board.communityCards[b0].getSuit()] &= ~(1 << board.communityCards[b0].getRank());
                    cts[board.communityCards[b1].getSuit()] &= ~(1 << board.communityCards[b1].getRank());
                    cts[board.communityCards[b2].getSuit()] &= ~(1 << board.communityCards[b2].getRank());
                }
            }
        }

        // Puts back the saved best ranks and suits, then evaluates the saved masks again so all
        // three fields agree.
        if (ec > 0) {
            for (int i = 0; i < ranks.length; i++)
                ranks[i] = ranks3[i];

            for (int i = 0; i < suits.length; i++)
                suits[i] = suits3[i];

            handType = PokerTable.evaluateHand(counts2, ranks, suits);
        }

        return handType;
    }

    public int getEfficiency() {
        return efficiency;
    }

    public boolean allOthersWeak() {
        // True when every other seated seat (board.currentSeat skipped) is the small or big blind
        // seat; planSmart uses this heads-up.
        int i = board.currentSeat;
        for (int k = (i + 1) % board.seatCount; k != i; k++, k %= board.seatCount) {
            Unit u = board.getPlayer(k);
            if (board.isSeated(k) && u.index != board.smallBlindSeat && u.index != board.bigBlindSeat) {
                return false;
            }
        }

        return true;
    }

    public void loadSprite() {
        // Only the full table view loads character art; compact mode takes a preloaded sprite, and
        // only for kinds other than 11.
        if (!board.compactMode) {
            int temp = kind != 11 ? kind : Game.getInstance().playerKind;
            if (temp >= 0) {
                // The container is loaded once per character from pack "/13" and shared by all
                // seats. Characters 9 and up also load six palette blocks starting at ((type - 9)
                // * 6) + 11, so type 10 reads entries 17 to 22. The pack cache is released
                // afterwards.
                if (Game.characterSprites[temp + 0] == null) {
                    GLLib.openPackDispatch("/13");

                    Game.characterSprites[temp + 0] = new Container();
                    Game.characterSprites[temp + 0].load(GLLib.readData(temp + 0), 0);

                    if (temp < 9) {
                        itemId = -1;
                    } else {
                        int base = (temp - 9) * 6;
                        for (int k = 0; k < 6; k++) {
                            byte[] data = GLLib.readData(base + 11 + k);
                            Game.characterSprites[temp + 0].setPaletteData(k, data);
                        }
                    }
                    GLLib.releasePackCache();
                }
                Container c = Game.characterSprites[temp + 0];
                // slotBase must be set before loadFrames and the animation below, since both
                // depend on the seat's animation block.
                slotBase = slotOffsets[index * 2 + 0];
                loadFrames();
                sprite = new SpriteState();
                sprite.setSprite(c);
                sprite.setAnimation(slotOffsets[index * 2 + 0], -1);

                sprite.flags = 0;
                sprite.flags |= slotOffsets[index * 2 + 1];
                // The bar's animation depends on whether the seat is seated, whether it is the
                // current player, and settings[8]. The offsets are added to the seat index; an
                // empty seat uses 72.
                healthBar = new SpriteState(Game.interfaceSprites[4], Game.layout[2][index * 2], Game.layout[2][index * 2 + 1]);

                if (Game.getInstance().table.isSeated(getIndex())) {
                    if (Game.getInstance().table.getCurrentPlayer().getIndex() == getIndex()) {
                        if (Game.getInstance().settings[8] == 1)
                            healthBar.setAnimation(getIndex() + 86, -1);
                        else
                            healthBar.setAnimation(getIndex() + 77, -1);
                    } else if (Game.getInstance().settings[8] == 1) {
                        healthBar.setAnimation(getIndex() + 54, -1);
                    } else {
                        healthBar.setAnimation(getIndex() + 36, -1);
                    }
                } else
                    healthBar.setAnimation(72, -1);

                animStep = -1;
            }
        } else if (kind != 11) {
            int temp = kind != 11 ? kind : Game.getInstance().playerKind;
            if (temp >= 0) {
                Container c = Game.compactSprites[temp + 0];
                slotBase = 0;
                loadFrames();
                sprite = new SpriteState();
                sprite.setSprite(c);
                sprite.setAnimation(0, -1);

                sprite.flags = 0;
            }
        }
    }

    public void loadFrames() {
        // Makes sure the container is loaded (same steps as loadSprite), then computes power and
        // builds the level palette into Game.paletteCache once. A cached 0 means not built yet.
        if (!board.compactMode) {
            byte type = (byte) (kind != 11 ? kind : Game.getInstance().playerKind);

            if (Game.characterSprites[type + 0] == null) {
                GLLib.openPackDispatch("/13");

                Game.characterSprites[type + 0] = new Container();
                Game.characterSprites[type + 0].load(GLLib.readData(type + 0), 0);

                if (type < 9) {
                    itemId = -1;
                } else {
                    int base = (type - 9) * 6;
                    for (int k = 0; k < 6; k++) {
                        byte[] data = GLLib.readData(base + 11 + k);
                        Game.characterSprites[type + 0].setPaletteData(k, data);
                    }
                }
                GLLib.releasePackCache();
            }

            Container c = Game.characterSprites[type + 0];
            c.setItemPalette(itemId);

            // Runs before the cache row exists, so a character's first call uses the container's
            // palette count.
            calcPower(type);

            if (Game.paletteCache[type] == null)
                Game.paletteCache[type] = new int[12];

            if (Game.paletteCache[type][this.level] == 0) {
                Game.paletteCache[type][this.level] = c.buildPalette(this.level, power, 0, false, false);
            }
        }
    }

    public void releaseSprite() {
        // Drops the sprite, then frees the cached frames for the seat's ten animations at its
        // level and for the base animation at the last palette index.
        sprite = null;

        if (!board.compactMode) {
            int temp = kind != 11 ? kind : Game.getInstance().playerKind;
            Container c = Game.characterSprites[temp + 0];
            c.setItemPalette(itemId);

            for (int k = 0; k < 10; k++) {
                Game.freeCache(c, slotBase + k, this.level);
            }

            if (c.paletteCount > 1)
                Game.freeCache(c, slotBase, c.paletteCount - 1);
        } else if (kind != 11) {
            Container temp = Game.compactSprites[kind != 11 ? kind : Game.getInstance().playerKind];
            Game.freeSprite(temp, -1);
        }
    }

    public final boolean hasActions() {
        // True when any of the three slots differs from 7; planRound only plans then.
        return actions[0] != 7 ? true : (actions[1] != 7 ? true : actions[2] != 7);
    }

    // applies the chosen move
    public final boolean runTurn() {
        // Marks the seat as having acted and counts the turn; countLiveOpponents and hasTurned
        // read these.
        acted = true;
        turnCount++;

        if (isModeOne()) {
            Game.foldStreak = -1;
            Game.trackFolds = false;
        }

        switch (moveType) {
        case 0:
        case 1:
            // With four hole cards, the amount is capped at the board's limit for its current
            // player before chips move.
            if (Game.getInstance().settings[8] == 1) {
                int limit = board.getBetLimit(board.getCurrentPlayer());
                if (moveAmount > limit)
                    moveAmount = limit;
            }

            // The same amount leaves the stack, adds to this round's committed chips and adds to
            // the running total.
            damage += moveAmount;
            addLife(-moveAmount);
            totalDamage += moveAmount;

            if (isModeOne()) {
                Game.getInstance().vibrate(400);
                // In mode 1, a code-0 move from street 3 on with handType 1 starts the fold streak
                // counter that case 4 advances.
                if (Game.getInstance().table.street >= 3 && moveType == 0 && handType == 1) {
                    Game.trackFolds = true;
                    Game.foldStreak = 0;
                }
                break;
            }

            if (moveType == 0) {
                Game.trackFolds = false;
            }
            break;

        case 2:
            damage += moveAmount;
            addLife(-moveAmount);
            totalDamage += moveAmount;

            // Adds to achievement counter 5 when the game's human seat is out of chips and this
            // seat is not in mode 1.
            if (Game.getInstance().humanPlayer.isDead() && !isModeOne()) {
                Game.achievementCounters[5]++;
                Game.getInstance().checkAchievement(5);
            }

            if (isModeOne()) {
                Game.getInstance().vibrate(400);
            }
            break;

        case 3:
            break;

        case 4: // fold
            // Folding sets the state to exactly 4 (the bit render checks), and clears the amount
            // and hand class.
            state = 4;
            moveAmount = 0;
            handType = 0;

            if (!isModeOne() && board.tableSize == 2 && board.isSeated(0)) {
                Game.achievementCounters[3]++;
                Game.getInstance().checkAchievement(3);
            }

            if (Game.trackFolds) {
                // Successive folds while tracking unlock awards 54, 55 and 56 at streaks 1, 2 and
                // 3.
                Game.foldStreak++;
                if (Game.foldStreak == 1) {
                    Game.unlockAward(54, 1);
                } else if (Game.foldStreak == 2) {
                    Game.unlockAward(55, 1);
                } else if (Game.foldStreak == 3) {
                    Game.unlockAward(56, 1);
                }
            }

            if (isModeOne())
                Game.getInstance().vibrate(400);
            break;

        case 5: // all in
            // Moves the whole stack into damage and totalDamage. setLife(0) also resets the
            // mirrored chip counts in Game.
            state = 2;
            moveAmount = life;
            damage += life;
            setLife(0);
            totalDamage += moveAmount;

            if (!isModeOne()) {
                Game.achievementCounters[4]++;
                Game.getInstance().checkAchievement(4);
            } else
                Game.getInstance().vibrate(400);
            break;

        default:
            // Code 7 (no move) and any other unknown code apply nothing and return false.
            return false;
        }

        return true;
    }

    public final int getLife() {
        return life < 0 ? 0 : life;
    }

    public int getTotalDamage() {
        return totalDamage;
    }

    public void clearTotalDamage() {
        totalDamage = 0;
    }

    public byte getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public final boolean isModeZero() {
        return mode == 0;
    }

    public final boolean isModeOne() {
        return mode == 1;
    }

    public final boolean hasFlag10() {
        // Tests bit 4 of flags (value 16).
        return (flags & 1 << 4) != 0;
    }

    public final boolean hasCooldown() {
        return cooldown > 0;
    }

    public final void updateCooldown() {
        // Skipped while screenMode is 2 or the table has pending actions. In game states 19 and 8
        // with input allowed, a pointer within 60 pixels of the seat re-arms the cooldown. For
        // example, an offset of (30, 40) gives 2500, which is under 3600.
        if (Game.getInstance().screenMode != 2 && PokerTable.activeTable.pendingActions == 0) {
            int x = Game.layout[0][index * 2 + 0];
            int y = Game.layout[0][index * 2 + 1];

            if (Game.getInstance().gameState == 19 || Game.getInstance().gameState == 8) {
                // pointer within 60 pixels of the seat
                if (!Game.isInputBlocked()) {
                    if ((Game.pointerX - x) * (Game.pointerX - x) + (Game.pointerY - y) * (Game.pointerY - y) < 3600) {
                        cooldown = 1000;
                    }
                }
            }

            if (cooldown > 0) {
                cooldown -= GLLib.frameDelta;
            }
        }
    }

    public final boolean isDead() {
        // An empty stack counts as dead, so an all-in seat is dead for findPartner, anyAlive and
        // countLiveOpponents.
        return getLife() <= 0;
    }

    public final boolean hasFlag8() {
        // Tests state bit 3; hasFlag4 tests bit 2, which runTurn sets on a fold.
        return (state & 8) != 0;
    }

    public final boolean hasFlag4() {
        return (state & 4) != 0;
    }

    public int bestHandType_4() {
        Card c0 = cards[0];
        Card c1 = cards[1];
        Card c2 = cards[2];
        Card c3 = cards[3];

        // c counts cards per rank and s counts cards per suit.
        int[] c = new int[14];
        int[] s = new int[5];

        for (int k = 0; k < c.length; k++)
            c[k] = 0;

        for (int k = 0; k < s.length; k++)
            s[k] = 0;

        c[c0.getRank()]++;
        c[c1.getRank()]++;
        c[c2.getRank()]++;
        c[c3.getRank()]++;

        s[c0.getSuit()]++;
        s[c1.getSuit()]++;
        s[c2.getSuit()]++;
        s[c3.getSuit()]++;

        boolean dobl = false;
        boolean w = false;

        int ng2 = -1; // highest rank
        int nh = -1; // second lowest rank
        int nh2 = -1; // lowest rank

        // One pass finds the lowest rank (nh2), the next distinct rank above it (nh) and the
        // highest rank (ng2).
        for (int k = 0; k < c.length; k++) {
            if (nh2 == -1 && c[k] != 0) {
                nh2 = k;
            } else if (nh == -1 && nh2 != -1 && c[k] != 0) {
                nh = k;
            }

            if (ng2 == -1 && c[c.length - 1 - k] != 0) {
                ng2 = c.length - 1 - k;
            }
        }

        // dobl means two suits each hold at least two cards; pairer means exactly one suit does.
        int f3h = 0;
        for (int k = 0; k < s.length; k++) {
            if (s[k] >= 2)
                f3h++;
        }

        boolean pairer;
        if (f3h == 2) {
            dobl = true;
            pairer = false;
        } else if (f3h == 1) {
            pairer = true;
        } else {
            pairer = false;
        }

        // w means two ranks appear exactly twice; scl3 means exactly one does. Three or four of a
        // rank count toward neither and fall to the last branch.
        int cdp = 0;
        for (int k = 0; k < c.length; k++) {
            if (c[k] == 2)
                cdp++;
        }

        boolean scl3;
        if (cdp == 2) {
            w = true;
            scl3 = false;
        } else if (cdp == 1) {
            scl3 = true;
        } else {
            scl3 = false;
        }

        int hand;

        // Takes the two pair ranks from the first card and either the second or third, sorts them
        // high to low, and classes them 15 to 17 when both are 9 or more, else 18 to 20, by suit
        // layout. Pairs of ranks 10 and 9 with two two-card suits give 15.
        if (w) {
            byte c0_;
            byte c1_;
            if (c0.getRank() == c1.getRank()) {
                c0_ = c0.getRank();
                c1_ = c2.getRank();
            } else {
                c0_ = c0.getRank();
                c1_ = c1.getRank();
            }

            if (c0_ < c1_) {
                byte ty = c0_;
                c0_ = c1_;
                c1_ = ty;
            }

            hand = c0_ == c1_ ? 0
                    : c0_ >= 9 && c1_ >= 9 ? (dobl ? 15 : (pairer ? 16 : 17))
                            : (dobl ? 18 : (pairer ? 19 : 20));
        } else if (scl3) {
            // seq is the pair rank; scl1 and scl0 are the lowest and next single ranks. A pair of
            // 9 or more gives 1 to 4; a lower pair gives 9 or 10 when the span of all ranks is 2,
            // else 21 or 22.
            int seq = -1;
            for (int k = 0; seq == -1 && k < c.length; k++) {
                if (c[k] == 2)
                    seq = k;
            }

            int scl0 = -1;
            int scl1 = -1;
            for (int k = 0; scl0 == -1 && k < c.length; k++) {
                if (c[k] == 1) {
                    if (scl1 == -1) {
                        scl1 = k;
                    } else
                        scl0 = k;
                }
            }

            hand = seq >= 9 ? (scl1 >= 8 && scl0 >= 8 ? (dobl ? 1 : 2) : (dobl ? 3 : 4))
                    : ng2 - nh2 == 2 ? (dobl ? 9 : 10) : (dobl ? 21 : 22);
        } else {
            // No pair: a span of 3 gives 5 to 8, split at lowest rank 5 (ranks 5, 6, 7, 8 in one
            // two-card suit give 6). All four ranks 6 or more give 13 or 14, a span of 4 gives 11
            // or 12, and a second-lowest rank above 7 gives 23 or 24.
            hand = ng2 - nh2 == 3 && !w && !scl3 ? (nh2 <= 5 ? (dobl ? 5 : 6) : (dobl ? 7 : 8))
                    : c0.getRank() >= 6 && c1.getRank() >= 6 && c2.getRank() >= 6 && c3.getRank() >= 6 ? (dobl ? 13 : 14)
                            : ng2 - nh2 == 4 && !w && !scl3 ? (dobl ? 11 : 12)
                                    : nh > 7 ? (dobl ? 23 : 24) : 0;
        }

        return hand;
    }

    // heads-up preflop decision
    public void planSimple() {
        // The heads-up starting-hand decision, driven by fixed masks on the class bit instead of
        // the table row.
        int type = bestHandType();
        int bin = 1 << type;

        // True with fewer than two raises and no seat out of chips.
        boolean win = false;
        if (board.raiseCount < 2 && !anyAlive()) {
            win = true;
        }

        // Leading, or facing no raise, bets 2 to 4 times the minimum legal amount with hands in
        // the mask. Some mask classes may keep the previous move instead, when shouldBluffAlt
        // passes and the stack is over 5 rounds of blinds. Other hands bet only on a bluff when
        // win is true; otherwise they keep the previous move.
        if (isLeading()) {
            if ((0x3ff3fe & bin) != 0) {
                if ((bin & 0x320000) != 0 && shouldBluffAlt() && getRoundBand() < 3) {
                    moveKeep();
                } else {
                    // Owing 100 on a 200 highest bet with minRaise 100 gives 200, so the bet is
                    // drawn from 400 to 800 and then rounded.
                    int temp = board.highestBet - damage;
                    temp += board.minRaise;

                    int val;
                    val = GLLib.randomInt(temp * 2, temp * 4);

                    setMove(roundToStep(val));
                }
            } else {
                if (win && shouldBluff()) {
                    int temp = board.highestBet - damage;
                    temp += board.minRaise;

                    int val;
                    val = GLLib.randomInt(temp * 2, temp * 4);

                    setMove(roundToStep(val));
                } else
                    moveKeep();
            }
        } else {
            if (board.raiseCount == 0) {
                if ((0x3ff3fe & bin) != 0) {
                    if ((bin & 0x320000) != 0 && shouldBluffAlt() && getRoundBand() < 3) {
                        moveKeep();
                    } else {
                        int temp = board.highestBet - damage;
                        temp += board.minRaise;

                        int val;
                        val = GLLib.randomInt(temp * 2, temp * 4);

                        setMove(roundToStep(val));
                    }
                } else {
                    if (win && shouldBluff()) {
                        int temp = board.highestBet - damage;
                        temp += board.minRaise;

                        int val;
                        val = GLLib.randomInt(temp * 2, temp * 4);

                        setMove(roundToStep(val));
                    } else
                        moveKeep();
                }
            } else {
                // Facing a raise, hands in this mask bet again only when the call is at most 20
                // percent of the stack; otherwise they keep the previous move. Others need win, a
                // bluff, that cheap call and a stack band below 3, or go through moveBreak.
                if ((0x3fe3e0 & bin) != 0) {
                    if ((0x3fe3e0 & bin) != 0) {
                        if (lifePercent() <= 20) {
                            int temp = board.highestBet - damage;
                            temp += board.minRaise;

                            int val;
                            val = GLLib.randomInt(temp * 2, temp * 4);

                            setMove(roundToStep(val));
                        } else
                            moveKeep();
                    } else {
                        if (lifePercent() <= 20)
                            moveKeep();
                        else
                            moveBreak();
                    }
                } else {
                    if (win && shouldBluff() && lifePercent() <= 20 && getRoundBand() < 3) {
                        int temp = board.highestBet - damage;
                        temp += board.minRaise;

                        int val;
                        val = GLLib.randomInt(temp * 2, temp * 4);

                        setMove(roundToStep(val));
                    } else
                        moveBreak();
                }
            }
        }
    }

    // decision on the river
    public void planAlt() {
        int hand = 0;
        for (int k = 0; k < cards.length; k++)
            if (containsCard(cards[k]))
                hand++;

        // Same inputs as planTurn, but with no draw score: on the river the strength level alone
        // decides.
        findPartner();
        int rawEff = getStrengthLevel();
        int eff2 = damagePercent();
        int effe2 = thresholdFor();

        boolean multi = false;
        if (board.activePlayers > 2)
            multi = true;

        boolean win = false;
        if (countLiveOpponents() == 0) {
            win = true;
        }

        boolean almostWin = false;
        if (countLiveOpponents() >= board.activePlayers / 2) {
            almostWin = true;
        }

        // bb has the same role as canHold in planTurn: a bluff is dropped after two raises or when
        // a seat has no chips, and a new one is blocked this turn.
        boolean bb;
        if (holding && (board.raiseCount >= 2 || anyAlive())) {
            holding = false;
            bb = false;
        } else {
            bb = true;
        }

        if (passed) {
            passed = false;
        }

        switch (rawEff) {
        case 0:
        case 1:
            // Levels 0 and 1 continue only through bluffs or a leading check. Multiway, the bluff
            // also needs at most one player left to act; heads-up, a seat that does not lead
            // bluffs with moveFullAttack.
            if (multi) {
                if (isLeading()) {
                    if (holding || (countLiveOpponents() <= 1 && bb && shouldBluff())) {
                        holding = true;
                        moveMidAttack();
                    } else
                        moveDefend();
                } else {
                    moveGuard();
                }
            } else {
                if (isLeading()) {
                    if (holding || (bb && shouldBluff())) {
                        holding = true;
                        moveMidAttack();
                    } else {
                        if (win && rateHigh > 15)
                            moveMidAttack();
                        else
                            moveDefend();
                    }
                } else {
                    if (holding || (bb && shouldBluff())) {
                        holding = true;
                        moveFullAttack();
                    } else
                        moveGuard();
                }
            }
            break;
        case 2:
        case 3: {
            boolean tp = rawEff == 3;

            // Levels 2 and 3 bet when leading (larger with level 3 or when nobody is left). When
            // not leading, they continue only with favourable pot odds, with level 3 or nobody
            // left, or when the call is at most 10 percent of the stack.
            if (multi) {
                if (isLeading()) {
                    if (almostWin) {
                        if (tp) {
                            moveLowAttack();
                        } else if (eff2 <= effe2) {
                            moveDefend();
                        } else {
                            moveGuard();
                        }
                    } else {
                        if (tp) {
                            moveMidAttack();
                        } else if (eff2 <= effe2) {
                            moveDefend();
                        } else {
                            moveGuard();
                        }
                    }
                } else {
                    if (board.raiseCount == 1) {
                        if ((!tp && !win) || eff2 > effe2) {
                            moveGuard();
                        } else {
                            moveDefend();
                        }
                    } else {
                        if (tp && win && eff2 <= effe2) {
                            moveDefend();
                        } else if (lifePercent() <= 10) {
                            moveDefend();
                        } else {
                            moveGuard();
                        }
                    }
                }
            } else {
                if (isLeading()) {
                    if (win)
                        moveMidAttack();
                    else if (tp)
                        moveLowAttack();
                    else
                        moveDefend();
                } else {
                    if (tp && board.raiseCount <= 1) {
                        moveFullAttack();
                    } else if (tp && eff2 <= effe2) {
                        moveDefend();
                    } else if (lifePercent() <= 10) {
                        moveDefend();
                    } else {
                        moveGuard();
                    }
                }
            }
            break;
        }
        case 4:
            // Level 4 always puts chips in: it sizes the bet by how many are left to act when
            // leading, attacks against a single raise (up to two raises heads-up), and otherwise
            // goes to moveDefend.
            if (multi) {
                if (isLeading()) {
                    if (almostWin)
                        moveLowAttack();
                    else
                        moveMidAttack();
                } else {
                    if (board.raiseCount == 1) {
                        moveFullAttack();
                    } else
                        moveDefend();
                }
            } else {
                if (isLeading()) {
                    if (win)
                        moveMidAttack();
                    else
                        moveLowAttack();
                } else {
                    if (board.raiseCount <= 2) {
                        moveFullAttack();
                    } else {
                        moveDefend();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    // picks the move for the current street, then may soften it
    public void planRound() {
        // Nothing is planned until at least one action slot is filled. prepareDecision runs before
        // any board figures are read, and the snapshot lets moveKeep go back to the move held
        // before this plan.
        if (hasActions()) {
            board.prepareDecision();

            prevMove = moveType;
            prevAmount = moveAmount;

            switch (board.street) {
            case 2:
                planSmart();
                break;
            case 3:
            case 4:
                planTurn();
                break;
            case 5:
                planAlt();
                break;
            default:
                break;
            }

            // Decides whether the chosen move may be softened. Preflop this needs a class other
            // than 0, a call of at most half the pot and under 10 percent of the stack, and no
            // empty stack at the table for classes in the two-card mask. Later streets need level
            // 1 or 2, the same pot limit, a call under 15 percent of the stack, and on the river
            // no empty stack unless the level is 2.
            boolean doBluffing;
            if (board.street == 2) {
                int vall = 1 << bestHandType();
                int mask = Game.getInstance().settings[8] == 0 ? 0x181f : 0;

                if (bestHandType() == 0) {
                    doBluffing = false;
                } else if (damagePercent() > 50) {
                    doBluffing = false;
                } else if (lifePercent() >= 10) {
                    doBluffing = false;
                } else if (anyAlive() && (vall & mask) != 0) {
                    doBluffing = false;
                } else {
                    doBluffing = true;
                }
            } else if (getStrengthLevel() == 0 || getStrengthLevel() == 4 || getStrengthLevel() == 3) {
                doBluffing = false;
            } else if (damagePercent() > 50) {
                doBluffing = false;
            } else if (lifePercent() >= 15) {
                doBluffing = false;
            } else if (board.street == 5 && anyAlive() && getStrengthLevel() < 2) {
                doBluffing = false;
            } else {
                doBluffing = true;
            }

            // Rolls depend on the rateHigh band. For example, rateHigh 40 needs the first roll
            // under 35 and the second over 40.
            if (!holding && doBluffing) {
                boolean prcnd;
                if (rateHigh <= 25) {
                    int roll1 = GLLib.randomInt(0, 100);
                    int roll2 = GLLib.randomInt(0, 100);
                    prcnd = roll1 < 100 - rateHigh && roll2 < 67;
                } else if (rateHigh <= 50) {
                    int roll1 = GLLib.randomInt(0, 100);
                    int roll2 = GLLib.randomInt(0, 100);
                    prcnd = roll1 < 100 - rateHigh - 25 && roll2 > rateHigh;
                } else if (rateHigh <= 75) {
                    int roll1 = GLLib.randomInt(0, 100);
                    int roll2 = GLLib.randomInt(0, 100);
                    int roll3 = GLLib.randomInt(0, 100);
                    prcnd = roll1 < 100 - rateHigh - 12 && roll2 > rateHigh && roll3 > rateHigh;
                } else {
                    int roll1 = GLLib.randomInt(0, 100);
                    int roll2 = GLLib.randomInt(0, 100);
                    int roll3 = GLLib.randomInt(0, 100);
                    prcnd = roll1 < 100 - rateHigh && roll2 > rateHigh && roll3 > rateHigh;
                }

                if (prcnd) {
                    // When the rolls pass, code 0 or 1 moves keep the previous move (rateHigh of
                    // 50 or less) or shrink to a third, unless that third is below the legal
                    // minimum. A code 2 move on street 3 or 4 goes through moveBreak, and a fold
                    // turns into keeping the previous move.
                    switch (moveType) {
                    case 0:
                    case 1: {
                        if (rateHigh <= 50) {
                            moveKeep();
                            break;
                        }
                        int temp = board.highestBet - damage + board.minRaise;
                        int third = moveAmount / 3;
                        if (third < temp) {
                            moveKeep();
                        } else {
                            setMove(roundToStep(third));
                        }
                        break;
                    }
                    case 2:
                        if (board.street != 2 && board.street != 5) {
                            moveBreak();
                        }
                        break;
                    case 4:
                        moveKeep();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Chooses code 4, the fold. If chips are already committed and the stack is a quarter or less
     * of them, or no more than a big blind, it switches to keeping the previous move; damage 400
     * and life 90 give 22 percent, so it keeps.
     */
    public void moveBreak() {
        moveType = 4;
        moveAmount = 0;

        // keep playing when most of the stack is already committed
        if (damage > 0 && (life * 100 / damage <= 25 || life <= board.blindBig)) {
            moveKeep();
        }
    }

    public void moveKeep() {
        // Restores the move saved by planRound. With a first action recorded, two thirds of the
        // stack or more becomes the whole stack, and the whole stack or more becomes code 5.
        moveType = prevMove;
        moveAmount = prevAmount;
        if (actions[0] != 7 && moveAmount >= (life * 2 / 3)) {
            moveAmount = life;
        }

        if (moveAmount >= life) {
            moveType = 5;
            moveAmount = life;
        }
    }

    int lookupRow() {
        // Two players give row 0. A negative row or position falls back to row 3.
        int oppoz = board.playerCount - 2;
        int relativeRate = board.getPosition(this);

        return oppoz >= 0 && relativeRate >= 0 ? lookupTable[oppoz][relativeRate] : 3;
    }

    int damagePercent() {
        // Amount owed as a pot percentage: pot 400, highest bet 200 and damage 100 give 25. An
        // empty pot gives 0.
        int vall = board.pot;
        int toCall = board.highestBet - damage;
        return vall == 0 ? 0 : toCall * 100 / vall;
    }

    int lifePercent() {
        // Amount owed as a stack percentage: owing 150 from 1000 gives 15. It is 100 when the
        // amount owed reaches the stack or the stack is empty.
        int vall = getLife();
        int toCall = board.highestBet - damage;
        return toCall < vall && vall != 0 ? toCall * 100 / vall : 100;
    }

    boolean hasBonusCount() {
        // cardSet has six entries indexed by board.street, so the street must stay between 0 and
        // 5.
        return cardSet[board.street] > 0;
    }

    int bonusCount() {
        return cardSet[board.street];
    }

    boolean canMatchPair() {
        // Looks at each pair of hole cards. On street 2 it returns false at once unless two cards
        // are held and the pair checked has rank 12 on both cards.
        for (int k = 0; k < cards.length; k++)
            for (int k2 = k + 1; k2 < cards.length; k2++) {
                Card mycard1 = cards[k];
                Card mycard2 = cards[k2];
                if (board.street == 2) {
                    if (Game.getInstance().settings[8] != 0)
                        return false;
                    if (mycard1.getRank() != 12)
                        return false;
                    if (mycard2.getRank() != 12)
                        return false;
                }

                // Wildcard rank 13, then wildcard suit 4, are treated as lowest when ordering the
                // two cards into high and low.
                int rnk1 = mycard1.getRank() == 13 ? -1 : mycard1.getRank();
                int rnk2 = mycard2.getRank() == 13 ? -1 : mycard2.getRank();

                Card high, low;

                if (rnk1 != rnk2) {
                    high = rnk1 > rnk2 ? mycard1 : mycard2;
                    low = rnk1 > rnk2 ? mycard2 : mycard1;
                } else {
                    rnk1 = mycard1.getSuit() == 4 ? -1 : mycard1.getSuit();
                    rnk2 = mycard2.getSuit() == 4 ? -1 : mycard2.getSuit();

                    if (rnk1 != rnk2) {
                        high = rnk1 > rnk2 ? mycard1 : mycard2;
                        low = rnk1 > rnk2 ? mycard2 : mycard1;
                    } else {
                        high = mycard1;
                        low = mycard2;
                    }
                }

                // highest winning hand type
                int x = 0;
                // Finds the highest set bit among bits 10 to 0 of PokerTable.wins; with no bit
                // set, x ends at 0.
                for (int j = 0; j < 11; j++) {
                    x = 10 - j;
                    if ((PokerTable.wins & (1 << x)) != 0)
                        break;
                }

                // A missing board card table ends only the inner loop; the next first card is
                // still tried.
                if (PokerTable.boardCards == null)
                    break;

                Card best = PokerTable.boardCards[x][0];
                Card best2 = PokerTable.boardCards[x][1];

                // True when both ordered cards match the two reference cards stored for that hand
                // type, with wildcards honoured by matchesCard.
                boolean b1 = matchesCard(high, best);
                boolean b2 = matchesCard(low, best2);

                if (b1 && b2)
                    return true;
            }

        return false;
    }

    int highestBit() {
        // Returns 0 both when bit 0 is the highest set bit and when none is set.
        for (int x = 10; x > -1; x--) {
            if ((PokerTable.wins & (1 << x)) != 0)
                return x;
        }
        return 0;
    }

    boolean hasDoubleCount() {
        // True when any of the four entries of PokerTable.qantity is 2 or more.
        for (int k = 0; k < 4; k++)
            if (PokerTable.qantity[k] >= 2)
                return true;

        return false;
    }

    boolean isFlagSet() {
        return PokerTable.flush;
    }

    // counts straight and flush draws against the community cards
    void scanHands() {
        // Flags and bonuses are cleared first. handScore then adds up over every pair of hole
        // cards, so four hole cards can score several pairs.
        handScore = 0;
        hasQuad = false;
        hasPair = false;
        hasTwoPair = false;
        pairBonusA = 0;
        pairBonusB = 0;

        Card[] brd = board.communityCards;
        byte str = board.street;

        // bit rank + 1 per suit, bit 0 is the ace played low
        int[] baseBits = new int[4];

        // Reads the first board.street community cards; the expression equals str.
        for (int k = 0; k < str - 3 + 3; k++) {
            byte suit = brd[k].getSuit();
            byte rk = brd[k].getRank();

            baseBits[suit] |= (1 << (rk + 1));

            if (rk == 12)
                baseBits[suit] |= 1;
        }

        // Each hole-card pair is tested on its own against the same community bits. hasPair and
        // hasTwoPair keep the last pair's result, while hasQuad stays true once any pair sets it.
        for (int k = 0; k < cards.length; k++) {
            for (int k2 = k + 1; k2 < cards.length; k2++) {
                int[] bits = new int[4];

                byte suit0 = cards[k].getSuit();
                bits[suit0] |= (1 << (cards[k].getRank() + 1));
                if (cards[k].getRank() == 12)
                    bits[suit0] |= 1;

                byte suit1 = cards[k2].getSuit();
                byte rk = cards[k2].getRank();

                bits[suit1] |= (1 << (rk + 1));
                if (rk == 12)
                    bits[suit1] |= 1;

                // Rank presence with suits merged: baseGut0 for the community cards, baseGut1 for
                // the two hole cards.
                int baseGut0 = baseBits[0] | baseBits[1] | baseBits[2] | baseBits[3];
                int baseGut1 = bits[0] | bits[1] | bits[2] | bits[3];

                int candidate = -1;
                int baseGutString = 0;

                // Slides a five-rank window down from bits 9 to 13 to bits 0 to 4. Windows where
                // the hole cards add nothing are skipped, and a window already full of ranks ends
                // the search.
                for (int k5 = 9; k5 > -1; k5--) {
                    int myRank = baseGut0 >> k5 & 0x1f;
                    int myRank2 = baseGut1 >> k5 & 0x1f;

                    if ((myRank & myRank2) == myRank2)
                        continue;

                    int togetherRank = myRank | myRank2;

                    if (togetherRank == 31)
                        break;

                    // A window missing exactly one rank yields the rank that would fill it: bit k5
                    // + k6 maps to rank k5 + k6 - 1, and bit 0 maps to 12. For example, bits 3, 4,
                    // 5 and 7 present in the window starting at 3 give rank 5. Repeats of the last
                    // rank found are not counted twice.
                    for (int k6 = 0; k6 < 5; k6++) {
                        int mask2 = ~(1 << k6) & 0x1f;

                        if ((togetherRank & mask2) == mask2) {
                            int nextRank;
                            if (k5 + k6 == 0) {
                                nextRank = 12;
                            } else {
                                nextRank = k5 + k6 - 1;
                            }

                            if (nextRank != candidate) {
                                baseGutString++;
                                candidate = nextRank;
                            }
                        }
                    }
                }

                hasPair = baseGutString == 1;
                hasTwoPair = baseGutString == 2;

                handScore += baseGutString * 4;

                // Counts a suit's ranks on bits 1 to 13, so the extra low bit for rank 12 is not
                // counted twice. Exactly four cards of a suit add 9.
                for (int k7 = 0; k7 < 4; k7++) {
                    int basicdraw = baseBits[k7] | bits[k7];
                    int count7 = 0;
                    for (int k6 = 1; k6 < 14; k6++) {
                        if ((1 << k6 & basicdraw) != 0)
                            count7++;
                    }

                    if (count7 == 4) {
                        hasQuad = true;
                        handScore += 9;
                    }
                }

                // One straight rank plus a four-card suit scores 4 + 9 - 1 = 12, the draw
                // threshold used in planTurn.
                if (hasQuad && (hasPair || hasTwoPair))
                    handScore -= baseGutString;

                // Relies on ranks[0] and ranks[1] holding the first pair's cards, and ranks[2] and
                // ranks[3] the second pair's for handType 3, as filled by evaluateHand.
                if (handType == 2 || handType == 3) {
                    int[] ranks = this.ranks;
                    int[] suits = this.suits;
                    if (board.isBoardCard(ranks[0], suits[0]) && board.isBoardCard(ranks[1], suits[1]))
                        pairBonusA = 1;
                    else
                        pairBonusA = rankClass(ranks[0]);
                }

                if (handType == 3) {
                    int[] ranks = this.ranks;
                    int[] suits = this.suits;
                    if (board.isBoardCard(ranks[2], suits[2]) && board.isBoardCard(ranks[3], suits[3]))
                        pairBonusB = 1;
                    else
                        pairBonusB = rankClass(ranks[2]);
                }
            }
        }
    }

    boolean hasPairOrTwo() {
        return hasPair || hasTwoPair;
    }

    boolean hasQuadFlag() {
        return hasQuad;
    }

    boolean hasAnyCombo() {
        return hasQuadFlag() || hasPairOrTwo();
    }

    int getHandScore() {
        return handScore;
    }

    public int getStrengthLevel() {
        // Four hole cards need higher efficiency for each level (750, 850, 900, 950) than two
        // (350, 500, 750, 900). For example, 800 is level 3 with two hole cards but level 1 with
        // four.
        return Game.getInstance().settings[8] == 1 ? (getEfficiency() >= 950
                ? 4
                : getEfficiency() >= 900 ? 3 : getEfficiency() >= 850 ? 2 : getEfficiency() >= 750 ? 1 : 0)
                : (getEfficiency() >= 900
                        ? 4
                        : getEfficiency() >= 750 ? 3
                                : getEfficiency() >= 500 ? 2 : getEfficiency() >= 350 ? 1 : 0);
    }

    public int getRoundRatio() {
        // Stack divided by the two blinds: 1500 against 100 and 50 gives 10. Blinds summing to
        // zero give 0.
        int val = board.blindBig + board.blindSmall;
        return (val == 0) ? 0 : (getLife() / val);
    }

    public int getRoundBand() {
        // Band 4 for 1 round or less, 3 up to 5, 2 up to 10, 1 below 20, and 0 from 20 up; a ratio
        // of 10 gives band 2.
        int spbb = getRoundRatio();
        return spbb <= 1 ? 4 : spbb <= 5 ? 3 : spbb <= 10 ? 2 : spbb < 20 ? 1 : 0;
    }

    int countLiveOpponents() {
        // Counts other seated seats that still have chips and have not acted; board.currentSeat is
        // the only seat skipped.
        int i = board.currentSeat;
        int k = (i + 1) % board.seatCount;
        int op = 0;
        for (; k != i; k++, k %= board.seatCount) {
            Unit u = board.getPlayer(k);
            if (board.isSeated(k) && !u.isDead() && !u.acted) {
                op++;
            }
        }

        return op;
    }

    boolean isLeading() {
        // Leading means action slot 1 holds 3.
        return actions[1] == 3;
    }

    boolean hasTurned() {
        return turnCount != 0;
    }

    public final boolean hasFlag20() {
        // Tests state bit 5, which the constructor sets and reset clears.
        return (state & 1 << 5) != 0;
    }

    public final boolean hasFlag10b() {
        return (state & 1 << 4) != 0;
    }

    public boolean isRenderable() {
        // True while an animation is running or any animation other than index 0 is set.
        return sprite != null && (!sprite.isFinished() || sprite.getAnimation() != 0);
    }
}

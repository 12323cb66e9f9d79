/*
 * Models one seat at the card table: its held cards, its stack (maxCards), its betting state and
 * its animated portrait, plus the logic that picks each action for computer-run seats. decideMove
 * sends each turn by table stage to planNormal, planThree or planRound. These choose through the
 * play* helpers and respond/respondBonus, and every path ends in setMove, playDefault or passTurn,
 * which write moveType and moveAmount. applyMove then commits that choice: it moves chips out of
 * maxCards into totalMoved and sessionTotal and updates the shared Game counters. Hand strength
 * comes from computeBest (a weighted win estimate kept in rating) or from refineBest and
 * HoldemTable.evaluateHand, with the static tables probBytes, pairCost and strategyTable feeding
 * the choices. decideMove must capture defaultMove/defaultAmount before any plan method runs,
 * because playDefault restores them.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

class CardPlayer {
    /**
     * Two entries per seat, for nine seats: entry seat*2 is the animation row used as rowOffset
     * and as the first animation, and entry seat*2+1 is ORed into the sprite flags by initSprite.
     */
    static int[] seatOffsets = {0, 0, 0, 0, 10, 0, 20, 0, 30, 0, 30, 1, 20, 1, 10, 1, 0, 1};
    /**
     * Six per-seat markers cleared by reset; only index 2 is read here, through isMarked and
     * getMarkedPlayer.
     */
    public boolean[] markers;
    /**
     * Two or four slots, chosen by Game.options[8] in the constructor; addCard fills them in order
     * and reset nulls them.
     */
    public Card[] hand;
    /**
     * Base animation row for this seat, taken from seatOffsets in initSprite; flashGain and
     * flashLoss add their offset to it.
     */
    public int rowOffset;
    /**
     * Kind 11 is the seat whose stack is mirrored into Game player money and whose sprite index
     * comes from Game.selectedCharacter; other kinds index the character sprite arrays directly.
     */
    public byte playerKind;
    public Match sprite;
    public Match shadowSprite;
    public String name;
    /**
     * Colour set passed to the sprite, -1 unless kind 11 picks the player colour set or initSprite
     * resets it for low sprite kinds.
     */
    public int bmpIndexA;
    /**
     * Palette column into Game.paletteCache[kind], which loadSprite sizes to 12 entries.
     */
    public int bmpIndexB;
    /**
     * Three move codes written by setLastMove; the value 7 in every slot means no move is pending
     * (hasMove false), slot 0 equal to 7 stops setMove and playDefault from changing the amount
     * rules, and slot 1 equal to 3 makes isLeader true.
     */
    public byte[] lastMoveCodes;
    /**
     * Hand-kind byte from HoldemTable.evaluateHand or refineBest; reset and a pass in applyMove
     * set it back to 0.
     */
    public byte bestValue;
    /**
     * One bitmask per suit, bit r set for each rank r added through addCard; evaluateHand reads it
     * and computeBest treats every clear bit as an unseen card.
     */
    public int[] suitRanks;
    /**
     * Five rank/suit pairs written by evaluateHand for the best five cards found; reset fills both
     * arrays with -1 so isPartnerCard matches nothing.
     */
    public int[] partnerRanks;
    /**
     * Chips this seat has already put in against the table's current bet; currentBet minus this
     * value is the amount still owed in every bet-size formula below.
     */
    public int totalMoved;
    public int sessionTotal;
    /**
     * The seat's stack; getMaxCards reports negative values as 0, and setMaxCards also copies the
     * new value into Game money for the mirrored seats.
     */
    public int maxCards;
    public int score;
    public int seat;
    /**
     * 0 selects computeBest in planHand (isAutoMode), 1 marks the seat that applyMove treats as
     * the manual seat for fold tracking and statistics.
     */
    public byte mode;
    /**
     * One counter per table stage (stage indexes the array directly, so stages must stay within
     * 0..5); passedThisStage and getLeftover read the current stage's slot.
     */
    public int[] passCounts;
    /**
     * Palette index that draw blends towards, set by setSpriteFrame from the cached palettes.
     */
    public int lastFrame;
    /**
     * Chosen action code: reset sets 7, passTurn sets 4 with a zero amount, an amount reaching the
     * whole stack sets 5, setMove picks 0 or 1, and applyMove commits whichever code is present.
     */
    public byte moveType;
    public int[] partnerSuits;
    public int lastIndex;
    /**
     * Blend progress for the highlight palette: -1 means idle, 0..255 is a fade step, and 255
     * means the blend has finished.
     */
    public int frameIndex;
    public int moveAmount;
    /**
     * Snapshot of moveType and moveAmount taken by decideMove before planning; playDefault
     * restores this pair whenever a plan backs out of its own choice.
     */
    public byte defaultMove;
    public int defaultAmount;
    public int lastMove;
    public int unusedA;
    public int unusedB;
    public byte flagsA;
    /**
     * Milliseconds left after a pointer tap near this seat; updateCooldown sets 1000 and counts it
     * down by the frame time.
     */
    public int cooldown;
    /**
     * Bit flags tested by hasFlag4/hasFlag8/isFrozen/hasFlag32; reset stores 1, the constructor
     * then stores 32, and applyMove stores 4 after a pass and 2 after committing the whole stack.
     */
    public byte flags;
    public byte handSize;
    /**
     * Win estimate on a 0..1000 scale from computeBest; getStrength cuts it into five bands.
     */
    public int rating;
    /**
     * chaseFlag keeps a seat on a continued aggressive line between turns until the plan methods
     * clear it; bluffFlag marks a turn played aggressively from a bluff roll and is cleared at the
     * start of the next plan.
     */
    public boolean chaseFlag;
    public boolean bluffFlag;
    public boolean hasQuadFlag;
    public boolean hasOneGroup;
    public boolean hasTwoGroups;
    /**
     * Results of computeCombos: comboScore adds 4 per completing rank and 9 per four-card suit,
     * and chainStart1/chainStart2 hold 1 or a rankClass value for the first and second pair of the
     * best hand.
     */
    public int comboScore;
    public int chainStart1;
    public int chainStart2;
    /**
     * Personality percentages compared against rolls of Random2.randomInt(0, 100) and against the
     * 25/50/75 bands used across the plan methods; none of them is assigned in this class.
     */
    public int strengthA;
    public int strengthB;
    public int strengthC;
    public int riskA;
    public int riskB;
    public int riskC;
    public HoldemTable table;
    public boolean finished;
    public int playCount;
    /**
     * Shared byte table read by playMove: three-byte match rows from probStart to probEnd, then
     * seven-byte blocks starting at probEnd, then two-byte weight/multiplier entries counted from
     * probOffset.
     */
    public static byte[] probBytes;
    public static int probStart;
    public static int probEnd;
    public static int probOffset;
    /**
     * Weight for each two-card combination, read as pairCost[row][column] in computeBest; a weight
     * under 600 is counted as a win without evaluating the hand.
     */
    public static int[][] pairCost;
    /**
     * Indexed by player count minus 2 and by table position; getTableValue returns the entry,
     * whose values 0..3 pick masks and playMove blocks.
     */
    public static int[][] strategyTable;

    /**
     * Builds a manual-mode seat (mode 1) named by Game.getString(3209).
     */
    public CardPlayer(byte kind, HoldemTable table, int seat) {
        this(Game.getString(3209), kind, (byte) 1, table, seat);
    }

    public CardPlayer(String name, byte kind, byte mode, HoldemTable table, int seat) {
        this.playerKind = kind;
        this.name = name;
        this.mode = mode;
        // Only kind 11 can take the player's colour set and palette, and only when Game.options[6]
        // is 1; every other seat starts with colour set -1 and palette 0.
        if (this.playerKind == 11) {
            this.bmpIndexA = -1;
            bmpIndexB = 0;
            Game.getInstance();
            if (Game.options[6] == 1) {
                Game.getInstance();
                this.bmpIndexA = Game.playerColorSet;
                Game.getInstance();
                bmpIndexB = Game.playerPalette;
            }
        } else {
            this.bmpIndexA = -1;
            bmpIndexB = 0;
        }
        Game.getInstance();
        // options[8] equal to 0 gives a two-card hand, any other value gives four cards; the rank
        // and partner arrays are sized the same in both modes.
        if (Game.options[8] == 0) {
            this.hand = new Card[2];
            this.suitRanks = new int[4];
            this.partnerRanks = new int[5];
            this.partnerSuits = new int[5];
        } else {
            this.hand = new Card[4];
            this.suitRanks = new int[4];
            this.partnerRanks = new int[5];
            this.partnerSuits = new int[5];
        }
        // The table has to be assigned before setMaxCards, because setMaxCards reads
        // table.compactView for every seat not of kind 11.
        this.table = table;
        // Starting stack of 1500, which for kind 11 is also written to Game player money.
        setMaxCards(1500);
        // lastMoveCodes, passCounts and markers must exist before reset, which writes into all of
        // them.
        this.lastMoveCodes = new byte[3];
        lastIndex = 0;
        this.passCounts = new int[6];
        this.markers = new boolean[6];
        this.seat = seat;
        // reset stores 1 into flags, so setFlags has to come after it for the seat to start with
        // flags 32.
        this.reset();
        this.setFlags((byte) 32);
    }

    /**
     * Returns true for kinds 0, 1, 3, 4, 6, 7 and 9. For kind 11 it returns true when
     * Game.options[6] is not 1, or when a mode is selected (selectedMode not -1) and setting 53
     * equals 9; every other kind gives false.
     */
    public static boolean isPassAllowed(int kind) {
        if (kind != 0 && kind != 1 && kind != 3 && kind != 4 && kind != 6 && kind != 7 && kind != 9) {
            if (kind == 11) {
                Game.getInstance();
                if (Game.options[6] != 1) {
                    return true;
                }
                Game.getInstance();
                if (Game.selectedMode != -1) {
                    Game.getInstance();
                    if (Game.getSetting(53) == 9) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adjusts a proposed move before it is stored. With riskA at 50 or more it may grow the
     * amount: for move 1 with amount 300 and a roll under riskA at strength 3, riskA 80 sets
     * 300*2/3+300 = 500 and riskA 60 sets 300/3+300 = 400. With riskA under 50 it may shrink moves
     * 0 and 1 instead, falling back to playDefault whenever the reduced amount is below the
     * minimum legal raise.
     */
    void respond(int move, int amount, int strength) {
        if (this.riskA >= 50) {
            if (move != 3 && move != 2) {
                // The || binds last, so chaseFlag alone is enough to grow the amount whatever the
                // roll or strength.
                if (Random2.randomInt(0, 100) <= this.riskA && strength > 2 || this.chaseFlag) {
                    if (this.riskA > 75) {
                        this.setMove(this.roundToStep(amount * 2 / 3 + amount));
                    } else {
                        this.setMove(this.roundToStep(amount / 3 + amount));
                    }
                } else {
                    this.setMove(amount);
                }
            } else {
                // For moves 2 and 3 the larger sizes apply only when this stage's pass counter is
                // under 2 and no bluff is in progress; amount 300 becomes 800 above riskA 75 or
                // 600 otherwise.
                int roll = Random2.randomInt(0, 100);
                if (this.getLeftover() < 2 && !this.bluffFlag && (roll <= this.riskA && strength > 2 || this.chaseFlag)) {
                    if (this.riskA > 75) {
                        this.setMove(this.roundToStep(amount * 2 + amount * 2 / 3));
                    } else {
                        this.setMove(this.roundToStep(amount * 2));
                    }
                } else {
                    this.playDefault();
                }
            }
        } else {
            // Minimum legal raise: amount still owed plus the table's minimum raise, e.g.
            // currentBet 100, totalMoved 40, minRaise 50 gives 110.
            int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
            // In the low-risk branch moves 2 and 3 are never resized; they go straight back to the
            // snapshot.
            if (move != 1 && move != 0) {
                this.playDefault();
            } else if (Random2.randomInt(0, 100) <= 100 - this.riskA && !this.chaseFlag) {
                if (this.riskA < 25) {
                    if (strength < 4) {
                        // Example: amount 300 gives a third of 100; with minBet 110 that is too
                        // small, so the seat keeps its default move instead.
                        int third = amount / 3;
                        if (third < minBet) {
                            this.playDefault();
                        } else {
                            this.setMove(this.roundToStep(third));
                        }
                    } else {
                        this.setMove(amount);
                    }
                } else if (strength < 3) {
                    int twoThirds = amount * 2 / 3;
                    if (twoThirds < minBet) {
                        this.playDefault();
                    } else {
                        this.setMove(this.roundToStep(twoThirds));
                    }
                } else {
                    this.setMove(amount);
                }
            } else {
                this.setMove(amount);
            }
        }
    }

    /**
     * Counterpart of respond keyed on strengthB and on the hand pattern: patternBit is 1 shifted
     * by the pattern number, and it must fall inside the mode's mask before the amount is grown or
     * shrunk.
     */
    void respondBonus(int move, int amount, int patternBit) {
        if (this.strengthB >= 50) {
            Game.getInstance();
            int mask;
            if (Game.options[8] == 0) {
                mask = 0x33e3e0;
            } else {
                mask = 0x1f81fe;
            }
            // Move codes other than 0 to 3 leave the current choice untouched in this branch.
            if (move != 3 && move != 2) {
                if (move == 1 || move == 0) {
                    int roll = Random2.randomInt(0, 100);
                    if ((mask & patternBit) != 0 && roll <= this.strengthB) {
                        if (this.strengthB > 75) {
                            this.setMove(this.roundToStep(amount * 2 / 3 + amount));
                        } else {
                            this.setMove(this.roundToStep(amount / 3 + amount));
                        }
                    } else {
                        this.setMove(amount);
                    }
                }
            } else {
                int roll = Random2.randomInt(0, 100);
                // Besides the mask and roll, a larger raise here also needs no pass recorded for
                // this stage.
                if ((mask & patternBit) != 0 && roll <= this.strengthB && !this.passedThisStage()) {
                    if (this.strengthB > 75) {
                        int doubled = amount * 2;
                        // doubled plus a third of doubled: amount 300 gives 600 + 200 = 800.
                        this.setMove(this.roundToStep(doubled + doubled / 3));
                    } else {
                        this.setMove(this.roundToStep(amount * 2));
                    }
                } else {
                    this.playDefault();
                }
            }
        } else {
            Game.getInstance();
            int weakMask;
            int midMask;
            // In the weaker branch two masks apply: weakMask below strengthB 25, midMask from 25
            // to 49.
            if (Game.options[8] == 0) {
                weakMask = 0x3fffff;
                midMask = 0xcff5f;
            } else {
                weakMask = 0x1ffffff;
                midMask = 0x1fe1fe;
            }
            int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
            if (move != 1 && move != 0) {
                if (move == 3 || move == 2) {
                    this.playDefault();
                }
            } else if (Random2.randomInt(0, 100) <= 100 - this.strengthB) {
                if (this.strengthB < 25) {
                    if ((weakMask & patternBit) != 0) {
                        // Halving, e.g. 300 to 150, but a half below the minimum legal raise falls
                        // back to playDefault.
                        int half = amount / 2;
                        if (half < minBet) {
                            this.playDefault();
                        } else {
                            this.setMove(this.roundToStep(half));
                        }
                    } else {
                        this.setMove(amount);
                    }
                } else if ((midMask & patternBit) != 0) {
                    int twoThirds = amount * 2 / 3;
                    if (twoThirds < minBet) {
                        this.playDefault();
                    } else {
                        this.setMove(this.roundToStep(twoThirds));
                    }
                } else {
                    this.setMove(amount);
                }
            } else {
                this.setMove(amount);
            }
        }
    }

    /**
     * In auto mode computeBest sets both bestValue and rating after rating is cleared; otherwise
     * only bestValue is refreshed, through refineBest in four-card mode or one evaluateHand call
     * in two-card mode.
     */
    public void planHand(Card[] cards) {
        if (this.isAutoMode()) {
            this.rating = 0;
            this.computeBest();
        } else {
            Game.getInstance();
            if (Game.options[8] == 1) {
                this.bestValue = this.refineBest();
            } else {
                this.bestValue = HoldemTable.evaluateHand(this.suitRanks, this.partnerRanks, this.partnerSuits);
            }
        }
    }

    /**
     * Table-driven opening choice used by planNormal when more than two seats are in the hand. It
     * reads the first two cards only, finds the first match row for their high rank, low rank and
     * suitedness (2 suited, 1 not), then picks one of three outcomes from that row's block for
     * this position.
     */
    public void playMove(Card[] cards, int position, int pattern) {
        int suited = cards[0].getSuit() == cards[1].getSuit() ? 2 : 1;
        byte high = cards[0].getRank() >= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        byte low = cards[0].getRank() <= cards[1].getRank() ? cards[0].getRank() : cards[1].getRank();
        int offset = CardPlayer.probStart;
        int row = 0;
        // rank value 13 and suit value 0 act as wildcards in the table rows
        for (; offset < CardPlayer.probEnd; offset += 3) {
            boolean highMatches = CardPlayer.probBytes[offset] == 13 || CardPlayer.probBytes[offset] == high;
            boolean lowMatches = CardPlayer.probBytes[offset + 1] == 13 || CardPlayer.probBytes[offset + 1] == low;
            boolean suitMatches = CardPlayer.probBytes[offset + 2] == 0 || CardPlayer.probBytes[offset + 2] == suited;
            if (highMatches && lowMatches && suitMatches) {
                break;
            }
            row++;
        }
        // Each matched row owns four seven-byte blocks, one per position value 0..3; e.g. row 2,
        // position 1 starts at probEnd + 56 + 7.
        int index = CardPlayer.probEnd + row * 7 * 4 + position * 7;
        int sum = 0;
        // Cumulative pick over the block's first three bytes, e.g. bytes 20, 50, 30 and roll 60:
        // 20 fails, 70 passes, so choice is 1; if no sum reaches the roll the loop leaves choice
        // at 3.
        int roll = Random2.randomInt(0, 100) + 1;
        int choice;
        for (choice = 0; choice < 3; choice++) {
            sum += CardPlayer.probBytes[index + choice];
            if (roll <= sum) {
                break;
            }
        }
        // When the current code is 2 and the roll chose outcome 1, rollChance decides between
        // keeping the snapshot and passing.
        if (this.moveType == 2 && choice == 1) {
            if (this.rollChance(1 << pattern)) {
                this.playDefault();
            } else {
                this.passTurn();
            }
        }
        if (choice == 0) {
            // Outcome 0 reads two big-endian shorts at offsets 3 and 5 of the block: the first
            // entry number and how many entries form the weighted list.
            short start = Random2.readShort(CardPlayer.probBytes, index + 3);
            short count = Random2.readShort(CardPlayer.probBytes, index + 5);
            for (int i = start; i < start + count; i++) {
                index = CardPlayer.probOffset + i * 2;
            }
            int total = 0;
            int pick = Random2.randomInt(0, 100);
            // Each entry is a weight byte followed by a multiplier byte; weights accumulate until
            // the roll fits, and if none fits index stays on the last entry.
            for (int i = start; i < start + count; i++) {
                index = CardPlayer.probOffset + i * 2;
                total += CardPlayer.probBytes[index];
                if (pick <= total) {
                    break;
                }
            }
            // Moves from the chosen weight byte to its multiplier byte.
            index++;
            // Example: multiplier 3, getTableY() 20, totalMoved 20 gives 3*20-20 = 40.
            int amount = CardPlayer.probBytes[index] * this.table.getTableY() - this.getTotalMoved();
            // With more than two pending players the amount gains pendingPlayer * tableX, e.g. 3
            // pending and tableX 10 add 30.
            this.setMove(this.table.getPendingPlayer() > 2 ? amount + this.table.getPendingPlayer() * this.table.getTableX() : amount);
        }
    }

    /**
     * Rank 13 and suit 4 act as wildcards on either card, so a pattern card holding both matches
     * anything.
     */
    boolean matchesCard(Card card, Card pattern) {
        boolean anyRank = card.getRank() == 13 || pattern.getRank() == 13;
        boolean anySuit = card.getSuit() == 4 || pattern.getSuit() == 4;
        boolean rankMatches = anyRank || card.getRank() == pattern.getRank();
        boolean suitMatches = anySuit || card.getSuit() == pattern.getSuit();
        return rankMatches && suitMatches;
    }

    /**
     * Turns a draw score into a decision: e.g. combo 12 out of 47 gives 25 percent, which against
     * a pot-odds figure of 20 from getPercent leads to playAggressive; a smaller share leads to
     * playSafe.
     */
    public void chooseByPercent(int value, int total) {
        if (this.percentOf(value, total) >= this.getPercent()) {
            this.playAggressive();
        } else {
            this.playSafe();
        }
    }

    int percentOf(int value, int total) {
        // Integer percentage rounded down; a zero total yields 0 instead of dividing.
        return total == 0 ? 0 : value * 100 / total;
    }

    public final void setLastMove(byte first, byte second, byte third) {
        this.lastMoveCodes[0] = first;
        this.lastMoveCodes[1] = second;
        this.lastMoveCodes[2] = third;
    }

    /**
     * Every added card sets its rank bit in suitRanks, but only the first hand.length cards are
     * stored in hand; handSize keeps counting past that, so suitRanks can hold the hand plus later
     * cards while hand holds only the first ones.
     */
    public final void addCard(Card card) {
        this.suitRanks[card.getSuit()] |= 1 << card.getRank();

        if (this.handSize < this.hand.length) {
            this.hand[this.handSize] = card;
        }

        ++this.handSize;
    }

    /**
     * Draws the seat portrait each frame and drives its palette blend, animation and the button
     * marker. In full view, a highlight or a running blend steps frameIndex by 20 per call from 0
     * up to a clamped 255 (0, 20, ..., 240, then 255), blending towards lastFrame.
     */
    public void draw(int x, int y, int layer, boolean highlight) {
        if (this.sprite != null) {
            this.sprite.getSprite().setColorSet(this.bmpIndexA);
            if (!this.table.compactView) {
                if (highlight || this.frameIndex >= 0) {
                    if (this.frameIndex >= 255) {
                        this.sprite.getSprite().setPalette(this.lastFrame);
                        // Once the blend has finished and the highlight is gone, frameIndex
                        // returns to -1 so the next call takes the idle branch.
                        if (!highlight) {
                            this.frameIndex = -1;
                        }
                    } else {
                        if (this.frameIndex == -1) {
                            this.frameIndex = 0;
                        } else if (this.frameIndex >= 0 && this.frameIndex < 255) {
                            this.frameIndex = this.frameIndex + 20 < 0 ? 0 : (this.frameIndex + 20 > 255 ? 255 : this.frameIndex + 20);
                        }

                        byte kind;
                        if (this.playerKind != 11) {
                            kind = this.playerKind;
                        } else {
                            Game.getInstance();
                            kind = Game.selectedCharacter;
                        }

                        // The cached palette for this character and palette column must already
                        // exist; loadSprite creates it before any sprite is built.
                        this.sprite.getSprite().setPalette(Game.paletteCache[kind][this.bmpIndexB]);
                        this.sprite.getSprite().blendPalette(this.frameIndex, this.bmpIndexB, this.lastFrame, Game.paletteCache[kind][this.bmpIndexB], false);
                    }
                } else {
                    this.sprite.getSprite().setPalette(this.bmpIndexB);
                    this.frameIndex = -1;
                }
            }

            this.sprite.setPosition(x, y);

            // The animation only advances while it is still visible and the game is not paused, by
            // the shared frame time.
            if (this.isVisible()) {
                Game.getInstance();
                if (!Game.paused) {
                    this.sprite.update(Random2.frameTime);
                }
            }

            this.sprite.draw();

            // The button marker appears only after the first hand has started and only for the
            // seat stored first in HoldemTable.buttonSeats, using the seat's coordinates in
            // Game.layout[8].
            if (this.table.handCounter > 0) {
                int playerSeat = this.getSeat();
                if (playerSeat == HoldemTable.buttonSeats[0] && !this.table.compactView) {
                    int markerX = Game.layout[8][this.getSeat() * 2];
                    int markerY = Game.layout[8][this.getSeat() * 2 + 1];
                    Game.hudSprites[2].paintFrame(Random2.graphics, 16, markerX, markerY, 0, 0, 3);
                }
            }

            // A finished animation restarts on the base row through flashLoss(0) and raises Game
            // event 0.
            if (this.sprite.isFinished()) {
                this.flashLoss(0);
                Game.getInstance();
                Game.notifyEvent(0);
            }

            // With flag 4 set, an animation resting on the base row is switched to offset 9.
            if (this.hasFlag4() && this.sprite.getAnimation() - this.rowOffset == 0) {
                this.flashLoss(9);
            }
        }
    }

    /**
     * True when the card is one of the five cards evaluateHand chose, compared by rank and suit.
     */
    public final boolean isPartnerCard(Card card) {
        byte rank = card.getRank();
        byte suit = card.getSuit();
        for (int i = 0; i < 5; i++) {
            if (rank == this.partnerRanks[i] && suit == this.partnerSuits[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false outright when strengthA is 50 or less. Otherwise getTableValue picks a mask
     * (positions 0 and 3, position 1, and the rest), strengthA above 65 widens the first two, and
     * the pattern bit must be in the mask and a roll must not exceed strengthA.
     */
    boolean rollChance(int patternBit) {
        if (this.strengthA > 50) {
            int mask;
            int position = this.getTableValue();
            if (position != 0 && position != 3) {
                if (position == 1) {
                    Game.getInstance();
                    if (Game.options[8] == 0) {
                        mask = 0x3ff3e8;
                        if (this.strengthA > 65) {
                            mask |= 0x16;
                        }
                    } else {
                        mask = 0x1fe1fe;
                        if (this.strengthA > 65) {
                            mask |= 0x1fffffe;
                        }
                    }
                } else {
                    Game.getInstance();
                    if (Game.options[8] == 0) {
                        mask = 0x3ff3fe;
                    } else {
                        mask = 0x1fffffe;
                    }
                }
            } else {
                Game.getInstance();
                if (Game.options[8] == 0) {
                    mask = 0x3fe3e0;
                    if (this.strengthA > 65) {
                        mask |= 0x1008;
                    }
                } else {
                    mask = 0x38186;
                    if (this.strengthA > 65) {
                        mask |= 0x1f81fe;
                    }
                }
            }

            return (mask & patternBit) != 0 && Random2.randomInt(0, 100) <= this.strengthA;
        }
        return false;
    }

    /**
     * Central way to set a bet amount. A pending slot-0 code of 7 sends the seat back to its
     * snapshot. Otherwise the amount is raised to at least the minimum legal raise, and anything
     * from two thirds of the stack upward becomes the whole stack with code 5: e.g. stack 900 and
     * amount 650 gives 650 >= 600, so 900 with code 5.
     */
    public void setMove(int amount) {
        if (this.getFlag(0) == 7) {
            this.playDefault();
            return;
        }

        int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();

        // Code 0 when the snapshot code was 2, code 1 otherwise; in stage 2 the big-blind seat
        // always gets 0.
        this.moveType = this.defaultMove == 2 ? ((byte) 0) : ((byte) 1);
        this.moveAmount = amount;
        if ((this.table.getStage() == 2) && (this.table.bigBlindSeat == this.seat)) {
            this.moveType = 0;
        }

        if (this.moveAmount < minBet) {
            this.moveAmount = minBet;
        }

        if (this.moveAmount >= this.maxCards * 2 / 3) {
            this.moveAmount = this.maxCards;
        }

        if (this.moveAmount >= this.maxCards) {
            this.moveType = 5;
            this.moveAmount = this.maxCards;
        }
    }

    /**
     * Rounds to the nearest multiple of getTableX(), with an exact half rounding down: with step
     * 10, 347 becomes 350 and 345 becomes 340. The step must be non-zero, since Java integer
     * division by zero throws.
     */
    public int roundToStep(int amount) {
        int step = this.table.getTableX();
        int rounded = (amount / step) * step;
        if (amount % step > step / 2) {
            return step + rounded;
        }

        return rounded;
    }

    /**
     * Buckets a rank against the table's two thresholds: below the low one 2, equal to it 3,
     * between them 4, equal to the high one 5, above it 6.
     */
    byte rankClass(int rank) {
        byte result;
        if (rank < HoldemTable.rankThresholdLow) {
            result = 2;
        } else if (rank == HoldemTable.rankThresholdLow) {
            result = 3;
        } else if (rank < HoldemTable.rankThresholdHigh) {
            result = 4;
        } else if (rank == HoldemTable.rankThresholdHigh) {
            result = 5;
        } else {
            result = 6;
        }
        return result;
    }

    /**
     * Without cached palettes the last sprite palette is used; with a cache, lastFrame becomes the
     * smallest non-zero cached entry among the 12 minus one, e.g. entries 7 and 4 give 3, and an
     * all-zero row gives 99.
     */
    void setSpriteFrame(int kind) {
        if (Game.paletteCache[kind] == null) {
            this.lastFrame = Game.characterSprites[kind].paletteCount - 1;
        } else {
            this.lastFrame = 100;
            for (int i = 0; i < 12; ++i) {
                if (Game.paletteCache[kind][i] != 0 && Game.paletteCache[kind][i] < this.lastFrame) {
                    this.lastFrame = Game.paletteCache[kind][i];
                }
            }
            this.lastFrame -= 1;
        }
    }

    public final byte getFlag(int index) {
        return this.lastMoveCodes[index];
    }

    /**
     * Mirrors the stack into Game player money for kind 11, and into Game opponent money for other
     * kinds while the table is in compact view.
     */
    public final void setMaxCards(int amount) {
        if (this.getKind() == 11) {
            Game.getInstance();
            Game.setPlayerMoney(amount);
        }

        if (this.getKind() != 11 && this.table.compactView) {
            Game.getInstance();
            Game.setOpponentMoney(amount);
        }

        this.maxCards = amount;
    }

    public final void addMaxCards(int amount) {
        this.maxCards += amount;
    }

    public final void addMoveAmount(int amount) {
        this.moveAmount += amount;
    }

    public final void setMoveAmount(int amount) {
        this.moveAmount = amount;
    }

    public final void resetMove(int amount) {
        this.lastMove = amount;
        this.moveAmount = amount;
    }

    /**
     * Takes at most the whole stack, e.g. amount 50 with stack 30 takes 30 and leaves 0. It
     * overwrites sessionTotal, lastMove, moveAmount and totalMoved with the amount instead of
     * adding to them, and charges the matching Game stats and money for mirrored seats.
     */
    public final int consumeCards(int amount) {
        if (amount > this.getMaxCards()) {
            amount = this.getMaxCards();
        }
        this.sessionTotal = amount;
        this.lastMove = amount;
        this.setMoveAmount(amount);
        this.addMaxCards(-amount);
        if (this.getKind() == 11) {
            Game.getInstance();
            Game.addStat(0, amount);
            Game.getInstance();
            Game.addPlayerMoney(-amount);
        }

        if (this.getKind() != 11 && this.table.compactView) {
            Game.getInstance();
            Game.addStat(20, amount);
            Game.getInstance();
            Game.addOpponentMoney(-amount);
        }

        this.totalMoved = amount;

        return amount;
    }

    /**
     * Clears the current animation and starts row rowOffset+offset; flashGain and flashLoss differ
     * only in the second setAnimation argument, 1 versus -1.
     */
    public void flashGain(int offset) {
        if (this.sprite != null) {
            this.sprite.setAnimation(-1, -1);
            this.sprite.setAnimation(this.rowOffset + offset, 1);
        }
    }

    public void flashLoss(int offset) {
        if (this.sprite != null) {
            this.sprite.setAnimation(-1, -1);
            this.sprite.setAnimation(this.rowOffset + offset, -1);
        }
    }

    /**
     * Clears all per-hand state for a new deal: no cards, partner arrays at -1, counters and
     * amounts at 0, and moveType plus every lastMoveCodes slot at 7, so hasMove stays false until
     * setLastMove writes a real code.
     */
    public void reset() {
        for (int i = 0; i < this.hand.length; ++i) {
            this.hand[i] = null;
        }

        for (int i = 0; i < this.suitRanks.length; ++i) {
            this.suitRanks[i] = 0;
        }

        for (int i = 0; i < 5; ++i) {
            this.partnerRanks[i] = -1;
            this.partnerSuits[i] = -1;
        }

        for (int i = 0; i < 6; ++i) {
            this.passCounts[i] = 0;
            this.markers[i] = false;
        }

        this.handSize = 0;
        this.bestValue = 0;
        this.score = 0;
        this.totalMoved = 0;
        this.moveAmount = 0;
        this.lastMove = 0;
        this.sessionTotal = 0;
        this.flagsA = 1;
        this.flags = 1;
        this.moveType = 7;

        for (int i = 0; i < this.lastMoveCodes.length; ++i) {
            this.lastMoveCodes[i] = 7;
        }

        this.rating = 0;
        this.chaseFlag = false;
        this.bluffFlag = false;
        this.finished = false;
        this.playCount = 0;
    }

    public final void setMoveType(byte type) {
        this.moveType = type;
    }

    /**
     * ORs bits into flagsA, which isRevealed tests for 0x10; setFlags below replaces flags as a
     * whole.
     */
    public final void addFlags(byte value) {
        this.flagsA |= value;
    }

    public final void setFlags(byte value) {
        this.flags = value;
    }

    /**
     * With code 2 it proposes just the amount still owed; otherwise it proposes that amount plus
     * the minimum raise as move 3. respond then resizes either one by the seat's risk profile.
     */
    public void playAggressive() {
        int strength = this.getStrength();
        if (this.moveType == 2) {
            this.respond(2, this.table.getCurrentBet() - this.getTotalMoved(), strength);
        } else {
            this.respond(3, this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise(), strength);
        }
    }

    /**
     * Bluff test. Outside stage 2, a seat with riskB under 65 gives up when its first roll falls
     * below 100-riskB. Past that gate the limit is riskC, cut to a third after stage 3 while
     * chasing (riskC 30 gives 10). It needs a limit above 7 and two rolls within it, the second
     * scaled by 2/3 so it passes more often, and a third roll when at most two seats are in the
     * hand.
     */
    boolean shouldBluff() {
        boolean result;
        if (this.table.getStage() != 2 && Random2.randomInt(0, 100) < 100 - this.riskB && this.riskB < 65) {
            result = false;
        } else {
            int roll = Random2.randomInt(0, 100);
            int scaledRoll = Random2.randomInt(0, 100) * 2 / 3;
            int limit;
            if (this.table.getStage() > 3 && this.chaseFlag) {
                limit = this.riskC / 3;
            } else {
                limit = this.riskC;
            }

            if (this.table.getInHandCount() <= 2) {
                int thirdRoll = Random2.randomInt(0, 100);
                result = limit > 7 && roll <= limit && scaledRoll <= limit && thirdRoll <= limit;
            } else {
                result = limit > 7 && roll <= limit && scaledRoll <= limit;
            }
        }

        return result;
    }

    /**
     * Same gate as shouldBluff but applied at every stage, followed by a single roll against
     * riskC, which must exceed 7.
     */
    boolean rollBluff() {
        boolean result;
        if (Random2.randomInt(0, 100) < 100 - this.riskB && this.riskB < 65) {
            result = false;
        } else {
            int roll = Random2.randomInt(0, 100);
            result = this.riskC > 7 && roll <= this.riskC;
        }

        return result;
    }

    /**
     * Like rollBluff except that the riskB gate is skipped in stage 2.
     */
    boolean rollBluffAlt() {
        boolean result;
        if (this.table.getStage() != 2 && Random2.randomInt(0, 100) < 100 - this.riskB && this.riskB < 65) {
            result = false;
        } else {
            int roll = Random2.randomInt(0, 100);
            result = this.riskC > 7 && roll <= this.riskC;
        }

        return result;
    }

    /**
     * Pot-odds limit for the seat: strengthC after stage 2, strengthA before, mapped to 33, 40, 45
     * or 50 for the bands under 25, under 50, under 75 and 75 up.
     */
    int threshold() {
        int strength;
        if (this.table.getStage() > 2) {
            strength = this.strengthC;
        } else {
            strength = this.strengthA;
        }

        if (strength < 25) {
            return 33;
        } else if (strength >= 25 && strength < 50) {
            return 40;
        } else if (strength >= 50 && strength < 75) {
            return 45;
        } else if (strength >= 75) {
            return 50;
        }
        return -1;
    }

    /**
     * Stage-2 planner. Large unraised pots go to the playMove table, heads-up hands against the
     * blinds go to planSmall, and the rest build a mask of pattern numbers worth playing from
     * position, raise count, pot odds, opponents left and stack depth. A final pass resizes
     * through respondBonus and may push a short stack all in.
     */
    public void planNormal() {
        int pattern = this.getPattern();
        int position = this.getTableValue();
        int ratioLevel = this.getRatioLevel();
        int patternBit = 1 << pattern;
        Game.getInstance();
        // lastOpponent means at most one other seat can still act; manyLeft means at least half
        // the in-hand count can.
        boolean lastOpponent = this.countActiveOpponents() <= 1;
        boolean manyLeft = this.countActiveOpponents() >= this.table.getInHandCount() / 2;

        // With more than two seats in and no raise so far (or a last bet kind of 0), the byte
        // table decides instead of the masks.
        if (this.table.getInHandCount() > 2 && (this.table.getLastBetKind() == 0 || this.table.getRaiseCount() == 0)) {
            this.playMove(this.hand, position, pattern);
        } else if (this.table.getInHandCount() <= 2 && this.allOpponentsBehind()) {
            this.planSmall();
        } else {
            int percent = this.getPercent();
            int limit = this.threshold();
            // each mask bit stands for one starting-hand pattern
            int mask;
            Game.getInstance();
            // In two-card mode the base mask comes from position and, after more than one raise
            // with riskB 50 or more, a narrower set; in four-card mode ratioLevel 1..4 picks the
            // mask first and position only applies at level 0.
            if (Game.options[8] == 0) {
                if (position != 0 && position != 3) {
                    if (position == 1) {
                        if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                            mask = 0x220000;
                        } else {
                            mask = 0x3b00a0;
                        }
                    } else if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                        mask = 0x230000;
                    } else {
                        mask = 0x3f81a0;
                    }
                } else if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                    mask = 0x200000;
                } else {
                    mask = 0x330080;
                }
            } else if (ratioLevel == 1) {
                mask = 0x1f801e;
            } else if (ratioLevel == 2) {
                mask = 0x1f819e;
            } else if (ratioLevel == 3) {
                mask = 0x1ffe79e;
            } else if (ratioLevel == 4) {
                mask = 0x1fffffe;
            } else if (position != 0 && position != 3) {
                if (position == 1) {
                    if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                        mask = 0x38186;
                    } else {
                        mask = 0x1f81fe;
                    }
                } else if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                    mask = 0x1fe1fe;
                } else {
                    mask = 0x1f81fe;
                }
            } else if (this.table.getRaiseCount() > 1 && this.riskB >= 50) {
                mask = 0x18082;
            } else {
                mask = 0x38186;
            }

            Game.getInstance();
            // Pot odds then widen the mask when calling is cheap and narrow it once percent
            // reaches 50, where riskB and getPercentLeft choose how many bits are cleared.
            if (Game.options[8] == 0) {
                if (percent < 25) {
                    mask |= 0x3fe3ea;
                } else if (percent < 33) {
                    mask |= 0x3ba1e8;
                } else if (percent < 50) {
                    mask |= 0x3300a0;
                } else if (this.riskB >= 50) {
                    mask &= ~0xcffff;
                } else {
                    mask &= ~0x41f5f;
                    if (this.getPercentLeft() >= 15) {
                        mask &= ~0xcffff;
                    }
                }
            } else if (percent < 20) {
                mask |= 0x1ffe1fe;
            } else if (percent < 25) {
                mask |= 0x1f81fe;
            } else if (percent < 33) {
                mask |= 0x1fe1fe;
            }

            Game.getInstance();
            if (Game.options[8] == 0) {
                if (lastOpponent && percent < 50) {
                    mask |= 0x3c0000;
                }
            } else if (lastOpponent && percent < 50) {
                mask |= 0x1f81fe;
            }

            Game.getInstance();
            // Stack depth changes the two-card mask here; four-card mode already used ratioLevel
            // when it chose the base mask.
            if (Game.options[8] == 0) {
                if (ratioLevel == 1) {
                    mask &= ~0xc0016;
                } else if (ratioLevel == 2) {
                    mask &= ~0xc0216;
                } else if (ratioLevel == 3) {
                    mask |= 0x3fc3fe;
                } else if (ratioLevel == 4) {
                    mask |= 0x3fffff;
                }
            }

            Game.getInstance();
            // A pattern outside the mask makes a non-leading seat either keep its snapshot (at
            // most one raise, a rollChance hit, odds within the limit or someone all in, and at
            // most 15 percent of the stack owed) or pass.
            if ((mask & patternBit) == 0 && !this.isLeader()) {
                if (this.table.getRaiseCount() <= 1 && this.rollChance(patternBit) && (percent <= limit || this.anyoneOut()) && this.getPercentLeft() <= 15) {
                    this.playDefault();
                } else {
                    this.passTurn();
                }
            }

            // Even after a default choice, the listed patterns can still raise a random 2x to 4x
            // of the minimum legal raise when exactly one raise is in and few opponents remain.
            if (this.moveType != 4) {
                Game.getInstance();
                if (((Game.options[8] == 0 ? 0x230000 : 0x18082) & patternBit) != 0) {
                    if (this.table.getRaiseCount() == 1 && !manyLeft) {
                        int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                        this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
                    } else {
                        this.playDefault();
                    }
                }
            }
        }

        // A pass (4) or a whole-stack move (5) is final; any other choice goes through
        // respondBonus for sizing.
        if (this.moveType != 4 && this.moveType != 5) {
            this.respondBonus(this.moveType, this.moveAmount, patternBit);
        }

        // Short stacks, where getRatio is 5 or less, go all in when unraised and not already on
        // code 2, 3 or 4, or when the pattern is in the shove mask; otherwise they pass unless the
        // code is 3.
        if (ratioLevel == 3 || ratioLevel == 4) {
            if (this.table.getRaiseCount() == 0 && this.moveType != 4 && this.moveType != 3 && this.moveType != 2) {
                this.playMax();
            } else {
                Game.getInstance();
                if (((Game.options[8] == 0 ? 0x3bf1e0 : 0x1fe1fe) & patternBit) != 0) {
                    this.playMax();
                } else if (this.moveType != 3) {
                    this.passTurn();
                }
            }
        }
    }

    /**
     * Pattern numbers 0..21 in two-card mode and 0..24 in four-card mode; callers use 1 << pattern
     * as a mask bit.
     */
    public int getPattern() {
        Game.getInstance();
        return Game.options[8] == 0 ? this.patternOfTwo() : this.patternOfFour();
    }

    /**
     * Classifies the two-card hand into 0..21 using ranks where 12 is tested as hasAce and 11 as
     * hasKing. Pairs map to 18..21 by rank band (up to 3, 6, 9, then higher), rank-12 and rank-11
     * holdings take 12..17 by suitedness and low rank, and the rest are graded by the gap between
     * the ranks.
     */
    public int patternOfTwo() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        boolean pair = first.getRank() == second.getRank();
        boolean suited = first.getSuit() == second.getSuit();
        boolean hasAce = first.getRank() == 12 || second.getRank() == 12;
        boolean hasKing = first.getRank() == 11 || second.getRank() == 11;

        byte high = first.getRank() >= second.getRank() ? first.getRank() : second.getRank();
        byte low = first.getRank() >= second.getRank() ? second.getRank() : first.getRank();
        int result;
        if (pair) {
            if (first.getRank() <= 3) {
                result = 18;
            } else if (first.getRank() <= 6) {
                result = 19;
            } else if (first.getRank() <= 9) {
                result = 20;
            } else {
                result = 21;
            }
        } else if (hasAce && suited && low >= 0) {
            result = low >= 9 ? 17 : 15;
        } else if (hasAce && !suited && low >= 6) {
            result = low >= 9 ? 16 : 14;
        } else if (hasKing && suited && low >= 3 && low <= 8) {
            result = 13;
        } else if (hasKing && !suited && low >= 6 && low <= 8) {
            result = 12;
        } else {
            // bit 0 stands for the ace played low
            int rankBits = (1 << (first.getRank() + 1)) | (1 << (second.getRank() + 1));
            if (hasAce) {
                rankBits |= 1;
            }

            // Counts empty bits from the lowest set bit to the next one, e.g. ranks 7 and 5 sit at
            // bits 8 and 6, giving gap 1.
            boolean started = false;
            int gap = 0;
            // Only bits 0..12 are scanned, so rank 12 takes part through its low bit 0.
            for (int i = 0; i < 13; i++) {
                if (((1 << i) & rankBits) != 0) {
                    if (started) {
                        break;
                    }
                    started = true;
                } else if (started) {
                    gap++;
                }
            }

            // Gap 0: ranks 6 and 5 give high 6, low 5, which fails the 9/8 test and passes the 3/2
            // test, giving 3 suited or 1 offsuit.
            if (gap == 0) {
                if (high >= 9 && low >= 8) {
                    result = suited ? 7 : 5;
                } else if (high >= 3 && low >= 2) {
                    result = suited ? 3 : 1;
                } else {
                    result = 0;
                }
            } else if (gap == 1) {
                if (high >= 9 && low >= 7) {
                    result = suited ? 8 : 6;
                } else if (high >= 5 && low >= 3) {
                    result = suited ? 4 : 2;
                } else {
                    result = 0;
                }
            } else if (gap == 2 && suited && high >= 9 && low >= 6) {
                result = 9;
            } else if (first.getRank() >= 9 && second.getRank() >= 9) {
                result = 11;
            } else if (suited) {
                result = 10;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Classifies a four-card hand into 0..24 from rank counts and suit counts: two pairs give
     * 15..20, one pair 1..4, 9, 10, 21 or 22, and unpaired hands 5..8 and 11..14 by spread and
     * rank, 23 or 24 when the second lowest rank is above 7, else 0. Most outcomes split by
     * doubleSuited, i.e. two suits holding at least two cards each.
     */
    public int patternOfFour() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        Card third = this.hand[2];
        Card fourth = this.hand[3];
        int[] rankCounts = new int[14];
        int[] suitCounts = new int[5];
        for (int i = 0; i < rankCounts.length; i++) {
            rankCounts[i] = 0;
        }
        for (int i = 0; i < suitCounts.length; i++) {
            suitCounts[i] = 0;
        }

        ++rankCounts[first.getRank()];
        ++rankCounts[second.getRank()];
        ++rankCounts[third.getRank()];
        ++rankCounts[fourth.getRank()];
        ++suitCounts[first.getSuit()];
        ++suitCounts[second.getSuit()];
        ++suitCounts[third.getSuit()];
        ++suitCounts[fourth.getSuit()];

        boolean doubleSuited = false;
        boolean twoPair = false;
        int highest = -1;
        int secondLowest = -1;
        int lowest = -1;
        // One pass finds the lowest and second-lowest ranks present from the bottom and the
        // highest rank from the top of the count array.
        for (int i = 0; i < rankCounts.length; i++) {
            if (lowest == -1 && rankCounts[i] != 0) {
                lowest = i;
            } else if (secondLowest == -1 && lowest != -1 && rankCounts[i] != 0) {
                secondLowest = i;
            }

            if (highest == -1 && rankCounts[rankCounts.length - 1 - i] != 0) {
                highest = rankCounts.length - 1 - i;
            }
        }

        int suitedPairs = 0;
        for (int i = 0; i < suitCounts.length; i++) {
            if (suitCounts[i] >= 2) {
                suitedPairs++;
            }
        }

        boolean singleSuited;
        if (suitedPairs == 2) {
            doubleSuited = true;
            singleSuited = false;
        } else if (suitedPairs == 1) {
            singleSuited = true;
        } else {
            singleSuited = false;
        }

        // Only counts of exactly 2 count as pairs, so three or four of a rank count as no pair:
        // ranks 9, 9, 9, 4 fall through to secondLowest 9 > 7 and give 23 or 24.
        int pairs = 0;
        for (int i = 0; i < rankCounts.length; i++) {
            if (rankCounts[i] == 2) {
                pairs++;
            }
        }

        boolean onePair;
        if (pairs == 2) {
            twoPair = true;
            onePair = false;
        } else if (pairs == 1) {
            onePair = true;
        } else {
            onePair = false;
        }

        int result;
        if (twoPair) {
            byte top;
            byte bottom;
            // The two pair ranks are read from card positions: if the first two cards match, the
            // other pair must start at the third; otherwise the second card belongs to the other
            // pair.
            if (first.getRank() == second.getRank()) {
                top = first.getRank();
                bottom = third.getRank();
            } else {
                top = first.getRank();
                bottom = second.getRank();
            }

            if (top < bottom) {
                byte swap = top;
                top = bottom;
                bottom = swap;
            }

            if (top == bottom) {
                result = 0;
            } else if (top >= 9 && bottom >= 9) {
                result = doubleSuited ? 15 : singleSuited ? 16 : 17;
            } else {
                result = doubleSuited ? 18 : singleSuited ? 19 : 20;
            }
        } else if (onePair) {
            int pairRank = -1;
            for (int i = 0; pairRank == -1 && i < rankCounts.length; i++) {
                if (rankCounts[i] == 2) {
                    pairRank = i;
                }
            }

            int kickerHigh = -1;
            int kickerLow = -1;
            // Kickers are the first two single ranks from the bottom, so kickerLow holds the lower
            // one and kickerHigh the higher.
            for (int i = 0; kickerHigh == -1 && i < rankCounts.length; i++) {
                if (rankCounts[i] == 1) {
                    if (kickerLow == -1) {
                        kickerLow = i;
                    } else {
                        kickerHigh = i;
                    }
                }
            }

            if (pairRank >= 9) {
                if (kickerLow >= 8 && kickerHigh >= 8) {
                    result = doubleSuited ? 1 : 2;
                } else {
                    result = doubleSuited ? 3 : 4;
                }
            } else if (highest - lowest == 2) {
                result = doubleSuited ? 9 : 10;
            } else {
                result = doubleSuited ? 21 : 22;
            }
        } else if (highest - lowest == 3 && !twoPair && !onePair) {
            if (lowest <= 5) {
                result = doubleSuited ? 5 : 6;
            } else {
                result = doubleSuited ? 7 : 8;
            }
        } else if (first.getRank() >= 6 && second.getRank() >= 6 && third.getRank() >= 6 && fourth.getRank() >= 6) {
            result = doubleSuited ? 13 : 14;
        } else if (highest - lowest == 4 && !twoPair && !onePair) {
            result = doubleSuited ? 11 : 12;
        } else if (secondLowest > 7) {
            result = doubleSuited ? 23 : 24;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Heads-up stage-2 plan against the blinds. Leading or unraised seats raise 2x to 4x the
     * minimum legal raise with patterns in the wide mask, though some patterns may keep the
     * default after a bluff roll when ratioLevel is under 3; otherwise they raise as a bluff or
     * keep the default. Raised seats continue only with the narrower mask or a cheap bluff, else
     * pass.
     */
    public void planSmall() {
        int patternBit = 1 << this.getPattern();
        // Bluffing is allowed only before a second raise and while no in-hand seat has an empty
        // stack.
        boolean canBluff = this.table.getRaiseCount() < 2 && !this.anyoneOut();

        if (this.isLeader()) {
            if ((0x3ff3fe & patternBit) != 0) {
                if ((patternBit & 0x320000) != 0 && this.rollBluffAlt() && this.getRatioLevel() < 3) {
                    this.playDefault();
                } else {
                    int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                    this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
                }
            } else if (canBluff && this.shouldBluff()) {
                int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
            } else {
                this.playDefault();
            }
        } else if (this.table.getRaiseCount() == 0) {
            if ((0x3ff3fe & patternBit) != 0) {
                if ((patternBit & 0x320000) != 0 && this.rollBluffAlt() && this.getRatioLevel() < 3) {
                    this.playDefault();
                } else {
                    int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                    this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
                }
            } else if (canBluff && this.shouldBluff()) {
                int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
            } else {
                this.playDefault();
            }
        } else if ((0x3fe3e0 & patternBit) != 0) {
            if ((patternBit & 0x3fe3e0) != 0) {
                // Facing a raise, the seat re-raises only when at most 20 percent of its stack is
                // owed, and otherwise keeps its default move.
                if (this.getPercentLeft() <= 20) {
                    int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                    this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
                } else {
                    this.playDefault();
                }
            } else if (this.getPercentLeft() <= 20) {
                this.playDefault();
            } else {
                this.passTurn();
            }
        } else if (canBluff && this.shouldBluff() && this.getPercentLeft() <= 20 && this.getRatioLevel() < 3) {
            int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
            this.setMove(this.roundToStep(Random2.randomInt(minBet * 2, minBet * 4)));
        } else {
            this.passTurn();
        }
    }

    /**
     * Stage-5 planner driven by getStrength bands 0..4, table size (crowded means more than two in
     * hand), leadership and opponent counts. Bands 0-1 bet only as leader or through a bluff
     * chase, bands 2-3 weigh pot odds against threshold and stack share, and band 4 bets or raises
     * almost always.
     */
    public void planRound() {
        int partnerCount = 0;
        for (int i = 0; i < this.hand.length; i++) {
            if (this.isPartnerCard(this.hand[i])) {
                ++partnerCount;
            }
        }

        this.getMarkedPlayer();
        int strength = this.getStrength();
        int percent = this.getPercent();
        int limit = this.threshold();
        boolean crowded = this.table.getInHandCount() > 2;
        boolean noOpponents = this.countActiveOpponents() == 0;
        boolean manyOpponents = this.countActiveOpponents() >= this.table.getInHandCount() / 2;
        boolean mayBluff;

        // Two or more raises, or an all-in seat, end a running chase and also block a fresh bluff
        // this turn.
        if (this.chaseFlag && (this.table.getRaiseCount() >= 2 || this.anyoneOut())) {
            this.chaseFlag = false;
            mayBluff = false;
        } else {
            mayBluff = true;
        }

        if (this.bluffFlag) {
            this.bluffFlag = false;
        }

        switch (strength) {
            case 0:
            case 1:
                if (crowded) {
                    if (this.isLeader()) {
                        // A crowded leader opens a chase only when at most one opponent can act
                        // and the bluff roll succeeds; otherwise it bets normally.
                        if (!this.chaseFlag && (this.countActiveOpponents() > 1 || !mayBluff || !this.shouldBluff())) {
                            this.playAggressive();
                            break;
                        }
                        this.chaseFlag = true;
                        this.playMid();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (this.isLeader()) {
                    if (!this.chaseFlag && (!mayBluff || !this.shouldBluff())) {
                        // Heads-up with nobody left to act, a leader with riskB above 15 takes the
                        // pot-sized bet instead.
                        if (noOpponents && this.riskB > 15) {
                            this.playMid();
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    this.chaseFlag = true;
                    this.playMid();
                    break;
                }
                if (!this.chaseFlag && (!mayBluff || !this.shouldBluff())) {
                    this.playSafe();
                    break;
                }
                this.chaseFlag = true;
                this.playLead();
                break;
            case 2:
            case 3: {
                boolean strong = strength == 3;
                if (crowded) {
                    if (this.isLeader()) {
                        if (manyOpponents) {
                            if (strong) {
                                this.playHigh();
                                break;
                            }
                            if (percent <= limit) {
                                this.playAggressive();
                                break;
                            }
                            this.playSafe();
                            break;
                        }
                        if (strong) {
                            this.playMid();
                            break;
                        }
                        if (percent <= limit) {
                            this.playAggressive();
                            break;
                        }
                        this.playSafe();
                        break;
                    }
                    if (this.table.getRaiseCount() == 1) {
                        // Against exactly one raise, a non-strong hand folds unless no opponents
                        // remain, and any hand folds when the pot odds exceed the limit.
                        if (!strong && !noOpponents || percent > limit) {
                            this.playSafe();
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    if (strong && noOpponents && percent <= limit) {
                        this.playAggressive();
                        break;
                    }
                    // A call costing at most 10 percent of the stack is always taken.
                    if (this.getPercentLeft() <= 10) {
                        this.playAggressive();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (this.isLeader()) {
                    if (noOpponents) {
                        this.playMid();
                        break;
                    }
                    if (strong) {
                        this.playHigh();
                        break;
                    }
                    this.playAggressive();
                    break;
                }
                if (strong && this.table.getRaiseCount() <= 1) {
                    this.playLead();
                    break;
                }
                if (strong && percent <= limit) {
                    this.playAggressive();
                    break;
                }
                if (this.getPercentLeft() <= 10) {
                    this.playAggressive();
                    break;
                }
                this.playSafe();
                break;
            }
            case 4:
                if (crowded) {
                    if (this.isLeader()) {
                        if (manyOpponents) {
                            this.playHigh();
                            break;
                        }
                        this.playMid();
                        break;
                    }
                    if (this.table.getRaiseCount() == 1) {
                        this.playLead();
                        break;
                    }
                    this.playAggressive();
                    break;
                }
                if (this.isLeader()) {
                    if (noOpponents) {
                        this.playMid();
                        break;
                    }
                    this.playHigh();
                    break;
                }
                // With band 4 and at most two raises, a non-leader re-raises through playLead;
                // more raises lead to a plain aggressive move.
                if (this.table.getRaiseCount() <= 2) {
                    this.playLead();
                    break;
                }
                this.playAggressive();
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when a move code is pending. It snapshots the current move, plans by stage (2,
     * 3-4, 5), then may deviate from that plan: cheap, mid-strength spots risk a riskB-based roll
     * that shrinks, reverts or drops the chosen move. Stages outside 2..5 keep the snapshot.
     */
    public void decideMove() {
        if (this.hasMove()) {
            this.table.prepareTurn();
            this.defaultMove = this.getMoveType();
            this.defaultAmount = this.getMove();
            switch (this.table.getStage()) {
                case 2:
                    this.planNormal();
                    break;
                case 3:
                case 4:
                    this.planThree();
                    break;
                case 5:
                    this.planRound();
                    break;
                default:
                    break;
            }

            boolean mayDeviate;
            // In stage 2, pattern 0, pot odds above 50, or 10 percent or more of the stack owed
            // rule out deviation, as do premium two-card patterns while someone is all in.
            if (this.table.getStage() == 2) {
                int patternBit = 1 << this.getPattern();
                Game.getInstance();
                int premiumMask = Game.options[8] == 0 ? 0x181f : 0;
                if (this.getPattern() == 0) {
                    mayDeviate = false;
                } else if (this.getPercent() > 50) {
                    mayDeviate = false;
                } else if (this.getPercentLeft() >= 10) {
                    mayDeviate = false;
                } else if (this.anyoneOut() && (patternBit & premiumMask) != 0) {
                    mayDeviate = false;
                } else {
                    mayDeviate = true;
                }
            } else if (this.getStrength() == 0 || this.getStrength() == 4 || this.getStrength() == 3) {
                mayDeviate = false;
            } else if (this.getPercent() > 50) {
                mayDeviate = false;
            } else if (this.getPercentLeft() >= 15) {
                mayDeviate = false;
            } else if (this.table.getStage() == 5 && this.anyoneOut() && this.getStrength() < 2) {
                mayDeviate = false;
            } else {
                mayDeviate = true;
            }

            if (!this.chaseFlag && mayDeviate) {
                boolean deviate;
                // Example: riskB 20 deviates when one roll is under 80 and another under 67; riskB
                // 40 needs a roll under 35 and another above 40.
                if (this.riskB <= 25) {
                    int roll = Random2.randomInt(0, 100);
                    int secondRoll = Random2.randomInt(0, 100);
                    deviate = roll < 100 - this.riskB && secondRoll < 67;
                } else if (this.riskB <= 50) {
                    int roll = Random2.randomInt(0, 100);
                    int secondRoll = Random2.randomInt(0, 100);
                    deviate = roll < 100 - this.riskB - 25 && secondRoll > this.riskB;
                } else if (this.riskB <= 75) {
                    int roll = Random2.randomInt(0, 100);
                    int secondRoll = Random2.randomInt(0, 100);
                    int thirdRoll = Random2.randomInt(0, 100);
                    deviate = roll < 100 - this.riskB - 12 && secondRoll > this.riskB && thirdRoll > this.riskB;
                } else {
                    int roll = Random2.randomInt(0, 100);
                    int secondRoll = Random2.randomInt(0, 100);
                    int thirdRoll = Random2.randomInt(0, 100);
                    deviate = roll < 100 - this.riskB && secondRoll > this.riskB && thirdRoll > this.riskB;
                }

                if (deviate) {
                    switch (this.getMoveType()) {
                        case 0:
                        case 1: {
                            // At riskB 50 or less a bet falls back to the snapshot; above it, the
                            // bet shrinks to a third, e.g. 330 to 110, unless that is below the
                            // minimum legal raise.
                            if (this.riskB <= 50) {
                                this.playDefault();
                                break;
                            }
                            int minBet = this.table.getCurrentBet() - this.getTotalMoved() + this.table.getMinRaise();
                            int third = this.getMove() / 3;
                            if (third < minBet) {
                                this.playDefault();
                                break;
                            }
                            this.setMove(this.roundToStep(third));
                            break;
                        }
                        case 2:
                            // Code 2 becomes a pass only in stages 3 and 4.
                            if (this.table.getStage() != 2 && this.table.getStage() != 5) {
                                this.passTurn();
                            }
                            break;
                        case 4:
                            this.playDefault();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Passes with amount 0, but reverts to the snapshot when the seat is already heavily
     * committed: e.g. totalMoved 400 and stack 100 give 100*100/400 = 25, or when the stack is no
     * larger than getTableY().
     */
    public void passTurn() {
        this.moveType = 4;
        this.moveAmount = 0;
        if (this.getTotalMoved() > 0 && (this.maxCards * 100 / this.getTotalMoved() <= 25 || this.maxCards <= this.table.getTableY())) {
            this.playDefault();
        }
    }

    /**
     * Restores the snapshot from decideMove; unless slot 0 holds 7, an amount from two thirds of
     * the stack up becomes the whole stack, and a whole-stack amount becomes code 5.
     */
    public void playDefault() {
        this.moveType = this.defaultMove;
        this.moveAmount = this.defaultAmount;
        if (this.getFlag(0) != 7 && this.moveAmount >= this.maxCards * 2 / 3) {
            this.moveAmount = this.maxCards;
        }
        if (this.moveAmount >= this.maxCards) {
            this.moveType = 5;
            this.moveAmount = this.maxCards;
        }
    }

    /**
     * Falls back to position value 3 when fewer than two players or no seat position is found.
     */
    int getTableValue() {
        int row = this.table.getPlayerCount() - 2;
        int column = this.table.getPosition(this);
        return row >= 0 && column >= 0 ? strategyTable[row][column] : 3;
    }

    /**
     * Amount still owed as a percent of the pot, e.g. 100 owed into a pot of 400 gives 25; an
     * empty pot gives 0.
     */
    int getPercent() {
        int pot = this.table.getPot();
        int toCall = this.table.getCurrentBet() - this.getTotalMoved();
        return pot == 0 ? 0 : toCall * 100 / pot;
    }

    /**
     * Amount still owed as a percent of the stack, e.g. 100 of 1000 gives 10; owing the whole
     * stack or more, or an empty stack, gives 100.
     */
    int getPercentLeft() {
        int stack = this.getMaxCards();
        int toCall = this.table.getCurrentBet() - this.getTotalMoved();
        return toCall < stack && stack != 0 ? toCall * 100 / stack : 100;
    }

    boolean passedThisStage() {
        byte stage = this.table.getStage();
        return this.passCounts[stage] > 0;
    }

    int getLeftover() {
        byte stage = this.table.getStage();
        return this.passCounts[stage];
    }

    /**
     * Checks each pair of hand cards against the table's best-possible pair for the strongest hand
     * kind in HoldemTable.handMask. In stage 2 this only proceeds in two-card mode with both cards
     * at rank 12. Wildcard rank 13 and suit 4 sort lowest, and matchesCard lets wildcards on
     * either side match.
     */
    boolean canBeatAll() {
        for (int i = 0; i < this.hand.length; i++) {
            for (int j = i + 1; j < this.hand.length; j++) {
                Card cardA = this.hand[i];
                Card cardB = this.hand[j];
                if (this.table.getStage() == 2) {
                    Game.getInstance();
                    if (Game.options[8] != 0) {
                        return false;
                    }
                    if (cardA.getRank() != 12) {
                        return false;
                    }
                    if (cardB.getRank() != 12) {
                        return false;
                    }
                }
                // Cards are ordered by rank, then by suit; after this block higher holds the
                // stronger card for comparison with bestCards[best][0].
                byte rankA = cardA.getRank() == 13 ? -1 : cardA.getRank();
                byte rankB = cardB.getRank() == 13 ? -1 : cardB.getRank();
                // after this block cardA holds the lower of the two cards
                Card higher;
                if (rankA != rankB) {
                    higher = rankA > rankB ? cardA : cardB;
                    if (rankA > rankB) {
                        cardA = cardB;
                    }
                } else {
                    byte suitA = cardA.getSuit() == 4 ? -1 : cardA.getSuit();
                    byte suitB = cardB.getSuit() == 4 ? -1 : cardB.getSuit();
                    if (suitA != suitB) {
                        higher = suitA > suitB ? cardA : cardB;
                        if (suitA > suitB) {
                            cardA = cardB;
                        }
                    } else {
                        higher = cardA;
                        cardA = cardB;
                    }
                }
                int best = 0;
                // Finds the highest set bit from 10 down; with no bit set best ends at 0.
                for (int k = 0; k < 11; k++) {
                    best = 10 - k;
                    if ((HoldemTable.handMask & (1 << best)) != 0) {
                        break;
                    }
                }
                // Without a bestCards table the inner loop stops and the next pair is tried.
                if (HoldemTable.bestCards == null) {
                    break;
                }
                Card bestHigh = HoldemTable.bestCards[best][0];
                Card bestLow = HoldemTable.bestCards[best][1];
                boolean highMatches = this.matchesCard(higher, bestHigh);
                boolean lowMatches = this.matchesCard(cardA, bestLow);
                if (highMatches && lowMatches) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Highest set bit 0..10 of HoldemTable.handMask, or 0 when none is set.
     */
    int getBestBoardHand() {
        for (int i = 10; i > -1; i--) {
            if ((HoldemTable.handMask & (1 << i)) != 0) {
                return i;
            }
        }
        return 0;
    }

    boolean hasSuitPair() {
        for (int i = 0; i < 4; i++) {
            if (HoldemTable.suitCounts[i] >= 2) {
                return true;
            }
        }
        return false;
    }

    boolean isDrawPossible() {
        return HoldemTable.drawPossible;
    }

    /**
     * Measures draws for each pair of hand cards against the board: each rank that completes a
     * five-rank run adds 4 to comboScore, and each suit with exactly four cards adds 9.
     * hasOneGroup and hasTwoGroups reflect only the last pair checked, while hasQuadFlag stays set
     * once any pair sets it. For best kinds 2 and 3 it also records chainStart1/chainStart2.
     */
    void computeCombos() {
        this.comboScore = 0;
        this.hasQuadFlag = false;
        this.hasOneGroup = false;
        this.hasTwoGroups = false;
        this.chainStart1 = 0;
        this.chainStart2 = 0;
        Card[] board = this.table.getBoardCards();
        byte stage = this.table.getStage();
        int[] boardSuits = new int[4];
        // Number of board cards equals the stage number: 3, 4 or 5.
        int count = stage - 3 + 3;
        // bit 0 of each suit mask stands for the ace played low
        for (int i = 0; i < count; i++) {
            byte suit = board[i].getSuit();
            byte rank = board[i].getRank();
            boardSuits[suit] |= 1 << (rank + 1);
            if (rank == 12) {
                boardSuits[suit] |= 1;
            }
        }
        for (int i = 0; i < this.hand.length; i++) {
            for (int j = i + 1; j < this.hand.length; j++) {
                int[] handSuits = new int[4];
                byte suit = this.hand[i].getSuit();
                handSuits[suit] = (1 << (this.hand[i].getRank() + 1)) | handSuits[suit];
                if (this.hand[i].getRank() == 12) {
                    handSuits[suit] |= 1;
                }
                byte otherSuit = this.hand[j].getSuit();
                byte otherRank = this.hand[j].getRank();
                handSuits[otherSuit] |= 1 << (otherRank + 1);
                if (otherRank == 12) {
                    handSuits[otherSuit] |= 1;
                }
                int boardBits = boardSuits[0] | boardSuits[1] | boardSuits[2] | boardSuits[3];
                int handBits = handSuits[0] | handSuits[1] | handSuits[2] | handSuits[3];
                int lastMissing = -1;
                int outs = 0;
                // slide a five-rank window over the ranks looking for cards that complete a straight
                for (int shift = 9; shift > -1; shift--) {
                    int boardWindow = (boardBits >> shift) & 0x1f;
                    int handWindow = (handBits >> shift) & 0x1f;
                    // Windows where the pair adds nothing new are skipped, so board-only runs do
                    // not count.
                    if ((boardWindow & handWindow) != handWindow) {
                        int combined = boardWindow | handWindow;
                        // A full window means the run is already complete, which ends the search
                        // for this pair.
                        if (combined == 31) {
                            break;
                        }
                        for (int k = 0; k < 5; k++) {
                            int needed = ~(1 << k) & 0x1f;
                            if ((combined & needed) == needed) {
                                int missing;
                                // The missing bit 0 stands for rank 12; otherwise bit shift+k maps
                                // back to rank shift+k-1.
                                if (shift + k == 0) {
                                    missing = 12;
                                } else {
                                    missing = shift + k - 1;
                                }
                                // Adjacent windows can report the same missing rank; only a change
                                // from the previous one counts again.
                                if (missing != lastMissing) {
                                    outs++;
                                    lastMissing = missing;
                                }
                            }
                        }
                    }
                }
                this.hasOneGroup = outs == 1;
                this.hasTwoGroups = outs == 2;
                this.comboScore += outs * 4;
                for (int s = 0; s < 4; s++) {
                    int bits = boardSuits[s] | handSuits[s];
                    int suitedCount = 0;
                    // Bits 1..13 cover each rank once, so a rank-12 card is not counted twice
                    // through its low bit.
                    for (int r = 1; r < 14; r++) {
                        if (((1 << r) & bits) != 0) {
                            suitedCount++;
                        }
                    }
                    if (suitedCount == 4) {
                        this.hasQuadFlag = true;
                        this.comboScore += 9;
                    }
                }
                if (this.hasQuadFlag && (this.hasOneGroup || this.hasTwoGroups)) {
                    this.comboScore -= outs;
                }
                if (this.getBestKind() == 2 || this.getBestKind() == 3) {
                    int[] ranks = this.getPartnerRanks();
                    int[] suits = this.getPartnerSuits();
                    // When both cards of the first pair of the best hand lie on the board,
                    // chainStart1 is 1; otherwise it holds rankClass of that pair's rank.
                    if (this.table.isOnBoard(ranks[0], suits[0]) && this.table.isOnBoard(ranks[1], suits[1])) {
                        this.chainStart1 = 1;
                    } else {
                        this.chainStart1 = this.rankClass(ranks[0]);
                    }
                }
                if (this.getBestKind() == 3) {
                    int[] ranks = this.getPartnerRanks();
                    int[] suits = this.getPartnerSuits();
                    if (this.table.isOnBoard(ranks[2], suits[2]) && this.table.isOnBoard(ranks[3], suits[3])) {
                        this.chainStart2 = 1;
                    } else {
                        this.chainStart2 = this.rankClass(ranks[2]);
                    }
                }
            }
        }
    }

    boolean hasGroups() {
        return this.hasOneGroup || this.hasTwoGroups;
    }

    boolean hasQuad() {
        return this.hasQuadFlag;
    }

    public int getAnimation() {
        return this.sprite == null ? -1 : this.sprite.getAnimation();
    }

    /**
     * Planner for stages 3 and 4, built like planRound but also using comboScore against comboMax
     * (47 in stage 3, 46 in stage 4). straightRisk and flushRisk flag a best kind of at most 4 or
     * 5 on a board that allows a straight or shows two suited cards without this seat holding the
     * matching draw. Weak hands with a strong draw may semi-bluff or call by percentage.
     */
    public void planThree() {
        int partnerCount = 0;
        for (int i = 0; i < this.hand.length; i++) {
            if (this.isPartnerCard(this.hand[i])) {
                ++partnerCount;
            }
        }

        this.getMarkedPlayer();
        int strength = this.getStrength();
        int percent = this.getPercent();
        int limit = this.threshold();
        int combo = this.getComboScore();
        int comboMax;
        if (this.table.getStage() == 3) {
            comboMax = 47;
        } else {
            comboMax = 46;
        }

        boolean crowded = this.table.getInHandCount() > 2;
        boolean noOpponents = this.countActiveOpponents() == 0;
        boolean manyOpponents = this.countActiveOpponents() > this.table.getInHandCount() / 2;
        boolean straightRisk = this.getBestKind() <= 4 && this.isDrawPossible() && !this.hasGroups();
        boolean flushRisk = this.getBestKind() <= 5 && this.hasSuitPair() && !this.hasQuad();

        boolean mayBluff = true;
        if (this.chaseFlag && (this.table.getRaiseCount() >= 2 || this.anyoneOut())) {
            this.chaseFlag = false;
            mayBluff = false;
        }

        // A bluff flag survives only into a band-4 turn, where the plan may keep or set it again.
        if (this.bluffFlag && strength != 4) {
            this.bluffFlag = false;
        }

        switch (strength) {
            case 0:
            case 1:
                // A draw worth 12 points or more overrides weak strength: leaders bet half to all
                // of the pot, others call by draw percentage or start a chase.
                if (this.hasGroupBonus() && combo >= 12) {
                    if (this.isLeader()) {
                        this.playMid();
                        break;
                    }
                    if (!this.chaseFlag && (!mayBluff || !this.rollBluff())) {
                        this.chooseByPercent(combo, comboMax);
                        break;
                    }
                    this.chaseFlag = true;
                    this.playLead();
                    break;
                }
                if (this.isLeader()) {
                    // A marked leader early in a small pot sometimes makes the mid-size bet, with
                    // probability riskC percent.
                    if (this.isMarked() && this.table.getStage() == 3 && this.table.getInHandCount() <= 3) {
                        if (Random2.randomInt(0, 100) < this.riskC) {
                            this.playRandom();
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    if (!this.chaseFlag && (this.countActiveOpponents() > 2 || !mayBluff || !this.shouldBluff())) {
                        this.playAggressive();
                        break;
                    }
                    this.chaseFlag = true;
                    this.playMid();
                    break;
                }
                if (!this.chaseFlag && (!noOpponents || !mayBluff || !this.shouldBluff())) {
                    if (combo >= 4 && this.getPercentLeft() <= 15) {
                        this.playAggressive();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                this.chaseFlag = true;
                this.playLead();
                break;
            case 2:
            case 3: {
                boolean strong = strength == 3;
                // With no board danger, sizing follows table size and opponent counts; with
                // danger, the later branch plays more cautiously unless the seat leads.
                if (!straightRisk && !flushRisk) {
                    if (crowded) {
                        if (manyOpponents) {
                            if (this.isLeader()) {
                                if (this.isMarked() && this.table.getStage() == 3 && this.table.getInHandCount() <= 3) {
                                    if (Random2.randomInt(0, 100) < this.riskC) {
                                        this.playRandom();
                                        break;
                                    }
                                    this.playAggressive();
                                    break;
                                }
                                if (combo >= 8) {
                                    this.playLow();
                                    break;
                                }
                                if (strong) {
                                    this.playHigh();
                                    break;
                                }
                                this.playAggressive();
                                break;
                            }
                            if (this.table.getRaiseCount() == 1) {
                                if (this.riskA >= 50 && this.getPercentLeft() <= 10) {
                                    this.playLead();
                                    break;
                                }
                                if (this.getPercentLeft() <= 15) {
                                    this.playAggressive();
                                    break;
                                }
                                this.chooseByPercent(combo, comboMax);
                                break;
                            }
                            this.chooseByPercent(combo, comboMax);
                            break;
                        }
                        if (this.isLeader()) {
                            if (this.isMarked() && this.table.getStage() == 3 && this.table.getInHandCount() <= 3) {
                                if (Random2.randomInt(0, 100) < this.riskC) {
                                    this.playRandom();
                                    break;
                                }
                                this.playAggressive();
                                break;
                            }
                            if (combo >= 8) {
                                this.playMid();
                                break;
                            }
                            this.playHigh();
                            break;
                        }
                        this.chooseByPercent(combo, comboMax);
                        break;
                    }
                    if (noOpponents && this.table.getRaiseCount() == 1 && strong) {
                        this.playLead();
                        break;
                    }
                    if (this.isLeader()) {
                        if (this.isMarked() && this.table.getStage() == 3) {
                            if (Random2.randomInt(0, 100) < this.riskC) {
                                this.playRandom();
                                break;
                            }
                            this.playAggressive();
                            break;
                        }
                        if (combo >= 8 && !noOpponents) {
                            this.playLow();
                            break;
                        }
                        if (strong) {
                            this.playMid();
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    if (combo >= 8) {
                        this.chooseByPercent(combo, comboMax);
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (this.isLeader()) {
                    // A non-strong leader facing a marked opponent among many opponents plays
                    // plainly aggressive rather than sizing up.
                    if (!strong && !this.isMarked() && this.getMarkedPlayer() != null && manyOpponents) {
                        this.playAggressive();
                        break;
                    }
                    if (!crowded && (strong || noOpponents)) {
                        this.playMid();
                        break;
                    }
                    if (this.isMarked() && strong) {
                        this.playMid();
                        break;
                    }
                    if (crowded) {
                        this.playHigh();
                        break;
                    }
                    this.playAggressive();
                    break;
                }
                if (noOpponents) {
                    if (!crowded && this.table.getRaiseCount() == 1 && strong) {
                        this.playLead();
                        break;
                    }
                    if (percent <= limit) {
                        if (!strong && this.getPercentLeft() > 10) {
                            this.chooseByPercent(combo, comboMax);
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    if (!crowded && this.table.getRaiseCount() == 1 && this.riskA >= 50 && this.table.getStage() == 3 && this.getPercentLeft() <= 10) {
                        this.playLead();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (!manyOpponents) {
                    if (strong) {
                        if (this.getPercentLeft() <= 10) {
                            this.playLead();
                            break;
                        }
                        if (this.getPercentLeft() <= 20) {
                            this.playAggressive();
                            break;
                        }
                        this.playSafe();
                        break;
                    }
                    // A non-strong hand calls cheaply only when the marked opponent has already
                    // acted this round.
                    if (this.markedPlayerPassed() && this.getPercentLeft() <= 10) {
                        this.playAggressive();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (strong) {
                    if (this.getPercentLeft() <= 15) {
                        this.playAggressive();
                        break;
                    }
                    this.playSafe();
                    break;
                }
                if (this.markedPlayerPassed() && this.getPercentLeft() <= 10) {
                    this.playAggressive();
                    break;
                }
                this.playSafe();
                break;
            }
            case 4:
                if (this.isLeader()) {
                    if (!straightRisk && !flushRisk) {
                        if (manyOpponents) {
                            this.playMid();
                            break;
                        }
                        if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                            this.playHigh();
                            break;
                        }
                        this.bluffFlag = true;
                        this.playAggressive();
                        break;
                    }
                    if (manyOpponents) {
                        if (this.table.getInHandCount() > 3) {
                            if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                                this.playHigh();
                                break;
                            }
                            this.bluffFlag = true;
                            this.playAggressive();
                            break;
                        }
                        if (this.table.getStage() == 3) {
                            this.bluffFlag = true;
                            this.playAggressive();
                            break;
                        }
                        if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                            this.playMid();
                            break;
                        }
                        this.bluffFlag = true;
                        this.playHigh();
                        break;
                    }
                    if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                        this.playHigh();
                        break;
                    }
                    this.bluffFlag = true;
                    this.playAggressive();
                    break;
                }
                // Band 4 before this seat has acted in the hand re-raises through playLead unless
                // the bluff roll turns it into a plain aggressive move with bluffFlag.
                if (!this.hasLastPlay()) {
                    if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                        this.playLead();
                        break;
                    }
                    this.bluffFlag = true;
                    this.playAggressive();
                    break;
                }
                if (this.table.getRaiseCount() >= 2) {
                    // After two or more raises, a hand that neither matches the best possible pair
                    // nor makes the board's best kind re-raises only with riskB 50+ and strengthC
                    // 25+.
                    if (!this.canBeatAll() && this.getBestKind() != this.getBestBoardHand()) {
                        if (this.riskB >= 50 && this.strengthC >= 25) {
                            this.playLead();
                            break;
                        }
                        this.playAggressive();
                        break;
                    }
                    this.playLead();
                    break;
                }
                if (!this.chaseFlag && (!mayBluff || !this.rollBluffAlt())) {
                    this.playLead();
                    break;
                }
                this.bluffFlag = true;
                this.playAggressive();
                break;
            default:
                break;
        }
    }

    /**
     * Proposes a bet between a third and a half of the pot, e.g. pot 300 gives 100..150, before
     * respond resizes it.
     */
    public void playHigh() {
        int pot = this.table.getPot();
        this.respond(1, this.roundToStep(Random2.randomInt(pot / 3, pot / 2)), this.getStrength());
    }

    /**
     * Proposes half to the whole pot, e.g. pot 300 gives 150..300.
     */
    public void playMid() {
        int pot = this.table.getPot();
        this.respond(1, this.roundToStep(Random2.randomInt(pot / 2, pot)), this.getStrength());
    }

    /**
     * Bets 40 to 60 percent of the pot only for deep stacks (getRatio above 10) with riskB 50 or
     * more; everyone else keeps the snapshot.
     */
    public void playRandom() {
        if (this.getRatio() > 10 && this.riskB >= 50) {
            int pot = this.table.getPot();
            this.respond(1, this.roundToStep(Random2.randomInt(pot * 40 / 100, pot * 60 / 100)), this.getStrength());
        } else {
            this.playDefault();
        }
    }

    /**
     * Same gate as playRandom, betting a third to two thirds of the pot, e.g. pot 300 gives
     * 100..200.
     */
    public void playLow() {
        if (this.getRatio() > 10 && this.riskB >= 50) {
            int pot = this.table.getPot();
            this.respond(1, this.roundToStep(Random2.randomInt(pot / 3, pot * 2 / 3)), this.getStrength());
        } else {
            this.playDefault();
        }
    }

    /**
     * Raises from twice the amount owed up to the larger of two thirds of the pot and three times
     * the amount owed: 50 owed into pot 300 gives 100..200.
     */
    public void playLead() {
        int toCall = this.table.getCurrentBet() - this.getTotalMoved();
        int pot = this.table.getPot();
        int upper = pot * 2 / 3 > toCall * 3 ? pot * 2 / 3 : toCall * 3;
        this.respond(1, this.roundToStep(Random2.randomInt(toCall * 2, upper)), this.getStrength());
    }

    /**
     * setMove turns the whole stack into code 5 unless slot 0 of the move codes is 7.
     */
    public void playMax() {
        this.setMove(this.getMaxCards());
    }

    /**
     * Usually a pass, but with strengthC above 50 and strength at least 1 it may call on: the
     * chance halves after stage 3 and is divided by the raise count, e.g. strengthC 60 in stage 4
     * with two raises gives 30/2 = 15, and the pot odds must also stay within threshold.
     */
    public void playSafe() {
        if (this.strengthC > 50 && this.getStrength() >= 1) {
            int roll = Random2.randomInt(0, 100);
            int chance;
            if (this.table.getStage() > 3) {
                chance = this.strengthC / 2;
            } else {
                chance = this.strengthC;
            }
            int scaled = this.table.getRaiseCount() > 0 ? chance / this.table.getRaiseCount() : chance;
            if (this.getPercent() <= this.threshold() && roll <= scaled) {
                this.playAggressive();
            } else {
                this.passTurn();
            }
        } else {
            this.passTurn();
        }
    }

    public final int getMaxCards() {
        return this.maxCards < 0 ? 0 : this.maxCards;
    }

    public final int getMove() {
        return this.moveAmount;
    }

    public int getSessionTotal() {
        return this.sessionTotal;
    }

    public void resetSession() {
        this.sessionTotal = 0;
    }

    public byte getKind() {
        return this.playerKind;
    }

    public int getSeat() {
        return this.seat;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isAutoMode() {
        return this.mode == 0;
    }

    public final boolean isManualMode() {
        return this.mode == 1;
    }

    public final boolean isRevealed() {
        return (this.flagsA & 0x10) != 0;
    }

    public final boolean isCooling() {
        return this.cooldown > 0;
    }

    /**
     * Runs only outside screen state 2 and while the table overlay is idle. A pointer release
     * (input state 19 or 8, pointer not held) within 60 pixels of the seat anchor, since 60*60 =
     * 3600, restarts the 1000 ms cooldown, which then drops by each frame time.
     */
    public final void updateCooldown() {
        Game.getInstance();
        if (Game.screenState != 2 && HoldemTable.overlay.state == 0) {
            int seatX = Game.layout[0][this.seat * 2];
            int seatY = Game.layout[0][this.seat * 2 + 1];
            Game.getInstance();
            boolean pointing = Game.inputState == 19;
            if (!pointing) {
                Game.getInstance();
                pointing = Game.inputState == 8;
            }
            if (pointing && !Game.isPointerHeld()) {
                int dx = Game.pointerX - seatX;
                int dy = Game.pointerY - seatY;
                if (dx * dx + dy * dy < 3600) {
                    this.cooldown = 1000;
                }
            }
            if (this.cooldown > 0) {
                this.cooldown -= Random2.frameTime;
            }
        }
    }

    public final boolean isEmpty() {
        return this.getMaxCards() <= 0;
    }

    public final boolean hasFlag8() {
        return (this.flags & 8) != 0;
    }

    public final boolean hasFlag4() {
        return (this.flags & 4) != 0;
    }

    public final boolean hasFlag32() {
        return (this.flags & 0x20) != 0;
    }

    public final boolean isFrozen() {
        return (this.flags & 0x10) != 0;
    }

    public final Card[] getHand() {
        return this.hand;
    }

    public final byte getBestKind() {
        return this.bestValue;
    }

    public final int[] getPartnerRanks() {
        return this.partnerRanks;
    }

    public final int[] getPartnerSuits() {
        return this.partnerSuits;
    }

    /**
     * Visible while the animation runs or while it rests on any frame other than 0.
     */
    public boolean isVisible() {
        return this.sprite != null && (!this.sprite.isFinished() || this.sprite.getAnimation() != 0);
    }

    boolean hasGroupBonus() {
        return this.hasQuad() || this.hasGroups();
    }

    int getComboScore() {
        return this.comboScore;
    }

    /**
     * Buckets rating into 0..4: four-card mode uses cuts at 750, 850, 900 and 950, two-card mode
     * at 350, 500, 750 and 900, so rating 600 in two-card mode gives 2.
     */
    public int getStrength() {
        Game.getInstance();
        return Game.options[8] == 1 ?
            (this.getRating() >= 950 ? 4 : (this.getRating() >= 900 ? 3 : (this.getRating() >= 850
            ? 2 : (this.getRating() >= 750 ? 1 : 0)))) : (this.getRating() >= 900 ? 4 : (this
                    .getRating() >= 750 ? 3 : (this.getRating() >= 500 ? 2 : (this.getRating() >= 350
                    ? 1 : 0))));
    }

    /**
     * Stack measured in units of getTableY()+getTableX(), e.g. 1500 with 20+10 gives 50; a zero
     * unit yields 0.
     */
    public int getRatio() {
        int step = this.table.getTableY() + this.table.getTableX();
        return step == 0 ? 0 : this.getMaxCards() / step;
    }

    /**
     * Turns that ratio into a shortness level: up to 1 gives 4, up to 5 gives 3, up to 10 gives 2,
     * under 20 gives 1, else 0, so ratio 4 gives level 3 and ratio 50 gives 0.
     */
    public int getRatioLevel() {
        int ratio = this.getRatio();
        if (ratio <= 1) {
            return 4;
        } else if (ratio <= 5) {
            return 3;
        } else if (ratio <= 10) {
            return 2;
        } else if (ratio < 20) {
            return 1;
        }
        return 0;
    }

    /**
     * Walks once around the table from the seat after the table's current seat back to it,
     * counting in-hand seats with chips that have not yet acted; the count uses the table's
     * current seat, not this.seat.
     */
    int countActiveOpponents() {
        int current = this.table.getCurrentSeat();
        int index = (current + 1) % this.table.getSeatCount();
        int count = 0;
        while (index != current) {
            CardPlayer player = this.table.getSeat(index);
            if (this.table.isSeatInHand(index) && !player.isEmpty() && !player.isDone()) {
                ++count;
            }

            ++index;
            index %= this.table.getSeatCount();
        }

        return count;
    }

    boolean isLeader() {
        return this.getLastMoveCodes()[1] == 3;
    }

    boolean hasLastPlay() {
        return this.getPlayCount() != 0;
    }

    boolean isMarked() {
        return this.markers[2];
    }

    /**
     * Returns this seat when it is marked, otherwise the first in-hand seat with chips after the
     * current seat whose marker 2 is set, or null.
     */
    CardPlayer getMarkedPlayer() {
        if (!this.isMarked()) {
            int current = this.table.getCurrentSeat();
            for (int index = (current + 1) % this.table.getSeatCount(); index != current; index++, index %= this.table.getSeatCount()) {
                CardPlayer player = this.table.getSeat(index);
                if (this.table.isSeatInHand(index) && !player.isEmpty() && player.markers[2]) {
                    return player;
                }
            }
            return null;
        }
        return this;
    }

    boolean markedPlayerPassed() {
        CardPlayer player = this.getMarkedPlayer();
        return player == null ? false : player.isDone();
    }

    /**
     * True when any other in-hand seat has an empty stack.
     */
    boolean anyoneOut() {
        int current = this.table.getCurrentSeat();
        for (int index = (current + 1) % this.table.getSeatCount(); index != current; index++, index %= this.table.getSeatCount()) {
            CardPlayer player = this.table.getSeat(index);
            if (this.table.isSeatInHand(index) && player.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Estimates hand strength in two-card mode. After setting bestValue, it removes the hand's
     * cards from suitRanks to leave the other known cards, then tries every unseen two-card
     * combination as an opponent holding. Each combination's pairCost weight goes to lose, tie or
     * win, and score becomes (opponent-losing weight + half the tie weight) * 1000 / total weight,
     * e.g. 600, 200 and 200 give 700.
     */
    public void computeBest() {
        int[] outcomes = new int[4];
        int[] deck = new int[4];
        int[] tempRanks = new int[5];
        int[] tempSuits = new int[5];
        Game.getInstance();
        if (Game.options[8] == 1) {
            this.bestValue = this.refineBest();
        } else {
            this.bestValue = HoldemTable.evaluateHand(this.suitRanks, this.partnerRanks, this.partnerSuits);
        }

        for (int i = 0; i < 4; ++i) {
            deck[i] = this.suitRanks[i];
        }

        for (int i = 0; i < this.hand.length; ++i) {
            deck[this.hand[i].getSuit()] -= 1 << this.hand[i].getRank();
        }

        // try every pair of cards not yet seen and weigh how often it beats the current hand
        for (int suit = 0; suit < 4; ++suit) {
            for (int rank = 0; rank < 13; ++rank) {
                if ((this.suitRanks[suit] >> rank & 1) == 0) {
                    for (int otherSuit = suit; otherSuit < 4; otherSuit++) {
                        for (int otherRank = 0; otherRank < 13; otherRank++) {
                            // Within one suit the second rank starts just above the first so each
                            // pair appears once; when the first rank is 12 there is no higher rank
                            // and the inner loop ends.
                            if (otherSuit == suit && otherRank == 0) {
                                otherRank = rank + 1;
                                if (otherRank == 13) {
                                    continue;
                                }
                            }
                            if ((this.suitRanks[otherSuit] >> otherRank & 1) == 0) {
                                deck[suit] |= 1 << rank;
                                deck[otherSuit] |= 1 << otherRank;
                                int column;
                                int row;
                                // Suited combinations store the lower rank as the column and
                                // offsuit ones the higher rank, so the two kinds sit on opposite
                                // sides of the table's diagonal.
                                if (suit == otherSuit) {
                                    if (rank < otherRank) {
                                        column = rank;
                                        row = otherRank;
                                    } else {
                                        column = otherRank;
                                        row = rank;
                                    }
                                } else if (rank > otherRank) {
                                    column = rank;
                                    row = otherRank;
                                } else {
                                    column = otherRank;
                                    row = rank;
                                }
                                // Weights under 600 count as an opponent loss without evaluation;
                                // the added bits are cleared again before the next combination.
                                if (pairCost[row][column] < 600) {
                                    outcomes[0] = pairCost[row][column] + outcomes[0];
                                    deck[suit] &= ~(1 << rank);
                                    deck[otherSuit] &= ~(1 << otherRank);
                                } else {
                                    byte kind = HoldemTable.evaluateHand(deck, tempRanks, tempSuits);
                                    int comparison = HoldemTable.compareRanks(kind, this.bestValue);
                                    if (comparison == 0) {
                                        comparison = HoldemTable.compareHands(tempRanks, this.partnerRanks, kind);
                                    }
                                    int slot;
                                    // A negative comparison means the opponent's hand ranks below
                                    // this seat's and goes to slot 0; positive goes to slot 2,
                                    // equal to slot 1.
                                    if (comparison < 0) {
                                        slot = 0;
                                    } else if (comparison > 0) {
                                        slot = 2;
                                    } else {
                                        slot = 1;
                                    }
                                    outcomes[slot] = pairCost[row][column] + outcomes[slot];
                                    deck[suit] &= ~(1 << rank);
                                    deck[otherSuit] &= ~(1 << otherRank);
                                }
                            }
                        }
                    }
                }
            }
        }

        int weighted = (outcomes[0] + (outcomes[1] >> 1)) * 1000;
        int notLost = outcomes[0] + outcomes[1];
        this.score = weighted / (outcomes[2] + notLost);

        this.rating = this.score;
    }

    /**
     * Finds the best hand built from exactly three board cards and two hand cards, trying every
     * such combination. evaluateHand overwrites partnerRanks and partnerSuits on each call, so the
     * best ranks, suits and card bits are copied aside and restored at the end. The search starts
     * from the bestValue already held, so lower kinds are ignored.
     */
    public byte refineBest() {
        int[] bits = new int[this.suitRanks.length];
        int[] bestBits = new int[this.suitRanks.length];
        for (int i = 0; i < this.suitRanks.length; ++i) {
            bits[i] = 0;
        }

        int boardCount = 0;
        for (int i = 0; i < this.table.communityCards.length; ++i) {
            if (this.table.communityCards[i] != null) {
                ++boardCount;
            }
        }

        int[] bestRanks = new int[this.partnerRanks.length];
        int[] bestSuits = new int[this.partnerSuits.length];
        for (int i = 0; i < this.partnerRanks.length; ++i) {
            bestRanks[i] = this.partnerRanks[i];
        }

        for (int i = 0; i < this.partnerSuits.length; ++i) {
            bestSuits[i] = this.partnerSuits[i];
        }

        Card[] board = this.table.communityCards;
        // every combination of three board cards and two hand cards
        for (int a = 0; a < boardCount; ++a) {
            for (int b = a + 1; b < boardCount; ++b) {
                for (int c = b + 1; c < boardCount; ++c) {
                    bits[board[a].getSuit()] |= 1 << board[a].getRank();
                    bits[board[b].getSuit()] |= 1 << board[b].getRank();
                    bits[board[c].getSuit()] |= 1 << board[c].getRank();
                    for (int x = 0; x < this.hand.length; ++x) {
                        for (int y = x + 1; y < this.hand.length; ++y) {
                            bits[this.hand[x].getSuit()] |= 1 << this.hand[x].getRank();
                            bits[this.hand[y].getSuit()] |= 1 << this.hand[y].getRank();
                            byte kind = HoldemTable.evaluateHand(bits, this.partnerRanks, this.partnerSuits);
                            // An equal kind replaces the stored best when compareHands returns 1,
                            // or when nothing has been stored yet because bestBits is still all
                            // zero.
                            if (kind >= this.bestValue) {
                                boolean better;
                                if (kind == this.bestValue) {
                                    if (HoldemTable.compareHands(this.partnerRanks, bestRanks, this.bestValue) != 1) {
                                        better = false;
                                        for (int k = 0; k < bits.length; k++) {
                                            if (bestBits[k] != 0) {
                                                better = false;
                                                break;
                                            }
                                            better = true;
                                        }
                                    } else {
                                        better = true;
                                    }
                                    this.bestValue = kind;
                                } else {
                                    this.bestValue = kind;
                                    better = true;
                                }

                                if (better) {
                                    for (int k = 0; k < this.partnerRanks.length; ++k) {
                                        bestRanks[k] = this.partnerRanks[k];
                                    }

                                    for (int k = 0; k < this.partnerSuits.length; ++k) {
                                        bestSuits[k] = this.partnerSuits[k];
                                    }

                                    for (int k = 0; k < bits.length; ++k) {
                                        bestBits[k] = bits[k];
                                    }
                                }
                            }

                            bits[this.hand[x].getSuit()] &= ~(1 << this.hand[x].getRank());
                            bits[this.hand[y].getSuit()] &= ~(1 << this.hand[y].getRank());
                        }
                    }

                    bits[board[a].getSuit()] &= ~(1 << board[a].getRank());
                    bits[board[b].getSuit()] &= ~(1 << board[b].getRank());
                    bits[board[c].getSuit()] &= ~(1 << board[c].getRank());
                }
            }
        }

        // With no board cards no combination was tried and the arrays are left as evaluateHand
        // last wrote them; otherwise the stored best is evaluated again to rebuild the partner
        // arrays and kind.
        if (boardCount > 0) {
            for (int i = 0; i < this.partnerRanks.length; ++i) {
                this.partnerRanks[i] = bestRanks[i];
            }

            for (int i = 0; i < this.partnerSuits.length; ++i) {
                this.partnerSuits[i] = bestSuits[i];
            }

            this.bestValue = HoldemTable.evaluateHand(bestBits, this.partnerRanks, this.partnerSuits);
        }

        return this.bestValue;
    }

    public int getRating() {
        return this.rating;
    }

    /**
     * True when every other in-hand seat is the small or big blind, which is how planNormal
     * recognises a heads-up hand against the blinds.
     */
    public boolean allOpponentsBehind() {
        int current = this.table.getCurrentSeat();
        for (int index = (current + 1) % this.table.getSeatCount(); index != current; index++, index %= this.table.getSeatCount()) {
            CardPlayer player = this.table.getSeat(index);
            if (this.table.isSeatInHand(index) && player.seat != this.table.smallBlindSeat && player.seat != this.table.bigBlindSeat) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the seat's animated portrait. In full view it loads the character sprite once from
     * pack "/13" (sprite id kind+31), and kinds 9 and up also load six palette blocks: kind 10
     * reads entries 17..22. It then sets the seat's animation row and flags and a shadow at
     * Game.layout[2]. In compact view only non-kind-11 seats get a portrait, from compactSprites
     * on row 0.
     */
    public void initSprite() {
        if (!this.table.compactView) {
            int kind;
            if (this.playerKind != 11) {
                kind = this.playerKind;
            } else {
                Game.getInstance();
                kind = Game.selectedCharacter;
            }

            if (kind >= 0) {
                if (Game.characterSprites[kind] == null) {
                    Random2.openPack("/13");
                    Game.characterSprites[kind] = Game.createCharacterSprite(kind + 31, kind);
                    if (kind < 9) {
                        this.bmpIndexA = -1;
                    } else {
                        int firstEntry = (kind - 9) * 6;
                        for (int i = 0; i < 6; ++i) {
                            byte[] data = Random2.readPackData(firstEntry + 11 + i);
                            Game.characterSprites[kind].setPaletteData(i, data);
                        }
                    }

                    Random2.closePack();
                }

                Sprite source = Game.characterSprites[kind];
                this.rowOffset = CardPlayer.seatOffsets[this.seat * 2];
                // loadSprite must run before the sprite is used, because draw reads the palette it
                // caches.
                this.loadSprite();
                this.sprite = new Match();
                this.sprite.setSprite(source);
                this.sprite.setAnimation(CardPlayer.seatOffsets[this.seat * 2], -1);
                this.sprite.flags = 0;
                this.sprite.flags |= CardPlayer.seatOffsets[this.seat * 2 + 1];
                this.shadowSprite = new Match(Game.commonSprites[5], Game.layout[2][this.seat * 2], Game.layout[2][this.seat * 2 + 1]);
                this.shadowSprite.setAnimation(72, -1);
                this.frameIndex = -1;
            }
        } else if (this.playerKind != 11) {
            int kind;
            if (this.playerKind != 11) {
                kind = this.playerKind;
            } else {
                Game.getInstance();
                kind = Game.selectedCharacter;
            }

            if (kind >= 0) {
                Sprite source = Game.compactSprites[kind];
                this.rowOffset = 0;
                this.loadSprite();
                this.sprite = new Match();
                this.sprite.setSprite(source);
                this.sprite.setAnimation(0, -1);
                this.sprite.flags = 0;
            }
        }
    }

    /**
     * Full view only: loads the character sprite if needed, applies the colour set, computes
     * lastFrame and creates the palette for bmpIndexB once per character and palette column,
     * storing it in Game.paletteCache.
     */
    public void loadSprite() {
        if (!this.table.compactView) {
            byte kind;
            if (this.playerKind != 11) {
                kind = this.playerKind;
            } else {
                Game.getInstance();
                kind = Game.selectedCharacter;
            }

            if (Game.characterSprites[kind] == null) {
                Random2.openPack("/13");
                Game.characterSprites[kind] = Game.createCharacterSprite(kind + 31, kind);
                if (kind < 9) {
                    this.bmpIndexA = -1;
                } else {
                    int firstEntry = (kind - 9) * 6;
                    for (int i = 0; i < 6; ++i) {
                        byte[] data = Random2.readPackData(firstEntry + 11 + i);
                        Game.characterSprites[kind].setPaletteData(i, data);
                    }
                }

                Random2.closePack();
            }

            Sprite source = Game.characterSprites[kind];
            source.setColorSet(this.bmpIndexA);
            this.setSpriteFrame(kind);
            if (Game.paletteCache[kind] == null) {
                Game.paletteCache[kind] = new int[12];
            }

            if (Game.paletteCache[kind][this.bmpIndexB] == 0) {
                Game.paletteCache[kind][this.bmpIndexB] = source.createPalette(this.bmpIndexB, this.lastFrame, 0, false, false);
            }
        }
    }

    /**
     * Drops the portrait and releases cached frames: ten rows from rowOffset in palette bmpIndexB,
     * plus the last palette row when the sprite has more than one palette; compact view releases
     * the whole compact sprite for non-kind-11 seats.
     */
    public void releaseSprite() {
        this.sprite = null;
        if (!this.table.compactView) {
            Sprite[] sprites = Game.characterSprites;
            int kind;
            if (this.playerKind != 11) {
                kind = this.playerKind;
            } else {
                Game.getInstance();
                kind = Game.selectedCharacter;
            }
            Sprite source = sprites[kind];
            source.setColorSet(this.bmpIndexA);

            for (int i = 0; i < 10; ++i) {
                Game.releaseCache(source, this.rowOffset + i, this.bmpIndexB);
            }

            if (source.paletteCount > 1) {
                Game.releaseCache(source, this.rowOffset, source.paletteCount - 1);
            }
        } else if (this.playerKind != 11) {
            Sprite[] sprites = Game.compactSprites;
            int kind;
            if (this.playerKind != 11) {
                kind = this.playerKind;
            } else {
                Game.getInstance();
                kind = Game.selectedCharacter;
            }
            Game.releaseCache(sprites[kind], -1);
        }
    }

    public final byte[] getLastMoveCodes() {
        return this.lastMoveCodes;
    }

    /**
     * False only when all three codes are 7, the state reset leaves behind.
     */
    public final boolean hasMove() {
        return this.lastMoveCodes[0] != 7 || this.lastMoveCodes[1] != 7 || this.lastMoveCodes[2] != 7;
    }

    public final byte getMoveType() {
        return this.moveType;
    }

    /**
     * Commits moveType: codes 0 to 2 move moveAmount from the stack into totalMoved and
     * sessionTotal, 4 passes and clears the amount and best kind, 5 moves the whole stack, 3
     * changes no chips, and other codes return false. finished and playCount change before the
     * switch, so they also advance for codes that return false.
     */
    public final boolean applyMove() {
        this.finished = true;
        ++this.playCount;
        // The manual seat clears fold tracking first, so its own pass never extends the streak;
        // only passes by other seats after it starts tracking do.
        if (this.isManualMode()) {
            Game.foldStreak = -1;
            Game.trackFolds = false;
        }

        switch (this.moveType) {
            case 0:
            case 1: {
                Game.getInstance();
                if (Game.options[8] == 1) {
                    // In four-card mode the amount is capped by the table's maximum bet for the
                    // current player before chips move.
                    int limit = this.table.getMaxBet(this.table.getCurrentPlayer());
                    if (this.moveAmount > limit) {
                        this.moveAmount = limit;
                    }
                }

                this.totalMoved += this.moveAmount;
                this.addMaxCards(-this.moveAmount);
                this.sessionTotal += this.moveAmount;
                if (this.isManualMode()) {
                    Game.getInstance();
                    // Tracking starts when the manual seat plays code 0 in stage 3 or later
                    // holding best kind 1.
                    if (Game.table.getStage() >= 3 && this.moveType == 0 && this.getBestKind() == 1) {
                        Game.trackFolds = true;
                        Game.foldStreak = 0;
                    }
                    break;
                }

                if (this.moveType == 0) {
                    Game.trackFolds = false;
                }
                break;
            }
            case 2: {
                this.totalMoved += this.moveAmount;
                this.addMaxCards(-this.moveAmount);
                this.sessionTotal += this.moveAmount;
                Game.getInstance();
                if (Game.humanPlayer.isEmpty() && !this.isManualMode()) {
                    Game.statCounters[5]++;
                    Game.getInstance();
                    Game.onStatChanged(5);
                }
                break;
            }
            case 3:
                break;
            case 4: {
                this.flags = 4;
                this.moveAmount = 0;
                this.bestValue = 0;
                if (!this.isManualMode() && this.table.getRemainingPlayers() == 2 && this.table.isSeatInHand(0)) {
                    Game.statCounters[3]++;
                    Game.getInstance();
                    Game.onStatChanged(3);
                }

                // The first, second and third tracked passes unlock achievements 54, 55 and 56.
                if (Game.trackFolds) {
                    Game.foldStreak++;
                    if (Game.foldStreak == 1) {
                        Game.unlockAchievement(54, 1);
                    } else if (Game.foldStreak == 2) {
                        Game.unlockAchievement(55, 1);
                    } else if (Game.foldStreak == 3) {
                        Game.unlockAchievement(56, 1);
                    }
                }
                break;
            }
            case 5: {
                this.flags = 2;
                this.moveAmount = this.maxCards;
                this.totalMoved += this.maxCards;
                // setMaxCards(0) empties the stack and also updates the mirrored Game money.
                this.setMaxCards(0);
                this.sessionTotal += this.moveAmount;
                if (!this.isManualMode()) {
                    Game.statCounters[4]++;
                    Game.getInstance();
                    Game.onStatChanged(4);
                }
                break;
            }
            default: {
                return false;
            }
        }

        return true;
    }

    public final boolean isDone() {
        return this.finished;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    public final int getTotalMoved() {
        return this.totalMoved;
    }
}

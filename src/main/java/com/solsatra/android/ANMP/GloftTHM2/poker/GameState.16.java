package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static boolean menuFlag;
    public static byte dialogMode;
    public static int[] playerState;
    public static int[] tableSettings;
    public static int selectedTable;
    public static int menuState;
    public static byte difficulty;
    public static byte bannerPhase;
    public static byte menuPage;
    public static byte menuTab;
    public static int blinkTimer;
    public static PokerTable player;
    static int frameCount;
    public static int menuOffset;
    public static int menuY;
    public static int bonus;
    public static int itemScroll;
    public static boolean cardsFlipped;
    public static int[] statValues;
    public static HoldemPlayer bag;
    public static HoldemPlayer backupData;
    public static byte[] dataBuffer;
    public static long startTime;
    public static boolean fireHeld;
    public static int bonusCount;
    public static String messageText;
    public static boolean dirty;
    public static boolean inGameplay;
    public static int record2Value;
    public static int record3Type;
    public static int[] record3Ranks;
    public static int[] record3Suits;
    public static int scrollTimer;
    public static int rowCount3;
    public static int bettingRound;
    public static byte[][] byteRecords;
    public static int[] progressValues;
    public static boolean blocked;
    public static int scrollPosition;
    public static int record1Type;
    public static int[] record1Ranks;
    public static int[] record1Suits;
    public static int record1Value;
    public static int record2Type;
    public static int[] record2Ranks;
    public static int[] record2Suits;
    public static boolean inputFieldVisible;
    static int selectionIndex;
    static boolean confirmed;
    public static String[] customLabels;
    static int activeSlot;
    static int listSize;
    static int barWidth;
    static int barX;
    static int confirmArg;
    public static int fadeLevel;
    static int[][] layoutA;
    static int[][] layoutB;
    static int highlightRow;
    static int cursorX2;
    static int cursorY;
    public static int highlightColumn;
    public static int difficulty2;
    static Sprite[] iconSprites;
    static Sprite[] buttonSprites;
    static Sprite[] textSprites;
    static Sprite[] menuSprites;
    public static boolean soundOn2;
    public static boolean musicEnabled2;
    public static byte mode;
    static int animationStep = 0;
    public static byte nextSelection = -1;
    public static byte lastAction2 = -1;
    public static byte discardValue = -1;
    public static byte discardSuit = -1;
    static int inputFieldY = 0;
    static String inputFieldText = "";
    public static int currentSlot = 0;
    static boolean dialogOpen = false;
    public static boolean exitRequested = false;
    static final int[] offsetTable = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    public static boolean idleFlag = false;
    static boolean[] keyPressed = new boolean[10];
    static boolean touchHeld = false;
    public static Sprite[] avatarSprites = new Sprite[6];

    public static void drawMenuItem(int item, int y, int style) {
        // Item 108 and items with no text id are never drawn.
        if (itemInfo[item][1] != -1 && item != 108) {
            String text;
            boolean isSpecial;
            if (itemInfo[item][1] == -2) {
                if (itemInfo[item][0] == 5) {
                    // The entry is skipped entirely when the platform offers no upgrade. When
                    // shown, it also records its text and y for the input field.
                    if (!Platform.isUpgradeAvailable()) {
                        return;
                    }
                    text = getString(8).toUpperCase();
                    inputFieldVisible = true;
                    inputFieldY = y;
                    inputFieldText = text;
                    isSpecial = true;
                } else if (itemInfo[item][0] == 6) {
                    if (!Platform.isMoreGamesAvailable()) {
                        return;
                    }
                    text = getString(21).toUpperCase();
                    isSpecial = true;
                } else {
                    text = getEntryText(item);
                    isSpecial = false;
                }
            } else if (menuState == 96 && customLabels[item - 142].trim().length() > 0) {
                text = customLabels[item - 142].trim();
                isSpecial = false;
            } else {
                text = getString(itemInfo[item][1]);
                if (menuState == 1 && itemInfo[item][1] == 116 && (layoutB == null || layoutB.length == 2)) {
                    drawPanel((GameUtils.getScreenWidth() >> 2) - 18, 95, 200, 35, 0, 0, 3);
                }
                isSpecial = false;
            }
            drawMenuLabel(text, y, style, isSpecial);
        }
    }

    /**
     * Builds the save image for the current slot in byteRecords. With commit true, prepareSave
     * runs first and writeSaveSlot persists the slot last. With commit false, only the in-memory
     * record is refreshed. The record must hold at least 951 bytes, since the last write is index
     * 950. Every (byte) cast keeps only the low eight bits, so stored values outside -128..127
     * wrap.
     */
    public static void saveGameState(boolean commit) {
        if (commit) {
            prepareSave();
        }
        byte[] record = byteRecords[currentSlot];
        // Byte 369 starts at 1 and is cleared below when seat 0 holds no chips. Byte 950 is set at
        // the same time, so both ends of the record are always written together.
        record[369] = 1;
        record[950] = 1;
        record[370] = (byte) (player.spectating && playerState[4] != 2 ? 1 : 0);
        for (int i = 0; i < 17; i++) {
            record[i + 371] = (byte) playerState[i];
        }
        record[388] = (byte) currentSlot;
        record[389] = player.blindLevel;
        record[390] = player.dealerIndex;
        GameUtils.writeInt(record, 391, player.potTotal);
        // Per seat: six profile bytes followed by the chip count (-1 for an empty seat)
        boolean firstSeatEmpty = false;
        for (int seat = 0; seat < 9; seat++) {
            // Each seat takes ten bytes: profile bytes at base..base+5 and a four-byte chip count
            // at base+6. Seat 0 starts at 392 and seat 8 at 472, ending at 481. The next field
            // therefore starts at 482.
            int base = seat * 10 + 392;
            if (player.seats[seat] != null) {
                int chips;
                // Difficulty 12 reads chips through getChips(); every other difficulty reads the
                // chipCount field.
                if (difficulty != 12) {
                    chips = player.seats[seat].chipCount;
                } else {
                    chips = player.seats[seat].getChips();
                }
                if (chips == 0) {
                    // A zero-chip seat 0 does not get the empty-seat pattern written. Its ten
                    // bytes keep whatever the record held before, and only byte 369 records the
                    // state.
                    if (seat == 0) {
                        firstSeatEmpty = true;
                    } else {
                        for (int i = 0; i < 6; i++) {
                            record[base + i] = 0;
                        }
                        GameUtils.writeInt(record, base + 6, -1);
                    }
                } else {
                    record[base + 0] = (byte) player.seats[seat].profileByte0;
                    record[base + 1] = (byte) player.seats[seat].profileByte1;
                    record[base + 2] = (byte) player.seats[seat].profileByte2;
                    record[base + 3] = (byte) player.seats[seat].profileByte3;
                    record[base + 5] = (byte) player.seats[seat].profileByte5;
                    record[base + 4] = (byte) player.seats[seat].profileByte4;
                    GameUtils.writeInt(record, base + 6, chips);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    record[base + i] = 0;
                }
                GameUtils.writeInt(record, base + 6, -1);
            }
        }
        if (firstSeatEmpty) {
            record[369] = 0;
        }
        int current = player.currentSeat;
        record[482] = (byte) current;
        record[483] = (byte) player.smallBlindSeat;
        record[484] = (byte) player.bigBlindSeat;
        // Three parallel nine-byte blocks at 485, 494 and 503. A seatStates array longer than nine
        // would run into the next block.
        for (int i = 0; i < player.seatStates.length; i++) {
            record[i + 485] = player.seatStates[i];
            record[i + 494] = player.seatActions[i];
            record[i + 503] = player.seatPositions[i];
        }
        // Pot amounts use 512..535 and contributions use 536..559, six ints each.
        for (int i = 0; i < 6; i++) {
            GameUtils.writeInt(record, i * 4 + 512, player.potAmounts[i]);
        }
        for (int i = 0; i < 6; i++) {
            GameUtils.writeInt(record, i * 4 + 536, player.potContributions[i]);
        }
        // Card flags start at 560 and revealedCount is at 565, so at most five flags fit. In the
        // same way, tableSettings at 566 must stay at five entries to end before 571.
        for (int i = 0; i < player.cardFlags.length; i++) {
            record[i + 560] = (byte) (player.cardFlags[i] ? 1 : 0);
        }
        record[565] = (byte) player.revealedCount;
        for (int i = 0; i < tableSettings.length; i++) {
            record[i + 566] = (byte) tableSettings[i];
        }
        record[571] = (byte) selectedTable;
        // statValues starts at 572 and record1Type sits at 632, which leaves room for exactly 15
        // ints.
        for (int i = 0; i < statValues.length; i++) {
            GameUtils.writeInt(record, i * 4 + 572, statValues[i]);
        }
        // Three hand records share one layout: a type byte, five rank bytes, five suit bytes, then
        // a value int. Record 3 has no value int, so progressValues follows directly at 673.
        record[632] = (byte) record1Type;
        for (int i = 0; i < 5; i++) {
            record[i + 633] = (byte) record1Ranks[i];
            record[i + 638] = (byte) record1Suits[i];
        }
        GameUtils.writeInt(record, 643, record1Value);
        record[647] = (byte) record2Type;
        for (int i = 0; i < 5; i++) {
            record[i + 648] = (byte) record2Ranks[i];
            record[i + 653] = (byte) record2Suits[i];
        }
        GameUtils.writeInt(record, 658, record2Value);
        record[662] = (byte) record3Type;
        for (int i = 0; i < 5; i++) {
            record[i + 663] = (byte) record3Ranks[i];
            record[i + 668] = (byte) record3Suits[i];
        }
        // Sixty ints span 673..912, which puts tableId at 913. The nine seat-winnings ints then
        // fill 914..949.
        for (int i = 0; i < 60; i++) {
            GameUtils.writeInt(record, i * 4 + 673, progressValues[i]);
        }
        record[913] = (byte) PokerTable.tableId;
        for (int i = 0; i < 9; i++) {
            GameUtils.writeInt(record, i * 4 + 914, PokerTable.seatWinnings[i]);
        }
        if (commit) {
            writeSaveSlot(currentSlot);
        }
    }

    /**
     * Returns a five-card array. Ids 204 to 213 fill all five slots. Any other id returns five
     * nulls, so callers must handle null cards.
     */
    public static Card[] getPresetHand(int id) {
        Card[] cards = {null, null, null, null, null};
        switch (id) {
            case 204:
                cards[0] = new Card((byte) 12, (byte) 2);
                cards[1] = new Card((byte) 11, (byte) 2);
                cards[2] = new Card((byte) 10, (byte) 2);
                cards[3] = new Card((byte) 9, (byte) 2);
                cards[4] = new Card((byte) 8, (byte) 2);
                break;
            case 205:
                cards[0] = new Card((byte) 9, (byte) 2);
                cards[1] = new Card((byte) 8, (byte) 2);
                cards[2] = new Card((byte) 7, (byte) 2);
                cards[3] = new Card((byte) 6, (byte) 2);
                cards[4] = new Card((byte) 5, (byte) 2);
                break;
            case 206:
                cards[0] = new Card((byte) 12, (byte) 2);
                cards[1] = new Card((byte) 12, (byte) 0);
                cards[2] = new Card((byte) 12, (byte) 1);
                cards[3] = new Card((byte) 12, (byte) 3);
                cards[4] = new Card((byte) 11, (byte) 2);
                break;
            case 207:
                cards[0] = new Card((byte) 12, (byte) 2);
                cards[1] = new Card((byte) 12, (byte) 0);
                cards[2] = new Card((byte) 12, (byte) 1);
                cards[3] = new Card((byte) 11, (byte) 3);
                cards[4] = new Card((byte) 11, (byte) 0);
                break;
            case 208:
                cards[0] = new Card((byte) 10, (byte) 1);
                cards[1] = new Card((byte) 8, (byte) 1);
                cards[2] = new Card((byte) 5, (byte) 1);
                cards[3] = new Card((byte) 4, (byte) 1);
                cards[4] = new Card((byte) 0, (byte) 1);
                break;
            case 209:
                cards[0] = new Card((byte) 9, (byte) 2);
                cards[1] = new Card((byte) 8, (byte) 0);
                cards[2] = new Card((byte) 7, (byte) 0);
                cards[3] = new Card((byte) 6, (byte) 1);
                cards[4] = new Card((byte) 5, (byte) 3);
                break;
            case 210:
                cards[0] = new Card((byte) 11, (byte) 2);
                cards[1] = new Card((byte) 11, (byte) 0);
                cards[2] = new Card((byte) 11, (byte) 1);
                cards[3] = new Card((byte) 5, (byte) 3);
                cards[4] = new Card((byte) 6, (byte) 3);
                break;
            case 211:
                cards[0] = new Card((byte) 11, (byte) 1);
                cards[1] = new Card((byte) 11, (byte) 2);
                cards[2] = new Card((byte) 10, (byte) 0);
                cards[3] = new Card((byte) 10, (byte) 3);
                cards[4] = new Card((byte) 8, (byte) 1);
                break;
            case 212:
                cards[0] = new Card((byte) 10, (byte) 2);
                cards[1] = new Card((byte) 10, (byte) 1);
                cards[2] = new Card((byte) 7, (byte) 0);
                cards[3] = new Card((byte) 3, (byte) 3);
                cards[4] = new Card((byte) 2, (byte) 0);
                break;
            case 213:
                cards[0] = new Card((byte) 11, (byte) 1);
                cards[1] = new Card((byte) 6, (byte) 0);
                cards[2] = new Card((byte) 4, (byte) 3);
                cards[3] = new Card((byte) 2, (byte) 3);
                cards[4] = new Card((byte) 1, (byte) 0);
                break;
            default:
                break;
        }
        return cards;
    }

    public static void drawWarning() {
        if (difficulty == 12) {
            return;
        }
        if (confirmed && difficulty <= 5 && player.getRound() <= 2) {
            // Alternates the colour every 500 time units while the warning is shown.
            int color = updateBlinkTimer(500) ? 0 : 2;
            drawLabel(textSprites[0], color, getString(339), 314, 18, 10);
        } else {
            drawLabel(textSprites[4], 0, getLocalizedString(41), 314, 11, 10);
        }
    }

    /**
     * Steps playerState[count] one place within 0..max-1 and wraps at both ends. With max 4,
     * stepping back from 0 gives 3 and stepping forward from 3 gives 0. If both directions are
     * signalled, the backward branch is checked first and wins. The stored value must already be
     * in range for the wrap to land correctly.
     */
    public static void cycleSelection(int count, int max) {
        if (isLayoutClear(layoutA) || (keyPressed[0] || (activeSlot == 3)
                || (activeSlot == 10))) {
            playerState[count] = ((playerState[count] + max) - 1) % max;
            dirty = true;
        } else if ((keyPressed[1]) || (activeSlot == 4) || (activeSlot == 12)) {
            playerState[count] = (playerState[count] + max + 1) % max;
            dirty = true;
        }
    }

    public static void drawHeaderItem(int item, int y, int style) {
        if (itemInfo[item][1] != -1) {
            String text;
            if (itemInfo[item][1] == -2) {
                text = getEntryText(item);
            } else {
                text = getString(itemInfo[item][1]);
            }
            int screenWidth = GameUtils.getScreenWidth();
            textSprites[2].setText(text);
            drawLabel(textSprites[3], 0, text, 57, y, 16 | 4);
            // The icon is placed a sixteenth of the screen width plus 10 pixels from the right
            // edge. On a 320-wide screen that is x = 320 - 20 - 10 = 290.
            iconSprites[2].drawFrame(GameUtils.graphics, 14, screenWidth - (screenWidth >> 4) - 10, y, 0);
        }
    }

    public static void updateModeHolding(boolean flag) {
    }

    /**
     * Sums dataBuffer[start+4] through dataBuffer[start+7]. Start 0 covers 4..7 and start 8 covers
     * 12..15, both inside the 16-byte buffer from initUnlockBuffer. Bytes are signed, so the check
     * passes only when the four values add to zero.
     */
    public static boolean isUnlockClear(int start) {
        int sum = 0;
        for (int i = start + 4 - 1; i > start - 1; i--) {
            sum += dataBuffer[i + 4];
        }
        return sum == 0;
    }

    /**
     * Replaces each two-character "%x" sequence in the looked-up string. A missing string comes
     * back as the literal "null".
     */
    public static String formatText(int textId, int state) {
        String str = getString(textId);
        if (str == null) {
            str = "null";
        } else {
            int i = str.indexOf("%");
            while (i != -1) {
                int specifier2 = specifierAt(str, i + 1);
                if (specifier2 == 89 || specifier2 == 72 || specifier2 == 69) {
                    str = stripPronounMarker(str, i, state);
                } else {
                    str = str.substring(0, i) + getStatusText(specifier2) + str.substring(i + 2);
                }

                // The search resumes at i rather than after the inserted text. If a replacement
                // itself contains '%', it is scanned again.
                i = str.indexOf("%", i);
            }
        }

        return str;
    }

    public static void drawInventoryInfo() {
        Sprite label = textSprites[4];
        if (bag.getChips() > 0) {
            if (!touchHeld || cursorX2 == -1 || cursorY == -1) {
                drawBox(0, 318, 205);
            }
            drawLabel(label, 0, formatCount(bag.getChips()), 314, 208, 10);
        }

        // The first wager box belongs to bag and is gated by unlock bytes 4..7. The second box,
        // below, belongs to backupData and uses bytes 12..15.
        if (player.spectating && player.getRound() >= 1 && player.getRound() <= 5
                && difficulty != 12 && difficulty != 4
                && bag.getTotalWagered() > 0
                && !isUnlockClear(0)) {
            drawBox(4, 160, 175);
            drawLabel(label, 0, formatCount(bag.getTotalWagered()), 160, 175, 20);
        }

        if (player.spectating) {
            if (backupData.getChips() > 0) {
                drawBox(8, 318, 106);
                drawLabel(label, 0, formatCount(backupData.getChips()), 295, 139, 24);

                if (difficulty != 12 && difficulty != 13 && difficulty != 14) {
                    if (!idleFlag) {
                        drawBonusInfo(160, 230, fireHeld, bonusCount);
                        if (player.showOdds) {
                            for (int i = 0; i < player.getSeatCount(); i++) {
                                if (player.isSeatActive(i)) {
                                    Card[] cards = player.seats[i].getHoleCards();
                                    int x = player.seats[i].isInactive() ? 153 : 160;
                                    int y = player.seats[i].isInactive() ? 122 : 218;
                                    // Each hole card is drawn 11 pixels to the right of the
                                    // previous one.
                                    for (int j = 0; j < cards.length; j++) {
                                        PokerTable.computeRaiseAmount(GameUtils.graphics, cards[j], 0, x, y);
                                        x += 11; // 0x0b
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (player.getRound() >= 1 && player.getRound() <= 5
                    && difficulty != 12 && difficulty != 4
                    && backupData.getTotalWagered() > 0
                    && !isUnlockClear(8)) {
                drawBox(12, 160, 148);
                drawLabel(label, 0, formatCount(backupData.getTotalWagered()), 160, 148, 20);

                if (difficulty != 12 && difficulty != 13 && difficulty != 14) {
                    if (!idleFlag) {
                        drawBonusInfo(160, 230, fireHeld, bonusCount);
                        if (player.showOdds) {
                            for (int i = 0; i < player.getSeatCount(); i++) {
                                if (player.isSeatActive(i)) {
                                    Card[] cards = player.seats[i].getHoleCards();
                                    int x = player.seats[i].isInactive() ? 153 : 160;
                                    int y = player.seats[i].isInactive() ? 122 : 218;
                                    for (int j = 0; j < cards.length; j++) {
                                        PokerTable.computeRaiseAmount(GameUtils.graphics, cards[j], 0, x, y);
                                        x += 11; // 0x0b
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zeroes the same four bytes that isUnlockClear(start) sums: dataBuffer[start+4] through
     * dataBuffer[start+7].
     */
    public static void clearUnlock(int start) {
        int i = start + 4 - 1;
        while (i > start - 1) {
            dataBuffer[1 + i + 3] = 0;
            i--;
        }
    }

    public static void drawListItem(int item, int y, int style) {
        if (itemInfo[item][1] != -1) {
            String text;
            if (itemInfo[item][1] == -2) {
                text = getEntryText(item);
            } else {
                text = getString(itemInfo[item][1]);
            }
            textSprites[2].setText(text);
            if (style == 1) {
                drawSelectionBar(y);
            }
            drawWrappedLabel(textSprites[2], style, text, GameUtils.getScreenWidth() >> 1, y,
                    GameUtils.getScreenWidth() - 10, 28, 0, 2 | 1);
        }
    }

    public static void updateMenuMode(boolean flag) {
        if (inGameplay || blocked) {
            return;
        }
        switch (bannerPhase) {
            case 0:
                menuY = 10; // 0x0a
                cardsFlipped = true;
                drawTitle(null, flag);
                break;
            case 1:
                drawTitle(messageText, flag);
                break;
            case 5: { // 0x05
                int remainder = textSprites[0].getWidth();
                // Only barX values 0, 2, 3 and 5 advance here, so values 1 and 4 must be advanced
                // elsewhere. Only the step from 5 marks the phase finished through cardsFlipped.
                if (barX == 0 || barX == 3 || barX == 2) {
                    // The bar width is four sprite widths plus one eighth of the screen height.
                    // For example, a width of 10 on a 320-high screen gives 40 + 40 = 80.
                    barWidth = (remainder << 2) + (GameUtils.getScreenHeight() >> 3);
                    barX++;
                } else if (barX == 5) {
                    barWidth = (remainder << 2) + (GameUtils.getScreenHeight() >> 3);
                    barX++;
                    cardsFlipped = true;
                }
                updateBar(confirmArg);
                break;
            }
            case 3:
                menuY = -80; // 0xffffffb0
                cardsFlipped = true;
                break;
        }
    }

    /**
     * The 16 bytes hold both four-byte ranges checked by isUnlockClear, at 4..7 and 12..15.
     */
    public static void initUnlockBuffer() {
        dataBuffer = new byte[16];
        startTime = System.currentTimeMillis();
    }

    /**
     * The sign picks the result mode: positive values use 1 and negative values use 2 with the
     * magnitude passed along. Zero does nothing.
     */
    public static void advanceAnimations(int row) {
        if (row > 0) {
            applyResult(0, row, 1);
        }
        if (row < 0) {
            applyResult(0, -row, 2);
        }
    }

    public static void setScrollTarget(int value, int z) {
        bettingRound = value;
        // A fresh target always restarts the timer at 600.
        scrollTimer = 600;
        rowCount3 = z;
    }

    public static void drawDetailRow(int idx, int y, int style) {
        if (itemInfo[idx][1] == -1) {
            return;
        }
        textSprites[3].getWidth();
        textSprites[3].getHeight();
        String label;
        if (itemInfo[idx][1] == -2) {
            label = getEntryText(idx);
        } else {
            label = getString(itemInfo[idx][1]);
        }
        String rhs;
        textSprites[3].setText(label);
        switch (itemInfo[idx][1]) {
            case 14:
                rhs = " < " + getString(difficulty2 + 15) + " >";
                break;
            case 15:
                rhs = " < " + (soundOn2 ? getString(20)
                        : getString(21)) + " >";
                break;
            case 100:
                rhs = " < " + (soundOn2 ? getString(104)
                        : getString(105)) + " >";
                break;
            case 101:
                rhs = " < " + (musicEnabled2 ? getString(104)
                        : getString(105)) + " >";
                break;
            case 104:
                rhs = " < " + (soundOn2 ? getString(109)
                        : getString(110)) + " >";
                break;
            case 105:
                rhs = " < " + (musicEnabled2 ? getString(109)
                        : getString(110)) + " >";
                break;
            case 236:
                rhs = " < " + (dialogMode == 0 ? getString(237)
                        : getString(238)) + " >";
                break;
            case 240:
                rhs = " < " + getString(playerState[5] + 247) + " >";
                break;
            case 241:
                rhs = " < " + getString((playerState[1] + 249)) + " >";
                break;
            case 242:
                rhs = " < " + (int) mode + " >";
                break;
            case 427:
                rhs = " < " + (HoldemPlayer.canActAsType(nextSelection) ? getString(433)
                        : getString(434)) + " >";
                break;
            case 428:
                // These three values are stored zero-based and shown one-based. The initial -1
                // therefore displays as 0.
                rhs = " < " + (lastAction2 + 1) + " >";
                break;
            case 429:
                rhs = " < " + (discardValue + 1) + " >";
                break;
            case 430:
                rhs = " < " + (discardSuit + 1) + " >";
                break;
            case -2:
                rhs = getEntryDetail(idx);
                break;
            default:
                rhs = "";
                break;
        }
        // Rows of type 3 show the value without the surrounding arrow markers.
        if (itemInfo[idx][3] == 3) {
            rhs = rhs.replace('<', ' ').replace('>', ' ').trim();
        }

        if (label != "") {
            // Menu states 7 and 11 draw the row 15 pixels above y. Menu state 1 draws it 14 pixels
            // above y and upper-cases the label.
            if (menuState == 7 || menuState == 11) {
                drawLabel(textSprites[3], style, label + " " + rhs, GameUtils.getScreenWidth()
                        / 2, y + 1 - 16, 16 | 1);
            } else if (menuState == 1) {
                drawLabel(textSprites[3], style, (label.toUpperCase()) + " " + rhs, GameUtils.getScreenWidth()
                        / 2, y + 1 - 15, 16 | 1);
            } else {
                drawLabel(textSprites[3], style, label + " " + rhs, GameUtils.getScreenWidth()
                        / 2, y + 1, 16 | 1);
            }
        } else {
            drawLabel(textSprites[3], style, rhs, GameUtils.getScreenWidth()
                    / 2, y, 16 | 1);
        }
    }

    public static void drawItemRow() {
        if (inGameplay) {
            return;
        }
        Card[] cards = player.getBoard();
        // Centres the board on x = 160 with a 21-pixel step. For five cards the first one goes at
        // 160 - 2 * 21 = 118.
        int x = 160 - ((cards.length >> 1) * 21);
        int y;
        int showChips = 0;

        if (player.spectating) {
            y = 172; // 0xac
        } else {
            y = 91; // 0x5b
        }

        // The first bonus cards are already revealed and are drawn in place every frame.
        for (int i = 0; i < bonus; i++) {
            PokerTable.computeRaiseAmount(GameUtils.graphics, cards[i], 0, x, y);
            x += 21; // 0x15
        }

        for (int i = 0; i < 9; i++) {
            // isSeatInHand is tested before seats[i] is dereferenced, because of the &&
            // short-circuit.
            showChips |= player.isSeatInHand(i) && (player.seats[i].action == 5) ? 1 : 0;
        }

        // The next card slides in from the left by advancing itemScroll each frame. It moves 8
        // pixels per frame while some in-hand seat has action 5, and 15 otherwise. Once itemScroll
        // reaches the card's slot, the card is fixed, the counter resets and bonus advances.
        if (bonus < cards.length && cards[bonus] != null) {
            if (itemScroll < x) {
                buttonSprites[4].render(GameUtils.graphics, 3, x, y, 0, 0, 0);
                if (showChips != 0) {
                    itemScroll += 8; // 0x08
                } else {
                    itemScroll += 15; // 0x0f
                }
                return;
            }

            PokerTable.computeRaiseAmount(GameUtils.graphics, cards[bonus], 0, x, y);
            itemScroll = 0;
            bonus++;
            if (player.getRound() == 4 || player.getRound() == 5 || player.getRound() == 3) {
                // The volume is 0 when sound is off, so the call is still made but plays silently.
                playSound(0, 26, 1, soundOn2 ? 100 : 0, 0);
            }
            return;
        }

        // Reached once every board card is revealed or the next slot is null.
        cardsFlipped = true;
    }

    public static void collapse(int n) {
        applyResult(0, n, 0);
    }
}

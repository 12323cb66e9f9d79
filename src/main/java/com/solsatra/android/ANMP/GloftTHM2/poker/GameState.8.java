package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static StringBuffer textBuffer;
    public static byte dialogMode;
    public static int[] playerState;
    public static int menuState;
    public static int cursorIndex;
    public static int tickCount;
    public static int scrollX;
    static int animFrame;
    public static int counterU;
    public static boolean blocked;
    public static boolean dirty;
    public static boolean isTransition;
    public static int[][] cardBits;
    public static byte[][] byteRecords;
    public static int bonusValue;
    public static int cursorX3;
    public static int groupIndex;
    public static boolean endOfRound;
    public static int recursionDepth;
    public static int currentLevel = 0;


    public static boolean pauseFlag;
    public static boolean inGameplay;
    public static boolean hintShown;
    public static boolean debugEnabled = false;
    public static boolean isPaused = false;
    public static int firstItem;
    protected static GameImage backgroundImage;

    static boolean[] keyPressed = new boolean[10];
    static int columnIndex;
    static int carryOver;
    static int activeSlot;
    static int fromScreen;
    static int lastIndex;
    static int nextParam;
    static int cursorIndex3;
    static int cursorCount;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int menuIndex2;
    static int lastMenuIndex;
    static int[][] layoutA;
    static Sprite[] textSprites;

    public static void drawEmptyMessage() {
        // Flags are 2 while updateBlinkTimer(500) returns true and 0 otherwise. The text is
        // centred on screen with a width of screen width minus 16.
        boolean blink = updateBlinkTimer(500);
        int flags = 0;
        if (blink != false) {
            flags = 2;
        }
        Sprite obj = textSprites[0];
        String msg = getString(356);
        int centerX = getScreenWidth() >> 1;
        int centerY = getScreenHeight() >> 1;
        int width = getScreenWidth() - 16;
        int height = getScreenHeight();
        Graphics gfx = graphics;
        Graphics gfx2 = graphics;
        drawCenteredLabel(obj, flags, msg, centerX, centerY, width, height, 0, 1 | 2);
    }

    /**
     * The chart is drawn only while dirty, and dirty is cleared afterwards. When
     * cardBits[currentLevel][2] is at most 1, the empty message is drawn even when not dirty, so
     * it keeps blinking every frame.
     */
    public static void drawResultsScreen() {
        // Example on a 240x320 screen: offsetY 106, posX 40, posY 160, rangEnd 16.
        int offsetY = getScreenHeight() / 3;
        if (!dirty) {
            if (cardBits[currentLevel][2] <= 1) {
                drawEmptyMessage();
            }
        } else {
            int posX = getScreenWidth() / 6;
            int posY = getScreenHeight() >> 1;
            int rangEnd = posY / 10;
            if (menuState != 4) {
                drawMenuPanel();
            } else if (menuState == 4) {
                graphics.drawImage(backgroundImage, 0, 0, 0);
            }
            clearDisplay();
            if (cardBits[currentLevel][2] <= 1) {
                drawEmptyMessage();
                dirty = false;
            } else {
                showHelpText();
                String sc_text = getString(354);
                Sprite obj = textSprites[0];
                Graphics gfx2 = graphics;
                Graphics gfx3 = graphics;
                drawLabel(obj, 3, sc_text, 160, 32, 2 | 1);
                sc_text = getString(353);
                Sprite obj2 = textSprites[0];
                Graphics gfx4 = graphics;
                Graphics gfx5 = graphics;
                drawLabel(obj2, 2, sc_text, 160, 56, 2 | 1);
                // vertical grid lines
                setColor(6710886);
                for (int i = 1; i < 5; i++) {
                    drawLine(i * posX + posX, (offsetY + posY) - 15, i * posX + posX, offsetY - 15);
                }
                // first curve in green
                setColor(65280);
                int n = 0;
                int prevY = -1;
                int prevX = -1;
                // At most five values are plotted, stopping at the first -1. Points sit at x = (n
                // + 1) * posX and y = offsetY + posY - (posY / 100) * value. posY / 100 is integer
                // division, so at posY 160 the factor is 1 and value 50 gives y 216 before the
                // 15-pixel lift.
                while (n < 5 && getLevelValue(n, true) != -1) {
                    int pointX = n * posX + posX;
                    int topGap = (offsetY + posY) - (posY / 100) * getLevelValue(n, true);
                    if (prevX != -1 && prevY != -1 && pointX != -1 && topGap != -1) {
                        // The lift changes prevY only for this draw; prevY is then reset from
                        // topGap, so both ends are raised by 15.
                        prevY = prevY - 15;
                        drawLine(prevX, prevY, pointX, topGap - 15);
                    }
                    n++;
                    prevY = topGap;
                    prevX = pointX;
                }
                // second curve in red, one pixel higher
                setColor(16711680);
                n = 0;
                prevY = -1;
                prevX = -1;
                while (n < 5 && getLevelValue(n, false) != -1) {
                    int pointX = n * posX + posX;
                    int topGap = ((offsetY + posY) - ((posY / 100) * getLevelValue(n, false))) - 1;
                    if (prevX != -1 && prevY != -1 && pointX != -1 && topGap != -1) {
                        prevY = prevY - 15;
                        drawLine(prevX, prevY, pointX, topGap - 15);
                    }
                    n++;
                    prevY = topGap;
                    prevX = pointX;
                }
                // vertical scale from 10 down to 0
                setColor(0);
                // Eleven ticks run from offsetY down in steps of rangEnd, labelled 10 at the top
                // to 0 at the bottom, each posX / 8 long.
                for (int i = 0; i <= 10; i++) {
                    drawLine(posX, (offsetY + (i * rangEnd)) - 15, posX - (posX >> 3), (offsetY + (i * rangEnd)) - 15);
                    Sprite obj3 = textSprites[0];
                    sc_text = new StringBuffer().append("").append(10 - i).toString();
                    int xPos3 = posX - (posX >> 2);
                    int yPos = (offsetY + (i * rangEnd)) - 15;
                    Graphics gfx6 = graphics;
                    Graphics gfx7 = graphics;
                    drawLabel(obj3, 0, sc_text, xPos3, yPos, 2 | 8);
                }
                Sprite obj4 = textSprites[0];
                sc_text = getString(275);
                int xPos4 = getScreenWidth() - posX;
                int yPos2 = offsetY + posY + rangEnd - 15 + 2;
                Graphics gfx8 = graphics;
                Graphics gfx9 = graphics;
                drawLabel(obj4, 0, sc_text, xPos4, yPos2, 2 | 1);
                // The axes share the 15-pixel lift, so they line up with the curves and ticks.
                drawLine(posX, offsetY + posY - 15, getScreenWidth() - posX, offsetY + posY - 15);
                drawLine(posX, offsetY + posY - 15, posX, offsetY - 15);
                sc_text = getString(349);
                Sprite obj5 = textSprites[0];
                int xPos5 = 0 + 20;
                Graphics gfx10 = graphics;
                Graphics gfx11 = graphics;
                drawLabel(obj5, 3, sc_text, xPos5, 52, 2 | 1);
                Sprite obj6 = textSprites[0];
                Graphics gfx12 = graphics;
                Graphics gfx13 = graphics;
                drawLabel(obj6, 0, " / ", 0 + 30, 52, 2 | 1);
                sc_text = getString(352);
                Sprite obj7 = textSprites[0];
                Graphics gfx14 = graphics;
                Graphics gfx15 = graphics;
                drawLabel(obj7, 2, sc_text, 0 + 40, 52, 2 | 1);
                sc_text = getString(351);
                Sprite obj8 = textSprites[0];
                Graphics gfx16 = graphics;
                Graphics gfx17 = graphics;
                drawLabel(obj8, 3, sc_text, 0 + 20, 2 + 195, 2 | 1);
                Sprite obj9 = textSprites[0];
                Graphics gfx18 = graphics;
                Graphics gfx19 = graphics;
                drawLabel(obj9, 0, " / ", 0 + 30, 2 + 195, 2 | 1);
                sc_text = getString(350);
                Sprite obj10 = textSprites[0];
                Graphics gfx20 = graphics;
                Graphics gfx21 = graphics;
                drawLabel(obj10, 2, sc_text, 0 + 40, 2 + 195, 2 | 1);
                dirty = false;
            }
        }
    }


    public static void handleStageSelect()
    {
        // groupIndex is 1-based. Each layoutTable row holds pairs from column 2 on, so columnIndex
        // 1 reads columns 4 and 5 into playerState[5] and [6].
        playerState[0] = groupIndex - 1;
        playerState[5] = layoutTable[playerState[0]][columnIndex * 2 + 2];
        playerState[6] = layoutTable[playerState[0]][columnIndex * 2 + 2 + 1];

        if (playerState[5] == 0)
        {
            // When the price in priceTable column 5 exceeds cardBits[currentLevel][1], group 1
            // still goes to state 12, without the addScore call. Other groups stay on this screen
            // and show a message. isTransition bypasses the check.
            if (priceTable[playerState[6]][5] > cardBits[currentLevel][1] && !isTransition)
            {
                if (groupIndex == 1)
                {
                    byteRecords[currentLevel][369] = 0;

                    carryOver = priceTable[playerState[6]][5];
                    resetCounterU();

                    setGameState(12);
                }
                else
                {
                    // GameSettings.boolOption36 swaps which of animFrame and lastIndex goes to
                    // fromScreen and which to nextParam.
                    if (GameSettings.boolOption36)
                    {
                        fromScreen = animFrame;
                        nextParam = lastIndex;
                    }
                    else
                    {
                        fromScreen = lastIndex;
                        nextParam = animFrame;
                    }

                    moveCursor(1, -1);
                    addMessage(getString(305), false);
                    dirty = true;
                }
            }
            else
            {
                byteRecords[currentLevel][369] = 0;

                carryOver = priceTable[playerState[6]][5];
                resetCounterU();


                if (!isTransition)
                    addScore(1, getSlotValue(1) - carryOver);

                setGameState(12);
            }
        }
        else
        {

            // Exceptions from pushMenu are ignored, so the record reset and carryOver below still
            // happen.
            try
            {
                pushMenu(74);
            }
            catch (Exception e)
            {
            }

            byteRecords[currentLevel][369] = 0;

            dirty = true;

            // For nonzero cell types, carryOver comes from timeTable column 4 instead of
            // priceTable.
            carryOver = timeTable[playerState[6]][4];
        }
    }

    public static void navigateMenu() {
        // the menu needs at least one selectable entry
        boolean moveRight = false;
        for (int i = 0; !moveRight && i < cursorCount; i++) {
            // Entries are found through the current menu row. Columns from 6 on hold entry ids
            // into cardTable, and columns 4 and 5 are passed to moveCursor.
            int entryType = cardTable[cardTable[cardOrder[cardOrderIndex]][i + 6]][3];
            if (entryType == 0 || entryType == 2) {
                moveRight = true;
            }
        }
        if (!moveRight) {
            System.out.println("return return return return return return return return return");
        } else {
            int currentItem;
            currentItem = cursorIndex3;
            int moveHorizontal;

            // A nonzero difference is a column change not yet turned into cursor steps. Setting
            // lastMenuIndex below uses it up.
            moveHorizontal = menuIndex2 - lastMenuIndex;
            if (moveHorizontal != 0) {
                System.out.println("menuIndexCounter = " + moveHorizontal + ", menuIndexCounter = " + moveHorizontal + ", last_T_Menu_Index = " + lastMenuIndex);
            }

            // The left key or activeSlot 8 moves one column left, clamped at 0. The right-hand
            // test needs moveHorizontal == 0, so only one direction is taken per call.
            if ((keyPressed[2] && moveHorizontal == 0) || (activeSlot == 8 && moveHorizontal == 0)) {
                moveHorizontal = 0 - 1;
                menuIndex2 = menuIndex2 - 1;
                if (menuIndex2 < 0) {
                    menuIndex2 = 0;
                }
            }

            // The right key or activeSlot 14 moves one column right, clamped at 2.
            if ((keyPressed[3] && moveHorizontal == 0) || (activeSlot == 14 && moveHorizontal == 0)) {
                menuIndex2 = menuIndex2 + 1;
                if (menuIndex2 > 2) {
                    menuIndex2 = 2;
                }
                moveHorizontal = 0 + 1;
            }

            if (moveHorizontal != 0 || activeSlot == 8 || activeSlot == 14) {
                lastMenuIndex = menuIndex2;
                // move the cursor up
                do {
                    // A continue inside a do-while jumps to the loop test. So when not moving up,
                    // and activeSlot is neither 1 nor 8, this loop exits without a step. Each pass
                    // uses up one unit of moveHorizontal, so -2 gives two steps up.
                    if (moveHorizontal >= 0 && activeSlot != 1 && activeSlot != 8) {
                        continue;
                    }
                    if (cursorIndex3 > 0) {
                        cursorIndex3 = cursorIndex3 - 1;
                        // An entry whose column 1 is -2 and column 0 is 6 or 5 is jumped over
                        // while the matching PlayerInventory check is false.
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 6 && !PlayerInventory.isEntry6Available()) {
                            cursorIndex3 = cursorIndex3 - 1;
                        }
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 5 && !PlayerInventory.isEntry5Available()) {
                            cursorIndex3 = cursorIndex3 - 1;
                        }
                        // Type 3 entries are jumped over too, with the index clamped at 0.
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 3) {
                            cursorIndex3 = cursorIndex3 - 1;
                            if (cursorIndex3 < 0) {
                                cursorIndex3 = 0;
                            }
                        }
                    } else if (recursionDepth == 0) {
                        cursorIndex3 = 0;
                    } else {
                        cursorIndex3 = cursorCount - 1;
                    }
                    dirty = true;
                    // scroll the visible window along with the cursor
                    if (menuState == 0 && (cursorIndex3 < firstItem || cursorIndex3 == cursorCount - 1)) {
                        if (!isFixedLayout(layoutA[menuIndex2])) {
                            firstItem = firstItem - 1;
                        }
                        if (firstItem < 0) {
                            firstItem = cursorCount - 3;
                        }
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && cardTable[cardOrder[cardOrderIndex]][firstItem + 6] == 6 && !PlayerInventory.isEntry6Available()) {
                            firstItem = firstItem - 1;
                        }
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && cardTable[cardOrder[cardOrderIndex]][firstItem + 6] == 5 && !PlayerInventory.isEntry5Available()) {
                            firstItem = firstItem - 1;
                        }
                    }
                    // In menuStates 37 and 39 only this single step is taken: no skipping, no
                    // further steps and no moveCursor below.
                    if (menuState == 37) {
                        return;
                    }
                    if (menuState == 39) {
                        return;
                    }
                    // step over entries that cannot be selected
                    if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -1
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 4
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 10
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 5
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 6
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 13
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 1
                            || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 14) {
                        // recursionDepth is raised only around this call, so the nested call wraps
                        // at the ends instead of clamping. The nested call reads the same
                        // keyPressed and activeSlot state, so it steps again in the same direction
                        // until it lands on an entry outside these types.
                        recursionDepth = recursionDepth + 1;
                        navigateMenu();
                        recursionDepth = recursionDepth - 1;
                    }
                    if (moveHorizontal != 0) {
                        moveHorizontal = moveHorizontal + 1;
                    }
                } while (moveHorizontal < 0);
                // move the cursor down
                do {
                    // Same pattern as the upward loop: it is skipped unless moving down or
                    // activeSlot is 2 or 14, and each pass takes one unit off moveHorizontal.
                    if (moveHorizontal <= 0 && activeSlot != 2 && activeSlot != 14) {
                        continue;
                    }
                    // The cursor stops short of the list end. When cardOrder[cardOrderIndex] is 58
                    // it may only move down while cursorIndex3 < cursorCount - 5, or < cursorCount
                    // - 6 if cardTable[58][9] is 53. In menuState 0 it also stops at cursorCount -
                    // 1. Failing this returns at once, with no moveCursor call.
                    if (((cursorIndex3 < cursorCount - 6 || cardTable[58][9] != 53) && cursorIndex3 < cursorCount - 5 || cardOrder[cardOrderIndex] != 58) && (menuState != 0 || cursorIndex3 < cursorCount - 1)) {
                        // The window moves down once the cursor reaches firstItem + 2. On the last
                        // entry it is set to cursorCount - 4, e.g. 4 for 8 entries.
                        if (menuState == 0 && cursorIndex3 >= firstItem + 2) {
                            if (!isFixedLayout(layoutA[menuIndex2])) {
                                firstItem = firstItem + 1;
                            }
                            if (cursorIndex3 >= cursorCount - 1) {
                                firstItem = (cursorCount - 3) - 1;
                            }
                            if (cardTable[cardTable[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && cardTable[cardOrder[cardOrderIndex]][firstItem + 6] == 5 && !PlayerInventory.isEntry5Available()) {
                                firstItem = firstItem + 1;
                            }
                            if (cardTable[cardTable[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && cardTable[cardOrder[cardOrderIndex]][firstItem + 6] == 6 && !PlayerInventory.isEntry6Available()) {
                                firstItem = firstItem + 1;
                            }
                        }
                        if (cursorIndex3 < cursorCount - 1) {
                            cursorIndex3 = cursorIndex3 + 1;
                            System.out.println("22222222222222222222222222222222222222222");
                            if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 5 && !PlayerInventory.isEntry5Available()) {
                                cursorIndex3 = cursorIndex3 + 1;
                            }
                            if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 6 && !PlayerInventory.isEntry6Available()) {
                                cursorIndex3 = cursorIndex3 + 1;
                            }
                            if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 3) {
                                cursorIndex3 = cursorIndex3 + 1;
                            }
                        } else if (recursionDepth == 0) {
                            cursorIndex3 = cursorCount - 1;
                        } else {
                            cursorIndex3 = 0;
                        }
                        dirty = true;
                        if (menuState == 37) {
                            return;
                        }
                        if (menuState == 39) {
                            return;
                        }
                        if (cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -1 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 4 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 10 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 5 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 6 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 13 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 1 || cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 14) {
                            recursionDepth = recursionDepth + 1;
                            navigateMenu();
                            recursionDepth = recursionDepth - 1;
                        }
                        if (moveHorizontal != 0) {
                            moveHorizontal = moveHorizontal - 1;
                        }
                    } else {
                        return;
                    }
                } while (moveHorizontal > 0);
                System.out.println("m_menuIdx ============================= " + cursorIndex3);
            }
            if (dirty && menuState != 37) {
                // The inline skips can push cursorIndex3 past the last entry, so it is bounded
                // before the lookup. Type 9 entries pick the moveCursor direction from whether
                // textBuffer holds more than two characters.
                if (cursorIndex3 < cursorCount && cardTable[cardTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 9) {
                    if (textBuffer.length() > 2) {
                        moveCursor(1, cardTable[cardOrder[cardOrderIndex]][5]);
                    } else {
                        moveCursor(-1, cardTable[cardOrder[cardOrderIndex]][5]);
                    }
                } else if (!blocked) {
                    moveCursor(cardTable[cardOrder[cardOrderIndex]][4], cardTable[cardOrder[cardOrderIndex]][5]);
                }
            }
        }
    }
}

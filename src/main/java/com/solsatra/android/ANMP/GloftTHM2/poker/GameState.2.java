package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

public class GameState extends Options{
    /**
     * The numbers in this table are not explained by any code in this class.
     */
    static final int[] offsetTable = new int[]{35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    public static int firstItem, cursorIndex2;
    public static int menuState, dialogMode, focusX;
    public static int offsetY2;
    public static boolean isPaused = false;
    public static boolean debugEnabled = false;
    public static byte bannerPhase;
    public static int bonusValue;
    public static boolean idleReady = false;
    public static int tickCount;
    public static int bonus;
    public static byte betAmount;
    public static boolean busy;
    public static boolean dirty;
    public static boolean needsRedraw;
    public static byte holdMode;
    public static byte displayMode;
    public static boolean soundOn;
    public static boolean endOfRound;
    public static StringBuffer textBuffer;
    static int itemTotal = 0;
    static int frameCounter;
    static int anchorY = 0;
    static int[] cardOrder;
    static int cardOrderIndex;
    static boolean fadeOut = false;
    static int cursorIndex3;
    static int cursorCount;
    static int counterReset;
    static int focusY;
    static int pageIndex2;
    static boolean pageDirty;
    static int scrollDelay;
    static int[] recordData;
    static int recordCount;
    static int missingRecords;
    static boolean[] buttonPressed;
    static boolean[] buttonHighlight;
    static int menuIndex2;
    static Layout[] records;
    static Sprite2[] textSprites, buttonSprites2, buttonsMain;
    /**
     * Slots 0 to 40. render uses slot 18 for the title sprite and the fade marker.
     */
    public static Sprite2 sprites[] = new Sprite2[41];
    static int[][] tableBuffer;
    static int[][] layoutB;
    static String pendingName = "";
    static int listSelection = 0;
    static boolean listActive = false;
    static int lastTypeId = -1;
    static int lastMenuId = -1;

    /**
     * Draws the current menu. The full layout only runs when dirty is set. Otherwise only the
     * selected keyboard entry is redrawn, at the y that the last full pass saved in itemTotal.
     */
    public static void render() {
        int itemHeight = textSprites[3].getLineHeight();
        int lineHeight = textSprites[3].getLineSpacing();
        if(focusY != -1) {}
        if(dirty) {
            // Screen mode 21 clears the whole screen to black and draws nothing else.
            if(screenMode == 21) {
                graphics.setColor(0);
                fillRect(graphics, 0, 0, getWidth(), getHeight());
                return;
            }
            drawMenuPanel();
            // These menus get 4 extra pixels of line spacing. That spacing feeds every row height
            // computed below.
            if(menuState == 1 || menuState == 24 || menuState == 96 || menuState == 100 || menuState == 50 || menuState == 9 || menuState == 0 || menuState == 25 || menuState == 7 || menuState == 11 || menuState == 87 || menuState == 46) {
                lineHeight += 4;
            }

            if(menuState == 24 || menuState == 25 || menuState == 87 || menuState == 88 || menuState == 89 || menuState == 90 || menuState == 91) {
                // A sequenceTable row keeps 6 header values and then its entry ids. So length - 6
                // is the entry count, and the title is only drawn when there is at least one
                // entry.
                if(sequenceTable[cardOrder[cardOrderIndex]].length - 6 != 0) {
                    Sprite2 pack = textSprites[3];
                    Sprite2 pack2 = buttonSprites2[6];
                    Sprite2 pack3 = sprites[18];
                    pack2.setFrame(0);
                    drawPanel(graphics, 0, 34, getWidth(), 116);
                    drawPanel(graphics, 0, 0, 320, 240);
                    String text = menuState == 24 ? getText(100) : menuState == 25 ? getText(11) : getText(487);
                    byte index = 0x10 | 0x1;
                    final int SCREEN_HALF = getWidth() / 2;
                    final int screenYBelow = 37;
                    drawLabel(pack, 5, text, SCREEN_HALF, screenYBelow, index);
                }
            } else {
                showCurrentMessage();
            }

            if(menuState == 96 || menuState == 25) {
                drawSlotBorder(-1, 5);
            }

            if(menuState != 0 && menuState != 90 && menuState != 91 && menuState != 89) {
                resetBanner();
            }

            // Menu 47 is a fixed page of four labelled values, 18 pixels apart from y 45. It
            // returns early, so the entry list below is never drawn for it.
            if(menuState == 47) {
                drawMenuPanel();
                int[] scores = computeScores();
                Sprite2 pack4 = textSprites[0];
                int scoreY = 45;
                for(int i = 0; i < 4; i++) {
                    pack4.setFrame(2);
                    String label = getText(446 + i);
                    int x = 13;
                    pack4.drawString(graphics, label, x, scoreY, 20);

                    pack4.setFrame(0);
                    // The first two values are shown as plain integers and the last two go through
                    // formatValue.
                    String value = i < 2 ? new StringBuffer().append("").append(scores[i]).toString() : formatValue(scores[i]);
                    pack4.drawString(graphics, value, getWidth() - x, scoreY, 24);

                    scoreY += 18;
                }

                drawCenteredLabel(pack4, 0, getText(450), 10, 128, 300, getHeight() >> 1, 0, 20);
                resetBanner();
                return;
            }

            int itemCount = sequenceTable[cardOrder[cardOrderIndex]].length - 6;

            // On the first card order the last entry is left out of the height sum.
            if(cardOrderIndex == 0) {
                itemCount--;
            }

            int firstY = getHeight();
            int startY;
            // This sums the height of all entries to centre the list. Type 15 entries take no
            // height. Type 13 takes four rows, because + binds tighter than <<: (lineHeight +
            // itemHeight) << 2. For example, 240 pixels of screen with 4 rows of 20 leaves firstY
            // 160, so startY is 80 + 20 = 100.
            for(int back = 0; back < itemCount; ++back) {
                short entryId = sequenceTable[cardOrder[cardOrderIndex]][back + 6];
                if(sequenceTable[entryId][3] == 13) {
                    firstY -= lineHeight + itemHeight << 2;
                } else if(sequenceTable[entryId][3] != 15) {
                    firstY -= lineHeight + itemHeight;
                }
            }

            startY = (firstY >> 1) + 20;
            if(menuState == 0) {
                // The shift applies to the whole product, so this is 122 minus half the list
                // height. With 3 entries of 20 pixels that gives 122 - 30 + 84 = 176.
                startY = 122 - ((sequenceTable[cardOrder[cardOrderIndex]].length - 6) * (lineHeight + itemHeight) >> 1);
                startY += 84;
                drawFrameBox(ScreenInfo.centerX - 100, startY - 8, 200, lineHeight + itemHeight + 7, 0, 0, 3);
            } else if(menuState != 24 && menuState != 25 && menuState != 88 && menuState != 87 && menuState != 89 && menuState != 90 && menuState != 91) {
                if(menuState == 50) {
                    startY += 0;
                } else if(menuState != 7 && menuState != 11 && menuState != 1 && menuState != 10 && menuState != 46 && menuState != 9 && menuState != 96 && menuState != 100 && menuState != 13) {
                    if(menuState == 42) {
                        startY += 0;
                    } else if(menuState == 53 || menuState == 51) {
                        startY += 0;
                    }
                } else if(menuState == 11) {
                    startY += 46;
                } else {
                    startY += 20;
                }
            } else {
                startY = 120 - ((sequenceTable[cardOrder[cardOrderIndex]].length - 6) * (lineHeight + itemHeight) >> 1);
            }

            // y of the selected row, measured from the rows above it
            int measureY = startY - 5;
            if(menuState == 13) {
                measureY += 0;
            }

            int counted = 0;

            // Only menu 0 scrolls. Every other menu always starts from its first entry.
            if(menuState != 0) {
                firstItem = 0;
            }

            int i;
            // This walks the visible rows above the cursor to find the y of the selected row. Type
            // 13 rows are 92 pixels tall and the others itemHeight + lineHeight + 7.
            for(i = firstItem; i < cursorIndex3; ++i) {
                int rowEntry = sequenceTable[cardOrder[cardOrderIndex]][i + 6];
                // entries of type 5 and 6 with id -2 are only listed when unlocked
                if(sequenceTable[rowEntry][3] != 15 && ((sequenceTable[rowEntry][1] != -2 || sequenceTable[rowEntry][0] != 5 || PlayerInventory.hasFirstUnlock())
                        && (sequenceTable[rowEntry][1] != -2 || sequenceTable[rowEntry][0] != 6 || PlayerInventory.hasSecondUnlock()))) {
                    // Menu 0 shows at most three rows, so counting stops after the third.
                    if(menuState == 0 && counted > 2) {
                        break;
                    }
                    counted++;
                    int nextY = sequenceTable[rowEntry][3] == 13 ? measureY + 92 : itemHeight + lineHeight + 7 + measureY;
                    // The pre-increment makes this compare entry id + 1, so it is entry 107 that
                    // moves the marker to y 300.
                    measureY = ++rowEntry == 108 ? 300 : nextY;
                }
            }

            // The fade marker is drawn only when the selected row sits exactly 5 pixels above
            // anchorY.
            if(-5 == measureY - anchorY) {
                fadeOut = true;
            } else {
                fadeOut = false;
            }

            boolean hasInputEntry = false;
            short entryType;
            for(i = 0; !hasInputEntry && i < itemCount; ++i) {
                entryType = sequenceTable[sequenceTable[cardOrder[cardOrderIndex]][i + 6]][3];
                if(entryType == 0 || entryType == 2 || entryType == 9) {
                    hasInputEntry = true;
                }
            }

            if(menuState == 7) {
                drawFrameBox(ScreenInfo.centerX - 90, startY - 23, 180, 25, 0, 0, cursorCount);
            }

            if(menuState == 7 || menuState == 11) {
                // This is the y of the cursor row. The touch rows below sit at -25, +2, +29 and
                // +56 from it, 27 pixels apart.
                int boxY = cursorIndex3 * 25 + startY + 12 - 7;
                // 16776960 is 0xFFFF00 and 65535 is 0x00FFFF. A highlighted button switches to the
                // second.
                int leftColor0 = 16776960;
                int rightColor0 = 16776960;
                int leftColor1 = 16776960;
                int rightColor1 = 16776960;
                int leftColor2 = 16776960;
                int rightColor2 = 16776960;
                int leftColor3 = 16776960;
                int rightColor3 = 16776960;

                // Buttons pair left (even) and right (odd) per row: 0/1, 4/5, 6/7, 8/9. Indices 2
                // and 3 are the up and down arrows of menu 0.
                if(buttonHighlight[0])
                    leftColor0 = 65535;

                if(buttonHighlight[1])
                    rightColor0 = 65535;

                if(buttonHighlight[4])
                    leftColor1 = 65535;

                if(buttonHighlight[5])
                    rightColor1 = 65535;

                if(buttonHighlight[6])
                    leftColor2 = 65535;

                if(buttonHighlight[7])
                    rightColor2 = 65535;

                if(buttonHighlight[8])
                    leftColor3 = 65535;

                if(buttonHighlight[9])
                    rightColor3 = 65535;

                final byte ARROW_LEFT = 0;
                final byte ARROW_RIGHT = 1;
                final int offSet = 4;

                // Set Left and Right buttons
                if(menuState == 11) {
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 94, 15, leftColor0);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 94, 15, rightColor0);
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 121, 15, leftColor1);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 121, 15, rightColor1);
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 148, 15, leftColor2);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 148, 15, rightColor2);

                    // In menu 11 the fourth row of arrows is hidden when value 9 of entry 58 is
                    // 53. The panel at the case 11 branch below shrinks from 4 to 3 rows on the
                    // same test.
                    if(sequenceTable[58][9] != 53 || menuState != 11) {
                        drawArrow(ARROW_LEFT, 15 - offSet + 30, 175, 15, leftColor3);
                        drawArrow(ARROW_RIGHT, 320 - 15 - 30, 175, 15, rightColor3);
                    }
                }

                if(menuState == 7) {
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 104, 15, leftColor0);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 104, 15, rightColor0);
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 131, 15, leftColor1);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 131, 15, rightColor1);
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 158, 15, leftColor2);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 158, 15, rightColor2);
                    drawArrow(ARROW_LEFT, 15 - offSet + 30, 185, 15, leftColor3);
                    drawArrow(ARROW_RIGHT, 320 - 15 - 30, 185, 15, rightColor3);
                }

                // Touch areas are registered only while tableBuffer is null.
                if(tableBuffer == null) {
                    // Touch areas of the arrow buttons
                    buttonPressed[0] = true;
                    setTouchRect((byte)0, new int[]{
                        15 - 2  + 30,
                            boxY + 5 - 25,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[4] = true;
                    setTouchRect((byte)4, new int[]{
                        15 - 2  + 30,
                            boxY + 5 + 2,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[6] = true;
                    setTouchRect((byte)6, new int[]{
                        15 - 2  + 30,
                            boxY + 5 + 29,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[8] = true;
                    setTouchRect((byte)8, new int[]{
                        15 - 2  + 30,
                            boxY + 5 + 56,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[1] = true;
                    setTouchRect((byte)1, new int[]{
                        320 - 15 + 2 - 30,
                            boxY + 5 - 25,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[5] = true;
                    setTouchRect((byte)5, new int[]{
                        320 - 15 + 2 - 30,
                            boxY + 5 + 2,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[7] = true;
                    setTouchRect((byte)7, new int[]{
                        320 - 15 + 2 - 30,
                            boxY + 5 + 29,
                                15 + 30,
                                    15 + 10});
                    buttonPressed[9] = true;
                    setTouchRect((byte)9, new int[]{
                        320 - 15 + 2 - 30,
                            boxY + 5 + 56,
                                30 + 15,
                                    15 + 10});
                }
            }

            i = firstItem;

            int back;
            // This pass draws the rows, where the earlier pass only measured them. The visibility
            // filter and the three-row limit of menu 0 must match that earlier pass, or the cursor
            // panel and the rows drift apart.
            for(back = 0; i < cursorCount; ++i) {
                short entryId = sequenceTable[cardOrder[cardOrderIndex]][i + 6];
                if(sequenceTable[entryId][3] != 15 && ((sequenceTable[entryId][1] != -2 || sequenceTable[entryId][0] != 5 || PlayerInventory.hasFirstUnlock())
                        && (sequenceTable[entryId][1] != -2 || sequenceTable[entryId][0] != 6 || PlayerInventory.hasSecondUnlock()))) {
                    if(menuState == 0 && back > 2) {
                        break;
                    }
                    ++back;

                    if(cursorIndex3 == i) {
                        // This is recorded only for the row under the cursor.
                        counterReset = startY - (lineHeight >> 1);

                        // The cursor panel is redrawn when layoutB is null or the menu changed
                        // since the last panel. Menus without a case clear layoutB.
                        if((sequenceTable[entryId][1] >= 0 || entryId == 10 || entryId == 23 || entryId == 5 || entryId == 6) && entryId != 71 && (layoutB == null || lastMenuId != menuState)) {
                            lastMenuId = menuState;
                            switch(menuState) {
                                case 1:
                                    if(getSlotName(0).length() > 0
                                            || getSlotName(1).length() > 0
                                            || getSlotName(2).length() > 0
                                            || hasBonus()) {
                                        drawTextPanel((getWidth() >> 2) - 18, 110 - 10, 200, 25, 0, 0, 4);
                                    } else {
                                        drawTextPanel((getWidth() >> 2) - 18, 110, 200, 25, 0, 0, 3);
                                    }
                                    break;
                                case 9:
                                    drawTextPanel((getWidth() >> 2) - 18, 110 - 10, 200, 25, 0, 0, 4);
                                    break;
                                case 11:
                                    // The same entry 58 test as the arrows above decides between a
                                    // 4-row and a 3-row panel.
                                    if(sequenceTable[58][9] != 53) {
                                        drawTextPanel((getWidth() >> 2) - 18, 92, 200, 25, 0, 0, 4);
                                    } else {
                                        drawTextPanel((getWidth() >> 2) - 18, 92, 200, 25, 0, 0, 3);
                                    }
                                    break;
                                case 24:
                                case 87:
                                    drawTextPanel((getWidth() >> 2) - 18, measureY + 2 - 2, 200, lineHeight + itemHeight + 7, 0, 0, 5);
                                    break;
                                case 25:
                                    drawTextPanel((getWidth() >> 2) - 18, 75, 200, 25, 0, 0, 4);
                                    break;
                                case 50:
                                    drawTextPanel((getWidth() >> 2) - 18, 95, 200, 25, 0, 0, 4);
                                    break;
                                case 96:
                                case 100:
                                    drawTextPanel((getWidth() >> 2) - 18, 115 + 10, 200, 25, 0, 0, 3);
                                    break;
                                default:
                                    layoutB = (int[][])null;
                            }
                        }

                        if(menuState == 42 && (tableBuffer == null || layoutB == null)) {
                            drawTextPanel((getWidth() >> 2) - 18, measureY + 2 - 2, 200, lineHeight + itemHeight + 7, 0, 0, 1);
                            // Left button init
                            buttonPressed[0] = true;
                            // Right button init
                            buttonPressed[1] = true;
                            setTouchRect((byte)0, new int[]{40, measureY + 2 + 9, 30, 30});
                            setTouchRect((byte)1, new int[]{285, measureY + 2 + 9, 30, 30});
                        }

                        // Menus 7, 11, 9 and 1 raise the selection marker by 15 pixels. Menus 49,
                        // 13 and 41 get no marker.
                        if(menuState != 49 && menuState != 13 && menuState != 41) {
                            if(menuState == 7 || menuState == 11 || menuState == 9) {
                                setSlotActive(measureY + 2 - 15);
                            } else if (menuState == 1) {
                                setSlotActive(measureY + 2 - 15);
                            } else {
                                setSlotActive(measureY + 2);
                            }
                        }
                    }

                    // Rows that are not selected get the plain row background. The same 15-pixel
                    // raise applies to the same menus as the marker.
                    if(menuState != 0 && cursorIndex3 != i && menuState != 49 && menuState != 13 && menuState != 41 && menuState != 52 && menuState != 54 && menuState != 56 && menuState != 58 && menuState != 42 && entryId != 64 && entryId != 53) {
                        if(menuState == 7 || menuState == 11 || menuState == 9) {
                            buttonsMain[5].draw(graphics, 10, (getWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1 - 15, 0);
                        } else if(menuState == 1) {
                            buttonsMain[5].draw(graphics, 10, (getWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1 - 15, 0);
                        } else {
                            buttonsMain[5].draw(graphics, 10, (getWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1, 0);
                        }
                    }

                    switch(sequenceTable[entryId][3]) {
                        case 1:
                            drawResultBanner();
                            break;
                        case 2:
                        case 3:
                            drawLabelRow(entryId, startY + 0, 0);
                            break;
                        case 4:
                            if(menuState == 42) {
                                drawButton(entryId, startY, 0);
                            } else {
                                drawButton(entryId, startY + 20, 0);
                            }
                            break;
                        case 5:
                        case 6:
                            if(menuState == 41) {
                                startY += 0;
                            }

                            startY += drawCardEntry(entryId, startY + 37, getWidth() - 8, sequenceTable[entryId][3] == 6);
                            if(menuState == 9 || menuState == 18) {
                                // Menus 9 and 18 push every later row to y 245.
                                startY = 245;
                            }
                            break;
                        case 8:
                            drawSlotRow(entryId, startY, 0);
                            break;
                        case 9:
                            // On-screen keyboard
                            final String[] keys = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "DEL", "OK"};
                            int posX = 0;
                            int posY = 88;

                            int keyIndex;
                            for(keyIndex = 0; keyIndex < keys.length; ++keyIndex) {
                                // There are ten keys per row, so the rows land at y 128, 168 and
                                // 208, and the 29-pixel key pitch puts the tenth key at x 261.
                                if(keyIndex % 10 == 0) {
                                    posY += 40;
                                    posX = 0;
                                }
                                // OK is only shown once at least 3 characters were entered
                                if(textBuffer.length() >= 3 || keyIndex != keys.length - 1) {
                                    // Only the key under menuIndex2 is drawn pressed, and only
                                    // once idleReady is set.
                                    if(menuIndex2 != keyIndex || !idleReady) {
                                        buttonsMain[5].draw(graphics, 14, posX * 29 + 3, posY, 0);
                                    } else {
                                        buttonsMain[5].draw(graphics, 15, posX * 29 + 2, posY, 0);
                                    }

                                    // The label x offset shrinks for the wider DEL and OK labels.
                                    if(keyIndex == keys.length - 2) {
                                        textSprites[0].drawText(graphics, keys[keyIndex], posX * 29 + 5, posY + 10, 0);
                                    } else if(keyIndex == keys.length - 1) {
                                        textSprites[0].drawText(graphics, keys[keyIndex], posX * 29 + 8, posY + 10, 0);
                                    } else {
                                        textSprites[0].drawText(graphics, keys[keyIndex], posX * 29 + 12, posY + 10, 0);
                                    }

                                    // layoutB holds one 4-int cell per key.
                                    if(layoutB == null || lastTypeId != 13) {
                                        layoutB = (int[][])(Array.newInstance(Integer.TYPE, new int[]{keys.length, 4}));
                                    }

                                    addTouchRect(posX * 29 + 2, posY, 29, 29, keyIndex);
                                    ++posX;
                                }
                            }

                            if(checkGridTouch(layoutB)) {
                                // Letters append until the name has 8 characters. After that, a
                                // new letter replaces the last character, so the length never goes
                                // past 8.
                                if(menuIndex2 != keys.length - 2 && menuIndex2 != keys.length - 1) {
                                    if(textBuffer.length() < 8) {
                                        textBuffer.append(keys[menuIndex2]);
                                    } else {
                                        textBuffer.setCharAt(textBuffer.length() - 1, keys[menuIndex2].charAt(0));
                                    }
                                } else if(menuIndex2 != keys.length - 1 && textBuffer != null && textBuffer.length() != 0) {
                                    textBuffer.deleteCharAt(textBuffer.length() - 1);
                                }
                            }

                            drawKeyButton(entryId, startY - 40, cursorIndex3 == i);
                            // Saved so the partial redraw in the else branch below can place the
                            // keyboard button without a full layout pass.
                            itemTotal = startY;
                            break;
                        case 10:
                            if(menuState == 42) {
                                drawInputRow(entryId, startY - 11);
                            } else {
                                drawInputRow(entryId, startY - 40);
                            }
                            break;
                        case 11:
                            drawFieldRow(entryId, startY, 0);
                            break;
                        case 13:
                            int initialXPos = (getWidth() >> 1 >> 2) + 0;
                            int maxX = getWidth() - 4;
                            int itemHeightWithlineHeightSize = textSprites[0].getLineHeight() + textSprites[0].getLineSpacing();
                            // A type 13 entry resets list selection and pending input each time it
                            // is drawn. It then takes 75 pixels on top of the normal row step.
                            listSelection = -1;
                            clearInputs();
                            listActive = true;
                            drawCardEntry(entryId, startY + 0, maxX, false);
                            startY += 75;
                            break;
                        case 14:
                            drawScrollRow(entryId, startY - 10, 0);
                            break;
                        default:
                            if(0 == 0) {
                                showEntry(entryId, startY  - 0, 0);

                                if(sequenceTable[entryId][0] == 5) {
                                    focusY = startY;
                                }
                            }
                    }

                    // Every visible row advances by the same step that the measuring pass used for
                    // non-13 rows.
                    startY += itemHeight + lineHeight + 7 + 0;
                }
            }

            if(menuState == 0) {
                int upColor = 16776960;
                int downColor = 16776960;

                if(buttonHighlight[2]) {
                    upColor = 65535;
                }

                if(buttonHighlight[3]) {
                    downColor = 65535;
                }

                // The up and down arrows appear only when there is a row beyond the current cursor
                // in that direction.
                if(cursorIndex3 > 0) {
                    drawArrow(2, getWidth() / 2  - 4, 108, 15,
                              upColor);
                }

                if(cursorIndex3 < cursorCount - 1) {
                    drawArrow(3, getWidth() / 2  - 4, 212, 15,
                              downColor);
                }

                // Up button init
                buttonPressed[2] = true;
                setTouchRect((byte)2, new int[]{
                    ScreenInfo.centerX,
                        111,
                            20 + 15,
                                20 + 15});
                // Down button init
                buttonPressed[3] = true;
                setTouchRect((byte)3, new int[]{
                    ScreenInfo.centerX,
                        215,
                            20 + 15,
                                20 + 15});
            }
        } else if(cursorCount > 0 && cursorIndex3 < cursorCount) {
            // The bounds check keeps the cursor inside this menu's entries before the lookup.
            short selectedEntry = sequenceTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6];

            if(sequenceTable[selectedEntry][3] == 9) {
                drawKeyButton(selectedEntry, itemTotal - 40, true);
            }
        }

        // Scrolls the focused text back and forth when it is wider than the clip area
        if(focusY != -1) {
            Sprite2 pack5 = textSprites[3];
            pack5.setText(pendingName);
            final int overflowWidth = 256;
            int maxOverflow = Sprite2.scrollRange - overflowWidth;

            // Text that fits within the clip width is not drawn here at all.
            if(maxOverflow > 0) {
                ++scrollDelay;
                if(scrollDelay > 10) {
                    if(pageDirty) {
                        pageIndex2 += 5;
                        if(pageIndex2 >= maxOverflow) {
                            scrollDelay = 0;
                            pageDirty = !pageDirty;
                        }
                    } else {
                        pageIndex2 -= 5;
                        if(pageIndex2 <= 0) {
                            scrollDelay = 0;
                            pageDirty = !pageDirty;
                        }
                    }
                }

                if(fadeOut) {
                    sprites[18].draw(graphics, 9, (getWidth() >> 1) + 0, anchorY + 8, 0);
                }

                setClip(57, 0, overflowWidth, getHeight());
                String label = pendingName;
                int labelX = 57 - pageIndex2;
                int labelY = anchorY + 0;

                drawLabel(pack5, 2, label, labelX, labelY, 0x10 | 4);
                // The clip must be restored, or everything drawn later in the frame is cut to the
                // scroll area.
                setClip(0, 0, getWidth(), getHeight());
            }
        }

        if(menuState == 50) {
            finishFrame();
        }

        // The scroll bar is shown only when there are entries and the list has not scrolled past
        // its third row.
        if(cursorCount > 0 && firstItem < 3) {
            drawScrollBar();
        }
    }

    /**
     * Reads resource resourceId from pack "/14" as a sequence of records. Each record starts with
     * a count byte and then holds that many 16-bit values. A zero count byte is skipped as
     * padding. recordData must already hold 3 ints per record, and a count above 20 overflows the
     * values buffer.
     */
    public static void loadRecords(int resourceId) {
        recordCount = 0;
        missingRecords = 0;
        openResource("/14");
        byte[] data = readResource(resourceId + 0);
        closeResource();
        short[] values = new short[20];
        int pos = 0;

        while(pos < data.length) {
            int next = pos + 1;
            int count = data[pos] & 255;
            if(count != 0) {
                // little-endian 16-bit values
                for(int k = 0; k < count; ++k) {
                    // Low byte first: the bytes 0x34 0x12 give 0x1234.
                    values[k] = (short)((data[next++] & 255) | ((data[next++] & 255) << 8));
                }

                // Word 0 holds value 1 in its low half and value 2 in its high half. For example,
                // 0x0010 and 0x0002 give 0x00020010.
                recordData[recordCount * 3] = (values[1] & 65535) | ((values[2] & 65535) << 16);
                // Word 1 packs one byte each of values 3, 4, 5 and 8, from low to high.
                recordData[recordCount * 3 + 1] = (values[3] & 255);
                if(values[4] == -1) {
                    values[4] = 255;
                }

                recordData[recordCount * 3 + 1] |= ((values[4] & 255) << 8);
                recordData[recordCount * 3 + 1] |= ((values[5] & 255) << 16);
                recordData[recordCount * 3 + 1] |= ((values[8] & 255) << 24);
                recordData[recordCount * 3 + 2] = (values[7] & 255);
                // Records whose value 4 is not -1 (byte 255) are counted, and records is sized to
                // that count.
                if(((recordData[recordCount * 3 + 1] >> 8) & 255) != 255) {
                    ++missingRecords;
                }

                ++recordCount;
                pos = next;
            } else {
                ++pos;
            }
        }

        records = new Layout[missingRecords];
    }

    static {
        // One flag per button index, 0 to 9, as used by the touch areas in render.
        buttonPressed = new boolean[10];
        buttonHighlight = new boolean[10];
    }
}

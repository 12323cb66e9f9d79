package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static boolean busy;
    public static StringBuffer textBuffer;
    public static byte subState;
    public static int menuId;
    public static byte difficulty;
    public static byte actionState;
    public static byte animFrame;
    public static PokerTable player;
    static int frameCounter;
    public static boolean zeroed;
    public static boolean needsRefresh;
    public static boolean cheatMode;
    public static int counterU;
    public static boolean cardsFlipped;
    public static int[] stats;
    public static HoldemPlayer bag;
    public static boolean fireHeld;
    public static int bonusCount;
    public static boolean armed;
    public static boolean dirty;
    public static boolean dialogOpen;
    public static boolean hasSaveSlot;
    public static boolean lockedFlag;
    public static boolean inGameplay;
    public static boolean showMenu;
    public static int bestRank;
    public static int bestHandType;
    public static int[] bestHandRanks;
    public static int[] bestHandSuits;
    public static int frameCount;
    public static int cardGap;
    public static int bonusCount2;
    public static int rowCount2;
    public static int scoreTotal;
    public static int lastTick;
    public static int tutorialStep;
    public static int resultPercent;
    public static int pageIndex;
    public static GameState instance;
    public static int maxSeats;
    public static boolean dealInProgress;
    public static boolean blocked;
    public static int textOffset;
    public static int lastHandType;
    public static int[] lastHandRanks;
    public static int[] lastHandSuits;
    public static int topHandType;
    public static int[] topHandRanks;
    public static int[] topHandSuits;
    public static boolean isHelpOpen;
    static boolean overlayShown;
    static int[] menuStack;
    static int menuStackTop;
    static int delayTicks;
    public static short[] textLines;
    public static int scrollOffset;
    public static String statusText;
    public static int fadeLevel;
    static int[][] layoutB;
    static boolean hasOptions;
    static int pendingAction;
    static int targetScreen;
    static int previousScreen;
    private static int holdTime;
    public static int highlight;
    static Sprite[] cardSprites;
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
    static Sprite[] extraSprites;
    static int timerPhase = 0;
    static boolean pendingDraw = false;
    static boolean pendingReset = false;
    static boolean cheatOn = false;
    public static int maxLines = 7;
    public static boolean stepPending = false;
    public static boolean stepDone = false;
    public static int timerCountdown = 0;
    static final int frameMap[] = {0, 0, 1, 0, 3, 2, 0, 2, 0};
    static final int offsetTable[] = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    static final int slotOffsets[] = {0, 0, 0, 0, 9, 0, 18, 0, 27, 0, 27, 1, 18, 1, 9, 1, 0, 1};
    public static boolean idleFlag = false;
    static int touchX = -1;
    static int touchY = -1;
    static boolean[] buttonHighlight = new boolean[10];
    static boolean[] pauseFlags = new boolean[2];
    public static Sprite[] sprites = new Sprite[41];

    /**
     * Fills layoutB with one {x, y, width, height} cell per index, and only when hasOptions is
     * set; otherwise any earlier layoutB stays as it was. Each cell moves right by stepX and down
     * by height plus gapY. For example, x=10, y=20, width=50, height=30, stepX=60, gapY=5 puts
     * cell 2 at {130, 90, 50, 30}.
     */
    static void setupGridCells(int x, int y, int width, int height, int stepX, int gapY, int count) {
        if (hasOptions) {
            layoutB = new int[count][4];
            for (int i = 0; i < count; i++) {
                layoutB[i] = new int[]{x + i * stepX, y + i * (gapY + height), width, height};
            }
        }
    }

    public static void drawInputBox(int x, int y, boolean showCaret) {
        int lineHeight = textSprites[0].getLineHeight();
        int lineSpacing = textSprites[0].getLineSpacing();
        GameUtils.setColor(0);
        // Subtraction binds tighter than the shift, so the 150-pixel box is centred. On a 320-wide
        // screen its left edge is (320 - 150) >> 1 = 85.
        GameUtils.fillRect(GameUtils.getScreenWidth() - 150 >> 1, y - 28, 150, lineHeight + lineSpacing + 1);
        GameUtils.setColor(16777215);
        GameUtils.drawRect(GameUtils.getScreenWidth() - 150 >> 1, y - 1 - 27, 150, lineHeight + lineSpacing + 1);
        int textY = y + (lineSpacing >> 1);
        drawLabel(textSprites[0], 0, textBuffer.toString(), GameUtils.getScreenWidth() >> 1, textY - 29 + 2, 17);
        // This measurement must come after the text is final and before the caret, because the
        // caret position reads Sprite.getMeasuredWidth().
        textSprites[0].measureText(textBuffer.toString());
        if (showCaret) {
            // caret goes right after the measured text
            drawCaret((GameUtils.getScreenWidth() + Sprite.getMeasuredWidth() >> 1) + 2, textY - 27 + 2, textSprites[0].getLineHeight() - 6);
        }
    }

    // Keeps the hand with the lowest rank value seen so far
    public static void recordBestHand(int rank, int handType, int[] ranks, int[] suits) {
        // Because of <=, a hand tying the stored rank replaces it, so the latest of equal hands is
        // kept. The best-hand arrays are written in place and must hold at least 5 entries.
        // Entries of -1 are copied as well and mark unused card slots.
        if (rank <= bestRank) {
            bestRank = rank;
            bestHandType = handType;
            String text = "";
            for (int i = 0; i < 5; i++) {
                bestHandRanks[i] = ranks[i];
                bestHandSuits[i] = suits[i];
                if (ranks[i] != -1 && suits[i] != -1) {
                    text = text + Card.toString(ranks[i], suits[i]);
                }
            }
        }
    }

    // Labels 282-284 show stored hands, 285-290 the statistics
    public static void drawStatsPage(int y, boolean detailed) {
        int lineHeight = textSprites[0].getLineHeight();
        int lineSpacing = textSprites[0].getLineSpacing();
        int firstLabel;
        int index;
        int count;
        if (!detailed) {
            firstLabel = 282;
            index = 0;
            count = 3;
        } else {
            firstLabel = 285;
            index = 0;
            // The detailed page starts one line lower than the hands page.
            y += lineHeight + lineSpacing;
            count = 6;
        }
        for (; index < count; index++) {
            String label = getLabel(firstLabel + index);
            // A count of 6 only occurs on the detailed page, so it selects the label-and-value
            // layout.
            if (count == 6) {
                drawLabel(textSprites[0], 0, label, lineHeight + 0, y, 0x10 | 4);
                String value;
                switch (firstLabel + index) {
                    case 285:
                        value = "" + frameCount;
                        break;
                    case 286:
                        value = "" + bonusCount2 + "%";
                        break;
                    case 287:
                        value = "" + cardGap + "%";
                        break;
                    case 288:
                        value = "" + scoreTotal + "%";
                        break;
                    case 289:
                        value = "" + rowCount2 + "%";
                        break;
                    case 290:
                        value = "" + lastTick + "%";
                        break;
                    default:
                        value = "";
                        break;
                }
                drawLabel(textSprites[0], 2, value, GameUtils.getScreenWidth() - (lineHeight + 0), y, 0x10 | 8);
                // Each statistic takes two line heights.
                y = (lineHeight + lineSpacing << 1) + y;
            } else {
                drawCenteredLabel(textSprites[0], 0, label, GameUtils.getScreenWidth() >> 1, y, GameUtils.getScreenWidth(), GameUtils.getScreenHeight() - y, 0, 0x10 | 1);
                // The hands page advances by textLines[0] line heights after each label.
                y = (lineHeight + lineSpacing) * textLines[0] + 0 + y;
            }
            if (firstLabel + index == 282 || firstLabel + index == 284 || firstLabel + index == 283) {
                int handName;
                if (firstLabel + index == 283) {
                    // Hand types map to names by reversal: type 10 gives string 194 and type 1
                    // gives string 203. A type outside 1..10 draws no name and switches the cards
                    // below to palette 1.
                    handName = 10 - topHandType;
                } else if (firstLabel + index == 282) {
                    handName = 10 - lastHandType;
                } else {
                    handName = 10 - bestHandType;
                }
                if (handName < 10 && handName >= 0) {
                    drawLabel(textSprites[0], 0, GameUtils.getString(handName + 194), GameUtils.getScreenWidth() >> 1, y, 0x10 | 1);
                }
                int rowTop = y + (lineHeight + lineSpacing);
                int cardY = rowTop + (cardSprites[1].getFrameHeight(0) >> 1);
                // The row is five card widths plus four gaps of a quarter width each. With
                // 40-pixel cards that is 200 + 40 = 240 pixels, and the first centre lands at (320
                // - 240) / 2 + 20 = 60.
                int rowWidth = cardSprites[1].getFrameWidth(0) * 5 + (cardSprites[1].getFrameWidth(0) >> 2) * 4;
                int cardX = (GameUtils.getScreenWidth() - rowWidth >> 1) + (cardSprites[1].getFrameWidth(0) >> 1);
                if (handName < 10 && handName >= 0) {
                    cardSprites[1].setPalette(0);
                } else {
                    cardSprites[1].setPalette(1);
                }
                for (int card = 0; card < 5; card++) {
                    int frame;
                    if (firstLabel + index == 283) {
                        // There are four frames per rank, so frame = rank * 4 + suit; rank 3, suit
                        // 2 gives frame 14. A -1 rank or suit makes the frame negative, and that
                        // slot draws the animated placeholder instead.
                        frame = topHandRanks[card] * 4 + topHandSuits[card];
                    } else if (firstLabel + index == 282) {
                        frame = lastHandRanks[card] * 4 + lastHandSuits[card];
                    } else {
                        frame = bestHandRanks[card] * 4 + bestHandSuits[card];
                    }
                    // Under palette 1, every slot draws the placeholder, even when a valid frame
                    // exists.
                    if (frame >= 0 && cardSprites[1].getPalette() == 0) {
                        cardSprites[1].drawFrame(GameUtils.graphics, frame, cardX, cardY + 0 - 3, 0, 0, 0);
                    } else {
                        cardSprites[1].drawAnimFrame(GameUtils.graphics, 0, 1, cardX, cardY + 0, 0, 0, 0);
                    }
                    // The step to the next card is one width plus the quarter-width gap.
                    cardX = cardSprites[1].getFrameWidth(0) + (cardSprites[1].getFrameWidth(0) >> 2) + cardX;
                }
                y = cardSprites[1].getFrameHeight(0) + lineSpacing + 4 + rowTop;
            }
        }
    }

    public static void drawTitleBanner(GameGraphics g) {
        // Drawing is limited to the top 128 rows. The full-screen clip is restored at the end so
        // later drawing is not cut off.
        GameUtils.clipTo(g, 0, 0, GameUtils.getScreenWidth(), 128);
        if (GameUtils.screenId != 33 && GameUtils.screenId != 34 && (GameUtils.screenId != 27 || previousScreen != 33)) {
            sprites[14].paintFrame(g, 0, 0, -11, 0);
            sprites[15].setPalette(1);
            sprites[15].paintFrame(g, 0, 160, 76, 0);
            sprites[16].paintFrame(g, 0, 160, 75, 0);
        } else {
            sprites[14].paintFrame(g, 0, 0, -11, 0);
            sprites[15].setPalette(1);
            sprites[15].paintFrame(g, 0, 160, 76, 0);
            sprites[16].paintFrame(g, 0, 160, 75, 0);
        }
        GameUtils.clipTo(g, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
    }

    // A palette of -1 caches every palette of the sprite
    static void cachePalette(Sprite sprite, int palette) {
        // Passing -1 recurses once per palette, from 0 to paletteCount - 1.
        if (palette == -1) {
            for (int i = 0; i < sprite.paletteCount; i++) {
                cachePalette(sprite, i);
            }
        } else {
            for (int module = 0; module < sprite.getModuleCount(); module++) {
                sprite.cacheModule(palette, module);
            }
        }
    }

    static void cacheAnimPalette(Sprite sprite, int anim, int palette) {
        // When the sprite has a mapping, frame module ids are translated through moduleMappings
        // before caching.
        int mapping = sprite.getMappingIndex();
        for (int i = 0; i < sprite.getAnimFrameCount(anim); i++) {
            int frame = sprite.getAnimFrameId(anim, i);
            for (int j = 0; j < sprite.getFrameModuleCount(frame); j++) {
                int module = sprite.getFrameModuleId(frame, j);
                if (mapping >= 0) {
                    module = sprite.moduleMappings[mapping][module];
                }
                // Only modules that have an image in this palette are cached.
                if (sprite.getModuleImage(module, palette) != null) {
                    sprite.cacheModule(palette, module);
                }
            }
        }
    }

    public static void drawTitle(String title) {
        // menuStack may be null, so it is checked before the top entry is read. On menu 54 the
        // title is measured with a trailing space.
        if (menuStack != null && menuStack[menuStackTop] == 54) {
            textSprites[3].measureText(title + " ");
        } else {
            textSprites[3].measureText(title);
        }
        // Sprite.measuredHeight is set by the measureText call above, so that call has to come
        // first.
        int textTop = Sprite.measuredHeight;
        int doubleSpacing = textSprites[3].getLineSpacing() << 1;
        int offsetY = (textSprites[3].getFontHeight() >> 1) + 70;
        GameUtils.setColor(0);
        // The menus listed here replace the default offset of half the font height plus 70 with a
        // single line spacing. Menu 7 counts only on screen 22.
        if (menuId == 4 || menuId == 2 || menuId == 18 || menuId == 46 || menuId == 28 || menuId == 27 || menuId == 22
                || menuId == 7 && GameUtils.screenId == 22 || menuId == 36 || menuId == 42 || menuId == 47 || menuId == 35) {
            offsetY = doubleSpacing >> 1;
        }
        if (menuId == 4) {
            drawLabel(textSprites[3], 5, title, 160, textTop + offsetY - 10, 0x10 | 1);
        } else {
            drawLabel(textSprites[3], 5, title, 160, textTop + offsetY - 1, 0x10 | 1);
        }
    }

    public static void drawScrollPage(String title, String text, int page, int pageCount) {
        int upColor = 16776960;
        int downColor = 16776960;
        if (buttonHighlight[2]) {
            upColor = 65535;
        }
        if (buttonHighlight[3]) {
            downColor = 65535;
        }
        if (dirty) {
            // The up arrow and its touch area exist only past the first page, and the down arrow
            // only before the last page. A single page therefore shows neither.
            if (page > 0 && page < pageCount) {
                registerTouchArea((byte) 2, new int[]{290, 36, 50, 40});
                drawArrow(2, 290, 36, 15, upColor);
            }
            if (page >= 0 && page < pageCount - 1) {
                registerTouchArea((byte) 3, new int[]{290, 180, 50, 40});
                drawArrow(3, 290, 180, 15, downColor);
            }
            // Each page scrolls 15 units, so page 2 starts at 30.
            int scroll = page * 15;
            drawTitle(title);
            // The bottom 45 rows are clipped off while the text is drawn, then the full clip is
            // restored.
            GameUtils.clipTo(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight() - 45);
            if (menuId == 27) {
                drawCenteredLabel(textSprites[0], 0, text, 10, 48, 250, 204, scroll, 20);
            } else {
                drawCenteredLabel(textSprites[0], 0, text, 10, 53, 250, 204, scroll, 20);
            }
            GameUtils.clipTo(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
            cardSprites[1].setPalette(0);
            drawScrollIndicator(scroll);
        }
    }

    public static void showPopup(String title, String yesText, String noText, boolean yesSelected) {
        drawPopup(title, yesText, noText, yesSelected);
    }

    public static void renderBanner(boolean full) {
        drawBanner(GameUtils.graphics);
    }

    static void fillFlags(boolean[] flags, boolean value) {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = value;
        }
    }

    static boolean isPointInRect(int x, int y, int width, int height) {
        // Bounds are inclusive, so a hit area spans width + 1 pixels. A touch coordinate of -1
        // falls outside any rectangle that starts at 0 or more.
        return touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height;
    }

    static boolean isTouchInRectArray(int[] rect) {
        // A null rectangle counts as no hit. Otherwise the array is read as {x, y, width, height}.
        if (rect != null) {
            return isTouchInside(rect[0], rect[1], rect[2], rect[3]);
        } else
            return false;
    }

    public static void computeStatPercents() {
        frameCount = stats[0];

        if (stats[8] > 0) {
            // Each percentage uses integer division and truncates. A zero denominator gives 0
            // instead of dividing.
            cardGap = stats[9] * 100 / stats[8];
        } else {
            cardGap = 0;
        }

        if (stats[10] > 0) {
            bonusCount2 = stats[10] * 100 / stats[0];
        } else {
            bonusCount2 = 0;
        }

        if (stats[10] > 0) {
            rowCount2 = stats[11] * 100 / stats[10];
            scoreTotal = stats[12] * 100 / stats[10];
            lastTick = stats[13] * 100 / stats[10];

            // Truncation can leave the three shares short of 100. The shortfall goes to lastTick,
            // or to scoreTotal when lastTick is 0. For example, 1, 1 and 1 out of 3 give 33 each,
            // and lastTick becomes 34. A sum is only raised to 100, never lowered.
            int sum = rowCount2 + scoreTotal + lastTick;
            if (sum < 100) {
                if (lastTick > 0) {
                    lastTick = 100 - sum + lastTick;
                } else {
                    scoreTotal = 100 - sum + scoreTotal;
                }
            }
        } else {
            rowCount2 = 0;
            scoreTotal = 0;
            lastTick = 0;
        }

        tutorialStep = bonusCount2;

        if (stats[14] > 0) {
            // resultPercent is stats[4..7] summed over stats[14] - stats[1]. For example, 6 over
            // 20 - 5 gives 40. A difference of zero or less yields 0.
            int diff = stats[14] - stats[1];
            int total = stats[4] + stats[5] + stats[6] + stats[7];

            if (diff > 0) {
                resultPercent = total * 100 / diff;
            } else {
                resultPercent = 0;
            }

        } else {
            resultPercent = 0;
        }

    }

    public static void showLoadingText() {
        if (player.timedMode) {
            // The string index is stage + 12, so stage 3 shows string 15.
            showTimedMessage(GameUtils.getString(player.getStage() - 3 + 15), 16, 8, textSprites[4]);
        } else {
            drawTextAt(GameUtils.getString(player.getStage() - 3 + 15), textSprites[4]);
        }
        dealInProgress = true;
    }

    public static void tickSeatTimers() {
        // Timers run only when maxSeats is 4, 7, 10, 13 and so on. Counts where maxSeats - 1 is
        // also a multiple of 6 (7, 13, ...) take the resetTimer path.
        if (maxSeats > 1 && (maxSeats - 1) % 3 == 0) {
            if (player.getStage() == 1 || timerCountdown > 0) {

                // The countdown drops before the branch. Leaving stage 1 then forces it to 0, so a
                // countdown only carries on through stage 1.
                timerCountdown--;

                if ((maxSeats - 1) % 6 == 0) {
                    if (player.getStage() == 1) {
                        resetTimer();
                    } else {
                        timerCountdown = 0;
                    }

                } else {
                    // Phase 4 wraps back to 0 before stepTimer advances it.
                    if (timerPhase == 4) {
                        timerPhase = 0;
                    }

                    if (player.getStage() == 1) {
                        stepTimer();
                    } else {
                        timerCountdown = 0;
                    }

                }

            } else if ((maxSeats - 1) % 6 != 0) {
                if (timerPhase == 2) {
                    timerPhase = 3;
                }
                if (timerPhase == 3) {
                }
            }
        }

    }

    public static void updateScreen() {
        // In modes 7 to 9 a ready seat forces a redraw, as does a finished table.
        if (difficulty >= 7 && difficulty <= 9 && player.getCurrentSeat().isReady()) {
            dirty = true;
            dialogOpen = true;
        }

        if (player.isFinished()) {
            dirty = true;
            dialogOpen = true;
        }

        if (dirty) {
            if (inGameplay || inGameplay) {
                return;
            }
            dialogOpen = true;
            syncSlots();
            if (!hasSaveSlot && !lockedFlag && !isHelpOpen) {
                drawInventoryInfo();
            }

            if (armed && dirty) {
                player.drawTable(GameUtils.graphics);
            }

            // Mode 8 keeps ticking the bonus even after cardsFlipped is set; modes 7 and 9 stop.
            if ((difficulty == 7 || difficulty == 8 || difficulty == 9) && player.getCurrentSeat().isReady() && (!cardsFlipped || difficulty == 8)) {
                if (player.timedMode) {
                    flashCounter(GameUtils.frameTime);
                }
                tickBonus(GameUtils.frameTime);
            }

            drawWarning();

            if (!bag.isCounterHidden() && !idleFlag && ((difficulty >= 3 && difficulty <= 11 && player.getStage() > 1 && difficulty != 4) || (bag.isCounterForced() && (difficulty == 11 || difficulty == 12)))) {
                if (player.timedMode) {
                }

                drawCoinCounter(160, 230, fireHeld, bonusCount);
            }
        }

        switch (difficulty) {
            case 1:
                if (showMenu) {
                    updateMode(true);
                    redraw();
                }
                break;

            case 3:
                if (!inGameplay && player.getStage() > 2 && player.getStage() < 6) {
                    if (!needsRefresh) {
                        renderBanner(true);
                    } else if (dirty) {
                        renderBanner(false);
                    }
                }
                break;

            case 5:
            case 6:
                if (player.getStage() > 2 && player.getStage() < 6) {
                    if (dirty) {
                        renderBanner(false);
                    }

                    drawItemRow();
                }
                break;

            case 9:
                if (player.getCurrentSeat().isReady()) {
                    // counterU drops by 10 per call until it goes negative, and then the cards
                    // flip. Starting at 25 it goes 15, 5, -5, and the fourth call flips. A seat
                    // that is not ready flips at once.
                    if (counterU >= 0) {
                        counterU -= 10;
                    } else {
                        cardsFlipped = true;
                    }
                } else {
                    cardsFlipped = true;
                }
                break;

            case 12:
                if (dirty) {
                    Sprite sprite = sprites[18];
                    GameUtils.clipTo(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), 65);
                    GameUtils.graphics.setColor(1064527);
                    GameUtils.fillRectOn(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), 65);
                    GameUtils.clipTo(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite.setPalette(1);
                    sprite.paintFrame(GameUtils.graphics, 6, 0 + (GameUtils.getScreenWidth() >> 1), 5, 1);
                    sprite.paintFrame(GameUtils.graphics, 7, 0 + (GameUtils.getScreenWidth() >> 1), 70, 1);
                    int textWidth = GameUtils.getScreenWidth() - 0;
                    String message = player.getMessage();
                    if (message != null) {
                        player.drawMessageBox(GameUtils.graphics);
                        GameUtils.graphics.setColor(1064527);
                        GameUtils.fillRectOn(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), 65);
                        GameUtils.clipTo(GameUtils.graphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                        short[] words = textSprites[4].wrapText(message, textWidth, 65);
                        int spacing = textSprites[4].getLineSpacing();
                        // words[0] is read as the wrapped line count. Above two lines the spacing
                        // shrinks to an eighth and is restored right after drawing, so other text
                        // keeps its spacing.
                        if (words[0] > 2) {
                            textSprites[4].setLineSpacing(0 + (spacing >> 3));
                        }

                        drawCenteredLabel(textSprites[4], 0, message, 20 + (GameUtils.getScreenWidth() >> 1), 47, textWidth - 40, 65, 0, 1 | 2);
                        if (words[0] > 2) {
                            textSprites[4].setLineSpacing(spacing);
                        }
                    }

                }
                break;

            case 13:
            case 14:
                if (!blocked) {
                    handleScene();
                }
                break;

            case 15:
                if (!inGameplay) {
                    if (pendingAction != -1) {
                        // busy becomes true only when pendingAction is 0. A value of -1 keeps the
                        // previous choice.
                        busy = !(pendingAction != 0);
                    }
                    showPopup(GameUtils.getString(64), GameUtils.getString(5), GameUtils.getString(6), busy);
                }
                break;

            case 18:
                refreshLayout(1, -1);
                if (dirty) {
                    Sprite sprite = textSprites[0];
                    Sprite sprite1 = textSprites[4];
                    Sprite sprite2 = textSprites[3];
                    Sprite sprite3 = buttonSprites2[6];
                    Sprite sprite4 = sprites[18];
                    sprite3.setPalette(0);
                    sprite3.drawFrame(GameUtils.graphics, 0, 160, 120, 0, 0, 0);
                    sprite4.setPalette(1);
                    String s1 = GameUtils.getString(10);
                    drawLabel(sprite2, 2, s1, 160, 28, 0x20 | 1);
                    String s2 = GameUtils.getString(11);
                    drawCenteredLabel(sprite, 2, s2, 5, 34, 315, GameUtils.getScreenHeight(), 0, 0x10 | 4);
                    String s3 = GameUtils.getString(12);
                    drawCenteredLabel(sprite, 0, s3, 5, 67, 315, GameUtils.getScreenHeight(), 0, 0x10 | 4);
                    if (!hasSaveSlot && !lockedFlag) {
                        redraw();
                    }
                    // These pages clear dirty themselves, so the input, timer and redraw steps
                    // below are skipped for this frame.
                    dirty = false;
                }
                break;

            case 19:
                refreshLayout(1, -1);
                if (dirty) {
                    Sprite sprite = textSprites[0];
                    Sprite sprite2 = textSprites[3];
                    Sprite sprite3 = buttonSprites2[6];
                    Sprite sprite4 = sprites[18];
                    clearOverlay();
                    GameUtils.setColor(0);
                    GameUtils.fillRect(0, 58, GameUtils.getScreenWidth(), 128);
                    sprite3.setPalette(0);
                    GameUtils.setClip(0, 58, GameUtils.getScreenWidth(), 132);
                    sprite3.drawFrame(GameUtils.graphics, 0, 160, 120, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite4.setPalette(1);
                    sprite4.drawFrame(GameUtils.graphics, 4, 160, 83, 0, 0, 0);
                    sprite4.drawFrame(GameUtils.graphics, 5, 160, 80, 0, 0, 0);
                    String s1 = GameUtils.getString(243);
                    drawLabel(sprite2, 2, s1, 7, 37, 0x20 | 4);
                    String s2 = GameUtils.getString(244);
                    drawCenteredLabel(sprite, 0, s2, 16, 33, 286, 97, 0, 2 | 1);

                    if (!hasSaveSlot && !lockedFlag) {
                        redraw();
                    }
                    dirty = false;
                }
                break;

            case 20:
                refreshLayout(1, -1);
                if (dirty) {
                    Sprite sprite = textSprites[0];
                    Sprite sprite2 = textSprites[3];
                    Sprite sprite3 = buttonSprites2[6];
                    Sprite sprite4 = sprites[18];
                    clearOverlay();
                    GameUtils.setColor(0);
                    GameUtils.fillRect(0, 58, GameUtils.getScreenWidth(), 128);
                    sprite3.setPalette(0);
                    GameUtils.setClip(0, 58, GameUtils.getScreenWidth(), 132);
                    sprite3.drawFrame(GameUtils.graphics, 0, 160, 120, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite4.setPalette(1);
                    sprite4.drawFrame(GameUtils.graphics, 4, 160, 83, 0, 0, 0);
                    sprite4.drawFrame(GameUtils.graphics, 5, 160, 80, 0, 0, 0);
                    String s1 = GameUtils.getString(243);
                    drawLabel(sprite2, 2, s1, 7, 37, 0x20 | 4);
                    String s2 = GameUtils.getString(245);
                    drawCenteredLabel(sprite, 0, s2, 16, 33, 286, 97, 0, 2 | 1);
                    if (!hasSaveSlot && !lockedFlag) {
                        redraw();
                    }
                    dirty = false;
                }
                break;

            default:
                break;
        }

        // Whenever the redraw or dialog flags are set, the status bar is drawn, except at mode 0
        // or 1 with at most one counted entry in stats[0], or when a save slot or lock is active.
        if ((dirty || dialogOpen) && (difficulty > 1 || stats[0] > 1) && !hasSaveSlot && !lockedFlag) {
            renderStatusBar();
        }

        if (dirty) {
            if (blocked) {
                processInput();
            } else {
                tickSeatTimers();
            }
        }

        if (dirty) {
            if (!hasSaveSlot && !lockedFlag && actionState != 2 && actionState != 3) {
                redraw();
            }
            // Mode 1 keeps dirty set, so it redraws every frame.
            if (difficulty != 1) {
                dirty = false;
            }
        }
    }

    public static void tickPause() {
        // Branch 0 is taken when pauseFlags[0] is set or key time 5, 11 or 18 is negative;
        // otherwise branch 1.
        switch (pauseFlags[0] || GameUtils.keyTimes[5] < 0 || GameUtils.keyTimes[11] < 0 || GameUtils.keyTimes[18] < 0 ? (byte) 0
                : 1) {
            case 1:
                // scrollOffset only accumulates here. Once it reaches 300, refreshLayout(1, -1)
                // runs on every tick until branch 0 resets it.
                scrollOffset += GameUtils.frameTime;
                if (scrollOffset >= 300) {
                    refreshLayout(1, -1);
                }
                break;

            case 0:
            default:
                refreshLayout(-1, -1);
                // Setting dirty and dialogOpen makes the next updateScreen redraw everything.
                dialogOpen = true;
                scrollOffset = 0;
                dirty = true;
                cheatOn = true;
                setAutoDeal(false);
                setPhase((byte) 8);
                break;
        }
    }
}

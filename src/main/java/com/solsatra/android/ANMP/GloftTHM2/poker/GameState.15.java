package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

/**
 * Shared static state for menus, touch hit-testing, the save records and the chip graph. Every
 * member is static, so there is one copy per process.
 */
public class GameState extends GameUtils {
    public static int[] settings;
    public static int[] playerFlags;
    public static int menuMode;
    public static byte gameState;
    public static byte savedMode;
    public static byte savedLevel;
    public static int savedChips;
    public static int menuTop;
    public static PokerTable pokerTable;
    public static int helpPage;
    static int frameCount;
    public static boolean keyLocked;
    public static int scrollOffset;
    public static int scrollLimit;
    public static HoldemPlayer localPlayer;
    public static boolean needsRedraw;
    public static boolean overlayHidden;
    public static byte[][] saveRecords;
    public static int maxSeats;
    public static int[] queue;
    public static int menuOffset;
    public static PlayerView playerView;
    public static int animTimer;
    static int bankroll;
    static boolean releaseFlag;
    static String statusText;
    public static boolean optionsChanged;
    static boolean[] slotUsed;
    static int[] slotOrder;
    static int[] slotValues;
    static int listCount;
    static int listTop;
    static int listBottom;
    static int listStep;
    static int listWidth;
    static int listHeight;
    static int pendingEvent;
    public static String[] playerNames;
    public static int[][] slotStats;
    static String textPack;
    public static int fadeStep;
    protected static GameImage bufferImage;
    protected static GameGraphics bufferGraphics;
    public static int deckFrame;
    public static int[] cardFrames;
    static int selectedItem;
    static int[][] listRects;
    static boolean listMode;
    static int[][] optionRects;
    static int[][] softKeyRects;
    static int[][] buttonRects;
    static int popupX;
    static int popupY;
    static int dragX;
    static int dragY;
    public static String headerText;
    static GameSprite[] sprites;
    static GameSprite[] backgroundSprites;
    static GameSprite[] fonts;
    static GameSprite[] iconSprites;
    public static String[] commonTexts;
    public static boolean rulesViewed;
    public static boolean igpIconVisible;
    public static int offsetX;
    public static int offsetY;
    static int backgroundColorIndex = 0;
    static int activeIndex = 0;
    public static byte pendingState = -1;
    static boolean listChanged = true;
    static int listSelection = -1;
    static int dirtyFlags = 1;
    public static int currentSlot = 0;
    static boolean showTips = true;
    static boolean soundEnabled = false;
    static boolean vibrateEnabled = false;
    static int langIndex = 0;
    public static boolean isPaused = false;
    public static boolean debugEnabled = false;
    /**
     * cardPositions holds x,y pairs for the nine dealt cards, so card i reads indices 2i and 2i+1.
     */
    static final int[] cardOffsets = {0, 0, 1, 0, 3, 2, 0, 2, 0};
    static final int[] cardDeltas = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    static final int[] cardPositions = {160, 123, 104, 116, 75, 106, 67, 79, 109, 46, 192, 46, 242, 62, 249, 106, 195, 132};
    public static final int screenWidth = GameConfig.screenWidth;
    public static final int screenHeight = GameConfig.screenHeight;
    static boolean scrollX = false;
    static int pointerX = -1;
    static int pointerY = -1;
    static boolean[] optionEnabled = new boolean[10];
    static boolean[] optionHover = new boolean[10];
    static boolean[] optionPressed = new boolean[10];
    static boolean[] softKeyEnabled = new boolean[2];
    static boolean[] softKeyHover = new boolean[2];
    static boolean[] softKeyPressed = new boolean[2];
    static boolean[] buttonEnabled = new boolean[10];
    static boolean[] buttonHover = new boolean[10];
    static boolean[] buttonPressed = new boolean[10];
    static boolean scrollUpHeld = false;
    static boolean scrollDownHeld = false;
    static boolean scrollUpFired = false;
    static boolean scrollDownFired = false;
    static int[] scrollArea = {0, 1, 320, 160};
    public static GameSprite[] extraSprites = new GameSprite[6];

    /**
     * Picks the list row under the pointer. While scrollX is set, no row is selected. If no rect
     * is hit, selectedItem ends at -1.
     */
    static void updatePlayerFlag() {
        if (listMode && (isPointerReleased() || isPointerDown())) {
            for (int i = 0; i < listRects.length; i++) {
                if (isPointerInRect(listRects[i]) && !scrollX) {
                    selectedItem = i;
                    needsRedraw = true;
                    return;
                }
                selectedItem = -1;
                needsRedraw = true;
            }
        }
    }

    /**
     * Returns true only when the pointer is released inside a list rect. That selects the row and
     * clears scrollX. Any other touch leaves selectedItem at -1.
     */
    static boolean findContainingWindow() {
        if (!listMode || !(isPointerReleased() || isPointerDown())) {
            return false;
        }
        for (int i = 0; i < listRects.length; i++) {
            if (isReleasedInRect(listRects[i])) {
                scrollX = false;
                needsRedraw = true;
                selectedItem = i;
                return true;
            }
            needsRedraw = true;
        }
        selectedItem = -1;
        return false;
    }

    /**
     * Option hits are recomputed from scratch on each call, so hover and pressed reflect only the
     * current pointer state. Nothing is tested while a list is active.
     */
    static void setPlayerTouched() {
        if (containsValue(optionEnabled, true) && !listMode) {
            // Clearing here means an option released last frame does not stay pressed.
            fillValues(optionHover, false);
            fillValues(optionPressed, false);
            if (isPointerReleased() || isPointerDown()) {
                if (optionEnabled[0] && isPointerInRect(optionRects[0])) {
                    optionHover[0] = true;
                }
                if (optionEnabled[1] && isPointerInRect(optionRects[1])) {
                    optionHover[1] = true;
                }
                if (optionEnabled[4] && isPointerInRect(optionRects[4])) {
                    optionHover[4] = true;
                }
                if (optionEnabled[5] && isPointerInRect(optionRects[5])) {
                    optionHover[5] = true;
                }
                if (optionEnabled[6] && isPointerInRect(optionRects[6])) {
                    optionHover[6] = true;
                }
                if (optionEnabled[7] && isPointerInRect(optionRects[7])) {
                    optionHover[7] = true;
                }
                if (optionEnabled[8] && isPointerInRect(optionRects[8])) {
                    optionHover[8] = true;
                }
                if (optionEnabled[9] && isPointerInRect(optionRects[9])) {
                    optionHover[9] = true;
                }
                if (optionEnabled[2] && isPointerInRect(optionRects[2])) {
                    optionHover[2] = true;
                }
                if (optionEnabled[3] && isPointerInRect(optionRects[3])) {
                    optionHover[3] = true;
                }
                if (optionEnabled[0] && isReleasedInRect(optionRects[0])) {
                    optionPressed[0] = true;
                }
                if (optionEnabled[1] && isReleasedInRect(optionRects[1])) {
                    optionPressed[1] = true;
                }
                if (optionEnabled[4] && isReleasedInRect(optionRects[4])) {
                    optionPressed[4] = true;
                }
                if (optionEnabled[5] && isReleasedInRect(optionRects[5])) {
                    optionPressed[5] = true;
                }
                if (optionEnabled[6] && isReleasedInRect(optionRects[6])) {
                    optionPressed[6] = true;
                }
                if (optionEnabled[7] && isReleasedInRect(optionRects[7])) {
                    optionPressed[7] = true;
                }
                if (optionEnabled[8] && isReleasedInRect(optionRects[8])) {
                    optionPressed[8] = true;
                }
                if (optionEnabled[9] && isReleasedInRect(optionRects[9])) {
                    optionPressed[9] = true;
                }
                if (optionEnabled[2] && isReleasedInRect(optionRects[2])) {
                    optionPressed[2] = true;
                }
                if (optionEnabled[3] && isReleasedInRect(optionRects[3])) {
                    optionPressed[3] = true;
                }
                // Both branches redraw, so any touch over the options forces a repaint.
                if (!containsValue(optionHover, true) && !containsValue(optionPressed, true)) {
                    needsRedraw = true;
                } else {
                    needsRedraw = true;
                }
            }
        }
    }

    /**
     * Soft-key hover and pressed flags are rebuilt on every call, in the same way as the option
     * flags.
     */
    static void updateSoftKeys() {
        if (containsValue(softKeyEnabled, true)) {
            fillValues(softKeyHover, false);
            fillValues(softKeyPressed, false);
            if (isPointerReleased() || isPointerDown()) {
                // the left soft key is ignored in menu mode 1
                if (menuMode != 1) {
                    if (softKeyEnabled[0] && isPointerInRect(softKeyRects[0])) {
                        softKeyHover[0] = true;
                        needsRedraw = true;
                    } else {
                        needsRedraw = true;
                    }
                }
                if (menuMode != 1) {
                    if (softKeyEnabled[0] && isReleasedInRect(softKeyRects[0])) {
                        softKeyPressed[0] = true;
                        needsRedraw = true;
                    } else {
                        needsRedraw = true;
                    }
                }
                if (softKeyEnabled[1] && isPointerInRect(softKeyRects[1])) {
                    softKeyHover[1] = true;
                    needsRedraw = true;
                } else {
                    needsRedraw = true;
                }
                if (softKeyEnabled[1] && isReleasedInRect(softKeyRects[1])) {
                    softKeyPressed[1] = true;
                    needsRedraw = true;
                } else {
                    needsRedraw = true;
                }
            }
        }
    }

    /**
     * Hit-tests the ten buttons. Buttons 8 and 9 double as scroll-up and scroll-down holds, which
     * fire through scrollArea on release.
     */
    static void findPlayerSlot() {
        if (containsValue(buttonEnabled, true)) {
            fillValues(buttonHover, false);
            fillValues(buttonPressed, false);
            if (isPointerReleased() || isPointerDown()) {
                for (int i = 0; i < 10; i++) {
                    if (buttonEnabled[i] && isPointerInRect(buttonRects[i])) {
                        buttonHover[i] = true;
                    }
                }
                for (int i = 0; i < 10; i++) {
                    if (buttonEnabled[i] && isReleasedInRect(buttonRects[i])) {
                        buttonPressed[i] = true;
                    }
                }
                if (isPointerDown()) {
                    // A pointer over an option or a soft key cancels any scroll hold, so a scroll
                    // never fires through those controls.
                    if (!containsValue(optionHover, true) && !containsValue(softKeyHover, true)) {
                        if (hasValueAt(buttonHover, true, 8)) {
                            scrollUpHeld = false;
                        }
                        if (hasValueAt(buttonHover, true, 9)) {
                            scrollDownHeld = false;
                        }
                    } else {
                        scrollUpHeld = false;
                        scrollDownHeld = false;
                    }
                    // The drag point is tracked only while a scroll is held. It is -1,-1
                    // otherwise.
                    if (!scrollUpHeld && !scrollDownHeld) {
                        dragX = -1;
                        dragY = -1;
                    } else {
                        dragX = pointerX;
                        dragY = pointerY;
                    }
                }
                // The hold flags are set below, after this release check. A scroll therefore fires
                // only if the hold was set on an earlier call.
                if (isPointerReleased()) {
                    if (scrollUpHeld && isReleasedInRect(scrollArea)) {
                        scrollUpFired = true;
                    }
                    if (scrollDownHeld && isReleasedInRect(scrollArea)) {
                        scrollDownFired = true;
                    }
                    dragX = -1;
                    dragY = -1;
                }
                if (buttonHover[8]) {
                    scrollUpHeld = true;
                    scrollDownHeld = false;
                }
                if (buttonHover[9]) {
                    scrollDownHeld = true;
                    scrollUpHeld = false;
                }
            }
        }
    }

    /**
     * Refreshes every hit table once per frame. A pointer held down always forces a redraw.
     */
    public static void updateHits() {
        updatePlayerFlag();
        updateOptionHits();
        updateListHits();
        setPlayerTouched();
        findPlayerSlot();
        if (isPointerDown()) {
            needsRedraw = true;
        }
    }

    /**
     * Cycles langIndex through 0..6 and wraps back to 0.
     */
    static void nextLanguage() {
        if (langIndex == 6) {
            langIndex = 0;
        } else {
            langIndex++;
        }
        loadLanguageText();
    }

    /**
     * An index outside 0..6 leaves textPack at its previous value. commonTexts must already hold
     * at least 18 entries.
     */
    public static void loadLanguageText() {
        System.out.println(new StringBuffer().append("Loadtext s_gameLanguage: ").append(langIndex).toString());
        if (langIndex == 1) {
            textPack = "/FR";
        } else if (langIndex == 2) {
            textPack = "/DE";
        } else if (langIndex == 3) {
            textPack = "/ES";
        } else if (langIndex == 4) {
            textPack = "/IT";
        } else if (langIndex == 5) {
            textPack = "/BR";
        } else if (langIndex == 6) {
            textPack = "/PT";
        } else if (langIndex == 0) {
            textPack = "/EN";
        }
        GameUtils.setTextPath(textPack);
        GameUtils.setTextEncoding("UTF-8");
        System.out.println(new StringBuffer().append("s_textPack: ").append(textPack).toString());
        try {
            GameUtils.loadTextPack(textPack, 0);
            for (int i = 0; i < 18; i++) {
                commonTexts[i] = GameUtils.getString(i + 0);
            }
            GameUtils.loadTextPack(textPack, 2);
            // The language is written to the save only after the records exist, so a load before
            // then is not persisted.
            if (saveRecords != null) {
                System.out.println("language is saved *************************************");
                saveRecords[currentSlot][0] = (byte) langIndex;
                saveSlotData(currentSlot);
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("e: ").append(ex.toString()).toString());
        }
        // This runs after the catch, so text loading is closed even when a pack fails to load.
        GameUtils.endTextLoad();
    }

    public static void refreshAll() {
        refreshFlags(0);
    }

    /**
     * Drops every cached frame and resets all cache keys to -1, which marks a key as empty. The
     * cache counts end at 0.
     */
    public static void releaseSpriteCache() {
        for (int i = 0; i < GameSprite.cacheCounts.length; i++) {
            for (int j = 0; j < GameSprite.cacheKeys[i].length; j++) {
                short val = GameSprite.cacheKeys[i][j];
                // key packs the palette in the high bits and the frame in the low 10 bits
                int palette = val >> 10;
                int frame = val & 0x3ff;
                // Empty keys are -1 and have no frame to release. Example: key 2053 gives palette
                // 2, frame 5.
                if (val >= 0) {
                    GameSprite sp = GameSprite.cacheOwners[i][j];
                    if (sp != null) {
                        sp.frameCache[palette][frame] = null;
                    }
                }
                GameSprite.cacheKeys[i][j] = -1;
                GameSprite.cacheOwners[i][j] = null;
            }
            GameSprite.cacheCounts[i] = 0;
        }
        System.gc();
    }

    /**
     * Returns -1 when the string contains no '%'. A following value of 0 stands for "no character
     * after the '%'".
     */
    public static int findFormatSpecifier(String s) {
        int i = s.indexOf("%");
        int nextVal;
        if (s.length() > i + 1) {
            nextVal = charCodeAt(s, i + 1);
        } else {
            nextVal = 0;
        }
        // 89 'Y', 72 'H', 69 'E'
        while (i != -1 && nextVal != 89 && nextVal != 72 && nextVal != 69) {
            nextVal = charCodeAt(s, i + 1);
            i++;
            i = s.indexOf("%", i);
        }
        return i;
    }

    /**
     * Plots the queued values as a line over a 94x55 area. The x-axis labels are 0, (n-1)/2 and
     * 2*((n-1)/2). Example: 60 samples give the labels 29 and 58.
     */
    public static void drawGraph() {
        drawLabel(fonts[0], 0, GameUtils.getString(317), 40, 4 - 3, 20);
        int yOffset = 4 + fonts[0].getLineHeight();
        GameUtils.setColor(0);
        GameUtils.fillRect(40, yOffset, 94, 55);
        GameUtils.setColor(16777215);
        GameUtils.drawLine(40, yOffset + 55, 134, yOffset + 55);
        drawLabel(fonts[0], 0, "0", 40, yOffset + 55 + 1, 17);
        for (int i = 1; i <= 2; i++) {
            int lineX = i * 94 / 2 + 40;
            GameUtils.drawLine(lineX, yOffset + 55, lineX, yOffset + 55 - 3);
            drawLabel(fonts[0], 0, new StringBuffer().append("").append((maxSeats - 1 >> 1) * i).toString(), lineX, yOffset + 55 + 1, 17);
        }
        GameUtils.drawLine(37, yOffset, 40, yOffset);
        GameUtils.drawLine(40, yOffset, 40, yOffset + 55);
        if (pokerTable.viewMode != 1) {
            int rowHeight = layoutRows[settings[6]][4] * 9;
        }
        // A single sample has no spacing to compute, so nothing is plotted.
        if (maxSeats != 1) {
            // Uses fixed-point spacing so the points spread evenly over the 94 px width. Example:
            // 60 samples give about 1.59 px per step.
            int stepX = GameUtils.toFixed(94) / (maxSeats - 1);
            int maxValue = -1;
            for (int i = 0; i < maxSeats; i++) {
                if (queue[i] > maxValue) {
                    maxValue = queue[i];
                }
            }
            GameUtils.setColor(16711680);
            GameUtils.setClip(GameUtils.graphics, 41, fonts[0].getLineHeight() + 4, 93, 55);
            int i = 0;
            int startY = -1;
            int startX = -1;
            while (i < maxSeats) {
                // A -1 entry ends the plot.
                if (queue[i] == -1) {
                    return;
                }
                int nextX = GameUtils.fromFixed(i * stepX) + 40;
                // Scales so that the largest value reaches the top of the area. Example: 50 out of
                // a maximum of 200 sits 13 px above the axis.
                int nextY = yOffset + 55 - queue[i] * 55 / maxValue;
                if (startX != -1 && startY != -1 && nextX != -1 && nextY != -1) {
                    GameUtils.drawLine(startX, startY, nextX, nextY);
                }
                i++;
                startY = nextY;
                startX = nextX;
            }
            GameUtils.setClip(GameUtils.graphics, 0, 0, 320, 240);
        }
    }

    /**
     * Keeps at most 60 samples, and maxSeats is the sample count. When the queue is full, the
     * oldest value is dropped by shifting left before the new value is appended.
     */
    public static void addToQueue(int val) {
        if (maxSeats == 60) {
            System.arraycopy(queue, 1, queue, 0, 59);
            maxSeats--;
        }
        queue[maxSeats] = val;
        maxSeats++;
    }

    /**
     * A text id of -1 draws nothing. An id of -2 takes the text from getEntryText.
     */
    public static void drawInfoLine(int uiSlotId, int y) {
        if (menuItems[uiSlotId][1] != -1) {
            fonts[3].getLineHeight();
            String text;
            if (menuItems[uiSlotId][1] == -2) {
                text = getEntryText(uiSlotId);
            } else {
                String full = GameUtils.getString(menuItems[uiSlotId][1]);
                // text 42 only shows its first line
                text = menuItems[uiSlotId][1] == 42 ? full.substring(0, full.indexOf(10)) : full;
            }
            drawCenteredLabel(fonts[2], 0, text, GameUtils.getScreenWidth() >> 1, y, GameUtils.getScreenWidth(), GameUtils.getScreenHeight(), 0, 0x10 | 1);
        }
    }

    /**
     * Advances the view one frame each time animTimer reaches 80 per frame of the view. That only
     * happens while music is playing. Once the view reports finished, the loop ends.
     */
    public static void updatePlayerSound(int x, int y, int dt) {
        if (playerView != null) {
            playerView.setPosition(x, y);
            if (isMusicPlaying()) {
                animTimer += dt;
                if (animTimer >= playerView.getFrameCount() * 80) {
                    animTimer = 0;
                    playerView.advanceFrame(1);
                }
            }
            if (gameState >= 3 && gameState <= 11 && pokerTable.getStage() > 1) {
                if (localPlayer.isReady()) {
                    if (localPlayer.isReady()) {
                        syncPlayer();
                        if (isMusicPlaying()) {
                            playerView.update();
                        }
                    }
                } else {
                    playerView.update();
                }
            }
            if (playerView.isFinished()) {
                endLoop(0);
            }
        }
    }

    /**
     * Soft-key rects are mirrored. The left key sits x from the left edge, the right key sits x
     * from the right edge, and both sit y above the bottom edge. Example on 320x240 with x=2, y=2,
     * w=60, h=20: {2,218,60,20} and {258,218,60,20}.
     */
    static void setMapRect(int x, int y, int width, int height) {
        if (containsValue(softKeyEnabled, true)) {
            if (softKeyRects == null) {
                // The table is allocated once as 2x4 and reused afterwards. A key that is not
                // enabled keeps its previous rect.
                int[] dims = {2, 4};
                softKeyRects = (int[][]) Array.newInstance(int.class, dims);
            }
            if (softKeyEnabled[0]) {
                softKeyRects[0] = new int[]{x, screenHeight - y - height, width, height};
            }
            if (softKeyEnabled[1]) {
                softKeyRects[1] = new int[]{screenWidth - x - width, screenHeight - y - height, width, height};
            }
        }
    }

    public static void drawDealtCards(GameGraphics g) {
        for (int i = 0; i < 9; i++) {
            int cardX = cardPositions[i * 2 + 0];
            int cardY = cardPositions[i * 2 + 1];
            fonts[0].setPalette(0);
            sprites[0].paintFrame(g, cardFrames[i], cardX, cardY, 0);
        }
        sprites[0].paintFrame(g, deckFrame, 160, 60, 0);
    }

    /**
     * Draws only when needsRedraw is set, then clears it, so each change paints once. Menu mode 4
     * blits the buffered image instead of the menu panel.
     */
    public static void drawIfDirty(boolean flag) {
        if (needsRedraw) {
            int fontHeight = fonts[0].getLineHeight();
            fonts[0].getLineSpacing();
            int bottomY = (GameUtils.getScreenHeight() >> 2) - (fontHeight << 1) - 12;
            if (menuMode != 4) {
                drawMenuPanel();
            } else if (menuMode == 4) {
                GameUtils.graphics.drawImage(bufferImage, 0, 0, 0);
            }
            prepareFrame();
            showHelpText();
            drawPanelRow(bottomY, flag);
            needsRedraw = false;
        }
    }

    /**
     * 127 is treated as the one invalid value.
     */
    public static boolean isValidByte(byte b) {
        return b != Byte.MAX_VALUE;
    }

    /**
     * Hidden when settings[4] is 2. Rows walk rankOrder from index 8 down to 0 and list only seats
     * with at least one win or loss. The human seat uses color 2.
     */
    public static void drawStatsPanel() {
        if (settings[4] != 2) {
            GameSprite font = fonts[0];
            int fontHeight = font.getFontHeight();
            int spacing = font.getLineSpacing();
            int rowHeight = fontHeight + spacing;
            pokerTable.sortResults();
            int activePlayers = 0;
            for (int i = 0; i < pokerTable.seats.length; i++) {
                if (pokerTable.isSeatActive(i)) {
                    activePlayers++;
                }
            }
            int panelWidth = GameUtils.getScreenWidth() / 2;
            int headerHeight = fontHeight + spacing * 7;
            int halfHeader = headerHeight / 2;
            GameUtils.graphics.setColor(0);
            GameUtils.fillArea(GameUtils.graphics, 0, 0, panelWidth, headerHeight);
            GameUtils.graphics.setColor(28800);
            GameUtils.fillArea(GameUtils.graphics, 0, headerHeight, panelWidth, rowHeight * activePlayers + spacing);
            GameUtils.graphics.setColor(16776960);
            GameUtils.drawFrame(GameUtils.graphics, 0, 0, panelWidth, rowHeight * activePlayers + headerHeight + spacing);
            String title = GameUtils.getString(336);
            drawLabel(font, 2, title, panelWidth / 2, headerHeight / 2 + 0, 1 | 2);
            int currentY = headerHeight + spacing;
            for (int rank = 8; rank >= 0; rank--) {
                int slot = PokerTable.rankOrder[rank];
                if (pokerTable.seats[slot] != null && (pokerTable.seats[slot].getWinCount() > 0 || pokerTable.seats[slot].getLossCount() > 0)) {
                    int textColor;
                    if (pokerTable.seats[slot].isHuman()) {
                        textColor = 2;
                    } else {
                        textColor = 0;
                    }
                    String name = pokerTable.seats[slot].getName();
                    drawLabel(font, textColor, name, 2, currentY, 4 | 0x10);
                    String amountStr = formatAmount(pokerTable.seats[slot].winnings);
                    // 36 is '$'
                    if (charCodeAt(amountStr, amountStr.length() - 1) == 36) {
                        drawLabel(font, textColor, amountStr, panelWidth - 2, currentY, 8 | 0x10);
                    } else {
                        drawLabel(font, textColor, amountStr, panelWidth - 2, currentY, 8 | 0x10);
                    }
                    currentY += rowHeight;
                }
            }
        }
    }

    /**
     * Only ids 0, 15, 30 and 45 draw anything. Every other id is a no-op.
     */
    public static void setLayout(int id) {
        switch (id) {
            case 0:
                drawPlayerCards(60, getSlotLayout(204), 5);
                drawPlayerCards(116, getSlotLayout(205), 5);
                drawPlayerCards(172, getSlotLayout(206), 4);
                break;
            case 15:
                drawPlayerCards(60, getSlotLayout(207), 5);
                drawPlayerCards(116, getSlotLayout(208), 5);
                drawPlayerCards(172, getSlotLayout(209), 5);
                break;
            case 30:
                drawPlayerCards(60, getSlotLayout(210), 3);
                drawPlayerCards(116, getSlotLayout(211), 4);
                drawPlayerCards(172, getSlotLayout(212), 2);
                break;
            case 45:
                drawPlayerCards(60, getSlotLayout(213), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored when no slot is selected (-1) or the key is outside 0..27. 28 is the number of stats
     * the save writes.
     */
    public static void setSlotValue(int key, int value) {
        if (currentSlot != -1 && key >= 0 && key < 28) {
            slotStats[currentSlot][key] = value;
        }
    }

    public static void drawSlotLabel(int uiSlotId, int y, int colorIndex) {
        if (menuItems[uiSlotId][1] != -1) {
            fonts[3].getLineHeight();
            String text = menuItems[uiSlotId][1] == -2 ? getEntryText(uiSlotId) : GameUtils.getString(menuItems[uiSlotId][1]);
            GameSprite font = fonts[2];
            int centerX = GameUtils.getScreenWidth() >> 1;
            drawLabel(font, colorIndex, text, centerX, y, 0x10 | 1);
        }
    }

    /**
     * Writes the current slot's record. The tips flag at index 3 is stored in all three slots, and
     * it is stored inverted: 0 means tips are shown.
     */
    public static void saveSlot(boolean isFullSave) {
        saveRecords[currentSlot][0] = (byte) langIndex;
        saveRecords[currentSlot][1] = (byte) (soundEnabled ? 1 : 0);
        saveRecords[currentSlot][983] = rulesViewed ? (byte) 1 : (byte) 0;
        saveRecords[currentSlot][2] = (byte) (vibrateEnabled ? 1 : 0);
        saveRecords[0][3] = (byte) (showTips ? 0 : 1);
        saveRecords[1][3] = (byte) (showTips ? 0 : 1);
        saveRecords[2][3] = (byte) (showTips ? 0 : 1);
        System.out.println("save IGP icon ************************************* ");
        saveRecords[currentSlot][4] = (byte) (igpIconVisible ? 1 : 0);
        // The bankroll is stored little-endian in bytes 5..8. Example: 0x00012345 becomes 45 23 01
        // 00.
        saveRecords[currentSlot][5] = (byte) (bankroll & 0xff);
        saveRecords[currentSlot][6] = (byte) ((bankroll & 0xff00) >> 8);
        saveRecords[currentSlot][7] = (byte) ((bankroll & 0xff0000) >> 16);
        saveRecords[currentSlot][8] = (byte) ((bankroll & ~0xffffff) >> 24);
        byte[] record = saveRecords[currentSlot];
        GameUtils.putInt(record, 977, 0);
        if (isFullSave) {
            int i;
            int offset;
            // The name bytes start at offset 9. A name shorter than 8 bytes is zero-padded to 8,
            // so the stats then start at offset 17.
            if (playerNames[currentSlot] != null) {
                byte[] nameBytes = playerNames[currentSlot].getBytes();
                offset = 9;
                i = 0;
                while (i < nameBytes.length) {
                    saveRecords[currentSlot][offset] = nameBytes[i];
                    i++;
                    offset++;
                }
            } else {
                offset = 9;
                i = 0;
            }
            // pad the name to 8 bytes
            while (i < 8) {
                saveRecords[currentSlot][offset] = 0;
                i++;
                offset++;
            }
            // The 28 stats take 4 little-endian bytes each, which is 112 bytes. With an 8-byte
            // name they end at offset 128. A slot with no name gets neither stats nor the saved
            // mode, level and chips.
            if (playerNames[currentSlot] != null) {
                int stat = 0;
                while (stat < 28) {
                    byte[] rec0 = saveRecords[currentSlot];
                    int next1 = offset + 1;
                    rec0[offset] = (byte) (slotStats[currentSlot][stat] & 0xff);
                    byte[] rec1 = saveRecords[currentSlot];
                    int next2 = next1 + 1;
                    rec1[next1] = (byte) ((slotStats[currentSlot][stat] & 0xff00) >> 8);
                    byte[] rec2 = saveRecords[currentSlot];
                    int next3 = next2 + 1;
                    rec2[next2] = (byte) ((slotStats[currentSlot][stat] & 0xff0000) >> 16);
                    saveRecords[currentSlot][next3] = (byte) ((slotStats[currentSlot][stat] & ~0xffffff) >> 24);
                    stat++;
                    offset = next3 + 1;
                }
                saveRecords[currentSlot][974] = savedMode;
                saveRecords[currentSlot][975] = savedLevel;
                GameUtils.putInt(saveRecords[currentSlot], 976, savedChips);
            } else {
                int end = offset + 112;
            }
        }
        saveSlotData(currentSlot);
    }

    /**
     * Bit 1 of dirtyFlags repaints the whole backdrop into the buffer once. Bit 0x20 repaints only
     * the sprite at 173,34. Each bit is cleared after use.
     */
    public static void drawPanels() {
        if (!pokerTable.spectating) {
            if ((dirtyFlags & 1) == 1) {
                clearBackdrop();
                sprites[8].paintAnimFrame(bufferGraphics, 0, 173, 34, 0, 0, 0);
                pokerTable.drawTable(GameUtils.graphics, 1, -1);
                dirtyFlags &= ~1;
            }
            if (pokerTable.getStage() == 1 && pokerTable.lastBet != -1) {
                GameUtils.setClip(bufferGraphics, 145, 0, 54, 42);
                clearBackdrop();
                GameUtils.setClip(bufferGraphics, 0, 0, 320, 240);
            }
            if ((dirtyFlags & 0x20) == 32) {
                sprites[8].paintAnimFrame(bufferGraphics, 0, 173, 34, 0, 0, 0);
                dirtyFlags &= ~0x20;
            }
            GameUtils.graphics.drawRegion(bufferImage, 0, 0, 320, 240, 0, 0, 0, 20);
            GameUtils.graphics.drawRegion(bufferImage, 240, 0, 56, 80, 0, 240, 0, 20);
            GameUtils.graphics.drawRegion(bufferImage, 240, 80, 56, 80, 0, 240, 80, 20);
            GameUtils.graphics.drawRegion(bufferImage, 240, 160, 56, 80, 0, 240, 160, 20);
        } else {
            GameGraphics save = GameUtils.graphics;
            // The graphics context is redirected so the backdrop paints into the buffer. It is
            // restored before the blit.
            GameUtils.graphics = bufferGraphics;
            if ((dirtyFlags & 1) == 1) {
                dirtyFlags &= ~1;
                GameSprite backdrop = backgroundSprites[6];
                GameSprite floor = backgroundSprites[2];
                backdrop.paintAnimFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() / 2, 0, 0, 0, 0);
                backgroundColorIndex = floor.getColorIndex();
                floor.paintAnimFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() / 2, 140 - floor.getFrameHeight(0), 0, 0, 0);
            }
            GameUtils.graphics = save;
            GameUtils.graphics.drawImage(bufferImage, 0, 0, 0);
            GameUtils.graphics.setColor(ColorTable.PALETTE[backgroundColorIndex]);
            // The strip below y=140 is filled with the floor sprite's color instead of being taken
            // from the buffer.
            GameUtils.fillArea(GameUtils.graphics, 0, 140, 320, 100);
        }
        // The overlay is skipped in states 18..22 and whenever overlayHidden is set.
        if (!overlayHidden && (gameState < 18 || gameState > 22)) {
            if (gameState != 6 && gameState != 5 && !pokerTable.isShowdown() && pokerTable.getStage() >= 3 && pokerTable.getStage() <= 6) {
                pokerTable.drawCards(GameUtils.graphics);
            }
            pokerTable.drawOverlay(GameUtils.graphics);
        }
    }

    /**
     * Packs low into the low 16 bits and high into the high 16 bits. Example: low 300, high 2
     * gives 131372. Index 2 counts every record ever added, including beyond five.
     */
    public static void addRecord(int low, int high) {
        int nPlayed = slotStats[currentSlot][2];
        // the last five records are kept at indices 23..27, newest first once full
        if (nPlayed < 5) {
            int[] stats = slotStats[currentSlot];
            nPlayed += 23;
            stats[nPlayed] = low & 0xffff | (0xffff & high) << 16;
        } else {
            // Once full, the new entry goes into index 27. Each older entry moves one index down,
            // and the value at 23 is dropped.
            int temp = low & 0xffff | (high & 0xffff) << 16;
            int i = 4;
            while (i >= 0) {
                int tempVal = slotStats[currentSlot][i + 23];
                slotStats[currentSlot][i + 23] = temp;
                i--;
                temp = tempVal;
            }
        }
        slotStats[currentSlot][2]++;
    }
}

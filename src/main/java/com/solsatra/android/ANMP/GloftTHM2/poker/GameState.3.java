package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {

    static String langSuffix;

    public static int cardGap;

    public static StringBuffer textBuffer;

    public static int[] cardSlots;

    public static int[] dealtCards;

    static int cursorIndex3;

    static int cursorIndex;

    public static byte betAmount;

    static boolean cardBarVisible = true;

    public static int cursorIndex2;

    public static int cardLimit;

    public static int activeBetSlot;

    static int bonusLevel;

    public static int fadeTimer;

    public static int menuState;

    public static int itemCount;

    public static int pageIndex;

    public static int scrollX;

    public static int tickCount;

    public static boolean dirty;

    public static String currentText;

    public static int[][] cardBits;

    public static int hudOffset;

    public static int lastTick;

    static int focusY;

    static int selectionY;

    static int[] menuStack;

    static int menuIndex;

    public static int frameCount;

    public static boolean needsRedraw;

    public static boolean menuLocked;

    public static byte dialogMode;

    public static byte prevActiveChipCount;

    public static byte activeChipCount;

    public static byte dealerSeat;

    public static byte lastAction;

    public static byte nextSelection = -1;

    static int barWidth;

    static boolean flagDx = false;

    static int frameCounter = 0;

    public static int bonusCount2;

    public static int rowCount2;

    static int currentLanguage;

    static String[] langCodes = {"/EN"};

    public static String[] cardNames;

    public static int[] playerState;

    public static int cursorIndex4;

    static int cancelScreen;

    static GameScreen descriptor;

    static int lastKey = -1;

    public static int bestScore;

    public static int bonusA;

    static boolean aborted;

    public static int scoreTotal;

    static Sprite[] buttonsMain;

    static Sprite[] buttonSprites;

    static Sprite[] buttonSprites2;

    static Sprite[] textSprites;

    public static Sprite[] sprites = new Sprite[41];

    static Sprite[] avatarSprites;

    static Sprite[] buttonSprites3;

    public static short[] rowHeights;

    public static PokerTable player;

    public static String[] labels;

    static String[] langStrings;

    public static int bettingRound;

    public static int round;

    public static GameState instance;

    public static boolean soundOn;

    public static boolean soundOn2;

    static int previousGameState;

    public static boolean isPaused = false;

    public static boolean debugEnabled = false;

    static final int[] layoutOffsets = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};

    protected static GameImage backgroundImage;

    protected static GameGraphics backdropImage;

    public static void reloadLanguage() {
        langSuffix = langCodes[currentLanguage];
        System.out
                .println("****************   s_curLanguage == "
                        + currentLanguage);
        GameUtils.loadText(langSuffix, 0);
        // The 18 labels are copied after text pack 0 is loaded and before pack 2, so they take
        // their text from pack 0 of the current language.
        for (int i = 0; i < 18; i++) {
            labels[i] = GameUtils.getString(i + 0);
        }
        GameUtils.loadText(langSuffix, 2);
    }

    public static void selectLanguageAndReload() {
        // cursorIndex3 is used directly as an index into langCodes, which has a single entry, so
        // only 0 is in range.
        currentLanguage = cursorIndex3;
        reloadLanguage();
    }

    public static String getLocalizedString(int key) {
        // When no table exists, the seat passed is -1.
        return formatText(key, (player != null) ? player.getCurrentSeat() : -1);
    }

    public static void drawBlinkingIcons() {
        int x;
        int y;
        int w;
        int W = GameUtils.getScreenWidth();

        // With W = 320, x is 40 and the left icon is drawn at x >> 2 = 10. The right icon is drawn
        // at w = 300.
        x = W >> 3;
        w = W - (W >> 4);

        // The counter wraps at 120, a multiple of the 30-frame blink period, so the blink phase is
        // not cut short at the wrap. Each phase lasts 15 frames.
        frameCounter = (frameCounter + 1) % 120;
        y = (GameUtils.getScreenHeight() >> 1) - 10;
        int h = 30;
        if (activeBetSlot != 0) {
            if (frameCounter % (h + 0) > 14) {
                buttonsMain[2].paintFrame(GameUtils.screenGraphics, 2, x >> 2, y, 0);
            } else {
                buttonsMain[2].paintFrame(GameUtils.screenGraphics, 3, x >> 2, y, 0);
            }
        }

        if (activeBetSlot != 0) {

            if (frameCounter % (h + 0) > 14) {
                buttonsMain[2].paintFrame(GameUtils.screenGraphics, 4, w, y, 0);
            } else {
                buttonsMain[2].paintFrame(GameUtils.screenGraphics, 5, w, y, 0);
            }
        }

    }

    public static void computeLayout() {
        int h1 = textSprites[3].getFontHeight();
        int h2 = textSprites[3].getLineSpacing();
        int W = GameUtils.getScreenWidth();
        int w = W - (W >> 4);

        int num_lines = menuItems[menuStack[menuIndex]].length - 6;

        int offset = GameUtils.getScreenHeight() - num_lines * (h1 + h2) >> 1;
    }

    public static void drawFrame() {
        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
    }

    // ------------------------------------------------------ [ HANDLE STATES ]
    // ----------------------------------------------------------------------

    public static void setGameState(int s) {
        hudOffset = 0;
        // The old state is saved before it is overwritten, so case 9 below can tell whether it was
        // entered from state 7, which has already started sound 0.
        previousGameState = GameUtils.gameState;
        GameUtils.gameState = s;

        if (GameUtils.gameState == 8) {
            cancelScreen = -1;
        }
        System.out.println(">---- s_game_state: " + GameDefs.STATE_NAMES[GameUtils.gameState]
                + ", m_iMenuState: " + menuState);

        switch (GameUtils.gameState) {
            case 12:
                dirty = true;
                setSoftKeys(-1, -1);
                break;
            case 8:
            case 26:
            case 13:
            case 3:
                stopSound(0);
                break;
            case 9:
                // Sound 0 is started in state 9 only from menu state 0, with option 0 unset, and
                // not when arriving from state 7.
                if (menuState != 0 || isOptionSet(0)
                        || previousGameState == 7) {
                    break;
                }
                // The volume is 100 or 0 depending on soundOn2; the call is made either way.
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                break;
            case 7:
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                break;
            case 16:
            case 37:
            case 34:
                flagDx = true;
                break;
        }
    }

    public static void drawMenuPanel() {
        String s3;

        switch (menuState) {
            // Cases 4, 24 and 25 return early. They skip the header strip and the final background
            // blit below.
            case 4:
                int w;
                w = GameUtils.getScreenWidth() >> 5;
                // playerState[4] equal to 1 selects message 4; any other value selects message 5.
                s3 = playerState[4] == 1 ? GameUtils.getString(4)
                        : GameUtils.getString(5);
                GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
                drawMessage(s3);
                return;
            case 24:
            case 25:
                buttonSprites2[6].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1,
                        GameUtils.getScreenHeight() >> 1, 0);
                return;
            case 0:
                buttonSprites2[0].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1,
                        GameUtils.getScreenHeight() >> 1, 0);
                buttonSprites2[0].paintFrame(backdropImage, 1, GameUtils.getScreenWidth() >> 1,
                        GameUtils.getScreenHeight() >> 1, 0);
                buttonSprites2[0].paintFrame(backdropImage, 2, GameUtils.getScreenWidth() >> 1,
                        GameUtils.getScreenHeight() >> 1, 0);
                backdropImage.setColor(1180977);
                // The height H - 108 + 10 = H - 98 starts at y = 98 and reaches the bottom of the
                // screen.
                GameUtils.fillRect(backdropImage, 0, 98, GameUtils.getScreenWidth(),
                        GameUtils.getScreenHeight() - 108 + 10);
                backdropImage.setColor(16777215);
                GameUtils.drawLine(backdropImage, 0, 98, GameUtils.getScreenWidth(), 98);
                break;
            default:
                buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1,
                        GameUtils.getScreenHeight() >> 1, 0);
                break;
        }

        if (menuState == 1 || menuState == 24 || menuState == 96
                || menuState == 100 || menuState == 50
                || menuState == 9 || menuState == 25
                || (menuState == 7 && GameUtils.gameState != 22) || menuState == 13
                || menuState == 11 || menuState == 49
                || menuState == 52 || menuState == 54
                || menuState == 56 || menuState == 58) {
            // Header strip
            buttonSprites2[7].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, 50, 0);
            backdropImage.setColor(1180977);
            GameUtils.fillRect(backdropImage, 0, 82, GameUtils.getScreenWidth(),
                    GameUtils.getScreenHeight() - 82);
            backdropImage.setColor(16777215);
            GameUtils.drawLine(backdropImage, 0, 82, GameUtils.getScreenWidth(), 82);
        }
        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
    }

    static int frameCount_D2;

    public static boolean updateBlinkTimer(int blinkPeriod) {

        // frameDelta is accumulated rather than frames counted, so the period is in the same units
        // as frameDelta. Any time past the period is dropped by the reset to 0.
        frameCount_D2 += GameUtils.frameDelta;

        if (frameCount_D2 > blinkPeriod) {
            frameCount_D2 = 0;

            // The returned state flips once per period. Callers that share this timer also share
            // the same toggle.
            aborted = !aborted;
        }
        return aborted;
    }

    public static void showCurrentMessage() {

        if (menuItems[menuStack[menuIndex]][2] > 0) {

            String s3 = GameUtils
                    .getString(menuItems[menuStack[menuIndex]][2]);

            if (menuState == 36) {
                showHelpText();
            } else {
                drawMessage(s3);
            }
        }
    }

    public static boolean isAllowed(int menuItem) {
        return true;
    }

    public static void drawMenuItems() {
        int h1 = textSprites[3].getFontHeight();
        int h2 = textSprites[3].getLineSpacing();

        // The panel is repainted only when dirty is set, and dirty is cleared at the end, so later
        // calls draw nothing until it is set again.
        if (dirty) {
            drawMenuPanel();

            drawString(textSprites[2],
                    0,
                    langStrings[(cursorIndex3 << 1) + 1],
                    GameUtils.getScreenWidth() >> 1,
                    GameUtils.getScreenHeight() >> 4, 16 | 1);

            computePopupLayout();

            int topLeftY = GameUtils.getScreenHeight() >> 2;

            for (int i = 0; i < langCodes.length; i++) {
                // langStrings holds two strings per language. Index 2i is drawn in the list, and
                // the title above uses 2*cursorIndex3 + 1.
                int str = i << 1;
                boolean b = false;
                if (cursorIndex3 == i) {
                    b = true;
                    // The selection mark sits half a line spacing above the selected row.
                    selectionY = topLeftY
                            - (h2 >> 1);
                }

                drawMenuItem(langStrings[str],
                        topLeftY, b ? 1 : 0, false);

                topLeftY += h1 + h2;
            }

            dirty = false;
        }
    }

    public static void drawPanelText(int i) {

        Sprite sprite = sprites[18];
        int old_x = baseLayoutY - 160;
        GameUtils.setClip(GameUtils.screenGraphics, old_x, 0, GameUtils.getScreenWidth(),
                GameUtils.getScreenHeight());

        sprite.setPalette(1);
        GameUtils.setClip(GameUtils.screenGraphics, old_x, 0, GameUtils.getScreenWidth(),
                GameUtils.getScreenHeight());
        String iS1_, iS2_;
        int len1;

        iS1_ = GameUtils.getString(i * 5 + 251);

        // Titles are shown on a single line
        len1 = iS1_.indexOf("\n");
        // The title is kept on a single line: the first newline becomes two spaces, and any later
        // newline is left as it is.
        if (len1 != -1) {
            iS1_ = iS1_.substring(0, len1) + "  "
                    + iS1_.substring(len1 + 1);
        }

        // Each entry owns five consecutive strings starting at i*5+251. The title is +0 and this
        // subtitle is +3. drawOptionList shows the other three.
        iS2_ = GameUtils.getString(i * 5 + 251 + 3);

        drawString(textSprites[3], 2, iS1_,
                3 + baseLayoutY - 160,
                53, 4 | 32);

        drawString(textSprites[0], 0, iS2_,
                GameUtils.getScreenWidth() - 3, 53, 8 | 32);
    }

    public static void drawCursorBlink() {
        int h1 = 0;
        int h2 = 0;
        int w;
        int y;

        // When there is no focus row (-1) or the bar is hidden, nothing is drawn and the clip is
        // left untouched.
        if (focusY == -1 || !cardBarVisible) {
            return;
        }

        // The clip is narrowed to the cursor box before the background is redrawn, so only that
        // area is erased for the blink.
        h1 = textSprites[2].getFontHeight();
        h2 = textSprites[2].getLineSpacing();
        w = buttonsMain[2].getFrameWidth(12) + 1;
        y = buttonsMain[2].getFrameHeight(12) + 3;

        GameUtils.setClip(GameUtils.screenGraphics, 263, focusY, w, y);

        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);

        if (cursorIndex3 == 2) {
            sprites[18].paintFrame(GameUtils.screenGraphics, 9,
                    (GameUtils.getScreenWidth() / 2) + 0,
                    (h1 - h2 >> 1) + focusY + 0, 0);
        }

        if (!updateBlinkTimer(500)) {
            buttonsMain[2].paintFrame(GameUtils.screenGraphics, 12, 263, focusY + 0, 0);
        }

        // The full-screen clip is restored here because the clip set above would otherwise limit
        // every later draw.
        GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(),
                GameUtils.getScreenHeight());
    }

    public static void drawOptionList(int i) {
        int h1 = 0;
        int h2 = 0;
        int y;
        int x;

        h1 = textSprites[0].getFontHeight();
        h2 = textSprites[0].getLineSpacing();

        y = barWidth + (h1 << 2) - 28 - 62;
        x = baseLayoutY - (h1 << 1) - 12;

        for (int idx = 1; idx < 5; ++idx) {
            // This skips string +3, which drawPanelText already shows. Only idx 1, 2 and 4 are
            // drawn, with labels 247, 248 and 250.
            if (idx == 3) {
                ++idx;
            }

            drawString(textSprites[0], 2,
                    GameUtils.getString(idx + 246), x, y,
                    16 | 4);

            y += h1 + h2;

            drawTextBox(textSprites[0], 0,
                    GameUtils.getString(i * 5 + 251 + idx), x, y, GameUtils.getScreenWidth()
                            - x, (GameUtils.getScreenHeight() << 1) / 3, 0,
                    16 | 4);

            y += (h1 + h2) * (rowHeights[0] + 1);
        }
    }

    static int baseLayoutY = 160;

    public static void showHelpText() {
        String s3;
        s3 = GameUtils.getString(279);
        drawMessage(s3);
    }

    public static void drawAvatarSlot(int idx) {
        int h1 = 0;
        int h2 = 0;
        int x;
        int y;

        h1 = textSprites[0].getFontHeight();
        h2 = textSprites[0].getLineSpacing();

        x = barWidth + (h1 << 2) - h1 - 33;
        y = baseLayoutY - (h1 << 1) + 0;

        int h = (GameUtils.getScreenHeight() << 1) / 3;
        if (idx < 2) {
            avatarSprites[idx + 0].getFrameWidth(avatarSprites[idx + 0].getAnimFrame(9,
                    0));
        } else {
            avatarSprites[idx + 0 - 2].getFrameWidth(avatarSprites[idx
                    + 0 - 2].getAnimFrame(9, 0));
        }

        String s1 = GameUtils.getString(idx + 306);
        // The wrap width leaves a 54-pixel margin: 48 plus 6.
        rowHeights = textSprites[0].wrapText(s1, GameUtils.getScreenWidth() - 48 - 6, 204);

        textSprites[0].drawWrappedText(GameUtils.screenGraphics, s1, rowHeights, 2, h2 + 35 + 20, 0, -1,
                4 | 16);
        int bottom = (h1 + h2) * (rowHeights[0] + 1) + x;
    }

    public static void drawCardRows() {

        int h1 = 0;
        int h2 = 0;

        h1 = textSprites[0].getFontHeight();
        h2 = textSprites[0].getLineSpacing();

        int y;
        int card;

        computePopupLayout();

        if (dirty) {
            drawMenuPanel();

            computePopupLayout();

            showCurrentMessage();

            y = (textSprites[2].getFontHeight() << 1) + 10;

            // Five cards plus four gaps of a quarter card width each. With 40-pixel frames that is
            // 200 + 40 = 240. startX adds half a frame to the centered left edge.
            int rowWidth = buttonsMain[1].getFrameWidth(0) * 5 + (buttonsMain[1].getFrameWidth(0) >> 2) * 4;
            int startX = (GameUtils.getScreenWidth() - rowWidth >> 1) + (buttonsMain[1].getFrameWidth(0) >> 1);
            buttonsMain[1].setPalette(0);
            for (int i = 0; i < 3; ++i) {
                drawString(textSprites[0], 2,
                        getLocalizedString(i + 95), GameUtils.getScreenWidth() >> 1, y,
                        16 | 1);

                y += h1 + h2 + 0;

                // Each row uses six slots: a header at i*6+5 and five cards at i*6+6 to i*6+10.
                // For row 1 that is slot 11 and cards 12 to 16. A header value of 0 or less makes
                // r at least 10.
                int r = 10 - getSlotValue(i * 6 + 5);

                int x;
                // The error text and five plain frames are shown in place of the cards. The
                // message index 194 + r is only reached for r below 10.
                if (r >= 10) {
                    String str_er = GameUtils.getString(278);
                    drawString(textSprites[0], 0, str_er,
                            GameUtils.getScreenWidth() >> 1, y + 0, 16 | 1);
                    y += (buttonsMain[1].getFrameHeight(0) >> 1) + h1
                            + h2 - 3;

                    x = startX;
                    for (int idx = 1; idx <= 5; ++idx) {
                        buttonsMain[1].paintAnimFrameEx(GameUtils.screenGraphics, 0, 1, x, y + 7, 0, 0, 0);
                        x += buttonsMain[1].getFrameWidth(0)
                                + (buttonsMain[1].getFrameWidth(0) >> 2);
                    }
                } else {
                    drawString(textSprites[0], 0,
                            GameUtils.getString(194 + r),
                            GameUtils.getScreenWidth() >> 1, y + 0, 16 | 1);
                    y += (buttonsMain[1].getFrameHeight(0) >> 1) + h1 - 3;

                    x = startX;
                    for (int idx = 1; idx <= 5; ++idx) {
                        card = getSlotValue(i * 6 + 5 + idx);
                        // 32767 marks an empty card slot, which gets the separate back frame. Each
                        // card has four frames, so card value 0x2005 gives card 5, variant 1 and
                        // frame 5*4+1 = 21.
                        if (card < 32767) {
                            // low 13 bits: card, next 2 bits: frame variant
                            buttonsMain[1].paintFrameEx(GameUtils.screenGraphics,
                                    (card & 0x1FFF) * 4 + ((card >> 13) & 3),
                                    x, y + 7, 0, 0, 0);
                        } else {
                            buttonSprites[4].paintFrameEx(GameUtils.screenGraphics, 3, x, y + 7, 0, 0, 0);
                        }

                        x += buttonsMain[1].getFrameWidth(0) + (buttonsMain[1].getFrameWidth(0) >> 2);
                    }
                }

                y += h1 + h2 + (buttonsMain[1].getFrameHeight(0) >> 1)
                        - 5;
            }

            dirty = false;
        }
    }

    public static void drawAvatarHUD(int playerIndex) {

        // The first call only loads the avatar from pack "/12" and draws nothing. Drawing starts
        // with the next call.
        if (avatarSprites[playerIndex + 0] == null) {
            System.out
                    .println("avatarHU not loaded, load it: " + playerIndex);
            // createSprite reads its data from the open pack, so the pack stays open only around
            // this one load.
            GameUtils.openPack("/12");
            avatarSprites[playerIndex + 0] = createSprite(playerIndex + 0, "/12", 0, true, true);
            GameUtils.closePack();
            System.out.println("avatarHU loading done: " + playerIndex);
        } else {
            int h = avatarSprites[playerIndex + 0]
                    .getFrameHeight(avatarSprites[playerIndex + 0].getAnimFrame(9, 0));
            int w = avatarSprites[playerIndex + 0]
                    .getFrameWidth(avatarSprites[playerIndex + 0].getAnimFrame(9, 0));

            int x = GameUtils.getScreenWidth() - w - 2;
            GameUtils.setClip(GameUtils.screenGraphics, x, 38 - 1, w, h + 20);
            avatarSprites[playerIndex + 0].paintAnimFrame(GameUtils.screenGraphics, 9, 0, x + 0,
                    h / 2 + 38 - 2 + 20, 0);
            GameUtils.screenGraphics.setColor(0xffffff);
            GameUtils.drawRect(GameUtils.screenGraphics, x, 38 + 20, w - 1, h - 1 + 20);
        }
    }

    public static int countActiveSlots() {

        int card_cnt = 0;

        int first = playerState[4];

        for (int i = 0; i < paylines.length; i++) {
            if (countPaylines(i) != 0) {
                card_cnt++;
            }
        }

        // When playerState[4] is 0, the result is at least 2, even if fewer paylines have a
        // nonzero count.
        return first == 0 && card_cnt < 2 ? 2 : card_cnt;
    }

    public static int drawCardEntry(int idx, int y, int width,
                                    boolean bDraw) {

        int h1 = 0;
        int h2 = 0;
        int offset = 0;

        Sprite font = textSprites[0];
        h1 = font.getFontHeight();
        h2 = font.getLineSpacing();

        // -2 marks an entry whose text is built by getEntryText. Text id 50 goes through
        // getLocalizedString so it is formatted for the current seat.
        String s1 = menuItems[idx][1] == -2 ? getEntryText(idx)
                : (menuItems[idx][1] == 50 ? getLocalizedString(menuItems[idx][1])
                        : GameUtils.getString(menuItems[idx][1]));
        int anchor = 16 | 1;
        if (bDraw) {
            anchor = 2 | 1;
        }
        drawTextBox(font, 0,
                s1,
                GameUtils.getScreenWidth() >> 1, y, width, GameUtils.getScreenHeight() - y, 0,
                anchor);

        // rowHeights[0] is read as the line count of the last wrapped text. The return value is
        // the height beyond the first line, halved when the 2|1 anchor is used.
        if (rowHeights != null) {
            offset = (h1 + h2) * (rowHeights[0] - 1);
            if (bDraw) {
                offset >>= 1;
            }
        }
        return offset;
    }

    /**
     * Each card's block is 28 little-endian 32-bit words, 112 bytes. The return value is the
     * offset just past this block, so offset 0 gives 112 whether or not the card is decoded.
     */
    public static int decodeCardBits(int iCard, int offset, byte[] data) {
        if (cardNames[iCard].length() != 0) {
            // 28 little-endian 32-bit words
            for (int i = 0; i < 28; i++) {
                cardBits[iCard][i] = data[offset++] & 0xff;
                cardBits[iCard][i] |= (data[offset++] & 0xff) << 8;
                cardBits[iCard][i] |= (data[offset++] & 0xff) << 16;
                cardBits[iCard][i] |= (data[offset++] & 0xff) << 24;
            }
        } else {
            // A card with an empty name still owns its 112 bytes; skipping them keeps the
            // following cards aligned in the data.
            offset += 4 * 28;
        }
        return offset;
    }

    public static Sprite createSprite(int indexSpriteAsset,
                                      String indexPathAsset, int giGP, boolean init_rect, boolean drawBuffer) {
        Sprite sprite = new Sprite();
        sprite.loadSprite(GameUtils.getPackData(indexSpriteAsset), giGP);
        if (init_rect) {
            drawButtonState(sprite, -1, 0, -1, drawBuffer);
            // Asset 5 is the only one that gets a cache built for entries 14 and 15.
            if (indexSpriteAsset == 5) {
                sprite.buildCache(0, 14, 15);
            }
        } else {
            sprite.freeCache(0);
        }
        return sprite;
    }

    public static String getStatusText(int id) {
        // Ids with no case return the empty string.
        String str = "";
        switch (id) {
            case 49:
                str = new StringBuffer().append("").append(frameCount).toString();
                break;
            case 50:
                str = new StringBuffer().append("").append(cardGap).toString();
                break;
            case 51:
                str = new StringBuffer().append("").append(bonusCount2).toString();
                break;
            case 52:
                str = new StringBuffer().append("").append(rowCount2).toString();
                break;
            case 53:
                str = new StringBuffer().append("").append(scoreTotal).toString();
                break;
            case 54:
                str = new StringBuffer().append("").append(lastTick).toString();
                break;
            case 55:
                str = new StringBuffer().append("").append(formatMoney(bestScore)).toString();
                break;
            case 56:
                str = new StringBuffer().append("").append(formatMoney(Math.abs(bonusA))).toString();
                break;
            case 66:
                str = new StringBuffer().append("").append(formatMoney(player.bigBlind)).toString();
                break;
            case 80:
                str = new StringBuffer().append("").append(player.getPotLabelSuffix()).toString();
                break;
            case 83:
                str = new StringBuffer().append("").append(formatMoney(player.smallBlind)).toString();
                break;
            case 98:
                str = new StringBuffer().append("").append(formatMoney(getSlotValue(1))).toString();
                break;
            case 99:
                str = "CARDS";
                break;
            case 100:
                // A missing table is shown as a pot of 0, here and in case 120.
                str = formatMoney(player != null ? player.getPot() : 0);
                break;
            case 103:
                str = "HE/SHE";
                break;
            case 104:
                str = player.getHandSummary();
                break;
            case 109:
                // When playerState[5] is 1 and playerState[4] is not 1, the absolute difference
                // scrollX - itemCount is shown. Otherwise scrollX is shown.
                str = playerState[5] == 1 && playerState[4] != 1 ?
                        new StringBuffer().append("").append(formatMoney(Math.abs(scrollX - itemCount))).toString() :
                        new StringBuffer().append("").append(formatMoney(scrollX)).toString();
                break;
            case 110:
                str = new StringBuffer().append("").append(formatMoney(getSlotValue(1) + scrollX - itemCount)).toString();
                break;
            case 112:
                str = new StringBuffer().append("(").append(getSlotName(bonusLevel)).append(")").toString();
                break;
            case 114:
                // pageIndex is clamped to at least 1 and the clamp is stored back, so page 1 maps
                // to string 413.
                if (pageIndex < 1) pageIndex = 1;
                str = new StringBuffer().append("").append(GameUtils.getString(413 + (pageIndex - 1))).toString();
                break;
            case 118:
                str = descriptor.getProperty("MIDlet-Version");
                break;
            case 119:
                str = player.getWinnerNames();
                break;
            case 120:
                str = player == null ? "0" : new StringBuffer().append("").append(formatMoney(player.getPot())).toString();
                break;
            default:
                break;
        }
        return str;
    }

    public static String getConjugationString(String text, int pos, int playerIndex) {
        // A -1 index is only reported. Processing goes on, and -1 takes the same branches as any
        // player other than 0.
        if (playerIndex == -1) {
            System.out.println("ERROR playerindex : Text_GetConjugationString");
        }
        String result;
        if (text == null) {
            result = "null";
        } else {
            // the character after the marker selects the variant
            switch (getCharAt(text, pos + 1)) {
                case 69: // 'E'
                    result = text.length() > pos + 2
                            ? text.substring(0, pos) + text.substring(pos + 2)
                            : text.substring(0, pos);
                    break;
                case 72: // 'H'
                    // For player 0, everything from this marker up to the next "%E" is dropped,
                    // but that "%E" is kept in the result. Other players lose only the two marker
                    // characters.
                    if (playerIndex == 0) {
                        int end = text.indexOf("%E", pos + 1);
                        result = text.substring(0, pos) + text.substring(end);
                        break;
                    }
                    result = text.substring(0, pos) + text.substring(pos + 2);
                    break;
                case 89: // 'Y'
                    // This is the reverse of the 'H' case. Player 0 keeps the text and loses only
                    // the marker. Other players skip to the next "%H", or to the next "%E" when
                    // there is no "%H".
                    if (playerIndex == 0) {
                        result = text.substring(0, pos) + text.substring(pos + 2);
                        break;
                    }
                    int next = text.indexOf("%H", pos + 1);
                    if (next == -1) {
                        next = text.indexOf("%E", pos + 1);
                    }
                    result = text.substring(0, pos) + text.substring(next);
                    break;
                default:
                    result = text;
                    break;
            }
        }
        return result;
    }
}

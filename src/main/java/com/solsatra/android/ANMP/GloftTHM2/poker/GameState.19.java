package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Shared game and menu state; nearly every field is static, so all of it is shared with the single
 * instance returned by getInstance.
 */
public class GameState extends GameUtils {

    public static boolean busy;
    public static int[] cardSlots;
    public static StringBuffer textBuffer;
    public static byte holdFlag;
    public static int[] playerState;
    public static int[] dealtCards;
    public static int coins;
    public static boolean cancelled;
    public static int menuState;
    public static int lastAction;
    public static byte difficulty;
    public static byte bannerPhase;
    public static byte actionState;
    public static byte betAmount;
    public static byte dialogMode;
    public static int lastKey;
    public static PokerTable player;
    public static int scrollX;
    public static int pageIndex;
    static int animFrame;
    static int lastKeyInit;
    public static boolean fadeIn;
    public static byte actionCommand;
    public static int lastResult;
    public static int menuY;
    public static int cursorX;
    public static boolean cardsFlipped;
    public static int[] stats;
    public static Overlay overlay;
    public static long startTime;
    public static String messageText;
    public static boolean dirty;
    public static boolean fullRedraw;
    public static int slotCount;
    public static boolean hasSaveSlot;
    public static boolean lockedFlag;
    public static boolean inGameplay;
    public static int barX;
    public static int[] bestHand;
    public static int[] bonusCountsB;
    public static int bonus;
    public static int[] colorIndices;
    public static GameState instance;
    public static byte[][] byteRecords;
    public static boolean dealInProgress;
    public static int resultType;
    public static Sprite[] tableSprites;
    public static int bonusB;
    public static int bonusValue;
    public static PlayerView soundPlayer;
    public static int loopMode;
    public static int[] bestCards;
    public static int[] bestKickers;
    public static int[] fadeAlpha;
    public static int[] fadeSpeed;
    static int unlockMask;
    public static String hintText;
    public static String currentText;
    static boolean confirmed;
    static boolean isScrolling;
    static int anchorRow;
    static int[] colorTable;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int cursorIndex3;
    static int cursorCount;
    static int subStep;
    static int counterReset;
    static int focusY;
    public static String titleText;
    static int[] recordData;
    public static short[] rowHeights;
    static boolean roundActive;
    public static boolean roundFinished;
    static int currentLanguage;
    static String langSuffix;
    static String[] langStrings;
    static int barWidth;
    static int baseLayoutY;
    public static int tutorialStep;
    private static int pendingFlags;
    public static boolean gameOverFlag;
    static Sprite[] menuItems;
    static Sprite[] buttonSprites;
    static Sprite[] hudSprites;
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
    static Sprite[] cacheWidgets;
    static Sprite[] avatarSprites;
    static Sprite[] buttonSprites3;
    public static int[] counters;
    public static String[] labels;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static int cursorCount2;
    public static byte mode;
    public static int cursorIndex2;
    public static byte defaultKeyA = -1;
    public static byte nextSelection = -1;
    public static byte discardValue = -1;
    public static Sprite dialog = null;
    static PlayerView menuRef = null;
    static boolean isFirstRun = true;
    static int redrawFlags = 1;
    public static int currentLevel = 0;
    static boolean musicPending = false;
    static int langIndex = 0;
    static boolean isQuitting = false;
    static boolean useSoftKey = true;
    static String langCodes[] = {"/EN"};
    static int counter = -1;
    public static boolean exitFlag = false;
    public static boolean isPaused = false;
    public static boolean quitConfirmed = false;
    static int baseLayoutYInit = 160;
    public static boolean adsEnabled = false;
    static final int[] offsetTable =
            {
                    35,-29,2,-36,57,5,5,31,7,29,-7,31,-7,31,-25,   -24,-6,-38
            };
    public static boolean hintShown = false;
    public static boolean idleFlag = false;
    static final int[] iconPosXInit =
            {
                    48, 118, 12, 118, 2, 95, 2, 35, 18, 26, 75, 26, 113, 35, 142, 97, 83, 118
            };
    public static Sprite[] sprites = new Sprite[41];

    private static final int MAX_DEPTH = 10;

    /**
     * ID must be in 0..28, the size initMenus gives avatarSprites; only that slot is cleared.
     */
    void freeAvatar(int ID) {
        System.out.println("avatarHU freed :" + ID);
        avatarSprites[0 + ID] = null;
    }

    /**
     * One loading step per call. Some steps rely on earlier ones: 1 opens pack "/7" for 2 and 3,
     * and 3 closes it; 6 opens "/10" and allocates tableSprites for 8, and 9 closes it; 10 opens
     * "/2" and sets textSprites[3] for 12; 13 opens "/8" until 15. Ids with no case only refresh
     * and sleep.
     */
    public static void loadMenu(int menuID) throws InterruptedException {
        // The section name is only logged when the id has one.
        if (menuID < DataSections.SECTION_NAMES.length) {
            System.out.println("LoadMenu : " + DataSections.SECTION_NAMES[menuID]);
        }
        switch (menuID) {
            case 0:
                unloadGame();
                // slotCount 2, 3, 4 or 7 and up leaves the game. Because of the check below, 7 and
                // up also leaves the tutorial; 5 and 6 only leave the tutorial.
                if (slotCount >= 2 && slotCount != 5 && slotCount != 6)
                {
                    System.out.println("return from game");
                    leaveGame(true);
                }

                if (slotCount >= 5) {
                    System.out.println("return from school");
                    leaveTutorial();
                }
                loadTextPack(langSuffix, 3);
                titleText = getText(32);
                break;
            case 1:
                openPack("/7");
                menuItems[1] = createSprite(1, "/7", 0, true, true);
                break;
            case 2:
                menuItems[2] = createSprite(2, "/7", 0, true, true);
                break;
            case 3:
                menuItems[5] = createSprite(5, "/7", 0, true, true);
                closePack();
                break;
            case 4:

                openPack("/9");
                buttonSprites[4] = createSprite(4, "/9", 0, true, true);
                buttonSprites[7] = createSprite(7, "/9", 0, true, true);
                closePack();
                break;
            case 5:
                openPack("/13");
                dialog = createSprite(5, "/13", 0, true, true);
                dialog.setPalette(0);
                closePack();
                break;
            case 6:
                tableSprites = new Sprite[4];
                openPack("/10");
                tableSprites[0] = createSprite(5, "/10", 0, false, false);
                // Pack entries 9 and 10 become palettes 0 and 1.
                for (int k = 0; k < 2; k++) {
                    byte[] nextFrame = readPackBytes(k + 9);
                    tableSprites[0].setPaletteData(k, nextFrame);
                }
                break;

            case 8:
                tableSprites[2] = createSprite(7, "/10", 0, false, false);
                if (tableSprites[2] != null) {
                    // Pack entries 19 and 20 become palettes 0 and 1 of the second table sprite.
                    for (int k = 0; k < 2; k++) {
                        byte[] nextFrame = readPackBytes(k + 19);
                        tableSprites[2].setPaletteData(k, nextFrame);
                    }
                }
                break;
            case 9:
                closePack();
                menuRef = new PlayerView();
                break;

            case 10:
                openPack("/2");
                textSprites[3] = createSprite(3, "/2", 0, true, true);
                // Slot 4 is the same object as slot 0, not a copy.
                textSprites[4] = textSprites[0];
                break;
            case 12:
                short[] seq7 = (short[]) readPackObject(5);
                // Needs step 10 to have run, so that textSprites[3] exists and pack "/2" is still
                // open.
                textSprites[3].setCharMap(seq7);
                textSprites[3].setCharSpacing(3);
                closePack();
                break;

            case 13:
                openPack("/8");
                buttonSprites2[2] = createSprite(2, "/8", 0, true, true);
                break;

            case 14:
                buttonSprites2[3] = createSprite(3, "/8", 0, true, true);
                buttonSprites2[4] = createSprite(4, "/8", 0, true, true);
                break;
            case 15:
                buttonSprites2[7] = createSprite(7, "/8", 0, true, true);
                // Created once; later runs of this step keep the existing sprite and its button
                // state.
                if (buttonSprites2[0] == null) {
                    buttonSprites2[0] = createSprite(0, "/8", 0, true, true);
                    drawButtonState(buttonSprites2[0], 0, 0, -1, true);
                }
                closePack();
                finishResourceLoad();
                break;


            case 17:
                // Two texts (ids 263 and 264) per entry of langCodes, at 2i and 2i+1, so the array
                // holds exactly one language.
                langStrings = new String[2];
                // The suffix comes from langIndex, not i; a langIndex outside 0..6 keeps the
                // previous langSuffix.
                for (int i = 0; i < langCodes.length; i++) {
                    if (langIndex == 1) {
                        langSuffix = "/FR";
                    } else if (langIndex == 2) {
                        langSuffix = "/DE";
                    } else if (langIndex == 3) {
                        langSuffix = "/ES";
                    } else if (langIndex == 4) {
                        langSuffix = "/IT";
                    } else if (langIndex == 5) {
                        langSuffix = "/BR";
                    } else if (langIndex == 6) {
                        langSuffix = "/PT";
                    } else if (langIndex == 0) {
                        langSuffix = "/EN";
                    }
                    loadTextPack(langSuffix, 2);
                    langStrings[i << 1] = getText(263);
                    langStrings[(i << 1) + 1] = getText(264);
                }
                prepareLanguages();
                initLanguageMenu();
                currentLanguage = 0;
                break;
            case 19:
                initSceneStack();
                setMenu(0);

                // slotCount 5 returns from the tutorial: scene 0 once the hint was shown, else
                // scene 93.
                if (slotCount == 5) {
                    if (hintShown) {
                        pushScene(0);
                    } else {
                        pushScene(93);
                    }
                } else if (slotCount >= 2 && slotCount != 4) {
                    if (playerState[4] == 1) {
                        if (scrollX == 20000000 && playerState[5] == 0 && playerState[6] == levelTable.length - 1) {
                            // Shift binds looser than the addition, so this sets bit
                            // unlockTable.length - 1, e.g. bit 7 (value 128) for a table of 8.
                            unlockMask = unlockMask | 1 << unlockTable.length + 0 - 1;
                            setMenu(86);
                        } else {
                            if (playerState[5] == 1) {
                                applyStageResult();
                                commitStageResult();
                            }
                            pushScene(27);
                        }
                    } else if (playerState[4] == 0) {
                        pushScene(lastAction);
                    } else if (playerState[4] == 2) {
                        pushScene(2);
                    } else if (scrollX == 0) {
                        pushScene(2);
                    } else {
                        // Up to four retries; after that byte 369 of the current level's record is
                        // cleared and saved before menu 86.
                        if (coins < 4) {
                            coins++;
                            setMenu(27);
                        } else {
                            byteRecords[currentLevel][369] = 0;
                            saveData(false);
                            setMenu(86);
                        }
                    }
                } else {
                    // slotCount 4 saves only when both playerState[5] and playerState[4] are 1.
                    if (slotCount == 4) {
                        if (playerState[5] == 1 && playerState[4] == 1) {
                            applyStageResult();
                            saveData(true);
                        }
                    }
                    pageIndex = 0;
                }
                finishLoading();
                inGameplay = false;
                dirty = true;
                isScrolling = true;
                break;
        }
        refreshLoading();
        // Every step ends with this 20 ms pause; an interrupt propagates to the caller.
        Thread.sleep(20);
    }

    /**
     * slotCount 2 marks a running game; -1 hides both soft keys.
     */
    public static void startGame() {
        slotCount = 2;
        setSoftKeys(-1, -1);
        dirty = true;
        roundActive = false;
        roundFinished = false;
        setState(8);
    }

    public static void drawResultScreen() {

        Sprite banner = sprites[18];
        Sprite popup;
        Sprite prompt = textSprites[0];

        int SOFTKEY_TEXT_HEIGHT = prompt.getLineHeight();
        int SOFTKEY_ICON_WIDTH = prompt.getLineSpacing();
        int softKeyIdx;
        int contentIdx;
        popup = buttonSprites2[6];
        // Difficulty 14 selects banner palette 2 and text style 5; any other value selects 1 and
        // 2.
        if (difficulty == 14) {
            popup.setPalette(0);
            softKeyIdx = 2;
            contentIdx = 5;
        } else {
            popup.setPalette(0);
            softKeyIdx = 1;
            contentIdx = 2;
        }
        drawBackground();
        // the popup is drawn only inside its band, then the clip covers the whole screen again
        setClip(graphics, 0, 118, getScreenWidth(), 82);
        popup.paintFrame(graphics, 0, 160, 120, 0, 0, 0);
        setClip(graphics, 0, 0, getScreenWidth(), getScreenHeight());
        banner.setPalette(softKeyIdx);

        if (hintText != null) {
            drawString(textSprites[3], contentIdx, hintText, 160, 146, 32 | 1);
        }


        // Three rows: previous score, gain and total. With scoreMode 1, getScore(1) leaves out
        // scrollX; otherwise it already contains it. E.g. score 1000 and scrollX 200 give 1000,
        // +200, 1200 in mode 1, else 800, +200, 1000.
        if (resultType == 4) {

            // Rows step by line height plus spacing; titles start at x 10 and values end at x 306.
            int posY = 138 + SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            int w = 306;

            int point;
            String money;
            String mTitle;
            if(player.scoreMode == 1){
                int w1 = getScore(1);
                money = formatNumber(w1);
            }else{
                money = formatNumber((getScore(1)-scrollX));
            }
            mTitle = getText(328);
            drawString(prompt, 0, mTitle, 10, posY, 4 | 2);
            drawString(prompt, 0, money, w, posY, 8 | 2);
            posY += SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            money = new StringBuffer().append("+").append(formatNumber(scrollX)).toString();
            mTitle = getText(327);
            drawString(prompt, 2, mTitle, 10, posY, 4 | 2);
            drawString(prompt, 2, money, w, posY, 8 | 2);
            posY += SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            if(player.scoreMode == 1){
                point = getScore(1) + scrollX;
            }else{
                point = getScore(1);
            }
            money = formatNumber(point);
            mTitle = getText(329);
            drawString(prompt, 0, mTitle, 10, posY, 4 | 2);
            drawString(prompt, 0, money, w, posY, 8 | 2);
        } else {
            // A null currentText draws an empty string.
            String mId3 = "";
            if (currentText != null) {
                mId3 = new StringBuffer().append("").append(currentText).toString();
            }
            drawWrappedString(prompt, 0, mId3, 10, 158, getScreenWidth() - 20, 100, 0, 4 | 2);
        }
    }

    /**
     * Depth back to 0, so the new menu replaces the whole stack.
     */
    public static void setMenu(int frameIndex) {
        cardOrderIndex = 0;
        showMenu(frameIndex);
    }

    public static void pushMenu(int frameIndex) {

        // Tested before the depth grows, so it looks at the menu being left.
        if (menuTable[cardOrder[cardOrderIndex]][0] == 2 || (currentState == 16 && frameIndex == 74)) {
            loadTextPack(langSuffix, 2);
        }
        cardOrderIndex++;
        // cardOrder needs room for MAX_DEPTH + 1 entries; a deeper push is only logged and nothing
        // is shown.
        if (cardOrderIndex > MAX_DEPTH) {
            System.out.println(">@--- WRONG: m_currentMenuDepth > MENU_IDX.MAX_DEPTH!");
        } else {
            showMenu(frameIndex);
        }
        // A menu with no items goes to handleEmptyMenu.
        if (cursorCount == 0) {
            handleEmptyMenu();
        } else if ((inGameplay && menuState == 25)) {
            loadTextPack(langSuffix, 2);
        }
    }

    public static boolean isSoundPlaying() {
        // True while a player exists and is not stopped; loopMode 0 counts as playing in any play
        // state.
        return soundPlayer != null && (soundPlayer.getPlayState() != 0 || loopMode == 0);
    }

    /**
     * Allocates the arrays used by loadMenu and setupMenu, so it must run before them.
     */
    public static void initMenus() {
        int it = iconPosXInit[0];
        buttonSprites = new Sprite[15];

        hudSprites = new Sprite[9];
        buttonSprites2 = new Sprite[9];
        cacheWidgets = new Sprite[29];
        avatarSprites = new Sprite[29];
        buttonSprites3 = new Sprite[7];

        textSprites = new Sprite[8];

        counters = new int[2];
        labels = new String[18];
        playerState = new int[17];
        stats = new int[15];


        slotCount = 0;
        hasSaveSlot = false;
        lockedFlag = false;
        mode = 9;

        soundEnabled = false;
        musicEnabled = true;
        dirty = true;
        fullRedraw = true;

        cardSlots = new int[54];
        recordData = new int[60];

        rowHeights = new short[400];
        dealtCards = new int[5];
        bestCards = new int[5];
        bestKickers = new int[5];
        colorIndices = new int[5];
        fadeAlpha = new int[5];
        fadeSpeed = new int[5];
        bestHand = new int[5];
        bonusCountsB = new int[5];
        clearKeyMap();
        GameUtils.mapKey(true, GameConfig.boolOption40, 1);
        GameUtils.mapKey(true, GameConfig.boolOption41, 2);
        GameUtils.mapKey(true, GameConfig.boolOption42, 3);
        GameUtils.mapKey(true, GameConfig.boolOption43, 4);
        GameUtils.mapKey(true, GameConfig.intOption39, 5);
        GameUtils.mapKey(false, GameConfig.intOption37, 18);
        GameUtils.mapKey(false, GameConfig.intOption38, 19);
        // digit keys '0'..'9'
        for (int _i = 0; _i < 10; _i++) {
            // Key codes 48..57 map to 6..15, e.g. '5' (53) becomes 11.
            GameUtils.mapKey(false, _i + 48, _i + 6);
        }

        // '*' and '#'
        GameUtils.mapKey(false, 42, 16);
        GameUtils.mapKey(false, 35, 17);


    }

    /**
     * Lays out the menu at the current depth.
     */
    public static void setupMenu(int frameIndex) {
        resetMenuInput();
        anchorRow = 0;
        int SOFTKEY_TEXT_HEIGHT = textSprites[3].getLineHeight();
        int SOFTKEY_ICON_WIDTH = textSprites[3].getLineSpacing();
        // a menu row holds its type at 0, its soft keys at 4 and 5 and its item ids from 6 on
        menuState = menuTable[frameIndex][0];
        // A row holds six header entries before its items; a row of 10 has 4 items.
        cursorCount = menuTable[cardOrder[cardOrderIndex]].length - 6;
        updateMenuLayout();
        // E.g. line height 10, spacing 2 and cursor 1 give subStep 20 and counterReset 5 + 12 + 20
        // = 37.
        subStep = SOFTKEY_TEXT_HEIGHT << 1;
        if (cursorCount > 0) {
            counterReset = (SOFTKEY_TEXT_HEIGHT >> 1) + ((SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH) * cursorIndex3 + subStep);

        }
        // If the focused item has type 9, the left soft key is 1 only after more than two
        // characters were typed; otherwise it is hidden.
        if (cursorCount > 0 && cursorIndex3 < cursorCount && menuTable[menuTable[cardOrder[cardOrderIndex]][6 + cursorIndex3]][3] == 9) {
            if (textBuffer.length() > 2) {
                setSoftKeys(1, menuTable[cardOrder[cardOrderIndex]][5]);
            } else {
                setSoftKeys(-1, menuTable[cardOrder[cardOrderIndex]][5]);
            }

        } else {
            setSoftKeys(menuTable[cardOrder[cardOrderIndex]][4], menuTable[cardOrder[cardOrderIndex]][5]);
        }
        if (menuState == 4) {
            setupTextPage();
        } else if (menuState == 39) {
            cursorCount = countEntries(playerState[0]);
            cursorIndex3 = 0;
        }
        if (frameIndex == 0) {
            pageIndex = 0;
        }

        if (menuState == 1) {
            // With all three slot names empty and no saved game, the last item is dropped and item
            // 3 becomes 90; otherwise 35. This writes into the shared menuTable each time the menu
            // is set up.
            if (getSaveSlotName(0).length() <= 0 && getSaveSlotName(1).length() <= 0 && getSaveSlotName(2).length() <= 0 && !hasSavedGame()) {
                cursorCount--;
                menuTable[cardOrder[cardOrderIndex]][6 + 3] = 90;
            } else {
                menuTable[cardOrder[cardOrderIndex]][6 + 3] = 35;
            }
        }
    }

    public static GameState getInstance() {

        return instance;
    }

    public static void showMenu(int frameIndex) {
        // Stores the frame at the current depth and clears that level's color and focus.
        cardOrder[cardOrderIndex] = frameIndex;
        colorTable[cardOrderIndex] = 0;
        focusY = -1;
        setupMenu(frameIndex);
    }

    @Override
    public void onResume() {

        // isFirstRun toggles between onPause and onResume, so each super call runs once per
        // pause/resume pair; a second resume does nothing.
        if (!isFirstRun) {
            isFirstRun = true;
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        // Only states 16 and 34 on animation frame 4, when not idle, mark the game paused.
        if ((currentState == 16 || currentState == 34) && animFrame == 4 && !idleFlag) {
            isPaused = true;
        }
        if (soundEnabled && (currentState == 9 || currentState == 7)) {
            musicPending = false;
            playSound(0, 0, 1, 100, 0);
        }

        if (isFirstRun) {
            isFirstRun = false;
            super.onPause();
            dirty = true;
            redrawFlags |= 8;
            // Menu types 4, 35, 36 and 42 keep their partial redraw; all others redraw fully.
            if (menuState != 4
                    && menuState != 36
                    && menuState != 35 && menuState != 42) {
                fullRedraw = true;
            }

            pendingFlags |= 1;

        }
    }

    public void releaseResources() {
        stopSounds();
        currentLevel = 0;
        // All three levels are saved in order, which leaves currentLevel at 2.
        saveData(true);
        currentLevel = 1;
        saveData(true);
        currentLevel = 2;
        saveData(true);

        player = null;
        if (player != null && player.status == 1) {
        }
        freeResources();

        quitApp();
    }

    public byte getDifficulty() {
        return difficulty;
    }

    @Override
    protected void onKeyReleased(int keyCode) {
    }

    @Override
    protected void onKeyPressed(int keyCode) {

        // On Android 4 is the Back key and 82 the Menu key. Either may be rewritten to -7 before
        // reaching super.onKeyPressed.
        if (keyCode == 4) {
            if (currentState != 13) {
                if ((currentState == 16 || currentState == 34 || (menuState == 87 && gameOverFlag))) {

                    if (!inGameplay && !gameOverFlag) {

                        if (currentState == 34) {
                            isPaused = true;

                        } else if (actionState == 2 || actionState == 3) {
                            // In action states 2 and 3, Back acts as a tap at (160, 120) and goes
                            // no further.
                            busy = true;
                            onPointerPressed(160, 120);
                            onPointerReleased(160, 120);
                            return;

                        } else {
                            isPaused = true;
                        }
                    } else {
                        // Menus 24 and 87 take Back as a tap at (80, 160) and set both quit flags.
                        if (menuState == 24 || menuState == 87) {
                            onPointerPressed(80, 160);
                            onPointerReleased(80, 160);
                            isQuitting = true;
                            quitConfirmed = true;
                            return;
                        } else {
                            exitFlag = true;

                            super.onKeyReleased(-7);

                            keyCode = -7;
                        }
                    }
                } else {
                    System.out.println("************************************ " + currentState);
                    // On top-level menu 0 outside states 21 and 13, Back asks the screen to exit;
                    // in state 8 only when useSoftKey is set. Here the key code stays 4.
                    if (menuState == 0 && currentState != 21 && currentState != 13) {
                        if (useSoftKey || currentState != 8) {
                            GameScreen.instance.requestExit();
                            System.out.println("hello >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        }
                    } else {
                        // A menu with no items, or state 21 with a non-zero Input state, also sets
                        // exitFlag.
                        if (cursorCount == 0) {
                            exitFlag = true;
                        }
                        if (currentState == 21) {
                            if (Input.getState() != 0) {
                                exitFlag = true;
                            }
                        }
                        keyCode = -7;
                    }
                    System.out.println("keyCode ------------------------------------ " + keyCode);
                    super.onKeyReleased(keyCode);
                }

            }

        } else if (keyCode == 82) {
            if (gameOverFlag && menuState == 87) {
                super.onKeyReleased(-7);
                keyCode = -7;
            } else if (currentState == 16 || currentState == 34) {

                if (inGameplay) {
                    if (menuState == 24) {
                        System.out.println("gameplay_bPaused >>>>>>>>>>>>>>>>>>>>>>>>>>>");

                        super.onKeyReleased(-7);
                        if (currentState == 16) {
                            playSound(0, 4, 1, soundEnabled ? 100 : 0, 0);
                            keyCode = -7;
                        } else {
                            keyCode = -7;
                        }
                    }
                } else {
                    isPaused = true;
                }
            }
        }
        super.onKeyPressed(keyCode);
    }

    /**
     * Types 0, 1, 3 and 5 set up the layout; every type, known or not, is stored in bannerPhase.
     */
    public void setMessage(byte bMsgType, String msg) {
        switch (bMsgType) {
            case 0:
                messageText = msg;
                menuY = -80;
                cardsFlipped = false;
                break;
            case 1:
                lastResult = 0;
                messageText = msg;
                menuY = 10;
                break;
            case 3:
                dirty = true;
                menuY = 10;
                cardsFlipped = false;
                break;
            case 5:
                lastResult = 0;
                baseLayoutY = 0;
                // For a 240-pixel screen: 240 - 30 - 15 = 195.
                barWidth = getScreenHeight() - (getScreenHeight() >> 3) - (15);
                cardsFlipped = false;
                break;

            default:
                break;
        }
        bannerPhase = bMsgType;
    }

    public void updateTurnState() {
        // Acts only in rounds 3 to 5; the round advances unless a deal is already in progress.
        if (player.getRound() > 2 && player.getRound() < 6) {

            if (!dealInProgress) {
                advanceRound();
            }
            if (!adsEnabled) {
                dealInProgress = false;
                dirty = true;
                cardsFlipped = true;
            } else {
                dirty = true;
                cardsFlipped = false;
            }
        }
    }
}

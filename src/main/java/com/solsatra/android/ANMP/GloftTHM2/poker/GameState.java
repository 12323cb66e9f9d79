package com.solsatra.android.ANMP.GloftTHM2.poker;

// Scene switching, per-slot save data and menu entry handling of the poker game.
// Many of the members used here are declared in other parts of this class.
public class GameState extends GameUtils
{
    public static boolean busy;
    public static int[] intValues;
    public static StringBuffer textBuffer;
    public static byte byteValue;
    public static int[] playerState;
    public static int[] dealtCards;
    public static int coins;
    public static int tempCounter;
    public static boolean extraFlag;
    public static int menuState;
    public static int extraValue;
    public static byte extraByte;
    public static byte stateByte;
    public static byte betAmount;
    public static byte betMultiplier;
    public static int cursorIndex;
    public static Player player;
    public static int pageIndex;
    static int animFrame;
    public static boolean optionFlag;
    public static int lastResult;
    public static int offsetX2;
    public static int counterR;
    public static int offsetY2;
    public static int counterU;
    public static boolean cardsFlipped;
    public static byte[] rawData;
    public static String messageText2;
    public static boolean dirty;
    public static boolean dialogOpen;
    public static boolean pendingAction;
    public static boolean inGameplay;
    static int lastIndex;
    public static int bonusA;
    public static GameState instance;
    public static byte[][] byteRecords;
    public static boolean dealInProgress;
    public static boolean blocked;
    public static boolean isPending;
    public static Sprite[] spriteSet;
    public static int tickCount;
    public static int bestScore;
    public static String statusText;
    static int anchorRow;
    public static boolean isHighlighted;
    static boolean[] cardHeld;
    static int[] colorTable;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int cursorIndex3;
    static int cursorCount;
    static int cursorOffset;
    static int focusY;
    static int pageIndex2;
    static boolean pageDirty;
    static int scrollDelay;
    public static short[] rowHeights;
    public static String[] cardNames;
    public static int[][] cardBits;
    static int activeSlot;
    static int bonusLevel;
    static int fromScreen;
    static int nextParam;
    static int carryOver;
    static String langSuffix;
    public static int fadeValue;
    public static int activeBetSlot;
    private static int pendingFlags;
    static int[][] layoutA;
    static GameScreen descriptor;
    static Sprite[] buttonsMain;
    static Sprite[] buttonSprites;
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
    static Sprite[] menuSprites;
    public static boolean soundOn2;
    public static boolean settingFlag;
    public static byte modeByte;
    public static int groupIndex;
    public static byte dealType;
    static int counterB;
    static int currentPage;
    public static int currentLevel;
    static int despawnTimer;
    static boolean cardBarVisible;
    static boolean cheatOn;
    static boolean doubleUp;
    static int langIndex;
    public static boolean autoPlay;
    public static boolean autoHold;
    static final int[] offsetTable;
    public static boolean idleFlag;
    public static byte[][] paytableRows;
    public static int creditsWon;
    static final int[] iconPosX;
    static final int[] iconPosY;
    static final int[] buttonPosX;
    static final int[] buttonPosY;
    static final int[] labelPosX;
    static final int[] labelPosY;
    public static final int screenWidth;
    public static final int screenHeight;
    static boolean holdLeft;
    static boolean holdMiddle;
    static boolean holdRight;
    static int cardIndex0;
    static int cardIndex1;
    static int cardIndex2;
    static int cardIndex3;
    static int cardIndex4;
    static int cardIndex5;
    static int cardIndex6;
    static int cardIndex7;
    static boolean[] buttonPressed;
    static boolean[] buttonHighlight;
    static boolean[] keyPressed;
    static boolean[] flagsD;
    static boolean[] flagsE;
    static boolean[] flagsF;
    static boolean[] flagsG;
    static boolean[] flagsH;
    static boolean[] flagsI;
    static boolean fireHeldB;
    static boolean dragActive;
    static boolean hasDirection;
    static boolean hasAltHit;
    static boolean hasUnitHit;
    static int[] touchZone;
    static int[] leftRect;
    static int[] rightRect;
    static boolean isAnimating;
    static boolean confirming;
    static byte animSpeed;
    public static boolean idleReady;
    public static boolean backPending;
    public static boolean exitPending;
    public static Sprite[] sprites;
    public static Sprite[] buttons;
    public static long timeoutMillis;
    public static int totalPlayTime;
    byte bankIndex;

    public GameState(Object owner, Object params) {
        super(owner, params);
        instance = this;
        // owner must be a GameScreen; any other type fails this cast.
        descriptor = (GameScreen)owner;
        buttonsMain = new Sprite[6];
        // -1 marks these as unset.
        animFrame = -1;
        lastIndex = -1;
        activeSlot = -1;
        dealInProgress = false;
        isHighlighted = false;
    }

    public static void setSlotActive(int slot) {
        activateSlot(slot, false);
    }

    public static int countPaylines(int mode) {
        int count = 0;
        for (int i = 0; i < paylineData[mode][1]; ++i) {
            // Tests one flag bit of cardBits[currentLevel][0] per payline. The shift is byte * 8 +
            // bit, taken from the pair at 2 + i * 2, because * and + bind before >>. A pair (1, 3)
            // tests bit 11. paylineData[mode][1] holds the number of pairs.
            if ((cardBits[currentLevel][0] >> paylineData[mode][2 + i * 2] * 8
                    + paylineData[mode][2 + i * 2 + 1] & 0x1) == 0x1) {
                ++count;
            }
        }
        return count;
    }

    public static String getSlotName(int slot) {
        String name = "";
        // Only slots 0-2 exist. An out-of-range slot is logged and yields an empty name.
        if (slot >= 3 || slot < 0) {
            GameUtils.logError("Invalid slot (" + slot + ")");
        } else {
            name = cardNames[slot];
        }
        return name;
    }

    public static int getSlotValue(int slot) {
        int value = 0;
        // -1 means no slot is loaded. Indexes outside 0-27 give 0.
        if (currentLevel == -1) {
            value = -1;
        } else if (slot >= 0 && slot < 28) {
            value = cardBits[currentLevel][slot];
        }
        return value;
    }

    public static String getLoadingLabel() {
        String msg = "";
        // A language index outside 0-6 yields an empty label.
        switch (langIndex) {
            case 0: {
                msg = "LOADING";
                break;
            }
            case 2: {
                msg = "LADT";
                break;
            }
            case 1: {
                msg = "CHARGEMENT";
                break;
            }
            case 3: {
                msg = "CARGANDO";
                break;
            }
            case 4: {
                msg = "CARICAMENTO";
                break;
            }
            case 5: {
                msg = "CARREGANDO";
                break;
            }
            case 6: {
                msg = "ACARREGAR";
                break;
            }
        }
        return msg;
    }

    public static void leaveToMenu() {
        // The scene is cleaned up before the controller is reset and sent to state 0 and the home
        // screen.
        cleanupScene();
        MainController.reset();
        MainController.setState(0);
        MainController.switchTo(GameUtils.homeScreen);
    }

    public static void clearSlot(int slot) {
        if (slot >= 3 || slot < 0) {
            GameUtils.logError("Invalid slot (" + slot + ")");
        } else {
            // The active slot is unloaded before its name and record are reset.
            if (slot == currentLevel) {
                unloadCurrentSlot();
            }
            cardNames[slot] = "";
            betAmount = 0;
            betMultiplier = 0;
            cursorIndex = 0;
            cheatOn = false;
            doubleUp = false;
            autoHold = false;
            autoPlay = false;
            idleFlag = false;
            // The fresh record is saved at once, so the cleared slot persists without a later
            // save.
            initSlotData(slot);
            saveSlotData(slot);
        }
    }

    public static String getEntryText(int index) {
        switch (menuItems[index][0]) {
            case 7: {
                String temp = "";
                if (playerState[5] == 1) {
                    temp = GameUtils.getString(244);
                } else {
                    temp = GameUtils.getString(245);
                }
                return temp;
            }
            case 15:
            case 16:
            case 17: {
                // Types 15-17 and 21-23 both map onto slots 0-2. The two ranges differ only in the
                // fallback string for an empty name.
                String temp = getSlotName(menuItems[index][0] - 15);
                if (temp == null || temp.length() == 0) {
                    temp = GameUtils.getString(87);
                }
                return temp;
            }
            case 21:
            case 22:
            case 23: {
                String temp = getSlotName(menuItems[index][0] - 21);
                if (temp == null || temp.length() == 0) {
                    temp = GameUtils.getString(89);
                }
                return temp;
            }
            case 20: {
                String temp = getSlotName(bonusLevel);
                if (temp.length() == 0) {
                    // An unnamed slot shows the fallback string plus a 1-based number, so
                    // bonusLevel 0 shows "... 1".
                    temp = GameUtils.getString(89) + " " + (bonusLevel + 1);
                }
                return temp;
            }
            case 30: {
                String l = "(LEVEL INFO)";
                return l;
            }
            case 45: {
                String temp = "";
                if (GameUtils.inputMode == 16) {
                    temp = GameUtils.getString(303) + " " + formatNumber(cardBits[currentLevel][1]);
                } else {
                    temp = GameUtils.getString(303) + " " + formatNumber(cardBits[currentLevel][1]);
                }
                return temp;
            }
            case 31: {
                String temp = formatNumber(getSlotValue(1));
                return temp;
            }
            case 32: {
                String temp = formatNumber(getSlotValue(3));
                return temp;
            }
            case 33: {
                String temp = formatNumber(getSlotValue(4));
                return temp;
            }
            case 42: {
                String temp = "";
                if (playerState[5] == 0) {
                    temp = GameUtils.getString(300) + carryOver;
                } else {
                    temp = GameUtils.getString(321);
                }
                return temp;
            }
            case 18: {
                String temp = GameUtils.getString(110);
                // Building this text has a side effect: flag [3] of entry 23 is set to 0, a value
                // advanceCursor does not skip.
                menuItems[23][3] = 0;
                return temp;
            }
            case 49: {
                String temp = "";
                switch (menuState) {
                    case 51: {
                        temp = GameUtils.getString(361);
                        return temp;
                    }
                    case 53: {
                        temp = GameUtils.getString(362);
                        return temp;
                    }
                    case 55: {
                        temp = GameUtils.getString(363);
                        return temp;
                    }
                    case 59: {
                        temp = GameUtils.getString(364);
                        return temp;
                    }
                    default: {
                        temp = GameUtils.getString(360);
                        return temp;
                    }
                }
            }
            case 44: {
                String temp = "(" + formatNumber(betLimits[playerState[6]][4]) + " - "
                        + formatNumber(betLimits[playerState[6]][5]) + ")";
                return temp;
            }
            case 63: {
                // String id = base + activeBetSlot + ((menuState - 52) >> 1) * 3, so each pair of
                // menu states owns a row of three strings. menuState 55 with activeBetSlot 1 gives
                // 393 + 1 + 3 = 397.
                String temp = GameUtils.getString(393 + activeBetSlot + (menuState - 52 >> 1)
                        * 3);
                return temp;
            }
            case 64: {
                String temp = GameUtils.getString(366 + activeBetSlot + (menuState - 52 >> 1)
                        * 3);
                return temp;
            }
            case 65: {
                String temp = GameUtils.getString(414);
                // Besides returning text, this sets flag [3] of entry 109. 14 is one of the values
                // advanceCursor skips, so a locked entry cannot be reached; 0 leaves it
                // selectable.
                if (isUnlocked(menuState - 52 >> 1, activeBetSlot)) {
                    menuItems[109][3] = 0;
                } else {
                    menuItems[109][3] = 14;
                }
                return temp;
            }
            case 66: {
                String temp = GameUtils.getString(413);
                return temp;
            }
            case 93: {
                String label = getTurnLabel();
                return label;
            }
        }
        // Any entry type not handled above gets a placeholder label.
        String temp = "(DYNAMIC ENTRY)";
        return temp;
    }

    public static void returnToGame() {
        System.out.println(" fonction -> goToIGPs ");
        try {
            MainController.showIgp(getLoadingLabel(), langIndex);
        } catch (Exception e) {
            System.out.println(" Exception error" + e);
        }
        cleanupScene();
        setGameState(21);
        releaseResources2();
        cardBarVisible = false;
        setInputEnabled(false);
        dirty = false;
        // This is only a request to the VM to reclaim the resources just released.
        System.gc();
    }

    public static String getEntryDetail(int index) {
        String temp = "";
        switch (menuItems[index][0]) {
            // The option shown comes from playerState[7] when playerState[5] is 1 and from
            // playerState[3] otherwise. This follows the same playerState[5] split as
            // applyEntryAction.
            case 7: {
                if (playerState[5] == 1) {
                    temp = " < " + GameUtils.getString(playerState[7] + 254) + " >";
                } else {
                    temp = " < " + GameUtils.getString(playerState[3] + 252) + " >";
                }
                return temp;
            }
            case 42: {
                temp = " < " + formatNumber(carryOver) + " >";
                // Reading the detail of entry 42 also refreshes the bet display while the player
                // is in state 1.
                if (player != null && player.state == 1) {
                    refreshBetDisplay();
                }
                return temp;
            }
        }
        temp = " <(TBD)>";
        return temp;
    }

    public static void dealCards() {
        int p = HoldemPlayer.seatCycleB.length;
        int e = 0;
        for (int i = 0; i < 5; ++i) {
            // r is a rank among the positions still free in mask e. p shrinks by one per draw to
            // match that count.
            int r = GameUtils.randomInt(0, p);
            int n = 0;
            // Walks positions 0..4, counts only the unused ones, and replaces r with the r-th
            // unused position. With e = 0b00101 and r = 1 the unused positions are 1, 3 and 4, so
            // position 3 is chosen.
            for (int j = 0; j < 5; ++j) {
                if ((1 << j & e) == 0x0) {
                    if (r == n) {
                        r = j;
                        break;
                    }
                    ++n;
                }
            }
            // Marking the position in e keeps it from being picked again in a later draw.
            e |= 1 << r;
            --p;
            dealtCards[i] = HoldemPlayer.seatCycleB[r];
        }
        coins = 0;
    }

    public static void applyEntryAction(final int index) {
        switch (menuItems[index][0]) {
            case 7: {
                // Acts only on a pointer hit inside layoutA or on keys 0 and 1.
                if (isPointerInRect(layoutA) || keyPressed[1] || keyPressed[0]) {
                    if (playerState[5] == 1) {
                        cycleSelection(7, 3);
                    } else {
                        cycleSelection(3, 2);
                    }
                    break;
                }
                break;
            }
            case 42: {
                final int min = betLimits[playerState[6]][4];
                int max = betLimits[playerState[6]][5];
                int incrementAmount = 0;
                if (keyPressed[1] || keyPressed[0] || GameUtils.isKeyHeld(3)
                        || GameUtils.isKeyHeld(10) || GameUtils.isKeyHeld(4) || GameUtils.isKeyHeld(12)) {
                    // anchorRow counts frames with an adjust input active and sets the step size.
                    // A negative value is left unchanged.
                    if (anchorRow >= 0) {
                        ++anchorRow;
                    }
                }
                // The step grows the longer a key is held
                if (anchorRow < 10) {
                    // With a base step of 5: anchorRow 0-9 adds 5, 10-19 adds 10, 20-39 adds 20,
                    // 40-79 adds 40, and 80 or more adds 80.
                    incrementAmount = betLimits[playerState[6]][7];
                } else if (anchorRow < 20) {
                    incrementAmount = betLimits[playerState[6]][7] << 1;
                } else if (anchorRow < 40) {
                    incrementAmount = betLimits[playerState[6]][7] << 2;
                } else if (anchorRow < 80) {
                    incrementAmount = betLimits[playerState[6]][7] << 3;
                } else {
                    incrementAmount = betLimits[playerState[6]][7] << 4;
                }
                // The upper bound is capped by cardBits[currentLevel][1], the value entry type 45
                // shows. carryOver cannot rise above it.
                if (max > cardBits[currentLevel][1]) {
                    max = cardBits[currentLevel][1];
                }
                // This branch is taken when no decrease input is active, or when anchorRow is
                // negative. So a decrease wins over a simultaneous increase. A negative anchorRow
                // also fails the check below, so it disables all adjustment.
                if (!keyPressed[0]
                        && (GameUtils.keyHoldFrames[3] == 0
                        || GameUtils.keyHoldFrames[3] >= 0 && (GameUtils.keyHoldFrames[3] & 0x3) != 0x0)
                        && (GameUtils.keyHoldFrames[10] == 0
                        || GameUtils.keyHoldFrames[10] >= 0 && (GameUtils.keyHoldFrames[10] & 0x3) != 0x0)
                        || anchorRow < 0) {
                    if (keyPressed[1]
                            || GameUtils.keyHoldFrames[4] != 0
                            && (GameUtils.keyHoldFrames[4] < 0 || (GameUtils.keyHoldFrames[4] & 0x3) == 0x0)
                            || GameUtils.keyHoldFrames[12] != 0
                            && (GameUtils.keyHoldFrames[12] < 0 || (GameUtils.keyHoldFrames[12] & 0x3) == 0x0)) {
                        if (anchorRow >= 0) {
                            // A fresh press or a negative hold count resets anchorRow, so the step
                            // drops back to the base.
                            if (keyPressed[1] || GameUtils.keyHoldFrames[4] < 0 || GameUtils.keyHoldFrames[12] < 0) {
                                anchorRow = 0;
                            }
                            playClickSound();
                            carryOver += incrementAmount;
                            if (carryOver > max) {
                                carryOver = max;
                            }
                            dirty = true;
                        }
                    }
                } else {
                    if (keyPressed[0] || GameUtils.keyHoldFrames[3] < 0 || GameUtils.keyHoldFrames[10] < 0) {
                        anchorRow = 0;
                    }
                    playClickSound();
                    carryOver -= incrementAmount;
                    if (carryOver < min) {
                        carryOver = min;
                    }
                    dirty = true;
                }
                // Any fresh press restarts acceleration at the base step.
                if (keyPressed[0] || keyPressed[1] || GameUtils.isKeyJustPressed(3)
                        || GameUtils.isKeyJustPressed(10) || GameUtils.isKeyJustPressed(4)
                        || GameUtils.isKeyJustPressed(12)) {
                    anchorRow = 0;
                    break;
                }
                break;
            }
        }
    }

    static int getCredits() {
        // When playerState[4] is 2 the credits come from coins, which dealCards resets to 0.
        // Otherwise they come from player.getDifficulty(), truncated to int.
        return (playerState[4] != 2) ? ((int) player.getDifficulty()) : coins;
    }

    public static void pushScene(int screenId) {
        // Each case rebuilds the stack from scratch: index 0 holds root 0 and the target sits on
        // top. Only the top entry is loaded. cardOrder must already exist, which initSceneStack
        // ensures.
        switch (screenId) {
            case 2: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 2;
                loadMenuItem(cardOrder[cardOrderIndex]);
                break;
            }
            case 1: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 1;
                int slot = countActiveSlots() + 1;
                // Scene 1 gets 27 pushed on top only on page 1, and only while countActiveSlots()
                // + 1 does not exceed the number of paylineData rows.
                if (pageIndex == 1 && slot <= paylineData.length) {
                    cardOrder[++cardOrderIndex] = 27;
                }
                loadMenuItem(cardOrder[cardOrderIndex]);
                break;
            }
            case 27: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 27;
                loadMenuItem(cardOrder[cardOrderIndex]);
                break;
            }
            case 93: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 93;
                loadMenuItem(cardOrder[cardOrderIndex]);
                break;
            }
            default: {
                setMenu(0);
                break;
            }
        }
    }

    public static int mapKeyToLevel(final int key) {
        // Keys other than 75 and 71 map to level 0.
        int level = 0;
        switch (key) {
            case 75: {
                level = 2;
                break;
            }
            case 71: {
                level = 1;
                break;
            }
        }
        return level;
    }

    public static void releaseResources2() {
        releaseImages();
        releaseMenuData();
        releaseSprite(buttonsMain[2], 0);
        buttonsMain[3] = null;
        buttonSprites[7] = null;
        buttonSprites2[0] = null;
        GameUtils.releaseCache();
    }

    public static int getReserved(int reservedToProfile) {
        // Always returns 0; the argument is ignored.
        return 0;
    }

    public static void initSceneStack() {
        // Runs once. Later calls keep the existing stack because cardOrder is no longer null.
        if (cardOrder == null) {
            colorTable = new int[10];
            cardOrder = new int[10];
            cardOrderIndex = 0;
            cardHeld = new boolean[6];
            // All six hold flags start true.
            for (int i = 0; i < 6; ++i) {
                cardHeld[i] = true;
            }
            focusY = -1;
            loadMenuItem(0);
            pageIndex2 = 0;
            pageDirty = true;
            scrollDelay = 0;
        }
    }

    public static void handleStateChange() {
        // -15 is kept as it is; any other group index is reset to 0 on every state change.
        if (GameState.groupIndex != -15) {
            GameState.groupIndex = 0;
        }
        switch (menuState) {
            case -1:
            case 0:
            case 19:
            case 20:
            case 26:
            case 48:
            case 89:
            case 90:
            case 91: {
                dialogOpen = true;
                busy = false;
                break;
            }
            case 2: {
                GameUtils.loadTextPack(GameState.langSuffix, 4);
                messageText2 = "";
                for (int i = 0; i < 12; ++i) {
                    messageText2 = messageText2 + GameUtils.getString(i + 1) + "\n\n";
                }
                GameState.rowHeights = GameState.textSprites[0].wrapText(GameState.messageText2, 250, 204);
                initTextScroll(4, 0, 4);
                GameState.groupIndex = 0;
                setSoftKeys(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                dirty = true;
                break;
            }
            case 3: {
                GameState.messageText2 = "";
                for (int i = 0; i < 8; ++i) {
                    GameState.messageText2 = GameState.messageText2 + getLocalizedString(i + 222) + "\n\n";
                }
                GameState.rowHeights = GameState.textSprites[0].wrapText(GameState.messageText2, 250, 120);
                final int stringCount = GameState.rowHeights[0] / 13;
                // The line count is rowHeights[0] / 13, rounded up only when the remainder is at
                // least 3. So 29 gives 3 and 27 gives 2.
                GameState.counterB = (stringCount + ((GameState.rowHeights[0] % 13 >= 3) ? 1 : 0));
                GameState.currentPage = 0;
                // Starts the scroll at minus the text's full height, then adds 100 (subtracting
                // -100). With 20 rows and a line step of 14 this gives -280 + 100 = -180.
                GameState.despawnTimer = -(GameState.rowHeights[0] * (GameState.textSprites[0].getLineHeight() + GameState.textSprites[0].getLineSpacing()));
                GameState.despawnTimer -= -100;
                GameState.cardsFlipped = false;
                GameState.counterU = 0;
                GameState.counterR = 180;
                GameState.offsetY2 = 0;
                GameState.lastResult = 0;
                dirty = true;
                setSoftKeys(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                // Sets the low four flag bits at once.
                pendingFlags = 15;
                break;
            }
            case 18: {
                bonusLevel = 0;
                break;
            }
            case 24: {
                setSoftKeys(fromScreen, nextParam);
                blocked = isPending;
                inGameplay = false;
                dirty = true;
                playSound(0, 4, 1, soundOn2 ? 100 : 0, 0);
                break;
            }
            case 27: {
                messageText2 = "";
                for (int i = 0; i < 10; ++i) {
                    // Every third string (i = 2, 5, 8) gets three extra blank lines.
                    if ((i + 1) % 3 != 0) {
                        messageText2 = messageText2 + GameUtils.getString(i + 194) + "\\0\n\n\n\n";
                    } else {
                        messageText2 = messageText2 + GameUtils.getString(i + 194) + "\\0\n\n\n\n\n\n\n";
                    }
                }
                GameState.rowHeights = GameState.textSprites[0].wrapText(GameState.messageText2, 250, 204);
                initTextScroll(4, 193, 4);
                setSoftKeys(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                dirty = true;
                break;
            }
            case 28: {
                setSoftKeys(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                dirty = true;
                break;
            }
            case 36: {
                bestScore = getSlotValue(3);
                // With no slot loaded, getSlotValue returns -1: the clamp turns that into 0 for
                // bestScore, while Math.abs makes it 1 for bonusA. Math.abs leaves
                // Integer.MIN_VALUE negative, which the second check catches.
                bonusA = Math.abs(getSlotValue(4));
                if (bestScore < 0) {
                    bestScore = 0;
                }
                if (bonusA < 0) {
                    bonusA = 0;
                }
                break;
            }
        }
    }

    private static void saveSlotData(int slot) {
        // Each slot is stored under "poker10" plus its number, e.g. "poker102" for slot 2. The key
        // must match wherever the record is read back.
        GameUtils.saveRecord("poker10" + slot, byteRecords[slot]);
    }

    public static void advanceCursor() {
        // Sets cursorIndex3 to 0 and resets groupIndex to 0 unless it is -15. The empty loop never
        // runs its update more than once.
        for (cursorIndex3 = 0; GameState.groupIndex != -15 && GameState.groupIndex != 0; GameState.groupIndex = 0) {}
        // Skip entries that are hidden or cannot be selected
        while (GameState.cursorCount > GameState.cursorIndex3 && (GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][1] == -1 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 4 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 10 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 5 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 6 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 3 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 15 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 14 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 13 || GameState.menuItems[GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][GameState.cursorIndex3 + 6]][3] == 1)) {
            ++GameState.cursorIndex3;
        }
        // When no selectable entry is found, the index wraps to 0.
        if (GameState.cursorIndex3 == GameState.cursorCount) {
            GameState.cursorIndex3 = 0;
        }
    }

    private static void initSlotData(int slot) {
        // A fresh record is 987 zero bytes. Byte 3 holds the card bar setting inverted: 0 when
        // visible, 1 when hidden.
        byteRecords[slot] = new byte[987];
        byteRecords[slot][3] = (byte) (GameState.cardBarVisible ? 0 : 1);
        byteRecords[currentLevel][0] = (byte) langIndex;
        byteRecords[currentLevel][983] = (byte) (soundOn2 ? 1 : 0);
    }

     static {
         dealType = -1;
         GameState.counterB = 0;
         GameState.currentPage = 0;
         currentLevel = 0;
         despawnTimer = 0;
         cardBarVisible = true;
         cheatOn = false;
         doubleUp = false;
         langIndex = 0;
         autoPlay = false;
         autoHold = false;
         offsetTable = new int[] { 35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38 };
         idleFlag = false;
         paytableRows = new byte[][] { { 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 17, 43, 8, 7, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 3, 51, 35, 58, 0, 0, 0, 0, 0, 0, 0, 0 }, { 127, 127, 127, 127, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 33, 1, 45, 13, 0, 0, 0, 0, 0, 0, 0, 0 }, { 18, 34, 50, 2, 0, 0, 0, 0, 0, 0, 0, 0 }, { 18, 34, 50, 2, 0, 0, 0, 0, 0, 0, 0, 0 } };
         creditsWon = 0;
         iconPosX = new int[] { 48, 118, 12, 118, 2, 95, 2, 35, 18, 26, 75, 26, 113, 35, 142, 97, 83, 118 };
         iconPosY = new int[] { 173, 132, 103, 126, 84, 123, 87, 49, 140, 44, 221, 45, 256, 80, 247, 113, 242, 127 };
         buttonPosX = new int[] { 159, 142, 105, 148, 58, 122, 59, 47, 105, 26, 220, 25, 265, 53, 268, 124, 207, 149 };
         buttonPosY = new int[] { 157, 95, 121, 107, 91, 94, 89, 70, 120, 52, 208, 59, 231, 74, 224, 95, 197, 103 };
         labelPosX = new int[] { 148, 209, 110, 208, 72, 196, 76, 137, 131, 131, 229, 119, 252, 147, 240, 200, 211, 206 };
         labelPosY = new int[] { 160, 123, 104, 116, 75, 106, 67, 79, 109, 46, 192, 46, 242, 62, 249, 106, 195, 132 };
         screenWidth = GameConfig.screenWidth;
         screenHeight = GameConfig.screenHeight;
         holdLeft = false;
         holdMiddle = false;
         holdRight = false;
         cardIndex0 = -1;
         cardIndex1 = -1;
         cardIndex2 = -1;
         cardIndex3 = -1;
         cardIndex4 = -1;
         cardIndex5 = -1;
         cardIndex6 = -1;
         cardIndex7 = -1;
         buttonPressed = new boolean[10];
         buttonHighlight = new boolean[10];
         keyPressed = new boolean[10];
         flagsD = new boolean[2];
         flagsE = new boolean[2];
         flagsF = new boolean[2];
         flagsG = new boolean[10];
         flagsH = new boolean[10];
         flagsI = new boolean[10];
         GameState.fireHeldB = false;
         GameState.dragActive = false;
         GameState.hasDirection = false;
         GameState.hasAltHit = false;
         GameState.hasUnitHit = false;
         touchZone = new int[] { 0, 1, 320, 160 };
         // Both rectangles are a fifth of the screen in each dimension. The second starts at
         // screenWidth / 5, which is 64 on a 320-wide screen.
         leftRect = new int[] { 0, 0, screenWidth / 5, screenHeight / 5 };
         rightRect = new int[] { screenWidth / 5, 0, screenWidth / 5, screenHeight / 5 };
         isAnimating = false;
         confirming = false;
         animSpeed = 5;
         idleReady = false;
         backPending = false;
         exitPending = false;
         sprites = new Sprite[41];
         buttons = new Sprite[6];
         // 4000 ms is four seconds.
         timeoutMillis = 4000L;
         totalPlayTime = 0;
     }
}

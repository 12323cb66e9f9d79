package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

// Scene switching, per-slot save data and menu entry handling of the poker game.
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
    public static PokerTable player;
    public static int pageIndex;
    static int animFrame;
    public static boolean optionFlag;
    /**
     * Used as a millisecond timer by adding GameUtils.frameDelta each frame (states 3 and 7,
     * message types 1 and 5), not only as a result value.
     */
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
    public static int pendingAction = -1;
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
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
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
    /**
     * The numbers in this table are not explained by any code in this class.
     */
    static final int[] offsetTable;
    public static boolean idleFlag;
    public static byte[][] paytableRows;
    public static int creditsWon;
    static final int[] iconPosX;
    static final int[] iconPosY;
    /**
     * Each of these tables holds an x,y pair per seat at index seat*2 and seat*2+1, so 18 entries
     * cover seats 0 to 8. buttonPosX is read as the seat's own position (its second entry is a y).
     * buttonPosY places face-up hole cards, and labelPosX places face-down ones.
     */
    /**
     * Read as x,y pairs per popup: popup i sits at (buttonPosX[2i], buttonPosX[2i+1]), e.g. popup
     * 0 at (159, 142).
     */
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
    /**
     * Indexed 0..9 by processKeys.
     */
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
    /**
     * Slots 0 to 40. render uses slot 18 for the title sprite and the fade marker.
     */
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
        for (int i = 0; i < mapLinks[mode][1]; ++i) {
            // Tests one flag bit of cardBits[currentLevel][0] per payline. The shift is byte * 8 +
            // bit, taken from the pair at 2 + i * 2, because * and + bind before >>. A pair (1, 3)
            // tests bit 11. paylineData[mode][1] holds the number of pairs.
            if ((cardBits[currentLevel][0] >> mapLinks[mode][2 + i * 2] * 8
                    + mapLinks[mode][2 + i * 2 + 1] & 0x1) == 0x1) {
                ++count;
            }
        }
        return count;
    }

    public static String getSlotName(int slot) {
        String name = "";
        // Only slots 0-2 exist. An out-of-range slot is logged and yields an empty name.
        if (slot >= 3 || slot < 0) {
            GameUtils.debugLog("Invalid slot (" + slot + ")");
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
            GameUtils.debugLog("Invalid slot (" + slot + ")");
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
                if (GameUtils.currentState == 16) {
                    temp = GameUtils.getString(303) + " " + formatMoney(cardBits[currentLevel][1]);
                } else {
                    temp = GameUtils.getString(303) + " " + formatMoney(cardBits[currentLevel][1]);
                }
                return temp;
            }
            case 31: {
                String temp = formatMoney(getSlotValue(1));
                return temp;
            }
            case 32: {
                String temp = formatMoney(getSlotValue(3));
                return temp;
            }
            case 33: {
                String temp = formatMoney(getSlotValue(4));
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
                String temp = "(" + formatMoney(levelTable[playerState[6]][4]) + " - "
                        + formatMoney(levelTable[playerState[6]][5]) + ")";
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
                temp = " < " + formatMoney(carryOver) + " >";
                // Reading the detail of entry 42 also refreshes the bet display while the player
                // is in state 1.
                if (player != null && player.roundType == 1) {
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
            int r = GameUtils.randomRange(0, p);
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
                if (selectItem(layoutA) || keyPressed[1] || keyPressed[0]) {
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
                final int min = levelTable[playerState[6]][4];
                int max = levelTable[playerState[6]][5];
                int incrementAmount = 0;
                if (keyPressed[1] || keyPressed[0] || GameUtils.isKeyDown(3)
                        || GameUtils.isKeyDown(10) || GameUtils.isKeyDown(4) || GameUtils.isKeyDown(12)) {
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
                    incrementAmount = levelTable[playerState[6]][7];
                } else if (anchorRow < 20) {
                    incrementAmount = levelTable[playerState[6]][7] << 1;
                } else if (anchorRow < 40) {
                    incrementAmount = levelTable[playerState[6]][7] << 2;
                } else if (anchorRow < 80) {
                    incrementAmount = levelTable[playerState[6]][7] << 3;
                } else {
                    incrementAmount = levelTable[playerState[6]][7] << 4;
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
                setupMenu(cardOrder[cardOrderIndex]);
                break;
            }
            case 1: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 1;
                int slot = countActiveSlots() + 1;
                // Scene 1 gets 27 pushed on top only on page 1, and only while countActiveSlots()
                // + 1 does not exceed the number of paylineData rows.
                if (pageIndex == 1 && slot <= mapLinks.length) {
                    cardOrder[++cardOrderIndex] = 27;
                }
                setupMenu(cardOrder[cardOrderIndex]);
                break;
            }
            case 27: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 27;
                setupMenu(cardOrder[cardOrderIndex]);
                break;
            }
            case 93: {
                cardOrderIndex = 0;
                cardOrder[cardOrderIndex++] = 0;
                cardOrder[cardOrderIndex] = 93;
                setupMenu(cardOrder[cardOrderIndex]);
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
        GameUtils.releaseCache();
        releaseMenuData();
        clearSprite(buttonsMain[2], 0);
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
            setupMenu(0);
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
                GameUtils.loadText(GameState.langSuffix, 4);
                messageText2 = "";
                for (int i = 0; i < 12; ++i) {
                    messageText2 = messageText2 + GameUtils.getString(i + 1) + "\n\n";
                }
                GameState.rowHeights = GameState.textSprites[0].wrapText(GameState.messageText2, 250, 204);
                initTextScroll(4, 0, 4);
                GameState.groupIndex = 0;
                setIndices(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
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
                setIndices(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                // Sets the low four flag bits at once.
                pendingFlags = 15;
                break;
            }
            case 18: {
                bonusLevel = 0;
                break;
            }
            case 24: {
                setIndices(fromScreen, nextParam);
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
                setIndices(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
                dirty = true;
                break;
            }
            case 28: {
                setIndices(GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][4], GameState.menuItems[GameState.cardOrder[GameState.cardOrderIndex]][5]);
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


    public static int focusX;
    public static boolean isPaused = false;
    public static boolean debugEnabled = false;
    public static byte bannerPhase;
    public static int bonusValue;
    public static int bonus;
    public static boolean needsRedraw;
    public static byte holdMode;
    public static boolean soundOn;
    public static boolean endOfRound;
    static int itemTotal = 0;
    static int anchorY = 0;
    static boolean fadeOut = false;
    static int counterReset;
    // Three ints per record: packed x (low 16 bits) and y (high 16 bits), then sprite index,
    // animation (255 = static frame), frame and flags bytes, then the sprite mode.
    static int[] recordData;
    static int recordCount;
    static int missingRecords;
    static int menuIndex2;
    static PlayerView[] records;
    static int[][] tableBuffer;
    static int[][] layoutB;
    static String pendingName = "";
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
            if(currentState == 21) {
                screenGraphics.setColor(0);
                fillRect(screenGraphics, 0, 0, getScreenWidth(), getScreenHeight());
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
                if(menuItems[cardOrder[cardOrderIndex]].length - 6 != 0) {
                    Sprite pack = textSprites[3];
                    Sprite pack2 = buttonSprites2[6];
                    Sprite pack3 = sprites[18];
                    pack2.setPalette(0);
                    fillRect(screenGraphics, 0, 34, getScreenWidth(), 116);
                    fillRect(screenGraphics, 0, 0, 320, 240);
                    String text = menuState == 24 ? getText(100) : menuState == 25 ? getText(11) : getText(487);
                    byte index = 0x10 | 0x1;
                    final int SCREEN_HALF = getScreenWidth() / 2;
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
                int[] scores = getStatsSnapshot();
                Sprite pack4 = textSprites[0];
                int scoreY = 45;
                for(int i = 0; i < 4; i++) {
                    pack4.setPalette(2);
                    String label = getText(446 + i);
                    int x = 13;
                    pack4.drawString(screenGraphics, label, x, scoreY, 20);

                    pack4.setPalette(0);
                    // The first two values are shown as plain integers and the last two go through
                    // formatValue.
                    String value = i < 2 ? new StringBuffer().append("").append(scores[i]).toString() : formatValue(scores[i]);
                    pack4.drawString(screenGraphics, value, getScreenWidth() - x, scoreY, 24);

                    scoreY += 18;
                }

                drawCenteredLabel(pack4, 0, getText(450), 10, 128, 300, getScreenHeight() >> 1, 0, 20);
                resetBanner();
                return;
            }

            int itemCount = menuItems[cardOrder[cardOrderIndex]].length - 6;

            // On the first card order the last entry is left out of the height sum.
            if(cardOrderIndex == 0) {
                itemCount--;
            }

            int firstY = getScreenHeight();
            int startY;
            // This sums the height of all entries to centre the list. Type 15 entries take no
            // height. Type 13 takes four rows, because + binds tighter than <<: (lineHeight +
            // itemHeight) << 2. For example, 240 pixels of screen with 4 rows of 20 leaves firstY
            // 160, so startY is 80 + 20 = 100.
            for(int back = 0; back < itemCount; ++back) {
                short entryId = menuItems[cardOrder[cardOrderIndex]][back + 6];
                if(menuItems[entryId][3] == 13) {
                    firstY -= lineHeight + itemHeight << 2;
                } else if(menuItems[entryId][3] != 15) {
                    firstY -= lineHeight + itemHeight;
                }
            }

            startY = (firstY >> 1) + 20;
            if(menuState == 0) {
                // The shift applies to the whole product, so this is 122 minus half the list
                // height. With 3 entries of 20 pixels that gives 122 - 30 + 84 = 176.
                startY = 122 - ((menuItems[cardOrder[cardOrderIndex]].length - 6) * (lineHeight + itemHeight) >> 1);
                startY += 84;
                buildGrid(ScreenSizes.halfScreenWidth - 100, startY - 8, 200, lineHeight + itemHeight + 7, 0, 0, 3);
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
                startY = 120 - ((menuItems[cardOrder[cardOrderIndex]].length - 6) * (lineHeight + itemHeight) >> 1);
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
                int rowEntry = menuItems[cardOrder[cardOrderIndex]][i + 6];
                // entries of type 5 and 6 with id -2 are only listed when unlocked
                if(menuItems[rowEntry][3] != 15 && ((menuItems[rowEntry][1] != -2 || menuItems[rowEntry][0] != 5 || PlayerInventory.isUpgradeAvailable())
                        && (menuItems[rowEntry][1] != -2 || menuItems[rowEntry][0] != 6 || PlayerInventory.isMoreGamesAvailable()))) {
                    // Menu 0 shows at most three rows, so counting stops after the third.
                    if(menuState == 0 && counted > 2) {
                        break;
                    }
                    counted++;
                    int nextY = menuItems[rowEntry][3] == 13 ? measureY + 92 : itemHeight + lineHeight + 7 + measureY;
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
                entryType = menuItems[menuItems[cardOrder[cardOrderIndex]][i + 6]][3];
                if(entryType == 0 || entryType == 2 || entryType == 9) {
                    hasInputEntry = true;
                }
            }

            // The avatar menu shows the figure its rows change, under the rows and their arrows.
            if(menuState == 11) {
                drawOverlay();
            }

            if(menuState == 7) {
                setupGridCells(ScreenSizes.halfScreenWidth - 90, startY - 23, 180, 25, 0, 0, cursorCount);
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
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 94, 15, leftColor0);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 94, 15, rightColor0);
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 121, 15, leftColor1);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 121, 15, rightColor1);
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 148, 15, leftColor2);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 148, 15, rightColor2);

                    // In menu 11 the fourth row of arrows is hidden when value 9 of entry 58 is
                    // 53. The panel at the case 11 branch below shrinks from 4 to 3 rows on the
                    // same test.
                    if(menuItems[58][9] != 53 || menuState != 11) {
                        drawShape(ARROW_LEFT, 15 - offSet + 30, 175, 15, leftColor3);
                        drawShape(ARROW_RIGHT, 320 - 15 - 30, 175, 15, rightColor3);
                    }
                }

                if(menuState == 7) {
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 104, 15, leftColor0);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 104, 15, rightColor0);
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 131, 15, leftColor1);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 131, 15, rightColor1);
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 158, 15, leftColor2);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 158, 15, rightColor2);
                    drawShape(ARROW_LEFT, 15 - offSet + 30, 185, 15, leftColor3);
                    drawShape(ARROW_RIGHT, 320 - 15 - 30, 185, 15, rightColor3);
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
                short entryId = menuItems[cardOrder[cardOrderIndex]][i + 6];
                if(menuItems[entryId][3] != 15 && ((menuItems[entryId][1] != -2 || menuItems[entryId][0] != 5 || PlayerInventory.isUpgradeAvailable())
                        && (menuItems[entryId][1] != -2 || menuItems[entryId][0] != 6 || PlayerInventory.isMoreGamesAvailable()))) {
                    if(menuState == 0 && back > 2) {
                        break;
                    }
                    ++back;

                    if(cursorIndex3 == i) {
                        // This is recorded only for the row under the cursor.
                        counterReset = startY - (lineHeight >> 1);

                        // The cursor panel is redrawn when layoutB is null or the menu changed
                        // since the last panel. Menus without a case clear layoutB.
                        if((menuItems[entryId][1] >= 0 || entryId == 10 || entryId == 23 || entryId == 5 || entryId == 6) && entryId != 71 && (layoutB == null || lastMenuId != menuState)) {
                            lastMenuId = menuState;
                            switch(menuState) {
                                case 1:
                                    if(getSlotName(0).length() > 0
                                            || getSlotName(1).length() > 0
                                            || getSlotName(2).length() > 0
                                            || hasSavedGame()) {
                                        buildGrid((getScreenWidth() >> 2) - 18, 110 - 10, 200, 25, 0, 0, 4);
                                    } else {
                                        buildGrid((getScreenWidth() >> 2) - 18, 110, 200, 25, 0, 0, 3);
                                    }
                                    break;
                                case 9:
                                    buildGrid((getScreenWidth() >> 2) - 18, 110 - 10, 200, 25, 0, 0, 4);
                                    break;
                                case 11:
                                    // The same entry 58 test as the arrows above decides between a
                                    // 4-row and a 3-row panel.
                                    if(menuItems[58][9] != 53) {
                                        buildGrid((getScreenWidth() >> 2) - 18, 92, 200, 25, 0, 0, 4);
                                    } else {
                                        buildGrid((getScreenWidth() >> 2) - 18, 92, 200, 25, 0, 0, 3);
                                    }
                                    break;
                                case 24:
                                case 87:
                                    buildGrid((getScreenWidth() >> 2) - 18, measureY + 2 - 2, 200, lineHeight + itemHeight + 7, 0, 0, 5);
                                    break;
                                case 25:
                                    buildGrid((getScreenWidth() >> 2) - 18, 75, 200, 25, 0, 0, 4);
                                    break;
                                case 50:
                                    buildGrid((getScreenWidth() >> 2) - 18, 95, 200, 25, 0, 0, 4);
                                    break;
                                case 96:
                                case 100:
                                    buildGrid((getScreenWidth() >> 2) - 18, 115 + 10, 200, 25, 0, 0, 3);
                                    break;
                                default:
                                    layoutB = (int[][])null;
                            }
                        }

                        if(menuState == 42 && (tableBuffer == null || layoutB == null)) {
                            buildGrid((getScreenWidth() >> 2) - 18, measureY + 2 - 2, 200, lineHeight + itemHeight + 7, 0, 0, 1);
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
                            buttonsMain[5].paintFrame(screenGraphics, 10, (getScreenWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1 - 15, 0);
                        } else if(menuState == 1) {
                            buttonsMain[5].paintFrame(screenGraphics, 10, (getScreenWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1 - 15, 0);
                        } else {
                            buttonsMain[5].paintFrame(screenGraphics, 10, (getScreenWidth() >> 1) + 0, (itemHeight - lineHeight >> 1) + startY + 4 - 1, 0);
                        }
                    }

                    switch(menuItems[entryId][3]) {
                        case 1:
                            drawResultBanner();
                            break;
                        case 2:
                        case 3:
                            drawDetailRow(entryId, startY + 0, 0);
                            break;
                        case 4:
                            if(menuState == 42) {
                                drawMenuItem(entryId, startY, 0);
                            } else {
                                drawMenuItem(entryId, startY + 20, 0);
                            }
                            break;
                        case 5:
                        case 6:
                            if(menuState == 41) {
                                startY += 0;
                            }

                            startY += drawCardEntry(entryId, startY + 37, getScreenWidth() - 8, menuItems[entryId][3] == 6);
                            if(menuState == 9 || menuState == 18) {
                                // Menus 9 and 18 push every later row to y 245.
                                startY = 245;
                            }
                            break;
                        case 8:
                            drawMenuItem(entryId, startY, 0);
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
                                        buttonsMain[5].paintFrame(screenGraphics, 14, posX * 29 + 3, posY, 0);
                                    } else {
                                        buttonsMain[5].paintFrame(screenGraphics, 15, posX * 29 + 2, posY, 0);
                                    }

                                    // The label x offset shrinks for the wider DEL and OK labels.
                                    if(keyIndex == keys.length - 2) {
                                        textSprites[0].drawString(screenGraphics, keys[keyIndex], posX * 29 + 5, posY + 10, 0);
                                    } else if(keyIndex == keys.length - 1) {
                                        textSprites[0].drawString(screenGraphics, keys[keyIndex], posX * 29 + 8, posY + 10, 0);
                                    } else {
                                        textSprites[0].drawString(screenGraphics, keys[keyIndex], posX * 29 + 12, posY + 10, 0);
                                    }

                                    // layoutB holds one 4-int cell per key.
                                    if(layoutB == null || lastTypeId != 13) {
                                        layoutB = (int[][])(Array.newInstance(Integer.TYPE, new int[]{keys.length, 4}));
                                    }

                                    setLayoutRect(posX * 29 + 2, posY, 29, 29, keyIndex);
                                    ++posX;
                                }
                            }

                            if(selectItem(layoutB)) {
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
                            drawMenuItem(entryId, startY, 0);
                            break;
                        case 13:
                            int initialXPos = (getScreenWidth() >> 1 >> 2) + 0;
                            int maxX = getScreenWidth() - 4;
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
                            drawMenuItem(entryId, startY - 10, 0);
                            break;
                        default:
                            if(0 == 0) {
                                drawMenuItem(entryId, startY  - 0, 0);

                                if(menuItems[entryId][0] == 5) {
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
                    drawShape(2, getScreenWidth() / 2  - 4, 108, 15,
                              upColor);
                }

                if(cursorIndex3 < cursorCount - 1) {
                    drawShape(3, getScreenWidth() / 2  - 4, 212, 15,
                              downColor);
                }

                // Up button init
                buttonPressed[2] = true;
                setTouchRect((byte)2, new int[]{
                    ScreenSizes.halfScreenWidth,
                        111,
                            20 + 15,
                                20 + 15});
                // Down button init
                buttonPressed[3] = true;
                setTouchRect((byte)3, new int[]{
                    ScreenSizes.halfScreenWidth,
                        215,
                            20 + 15,
                                20 + 15});
            }
        } else if(cursorCount > 0 && cursorIndex3 < cursorCount) {
            // The bounds check keeps the cursor inside this menu's entries before the lookup.
            short selectedEntry = menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6];

            if(menuItems[selectedEntry][3] == 9) {
                drawKeyButton(selectedEntry, itemTotal - 40, true);
            }
        }

        // Scrolls the focused text back and forth when it is wider than the clip area
        if(focusY != -1) {
            Sprite pack5 = textSprites[3];
            pack5.measureString(pendingName);
            final int overflowWidth = 256;
            int maxOverflow = Sprite.lastTextWidth - overflowWidth;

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
                    sprites[18].paintFrame(screenGraphics, 9, (getScreenWidth() >> 1) + 0, anchorY + 8, 0);
                }

                setClip(57, 0, overflowWidth, getScreenHeight());
                String label = pendingName;
                int labelX = 57 - pageIndex2;
                int labelY = anchorY + 0;

                drawLabel(pack5, 2, label, labelX, labelY, 0x10 | 4);
                // The clip must be restored, or everything drawn later in the frame is cut to the
                // scroll area.
                setClip(0, 0, getScreenWidth(), getScreenHeight());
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

    // A plain bar at the screen's right edge: the track dark, the thumb white at the cursor's place
    // in the list (drawPageControls, which stood here, is the lesson's text panel).
    static void drawScrollBar() {
        int height = getScreenHeight() - 50;
        int color = screenGraphics.getColor();
        screenGraphics.setColor(0x404060);
        fillRect(screenGraphics, getScreenWidth() - 5, 40, 3, height);
        screenGraphics.setColor(0xFFFFFF);
        fillRect(screenGraphics, getScreenWidth() - 5, 40 + height * cursorIndex3 / cursorCount, 3, height / cursorCount);
        screenGraphics.setColor(color);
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
        openPack("/14");
        byte[] data = readPackBytes(resourceId + 0);
        closePack();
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

        records = new PlayerView[missingRecords];
    }

    static {
        // One flag per button index, 0 to 9, as used by the touch areas in render.
        buttonPressed = new boolean[10];
        buttonHighlight = new boolean[10];
    }



    public static int cardGap;


    public static int[] cardSlots;






    public static int cursorIndex2;




    public static int fadeTimer;


    public static int itemCount;


    public static int scrollX;



    public static String currentText;


    /**
     * Step counter for the incremental loaders in states 8 and 13; states 0, 5 and 21 reset it to
     * 0 before a loader starts.
     */
    public static int hudOffset;

    public static int lastTick;


    static int selectionY;


    public static int frameCount;



    public static byte dialogMode;

    public static byte prevActiveChipCount;

    public static byte activeChipCount;



    public static byte nextSelection = -1;

    static int barWidth;

    static boolean flagDx = false;

    static int frameCounter = 0;

    public static int bonusCount2;

    public static int rowCount2;

    static int currentLanguage;

    // The language folders that loadLanguageText and loadMenu(17) know, in langIndex order.
    static String[] langCodes = {"/EN", "/FR", "/DE", "/ES", "/IT", "/BR", "/PT"};



    public static int cursorIndex4;

    static int cancelScreen;


    static int lastKey = -1;



    static boolean aborted;

    public static int scoreTotal;







    static Sprite[] buttonSprites3;



    public static String[] labels;

    static String[] langStrings;

    // The betting turn's pending target (setScrollTarget); -1 while none is pending.
    public static int bettingRound = -1;

    public static int round;




    static int previousGameState;



    static final int[] layoutOffsets = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};

    protected static GameImage backgroundImage;

    protected static Graphics backdropImage;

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
        // cursorIndex3 is used directly as an index into langCodes (langIndex order).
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

        int num_lines = menuItems[cardOrder[cardOrderIndex]].length - 6;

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
        previousGameState = GameUtils.currentState;
        GameUtils.currentState = s;

        if (GameUtils.currentState == 8) {
            cancelScreen = -1;
        }
        System.out.println(">---- s_game_state: " + GameStates.STATE_NAMES[GameUtils.currentState]
                + ", m_iMenuState: " + menuState);

        switch (GameUtils.currentState) {
            case 12:
                dirty = true;
                setIndices(-1, -1);
                break;
            case 8:
            case 26:
            case 13:
            case 3:
                PlayerView.stop(0);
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
                drawTitle(s3);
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
                || (menuState == 7 && GameUtils.currentState != 22) || menuState == 13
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
        frameCount_D2 += GameUtils.frameTime;

        if (frameCount_D2 > blinkPeriod) {
            frameCount_D2 = 0;

            // The returned state flips once per period. Callers that share this timer also share
            // the same toggle.
            aborted = !aborted;
        }
        return aborted;
    }

    public static void showCurrentMessage() {

        if (menuItems[cardOrder[cardOrderIndex]][2] > 0) {

            String s3 = GameUtils
                    .getString(menuItems[cardOrder[cardOrderIndex]][2]);

            if (menuState == 36) {
                showHelpText();
            } else {
                drawTitle(s3);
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

            drawLabel(textSprites[2],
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

                drawMenuLabel(langStrings[str],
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

        drawLabel(textSprites[3], 2, iS1_,
                3 + baseLayoutY - 160,
                53, 4 | 32);

        drawLabel(textSprites[0], 0, iS2_,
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

            drawLabel(textSprites[0], 2,
                    GameUtils.getString(idx + 246), x, y,
                    16 | 4);

            y += h1 + h2;

            drawCenteredLabel(textSprites[0], 0,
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
        drawTitle(s3);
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
            avatarSprites[idx + 0].getFrameWidth(avatarSprites[idx + 0].getAnimFrameId(9,
                    0));
        } else {
            avatarSprites[idx + 0 - 2].getFrameWidth(avatarSprites[idx
                    + 0 - 2].getAnimFrameId(9, 0));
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
                drawLabel(textSprites[0], 2,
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
                    drawLabel(textSprites[0], 0, str_er,
                            GameUtils.getScreenWidth() >> 1, y + 0, 16 | 1);
                    y += (buttonsMain[1].getFrameHeight(0) >> 1) + h1
                            + h2 - 3;

                    x = startX;
                    for (int idx = 1; idx <= 5; ++idx) {
                        buttonsMain[1].paintAnimFrame(GameUtils.screenGraphics, 0, 1, x, y + 7, 0, 0, 0);
                        x += buttonsMain[1].getFrameWidth(0)
                                + (buttonsMain[1].getFrameWidth(0) >> 2);
                    }
                } else {
                    drawLabel(textSprites[0], 0,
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
                            buttonsMain[1].paintFrame(GameUtils.screenGraphics,
                                    (card & 0x1FFF) * 4 + ((card >> 13) & 3),
                                    x, y + 7, 0, 0, 0);
                        } else {
                            buttonSprites[4].paintFrame(GameUtils.screenGraphics, 3, x, y + 7, 0, 0, 0);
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
                    .getFrameHeight(avatarSprites[playerIndex + 0].getAnimFrameId(9, 0));
            int w = avatarSprites[playerIndex + 0]
                    .getFrameWidth(avatarSprites[playerIndex + 0].getAnimFrameId(9, 0));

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

        for (int i = 0; i < mapLinks.length; i++) {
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
        drawCenteredLabel(font, 0,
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
        sprite.loadSprite(GameUtils.readPackBytes(indexSpriteAsset), giGP);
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
                str = descriptor.getResourceString("MIDlet-Version");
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
            switch (charCodeAt(text, pos + 1)) {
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

   public static byte gamePhase;
   public static byte actionState;
   static int leftSoftKey;
   public static boolean needsRefresh;
   public static int phaseTimer;
   public static int dealOffset;
   public static int phaseDelay;
   public static int slideX;
   public static int revealedCards;
   public static int slideStep;
   public static boolean animating;
   public static int[] stats;
   public static HoldemPlayer bag;
   public static HoldemPlayer backupData;
   public static byte[] dataBuffer;
   public static boolean actionDone;
   public static boolean raisePending;
   public static int raiseAmount;
   public static byte hasPowerUp;
   public static boolean handShown;
   public static boolean optionsOpen;
   public static boolean fullRedraw;
   public static boolean tableReady;
   public static boolean tutorialActive;
   static int rightSoftKey;
   public static int winAmount;
   public static boolean inTutorial;
   public static Sprite[] cardSprites;
   public static int dealerSeat;
   public static int currentScore;
   public static int[] fadeAlpha;
   public static int[] fadeSpeed;
   static int panelY;
   public static boolean roundOver;
   static int touchState;
   static int touchIndex;
   static boolean swapped;
   static int dealTimer;
   public static int resultTimer;
   private static int clipColor;
   static int messageX;
   static int messageOffset;
   static int messageY;
   static int messageHeight;
   public static int fontHeight;
   public static int cardWidth;
   public static Card[][] holeCards;
   static boolean hasOptions;
   static int selectedRow;
   static int[][] listRects;
   static boolean hasList;
   static int[][] mapLayout;
   static int hintIndex;
   public static int currentSound;
   static int cursorX2;
   static int cursorY;
   public static int displayMode;
   public static int[] timers;
   static boolean waitingInput = false;
   static boolean fadeIn = false;
   public static int idleTime = 0;
   public static boolean hintsEnabled = true;
   public static byte lastMode = -1;
   /**
    * Pairs per popup slot: the even entry is passed to setOffset and the odd entry is added to
    * the popup flags. Popup i reads entries 2i and 2i+1.
    */
   static final int[] slotOffsets = new int[]{0, 0, 0, 0, 9, 0, 18, 0, 27, 0, 27, 1, 18, 1, 9, 1, 0, 1};
   public static boolean clearSoftKeys = false;
   static boolean[] softKeyVisible = new boolean[2];
   static boolean[] softKeyPressed = new boolean[2];
   public static int hintStep = 0;

   /**
    * Tutorial and idle screens override the soft keys only for this draw. The saved indices are
    * put back at the end of the painted branch.
    */
   public static void drawMenuButtons() {
      int savedLeft = -1;
      int savedRight = -1;
      if (inTutorial) {
         savedLeft = leftSoftKey;
         savedRight = rightSoftKey;
         // In tutorial phases 0, 17, 21 and 22 the keys are forced to (-1, 2). Other tutorial
         // phases draw nothing unless the phase is -1 or actionState is 1.
         if (gamePhase != 0 && gamePhase != 21 && gamePhase != 22 && gamePhase != 17) {
            if (gamePhase != -1 && actionState != 1) {
               return;
            }
         } else {
            setIndices(-1, 2);
         }
      } else if (idleFlag && GameUtils.currentState == 16 && !dialogOpen) {
         savedLeft = leftSoftKey;
         savedRight = rightSoftKey;
         setIndices(1, 5);
      }

      // One-shot request: it blanks both keys for this frame and then clears itself.
      if (clearSoftKeys) {
         setIndices(-1, -1);
         clearSoftKeys = false;
      }

      updateSoftKeyState();
      // Key 4 on the left and key 11 on the right still draw, but they are not flagged visible.
      if (leftSoftKey > -1 && leftSoftKey != 4) {
         softKeyVisible[0] = true;
      } else {
         softKeyVisible[0] = false;
      }

      if (rightSoftKey > -1 && rightSoftKey != 11) {
         softKeyVisible[1] = true;
      } else {
         softKeyVisible[1] = false;
      }

      setMapRect(0, 0, 70, 35);
      updateTouchZones();
      // Menus 89 to 91 hide the keys. Menu 88 hides them unless the left key is 4, and menu 20
      // hides them on screen 9.
      if ((menuState != 88 || leftSoftKey == 4)
         && menuState != 89
         && menuState != 90
         && menuState != 91
         && (menuState != 20 || GameUtils.currentState != 9)) {
         if (leftSoftKey > -1) {
            if (leftSoftKey == 4) {
               // Phases 18 to 20 keep the current clip. Every other phase resets it to the full
               // 320x240 area before the key is painted.
               if (gamePhase != 18
                  && gamePhase != 19
                  && gamePhase != 20) {
                  GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
               }

               if (!keyPressed[0] && !backPending) {
                  buttonsMain[5].paintModule(GameUtils.screenGraphics, 14, 2, 2, 0);
               } else {
                  buttonsMain[5].paintModule(GameUtils.screenGraphics, 15, 1, 2, 0);
               }

               buttonSprites[0].paintFrame(GameUtils.screenGraphics, 29, 16, 17, 0, 0, 0);
            } else if (leftSoftKey != 9) {
               if (leftSoftKey == 11) {
                  drawBackArrow(false);
               } else {
                  if (menuState != 1) {
                     // The pressed look also shows while the tutorial pointer rests on the left key
                     if (!softKeyPressed[0] && (!inTutorial || cardIndex6 >= 60 || cardIndex6 <= -1 || cardIndex7 >= 240 || cardIndex7 <= 210 || gamePhase != -1 || menuState != 4)) {
                        buttonsMain[5].paintModule(GameUtils.screenGraphics, 6, softKeyRects[0][0] + 3, softKeyRects[0][1] + 4, 0);
                     } else {
                        buttonsMain[5].paintModule(GameUtils.screenGraphics, 7, softKeyRects[0][0], softKeyRects[0][1] + 4, 0);
                     }
                  }

                  if (labels[leftSoftKey].equals("NEXT")) {
                     // Label x is 9 for "NEXT", 6 for labels of five or more characters and 16 for
                     // shorter ones.
                     drawLabel(textSprites[0], 0, labels[leftSoftKey], 26 - 17, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
                  } else if (menuState != 1) {
                     if (labels[leftSoftKey].length() >= 5) {
                        drawLabel(textSprites[0], 0, labels[leftSoftKey], 26 - 20, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
                     } else {
                        drawLabel(textSprites[0], 0, labels[leftSoftKey], 26 - 10, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
                     }
                  }
               }
            }
         }

         if (rightSoftKey > -1) {
            if (rightSoftKey == 4) {
               if (gamePhase != 18
                  && gamePhase != 19
                  && gamePhase != 20) {
                  buttonSprites[0].paintFrame(
                     GameUtils.screenGraphics, 12, GameUtils.getScreenWidth() - (buttonSprites[0].getFrameWidth(12) + 1), GameUtils.getScreenHeight() - 1, 0, 0, 0
                  );
               }
            } else if (rightSoftKey != 9) {
               if (rightSoftKey == 11) {
                  drawBackArrow(true);
               } else {
                  if (softKeyPressed[1]) {
                     buttonsMain[5].paintModule(GameUtils.screenGraphics, 17, softKeyRects[1][0] - 10, softKeyRects[1][1] + 4, 0);
                  } else {
                     buttonsMain[5].paintModule(GameUtils.screenGraphics, 16, softKeyRects[1][0] - 10, softKeyRects[1][1] + 4, 0);
                  }

                  if (labels[rightSoftKey].equals("SKIP")) {
                     drawLabel(
                        textSprites[0],
                        0,
                        labels[rightSoftKey],
                        GameUtils.getScreenWidth() - 26 + 2,
                        GameUtils.getScreenHeight() - 23 + 3,
                        8 | 16
                     );
                  } else {
                     // Per-language shift of the right key label
                     byte textOffset = 0;
                     // Indices outside 0 to 6 keep an offset of 0. With langIndex 0 the label ends
                     // at screen width minus 25.
                     switch (langIndex) {
                        case 0:
                           textOffset = 13;
                           break;
                        case 1:
                           textOffset = 12;
                           break;
                        case 2:
                           textOffset = 6;
                           break;
                        case 3:
                           textOffset = 8;
                           break;
                        case 4:
                           textOffset = 0;
                           break;
                        case 5:
                           textOffset = 4;
                           break;
                        case 6:
                           textOffset = 5;
                     }

                     drawLabel(
                        textSprites[0],
                        0,
                        labels[rightSoftKey],
                        GameUtils.getScreenWidth() - 26 + 14 - textOffset,
                        GameUtils.getScreenHeight() - 23 + 3,
                        8 | 16
                     );
                  }
               }
            }
         }

         if (inTutorial) {
            leftSoftKey = savedLeft;
            rightSoftKey = savedRight;
         } else if (idleFlag && GameUtils.currentState == 16 && !dialogOpen) {
            leftSoftKey = savedLeft;
            rightSoftKey = savedRight;
         }
      }
   }

   public static void setState(byte state) {
      // Runs before any transition: a full stack 0 with status 3 is emptied when leaving or
      // re-entering phase 12.
      if (gamePhase == 12
         && isChannelActive(0)
         && PlayerView.getState(0) == 3) {
         PlayerView.stop(0);
      }

      switch (state) {
         case 1:
            hintsEnabled = false;
            // Other game types are sent to state 2. The rest of this case still runs, so gamePhase
            // ends up as 2.
            if (player.roundType != 1) {
               state = 2;
               tutorialActive = false;
            }

            actionDone = false;
            raiseAmount = 0;
            raisePending = false;
            bettingClosed = false;
            dialogOpen = false;
            needsRedraw = true;
            roundOver = false;
            endOfRound = false;
            autoAdvance = false;
            hasPowerUp = 0;
            actionState = -1;
            phaseDelay = 2000;
            // stats[0] counts entries into this phase, not repeated calls while already in it.
            if (gamePhase != state) {
               stats[0]++;
            }

            lastSoundId = 6;
            // Soft keys are set here only on the first entry.
            if (stats[0] <= 1) {
               if (tutorialActive) {
                  setIndices(-1, 2);
               } else {
                  setIndices(4, 11);
               }
            }

            if (lastMode < 0) {
               messageOffset = 0;
            }

            gamePhase = state;
            break;
         case 2:
            endOfRound = false;
            autoAdvance = false;
            dealOffset = 0;
            needsRefresh = true;
            phaseTimer = 0;
            needsRedraw = true;
            gamePhase = state;
            setIndices(4, 11);
            break;
         case 3:
            slideX = GameUtils.getScreenWidth();
            slideStep = 0;
            if (!needsRefresh) {
               animating = true;
            } else {
               animating = true;
            }

            // Stages 3, 4 and 5 raise revealedCards to at least 0, 3 and 4 and never lower it. Any
            // other stage resets it to 0.
            if (player.getRound() == 3) {
               if (revealedCards < 0) {
                  revealedCards = 0;
               }
            } else if (player.getRound() == 4) {
               if (revealedCards < 3) {
                  revealedCards = 3;
               }
            } else if (player.getRound() == 5) {
               if (revealedCards < 4) {
                  revealedCards = 4;
               }
            } else {
               revealedCards = 0;
            }

            handShown = false;
            if (player.getRound() > 1) {
               hintsEnabled = false;
            }

            phaseTimer = 0;
            needsRedraw = true;
            prepareRound();
            if (player.getRound() >= 3) {
               actionState = -1;
               setActiveIndex(4);
            }

            gamePhase = state;
            break;
         case 4:
            needsRedraw = true;
            if (player.getPlayerCount() <= 1 && !bag.hasFlagC()) {
               actionState = -1;
               setActiveIndex(4);
            } else {
               actionState = 5;
               setIndices(4, 11);
            }

            hintsEnabled = false;
            gamePhase = state;
            break;
         case 5:
            if (player.getRound() == 1) {
               if (player.getPlayerCount() <= 1 && !bag.hasFlagC()) {
                  actionState = -1;
                  setActiveIndex(4);
               } else {
                  actionState = 5;
                  setIndices(4, 11);
               }

               hintsEnabled = true;
            }

            needsRedraw = true;
            gamePhase = state;
            break;
         case 6:
            phaseTimer = 0;
            if (!needsRefresh) {
               animating = true;
            } else {
               animating = true;
            }

            handShown = false;
            needsRedraw = true;
            if (player.getRound() >= 3) {
               if (player.getPlayerCount() <= 1 && !bag.hasFlagC()) {
                  actionState = -1;
                  setActiveIndex(4);
               } else {
                  actionState = 5;
                  setIndices(4, 11);
               }
            }

            gamePhase = state;
            break;
         case 7:
            if (player.getCurrentPlayer().isActive()) {
               if (!autoAdvance) {
                  animStep = 0;
                  animating = false;
                  actionState = 5;
                  setIndices(4, 11);
               } else {
                  animating = true;
                  setIndices(4, 11);
               }

               dealerSeat = GameUtils.randomRange(0, 3);
               // dealOffset is always 0 whichever seat is drawn.
               dealOffset = dealerSeat * 0;
            } else {
               animStep = 0;
               dealOffset = 0;
               animating = false;
            }

            needsRedraw = true;
            gamePhase = state;
            break;
         case 8:
            phaseTimer = 0;
            if (player.getCurrentPlayer().isActive()) {
               if (!autoAdvance) {
                  actionState = 5;
                  setIndices(4, 11);
               }
            } else {
               hintsEnabled = false;
               if (actionState != 1) {
                  setActiveIndex(4);
               }
            }

            needsRedraw = true;
            gamePhase = state;
            break;
         case 9:
            if (player.getCurrentPlayer().isActive()) {
               if (!autoAdvance) {
                  animStep = 52;
                  animating = false;
                  actionState = 5;
                  setIndices(4, 11);
               } else {
                  animating = true;
               }
            } else {
               animStep = 52;
               animating = false;
            }

            needsRedraw = true;
            gamePhase = state;
            break;
         case 10:
            needsRedraw = true;
            if (player.getRound() > 5) {
               actionState = -1;
               setActiveIndex(4);
            }

            gamePhase = state;
            break;
         case 11:
            handShown = false;
            needsRedraw = true;
            actionState = -1;
            setActiveIndex(4);
            gamePhase = state;
            break;
         case 12:
            // Guarded so the pot is settled and the stats and sound run once, even if phase 12 is
            // set again.
            if (gamePhase != 12) {
               phaseTimer = 0;
               cursorIndex2 = 0;
               player.settlePot();
               // The standings (drawStatsPanel) rank the seats by their chips once the pot is paid.
               player.saveChipCounts();
               // stats[8] counts hands that reach stage 6 unfolded. stats[9] counts wins at stage
               // 6.
               if (player.getRound() == 6 && !bag.hasFlagC()) {
                  stats[8]++;
               }

               if (bag.hasFlagA()) {
                  if (player.getRound() == 6) {
                     stats[9]++;
                  }

                  playSound(0, 21, 1, soundOn2 ? 100 : 0, 0);
               } else {
                  playSound(0, 22, 1, soundOn2 ? 100 : 0, 0);
               }
            }

            needsRedraw = true;
            actionState = 5;
            setIndices(4, 11);
            gamePhase = state;
            break;
         case 13:
         case 14:
            hintsEnabled = false;
            needsRedraw = true;
            // gamePhase is updated before finishTurn and startShowdown run, so both see the new
            // phase.
            gamePhase = state;
            finishTurn();
            actionState = -1;
            setIndices(1, -1);
            roundOver = true;
            startShowdown();
            break;
         case 15:
            needsRedraw = true;
            fullRedraw = true;
            inTutorial = false;
            setIndices(1, 6);
            gamePhase = state;
            break;
         case 16:
            needsRedraw = true;
            hintsEnabled = false;
            actionState = -1;
            gamePhase = state;
            setIndices(-1, -1);
            String message;
            if (player.getWinnerCount() > 1) {
               message = GameUtils.getString(66);
            } else {
               message = GameUtils.getString(65);
            }

            // An existing message gets the new text on its own line.
            if (getMessage() != null && getMessage().length() >= 1) {
               addMessage("\n" + message, false);
            } else {
               addMessage(message, false);
            }
            break;
         case 18:
            resultTimer = 0;
            setIndices(-1, -1);
            gamePhase = state;
            needsRedraw = true;
            fullRedraw = true;
            break;
         case 21:
            resultTimer = 0;
            setIndices(1, -1);
            gamePhase = state;
            needsRedraw = true;
            fullRedraw = true;
            showResultScreen();
            break;
         case 22:
            resultTimer = 0;
            setIndices(1, 5);
            gamePhase = state;
            needsRedraw = true;
            fullRedraw = true;
            break;
         // Unlisted states leave gamePhase unchanged. The stack reset above may still have run.
         default:
            break;
      }
   }

   /**
    * Only records rectangles while at least one button is pressed. The buffer is created on first
    * use and index must be 0 to 9.
    */
   static void setTouchRect(byte index, int[] rect) {
      if (containsFlag(buttonPressed, true)) {
         if (tableBuffer == null) {
            tableBuffer = new int[10][4];
         }

         if (buttonPressed[index]) {
            // Stored as {left, top, width, height} from a centred rectangle
            tableBuffer[index] = new int[] {
               rect[0] - (rect[2] >> 1),
               rect[1] - (rect[3] >> 1),
               rect[2],
               rect[3]
            };
         }
      }
   }

   /**
    * The table's buttons, as setTouchRect stores the menus' ones: the rectangle of a shown button
    * (flagsG) goes into hitZones, which the table's buttons are drawn at and touched in.
    */
   static void setHitZone(byte index, int[] rect) {
      if (hitZones == null) {
         hitZones = new int[10][];
      }
      if (flagsG[index]) {
         hitZones[index] = new int[] {rect[0] - (rect[2] >> 1), rect[1] - (rect[3] >> 1), rect[2], rect[3]};
      }
   }

   /**
    * Sets only the primary key: the left one in the normal layout, the right one otherwise. The
    * other key keeps its value.
    */
   static void setActiveIndex(int key) {
      if (GameConfig.boolOption36) {
         leftSoftKey = key;
      } else {
         rightSoftKey = key;
      }
   }

   // Assigns both soft keys; their sides follow the soft key layout setting
   static void setIndices(int left, int right) {
      // When swapped is set the right key is blanked before sides are mapped. In the reversed
      // layout that blank therefore lands on the left key.
      if (swapped) {
         right = -1;
      }

      if (GameConfig.boolOption36) {
         leftSoftKey = left;
         rightSoftKey = right;
      } else {
         leftSoftKey = right;
         rightSoftKey = left;
      }
   }

   /**
    * Spreads amount over the four denominations from index 3 down to 0, with at most 8 pieces per
    * slot. op 0 overwrites a slot, op 1 adds to it and op 2 takes from it. A clamp lowers count to
    * the pieces the slot really took or gave, so amount only drops by what moved. For example,
    * with op 1 a slot holding 6 and a count of 5 reaches 11, is clamped to 8, and only 2 pieces
    * are charged against amount.
    */
   public static void adjustCoins(int offset, int amount, int op) {
      while (amount > 0) {
         for (int i = 3; i > -1; i--) {
            int index = offset + i;
            int count = amount / ChipDenominations.DENOMINATIONS[i];
            if (count > 8) {
               count = 8;
            }

            if (op == 0) {
               dataBuffer[index] = (byte) count;
            }

            if (op == 1) {
               dataBuffer[index] += count;
               if (dataBuffer[index] > 8) {
                  count -= dataBuffer[index] - 8;
                  dataBuffer[index] = 8;
               }
            }

            if (op == 2) {
               byte previous = dataBuffer[index];
               dataBuffer[index] -= count;
               if (dataBuffer[index] < 0) {
                  count += dataBuffer[index];
                  dataBuffer[index] = 0;
               }
            }

            amount -= count * ChipDenominations.DENOMINATIONS[i];
         }

         // A pass that used up the whole amount ends the loop here.
         if (amount <= 0) {
            continue;
         }

         // An overwrite that still leaves a remainder stops, because rebuilding would only repeat
         // the same capped result.
         if (op == 0) {
            break;
         }

         // Stacks could not absorb the change: rebuild them from the owner's chip total
         if (offset == 8) {
            amount = backupData.getChips();
            op = 0;
            continue;
         }

         // Any offset other than 8 is rebuilt from bag's chips. After that op is 0, so the next
         // pass ends the loop whatever is left over.
         amount = bag.getChips();
         op = 0;
      }
   }

   /**
    * Fills a rectangle within the current clip, then restores both the colour and the clip. clipR
    * and clipB hold the clip's width and height, not its edges.
    */
   public static void drawClippedRect(int left, int top, int width, int height) {
      int clipL = GameUtils.getClipX();
      int clipT = GameUtils.getClipY();
      int clipR = GameUtils.getClipWidth();
      int clipB = GameUtils.getClipHeight();
      // For example, a clip of (0, 0, 320, 240) and a rectangle (300, 10, 40, 20) give a clip of
      // (300, 10, 20, 20).
      int nLeft = left > clipL ? left : clipL;
      int nTop = top > clipT ? top : clipT;
      int nRight = left + width < clipL + clipR ? left + width : clipL + clipR;
      int nBottom = top + height < clipT + clipB ? top + height : clipT + clipB;
      GameUtils.setClip(GameUtils.screenGraphics, nLeft, nTop, nRight - nLeft, nBottom - nTop);
      int previousColor = GameUtils.getColor();
      GameUtils.screenGraphics.setColor(clipColor);
      GameUtils.fillRect(GameUtils.screenGraphics, left, top, width, height);
      GameUtils.screenGraphics.setColor(previousColor);
      GameUtils.setClip(GameUtils.screenGraphics, clipL, clipT, clipR, clipB);
   }

   /**
    * Sizes below 1 draw nothing. Types 0 and 2 draw lines that grow by 2 per step, from 1 up to
    * size, moving one pixel outward. Types 1 and 3 draw lines that shrink by 2 per step from size.
    * For example, a size of 5 gives lengths 1, 3, 5 or 5, 3, 1.
    */
   public static void drawShape(int type, int x, int y, int size, int color) {
      if (size >= 1) {
         GameUtils.setColor(color);
         switch (type) {
            case 0: {
               int length = 1;
               int lineY = (size >> 1) + y;
               while (length <= size) {
                  GameUtils.drawLine(x, lineY, x, lineY + length);
                  length += 2;
                  lineY--;
                  x++;
               }
               break;
            }
            case 1:
               while (size > 0) {
                  GameUtils.drawLine(x, y, x, y + size);
                  size -= 2;
                  y++;
                  x++;
               }
               break;
            case 2: {
               int lineX = (size >> 1) + x;
               int length = 1;
               while (length <= size) {
                  GameUtils.drawLine(lineX, y, lineX + length, y);
                  length += 2;
                  lineX--;
                  y++;
               }
               break;
            }
            case 3:
               while (size > 0) {
                  GameUtils.drawLine(x, y, x + size, y);
                  size -= 2;
                  y++;
                  x++;
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Builds nothing unless hasList is set. Rows are stacked h + gap apart, and any selection is
    * cleared.
    */
   static void buildGridB(int x, int y, int w, int h, int gap, int count) {
      if (hasList) {
         listRects = new int[count][4];
         selectedRow = -1;
         for (int i = 0; i < count; i++) {
            listRects[i] = new int[] {x, y + i * (h + gap), w, h};
         }
      }
   }

   /**
    * Each entry moves by dx across and by h + dy down, so the items form a diagonal. cols is the
    * item count.
    */
   static void buildGrid(int x, int y, int w, int h, int dx, int dy, int cols) {
      if (hasOptions) {
         layoutA = new int[cols][4];
         for (int i = 0; i < cols; i++) {
            layoutA[i] = new int[] {x + i * dx, y + i * (h + dy), w, h};
         }
      }
   }

   /**
    * The width is 160 / max, truncated, multiplied by current. For example, max 7 and current 6
    * give 22 * 6 = 132. A current at or above max fills the whole bar.
    */
   public static void drawBar(int current, int max, boolean animated) {
      GameUtils.setColor(16777215);
      GameUtils.fillRect(80, 207, 160, 3);
      if (current < max) {
         GameUtils.setColor(3653832);
         GameUtils.fillRect(80, 207, 160 / max * current, 3);
      } else {
         GameUtils.setColor(3653832);
         GameUtils.fillRect(80, 207, 160, 3);
      }

      GameUtils.setColor(0);
      GameUtils.drawRect(80, 207, 160, 3);
   }

   public static void drawCoinStack(int x, int y, boolean revealed, int frame) {
      Sprite font = textSprites[4];
      if (!bag.hasFlagC() && !player.showdown) {
         Card[] cards = bag.getHoleCards();
         if (!revealed) {
            // Outside actions 2 to 4 idleTime grows each frame up to just past 2000. From 2000 the
            // card blinks, and the hint box may show.
            if (actionState != 2 && actionState != 3 && actionState != 4) {
               if (idleTime <= 2000) {
                  idleTime += GameUtils.frameTime;
               }

               if (idleTime >= 2000) {
                  animateBlinkCard(1000);
               }
            } else {
               aborted = false;
            }

            if (displayMode == 1) {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, 54, x - 112, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, 0, x - 112, y, 0, 0, 0);
            }

            if (pendingAction == -1 && hasPowerUp == 0 && idleTime >= 2000 && aborted && !idleFlag && gamePhase != 1 && !dialogOpen && !autoPlay && !PokerTable.paused) {
               int palette = font.getPalette();
               drawCenteredLabel(font, 0, GameUtils.getString(13), x - 112, 215, 85, 65, 0, 3);
               font.setPalette(palette);
            }
         } else {
            if (frame <= 0 && idleTime > 0) {
               idleTime = 0;
            }

            if (!dragActive || cursorX2 == -1 || cursorY == -1) {
               if (displayMode == 1) {
                  buttonSprites[3].paintFrame(GameUtils.screenGraphics, frame > 0 ? 55 : 54, x - 112, y, 0, 0, 0);
               } else {
                  buttonSprites[3].paintFrame(GameUtils.screenGraphics, frame > 0 ? 1 : 0, x - 112, y, 0, 0, 0);
               }
            }

            if (frame > 0 && cards != null && (!dragActive || cursorX2 == -1 || cursorY == -1 || keyPressed[9])) {
               for (int i = 0; i < bag.holeCards.length; i++) {
                  // Display mode 0 draws only the first two hole cards.
                  if ((displayMode != 0 || i <= 1) && cards[i] != null) {
                     // For example, rank 2 at peek level 1 gives frame 10; the palette is the suit
                     // (0-3). Card 0 is drawn 15 px left of card 1, at x - 127 against x - 112.
                     int cardFrame = cards[i].getRank() * 4 + 2 + (frame - 1);
                     buttonSprites[3].setPalette(cards[i].getSuit());
                     buttonSprites[3].paintFrame(GameUtils.screenGraphics, cardFrame, x - (1 - i) * 15 - 112, y, 0, 0, 0);
                  }
               }
            }
         }
      } else if (bag.hasFlagC()) {
         Card[] cards = bag.getHoleCards();
         int savedFlags = buttonSprites[3].getFlags();
         // The folded look uses flags 1. The saved flags are put back after drawing.
         buttonSprites[3].setFlags(1);
         if (!revealed) {
            if (actionState != 2 && actionState != 3 && actionState != 4) {
               if (idleTime <= 2000) {
                  idleTime += GameUtils.frameTime;
               }

               if (idleTime >= 2000) {
                  animateBlinkCard(1000);
               }
            } else {
               aborted = false;
            }

            if (displayMode == 1) {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, 54, x - 112, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, 0, x - 112, y, 0, 0, 0);
            }

            if (pendingAction == -1 && hasPowerUp == 0 && idleTime >= 2000 && aborted && !idleFlag && gamePhase != 1 && !dialogOpen && !autoPlay && !PokerTable.paused) {
               int palette = font.getPalette();
               drawCenteredLabel(font, 0, GameUtils.getString(13), x - 112, 215, 85, 65, 0, 3);
               font.setPalette(palette);
            }
         } else {
            if (idleTime > 0) {
               idleTime = 0;
            }

            if (displayMode == 1) {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, frame > 0 ? 55 : 54, x, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.screenGraphics, frame > 0 ? 1 : 0, x - 112, y, 0, 0, 0);
            }

            if (frame > 0) {
               for (int i = 0; i < bag.holeCards.length; i++) {
                  if (displayMode != 0 || i <= 1) {
                     int cardFrame = cards[i].getRank() * 4 + 2 + (frame - 1);
                     buttonSprites[3].setPalette(cards[i].getSuit());
                     buttonSprites[3].paintFrame(GameUtils.screenGraphics, cardFrame, x - (1 - i) * 15 - 112, y, 0, 0, 0);
                  }
               }
            }
         }

         buttonSprites[3].setFlags(savedFlags);
      }
   }

   /**
    * A tie replaces the earlier best hand. values and positions need at least five entries. An
    * entry with -1 in either array is still copied but adds no text.
    */
   public static void recordBestHand(int score, int msgIndex, int[] values, int[] positions) {
      if (score >= bestScore) {
         bestScore = score;
         currentScore = msgIndex;
         String handText = "";

         for (int i = 0; i < 5; i++) {
            fadeAlpha[i] = values[i];
            fadeSpeed[i] = positions[i];
            if (values[i] != -1 && positions[i] != -1) {
               handText = handText + Card.toString(values[i], positions[i]);
            }
         }
      }
   }

   /**
    * Valid slots are 0 to 2, and any other value is only logged. Slots are reloaded before the
    * edit so it applies to fresh data, then saved.
    */
   public static void selectSlot(int slot, String name, byte flags) {
      if (slot >= 3 || slot < 0) {
         GameUtils.debugLog("Invalid slot (" + slot + ")");
      } else {
         setSlotText(name, slot);
         currentLevel = slot;
         clearCardBits();
         // Bit 24 of the slot's first entry holds the flag
         cardBits[currentLevel][0] = cardBits[currentLevel][0] & 16777215 | (flags & 1) << 24;
         saveSlot(true);
      }
   }

    public static byte dealerFlag;
    public static int keyRepeatCount;
    public static byte dialogType;
    static int activeSeat;
    public static boolean startNewDeal;
    public static boolean userFolded;
    public static long startTime;
    public static String messageText;
    public static int lastAction;
    public static int selectedFrame;
    public static String messageLog;
    public static int bestRank;
    public static int[] bestCards;
    public static int[] bestKickers;
    static int dialogBackground;
    static boolean hasPendingDialog;
    static String cachedTitle;
    static int anchorCol;
    static int[] customCards;
    public static short[] textLines;
    public static String popupLineA;
    public static String playerName;
    public static int popupX;
    public static int popupY;
    public static int screenFadeSubState;
    public static int showingCards;
    public static int[] chipCounts;
    public static int[] betAmounts;
    public static int[] seatRanks;
    public static int occupiedMask;
    public static int foldedMask;
    public static int winnerMask;
    public static boolean popupClosing;
    public static int popupStep;
    public static String popupText;
    static int selectedButton;
    static boolean twoCardMode;
    static int paytableIndex;
    public static boolean dragging = false;
    public static SpriteView[] popups = new SpriteView[9];
    public static int[] slotFlags = new int[9];
    public static int[] slotBaseFrames = new int[9];
    public static Sprite popupSprite = null;
    public static boolean adsEnabled = false;
    public static boolean popupWide = false;
    static final int[] holeOffsetX = {27, -4, 0, 0, 4, 12, 0, 0, 0, 0, 0, 0, 0, 0, -6, 12, 0, 0};

    public static void drawBoardHeader(int anchorRow, boolean pause) {
        int rowHeight = textSprites[2].getFontHeight();
        int rowWidth = textSprites[2].getLineSpacing();
        int frameId = idleReady ? 11 : 10;
        int zoom = 0;
        anchorCol = anchorRow;
        // Subtraction binds before the shift, so this is (fontHeight - lineSpacing) / 2. With
        // height 16 and spacing 4, panelY = anchorRow + 10.
        panelY = (rowHeight - rowWidth >> 1) + anchorRow + 4;
        if (menuState == 42) {
            // Load the arrow sprite on first use
            if (buttonSprites[0] == null) {
                // The sprite is created once from pack "/9" and kept in buttonSprites[0].
                GameUtils.openPack("/9");
                buttonSprites[0] = createSprite(0, "/9", 0, true, true);
                GameUtils.closePack();
            }
            // The left arrow is hidden when carryOver equals column 4 of the current level's row,
            // and the right arrow when it equals column 5.
            if (carryOver != levelTable[playerState[6]][4]) {
                if (buttonHighlight[0]) {
                    buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, (GameUtils.getScreenWidth() >> 1) + zoom - 135, panelY - 14, 0);
                } else {
                    buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, (GameUtils.getScreenWidth() >> 1) + zoom - 135, panelY - 14, 0);
                }
                buttonSprites[0].paintFrame(GameUtils.screenGraphics, 8, (GameUtils.getScreenWidth() >> 1) + zoom - 116, panelY + 1, 0);
            }

            if (carryOver != levelTable[playerState[6]][5]) {
                if (buttonHighlight[1]) {
                    buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, (GameUtils.getScreenWidth() >> 1) + zoom + 110, panelY - 14, 0);
                } else {
                    buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, (GameUtils.getScreenWidth() >> 1) + zoom + 110, panelY - 14, 0);
                }
                buttonSprites[0].paintFrame(GameUtils.screenGraphics, 7, (GameUtils.getScreenWidth() >> 1) + zoom + 120, panelY + 1, 0);
            }
        }
        buttonsMain[5].paintFrame(GameUtils.screenGraphics, frameId, (GameUtils.getScreenWidth() >> 1) + zoom, panelY, 0);
        // This uses frame 21 when the {0, 195, 55, 45} area passes isInsideRect, and frame 20
        // otherwise.
        if (GameUtils.currentState == 9 && menuState == 0) {
            if (isTouchInRectArray(new int[]{0, 195, 55, 45})) {
                buttonsMain[5].paintFrame(GameUtils.screenGraphics, 21, 5, 195 + 15, 0);
            } else {
                buttonsMain[5].paintFrame(GameUtils.screenGraphics, 20, 5, 195 + 15, 0);
            }
        }
    }

    public static void recordBestHand(int eval, int[] cards, int[] kickers) {
        int resultCode;
        String sTemp = "";
        // A lower rank is never compared. On an equal rank, compareCards breaks the tie, and the
        // stored hand is replaced only when the new one wins (result < 0). cards and kickers need
        // at least 5 entries.
        if (eval >= bestRank) {
            resultCode = PokerTable.compareInts(bestRank, eval);
            resultCode = resultCode != 0 ? resultCode : PokerTable.compareHands(bestCards, cards, bestRank);
            if (resultCode < 0) {
                bestRank = eval;
                for (int i = 0; i < 5; i++) {
                    bestCards[i] = cards[i];
                    bestKickers[i] = kickers[i];

                    if (cards[i] != -1 && kickers[i] != -1) {
                        sTemp = sTemp + Card.toString(cards[i], kickers[i]);
                    }
                }
            }
        }
    }

    public static void drawPlayerCards(int startY, Card[] cards, int visibleCount) {
        if (dirty) {
            int rowY = startY + (buttonsMain[1].getFrameHeight(0) >> 1);
            // The row is five card widths plus four gaps of a quarter width. With 40 px cards this
            // is 200 + 40 = 240.
            int cardsWidth = buttonsMain[1].getFrameWidth(0) * 5 + (buttonsMain[1].getFrameWidth(0) >> 2) * 4;
            // The row is centered and then shifted by half a card, since frames are placed by
            // their center. On a 320 px screen with 40 px cards this gives 60.
            int cardX = (GameUtils.getScreenWidth() - cardsWidth >> 1) + (buttonsMain[1].getFrameWidth(0) >> 1);

            for (int slot = 0; slot < 5; slot++) {
                if (slot >= visibleCount) {
                    buttonSprites[4].paintFrame(GameUtils.screenGraphics, 3, cardX, rowY, 0, 0, 0);
                    cardX = buttonsMain[1].getFrameWidth(0) + (buttonsMain[1].getFrameWidth(0) >> 2) + cardX;
                } else {
                    int cardCode = (cards[slot].getRank() * 4 + cards[slot].getSuit());

                    // A negative code draws nothing, but the slot still advances x.
                    if (cardCode >= 0) {
                        buttonsMain[1].paintFrame(GameUtils.screenGraphics, cardCode, cardX, rowY, 0, 0, 0);
                    }

                    cardX = buttonsMain[1].getFrameWidth(0) + (buttonsMain[1].getFrameWidth(0) >> 2) + cardX;
                }
            }
        }
    }

    /**
     * Each call advances the banner by one step. popupStep climbs to fadeTimer + 2 (doubled when
     * popupWide), then popupClosing flips and it counts back down. Below 0 it clamps and
     * adsEnabled is cleared. For example, duration 8 gives a limit of 10, or 20 when wide.
     */
    public static void drawBanner(Graphics g) {
        Sprite bannerSprite = sprites[18];

        if (adsEnabled) {
            if (popupClosing) {
                popupStep--;
                if (popupStep < 0) {
                    popupStep = 0;
                    adsEnabled = false;
                }
            } else {
                popupStep++;

                int animLimit = fadeTimer + 1 + 1;
                if (popupWide) {
                    animLimit <<= 1;
                }

                if (popupStep > animLimit) {
                    popupStep = animLimit;
                    popupClosing = true;
                }
            }

            int baseY = popupY + 75 + 10;

            if (popupStep < 1) {
                // The two halves slide in from both sides
                int offset = (popupStep * 160) / 1;

                if (GameUtils.currentState == 34) {
                    bannerSprite.setPalette(3);
                } else {
                    bannerSprite.setPalette(1);
                }

                int rowWidth = GameUtils.getScreenWidth() >> 1;
                bannerSprite.paintFrame(g, 6, offset - rowWidth, baseY - 1 + 102 + 4 + 0, 1);
                bannerSprite.paintFrame(g, 7, GameUtils.getScreenWidth() + rowWidth - offset, baseY + 1 + 61 + 4 + 0, 1);
            } else {
                // From step 2 the band's half-height is capped at 15 px (30 when wide). Step 1
                // gives 0, so the band jumps to full size on the second step.
                int offset = ((popupStep - 1) * 160) / 1;

                if (offset > 15) {
                    offset = 15;
                }

                if (popupWide) {
                    offset <<= 1;
                }

                g.setColor(1064527);
                GameUtils.fillRect(g, 0, baseY - offset + 0, 320, (offset << 1) + 0);

                if (GameUtils.currentState == 34) {
                    bannerSprite.setPalette(3);
                } else {
                    bannerSprite.setPalette(1);
                }

                bannerSprite.paintFrame(g, 6, (GameUtils.getScreenWidth() >> 1) + 0, baseY - offset + 102 - 4 + 0, 1);
                bannerSprite.paintFrame(g, 7, (GameUtils.getScreenWidth() >> 1) + 0, baseY + offset + 61 + 4 + 0, 1);
            }

            if (popupStep > 2) {
                if (popupWide) {
                    popupSprite.setPalette(2);
                    // In wide mode the first line appears only once the opening count passes 22,
                    // and it stays for the whole closing phase.
                    if ((!popupClosing && popupStep > 22) || popupClosing) {
                        // When playerName holds the literal " ", the single line sits at baseY+5.
                        // Otherwise it moves up to baseY-5 to leave room for the name below.
                        if (playerName == " ") {
                            popupSprite.drawString(g, popupLineA, 160, baseY + 5, 3);
                        } else {
                            popupSprite.drawString(g, popupLineA, 160, baseY - 5, 3);
                        }
                    }
                    // The name is shown only while closing, and only until the step falls to 35 or
                    // below.
                    if (popupClosing && popupStep < 35 && playerName != " ") {
                        popupSprite.drawString(g, playerName, 160, baseY + 15, 3);
                    }
                } else {
                    popupSprite.setPalette(0);
                    popupSprite.drawString(g, popupText, 160, baseY - 2, 3);
                }
            }
        }
    }

    public static void drawSeat(Graphics g, int seat) {
        // Seats with no chips show no label. The label is drawn 25 px left of the seat point.
        if (chipCounts[seat] > 0) {
            int baseY;
            int baseX = offsetTable[seat * 2 + 0];

            baseX += buttonPosX[seat * 2 + 0];
            baseY = buttonPosX[seat * 2 + 1] + offsetTable[seat * 2 + 1];

            textSprites[0].setPalette(0);
            String chipLabel = formatMoney(chipCounts[seat]);
            textSprites[0].drawString(g, chipLabel, baseX - 25, baseY, 0x20 | 1);
        }
    }

    public static void drawPotAmount(Graphics g, int x, int y, int totalPotSize, int width, int mode) {
        // A mode below 0 draws nothing.
        if (mode > -1) {
            String Text2;
            textSprites[3].measureString(getText(totalPotSize));
            Sprite.getTextWidth();
            Text2 = twoCardMode ? getLocalizedString(mode) : getText(mode);
            textSprites[0].setPalette(0);
            textSprites[0].drawString(g, Text2, (GameUtils.getScreenWidth() >> 1) + 0, 138, 3);
        }
    }

    public static void drawCardSlot(Graphics g, int seat, boolean spritesReady) {

        // Only seats whose bit is set in occupiedMask are drawn.
        if ((occupiedMask & 1 << seat) != 0) {
            int frame;
            int baseX = buttonPosX[seat * 2 + 0];
            int baseY;

            baseY = buttonPosX[seat * 2 + 1];

            // Folded seats use the sprite's last palette
            if ((foldedMask & 1 << seat) != 0) {
                popups[seat].getFrame().setPalette(popups[seat].getFrame().paletteCount - 1);
            } else {
                popups[seat].getFrame().setPalette(slotBaseFrames[seat]);
            }

            popups[seat].getFrame().setFlags(slotFlags[seat]);

            // When sprites are not ready, the animation restarts before it is advanced.
            if (!spritesReady) {
                popups[seat].setOffset(-1, -1);
            }
            popups[seat].render(1);
            // A finished animation is restarted with the seat's base animation from slotOffsets.
            if (!popups[seat].isActive()) {
                frame = slotOffsets[seat * 2 + 0];

                popups[seat].setOffset(frame + 0, -1);
            }

            int centerX = buttonPosX[seat * 2 + 0] + holeOffsetX[seat * 2 + 0];
            int centerY = buttonPosX[seat * 2 + 1] + holeOffsetX[seat * 2 + 1];
            // Seat labels use text ids 155 to 163.
            String label = getText(seat + 155);

            textSprites[0].measureString(label);
            int boxWidth = Sprite.getTextWidth() + 2;
            int boxHeight = Sprite.getTextHeight() + 4;
            int anchor;

            // Tint precedence is winner, then folded, then normal.
            if ((winnerMask & 1 << seat) != 0) {
                setColor(-1342177536);
            } else if ((foldedMask & 1 << seat) != 0) {
                setColor(-1346651205);
            } else {
                setColor(-1356241759);
            }

            anchor = 0x20 | 1;

            if (seat == 3) {
                centerX += 4;
            }
            if (seat == 7) {
                centerX -= 4;
            }

            // The backdrop is centered on the label, with its bottom 3 px below centerY.
            drawClippedRect(centerX - (boxWidth >> 1), centerY - boxHeight + 3, boxWidth, boxHeight);

            textSprites[0].drawString(g, label, centerX, centerY, anchor);
        }
    }

    public static void drawHoleCard(Graphics g, Card card, int kind, int x, int y, int extra) {

        if ((card != null) && card.getRank() >= 0) {
            Sprite cardSprite;
            Sprite rankSprite;
            Sprite suitSprite;

            cardSprite = sprites[22];
            rankSprite = sprites[23];
            suitSprite = sprites[24];

            // Kinds 0 and 1 draw a face, with the rank 6 px above center and the suit 6 px below.
            // Kind 2 draws a back. Any other kind draws nothing.
            if ((kind == 0) || (kind == 1)) {
                cardSprite.paintFrame(g, kind + 0, x, y, 0, 0, 0);

                // Suits 1 and 2 draw the rank with the second palette
                if ((card.getSuit() == 2) || (card.getSuit() == 1)) {
                    rankSprite.setPalette(1);
                } else {
                    rankSprite.setPalette(0);
                }

                rankSprite.paintFrame(g, card.getRank(), x, y - 6 + 0, 0, 0, 0);
                suitSprite.paintFrame(g, card.getSuit(), x, y + 6 + 0, 0, 0, 0);
            } else if (kind == 2) {
                // The extra back is offset 8 px toward the screen center. On the right half it is
                // drawn first, so it sits underneath; on the left half it is drawn after, so it
                // sits on top.
                if (twoCardMode && x > GameUtils.getScreenWidth() / 2) {
                    cardSprite.paintFrame(g, 5, x - 8, y, 0, 0, 0);
                }
                cardSprite.paintFrame(g, 5, x, y, 0, 0, 0);
                if (twoCardMode && x <= GameUtils.getScreenWidth() / 2) {
                    cardSprite.paintFrame(g, 5, x + 8, y, 0, 0, 0);
                }
            }
        }
    }

    public static void drawAllHoleCards(Graphics g, boolean zoom) {
        int rowSpacing1 = sprites[22].getFrameWidth(5);
        int rowSpacing2 = sprites[22].getFrameWidth(0);
        int visibleSeats = 0;

        for (int seat = 0; seat < 9; seat++) {
            if ((seat == 0) || (seat == 2) || (seat == 7)) {
                visibleSeats++;
                int cardLimit = twoCardMode ? 4 : 2;
                int cardIndex = 0;
                int prevKind = -1;
                Card prevCard = null;

                while (cardIndex < cardLimit) {
                    int cardX = labelPosX[seat * 2 + 0];
                    int cardY = labelPosX[seat * 2 + 1];
                    Card card;
                    if (holeCards == null) {
                        System.out.println("HoleCard is null");
                    }
                    card = holeCards[seat][cardIndex];

                    if (twoCardMode) {
                        // In twoCardMode the zoom argument is ignored and replaced by the paytable
                        // byte. visibleSeats is 1 to 3 here, so columns 3, 7 and 11 are read.
                        if ((paytableRows[paytableIndex][(visibleSeats * 4) - 1] & 0xFF) == 0) {
                            zoom = false;
                        } else {
                            zoom = true;
                        }
                    }
                    int kind = -1;
                    if (!zoom) {
                        if ((card != null) && !card.isVisible()) {
                            kind = 2;
                        }
                    } else {
                        if ((card != null) && card.isVisible()) {
                            cardX = buttonPosY[seat * 2 + 0];
                            cardY = buttonPosY[seat * 2 + 1];
                            if (card.hasFlag(2)) {
                                kind = 1;
                            } else {
                                kind = 0;
                            }
                        }
                    }

                    if (kind != -1) {
                        if (cardIndex == 0) {
                            if (card.isLocked()) {
                                cardX--;
                            }

                            if (twoCardMode) {
                                cardX -= kind == 2 ? 0 : rowSpacing2;
                            }
                        } else {
                            if (twoCardMode) {
                                // cardX is reloaded from the table on each pass, so this offset is
                                // relative to the seat base. In twoCardMode, with the first card
                                // moved left one width, four faces land at -w, 0, w and 2w.
                                cardX += prevKind == 2 ? (cardIndex - 1) * rowSpacing1 : (cardIndex - 1) * rowSpacing2;
                            } else {
                                cardX += rowSpacing2;
                            }

                            // A highlighted card, or one after a highlighted card, moves 1 px
                            // right to make room for the 1 px frame.
                            if (card.isLocked()) {
                                cardX++;
                            }

                            if ((prevCard != null) && prevCard.isLocked()) {
                                cardX++;
                            }
                        }

                        if (card.isLocked()) {
                            // Yellow frame around a highlighted card
                            GameUtils.setColor(16776960);
                            int boxX = cardX - (sprites[22].getFrameWidth(0) >> 1) - 1;
                            int boxY = cardY - (sprites[22].getFrameHeight(0) >> 1) - 1;
                            int boxW = sprites[22].getFrameWidth(0) + (1 << 1);
                            int boxH = sprites[22].getFrameHeight(0) + (1 << 1);
                            GameUtils.fillRect(g, boxX, boxY, boxW, boxH);
                        }

                        // A back at index 1 is pulled left by half a back-width.
                        drawHoleCard(g, card, kind, ((cardIndex == 1) && (kind == 2)) ? cardX - (sprites[22].getFrameWidth(5) * 1) / 2 : cardX, cardY, seat);

                        // A card back ends the seat's loop, so a face-down hand draws one back. In
                        // twoCardMode, drawHoleCard adds the second back itself.
                        if (kind == 2) {
                            break;
                        }
                    }

                    cardIndex++;
                    prevKind = kind;
                    prevCard = card;
                }
            }
        }
    }

    static void clearTextRows(Sprite sprite, int row) {
        for (int i = 0; i < sprite.getFrameModuleCount(row); i++) {
            int index = sprite.getFrameModuleId(row, i);
            sprite.buildCache(0, index, index, -1);
        }
    }

    static void prepareSprites(Sprite sprite, int state, int target) {
        int rows = sprite.getMappingIndex();

        for (int i = 0; i < sprite.getAnimFrameCount(state); i++) {
            int memberRow = sprite.getAnimFrameId(state, i);

            for (int j = 0; j < sprite.getFrameModuleCount(memberRow); j++) {
                int mapped = sprite.getFrameModuleId(memberRow, j);

                // A mapping index below 0 means module ids are used unmapped.
                if (rows >= 0) {
                    mapped = sprite.moduleMappings[rows][mapped];
                }

                // Only modules missing from the target cache are built, so repeat calls cost
                // little.
                if (sprite.getModuleImage(mapped, target) == null) {
                    sprite.buildCache(target, mapped, mapped, -1);
                }
            }
        }
    }

    public static void drawButtonState(Sprite sprite, int bb, int pickLast, int ab, boolean useCaps) {
        if (bb == -1) {

            // Single-palette sprites drop their source data once cached. Multi-palette sprites
            // keep theirs. With paletteCount 0, useCaps stays as passed.
            if (sprite.paletteCount > 1) {
                sprite.buildCache(0, 0, -1, -1);
                useCaps = false;
            } else if (sprite.paletteCount == 1) {
                sprite.buildCache(0, 0, -1, -1);
                useCaps = true;
            }
        } else {
            sprite.buildCache(bb, 0, -1, -1);
        }

        if (useCaps) {
            sprite.freeData();
        }
    }

    public static void drawLabel(Sprite sprite, int frame, String text, int x, int y, int anchor) {

        sprite.setPalette(frame);
        sprite.drawString(GameUtils.screenGraphics, text, x, y, anchor);
    }

    public static void drawCenteredLabel(Sprite sprite, int frame, String text, int x, int y, int wrapWidth, int wrapHeight, int firstLine, int anchor) {
        drawWrappedLabel(sprite, frame, text, x, y, wrapWidth, wrapHeight, firstLine, -1, anchor);
    }

    public static void drawWrappedLabel(Sprite sprite, int frame, String text, int x, int y, int wrapWidth, int wrapHeight, int firstLine, int lineCount, int anchor) {
        // Null text draws nothing and leaves textLines as it was. Otherwise the shared textLines
        // is overwritten.
        if (text != null) {
            sprite.setPalette(frame);
            textLines = sprite.wrapText(text, wrapWidth, wrapHeight);
            sprite.drawWrappedText(GameUtils.screenGraphics, text, textLines, x, y, firstLine, lineCount, anchor);
        }
    }

    public static void drawHeaderText(String text) {
        int top = currentPage * 13;
        textSprites[0].drawWrappedText(GameUtils.screenGraphics, text, textLines, GameUtils.getScreenWidth() >> 1, 35, top, 13, 17);

        textSprites[0].setPalette(0);
        textSprites[0].drawString(GameUtils.screenGraphics, ((currentPage + 1) + "/" + counterB), 160, 235, 0x20 | 1);
        // 65535 marks a highlighted arrow and 16776960 a plain one. Both regions are registered
        // again on every draw.
        int indexColor = buttonHighlight[0] ? 65535 : 16776960;
        int indexColor1 = buttonHighlight[1] ? 65535 : 16776960;
        buttonPressed[0] = true;
        setTouchRect((byte) 0, new int[]{135, 219, 40, 37});
        buttonPressed[1] = true;
        setTouchRect((byte) 1, new int[]{180, 219, 40, 37});
        drawShape(0, 135, 221, 15, indexColor);
        drawShape(1, 180, 221, 15, indexColor1);
    }

    public static void setSlotText(String text, int slot) {
        // Only slots 0 to 2 are stored. Others are logged and ignored.
        if (slot >= 3 || slot < 0) {
            GameUtils.debugLog(new StringBuffer().append("Invalid slot (").append(slot).append(")").toString());
        } else {
            cardNames[slot] = text;
        }
    }

    public static void drawTextBox(String paragraph, int x, int y, int width, int height, int lines, int bIntersection) {
        Sprite sprite = textSprites[0];
        textLines = sprite.wrapText(paragraph, width, height);
        drawWrappedLabel(sprite, 0, paragraph, x + (width >> 1), y + (height >> 1), width, height, textLines[0] > bIntersection ? lines * bIntersection : lines, bIntersection, 3);
    }

    /**
     * This restarts the banner from step 0 in the opening phase. popupWide is left unchanged.
     */
    public static void startBanner(String text, int y, int duration, Sprite sprite) {
        popupSprite = sprite;
        adsEnabled = true;
        popupClosing = false;
        popupStep = 0;
        popupText = text;
        popupY = y;
        popupSprite.measureString(popupText);
        // The shift applies to the difference. A 100 px text gives (320 - 100) / 2 = 110.
        popupX = 320 - Sprite.getTextWidth() >> 1;
        fadeTimer = duration;
    }

    public static void drawMessageLine(String text, int line, int y, boolean paragraph) {
        Sprite sprite = textSprites[3];
        int translatedX = 57;
        int result;
        sprite.measureString(text);
        // y is passed to drawLabel as the palette and line is the vertical position. A paragraph
        // forces palette 2.
        if (paragraph) {
            y = 2;
        }

        // In menuState 1 the text is drawn 15 px higher, and the scroll area starts at a sixteenth
        // of the screen width.
        if (menuState == 1) {
            translatedX = (GameUtils.getScreenWidth() >> 4) + 0;
        }

        if (menuState == 9) {
            line -= 15;
        }

        sprite.measureString(text);
        // For text 300 px wide, result is 44. Only then is the paragraph scrolled left by
        // pageIndex2.
        result = Sprite.lastTextWidth - 256;

        // Text wider than the 256 px area is scrolled inside a clip
        if (paragraph && result > 0) {
            GameUtils.setClip(translatedX, 0, 256, GameUtils.getScreenHeight());
            if (menuState == 1) {
                translatedX -= pageIndex2;
                drawLabel(sprite, y, text, translatedX, line + 0 - 15, 0x10 | 0x4);
            } else {
                translatedX -= pageIndex2;
                drawLabel(sprite, y, text, translatedX, line + 0, 0x10 | 0x4);
            }
            // The clip is reset to the full screen, not to whatever was set before.
            GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        } else {
            if (menuState == 1) {
                translatedX = GameUtils.getScreenWidth() >> 1;
                drawLabel(sprite, y, text, translatedX, line + 0 - 15, 0x10 | 0x01);
            } else {
                translatedX = GameUtils.getScreenWidth() >> 1;
                drawLabel(sprite, y, text, translatedX, line + 0, 0x10 | 0x01);
            }
        }
    }

    public static void drawTextAt(String text, Sprite sprite) {
        // Duration 8 gives an opening limit of 10 steps.
        startBanner(text, 0, 8, sprite);
    }

    public static void drawAction(String callText, String raiseText, int action, int length) {
        int indexColor = 16776960;
        int indexColor1 = 16776960;
        if (buttonHighlight[2]) {
            indexColor = 65535;
        }
        if (buttonHighlight[3]) {
            indexColor1 = 65535;
        }

        if (endOfRound) {
            if (action > 0 && action < length) {
                setTouchRect((byte) 2, new int[]{290, 36, 50, 40});
                drawShape(2, 290, 36, 15, indexColor);
            }
            if (action >= 0 && action < length - 1) {
                setTouchRect((byte) 3, new int[]{290, 180, 50, 40});
                drawShape(3, 290, 180, 15, indexColor1);
            }
            int i = action * 20;

            drawHeaderText(callText);
            drawWrappedLabel(textSprites[0], 0, raiseText, 10, 31, 230, 184, i, 20, 20);
        }
    }

    public static void drawDialog(String message, String okLabel, String cancelLabel, boolean askCancel) {

        // The appended "\n " adds a blank last line to the wrapped message.
        message = new StringBuffer().append(message).append("\n ").toString();

        if (dialogOpen) {
            Sprite sprite = buttonsMain[5];
            Sprite textSprite = textSprites[2];
            textSprite.setPalette(0);

            int lineH = textSprite.getFontHeight();
            int padding = textSprite.getLineSpacing() + 4;

            textLines = textSprite.wrapText(message, GameUtils.getScreenWidth() * 2 / 3, GameUtils.getScreenHeight());
            // With a 16 px font and spacing 4 (padding 8), three lines give 24 * 7 + 45 = 213. On
            // a 240 px screen, boxY = 13 - 10 = 3.
            int boxHeight = (lineH + padding) * (textLines[0] + 4) + 45;
            int boxY = ((GameUtils.getScreenHeight() - boxHeight) >> 1) - 10;

            if (GameUtils.currentState == 9) {
                GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            }

            if (dialogBackground == 4) {
                buttonSprites2[6].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
            }

            GameUtils.screenGraphics.setColor(1180977);

            GameUtils.fillRect(0, boxY, GameUtils.getScreenWidth(), boxHeight);

            // The white 1 px lines run at boxY and at boxY + boxHeight - 1, the last row inside
            // the box.
            GameUtils.screenGraphics.setColor(16777215);
            // top border
            GameUtils.fillRect(0, boxY + 102 - 102, GameUtils.getScreenWidth(), 1);
            // bottom border
            GameUtils.fillRect(0, boxY + boxHeight + 61 - 62, GameUtils.getScreenWidth(), 1);

            int line1Y = 100 + 19;
            int line2Y = 141 + 19;

            textSprite.drawWrappedText(GameUtils.screenGraphics, message, textLines, ScreenSizes.halfScreenWidth, 50, 0, -1, 3);

            // If the touch is in neither area, both buttons are drawn unpressed.
            if (!isTouchInScreen() && !isTouchInWindow()) {
                selectedButton = -1;
            }

            if (selectedButton == -1) {
                sprite.paintFrame(GameUtils.screenGraphics, 0, ScreenSizes.halfScreenWidth - 40 + 3, 100, 0);
                sprite.paintFrame(GameUtils.screenGraphics, 0, ScreenSizes.halfScreenWidth - 40 + 3, 141 + 4, 0);
                textSprite.setPalette(0);
                textSprite.drawString(GameUtils.screenGraphics, okLabel, ScreenSizes.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(0);
                textSprite.drawString(GameUtils.screenGraphics, cancelLabel, ScreenSizes.halfScreenWidth, line2Y, 3);
            } else if (askCancel) {
                sprite.paintFrame(GameUtils.screenGraphics, 1, ScreenSizes.halfScreenWidth - 40, 100, 0);
                sprite.paintFrame(GameUtils.screenGraphics, 0, ScreenSizes.halfScreenWidth - 40 + 3, 141 + 4, 0);
                textSprite.setPalette(!askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.screenGraphics, okLabel, ScreenSizes.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.screenGraphics, cancelLabel, ScreenSizes.halfScreenWidth, line2Y, 3);
            } else {
                sprite.paintFrame(GameUtils.screenGraphics, 0, ScreenSizes.halfScreenWidth - 40 + 3, 100, 0);
                sprite.paintFrame(GameUtils.screenGraphics, 1, ScreenSizes.halfScreenWidth - 40, 141 + 4, 0);
                textSprite.setPalette(!askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.screenGraphics, okLabel, ScreenSizes.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.screenGraphics, cancelLabel, ScreenSizes.halfScreenWidth, line2Y, 3);
            }
        }
    }

    public static void addMessage(String message, boolean force) {
        // A forced message becomes the pending dialog title and leaves the log untouched.
        // Otherwise it is appended after a newline, unless the log is null, empty or just "\n", in
        // which case it replaces the log.
        if (force) {
            hasPendingDialog = true;
            cachedTitle = message;
        } else if (messageLog != null && !messageLog.equals("\n") && messageLog.length() >= 1) {
            messageLog = new StringBuffer().append(messageLog).append("\n").append(message).toString();
        } else {
            messageLog = message;
        }

        // Every call, forced or not, blocks input, resets the timer and sets endOfRound.
        blocked = true;
        messageTimer = 0;
        endOfRound = true;
    }

	public static byte pendingMode;
	public static int resultPhase;
	public static byte tableLevel;
	public static byte penaltyCount;
	public static int optionMode;
	public static int lastCardBits;
	public static int roundNumber;
	static int scratchValue;
	static int panelLeft;
	static int panelTop;
	static int panelRight;
	static int panelBottom;
	public static boolean fastDeal;
	public static byte deckStyle;
	public static int potTotal;
	public static int currentBet;
	public static int minRaise;
	public static int maxRaise;
	public static int smallBlind;
	public static int bigBlind;
	public static int roundStage;
	public static int handsPlayed;
	public static boolean allInFlag;
	public static int[] seatChips;
	public static long lastTime;
	public static boolean layoutDirty;
	public static boolean sessionEnded;
	public static boolean isTransition;
	public static boolean roundActive;
	public static int bonusB;
	public static int[] bestHand;
	public static int[] bonusCountsB;
	public static int endState;
	public static int tutorialStep;
	public static int tutorialSubStep;
	public static int stringBase;
	public static int bestIndex;
	public static int[] bestNames;
	public static int[] bestValues;
	static int unlockMask;
	static int evalScratch;
	static int firstMatchIndex;
	static int scrollTop;
	static int scrollBottom;
	static int animPhase;
	static boolean touchActive;
	static String touchLabel;
	static int nextHandIndex;
	static int selectedOption;
	static int optionCount;
	public static int previousUnlockBits;
	static int slideIndex;
	static int hintTextId;
	static int hintLines;
	static int sceneRow;
	public static boolean hasItems;
	public static int eventId;
	public static int progressNow;
	public static int progressMax;
	public static boolean eventActive;
	public static boolean eventDone;
	public static boolean showBanner;
	public static boolean menuOpen;
	public static boolean backdropShown;
	static int barX;
	public static int lineHeight;
	private static int textScroll;
	static boolean isMenuLocked;
	static int hintColor;
	public static int difficulty2;
	public static boolean musicEnabled2;
	public static byte playerAction;
	public static int scrollLine;
	static int markerX = 0;
	static int markerY = 0;
	static int markerTargetX = 0;
	static int markerTargetY = 0;
	static int markerSpeed = 0;
	static int markerTimer = 0;
	public static byte markerStyle = 0;
	public static byte markerRow = 0;
	public static byte markerFrames = 0;
	public static byte lastAction2 = -1;
	public static byte discardValue = -1;
	public static byte discardSuit = -1;
	public static Sprite dialog = null;
	static PlayerView menu = null;
	public static int frameAccum = 0;
	public static int checkpoint = 0;
	static int redrawFlags = 1;
	static boolean cardCountFlag = false;
	static boolean dataFlagD = true;
	static boolean dataFlagE = false;
	static boolean dataFlagF = false;
	public static boolean promptShown = false;
	public static boolean promptConfirmed = false;
	static int panelX = 160;
	public static boolean resumePending = false;
	public static boolean inputLocked = false;
	public static boolean resumeToMenu = false;
	static boolean[] keysHandled = new boolean[10];
	static boolean[] keysPressed = new boolean[10];
	static boolean[] touchFlags = new boolean[2];

	public static String getText(int dataIndex) {
		return GameUtils.getString(dataIndex);
	}

	public static void setScene(int eventNum) {
		eventDone = false;
		eventActive = true;
		progressNow = 0;
		eventId = eventNum;

		// Only event 1 sets a maximum; other events keep the previous progressMax.
		switch (eventId) {
		case 1:
			progressMax = 32;
			break;
		default:
			break;
		}

		menuOpen = true;
		backdropShown = true;
		showBanner = true;
	}

	public static void handleToggle(boolean useMessage2) {
	}

	// Settles the finished hand and picks the result screen; notify drives messages and sounds.
	public static void resolveRound(boolean notify, boolean forced) {
		// Only a forced settle without notify passes true.
		player.settleHand(!notify && forced);

		// Any seat with chips that is not eliminated clears this flag; a win needs the human with
		// chips and this flag still set.
		boolean othersOut = true;
		for (int i = 0; i < player.getSeatCount(); i++) {
			if (player.seats[i] != null && player.seats[i].getChips() > 0 && !player.seats[i].isActive()) {
				othersOut = false;
				break;
			}
		}

		if (bag.getChips() > 0 && othersOut) {
			hasItems = true;
			if (player.tableType == 0) {
				roundNumber = 1;
				if (player.roundType == 1) {
					// On a win the first reward pair is used, since roundNumber was reset to 1
					// just above.
					int table = playerState[6];
					scrollX = altLevelTable[table][7];
					lastCardBits = altLevelTable[table][8];
					betAmount++;
				}
				if (player.roundType == 2 && player.seats[1].getChips() == 0 && forced) {
					scrollX = 1;
				}
			} else if (player.roundType == 1 && player.tableType == 1) {
				scrollX = bag.getChips();
			}
			if (notify) {
				setState((byte) 13);
				playSound(0, 1, 1, soundOn2 ? 100 : 0, 0);
			}
			resultPhase = 1;
		} else if (bag.getChips() <= 0) {
			hasItems = false;
			if (player.tableType == 0) {
				boolean continues;
				if (player.roundType == 1) {
					// A forced loss here ends the run without changing betAmount or penaltyCount.
					if (!forced) {
						int table = playerState[6];
						int rounds = altLevelTable[table][6];
						if (roundNumber <= rounds) {
							// Reward pairs start at column 7, one pair per round: round 1 reads 7
							// and 8, round 2 reads 9 and 10. Column 6 holds the round count.
							scrollX = altLevelTable[table][(roundNumber - 1) * 2 + 7];
							lastCardBits = altLevelTable[table][(roundNumber - 1) * 2 + 7 + 1];
							continues = true;
						} else {
							continues = false;
						}
						if (continues) {
							betAmount++;
						} else {
							penaltyCount++;
						}
					} else {
						continues = false;
					}
				} else {
					if (player.roundType == 2 && forced) {
						scrollX = 0;
					}
					// Other round types continue for at most three rounds; mode 2 allows only the
					// first.
					if (roundNumber <= 3) {
						if (playerState[4] != 2) {
							continues = true;
						} else if (roundNumber == 1) {
							continues = true;
						} else {
							continues = false;
						}
					} else {
						continues = false;
					}
				}
				if (continues) {
					if (notify) {
						setState((byte) 13);
						playSound(0, 1, 1, soundOn2 ? 100 : 0, 0);
					}
				} else if (notify) {
					setState((byte) 14);
					playSound(0, 2, 1, soundOn2 ? 100 : 0, 0);
				}
				resultPhase = 1;
			} else {
				int limit = levelTable[playerState[6]][4];
				// Below the table limit in mode 1 only the message is sent, and roundActive stays
				// set.
				if (playerState[4] == 1 && cardBits[currentLevel][1] < limit) {
					if (notify) {
						setState((byte) 14);
						playSound(0, 2, 1, soundOn2 ? 100 : 0, 0);
					}
				} else {
					roundActive = false;
					if (notify) {
						player.endHand();
						setState((byte) 15);
					}
				}
			}
		} else {
			roundActive = false;
			if (notify) {
				player.endHand();
				// A finished tournament returns at once, so isMatchOver is not checked. This
				// happens only when notify is set.
				if (player.isTournamentOver()) {
					setState((byte) 16);
					return;
				}
			}
			// The session ends even without notify; only the state change to 12 needs notify.
			if (player.isMatchOver()) {
				if (notify) {
					setState((byte) 1);
				}
				sessionEnded = true;
				needsRedraw = true;
				endSession();
				if (notify) {
					setGameState(12);
				}
			} else if (notify) {
				setState((byte) 1);
			}
		}
	}

	static boolean selectItem(int[][] opts) {
		// A locked menu still accepts selection in menu state 24.
		if (!hasOptions || (isMenuLocked && menuState != 24))
			return false;

		if (opts == null)
			return false;

		if (!isTouchInScreen() && !isTouchInWindow())
			return false;
		// An index past the end is a miss, but it still requests a redraw.
		if (opts.length - 1 < menuIndex2) {
			needsRedraw = true;
			return false;
		}

		if (isTouchInRectArray(opts[menuIndex2])) {
			holdRight = false;
			needsRedraw = true;
			return true;
		}
		else {
			needsRedraw = true;
			return false;
		}
	}

	static boolean matchesRow(int[] opt) {
		if (opt != null) {
			return isTouchInside(opt[0], opt[1], opt[2], opt[3]);
		}
		return false;
	}

	static boolean selectItemAt(int[][] opts, int idx) {
		// Unlike selectItem, a locked menu never accepts selection here.
		if (!hasOptions || isMenuLocked)
			return false;

		if (opts == null)
			return false;

		if (!isTouchInScreen() && !isTouchInWindow())
			return false;
		if (opts.length - 1 < idx) {
			needsRedraw = true;
			return false;
		}

		if (isTouchInRectArray(opts[idx])) {
			holdRight = false;
			needsRedraw = true;
			return true;
		}
		else {
			needsRedraw = true;
			return false;
		}
	}

	public static void drawSubtitle() {
		if (needsRedraw) {
			GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);

			drawLabel(textSprites[3], 5, GameUtils.getString(12), 160, 23, 33);

			drawHeaderText(messageText2);

			textScroll = 0;

			flushGraphics();

			needsRedraw = false;
		}
	}

	public static void navigateItems() {
		// Up (key 2 or slots 1 and 8) takes precedence over down when both are active.
		if (!keysPressed[2] && activeSlot != 1 && activeSlot != 8)
		{
			if (keysPressed[3] || activeSlot == 2 || activeSlot == 14) {
				// Down stops at slideIndex - 1. The sound plays only when the line actually moves,
				// but a redraw is requested even at the limit.
				if (scrollLine < slideIndex - 1) {
					scrollLine++;
					playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
				}
				dirty = true;
			}
		}
		else
		{
			if (scrollLine > 0)
			{
				scrollLine--;
				playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
			}
			dirty = true;
		}

		if (dirty) {
			GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);

			flushGraphics();
		}

		// Both scroll keys are marked handled every call, so they are consumed here even when no
		// line moved.
		keysHandled[2] = true;
		keysHandled[3] = true;

		drawScrollPage(GameUtils.getString(hintTextId), messageText2, scrollLine, hintLines);

		dirty = false;
	}

	public static void navigateItemsLog() {
		if (!keysPressed[2] && activeSlot != 1 && activeSlot != 8)
		{
			if (keysPressed[3] || activeSlot == 2 || activeSlot == 14) {
				if (scrollLine < slideIndex - 1) {
					scrollLine++;
					playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
				}

				System.out.println("222222222222222222222222222222222222222222222222222");

				needsRedraw = true;
			}
		}
		else
		{
			if (scrollLine > 0)
			{
				scrollLine--;
				playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
			}

			System.out.println("1111111111111111111111111111111111111111111111");

			needsRedraw = true;
		}

		if (needsRedraw) {
			GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);

			flushGraphics();
		}

		keysHandled[2] = true;
		keysHandled[3] = true;

		drawScrollPage(GameUtils.getString(hintTextId), messageText2, scrollLine, hintLines);

		needsRedraw = false;
	}

	static boolean containsFlag(boolean[] a, boolean flag) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == flag)
				return true;
		}
		return false;
	}

	/**
	 * Index ex is skipped; an ex outside the array skips nothing. An empty array returns false.
	 */
	static boolean containsFlagExcept(boolean[] a, boolean flag, int ex) {
		for (int i = 0; i < a.length; i++) {
			if (i != ex && a[i] == flag)
				return true;
		}
		return false;
	}

	public static void drawMessageScreen() {
		if (needsRedraw) {
			GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
			drawHeaderText(GameUtils.getString(168));

			flushGraphics();
			drawCenteredLabel(
					textSprites[0],
					0,
					GameUtils.getString(119),
					GameUtils.getScreenWidth() >> 1,
					103,
					GameUtils.getScreenWidth() - 0,
					GameUtils.getScreenHeight(),
					0,
					2 | 1);
		}
		needsRedraw = false;
	}

	public static void checkSpecialCard() {
		if (optionCount != 0 && selectedOption < optionCount)
		{
			// Columns from 6 on list this hand's options. Each option's value is itself a row
			// index into scriptTable, and column 3 of that row is tested.
			short val = menuItems[cardOrder[nextHandIndex]][selectedOption + 6];

			if (menuItems[val][3] == 9)
			{
				textBuffer.length();
				if (canAct()) {
					activeSlot = -1;
				}
			}
		}
	}

	public static void resetDealing() {
		sceneRow = 0;
		setIndices(3, -1);
	}

	public static boolean hasPendingBet() {
		// Since & binds tighter than ^, the test below equals lastCardBits & ~previousUnlockBits.
		// Example: last 0b0110 and previous 0b0010 leave 0b0100, so a bet is pending. Modes 0 and
		// 2 never report one.
		if (playerState[4] != 0 && playerState[4] != 2)
		{
			// bits of the last result that were not unlocked before
			return (lastCardBits ^ previousUnlockBits & lastCardBits) != 0;
		}
		return false;
	}

	public static void updateDealerTurn() {
		activeSlot = GameUtils.getPressedKey();

		// Row 3 has no screen. Setting slot 18 makes the check below advance past it in the same
		// call.
		if (sceneRow == 0)
		{
			dealRound(false);
		}
		else if (sceneRow == 1)
		{
			dealRound(true);
		}
		else if (sceneRow == 2)
		{
			drawResultsScreen();
		}
		else
			activeSlot = 18;

		if (touchFlags[0] || activeSlot == 5 || activeSlot == 11 || activeSlot == 18)
		{
			activeSlot = -1;
			needsRedraw = true;

			sceneRow++;

			// The results row is shown only in mode 1 with more than one entry in cardBits slot 2;
			// otherwise it is skipped.
			if (sceneRow == 2)
			{
				if (playerState[4] == 1)
				{
					addRecord(tutorialStep, resultPercent);

					if (cardBits[currentLevel][2] <= 1)
					{
						sceneRow++;
					}
				}
				else
				{
					sceneRow++;
				}
			}

			// Past row 3 the dealing sequence is over, and control goes either to the next menu or
			// back to menu 1.
			if (sceneRow > 3)
			{
				dialogOpen = false;
				if (playerState[4] == 1)
				{
					setGameState(9);

					// From stage 7 on, in mode 0 of playerState[5], a won hand opens menu 70 and
					// skips the usual next item.
					if (playerState[0] >= 7 && playerState[5] == 0 && hasItems)
					{
						nextHandIndex = 0;
						setMenu(70);
					}
					else
					{
						cardCountFlag = false;
						setupMenu(cardOrder[nextHandIndex]);
					}
					finishRound(true);
				}
				else
				{
					setGameState(9);
					cardCountFlag = false;
					nextHandIndex = 1;
					setMenu(1);

					cardOrder[0] = 0;
				}
			}
		}
	}

	public static void saveResultStats() {
		unlockMask |= lastCardBits;
		// The old bits are captured before the OR below so hasPendingBet can tell which bits this
		// result newly set.
		previousUnlockBits = cardBits[currentLevel][0];
		cardBits[currentLevel][0] |= lastCardBits;

		// The counter is clamped at zero. Example: 50 plus -80 stores 0, and cursorIndex is then
		// not moved.
		if (getSlotValue(1) + scrollX >= 0) {
			setSlotValue(1, getSlotValue(1) + scrollX);

			if (playerState[5] == 1) {
				cursorIndex += scrollX;
			}
		} else {
			setSlotValue(1, 0);
		}

		// each entry packs a 13-bit value with a 2-bit tag at bit 13
		if (getSlotValue(5) < bestRank) {
			cardBits[currentLevel][5] = bestRank;
			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= bestCards[i] & 8191;
				v1 &= 8191;
				int v2 = bestKickers[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 5)] = decodedCardBits;
			}
		}

		if (getSlotValue(3) < bestScore) {
			setSlotValue(3, bestScore);
			cardBits[currentLevel][11] = currentScore;

			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= fadeAlpha[i] & 8191;
				v1 &= 8191;
				int v2 = fadeSpeed[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 11)] = decodedCardBits;
			}
		}

		// Unlike the rank and score blocks, this one keeps the lowest bonusA seen.
		if (getSlotValue(4) > bonusA) {
			setSlotValue(4, bonusA);
			cardBits[currentLevel][17] = bonusB;
			for (int i = 0; i < 5; i++) {
				int decodedCardBits = 0;
				int v1 = 0;
				v1 &= 57344;
				v1 |= bestHand[i] & 8191;
				v1 &= 8191;
				int v2 = bonusCountsB[i];
				v2 &= 3;
				v2 <<= 13;
				decodedCardBits = v1 | v2;
				cardBits[currentLevel][1 + (i + 17)] = decodedCardBits;
			}
		}
	}

	public static void placeMarker() {
		// nextSelection is offset by 5, so 5 selects tableSprites[0] ("/10" entry 5). clearSprites nulls indexes 0..3.
		int temp = nextSelection - 5;

		tableSprites[temp].setFlags(jokerValue);

		tableSprites[temp].setPalette(discardSuit);

		menu.setSprite(tableSprites[temp]);

		menu.setAnim(0, 1);
		checkpoint = 0;
	}

	public static void drawOverlay() {
		// Time spent in animation 27 accumulates here; after 1000 units the marker falls back to
		// animation 0.
		if (checkpoint > 1000) {
			menu.setAnim(0, 1);
			checkpoint = 0;
		}
		if (menu.isFinished()) {
			menu.setAnim(0, 1);
		} else if (menu.getAnim() != 27) {
			frameAccum += GameUtils.frameTime;
			// A frame steps once per frameCount * 80 units. Example: 10 frames need 800.
			if (frameAccum >= menu.getFrameCount() * 80) {
				frameAccum = 0;
				menu.advanceFrame(1);
			}
		}

		if (menu.getAnim() == 27) {
			checkpoint += GameUtils.frameTime;
		}

		// Painting is clipped to the strip from y 135 to 241, then restored to the full 320x240.
		GameUtils.setClip(GameUtils.screenGraphics, 0, 135, 320, 107);
		dialog.paintFrame(GameUtils.screenGraphics, 0, 160, 216, 0);
		menu.draw();

		GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
	}

	public static void initMarker() {
		nextSelection = 5;
		discardSuit = 1;
		jokerValue = 1;
		frameAccum = 0;
		checkpoint = 0;
		if (HoldemPlayer.canActAsType(nextSelection)) {
		}
		markerStyle = 2;
		if (HoldemPlayer.canActAsType(nextSelection)) {
		}

		markerRow = 1;
		if (HoldemPlayer.canActAsType(nextSelection)) {
			markerFrames = 6;
		} else {
			markerFrames = 6;
		}
		lastAction2 = jokerValue;
		// With nextSelection 5 this yields 0 when canActAsType accepts it and -2 otherwise.
		discardValue = (byte) (nextSelection - (HoldemPlayer.canActAsType(nextSelection) ? 5 : 7));

		menu.setPosition(160, 221);
		menu.setSprite(tableSprites[nextSelection - 5]);
		menu.flags |= 1;
		menu.setAnim(0, 1);
	}

	public static void clearSprites() {
		menu = null;
		dialog = null;
		for (int i = 0; i < 4; i++) {
			tableSprites[i] = null;
		}
	}

	/**
	 * Record layout: byte 0 language, 1..3 flags (2 vibration; dataFlagD is set when byte 3 is 0),
	 * 5..8 unlock mask, 9..16 name, 17 on card bits, 974..975 counters, 976 int cursorIndex. Names
	 * and card bits are read for all three slots; the other fields only for currentLevel.
	 */
	public static void loadSavedGame() {
		currentLanguage = byteRecords[currentLevel][0];

		dataFlagE = (byteRecords[currentLevel][1] & 0xff) == 1;
		dataFlagF = (byteRecords[currentLevel][2] & 0xff) == 1;
		dataFlagD = (byteRecords[currentLevel][3] & 0xff) == 0;

		// unlock mask is stored little-endian in bytes 5..8
		unlockMask = (int) (byteRecords[currentLevel][5] & 0xff);
		unlockMask |= (int) ((byteRecords[currentLevel][6] & 0xff) << 8);
		unlockMask |= (int) ((byteRecords[currentLevel][7] & 0xff) << 16);
		unlockMask |= (int) ((byteRecords[currentLevel][8] & 0xff) << 24);

		betAmount = byteRecords[currentLevel][974];
		penaltyCount = byteRecords[currentLevel][975];

		cursorIndex = GameUtils.readInt(byteRecords[currentLevel], 976);

		musicEnabled2 = (byteRecords[currentLevel][2] & 0xff) == 1;

		for (int i = 0; i < 3; i++)
		{
			// The name is a fixed 8-byte field decoded with the default charset. Trimming drops
			// padding.
			cardNames[i] = new String(byteRecords[i], 9, 8);

			cardNames[i] = cardNames[i].trim();
		}

		byte offset = 9 + 8;

		for (int i = 0; i < 3; i++)
		{
			decodeCardBits(i, offset, byteRecords[i]);
		}

		isTransition = false;
		pauseFlag = false;
	}

	public static void restartGame() {
		finishRound(true);
	}

	/**
	 * Slot index equals currentLevel: records poker100..poker102 map to 0..2.
	 */
	public static void loadSaveFiles()
	{
		if (byteRecords == null) {
			byteRecords = new byte[3][987];
		}

		byte[] dataLocation;
		dataLocation = GameUtils.getBytes("poker100");
		byteRecords[0] = dataLocation;
		dataLocation = GameUtils.getBytes("poker101");
		byteRecords[1] = dataLocation;
		dataLocation = GameUtils.getBytes("poker102");
		byteRecords[2] = dataLocation;
	}

	public static boolean hasSavedGame() {
		if (byteRecords != null && byteRecords[currentLevel] != null && byteRecords[currentLevel][369] != 0) {
			System.out.println("the game has been saved");
			return true;
		} else {
			System.out.println("the game has -----NOT----- been saved");

			return false;
		}
	}

	public static void restoreState()
	{
		// The 17 state values occupy bytes 371..387, so byte 375 holds playerState[4], 376
		// playerState[5] and 377 playerState[6].
		for (int i = 0; i < 17; i++)
		{
			playerState[i] = byteRecords[currentLevel][i + 371];
		}
	}

	public static int[] getStatsSnapshot()
	{
		int[] data = new int[]{0, 0, 0, 0};

		data[0] = betAmount;
		data[1] = penaltyCount;
		data[2] = cursorIndex;
		data[3] = cardBits[currentLevel][1];

		return data;
	}

	public static void resumeFromSave() {
		if (!inputLocked && !resumeToMenu && !autoHold)
		{
			restoreState();

			isTransition = true;
			resumePending = true;
		}

		// This is computed from the stored bytes even when playerState was not restored above.
		pauseFlag = ((byteRecords[currentLevel][369] == 1) && (byteRecords[currentLevel][370] != 0) &&
				(playerState[4] == 1));

		needsRedraw = true;

		if (resumeToMenu)
		{
			setGameState(12);
		}
	}

	public static void tryAutoResume() {
		System.out.println("-------------- try to resume game -------------------");

		// A save resumes automatically only in mode 1, for the same level (byte 388) and the same
		// stage, table and playerState[5] values as now.
		if (hasSavedGame() &&
				byteRecords[currentLevel][375] == 1 &&
				currentLevel == byteRecords[currentLevel][388] &&
				byteRecords[currentLevel][371] == playerState[0] &&
				byteRecords[currentLevel][377] == playerState[6] &&
				byteRecords[currentLevel][376] == playerState[5])
		{
			System.out.println("resume found automatically");
			isTransition = true;
			needsRedraw = true;
		}
	}

	public static void loadMarker() {
		// Menu state 7 always gets a fresh random marker, even if a save holds one.
		if (menuState != 7 && byteRecords != null && byteRecords[currentLevel] != null && byteRecords[currentLevel][950] == 1)
		{
			nextSelection = byteRecords[currentLevel][953];
			discardSuit = byteRecords[currentLevel][951];
			jokerValue = byteRecords[currentLevel][952];
			difficulty2 = byteRecords[currentLevel][954];
			lastAction2 = jokerValue;
		}
		else
		{
			nextSelection = 5;

			if (nextSelection == 5)
			{
			}

			if (nextSelection == 5)
			{
			}

			discardSuit = (byte) GameUtils.randomRange(0, 6);
			jokerValue = (byte) GameUtils.randomRange(0, 2);
			lastAction2 = jokerValue;

			placeMarker();
		}
	}

	public static boolean hasAnyPendingSave() {
		// All three records must be present, or this throws.
		return byteRecords[0][950] != 0 || byteRecords[1][950] != 0 || byteRecords[2][950] != 0;
	}

	/**
	 * Only the marker bytes and the in-memory name are cleared. Unlike saveSlot, nothing is
	 * persisted here.
	 */
	public static void clearSlot() {
		cardNames[currentLevel] = "";

		byteRecords[currentLevel][950] = 0;
		byteRecords[currentLevel][953] = 0;
		byteRecords[currentLevel][952] = 0;
		byteRecords[currentLevel][951] = 0;
		byteRecords[currentLevel][954] = 0;
	}

	/**
	 * The marker bytes 950..954 are written before the slot is persisted.
	 */
	public static void saveSlot() {
		byteRecords[currentLevel][950] = 1;
		byteRecords[currentLevel][953] = nextSelection;
		byteRecords[currentLevel][952] = jokerValue;
		byteRecords[currentLevel][951] = discardSuit;
		byteRecords[currentLevel][954] = (byte) difficulty2;

		saveSlotData(currentLevel);
	}

	/**
	 * A missing record becomes 987 zero bytes, so bytes 369 and 950 read 0 and the slot shows no
	 * save.
	 */
	private static void initSaveBuffers()
	{
		if (byteRecords == null)
		{
			byteRecords = new byte[3][];
		}

		byteRecords[0] = GameUtils.getBytes("poker100");
		if (byteRecords[0] == null)
		{
			byteRecords[0] = new byte[987];
		}

		byteRecords[1] = GameUtils.getBytes("poker101");
		if (byteRecords[1] == null)
		{
			byteRecords[1] = new byte[987];
		}

		byteRecords[2] = GameUtils.getBytes("poker102");
		if (byteRecords[2] == null)
		{
			byteRecords[2] = new byte[987];
		}
	}

	public static void drawCardList() {
		int w = textSprites[3].getLineSpacing();
		int h = textSprites[3].getLineHeight();

		if (needsRedraw)
		{
			int startX = offsetY2;

			int stageIdx = playerState[0];

			syncTick();

			drawLabel(textSprites[2], 0, GameUtils.getString(stageIdx + 265), GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 4, 0x10 | 1);
			flushGraphics();

			int startY = w + h + startX;

			for (int item = 0; item < optionCount; item++)
			{
				int selIndex;
				if (selectedOption == item)
				{
					// Stores the highlight's y, half a line above the row.
					counterReset = startY - (h >> 1);
					selIndex = 1;
				}
				else
				{
					selIndex = 0;
				}

				// Each option uses two columns from 2: its kind at 2 + 2*item and its value next.
				// Kinds other than 0 and 1 draw nothing but still take a row.
				if (mapLinks[stageIdx][(item << 1) + 2] == 0)
				{
					drawMessageLine(GameUtils.getString(247) + " " + mapLinks[stageIdx][(item << 1) + 2 + 1], startY, selIndex, false);
				}

				if (mapLinks[stageIdx][(item << 1) + 2] == 1)
				{
					drawMessageLine(GameUtils.getString(248) + " " + mapLinks[stageIdx][(item << 1) + 2 + 1], startY, selIndex, false);
				}

				// Rows are two line pitches apart.
				startY += (w + h) << 1;
			}

			needsRedraw = false;
		}
	}

	public static void drawCardSlotFrame(int cardIndex) {
		int centerX = panelX;
		Sprite graphicsSprite = buttonSprites2[6];
		Sprite spr = sprites[18];
		spr.setPalette(1);

		// Bit 8 rebuilds the background once, and the bit is cleared afterwards.
		if ((redrawFlags & 8) == 8)
		{
			graphicsSprite.setPalette(0);

			graphicsSprite.paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() / 2, 0);

			spr.paintFrame(backdropImage, 6, centerX, 34, 1);
			backdropImage.setColor(0);

			GameUtils.fillRect(backdropImage, centerX - 160, 35, 320, 208);
			// 223 + 61 - 75 puts this frame at y 209.
			spr.paintFrame(backdropImage, 7, centerX, 223 + 61 - 75, 1);

			GameUtils.setClip(backdropImage, 0, 0, GameUtils.getScreenWidth(), backgroundImage.getHeight());

			redrawFlags &= ~8;
		}

		GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
		// The HUD is limited to the top 35 pixels.
		GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), 35);

		if (cardIndex != -1 && cardIndex < 5 && bannerPhase == 5)
		{
			drawAvatarHUD(cardIndex);
		}

		GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
	}

	public static void initCounts() {
		maxStages = 0;
		stageOffset = -1;
		animPhase = 0;

		// The map's places: frame-0 modules with id 8 (maxStages) from the first (stageOffset), which
		// updateInput's walk and the cursor read.
		for (int i = 0; i < buttonSprites2[2].getFrameModuleCount(0); i++)
		{
			if (buttonSprites2[2].getFrameModuleId(0, i) == 8)
			{
				maxStages++;

				if (stageOffset == -1)
				{
					stageOffset = i;
				}
			}
		}

		refreshLayout();

		redrawFlags |= 1;

		redrawFlags |= 16;
	}

	public static void drawCardFrame(int cardIndex) {
		textSprites[0].getLineSpacing();
		textSprites[0].getLineHeight();
		if (!player.frameReady)
		{
			prepareFrame();
		}

		drawCardSlotFrame(cardIndex);

		// The slot frame above still saw index 2; only the panel and lists use 4.
		if (cardIndex == 2)
		{
			cardIndex += 2;
		}

		if (cardIndex != -1 && cardIndex < 5 && bannerPhase == 5)
		{
			drawPanelText(cardIndex);

			GameUtils.setClip(0, 40, 320, 175);

			if (barX < 3)
			{
				drawOptionList(cardIndex);
			}
			else
			{
				drawAvatarSlot(cardIndex);
			}

			GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		}

		buttonSprites[9].paintAnimFrame(GameUtils.screenGraphics, 0, 10, GameUtils.getScreenHeight() + 20, 0, 0, 20);
	}

	public static void clearSpriteSlots() {
		buttonSprites2[2] = null;
		buttonSprites2[3] = null;
		buttonSprites2[4] = null;
	}

	public static int[] valueTable;
	public static byte selectionByte;
	public static int savedState;
	public static int tempValue;
	public static boolean isActive;
	public static boolean isLoaded;
	public static boolean isStarted;
	public static int loadStep;
	public static byte loadMode;
	public static boolean isReady;
	public static String titleText;
	public static String subtitleText;
	public static boolean showHelp;
	public static boolean showInfo;
	public static int dialogResult;
	public static boolean dialogVisible;
	public static Sprite[] hudSprites;
	static int maxStages;
	static int stageOffset;
	static int cursorX;
	static int menuDepth;
	static int lastCodeB;
	static int targetY;
	static int columnIndex;
	static int stepCounter;
	static boolean touchEnabled;
	static int hudState;
	static int hudTimer;
	static int firstPlayer;
	static int secondPlayer;
	static int currentPage2;
	static int lastPage;
	public static int textOffset;
	static boolean escPressed;
	/**
	 * Menu definition table, one row per menu and per menu item (a row is both: pushed, it is a menu; listed
	 * in another row, it is an item). Columns: [0] type/action (the menuState while the row is shown, the
	 * action when its item is picked), [1] label string id (-1 hidden, -2 built by getEntryText), [2] title
	 * string id (drawn when > 0), [3] item type (0/8/11 open, 2 left/right option, 5 text, 7 inert, 9
	 * keyboard, 14 locked, 15 hidden), [4] left and [5] right soft key (1 select, 5 back, -1 none; -1 in
	 * [5] also blocks back), [6..] child row ids. Ids 600-634 are the menu words of text sets 2 and 3.
	 */
	static final short[][] menuItems = {
		{0, -1, -1, 7, 1, -1, 3, 1, 2, 93, 4, 44, 5, 6, 17}, // 0: root menu (menuState 0); type 7 so 'nextMenu = 0' pushes nothing. render puts its first row at 206 - 10 x entries (hidden ones too) and shows three of them between its arrows at y 108 and 212, so 7 to 9 entries; upgrade (5) and more games (6) stand before Exit, hidden while the store offers neither
		{57, 601, 601, 0, 1, 5, 104, 105}, // 1: Quick game (menuState 57, no case of its own); entering it resets the settings. The game type (label 240) is stepped outside menus 7 and 11; fire on it starts (action 7), the second row opens the table's four settings
		{46, 602, 602, 0, 1, 5, 21}, // 2: Heads-up series (menuState 46); fire starts; pushScene(2) returns here
		{4, 600, 600, 0, 1, 5}, // 3: Career (action 4: on root redirected to 141)
		{8, 604, 604, 0, 1, 5, 11, 12, 13, 14, 18}, // 4: Options (menuState 8)
		{5, -2, -1, 0, 1, 5}, // 5: Upgrade (action 5, label -2: string 8; shown only when the store allows)
		{6, -2, -1, 0, 1, 5}, // 6: More games (action 6, label -2: string 21; shown only when the store allows)
		{2, 605, 605, 0, -1, 5}, // 7: Help page (menuState 2, text set 4 strings 1-12); no items
		{27, 606, 606, 0, -1, 5}, // 8: Hand rankings page (menuState 27, strings 194-203); no items
		{37, 607, 637, 0, 1, 5, 110, 111, 112}, // 9: Rules quiz (menuState 37, QUIZ in GameStates): the question is the title, its rows the answers; confirm keeps the answer (setSelection) and leaves
		{7, -2, -1, 2, 1, 5}, // 10: quick game row 3 (arrows 6/7): dynamic, 244/245 + < 254+stakes | 252+[3] >
		{0, 100, -1, 2, 1, 5}, // 11: options: sound toggle (label 100, restarts music, byte 983)
		{0, 101, -1, 2, 1, 5}, // 12: options: vibration toggle (label 101)
		{0, 236, -1, 2, 1, 5}, // 13: options: dialogMode toggle (label 236)
		{12, 264, 264, 2, 1, 5, 15, 15, 15, 15, 15, 15, 15}, // 14: options: Language (type 2 + label 264 is pushed) -> language list (menuState 12), one row per langCodes entry (drawMenuItems)
		{0, 263, -1, 2, 1, 5}, // 15: language list row (label 263, the language's own name); select picks the language under the cursor
		{3, 608, 608, 0, -1, 5}, // 16: About page (menuState 3, strings 222-229); no items
		{-1, 609, -1, 0, 1, 5}, // 17: Exit (action -1 -> prompt 231/232/233, menuState -1)
		{19, 621, -1, 0, 1, 5}, // 18: options: Erase data (action 19 -> prompt 230, menuState 19)
		{7, 14, -1, 2, 1, 5}, // 19: quick game row 1 (arrows 0/1): label 14
		{7, 242, -1, 2, 1, 5}, // 20: quick game row 2 (arrows 4/5): players, mode 2/6/9
		{7, 241, -1, 2, 1, 5}, // 21: quick game row 4 (arrows 8/9) and heads-up option: level, playerState[1] 0..2
		{103, 612, -1, 0, 1, 5}, // 22: Play career (action 103 -> playerState[4]=1, menu 27)
		{18, -2, -1, 0, 1, 5}, // 23: school: Glossary (action 18 -> state 25, target 42; text 110)
		{4, 613, 613, 0, 1, 5, 26}, // 24: Map (menuState 4); one hidden item so the confirm path reaches the map code
		{0, -1, -1, 15, -1, -1}, // 25: unused
		{0, -1, -1, 15, -1, -1}, // 26: hidden placeholder item
		{9, 600, 600, 0, 1, 5, 24, 64}, // 27: career hub (menuState 9); pushScene/setMenu(27) after a career game. Statistics and Profile are the map's home place (options 32, 34); render draws a text row 37 below its place and puts any row after it at y 245, so the text is the last row
		{101, 617, -1, 0, 1, 5}, // 28: Edit avatar (action 101 -> menu 58 with [9]=53)
		{13, 634, -1, 9, 1, 5}, // 29: on-screen keyboard (type 9, action 13 saves the name)
		{0, 427, -1, 2, 1, 5}, // 30: avatar row 1 (arrows 0/1): label 427
		{0, 428, -1, 2, 1, 5}, // 31: avatar row 2 (arrows 4/5): label 428
		{40, 614, 614, 0, -1, 5}, // 32: Statistics page (menuState 40); map home option 0 (string 90)
		{0, 430, -1, 2, 1, 5}, // 33: avatar row 3 (arrows 6/7): label 430
		{10, 615, 615, 0, 1, 5, 66, 28}, // 34: Profile menu (menuState 10); map home option 1 (string 91)
		{102, 633, -1, 0, 1, 5}, // 35: dialog row (menuState 102): shows dialog 347 via pushMenu(35); as an item, prompt 117
		{44, -2, -1, 5, 1, 5}, // 36: buy-in range text (action 44: '(min - max)'); not selectable
		{42, -2, -1, 2, 1, 5}, // 37: buy-in amount (action 42: label 300+amount or 321, value < amount >)
		{67, 628, -1, 0, 1, 5}, // 38: school: lesson (action 67)
		{69, 629, -1, 0, 1, 5}, // 39: school: lesson (action 69)
		{71, 630, -1, 0, 1, 5}, // 40: school: lesson (action 71)
		{73, 631, -1, 0, 1, 5}, // 41: school: lesson (action 73)
		{0, 455, -1, 2, 1, 5}, // 42: pause: Resume (label 455 closes the menu)
		{24, -1, -1, 0, 1, 5, 42, 45, 49, 46, 47}, // 43: pause menu at the table (menuState 24, title string 100); back at depth 0 resumes
		{43, 605, 605, 0, 1, 5, 7, 8, 9, 16}, // 44: Help menu (menuState 43, no case of its own): the help, hand rankings, rules and about pages
		{90, 625, -1, 0, 1, 5}, // 45: pause: quick lesson (action 90 -> prompt 538/540/541)
		{48, 624, -1, 0, 1, 5}, // 46: pause/school menu: main menu (action 48 -> prompt 0/5/6)
		{91, 609, -1, 0, 1, 5}, // 47: pause/school menu: exit game (action 91 -> prompt 25/540/541)
		{88, 623, -1, 0, 1, 5}, // 48: in-lesson menu: back to the lesson (action 88)
		{89, 626, -1, 0, 1, 5}, // 49: pause/school menu: full lesson (action 89 -> prompt 539/540/541)
		{0, -1, -1, 15, -1, -1}, // 50: unused
		{0, -1, -1, 15, -1, -1}, // 51: unused
		{0, -1, -1, 15, -1, -1}, // 52: unused
		{0, -1, -1, 7, -1, -1}, // 53: avatar 4th item when editing and its empty rows: no label, and the renderer draws no box for 53; keeps the row's height
		{13, 616, 618, 0, 1, 5, 29}, // 54: name entry (menuState 13) after dialog 347 with an empty profile name
		{0, -1, -1, 15, -1, -1}, // 55: unused
		{0, -1, -1, 15, -1, -1}, // 56: unused
		{0, -1, -1, 15, -1, -1}, // 57: unused
		{11, 619, -1, 0, 1, 5, 30, 31, 33, 63, 53, 53, 53, 53}, // 58: avatar (menuState 11); [9] is set to 63 (4 rows) or 53 (3 rows); four empty rows, as navigateMenu moves down only while cursor < count - 5; they put the rows on the arrows (y 94-175), where a title would go: none
		{0, -1, -1, 15, -1, -1}, // 59: unused
		{0, -1, -1, 15, -1, -1}, // 60: unused
		{0, -1, -1, 15, -1, -1}, // 61: unused
		{0, -1, -1, 15, -1, -1}, // 62: unused
		{0, 14, -1, 2, 1, 5}, // 63: avatar row 4 (arrows 8/9) on a new profile: label 14
		{45, -2, -1, 5, 1, 5}, // 64: career hub: bankroll text (action 45: 303 + amount); not selectable, last; the renderer draws no row box for 64
		{0, -1, -1, 15, -1, -1}, // 65: unused
		{13, 616, 618, 0, 1, 5, 29}, // 66: name entry (menuState 13); item 'Change name' (action 13); slot without name
		{0, -1, -1, 15, -1, -1}, // 67: unused
		{0, -1, -1, 15, -1, -1}, // 68: unused
		{0, -1, -1, 15, -1, -1}, // 69: unused
		{47, 632, 632, 0, 1, -1}, // 70: results page (menuState 47) after winning at stage 7+; confirm -> root
		{0, -1, -1, 15, -1, -1}, // 71: unused
		{0, -1, -1, 15, -1, -1}, // 72: unused
		{0, -1, -1, 15, -1, -1}, // 73: unused
		{42, 620, 620, 0, 1, 5, 37, 36}, // 74: buy-in for a cash table (menuState 42), pushed from the map
		{0, -1, -1, 15, -1, -1}, // 75: unused
		{0, -1, -1, 15, -1, -1}, // 76: unused
		{0, -1, -1, 15, -1, -1}, // 77: unused
		{0, -1, -1, 15, -1, -1}, // 78: unused
		{0, -1, -1, 15, -1, -1}, // 79: unused
		{0, -1, -1, 15, -1, -1}, // 80: unused
		{0, -1, -1, 15, -1, -1}, // 81: unused
		{42, 620, 620, 0, 1, 5, 37, 36}, // 82: buy-in at the table after going broke in career (menuState 42)
		{0, -1, -1, 15, -1, -1}, // 83: unused
		{0, -1, -1, 15, -1, -1}, // 84: unused
		{0, -1, -1, 15, -1, -1}, // 85: unused
		{47, 632, 632, 0, 1, -1}, // 86: career end page (menuState 47); confirm -> root
		{0, -1, -1, 15, -1, -1}, // 87: unused
		{0, -1, -1, 15, -1, -1}, // 88: unused
		{0, -1, -1, 15, -1, -1}, // 89: unused
		{0, -1, -1, 15, -1, -1}, // 90: unused
		{0, -1, -1, 15, -1, -1}, // 91: unused
		{0, -1, -1, 15, -1, -1}, // 92: unused
		{52, 603, -1, 0, 1, 5, 23, 38, 39, 40, 41, 109}, // 93: Poker school (menuState 52); pushScene(93) after a lesson; its six rows start at y 92, where a title would go: none
		{0, -1, -1, 15, -1, -1}, // 94: unused
		{0, -1, -1, 15, -1, -1}, // 95: unused
		{0, -1, -1, 15, -1, -1}, // 96: unused
		{0, -1, -1, 15, -1, -1}, // 97: unused
		{0, -1, -1, 15, -1, -1}, // 98: unused
		{0, -1, -1, 15, -1, -1}, // 99: unused
		{0, -1, -1, 15, -1, -1}, // 100: unused
		{0, -1, -1, 15, -1, -1}, // 101: unused
		{0, -1, -1, 15, -1, -1}, // 102: unused
		{0, -1, -1, 15, -1, -1}, // 103: unused
		{7, 240, -1, 2, 1, 5}, // 104: quick game row: game type (label 240), playerState[5] 0..1; 1 (cash) turns the blinds row into the stakes row
		{7, 635, 601, 0, 1, 5, 19, 20, 10, 21}, // 105: quick game table settings (menuState 7): four rows on render's four pairs of arrows; fire on any row starts (action 7)
		{41, 21, 21, 0, 1, 5, 107}, // 106: More games page (menuState 41), opened by the more games entry (action 6, openSubScreen); confirm: the promotion while the store offers it, else the root menu
		{0, 641, -1, 5, 1, 5}, // 107: the more games page's text (string 641)
		{0, -1, -1, 15, -1, -1}, // 108: unused
		{65, -2, -1, 0, 1, 5}, // 109: school: lesson (action 65, text 414); type set to 0/14 (locked) by getEntryText
		{0, 638, -1, 0, 1, 5}, // 110: quiz answer 1
		{0, 639, -1, 0, 1, 5}, // 111: quiz answer 2
		{0, 640, -1, 0, 1, 5}, // 112: quiz answer 3
		{0, -1, -1, 15, -1, -1}, // 113: unused
		{0, -1, -1, 15, -1, -1}, // 114: unused
		{0, -1, -1, 15, -1, -1}, // 115: unused
		{0, -1, -1, 15, -1, -1}, // 116: unused
		{0, -1, -1, 15, -1, -1}, // 117: unused
		{0, -1, -1, 15, -1, -1}, // 118: unused
		{0, -1, -1, 15, -1, -1}, // 119: unused
		{0, -1, -1, 15, -1, -1}, // 120: unused
		{0, -1, -1, 15, -1, -1}, // 121: unused
		{0, -1, -1, 15, -1, -1}, // 122: unused
		{0, -1, -1, 15, -1, -1}, // 123: unused
		{0, -1, -1, 15, -1, -1}, // 124: unused
		{0, -1, -1, 15, -1, -1}, // 125: unused
		{0, -1, -1, 15, -1, -1}, // 126: unused
		{0, -1, -1, 15, -1, -1}, // 127: unused
		{0, -1, -1, 15, -1, -1}, // 128: unused
		{0, -1, -1, 15, -1, -1}, // 129: unused
		{87, -1, -1, 0, 1, 5, 48, 49, 46, 47}, // 130: in-lesson menu (menuState 87, title string 487)
		{0, -1, -1, 15, -1, -1}, // 131: unused
		{0, -1, -1, 15, -1, -1}, // 132: unused
		{0, -1, -1, 15, -1, -1}, // 133: unused
		{0, -1, -1, 15, -1, -1}, // 134: unused
		{0, -1, -1, 15, -1, -1}, // 135: unused
		{0, -1, -1, 15, -1, -1}, // 136: unused
		{0, -1, -1, 15, -1, -1}, // 137: unused
		{0, -1, -1, 15, -1, -1}, // 138: unused
		{0, -1, -1, 15, -1, -1}, // 139: unused
		{0, -1, -1, 15, -1, -1}, // 140: unused
		{96, 610, 610, 0, 1, 5, 142, 143, 144}, // 141: profile slots (menuState 96); also reached after the avatar, from dialog 102 and back from the map
		{97, 87, -1, 0, 1, 5}, // 142: profile slot 1 (action 97; label = slot name, else 87)
		{98, 87, -1, 0, 1, 5}, // 143: profile slot 2 (action 98)
		{99, 87, -1, 0, 1, 5}, // 144: profile slot 3 (action 99)
		{100, 600, 600, 0, 1, 5, 22, 34, 32} // 145: career menu of a named profile (menuState 100)
	};

	public static byte jokerValue = (byte) -1;
	public static String versionText = "";


	public static boolean musicEnabled = true;
	public static boolean sfxEnabled = false;

	public static boolean isStopped = false;


	/**
	 * In mode 2 the count comes from coins. Otherwise it is the active slots plus one entry for
	 * group 0.
	 */
	public static void focusCurrentStage() {
		initCounts();
		if (playerState[4] == 2) {
			stepCounter = 0;
			cursorCount = coins + 2;
			groupIndex = coins;
		} else {
			cursorCount = countActiveSlots() + 1;
			if (playerState[4] == 0) {
				groupIndex = 1;
			} else if (groupIndex == -15) {
				groupIndex = 0;
			} else {
				groupIndex = cursorCount - 1;
			}
			updateOptionCount();
		}
		cursorX = buttonSprites2[2].getModuleX(0, groupIndex
				+ stageOffset)
				+ (getScreenWidth() >> 1);
		menuDepth = buttonSprites2[2].getModuleY(0, groupIndex
				+ stageOffset) + 0 + 81;
		keyRepeatCount = 0;
		resetMenuState();
	}

	public static String stageLabel(int stage) {
		return getString(stage + 542 + 1);
	}

	/**
	 * Group 0 always has 2 options. Group n reads stage n-1. The column resets so it can't exceed
	 * the new count.
	 */
	public static void updateOptionCount() {
		if (groupIndex == 0) {
			optionCount = 2;
		} else {
			optionCount = getStageOptionCount(groupIndex - 1);
		}
		columnIndex = 0;
	}

	static String formatMoney(int amount) {
		// The sign goes before the currency mark, so -1500 becomes "-$1,500".
		return amount < 0 ? "-$" + addThousandsSeparators(Math.abs(amount))
				: ("$" + addThousandsSeparators(amount));
	}

	/**
	 * Module id 8 marks a stage slot. cardIndex counts those slots in module order and is compared
	 * against groupIndex and cursorCount.
	 */
	public static void drawMap() {
		int shift = getScreenWidth() >> 1;
		int idx = 0;
		int highlightX = 0;
		int highlightY = 0;
		int cardIndex = 0;
		while (idx < buttonSprites2[2]
				.getFrameModuleCount(0)) {
			int spriteId = buttonSprites2[2]
					.getFrameModuleId(0, idx);
			int offsetX = buttonSprites2[2]
					.getModuleX(0, idx);
			int offsetY = buttonSprites2[2]
					.getModuleY(0, idx) + 0 + 81;
			if (spriteId == 8) {
				if (cardIndex == 0) {
					// The backdrop layer is only repainted while redrawFlags bit 1 is set. The
					// highlight position is still tracked every call.
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[4].paintFrame(
								backdropImage, 0, shift + offsetX, offsetY,
								0);
					}
				} else if (cardIndex >= cursorCount) {
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[3].paintFrame(
								backdropImage, 2, shift + offsetX, offsetY,
								0);
					}
				} else if (cardIndex == groupIndex) {
					if ((redrawFlags & 1) == 1) {
						buttonSprites2[3].paintFrame(
								backdropImage, 0, shift + offsetX, offsetY,
								0);
					}
					highlightX = shift + offsetX;
					highlightY = offsetY;
				} else if ((redrawFlags & 1) == 1) {
					buttonSprites2[3].paintFrame(backdropImage, 0, shift
							+ offsetX, offsetY, 0);
				}
				cardIndex++;
			} else {
				// Non-slot modules are clipped to the map band, y 52 to 141.
				setClip(backdropImage, 0, 52, 320, 90);
				if ((redrawFlags & 1) == 1) {
					buttonSprites2[2].paintModule(backdropImage,
							spriteId, shift + offsetX, offsetY, 0);
				}
				setClip(backdropImage, 0, 0, 320, 240);
			}
			idx++;
		}
		// -2 clears only bit 1, so the map is drawn into the backdrop once per request.
		redrawFlags &= -2;
		// The highlight goes onto the live graphics after the backdrop. Group 0 has no highlight.
		if (groupIndex != 0) {
			setClip(screenGraphics, 0, 0, getScreenWidth(), getScreenHeight());
			buttonSprites2[3].paintFrame(screenGraphics, 1,
					highlightX, highlightY, 0);
		}
	}

	/**
	 * Inserts a comma every three digits from the right, e.g. 1234567 becomes "1,234,567". Values
	 * under 1000 come back unchanged. Expects a non-negative value; formatMoney strips the sign
	 * before calling.
	 */
	static String addThousandsSeparators(int value) {
		String text = new StringBuffer().append("").append(value).toString();
		// pos walks left by 3. Each insert only lengthens text to the right of pos, so the
		// positions still to visit stay valid.
		int pos = text.length() - 3;
		while (pos > 0) {
			text = new StringBuffer().append(
					text.substring(0, pos)).append(",").append(
					text.substring(pos)).toString();
			pos -= 3;
		}
		return text;
	}

	public static void drawMenuOverlay() {
		if (playerState[4] != 2) {
			int rowHeight = textSprites[0].getTextHeight()
					+ textSprites[0].getLineSpacing();
			int panelHeight = rowHeight << 1;
			int e = buttonSprites2[2].getFrameHeight(0) + 0 + 63;
			setClip(0, 0, getScreenWidth(), getScreenHeight());
			if (!sfxEnabled) {
				drawLabel(textSprites[3], 2, getString(308), 160, e
						- 20, 1 | 16);
			}
			drawPageList();
		}
	}

	/**
	 * The crosshair lines stop one pixel short of the cursor box on each side. The box is then
	 * outlined, so the lines never cross the sprite.
	 */
	public static void drawCursor() {
		int cursorXLocal = cursorX;
		int cursorYTmp = menuDepth - 0;
		int spriteW = buttonSprites2[3]
				.getFrameWidth(0);
		int spriteH = buttonSprites2[3]
				.getFrameHeight(0);
		setClip(40, 52, getScreenWidth() - 80, buttonSprites2[2]
				.getFrameHeight(0) - 11);
		setColor(12255232);
		drawLine(0, cursorYTmp, cursorXLocal - 1 - (spriteW >> 1), cursorYTmp);
		drawLine((spriteW >> 1) + cursorXLocal + 1, cursorYTmp, getScreenWidth(), cursorYTmp);
		drawLine(cursorXLocal, 1, cursorXLocal, cursorYTmp - 1 - (spriteH >> 1));
		drawLine(cursorXLocal, (spriteH >> 1) + cursorYTmp + 1, cursorXLocal, getScreenHeight() + 1);
		drawRect(cursorXLocal - 1 - (spriteW >> 1), cursorYTmp - 1 - (spriteH >> 1),
				spriteW + 1, spriteH + 1);
		setClip(0, 0, getScreenWidth(), getScreenHeight());
	}


	public static void setClipColor(int color) {
		// Only the low 24 bits are kept, so any alpha byte is dropped.
		clipColor = 0xffffff & color;
	}

	static final int[] typeTableA = { 0, 2, 0, 2, 0, 2, 0, 2, 0 };
	static final int[] typeTableB = { 0, 0, 1, 0, 3, 2, 0, 2, 0 };
	static final int[] typeTableC = { 0, 1, 0, 1, 0, 1, 0, 0, 1 };

	/**
	 * Indices 1 to 8 come straight from the three tables. Index 0 is overridden by dealType,
	 * nextSelection and discardSuit, with its result being dealType - 5.
	 */
	public static int initTypeRow(int index) {
		if (index != 0) {
			int result = typeTableA[index];
			slotFlags[index] = (byte) typeTableC[index];
			slotBaseFrames[index] = (byte) typeTableB[index];
			return result;
		} else {
			int result = typeTableA[index];
			slotFlags[index] = (byte) typeTableC[index];
			slotBaseFrames[index] = (byte) typeTableB[index];
			getInstance();
			result = dealType - 5;
			int[] slotFlagsLocal = slotFlags;
			getInstance();
			slotFlagsLocal[index] = nextSelection;
			int[] baseFramesLocal = slotBaseFrames;
			getInstance();
			baseFramesLocal[index] = discardSuit;
			return result;
		}
	}

	public static void drawOptions() {
		int rowHeight = textSprites[0].getTextHeight();
		int rowSpacing = textSprites[0].getLineSpacing();
		int boxHeight = ((optionCount + 2) * (rowHeight + rowSpacing))
				+ rowSpacing;
		int boxWidth = 250;
		int boxX = 34;
		setColor(6144);
		fillRect(boxX, 0 + 143, boxWidth, boxHeight);
		setColor(14344);
		drawRect(boxX, 0 + 143, boxWidth, boxHeight);
		if (keyRepeatCount == 4) {
			int startX = ((getScreenWidth() - boxWidth) >> 1)
					+ ((buttonsMain[2].getFrameHeight(1) << 2) / 3);
			int i = 0;
			int rowY = 0 + 145 + rowSpacing;
			while (i < optionCount) {
				int textColor = 0;
				if (columnIndex == i) {
					textColor = 2;
					buttonsMain[2].paintFrame(screenGraphics, 1,
							startX + 40, rowY + 0, 0);
				}
				String caption;
				if (groupIndex != 0) {
					// Stage option rows hold (type, id) pairs starting at index 2, so option i
					// uses entries 2i+2 and 2i+3. Only types 0 and 1 get a caption.
					if (mapLinks[groupIndex - 1][(i << 1)
							+ 2] == 0) {
						caption = getString(247);
						getString(mapLinks[groupIndex - 1][(i << 1)
								+ 2 + 1] + 309);
					} else if (mapLinks[groupIndex - 1][(i << 1)
							+ 2] == 1) {
						caption = getString(248);
						getString(mapLinks[groupIndex - 1][(i << 1)
								+ 2 + 1] + 315);
					} else {
						caption = "";
					}
				} else {
					caption = getString(i + 90);
				}
				if (columnIndex == i) {
					int e = buttonSprites2[2].getFrameHeight(0) + 0 + 63;
					if (!sfxEnabled) {
						drawLabel(textSprites[3], 2, getString(308), 160,
								e - 20, 1 | 16);
					}
					if (sfxEnabled) {
						drawOptionDetail(i, startX + 40
								+ (buttonsMain[2].getFrameHeight(1) >> 1),
								rowSpacing + 145 + optionCount * (rowHeight + rowSpacing));
					} else {
						drawPageList();
					}
				}
				drawLabel(textSprites[0], textColor, caption,
						startX + 40
								+ (buttonsMain[2].getFrameHeight(1) >> 1),
						rowY, 16 | 4);
				rowY += rowHeight + rowSpacing;
				i++;
			}
		}
	}

	public static String formatMoneyLabel(int amount) {
		return formatMoney(amount);
	}

	public static void drawStageInfo() {
		Sprite textSprite = textSprites[0];
		int textHeight = textSprite.getTextHeight();
		int lineSpacing = textSprite.getLineSpacing();
		if (dirty) {
			drawMap();
			drawMenuPanel();
		}
		int textX = getScreenWidth() >> 4;
		int lineY = 42 + 7;
		int lineYB;
		int valueX;
		if (playerState[4] == 1) {
			if (dirty) {
				drawLabel(textSprites[0], 0,
						getSlotName(currentLevel), textX, lineY - 35, 2 | 4);
			}
			lineYB = lineY + (textHeight + lineSpacing)
					- 35;
			String label = new StringBuffer().append(getString(98)).append(
					": ").toString();
			textSprite.measureString(label);
			if (dirty) {
				drawLabel(textSprites[0], 0,
						label, textX + 0, lineYB, 2 | 4);
				drawLabel(textSprites[0], 0,
						formatMoney(cardBits[currentLevel][1]), textX
								+ Sprite.lastTextWidth
								+ 0, lineYB,
						2 | 4);
			}
			lineY = textHeight + lineSpacing - 35 + lineYB;
		}
		String label = new StringBuffer().append(getString(99)).append(
				": ").toString();
		textSprite.measureString(label);
		valueX = textX + Sprite.lastTextWidth;
		if (!dirty) {
			setClip(0, lineY - 5, getScreenWidth(), textHeight
					+ lineSpacing);
			screenGraphics.drawImage(backgroundImage, 0, 0, 0);
			setClip(0, 0, getScreenWidth(), getScreenHeight());
		}
		if (buttonHighlight[0]) {
		}
		if (buttonHighlight[1]) {
		}
		drawLabel(textSprites[0], 0, label, textX, lineY - 5
				+ 35, 16 | 4);
		String valueText;
		if (groupIndex == 0) {
			valueText = getString(333);
		} else {
			valueText = getString(groupIndex + 265
					- 1);
		}
		textSprite.measureString(valueText);
		if ((groupIndex > 0 && playerState[4] != 0)
				|| (groupIndex > 1 && playerState[4] == 0)) {
			drawShape(0, (valueX - (animPhase >> 1)) + 0,
					lineY - 5 + 35, 13, 0xFFFF00);
			drawShape(0, (valueX - (animPhase >> 1)) + 0,
					lineY - 5 + 35, 10, 0xFFFF00);
		}
		buttonPressed[0] = true;
		setTouchRect((byte) 0, new int[] { 15,
				lineY + 4 + 90 + 0, 40, 60 });
		valueX += 15;
		drawLabel(textSprites[0], 3, valueText, valueX,
				lineY - 5 + 35, 16 | 4);
		valueX = valueX + Sprite.lastTextWidth + 7;
		if (groupIndex != cursorCount - 1) {
			drawShape(1, (valueX + (animPhase >> 1)) + 0,
					lineY - 5 + 35, 13, 0xFFFF00);
			drawShape(1, valueX + (animPhase >> 1) + 0,
					lineY - 5 + 35, 10, 0xFFFF00);
		}
		buttonPressed[1] = true;
		setTouchRect((byte) 1, new int[] {
				getScreenWidth() - 25, lineY + 4 + 90 + 0, 40, 60 });
	}

	/**
	 * The checks must run from highest to lowest. 80+ gives 3, 40-79 gives 2, 20-39 gives 1, 1-19
	 * gives 4, and zero or negative gives 0.
	 */
	private static int scoreTier(int score) {
		if (score >= 80) {
			return 3;
		}
		if (score >= 40) {
			return 2;
		}
		if (score >= 20) {
			return 1;
		}
		return score > 0 ? 4 : 0;
	}

	public static void updateInput() {
		// Mode 2 steps through the stages on its own, one each time the accumulated frameTime
		// reaches 300. It stops and switches to screen 12 once past coins or at the last stage. It
		// pauses while the cursor is still moving at coins.
		if (playerState[4] == 2) {
			if (!(groupIndex == coins && keyRepeatCount != 0)) {
				stepCounter += frameTime;
				if (stepCounter >= 300) {
					stepCounter = 0;
					if (groupIndex - 1 == coins
							|| groupIndex >= maxStages - 1) {
						setGameState(12);
						return;
					}
					groupIndex++;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					dirty = true;
					System.out
							.println(new StringBuffer(
									"m_menuMapCursorTargetX >>>>>>>>>> ")
									.append(lastCodeB).toString());
					System.out.println(new StringBuffer(
							"m_menuMapCursorTargetY <<<<<<<<<< ")
							.append(targetY).toString());
				}
			}
		} else {
			animPhase = animPhase + 1 & 3;
			if (isTouchInside((80), (30), (28), (28))
					|| activeSlot == 3
					|| activeSlot == 10) {
				// The left move uses the same bound as the left marker in drawStageInfo. In mode 0
				// groupIndex never goes below 1.
				if ((groupIndex > 0 && playerState[4] != 0)
						|| (groupIndex > 1 && playerState[4] == 0)) {
					groupIndex--;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					updateOptionCount();
					redrawFlags |= 16;
					dirty = true;
					resetMenuState();
				}
			} else if (isTouchInside((135), (30), (35), (28))
					|| activeSlot == 4
					|| activeSlot == 12) {
				if (groupIndex < cursorCount - 1) {
					groupIndex++;
					keyRepeatCount = 1;
					lastCodeB = buttonSprites2[2].getModuleX(0, groupIndex
							+ stageOffset)
							+ (getScreenWidth() >> 1);
					targetY = buttonSprites2[2].getModuleY(0, groupIndex
							+ stageOffset) + 0 + 81;
					updateOptionCount();
					dirty = true;
					redrawFlags |= 16;
					resetMenuState();
				}
			} else if (keyRepeatCount == 0
					&& (flagsF[0] || activeSlot == 5
							|| activeSlot == 11 || activeSlot == 18)) {
				redrawFlags |= 16;
				if (playerState[4] == 0) {
					updateGameState();
				} else if (playerState[4] == 1) {
					cursorOffset = optionCount - 1;
					keyRepeatCount = 3;
					dirty = true;
					activeSlot = -1;
				}
				resetMenuState();
			} else if (flagsF[1] || activeSlot == 19) {
				redrawFlags |= 16;
				resetMenuState();
				if (keyRepeatCount < 3) {
					updateGameState();
					resetFlagsB();
					return;
				}
				keyRepeatCount = 0;
				dirty = true;
				resetFlagsB();
			}
		}
		// keyRepeatCount works as a cursor state. 0 is idle, 1 is easing toward the target, 2
		// snaps to it, 3 asks to open the option list, and 4 means the list is active.
		switch (keyRepeatCount) {
		case 1:
			// Each frame moves half of the remaining distance, e.g. 10 -> 5 -> 2 -> 1 -> 1. The
			// arithmetic shift rounds a gap of +1 to a step of 0, so case 2 snaps the last pixel.
			cursorX += ((lastCodeB - cursorX) >> 1);
			menuDepth += ((targetY - menuDepth) >> 1);
			if ((((lastCodeB - cursorX) >> 1) == 0 && ((targetY - menuDepth) >> 1) == 0)) {
				keyRepeatCount = 2;
			}
			dirty = true;
			break;
		case 2:
			cursorX = lastCodeB;
			menuDepth = targetY;
			keyRepeatCount = 0;
			dirty = true;
			break;
		case 3:
			// A cursorOffset of -1 cancels back to idle instead of opening the list.
			if (cursorOffset == -1) {
				keyRepeatCount = 0;
			} else {
				keyRepeatCount = 4;
				sfxEnabled = true;
				dirty = true;
			}
			break;
		case 4:
			if (!dialogOpen) {
				if (menuItems == null) {
					isMenuLocked = true;
					buildGridB((ScreenSizes.halfScreenWidth)
							- (80 >> 1), 97,
							80, 44, 0, 2);
					isMenuLocked = false;
				}
				if (keyPressed[2] || activeSlot == 1
						|| activeSlot == 8) {
					if (columnIndex > 0) {
						redrawFlags |= 16;
						columnIndex--;
						dirty = true;
					}
				} else if (keyPressed[3]
						|| activeSlot == 2
						|| activeSlot == 14) {
					if (columnIndex < optionCount - 1) {
						redrawFlags |= 16;
						columnIndex++;
						dirty = true;
						playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
					}
				} else if (flagsF[0] || activeSlot == 5
						|| activeSlot == 11 || activeSlot == 18) {
					updateGameState();
					// If updateGameState opened a dialog, the menu is closed and the touch slot
					// cleared. If nothing is blocking, the frame returns before musicEnabled is
					// cleared.
					if (dialogOpen) {
						closeMenu();
						activeSlot = -1;
						return;
					} else if (!blocked) {
						return;
					}
				}
				musicEnabled = false;
			}
			break;
		}
		// Paging the caption text is only possible while the option list is closed. Slots 1/8 and
		// 2/14 otherwise move columnIndex in case 4.
		if (!sfxEnabled) {
			if (activeSlot == 2 || activeSlot == 14) {
				if (currentPage2 < lastPage - 1) {
					currentPage2++;
				}
				dirty = true;
				redrawFlags |= 16;
			}
			if (activeSlot == 1 || activeSlot == 8) {
				if (currentPage2 > 0) {
					currentPage2--;
				}
				dirty = true;
				redrawFlags |= 16;
			}
		}
		// Runs once. pageIndex is set to -1 at the end of this frame, and GameConfig.boolOption36
		// decides which index plays first.
		if (playerState[4] == 0 && pageIndex == 1) {
			if (GameConfig.boolOption36) {
				firstPlayer = animFrame;
				secondPlayer = lastIndex;
			} else {
				firstPlayer = lastIndex;
				secondPlayer = animFrame;
			}
			setIndices(1, -1);
			addMessage(new StringBuffer().append(getString(306))
					.append(" \\3").append(
							getString(countActiveSlots() + 265
									- 1)).toString(),
					false);
		}
		// Bit 16 asks for the backdrop to be repainted. graphics is swapped to backdropImage so
		// that helpers drawing through graphics land in the backdrop. It must be restored before
		// the backdrop is blitted to the screen.
		if ((redrawFlags & 16) == 16) {
			Graphics savedGraphics = screenGraphics;
			screenGraphics = backdropImage;
			if ((redrawFlags & 1) == 1) {
				setClip(backdropImage, 0, 0, getScreenWidth(), getScreenHeight());
			} else {
				setClip(backdropImage, 0, 147, 320, 105);
			}
			buttonSprites2[6].paintFrame(backdropImage, 0,
					getScreenWidth() >> 1, getScreenHeight() >> 1, 0);
			if (!sfxEnabled) {
				drawMenuOverlay();
			}
			setClip(backdropImage, 0, 0, 320, 240);
			screenGraphics = savedGraphics;
			screenGraphics.drawImage(backgroundImage, 0, 0, 0);
			// Clears bit 16 only. Bit 1, the full-map repaint, is cleared in drawMap.
			redrawFlags &= -17;
		}
		drawStageInfo();
		if (dirty) {
			drawMap();
			drawCursor();
			if (keyRepeatCount >= 3 && playerState[4] == 1) {
				if (buttonHighlight[2]) {
				}
				if (buttonHighlight[3]) {
				}
				if (optionCount != 1) {
					if (columnIndex != 0) {
						drawShape(2, getScreenWidth() / 2, 120, 15,
								0xFFFF00);
					}
					if (columnIndex != optionCount - 1) {
						drawShape(3, getScreenWidth() / 2, 220, 15, 0xFFFF00);
					}
				}
				buttonPressed[2] = true;
				setTouchRect((byte) 2, new int[] {
						getScreenWidth() / 2 + 8, 120 + 3, ((15 + 20))/* 35 */,
						15 + 20 });
				buttonPressed[3] = true;
				setTouchRect((byte) 3, new int[] {
						getScreenWidth() / 2 + 8, 220 + 3, ((15 + 20))/* 35 */,
						15 + 20 });
				drawOptions();
			}
			if (playerState[4] != 2) {
				drawScreen();
			}
			// While blocked, dirty stays set so the screen is redrawn every frame.
			if (!blocked) {
				dirty = false;
			}
		}
		// Clearing pageIndex here keeps the player assignment above from repeating.
		if (playerState[4] == 0 && pageIndex == 1) {
			dirty = true;
			pageIndex = -1;
		}
	}


	public static void resetMenuState() {
		currentPage2 = 0;
		sfxEnabled = false;
		refreshCaption();
	}

	public static void handleKey(int key) {
		resetOptions();
		resetFlagsB();
		if (currentState != 16) {
			resetHud();
		}

		switch (key) {
		case -1:
		case 2:
		case 3:
		case 5:
		case 20:
		case 48:
		case 89:
		case 90:
		case 91:
		case 102:
			isMenuLocked = true;
			buildGridB((ScreenSizes.halfScreenWidth)
					- (80 >> 1), 97, 80,
					44, 0, 2);
			break;
		case 9:
		case 28:
			escPressed = true;
			break;
		case 16: {
			// touch regions of the map screen; some are registered and then disabled
			hasUnitHit = true;
			flagsG[0] = true;
			setHitZone((byte) 0,
					new int[] { 32 >> 1, 32 >> 1, 32, 32 });
			flagsG[8] = true;
			setHitZone((byte) 8, new int[] {
					GameConfig.screenWidth - 2
							- (50 >> 1),
					240 - 8 - (30 >> 1), 50, 30 });
			flagsG[9] = true;
			setHitZone((byte) 9, new int[] {
					0 + (110 >> 1),
					240 - 8 - (30 >> 1), 110, 30 });
			flagsG[1] = true;
			// Regions 6 and 1, 4 and 2, and 5 and 7 share the same array objects. Changing one
			// array changes both regions.
			int[] wideRegion = { screenWidth - 125, screenHeight - 23, 50, 31 };
			setHitZone((byte) 1, wideRegion);
			flagsG[2] = true;
			int[] smallRegion = { screenWidth - 80, screenHeight - 23, 30, 30 };
			setHitZone((byte) 2, smallRegion);
			flagsG[5] = true;
			flagsG[7] = true;
			flagsG[4] = true;
			flagsG[6] = true;
			flagsG[3] = true;
			int[] leftRegion = { screenWidth - 170, screenHeight - 23, 30, 30 };
			setHitZone((byte) 5, leftRegion);
			setHitZone((byte) 7, leftRegion);
			setHitZone((byte) 4, smallRegion);
			setHitZone((byte) 6, wideRegion);
			setHitZone((byte) 3, new int[] {
					screenWidth - (116 >> 1), 18, 116, 32 });
			flagsG[5] = false;
			flagsG[7] = false;
			flagsG[4] = false;
			flagsG[6] = false;
			flagsG[3] = false;
			break;
		}
		default:
			break;
		}
	}

	public static void refreshCaption() {
		versionText = "";
		if (groupIndex == 0) {
			versionText = getString(334);
		} else {
			versionText = getString(groupIndex + 323
					- 1);
		}
		updatePageCount();
	}

	/**
	 * A negative stage is never passed on. Any exception is logged and reported as false.
	 */
	public static boolean canSaveAt(int stage) {
		boolean result = false;
		try {
			if (stage < 0) {
				result = false;
			} else {
				result = PlayerView.canSave(stage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Page count is the ceiling of lines / 5, e.g. 12 lines give 3 pages. Text with no lines gives
	 * 0 pages. The first element of the wrapText result is taken as the line count.
	 */
	public static void updatePageCount() {
		currentPage2 = 0;
		int pageHeight = (textSprites[0].getFontHeight() + textSprites[0].getLineSpacing()) * 5;
		short[] pages = textSprites[0].wrapText(
				versionText, 310, 54);
		int lineCount = pages[0];
		lastPage = lineCount / 5;
		if (lineCount % 5 != 0) {
			lastPage++;
		}
	}

	/**
	 * Negative stages are ignored, and a failed save is silently dropped.
	 */
	public static void saveStage(int stage) {
		if (stage >= 0) {
			try {
				PlayerView.save(stage);
			} catch (Exception ex) {
			}
		}
	}

	public static void drawPageList() {
		int centerX = (getScreenWidth() >> 1) + 0;
		// The up marker shows past the first page, the down marker while pages remain. Page p
		// starts at line p*5.
		if (currentPage2 > 0 && currentPage2 < lastPage) {
			drawShape(2, centerX, 135, 15, 0xFFFFFF);
		}
		if (currentPage2 >= 0 && currentPage2 < lastPage - 1) {
			drawShape(3, centerX, 187, 15, 0xFFFFFF);
		}
		int startItem = currentPage2 * 5;
		drawWrappedLabel(textSprites[0], 0, versionText, (5), 163 - 7, 310, 54, startItem,
				5, 20);
	}

	/**
	 * Must run before clearCardBits. It gives three levels of 28 ints, and currentLevel must stay
	 * within 0..2.
	 */
	public static void initCardBits() {
		cardNames = new String[3];
		for (int numCardBits = 0; numCardBits < 3; numCardBits++) {
			cardNames[numCardBits] = "";
		}
		cardBits = new int[3][];
		for (int numCardBits = 0; numCardBits < 3; numCardBits++) {
			cardBits[numCardBits] = new int[28];
		}
		currentLevel = 0;
	}

	/**
	 * Resets only the current level's row. Bit 0 of element 0 is set, and elements 23 to 27 are
	 * filled with all bits set.
	 */
	public static void clearCardBits() {
		for (int i = 0; i < 28; i++) {
			cardBits[currentLevel][i] = 0;
		}
		cardBits[currentLevel][1] = 0;
		cardBits[currentLevel][2] = 0;
		cardBits[currentLevel][0] |= 1;
		for (int i = 0; i < 5; i++) {
			cardBits[currentLevel][23 + i] = 0xffffffff;
		}
		for (int i = 0; i < 3; i++) {
			cardBits[currentLevel][5 + i * 6] = 0;
		}
	}


    public static int cursorX3;
    public static int recursionDepth;


    public static int firstItem;

    static int lastMenuIndex;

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
        Graphics gfx = screenGraphics;
        Graphics gfx2 = screenGraphics;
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
                screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            }
            clearDisplay();
            if (cardBits[currentLevel][2] <= 1) {
                drawEmptyMessage();
                dirty = false;
            } else {
                showHelpText();
                String sc_text = getString(354);
                Sprite obj = textSprites[0];
                Graphics gfx2 = screenGraphics;
                Graphics gfx3 = screenGraphics;
                drawLabel(obj, 3, sc_text, 160, 32, 2 | 1);
                sc_text = getString(353);
                Sprite obj2 = textSprites[0];
                Graphics gfx4 = screenGraphics;
                Graphics gfx5 = screenGraphics;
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
                    Graphics gfx6 = screenGraphics;
                    Graphics gfx7 = screenGraphics;
                    drawLabel(obj3, 0, sc_text, xPos3, yPos, 2 | 8);
                }
                Sprite obj4 = textSprites[0];
                sc_text = getString(275);
                int xPos4 = getScreenWidth() - posX;
                int yPos2 = offsetY + posY + rangEnd - 15 + 2;
                Graphics gfx8 = screenGraphics;
                Graphics gfx9 = screenGraphics;
                drawLabel(obj4, 0, sc_text, xPos4, yPos2, 2 | 1);
                // The axes share the 15-pixel lift, so they line up with the curves and ticks.
                drawLine(posX, offsetY + posY - 15, getScreenWidth() - posX, offsetY + posY - 15);
                drawLine(posX, offsetY + posY - 15, posX, offsetY - 15);
                sc_text = getString(349);
                Sprite obj5 = textSprites[0];
                int xPos5 = 0 + 20;
                Graphics gfx10 = screenGraphics;
                Graphics gfx11 = screenGraphics;
                drawLabel(obj5, 3, sc_text, xPos5, 52, 2 | 1);
                Sprite obj6 = textSprites[0];
                Graphics gfx12 = screenGraphics;
                Graphics gfx13 = screenGraphics;
                drawLabel(obj6, 0, " / ", 0 + 30, 52, 2 | 1);
                sc_text = getString(352);
                Sprite obj7 = textSprites[0];
                Graphics gfx14 = screenGraphics;
                Graphics gfx15 = screenGraphics;
                drawLabel(obj7, 2, sc_text, 0 + 40, 52, 2 | 1);
                sc_text = getString(351);
                Sprite obj8 = textSprites[0];
                Graphics gfx16 = screenGraphics;
                Graphics gfx17 = screenGraphics;
                drawLabel(obj8, 3, sc_text, 0 + 20, 2 + 195, 2 | 1);
                Sprite obj9 = textSprites[0];
                Graphics gfx18 = screenGraphics;
                Graphics gfx19 = screenGraphics;
                drawLabel(obj9, 0, " / ", 0 + 30, 2 + 195, 2 | 1);
                sc_text = getString(350);
                Sprite obj10 = textSprites[0];
                Graphics gfx20 = screenGraphics;
                Graphics gfx21 = screenGraphics;
                drawLabel(obj10, 2, sc_text, 0 + 40, 2 + 195, 2 | 1);
                dirty = false;
            }
        }
    }


    public static void handleStageSelect()
    {
        // groupIndex is 1-based. Each mapLinks row holds pairs from column 2 on, so columnIndex
        // 1 reads columns 4 and 5 into playerState[5] and [6].
        playerState[0] = groupIndex - 1;
        playerState[5] = mapLinks[playerState[0]][columnIndex * 2 + 2];
        playerState[6] = mapLinks[playerState[0]][columnIndex * 2 + 2 + 1];

        if (playerState[5] == 0)
        {
            // When the price in priceTable column 5 exceeds cardBits[currentLevel][1], group 1
            // still goes to state 12, without the setSlotValue call. Other groups stay on this screen
            // and show a message. isTransition bypasses the check.
            if (altLevelTable[playerState[6]][5] > cardBits[currentLevel][1] && !isTransition)
            {
                if (groupIndex == 1)
                {
                    byteRecords[currentLevel][369] = 0;

                    carryOver = altLevelTable[playerState[6]][5];
                    resetCounterU();

                    setGameState(12);
                }
                else
                {
                    // GameConfig.boolOption36 swaps which of animFrame and lastIndex goes to
                    // fromScreen and which to nextParam.
                    if (GameConfig.boolOption36)
                    {
                        fromScreen = animFrame;
                        nextParam = lastIndex;
                    }
                    else
                    {
                        fromScreen = lastIndex;
                        nextParam = animFrame;
                    }

                    setIndices(1, -1);
                    addMessage(getString(305), false);
                    dirty = true;
                }
            }
            else
            {
                byteRecords[currentLevel][369] = 0;

                carryOver = altLevelTable[playerState[6]][5];
                resetCounterU();


                if (!isTransition)
                    setSlotValue(1, getSlotValue(1) - carryOver);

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
            carryOver = levelTable[playerState[6]][4];
        }
    }

    public static void navigateMenu() {
        // the menu needs at least one selectable entry
        boolean moveRight = false;
        for (int i = 0; !moveRight && i < cursorCount; i++) {
            // Entries are found through the current menu row. Columns from 6 on hold entry ids
            // into cardTable, and columns 4 and 5 are passed to moveCursor.
            int entryType = menuItems[menuItems[cardOrder[cardOrderIndex]][i + 6]][3];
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
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 6 && !PlayerInventory.isMoreGamesAvailable()) {
                            cursorIndex3 = cursorIndex3 - 1;
                        }
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 5 && !PlayerInventory.isUpgradeAvailable()) {
                            cursorIndex3 = cursorIndex3 - 1;
                        }
                        // Type 3 entries are jumped over too, with the index clamped at 0.
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 3) {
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
                        if (!isTouchInRectArray(layoutA[menuIndex2])) {
                            firstItem = firstItem - 1;
                        }
                        if (firstItem < 0) {
                            firstItem = cursorCount - 3;
                        }
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && menuItems[cardOrder[cardOrderIndex]][firstItem + 6] == 6 && !PlayerInventory.isMoreGamesAvailable()) {
                            firstItem = firstItem - 1;
                        }
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && menuItems[cardOrder[cardOrderIndex]][firstItem + 6] == 5 && !PlayerInventory.isUpgradeAvailable()) {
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
                    if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -1
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 4
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 10
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 5
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 6
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 13
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 1
                            || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 14) {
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
                    if (((cursorIndex3 < cursorCount - 6 || menuItems[58][9] != 53) && cursorIndex3 < cursorCount - 5 || cardOrder[cardOrderIndex] != 58) && (menuState != 0 || cursorIndex3 < cursorCount - 1)) {
                        // The window moves down once the cursor reaches firstItem + 2. On the last
                        // entry it is set to cursorCount - 4, e.g. 4 for 8 entries.
                        if (menuState == 0 && cursorIndex3 >= firstItem + 2) {
                            if (!isTouchInRectArray(layoutA[menuIndex2])) {
                                firstItem = firstItem + 1;
                            }
                            if (cursorIndex3 >= cursorCount - 1) {
                                firstItem = (cursorCount - 3) - 1;
                            }
                            if (menuItems[menuItems[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && menuItems[cardOrder[cardOrderIndex]][firstItem + 6] == 5 && !PlayerInventory.isUpgradeAvailable()) {
                                firstItem = firstItem + 1;
                            }
                            if (menuItems[menuItems[cardOrder[cardOrderIndex]][firstItem + 6]][1] == -2 && menuItems[cardOrder[cardOrderIndex]][firstItem + 6] == 6 && !PlayerInventory.isMoreGamesAvailable()) {
                                firstItem = firstItem + 1;
                            }
                        }
                        if (cursorIndex3 < cursorCount - 1) {
                            cursorIndex3 = cursorIndex3 + 1;
                            System.out.println("22222222222222222222222222222222222222222");
                            if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 5 && !PlayerInventory.isUpgradeAvailable()) {
                                cursorIndex3 = cursorIndex3 + 1;
                            }
                            if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -2 && menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][0] == 6 && !PlayerInventory.isMoreGamesAvailable()) {
                                cursorIndex3 = cursorIndex3 + 1;
                            }
                            if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 3) {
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
                        if (menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][1] == -1 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 4 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 10 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 5 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 6 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 13 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 1 || menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 14) {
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
                if (cursorIndex3 < cursorCount && menuItems[menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6]][3] == 9) {
                    if (textBuffer.length() > 2) {
                        setIndices(1, menuItems[cardOrder[cardOrderIndex]][5]);
                    } else {
                        setIndices(-1, menuItems[cardOrder[cardOrderIndex]][5]);
                    }
                } else if (!blocked) {
                    setIndices(menuItems[cardOrder[cardOrderIndex]][4], menuItems[cardOrder[cardOrderIndex]][5]);
                }
            }
        }
    }

    public static int handTotal;
    public static int menuParam;
    public static byte previousScreen;
    public static byte roundPhase;
    static int anchorX;
    public static boolean cheatEnabled;
    public static int menuY;
    public static int counterT;
    public static int counterV;
    public static boolean cancelled;
    public static byte[] saveBuffer;
    public static boolean overlayVisible;
    static int savedY;
    public static Resource[] resources;
    public static int phase;
    static boolean loadStarted;
    public static boolean loadFinished;
    static int backDelay;
    static String eventTag;
    public static int scrollOffset;
    static int targetState;
    private static int pendingStage;
    private static int pendingOffset;
    public static boolean gameOverFlag;
    public static int lineCount;
    public static boolean vibrate;
    public static int selectedItem;
    public static byte mode;
    public static int mapNode;
    static int returnPoint = -1;
    static boolean hasPending = false;
    static boolean helpSoundPending = false;
    static boolean confirmSoundPending = false;
    public static boolean returnPending = false;
    public static boolean skipRestore = false;
    public static boolean levelLoaded = false;
    static boolean[] softKeys = new boolean[2];
    public static long autoDelay = 4000L;

    /**
     * Handles one frame of menu input. It first sets redraw bits, then handles state 50 and the
     * paged view, then runs either the confirm path or the back path. Any early return skips
     * clearInputState at the end, so this frame's input flags are still set on the next call.
     */
    public static void updateGameState() {
        // These five states get redraw bit 1 only from elsewhere. Bit 16 is set in every state.
        if (menuState != 24 && menuState != 48 && menuState != 26
                && menuState != -1 && menuState != 25) {
            redrawFlags |= 1;
        }
        redrawFlags |= 16;
        if (hasPending) {
            drawBlinkingIcons();
        }
        if (menuState == 50) {
            updateDealerTurn();
        }
        if (menuState == 3) {
            // This does not return, so the back path further down can also run in the same call.
            if ((softKeys[1] || activeSlot == 19) && soundOn2) {
                System.out.println("helloo >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                helpSoundPending = false;
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                updateMenuItems();
            }

            // Backward paging is checked first. Forward input is only read when no backward key is
            // pressed or held (keyHoldFrames: -1 the frame it is pressed, then the frames held).
            if (!keyPressed[0] && keyHoldFrames[3] == 0
                    && keyHoldFrames[10] == 0) {
                if (keyPressed[1] || keyHoldFrames[4] != 0
                        || keyHoldFrames[12] != 0) {
                    updateMenuItems();
                    currentPage++;
                    // currentPage wraps within 0 to counterB - 1. With counterB 4, forward from
                    // page 3 gives 0 and backward from page 0 gives 3.
                    if (currentPage >= counterB) {
                        currentPage = 0;
                    }
                    pendingFlags |= 1;
                }
            } else {
                updateMenuItems();

                currentPage--;
                if (currentPage < 0) {
                    currentPage = counterB - 1;
                }
                pendingFlags |= 1;
            }
        }
        // confirm / select
        if ((selectItem(layoutA)
                && menuState != 7
                || selectItem(layoutB)
                && menuState != 11
                || softKeys[0] || activeSlot == 18
                || activeSlot == 5
                || activeSlot == 11) && cardOrderIndex < 10) {
            // The confirm path runs only while cardOrderIndex is below 10. State 47 is handled
            // before the cursor check, so it works even with no selectable rows.
            if (currentState == 9 && menuState == 47
                    && !isMenuLocked && confirmSoundPending) {
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                confirmSoundPending = false;
            }
            if (menuState == 47) {
                cardOrderIndex = 2;
                pushMenu(27);
                setMenu(0);
                dirty = true;
                return;
            }
            // no selectable item under the cursor
            if (cursorCount == 0 || cursorCount <= cursorIndex3) {
                return;
            }

            switch (menuState) {
                case 49:
                case 51:
                case 53:
                case 55:
                case 59: {
                    // States 49, 51, 53, 55 and 59 give even offsets 0, 2, 4, 6 and 10. Halving
                    // them picks the cardHeld slot and adding 93 picks the menu. For example, 53
                    // gives offset 4, clears cardHeld[2] and pushes menu 97.
                    int cardIndex = menuState - 49;
                    cardOrderIndex--;
                    pushMenu(cardIndex + 93);
                    dirty = true;
                    cardHeld[cardIndex >> 1] = false;
                    scrollOffset = 0;
                    return;
                }
                default: {
                    if (menuState == 10) {
                        // If the selected item leads to a menu whose column 0 is 11 (the avatar),
                        // its marker is set up and the selection cleared before moving on.
                        short shortVariable = menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
                        if (menuItems[shortVariable][0] == 11) {
                            initMarker();
                            clearSelection();
                        }
                    }
                    short nextMenu;
                    if (menuState == 4) {
                        if (groupIndex == 0) {
                            if (columnIndex == 0) {
                                nextMenu = 32;
                            } else {
                                nextMenu = 34;
                            }
                            groupIndex = -15;
                        } else {
                            // An existing run (playerState[4] == 1) pointing at a different node
                            // or target gets prompt 117 rather than an overwrite. The level check
                            // above it can still reject the choice first.
                            if (playerState[4] == 1 && hasSavedGame()
                                    && (playerState[0] != groupIndex - 1
                                        || playerState[5] != mapLinks[groupIndex - 1][(columnIndex << 1) + 2]
                                        || playerState[6] != mapLinks[groupIndex - 1][(columnIndex << 1) + 2 + 1])) {
                                // A mapLinks row is indexed by groupIndex - 1. Columns (columnIndex
                                // << 1) + 2 and + 3 hold the target's type and index, so column 1
                                // reads columns 4 and 5. Type 0 looks up stageTable and type 1
                                // looks up doorTable.
                                int mapTypeIndex = mapLinks[groupIndex - 1][(columnIndex << 1) + 2];
                                int mapIndex = mapLinks[groupIndex - 1][(columnIndex << 1) + 2 + 1];
                                // the chosen node needs a higher level than the player has
                                if ((mapTypeIndex == 0 && altLevelTable[mapIndex][5] > cardBits[currentLevel][1]
                                        || mapTypeIndex == 1 && levelTable[mapIndex][4] > cardBits[currentLevel][1])
                                        && groupIndex != 1) {
                                    // swapSoftKeys decides which of animFrame and lastIndex
                                    // becomes fromScreen and which becomes nextParam. The back
                                    // branch later hands this pair to setPendingAction when
                                    // leaving the root menu in gameplay.
                                    if (GameConfig.boolOption36) {
                                        fromScreen = animFrame;
                                        nextParam = lastIndex;
                                    } else {
                                        fromScreen = lastIndex;
                                        nextParam = animFrame;
                                    }
                                    setIndices(1, -1);
                                    addMessage(getString(305), false);
                                    dirty = true;
                                    return;
                                }
                                showPrompt(117, 232, 233);
                                busy = false;
                                dialogOpen = true;
                                dirty = true;
                                return;
                            }
                            if (playerState[4] == 0) {
                                setGameState(12);
                                return;
                            }
                            // Picking the node already stored in playerState marks a transition. A
                            // transition skips the door level check and resumes through
                            // flushCounters and state 12.
                            if (hasSavedGame()
                                    && playerState[0] == groupIndex - 1
                                    && playerState[5] == mapLinks[groupIndex - 1][(columnIndex << 1) + 2]
                                    && playerState[6] == mapLinks[groupIndex - 1][(columnIndex << 1) + 2 + 1]) {
                                isTransition = true;
                            }
                            int mapTypeIndex2 = groupIndex - 1;
                            playerState[5] = mapLinks[mapTypeIndex2][(columnIndex << 1) + 2];
                            playerState[6] = mapLinks[mapTypeIndex2][(columnIndex << 1) + 2 + 1];
                            if (playerState[5] == 0) {
                                handleStageSelect();
                                // handleStageSelect can set blocked to abandon this selection
                                // before any menu is pushed.
                                if (blocked)
                                    return;
                                nextMenu = 0;
                            } else {
                                if (!isTransition && levelTable[playerState[6]][4] > cardBits[currentLevel][1]) {
                                    if (GameConfig.boolOption36) {
                                        fromScreen = animFrame;
                                        nextParam = lastIndex;
                                    } else {
                                        fromScreen = lastIndex;
                                        nextParam = animFrame;
                                    }
                                    setIndices(1, -1);
                                    addMessage(getString(305), false);
                                    dirty = true;
                                    return;
                                }
                                if (isTransition) {
                                    flushCounters();
                                    setGameState(12);
                                    nextMenu = 0;
                                } else {
                                    playerState[0] = mapTypeIndex2;
                                    // carryOver keeps column 4 of the chosen door. State 42 later
                                    // uses it as the chip amount added to itemCount and taken from
                                    // cursorIndex.
                                    carryOver = levelTable[playerState[6]][4];
                                    nextMenu = 74;
                                }
                            }
                        }
                    } else {
                        if (menuState == 46) {
                            playerState[4] = 2;
                            dealCards();
                            setGameState(12);
                            return;
                        }
                        if (menuState == 42) {
                            // Build variant 16 settles state 42 in place, using carryOver for
                            // chips, stats and cursorIndex, and never reaches state 12.
                            if (currentState == 16) {
                                trackEvent(eventTag, 3);
                                inGameplay = false;
                                dirty = true;
                                itemCount += carryOver;
                                bag.setChips(carryOver);
                                bag.reset();
                                bag.setStateFlags((byte) 1);
                                setSlotValue(1, getSlotValue(1) - carryOver);
                                cursorIndex -= carryOver;
                                player.seatPlayer(bag, 0);
                                player.startGame();
                                actionState = (byte) -1;
                                setIndices(4, -1);
                                setState((byte) 1);
                                return;
                            }
                            setSlotValue(1, getSlotValue(1) - carryOver);
                            setGameState(12);
                            return;
                        }
                        if (menuState == 41) {
                            // Without PlayerInventory this falls back to the root menu with the
                            // stack index at 0.
                            if (PlayerInventory.isAvailable()) {
                                trackEvent(eventTag, 5);
                                returnToGame();
                            } else {
                                cardOrderIndex = 0;
                                showMenu(0);
                                dirty = true;
                            }
                            confirmSoundPending = false;
                            nextMenu = 0;
                        } else if (menuState == 11) {
                            // confirming the avatar stores it (bytes 950-954)
                            saveSlot();
                            cardOrderIndex = 0;
                            nextMenu = 141;
                            returnPoint = -1;
                        } else {
                            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
                            // Column cursorIndex3 + 6 of the menu on top of the stack names the
                            // child menu for the cursor row. Columns from 6 onward therefore list
                            // children by row.
                            nextMenu = menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
                        }
                    }
                    // column 3 holds the item type, column 0 its action
                    switch (menuItems[nextMenu][3]) {
                        // Types 0, 8 and 11 navigate. Any action case that only breaks ends with
                        // nextMenu pushed at the bottom of this block.
                        case 0:
                        case 8:
                        case 11: {
                            switch (menuItems[nextMenu][0]) {
                                case -1: {
                                    if (currentState != 16) {
                                        showPrompt(231, 232, 233);
                                        break;
                                    }
                                    showPrompt(1, 5, 6);
                                    break;
                                }
                                case 4: {
                                    // The redirect to 141 applies only when the menu on top of the
                                    // stack is 0.
                                    if (cardOrder[cardOrderIndex] == 0) {
                                        nextMenu = 141;
                                        difficulty2 = 0;
                                        mode = 9;
                                    }
                                    break;
                                }
                                case 5: {
                                    trackEvent(eventTag, 5);
                                    returnToGame();
                                    return;
                                }
                                case 6: {
                                    dirty = true;
                                    openSubScreen();
                                    return;
                                }
                                case 13: {
                                    textBuffer = new StringBuffer(getSlotName(0));
                                    pushMenu(nextMenu);
                                    dirty = true;
                                    return;
                                }
                                case 18: {
                                    targetState = 42;
                                    loadStep = 1;
                                    loadFinished = false;
                                    loadStarted = false;
                                    // Outside build variant 9, lastMode records previousScreen
                                    // unless skipRestore is set or the previous screen was 21.
                                    // Build variant 9 instead sets cancelScreen, which cases 87
                                    // and 88 return to.
                                    if (currentState != 9) {
                                        returnPending = true;
                                        if (skipRestore) {
                                            skipRestore = false;
                                        } else if (previousScreen != 21) {
                                            lastMode = previousScreen;
                                        }
                                    } else {
                                        cancelScreen = 8;
                                    }
                                    setGameState(25);
                                    lineCount = -1;
                                    break;
                                }
                                case 19: {
                                    showPrompt(230, 232, 233);
                                    break;
                                }
                                case 20: {
                                    showPrompt(117, 232, 233);
                                    break;
                                }
                                case 26: {
                                    showPrompt(4, 5, 6);
                                    break;
                                }
                                case 48: {
                                    System.out.println("::::::: INGAME_CONFIRM_MM 48");
                                    showPrompt(0, 5, 6);
                                    break;
                                }
                                case 49:
                                case 51:
                                case 53:
                                case 55:
                                case 59: {
                                    int cardIndex = menuItems[nextMenu][0] - 49;
                                    // A held card slot does not reopen its card menu; nextMenu is
                                    // pushed like a plain item instead.
                                    if (!cardHeld[cardIndex >> 1]) {
                                        pushMenu(cardIndex + 93);
                                        dirty = true;
                                        scrollOffset = 0;
                                        return;
                                    }
                                    break;
                                }
                                case 65:
                                case 67:
                                case 69:
                                case 71:
                                case 73:
                                case 75:
                                case 77:
                                case 79:
                                case 81:
                                case 83:
                                case 85: {
                                    if (menuItems[nextMenu][0] == 65) {
                                        autoDelay = 4000L;
                                        // Subtraction binds tighter than the shift, so this is
                                        // (menuState - 52) >> 1. For example, menuState 100 gives
                                        // 48 >> 1 = 24.
                                        phase = menuState - 52 >> 1;
                                        pendingOffset = scrollOffset;
                                        targetState = 33;
                                    } else {
                                        phase = stageForItem(menuItems[nextMenu][0]);
                                        pendingOffset = scrollOffset;
                                        targetState = 33;
                                    }
                                    loadStep = 1;
                                    hasPending = false;
                                    loadFinished = false;
                                    loadStarted = false;
                                    setGameState(25);
                                    lineCount = -1;
                                    autoPlay = true;
                                    autoHold = true;
                                    // The full 320x240 area is filled black before switching to
                                    // the loader state.
                                    screenGraphics.setColor(0);
                                    fillRect(screenGraphics, 0, 0, 320, 240);
                                    break;
                                }
                                case 88: {
                                    gameOverFlag = false;
                                    // OR-ing 0xffffffff sets every bit, so the later ORs change
                                    // nothing. After the 0x2000 clear, pendingFlags ends as
                                    // 0xFFFFDFFF.
                                    pendingFlags |= 0xffffffff;
                                    pendingFlags |= 0x300;
                                    pendingFlags |= 0x100;
                                    pendingFlags |= 0x200;
                                    pendingFlags &= ~0x2000;
                                    pendingFlags |= 2;
                                    setGameState(cancelScreen);
                                    cancelScreen = -1;
                                    break;
                                }
                                case 89: {
                                    showPrompt(539, 540, 541);
                                    break;
                                }
                                case 90: {
                                    showPrompt(538, 540, 541);
                                    break;
                                }
                                case 91: {
                                    showPrompt(25, 540, 541);
                                    break;
                                }
                                case 97:
                                case 98:
                                case 99: {
                                    currentLevel = cursorIndex3;
                                    levelLoaded = false;
                                    isTransition = false;

                                    // empty slot: ask for a name first
                                    if (cardNames[cursorIndex3].trim().length() <= 0) {
                                        returnPoint = nextMenu;
                                        nextMenu = 66;
                                        textBuffer = new StringBuffer();
                                        difficulty2 = 0;
                                        break;
                                    }
                                    // Byte 950 of the slot record decides whether menu 58 is shown
                                    // before stage 145.
                                    if (byteRecords[currentLevel][950] == 0) {
                                        returnPoint = nextMenu;
                                        nextMenu = 58;
                                        // Menu 58 is shared: column 9 is rewritten to 63 here and
                                        // to 53 by case 101, so it differs by entry path.
                                        menuItems[58][9] = 63;
                                        initMarker();
                                        loadMarker();
                                        clearSelection();
                                        difficulty2 = 0;
                                        break;
                                    }
                                    loadMarker();
                                    focusCurrentStage();
                                    nextMenu = 145;
                                    break;
                                }
                                case 101: {
                                    returnPoint = nextMenu;
                                    initMarker();
                                    loadMarker();
                                    clearSelection();
                                    menu.setPosition(160, 221);
                                    menu.flags |= 1;
                                    nextMenu = 58;
                                    menuItems[58][9] = 53;
                                    textBuffer = new StringBuffer();
                                    break;
                                }
                                case 102: {
                                    showPrompt(117, 232, 233);
                                    busy = false;
                                    dialogOpen = true;
                                    break;
                                }
                                case 103: {
                                    dialogOpen = false;
                                    // playerState[4] is set to 1 before hasSavedGame is asked; a
                                    // saved run's playerState is read back (restoreState), so the
                                    // map resumes it when its place is picked.
                                    playerState[4] = 1;
                                    if (hasSavedGame()) {
                                        restoreState();
                                        if (playerState[4] == 1 && playerState[5] == 0) {
                                            clearSlots();
                                        }
                                    }
                                    nextMenu = 27;
                                    break;
                                }
                                default: {
                                    if (nextMenu == 1) {
                                        difficulty2 = 0;
                                        mode = 9;
                                        // Inside this branch nextMenu is 1, so playerState[4]
                                        // becomes 0.
                                        if (nextMenu != 1) {
                                            playerState[4] = 2;
                                        } else {
                                            playerState[4] = 0;
                                        }
                                        playerState[5] = 0;
                                        playerState[3] = 1;
                                        playerState[1] = 0;
                                    }
                                    break;
                                }
                            }
                            pushMenu(nextMenu);
                            dirty = true;
                            break;
                        }
                        case 7: {
                            dirty = true;
                            break;
                        }
                        default: {
                            // Type 2 items are pushed only when column 1 is 88 or 264.
                            if (menuItems[nextMenu][3] == 2
                                    && (menuItems[nextMenu][1] == 88
                                    || menuItems[nextMenu][1] == 264)) {
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            // The language list: the row under the cursor becomes the language,
                            // its text is loaded and the choice saved (byte 0).
                            if (menuState == 12) {
                                langIndex = cursorIndex3;
                                selectLanguageAndReload();
                                loadLanguageText();
                                dirty = true;
                                break;
                            }
                            if (menuItems[nextMenu][0] == 7) {
                                if (mode == 2) {
                                    playerState[4] = 2;
                                    dealCards();
                                    setGameState(12);
                                } else {
                                    // The start node is taken from the clock modulo 8, giving 0 to
                                    // 7.
                                    playerState[0] = (int) (System.currentTimeMillis() % 8L);
                                    setGameState(12);
                                    playerState[4] = 0;
                                }
                                loadMarker();
                                dirty = true;
                                break;
                            }
                            if (menuItems[nextMenu][0] == 39) {
                                playerState[0] = groupIndex - 1;
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            if (menuItems[nextMenu][0] == 5) {
                                if (PlayerInventory.isAvailable()) {
                                    trackEvent(eventTag, 5);
                                    returnToGame();
                                    return;
                                }
                                cardOrderIndex = 2;
                                pushMenu(27);
                                setMenu(0);
                                dirty = true;
                                return;
                            }
                            if (menuItems[nextMenu][0] == 42) {
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            // text input confirmed on the last row of the keyboard
                            if (menuItems[nextMenu][3] == 9
                                    && textBuffer.length() > 2
                                    && menuIndex2 == layoutB.length - 1) {
                                // Name entry needs at least three characters and the cursor on the
                                // last row of layoutB. A slot without a name is saved with
                                // dialogMode; otherwise only its text is replaced. Note the two
                                // calls take slot and text in opposite order.
                                if (menuItems[nextMenu][0] == 13) {
                                    if (getSlotName(currentLevel).length() == 0)
                                        selectSlot(currentLevel, textBuffer.toString(),
                                                dialogMode);
                                    else
                                        setSlotText(textBuffer.toString(), currentLevel);
                                    // A set returnPoint means the name came from a slot pick, so
                                    // the flow continues to menu 58 with 63. Otherwise one menu
                                    // level is popped.
                                    if (returnPoint != -1) {
                                        showMenu(58);
                                        menuItems[58][9] = 63;
                                        initMarker();
                                        loadMarker();
                                        clearSelection();
                                    } else {
                                        cardOrderIndex--;
                                        showMenu(cardOrder[cardOrderIndex]);
                                    }
                                }
                                dirty = true;
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        } else if (softKeys[1] || activeSlot == 19) {
            // back
            redrawFlags |= 8;
            hasPending = false;
            if (currentState == 9
                    && (menuState == 7 || menuState == 46 || menuState == 4)
                    && !isMenuLocked && confirmSoundPending) {
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                confirmSoundPending = false;
            }
            if (menuState == 11) {
                loadMarker();
                returnPoint = -1;
            }
            if (menuState == 13) {
                returnPoint = -1;
                textBuffer = null;
            }
            // This does not return, so the pop below can still run after entering 141.
            if (menuState == 102) {
                showMenu(141);
            }
            if (menuState == 4) {
                // Back from the map resets the stack to index 1 over root menu 0, showing 141.
                cardOrderIndex = 1;
                showMenu(141);
                cardOrder[0] = 0;
                dirty = true;
                return;
            }

            if (menuState == 87) {
                gameOverFlag = false;
                // Same flag sequence as case 88: every bit ends set except 0x2000, then the screen
                // returns to cancelScreen and cancelScreen goes back to -1.
                pendingFlags |= 0xffffffff;
                pendingFlags |= 0x300;
                pendingFlags |= 0x100;
                pendingFlags |= 0x200;
                pendingFlags &= ~0x2000;
                pendingFlags |= 2;
                setGameState(cancelScreen);
                cancelScreen = -1;
                return;
            }
            // Back is ignored in state 42 on build variant 16, which leaves only the confirm path.
            if (menuState == 42 && currentState == 16) {
                return;
            }
            // A menu whose column 5 is -1 cannot be popped. Menus with action 2 or 25 log events 2
            // or 3 on the way out.
            if (cardOrderIndex > 0
                    && menuItems[cardOrder[cardOrderIndex]][5] != -1) {
                if (menuItems[cardOrder[cardOrderIndex]][0] == 2) {
                    trackEvent(eventTag, 2);
                    loadText(langSuffix, 2);
                }
                if (menuItems[cardOrder[cardOrderIndex]][0] == 25) {
                    trackEvent(eventTag, 3);
                }
                cardOrderIndex--;
                showMenu(cardOrder[cardOrderIndex]);
                dirty = true;
            } else if (inGameplay && cardOrderIndex == 0) {
                setIndices(fromScreen, nextParam);
                inGameplay = false;
                dirty = true;
            }
            backDelay = 0;
        }
        clearInputState();
    }

    /**
     * Steps mode through 2, 6 and 9. Forward input goes 2 to 6 to 9 to 2, and backward input goes
     * 2 to 9 to 6 to 2. Backward input takes precedence, and any other mode stays unchanged but
     * still marks dirty and plays sound 17.
     */
    public static void toggleMode() {
        // This branch handles the forward step. The else branch handles the backward inputs: row 1
        // of layoutA blocked, keyPressed[4], or slot 3 or 10.
        if (!selectItemAt(layoutA, 1) && !keyPressed[4]
                && activeSlot != 3
                && activeSlot != 10) {
            if (keyPressed[5]
                    || activeSlot == 4
                    || activeSlot == 12) {
                switch (mode) {
                    case 2:
                        mode = 6;
                        break;
                    case 6:
                        mode = 9;
                        break;
                    case 9:
                        mode = 2;
                        break;
                    default:
                        break;
                }
                dirty = true;
                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
            }
        } else {
            switch (mode) {
                case 2:
                    mode = 9;
                    break;
                case 6:
                    mode = 2;
                    break;
                case 9:
                    mode = 6;
                    break;
                default:
                    break;
            }
            dirty = true;
            playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
        }
    }

/**
 * All state is static and shared by the menu, dialog and input handlers. Each handler reads
 * activeSlot, menuState and the menu stack cardOrder/cardOrderIndex as set by updateMenu.
 */
    public static boolean confirmSelected;
    public static int menuCounter;
    public static int auxCounter;
    public static byte gameMode;
    public static byte subMode;
    public static byte optionValue;
    public static int tickValue;
    public static int startValue;
    public static int layoutY;
    static int primarySelection;
    public static int textWidth;
    public static boolean menuVisible;
    public static int resumeMode;
    public static boolean sceneActive;
    public static boolean loadingDone;
    public static boolean overlayShown;
    public static boolean menuReady;
    static int waitTicks;
    static boolean pendingExit;
    static int secondarySelection;
    public static int bonusAmount;
    public static boolean popupActive;
    public static int popupTimer;
    public static Sprite[] panelSprites;
    public static int bannerIndex;
    public static int bannerOffset;
    static int[] entryOrder;
    static int volumeLevel;
    static boolean resumeRequested;
    public static boolean resumeConfirmed;
    static int dialogTitleId;
    static int dialogYesId;
    static int dialogNoId;
    static int returnState;
    static int returnParam;
    public static int flashTimer;
    static boolean confirmPainted;
    static int[][] hitRects;
    public static int lastSoundId;
    public static boolean schoolActive;
    public static int backCounter;

    public static int scrollValue;
    static int stepA = 0;
    static int stepB = 0;
    static int stepC = 0;
    static int stepD = 0;
    static int stepE = 0;
    static int stepF = 0;
    static int stepG = 0;
    public static byte bettingRound2 = 2;
    public static byte inputMode = 1;
    public static byte anteRound = 6;
    static boolean musicStarted = false;
    static boolean stopSoundPending = false;
    static boolean isBusy = false;
    static boolean backToMainMenu = false;
    static int[] scratchInts = null;
    public static boolean forceConfirm = false;
    public static boolean savePending = false;
    public static boolean lessonInGame = false;
    public static boolean glossaryInGame = false;
    public static boolean hintInGame = false;
    public static boolean careerResume = false;
    public static byte careerLesson = -1;
    public static boolean helpInGame = false;
    public static boolean quickLesson = false;
    public static boolean fullLesson = false;
    public static boolean careerPending = false;
    /**
     * One flag per row of hitRects, which storeHitRect sizes to 10 rows.
     */
    static boolean[] hitRectEnabled = new boolean[10];

    public static void processKeys() {
        // Entries of a menu start at column 6 of its menuTable row. Column 3 gives the entry type,
        // and only types 2 and 8 react here. Column 1 gives the entry id switched on below.
        if (cursorCount != 0 && cursorIndex3 < cursorCount) {
            short entry = menuItems[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
            if (menuItems[entry][3] == 2 || menuItems[entry][3] == 8) {
                if (menuState == 11) {
                    switch (menuItems[entry][1]) {
                        case 14:
                        case 427:
                        case 428:
                        case 430:
                            if (selectItemAt(layoutB, 0) || keyPressed[1] || keyPressed[0] || activeSlot == 4 || activeSlot == 12 || activeSlot == 3 || activeSlot == 10) {
                                // Moves nextSelection by +2 or -2 depending on canActAsType for
                                // its current value.
                                nextSelection = (byte) (HoldemPlayer.canActAsType(nextSelection)
                                        ? nextSelection + 2 : nextSelection - 2);
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                bettingRound2 = 2;
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                inputMode = 1;
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                anteRound = (byte) 6;
                                // bettingRound2, inputMode and anteRound hold 2, 1 and 6 from
                                // the start, so the rows below may be changed before this one.
                                lastAction2 %= bettingRound2;
                                discardValue %= inputMode;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            if (selectItemAt(layoutB, 1) || keyPressed[5] || activeSlot == 4 || activeSlot == 12) {
                                lastAction2++;
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            } else if (keyPressed[4] || activeSlot == 3 || activeSlot == 10) {
                                lastAction2--;
                                // Java's % keeps the sign of the dividend, so -1 % 2 stays -1. The
                                // value is wrapped to the top of the range before the modulo. For
                                // example, 0 steps down to -1 and becomes 1.
                                if (lastAction2 == -1)
                                {
                                    lastAction2 = (byte) (bettingRound2 - 1);
                                }
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            if (selectItemAt(layoutB, 2) || keyPressed[7] || activeSlot == 4 || activeSlot == 12) {
                                discardSuit++;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            } else if (keyPressed[6] || activeSlot == 3 || activeSlot == 10) {
                                discardSuit--;
                                if (discardSuit == -1)
                                {
                                    discardSuit = (byte) (anteRound - 1);
                                }
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            if (selectItemAt(layoutB, 3) || keyPressed[8] || keyPressed[9] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                // Flips difficulty2 between 0 and 1.
                                difficulty2 = 1 - difficulty2;
                                dirty = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (menuState == 7) {
                    switch (menuItems[entry][1]) {
                        case -2:
                            // In a cash game (playerState[5] 1) this row steps the stakes alone,
                            // 0..2, as applyEntryAction does for entry type 7.
                            if (playerState[5] == 1) {
                                cycleSelection(7, 3);
                                break;
                            }
                        case 14:
                        case 241:
                        case 242:
                            if (selectItemAt(layoutA, 0) || selectItemAt(layoutB, 0) || keyPressed[0] || keyPressed[1] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                difficulty2 = 1 - difficulty2;
                                dirty = true;
                            }
                            toggleMode();
                            if (menuState == 7) {
                                if (selectItemAt(layoutA, 2) || selectItemAt(layoutB, 2) || keyPressed[6] || activeSlot == 3 || activeSlot == 10) {
                                    // The modulus is added before subtracting so the operand never
                                    // goes negative. For example, (0 + 2 - 1) % 2 gives 1 where (0
                                    // - 1) % 2 would give -1.
                                    playerState[3] = ((playerState[3] + 2) - 1) % 2;
                                    dirty = true;
                                } else if (keyPressed[7] || activeSlot == 4 || activeSlot == 12) {
                                    playerState[3] = ((playerState[3] + 2) + 1) % 2;
                                    dirty = true;
                                }
                            } else {
                                applyEntryAction(entry);
                            }
                            if (selectItemAt(layoutA, 3) || selectItemAt(layoutB, 3) || keyPressed[8] || activeSlot == 3 || activeSlot == 10) {
                                // Cycles through 0..2 in either direction. Stepping down from 0
                                // gives (0 + 3 - 1) % 3 = 2, and stepping up from 2 gives (2 + 3 +
                                // 1) % 3 = 0.
                                playerState[1] = ((playerState[1] + 3) - 1) % 3;
                                dirty = true;
                            } else if (keyPressed[9] || activeSlot == 4 || activeSlot == 12) {
                                playerState[1] = ((playerState[1] + 3) + 1) % 3;
                                dirty = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (menuItems[entry][1]) {
                        case -2:
                            applyEntryAction(entry);
                            break;
                        case 14:
                            if (selectItem(layoutA) || selectItem(layoutB) || keyPressed[0] || keyPressed[1] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                difficulty2 = 1 - difficulty2;
                                dirty = true;
                            }
                            break;
                        case 15:
                        case 100:
                        case 104:
                            // A stop requested while sound 18 was still playing is carried out once it has ended
                            if ((!isSoundPlaying() || 18 != lastSoundId) && stopSoundPending) {
                                resetCounters();
                                stopSoundPending = false;
                            }
                            // Leaves the case unless a layoutB area or one of the listed slots
                            // triggered it. While isPaused is set the toggle is always skipped.
                            if (!selectItem(layoutB) && activeSlot != 4 && activeSlot != 3 && activeSlot != 10 && activeSlot != 12 && activeSlot != 11 && activeSlot != 5 && activeSlot != 11
                                    && activeSlot != 5 && activeSlot != 18 || isPaused) {
                                break;
                            }
                            activeSlot = -1;
                            soundOn2 = !soundOn2;
                            dirty = true;
                            if (!soundOn2) {
                                if (isSoundPlaying() && 18 == lastSoundId) {
                                    stopSoundPending = true;
                                } else {
                                    resetCounters();
                                }
                            } else if (menuItems[entry][1] == 100) {
                                musicStarted = false;
                                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                            } else {
                                // isBusy is true only for the duration of this playSound call.
                                isBusy = true;
                                playSound(0, 18, 1, 100, 0);
                                isBusy = false;
                                System.out.println(new StringBuffer()
                                        .append("backMainMenu ------------------------------------------- ").append(backToMainMenu)
                                        .toString());
                            }
                            try {
                                if (byteRecords != null) {
                                    System.out.println("SOUND is saved *************************************");
                                    // Column 983 of the current slot record holds the sound flag
                                    // as 1 or 0. It is written and saved only when records are
                                    // loaded.
                                    byteRecords[currentLevel][983] = soundOn2 ? (byte) 1 : (byte) 0;
                                    saveSlotData(currentLevel);
                                }
                                break;
                            } catch (Exception e1) {
                                System.out.println(new StringBuffer().append("e: ").append(e1.toString()).toString());
                                break;
                            }
                        case 101:
                        case 105:
                            if (activeSlot == 4 || activeSlot == 3 || activeSlot == 10 || activeSlot == 12 || activeSlot == 11 || activeSlot == 5 || activeSlot == 11 || activeSlot == 5 || activeSlot == 18) {
                                musicEnabled2 = !musicEnabled2;
                                dirty = true;
                                if (musicEnabled2) {
                                    GameUtils.vibrate(100);
                                }
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            break;
                        case 236:
                            if (activeSlot == 4 || activeSlot == 3 || activeSlot == 10 || activeSlot == 12 || activeSlot == 11 || activeSlot == 5 || activeSlot == 18) {
                                // + binds tighter than &, so this flips dialogMode between 0 and
                                // 1.
                                dialogMode = (byte) (dialogMode + 1 & 1);
                                dirty = true;
                            }
                            break;
                        case 240:
                            cycleSelection(5, 2);
                            break;
                        case 241:
                            cycleSelection(1, 3);
                            break;
                        case 242:
                            toggleMode();
                            break;
                        case 427:
                            if (selectItem(layoutB) || keyPressed[1] || keyPressed[0] || activeSlot == 4 || activeSlot == 12 || activeSlot == 3 || activeSlot == 10) {
                                nextSelection = (byte) (HoldemPlayer.canActAsType(nextSelection)
                                        ? nextSelection + 2 : nextSelection - 2);
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                bettingRound2 = 2;
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                inputMode = 1;
                                if (HoldemPlayer.canActAsType(nextSelection)) {}
                                anteRound = (byte) 6;
                                lastAction2 %= bettingRound2;
                                discardValue %= inputMode;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            break;
                        case 428:
                            if (selectItem(layoutB) || keyPressed[1] || activeSlot == 4 || activeSlot == 12) {
                                lastAction2++;
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            } else if (keyPressed[0] || activeSlot == 3 || activeSlot == 10) {
                                lastAction2--;
                                if (lastAction2 == -1)
                                {
                                    lastAction2 = (byte) (bettingRound2 - 1);
                                }
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            break;
                        case 429:
                            if (keyPressed[1] || activeSlot == 4 || activeSlot == 12) {
                                // inputMode is 1 after case 427, so discardValue always ends at 0
                                // and nextSelection becomes 5 or 7.
                                discardValue++;
                                discardValue %= inputMode;
                                if (HoldemPlayer.canActAsType(nextSelection)) {
                                    nextSelection = (byte) (discardValue + 5);
                                } else {
                                    nextSelection = (byte) (discardValue + 7);
                                }
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            } else if (keyPressed[0] || activeSlot == 3 || activeSlot == 10) {
                                discardValue--;
                                if (discardValue == -1)
                                {
                                    discardValue = (byte) (inputMode - 1);
                                }
                                if (HoldemPlayer.canActAsType(nextSelection)) {
                                    nextSelection = (byte) (discardValue + 5);
                                } else {
                                    nextSelection = (byte) (discardValue + 7);
                                }
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            break;
                        case 430:
                            if (selectItem(layoutB) || keyPressed[1] || activeSlot == 4 || activeSlot == 12) {
                                discardSuit++;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            } else if (keyPressed[0] || activeSlot == 3 || activeSlot == 10) {
                                discardSuit--;
                                if (discardSuit == -1)
                                {
                                    discardSuit = (byte) (anteRound - 1);
                                }
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                placeMarker();
                                playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
                            }
                            break;
                        case 455:
                            if (selectItem(layoutB) || activeSlot == 4 || activeSlot == 3 || activeSlot == 10 || activeSlot == 12 || activeSlot == 11 || activeSlot == 5 || activeSlot == 11 || activeSlot == 5 || activeSlot == 18) {
                                closeMenu();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Cleared after every pass where the cursor is in range, so isPaused blocks the sound
            // toggle for one pass only.
            isPaused = false;
        }
    }

    public static void handleDialog() {
        // A pendingAction of 0 preselects the first button and any other value except -1
        // preselects the second. -1 keeps the current choice.
        if (pendingAction != -1) {
            confirmSelected = pendingAction == 0;
        }
        // Dialogs of menu states 89, 90 and 91 take their texts through getTitleText and
        // lookupString instead of lookupText.
        if (menuState != 89 && menuState != 90 && menuState != 91) {
            drawDialog(new StringBuffer().append("").append(getText(dialogTitleId)).toString(), getText(dialogYesId), getText(dialogNoId), confirmSelected);
        } else {
            drawDialog(getText(dialogTitleId), GameUtils.getString(dialogYesId), GameUtils.getString(dialogNoId), confirmSelected);
        }
        if (menuState != 102 && menuState != 48 && menuState != -1 && menuState != 20) {
            drawMenuButtons();
        }
        // In menu state 4 the dialog is drawn over the game each frame through dialogOpen.
        // Elsewhere dirty is cleared once it has been painted.
        if (menuState == 4) {
            dialogOpen = true;
        } else {
            dirty = false;
        }
        // Slots 1, 2, 8 and 14 only flip the highlighted button, and slot 19 acts as back. Select,
        // slots 18, 5 and 11, and forceConfirm accept the current choice.
        if (activeSlot != 1 && activeSlot != 2 && activeSlot != 8 && activeSlot != 14) {
            if (!isSelectPressed() && activeSlot != 18 && activeSlot != 5 && activeSlot != 11 && !forceConfirm) {
                if (activeSlot == 19) {
                    if (menuState == 4) {
                        dialogOpen = false;
                        dirty = true;
                    } else if (menuState == -1 && GameUtils.currentState == 9) {
                        System.out.println("QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
                        setGameState(20);
                    } else {
                        backCounter = 0;
                        System.out.println("BACK");
                        updateGameState();
                    }
                }
            } else {
                System.out.println("########################################### ");
                // forceConfirm accepts "yes" once and is cleared right away.
                if (forceConfirm) {
                    confirmSelected = true;
                }
                forceConfirm = false;
                activeSlot = -1;
                if (dialogTitleId != 335 && dialogTitleId != 358) {
                    if (dialogTitleId == 347) {
                        System.out.println(new StringBuffer()
                                .append("exit m_bComfirmTopSelected +++++++++++++++++++++++++++++++++++ ").append(confirmSelected)
                                .toString());
                        if (!confirmSelected) {
                            // Choosing "no" drops two levels off the menu stack, and choosing
                            // "yes" drops one.
                            cardOrderIndex -= 2;
                            showMenu(cardOrder[cardOrderIndex]);
                            dirty = true;
                        } else {
                            byteRecords[currentLevel][369] = 0;
                            commitSave();
                            cardOrderIndex--;
                            // A slot with an empty profile name goes to name entry (menu 54) with
                            // a fresh text buffer. Otherwise it goes to the profile menu 27.
                            if (getSlotName(currentLevel).length() == 0) {
                                textBuffer = new StringBuffer();
                                dialogMode = 0;
                                showMenu(54);
                            } else {
                                showMenu(27);
                            }
                            dirty = true;
                        }
                    } else if (confirmSelected) {
                        switch (menuState) {
                            case -1:
                                System.out.println("exit exit +++++++++++++++++++++++++++++++++++ ");
                                setGameState(20);
                                break;
                            case 4:
                                dialogOpen = false;
                                sceneActive = false;
                                resumeFromSave();
                                break;
                            case 19:
                                // Resets all three slots. currentLevel is left at 2 afterwards.
                                currentLevel = 0;
                                clearSlot(currentLevel);
                                currentLevel = 1;
                                clearSlot(currentLevel);
                                currentLevel = 2;
                                clearSlot(currentLevel);
                                cardOrderIndex = 0;
                                showMenu(0);
                                dirty = true;
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                                // Refreshes all three slots, then currentLevel is set back to 0.
                                for (int slot = 0; slot < 3; slot++) {
                                    currentLevel = slot;
                                    saveSlotData(currentLevel);
                                }
                                currentLevel = 0;
                                activeSlot = 19;
                                updateGameState();
                                returnToMenu();
                                break;
                            case 26:
                            case 48:
                                stepA = 0;
                                // When playerState[5] is 1 the game resumes with the bag's chips
                                // and bonus in mode 2. Otherwise it resumes from 0 in mode 3.
                                // State 48 overrides the mode to 4.
                                if (playerState[5] == 1) {
                                    startValue = bag.getChips();
                                    slotCount = 2;
                                    applyBonus();
                                } else {
                                    startValue = 0;
                                    slotCount = 3;
                                }
                                if (menuState == 48) {
                                    slotCount = 4;
                                }
                                if (player.roundType == 1) {
                                    restoreCareer(true);
                                    // careerResume is set for game modes 3..10, 21 and 22, but
                                    // careerLesson only records modes 3..10.
                                    if (player.tableType != 1 && (gameMode >= 3 && gameMode <= 10 || gameMode == 22 || gameMode == 21)) {
                                        careerResume = true;
                                        if (gameMode != 22 && gameMode != 21) {
                                            careerLesson = gameMode;
                                        }
                                    }
                                }
                                menuCounter = 0;
                                dirty = true;
                                if (!careerResume && careerPending) {
                                    careerPending = false;
                                }
                                if (hintInGame) {
                                    hintInGame = false;
                                }
                                resumeRequested = false;
                                resumeConfirmed = false;
                                setGameState(8);
                                break;
                            case 89:
                            case 90:
                                // State 90 starts a quick lesson and state 89 a full one.
                                // fullLesson is not cleared on the quick path.
                                if (menuState == 90) {
                                    quickLesson = true;
                                } else {
                                    quickLesson = false;
                                    fullLesson = true;
                                }
                                if (lessonInGame) {
                                    lessonInGame = false;
                                    System.out.println("---- set m_lessonIG to false in MSTATE.IGM_SCHOOL!");
                                    if (player.roundType == 1 && player.tableType != 1 && gameMode >= 3 && gameMode <= 10) {
                                        System.out.println("---- the game was career");
                                        careerResume = true;
                                    }
                                }
                                if (glossaryInGame) {
                                    glossaryInGame = false;
                                    System.out.println("---- set m_glossaryIG to false in MSTATE.IGM_SCHOOL!");
                                }
                                if (helpInGame) {
                                    helpInGame = false;
                                }
                                schoolActive = false;
                                // The loader restores depth 1 of the stack: the school menu, as a
                                // lesson's own menu leaves it; at the table the pause menu
                                // (setMenu(43)) holds depth 0 and this prompt depth 1.
                                cardOrder[0] = 0;
                                cardOrder[1] = 93;
                                pageIndex = 5;
                                fromOpponentInfo = true;
                                dirty = true;
                                resumeRequested = false;
                                resumeConfirmed = false;
                                setGameState(8);
                                break;
                            case 91:
                                setGameState(20);
                                break;
                            case 102:
                                showMenu(141);
                                loadSlotMenu();
                                dirty = true;
                                saveSlotData(currentLevel);
                                cardOrderIndex = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        System.out.println("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
                        if (menuState == 4) {
                            dialogOpen = false;
                            dirty = true;
                        } else if (menuState == -1 && GameUtils.currentState == 9) {
                            menuState = 0;
                            cursorIndex3 = 0;
                            backCounter = 0;
                            setGameState(9);
                            returnToMenu();
                        } else {
                            backCounter = 0;
                            activeSlot = 19;
                            updateGameState();
                            returnToMenu();
                        }
                    }
                } else {
                    System.out.println("ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ ");
                    // Starting needs byteRecords column 375 to equal playerState[4]. When
                    // playerState[4] is 1, column 388 must also equal the current slot. Otherwise
                    // a warning is shown.
                    if (confirmSelected && dialogTitleId == 335) {
                        if (byteRecords[currentLevel][375] == playerState[4]) {
                            if (playerState[4] == 1 && byteRecords[currentLevel][388] != currentLevel) {
                                showWarning(0);
                                dirty = true;
                            } else {
                                startGame();
                            }
                        } else {
                            showWarning(0);
                            dirty = true;
                        }
                    } else {
                        showPrompt(347, 232, 233);
                        pushMenu(35);
                        dirty = true;
                    }
                }
            }
        } else {
            // The dialog is repainted after the flip, including outside menu state 4.
            confirmSelected = !confirmSelected;
            dialogOpen = true;
            dirty = true;
        }
    }

    public static void updateMenu() {
        if (menuState == 102) {
            dirty = true;
        }
        textSprites[3].updateAnimation();
        textSprites[3].advanceFrame();
        if (GameUtils.touchReleased) {
            confirmSelected = false;
            dirty = true;
            if (menuState != 4 && menuState != 36 && menuState != 35 && menuState != 42) {
                dialogOpen = true;
            }
        }
        // activeSlot is read once per frame here, and every handler below tests this value.
        activeSlot = GameUtils.getPressedKey();
        // While a popup is open, the rest of the frame runs only on a touch release.
        if (popupActive) {
            popupTimer = 0;
            updatePopup();
            if (!popupActive) {
                // In menu states 21..23, closing the popup returns to the menu when the primary
                // selection was 1 and no secondary selection was made.
                if (menuState >= 21 && menuState <= 23 && primarySelection == 1 && secondarySelection == -1) {
                    activeSlot = 19;
                    updateGameState();
                    returnToMenu();
                }
                setIndices(returnState, returnParam);
            }
            if (!GameUtils.touchReleased) {
                return;
            }
        }
        switch (menuState) {
            case -1:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 26:
            case 48:
            case 89:
            case 90:
            case 91:
            case 102:
                redrawFlags |= 8;
                if (dirty) {
                    if (GameUtils.currentState == 9) {
                        drawFrame();
                    } else if (GameUtils.currentState == 28 && (menuState == 89 || menuState == 90 || menuState == 91)) {
                        render();
                    } else {
                        buttonSprites2[6].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                    }
                }
                setIndices(1, 5);
                handleDialog();
                // State 102 forces a full dialog repaint every frame and returns before the popup
                // and frame paint below.
                if (menuState == 102) {
                    dirty = true;
                    dialogOpen = true;
                    return;
                }
                // When menu 35 is on top of the stack and a repaint is pending, the rest of the
                // frame is skipped.
                if (dirty && cardOrder[cardOrderIndex] == 35) {
                    return;
                }
                break;
            case 2:
                navigateItems();
                updateGameState();
                break;
            case 3:
                if (soundOn2) {
                    resetCounters();
                }
                updateGameState();
                updateAbout();
                break;
            case 4:
                updateInput();
                if (dialogOpen) {
                    confirmPainted = true;
                    handleDialog();
                }
                break;
            case 27:
                navigateItems();
                updateGameState();
                break;
            case 28:
                handleTextEntry();
                updateGameState();
                break;
            case 35:
                navigateItems();
                updateGameState();
                break;
            case 36:
                navigateItems();
                updateGameState();
                break;
            case 37:
                // The quiz page is drawn as a menu: its question and answer rows.
                dirty = true;
                render();
                dirty = false;
                navigateItems();
                navigateMenu();
                // Confirm is accepted only while the stack depth cardOrderIndex is below 10. Back
                // is accepted only above depth 0 and when column 5 of the current menu row is not
                // -1.
                if (!softKeyPressed[0] && activeSlot != 18 && activeSlot != 5 && activeSlot != 11 || cardOrderIndex >= 10) {
                    if (!softKeyPressed[1] && activeSlot != 19 || cardOrderIndex <= 0 || menuItems[cardOrder[cardOrderIndex]][5] == -1) {
                        break;
                    }
                    cardOrderIndex--;
                    showMenu(cardOrder[cardOrderIndex]);
                    dirty = true;
                    break;
                }
                applySelection();
                // exitRequested also makes setSelection store -1. It is handled once here by
                // resetting the table and switching to state 4.
                if (exitRequested) {
                    resetTable();
                    showWarning(0);
                    dirty = true;
                    setGameState(4);
                    exitRequested = false;
                    break;
                }
                activeSlot = 19;
                updateGameState();
                returnToMenu();
                break;
            case 39:
                navigateItems();
                navigateMenu();
                updateGameState();
                break;
            case 40:
                updateStats(false);
                updateGameState();
                break;
            case 50:
                // the results' pages (updateDealerTurn) paint the whole screen and take their keys
                updateGameState();
                break;
            default:
                navigateItems();
                processKeys();
                navigateMenu();
                updateGameState();
                if (!overlayShown && menuState == 24 || !overlayShown && menuState == 42 && GameUtils.currentState == 16 || menuState == 4 || menuState == 35 || menuState == 38 || menuState == 40 || menuState == 39
                        || menuState == 36) {
                    if (menuState == 4) {
                        // The map's first picture, in the frame whose key opened it: drawMap takes
                        // the full-map bit here, before updateInput's repaint, so the backdrop under
                        // it is cleared first (else the last menu's header strip stays behind it).
                        buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1,
                                GameUtils.getScreenHeight() >> 1, 0);
                        drawStageInfo();
                    }
                    return;
                }
                // dirty is forced on only for this background paint and cleared right after, so it
                // does not leak into the next frame.
                if (menuState == 12) {
                    dirty = true;
                    drawMenuItems();
                } else if (menuState != 2 && menuState != 27 && menuState != 28 && menuState != 37 && menuState != 18 && menuState != -1 && menuState != 48) {
                    dirty = true;
                    render();
                    dirty = false;
                }
                if (menuState == 18) {
                    // The fill uses a fixed 320x240 area rather than screenWidth and screenHeight.
                    GameUtils.screenGraphics.setColor(524288);
                    GameUtils.fillRect(GameUtils.screenGraphics, 0, 0, 320, 240);
                }
                break;
        }
        if (popupActive) {
            paintPopup();
        }
        // A back, softkey or confirm press repaints frame 6 onto backdropImage and sets bit 1 of
        // redrawFlags. This is skipped in the listed states and frame 6 is not painted in menu
        // state 0.
        if ((selectItem(layoutB) || softKeyPressed[0] || softKeyPressed[1] || activeSlot == 19 || activeSlot == 5 || activeSlot == 11 || activeSlot == 18) && menuState != 24 && menuState != 48 && menuState != 26
                && menuState != -1 && menuState != 25 && menuState != 4) {
            if (buttonSprites2[6] != null && menuState != 0) {
                buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
            }
            redrawFlags |= 1;
        }
    }

    // High nibble of the value, or -1 where that nibble is 7
    public static byte decodeHighNibble(byte value) {
        // The mask is applied after the shift so a negative byte still yields 0..15. For example,
        // 0x35 gives 3, 0x7A gives -1, and (byte) 0xF2 gives 15, not -1 from sign extension.
        return (byte) ((value >> 4 & 0xf) == 7 ? -1 : value >> 4 & 0xf);
    }

    public static int charCodeAt(String text, int index) {
        // Returns the UTF-16 code unit at index and throws when index is out of range.
        return text.charAt(index);
    }

    // Replaces the %Y, %H and %E tokens of the text
    public static String formatTokens(String text, boolean flag) {
        // true selects replacement mode 0 and false selects mode 1.
        int mode = flag ? 0 : 1;
        int indexOf = text.indexOf("%");
        String result = text;
        for (; indexOf != -1; indexOf = findFormatSpecifier(result)) {
            // A % as the last character makes charAt throw StringIndexOutOfBoundsException. Only
            // the codes of 'Y', 'H' and 'E' lead to a replacement.
            int code = charCodeAt(result, indexOf + 1);
            if (code == 89 || code == 72 || code == 69) {
                result = getConjugationString(result, indexOf, mode);
            }
        }
        return result;
    }

    public static void paintSoftKeysSafe() {
        // Any exception while painting the softkeys is printed and swallowed, so the caller's
        // frame continues.
        try {
            drawMenuButtons();
        } catch (Exception e1) {
            System.out.println(new StringBuffer().append("Error rendering sofkeys : ").append(e1.getMessage())
                    .toString());
        }
    }

    // Stores the rectangle centred on (rect[0], rect[1]) for an enabled hit area
    static void storeHitRect(byte index, int[] rect) {
        // The 10x4 table is allocated only once some hit area is enabled. index must be 0..9.
        if (containsFlag(hitRectEnabled, true)) {
            if (hitRects == null) {
                int[] dimensions = {10, 4};
                hitRects = (int[][]) Array.newInstance(int.class, dimensions);
            }
            if (hitRectEnabled[index]) {
                // Converts a centre-based rect {cx, cy, w, h} into {left, top, w, h}. For example,
                // centre (100, 50) with size 40x20 is stored as {80, 40, 40, 20}.
                hitRects[index] = new int[]{rect[0] - (rect[2] >> 1), rect[1] - (rect[3] >> 1), rect[2], rect[3]};
            }
        }
    }

    static void setSelection(int selection) {
        // While an exit is requested the stored selection is always -1. GameConfig.boolOption36
        // decides which of the two selections receives it.
        if (exitRequested) {
            selection = -1;
        }
        if (GameConfig.boolOption36) {
            secondarySelection = selection;
        } else {
            primarySelection = selection;
        }
    }

    // Splits the amount over the four chip denominations starting at the given index
    public static void distributeChips(int start, int amount) {
        if (amount == 0) {
            clearUnlock(start);
        } else {
            // Walks the four offsets from start + 3 down to start. Counts are read from
            // dataBuffer[start..start+3] and added to dataBuffer[start+4..start+7]. For example,
            // with a denomination of 25 at an offset and 60 left, count is 2 and 10 carries on to
            // the next offset.
            for (int index = start + 4 - 1; index > start - 1; index--) {
                int target = index + 4;
                int count = amount / ChipDenominations.DENOMINATIONS[index - start];
                if (dataBuffer[index] < count) {
                    // This is the same as count = dataBuffer[index], capping the take at what is
                    // held at that index.
                    count -= count - dataBuffer[index];
                }
                dataBuffer[target] += (byte) count;
                amount -= ChipDenominations.DENOMINATIONS[index - start] * count;
            }
            // Whatever the four denominations could not cover is handed to addChips on the target
            // range.
            if (amount > 0) {
                adjustCoins(start + 4, amount, 1);
            }
        }
    }

    public static void paintIcon(int unused, int x, int y) {
        iconSprites[6].setAnimation(0);
        // The first argument is not read. The icon is drawn 25 px left of x and 20 px below y.
        iconSprites[6].paintAnimFrame(GameUtils.screenGraphics, 0, x - 25, y - -20, 0, 0, 0);
    }

    static void setLayoutRect(int x, int y, int width, int height, int index) {
        // Replaces row index of layoutB as {x, y, width, height}. Nothing happens before layoutB
        // exists.
        if (layoutB != null) {
            layoutB[index] = new int[]{x, y, width, height};
        }
    }

    public static byte subState;
    public static boolean zeroed;
    public static boolean cheatMode;
    public static boolean fireHeld;
    public static int bonusCount;
    public static boolean armed;
    public static boolean hasSaveSlot;
    public static boolean lockedFlag;
    public static boolean showMenu;
    public static int bestHandType;
    public static int[] bestHandRanks;
    public static int[] bestHandSuits;
    public static int resultPercent;
    public static int maxSeats;
    public static int lastHandType;
    public static int[] lastHandRanks;
    public static int[] lastHandSuits;
    public static int topHandType;
    public static int[] topHandRanks;
    public static int[] topHandSuits;
    public static boolean isHelpOpen;
    static int delayTicks;
    public static int fadeLevel;
    static int targetScreen;
    private static int holdTime;
    public static int highlight;
    static int timerPhase = 0;
    static boolean pendingDraw = false;
    static boolean pendingReset = false;
    public static int maxLines = 7;
    public static boolean stepPending = false;
    public static boolean stepDone = false;
    public static int timerCountdown = 0;
    static final int frameMap[] = {0, 0, 1, 0, 3, 2, 0, 2, 0};
    static int touchX = -1;
    static int touchY = -1;
    static boolean[] pauseFlags = new boolean[2];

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
        textSprites[0].measureString(textBuffer.toString());
        if (showCaret) {
            // caret goes right after the measured text
            drawCaret((GameUtils.getScreenWidth() + Sprite.getTextWidth() >> 1) + 2, textY - 27 + 2, textSprites[0].getLineHeight() - 6);
        }
    }

    // Keeps the hand of the biggest loss seen so far: rank is the hand's (negative) result, and the
    // lowest is kept in bonusA, with its hand type and cards, where the save and saveResultStats
    // read them
    public static void recordBestHandCards(int rank, int handType, int[] ranks, int[] suits) {
        // Because of <=, a hand tying the stored rank replaces it, so the latest of equal hands is
        // kept. The arrays are written in place and must hold at least 5 entries.
        // Entries of -1 are copied as well and mark unused card slots.
        if (rank <= bonusA) {
            bonusA = rank;
            bonusB = handType;
            String text = "";
            for (int i = 0; i < 5; i++) {
                bestHand[i] = ranks[i];
                bonusCountsB[i] = suits[i];
                if (ranks[i] != -1 && suits[i] != -1) {
                    text = text + Card.toString(ranks[i], suits[i]);
                }
            }
        }
    }

    // Labels 282-284 show the stored hands (the best hand, the biggest win, the biggest loss), 285-290
    // the statistics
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
            String label = getText(firstLabel + index);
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
                    handName = 10 - currentScore;
                } else if (firstLabel + index == 282) {
                    handName = 10 - bestRank;
                } else {
                    handName = 10 - bonusB;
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
                        frame = fadeAlpha[card] * 4 + fadeSpeed[card];
                    } else if (firstLabel + index == 282) {
                        frame = bestCards[card] * 4 + bestKickers[card];
                    } else {
                        frame = bestHand[card] * 4 + bonusCountsB[card];
                    }
                    // Under palette 1, every slot draws the placeholder, even when a valid frame
                    // exists.
                    if (frame >= 0 && cardSprites[1].getPalette() == 0) {
                        cardSprites[1].paintFrame(GameUtils.screenGraphics, frame, cardX, cardY + 0 - 3, 0, 0, 0);
                    } else {
                        cardSprites[1].paintAnimFrame(GameUtils.screenGraphics, 0, 1, cardX, cardY + 0, 0, 0, 0);
                    }
                    // The step to the next card is one width plus the quarter-width gap.
                    cardX = cardSprites[1].getFrameWidth(0) + (cardSprites[1].getFrameWidth(0) >> 2) + cardX;
                }
                y = cardSprites[1].getFrameHeight(0) + lineSpacing + 4 + rowTop;
            }
        }
    }

    public static void drawTitleBanner(Graphics g) {
        // Drawing is limited to the top 128 rows. The full-screen clip is restored at the end so
        // later drawing is not cut off.
        GameUtils.setClip(g, 0, 0, GameUtils.getScreenWidth(), 128);
        if (GameUtils.currentState != 33 && GameUtils.currentState != 34 && (GameUtils.currentState != 27 || previousScreen != 33)) {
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
        GameUtils.setClip(g, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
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
        // cardOrder may be null, so it is checked before the top entry is read. On menu 54 the
        // title is measured with a trailing space.
        if (cardOrder != null && cardOrder[cardOrderIndex] == 54) {
            textSprites[3].measureString(title + " ");
        } else {
            textSprites[3].measureString(title);
        }
        // Sprite.measuredHeight is set by the measureText call above, so that call has to come
        // first.
        int textTop = Sprite.measuredHeight;
        int doubleSpacing = textSprites[3].getLineSpacing() << 1;
        int offsetY = (textSprites[3].getFontHeight() >> 1) + 70;
        GameUtils.setColor(0);
        // The menus listed here replace the default offset of half the font height plus 70 with a
        // single line spacing. Menu 7 counts only on screen 22.
        if (menuState == 4 || menuState == 2 || menuState == 18 || menuState == 46 || menuState == 28 || menuState == 27 || menuState == 22
                || menuState == 7 && GameUtils.currentState == 22 || menuState == 36 || menuState == 42 || menuState == 47 || menuState == 35) {
            offsetY = doubleSpacing >> 1;
        }
        if (menuState == 4) {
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
                setTouchRect((byte) 2, new int[]{290, 36, 50, 40});
                drawShape(2, 290, 36, 15, upColor);
            }
            if (page >= 0 && page < pageCount - 1) {
                setTouchRect((byte) 3, new int[]{290, 180, 50, 40});
                drawShape(3, 290, 180, 15, downColor);
            }
            // Each page scrolls 15 units, so page 2 starts at 30.
            int scroll = page * 15;
            drawTitle(title);
            // The bottom 45 rows are clipped off while the text is drawn, then the full clip is
            // restored.
            GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight() - 45);
            if (menuState == 27) {
                drawCenteredLabel(textSprites[0], 0, text, 10, 48, 250, 204, scroll, 20);
            } else {
                drawCenteredLabel(textSprites[0], 0, text, 10, 53, 250, 204, scroll, 20);
            }
            GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
            buttonsMain[1].setPalette(0);
            drawScrollIndicator(scroll);
        }
    }

    public static void showPopup(String title, String yesText, String noText, boolean yesSelected) {
        drawDialog(title, yesText, noText, yesSelected);
    }

    public static void renderBanner(boolean full) {
        drawBanner(GameUtils.screenGraphics);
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
            startBanner(GameUtils.getString(player.getRound() - 3 + 15), 16, 8, textSprites[4]);
        } else {
            drawTextAt(GameUtils.getString(player.getRound() - 3 + 15), textSprites[4]);
        }
        dealInProgress = true;
    }

    public static void tickSeatTimers() {
        // Timers run only when maxSeats is 4, 7, 10, 13 and so on. Counts where maxSeats - 1 is
        // also a multiple of 6 (7, 13, ...) take the resetTimer path.
        if (maxSeats > 1 && (maxSeats - 1) % 3 == 0) {
            if (player.getRound() == 1 || timerCountdown > 0) {

                // The countdown drops before the branch. Leaving stage 1 then forces it to 0, so a
                // countdown only carries on through stage 1.
                timerCountdown--;

                if ((maxSeats - 1) % 6 == 0) {
                    if (player.getRound() == 1) {
                        clearTimer();
                    } else {
                        timerCountdown = 0;
                    }

                } else {
                    // Phase 4 wraps back to 0 before stepTimer advances it.
                    if (timerPhase == 4) {
                        timerPhase = 0;
                    }

                    if (player.getRound() == 1) {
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
        // In modes 7 to 9 an animating seat forces a redraw, as does a finished table.
        if (gamePhase >= 7 && gamePhase <= 9 && player.getCurrentPlayer().needsRedraw()) {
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
            computeStatPercents();
            if (!hasSaveSlot && !lockedFlag && !isHelpOpen) {
                drawInventoryInfo();
            }

            if (armed && dirty) {
                player.drawTable(GameUtils.screenGraphics);
            }

            // Mode 8 keeps ticking the bonus even after cardsFlipped is set; modes 7 and 9 stop.
            if ((gamePhase == 7 || gamePhase == 8 || gamePhase == 9) && player.getCurrentPlayer().needsRedraw() && (!cardsFlipped || gamePhase == 8)) {
                if (player.timedMode) {
                    addTimerTicks(GameUtils.frameTime);
                }
                addTimerTicks(GameUtils.frameTime);
            }

            drawWarning();

            if (!bag.hasFlagB() && !idleFlag && ((gamePhase >= 3 && gamePhase <= 11 && player.getRound() > 1 && gamePhase != 4) || (bag.hasFlagA() && (gamePhase == 11 || gamePhase == 12)))) {
                if (player.timedMode) {
                }

                drawCoinStack(160, 230, cardsPeeked, peekLevel);
            }
        }

        switch (gamePhase) {
            case 1:
                if (showMenu) {
                    updateMode(true);
                    redraw();
                }
                break;

            case 3:
                if (!inGameplay && player.getRound() > 2 && player.getRound() < 6) {
                    if (!needsRefresh) {
                        renderBanner(true);
                    } else if (dirty) {
                        renderBanner(false);
                    }
                }
                break;

            case 5:
            case 6:
                if (player.getRound() > 2 && player.getRound() < 6) {
                    if (dirty) {
                        renderBanner(false);
                    }

                    drawItemRow();
                }
                break;

            case 9:
                if (player.getCurrentPlayer().needsRedraw()) {
                    // counterU drops by 10 per call until it goes negative, and then the cards
                    // flip. Starting at 25 it goes 15, 5, -5, and the fourth call flips. A seat
                    // that is not animating flips at once.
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
                    GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), 65);
                    GameUtils.screenGraphics.setColor(1064527);
                    GameUtils.fillRect(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), 65);
                    GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite.setPalette(1);
                    sprite.paintFrame(GameUtils.screenGraphics, 6, 0 + (GameUtils.getScreenWidth() >> 1), 5, 1);
                    sprite.paintFrame(GameUtils.screenGraphics, 7, 0 + (GameUtils.getScreenWidth() >> 1), 70, 1);
                    int textWidth = GameUtils.getScreenWidth() - 0;
                    String message = player.getResultMessage();
                    if (message != null) {
                        player.drawHand(GameUtils.screenGraphics);
                        GameUtils.screenGraphics.setColor(1064527);
                        GameUtils.fillRect(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), 65);
                        GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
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
                    drawResultScreen();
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
                setIndices(1, -1);
                if (dirty) {
                    Sprite sprite = textSprites[0];
                    Sprite sprite1 = textSprites[4];
                    Sprite sprite2 = textSprites[3];
                    Sprite sprite3 = buttonSprites2[6];
                    Sprite sprite4 = sprites[18];
                    sprite3.setPalette(0);
                    sprite3.paintFrame(GameUtils.screenGraphics, 0, 160, 120, 0, 0, 0);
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
                setIndices(1, -1);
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
                    sprite3.paintFrame(GameUtils.screenGraphics, 0, 160, 120, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite4.setPalette(1);
                    sprite4.paintFrame(GameUtils.screenGraphics, 4, 160, 83, 0, 0, 0);
                    sprite4.paintFrame(GameUtils.screenGraphics, 5, 160, 80, 0, 0, 0);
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
                setIndices(1, -1);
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
                    sprite3.paintFrame(GameUtils.screenGraphics, 0, 160, 120, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    sprite4.setPalette(1);
                    sprite4.paintFrame(GameUtils.screenGraphics, 4, 160, 83, 0, 0, 0);
                    sprite4.paintFrame(GameUtils.screenGraphics, 5, 160, 80, 0, 0, 0);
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
        if ((dirty || dialogOpen) && (gamePhase > 1 || stats[0] > 1) && !hasSaveSlot && !lockedFlag) {
            renderStatusBar();
        }

        if (dirty) {
            if (blocked) {
                updateMessage();
            } else {
                tickSeatTimers();
            }
        }

        if (dirty) {
            if (!hasSaveSlot && !lockedFlag && actionState != 2 && actionState != 3) {
                redraw();
            }
            // Mode 1 keeps dirty set, so it redraws every frame.
            if (gamePhase != 1) {
                dirty = false;
            }
        }
    }

    /**
     * State 16's picture, drawn every frame after the table's logic (runStateUpdate): the backdrop with
     * the table and the board, the seats with their cards, chips and bets, the pot and the dealer,
     * then what the phase adds over them (your cards, the action buttons, the result and dialog
     * panels), the messages and the soft keys with the pause button.
     */
    static void drawGame() {
        drawPanels();
        player.drawTable(GameUtils.screenGraphics);
        // The opponents' name plates once more, over their seats, as poker's own seat labels stand.
        player.drawOverlay(GameUtils.screenGraphics);
        drawSceneObjects();
        updateScreen();
        drawMessageBox();
        // The standings stand beside the hand's results (phase 12).
        if (gamePhase == 12) {
            refreshScoreBoard();
        }
        paintSoftKeysSafe();
    }

    public static void tickPause() {
        // Branch 0 is taken when pauseFlags[0] is set or key time 5, 11 or 18 is negative;
        // otherwise branch 1.
        switch (pauseFlags[0] || GameUtils.keyHoldFrames[5] < 0 || GameUtils.keyHoldFrames[11] < 0 || GameUtils.keyHoldFrames[18] < 0 ? (byte) 0
                : 1) {
            case 1:
                // scrollOffset only accumulates here. Once it reaches 300, refreshLayout(1, -1)
                // runs on every tick until branch 0 resets it.
                scrollOffset += GameUtils.frameTime;
                if (scrollOffset >= 300) {
                    setIndices(1, -1);
                }
                break;

            case 0:
            default:
                setIndices(-1, -1);
                // Setting dirty and dialogOpen makes the next updateScreen redraw everything.
                dialogOpen = true;
                scrollOffset = 0;
                dirty = true;
                cheatOn = true;
                setAutoDeal(false);
                setState((byte) 8);
                break;
        }
    }

// Loading sequence, level setup, level screen drawing, scene objects, keypad text entry
// and player updates of GameState.

    public static boolean enabled;
    public static int selection;
    static int tickCount2;
    static int cycleIndex;
    static int animFrame2;
    public static boolean visible;
    public static boolean active;
    public static boolean locked;
    public static String message;
    static int blinkCounter;
    public static int total;
    public static int target;
    public static int current;
    public static int[] values;
    public static int valueCount;
    public static boolean ready;
    public static int startX;
    public static int startY;
    public static Sprite[] spriteCache;
    public static int spriteCount;
    public static String caption;
    public static boolean finished;
    static boolean waiting;
    public static int loadState;
    public static boolean exitConfirmed;
    public static SpriteView[] spriteList;
    public static Card[] unitRow;
    static int levelIndex;
    static String levelName;
    static byte[][] currentTable;
    static int confirmScreen;
    private static int selY;
    public static Sprite selectedSprite = null;
    public static int spareCounter = 0;
    public static int reserveCounter = 0;
    static int[] pendingValues = null;
    public static boolean exitFlag = false;
    public static boolean reloadPending = false;
    /**
     * Indexed as comboTable[phase][selY] after startLevel remaps phase. Only row 0 has a second
     * entry, so selY 1 is valid only with phase 0.
     */
    static final short[][] comboTable = {
        {6, 8}, {10}, {11}
    };
    /**
     * One row per page. startLevel picks it as currentTable for phase 0, and its eight rows give
     * the page total shown as "n/8".
     */
    public static byte[][] unitTypeTable = {
        { 127, 127, 127, 127, 127 },
        { 127, 127, 127, 127, 127 },
        { 127, 127, 127, 127, 127 },
        { 20, 12, 38, 127, 127},
        { 20, 12, 38, 35, 127},
        { 20, 12, 38, 35, 26},
        { 20, 12, 38, 35, 26},
        { 20, 12, 38, 35, 26},
    };
    static boolean[] touchAreaActive = new boolean[10];
    static boolean[] backKeyPressed = new boolean[10];

    /**
     * Runs one loading step per call, chosen by progressNow, so the work is spread over frames.
     * Steps that call createSprite with a section name sit between that section's loadSection and
     * the next endLoad; keep that bracket when moving steps. Step numbers with no case (1 to 3,
     * 10, 19, 21, 23, 28) only flush and wait.
     */
    public static void updateLoad() {
        if (loadState == 1) {
            switch (progressNow) {
                case 0:
                    if (reloadPending) {
                        reloadPending = false;
                        if (idleFlag) {
                            idleFlag = false;
                        }
                    }
                    if (inputLocked || autoHold) {
                        try {
                            resetGame(true);
                        } catch (Exception e) {
                            System.out.println("Error unloading game : " + e.getMessage());
                        }
                    } else {
                        try {
                            releaseResources2();
                        } catch (Exception e) {
                            System.out.println("Error unloading menu : " + e.getMessage());
                        }
                    }
                    // Section "/2" opened here is closed by step 5.
                    GameUtils.openPack("/2");
                    break;
                case 4:
                    // Both slots get the same object as textSprites[0]; nothing new is loaded.
                    sprites[2] = textSprites[0];
                    textSprites[4] = textSprites[0];
                    break;
                case 5:
                    GameUtils.closePack();
                    break;
                case 6:
                    GameUtils.openPack("/17");
                    buttons[3] = createSprite(1, "/17", 0, true, true);
                    break;
                case 7:
                    GameUtils.closePack();
                    break;
                case 8:
                    GameUtils.openPack("/13");
                    sprites[14] = createSprite(0, "/13", 0, true, true);
                    sprites[14].setPalette(0);
                    break;
                case 9:
                    sprites[15] = createSprite(4, "/13", 0, true, true);
                    sprites[15].setPalette(1);
                    sprites[16] = createSprite(3, "/13", 0, true, true);
                    sprites[16].setPalette(0);
                    break;
                default:
                    break;
                case 11:
                    sprites[18] = createSprite(8, "/13", 0, true, true);
                    GameUtils.closePack();
                    break;
                case 12:
                    GameUtils.openPack("/9");
                    sprites[22] = createSprite(4, "/9", 0, true, true);
                    break;
                case 13:
                    buttonSprites[8] = createSprite(8, "/9", 0, true, true);
                    break;
                case 14:
                    sprites[23] = createSprite(1, "/9", 0, true, true);
                    sprites[23].setPalette(0);
                    break;
                case 15:
                    sprites[24] = createSprite(2, "/9", 0, true, true);
                    break;
                case 16:
                    buttonSprites[0] = createSprite(0, "/9", 0, true, true);
                    // The chip piles the lesson's seats show (drawDealtCards: frame = chip index,
                    // 0 none).
                    sprites[0] = createSprite(16, "/9", 0, true, true);
                    break;
                case 17:
                    sprites[20] = createSprite(6, "/9", 0, true, true);
                    sprites[20].setPalette(0);
                    GameUtils.closePack();
                    break;
                case 18:
                    GameUtils.openPack("/10");
                    sprites[37] = createSprite(5, "/10", 0, false, false);
                    break;
                case 20:
                    sprites[39] = createSprite(7, "/10", 0, false, false);
                    break;
                case 22:
                    if (sprites[37] != null) {
                        for (int i = 0; i < 2; i++) {
                            // Steps 22 and 24 fill the sprites created in steps 18 and 20: data
                            // blocks 9 and 10 go to sprites[37], blocks 19 and 20 to sprites[39].
                            // The null checks skip a step whose sprite slot is empty.
                            byte[] tempData = GameUtils.readPackBytes(i + 9);
                            sprites[37].setPaletteData(i, tempData);
                        }

                    }
                    break;
                case 24:
                    if (sprites[39] != null) {
                        for (int i = 0; i < 2; i++) {
                            byte[] tempData = GameUtils.readPackBytes(i + 19);
                            sprites[39].setPaletteData(i, tempData);
                        }
                    }
                    break;
                case 25:
                    GameUtils.closePack();
                    break;
                case 26:
                    // Must follow steps 18 to 24, because the popups take their frames from
                    // sprites[getSlotIndex(i) + 37].
                    initSceneSprites();
                    break;
                case 27:
                    GameUtils.openPack("/7");
                    sprites[21] = createSprite(1, "/7", 0, true, true);
                    sprites[21].setPalette(0);
                    GameUtils.closePack();
                    break;
                case 29:
                    GameUtils.openPack("/8");
                    buttonSprites2[5] = createSprite(5, "/8", 0, true, true);
                    GameUtils.closePack();
                    break;
                case 30:
                    try {
                        GameUtils.loadText(langSuffix, 1);
                        // With targetState 33 (a lesson) the level starts here and the playfield is
                        // pre-rendered into backdropImage by pointing GameUtils.screen at it. The
                        // saved target is put back afterwards so later drawing goes to the real
                        // screen.
                        if (targetState == 33) {
                            startLevel();
                            Graphics savedTarget = GameUtils.screenGraphics;
                            GameUtils.screenGraphics = backdropImage;
                            drawTitleBanner(GameUtils.screenGraphics);
                            for (int i = 0; i < 9; i++) {
                                if (i == 0 || i == 2 || i == 7) {
                                    // Only seats 0, 2 and 7 are drawn, and each sets its bit in
                                    // occupiedMask (1, 4 and 128).
                                    occupiedMask |= 1 << i;
                                    drawCardSlot(GameUtils.screenGraphics, i, false);
                                }
                            }
                            GameUtils.screenGraphics = savedTarget;
                        }
                    } catch (Exception e) {
                        System.out.println("Error loading text : " + e.getMessage());
                    }
                    break;
            }
            try {
                // Every step ends with a flush and a 20 ms pause; errors from either are ignored.
                GameUtils.flushGraphics();
                Thread.sleep(20L);
            } catch (Exception e) {
            }
        }
        // progressNow advances on every call, even when loadState is not 1, until it reaches
        // progressMax. Then exitConfirmed stops further advancing and cancelled is cleared.
        if (!exitConfirmed) {
            progressNow++;
            if (progressNow >= progressMax) {
                cancelled = false;
                exitConfirmed = true;
            }
        }
    }

    /**
     * Drops the sprite references taken during loading, then clears the scene tables and the nine
     * popups.
     */
    static void unloadSchool() {
        System.out.println("unload school");
        buttons[3] = null;
        clearSprite(sprites[18], 0);
        clearSprite(sprites[18], 2);
        clearSprite(sprites[18], 3);
        clearSprite(buttonSprites2[5], 1);
        buttonSprites[8] = null;
        buttonSprites[0] = null;
        sprites[22] = null;
        sprites[23] = null;
        sprites[24] = null;
        sprites[37] = null;
        sprites[38] = null;
        sprites[39] = null;
        sprites[40] = null;
        sprites[21] = null;
        sprites[20] = null;
        sprites[14] = null;
        sprites[15] = null;
        sprites[16] = null;
        clearPlaceholder();
        clearSceneTables();
        for (int i = 0; i < 9; i++) {
            popups[i] = null;
        }

        try {
            GameUtils.flushGraphics();
        } catch (Exception e) {
            System.out.println("error on unload school GC");
        }
    }

    private static void clearPlaceholder() {
    }

    /**
     * Builds the nine popup views. jokerValue is reset first because the second loop reads it for
     * popup 0.
     */
    public static void initSceneSprites() {
        nextSelection = 5;
        discardSuit = 0;
        jokerValue = 0;
        for (int i = 0; i < 9; i++) {
            int spriteSlot = getSlotIndex(i);
            popups[i] = new SpriteView();
            popups[i].setFrame(sprites[spriteSlot + 37]);
            popups[i].setOffset(slotOffsets[(i * 2) + 0], -1);
            popups[i].addFlags(0 | slotOffsets[(i * 2) + 1]);
            popups[i].setPosition(buttonPosX[i * 2] + 0, buttonPosX[(i * 2) + 1]);
        }

        for (int i = 0; i < 9; i++) {
            int frame = slotFlags[i];
            int baseFrame = slotBaseFrames[i];
            int offset = slotOffsets[(i * 2) + 0];
            if (i == 0) {
                // Popup 0 takes its frame index from jokerValue (0 after the reset above) instead
                // of slotFlags[0].
                frame = GameState.getInstance().jokerValue;
                baseFrame = GameState.getInstance().discardSuit;
            }

            popups[i].getFrame().setPalette(frame);
        }

    }

    public static void clearSceneTables() {
        spriteList = (SpriteView[]) null;
        holeCards = (Card[][]) null;
        unitRow = null;
        seatRanks = (int[]) null;
    }

    /**
     * Maps the incoming phase to a table, a selY column and a credit offset, then rewrites phase
     * to the comboTable row: 0 gives row 0 col 0, 1 gives row 0 col 1, 2 gives row 1 col 0, and 3
     * gives row 2 col 0 in two-card mode. Because phase is overwritten, a second call maps from
     * the new value. Any other phase leaves selY, phase and currentTable unchanged.
     */
    public static void startLevel() {
        twoCardMode = false;
        if (phase == 0) {
            selY = 0;
            phase = 0;
            currentTable = unitTypeTable;
            creditsWon = 0;
        } else if (phase == 1) {
            selY = 1;
            phase = 0;
            currentTable = tableTwo;
            creditsWon = 2;
        } else if (phase == 2) {
            selY = 0;
            phase = 1;
            currentTable = tableThree;
            creditsWon = 4;
        } else if (phase == 3) {
            selY = 0;
            phase = 2;
            currentTable = tableFour;
            creditsWon = 4;
            twoCardMode = true;
        }
        try {
            // Example: incoming phase 2 loads slot comboTable[1][0] = 10. A failed load is only
            // logged, and setup continues.
            GameUtils.loadSlot(langSuffix, 1, comboTable[phase][selY]);
        } catch (Exception e2) {
            System.out.println("con heo");
        }
        seatRanks = new int[9];
        chipCounts = new int[9];
        if (twoCardMode) {
            levelIndex = 0;
            int[] tempArray = {9, 4};
            // Two-card mode keeps four cards per seat and the other mode two; both have nine
            // seats.
            holeCards = (Card[][]) Array.newInstance(Card.class, tempArray);
        } else {
            levelIndex = 0;
            int[] tempArray = {9, 2};
            holeCards = (Card[][]) Array.newInstance(Card.class, tempArray);
        }
        // betAmounts is the same array as chipCounts, so a write to either shows in both.
        betAmounts = chipCounts;
        unitRow = new Card[5];
        activeSeat = 0;
        if (selY == 0 && !twoCardMode) {
            // Only for column 0 outside two-card mode do seats 0 and 2 start with 10 and 20 chips.
            chipCounts[0] = 10;
            chipCounts[2] = 20;
        }
        for (int i = 0; i < 9; i++) {
            // seatRanks is filled only for column 0; in other columns all nine stay 0.
            if (selY == 0) {
                seatRanks[i] = chipToIndex(chipCounts[i]);
            }
        }
        loadCards(activeSeat, selY, phase);
        setGameState(34);
        levelName = stageLabel(levelIndex);
        setIndices(4, -1);
        computePageCount();
        dirty = true;
    }

    /**
     * Draws only when dirty is set or a pending flag is raised, then clears both. Nothing is
     * redrawn until one of them is set again.
     */
    public static void renderGame() {
        if (dirty || pendingFlags != 0) {
            // Flag 16 rebuilds the backdrop image the same way as load step 30 before the frame is
            // drawn.
            if ((pendingFlags & 16) != 0) {
                Graphics savedTarget = GameUtils.screenGraphics;
                GameUtils.screenGraphics = backdropImage;
                drawTitleBanner(GameUtils.screenGraphics);
                for (int i = 0; i < 9; i++) {
                    if (i == 0 || i == 2 || i == 7) {
                        occupiedMask |= 1 << i;
                        drawCardSlot(GameUtils.screenGraphics, i, false);
                    }
                }
                GameUtils.screenGraphics = savedTarget;
            }
            GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            buttonSprites[8].paintFrame(GameUtils.screenGraphics, 0, 173, 20, 0, 0, 0);
            drawDealtCards(GameUtils.screenGraphics);
            if (twoCardMode) {
                drawAllHoleCards(GameUtils.screenGraphics, true);
            } else if (selY == 0) {
                // In column 0 of phase 0, pages below 6 draw hole cards with false. Later pages
                // draw them with true and add the unit row.
                if (activeSeat < 6 && phase == 0) {
                    drawAllHoleCards(GameUtils.screenGraphics, false);
                } else {
                    drawAllHoleCards(GameUtils.screenGraphics, true);
                    drawUnitRow(GameUtils.screenGraphics);
                }
            }
            for (int i2 = 0; i2 < 9; i2++) {
                if (i2 == 0 || i2 == 2 || i2 == 7) {
                    occupiedMask |= 1 << i2;
                    drawSeat(GameUtils.screenGraphics, i2);
                }
            }
            if (selY == 0 && phase == 0) {
                buttons[3].paintFrame(GameUtils.screenGraphics, 5, 243, 120, 0, 0, 0);
            }
            // The lesson's text panel (y 128..239) is cleared to the backdrop within its clip.
            GameUtils.setClip(GameUtils.screenGraphics, 0, 128, 320, 112);
            GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            GameUtils.screenGraphics.setColor(1180977);
            GameUtils.drawRect(GameUtils.screenGraphics, 0, 128, 320, 112);
            if (twoCardMode) {
                // Two-card mode passes 13. Otherwise the value is 519 plus creditsWon, so 519, 521
                // or 523.
                drawPotAmount(GameUtils.screenGraphics, 1, -1, 512, 2, 13);
            } else {
                drawPotAmount(GameUtils.screenGraphics, 1, -1, 512, 2, 519 + creditsWon);
            }
            try {
                drawPageControls();
            } catch (Exception e2) {
            }
            // The next arrow is hidden on the last page.
            if (activeSeat < currentTable.length - 1) {
                buttonSprites[0].paintFrame(GameUtils.screenGraphics, 24, 180, 225, 0);
            }
            // Page counter, e.g. "1/8" on the first page of unitTypeTable.
            textSprites[0].drawString(GameUtils.screenGraphics, "" + (activeSeat + 1) + "/" + currentTable.length, 160, 239, 33);
            // A highlighted slider is drawn in 0x00FFFF, otherwise in 0xFFFF00.
            int sliderColor = buttonHighlight[1] ? 65535 : 16776960;
            buttonPressed[1] = true;
            setTouchRect((byte) 1, new int[]{180, 220, 50, 40});
            drawShape(1, 180, 223, 15, sliderColor);
            try {
                setIndices(4, -1);
                hasUnitHit = true;
                touchAreaActive[0] = true;
                setTouchRect((byte) 0, new int[]{16, 16, 32, 32});
                refreshPanel();
            } catch (Exception e3) {
            }
            dirty = false;
            pendingFlags = 0;
            GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
        }
    }

    public static void handleNavigation() {
        int key = GameUtils.getPressedKey();
        setIndices(4, -1);
        // Any of back, key 18, pause, pending exit or the busy flag leaves this screen. State 27
        // is entered with cancelScreen 34, and every pending flag is raised.
        if (!backKeyPressed[0] && key != 18 && !isPaused && !exitPending && !isBusy) {
            // Keys 12 and 4, or keyPressed[1], move to the next page and stop at the last one.
            // Keys 5 and 11, or a screen touch on the last page, call advanceMenu, but only from
            // the last page. Keys 5 and 11 on an earlier page do nothing.
            if (keyPressed[1] || key == 12 || key == 4 || key == 5 || key == 11 || (isTouchInScreen() && activeSeat == currentTable.length - 1)) {
                if (key != 5 && key != 11 && (!isTouchInScreen() || activeSeat != currentTable.length - 1)) {
                    activeSeat++;
                    if (activeSeat >= currentTable.length) {
                        // Stepping past the end undoes the increment, and the level is still
                        // reloaded for the same page.
                        activeSeat--;
                    } else {
                        dirty = true;
                    }
                    loadCards(activeSeat, selY, phase);
                    levelName = stageLabel(activeSeat);
                    computePageCount();
                } else if (activeSeat == currentTable.length - 1) {
                    advanceMenu();
                }
            } else if ((key == 8 || key == 1) && currentPage2 > 0) {
                currentPage2--;
                dirty = true;
            } else if ((key == 14 || key == 2) && currentPage2 < lastPage - 1) {
                currentPage2++;
                dirty = true;
            }
        } else {
            cancelScreen = 34;
            isPaused = false;
            exitPending = false;
            backPending = false;
            setGameState(27);
            // Sets every bit, including 16, so the next renderGame rebuilds the backdrop.
            pendingFlags |= -1;
            pendingFlags |= 4;
        }
    }

    public static void noopUpdate() {
    }

    /**
     * The first pass puts an empty Sprite2 in each hudSprites slot that a record refers to. The
     * second pass replaces only the marked slots among 0 to 8 with sprites loaded from "/13". A
     * referenced index above 8 keeps its empty Sprite2.
     */
    public static void reloadMenuSprites() {
        for (int i = 0; i < recordCount; i++) {
            int sid = recordData[(i * 3) + 1] & 255;
            if (hudSprites[sid] == null) {
                hudSprites[sid] = new Sprite();
            }
        }
        GameUtils.openPack("/13");
        for (int i2 = 0; i2 < 9; i2++) {
            if (hudSprites[i2] != null) {
                hudSprites[i2] = createSprite(i2, "/13", 0, true, true);
            }
        }
        GameUtils.closePack();
    }

    public static void applyMenuTypes() {
        for (int i = 0; i < recordCount; i++) {
            int sid = recordData[(i * 3) + 1] & 255;
            if (hudSprites[sid] != null) {
                // Sprite 2 takes its mode from the credit count; every other sprite takes the low
                // byte of the record's third int.
                if (sid == 2) {
                    System.out.println("build HUtable");
                    int credit = getCredits();
                    hudSprites[sid].setPalette(credit);
                } else {
                    hudSprites[sid].setPalette((recordData[(i * 3) + 2] >> 0) & 255);
                }
            }
        }
    }

    /**
     * Creates one PlayerView per animated record (animation byte not 255), in record order.
     * records must hold at least that many entries, and both draw methods rely on this same order.
     */
    public static void buildSceneObjects() {
        int playerCount = 0;
        for (int i = 0; i < recordCount; i++) {
            if (((recordData[(i * 3) + 1] >> 8) & 255) != 255) {
                records[playerCount] = new PlayerView();
                records[playerCount].setSprite(hudSprites[(recordData[(i * 3) + 1] >> 0) & 255]);
                records[playerCount].setColor((recordData[(i * 3) + 1] >> 24) & 255);
                records[playerCount].setAnim((recordData[(i * 3) + 1] >> 8) & 255, -1);
                // x is the low 16 bits. y comes from the high 16 bits, with values of 32768 and
                // above taken from the sign-extended shift instead of the mask.
                records[playerCount].setPosition((recordData[(i * 3) + 0] >> 0) & 65535, (((recordData[(i * 3) + 0] >> 16) & 65535) >= 32768 ? -~(recordData[(i * 3) + 0] >> 16) : (recordData[(i * 3) + 0] >> 16) & 65535));
                playerCount++;
            }
        }
    }

    public static void applySceneFlags() {
        // Renders the first missingRecords views with the frame delta and sets dirty and
        // dialogOpen. With missingRecords 0 nothing changes.
        for (int i = 0; i < missingRecords; i++) {
            records[i].update(GameUtils.frameTime);
            dirty = true;
            dialogOpen = true;
        }
    }

    // Draws the scene records without flag 8 onto the backdrop image.
    public static void drawBackgroundObjects() {
        // playerCount must rise for every animated record, drawn or not, so records[playerCount]
        // stays matched to the order built by buildSceneObjects.
        int playerCount = 0;
        for (int i = 0; i < recordCount; i++) {
            if ((((recordData[(i * 3) + 1] >> 24) & 255) & 8) != 8) {
                if (((recordData[(i * 3) + 1] >> 8) & 255) != 255) {
                    if (records[playerCount] != null) {
                        records[playerCount].draw();
                    } else {
                        System.out.println(">@-- m_sceneAnimatedObj[currentPlayer] is null, " + playerCount);
                    }
                    playerCount++;
                } else if (hudSprites[recordData[(i * 3) + 1] & 255] != null) {
                    hudSprites[recordData[(i * 3) + 1] & 255].paintFrame(backdropImage, (recordData[(i * 3) + 1] >> 16) & 255, ((recordData[(i * 3) + 0] >> 0) & 65535) + 0, (((recordData[(i * 3) + 0] >> 16) & 65535) >= 32768 ? -~(recordData[(i * 3) + 0] >> 16) : (recordData[(i * 3) + 0] >> 16) & 65535), (recordData[(i * 3) + 1] >> 24) & 255);
                } else {
                    System.out.println(">@-- m_SpritesScene[] is null, " + recordCount
                            + ", " + (recordData[(i * 3) + 1] & 255)
                            + ", " + ((recordData[(i * 3) + 1] >> 16) & 255)
                            + ", " + (recordData[(i * 3) + 0] & 65535)
                            + ", " + (((recordData[(i * 3) + 0] >> 16) & 65535) >= 32768 ? -~(recordData[(i * 3) + 0] >> 16) : (recordData[(i * 3) + 0] >> 16) & 65535)
                            + ", " + ((recordData[(i * 3) + 1] >> 24) & 255));
                }
            } else if (((recordData[(i * 3) + 1] >> 8) & 255) != 255) {
                playerCount++;
            }
        }
    }

    // Draws the scene records with flag 8 onto the screen.
    public static void drawSceneObjects() {
        // Counts like drawBackgroundObjects. Here every flagged record needs a non-null PlayerView
        // or hudSprites entry.
        int playerCount = 0;
        for (int i = 0; i < recordCount; i++) {
            if ((((recordData[(i * 3) + 1] >> 24) & 255) & 8) == 8) {
                if (((recordData[(i * 3) + 1] >> 8) & 255) != 255) {
                    records[playerCount].draw();
                    playerCount++;
                } else {
                    hudSprites[(recordData[(i * 3) + 1] >> 0) & 255].paintFrame(GameUtils.screenGraphics, (recordData[(i * 3) + 1] >> 16) & 255, (recordData[(i * 3) + 0] >> 0) & 65535, (((recordData[(i * 3) + 0] >> 16) & 65535) >= 32768 ? -~(recordData[(i * 3) + 0] >> 16) : (recordData[(i * 3) + 0] >> 16) & 65535), (recordData[(i * 3) + 1] >> 24) & 255);
                }
            } else if (((recordData[(i * 3) + 1] >> 8) & 255) != 255) {
                playerCount++;
            }
        }
    }

    public static void clearSceneRefs() {
        records = (PlayerView[]) null;
        for (int i = 0; i < 9; i++) {
            hudSprites[i] = null;
        }
    }

    public static void resetInput() {
        isPaused = false;
        exitFlag = false;
        GameUtils.clearKeyStates();
    }

    /**
     * Handles multi-tap keypad entry into the text buffer, up to 8 characters.
     */
    public static boolean handleTextEntry() {
        // Keys 6 to 15 map to keypadLetters rows 0 to 9.
        tickCount2 += GameUtils.frameTime;
        animFrame2 = GameUtils.getPressedKey();
        boolean changed = false;
        if (animFrame2 >= 6 && animFrame2 <= 15) {
            // A new character is appended when there is room and the key differs from the last
            // one, has a single letter, or comes after more than 800 of accumulated frameDelta.
            // Otherwise the last character cycles to the next letter of the same key.
            if (textBuffer.length() < 8 && (animFrame2 != savedY || keypadLetters[animFrame2 - 6].length == 1 || tickCount2 > 800)) {
                textBuffer.append(keypadLetters[animFrame2 - 6][0]);
                tickCount2 = 0;
                cycleIndex = 0;
            } else if (textBuffer.length() <= 8) {
                if (cycleIndex >= keypadLetters[animFrame2 - 6].length) {
                    cycleIndex = 0;
                }
                if (textBuffer.length() > 0) {
                    textBuffer.setCharAt(textBuffer.length() - 1, keypadLetters[animFrame2 - 6][cycleIndex]);
                }
            }
            savedY = animFrame2;
            // After an append cycleIndex becomes 1, so a quick repeat of the same key shows letter
            // 1. Example with a three-letter key: presses give letters 0, 1, 2, then 0 again.
            cycleIndex = (cycleIndex + 1) % keypadLetters[animFrame2 - 6].length;
            tickCount2 = 0;
            changed = true;
        } else if (GameUtils.keyHoldFrames[17] < 0) {
            tickCount2 = 0;
            if (textBuffer.length() > 0) {
                textBuffer.deleteCharAt(textBuffer.length() - 1);
                changed = true;
                savedY = 0;
                cycleIndex = 0;
            }
        }
        // Only a change that leaves 2 or 3 characters resets the scene: direction 1 at 3
        // characters and -1 at 2. Both use column 5 of the current card row.
        if (changed && (textBuffer.length() == 2 || textBuffer.length() == 3)) {
            dirty = true;
            if (textBuffer.length() == 3) {
                setIndices(1, menuItems[cardOrder[cardOrderIndex]][5]);
            } else {
                setIndices(-1, menuItems[cardOrder[cardOrderIndex]][5]);
            }
        }
        return changed;
    }

    public static void updatePlayers() {
        // Skipped while the game is in round 2. Inactive players also run analyseHand after
        // choosing an action.
        if (player.getRound() != 2) {
            for (int i = 0; i < player.getSeatCount(); i++) {
                if (player.isSeatActive(i)) {
                    HoldemPlayer ply = player.getSeat(i);
                    if (ply.isInactive() == true) {
                        ply.chooseAction(player.getBoard());
                        ply.analyseHand();
                    } else {
                        ply.chooseAction(player.getBoard());
                    }
                }
            }
        }
    }

    public static void resetCursor() {
        blinkCounter = 0;
        aborted = false;
    }

/**
 * Static state for the betting turn of the human seat (bag) at table player; actionState 0 picks an action, 1
 * sets a raise, 2 to 4 are confirm dialogs.
 */
   public static byte cardLimit;
   public static HoldemPlayer stage;
   public static int rowCount3;
   public static Sprite[] icons;
   public static PlayerView soundPlayer;
   public static int pendingValue;
   static int[][] hitZones;
   public static int playerPhase;
   public static String selectedText;
   public static int loopMode;
   public static int layoutMode;
   static int spawnTimer = 0;
   static int fadeDelta = 0;
   public static int actionCount = 0;
   public static boolean keepCache = true;
   public static boolean raiseAllowed = false;

   /**
    * Applies the pending target once its delay runs out. Returns false when an action was decided
    * and the turn ends, true while it continues.
    */
   public static boolean advancePending() {
      boolean result = true;
      // The target waits until scrollTimer drops below zero; dirty keeps the screen redrawing
      // meanwhile.
      scrollTimer -= GameUtils.frameTime;
      if (scrollTimer < 0) {
         // bettingRound holds the pending target; it is set back to -1 below, so each target is
         // applied once.
         actionState = (byte)bettingRound;
         switch(actionState) {
         case 0:
            if (rowCount3 == 1) {
               result = false;
            } else {
               byte nextAction = bag.getStageState(1);
               if (nextAction != 5) {
                  bag.setAction(nextAction);
                  if (nextAction == 2) {
                     // The call amount is capped by the chips: high bet 200, committed 50 and 100
                     // chips bets 100.
                     int toCall = player.getHighBet() - bag.getRoundCommitted();
                     int chips = bag.getChips();
                     if (toCall > chips) {
                        toCall = chips;
                     }

                     bag.setBet(toCall);
                  }

                  result = false;
               }

               dirty = true;
            }
            break;
         case 1:
            if (rowCount3 == 4) {
               result = false;
            } else if (rowCount3 == 1) {
               // Minimum raise is the amount owed plus getMinRaise(); with chips at or under it
               // the whole stack is bet.
               int minRaise = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
               if (bag.getChips() <= minRaise) {
                  bag.setBet(bag.getChips());
               } else {
                  bag.setBet(minRaise);
               }

               setActiveIndex((byte)4);
            } else {
               // Pot-sized bet, raised to at least the minimum raise.
               int potBet = player.getPot();
               int remaining = bag.getChips() - potBet;
               if (potBet < player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise()) {
                  potBet = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
               }

               if (remaining >= 0) {
                  bag.setBet(potBet);
               } else {
                  bag.setBet(bag.getChips());
               }
            }

            dirty = true;
            break;
         // Cases 2 to 4 open a dialog with busy false, so the choice starts on the declining side.
         case 2:
            busy = false;
            dirty = true;
            dialogOpen = true;
            idleFlag = true;
            break;
         case 3:
            busy = false;
            dirty = true;
            dialogOpen = true;
            idleFlag = true;
            break;
         case 4:
            busy = false;
            dirty = true;
            dialogOpen = true;
            idleFlag = true;
            break;
         case 6:
            byte sixthAction = bag.getStageState(1);
            if (sixthAction != 5) {
               bag.setAction(sixthAction);
               if (sixthAction == 2) {
                  int toCall = player.getHighBet() - bag.getRoundCommitted();
                  int chips = bag.getChips();
                  if (toCall > chips) {
                     toCall = chips;
                  }

                  bag.setBet(toCall);
               }

               result = false;
            }

            dirty = true;
            // State 0 is forced whether or not an action was set.
            actionState = 0;
            break;
         case 8:
            // Unlike cases 0 and 6, action 5 is applied here too, and the turn always ends.
            byte eighthAction = bag.getStageState(1);
            bag.setAction(eighthAction);
            if (eighthAction == 2) {
               int toCall = player.getHighBet() - bag.getRoundCommitted();
               int chips = bag.getChips();
               if (toCall > chips) {
                  toCall = chips;
               }

               bag.setBet(toCall);
            }

            dirty = true;
            actionState = 0;
            result = false;
            break;
         case 9:
            actionState = 0;
            result = false;
            break;
         // Other targets stay in actionState and leave the turn open.
         default:
            break;
         }

         bettingRound = -1;
      } else {
         dirty = true;
      }

      return result;
   }

   /**
    * One frame of the betting turn for bag. Returns true while the turn goes on, false once an
    * action is decided.
    */
   public static boolean runBettingStep() {
      // A pending target runs first; input is read only when none is pending.
      if (bettingRound != -1) {
         if (advancePending()) {
            return true;
         }

         keepCache = false;
         return false;
      }

      // With no chips left the turn ends at once with action 5.
      if (bag.getChips() <= 0) {
         bag.setAction((byte)5);
         return false;
      }

      byte raiseAction = bag.getStageState(0);
      byte callAction = bag.getStageState(1);
      byte otherAction = bag.getStageState(2);
      // When all three stage states are 6 no action is offered and the turn ends.
      if (raiseAction == 6 && callAction == 6 && otherAction == 6) {
         return false;
      }

      boolean result = true;
      switch(actionState) {
         case 0: {
            if (!needsRedraw) {
               keepCache = false;
               dirty = true;
               actionCount = 0;
               needsRedraw = true;
               int seatCount = 0;
               int outCount = 0;

               for(int seat = 0; seat < player.seats.length; ++seat) {
                  HoldemPlayer seated = player.seats[seat];
                  if (seated != null && seated.isInactive()) {
                     ++seatCount;
                     if (seated.isBusted() || seated.hasFlagC()) {
                        ++outCount;
                     }
                  }
               }

               // raiseAllowed is false when every counted seat is busted or hasFlagC, and also
               // when no seat is counted.
               if (seatCount == outCount) {
                  raiseAllowed = false;
               } else {
                  raiseAllowed = true;
               }
            }

            if (layoutMode == 1) {
               hasDirection = false;
            }

            boolean playClick;
            if (!hasDirection && GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0) {
               if (flagsI[1] || (GameUtils.keyHoldFrames[3] < 0 || GameUtils.keyHoldFrames[10] < 0) && anchorRow == 0 || player.allInConfirmed) {
                  if (callAction == 3) {
                     playSound(0, 13, 1, soundOn2 ? 100 : 0, 0);
                     playClick = false;
                  } else {
                     playClick = true;
                  }

                  if (callAction != 6) {
                     System.out.println("ACTION CALL OR CHECK = " + callAction);
                     // Without a required confirmation, or once it is given, the call goes ahead;
                     // otherwise target 4 opens the confirm dialog first.
                     if (!player.callConfirmRequired && !player.betConfirmRequired || player.allInConfirmed) {
                        if (needsRedraw) {
                           needsRedraw = false;
                        }

                        player.allInConfirmed = false;
                        setScrollTarget(actionState, 2);
                     } else {
                        setScrollTarget(4, 2);
                     }
                  }
               } else if (flagsI[2] || GameUtils.keyHoldFrames[4] < 0 || GameUtils.keyHoldFrames[12] < 0) {
                  flagsG[7] = true;
                  flagsG[4] = true;
                  flagsG[6] = true;
                  if (raiseAction == 0 || raiseAction == 1) {
                     int minRaise = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
                     if (bag.getChips() <= minRaise) {
                        bag.setAction((byte)5);
                        bag.setBet(bag.getChips());
                     } else {
                        bag.setAction(raiseAction);
                        bag.setBet(minRaise);
                     }

                     actionState = 1;
                     // tickCount is the total after the minimum raise, e.g. 300 wagered plus a 500
                     // minimum raise gives 800, capped at the chips with action 5.
                     tickCount = bag.getTotalWagered() + minRaise;
                     if (tickCount > bag.getChips()) {
                        tickCount = bag.getChips();
                        bag.setAction((byte)5);
                     }

                     // anchorRow -1 blocks raising and lowering until a touch in the window or a
                     // key release sets it back to 0.
                     anchorRow = -1;
                     setActiveIndex((byte)4);
                  }

                  dirty = true;
                  playClick = true;
               } else if (hasAltHit || GameUtils.keyHoldFrames[2] < 0 || GameUtils.keyHoldFrames[14] < 0) {
                  hasAltHit = false;
                  bag.setAction((byte)4);
                  System.out.println("ACTION FOLD = 4");
                  // A fold ends without a dialog only when something is owed and stage has no
                  // beating combo; otherwise target 3 opens the dialog that advancePending case 3
                  // shows.
                  if (player.getHighBet() - bag.getRoundCommitted() != 0 && !bag.hasBeatingCombo()) {
                     if (needsRedraw) {
                        needsRedraw = false;
                     }

                     setScrollTarget(0, 1);
                  } else {
                     busy = false;
                     setScrollTarget(3, 1);
                  }

                  playClick = false;
                  clearHold();
               } else {
                  playClick = false;
               }
            } else {
               hasDirection = false;
               if (raiseAction != 6) {
                  System.out.println("ACTION ALL IN " + raiseAction);
                  if (layoutMode == 1) {
                     setScrollTarget(1, 0);
                     // Total to reach: owed amount plus getMinRaise() plus what is already
                     // wagered, capped at the chips with action 5.
                     tickCount = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise() + bag.getTotalWagered();
                     if (tickCount > bag.getChips()) {
                        tickCount = bag.getChips();
                        bag.setAction((byte)5);
                     } else {
                        bag.setAction(raiseAction);
                     }
                  } else {
                     // cardLimit keeps the state to return to when the all-in dialog in case 2 is
                     // cancelled.
                     cardLimit = actionState;
                     setScrollTarget(2, 0);
                  }
               }

               playClick = false;
            }

            if (playClick) {
               playSound(0, 24, 1, soundOn2 ? 100 : 0, 0);
            }
            break;
         }
         case 1: {
            if (!needsRedraw) {
               needsRedraw = true;
            }

            // the bet step grows the longer the key is held
            int step;
            // Hold ladder on anchorRow: 0 or 1 steps one small blind, 2 to 9 steps nothing, then
            // one, two and four big blinds up to 79. From 80 it is (anchorRow - 40) big blinds, so
            // 100 with a 50 big blind steps 3000.
            if (anchorRow < 10) {
               if (anchorRow <= 1) {
                  step = player.getSmallBlind();
               } else {
                  step = 0;
               }
            } else if (anchorRow < 20) {
               step = player.getBigBlind();
            } else if (anchorRow < 40) {
               step = player.getBigBlind() << 1;
            } else if (anchorRow < 80) {
               step = player.getBigBlind() << 2;
            } else {
               step = player.getBigBlind() * (anchorRow - 40);
            }

            if (layoutMode == 1) {
               hasDirection = false;
            }

            if (hasDirection || GameUtils.keyHoldFrames[1] < 0 || GameUtils.keyHoldFrames[8] < 0) {
               hasDirection = false;
               if (raiseAction != 6) {
                  System.out.println("ACTION ALL IN " + raiseAction);
                  if (layoutMode == 1) {
                     setScrollTarget(1, 0);
                     tickCount = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise() + bag.getTotalWagered();
                     if (tickCount > bag.getChips()) {
                        tickCount = bag.getChips();
                        bag.setAction((byte)5);
                     } else {
                        bag.setAction(raiseAction);
                     }
                  } else {
                     cardLimit = actionState;
                     setScrollTarget(2, 0);
                  }
               }
            }

            if (isTouchInWindow() && anchorRow == -1) {
               anchorRow = 0;
            }

            boolean playClick;
            if (!flagsI[7] && !flagsI[5] || anchorRow < 0) {
               if (flagsI[4] && anchorRow >= 0) {
                  flagsG[5] = true;
                  anchorRow = 0;
                  clearHold();
                  int cap = player.maxBetFor(bag);
                  int maxBet = player.getHighBet() - bag.getRoundCommitted() + player.getTimeoutTick();
                  // An increment must stay under both maxBet and the chips; otherwise the bet
                  // snaps to maxBet, or to all chips when the chips run out first.
                  if (bag.getBetAmount() + step < maxBet && bag.getBetAmount() + step < bag.getChips()) {
                     // In layoutMode 1 the step is clipped so the bet does not pass cap, and never
                     // goes negative.
                     if (layoutMode == 1 && bag.getBetAmount() + step > cap) {
                        step = cap - bag.getBetAmount();
                        if (step < 0) {
                           step = 0;
                        }
                     }

                     bag.addBetAmount(step);
                     // When callAction is 2 an increment never leaves the bet under the minimum
                     // raise; with fewer chips it becomes all chips.
                     if (callAction == 2) {
                        int minRaise = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
                        if (bag.getBetAmount() < minRaise) {
                           int bet = bag.getChips() < minRaise ? bag.getChips() : minRaise;
                           bag.setBet(bet);
                        }
                     }
                  } else if (bag.getBetAmount() + step < bag.getChips()) {
                     if (layoutMode == 1 && maxBet > cap) {
                     }

                     bag.setBet(maxBet);
                  } else {
                     if (layoutMode == 1 && bag.getChips() > cap) {
                     }

                     bag.setBet(bag.getChips());
                  }

                  dirty = true;
                  playClick = true;
               } else if (!flagsI[3] && GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0) {
                  if (flagsI[6]) {
                     setIndices(4, -1);
                     System.out.println("ACTION RAISE OR BET = " + raiseAction);
                     if (needsRedraw) {
                        needsRedraw = false;
                     }

                     setScrollTarget(1, 4);
                     playClick = true;
                  } else {
                     playClick = false;
                  }
               } else {
                  int minRaise = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
                  // Confirming goes through target 1 only when the pot is over both blinds and at
                  // least the minimum raise.
                  if (player.getPot() > player.getBigBlind() + player.getSmallBlind() && player.getPot() >= minRaise) {
                     setScrollTarget(1, 0);
                  }

                  playClick = false;
               }
            } else {
               anchorRow = 0;
               clearHold();
               int minRaise = player.getHighBet() - bag.getRoundCommitted() + player.getMinRaise();
               // Lowering never goes under the minimum raise: it clamps to it, and lowering again
               // from there leaves raise mode through finishRaise.
               if (bag.getBetAmount() - step > minRaise) {
                  bag.addBetAmount(-step);
                  flagsG[7] = false;
                  flagsG[5] = true;
               } else if (bag.getBetAmount() <= minRaise) {
                  finishRaise();
                  flagsG[7] = false;
                  flagsG[5] = false;
                  flagsG[4] = false;
                  flagsG[6] = false;
               } else {
                  bag.setBet(minRaise);
                  flagsG[7] = true;
                  flagsG[5] = false;
               }

               dirty = true;
               playClick = true;
            }

            if ((dragActive && cursorX2 != -1 && cursorY != -1 && !keyPressed[9] || fireHeldB && cursorX2 != -1 && cursorY != -1 && !keyPressed[8] || !isPointerInRect(touchZone)
                  || isPointerInRect(hitZones[0]) || isPointerInRect(hitZones[3])) && !GameUtils.isKeyDown(6)) {
               if (((!dragActive || cursorX2 == -1 || cursorY == -1 || keyPressed[9]) && (!fireHeldB || cursorX2 == -1 || cursorY == -1 || keyPressed[8])
                     && isTouchInRectArray(touchZone) || !isTouchInRectArray(hitZones[0]) && !isTouchInRectArray(hitZones[3]) || GameUtils.isKeyReleased(6)) && armed) {
                  armed = false;
                  dirty = true;
               }
            } else {
               armed = true;
               dirty = true;
            }

            if (playClick) {
               playSound(0, 24, 1, soundOn2 ? 100 : 0, 0);
            }
            break;
         }
         case 2:
            // pendingAction, when set, preselects the choice: 0 selects confirm.
            if (pendingAction != -1) {
               busy = pendingAction == 0;
            }

            // Keys 1, 8, 2 and 14 toggle the choice; 18, 5, 11 or a locked table confirm it; 19
            // alone cancels.
            if (GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0 && GameUtils.keyHoldFrames[2] >= 0 && GameUtils.keyHoldFrames[14] >= 0) {
               if (!isConfirmTouched() && GameUtils.keyHoldFrames[18] >= 0 && GameUtils.keyHoldFrames[5] >= 0 && GameUtils.keyHoldFrames[11] >= 0) {
                  if (GameUtils.keyHoldFrames[19] < 0) {
                     playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
                     bettingRound = -1;
                     // Cancelling goes back to the state saved in cardLimit, not to state 0.
                     actionState = cardLimit;
                     dirty = true;
                     idleFlag = false;
                  }
                  break;
               }

               System.out.println("heloo ::::::::::::::::::::::::::::::");
               idleFlag = false;
               // Confirming bets all chips as action 5, counts it in allInCount and ends the turn.
               if (busy) {
                  if (needsRedraw) {
                     needsRedraw = false;
                  }

                  keepCache = false;
                  actionState = 0;
                  bag.setBet(bag.getChips());
                  bag.setAction((byte)5);
                  ++PokerTable.allInCount;
                  return false;
               }

               playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
               bettingRound = -1;
               actionState = cardLimit;
               dirty = true;
               break;
            }

            busy = !busy;
            dialogOpen = true;
            playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
            break;
         case 3:
            if (GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0 && GameUtils.keyHoldFrames[2] >= 0 && GameUtils.keyHoldFrames[14] >= 0) {
               if (!isConfirmTouched() && GameUtils.keyHoldFrames[18] >= 0 && GameUtils.keyHoldFrames[5] >= 0 && GameUtils.keyHoldFrames[11] >= 0) {
                  if (GameUtils.keyHoldFrames[19] < 0) {
                     playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
                     bettingRound = -1;
                     actionState = 0;
                     dirty = true;
                     idleFlag = false;
                  }
                  break;
               }

               idleFlag = false;
               // The fold action was already set before this dialog, so confirming only ends the
               // turn.
               if (busy) {
                  if (needsRedraw) {
                     needsRedraw = false;
                  }

                  keepCache = false;
                  return false;
               }

               playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
               bettingRound = -1;
               actionState = 0;
               dirty = true;
               break;
            }

            busy = !busy;
            dialogOpen = true;
            playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
            break;
         case 4:
            if (GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0 && GameUtils.keyHoldFrames[2] >= 0 && GameUtils.keyHoldFrames[14] >= 0) {
               // This dialog does not check isTableLocked.
               if (GameUtils.keyHoldFrames[18] >= 0 && GameUtils.keyHoldFrames[5] >= 0 && GameUtils.keyHoldFrames[11] >= 0) {
                  if (GameUtils.keyHoldFrames[19] < 0) {
                     playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
                     bettingRound = -1;
                     actionState = 0;
                     dirty = true;
                     idleFlag = false;
                  }
                  break;
               }

               idleFlag = false;
               if (busy) {
                  if (needsRedraw) {
                     needsRedraw = false;
                  }

                  // Confirmed call: allInConfirmed lets the call skip this dialog next time
                  // through the call branch.
                  player.allInConfirmed = true;
                  keepCache = false;
                  bag.setAction((byte)2);
                  return false;
               }

               playSound(0, 19, 1, soundOn2 ? 100 : 0, 0);
               bettingRound = -1;
               actionState = 0;
               dirty = true;
               break;
            }

            busy = !busy;
            dialogOpen = true;
            playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
            break;
         default:
            break;
      }

      // Releasing a raise or lower key resets the hold counter, so the ladder starts again at its
      // first step.
      if (GameUtils.isKeyReleased(3) || GameUtils.isKeyReleased(10) || GameUtils.isKeyReleased(4) || GameUtils.isKeyReleased(12)) {
         anchorRow = 0;
      }

      return result;
   }

   /**
    * Leaves raise mode: back to the call action, betting exactly the amount owed, in state 0.
    */
   public static void finishRaise() {
      bag.setAction(bag.getStageState(1));
      bag.setBet(player.getHighBet() - bag.getRoundCommitted());
      actionState = 0;
      dirty = true;
      setIndices(4, -1);
   }

    /**
     * Target state once the chip animation (state 4) finishes; -1 means pot collection followed by
     * the next hand.
     */
    public static byte nextState;
    public static int stateTimer;
    public static int menuCursor;
    static int tick;
    public static int fadeSteps;
    public static boolean hudSuppressed;
    public static int frameIndex;
    public static int framePhase;
    public static int[] queue;
    static boolean helpPending;
    static int statusTimer;
    static boolean statusVisible;
    static boolean confirmPending;
    static int confirmIndex;
    static int confirmTimer;
    static boolean confirmed2;
    static int scrollY;
    public static String nameInput;
    public static int selectedSeat;
    public static Card[][] cardGrid;
    static boolean isBattleStarted;
    static int[][] unitsTable;
    static int pendingMenuItem;
    public static int highScore;
    static Sprite[] cacheWidgets;
    /**
     * Indexed by player.getDifficulty() in drawTitle, so that value must stay in 0..7.
     */
    static int[] tableColors = { 1618032, 10489872, 1618032, 3166360, 10516544, 10489872, 10489872, 3166360 };
    static int paletteIndex = 0;
    static boolean firstRun = true;
    static int queueHead = 0;
    /**
     * The order matters, because findLanguageIndex takes the first code that occurs anywhere in
     * its input.
     */
    public static final String[] languageCodes = { "EN", "FR", "DE", "ES", "IT", "BR", "PT", "PL", "RU", "TR", "KOR", "JPN" };
    static boolean isQuitting = false;
    public static boolean creditsShown = false;
    public static boolean aboutShown = false;
    public static boolean autoAdvance = true;
    public static boolean tableRetained = false;
    public static boolean hintShown = false;
    public static boolean isCameraFixed = false;
    static boolean hintPending = false;
    public static Sprite[] iconSprites = new Sprite[6];

    /**
     * Draws the betting controls for actionState 0 and 1, and the confirmation dialogs for
     * actionState 2 to 4.
     */
    public static void renderStatusBar() {
        Sprite buttonListA = buttonSprites[0];

        Sprite emblem = buttonSprites[7];
        Sprite fontListA = textSprites[4];

        // No status bar during gameplay, while the HUD is suppressed, or in any of the listed
        // gamePhase states.
        if (inGameplay || hudSuppressed || gamePhase == 15 || gamePhase == 13
                || gamePhase == 4 || gamePhase == 14 || gamePhase == 21
                || gamePhase == 22 || gamePhase == 18 || gamePhase == 19 || gamePhase == 20)
            return;

        if (dirty) if (!isHelpOpen) {
        }
        if (!autoAdvance && gamePhase != 12 || !blocked) {
        }

        fontListA.setAlpha(0);
        int centerX, centerY, callAmount;
        switch (actionState) {
        case 0:
            if (dirty) {
                byte[] buttons = bag.getStageArray();
                if (buttons[0] != 6 && difficulty2 != 1) {
                    if (isAllowed(0)) {
                        String analyzeLabel = getText(31);

                        if (difficulty2 == 1) {
                            String turnLabel = getText(32);
                        }

                        centerX = hitZones[8][0] + (hitZones[8][2] >> 1);
                        centerY = hitZones[8][1] + (hitZones[8][3] >> 1);

                        if (fireHeldB && cursorX2 != -1 && cursorY != -1) {
                            int cursorPlusOne = cursorX2;
                            int cursorYPlusOne = cursorY;

                            buttonSprites[6].paintFrame(GameUtils.screenGraphics, 0, cursorPlusOne, cursorYPlusOne, 0, 0, 0);
                        }
                    }
                }

                // A stage entry of 6 means that slot has no button. Other values select label text
                // id value+26.
                if (buttons[0] == 0 || buttons[0] == 1) {
                    if (isAllowed(3)) {
                        getText(buttons[0] + 26);

                        centerX = hitZones[2][0] + (hitZones[2][2] >> 1);
                        centerY = hitZones[2][1] + (hitZones[2][3] >> 1);

                        // Convention for every button here: while flagsH[i] is set, the next frame
                        // is drawn 1 pixel to the left as the pressed look.
                        if (flagsH[2]) {
                            buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, hitZones[2][0] - 1, hitZones[2][1], 0);
                        } else {
                            buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, hitZones[2][0], hitZones[2][1], 0);
                        }
                        fontListA.drawString(GameUtils.screenGraphics, "+$", centerX, centerY, 3);
                    }
                }

                if (buttons[1] != 6) {

                    String callCheckString = getText(buttons[1] + 26);
                    fontListA.measureString(callCheckString);
                    boolean wideLabel = Sprite.getTextWidth() >> 1 >= 39;
                    centerX = hitZones[1][0] + (hitZones[1][2] >> 1);
                    centerY = hitZones[1][1] + (hitZones[1][3] >> 1);

                    if (flagsH[1])
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 19, hitZones[1][0] - 1, hitZones[1][1], 0);
                    else
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 18, hitZones[1][0], hitZones[1][1], 0);

                    if (buttons[1] == 2) {
                        if (isAllowed(2)) {
                            // The call is capped at the player's chips: high bet 400, committed
                            // 100 and 250 chips gives 250.
                            callAmount = player.getHighBet() - bag.getRoundCommitted();
                            int chips = bag.getChips();
                            if (callAmount > chips)
                                callAmount = chips;

                            fontListA.measureString(formatMoney(callAmount));

                            if (Sprite.getTextWidth() >> 1 < 39) {
                                if (wideLabel)
                                    fontListA.drawString(GameUtils.screenGraphics, callCheckString, 1, 204, 36);
                                else
                                    fontListA.drawString(GameUtils.screenGraphics, callCheckString, centerX, centerY, 33);
                                fontListA.drawString(GameUtils.screenGraphics, formatMoney(callAmount), centerX, centerY + 3, 17);
                            } else {
                                if (wideLabel)
                                    fontListA.drawString(GameUtils.screenGraphics, callCheckString, 1, 204, 36);
                                else
                                    fontListA.drawString(GameUtils.screenGraphics, callCheckString, 39, 204, 33);
                                String amountString = formatMoney(callAmount);
                                // Amounts above 9999 are drawn left-aligned from x=1 so the wider
                                // number fits.
                                if (callAmount > 9999)
                                    fontListA.drawString(GameUtils.screenGraphics, amountString, 1, 205, 20);
                                else
                                    fontListA.drawString(GameUtils.screenGraphics, amountString, 39, 205, 17);
                            }
                        }
                    } else if (isAllowed(2)) {
                        if (wideLabel)
                            fontListA.drawString(GameUtils.screenGraphics, callCheckString, 1, 204, 6);
                        else
                            fontListA.drawString(GameUtils.screenGraphics, callCheckString, centerX, centerY, 3);
                    }
                }

                if (buttons[2] != 6) {
                    if (isAllowed(1)) {
                        String foldString = getText(buttons[2] + 26);

                        centerX = hitZones[9][0] + (hitZones[9][2] >> 1);
                        centerY = hitZones[9][1] + (hitZones[9][3] >> 1);

                        if (dragActive && cursorX2 != -1 && cursorY != -1 && !flagsH[9]) {
                            int cursorPlusOne = cursorX2;
                            int cursorYPlusOne = cursorY;

                            Card[] hand = bag.getHoleCards();

                            if (peekLevel > 0) {
                                for (int idx = 0; idx < bag.holeCards.length;) {
                                    // With difficulty2 0, only the first two hole cards follow the
                                    // drag. Card idx is drawn (1-idx)*15 pixels left of the
                                    // cursor.
                                    if (difficulty2 != 0 || idx <= 1) {
                                        // Card frame = 2 + rank*4 + (peekLevel-1): rank 3 with
                                        // peekLevel 1 gives 14. peekLevel must be at least 1,
                                        // which the check above ensures.
                                        int card0 = 2 + hand[idx].getRank() * 4;
                                        int card1 = card0 + (peekLevel - 1);

                                        buttonSprites[3].setPalette(hand[idx].getSuit());
                                        buttonSprites[3].paintFrame(GameUtils.screenGraphics, card1, cursorPlusOne - ((1 - idx) * 15), cursorYPlusOne + 15, 0, 0, 0);
                                    }
                                    idx++;
                                }
                            }
                        }
                    }
                }
            }
            break;
        case 1:
            if (dirty) {
                byte[] buttons = bag.getStageArray();
                if (buttons[0] != 6 && difficulty2 != 1) {
                    if (isAllowed(0)) {
                        centerX = hitZones[8][0] + (hitZones[8][2] >> 1);
                        centerY = hitZones[8][1] + (hitZones[8][3] >> 1);
                        if (fireHeldB && cursorX2 != -1 && cursorY != -1) {
                            int cursorPlusOne = cursorX2;
                            int cursorYPlusOne = cursorY;
                            buttonSprites[6].paintFrame(GameUtils.screenGraphics, 0, cursorPlusOne, cursorYPlusOne, 0, 0, 0);
                        }
                    }
                }

                // The smallest raise this player can make now: min raise 200, high bet 400, 100
                // committed gives 500.
                int raiseAmount = player.getMinRaise() + player.getHighBet() - bag.getRoundCommitted();

                GameUtils.getString(32);
                GameUtils.getString(34);
                GameUtils.getString(39);
                GameUtils.getString(37);
                String betAmountString = formatMoney(bag.getBetAmount() + bag.getTotalWagered());

                // The raise label needs a pot above both blinds that also covers raiseAmount. With
                // difficulty2 1 only isAllowed(0) is needed.
                if ((player.getPot() > player.bigBlind + player.smallBlind && player.getPot() >= raiseAmount
                        || difficulty2 == 1)
                        && isAllowed(0)) {
                    int raiseTextWidth = screenWidth - 58 + (buttonsMain[5].getFrameWidth(4) >> 1)
                            - (getLocalizedString(41).length() * 6 >> 1);
                    flagsG[3] = true;
                    if (flagsH[3])
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 5, hitZones[3][0] - 1, hitZones[3][1], 0);
                    else
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 4, hitZones[3][0], hitZones[3][1], 0);
                    System.out.println(hitZones[3][0]);

                    if (langIndex == 4) {
                        drawLabel(textSprites[4], 0, getLocalizedString(41), raiseTextWidth + 20, 18, 10);
                    } else {
                        drawLabel(textSprites[4], 0, getLocalizedString(41), raiseTextWidth, 18, 10);
                    }
                }

                fontListA.measureString(betAmountString);
                int arrowFrame = Sprite.getTextWidth() > 37 ? 8 : 2;
                int minusOffset = 40 - arrowFrame;
                int plusOffset = 81 + arrowFrame;

                // A bet above the minimum raise shows the decrease button in zone 5. Otherwise the
                // alternate button is shown in zone 7.
                if (bag.getBetAmount() > raiseAmount) {
                    centerX = hitZones[5][0] + (hitZones[5][2] >> 1);
                    centerY = hitZones[5][1] + (hitZones[5][3] >> 1);
                    if (flagsH[5]) {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, hitZones[5][0] - 1, hitZones[5][1], 0);
                    } else {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, hitZones[5][0], hitZones[5][1], 0);
                    }
                    buttonListA.paintFrame(GameUtils.screenGraphics, 8, centerX + 5, centerY, 0);
                } else {
                    centerX = hitZones[7][0] + (hitZones[7][2] >> 1);
                    centerY = hitZones[7][1] + (hitZones[7][3] >> 1);
                    if (flagsH[7]) {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, hitZones[7][0] - 1, hitZones[7][1], 0);
                    } else {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, hitZones[7][0], hitZones[7][1], 0);
                    }
                    buttonsMain[2].paintFrame(GameUtils.screenGraphics, 0, centerX + 8, centerY, 0);
                }

                // && binds tighter than ||. Mode 0 shows the increase button unless the bet equals
                // all chips. Mode 1 needs the bet below both the leading bet and the chips.
                if (bag.getBetAmount() != bag.getChips() && difficulty2 == 0 || difficulty2 == 1
                        && bag.getBetAmount() < player.maxBetFor(bag) && bag.getBetAmount() < bag.getChips()) {
                    centerX = hitZones[4][0] + (hitZones[4][2] >> 1);
                    centerY = hitZones[4][1] + (hitZones[4][3] >> 1);

                    if (flagsH[4]) {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 15, hitZones[4][0] - 1, hitZones[4][1], 0);
                    } else {
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 14, hitZones[4][0], hitZones[4][1], 0);
                    }
                    buttonListA.paintFrame(GameUtils.screenGraphics, 7, centerX - 5, centerY, 0);
                }

                if (isAllowed(4)) {

                    centerX = hitZones[6][0] + (hitZones[6][2] >> 1);
                    centerY = hitZones[6][1] + (hitZones[6][3] >> 1);

                    if (flagsH[6])
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 7, hitZones[6][0] - 1, hitZones[6][1], 0);
                    else
                        buttonsMain[5].paintFrame(GameUtils.screenGraphics, 6, hitZones[6][0], hitZones[6][1], 0);

                    fontListA.drawString(GameUtils.screenGraphics, betAmountString, centerX, centerY, 3);
                    fontListA.measureString(betAmountString);
                }
                if (isAllowed(1)) {
                    return;
                }
            }
            break;
        case 4:
            if (player.showdown)
                drawDialog(getText(62), getText(5), getText(6), busy);
            else
                drawDialog(getText(61), getText(5), getText(6), busy);
            break;
        case 3: {
            // -1 leaves busy unchanged. Otherwise busy is true only for pendingAction 0, and it is
            // passed as the dialog's default-selection flag.
            if (pendingAction != -1) {
                GameState.busy = (pendingAction == 0);
            }

            if (bag.hasBeatingCombo()) {
                drawDialog(getText(59), getText(5), getText(6), GameState.busy);
            } else {
                drawDialog(getText(58), getText(5), getText(6), GameState.busy);
            }
            break;
        }
        case 2: {
            if (pendingAction != -1)
                GameState.busy = (pendingAction == 0);
            drawDialog(getText(60), getText(5), getText(6), GameState.busy);
        }
        }
    }

    public static void recordTurnStat() {
        // Action 0 is counted in slot 6 or 5, depending on hasPowerUp.
        switch (bag.getAction()) {
        case 0:
            if (hasPowerUp == 0)
                stats[6]++;
            else
                stats[5]++;
            break;
        case 1:
            stats[4]++;
            break;
        case 2:
            stats[3]++;
            break;
        case 3:
            stats[2]++;
            break;
        case 4:
            stats[1]++;
            break;
        case 5:
            stats[7]++;
            break;
        // Action 6 returns before the total in stats[14], so it is never counted. Any other value,
        // listed or not, adds to the total.
        case 6:
            return;
        }
        stats[14]++;
    }

    public static void recordMatchStat() {
        // Counted only at round 3 when hasFlagC is false. Seat 0 is checked as small blind before
        // big blind, and any other position goes to stats[13].
        if (player.getRound() == 3 && !bag.hasFlagC()) {
            stats[10]++;
            if (player.smallBlindSeat == 0) {
                stats[11]++;
            } else if (player.bigBlindSeat == 0) {
                stats[12]++;
            } else {
                stats[13]++;
            }
        }
    }

    /**
     * stats, bestCards, bestKickers, fadeAlpha, fadeSpeed, bestHand and bonusCountsB must already
     * be allocated. The last six need at least 5 entries, and -1 marks an empty slot.
     */
    public static void resetStats() {
        for (int i = 0; i < stats.length; ++i)
            stats[i] = 0;
        bestRank = 0;

        for (int i = 0; i < 5; i++) {
            bestCards[i] = -1;
            bestKickers[i] = -1;
        }

        bestScore = 0;
        currentScore = 0;

        for (int i = 0; i < 5; i++) {
            fadeAlpha[i] = -1;
            fadeSpeed[i] = -1;
        }
        bonusA = 0;
        bonusB = 0;

        for (int i = 0; i < 5; i++) {
            bestHand[i] = -1;
            bonusCountsB[i] = -1;
        }
    }

    /**
     * Takes the low 4 bits of the mask and subtracts 2, so 5 gives 3 and 15 gives 13. A low nibble
     * of 1 maps to 12, the same as 14, and 0 maps to -1.
     */
    public static byte mapDirection(byte mask) {
        byte dir = (byte) (mask & 0xf);
        dir = (byte) (dir - 2);
        if (dir == -1)
            dir = 12;
        if (dir == -2)
            dir = -1;
        return (byte) ((int) dir);
    }

    // Each entry packs two values: the low 16 bits and the high 16 bits
    public static int getLevelValue(int level, boolean flag) {
        // Returns 0 without any lookup when playerState[4] is 0 or 2. An entry of -1 means no
        // value for that level, and a level outside 0..4 also gives -1.
        if (playerState[4] == 0 || playerState[4] == 2)
            return 0;
        if (cardBits[currentLevel][level + 23] == -1)
            return -1;
        if (level < 0)
            return -1;
        if (level >= 5)
            return -1;
        if (flag == true) {
            return ((cardBits[currentLevel][level + 23] & '\uffff'));
        } else {
            // Keeps the high 16 bits and shifts them down, so the entry 0x00050003 gives 5 here
            // and 3 with flag true. The shift keeps the sign, so an entry with its top bit set
            // gives a negative result.
            return (((cardBits[currentLevel][level + 23] & ~(int) ('\uffff')) >> 16));
        }
    }

    /**
     * Substring match in array order, so the first code found wins: "PT-BR" gives 5 ("BR") because
     * BR comes before PT. Returns -1 when no code matches. The input must not be null.
     */
    public static int findLanguageIndex(String input) {
        int result = -1;
        String upper = input.toUpperCase();

        for (int i = 0; i < languageCodes.length; i++) {
            if (upper.indexOf(languageCodes[i]) >= 0) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static void initTable() {
        // The queue is allocated once and reused. Every call marks all 60 slots -1 and resets
        // maxSeats.
        if (queue == null)
            queue = new int[60];

        for (int i = 0; i < 60; i++)
            queue[i] = -1;
        maxSeats = 0;
    }

    /**
     * Fills the whole screen and then outlines it in the same colour.
     */
    public static void fillScreen(int color) {
        setColor(color);
        fillRect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        drawRect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
    }

    // Blinking vertical text cursor
    public static void drawSeparator(int x, int tempY, int borderY) {
        // The line is drawn only when updateBlinkTimer(500) returns true. It spans borderY pixels
        // down from tempY.
        if (updateBlinkTimer(500)) {
            setColor(0xFFFFFF);
            drawLine(x, tempY, x, tempY + borderY);
        }
    }

    public static void playSound(int baseIdx, int newIdx, int flag, int lastIdx, int tempIdx) {
        // A negative base or sound index is ignored without touching lastSoundId.
        if (baseIdx < 0 || newIdx < 0)
            return;
        if (soundOn2) {
            try {
                // With cheat 0 active, a sound id above 12 is not replayed when it equals the last
                // id and isBusy is false, or when the last id was 12 or lower.
                if (cheatOn && newIdx == lastSoundId && newIdx > 12 && !isBusy
                        || (cheatOn && newIdx > 12 && lastSoundId <= 12)) {
                    // skip: the same or a higher-priority sound is already playing
                } else {
                    setPlayState(baseIdx);
                    PlayerView.play(baseIdx, newIdx, flag, lastIdx, tempIdx);
                    // Recorded only after play returns without throwing, so a failed play leaves
                    // the previous id in place.
                    lastSoundId = newIdx;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void drawUnitRow(Graphics g) {
        // Centres the row on x=160 with 22 pixels per card, so 5 cards start at 160 - 2*22 = 116.
        // x advances only for drawn cards, so skipped slots leave no gap.
        int x = 160 - (unitRow.length >> 1) * 22;
        for (int idx = 0; idx < unitRow.length; idx++) {
            Card card = unitRow[idx];
            if (card != null && card.isLocked()) {
                int frame;
                if (card.isVisible()) {
                    // A face-up card uses frame rank*4 + suit on sprite 21. A face-down card uses
                    // frame 3 on sprite 22. A held card is raised by 5 pixels.
                    frame = card.getRank() * 4 + card.getSuit();
                } else
                    frame = 3;
                int yOffset = card.isHeld() ? -5 : 0;
                int spriteIndex = card.isVisible() ? 21 : 22;
                int baseY = ((71 - (4)));
                GameState.sprites[spriteIndex].paintFrame(g, frame, x, yOffset + 67, 0, 0, 0);
                x += 22;
            }
        }
    }

    public static void showDialog(String title, String optionA, String optionB, boolean defaultSelectB) {
        drawDialog(title, optionA, optionB, defaultSelectB);
    }

    public static void drawTitle(String text, boolean drawBackground) {
        if (drawBackground) {
            // A spectating table takes its band colour from the palette instead of tableColors:
            // the heads-up felt's, which drawPanels keeps. The band covers y 180..239 across 320 pixels.
            if (player.spectating) {
                GameUtils.screenGraphics.setColor(ColorTable.PALETTE[backgroundColorIndex]);
            } else {
                GameUtils.screenGraphics.setColor(tableColors[player.getDifficulty()]);
            }
            fillRect(GameUtils.screenGraphics, 0, 180, 320, 60);
        }

        buttonSprites[9].paintFrame(GameUtils.screenGraphics, 0, menuY, GameUtils.getScreenHeight(), 0, 0, 20);

        if (text != null) {
            drawTextBox(text, buttonSprites[9].getFrameWidth(0), ((170)), GameUtils.getScreenWidth() - buttonSprites[9].getFrameWidth(0), 70, 0, 3);
        }
    }

    /**
     * isClose also drops sprites, strategy tables and sound resources. If inputLocked,
     * tableRetained or autoHold is set, the table, its seats and the player data survive a close.
     */
    public static void resetGame(boolean isClose) {
        resetDialog();
        clearSprite(sprites[18], 2);
        clearSprite(buttonsMain[2], 0);
        if (isClose) {
            buttonSprites[8] = null;
            buttonSprites[0] = null;
            buttonSprites[1] = null;
            buttonSprites[2] = null;
            buttonSprites[3] = null;
            buttonSprites[4] = null;
            buttonSprites[6] = null;
            buttonSprites[7] = null;
            buttonSprites[9] = null;
            buttonSprites[5] = null;
            buttonSprites[11] = null;
            soundPlayer = null;
        }
        if (isClose) {
            HoldemPlayer.strategyData = null;
            for (int idx = 0; idx < 13; idx++) {
                if (HoldemPlayer.preflopEquity != null) {
                    HoldemPlayer.preflopEquity[idx] = null;
                }
            }
            HoldemPlayer.preflopEquity = null;
        }
        if (player != null) {
            if (isClose) {
                // Seats and caches are cleared before player is nulled further down, since these
                // loops dereference player.
                if (!inputLocked && !tableRetained && !autoHold) {
                    player.tableCache = null;
                    player.board = null;
                    for (int i = 0; i < player.seats.length; i++) {
                        player.seats[i] = null;
                    }
                    bag = null;
                    backupData = null;
                }
                for (int i = 0; i < 29; i++) {
                    cacheWidgets[i] = null;
                }
            } else {
                if (!inputLocked && !tableRetained && !autoHold) {
                    for (int i = 0; i < player.seats.length; i++) {
                        if (player.seats[i] != null) {
                            player.seats[i].view = null;
                        }
                    }
                    for (int i = 0; i < 29; i++) {
                        cacheWidgets[i] = null;
                    }
                }
            }
            // Avatar and secondary button sprites are dropped whenever a table exists, closing or
            // not.
            for (int i = 0; i < 29; i++) {
                avatarSprites[i] = null;
            }
            for (int i = 0; i < 7; i++) {
                buttonSprites3[i] = null;
            }
            if (isClose) {
                if (!inputLocked && !tableRetained && !autoHold) {
                    PokerTable.tableData = null;
                    player = null;
                }
            }
        }
        // The first resource released depends on cursorX3, so cursorX3 must still hold the value
        // used when that resource was loaded.
        if (isClose) {
            PlayerView.releaseResource(cursorX3 + 4);
            PlayerView.releaseResource(3);
            PlayerView.releaseResource(1);
            PlayerView.releaseResource(2);
            PlayerView.releaseResource(13);
            PlayerView.releaseResource(14);
            PlayerView.releaseResource(15);
            PlayerView.releaseResource(16);
            PlayerView.releaseResource(20);
            PlayerView.releaseResource(21);
            PlayerView.releaseResource(22);
            PlayerView.releaseResource(23);
            PlayerView.releaseResource(24);
            PlayerView.releaseResource(25);
            PlayerView.releaseResource(26);
            PlayerView.releaseResource(27);
        }
        // Runs on every call, closing or not.
        GameUtils.releaseCache();
    }

    /**
     * Treats cardIndex0 as x and cardIndex1 as y. Both edges are inclusive, so a width of w covers
     * w+1 pixels.
     */
    static boolean isTouchInside(int _x, int _y, int _w, int _h) {
        return (cardIndex0 >= _x && cardIndex0 <= _x + _w && cardIndex1 >= _y && cardIndex1 <= _y + _h);
    }

    /**
     * Phase 0 goes to 1 when selY is 0 and to 2 otherwise, and phase 1 goes to 3. Any other phase
     * ends the sequence, resets the flags and switches to state 8.
     */
    public static void advanceMenu() {
        if (phase == 0) {
            if (selY == 0)
                phase = 1;
            else
                phase = 2;
            startLevel();
        } else if (phase == 1) {
            phase = 3;
            startLevel();
        } else {
            pendingMenuItem = -1;
            hintShown = false;
            isCameraFixed = false;
            gameOverFlag = false;
            fadeSteps = 5;
            dirty = true;
            confirmed2 = false;
            cancelled = false;
            setGameState(8);
        }
    }

    public static String getTurnLabel() {
        getText(489);
        String prefix;
        // The text id is 491 + selY + phase*3, so phase 1 with selY 1 reads 495. Phase 3 or selY 2
        // reads 489 instead.
        if (phase != 3 && selY != 2)
            prefix = getText((selY + (phase * 3) + 1 + ((490))));
        else
            prefix = getText((((489))));
        return prefix;
    }

    public static void computePageCount() {
        currentPage2 = 0;
        short[] result = textSprites[0].wrapText(levelName, 290, 46);

        // Rounds up to whole pages of 6 lines: 12 lines give 2 pages, 13 give 3, and 0 lines give
        // 0 pages. The 290/46 wrap must match the one in drawPageControls.
        if (result[0] % 6 == 0)
            lastPage = (result[0] / 6);
        else
            lastPage = (result[0] / 6 + 1);
    }

    public static void drawPageControls() {
        int topY = sprites[18].getFrameHeight(0) + 128 + 3;
        int bottomY = ((getScreenHeight() - 13));
        int arrowX = GameConfig.arrowsOnRight ? 308 : 2;

        // The up arrow appears only after the first page, and the down arrow only before the last
        // one.
        if (currentPage2 > 0 && currentPage2 < lastPage) {
            drawShape(2, arrowX, topY, 15, 0xFFFFFF);
        }

        if (currentPage2 >= 0 && currentPage2 < lastPage - 1) {
            drawShape(3, arrowX, bottomY, 15, 0xFFFFFF);
        }

        // Shows 6 lines starting at currentPage2*6, 20 pixels apart.
        int currentLine2 = currentPage2 * 6;
        int lineHeight2 = ((20));
        drawWrappedLabel(textSprites[0], 0, levelName, 15, topY + 0, 290, 46, currentLine2, 6, lineHeight2);
    }

    /**
     * Checks only the y coordinate (cardIndex1) against 0..screenHeight, both ends inclusive. x is
     * not checked.
     */
    static boolean isTouchInScreen() {
        return (cardIndex1 >= 0 && cardIndex1 <= screenHeight);
    }

    static boolean isTouchInWindow() {
        int[] bounds = { 0, 0, 320, 240 };
        return isTouchInRectArray(bounds);
    }

    static void clearTouch() {
        cardIndex4 = cardIndex5 = -1;
        cardIndex6 = cardIndex7 = -1;
        cardIndex2 = cardIndex3 = -1;
        cardIndex0 = cardIndex1 = -1;
        holdLeft = holdRight = false;
    }

    /**
     * A held touch drops the drag coordinates and hold flags first. Then the pending position in
     * cardIndex2/3 becomes the current one, so current becomes -1 when nothing was pending.
     */
    static void commitTouch() {
        if (holdRight) {
            cardIndex6 = cardIndex7 = -1;
            cardIndex4 = cardIndex5 = -1;
            holdLeft = holdRight = false;
            dirty = true;
        }
        cardIndex0 = cardIndex2;
        cardIndex1 = cardIndex3;
        cardIndex2 = cardIndex3 = -1;
    }

    static void resetOptions() {
        isBattleStarted = false;
        hasOptions = false;
        isMenuLocked = false;
        layoutA = null;
        layoutB = null;
        menuIndex2 = lastMenuIndex = 0;
        unitsTable = null;
        fillFlags(buttonPressed, false);
        fillFlags(buttonHighlight, false);
        fillFlags(keyPressed, false);
        tableBuffer = null;
    }

    static void resetFlagsB() {
        fillFlags(flagsD, false);
        fillFlags(flagsE, false);
        fillFlags(flagsF, false);
        mapLayout = null;
    }

    static void resetHud() {
        fillFlags(flagsG, false);
        fillFlags(flagsH, false);
        fillFlags(flagsI, false);
        hasUnitHit = false;
        fireHeldB = dragActive = hasDirection = hasAltHit = false;
        hitZones = null;
        cursorX2 = cursorY = -1;
    }

    static void updateOptionHits() {
        if (!hasOptions)
            return;
        if (isMenuLocked)
            return;
        if (layoutA == null)
            return;
        if (isTouchInScreen() || isTouchInWindow()) {
            for (int i = 0; i < layoutA.length; ) {
                // The first row that contains the touch wins. While holdRight is set, no row is
                // ever selected.
                if (isTouchInRectArray(layoutA[i]) && !holdRight) {
                    idleReady = true;
                    menuIndex2 = ((i));
                    dirty = true;
                    return;
                } else {
                    // dirty is set whether or not a row is hit, so every call with a touch forces
                    // a redraw. idleReady ends false when no row is hit.
                    dirty = true;
                    idleReady = false;
                }
                i++;
            }
        }
    }

    static void updateListHits() {
        if (layoutB == null)
            return;
        if (isTouchInScreen() || isTouchInWindow()) {
            for (int i = 0; i < layoutB.length; ) {
                // While isQuitting is set, row 3 is selected without a touch once rows 0..2 miss.
                // Selecting row 3 by any route clears isQuitting. Neither happens unless the touch
                // test before the loop passes.
                if (isTouchInRectArray(layoutB[i]) && !holdRight || isQuitting && ((i)) == 3) {
                    if (!isQuitting)
                        idleReady = true;
                    if (((i)) == 3)
                        isQuitting = false;
                    menuIndex2 = ((i));
                    dirty = true;
                    return;
                } else {
                    dirty = true;
                    idleReady = false;
                }
                i++;
            }
        }
    }

/**
 * Shared static state for menus, touch hit-testing, the save records and the chip graph. Every
 * member is static, so there is one copy per process.
 */
    public static int[] playerFlags;
    public static int menuMode;
    public static byte savedMode;
    public static byte savedLevel;
    public static int savedChips;
    public static int menuTop;
    public static PokerTable pokerTable;
    public static int helpPage;
    public static boolean keyLocked;
    public static int scrollLimit;
    public static boolean overlayHidden;
    public static int menuOffset;
    public static PlayerView playerView;
    static int bankroll;
    static boolean releaseFlag;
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
    static String textPack;
    public static int fadeStep;
    public static int deckFrame;
    public static int[] cardFrames;
    static boolean listMode;
    static int[][] optionRects;
    static int[][] softKeyRects;
    static int[][] buttonRects;
    static int dragX;
    static int dragY;
    public static String headerText;
    static Sprite[] backgroundSprites;
    static Sprite[] fonts;
    public static boolean igpIconVisible;
    public static int offsetX;
    public static int offsetY;
    static int backgroundColorIndex = 0;
    static int activeIndex = 0;
    public static byte pendingState = -1;
    static boolean listChanged = true;
    static int listSelection = -1;
    static boolean showTips = true;
    /**
     * cardPositions holds x,y pairs for the nine dealt cards, so card i reads indices 2i and 2i+1.
     */
    static final int[] cardOffsets = {0, 0, 1, 0, 3, 2, 0, 2, 0};
    static final int[] cardDeltas = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    static final int[] cardPositions = {160, 123, 104, 116, 75, 106, 67, 79, 109, 46, 192, 46, 242, 62, 249, 106, 195, 132};
    static boolean scrollLocked = false;
    static int pointerX = -1;
    static int pointerY = -1;
    static boolean[] optionEnabled = new boolean[10];
    static boolean[] optionHover = new boolean[10];
    static boolean[] optionPressed = new boolean[10];
    static boolean[] softKeyEnabled = new boolean[2];
    static boolean[] softKeyHover = new boolean[2];
    static boolean[] buttonEnabled = new boolean[10];
    static boolean[] buttonHover = new boolean[10];
    static boolean scrollUpHeld = false;
    static boolean scrollDownHeld = false;
    static boolean scrollUpFired = false;
    static boolean scrollDownFired = false;
    static int[] scrollArea = {0, 1, 320, 160};

    /**
     * Picks the list row under the pointer. While scrollLocked is set, no row is selected. If no rect
     * is hit, selectedItem ends at -1.
     */
    static void updatePlayerFlag() {
        if (listMode && (isPointerReleased() || holdLeft)) {
            for (int i = 0; i < listRects.length; i++) {
                if (isPointerInRect(listRects[i]) && !scrollLocked) {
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
     * clears scrollLocked. Any other touch leaves selectedItem at -1.
     */
    static boolean findContainingWindow() {
        if (!listMode || !(isPointerReleased() || holdLeft)) {
            return false;
        }
        for (int i = 0; i < listRects.length; i++) {
            if (isTouchInRectArray(listRects[i])) {
                scrollLocked = false;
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
        if (containsFlag(optionEnabled, true) && !listMode) {
            // Clearing here means an option released last frame does not stay pressed.
            fillFlags(optionHover, false);
            fillFlags(optionPressed, false);
            if (isPointerReleased() || holdLeft) {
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
                if (optionEnabled[0] && isTouchInRectArray(optionRects[0])) {
                    optionPressed[0] = true;
                }
                if (optionEnabled[1] && isTouchInRectArray(optionRects[1])) {
                    optionPressed[1] = true;
                }
                if (optionEnabled[4] && isTouchInRectArray(optionRects[4])) {
                    optionPressed[4] = true;
                }
                if (optionEnabled[5] && isTouchInRectArray(optionRects[5])) {
                    optionPressed[5] = true;
                }
                if (optionEnabled[6] && isTouchInRectArray(optionRects[6])) {
                    optionPressed[6] = true;
                }
                if (optionEnabled[7] && isTouchInRectArray(optionRects[7])) {
                    optionPressed[7] = true;
                }
                if (optionEnabled[8] && isTouchInRectArray(optionRects[8])) {
                    optionPressed[8] = true;
                }
                if (optionEnabled[9] && isTouchInRectArray(optionRects[9])) {
                    optionPressed[9] = true;
                }
                if (optionEnabled[2] && isTouchInRectArray(optionRects[2])) {
                    optionPressed[2] = true;
                }
                if (optionEnabled[3] && isTouchInRectArray(optionRects[3])) {
                    optionPressed[3] = true;
                }
                // Both branches redraw, so any touch over the options forces a repaint.
                if (!containsFlag(optionHover, true) && !containsFlag(optionPressed, true)) {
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
        if (containsFlag(softKeyEnabled, true)) {
            fillFlags(softKeyHover, false);
            fillFlags(softKeyPressed, false);
            if (isPointerReleased() || holdLeft) {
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
                    if (softKeyEnabled[0] && isTouchInRectArray(softKeyRects[0])) {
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
                if (softKeyEnabled[1] && isTouchInRectArray(softKeyRects[1])) {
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
        if (containsFlag(buttonPressed, true)) {
            fillFlags(buttonHighlight, false);
            fillFlags(keyPressed, false);
            if (isPointerReleased() || holdLeft) {
                for (int i = 0; i < 10; i++) {
                    if (buttonPressed[i] && isPointerInRect(tableBuffer[i])) {
                        buttonHighlight[i] = true;
                    }
                }
                for (int i = 0; i < 10; i++) {
                    if (buttonPressed[i] && isTouchInRectArray(tableBuffer[i])) {
                        keyPressed[i] = true;
                    }
                }
                if (holdLeft) {
                    // A pointer over an option or a soft key cancels any scroll hold, so a scroll
                    // never fires through those controls.
                    if (!containsFlag(optionHover, true) && !containsFlag(softKeyHover, true)) {
                        if (containsFlagExcept(buttonHighlight, true, 8)) {
                            scrollUpHeld = false;
                        }
                        if (containsFlagExcept(buttonHighlight, true, 9)) {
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
                    if (scrollUpHeld && isTouchInRectArray(scrollArea)) {
                        scrollUpFired = true;
                    }
                    if (scrollDownHeld && isTouchInRectArray(scrollArea)) {
                        scrollDownFired = true;
                    }
                    dragX = -1;
                    dragY = -1;
                }
                if (buttonHighlight[8]) {
                    scrollUpHeld = true;
                    scrollDownHeld = false;
                }
                if (buttonHighlight[9]) {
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
        updateSoftKeys();
        if (holdLeft) {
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
     * An index outside 0..6 leaves textPack at its previous value. labels must already hold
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
            GameUtils.loadText(textPack, 0);
            for (int i = 0; i < 18; i++) {
                labels[i] = GameUtils.getString(i + 0);
            }
            GameUtils.loadText(textPack, 2);
            // The language is written to the save only after the records exist, so a load before
            // then is not persisted.
            if (byteRecords != null) {
                System.out.println("language is saved *************************************");
                byteRecords[currentLevel][0] = (byte) langIndex;
                saveSlotData(currentLevel);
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
        for (int i = 0; i < Sprite.cacheCounts.length; i++) {
            for (int j = 0; j < Sprite.cacheKeys[i].length; j++) {
                short val = Sprite.cacheKeys[i][j];
                // key packs the palette in the high bits and the frame in the low 10 bits
                int palette = val >> 10;
                int frame = val & 0x3ff;
                // Empty keys are -1 and have no frame to release. Example: key 2053 gives palette
                // 2, frame 5.
                if (val >= 0) {
                    Sprite sp = Sprite.cacheOwners[i][j];
                    if (sp != null) {
                        sp.frameCache[palette][frame] = null;
                    }
                }
                Sprite.cacheKeys[i][j] = -1;
                Sprite.cacheOwners[i][j] = null;
            }
            Sprite.cacheCounts[i] = 0;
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
        drawLabel(textSprites[0], 0, GameUtils.getString(317), 40, 4 - 3, 20);
        int yOffset = 4 + textSprites[0].getLineHeight();
        GameUtils.setColor(0);
        GameUtils.fillRect(40, yOffset, 94, 55);
        GameUtils.setColor(16777215);
        GameUtils.drawLine(40, yOffset + 55, 134, yOffset + 55);
        drawLabel(textSprites[0], 0, "0", 40, yOffset + 55 + 1, 17);
        for (int i = 1; i <= 2; i++) {
            int lineX = i * 94 / 2 + 40;
            GameUtils.drawLine(lineX, yOffset + 55, lineX, yOffset + 55 - 3);
            drawLabel(textSprites[0], 0, new StringBuffer().append("").append((maxSeats - 1 >> 1) * i).toString(), lineX, yOffset + 55 + 1, 17);
        }
        GameUtils.drawLine(37, yOffset, 40, yOffset);
        GameUtils.drawLine(40, yOffset, 40, yOffset + 55);
        if (player.viewMode != 1) {
            int rowHeight = levelTable[playerState[6]][4] * 9;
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
            GameUtils.setClip(GameUtils.screenGraphics, 41, textSprites[0].getLineHeight() + 4, 93, 55);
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
            GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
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
            textSprites[3].getLineHeight();
            String text;
            if (menuItems[uiSlotId][1] == -2) {
                text = getEntryText(uiSlotId);
            } else {
                String full = GameUtils.getString(menuItems[uiSlotId][1]);
                // text 42 only shows its first line
                text = menuItems[uiSlotId][1] == 42 ? full.substring(0, full.indexOf(10)) : full;
            }
            drawCenteredLabel(textSprites[2], 0, text, GameUtils.getScreenWidth() >> 1, y, GameUtils.getScreenWidth(), GameUtils.getScreenHeight(), 0, 0x10 | 1);
        }
    }

    /**
     * Advances the view one frame each time animTimer reaches 80 per frame of the view. That only
     * happens while music is playing. Once the view reports finished, the loop ends.
     */
    public static void updatePlayerSound(int x, int y, int dt) {
        if (playerView != null) {
            playerView.setPosition(x, y);
            if (isSoundPlaying()) {
                animTimer += dt;
                if (animTimer >= playerView.getFrameCount() * 80) {
                    animTimer = 0;
                    playerView.advanceFrame(1);
                }
            }
            if (gamePhase >= 3 && gamePhase <= 11 && player.getRound() > 1) {
                if (bag.needsRedraw()) {
                    if (bag.needsRedraw()) {
                        syncPlayer();
                        if (isSoundPlaying()) {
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
        if (containsFlag(softKeyEnabled, true)) {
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

    public static void drawDealtCards(Graphics g) {
        for (int i = 0; i < 9; i++) {
            int cardX = cardPositions[i * 2 + 0];
            int cardY = cardPositions[i * 2 + 1];
            textSprites[0].setPalette(0);
            // The lesson seats' chip frames, which startLevel puts in seatRanks.
            sprites[0].paintFrame(g, seatRanks[i], cardX, cardY, 0);
        }
        sprites[0].paintFrame(g, deckFrame, 160, 60, 0);
    }

    /**
     * Draws only when needsRedraw is set, then clears it, so each change paints once. Menu mode 4
     * blits the buffered image instead of the menu panel.
     */
    public static void drawIfDirty(boolean flag) {
        if (needsRedraw) {
            int fontHeight = textSprites[0].getLineHeight();
            textSprites[0].getLineSpacing();
            int bottomY = (GameUtils.getScreenHeight() >> 2) - (fontHeight << 1) - 12;
            if (menuMode != 4) {
                drawMenuPanel();
            } else if (menuMode == 4) {
                GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            }
            prepareFrame();
            showHelpText();
            drawStatsPage(bottomY, flag);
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
     * Hidden when playerState[4] is 2. Rows walk rankOrder from index 8 down to 0 and list only seats
     * with at least one win or loss. The human seat uses color 2.
     */
    public static void drawStatsPanel() {
        if (playerState[4] != 2) {
            Sprite font = textSprites[0];
            int fontHeight = font.getFontHeight();
            int spacing = font.getLineSpacing();
            int rowHeight = fontHeight + spacing;
            player.sortResults();
            int activePlayers = 0;
            for (int i = 0; i < player.seats.length; i++) {
                if (player.isSeatActive(i)) {
                    activePlayers++;
                }
            }
            int panelWidth = GameUtils.getScreenWidth() / 2;
            int headerHeight = fontHeight + spacing * 7;
            int halfHeader = headerHeight / 2;
            // The panel stands on the screen's bottom edge, under the result band (y 0..75) and the
            // pause button in the top left corner.
            int top = GameUtils.getScreenHeight() - 1 - (rowHeight * activePlayers + headerHeight + spacing);
            GameUtils.screenGraphics.setColor(0);
            GameUtils.fillRect(GameUtils.screenGraphics, 0, top, panelWidth, headerHeight);
            GameUtils.screenGraphics.setColor(28800);
            GameUtils.fillRect(GameUtils.screenGraphics, 0, top + headerHeight, panelWidth, rowHeight * activePlayers + spacing);
            GameUtils.screenGraphics.setColor(16776960);
            GameUtils.drawRect(GameUtils.screenGraphics, 0, top, panelWidth, rowHeight * activePlayers + headerHeight + spacing);
            String title = GameUtils.getString(336);
            drawLabel(font, 2, title, panelWidth / 2, top + headerHeight / 2 + 0, 1 | 2);
            int currentY = top + headerHeight + spacing;
            for (int rank = 8; rank >= 0; rank--) {
                int slot = PokerTable.rankOrder[rank];
                if (player.seats[slot] != null && (player.seats[slot].getWinCount() > 0 || player.seats[slot].getLossCount() > 0)) {
                    int textColor;
                    if (player.seats[slot].isActive()) {
                        textColor = 2;
                    } else {
                        textColor = 0;
                    }
                    String name = player.seats[slot].getName();
                    drawLabel(font, textColor, name, 2, currentY, 4 | 0x10);
                    String amountStr = formatMoney(player.seats[slot].reservedAmount);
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
                drawPlayerCards(60, getPresetHand(204), 5);
                drawPlayerCards(116, getPresetHand(205), 5);
                drawPlayerCards(172, getPresetHand(206), 4);
                break;
            case 15:
                drawPlayerCards(60, getPresetHand(207), 5);
                drawPlayerCards(116, getPresetHand(208), 5);
                drawPlayerCards(172, getPresetHand(209), 5);
                break;
            case 30:
                drawPlayerCards(60, getPresetHand(210), 3);
                drawPlayerCards(116, getPresetHand(211), 4);
                drawPlayerCards(172, getPresetHand(212), 2);
                break;
            case 45:
                drawPlayerCards(60, getPresetHand(213), 1);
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
        if (currentLevel != -1 && key >= 0 && key < 28) {
            cardBits[currentLevel][key] = value;
        }
    }

    public static void drawSlotLabel(int uiSlotId, int y, int colorIndex) {
        if (menuItems[uiSlotId][1] != -1) {
            textSprites[3].getLineHeight();
            String text = menuItems[uiSlotId][1] == -2 ? getEntryText(uiSlotId) : GameUtils.getString(menuItems[uiSlotId][1]);
            Sprite font = textSprites[2];
            int centerX = GameUtils.getScreenWidth() >> 1;
            drawLabel(font, colorIndex, text, centerX, y, 0x10 | 1);
        }
    }

    /**
     * Writes the current slot's record. The tips flag at index 3 is stored in all three slots, and
     * it is stored inverted: 0 means tips are shown.
     */
    public static void saveSlot(boolean isFullSave) {
        byteRecords[currentLevel][0] = (byte) langIndex;
        byteRecords[currentLevel][1] = (byte) (soundOn2 ? 1 : 0);
        byteRecords[currentLevel][983] = soundOn2 ? (byte) 1 : (byte) 0;
        byteRecords[currentLevel][2] = (byte) (musicEnabled2 ? 1 : 0);
        byteRecords[0][3] = (byte) (showTips ? 0 : 1);
        byteRecords[1][3] = (byte) (showTips ? 0 : 1);
        byteRecords[2][3] = (byte) (showTips ? 0 : 1);
        System.out.println("save IGP icon ************************************* ");
        byteRecords[currentLevel][4] = (byte) (igpIconVisible ? 1 : 0);
        // The unlock mask is stored little-endian in bytes 5..8. Example: 0x00012345 becomes 45 23 01
        // 00.
        byteRecords[currentLevel][5] = (byte) (unlockMask & 0xff);
        byteRecords[currentLevel][6] = (byte) ((unlockMask & 0xff00) >> 8);
        byteRecords[currentLevel][7] = (byte) ((unlockMask & 0xff0000) >> 16);
        byteRecords[currentLevel][8] = (byte) ((unlockMask & ~0xffffff) >> 24);
        byte[] record = byteRecords[currentLevel];
        GameUtils.writeInt(record, 976, cursorIndex);
        if (isFullSave) {
            int i;
            int offset;
            // The name bytes start at offset 9. A name shorter than 8 bytes is zero-padded to 8,
            // so the stats then start at offset 17.
            if (cardNames[currentLevel] != null) {
                byte[] nameBytes = cardNames[currentLevel].getBytes();
                offset = 9;
                i = 0;
                while (i < nameBytes.length) {
                    byteRecords[currentLevel][offset] = nameBytes[i];
                    i++;
                    offset++;
                }
            } else {
                offset = 9;
                i = 0;
            }
            // pad the name to 8 bytes
            while (i < 8) {
                byteRecords[currentLevel][offset] = 0;
                i++;
                offset++;
            }
            // The 28 stats take 4 little-endian bytes each, which is 112 bytes. With an 8-byte
            // name they end at offset 128. A slot with no name gets neither stats nor the saved
            // mode, level and chips.
            if (cardNames[currentLevel] != null) {
                int stat = 0;
                while (stat < 28) {
                    byte[] rec0 = byteRecords[currentLevel];
                    int next1 = offset + 1;
                    rec0[offset] = (byte) (cardBits[currentLevel][stat] & 0xff);
                    byte[] rec1 = byteRecords[currentLevel];
                    int next2 = next1 + 1;
                    rec1[next1] = (byte) ((cardBits[currentLevel][stat] & 0xff00) >> 8);
                    byte[] rec2 = byteRecords[currentLevel];
                    int next3 = next2 + 1;
                    rec2[next2] = (byte) ((cardBits[currentLevel][stat] & 0xff0000) >> 16);
                    byteRecords[currentLevel][next3] = (byte) ((cardBits[currentLevel][stat] & ~0xffffff) >> 24);
                    stat++;
                    offset = next3 + 1;
                }
                byteRecords[currentLevel][974] = betAmount;
                byteRecords[currentLevel][975] = penaltyCount;
                GameUtils.writeInt(byteRecords[currentLevel], 976, cursorIndex);
            } else {
                int end = offset + 112;
            }
        }
        saveSlotData(currentLevel);
    }

    /**
     * Bit 1 of redrawFlags repaints the whole backdrop into the buffer once. Bit 0x20 repaints only
     * the sprite at 173,34. Each bit is cleared after use.
     */
    public static void drawPanels() {
        if (!player.spectating) {
            if ((redrawFlags & 1) == 1) {
                clearBackdrop();
                drawBackgroundObjects();
                sprites[8].paintAnimFrame(backdropImage, 0, 173, 34, 0, 0, 0);
                player.drawTable(GameUtils.screenGraphics, 1, -1);
                redrawFlags &= ~1;
            }
            if (player.getRound() == 1 && player.lastBet != -1) {
                GameUtils.setClip(backdropImage, 145, 0, 54, 42);
                clearBackdrop();
                GameUtils.setClip(backdropImage, 0, 0, 320, 240);
            }
            if ((redrawFlags & 0x20) == 32) {
                sprites[8].paintAnimFrame(backdropImage, 0, 173, 34, 0, 0, 0);
                redrawFlags &= ~0x20;
            }
            GameUtils.screenGraphics.drawRegion(backgroundImage, 0, 0, 320, 240, 0, 0, 0, 20);
            GameUtils.screenGraphics.drawRegion(backgroundImage, 240, 0, 56, 80, 0, 240, 0, 20);
            GameUtils.screenGraphics.drawRegion(backgroundImage, 240, 80, 56, 80, 0, 240, 80, 20);
            GameUtils.screenGraphics.drawRegion(backgroundImage, 240, 160, 56, 80, 0, 240, 160, 20);
        } else {
            Graphics save = GameUtils.screenGraphics;
            // The graphics context is redirected so the backdrop paints into the buffer. It is
            // restored before the blit.
            GameUtils.screenGraphics = backdropImage;
            if ((redrawFlags & 1) == 1) {
                redrawFlags &= ~1;
                Sprite backdrop = hudSprites[6];
                Sprite floor = hudSprites[2];
                backdrop.paintAnimFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() / 2, 0, 0, 0, 0);
                backgroundColorIndex = floor.getPalette();
                floor.paintAnimFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() / 2, 140 - floor.getFrameHeight(0), 0, 0, 0);
            }
            GameUtils.screenGraphics = save;
            GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            GameUtils.screenGraphics.setColor(ColorTable.PALETTE[backgroundColorIndex]);
            // The strip below y=140 is filled with the floor sprite's color instead of being taken
            // from the buffer.
            GameUtils.fillRect(GameUtils.screenGraphics, 0, 140, 320, 100);
        }
        // The overlay is skipped in states 18..22 and whenever overlayHidden is set.
        if (!overlayHidden && (gamePhase < 18 || gamePhase > 22)) {
            if (gamePhase != 6 && gamePhase != 5 && !player.isFinished() && player.getRound() >= 3 && player.getRound() <= 6) {
                player.drawCards(GameUtils.screenGraphics);
            }
            player.drawOverlay(GameUtils.screenGraphics);
        }
    }

    /**
     * Packs low into the low 16 bits and high into the high 16 bits. Example: low 300, high 2
     * gives 131372. Index 2 counts every record ever added, including beyond five.
     */
    public static void addRecord(int low, int high) {
        int nPlayed = cardBits[currentLevel][2];
        // the last five records are kept at indices 23..27, newest first once full
        if (nPlayed < 5) {
            int[] stats = cardBits[currentLevel];
            nPlayed += 23;
            stats[nPlayed] = low & 0xffff | (0xffff & high) << 16;
        } else {
            // Once full, the new entry goes into index 27. Each older entry moves one index down,
            // and the value at 23 is dropped.
            int temp = low & 0xffff | (high & 0xffff) << 16;
            int i = 4;
            while (i >= 0) {
                int tempVal = cardBits[currentLevel][i + 23];
                cardBits[currentLevel][i + 23] = temp;
                i--;
                temp = tempVal;
            }
        }
        cardBits[currentLevel][2]++;
    }

    public static boolean menuFlag;
    public static int[] tableSettings;
    public static int selectedTable;
    public static byte menuTab;
    public static int blinkTimer;
    public static int itemScroll;
    public static int[] statValues;
    public static int record2Value;
    public static int record3Type;
    public static int[] record3Ranks;
    public static int[] record3Suits;
    public static int[] progressValues;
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
    static int listSize;
    static int confirmArg;
    static int highlightRow;
    public static int highlightColumn;
    static int animationStep = 0;
    static int inputFieldY = 0;
    static String inputFieldText = "";
    public static boolean exitRequested = false;
    static boolean touchHeld = false;
    public static Sprite[] avatarSprites = new Sprite[6];

    public static void drawMenuItem(int item, int y, int style) {
        // Item 108 and items with no text id are never drawn.
        if (menuItems[item][1] != -1 && item != 108) {
            String text;
            boolean isSpecial;
            if (menuItems[item][1] == -2) {
                if (menuItems[item][0] == 5) {
                    // The entry is skipped entirely when the platform offers no upgrade. When
                    // shown, it also records its text and y for the input field.
                    if (!PlayerInventory.isUpgradeAvailable()) {
                        return;
                    }
                    text = getString(8).toUpperCase();
                    inputFieldVisible = true;
                    inputFieldY = y;
                    inputFieldText = text;
                    isSpecial = true;
                } else if (menuItems[item][0] == 6) {
                    if (!PlayerInventory.isMoreGamesAvailable()) {
                        return;
                    }
                    text = getString(21).toUpperCase();
                    isSpecial = true;
                } else {
                    text = getEntryText(item);
                    isSpecial = false;
                }
            } else if (menuState == 96 && cardNames[item - 142].trim().length() > 0) {
                text = cardNames[item - 142].trim();
                isSpecial = false;
            } else {
                text = getString(menuItems[item][1]);
                if (menuState == 1 && menuItems[item][1] == 116 && (layoutB == null || layoutB.length == 2)) {
                    buildGrid((GameUtils.getScreenWidth() >> 2) - 18, 95, 200, 35, 0, 0, 3);
                }
                isSpecial = false;
            }
            drawMenuLabel(text, y, style, isSpecial);
        }
    }

    /**
     * Builds the save image for the current slot in byteRecords. With commit true, saveSlot
     * runs first and saveSlotData persists the slot last. With commit false, only the in-memory
     * record is refreshed. The record must hold at least 951 bytes, since the last write is index
     * 950. Every (byte) cast keeps only the low eight bits, so stored values outside -128..127
     * wrap.
     */
    public static void saveGameState(boolean commit) {
        if (commit) {
            saveSlot();
        }
        byte[] record = byteRecords[currentLevel];
        // Byte 369 starts at 1 and is cleared below when seat 0 holds no chips. Byte 950 is set at
        // the same time, so both ends of the record are always written together.
        record[369] = 1;
        record[950] = 1;
        record[370] = (byte) (player.spectating && playerState[4] != 2 ? 1 : 0);
        for (int i = 0; i < 17; i++) {
            record[i + 371] = (byte) playerState[i];
        }
        record[388] = (byte) currentLevel;
        record[389] = player.stageId;
        record[390] = player.blindLevel;
        GameUtils.writeInt(record, 391, player.handsPlayed);
        // Per seat: six profile bytes followed by the chip count (-1 for an empty seat)
        boolean firstSeatEmpty = false;
        for (int seat = 0; seat < 9; seat++) {
            // Each seat takes ten bytes: profile bytes at base..base+5 and a four-byte chip count
            // at base+6. Seat 0 starts at 392 and seat 8 at 472, ending at 481. The next field
            // therefore starts at 482.
            int base = seat * 10 + 392;
            if (player.seats[seat] != null) {
                int chips;
                // Difficulty 12 reads chips through getChips(); every other gamePhase reads the
                // stack from hand start (reservedCount).
                if (gamePhase != 12) {
                    chips = player.seats[seat].reservedCount;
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
                    record[base + 0] = (byte) player.seats[seat].preflopLooseness;
                    record[base + 1] = (byte) player.seats[seat].raiseLevel;
                    record[base + 2] = (byte) player.seats[seat].postflopAggression;
                    record[base + 3] = (byte) player.seats[seat].betLevel;
                    record[base + 5] = (byte) player.seats[seat].bluffChance;
                    record[base + 4] = (byte) player.seats[seat].riskLevel;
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
        int current = player.buttonSeat;
        record[482] = (byte) current;
        record[483] = (byte) player.smallBlindSeat;
        record[484] = (byte) player.bigBlindSeat;
        // Three parallel nine-byte blocks at 485, 494 and 503. A seatStates array longer than nine
        // would run into the next block.
        for (int i = 0; i < player.seatValues.length; i++) {
            record[i + 485] = player.seatValues[i];
            record[i + 494] = player.seatSuits[i];
            record[i + 503] = player.seatStates[i];
        }
        // Pot amounts use 512..535 and contributions use 536..559, six ints each.
        for (int i = 0; i < 6; i++) {
            GameUtils.writeInt(record, i * 4 + 512, player.seatStackA[i]);
        }
        for (int i = 0; i < 6; i++) {
            GameUtils.writeInt(record, i * 4 + 536, player.seatStackB[i]);
        }
        // Card flags start at 560 and revealedCount is at 565, so at most five flags fit. In the
        // same way, dealtCards at 566 must stay at five entries to end before 571.
        for (int i = 0; i < player.starUnseen.length; i++) {
            record[i + 560] = (byte) (player.starUnseen[i] ? 1 : 0);
        }
        record[565] = (byte) player.unseenCount;
        for (int i = 0; i < dealtCards.length; i++) {
            record[i + 566] = (byte) dealtCards[i];
        }
        record[571] = (byte) coins;
        // stats starts at 572 and bestRank sits at 632, which leaves room for exactly 15
        // ints.
        for (int i = 0; i < stats.length; i++) {
            GameUtils.writeInt(record, i * 4 + 572, stats[i]);
        }
        // Three hand records share one layout: a type byte, five rank bytes, five suit bytes, then
        // a value int. Record 3 has no value int, so queue follows directly at 673.
        record[632] = (byte) bestRank;
        for (int i = 0; i < 5; i++) {
            record[i + 633] = (byte) bestCards[i];
            record[i + 638] = (byte) bestKickers[i];
        }
        GameUtils.writeInt(record, 643, bestScore);
        record[647] = (byte) currentScore;
        for (int i = 0; i < 5; i++) {
            record[i + 648] = (byte) fadeAlpha[i];
            record[i + 653] = (byte) fadeSpeed[i];
        }
        GameUtils.writeInt(record, 658, bonusA);
        record[662] = (byte) bonusB;
        for (int i = 0; i < 5; i++) {
            record[i + 663] = (byte) bonusCountsB[i];
            record[i + 668] = (byte) bestHand[i];
        }
        // Sixty ints span 673..912, which puts tableId at 913. The nine seat-winnings ints then
        // fill 914..949.
        for (int i = 0; i < 60; i++) {
            GameUtils.writeInt(record, i * 4 + 673, queue[i]);
        }
        record[913] = (byte) PokerTable.recentCount;
        for (int i = 0; i < 9; i++) {
            GameUtils.writeInt(record, i * 4 + 914, PokerTable.recentActions[i]);
        }
        if (commit) {
            saveSlotData(currentLevel);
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
        if (gamePhase == 12) {
            return;
        }
        if (confirmed && gamePhase <= 5 && player.getRound() <= 2) {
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
        if (selectItem(layoutA) || (keyPressed[0] || (activeSlot == 3)
                || (activeSlot == 10))) {
            playerState[count] = ((playerState[count] + max) - 1) % max;
            dirty = true;
        } else if ((keyPressed[1]) || (activeSlot == 4) || (activeSlot == 12)) {
            playerState[count] = (playerState[count] + max + 1) % max;
            dirty = true;
        }
    }

    public static void drawHeaderItem(int item, int y, int style) {
        if (menuItems[item][1] != -1) {
            String text;
            if (menuItems[item][1] == -2) {
                text = getEntryText(item);
            } else {
                text = getString(menuItems[item][1]);
            }
            int screenWidth = GameUtils.getScreenWidth();
            textSprites[2].measureString(text);
            drawLabel(textSprites[3], 0, text, 57, y, 16 | 4);
            // The icon is placed a sixteenth of the screen width plus 10 pixels from the right
            // edge. On a 320-wide screen that is x = 320 - 20 - 10 = 290.
            iconSprites[2].paintFrame(GameUtils.screenGraphics, 14, screenWidth - (screenWidth >> 4) - 10, y, 0);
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
                int specifier2 = charCodeAt(str, i + 1);
                if (specifier2 == 89 || specifier2 == 72 || specifier2 == 69) {
                    str = getConjugationString(str, i, state);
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
            drawLabel(label, 0, formatMoney(bag.getChips()), 314, 208, 10);
        }

        // The first wager box belongs to bag and is gated by unlock bytes 4..7. The second box,
        // below, belongs to backupData and uses bytes 12..15.
        if (player.spectating && player.getRound() >= 1 && player.getRound() <= 5
                && gamePhase != 12 && gamePhase != 4
                && bag.getTotalWagered() > 0
                && !isUnlockClear(0)) {
            drawBox(4, 160, 175);
            drawLabel(label, 0, formatMoney(bag.getTotalWagered()), 160, 175, 20);
        }

        if (player.spectating) {
            if (backupData.getChips() > 0) {
                drawBox(8, 318, 106);
                drawLabel(label, 0, formatMoney(backupData.getChips()), 295, 139, 24);

                if (gamePhase != 12 && gamePhase != 13 && gamePhase != 14) {
                    if (!idleFlag) {
                        drawCoinStack(160, 230, cardsPeeked, peekLevel);
                        if (player.showdown) {
                            for (int i = 0; i < player.getSeatCount(); i++) {
                                if (player.isSeatActive(i)) {
                                    Card[] cards = player.seats[i].getHoleCards();
                                    int x = player.seats[i].isInactive() ? 153 : 160;
                                    int y = player.seats[i].isInactive() ? 122 : 218;
                                    // Each hole card is drawn 11 pixels to the right of the
                                    // previous one.
                                    for (int j = 0; j < cards.length; j++) {
                                        PokerTable.drawHoleCard(GameUtils.screenGraphics, cards[j], 0, x, y);
                                        x += 11; // 0x0b
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (player.getRound() >= 1 && player.getRound() <= 5
                    && gamePhase != 12 && gamePhase != 4
                    && backupData.getTotalWagered() > 0
                    && !isUnlockClear(8)) {
                drawBox(12, 160, 148);
                drawLabel(label, 0, formatMoney(backupData.getTotalWagered()), 160, 148, 20);

                if (gamePhase != 12 && gamePhase != 13 && gamePhase != 14) {
                    if (!idleFlag) {
                        drawCoinStack(160, 230, cardsPeeked, peekLevel);
                        if (player.showdown) {
                            for (int i = 0; i < player.getSeatCount(); i++) {
                                if (player.isSeatActive(i)) {
                                    Card[] cards = player.seats[i].getHoleCards();
                                    int x = player.seats[i].isInactive() ? 153 : 160;
                                    int y = player.seats[i].isInactive() ? 122 : 218;
                                    for (int j = 0; j < cards.length; j++) {
                                        PokerTable.drawHoleCard(GameUtils.screenGraphics, cards[j], 0, x, y);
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
        if (menuItems[item][1] != -1) {
            String text;
            if (menuItems[item][1] == -2) {
                text = getEntryText(item);
            } else {
                text = getString(menuItems[item][1]);
            }
            textSprites[2].measureString(text);
            if (style == 1) {
                drawSelectionBar(y);
            }
            drawCenteredLabel(textSprites[2], style, text, GameUtils.getScreenWidth() >> 1, y,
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
                int remainder = textSprites[0].getTextWidth();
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
            adjustCoins(0, row, 1);
        }
        if (row < 0) {
            adjustCoins(0, -row, 2);
        }
    }

    public static void setScrollTarget(int value, int z) {
        bettingRound = value;
        // A fresh target always restarts the timer at 600.
        scrollTimer = 600;
        rowCount3 = z;
    }

    public static void drawDetailRow(int idx, int y, int style) {
        if (menuItems[idx][1] == -1) {
            return;
        }
        textSprites[3].getTextWidth();
        textSprites[3].getTextHeight();
        String label;
        if (menuItems[idx][1] == -2) {
            label = getEntryText(idx);
        } else {
            label = getString(menuItems[idx][1]);
        }
        String rhs;
        textSprites[3].measureString(label);
        switch (menuItems[idx][1]) {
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
        if (menuItems[idx][3] == 3) {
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
            PokerTable.drawHoleCard(GameUtils.screenGraphics, cards[i], 0, x, y);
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
                buttonSprites[4].paintFrame(GameUtils.screenGraphics, 3, x, y, 0, 0, 0);
                if (showChips != 0) {
                    itemScroll += 8; // 0x08
                } else {
                    itemScroll += 15; // 0x0f
                }
                return;
            }

            PokerTable.drawHoleCard(GameUtils.screenGraphics, cards[bonus], 0, x, y);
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
        adjustCoins(0, n, 0);
    }




    public static int[] counters;

    static final int TXT = 0;


    static int lastSeatState = -1;


    static final int[] layoutTable = {
        35, -29, 2, -36,
        57, 5, 5, 31,
        7, 29, -7, 31,
        -7, 31, -25, -24,
        -6, -38
    };

    public static int mapType;

    public static String hintText;



    static byte[][] sharedCardBits;
    static byte[][] activeCardBits;

    public static int timerValue;
    public static boolean timerActive;

    public static boolean isAvailable(int i, int j) {
        return true;
    }

    /**
     * Buffers are created once. Later calls with another size keep the first image.
     */
    private static void initBuffers(int i, int j) {
        if (backgroundImage == null) {
            backgroundImage = GameImage.createEmpty(i, j);
        }
        if (backdropImage == null) {
            backdropImage = backgroundImage.beginDrawing();
        }
    }

    public static void drawCounterRow(int i, int j, int k) {
        // With screen width 320 and box width 200, the left icon lands at x 45, 15 left of the box
        // edge at 60. The right icon lands at (320 + 200 + 15) >> 1 = 267.
        drawMenuItem(i, j, k);
        drawShape(0, (getScreenWidth() - Sprite.getTextWidth() >> 1) - 15, (textSprites[2].getFontHeight() >> 2) + j, 15, 0xffffff);
        drawShape(1, getScreenWidth() + Sprite.getTextWidth() + 15 >> 1, (textSprites[2].getFontHeight() >> 2) + j, 15, 0xffffff);
    }

    /**
     * Alternates between seats 1 and 8, starting at 1 from the initial -1. The timer is restarted
     * from zero on each switch.
     */
    public static void toggleSeatState() {
        timerValue = 0;
        timerActive = true;
        if (lastSeatState != 1) {
            player.getCurrentPlayer().activateSeat(1);
            setPlayerFrame(1);
            lastSeatState = 1;
            return;
        } else {
            player.getCurrentPlayer().activateSeat(8);
            setPlayerFrame(8);
            lastSeatState = 8;
            return;
        }
    }

    public static void clearTimer() {
        timerActive = false;
    }

    /**
     * Positive amounts use style 1 and negative amounts their magnitude with style 2. Zero draws
     * nothing.
     */
    public static void showChange(int i) {
        if (i > 0) {
            adjustCoins(8, i, 1);
        }
        if (i < 0) {
            adjustCoins(8, -i, 2);
        }
    }

    /**
     * drawBetSummary draws only for the selected column of a nonzero group. The flag for column i
     * sits at levelSlots[groupIndex - 1][2i + 2] and the stake index right after it; for i = 1
     * that is slots 4 and 5.
     */
    public static void drawBetSummary(int i, int j, int k) {

        int offset = textSprites[TXT].getLineSpacing();
        int result = textSprites[TXT].getFontHeight();
        int xPos = j + 0, yPos = k + 0;
        
        if( groupIndex != 0 && columnIndex == i) {
            
            versionText = getLocalizedString(321) + " : ";
            drawLabel(textSprites[TXT], 2, versionText, xPos, yPos, 4 | 0x10);            
            xPos += Sprite.lastTextWidth + textSprites[TXT].getCharSpacing() + 2;
                       
            // A flag of 0 draws two lines from tableStakes fields 5 and 7. Any other flag draws
            // one value from tournamentStakes field 4, beside the first label.
            if (mapLinks[groupIndex - 1][(i << 1) + 2] == 0) {
                int _i = mapLinks[groupIndex - 1][(i << 1) + 2 + 1];
                versionText = formatValue(altLevelTable[_i][5]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
                xPos = j + 0;
                yPos += offset + result;
                versionText = getLocalizedString(322) + " : ";
                drawLabel(textSprites[TXT], 2, versionText, xPos, yPos, 4 | 0x10);
                xPos += Sprite.lastTextWidth + textSprites[TXT].getCharSpacing() + 2;
                versionText = formatValue(altLevelTable[_i][7]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
            } else {
                int _i = mapLinks[groupIndex - 1][(i << 1) + 2 + 1];
                versionText = formatValue(levelTable[_i][4]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
            }
        }
    }

    public static void showNeutral(int i) {
        adjustCoins(8, i, 0);
    }

    /**
     * Sets the start and current touch points to the same spot and cancels any held fire or drag.
     */
    public static void setTouchPoint(int i, int j) {
        cardIndex4 = i;
        cardIndex5 = j;
        cardIndex6 = i;
        cardIndex7 = j;
        holdLeft = true;
        if (fireHeldB || dragActive) {
            dragActive = false;
            fireHeldB = false;
        }
    }

    public static void setSceneBounds(int i, int j, int k) {
        sceneTop = i;
        sceneWidth = j;
        sceneHeight = k;
    }

    public static void drawPlayerBanner() {
        Sprite s = sprites[18];
        s.setPalette(1);
        player.getCurrentPlayer().ensureSprite();

        int l2;
        // The spectating layout sits 63 pixels lower and skips the player-type icon, so the text
        // gets the full 320-pixel width instead of 280.
        if (player.spectating) {
            l2 = 87;
        } else {
            l2 = 24;
        }
        setColor(0x103e4f);
        fillRect(0, 0, 320, 60);
        s.paintFrame(screenGraphics, 6, (getScreenWidth() >> 1) + 0, l2 - 30 + 102 + 0, 1);
        s.paintFrame(screenGraphics, 7, (getScreenWidth() >> 1) + 0, l2 + 30 + 61 + 0, 1);
        if (!player.spectating) {
            int i5 = categoryOf(player.getCurrentPlayer().getPlayerType());
            buttonSprites3[i5].paintAnimFrame(screenGraphics, 0, 75, l2, 0, 0, 0);
        }
        Sprite sprite1 = textSprites[4];
        String s8 = player.getCurrentPlayer().getName();
        sprite1.setPalette(0);
        if (gamePhase == 9) {
            HoldemPlayer holdemplayer = player.getCurrentPlayer();
            byte byte3 = holdemplayer.getAction();
            int i6 = holdemplayer.getTotalWagered();
            int j6 = cursorX + 20;
            String s21 = s8 + " " + getLocalizedString(byte3 + 19);
            // Actions 3 and 4 are shown without an amount.
            if (byte3 != 4 && byte3 != 3) {
                s21 = s21 + " " + formatValue(i6);
            }
            // If conjugation throws, the unconjugated text is drawn.
            try {
                s21 = formatTokens(s21, holdemplayer.isActive());
            } catch (Exception exception1) {
                System.out.println("cant't apply conjugation");
            }
            sprite1.setPalette(0);
            int k6 = !player.spectating ? 40 : 0;
            rowHeights = sprite1.wrapText(s21, 320 - k6, 60);
            sprite1.drawWrappedText(screenGraphics, s21, rowHeights, k6 + (320 - k6) / 2 + 25, l2 + 6, 0, -1, 3);
        }
    }
    
    /**
     * Starting an inactive timer resets timerValue to 0 before the ticks are added.
     */
    public static void addTimerTicks(int i) {
        if (!timerActive) {
            toggleSeatState();
        }
        timerValue += i;
    }

    /**
     * Only the first point is kept until holdRight is cleared.
     */
    public static void setHoldPoint(int i, int j) {
        if (!holdRight) {
            cardIndex2 = i;
            cardIndex3 = j;
            holdRight = true;
        }
    }

    static int sceneTop;
    static int sceneWidth;
    static int sceneHeight;
    public static void setSceneOffsets(int i, int j, int k) {
        sceneRow = i;
        sceneColumn = j;
        sceneLayer = k;
    }

    static int sceneColumn;
    static int sceneLayer;
    public static void cleanUp() {
    }

    public static void clearMessage() {
        messageLog = null;
    }


    /**
     * cardsFlipped is set either way; the banner is drawn only while soundOn is false.
     */
    public static void queueBanner(int i) {
        Sprite s = sprites[18];
        s.setPalette(1);
        if (soundOn) {
            cardsFlipped = true;
        } else {
            drawPlayerBanner();
            cardsFlipped = true;
        }
    }

    public static void setTouchPosition(int i, int j) {
        cardIndex6 = i;
        cardIndex7 = j;
    }

    /**
     * In loadCards, the parameter k is ignored and reused from 0 as the read cursor into
     * activeCardBits[i]. Entries are packed in seat order, so each filled seat consumes the next
     * slots.
     */
    public static void loadCards(int i, int j, int k) {
        if (twoCardMode) {
            activeCardBits = altCardData;
        } else {
            activeCardBits = defaultCardData;
        }
        // The five shared cards always come from the lesson's table (currentTable, set by startLevel), whatever twoCardMode is. The same flag
        // drives both locked and hidden.
        for (int l = 0; l < 5; l++) {
            unitRow[l] = new Card(mapDirection(currentTable[i][l]), decodeHighNibble(currentTable[i][l]));
            unitRow[l].setLocked(isValidByte(currentTable[i][l]));
            unitRow[l].setVisible(isValidByte(currentTable[i][l]));
        }

        // Hole cards are hidden when selY is 0 and either phase is nonzero or activeSeat is 6.
        boolean flag = selY == 0 && (phase != 0 || activeSeat == 6);
        k = 0;
        for (int i1 = 0; i1 < 9; i1++) {
            // In twoCardMode only seats 0, 2 and 7 are filled, with four cards each, which reads
            // 12 entries. A low byte of 127 gives a visible, unlocked card, 0 gives a visible,
            // locked card, and anything else gives a hidden, locked card.
            if (twoCardMode) {
                if (i1 != 0 && i1 != 2 && i1 != 7) {
                    continue;
                }
                for (int k1 = 0; k1 < 4; k1++) {
                    holeCards[i1][k1] = new Card(mapDirection(activeCardBits[i][k]), decodeHighNibble(activeCardBits[i][k]));
                    if ((activeCardBits[i][k] & 0xff) == 0 || (activeCardBits[i][k] & 0xff) == 127) {
                        holeCards[i1][k1].setVisible(false);
                    } else {
                        holeCards[i1][k1].setVisible(true);
                    }
                    if ((activeCardBits[i][k] & 0xff) == 127) {
                        holeCards[i1][k1].setLocked(false);
                    } else {
                        holeCards[i1][k1].setLocked(true);
                    }
                    k++;
                }

                continue;
            }
            // Otherwise seat 0 always gets two cards, while seats 2 and 7 get theirs only in phase
            // 0. Row i must therefore hold 2 or 6 entries.
            if (i1 == 0 || phase == 0 && (i1 == 2 || i1 == 7)) {
                holeCards[i1][0] = new Card(mapDirection(activeCardBits[i][k]), decodeHighNibble(activeCardBits[i][k]));
                holeCards[i1][0].setVisible(flag);
                holeCards[i1][0].setLocked(true);
                k++;
                holeCards[i1][1] = new Card(mapDirection(activeCardBits[i][k]), decodeHighNibble(activeCardBits[i][k]));
                holeCards[i1][1].setVisible(flag);
                holeCards[i1][1].setLocked(true);
                k++;
            }
        }
    }

    public static String getMessage() {
        return messageLog;
    }
    
    /**
     * Both texts are reset first, so map types 3 and above 4 end with both null, and type 4 sets
     * only the hint.
     */
    public static void setMapType(int type) {
        mapType = type;
        hintText = null;
        currentText = null;
        switch (mapType) {
            case 0:
                hintText = getLocalizedString(330);
                currentText = getLocalizedString(334);
                break;
            case 1:
                hintText = getLocalizedString(331);
                if (playerState[4] == 1) {
                    currentText = getLocalizedString(323);
                } else if (playerState[4] == 2) {
                    currentText = getLocalizedString(324);
                } else {
                    currentText = getLocalizedString(325);
                }
                break;
            case 2:
                hintText = getLocalizedString(331);
                if (playerState[4] != 0) {
                    currentText = getLocalizedString(332);
                } else {
                    currentText = getLocalizedString(333);
                }
                break;
            case 4:
                hintText = getLocalizedString(335);
                break;
            default:
                break;
        }
    }

    public static void updateMessage() {

        messageTimer += frameTime;
        // touch inside the bottom-left soft key area
        if (blocked && cardIndex6 < 60 && cardIndex6 > -1 && cardIndex7 < 240 && cardIndex7 > 210 && gamePhase == -1 && menuState == 4) {
            try {
                onSoftKeyTouched();
            } catch (Exception exception1) {
            }
        }
        // The message is kept only while every clause holds. Any failing clause (timeout, key 5 or
        // 11 pressed, or a release outside the soft-key window) falls through to the dismissal
        // branch.
        if (messageTimer < 1800 && messageLog != null && keyHoldFrames[5] <= 0 && keyHoldFrames[11] <= 0 && (keyHoldFrames[19] >= 0 || gamePhase != 0 && gamePhase != 21 && gamePhase != 22 && gamePhase != 17) && (keyHoldFrames[18] >= 0 && (cardIndex0 >= 60 || cardIndex0 <= -1 || cardIndex1 >= 240 || cardIndex1 <= 210) || gamePhase != -1 || menuState != 4)) {

            if (keyHoldFrames[18] < 0) {
                clearKeyStates();
            }
        } else {
            dirty = true;
            clearKeyStates();
            // A pending dialog replaces the closing message with cachedTitle, and blocked stays
            // set. blocked is cleared only when nothing is queued.
            if (hasPendingDialog) {
                messageLog = null;
                addMessage(cachedTitle, false);
                hasPendingDialog = false;
                cachedTitle = null;
            } else {
                blocked = false;
                messageLog = null;
            }
        }
    }


    public static void drawMessageBox() {
        if (currentState != 16) {
        }
        if (messageLog != null && !inGameplay) {
            Sprite messageBox = sprites[18];
            int screenHeight = getScreenHeight();
            // One more than the first wrapText entry is taken as the line count. For 3 lines with
            // spacing 2 and font height 12 the box is 42 pixels tall, centered on y 91 from y 70.
            int textHeight = textSprites[4].wrapText(messageLog, 240, screenHeight)[0] + 1;
            int messageHeight = textHeight * (textSprites[4].getLineSpacing() + textSprites[4].getFontHeight());
            int y = 91 - (messageHeight >> 1);
            setColor(0);
            fillRect(0, y, getScreenWidth(), messageHeight);
            setColor(0xffffff);
            messageBox.setPalette(1);
            messageBox.paintFrame(screenGraphics, 6, (getScreenWidth() >> 1) + 0, y + 102 + 0, 1);
            messageBox.paintFrame(screenGraphics, 7, (getScreenWidth() >> 1) + 0, y + messageHeight + 61 + 0, 1);
            drawCenteredLabel(textSprites[4], 0, messageLog, getScreenWidth() >> 1, 91, 240, getScreenHeight(), 0, 3);
        }
    }

    public static void clearPlayerFrame(int i) {
        if (soundPlayer != null) {
            soundPlayer.setAnim(-1, -1);
            if (difficulty2 == 1) {
                soundPlayer.setAnim(i + 9, -1);
            } else {
                soundPlayer.setAnim(i, -1);
            }

            loopMode = 0;
        }
    }

    public static String formatValue(int i) {
        return formatMoney(i);
    }


    public static void refreshScoreBoard() {
        drawStatsPanel();
    }


    /**
     * The offset is cleared to -1 before the new frame is set. When difficulty2 is 1 the frame is
     * shifted by 9, and loopMode resets only when a soundPlayer exists.
     */
    public static void setPlayerFrame(int i) {
        if (soundPlayer != null) {
            soundPlayer.setAnim(-1, -1);
            if (difficulty2 == 1) {
                soundPlayer.setAnim(i + 9, 1);
            } else {
                soundPlayer.setAnim(i, 1);
            }
            loopMode = 0;
        }
    }


  public static byte stateCode;
  public static boolean loadChained;
  public static byte subStateCode;
  static int menuCount;
  public static boolean menuActive;
  public static long timestamp;
  public static boolean restartFlag;
  public static int[] colorIndices;
  public static int idleTimer;
  static int posX;
  static int posY;
  static Sprite[] challengeSprites;
  public static int[] intBuffer;
  public static byte menuPage = 0;
  public static byte menuRow = 0;
  public static byte selectedExtra = -1;
  static String inputText = "";
  static boolean textReady = false;
  static int textIndex = 0;
  public static final String[] LANGUAGE_CODES = { "EN", "FR", "DE", "ES", "IT", "BR", "PT", "PL", "RU", "TR", "KOR", "JPN" };
  static int pendingIndex = -1;
  public static boolean menuLocked = false;
  public static SpriteView[] seatInfos = new SpriteView[9];
  /**
   * The touch area is a fifth of the frame in each dimension.
   */
  static int[] touchRect = { 0, 0, ScreenSizes.screenWidth / 5, ScreenSizes.screenHeight / 5 };
  public static Sprite[] overlaySprites = new Sprite[6];
  
  /**
   * Scenes above 15 all run case 15, which uses the excess as a seat index. Reload mode applies
   * when playerState[4] is 2, or when lockedFlag or pauseFlag is set.
   */
  public static void loadScene2(int idxScene)
    throws MediaException
  {
    int nGameCase;
    boolean bReload;
    if (idxScene <= 15) {
      nGameCase = idxScene;
    } else {
      nGameCase = 15;
    }
    if ((playerState[4] != 2) && (!lockedFlag) && (!pauseFlag)) {
      bReload = false;
    } else {
      bReload = true;
    }
    System.out.println("LoadGame: " + ResourceSections.RESOURCE_NAMES[nGameCase] + ", MEM: " + Runtime.getRuntime().freeMemory() + ", " + playerState[4] + ", " + lockedFlag + ", " + pauseFlag);
    
    // Reset on every call. Only the cases that chain into another load set it again, together with
    // hudOffset.
    loadChained = false;
    switch (nGameCase)
    {
    case 0: 
      confirmed = false;
      if (lockedFlag) {
        resetTable(false);
      }
      GameUtils.loadText(langSuffix, 3);
      if ((restartPending) || (lockedFlag))
      {
        hudOffset = 2;
        loadChained = true;
      }
      break;
    case 1: 
    {
      resetFocus();
      int nMode = playerState[4];
      int nType = playerState[5];
      // Leaving mode 1 also drops autoPlay and idleFlag together with autoHold.
      if ((autoHold) && (nMode != 1))
      {
        autoHold = false;
        if (autoPlay) {
          autoPlay = false;
        }
        if (idleFlag) {
          idleFlag = false;
        }
      }
      if ((!inputLocked) && (!menuLocked) && (!autoHold))
      {
        System.out.println("---- mode: " + nMode + ", type: " + nType + ", LoadFromSave: " + isTransition);
        if (nMode == 0)
        {
          int nStakes = playerState[7];
          int ii = playerState[1];
          if (nType == 1)
          {
            // Stakes 0, 1 and anything else give blinds of 10/20, 50/100 and 100/200; the big
            // blind is always double the small one.
            if (nStakes == 0)
            {
              playerState[9] = 10;
              playerState[10] = 20;
            }
            else if (nStakes == 1)
            {
              playerState[9] = 50;
              playerState[10] = 100;
            }
            else
            {
              playerState[9] = 100;
              playerState[10] = 200;
            }
            playerState[2] = (ii + 0);
          }
          else
          {
            playerState[2] = (ii + 3);
            playerState[8] = 1;
          }
          if (ii == 0) {
            playerState[11] = 30;
          } else if (ii == 1) {
            playerState[11] = 60;
          } else {
            playerState[11] = 100;
          }
          playerState[12] = 8;
          playerState[16] = 1;
          itemCount = 0;
          scrollX = 0;
          offsetY = 0;
        }
        else if (nMode == 1)
        {
          int nLevel = playerState[6];
          if (nType == 1)
          {
            playerState[2] = levelTable[nLevel][0];
            playerState[9] = levelTable[nLevel][6];
            playerState[10] = levelTable[nLevel][7];
            playerState[11] = levelTable[nLevel][1];
            playerState[12] = levelTable[nLevel][2];
            playerState[16] = levelTable[nLevel][3];
            // The carry-over adjusts the counters only for a fresh start, not when loading from a
            // save.
            if (!isTransition)
            {
              itemCount = carryOver;
              cursorIndex -= carryOver;
            }
          }
          else
          {
            // Once the chapter is over, the previous table settings are kept. Only the scene mode
            // is chosen below.
            if (!isChapterOver())
            {
              playerState[2] = altLevelTable[nLevel][0];
              playerState[8] = altLevelTable[nLevel][4];
              playerState[11] = altLevelTable[nLevel][1];
              playerState[12] = altLevelTable[nLevel][2];
              playerState[16] = altLevelTable[nLevel][3];
              playerState[3] = 0;
              itemCount = altLevelTable[nLevel][5];
            }
            if (nLevel == 0) {
              mode = 6;
            } else {
              mode = 9;
            }
          }
          scrollX = 0;
          offsetY = 0;
        }
        else
        {
          int tGun = playerState[1];
          switch (tGun)
          {
          case 0: 
            playerState[11] = 30;
            break;
          case 1: 
            playerState[11] = 60;
            break;
          default: 
            playerState[11] = 100;
          }
          playerState[8] = 1;
          playerState[2] = (tGun + 3);
        }
        int nCurTable = playerState[2];
        // playerState[2] must be final here, because it selects the table data that PokerTable
        // reads when constructed.
        GameUtils.openPack("/16");
        PokerTable.tableData = ((byte[])GameUtils.readPackObject(nCurTable));
        GameUtils.closePack();
        initUnlockBuffer();
        player = new PokerTable(playerState);
        dealType = -1;
        bag = new HoldemPlayer((byte)9, player, 0);
        // Cards are applied on a fresh load, and also when paused even though that counts as a
        // reload.
        if ((!bReload) || (pauseFlag)) {
          player.applyCards(cardSlots);
        }
        if (isTransition)
        {
          player.seatValues[0] = getInstance().nextSelection;
          player.seatStates[0] = getInstance().discardSuit;
          player.seatSuits[0] = getInstance().jokerValue;
          for (int i = 1; i < player.seatValues.length; i++)
          {
            System.out.println("old val 1: m_OppChars[" + i + "] = " + player.seatValues[i]);
            // Save layout for seats 1 and up: values start at byte 486, suits at 495 and states at
            // 504, one byte per seat.
            player.seatValues[i] = byteRecords[currentLevel][(485 + i)];
            player.seatSuits[i] = byteRecords[currentLevel][(494 + i)];
            player.seatStates[i] = byteRecords[currentLevel][(503 + i)];
          }
        }
        else
        {
          player.applyMode(mode);
        }
        player.startHand(bag, cardSlots, carryOver);
        initTable();
        for (int i = 0; i < 5; i++) {
          colorIndices[i] = -1;
        }
        if (isTransition)
        {
          player.stageId = byteRecords[currentLevel][389];
          player.blindLevel = byteRecords[currentLevel][390];
          player.handsPlayed = GameUtils.readInt(byteRecords[currentLevel], 391);
          // blindSchedule holds a pair of entries per level, so level 2 reads indices 4 and 5.
          if (player.tableType == 0)
          {
            player.smallBlind = PokerTable.blindSchedule[(player.blindLevel * 2 + 0)];
            player.bigBlind = PokerTable.blindSchedule[(player.blindLevel * 2 + 1)];
          }
          // dealtCards is read from byte 566 and coins sits at 571, so more than 5 dealt cards
          // would overlap the coins byte.
          for (int i = 0; i < dealtCards.length; i++) {
            dealtCards[i] = byteRecords[currentLevel][(566 + i)];
          }
          coins = byteRecords[currentLevel][571];
          for (int i = 0; i < 9; i++)
          {
            // Each seat owns a 10-byte block at 392 + i*10: bytes 0..5 are strategy values and
            // bytes 6..9 hold the chip int. For seat 3 that is bytes 422..431, with chips read at
            // 428.
            int m = i * 10;
            int totMon = GameUtils.readInt(byteRecords[currentLevel], m + 392 + 6);
            // A stored chip count of -1 means an empty seat, so the seat is cleared before the
            // null check below.
            if (totMon == -1) {
              player.seats[i] = null;
            }
            if (player.seats[i] == null)
            {
              player.seatValues[i] = -1;
              player.seatSuits[i] = 0;
              player.seatStates[i] = 0;
            }
            else
            {
              player.seats[i].preflopLooseness = byteRecords[currentLevel][(392 + m + 0)];
              player.seats[i].raiseLevel = byteRecords[currentLevel][(392 + m + 1)];
              player.seats[i].postflopAggression = byteRecords[currentLevel][(392 + m + 2)];
              player.seats[i].betLevel = byteRecords[currentLevel][(392 + m + 3)];
              // Bytes 4 and 5 are stored in the order riskLevel, bluffChance, which is the reverse
              // of the assignment order here.
              player.seats[i].bluffChance = byteRecords[currentLevel][(392 + m + 5)];
              player.seats[i].riskLevel = byteRecords[currentLevel][(392 + m + 4)];
              player.seats[i].setChips(totMon);
              if (i != 0)
              {
                byte oppValue = player.seatValues[i];
                byte oppSuit = player.seatSuits[i];
                byte oppOffset = player.seatStates[i];
                // With variant 2 or a paused game, the opponent value comes from dealtCards[coins]
                // rather than from the saved seat value.
                if ((player.roundType == 2) || (pauseFlag)) {
                  oppValue = (byte)dealtCards[coins];
                }
                player.seats[i].name = player.formatCard(oppSuit, oppOffset, oppValue);
                player.seats[i].playerType = oppValue;
                player.seats[i].frameIndex = oppSuit;
                player.seats[i].frameOffset = oppOffset;
              }
              // Type 9 takes seat 0's joker and discard frame. Any type outside 5..8 gets no frame
              // at all.
              if (player.seats[i].getPlayerType() == 9)
              {
                player.seats[i].frameIndex = jokerValue;
                player.seats[i].frameOffset = discardSuit;
              }
              else if ((player.seats[i].getPlayerType() < 5) || (player.seats[i].getPlayerType() > 8))
              {
                player.seats[i].frameIndex = -1;
                player.seats[i].frameOffset = 0;
              }
            }
            // If several seats are active, the last one found sets itemCount and cursorIndex.
            if ((nType == 1) && (player.seats[i] != null) && (player.seats[i].isActive()))
            {
              itemCount = totMon;
              setSlotValue(1, getSlotValue(1) - totMon);
              cursorIndex = (-totMon);
            }
          }
          player.buttonSeat = byteRecords[currentLevel][482];
          player.smallBlindSeat = byteRecords[currentLevel][483];
          player.bigBlindSeat = byteRecords[currentLevel][484];
          for (int i = 0; i < 6; i++) {
            player.seatStackA[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 512);
          }
          for (int i = 0; i < 6; i++) {
            player.seatStackB[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 536);
          }
          for (int i = 0; i < player.starUnseen.length; i++) {
            player.starUnseen[i] = (byteRecords[currentLevel][(560 + i)] != 0);
          }
          player.unseenCount = byteRecords[currentLevel][565];
          // stats ints start at 572 and bestRank sits at 632, so stats must hold at most 15
          // entries.
          for (int i = 0; i < stats.length; i++) {
            stats[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 572);
          }
          bestRank = byteRecords[currentLevel][632];
          for (int i = 0; i < 5; i++)
          {
            bestCards[i] = byteRecords[currentLevel][(633 + i)];
            bestKickers[i] = byteRecords[currentLevel][(638 + i)];
          }
          bestScore = GameUtils.readInt(byteRecords[currentLevel], 643);
          currentScore = byteRecords[currentLevel][647];
          for (int i = 0; i < 5; i++)
          {
            fadeAlpha[i] = byteRecords[currentLevel][(648 + i)];
            fadeSpeed[i] = byteRecords[currentLevel][(653 + i)];
          }
          bonusA = GameUtils.readInt(byteRecords[currentLevel], 658);
          bonusB = byteRecords[currentLevel][662];
          for (int i = 0; i < 5; i++)
          {
            bonusCountsB[i] = byteRecords[currentLevel][(663 + i)];
            bestHand[i] = byteRecords[currentLevel][(668 + i)];
          }
          // queue holds 60 ints at bytes 673..912, so maxSeats is capped at 60 even when handLimit
          // is larger.
          if (player.handsPlayed > 60) {
            maxSeats = 60;
          } else {
            maxSeats = player.handsPlayed;
          }
          for (int i = 0; i < 60; i++) {
            queue[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 673);
          }
          // recentCount follows queue directly at 913, and nine action ints follow at 914..949.
          PokerTable.recentCount = byteRecords[currentLevel][913];
          for (int i = 0; i < 9; i++) {
            PokerTable.recentActions[i] = GameUtils.readInt(byteRecords[currentLevel], 4 * i + 914);
          }
        }
        break;
      }
      // Reached only when the guarded block above was skipped, because that block ends in its own
      // break. Only seat 0 is refreshed here, and only if a table was already built.
      if (player != null)
      {
        player.seatValues[0] = getInstance().nextSelection;
        player.seatStates[0] = getInstance().discardSuit;
        player.seatSuits[0] = getInstance().jokerValue;
        player.seats[0].frameIndex = jokerValue;
        player.seats[0].frameOffset = discardSuit;
        player.seats[0].createView();
      }
      break;
    }
    case 2: 
      if (bReload)
      {
        GameUtils.openPack("/12");
        // A reload only needs the one widget sprite for the current dealt card.
        int k = dealtCards[coins];
        cacheWidgets[(k + 0)] = createSprite(k + 0, "/12", 0, true, true);
        GameUtils.closePack();
      }
      else
      {
        if (!player.spectating) {}
        int nCheat = playerState[4];
        byte[] tIds = player.getCardStatus();
        int[] tAddIds = new int[tIds.length];
        for (int i = 0; i < tAddIds.length; i++) {
          tAddIds[i] = tIds[i];
        }
        // The result is used to index tIds, so every entry must stay within 0..tIds.length-1.
        tAddIds = GameUtils.sortOrder(tAddIds);
        
        GameUtils.openPack("/10");
        for (int i = 0; i < tIds.length; i++) {
          if (tIds[tAddIds[i]] != -1)
          {
            byte nCard = tIds[tAddIds[i]];
            // Card 9 is replaced by nextSelection. Cards 6 and 8 reuse the sprites of 5 and 7,
            // which is why only 5 and 7 receive extra frame data below.
            if (nCard == 9) {
              nCard = nextSelection;
            }
            if (nCard == 6) {
              nCard = 5;
            } else if (nCard == 8) {
              nCard = 7;
            }
            if (sprites[(0 + nCard)] == null) {
              sprites[(0 + nCard)] = createSprite(0 + nCard, "/10", 0, nCard < 5, nCard < 5);
            }
          }
        }
        if (sprites[5] != null) {
          for (int i = 0; i < 2; i++)
          {
            byte[] arrTest = GameUtils.readPackBytes(i + 9);
            sprites[5].setPaletteData(i, arrTest);
          }
        }
        if (sprites[7] != null) {
          for (int i = 0; i < 2; i++)
          {
            byte[] arrTest = GameUtils.readPackBytes(i + 19);
            sprites[7].setPaletteData(i, arrTest);
          }
        }
        GameUtils.closePack();
      }
      break;
    case 3: 
      if (!bReload)
      {
        byte[] tIds = player.getCardStatus();
        int[] tAddIds = new int[tIds.length];
        for (int i = 0; i < tAddIds.length; i++) {
          tAddIds[i] = tIds[i];
        }
        tAddIds = GameUtils.sortOrder(tAddIds);
        
        GameUtils.openPack("/12");
        
        int tPopupFound = 0;
        int tPopupFoundBox = 0;
        for (int i = 0; i < tIds.length; i++) {
          if ((tIds[tAddIds[i]] != -1) && (tIds[tAddIds[i]] != 9))
          {
            byte nCard = tIds[tAddIds[i]];
            nCard = (byte)categoryOf(nCard);
            // Categories 5 and 6 are not loaded from "/12". They come from "/11" at indices 0 and
            // 1 below.
            if (nCard == 5) {
              tPopupFoundBox = 1;
            } else if (nCard == 6) {
              tPopupFound = 1;
            } else if (buttonSprites3[nCard] == null) {
              buttonSprites3[nCard] = createSprite(nCard, "/12", 0, true, true);
              clearTextRows(buttonSprites3[nCard], 0);
              buttonSprites3[nCard].load();
            }
          }
        }
        GameUtils.closePack();
        if ((tPopupFoundBox != 0) || (tPopupFound != 0))
        {
          GameUtils.openPack("/11");
          if ((tPopupFoundBox != 0) && (buttonSprites3[5] == null)) {
            buttonSprites3[5] = createSprite(0, "/11", 0, true, true);
          }
          if ((tPopupFound != 0) && (buttonSprites3[6] == null)) {
            buttonSprites3[6] = createSprite(1, "/11", 0, true, true);
          }
          GameUtils.closePack();
        }
      }
      if (restartPending)
      {
        hudOffset = 15;
        loadChained = true;
      }
      // When both flags are set, lockedFlag runs second, so hudOffset ends at 7.
      if (lockedFlag)
      {
        hudOffset = 7;
        loadChained = true;
      }
      break;
    case 4: 
      // Both slots then refer to the same sprite object.
      hudSprites[4] = hudSprites[0];
      break;
    case 6: 
      GameUtils.closePack();
      break;
    case 7: 
    {
      byte location = player.getDifficulty();
      if (bReload)
      {
        GameUtils.openPack("/13");
        
        int ii = getCredits();
        if (hudSprites[2] == null)
        {
          hudSprites[2] = createSprite(2, "/13", 0, true, true);
          
          hudSprites[2].setPalette(ii);
        }
        if (hudSprites[6] == null)
        {
          hudSprites[6] = createSprite(6, "/13", 0, true, true);
          
          hudSprites[6].setPalette(0);
        }
        GameUtils.closePack();
        if (lockedFlag)
        {
          hudOffset = 11;
          loadChained = true;
        }
        // In the reload path this break skips loadRecords.
        break;
      }
      loadRecords(location);
      // The scene's sprites from "/13", their palettes and its animated views, which drawPanels
      // paints into the backdrop.
      reloadMenuSprites();
      applyMenuTypes();
      buildSceneObjects();
      System.out.println("------------------------------------------------loadScene(location)" + location);
      break;
    }
    case 8: 
      GameUtils.openPack("/7");
      buttonsMain[2] = createSprite(2, "/7", 0, true, true);
      GameUtils.closePack();
      if (!bReload) {
        startAnte();
      }
      break;
    case 9: 
      GameUtils.openPack("/13");
      sprites[18] = createSprite(8, "/13", 0, true, true);
      // The dealer drawn at 173,34 and its deal animation (PokerTable plays anim n to deal to seat n).
      sprites[8] = createSprite(7, "/13", 0, true, true);
      progressBar = new PlayerView();
      progressBar.setSprite(sprites[8]);
      progressBar.setAnim(9, -1);
      
      GameUtils.closePack();
      if (!bReload) {
        startNext();
      }
      break;
    case 10: 
      if (!bReload) {
        startRound();
      }
      break;
    case 11: 
      GameUtils.openPack("/9");
      if (!lockedFlag)
      {
        buttonSprites[0] = createSprite(0, "/9", 0, true, true);
        buttonSprites[1] = createSprite(1, "/9", 0, true, true);
        buttonSprites[2] = createSprite(2, "/9", 0, true, true);
        buttonSprites[3] = createSprite(3, "/9", 0, true, true);
        buttonSprites[4] = createSprite(4, "/9", 0, true, true);
        buttonSprites[6] = createSprite(6, "/9", 0, true, true);
        buttonSprites[7] = createSprite(7, "/9", 0, true, true);
        buttonSprites[11] = createSprite(11, "/9", 0, true, true);
      }
      if (!bReload) {
        buttonSprites[8] = createSprite(8, "/9", 0, true, true);
      } else {
        buttonSprites[5] = createSprite(5, "/9", 0, true, true);
        soundPlayer = new PlayerView();
        soundPlayer.setSprite(buttonSprites[5]);
        // difficulty2 of 1 shifts the player view offset to 9.
        if (difficulty2 == 1) {
          soundPlayer.setAnim(9, -1);
        } else {
          soundPlayer.setAnim(0, -1);
        }
      }
      if (!lockedFlag)
      {
        buttonSprites[9] = createSprite(9, "/9", 0, true, true);
        // The full table's pieces PokerTable draws: seat cards (rank, suit, face/back), table marks,
        // the pot's chip pile and the small face-up cards.
        cardSprites = new Sprite[16];
        cardSprites[1] = buttonSprites[1];
        cardSprites[2] = buttonSprites[2];
        cardSprites[5] = createSprite(10, "/9", 0, true, true);
        cardSprites[15] = createSprite(16, "/9", 0, true, true);
        uiSprites = new Sprite[3];
        uiSprites[2] = createSprite(15, "/9", 0, true, true);
        smallCardSprites = new Sprite[2];
        smallCardSprites[1] = createSprite(17, "/9", 0, true, true);
        byte[] indicatorData = GameUtils.readPackBytes(12);
        byte[] indicatorStopData = GameUtils.readPackBytes(13);
        byte[] moneyBarData = GameUtils.readPackBytes(14);
        // Frame data must be read while the "/9" section is still open, and only when slot 3 was
        // created above.
        buttonSprites[3].setPaletteData(0, indicatorData);
        buttonSprites[3].setPaletteData(1, indicatorStopData);
        buttonSprites[3].setPaletteData(2, moneyBarData);
      }
      GameUtils.closePack();
      if (lockedFlag)
      {
        GameUtils.openPack("/7");
        buttonsMain[2] = createSprite(2, "/7", 0, true, true);
        GameUtils.closePack();
      }
      break;
    case 12: 
      if (lockedFlag)
      {
        hudOffset = 15;
        loadChained = true;
      }
      break;
    case 13: 
      // lastKey holds the parity of the credit count, 0 or 1.
      lastKey = getCredits() % 2;
      
      PlayerView.addEntry("/6", 4);
      PlayerView.addEntry("/6", 1);
      PlayerView.addEntry("/6", 2);
      PlayerView.addEntry("/6", 3);
      PlayerView.addEntry("/6", 13);
      PlayerView.addEntry("/6", 14);
      PlayerView.addEntry("/6", 15);
      PlayerView.addEntry("/6", 16);
      PlayerView.addEntry("/6", 20);
      PlayerView.addEntry("/6", 21);
      PlayerView.addEntry("/6", 22);
      PlayerView.addEntry("/6", 23);
      PlayerView.addEntry("/6", 24);
      PlayerView.addEntry("/6", 25);
      PlayerView.addEntry("/6", 26);
      PlayerView.addEntry("/6", 27);
      
      break;
    case 14: 
      GameUtils.openPack("/1");
      HoldemPlayer.strategyData = GameUtils.readPackBytes(0);
      // The strategy blob has an 8-byte header: the int at 0 is the end, the int at 4 is the
      // offset, and data starts at byte 8.
      HoldemPlayer.strategyStart = 8;
      HoldemPlayer.strategyEnd = GameUtils.readInt(HoldemPlayer.strategyData, 0);
      HoldemPlayer.strategyOffset = GameUtils.readInt(HoldemPlayer.strategyData, 4);
      GameUtils.closePack();
      HoldemPlayer.preflopEquity = new int[13][13];
      for (int i = 0; i < 13; i++) {
        for (int k = 0; k < 13; k++) {
          // Equals historyBytes * 100 exactly, since (x << 10) * 1000 / 10240 = x * 1024000 /
          // 10240; for example 37 gives 3700. A negative byte gives a negative equity.
          HoldemPlayer.preflopEquity[i][k] = ((PokerTable.historyBytes[i][k] << 10) * 1000 / 10240);
        }
      }
      break;
    case 15: 
    {
      HoldemPlayer[] seats = player.seats;
      // The heads-up rebuild runs only when idxScene is exactly 15. The higher seat indices that
      // clamp to case 15 skip it.
      if ((bReload) && (idxScene == 15) && (!inputLocked) && (!menuLocked) && (!autoHold))
      {
        if (player.roundType != 2)
        {
          HoldemPlayer HeadsUpPlayer = null;
          for (int i = 0; i < seats.length; i++) {
            if ((seats[i] != null) && (seats[i].isInactive()))
            {
              HeadsUpPlayer = seats[i];
              seats[i] = null;
              break;
            }
          }
          seats[1] = HeadsUpPlayer;
          int oldSeat = HeadsUpPlayer.seatNumber;
          // The old seat is cleared before seat 1 is written, so a player already at seat 1 still
          // ends up populated.
          player.seatValues[oldSeat] = -1;
          player.seatSuits[oldSeat] = 0;
          player.seatStates[oldSeat] = 0;
          player.seatValues[1] = HeadsUpPlayer.playerType;
          player.seatSuits[1] = ((byte)HeadsUpPlayer.frameIndex);
          player.seatStates[1] = ((byte)HeadsUpPlayer.frameOffset);
          HeadsUpPlayer.seatNumber = 1;
        }
        player.spectating = true;
        System.out.println("++++++++++++ m_Tournament.m_headsUpView = true;");
        
        backupData = seats[1];
        backupData.setChips(backupData.getChips());
        backupData.setStateFlags((byte)32);
      }
      // ID is taken from the unclamped idxScene, so scenes 15..23 address seats 0..8. Anything
      // above 23 runs past the 9 seats.
      int ID = idxScene - 15;
      if ((seats[ID] != null) && (seats[ID].hasFlagD()))
      {
        seats[ID].createView();
        if ((!inputLocked) && (!menuLocked) && (!autoHold)) {
          seats[ID].setStateFlags((byte)1);
        }
        seats[ID].reservedCount = seats[ID].getChips();
      }
      // The saved hand resumes only after the scene for the last seat, seat 8, has loaded.
      if ((isTransition) && (ID == 8) && (!inputLocked) && (!menuLocked) && (!autoHold)) {
        player.resumeSaved();
      }
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Maps 0..4 to themselves, 5 and 6 to 5, and 7 and above to 6. Negative ids pass through
   * unchanged, so callers filter -1 beforehand.
   */
  static int categoryOf(int idCat)
  {
    if (idCat >= 7) {
      return 6;
    }
    if (idCat >= 5) {
      return 5;
    }
    return idCat;
  }
  
  /**
   * Clears the idle timer on every call. In variant 1 outside phase 1, byte 369 of the current
   * record is zeroed and committed before the scene changes.
   */
  public static void finishTurn()
  {
    idleTimer = 0;
    if ((player.roundType == 1) && (player.tableType != 1))
    {
      clearAnimation();
      
      byteRecords[currentLevel][369] = 0;
      commitFrame();
    }
    if (gamePhase == 14) {
      setMapType(0);
    } else {
      setMapType(1);
    }
  }
  
  public static void updateTick()
  {
    idleTimer += GameUtils.frameTime;
    // Fires on flagsF[0], on a positive state for key 5 or 11, or on a negative state for key 18.
    // The idle timer restarts in each case.
    if ((flagsF[0]) || (GameUtils.keyHoldFrames[5] > 0) || (GameUtils.keyHoldFrames[11] > 0) || (GameUtils.keyHoldFrames[18] < 0))
    {
      clearInputs();
      dirty = true;
      idleTimer = 0;
      switch (mapType)
      {
      case 0: 
        if (playerState[4] == 1) {
          setMapType(4);
        } else {
          // Mode 2 turns auto-play off before the game is reset.
          if (playerState[4] == 2) {
            setAutoPlay(false);
          }
          resetGame();
        }
        break;
      case 1: 
        if (isRoundOver()) {
          setMapType(2);
        } else if (playerState[4] == 1) {
          setMapType(4);
        } else {
          resetGame();
        }
        break;
      case 2: 
        setMapType(4);
        break;
      case 4: 
        resetGame();
        break;
      default: 
        break;
      }
    }
  }

/**
 * Shared game and menu state; nearly every field is static, so all of it is shared with the single
 * instance returned by getInstance.
 */

    public static byte holdFlag;
    static int lastKeyInit;
    public static byte actionCommand;
    public static HoldemPlayer overlay;
    public static int slotCount;
    public static int resultType;
    public static Sprite[] tableSprites;
    static boolean isScrolling;
    static int subStep;
    public static boolean roundFinished;
    public static int cursorCount2;
    public static byte defaultKeyA = -1;
    static boolean isFirstRun = true;
    static boolean musicPending = false;
    static boolean useSoftKey = true;
    static int counter = -1;
    public static boolean quitConfirmed = false;
    static int baseLayoutYInit = 160;
    static final int[] iconPosXInit =
            {
                    48, 118, 12, 118, 2, 95, 2, 35, 18, 26, 75, 26, 113, 35, 142, 97, 83, 118
            };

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
                loadText(langSuffix, 3);
                titleText = getText(32);
                break;
            case 1:
                openPack("/7");
                buttonsMain[1] = createSprite(1, "/7", 0, true, true);
                break;
            case 2:
                buttonsMain[2] = createSprite(2, "/7", 0, true, true);
                break;
            case 3:
                buttonsMain[5] = createSprite(5, "/7", 0, true, true);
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
                menu = new PlayerView();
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
                GameUtils.closePack();
                break;


            case 17:
                // Two texts (ids 263 and 264) per entry of langCodes, at 2i and 2i+1, each read
                // from that language's folder.
                langStrings = new String[langCodes.length << 1];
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
                    loadText(langCodes[i], 2);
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
                        if (scrollX == 20000000 && playerState[5] == 0 && playerState[6] == altLevelTable.length - 1) {
                            // Shift binds looser than the addition, so this sets bit
                            // unlockTable.length - 1, e.g. bit 7 (value 128) for a table of 8.
                            unlockMask = unlockMask | 1 << unlockTable.length + 0 - 1;
                            setMenu(86);
                        } else {
                            if (playerState[5] == 1) {
                                saveResultStats();
                                commitStageResult();
                            }
                            pushScene(27);
                        }
                    } else if (playerState[4] == 0) {
                        pushScene(lastAction);
                    } else if (playerState[4] != 2) {
                        pushScene(2);
                    } else if (scrollX == 0) {
                        pushScene(2);
                    } else {
                        // A won heads-up match (resolveRound's scrollX 1) moves the series on to the
                        // next of its five opponents; after the last, byte 369 of the current level's
                        // record is cleared and saved before menu 86.
                        if (coins < 4) {
                            coins++;
                            setMenu(27);
                        } else {
                            byteRecords[currentLevel][369] = 0;
                            saveSlot(false);
                            setMenu(86);
                        }
                    }
                } else {
                    // slotCount 4 saves only when both playerState[5] and playerState[4] are 1.
                    if (slotCount == 4) {
                        if (playerState[5] == 1 && playerState[4] == 1) {
                            saveResultStats();
                            saveSlot(true);
                        }
                    }
                    firstItem = 0;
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
        setIndices(-1, -1);
        dirty = true;
        roundActive = false;
        roundFinished = false;
        setState((byte) 8);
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
        if (gamePhase == 14) {
            popup.setPalette(0);
            softKeyIdx = 2;
            contentIdx = 5;
        } else {
            popup.setPalette(0);
            softKeyIdx = 1;
            contentIdx = 2;
        }
        drawFrame();
        // the popup is drawn only inside its band, then the clip covers the whole screen again
        setClip(screenGraphics, 0, 118, getScreenWidth(), 82);
        popup.paintFrame(screenGraphics, 0, 160, 120, 0, 0, 0);
        setClip(screenGraphics, 0, 0, getScreenWidth(), getScreenHeight());
        banner.setPalette(softKeyIdx);

        if (hintText != null) {
            drawLabel(textSprites[3], contentIdx, hintText, 160, 146, 32 | 1);
        }


        // Three rows: previous score, gain and total. With scoreMode 1, getScore(1) leaves out
        // scrollX; otherwise it already contains it. E.g. score 1000 and scrollX 200 give 1000,
        // +200, 1200 in mode 1, else 800, +200, 1000.
        if (mapType == 4) {

            // Rows step by line height plus spacing; titles start at x 10 and values end at x 306.
            int posY = 138 + SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            int w = 306;

            int point;
            String money;
            String mTitle;
            if(player.roundType == 1){
                int w1 = getSlotValue(1);
                money = formatMoney(w1);
            }else{
                money = formatMoney((getSlotValue(1)-scrollX));
            }
            mTitle = getText(328);
            drawLabel(prompt, 0, mTitle, 10, posY, 4 | 2);
            drawLabel(prompt, 0, money, w, posY, 8 | 2);
            posY += SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            money = new StringBuffer().append("+").append(formatMoney(scrollX)).toString();
            mTitle = getText(327);
            drawLabel(prompt, 2, mTitle, 10, posY, 4 | 2);
            drawLabel(prompt, 2, money, w, posY, 8 | 2);
            posY += SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH;
            if(player.roundType == 1){
                point = getSlotValue(1) + scrollX;
            }else{
                point = getSlotValue(1);
            }
            money = formatMoney(point);
            mTitle = getText(329);
            drawLabel(prompt, 0, mTitle, 10, posY, 4 | 2);
            drawLabel(prompt, 0, money, w, posY, 8 | 2);
        } else {
            // A null currentText draws an empty string.
            String mId3 = "";
            if (currentText != null) {
                mId3 = new StringBuffer().append("").append(currentText).toString();
            }
            drawCenteredLabel(prompt, 0, mId3, 10, 158, getScreenWidth() - 20, 100, 0, 4 | 2);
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
        if (menuItems[cardOrder[cardOrderIndex]][0] == 2 || (currentState == 16 && frameIndex == 74)) {
            loadText(langSuffix, 2);
        }
        cardOrderIndex++;
        // cardOrder needs room for MAX_DEPTH + 1 entries; a deeper push is only logged and nothing
        // is shown.
        if (cardOrderIndex > MAX_DEPTH) {
            System.out.println(">@--- WRONG: m_currentMenuDepth > MENU_IDX.MAX_DEPTH!");
        } else {
            showMenu(frameIndex);
        }
        // A menu with no items (a page or a dialog) goes to handleStateChange.
        if (cursorCount == 0) {
            handleStateChange();
        } else if ((inGameplay && menuState == 25)) {
            loadText(langSuffix, 2);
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

        soundOn2 = false;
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
        GameUtils.mapKey(true, GameConfig.intOption40, 1);
        GameUtils.mapKey(true, GameConfig.intOption41, 2);
        GameUtils.mapKey(true, GameConfig.intOption42, 3);
        GameUtils.mapKey(true, GameConfig.intOption43, 4);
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
        GameUtils.clearKeyStates();
        anchorRow = 0;
        int SOFTKEY_TEXT_HEIGHT = textSprites[3].getLineHeight();
        int SOFTKEY_ICON_WIDTH = textSprites[3].getLineSpacing();
        // a menu row holds its type at 0, its soft keys at 4 and 5 and its item ids from 6 on
        menuState = menuItems[frameIndex][0];
        // A row holds six header entries before its items; a row of 10 has 4 items.
        cursorCount = menuItems[cardOrder[cardOrderIndex]].length - 6;
        advanceCursor();
        // E.g. line height 10, spacing 2 and cursor 1 give subStep 20 and counterReset 5 + 12 + 20
        // = 37.
        subStep = SOFTKEY_TEXT_HEIGHT << 1;
        if (cursorCount > 0) {
            counterReset = (SOFTKEY_TEXT_HEIGHT >> 1) + ((SOFTKEY_TEXT_HEIGHT + SOFTKEY_ICON_WIDTH) * cursorIndex3 + subStep);

        }
        // If the focused item has type 9, the left soft key is 1 only after more than two
        // characters were typed; otherwise it is hidden.
        if (cursorCount > 0 && cursorIndex3 < cursorCount && menuItems[menuItems[cardOrder[cardOrderIndex]][6 + cursorIndex3]][3] == 9) {
            if (textBuffer.length() > 2) {
                setIndices(1, menuItems[cardOrder[cardOrderIndex]][5]);
            } else {
                setIndices(-1, menuItems[cardOrder[cardOrderIndex]][5]);
            }

        } else {
            setIndices(menuItems[cardOrder[cardOrderIndex]][4], menuItems[cardOrder[cardOrderIndex]][5]);
        }
        if (menuState == 4) {
            focusCurrentStage();
        } else if (menuState == 39) {
            cursorCount = getStageOptionCount(playerState[0]);
            cursorIndex3 = 0;
        }
        // The root menu opens with its row window at the top, as its cursor (advanceCursor). The
        // loader's pageIndex (state 8: 1 menu, 5 restore) is a value of its own.
        if (frameIndex == 0) {
            firstItem = 0;
        }

        if (menuState == 1) {
            // With all three slot names empty and no saved game, the last item is dropped and item
            // 3 becomes 90; otherwise 35. This writes into the shared menuTable each time the menu
            // is set up.
            if (getSlotName(0).length() <= 0 && getSlotName(1).length() <= 0 && getSlotName(2).length() <= 0 && !hasSavedGame()) {
                cursorCount--;
                menuItems[cardOrder[cardOrderIndex]][6 + 3] = 90;
            } else {
                menuItems[cardOrder[cardOrderIndex]][6 + 3] = 35;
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
        if (soundOn2 && (currentState == 9 || currentState == 7)) {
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
        saveSlot(true);
        currentLevel = 1;
        saveSlot(true);
        currentLevel = 2;
        saveSlot(true);

        player = null;
        if (player != null && player.roundType == 1) {
        }
        freeResources();

        quitApp();
    }

    public byte getDifficulty() {
        return gamePhase;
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
                            setTouchPoint(160, 120);
                            setHoldPoint(160, 120);
                            return;

                        } else {
                            isPaused = true;
                        }
                    } else {
                        // Menus 24 and 87 take Back as a tap at (80, 160) and set both quit flags.
                        if (menuState == 24 || menuState == 87) {
                            setTouchPoint(80, 160);
                            setHoldPoint(80, 160);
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
                            GameScreen.instance.exitGame();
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
                            playSound(0, 4, 1, soundOn2 ? 100 : 0, 0);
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
                barX = 0;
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
                updateDealerTurn();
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

/**
 * Holds the game state in static fields and runs one frame of the table state machine per
 * updateGame call.
 */
    public static boolean confirmYes;
    public static byte selectedMode;
    public static int currentMenu;
    public static int selectedSlot;
    public static boolean bettingClosed;
    public static boolean skipToShowdown;
    public static boolean skipAnimations;
    public static byte lastHumanAction;
    public static int computerTurnDelay;
    public static int dealDelay;
    public static boolean inputReady;
    public static byte[] resourceBytes;
    public static long lastUpdateTime;
    public static boolean cardsPeeked;
    public static boolean peekLocked;
    public static int peekLevel;
    public static boolean pauseRedrawPending;
    public static boolean needsFullRedraw;
    public static int transitionType;
    public static boolean returningToMenu;
    public static boolean loading;
    static boolean introShown;
    public static int confirmCursor;
    public static int shopCursor;
    public static int[] shopPrices;
    public static int[] shopAmounts;
    public static int shopItemCount;
    public static int menuItemCount;
    public static int menuTopIndex;
    public static int menuVisibleCount;
    public static int listOffset;
    public static int saveVersion;
    public static int[] saveOffsets;
    public static boolean saveDirty;
    public static boolean isDeferred;
    public static int textHeight;
    static int dealerIndex;
    static int blindLevel;
    static int autoSaveCounter;
    static boolean autoSaved;
    public static boolean continueHandPending;
    static int turnCounter;
    static String loadingText;
    static boolean transitionDone;
    public static boolean transitionStarted;
    public static int[][] profileData;
    static int dialogX;
    static int dialogY;
    static int dialogWidth;
    static int dialogHeight;
    static int dialogTimer;
    static int pauseLeftSoftKey;
    static int pauseRightSoftKey;
    static int requiredChips;
    public static int loadProgress;
    public static int loadTotal;
    public static int loadTarget;
    public static boolean loadComplete;
    public static boolean resourcesReady;
    public static boolean loadInProgress;
    public static boolean showLoadingScreen;
    public static boolean showLoadingLogo;
    static String stakeMessage;
    static int helpPageCount;
    private static int statusFlags;
    static int[][] touchZones;
    static int screenAfterLoading;
    public static int highlightColor;
    public static boolean exitMenuShown;
    public static String helpText;
    public static int returnOption;
    public static String[] menuLabels;
    public static boolean vibrationEnabled;
    /**
     * -1 means no state is queued; state 1 applies any other value.
     */
    public static byte pendingGameState = -1;
    static int menuTimer = 0;
    public static int scrollTimer = 0;
    static int animX = 0;
    static int animY = 0;
    static int animStep = 0;
    static boolean animRunning = false;
    static int eventFlags = 1;
    public static String statusText = "";
    public static boolean firstLaunch = true;
    public static boolean settingsChanged = false;
    static int messageTimer = 0;
    static int messageIndex = 0;
    static boolean messageShown = false;
    static boolean messagePending = false;
    static boolean chipsChecked = false;
    /**
     * Language indexes run from 0 to 6.
     */
    public static int languageCount = 7;
    public static boolean pauseFlag = false;
    public static boolean resumeFlag = false;
    public static boolean showHints = true;
    public static boolean helpFromMainMenu = false;
    public static boolean firstFrame = true;
    public static int menuReturnOption = 0;
    public static boolean returningFromHelp = false;
    public static boolean inGameConfirm = false;
    static final short[][] menuGroups = {{6, 8}, {10}, {11}};
    static int focusedButton = -1;
    static boolean[] buttonHighlighted = new boolean[10];
    static boolean[] buttonReleased = new boolean[10];
    static boolean[] actionHeldFlags = new boolean[10];
    static boolean[] actionReleaseFlags = new boolean[10];
    static boolean altPeekTouchActive = false;
    static boolean peekTouchActive = false;
    static boolean turnHintShown = false;
    static int[] peekArea = {0, 1, 320, 160};
    static boolean helpShown = false;
    public static Sprite[] buttonSprites = new Sprite[6];

    // ====== 帧循环 ======
    public static void updateGame() {
        // 自动续牌检测
        if (PokerTable.autoContinue && !inGameplay && !autoPlay && gamePhase >= 7 && gamePhase <= 9) {
            // While auto-continue is set and no menu or autoplay is active, any betting state from
            // 7 to 9 is cut short to stage 11 every frame.
            setState((byte) 11);
            clearPending();
        }
        // 游戏暂停处理
        if (GameUtils.interrupted) {
            isPaused = false;
            exitPending = false;
            backPending = false;
            needsRefresh = true;
            resetTimers();
            // The pause menu opens on interrupt only in play states. It stays closed during
            // loading (1), the states 13-16 and 18-20, while input is blocked, while a menu is
            // already open, and while a human turn in state 8 is in action state 2, 3 or 4.
            if (gamePhase != 13 && gamePhase != 14 && gamePhase != 15 && gamePhase != 16 && gamePhase != 18
                    && gamePhase != 19 && gamePhase != 20 && gamePhase != 1 && !blocked
                    && (gamePhase != 8 || actionState != 2 && actionState != 3 && actionState != 4) && !inGameplay) {
                pauseRedrawPending = true;
                // Which stored soft key becomes the pause menu's left key depends on whether the
                // right soft key is mapped.
                if (GameConfig.boolOption36) {
                    fromScreen = leftSoftKey;
                    nextParam = rightSoftKey;
                } else {
                    fromScreen = rightSoftKey;
                    nextParam = leftSoftKey;
                }
                inGameplay = true;
                // isDeferred keeps the blocked state, because blocked is cleared so the pause menu
                // can take input.
                isDeferred = blocked;
                blocked = false;
                setMenu(43);
            }
            // Menus 24, 2, 27 and 25 are left as they are on interrupt. Any other open menu is
            // refreshed.
            if (inGameplay && currentMenu != 24 && currentMenu != 2 && currentMenu != 27 && currentMenu != 25) {
                refreshMenu();
            }
            idleTimer = 0;
            confirmYes = false;
            needsRedraw = true;
            needsRedraw = false;
            needsFullRedraw = true;
        }
        // 非暂停状态的按键处理
        if (!inGameplay) {
            // When fast-forwarding, sound channel 0 is stopped if the player reports state 3.
            if (skipAnimations && isChannelActive(0) && PlayerView.getState(0) == 3) {
                PlayerView.stop(0);
            }
            if (!blocked) {
                // 看牌：按住按键逐步掀开手牌
                if ((gamePhase > 1 && gamePhase < 11 || gamePhase == 12) && player.getRound() >= 2
                        && player.getRound() <= 6
                        && (actionState == -1 || actionState == 0 || actionState == 5 || actionState == 1)) {
                    // Peek level runs from -1 to 4. While key 5 or 11 is held it climbs one step
                    // per frame and stops at 4. Once released it is first clamped to 0 and then
                    // drops to -1. For example, holding from -1 for five frames gives 0, 1, 2, 3,
                    // 4; releasing then gives 3, 2, 1, 0, -1. A redraw is requested only while the
                    // level is still moving.
                    if (GameUtils.keyHoldFrames[5] <= 0 && GameUtils.keyHoldFrames[11] <= 0 && !peekLocked) {
                        if (peekLevel > 0) {
                            needsRedraw = true;
                        }
                        if (peekLevel < 0) {
                            peekLevel = 0;
                        }
                        peekLevel--;
                    } else {
                        // The peek sound plays only on the first frame of a press, when the level
                        // is still 0.
                        if (!peekLocked && peekLevel == 0 && !player.silentMode) {
                            playSound(0, 26, 1, soundOn2 ? 100 : 0, 0);
                        }
                        if (peekLevel < 4) {
                            needsRedraw = true;
                        }
                        peekLevel++;
                        if (peekLevel > 4) {
                            peekLevel = 4;
                        }
                    }
                    // Cards count as peeked whenever the level is 0 or more, or while the
                    // remaining board is being dealt. The sound plays only on the frame the cards
                    // go from peeked to hidden.
                    if (peekLevel < 0 && !player.dealingRemaining) {
                        if (cardsPeeked && !player.silentMode) {
                            playSound(0, 26, 1, soundOn2 ? 100 : 0, 0);
                        }
                        cardsPeeked = false;
                    } else {
                        cardsPeeked = true;
                    }
                    // Releasing action 9 toggles the lock. Locking pins the level at 4 and
                    // unlocking resets it to 0, so the key-driven branch above leaves the level
                    // alone while locked.
                    if (flagsI[9]) {
                        peekLocked = !peekLocked;
                        if (!peekLocked) {
                            peekLevel = 0;
                        } else {
                            peekLevel = 4;
                        }
                        cardsPeeked = !cardsPeeked;
                        if (!peekLocked && peekLevel == 0 && !player.silentMode) {
                            playSound(0, 26, 1, soundOn2 ? 100 : 0, 7);
                        }
                        if (cardsPeeked && !player.silentMode) {
                            playSound(0, 26, 1, soundOn2 ? 100 : 0, 15);
                        }
                    }
                    // 触屏看牌区域
                    if (gamePhase != 3 && gamePhase != 6) {
                        if ((peekTouchActive && pointerX != -1 && pointerY != -1 && !flagsH[9]
                                || altPeekTouchActive && pointerX != -1 && pointerY != -1 && !flagsH[8]
                                || !isPointerInRect(peekArea) || isPointerInRect(hitZones[0])
                                || isPointerInRect(hitZones[3])) && !GameUtils.isKeyDown(6)) {
                            if (((!peekTouchActive || pointerX == -1 || pointerY == -1 || flagsH[9])
                                    && (!altPeekTouchActive || pointerX == -1 || pointerY == -1 || flagsH[8])
                                    && isTouchInRectArray(peekArea) || !isTouchInRectArray(hitZones[0])
                                    && !isTouchInRectArray(hitZones[3]) || GameUtils.isKeyReleased(6)) && touchHeld) {
                                touchHeld = false;
                                needsRedraw = true;
                            }
                        } else {
                            // Reached when the pointer is pressed inside the peek area but outside
                            // zones 0 and 3, or when key 6 is pressed.
                            touchHeld = true;
                            needsRedraw = true;
                        }
                    }
                }
                // 暂停菜单按键处理
                if (gamePhase > 1 && gamePhase <= 12) {
                    System.out.println("game_Action_Release_Flag[ACTION_PAUSE] ------------------------ "
                            + flagsI[0]);
                    System.out.println("KEY_PRESSED_LEFT_SK +++++++++++++++++++++++++++++++++++ "
                            + (GameUtils.keyHoldFrames[18] < 0));
                    System.out.println("m_IGConfirm >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + inGameConfirm);
                    // A pending pause request is dropped whenever the in-game confirm is showing,
                    // so it cannot fire once that confirm closes.
                    if (!isPaused || inGameConfirm) {
                        isPaused = false;
                    }
                    // The pause menu opens on release of action 0, on key 18, or on a pending
                    // pause or exit request, but never during the in-game confirm. The return
                    // skips the state machine for this frame.
                    if (flagsI[0] && !inGameConfirm || GameUtils.keyHoldFrames[18] < 0 && !inGameConfirm
                            || (isPaused || exitPending) && !inGameConfirm) {
                        isPaused = false;
                        exitPending = false;
                        backPending = false;
                        inGameplay = true;
                        needsRedraw = true;
                        if (GameConfig.boolOption36) {
                            fromScreen = leftSoftKey;
                            nextParam = rightSoftKey;
                        } else {
                            fromScreen = rightSoftKey;
                            nextParam = leftSoftKey;
                        }
                        setMenu(43);
                        resetTimers();
                        eventFlags |= 8;
                        return;
                    }
                }
                // Action keys are read only while the action state is -1, 0 or 1.
                if (actionState == -1 || actionState == 1 || actionState == 0) {
                    handleActionInput();
                }
            } else {
                updateMessage();
            }
            stateSwitch: switch (gamePhase) {
                case 1:
                    if (loading) {
                        if (!isStillLoading()) {
                            finishLoading();
                            player.advance();
                            setState((byte) 2);
                            loading = false;
                        } else if (!inputReady && loadStep != 5) {
                            needsRedraw = true;
                        }
                        autoSaveCounter = 0;
                        autoSaved = false;
                        break;
                    }
                    if (player.roundType == 1) {
                        // In game mode 1 this state saves on every fifth frame. The counter goes
                        // 1, 2, 3, 4, and the next frame saves and resets it to 0.
                        if (autoSaveCounter == 4) {
                            saveGameState(true);
                            autoSaveCounter = 0;
                            autoSaved = true;
                        } else {
                            autoSaveCounter++;
                            autoSaved = false;
                        }
                    }
                    // A queued state is applied before advance() so that a successful advance can
                    // still move on to state 2.
                    if (pendingGameState != -1) {
                        gamePhase = pendingGameState;
                        pendingGameState = -1;
                    }
                    if (player.advance()) {
                        setState((byte) 2);
                    }
                    break;
                case 2:
                    // The intro state lasts 2000 frame-time units before the opening.
                    stateTimer += GameUtils.frameTime;
                    if (stateTimer >= 2000) {
                        setState((byte) 3);
                        stateTimer = 0;
                    }
                    break;
                case 3:
                    player.dealingRemaining = false;
                    updateOpening();
                    // The opening waits until the round is 2 or input is ready, and advance()
                    // succeeds. Quick mode then finishes the deal at once and skips the deal
                    // animation (5).
                    if (player.getRound() != 2 && !inputReady || !player.advance()) {
                        break;
                    }
                    if (!player.spectating) {
                        setState((byte) 5);
                        break;
                    }
                    player.finishDeal();
                    setState((byte) 6);
                    break;
                case 4:
                    // 筹码动画
                    if (nextState == -1) {
                        player.updatePotAnimation(GameUtils.frameTime);
                    } else {
                        player.updateChipAnimation();
                    }
                    // The animation keeps running until it is done or key 4 or 12 reads below
                    // zero.
                    if (!player.isChipAnimationDone() && GameUtils.keyHoldFrames[4] >= 0 && GameUtils.keyHoldFrames[12] >= 0) {
                        needsRedraw = true;
                        break;
                    }
                    if (nextState != -1) {
                        setState(nextState);
                        break;
                    }
                    // Set at the end of a hand in state 12. It makes prepareHand run once with its
                    // second argument false, instead of the usual true.
                    if (continueHandPending) {
                        prepareHand(true, false);
                        continueHandPending = false;
                        break;
                    }
                    prepareHand(true, true);
                    break;
                case 5:
                    // The right soft key skips the deal animation and turns on fast-forward for
                    // the rest of the hand.
                    if (softKeyPressed[1]) {
                        skipAnimations = true;
                        player.finishDeal();
                        setState((byte) 6);
                        break;
                    }
                    player.updateDeal(GameUtils.frameTime);
                    if (player.getRound() != 1) {
                        setState((byte) 6);
                        break;
                    }
                    needsRedraw = true;
                    break;
                case 6:
                    // Hints stop once two hands have been played.
                    if (player.handsPlayed >= 2) {
                        showHints = false;
                    }
                    // Rounds other than 2 wait dealDelay units and for input to be ready before
                    // betting is set up.
                    if (player.getRound() != 2) {
                        stateTimer += GameUtils.frameTime;
                        if (stateTimer < dealDelay || !inputReady) {
                            break;
                        }
                    }
                    setupBetting();
                    // Betting starts only when it is not closed and at least one player can act.
                    // Otherwise the street ends in state 10.
                    if (!bettingClosed && player.countPlayersToAct() >= 1) {
                        player.prepareDecision();
                        setState((byte) 7);
                        break;
                    }
                    setState((byte) 10);
                    break;
                case 7:
                    // A human seat is ready at once. A computer seat waits until inputReady is set
                    // elsewhere.
                    if (player.getCurrentPlayer().isActive()) {
                        inputReady = true;
                    }
                    if (inputReady) {
                        // State 8 puts the action state on 5 (no input); your turn opens it after.
                        setState((byte) 8);
                        if (player.getCurrentPlayer().isInactive()) {
                            player.getCurrentPlayer().decidePostflop();
                        } else if (player.getCurrentPlayer().isActive()) {
                            actionState = 0;
                            bag.action = 6;
                            playSound(0, 16, 1, soundOn2 ? 100 : 0, 0);
                        }
                    }
                    break;
                case 8:
                    if (actionState != 0 && actionState != 1 && turnHintShown) {
                        turnHintShown = false;
                    }
                    // A computer turn waits computerTurnDelay unless animations are skipped. When
                    // skipping, finishTurn is not called.
                    if (player.getCurrentPlayer().isInactive()) {
                        stateTimer += GameUtils.frameTime;
                        if (stateTimer <= computerTurnDelay && !skipAnimations) {
                            break;
                        }
                        player.endTurn();
                        if (!skipAnimations) {
                            finishTurn(false);
                        }
                        stateTimer = 0;
                        applySeatAction();
                        setState((byte) 9);
                        break;
                    }
                    if (player.getCurrentPlayer().isActive()) {
                        needsRedraw = true;
                        // When chips have not been checked and setting 4 is neither 0 nor 2, the
                        // human turn first goes to the top-up state 18.
                        if (!chipsChecked && playerState[4] != 0 && playerState[4] != 2) {
                            setState((byte) 18);
                            break;
                        }
                        if (!runBettingStep()) {
                            // 下注额等于全部筹码时视为全下
                            if (bag.getChips() > 0 && bag.getBetAmount() == bag.getChips()
                                    && bag.getAction() != 4) {
                                bag.setAction((byte) 5);
                            }
                            player.endTurn();
                            applyHumanAction();
                            finishTurn(true);
                            if (bag.getAction() == 4) {
                                playSound(0, 27, 1, soundOn2 ? 100 : 0, 0);
                            }
                            skipAnimations = false;
                            actionState = -1;
                            setState((byte) 9);
                        }
                    }
                    break;
                case 9:
                    // Without fast-forward there is an 800-unit pause after each action. Input is
                    // held off during it.
                    if (!skipAnimations) {
                        stateTimer += GameUtils.frameTime;
                        if (stateTimer < 800) {
                            inputReady = false;
                            break;
                        }
                        // The turn continues only when the current seat has no view, or its
                        // animation is back on a seat base (a multiple of 9); 18 passes, 10 does not.
                        int handSettled = player.getCurrentPlayer().view != null
                                ? player.getCurrentPlayer().view.getAnim() % 9 == 0 ? 1 : 0
                                : 1;
                        // After the 800-unit wait, the hand goes to showdown if at most one player
                        // remains. Otherwise the next seat acts, or the street ends in state 10.
                        if (inputReady && handSettled != 0) {
                            if (player.getPlayersInPot() <= 1) {
                                setState((byte) 11);
                                break;
                            }
                            if (player.hasNextTurn()) {
                                if (player.getCurrentPlayer().isActive()) {
                                    lastHumanAction = bag.getAction();
                                }
                                player.prepareDecision();
                                setState((byte) 7);
                                break;
                            }
                            if (player.countPlayersToAct() <= 1) {
                                bettingClosed = true;
                            }
                            setState((byte) 10);
                        }
                        break;
                    }
                    // Before the fast-forward loop, a computer seat in quick mode has its turn
                    // skipped.
                    if (player.getCurrentPlayer().isInactive() && player.spectating) {
                        skipComputerTurn();
                    }
                    // 快进：直接处理剩余的电脑回合
                    while (player.getPlayersInPot() > 1) {
                        if (!bettingClosed && player.hasNextTurn()) {
                            player.prepareDecision();
                            if (player.getCurrentPlayer().isInactive()) {
                                player.getCurrentPlayer().decidePostflop();
                                player.endTurn();
                                continue;
                            }
                            lastHumanAction = bag.getAction();
                            skipAnimations = false;
                            setState((byte) 7);
                            break stateSwitch;
                        }
                        if (player.countPlayersToAct() <= 1) {
                            if (!player.isSeatActive(bag.getSeatNumber())) {
                                skipAnimations = false;
                                bettingClosed = false;
                                setState((byte) 10);
                                break stateSwitch;
                            }
                            bettingClosed = true;
                        }
                        player.collectBets();
                        dealNextStreet();
                        if (player.getRound() != 6) {
                            player.advance();
                            setupBetting();
                            // With no one left to act on the new street, betting is closed and the
                            // loop goes on to deal the following street.
                            if (!player.findFirstToAct()) {
                                bettingClosed = true;
                                continue;
                            }
                            player.prepareDecision();
                            if (player.getCurrentPlayer().isInactive()) {
                                player.getCurrentPlayer().decidePostflop();
                                player.endTurn();
                                continue;
                            }
                            lastHumanAction = bag.getAction();
                            skipAnimations = false;
                            bettingClosed = false;
                            setState((byte) 7);
                            break stateSwitch;
                        }
                        setState((byte) 11);
                        break stateSwitch;
                    }
                    setState((byte) 11);
                    break;
                // Bets are collected and the next street is dealt. Round 6 leads to showdown (11)
                // and any other round returns to the opening (3). Quick mode jumps straight there;
                // otherwise the chip animation (4) runs first with nextState as its target.
                case 10:
                    player.resetBets();
                    player.prepareChipAnimation();
                    player.collectBets();
                    dealNextStreet();
                    if (player.getRound() != 6) {
                        if (!player.findFirstToAct()) {
                            bettingClosed = true;
                        }
                        // The flag is set when no one is left to bet or animations are being
                        // skipped.
                        skipToShowdown = bettingClosed || skipAnimations;
                        nextState = 3;
                    } else {
                        player.advance();
                        nextState = 11;
                    }
                    if (player.spectating) {
                        setState(nextState);
                        break;
                    }
                    setState((byte) 4);
                    break;
                case 11:
                    if (player.spectating) {
                        player.getCurrentPlayer().activateSeat(0);
                        showAction(0);
                    }
                    setState((byte) 12);
                    prepareHand(false, true);
                    player.showdown();
                    // Mode 1 saves after every showdown.
                    if (player.roundType == 1) {
                        saveGameState(true);
                    }
                    break;
                case 12:
                    // The result timer is frozen while the remaining cards are being dealt.
                    if (!player.dealingRemaining) {
                        stateTimer += GameUtils.frameTime;
                    }
                    // Key 2 or 14 deals the rest of the board before round 5. Round 2 deals five
                    // cards from index 0, round 3 deals two from index 3, and round 4 deals one
                    // from index 4. Each case ends with five cards.
                    if (player.isSeatActive(bag.getSeatNumber()) && player.getRound() < 5) {
                        if ((GameUtils.keyHoldFrames[2] < 0 || GameUtils.keyHoldFrames[14] < 0 || GameUtils.isKeyDown(14))
                                && !player.dealingRemaining) {
                            needsRedraw = true;
                            player.dealingRemaining = true;
                            byte round = player.getRound();
                            if (round == 2) {
                                player.dealRemainingCards(0, 5);
                            } else if (round == 3) {
                                player.dealRemainingCards(3, 2);
                            } else if (round == 4) {
                                player.dealRemainingCards(4, 1);
                            }
                        }
                        if (!player.dealingRemaining) {
                            bag.chooseAction(player.getBoard());
                            Sprite font = textSprites[4];
                            GameUtils.vibrate(35);
                            setIndices(4, 11);
                            actionState = 5;
                        }
                    }
                    if (player.dealingRemaining) {
                        setIndices(4, 11);
                        actionState = 5;
                    }
                    // Each result message stays on screen until key 4 or 12 is pressed, or key 5
                    // or 11 is pressed, or 3000 frame-time units pass. Keys 5 and 11 are ignored
                    // while cards are still being dealt.
                    if (GameUtils.keyHoldFrames[4] >= 0 && GameUtils.keyHoldFrames[12] >= 0
                            && (GameUtils.keyHoldFrames[5] >= 0 && GameUtils.keyHoldFrames[11] >= 0 || player.dealingRemaining)
                            && stateTimer < 3000) {
                        break;
                    }
                    player.dealingRemaining = false;
                    // Messages are stepped one at a time. When none is left the hand ends.
                    // Otherwise the timer restarts for the next message.
                    player.nextResultMessage();
                    if (player.getResultMessage() == null) {
                        player.resetBets();
                        player.startNextHand();
                        nextState = -1;
                        eventFlags |= 1;
                        if (player.spectating) {
                            prepareHand(true, false);
                            break;
                        }
                        setState((byte) 4);
                        continueHandPending = true;
                        break;
                    }
                    stateTimer = 0;
                    needsRedraw = true;
                    break;
                case 13:
                case 14:
                    updateSummary();
                    break;
                case 15:
                    // Keys 1, 8, 2 and 14 flip the yes/no choice. With none of them pressed, other
                    // confirm input is checked, and key 19 alone leaves the table.
                    if (GameUtils.keyHoldFrames[1] >= 0 && GameUtils.keyHoldFrames[8] >= 0 && GameUtils.keyHoldFrames[2] >= 0
                            && GameUtils.keyHoldFrames[14] >= 0) {
                        if (!isConfirmTouched() && GameUtils.keyHoldFrames[18] >= 0 && GameUtils.keyHoldFrames[5] >= 0
                                && GameUtils.keyHoldFrames[11] >= 0) {
                            if (GameUtils.keyHoldFrames[19] < 0) {
                                leaveTable();
                                transitionType = 2;
                                needsRedraw = true;
                                setIndices(-1, -1);
                                transitionDone = false;
                                transitionStarted = false;
                                setGameState(8);
                            }
                            break;
                        }
                        // A yes needs the stake for the current stake level when setting 4 is 1. A
                        // profile holding at least that many chips gets menu 82; otherwise it
                        // leaves for screen 8. In other modes the local seat is rebought with
                        // buyIn * 100 chips (buy-in 50 gives 5000) and play restarts at state 1.
                        if (confirmYes) {
                            eventFlags |= 1;
                            int requiredStake = levelTable[playerState[6]][4];
                            if (playerState[4] == 1) {
                                if (cardBits[currentLevel][1] >= requiredStake) {
                                    inGameplay = true;
                                    needsRedraw = true;
                                    if (GameConfig.boolOption36) {
                                        fromScreen = leftSoftKey;
                                    } else {
                                        fromScreen = rightSoftKey;
                                    }
                                    requiredChips = levelTable[playerState[6]][4];
                                    GameUtils.showMessage(stakeMessage, 2);
                                    showMenu(82);
                                    break;
                                }
                                transitionType = 2;
                                transitionDone = false;
                                transitionStarted = false;
                                setGameState(8);
                                break;
                            }
                            needsRedraw = true;
                            bag.setChips(player.getSmallBlind() * 100);
                            bag.reset();
                            bag.setStateFlags((byte) 1);
                            player.seatPlayer(bag, 0);
                            player.startGame();
                            setState((byte) 1);
                            break;
                        }
                        transitionType = 2;
                        setIndices(-1, -1);
                        needsRedraw = true;
                        leaveTable();
                        transitionDone = false;
                        transitionStarted = false;
                        setGameState(8);
                        break;
                    }
                    confirmYes = !confirmYes;
                    needsFullRedraw = true;
                    break;
                case 16:
                    // State 16 reloads the table for the tournament's heads-up final once input is no
                    // longer blocked (the loader keeps the table, restartPending).
                    if (!blocked) {
                        setState((byte) 1);
                        restartPending = true;
                        needsRedraw = true;
                        initMainMenu();
                        setGameState(12);
                    }
                    break;
                case 18:
                    updateTopUp();
                    break;
                default:
                    break;
            }
        } else {
            updateMenu();
            if (pauseRedrawPending) {
                needsRedraw = true;
                pauseRedrawPending = false;
            }
        }
    }

    /**
     * True only while state 4 runs the pot collection at the end of a hand.
     */
    public static boolean isCollectingPot() {
        return gamePhase == 4 && nextState == -1;
    }

    // 根据当前座位的动作显示标签并记录结果
    public static void applySeatAction() {
        // Actions 0 to 2 show label 3, and actions 3 and 5 show their own labels. Each of these
        // ORs the seat's animation % 9 into the seat flags, so it needs a view. Action 4 ORs 0x40000
        // instead and needs no view. The bits build up and are never cleared here.
        switch (player.getCurrentPlayer().getAction()) {
            case 0:
            case 1:
            case 2:
                {
                    player.getCurrentPlayer().activateSeat(3);
                    player.drawTable(GameUtils.screenGraphics, 2, player.getCurrentSeat());
                    PokerTable.seatFlags[player.getCurrentSeat()] |=
                            player.seats[player.getCurrentSeat()].view.getAnim() % 9;
                    if (player.spectating) {
                        showAction(3);
                    }
                    break;
                }
            case 3:
                {
                    player.getCurrentPlayer().activateSeat(2);
                    player.drawTable(GameUtils.screenGraphics, 2, player.getCurrentSeat());
                    PokerTable.seatFlags[player.getCurrentSeat()] |=
                            player.seats[player.getCurrentSeat()].view.getAnim() % 9;
                    if (player.spectating) {
                        showAction(2);
                    }
                    break;
                }
            case 4:
                {
                    player.getCurrentPlayer().activateSeat(4);
                    player.drawTable(GameUtils.screenGraphics, 4, player.getCurrentSeat());
                    PokerTable.seatFlags[player.getCurrentSeat()] |= 0x40000;
                    if (player.spectating) {
                        showAction(4);
                    }
                    break;
                }
            case 5:
                {
                    player.getCurrentPlayer().activateSeat(5);
                    player.drawTable(GameUtils.screenGraphics, 2, player.getCurrentSeat());
                    PokerTable.seatFlags[player.getCurrentSeat()] |=
                            player.seats[player.getCurrentSeat()].view.getAnim() % 9;
                    if (player.spectating) {
                        showAction(5);
                    }
                    break;
                }
            default:
                break;
        }
    }

    static void applySelectedOption() {
        setIndices(-1, -1);
        applyOption(selectedOption);
        transitionStarted = false;
        transitionDone = false;
        setGameState(26);
    }

    // ====== 加载画面绘制 ======
    static void drawLoadingScreen() {
        if (showLoadingScreen) {
            GameUtils.fillRect(GameUtils.screenGraphics, 0, 0, 320, 240);
            if (showLoadingLogo) {
                sprites[6].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() / 2,
                        GameUtils.getScreenHeight() / 2, 0);
            }
            if (showLoadingScreen) {
                // Progress is clamped to loadTotal and the bar gets 2 extra. For example, progress
                // 170 of 150 draws 152. The text is hidden once progress reaches 160.
                int progress = loadProgress;
                if (progress > loadTotal) {
                    progress = loadTotal;
                }
                drawBar(progress + 2, loadTotal, false);
                if (loadingText != null && progress < 160) {
                    textSprites[0].drawString(GameUtils.screenGraphics, getLoadingLabel() + "...",
                            GameUtils.getScreenWidth() >> 1, 196, 3);
                }
            }
        }
    }

    static void updateLoadingScreen() {
        updateLoading();
        // Leaves only when both loading and resources are done, and then goes to the screen chosen
        // before loading began.
        if (loadComplete && resourcesReady) {
            loadComplete = false;
            loadTarget = -1;
            loadInProgress = false;
            firstFrame = true;
            setGameState(screenAfterLoading);
        }
    }

    static void showExitMenu() {
        showMenu(130);
        exitMenuShown = true;
        needsRedraw = true;
        resetTimers();
        setGameState(28);
        statusFlags |= 0xffffffff;
        statusFlags |= 4;
    }

    static void updateEmptyScreen() {}

    /**
     * Exceptions from the menu are caught so the screen is still flushed.
     */
    static void drawMenuScreen() {
        try {
            updateMenu();
        } catch (Exception e1) {
            System.out.println("Error : " + e1.getMessage());
        }
        flushGraphics();
    }

    // ====== 帮助页面 ======
    static void openHelp() {
        // Help has 55 pages and always opens at page 1.
        helpPage = 1;
        helpPageCount = 55;
        if (sprites[6] != null) {
            sprites[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1,
                    GameUtils.getScreenHeight() >> 1, 0);
        }
        setIndices(-1, 5);
        setGameState(44);
    }

    static void drawHelp() {
        if (needsRedraw) {
            GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
            try {
                drawTitle(getText(45));
            } catch (Exception e1) {}
            textSprites[3].setPalette(2);
            // Page p uses text 372 + 2p - 1 for its title and 372 + 2p for its body. For example,
            // page 1 uses 373 and 374.
            textSprites[3].drawString(GameUtils.screenGraphics, getText((helpPage << 1) - 1 + 372), 160, 60, 33);
            helpText = textSprites[0].wrapText(getText((helpPage << 1) + 372), 302);
            textSprites[0].measureString(helpText);
            textSprites[0].setPalette(0);
            textSprites[0].drawString(GameUtils.screenGraphics, helpText, 160, 130, 3);
            // 65535 is 0x00FFFF for a highlighted arrow and 16776960 is 0xFFFF00 otherwise.
            int prevColor = buttonHighlight[0] ? 65535 : 16776960;
            int nextColor = buttonHighlight[1] ? 65535 : 16776960;
            buttonPressed[0] = true;
            // Both arrow buttons are registered again on each redraw.
            setTouchRect((byte) 0, new int[]{130, 220, 40, 37});
            buttonPressed[1] = true;
            setTouchRect((byte) 1, new int[]{190, 220, 40, 37});
            drawShape(0, 123, 215, 15, prevColor);
            textSprites[0].drawString(GameUtils.screenGraphics, "" + helpPage + "/" + helpPageCount + "", 160, 223, 3);
            drawShape(1, 190, 215, 15, nextColor);
            flushGraphics();
            needsRedraw = false;
        }
    }

    static void updateHelp() {
        int key = GameUtils.getPressedKey();
        // Paging wraps, so next from the last page goes to 1 and previous from page 1 goes to the
        // last.
        if (keyPressed[1] || key == 4 || key == 12) {
            if (helpPage < helpPageCount) {
                helpPage++;
            } else if (helpPage == helpPageCount) {
                helpPage = 1;
            }
            needsRedraw = true;
        }
        if (keyPressed[0] || key == 3 || key == 10) {
            if (helpPage > 1) {
                helpPage--;
            } else if (helpPage == 1) {
                helpPage = helpPageCount;
            }
            needsRedraw = true;
        }
        // Returning to screen 8 goes back to the school menu and marks the return from help.
        if (softKeyPressed[1] || key == 19) {
            if (helpFromMainMenu) {
                returnToMainMenu();
            } else {
                returnOption = menuReturnOption;
                if (cancelScreen == 8) {
                    // pageIndex 5: the menu loader (state 8) restores the menu stack and goes to 9.
                    pageIndex = 5;
                    fromOpponentInfo = true;
                    returningFromHelp = true;
                    transitionDone = false;
                    transitionStarted = false;
                }
                setGameState(cancelScreen);
            }
            eventFlags |= 8;
        }
    }

    // 读取语言与声音设置，无存档时按系统区域设置
    static void loadLanguageSetting() {
        initSaveBuffers();
        // With no save, the locale gives the language. Any index outside 1 to languageCount - 1
        // falls back to 0, and sound defaults to on. initSaveBuffers puts zeros where a record is
        // missing, so "no save" is the stored record missing.
        if (GameUtils.getBytes("poker10" + currentLevel) == null) {
            langIndex = findLanguageIndex(System.getProperty("microedition.locale"));
            if (langIndex <= 0 || langIndex >= languageCount) {
                langIndex = 0;
            }
            soundOn2 = true;
        } else {
            try {
                // Byte 0 of the profile holds the language and byte 983 the sound flag. Any
                // exception while reading falls back to the locale path.
                langIndex = byteRecords[currentLevel][0];
                soundOn2 = byteRecords[currentLevel][983] == 1;
            } catch (Exception e1) {
                langIndex = findLanguageIndex(System.getProperty("microedition.locale"));
                if (langIndex <= 0 || langIndex >= languageCount) {
                    langIndex = 0;
                }
                soundOn2 = true;
            }
        }
        currentLanguage = langIndex;
    }

/**
 * Screen state machine for the game. runStateUpdate runs once per frame and switches on
 * GameUtils.currentState; nearly all state is held in static fields shared between states.
 */
    public static byte overlayType;
    public static int tableIndex;
    public static PokerTable table;
    public static int roundCount;
    static int touchMode;
    public static int pageCount;
    public static HoldemPlayer currentPlayer;
    public static boolean alertShown;
    public static boolean needsRedraw2;
    public static boolean isDrawPhase;
    public static boolean infoShown;
    // The table's first hand is due: the introductions have ended, or a resumed table has none.
    static boolean firstHandPending;
    public static int potSize;
    public static boolean updatePending;
    public static boolean inputActive;
    public static int inputLength;
    public static int tableCount;
    public static int roundIndex;
    public static int[] cardValues;
    public static int[] cardSuits;
    public static int cardCount;
    static int clipHeight;
    static boolean editMode;
    static boolean chatOpen;
    static int rowCount;
    static String dialogLine1;
    static String dialogLine2;
    static String loadingLabel;
    static boolean resultShown;
    private static Thread loaderThread;
    static int pressedKey;
    static int drawStep;
    static GameImage imageCache;
    static Graphics graphicsCache;
    public static long lastPollTime;
    static int playerScanIndex;
    static int lastPlayerState;
    static boolean gameHalted;
    static int previousState;
    public static boolean hudShown;
    public static int hudY;
    static PlayerView layout;
    public static byte dealPhase;
    public static int chipTotal;
    static int animTimer = 0;
    static int animIndex = 0;
    static int animOffset = 0;
    public static byte betType = 0;
    static PlayerView savedLayout = null;
    static boolean speedUp = false;
    static boolean pendingTransition = false;
    /**
     * While true, the state 8 loader first runs the ten runInitialLoad steps; it is cleared when
     * that first load finishes, so later loads take the shorter path.
     */
    static boolean fromStart = true;
    static byte resultStep = 0;
    static boolean skipAllowed = false;
    static int[] keyMap = null;
    /**
     * The three "last" ids start at -1 so that the change handlers in runStateUpdate fire on the
     * first frame.
     */
    static int lastStateId = -1;
    static int lastOverlayType = -1;
    public static boolean eventsEnabled = false;
    public static boolean tutorialDone = false;
    static int centerX = 160;
    public static boolean returnToGame = false;
    public static boolean restartPending = false;
    public static byte pendingMessage = -1;
    public static boolean fromOpponentInfo = false;
    public static boolean hudLocked = false;
    public static boolean fullScreen = false;
    /**
     * Only index 1 is read here; when set, updateMessages aborts the message sequence.
     */
    static boolean[] inputGuards = new boolean[2];
    public static boolean cornerPressed = false;
    public static boolean cornerReleased = false;
    public static Sprite[] extraSprites = new Sprite[6];

    /**
     * Called once per frame. Change detection and input run before the state switch, so a state
     * handler sees this frame's input and any message set for a newly entered state.
     */
    @Override
    public void runStateUpdate() throws MediaException, InterruptedException {
        // dirty is forced every frame; needsRedraw2 is forced too, except in menu states 4, 35, 36
        // and 42.
        dirty = true;
        if (menuState != 4 && menuState != 36 && menuState != 35 && menuState != 42) {
            needsRedraw2 = true;
        }
        // Throttles the vibration probe to at most once every 2000 ms of wall-clock time.
        if (System.currentTimeMillis() - lastPollTime > 2000L) {
            DisplayManager.getInstance(GameScreen.instance).canVibrate(0);
            lastPollTime = System.currentTimeMillis();
        }
        // On entering a new state, stale touches are cleared and that state's message is set once.
        if (GameUtils.currentState != lastStateId) {
            lastStateId = GameUtils.currentState;
            clearTouch();
            setMessage(GameUtils.currentState);
            // The table lays out its buttons' touch regions as it is entered (handleKey's case 16).
            if (GameUtils.currentState == 16) {
                handleKey(16);
            }
            dirty = true;
        }
        if (menuState != lastTypeId) {
            lastTypeId = menuState;
            resetOptions();
            // Only these menu states get a message on entry; -1 is the value pointerReleased sets
            // before the exit confirmation.
            if (menuState == 48 || menuState == -1 || menuState == 90 || menuState == 89 || menuState == 91 || menuState == 102 || menuState == 20) {
                setMessage(menuState);
            }
            hasOptions = true;
            dirty = true;
        }
        // layoutB is dropped when outside gameplay, except in the listed menu states, which keep
        // it.
        if (!inGameplay && menuState != 96 && menuState != 100 && menuState != 11 && menuState != 50 && menuState != 1 && menuState != 9 && menuState != 87 && menuState != 13 && menuState != 42) {
            layoutB = (int[][]) null;
        }
        // Fires only when overlayType changes to 3, 2 or 0. lastOverlayType records only those
        // values, so going 3 then 1 then back to 3 does not fire again.
        if (overlayType != lastOverlayType && overlayType == 3 || overlayType != lastOverlayType && overlayType == 2 || overlayType != lastOverlayType && overlayType == 0) {
            lastOverlayType = overlayType;
            setMessage(overlayType);
            hasOptions = true;
            dirty = true;
        }
        commitTouch();
        updateHits();

        switch (GameUtils.currentState) {
            case 0:
                Sprite.setLoadMode(1);
                Sprite.allocateCache(0, 40);
                GameUtils.openPack("/7");
                buttons[0] = createSprite(0, "/7", 0, true, true);
                GameUtils.closePack();
                // lastResult now times the splash; state 3 leaves it after 2700 ms.
                lastResult = 0;
                hudOffset = 0;
                dirty = true;
                setIndices(-1, -1);
                setGameState(3);
                GameUtils.configureText(true, 8, 17);
                // Sets bits 0 and 1 of unlockMask.
                unlockMask |= 1;
                unlockMask |= 2;
                fillScreen(0);
                buttons[0].paintAnimFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0, 0, 0);
                break;
            case 3:
                if (dirty) {
                    fillScreen(0);
                    buttons[0].paintAnimFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0, 0, 0);
                }
                // Frame time adds up until at least 2700 ms of splash have been shown, e.g. 90
                // frames of 30 ms.
                lastResult += GameUtils.frameTime;
                if (lastResult >= 2700) {
                    lastResult = 0;
                    // Each openPack below is closed before the next one opens; data and sprites
                    // are read only from the pack that is open.
                    initMenus();
                    loadLanguageSetting();

                    System.out.println("s_firstLanguageSelection s_gameLanguage ::::::::::::: " + langIndex);
                    loadLanguageText();
                    currentLanguage = langIndex;
                    PlayerView.loadTextPartly(28);
                    GameUtils.loadText("/0");
                    GameUtils.openPack("/13");
                    sprites[18] = createSprite(8, "/13", 0, true, true);
                    GameUtils.closePack();

                    GameUtils.openPack("/2");
                    textSprites[0] = createSprite(0, "/2", 0, true, true);
                    // Entry 5 of pack "/2" is read as a short[] palette for the font sprite.
                    short[] buffer = (short[]) GameUtils.readPackObject(5);
                    textSprites[0].setCharMap(buffer);
                    textSprites[0].setPalette(3);
                    // Slot 2 shares the slot 0 object, so later setPalette calls on either one
                    // change both.
                    textSprites[2] = textSprites[0];
                    GameUtils.closePack();
                    GameUtils.openPack("/8");
                    buttonSprites2[0] = createSprite(0, "/8", 0, true, true);
                    drawButtonState(buttonSprites2[0], 0, 0, -1, true);
                    buttonSprites2[6] = createSprite(6, "/8", 0, true, true);
                    GameUtils.closePack();
                    setGameState(4);
                }
                break;
            case 4:
                swapped = false;
                layout = null;
                dirty = true;
                needsRedraw2 = true;
                setIndices(1, -1);
                GameUtils.openPack("/7");
                buttons[5] = createSprite(5, "/7", 0, true, true);
                GameUtils.closePack();
                // Order matters: getString reads the text set loaded last, so loadingText comes
                // from set 5 before set 2 is loaded back in.
                GameUtils.loadText(textPack, 5);
                loadingText = GameUtils.getString(0);
                GameUtils.loadText(textPack, 2);
                setGameState(5);
                break;
            case 5:
                // A touch on this screen turns soundOn2 off; a pendingAction of 0 turns it on and
                // any other non -1 value turns it off.
                if (GameUtils.touched) {
                    clearKeyStates();
                    busy = false;
                    dirty = true;
                    needsRedraw2 = true;
                    soundOn2 = false;
                }
                if (dirty) {
                    buttonSprites2[6].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2, 0);
                    // The backdrop is the menus' own, so the question and its answers (text set 2,
                    // loaded above) are written on it.
                    drawCenteredLabel(textSprites[0], 3, GameUtils.getString(636), GameUtils.getScreenWidth() / 2, 80, 280, 120, 0, 1 | 16);
                    dirty = false;
                    needsRedraw2 = true;
                }
                if (pendingAction != -1) {
                    soundOn2 = pendingAction == 0;
                }
                if (pendingAction != -1) {
                    needsRedraw2 = true;
                }
                // Stays here until checkContinue returns true, unless skipAllowed is set.
                if (!checkContinue() && !skipAllowed) {
                    break;
                }
                dirty = true;
                buttons[0] = null;
                setGameState(6);
                hudOffset = 0;
                break;
            case 6:
                loadMainMenu();
                dirty = true;
                setIndices(1, -1);
                setGameState(8);
                break;
            case 7:
                {
                    if (dirty) {
                        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
                        dirty = false;
                    }
                    int fontHeight = textSprites[3].getFontHeight();
                    int fontWidth = textSprites[3].getFontWidth();
                    GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    if (updateBlinkTimer(500)) {
                        // An unknown langIndex above 6 shows an empty prompt.
                        String tString = langIndex == 0 ? "Touch the screen"
                                : langIndex == 1 ? "Touchez l'\ufffdcran"
                                : langIndex == 2 ? "Ber\ufffdhre den Touchscreen"
                                : langIndex == 3 ? "Toca la pantalla"
                                : langIndex == 4 ? "Tocca lo schermo"
                                : langIndex == 5 ? "Toque a tela" : langIndex == 6 ? "Toca no ecr\ufffd" : "";
                        drawCenteredLabel(textSprites[2], 0, tString, GameUtils.getScreenWidth() >> 1, 196, GameUtils.getScreenWidth(), (fontHeight + fontWidth) * 3, 0, 17);
                    }
                    // Leaves on a touch, or once lastResult reaches 2500; this case never adds to
                    // lastResult itself.
                    if (!isTouchInScreen() && lastResult < 2500) {
                        break;
                    }
                    lastResult = 0;
                    clearKeyStates();
                    pageIndex = 0;
                    dirty = true;
                    setGameState(9);
                    break;
                }
            case 8:
                mode = -1;
                // One load step per frame. On the first run, steps 0 to 9 are runInitialLoad and
                // steps 10 to 29 are loadMenu(0..19), e.g. hudOffset 12 gives loadMenu(2). Later
                // runs do loadMenu(0..19) directly.
                if (hudOffset < 10 && fromStart) {
                    runInitialLoad(hudOffset++);
                } else {
                    loadMenu(fromStart ? hudOffset - 10 : hudOffset);
                    hudOffset++;
                }

                // keyMap is built only on the first run, so state 21 depends on the state 8 loader
                // having run with fromStart set. Its indexes are key codes tested with
                // GameUtils.isKeyDown; entries 20 to 23 stay 0.
                if (hudOffset == 10 && fromStart) {
                    pageIndex = 0;
                    keyMap = new int[24];
                    keyMap[0] = 0;
                    keyMap[1] = 21;
                    keyMap[2] = 32;
                    keyMap[3] = 23;
                    keyMap[4] = 24;
                    keyMap[5] = 25;
                    keyMap[6] = 0;
                    keyMap[7] = 0;
                    keyMap[8] = 21;
                    keyMap[9] = 0;
                    keyMap[10] = 23;
                    keyMap[11] = 25;
                    keyMap[12] = 24;
                    keyMap[13] = 0;
                    keyMap[14] = 32;
                    keyMap[15] = 0;
                    keyMap[16] = 0;
                    keyMap[17] = 0;
                    keyMap[18] = 25;
                    keyMap[19] = 26;
                    confirmed2 = false;
                    cancelled = false;
                }

                if (GameConfig.isPortrait) {
                    imageCache = null;
                    graphicsCache = null;
                }

                // The clip is fixed to a 320 by 240 screen whatever the device size.
                GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);

                if (dirty) {
                    if (backgroundImage != null) {
                        if (!fromStart && buttonSprites2[6] != null) {
                            buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        }
                        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
                    } else {
                        buttonSprites2[0].paintFrame(GameUtils.screenGraphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        buttonSprites2[0].paintFrame(GameUtils.screenGraphics, 1, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        buttonSprites2[0].paintFrame(GameUtils.screenGraphics, 2, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        textSprites[0].drawString(GameUtils.screenGraphics, GameUtils.getString(453), GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() - 2, 33);
                    }
                    dirty = false;
                }
                if (fromStart) {
                    // Progress runs out of 30 steps on the first load and out of 20 after that,
                    // matching the step counts above.
                    drawBar(hudOffset, 30, true);
                } else {
                    drawBar(hudOffset, 20, false);
                    if (loadingText != null && hudOffset < 20) {
                        textSprites[0].drawString(GameUtils.screenGraphics, new StringBuffer().append(getLoadingLabel()).append("...").toString(), GameUtils.getScreenWidth() >> 1, 196, 3);
                    }
                }

                // Completion check for the two step counts; pageIndex chooses the next screen: 2
                // goes to settings (22), 5 restores the menu and goes to 9, any other positive
                // value goes to 9, and 0 goes to the touch prompt (7).
                if (hudOffset == 20 && !fromStart || hudOffset == 30 && fromStart) {
                    if (fromStart) {
                        // Done once, when the first load finishes.
                        sprites[18].setPalette(1);
                        fromStart = false;
                    }

                    loaderThread = null;
                    if (pageIndex > 0) {
                        if (pageIndex == 2) {
                            openSettings();
                            setGameState(22);
                        } else {
                            if (pageIndex == 5) {
                                updateMenuItems();
                                if (fromOpponentInfo) {
                                    // Coming back from the ranking screen (previousState 28) loads
                                    // item 0; otherwise position 1 of cardOrder is loaded.
                                    if (previousState == 28) {
                                        cardOrderIndex = 0;
                                        setupMenu(0);
                                    } else {
                                        cardOrderIndex = 1;
                                        setupMenu(cardOrder[cardOrderIndex]);
                                    }
                                } else {
                                    // the match's results (updateDealerTurn) over the menu the return
                                    // chose (loadMenu 19: a scene at depth 1, or a page such as the
                                    // career's end at 0), which they go back to
                                    cardOrder[1] = cardOrder[cardOrderIndex];
                                    cardOrderIndex = 1;
                                    setupMenu(cardOrder[cardOrderIndex]);
                                    menuState = 50;
                                    // taken: a later return (a quit) pays nothing again
                                    pageIndex = 1;
                                }
                            }
                            setGameState(9);
                            pendingTransition = false;
                        }
                    } else {
                        setGameState(7);
                    }
                    buttons[0] = null;
                    dirty = true;
                    clearPopups();
                }
                break;
            case 9:
                updateMenu();
                useSoftKey = false;
                break;
            case 12:
                // Prepares the result screen and hands off to state 13, which loads in 24 steps.
                resultShown = true;
                if (!isDrawPhase && !lockedFlag) {
                    if (!inputLocked && !returnToGame) {
                        prepareResult();
                        // the low random bit picks a winning or a losing line
                        if ((GameUtils.randomBits & 1) == 0) {
                            // Both picks use 118 as the second line; the first line comes from 158
                            // plus randomInt(0, 10), or from 119 plus randomInt(0, 35).
                            dialogLine1 = GameUtils.getString(GameUtils.randomRange(0, 10) + 158);
                            dialogLine2 = GameUtils.getString(118);
                        } else {
                            dialogLine1 = GameUtils.getString(GameUtils.randomRange(0, 35) + 119);
                            dialogLine2 = GameUtils.getString(118);
                        }
                    } else {
                        updateMenuItems();
                    }
                    hudOffset = 0;
                } else {
                    hudOffset = 0;
                }
                resultStep = 0;
                // Sets the dialog flags before the loader: cancelled on, confirmed2 off.
                cancelled = true;
                confirmed2 = false;
                GameUtils.loadText(textPack, 5);
                loadingText = GameUtils.getString(0);
                loadingLabel = GameUtils.getString(4);
                dirty = true;
                if (buttonSprites2[6] != null) {
                    buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                }
                redrawFlags |= 1;
                setIndices(-1, -1);
                setGameState(13);
                break;
            case 13:
                // Steps 0 to 23 each load one part; the counter stops advancing while isPaused, so
                // loading halts too.
                if (hudOffset < 24) {
                    loadScene2(hudOffset);
                }
                // A step that chains to another (loadChained) has set the step that runs next.
                if (!isPaused && !loadChained) {
                    hudOffset++;
                }
                if (dirty) {
                    GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
                    dirty = false;
                }
                if (!isDrawPhase && !lockedFlag) {
                    // The dialog is drawn into the backdrop only on the first frames.
                    // GameUtils.graphics is swapped so that helpers drawing through it land in the
                    // backdrop, and it must be restored before the backdrop is copied to the
                    // screen.
                    if (hudOffset <= 1) {
                        Graphics savedGraphics = GameUtils.screenGraphics;
                        GameUtils.screenGraphics = backdropImage;
                        buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        if (dialogLine1 != null) {
                            textSprites[3].setPalette(5);
                            if (dialogLine2 != null) {
                                textSprites[3].drawString(GameUtils.screenGraphics, dialogLine2, 160, 8, 0x10 | 1);
                            }
                            drawCenteredLabel(textSprites[0], 0, dialogLine1, GameUtils.getScreenWidth() >> 1,
                                    (GameUtils.getScreenHeight() >> 1) + (GameUtils.getScreenHeight() >> 4) - 44,
                                    GameUtils.getScreenWidth() - 30, GameUtils.getScreenHeight(), 0, 2 | 1);
                        }
                        GameUtils.screenGraphics = savedGraphics;
                        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
                    }
                    refreshScreen();
                } else {
                    // When isDrawPhase or lockedFlag is set, the screen instead lists each seated,
                    // playing player's name and player type, one line each below y 60.
                    GameUtils.screenGraphics.setColor(0);
                    GameUtils.fillRect(GameUtils.screenGraphics, 0, 0, 320, 240);
                    int lineY = textSprites[2].getLineSpacing() + 60;
                    textSprites[0].setPalette(0);
                    for (int seat = 0; seat < player.getSeatCount(); seat++) {
                        if (player.hasPlayer(seat) && !player.getSeat(seat).isBusted()) {
                            lineY += textSprites[2].getLineSpacing() + textSprites[2].getFontHeight();
                            textSprites[0].setPalette(0);
                            textSprites[0].drawString(GameUtils.screenGraphics, player.getSeat(seat).getName(), 20, lineY, 20);
                            textSprites[0].drawString(GameUtils.screenGraphics, String.valueOf(player.getSeat(seat).getPlayerType()), 180, lineY, 20);
                        }
                    }
                }
                if (hudOffset < 24) {
                    drawBar(hudOffset, 24, false);
                    textSprites[0].drawString(GameUtils.screenGraphics, new StringBuffer().append(loadingText).append("...").toString(), GameUtils.getScreenWidth() >> 1, 196, 3);
                }
                if (hudOffset < 24) {
                    if (isDrawPhase) {
                        if (updateBlinkTimer(500)) {
                            textSprites[0].setPalette(0);
                        } else {
                            textSprites[0].setPalette(2);
                        }
                    } else if (!lockedFlag) {}
                } else {
                    loaderThread = null;
                    if (updateBlinkTimer(500)) {
                        drawWrappedLabel(textSprites[0], 0, loadingLabel, GameUtils.getScreenWidth() >> 1, 196, GameUtils.getScreenWidth(), 20, 0, 2, 3);
                    }
                    // After all 24 steps a key or touch leaves this state.
                    if (anyKeyPressed() || isTouchInScreen()) {
                        clearKeyStates();
                        if (!isTransition && player.roundType == 1) {
                            setAutoPlay(true);
                        }
                        loadingLabel = null;
                        selectedOption = -1;
                        inputText = null;
                        inputActive = false;
                        inputLength = 0;
                        if (!inputLocked && !returnToGame && !restartPending) {
                            // With only one active player the game starts at once (state 16);
                            // otherwise the player info state (15) runs first.
                            if (player.getPlayerCount() == 1) {
                                startGame();
                                setGameState(16);
                                isTransition = false;
                                pauseFlag = false;
                            } else {
                                setGameState(15);
                            }
                        } else {
                            if (inputLocked) {
                                inputLocked = false;
                            }
                            if (returnToGame) {
                                // Returning to a game steps one place back in cardOrder and
                                // restores that item; inGameplay stays true only on this path.
                                cardOrderIndex--;
                                showMenu(cardOrder[cardOrderIndex]);
                                GameUtils.loadText(textPack, 2);
                                inGameplay = true;
                            }
                            if (restartPending) {
                                restartPending = false;
                            }
                            if (!returnToGame) {
                                inGameplay = false;
                            } else {
                                returnToGame = false;
                            }
                            dirty = true;
                            setMessageType(pendingMessage);
                            setGameState(16);
                            isTransition = false;
                            pauseFlag = false;
                        }
                    }
                }
                GameUtils.setClip(GameUtils.screenGraphics, 0, 0, 320, 240);
                GameUtils.flushGraphics();
                // Sleeps 20 ms, which caps this loading screen at about 50 frames per second.
                Thread.sleep(20L);
                break;
            case 15:
                // Sets redrawFlags bits 3 and 1 (values 8 and 1).
                redrawFlags |= 8;
                redrawFlags |= 1;
                if (!isDrawPhase && !lockedFlag) {
                    if (!isTransition && !pauseFlag) {
                        showPlayerInfo();
                        infoShown = true;
                        setMessage((byte) 0, GameUtils.getString(7));
                    } else {
                        infoShown = false;
                        // a resumed table has no introductions; state 16 starts its hand at once
                        firstHandPending = true;
                    }
                } else if (isDrawPhase) {
                    isDrawPhase = false;
                } else if (lockedFlag) {
                    lockedFlag = false;
                }

                isScrolling = true;
                inGameplay = false;
                dirty = true;
                setIndices(4, -1);
                setMessageType((byte) 1);
                setGameState(16);
                cancelScreen = -1;
                isTransition = false;
                // The sound plays at volume 100 when soundOn2 is set, otherwise at 0.
                playSound(0, 4, 1, soundOn2 ? 100 : 0, 0);
                pauseFlag = false;
                break;
            case 16:
                // Logic is skipped while inGameplay is set; drawing still happens every frame.
                if (!inGameplay) {
                    updateGame();
                }
                // The table is drawn for this frame's moves, so the next move may follow.
                inputReady = true;
                drawGame();
                // The introductions state 15 opened are drawn over the table; when they end or are
                // skipped, the first hand starts.
                if (infoShown) {
                    updateMenuMode(false);
                    if (!updateMessages()) {
                        infoShown = false;
                        firstHandPending = true;
                    }
                }
                if (firstHandPending) {
                    firstHandPending = false;
                    // a running game, as startGame marks it for the menus' return (loadMenu 19)
                    slotCount = 2;
                    setState((byte) 1);
                }
                // The menu opened at the table (inGameplay: the pause menu) takes the keys and is
                // drawn over it.
                if (inGameplay) {
                    overlayShown = true;
                    drawMenuScreen();
                }
                break;
            case 19:
                resetGame(true);
                setGameState(4);
                break;
            case 20:
                if (player != null && player.roundType == 1) {
                    setAutoPlay(true);
                }
                releaseResources();
                break;
            case 21:
                {
                    int key = 0;
                    // If several mapped keys are down, the highest key index wins because later
                    // matches overwrite key.
                    for (int j = 0; j != keyMap.length; j++) {
                        if (GameUtils.isKeyDown(j)) {
                            key = keyMap[j];
                            GameUtils.clearKey(j);
                        }
                    }
                    // Which physical soft key gives 25 and which gives 26 depends on
                    // GameConfig.boolOption36.
                    if (GameConfig.boolOption36 && GameUtils.isKeyDown(18) || !GameConfig.boolOption36 && GameUtils.isKeyDown(19)) {
                        GameUtils.clearKey(5);
                        GameUtils.clearKey(18);
                        key = 25;
                    } else if (!GameConfig.boolOption36 && GameUtils.isKeyDown(18) || GameConfig.boolOption36 && GameUtils.isKeyDown(19)) {
                        GameUtils.clearKey(19);
                        key = 26;
                    }
                    // The keypad is drawn into a new 320 by 240 image every frame and copied to
                    // the screen as two 160-wide halves.
                    GameImage image = GameImage.createEmpty(320, 240);
                    Input.drawKeypad(image.beginDrawing());
                    GameUtils.screenGraphics.drawRegion(image, 0, 0, 160, 240, 0, 0, 0, 0);
                    GameUtils.screenGraphics.drawRegion(image, 160, 0, 160, 240, 0, 160, 0, 0);
                    // Stays until handleKey accepts the key or exitFlag is set, then reloads
                    // through state 8 with pageIndex 1, which ends in the main menu (9).
                    if (!Input.handleKey(key) && !exitFlag) {
                        break;
                    }
                    hudOffset = 0;
                    pageIndex = 1;
                    confirmed2 = false;
                    cancelled = false;
                    exitFlag = false;
                    setGameState(8);
                    dirty = true;
                    scrollPosition = 0;
                    firstItem = 0;
                    break;
                }
            case 22:
                updateMenu();
                break;
            case 25:
                clearPopups();
                updateMainHall();
                drawLoadingScreen();
                break;
            case 26:
                updateTableSelect();
                drawLoadingScreen();
                break;
            case 27:
                // MENU_IGM_INIT: the in-lesson menu (130) opens and state 28 runs it.
                showExitMenu();
                break;
            case 28:
                // drawMenuScreen runs the menu (updateMenu) once and shows it.
                drawMenuScreen();
                break;
            case 34:
                handleNavigation();
                renderGame();
                break;
            case 42:
                updateTutorMenu();
                break;
            case 44:
                updateHelp();
                drawHelp();
                break;
            default:
                break;
        }
        // Bit 0 of pendingFlags lives for at most one frame.
        pendingFlags &= ~1;
        PlayerView.processEvents();
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    /**
     * Both -1 and 0 mean no key.
     */
    public boolean anyKeyPressed() {
        int keyCode = GameUtils.getKeyCode();
        return keyCode != -1 && keyCode != 0;
    }

    /**
     * Scans the seats from playerScanIndex for the next player whose state is neither 9 nor in
     * 5..8. On a match it resumes after that seat next time; it returns false with the index
     * unchanged when no seat is left.
     */
    boolean findNextActivePlayer() {
        HoldemPlayer[] players = player.seats;
        for (int index = playerScanIndex; index < players.length; index++) {
            if (players[index] != null) {
                byte state = players[index].getPlayerType();
                if (state != 9 && (state < 5 || state > 8)) {
                    playerScanIndex = index + 1;
                    // Offline, the previous player's state is restored whenever the state of the
                    // found player differs from it.
                    if (!player.isOnline && lastPlayerState != state) {
                        restorePlayerState(lastPlayerState);
                    }
                    lastPlayerState = state;
                    setMessage((byte) 5, null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With the scan at 0 this starts the sequence: string 8 when playerState[4] is 2, else string
     * 9, or message 3 when no player qualifies. Otherwise the scan restarts from the first seat.
     */
    public void showNextPlayerMessage() {
        if (playerScanIndex == 0) {
            if (findNextActivePlayer()) {
                if (playerState[4] != 2) {
                    setMessage((byte) 1, GameUtils.getString(9));
                } else {
                    setMessage((byte) 1, GameUtils.getString(8));
                }
            } else {
                setMessage((byte) 3, null);
            }
        } else {
            playerScanIndex = 0;
            findNextActivePlayer();
            redrawFlags |= 8;
        }
    }

    /**
     * Drives the message sequence 0, then 1, then 5 for each player, then 7, then 3. Returns false
     * when it ends normally (type 3 ready) or is aborted by key 19 or inputGuards[1]; otherwise
     * returns true.
     */
    public boolean updateMessages() {
        pressedKey = GameUtils.getPressedKey();
        boolean handled;
        if (!inputGuards[1] && pressedKey != 19) {
            // Keys 5 and 11 jump the timers to their limits, 2500 for type 1 and 8500 for type 5,
            // so the next frame's added time crosses the limit.
            if (pressedKey == 5 || pressedKey == 11) {
                if (bannerPhase == 1) {
                    lastResult = 2500;
                } else if (bannerPhase == 5) {
                    lastResult = 8500;
                }
            }
            switch (bannerPhase) {
                case 0:
                    if (cardsFlipped) {
                        setMessage((byte) 1, messageText);
                    }
                    break;
                case 1:
                    lastResult += GameUtils.frameTime;
                    if (lastResult > 2500) {
                        showNextPlayerMessage();
                    }
                    break;
                case 3:
                    if (cardsFlipped) {
                        if (!player.isOnline) {
                            restorePlayerState(lastPlayerState);
                        }
                        setIndices(4, -1);
                        return false;
                    }
                    break;
                case 5:
                    // Only animation steps 1 and 4 are timed; each moves on after 8500 ms.
                    if (barX == 1 || barX == 4) {
                        lastResult += GameUtils.frameTime;
                        if (lastResult > 8500) {
                            barX++;
                            lastResult = 0;
                        }
                    }
                    if (cardsFlipped && !findNextActivePlayer()) {
                        redrawFlags |= 1;
                        setMessage((byte) 7, null);
                    }
                    break;
                case 7:
                    setMessage((byte) 3, null);
                    break;
                default:
                    break;
            }
            GameUtils.flushGraphics();
            handled = true;
        } else {
            setMessage((byte) 7, null);
            setIndices(4, -1);
            if (!player.isOnline) {
                restorePlayerState(lastPlayerState);
            }
            redrawFlags |= 1;
            handled = false;
        }
        return handled;
    }

    @Override
    public void sizeChanged(int width, int height) {}

    @Override
    protected void pointerDragged(int x, int y) {
        if (x >= 32 || y >= 32 || x <= 0 || y <= 0) {
            cornerPressed = false;
        }
        setTouchPosition(x, y);
        Input.onDrag(x, y);
    }

    @Override
    protected void pointerPressed(int x, int y) {
        // In states 16 and 34, with touchMode 4 and the HUD unlocked, a press strictly inside the
        // corner (1 to 31 on both axes) only sets cornerPressed and is not passed on.
        if (GameUtils.currentState != 16 && GameUtils.currentState != 34 || touchMode != 4 || hudLocked || x >= 32 || y >= 32 || x <= 0 || y <= 0) {
            setTouchPoint(x, y);
            Input.onPress(x, y);
        } else {
            cornerPressed = true;
        }
    }

    @Override
    protected void pointerReleased(int x, int y) {
        // Any release ends a corner press.
        cornerPressed = false;
        if (GameUtils.currentState != 16 && GameUtils.currentState != 34) {
            // exit button in the lower left corner of the main menu
            if (GameUtils.currentState == 9 && menuState == 0 && x > 0 && x < 55 && y > 195 && y < 240) {
                System.out.println("exit released -------------------------------------- hello");
                // menuState -1 is one of the values that makes runStateUpdate set a message on the
                // next frame.
                menuState = -1;
                showPrompt(231, 232, 233);
                return;
            }
        } else if (touchMode == 4 && !hudLocked && x < 32 && y < 32 && x > 0 && y > 0) {
            // A corner release is reported through cornerReleased alone and is not passed to the
            // handlers.
            cornerReleased = true;
            return;
        }
        // A release in the top-right strip (x over 205, y under 35) during play resets idleTimer.
        if ((GameUtils.currentState == 16 || GameUtils.currentState == 34) && !inGameplay && !hudShown && x > 205 && y < 35) {
            idleTimer = 0;
        }
        System.out.println(new StringBuffer().append("x == ").append(x).append(", y == ").append(y).toString());
        setHoldPoint(x, y);
        Input.onRelease(x, y);
    }

    /**
     * One step of the first load, called with index 0 to 9 from state 8; steps 0, 6, 7 and 8 do
     * nothing here. LoadGroups.GROUP_NAMES must hold at least ten names.
     */
    void runInitialLoad(int index) throws MediaException {
        System.out.println("initialLoad : " + LoadGroups.GROUP_NAMES[index]);

        switch (index) {
            case 1:
                PlayerView.preloadAsset("/6", 0);
                break;
            case 2:
                if (GameConfig.isPortrait) {
                    // Width and height of the backdrop swap in portrait mode.
                    createBackground(240, 320);
                } else {
                    createBackground(320, 240);
                }
                buttonSprites2[0].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                buttonSprites2[0].paintFrame(backdropImage, 1, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                buttonSprites2[0].paintFrame(backdropImage, 2, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                textSprites[0].drawString(backdropImage, GameUtils.getString(453), GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() - 2, 33);
                break;
            case 3:
                GameUtils.openPack("/15");
                // Entries 0 to 9 of pack "/15" are read in order; each entry's stored type must
                // match its cast, or a ClassCastException is thrown.
                HoldemPlayer.actionTable = (int[][]) GameUtils.readPackObject(0);
                PokerTable.historyBytes = (byte[][]) GameUtils.readPackObject(1);
                PokerTable.historyInts = (int[][]) GameUtils.readPackObject(2);
                PokerTable.blindSchedule = (int[]) GameUtils.readPackObject(3);
                PokerTable.seatOrder = (byte[]) GameUtils.readPackObject(4);
                PokerTable.dealOrder = (byte[]) GameUtils.readPackObject(5);
                PokerTable.aiProfiles = (byte[]) GameUtils.readPackObject(6);
                PokerTable.aiAggression = (byte[]) GameUtils.readPackObject(7);
                PokerTable.aiBluff = (byte[]) GameUtils.readPackObject(8);
                PokerTable.chipLayout = (byte[]) GameUtils.readPackObject(9);
                GameUtils.closePack();
                // Runs after the tables above are in place.
                resetStats();
                break;
            case 4:
                Input.initialize(GameUtils.canvas, GameScreen.instance, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                break;
            case 5:
                buttons[2] = new Sprite();
                GameUtils.openPack("/8");
                buttonSprites2[5] = createSprite(5, "/8", 0, true, true);
                GameUtils.closePack();
                break;
            case 9:
                PlayerView.preloadAsset("/6", 17);
                PlayerView.preloadAsset("/6", 18);
                break;
            default:
                break;
        }
    }
    // ------------------------------------------------------------------------------------------
    // Members the merged parts call but that stand in no part (written new). Each one does what
    // its callers and its declared siblings show.
    // ------------------------------------------------------------------------------------------

    // ---- GameState's constant tables that no piece fills ----
    // Each table is kept under the fullest or most used of the names its readers gave it; the readers of the
    // other names are pointed at it.

    /**
     * Career cash tables, one row per cash table (playerState[6] when playerState[5] == 1). Read by loadScene2,
     * the buy-in menu 42 (also as betLimits), the map (as doorTable, timeTable, tournamentStakes), the bust
     * checks (resolveRound: tableLimits, updateGame: stakeLevels), drawGraph (layoutRows). Columns: 0 table id ("/16"
     * entry, playerState[2]), 1 AI percent (playerState[11]), 2 seats (playerState[12]), 3 playerState[16],
     * 4 minimum buy-in, 5 maximum buy-in, 6 small blind (playerState[9]), 7 big blind (playerState[10]) = buy-in
     * step. Minimum 20 and maximum 100 big blinds.
     */
    static final int[][] levelTable = {
        { 0,  30, 8, 1,    400,    2000,    10,    20 },
        { 0,  45, 8, 1,   1000,    5000,    25,    50 },
        { 1,  60, 8, 1,   4000,   20000,   100,   200 },
        { 1,  75, 8, 1,  20000,  100000,   500,  1000 },
        { 2,  90, 8, 1, 100000,  500000,  2500,  5000 },
        { 6, 100, 8, 1, 400000, 2000000, 10000, 20000 },
    };

    /**
     * Career tournament stages, one row per stage (playerState[6] when playerState[5] == 0). Read by loadScene2,
     * the map (as priceTable, stageTable, tableStakes), resolveRound (as roundRewards) and the career end (loadMenu,
     * which reads its length; both tables have 6 rows). Columns: 0 table id, 1 AI percent, 2 seats, 3 playerState[16],
     * 4 tables (playerState[8]), 5 entry fee = chips at stake (itemCount), 6 paid places, then per place p
     * (1, 2, 3) at 5 + 2p the prize and at 6 + 2p the unlock bits ORed into cardBits[slot][0]: bit s opens
     * stage s, bit 8 + c opens cash table c (the bits mapLinks' pairs test). Stage 0 is free (a new profile has
     * no money, clearCardBits); each first prize pays the next fee; the last stage's first prize is 20000000.
     */
    static final int[][] altLevelTable = {
        { 3,  30, 8, 1, 1,       0, 3,     2000, 1 << 8 | 1 << 1,    1000, 1 << 8,     500, 1 << 8 },
        { 3,  45, 8, 1, 1,    1000, 3,    10000, 1 << 9 | 1 << 2,    5000, 1 << 9,    2000, 1 << 9 },
        { 4,  60, 8, 1, 1,    5000, 3,    50000, 1 << 10 | 1 << 3,  25000, 1 << 10,  10000, 1 << 10 },
        { 4,  75, 8, 1, 2,   25000, 3,   250000, 1 << 11 | 1 << 4, 125000, 1 << 11,  50000, 1 << 11 },
        { 5,  90, 8, 1, 2,  100000, 3,  1000000, 1 << 12 | 1 << 5, 500000, 1 << 12, 200000, 1 << 12 },
        { 7, 100, 8, 1, 3, 1000000, 3, 20000000, 1 << 13,         5000000, 1 << 13, 2000000, 1 << 13 },
    };

    /**
     * Career map, one row per map node (row = groupIndex - 1 = mapNode - 1 = playerState[0]). Read by the map
     * (also as the 2-D layoutTable, as stageOptions, levelSlots and stageTable) and the unlock count (as paylineData
     * and paylines). Columns: 0 node, 1 number of options, then per option a pair (type, index): type 0 = stage
     * (altLevelTable row), 1 = cash table (levelTable row). A pair read as (byte, bit) by countPaylines names
     * unlock bit type * 8 + index, so an option is open once that bit is set; options open in row order.
     * Nodes 6 and 7 exist for the 8 locations (playerState[0] = time % 8 in a quick game, updateGameState) but offer
     * nothing, so the career map never counts them.
     */
    static final int[][] mapLinks = {
        { 0, 2, 0, 0, 1, 0 },
        { 1, 2, 0, 1, 1, 1 },
        { 2, 2, 0, 2, 1, 2 },
        { 3, 2, 0, 3, 1, 3 },
        { 4, 2, 0, 4, 1, 4 },
        { 5, 2, 0, 5, 1, 5 },
        { 6, 0 },
        { 7, 0 },
    };

    /**
     * One entry per location; the career final sets bit length - 1 of unlockMask (loadMenu, which reads only
     * the length). The entry is the location (map node) the bit stands for.
     */
    static final int[] unlockTable = { 0, 1, 2, 3, 4, 5, 6, 7 };

    /**
     * Multi-tap letters of keys '0'..'9' (game keys 6..15, row = key - 6), read by handleTextEntry:
     * the first press appends letter 0, quick repeats cycle the row.
     */
    static final char[][] keypadLetters = {
        { ' ', '0' },
        { '1' },
        { 'A', 'B', 'C', '2' },
        { 'D', 'E', 'F', '3' },
        { 'G', 'H', 'I', '4' },
        { 'J', 'K', 'L', '5' },
        { 'M', 'N', 'O', '6' },
        { 'P', 'Q', 'R', 'S', '7' },
        { 'T', 'U', 'V', '8' },
        { 'W', 'X', 'Y', 'Z', '9' },
    };

    /**
     * Poker-school lesson 2 (startLevel phase 1; text slot comboTable[0][1] = 8): one row per page,
     * the five board cards like unitTypeTable (suit << 4 | value 2..14, 127 = not dealt). currentTable.length
     * is the page count (renderGame); loadCards reads a page's row through sharedCardBits.
     */
    static final byte[][] tableTwo = {
        { 127, 127, 127, 127, 127 },
        { 127, 127, 127, 127, 127 },
        { 43, 21, 7, 127, 127 },
        { 43, 21, 7, 50, 127 },
        { 43, 21, 7, 50, 14 },
        { 43, 21, 7, 50, 14 },
    };

    /** Poker-school lesson 3 (startLevel phase 2; text slot 10): board per page, as tableTwo. */
    static final byte[][] tableThree = {
        { 127, 127, 127, 127, 127 },
        { 28, 44, 5, 127, 127 },
        { 28, 44, 5, 127, 127 },
        { 28, 44, 5, 58, 127 },
        { 28, 44, 5, 58, 18 },
        { 28, 44, 5, 58, 18 },
        { 28, 44, 5, 58, 18 },
    };

    /** Poker-school lesson 4, four hole cards (startLevel phase 3; text slot 11): board per page. */
    static final byte[][] tableFour = {
        { 127, 127, 127, 127, 127 },
        { 127, 127, 127, 127, 127 },
        { 24, 41, 11, 127, 127 },
        { 24, 41, 11, 52, 127 },
        { 24, 41, 11, 52, 29 },
        { 24, 41, 11, 52, 29 },
    };

    /**
     * Hole cards per school page outside four-card mode, read by loadCards: seat 0's two
     * cards, then seats 2 and 7 (read in phase 0 only). One row per page of the longest two-card lesson (8);
     * the hand stays the same over a lesson's pages and clashes with no lesson's board.
     */
    static final byte[][] defaultCardData = {
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
        { 62, 61, 9, 25, 39, 40 },
    };

    /**
     * Hole cards per page in four-card mode (tableFour), read by loadCards: four cards each
     * for seats 0, 2 and 7 (12 per row), one row per tableFour page.
     */
    static final byte[][] altCardData = {
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
        { 62, 46, 59, 43, 8, 23, 38, 54, 4, 19, 35, 51 },
    };

    // Touch: the pointer callbacks store the press in cardIndex4/5, the current point in
    // cardIndex6/7 and a pending release in cardIndex2/3; commitTouch makes the release the
    // frame's released point cardIndex0/1.
    static boolean isPointerInRect(int[] rect) {
        return rect != null && holdLeft && cardIndex6 >= rect[0] && cardIndex6 <= rect[0] + rect[2]
                && cardIndex7 >= rect[1] && cardIndex7 <= rect[1] + rect[3];
    }

    static boolean isPointerReleased() {
        return cardIndex0 != -1;
    }

    // Sound: a channel is active while a sound is on it (playing or stopped).
    static boolean isChannelActive(int channel) {
        return PlayerView.getState(channel) != 0;
    }

    static void stopSounds() {
        for (int channel = 0; channel < 4; channel++) {
            PlayerView.stop(channel);
        }
    }

    // Confirm dialog: title, yes and no text ids, drawn by the menu's dialog states.
    static void showPrompt(int titleId, int yesId, int noId) {
        dialogTitleId = titleId;
        dialogYesId = yesId;
        dialogNoId = noId;
        confirmSelected = false;
        dirty = true;
    }

    // The sound prompt (state 5) is answered by a touch (no sound, set by state 5 itself), a soft
    // key or fire: the left soft key and fire answer yes, the right soft key no. pendingAction is
    // the preset answer state 5 applies itself.
    static boolean checkContinue() {
        if (GameUtils.isKeyReleased(18) || GameUtils.isKeyReleased(5) || GameUtils.isKeyReleased(11)) {
            soundOn2 = true;
            return true;
        } else if (GameUtils.isKeyReleased(19)) {
            soundOn2 = false;
            return true;
        }
        return pendingAction != -1 || GameUtils.touched;
    }

    // Title screen set-up (state 6): the three save slots and their names are read before the
    // menus load. The unlock bits that the start sets (state 0) stay beside the saved ones.
    static void loadMainMenu() {
        initCardBits();
        if (byteRecords != null && byteRecords[0] != null && byteRecords[1] != null && byteRecords[2] != null) {
            int startBits = unlockMask;
            loadSavedGame();
            unlockMask |= startBits;
        }
    }

    static void createBackground(int width, int height) {
        backgroundImage = null;
        backdropImage = null;
        initBuffers(width, height);
    }

    static void clearSprite(Sprite sprite, int palette) {
        if (sprite != null) {
            sprite.freeCache(palette);
        }
    }

    // The message hook runStateUpdate calls on entering a state, a menu or an overlay. No copy holds
    // it; it is not the banner setMessage(byte, String), whose message state 15 sets up for state 16
    // before this hook runs. It only asks for a redraw.
    static void setMessage(int id) {
        dirty = true;
    }

    static void setMessageType(byte type) {
        pendingMessage = -1;
        getInstance().setMessage(type, messageText);
    }

    // A row's label, in the palette of its style. In menus 7, 11, 9 and 1 the renderer raises the row's
    // box and marker by 15 pixels, and the label with them (as drawDetailRow does for its rows).
    static void drawMenuLabel(String text, int y, int style, boolean highlighted) {
        Sprite font = textSprites[highlighted ? 2 : 3];
        if (menuState == 7 || menuState == 11 || menuState == 9 || menuState == 1) {
            y -= 15;
        }
        drawLabel(font, style, text, GameUtils.getScreenWidth() >> 1, y, 17);
    }

    // Written new: no part declares these. What each does is read from its call sites and the
    // fields they touch; those marked "inferred" have no sibling to compare with.

    // Event tracking (analytics) has no service in this build: nothing is sent.
    static void trackEvent(String tag, int event) {
    }

    static void clearSelection() {
        setSelection(-1);
    }

    // The menu under a closed dialog comes back: the callers have stepped back a level already
    // (activeSlot 19 through updateGameState), or are on the root menu, or close the Exit row's dialog
    // (type -1), which still stands at the current depth.
    static void returnToMenu() {
        if (cardOrderIndex > 0 && menuItems[cardOrder[cardOrderIndex]][0] == -1) {
            cardOrderIndex--;
        }
        setupMenu(cardOrder[cardOrderIndex]);
        dirty = true;
    }

    // The menu over the table (inGameplay) closes: the game goes on under the soft keys that it had, and
    // the table redraws; the menus' dirty would have navigateMenu, later in the frame, put the menu's
    // keys back.
    static void closeMenu() {
        if (inGameplay) {
            setIndices(fromScreen, nextParam);
            needsRedraw = true;
        } else {
            dirty = true;
        }
        inGameplay = false;
    }

    static void clearInputs() {
        GameUtils.clearKeyStates();
        clearTouch();
    }

    // updateGameState's per-frame input flags; a held key keeps counting (the buy-in's step grows while it is
    // held), and the touch stays for the menu drawn after it, whose touch keys (the name keyboard)
    // test the same release.
    static void clearInputState() {
        fillFlags(keyPressed, false);
        fillFlags(softKeys, false);
    }

    static void resetTimers() {
        idleTimer = 0;
        lastResult = 0;
    }

    static void cleanupScene() {
        clearSprites();
        clearSceneRefs();
    }

    static void clearPopups() {
        for (int i = 0; i < popups.length; i++) {
            popups[i] = null;
        }
    }

    static void playClickSound() {
        playSound(0, 17, 1, soundOn2 ? 100 : 0, 0);
    }

    // Number of (kind, level) pairs of a mapLinks row.
    static int getStageOptionCount(int row) {
        return (mapLinks[row].length - 2) >> 1;
    }

    // The school's lesson actions 67, 69, 71, 73 are lessons 0..3, the phase startLevel opens.
    static int stageForItem(short kind) {
        return kind - 67 >> 1;
    }

    static boolean isConfirmTouched() {
        return isTouchInRectArray(touchZone);
    }

    static boolean isOptionSet(int option) {
        return (unlockMask & (1 << option)) != 0;
    }

    static boolean isUnlocked(int stage, int slot) {
        return (unlockMask & (1 << stage)) != 0;
    }

    static boolean canAct() {
        return !blocked && !dialogOpen;
    }

    static boolean isSelectPressed() {
        return GameUtils.isKeyReleased(5) || GameUtils.isKeyReleased(11);
    }

    static void setAutoPlay(boolean on) {
        autoPlay = on;
    }

    static void setAutoDeal(boolean on) {
        autoHold = on;
    }

    static void setInputEnabled(boolean on) {
        blocked = !on;
    }

    // Clears the backdrop (within its clip) to the scene's own backdrop: its room and objects.
    static void clearBackdrop() {
        backdropImage.setColor(0);
        GameUtils.fillRect(backdropImage, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        drawBackgroundObjects();
    }

    static void drawBox(int frame, int x, int y) {
        sprites[18].paintFrame(GameUtils.screenGraphics, frame, x, y, 0);
    }

    // Drawn on its key's side: the right key's (true) in the bottom-right corner.
    static void drawBackArrow(boolean right) {
        drawShape(2, right ? GameUtils.getScreenWidth() - 17 : 16, GameUtils.getScreenHeight() - 17, 15, right ? 0xFFFF00 : 0xFFFFFF);
    }

    static void drawCaret(int x, int y, int height) {
        if (updateBlinkTimer(500)) {
            GameUtils.setColor(0xFFFFFF);
            GameUtils.drawLine(x, y, x, y + height);
        }
    }

    // The hand rankings page shows each page's preset hands beside their names.
    static void drawScrollIndicator(int scroll) {
        if (menuState == 27) {
            setLayout(scroll);
        }
    }

    // Inferred from the call site only (no sibling shows the behaviour): kept to the plain effect
    // the name and the surrounding code describe.
    static void finishTurn(boolean human) {
        idleTimer = 0;
        needsRedraw = true;
    }

    static void showAction(int action) {
        needsRedraw = true;
    }

    // The hand is settled by resolveRound (GS6, two booleans as here): at the showdown silently
    // (false, true), after the pot has gone to the winners with its messages; it ends the hand and
    // picks what follows: the next hand (state 1, the dealer moved on), the match's result (13, 14),
    // the busted choice (15) or the end of the tournament (16).
    static void prepareHand(boolean newHand, boolean announce) {
        stateTimer = 0;
        needsRedraw = true;
        resolveRound(newHand, announce);
    }

    static void setupBetting() {
        stateTimer = 0;
    }

    static void dealNextStreet() {
        stateTimer = 0;
        needsRedraw = true;
        recordMatchStat();
    }

    static void leaveTable() {
        setIndices(-1, -1);
        inGameplay = false;
    }

    static void clearPending() {
        pendingGameState = -1;
    }

    static void refreshMenu() {
        setupMenu(cardOrder[cardOrderIndex]);
        needsRedraw = true;
    }

    static void handleActionInput() {
        updateHits();
        // The table's buttons (handleKey 16): held while the pointer is down on one that shows,
        // pressed once it is released there.
        for (int i = 0; i < flagsG.length; i++) {
            boolean shown = flagsG[i] && hitZones != null && hitZones[i] != null;
            flagsH[i] = shown && isPointerInRect(hitZones[i]);
            flagsI[i] = shown && isTouchInRectArray(hitZones[i]);
        }
        // While a bet is sized the keys press its buttons too: right/'6' raises, left/'4' lowers,
        // fire/'5' confirms.
        if (actionState == 1) {
            flagsI[4] |= GameUtils.keyHoldFrames[4] < 0 || GameUtils.keyHoldFrames[12] < 0;
            flagsI[5] |= GameUtils.keyHoldFrames[3] < 0 || GameUtils.keyHoldFrames[10] < 0;
            flagsI[6] |= GameUtils.keyHoldFrames[5] < 0 || GameUtils.keyHoldFrames[11] < 0;
        }
    }

    static boolean isStillLoading() {
        return loadStep < 5;
    }

    static void updateOpening() {
        needsRedraw = true;
    }

    static void applyHumanAction() {
        lastHumanAction = bag.getAction();
        recordTurnStat();
    }

    static void skipComputerTurn() {
        skipAnimations = true;
    }

    // Phases 13 (match won) and 14 (out): the result screen (drawResultScreen) opens on its first
    // page (finishTurn) and fire steps through its pages (updateTick) until the table is left.
    static void updateSummary() {
        if (stateTimer == 0) {
            finishTurn();
        }
        stateTimer += GameUtils.frameTime;
        updateTick();
    }

    // The result's last page leaves the table for the menus as the busted choice leaves it (phase
    // 15, screen 8), whose loader routes the return (loadMenu 19: the quick game, the career's map,
    // the heads-up series' next opponent); a career match goes on to its results (pageIndex 5, menu
    // 50: updateDealerTurn), which pay them in (finishRound) and return to the menu the loader
    // restores under them (cardOrder[1]).
    static void resetGame() {
        leaveTable();
        if (playerState[4] == 1) {
            pageIndex = 5;
            fromOpponentInfo = false;
            nextHandIndex = 1;
            resetDealing();
        }
        setGameState(8);
    }

    // The tournament's last two (isTournamentOver: the opponent in dealtCards[coins]) play on in the
    // heads-up view: the table loader, kept from a new table by restartPending, reloads its seats
    // for it (loadScene2's reload, as a resumed final sets pauseFlag).
    static void initMainMenu() {
        setMenu(0);
        pauseFlag = true;
    }

    // A career's first turn comes here from phase 8 (chipsChecked); the turn then opens as phase 7
    // opens it, since setState's phase 8 leaves your seat's actions shut (actionState 5).
    static void updateTopUp() {
        chipsChecked = true;
        setState((byte) 8);
        actionState = 0;
        bag.action = 6;
        playSound(0, 16, 1, soundOn2 ? 100 : 0, 0);
    }

    static void applyOption(int option) {
        selectedOption = option;
    }

    static void updateLoading() {
        if (!loadComplete) {
            loadComplete = true;
        }
    }

    static void returnToMainMenu() {
        setMenu(0);
        setGameState(8);
    }

    static void computePopupLayout() {
        buildGridB((GameUtils.getScreenWidth() >> 1) - 100, GameUtils.getScreenHeight() >> 2, 200, 20, 4, langStrings.length >> 1);
    }

    static void updateMenuItems() {
        setupMenu(cardOrder[cardOrderIndex]);
        dirty = true;
    }

    static void resetCounters() {
        PlayerView.stop(0);
    }

    static void showWarning(int warning) {
        showPrompt(336 + warning, 232, 233);
    }

    static void clearHold() {
        holdLeft = false;
        holdRight = false;
    }

    static void restorePlayerState(int state) {
        lastPlayerState = state;
    }

    // A text page of pages pages under title string titleId, from its first page (navigateItems).
    static void initTextScroll(int pages, int titleId, int pageCount) {
        slideIndex = pages;
        hintTextId = titleId;
        hintLines = pageCount;
        scrollLine = 0;
    }

    static void resetBanner() {
        bannerPhase = 0;
    }

    // The keyboard row's field: the name typed so far, above the keys.
    static void drawKeyButton(short entry, int y, boolean selected) {
        drawLabel(textSprites[3], selected ? 1 : 0, textBuffer == null ? "" : textBuffer.toString(),
                GameUtils.getScreenWidth() >> 1, y, 17);
    }

    static void drawInputRow(short entry, int y) {
        drawMenuItem(entry, y, 0);
        if (textBuffer != null) {
            drawLabel(textSprites[0], 0, textBuffer.toString(), GameUtils.getScreenWidth() >> 1, y + 20, 17);
        }
    }

    static void animateBlinkCard(int period) {
        if (updateBlinkTimer(period)) {
            dirty = true;
        }
    }

    // The results' first two rows: the match's hands, then its statistics (drawIfDirty's page), drawn
    // each frame as the chart after them is (runStateUpdate forces dirty). The hands are the menus'
    // cards (rank * 4 + suit, anim 0 the back), not the table's rank marks that PokerTable reads from
    // the same slot.
    static void dealRound(boolean announce) {
        if (cardSprites == null) {
            cardSprites = new Sprite[16];
        }
        cardSprites[1] = buttonsMain[1];
        needsRedraw = true;
        drawIfDirty(announce);
    }

    // The statistics page (menu 40, the career menu's Statistics): the shares of the counted hands,
    // and drawIfDirty's page that detailed picks, painted each frame as the results' rows are.
    static void updateStats(boolean detailed) {
        computeStatPercents();
        dealRound(detailed);
    }

    // The career's results end here (updateDealerTurn): a stage's prize and unlock bits (resolveRound's
    // scrollX and lastCardBits) go into the profile, which is saved; a cash table's went in on the
    // return (loadMenu 19).
    static void finishRound(boolean save) {
        if (playerState[5] == 0) {
            saveResultStats();
        }
        saveSlot(save);
    }

    // The table's frame is ready for its panels (drawCardFrame); the menus' pages (drawIfDirty)
    // have no table.
    static void prepareFrame() {
        if (player != null) {
            player.frameReady = true;
        }
    }

    static void resetCounterU() {
        counterU = 0;
    }

    static void clearOverlay() {
        overlayType = -1;
    }

    static void setNextPhase() {
        loadCards(activeSeat, selY, phase);
        dirty = true;
    }

    static void commitStageResult() {
        saveSlotData(currentLevel);
    }

    static void finishLoading() {
        loading = false;
    }

    // Its one caller (setSlotActive, from the menu renderer) passes the y of the selected row: the
    // selection marker goes there, under the row's label, as the renderer draws it under a
    // scrolling name (frame 9 at anchorY + 8).
    static void activateSlot(int y, boolean reload) {
        anchorY = y;
        sprites[18].setPalette(0);
        sprites[18].paintFrame(GameUtils.screenGraphics, 9, GameUtils.getScreenWidth() >> 1, y + 8, 0);
    }

    static void unloadCurrentSlot() {
        byteRecords[currentLevel] = null;
    }

    static void refreshBetDisplay() {
        dirty = true;
    }

    // The menu table is compiled in; the menu stack stays for the loader to restore (state 8,
    // pageIndex 5).
    static void releaseMenuData() {
    }

    static void drawSlotBorder(int slot, int frame) {
        sprites[18].paintFrame(GameUtils.screenGraphics, frame, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
    }

    static void drawResultBanner() {
        drawBanner(GameUtils.screenGraphics);
    }

    static void finishFrame() {
        dirty = false;
    }

    // Every key that shows is touched in its rect (updateSoftKeys), 4 and 11 too.
    static void updateSoftKeyState() {
        softKeyEnabled[0] = leftSoftKey > -1;
        softKeyEnabled[1] = rightSoftKey > -1;
    }

    // setMapRect has just placed both keys' rects, mirrored; nothing else moves with them.
    static void updateTouchZones() {
    }

    static void prepareRound() {
        phaseTimer = 0;
    }

    static void startShowdown() {
        needsRedraw = true;
    }

    static void showResultScreen() {
        needsRedraw = true;
    }

    static void endSession() {
        saveSlotData(currentLevel);
    }

    static void syncTick() {
        needsRedraw = true;
    }

    static void refreshLayout() {
        redrawFlags |= 1;
    }

    static void drawOptionDetail(int option, int x, int y) {
        drawLabel(textSprites[0], 0, stageLabel(option), x, y, 17);
    }

    /**
     * The career map's last layer while it is dirty: a message (dirty stays set while it blocks, so
     * it is kept and timed every frame, as updateMessage's map case expects).
     */
    static void drawScreen() {
        if (blocked) {
            updateMessage();
        }
        drawMessageBox();
    }

    static void clearDisplay() {
        GameUtils.setColor(0);
        GameUtils.fillRect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
    }

    static void flushCounters() {
        saveSlotData(currentLevel);
    }

    // The more games entry (action 6) opens its page (menu 106, menuState 41), whose confirm leads
    // to the promotion.
    static void openSubScreen() {
        pushMenu(106);
    }

    // Called only when "Play career" finds a saved tournament run, which the map then resumes
    // (its place picked: isTransition): it clears no profile record (that erased the saved run and
    // the three profiles). What else it cleared is not known.
    static void clearSlots() {
    }

    static void commitSave() {
        saveSlotData(currentLevel);
    }

    static void applyBonus() {
        cursorIndex += carryOver;
    }

    static void restoreCareer(boolean fromSave) {
        if (fromSave) {
            restoreState();
        }
    }

    static void loadSlotMenu() {
        pushMenu(1);
    }

    static void updatePopup() {
        if (GameUtils.touchReleased || isSelectPressed()) {
            popupActive = false;
        }
    }

    // About (menuState 3): the credits rise by themselves from counterR (180) one pixel a frame
    // until their end is at despawnTimer, then start again from below. A page change (pendingFlags
    // bit 0, from updateGameState's left/right) puts that page's first line at the top; the
    // footer shows the page at the top, of counterB pages of 13 lines.
    static void updateAbout() {
        int step = textSprites[0].getLineHeight();
        if ((pendingFlags & 1) != 0) {
            offsetY2 = counterR - 35 + currentPage * 13 * step;
        }
        int y = counterR - offsetY2;
        if (y < despawnTimer) {
            offsetY2 = 0;
            y = counterR;
        }
        offsetY2++;
        currentPage = Math.min(counterB - 1, Math.max(0, 35 - y) / (13 * step));
        GameUtils.screenGraphics.drawImage(backgroundImage, 0, 0, 0);
        GameUtils.setClip(GameUtils.screenGraphics, 0, 30, GameUtils.getScreenWidth(), 185);
        textSprites[0].setPalette(0);
        textSprites[0].drawWrappedText(GameUtils.screenGraphics, messageText2, rowHeights, GameUtils.getScreenWidth() >> 1, y, 0, -1, 17);
        GameUtils.setClip(GameUtils.screenGraphics, 0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        textSprites[0].drawString(GameUtils.screenGraphics, (currentPage + 1) + "/" + counterB, 160, 235, 0x20 | 1);
        buttonPressed[0] = true;
        setTouchRect((byte) 0, new int[]{135, 219, 40, 37});
        buttonPressed[1] = true;
        setTouchRect((byte) 1, new int[]{180, 219, 40, 37});
        drawShape(0, 135, 221, 15, buttonHighlight[0] ? 65535 : 16776960);
        drawShape(1, 180, 221, 15, buttonHighlight[1] ? 65535 : 16776960);
    }

    static void applySelection() {
        setSelection(cursorIndex3);
    }

    static void resetTable() {
        player = null;
    }

    static void paintPopup() {
        drawDialog(getText(dialogTitleId), getText(dialogYesId), getText(dialogNoId), confirmSelected);
    }

    static void resetTable(boolean keepSeats) {
        if (!keepSeats) {
            player = null;
        }
    }

    static void stepTimer() {
        timerPhase++;
    }

    static void updateMode(boolean show) {
        dirty = true;
    }

    // The school loader fills only sprites[37] and sprites[39] (character kinds 5 and 7) for the
    // seat views: inferred, the seats take them in turn (0 or 2 above 37).
    static int getSlotIndex(int seat) {
        return (seat & 1) << 1;
    }

    // Highest denomination the amount reaches (0 below the smallest).
    static int chipToIndex(int amount) {
        int index = 0;
        for (int i = 0; i < ChipDenominations.DENOMINATIONS.length; i++) {
            if (amount >= ChipDenominations.DENOMINATIONS[i]) {
                index = i;
            }
        }
        return index;
    }

    static void refreshPanel() {
        dirty = true;
    }

    static void setPlayState(int sound) {
        lastSoundId = sound;
    }

    static void resetDialog() {
        dialogOpen = false;
        confirmSelected = false;
    }

    static void refreshFlags(int flags) {
        redrawFlags = flags;
        dirty = true;
    }

    static void syncPlayer() {
        if (playerView != null) {
            playerView.update();
        }
    }

    static void endLoop(int anim) {
        if (playerView != null) {
            playerView.setAnim(anim, 1);
        }
    }

    static void drawSelectionBar(int y) {
        GameUtils.setColor(0xFFFFFF);
        GameUtils.drawRect(10, y - 2, GameUtils.getScreenWidth() - 20, 20);
    }

    // An introduction's page (message 5, updateMenuMode): the tutor names the opponent that
    // findNextActivePlayer found last, over the table.
    static void updateBar(int value) {
        dirty = true;
        drawTitle(player.seats[playerScanIndex - 1].getName(), false);
    }

    static void onSoftKeyTouched() {
        GameUtils.clearKeyStates();
        blocked = false;
        messageLog = null;
    }

    static void resetFocus() {
        focusY = -1;
    }

    static boolean isChapterOver() {
        return playerState[3] != 0;
    }

    static void startAnte() {
        dealType = -1;
    }

    static void startNext() {
        dirty = true;
    }

    static void startRound() {
        dirty = true;
    }

    static void clearAnimation() {
        if (soundPlayer != null) {
            soundPlayer.setAnim(-1, -1);
        }
    }

    static void commitFrame() {
        saveSlotData(currentLevel);
    }

    static boolean isRoundOver() {
        return player != null && player.getRound() >= 6;
    }

    static void unloadGame() {
        resetGame(true);
    }

    static void leaveGame(boolean save) {
        if (save) {
            saveSlotData(currentLevel);
        }
        resetGame(true);
    }

    static void leaveTutorial() {
        tutorialActive = false;
    }

    // After the list has read each language's names, the current language's menu words return.
    static void prepareLanguages() {
        loadText(langSuffix, 2);
    }

    static void initLanguageMenu() {
        cursorIndex3 = currentLanguage;
    }

    static void refreshLoading() {
        dirty = true;
    }

    static void freeResources() {
        GameUtils.releaseCache();
    }

    static void quitApp() {
        GameScreen.instance.exitGame();
    }

    static void openSettings() {
        setMenu(cardOrder[cardOrderIndex]);
    }

    static void prepareResult() {
        resultShown = true;
    }

    // updateScreen's request for a redraw: it sets dirty, which updateScreen itself clears at the end of
    // its frame except in phase 1.
    static void redraw() {
        dirty = true;
    }

    // The loading screen's (state 13): each frame starts from the backdrop, so its texts and the blink
    // of "Touch to continue" stand alone.
    static void refreshScreen() {
        drawFrame();
    }

    static void showPlayerInfo() {
        dirty = true;
    }

    // School loader (state 25): starts updateLoad's 31 steps (0..30), which state 26 runs.
    static void updateMainHall() {
        loadState = 1;
        progressNow = 0;
        progressMax = 31;
        exitConfirmed = false;
        setGameState(26);
    }

    // State 26: one loader step per frame; when all are done, the target the school item set
    // (42 glossary; a lesson's startLevel has already moved on to state 34).
    static void updateTableSelect() {
        updateLoad();
        if (exitConfirmed && GameUtils.currentState == 26) {
            loadFinished = true;
            setGameState(targetState);
        }
    }

    // State 42 (the school's glossary target) opens the glossary pages (state 44).
    static void updateTutorMenu() {
        openHelp();
        needsRedraw = true;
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

    // ---- Members PokerTable.java and HoldemPlayer.java use that GameState did not declare. ----
    // Paste before GameState's final closing brace, after the last static block: coords reads the
    // seat tables (buttonPosX, holeOffsetX, iconPosY, buttonPosY, cardPositions, offsetTable) that
    // the static blocks assign.

    // Hole cards per seat: 0 two, 1 four (HoldemPlayer sizes holeCards by it). No menu sets it.
    public static int variant;

    // The table's seat layout, an (x, y) pair per seat in each row, taken from the seat tables the
    // lesson table draws with: [0] seat view, [1] name plate (the seat label point), [2] seat view
    // when folded, [3] dealer button, [4] two hole cards, [5] four hole cards, [6] bet chips, [7] bet
    // amount text (drawSeat's bet label point, 25 px left of buttonPosX + offsetTable; seat 8's is
    // set below).
    public static int[][] coords = { buttonPosX, seatPoints(buttonPosX, holeOffsetX, 0), buttonPosX, iconPosY,
            buttonPosY, buttonPosY, cardPositions, seatPoints(buttonPosX, offsetTable, -25) };

    // Seat 8's amount stands right of its chips (195, 132), as seat 1's stands left of its own: the
    // lesson table's point (176, 111) would meet seat 0's amount (169, 113) at a table of 9.
    static {
        coords[7][16] = 217;
        coords[7][17] = 128;
    }

    // base + delta per seat point, with dx added to every x.
    static int[] seatPoints(int[] base, int[] delta, int dx) {
        int[] points = new int[base.length];
        for (int i = 0; i < base.length; i++) {
            points[i] = base[i] + delta[i] + (i % 2 == 0 ? dx : 0);
        }
        return points;
    }

    // Per-seat counters the table keeps [seat][k]: [8] showdowns seen, [9] showdowns won, [10] pots
    // won, and in row 0 [21]/[22] players the human knocked out with two/four hole cards. The
    // human's own statistics are stats[].
    public static int[][] seatStats = new int[9][23];

    // The queued table hint: the seat it points at, its id and its text (PokerTable.tryAction).
    public static int nextAction;
    public static int pendingId;
    public static String pendingText;
    // Hints are queued only in a game (inGame) that is not over, after timer reaches 45000 ms.
    public static long timer;
    public static boolean gameOver;
    public static boolean inGame;
    // Hint level; the preflop hint 3 needs 1.
    public static int hintMode;

    // Set to keep the dealer for the next hand; the table clears it when it deals.
    public static boolean keepDealer;
    // Set by the table when the deal animation ends.
    public static boolean preflopDealt;
    // Set by the table when the tournament blinds go up, with its display timer.
    public static boolean blindsRaised;
    public static int blindsTimer;
    // Cleared by the table when others are knocked out and the human did not win the hand.
    public static int eliminationFlag;
    // While set, the table draws every hand face up.
    public static boolean showAllHands;
    // The dealer's animation: anims 0..8 deal to that seat, 9 idle.
    public static PlayerView progressBar;
    // [2]: frame 12 name plate, 17 free-seat marker, 18 dealer button.
    public static Sprite[] uiSprites;
    // [1]: small card faces, frame rank * 4 + suit, palette 0 or 1.
    public static Sprite[] smallCardSprites;
    // Options the table reads; [2] is how often computer players taunt: 0 often, 1 sometimes,
    // 2 rarely.
    public static int[] modes = new int[3];

    // Achievements the table grants: count per id (0..11 players knocked out, 20/21 all-in wins,
    // 38 + hand rank, 62 + pool character knocked out).
    static int[] awards = new int[71];

    static void award(int id, int count) {
        awards[id] += count;
    }

    // Counters the table reads and sets (61: players knocked out in all).
    static int[] counterValues = new int[62];

    static int getCounter(int id) {
        return counterValues[id];
    }

    static void setCounter(int id, int value) {
        counterValues[id] = value;
    }

    // Drops the cached module images that anim uses in palette (the reverse of prepareSprites);
    // HoldemPlayer.releaseView releases a seat's animations with it.
    static void placeSprite(Sprite sprite, int anim, int palette) {
        // a seat's palette past the sprite's own has had no images built (prepareSprites)
        if (palette >= sprite.frameCache.length || sprite.frameCache[palette] == null) {
            return;
        }
        int rows = sprite.getMappingIndex();
        for (int i = 0; i < sprite.getAnimFrameCount(anim); i++) {
            int frame = sprite.getAnimFrameId(anim, i);
            for (int j = 0; j < sprite.getFrameModuleCount(frame); j++) {
                int module = sprite.getFrameModuleId(frame, j);
                if (rows >= 0) {
                    module = sprite.moduleMappings[rows][module];
                }
                sprite.frameCache[palette][module] = null;
            }
        }
    }
}

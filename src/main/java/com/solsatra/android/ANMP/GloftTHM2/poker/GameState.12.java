package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

// Loading sequence, level setup, level screen drawing, scene objects, keypad text entry
// and player updates of GameState. Its other members are declared in its other parts.
public class GameState extends GameUtils {

    public static StringBuffer textBuffer;
    public static boolean enabled;
    public static int mode;
    public static int selection;
    public static HoldemGame player;
    static int counter;
    static int tickCount2;
    static int cycleIndex;
    static int animFrame2;
    static int savedY;
    public static boolean visible;
    public static boolean active;
    public static boolean locked;
    public static String message;
    public static boolean dirty;
    public static boolean dialogOpen;
    static int blinkCounter;
    static boolean aborted;
    public static int total;
    public static int target;
    public static int current;
    public static int[] values;
    public static int valueCount;
    public static boolean ready;
    public static int startX;
    public static int startY;
    public static Sprite2[] spriteCache;
    public static int spriteCount;
    public static int selectedItem;
    public static String caption;
    public static boolean finished;
    static boolean waiting;
    static int[] cardOrder;
    static int cardOrderIndex;
    // Three ints per record: packed x (low 16 bits) and y (high 16 bits), then sprite index,
    // animation (255 = static frame), frame and flags bytes, then the sprite mode.
    static int[] recordData;
    static int recordCount;
    static int missingRecords;
    static PlayerView[] records;
    public static boolean cancelled;
    public static int loadState;
    public static int progressNow;
    public static int progressMax;
    public static boolean exitConfirmed;
    static String langSuffix;
    static int currentPage2;
    static int lastPage;
    private static int pendingFlags;
    protected static GameImage backgroundImage;
    protected static GameGraphics backdropImage;
    public static SpriteView[] spriteList;
    public static Card[][] holeCards;
    public static Card[] unitRow;
    public static int[] chipCounts;
    public static int[] betAmounts;
    public static int[] seatRanks;
    public static int occupiedMask;
    static boolean twoCardMode;
    static int activeSeat;
    static int levelIndex;
    static String levelName;
    static byte[][] currentTable;
    static int confirmScreen;
    static int cancelScreen;
    private static int phase;
    private static int selY;
    static Sprite2[] buttonSprites;
    static Sprite2[] hudSprites;
    static Sprite2[] buttonSprites2;
    static Sprite2[] textSprites;
    static Sprite2[] buttonSprites3;
    public static int groupIndex;
    public static byte bettingRound2 = 0;
    public static byte anteRound = 0;
    public static byte nextSelection = -1;
    public static byte jokerValue = -1;
    public static byte lastAction2 = -1;
    public static byte discardValue = -1;
    public static byte discardSuit = -1;
    public static Sprite2 selectedSprite = null;
    public static int spareCounter = 0;
    public static int reserveCounter = 0;
    static int[] pendingValues = null;
    static int lastKey = -1;
    public static boolean exitFlag = false;
    public static boolean isPaused = false;
    static int baseLayoutY = 160;
    public static boolean inputLocked = false;
    public static boolean autoHold = false;
    public static boolean reloadPending = false;
    public static SpriteView[] popups = new SpriteView[9];
    public static int[] slotFlags = new int[9];
    public static int[] slotBaseFrames = new int[9];
    /**
     * Pairs per popup slot: the even entry is passed to setOffset and the odd entry is added to
     * the popup flags. Popup i reads entries 2i and 2i+1.
     */
    static final int[] slotOffsets = {
        0, 0, 0, 0, 9, 0, 18, 0, 27, 0,
        27, 1, 18, 1, 9, 1, 0, 1
    };
    public static boolean idleFlag = false;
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
    public static int creditsWon = 0;
    /**
     * Read as x,y pairs per popup: popup i sits at (buttonPosX[2i], buttonPosX[2i+1]), e.g. popup
     * 0 at (159, 142).
     */
    static final int[] buttonPosX = {
        159, 142, 105, 148, 58, 122, 59, 47, 105, 26, 220, 25,
        265, 53, 268, 124, 207, 149
    };
    static boolean[] buttonPressed = new boolean[10];
    static boolean[] buttonHighlight = new boolean[10];
    static boolean[] keyPressed = new boolean[10];
    static boolean[] touchAreaActive = new boolean[10];
    static boolean[] backKeyPressed = new boolean[10];
    static boolean hasUnitHit = false;
    public static boolean backPending = false;
    public static boolean exitPending = false;
    public static Sprite2[] sprites = new Sprite2[41];
    public static Sprite2[] buttons = new Sprite2[6];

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
                    GameUtils.loadSection("/2");
                    break;
                case 4:
                    // Both slots get the same object as textSprites[0]; nothing new is loaded.
                    sprites[2] = textSprites[0];
                    textSprites[4] = textSprites[0];
                    break;
                case 5:
                    GameUtils.endLoad();
                    break;
                case 6:
                    GameUtils.loadSection("/17");
                    buttons[3] = createSprite(1, "/17", 0, true, true);
                    break;
                case 7:
                    GameUtils.endLoad();
                    break;
                case 8:
                    GameUtils.loadSection("/13");
                    sprites[14] = createSprite(0, "/13", 0, true, true);
                    sprites[14].setMode(0);
                    break;
                case 9:
                    sprites[15] = createSprite(4, "/13", 0, true, true);
                    sprites[15].setMode(1);
                    sprites[16] = createSprite(3, "/13", 0, true, true);
                    sprites[16].setMode(0);
                    break;
                default:
                    break;
                case 11:
                    sprites[18] = createSprite(8, "/13", 0, true, true);
                    GameUtils.endLoad();
                    break;
                case 12:
                    GameUtils.loadSection("/9");
                    sprites[22] = createSprite(4, "/9", 0, true, true);
                    break;
                case 13:
                    buttonSprites[8] = createSprite(8, "/9", 0, true, true);
                    break;
                case 14:
                    sprites[23] = createSprite(1, "/9", 0, true, true);
                    sprites[23].setMode(0);
                    break;
                case 15:
                    sprites[24] = createSprite(2, "/9", 0, true, true);
                    break;
                case 16:
                    buttonSprites[0] = createSprite(0, "/9", 0, true, true);
                    break;
                case 17:
                    sprites[20] = createSprite(6, "/9", 0, true, true);
                    sprites[20].setMode(0);
                    GameUtils.endLoad();
                    break;
                case 18:
                    GameUtils.loadSection("/10");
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
                            byte[] tempData = GameUtils.readBytes(i + 9);
                            sprites[37].loadData(i, tempData);
                        }

                    }
                    break;
                case 24:
                    if (sprites[39] != null) {
                        for (int i = 0; i < 2; i++) {
                            byte[] tempData = GameUtils.readBytes(i + 19);
                            sprites[39].loadData(i, tempData);
                        }
                    }
                    break;
                case 25:
                    GameUtils.endLoad();
                    break;
                case 26:
                    // Must follow steps 18 to 24, because the popups take their frames from
                    // sprites[getSlotIndex(i) + 37].
                    initSceneSprites();
                    break;
                case 27:
                    GameUtils.loadSection("/7");
                    sprites[21] = createSprite(1, "/7", 0, true, true);
                    sprites[21].setMode(0);
                    GameUtils.endLoad();
                    break;
                case 29:
                    GameUtils.loadSection("/8");
                    buttonSprites2[5] = createSprite(5, "/8", 0, true, true);
                    GameUtils.endLoad();
                    break;
                case 30:
                    try {
                        GameUtils.loadText(langSuffix, 1);
                        // With confirmScreen 33 the level starts here and the playfield is
                        // pre-rendered into backdropImage by pointing GameUtils.screen at it. The
                        // saved target is put back afterwards so later drawing goes to the real
                        // screen.
                        if (confirmScreen == 33) {
                            startLevel();
                            GameGraphics savedTarget = GameUtils.screen;
                            GameUtils.screen = backdropImage;
                            drawPlayfield(GameUtils.screen);
                            for (int i = 0; i < 9; i++) {
                                if (i == 0 || i == 2 || i == 7) {
                                    // Only seats 0, 2 and 7 are drawn, and each sets its bit in
                                    // occupiedMask (1, 4 and 128).
                                    occupiedMask |= 1 << i;
                                    drawCardSlot(GameUtils.screen, i, false);
                                }
                            }
                            GameUtils.screen = savedTarget;
                        }
                    } catch (Exception e) {
                        System.out.println("Error loading text : " + e.getMessage());
                    }
                    break;
            }
            try {
                // Every step ends with a flush and a 20 ms pause; errors from either are ignored.
                GameUtils.flushScreen();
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
            GameUtils.flushScreen();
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

            popups[i].getFrame().setIndex(frame);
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
        loadLevel(activeSeat, selY, phase);
        setGameState(34);
        levelName = getLevelName(levelIndex);
        resetScene(4, -1);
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
                GameGraphics savedTarget = GameUtils.screen;
                GameUtils.screen = backdropImage;
                drawPlayfield(GameUtils.screen);
                for (int i = 0; i < 9; i++) {
                    if (i == 0 || i == 2 || i == 7) {
                        occupiedMask |= 1 << i;
                        drawCardSlot(GameUtils.screen, i, false);
                    }
                }
                GameUtils.screen = savedTarget;
            }
            GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);
            buttonSprites[8].paint(GameUtils.screen, 0, 173, 20, 0, 0, 0);
            drawCardsPanel(GameUtils.screen);
            if (twoCardMode) {
                drawAllHoleCards(GameUtils.screen, true);
            } else if (selY == 0) {
                // In column 0 of phase 0, pages below 6 draw hole cards with false. Later pages
                // draw them with true and add the unit row.
                if (activeSeat < 6 && phase == 0) {
                    drawAllHoleCards(GameUtils.screen, false);
                } else {
                    drawAllHoleCards(GameUtils.screen, true);
                    drawUnitRow(GameUtils.screen);
                }
            }
            for (int i2 = 0; i2 < 9; i2++) {
                if (i2 == 0 || i2 == 2 || i2 == 7) {
                    occupiedMask |= 1 << i2;
                    drawSeat(GameUtils.screen, i2);
                }
            }
            if (selY == 0 && phase == 0) {
                buttons[3].paint(GameUtils.screen, 5, 243, 120, 0, 0, 0);
            }
            GameUtils.fillArea(GameUtils.screen, 0, 128, 320, 112);
            GameUtils.screen.drawImage(backgroundImage, 0, 0, 0);
            GameUtils.screen.setColor(1180977);
            GameUtils.strokeRect(GameUtils.screen, 0, 128, 320, 112);
            if (twoCardMode) {
                // Two-card mode passes 13. Otherwise the value is 519 plus creditsWon, so 519, 521
                // or 523.
                drawPotAmount(GameUtils.screen, 1, -1, 512, 2, 13);
            } else {
                drawPotAmount(GameUtils.screen, 1, -1, 512, 2, 519 + creditsWon);
            }
            try {
                drawPageControls();
            } catch (Exception e2) {
            }
            // The next arrow is hidden on the last page.
            if (activeSeat < currentTable.length - 1) {
                buttonSprites[0].paintFrame(GameUtils.screen, 24, 180, 225, 0);
            }
            // Page counter, e.g. "1/8" on the first page of unitTypeTable.
            textSprites[0].drawText(GameUtils.screen, "" + (activeSeat + 1) + "/" + currentTable.length, 160, 239, 33);
            // A highlighted slider is drawn in 0x00FFFF, otherwise in 0xFFFF00.
            int sliderColor = buttonHighlight[1] ? 65535 : 16776960;
            buttonPressed[1] = true;
            drawTouchPanel((byte) 1, new int[]{180, 220, 50, 40});
            drawSlider(1, 180, 223, 15, sliderColor);
            try {
                resetScene(4, -1);
                hasUnitHit = true;
                touchAreaActive[0] = true;
                drawPanel((byte) 0, new int[]{16, 16, 32, 32});
                refreshPanel();
            } catch (Exception e3) {
            }
            dirty = false;
            pendingFlags = 0;
            GameUtils.fillArea(GameUtils.screen, 0, 0, 320, 240);
        }
    }

    public static void handleNavigation() {
        int key = GameUtils.pollKey();
        resetScene(4, -1);
        // Any of back, key 18, pause, pending exit or the busy flag leaves this screen. State 27
        // is entered with cancelScreen 34, and every pending flag is raised.
        if (!backKeyPressed[0] && key != 18 && !isPaused && !exitPending && !GameUtils.isBusy) {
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
                    loadLevel(activeSeat, selY, phase);
                    levelName = getLevelName(activeSeat);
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
                hudSprites[sid] = new Sprite2();
            }
        }
        GameUtils.loadSection("/13");
        for (int i2 = 0; i2 < 9; i2++) {
            if (hudSprites[i2] != null) {
                hudSprites[i2] = createSprite(i2, "/13", 0, true, true);
            }
        }
        GameUtils.endLoad();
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
                    hudSprites[sid].setMode(credit);
                } else {
                    hudSprites[sid].setMode((recordData[(i * 3) + 2] >> 0) & 255);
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
                records[playerCount].setOffset((recordData[(i * 3) + 1] >> 8) & 255, -1);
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
            records[i].render(GameUtils.frameDelta);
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
                    hudSprites[(recordData[(i * 3) + 1] >> 0) & 255].paintFrame(GameUtils.screen, (recordData[(i * 3) + 1] >> 16) & 255, (recordData[(i * 3) + 0] >> 0) & 65535, (((recordData[(i * 3) + 0] >> 16) & 65535) >= 32768 ? -~(recordData[(i * 3) + 0] >> 16) : (recordData[(i * 3) + 0] >> 16) & 65535), (recordData[(i * 3) + 1] >> 24) & 255);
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
        GameUtils.resetKeys();
    }

    /**
     * Handles multi-tap keypad entry into the text buffer, up to 8 characters.
     */
    public static boolean handleTextEntry() {
        // Keys 6 to 15 map to keypadLetters rows 0 to 9.
        tickCount2 += GameUtils.frameDelta;
        animFrame2 = GameUtils.pollKey();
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
        } else if (GameUtils.keyStates[17] < 0) {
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
                resetScene(1, cardRowTable[cardOrder[cardOrderIndex]][5]);
            } else {
                resetScene(-1, cardRowTable[cardOrder[cardOrderIndex]][5]);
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
}

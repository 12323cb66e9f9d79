package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Screen state machine for the game. runStateUpdate runs once per frame and switches on
 * GameUtils.currentState; nearly all state is held in static fields shared between states.
 */
public class GameState extends GameUtils {
    public static boolean busy;
    public static int[] bestCards;
    public static StringBuffer textBuffer;
    public static byte difficulty;
    public static int[] gameOptions;
    /**
     * Step counter for the incremental loaders in states 8 and 13; states 0, 5 and 21 reset it to
     * 0 before a loader starts.
     */
    public static int hudOffset;
    public static boolean isPaused;
    public static int menuState;
    public static byte mode;
    public static byte messageType;
    public static byte overlayType;
    public static int currentScore;
    public static int tableIndex;
    public static PokerTable table;
    public static int roundCount;
    static int touchMode;
    static int animFrame;
    public static boolean musicEnabled;
    /**
     * Used as a millisecond timer by adding GameUtils.frameDelta each frame (states 3 and 7,
     * message types 1 and 5), not only as a result value.
     */
    public static int lastResult;
    public static int pageCount;
    public static boolean messageReady;
    public static HoldemPlayer currentPlayer;
    public static String messageText;
    public static String messageText2;
    public static boolean alertShown;
    public static boolean dirty;
    public static boolean needsRedraw2;
    public static int pageIndex;
    public static boolean isDrawPhase;
    public static boolean lockedFlag;
    public static boolean isTransition;
    public static boolean pauseFlag;
    public static boolean inGameplay;
    public static boolean infoShown;
    public static int[] bestKickers;
    public static int betAmount;
    public static int blindLevel;
    public static int potSize;
    public static int selectedOption;
    public static GameState instance;
    public static byte[][] byteRecords;
    public static int scrollOffset;
    public static int[] playerState;
    public static boolean updatePending;
    public static String inputText;
    public static boolean inputActive;
    public static int inputLength;
    public static int itemCount;
    public static Sprite[] iconSprites;
    public static int tableCount;
    public static int roundIndex;
    public static int dealerIndex;
    public static int[] cardValues;
    public static int[] cardSuits;
    public static int cardCount;
    public static int[] chipCounts;
    static int unlockMask;
    static int clipHeight;
    public static String playerName;
    static boolean editMode;
    static int cursorIndex;
    static boolean chatOpen;
    static boolean isScrolling;
    static int[] buttonRects;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int scrollPosition;
    static int columnIndex;
    static int rowCount;
    static String dialogLine1;
    static String dialogLine2;
    static String loadingText;
    static String loadingLabel;
    static boolean resultShown;
    private static Thread loaderThread;
    static boolean confirmed2;
    public static boolean cancelled;
    static int currentLanguage;
    static boolean swapped;
    static int pressedKey;
    static int drawStep;
    static String textFile;
    static GameImage imageCache;
    static GameGraphics graphicsCache;
    public static long lastPollTime;
    static int playerScanIndex;
    static int animStep;
    static int lastPlayerState;
    public static int frameCount;
    private static int pendingFlags;
    protected static GameImage backgroundImage;
    protected static GameGraphics backdropImage;
    static int idleTimer;
    static int[][] layoutB;
    static boolean hasOptions;
    static int pendingAction;
    static boolean gameHalted;
    static int previousState;
    static int cancelScreen;
    public static boolean hudShown;
    public static int hudY;
    public static int firstItem;
    static Sprite[] buttons;
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
    static PlayerView layout;
    public static String[] labels;
    public static boolean soundOn2;
    public static byte dealPhase;
    public static int chipTotal;
    static int animTimer = 0;
    static int animIndex = 0;
    static int animOffset = 0;
    public static byte betType = 0;
    public static byte discardValue = -1;
    static PlayerView savedLayout = null;
    static int returnPoint = -1;
    static int redrawFlags = 1;
    static boolean speedUp = false;
    static boolean pendingTransition = false;
    static int langIndex = 0;
    /**
     * While true, the state 8 loader first runs the ten runInitialLoad steps; it is cleared when
     * that first load finishes, so later loads take the shorter path.
     */
    static boolean fromStart = true;
    static byte resultStep = 0;
    static boolean useSoftKey = true;
    static boolean skipAllowed = true;
    static int[] keyMap = null;
    /**
     * The three "last" ids start at -1 so that the change handlers in runStateUpdate fire on the
     * first frame.
     */
    static int lastStateId = -1;
    static int lastTypeId = -1;
    static int lastOverlayType = -1;
    public static boolean exitFlag = false;
    public static boolean eventsEnabled = false;
    public static boolean tutorialDone = false;
    static int centerX = 160;
    public static boolean inputLocked = false;
    public static boolean returnToGame = false;
    public static boolean restartPending = false;
    public static byte pendingMessage = -1;
    static final int[] typeTableB = {0, 0, 1, 0, 3, 2, 0, 2, 0};
    static final int[] offsetTable = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    public static boolean fromOpponentInfo = false;
    public static boolean hudLocked = false;
    public static boolean fullScreen = false;
    /**
     * Only index 1 is read here; when set, updateMessages aborts the message sequence.
     */
    static boolean[] inputGuards = new boolean[2];
    public static boolean cornerPressed = false;
    public static boolean cornerReleased = false;
    public static Sprite[] sprites = new Sprite[41];
    public static Sprite[] extraSprites = new Sprite[6];

    /**
     * Called once per frame. Change detection and input run before the state switch, so a state
     * handler sees this frame's input and any message set for a newly entered state.
     */
    @Override
    public void runStateUpdate() throws ResourceException, InterruptedException {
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
        processInput();
        updateTimers();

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
                setMapType(-1, -1);
                setGameState(3);
                GameUtils.configureText(true, 8, 17);
                // Sets bits 0 and 1 of unlockMask.
                unlockMask |= 1;
                unlockMask |= 2;
                fillScreen(0);
                buttons[0].paintAnim(GameUtils.graphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0, 0, 0);
                break;
            case 3:
                if (dirty) {
                    fillScreen(0);
                    buttons[0].paintAnim(GameUtils.graphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0, 0, 0);
                }
                // Frame time adds up until at least 2700 ms of splash have been shown, e.g. 90
                // frames of 30 ms.
                lastResult += GameUtils.frameDelta;
                if (lastResult >= 2700) {
                    lastResult = 0;
                    // Each openPack below is closed before the next one opens; data and sprites
                    // are read only from the pack that is open.
                    initResources();
                    initLocale();

                    System.out.println("s_firstLanguageSelection s_gameLanguage ::::::::::::: " + langIndex);
                    loadLanguage();
                    currentLanguage = langIndex;
                    PlayerView.loadTextPartly(28);
                    GameUtils.loadTextPack("/0");
                    GameUtils.openPack("/13");
                    sprites[18] = createSprite(8, "/13", 0, true, true);
                    GameUtils.closePack();

                    GameUtils.openPack("/2");
                    textSprites[0] = createSprite(0, "/2", 0, true, true);
                    // Entry 5 of pack "/2" is read as a short[] palette for the font sprite.
                    short[] buffer = (short[]) GameUtils.readPackData(5);
                    textSprites[0].loadPalette(buffer);
                    textSprites[0].setDrawMode(3);
                    // Slot 2 shares the slot 0 object, so later setPalette calls on either one
                    // change both.
                    textSprites[2] = textSprites[0];
                    GameUtils.closePack();
                    GameUtils.openPack("/8");
                    buttonSprites2[0] = createSprite(0, "/8", 0, true, true);
                    prepareSprite(buttonSprites2[0], 0, 0, -1, true);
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
                setMapType(1, -1);
                GameUtils.openPack("/7");
                buttons[5] = createSprite(5, "/7", 0, true, true);
                GameUtils.closePack();
                // Order matters: getString reads the text set loaded last, so loadingText comes
                // from set 5 before set 2 is loaded back in.
                GameUtils.loadText(textFile, 5);
                loadingText = GameUtils.getString(0);
                GameUtils.loadText(textFile, 2);
                setGameState(5);
                break;
            case 5:
                // A touch on this screen turns soundOn2 off; a pendingAction of 0 turns it on and
                // any other non -1 value turns it off.
                if (GameUtils.touched) {
                    resetKeys();
                    busy = false;
                    dirty = true;
                    needsRedraw2 = true;
                    soundOn2 = false;
                }
                if (dirty) {
                    buttonSprites2[6].paintFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2, 0);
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
                setMapType(1, -1);
                setGameState(8);
                break;
            case 7:
                {
                    if (dirty) {
                        GameUtils.graphics.drawImage(backgroundImage, 0, 0, 0);
                        dirty = false;
                    }
                    int fontHeight = textSprites[3].getFontHeight();
                    int fontWidth = textSprites[3].getFontWidth();
                    GameUtils.graphics.drawImage(backgroundImage, 0, 0, 0);
                    GameUtils.setClip(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
                    if (isBlinkOn(500)) {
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
                    if (!isScreenTouched() && lastResult < 2500) {
                        break;
                    }
                    lastResult = 0;
                    resetKeys();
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

                if (Device.isPortrait) {
                    imageCache = null;
                    graphicsCache = null;
                }

                // The clip is fixed to a 320 by 240 screen whatever the device size.
                GameUtils.resetClip(GameUtils.graphics, 0, 0, 320, 240);

                if (dirty) {
                    if (backgroundImage != null) {
                        if (!fromStart && buttonSprites2[6] != null) {
                            buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        }
                        GameUtils.graphics.drawImage(backgroundImage, 0, 0, 0);
                    } else {
                        buttonSprites2[0].paintFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        buttonSprites2[0].paintFrame(GameUtils.graphics, 1, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        buttonSprites2[0].paintFrame(GameUtils.graphics, 2, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        textSprites[0].drawString(GameUtils.graphics, GameUtils.getString(453), GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() - 2, 33);
                    }
                    dirty = false;
                }
                if (fromStart) {
                    // Progress runs out of 30 steps on the first load and out of 20 after that,
                    // matching the step counts above.
                    drawProgressBar(hudOffset, 30, true);
                } else {
                    drawProgressBar(hudOffset, 20, false);
                    if (loadingText != null && hudOffset < 20) {
                        textSprites[0].drawString(GameUtils.graphics, new StringBuffer().append(getLoadingText()).append("...").toString(), GameUtils.getScreenWidth() >> 1, 196, 3);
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
                                restoreMenu();
                                if (fromOpponentInfo) {
                                    // Coming back from the ranking screen (previousState 28) loads
                                    // item 0; otherwise position 1 of cardOrder is loaded.
                                    if (previousState == 28) {
                                        cardOrderIndex = 0;
                                        loadMenuItem(0);
                                    } else {
                                        cardOrderIndex = 1;
                                        loadMenuItem(cardOrder[cardOrderIndex]);
                                    }
                                } else {
                                    menuState = 50;
                                    cardOrderIndex = 1;
                                    loadMenuItem(cardOrder[cardOrderIndex]);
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
                updateMainMenu();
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
                            dialogLine1 = GameUtils.getString(GameUtils.randomInt(0, 10) + 158);
                            dialogLine2 = GameUtils.getString(118);
                        } else {
                            dialogLine1 = GameUtils.getString(GameUtils.randomInt(0, 35) + 119);
                            dialogLine2 = GameUtils.getString(118);
                        }
                    } else {
                        restoreMenu();
                    }
                    hudOffset = 0;
                } else {
                    hudOffset = 0;
                }
                resultStep = 0;
                // Sets the dialog flags before the loader: cancelled on, confirmed2 off.
                cancelled = true;
                confirmed2 = false;
                GameUtils.loadText(textFile, 5);
                loadingText = GameUtils.getString(0);
                loadingLabel = GameUtils.getString(4);
                dirty = true;
                if (buttonSprites2[6] != null) {
                    buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                }
                redrawFlags |= 1;
                setMapType(-1, -1);
                setGameState(13);
                break;
            case 13:
                // Steps 0 to 23 each load one part; the counter stops advancing while isPaused, so
                // loading halts too.
                if (hudOffset < 24) {
                    loadResultStep(hudOffset);
                }
                if (!isPaused) {
                    hudOffset++;
                }
                if (dirty) {
                    GameUtils.resetClip(GameUtils.graphics, 0, 0, 320, 240);
                    dirty = false;
                }
                if (!isDrawPhase && !lockedFlag) {
                    // The dialog is drawn into the backdrop only on the first frames.
                    // GameUtils.graphics is swapped so that helpers drawing through it land in the
                    // backdrop, and it must be restored before the backdrop is copied to the
                    // screen.
                    if (hudOffset <= 1) {
                        GameGraphics savedGraphics = GameUtils.graphics;
                        GameUtils.graphics = backdropImage;
                        buttonSprites2[6].paintFrame(backdropImage, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
                        if (dialogLine1 != null) {
                            textSprites[3].setPalette(5);
                            if (dialogLine2 != null) {
                                textSprites[3].drawString(GameUtils.graphics, dialogLine2, 160, 8, 0x10 | 1);
                            }
                            drawCenteredLabel(textSprites[0], 0, dialogLine1, GameUtils.getScreenWidth() >> 1,
                                    (GameUtils.getScreenHeight() >> 1) + (GameUtils.getScreenHeight() >> 4) - 44,
                                    GameUtils.getScreenWidth() - 30, GameUtils.getScreenHeight(), 0, 2 | 1);
                        }
                        GameUtils.graphics = savedGraphics;
                        GameUtils.graphics.drawImage(backgroundImage, 0, 0, 0);
                    }
                    refreshScreen();
                } else {
                    // When isDrawPhase or lockedFlag is set, the screen instead lists each seated,
                    // playing player's name and avatar id, one line each below y 60.
                    GameUtils.graphics.setColor(0);
                    GameUtils.fillRect(GameUtils.graphics, 0, 0, 320, 240);
                    int lineY = textSprites[2].getLineSpacing() + 60;
                    textSprites[0].setPalette(0);
                    for (int seat = 0; seat < table.getSeatCount(); seat++) {
                        if (table.hasPlayer(seat) && table.getPlayer(seat).isPlaying()) {
                            lineY += textSprites[2].getLineSpacing() + textSprites[2].getFontHeight();
                            textSprites[0].setPalette(0);
                            textSprites[0].drawString(GameUtils.graphics, table.getPlayer(seat).getName(), 20, lineY, 20);
                            textSprites[0].drawString(GameUtils.graphics, String.valueOf(table.getPlayer(seat).getAvatarId()), 180, lineY, 20);
                        }
                    }
                }
                if (hudOffset < 24) {
                    drawProgressBar(hudOffset, 24, false);
                    textSprites[0].drawString(GameUtils.graphics, new StringBuffer().append(loadingText).append("...").toString(), GameUtils.getScreenWidth() >> 1, 196, 3);
                }
                if (hudOffset < 24) {
                    if (isDrawPhase) {
                        if (isBlinkOn(500)) {
                            textSprites[0].setPalette(0);
                        } else {
                            textSprites[0].setPalette(2);
                        }
                    } else if (!lockedFlag) {}
                } else {
                    loaderThread = null;
                    if (isBlinkOn(500)) {
                        drawCenteredLabelAligned(textSprites[0], 0, loadingLabel, GameUtils.getScreenWidth() >> 1, 196, GameUtils.getScreenWidth(), 20, 0, 2, 3);
                    }
                    // After all 24 steps a key or touch leaves this state.
                    if (anyKeyPressed() || isScreenTouched()) {
                        resetKeys();
                        if (!isTransition && table.tableMode == 1) {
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
                            if (table.getActiveCount() == 1) {
                                startGame(true, true);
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
                                restoreMenuItem(cardOrder[cardOrderIndex]);
                                GameUtils.loadText(textFile, 2);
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
                GameUtils.resetClip(GameUtils.graphics, 0, 0, 320, 240);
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
                        showMessage((byte) 0, GameUtils.getString(7));
                    } else {
                        infoShown = false;
                    }
                } else if (isDrawPhase) {
                    isDrawPhase = false;
                } else if (lockedFlag) {
                    lockedFlag = false;
                }

                isScrolling = true;
                inGameplay = false;
                dirty = true;
                setMapType(4, -1);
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
                    updateGameLogic();
                }
                drawGame();
                break;
            case 19:
                resetGame();
                setGameState(4);
                break;
            case 20:
                if (table.tableMode == 1) {
                    setAutoPlay(true);
                }
                updateShop();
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
                    // Device.swapSoftKeys.
                    if (Device.swapSoftKeys && GameUtils.isKeyDown(18) || !Device.swapSoftKeys && GameUtils.isKeyDown(19)) {
                        GameUtils.clearKey(5);
                        GameUtils.clearKey(18);
                        key = 25;
                    } else if (!Device.swapSoftKeys && GameUtils.isKeyDown(18) || Device.swapSoftKeys && GameUtils.isKeyDown(19)) {
                        GameUtils.clearKey(19);
                        key = 26;
                    }
                    // The keypad is drawn into a new 320 by 240 image every frame and copied to
                    // the screen as two 160-wide halves.
                    GameImage image = GameImage.createImage(320, 240);
                    Input.drawKeypad(image.getGraphics());
                    GameUtils.graphics.drawRegion(image, 0, 0, 160, 240, 0, 0, 0, 0);
                    GameUtils.graphics.drawRegion(image, 160, 0, 160, 240, 0, 160, 0, 0);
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
                updateSettings();
                break;
            case 25:
                clearPopups();
                updateMainHall();
                drawMainHall();
                break;
            case 26:
                updateTableSelect();
                drawMainHall();
                break;
            case 27:
                updateTournament();
                break;
            case 28:
                updateRanking();
                drawRanking();
                break;
            case 34:
                updateTutorial();
                drawTutorial();
                break;
            case 42:
                updateTutorMenu();
                break;
            case 44:
                updateDialog();
                drawDialog();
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
        HoldemPlayer[] players = table.players;
        for (int index = playerScanIndex; index < players.length; index++) {
            if (players[index] != null) {
                byte state = players[index].getState();
                if (state != 9 && (state < 5 || state > 8)) {
                    playerScanIndex = index + 1;
                    // Offline, the previous player's state is restored whenever the state of the
                    // found player differs from it.
                    if (!table.isOnline && lastPlayerState != state) {
                        restorePlayerState(lastPlayerState);
                    }
                    lastPlayerState = state;
                    showMessage((byte) 5, null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With the scan at 0 this starts the sequence: string 8 when gameOptions[4] is 2, else string
     * 9, or message 3 when no player qualifies. Otherwise the scan restarts from the first seat.
     */
    public void showNextPlayerMessage() {
        if (playerScanIndex == 0) {
            if (findNextActivePlayer()) {
                if (gameOptions[4] != 2) {
                    showMessage((byte) 1, GameUtils.getString(9));
                } else {
                    showMessage((byte) 1, GameUtils.getString(8));
                }
            } else {
                showMessage((byte) 3, null);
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
                if (messageType == 1) {
                    lastResult = 2500;
                } else if (messageType == 5) {
                    lastResult = 8500;
                }
            }
            switch (messageType) {
                case 0:
                    if (messageReady) {
                        showMessage((byte) 1, messageText);
                    }
                    break;
                case 1:
                    lastResult += GameUtils.frameDelta;
                    if (lastResult > 2500) {
                        showNextPlayerMessage();
                    }
                    break;
                case 3:
                    if (messageReady) {
                        if (!table.isOnline) {
                            restorePlayerState(lastPlayerState);
                        }
                        setMapType(4, -1);
                        return false;
                    }
                    break;
                case 5:
                    // Only animation steps 1 and 4 are timed; each moves on after 8500 ms.
                    if (animStep == 1 || animStep == 4) {
                        lastResult += GameUtils.frameDelta;
                        if (lastResult > 8500) {
                            animStep++;
                            lastResult = 0;
                        }
                    }
                    if (messageReady && !findNextActivePlayer()) {
                        redrawFlags |= 1;
                        showMessage((byte) 7, null);
                    }
                    break;
                case 7:
                    showMessage((byte) 3, null);
                    break;
                default:
                    break;
            }
            GameUtils.flushGraphics();
            handled = true;
        } else {
            showMessage((byte) 7, null);
            setMapType(4, -1);
            if (!table.isOnline) {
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
        handleDrag(x, y);
        Input.onDrag(x, y);
    }

    @Override
    protected void pointerPressed(int x, int y) {
        // In states 16 and 34, with touchMode 4 and the HUD unlocked, a press strictly inside the
        // corner (1 to 31 on both axes) only sets cornerPressed and is not passed on.
        if (GameUtils.currentState != 16 && GameUtils.currentState != 34 || touchMode != 4 || hudLocked || x >= 32 || y >= 32 || x <= 0 || y <= 0) {
            handlePress(x, y);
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
                showConfirmDialog(231, 232, 233);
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
        handleRelease(x, y);
        Input.onRelease(x, y);
    }

    /**
     * One step of the first load, called with index 0 to 9 from state 8; steps 0, 6, 7 and 8 do
     * nothing here. LoadGroups.GROUP_NAMES must hold at least ten names.
     */
    void runInitialLoad(int index) throws ResourceException {
        System.out.println("initialLoad : " + LoadGroups.GROUP_NAMES[index]);

        switch (index) {
            case 1:
                PlayerView.preloadAsset("/6", 0);
                break;
            case 2:
                if (Device.isPortrait) {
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
                HoldemPlayer.actionTable = (int[][]) GameUtils.readPackData(0);
                PokerTable.historyBytes = (byte[][]) GameUtils.readPackData(1);
                PokerTable.historyInts = (int[][]) GameUtils.readPackData(2);
                PokerTable.blindSchedule = (int[]) GameUtils.readPackData(3);
                PokerTable.seatOrder = (byte[]) GameUtils.readPackData(4);
                PokerTable.dealOrder = (byte[]) GameUtils.readPackData(5);
                PokerTable.aiProfiles = (byte[]) GameUtils.readPackData(6);
                PokerTable.aiAggression = (byte[]) GameUtils.readPackData(7);
                PokerTable.aiBluff = (byte[]) GameUtils.readPackData(8);
                PokerTable.chipLayout = (byte[]) GameUtils.readPackData(9);
                GameUtils.closePack();
                // Runs after the tables above are in place.
                initGameData();
                break;
            case 4:
                Input.initialize(GameUtils.canvas, GameScreen.screenController, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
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
}

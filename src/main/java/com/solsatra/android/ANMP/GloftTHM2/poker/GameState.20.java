package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Holds the game state in static fields and runs one frame of the table state machine per
 * updateGame call.
 */
public class GameState extends GameUtils {
    public static boolean confirmYes;
    public static byte selectedMode;
    public static int[] gameSettings;
    public static int currentMenu;
    public static byte gameState;
    public static byte loadStep;
    public static byte actionState;
    public static int selectedSlot;
    public static PokerTable player;
    static int leftSoftKey;
    public static boolean bettingClosed;
    public static boolean skipToShowdown;
    public static boolean skipAnimations;
    public static byte lastHumanAction;
    public static int stateTimer;
    public static int computerTurnDelay;
    public static int dealDelay;
    public static int scrollOffset;
    public static int scrollLimit;
    public static boolean inputReady;
    public static Seat localSeat;
    public static byte[] resourceBytes;
    public static long lastUpdateTime;
    public static boolean cardsPeeked;
    public static boolean peekLocked;
    public static int peekLevel;
    public static boolean touchHeld;
    public static boolean pauseRedrawPending;
    public static boolean needsRefresh;
    public static boolean needsRedraw;
    public static boolean needsFullRedraw;
    public static int transitionType;
    public static boolean returningToMenu;
    public static boolean menuOpen;
    public static boolean loading;
    static boolean introShown;
    static int rightSoftKey;
    public static int confirmCursor;
    public static int shopCursor;
    public static int[] shopPrices;
    public static int[] shopAmounts;
    public static int shopItemCount;
    public static int menuCursor;
    public static int menuItemCount;
    public static int menuTopIndex;
    public static int menuVisibleCount;
    public static int listOffset;
    public static int listSize;
    public static GameState instance;
    public static byte[][] saveData;
    public static int saveVersion;
    public static int[] saveOffsets;
    public static boolean saveDirty;
    public static String playerName;
    public static boolean blocked;
    public static boolean isDeferred;
    public static int textScroll;
    public static SoundPlayer soundPlayer;
    public static int textWidth;
    public static int textHeight;
    public static int[] textLines;
    static int dealerIndex;
    static int blindLevel;
    static int autoSaveCounter;
    static boolean autoSaved;
    public static boolean continueHandPending;
    static int[] cardOrder;
    static int turnCounter;
    static int[] touchRect;
    static String loadingText;
    static boolean transitionDone;
    public static boolean transitionStarted;
    static int currentLanguage;
    public static int[][] profileData;
    static int dialogX;
    static int dialogY;
    static int dialogWidth;
    static int dialogHeight;
    static int dialogTimer;
    static int pauseLeftSoftKey;
    static int pauseRightSoftKey;
    static int requiredChips;
    public static int idleTimer;
    public static int loadProgress;
    public static int loadTotal;
    public static int selectedOption;
    public static int loadTarget;
    public static boolean loadComplete;
    public static boolean resourcesReady;
    public static boolean loadInProgress;
    public static boolean showLoadingScreen;
    public static boolean showLoadingLogo;
    static String stakeMessage;
    static int helpPage;
    static int helpPageCount;
    private static int statusFlags;
    protected static GameImage bufferImage;
    protected static GameGraphics bufferGraphics;
    static int[][] touchZones;
    static int screenAfterLoading;
    static int helpReturnScreen;
    public static int highlightColor;
    static int pointerX;
    static int pointerY;
    public static boolean exitMenuShown;
    public static String helpText;
    public static int returnOption;
    static Sprite[] sprites;
    static Sprite[] fonts;
    static Sprite[] iconSprites;
    public static String[] menuLabels;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    /**
     * -1 means no state is queued; state 1 applies any other value.
     */
    public static byte pendingGameState = -1;
    static int menuTimer = 0;
    public static byte menuDepth = 0;
    public static byte selectedItem = -1;
    public static int scrollTimer = 0;
    static int animFrame = 0;
    static int animX = 0;
    static int animY = 0;
    static int animStep = 0;
    static boolean animRunning = false;
    static int eventFlags = 1;
    public static String statusText = "";
    public static boolean firstLaunch = true;
    public static boolean settingsChanged = false;
    public static int profileIndex = 0;
    static int messageTimer = 0;
    static int messageIndex = 0;
    static boolean messageShown = false;
    static boolean messagePending = false;
    static boolean chipsChecked = false;
    static int languageIndex = 0;
    /**
     * Language indexes run from 0 to 6.
     */
    public static int languageCount = 7;
    public static boolean pauseFlag = false;
    public static boolean resumeFlag = false;
    public static boolean showHints = true;
    public static boolean helpFromMainMenu = false;
    public static boolean autoPlay = false;
    public static boolean firstFrame = true;
    public static int menuReturnOption = 0;
    public static boolean returningFromHelp = false;
    public static boolean inGameConfirm = false;
    static final short[][] menuGroups = {{6, 8}, {10}, {11}};
    static int focusedButton = -1;
    static boolean[] buttonEnabled = new boolean[10];
    static boolean[] buttonHighlighted = new boolean[10];
    static boolean[] buttonReleased = new boolean[10];
    static boolean[] softKeyPressed = new boolean[2];
    static boolean[] actionHeldFlags = new boolean[10];
    static boolean[] actionReleaseFlags = new boolean[10];
    static boolean altPeekTouchActive = false;
    static boolean peekTouchActive = false;
    static boolean turnHintShown = false;
    static int[] peekArea = {0, 1, 320, 160};
    static boolean helpShown = false;
    public static boolean menuLocked = false;
    public static boolean backPending = false;
    public static boolean exitPending = false;
    public static Sprite[] buttonSprites = new Sprite[6];
    /**
     * Target state once the chip animation (state 4) finishes; -1 means pot collection followed by
     * the next hand.
     */
    byte nextState;

    // ====== 帧循环 ======
    public void updateGame() {
        // 自动续牌检测
        if (PokerTable.autoContinue && !menuOpen && !autoPlay && gameState >= 7 && gameState <= 9) {
            // While auto-continue is set and no menu or autoplay is active, any betting state from
            // 7 to 9 is cut short to stage 11 every frame.
            prepareStage(11);
            clearPending();
        }
        // 游戏暂停处理
        if (GameUtils.interrupted) {
            pauseFlag = false;
            exitPending = false;
            backPending = false;
            needsRefresh = true;
            resetTimers();
            // The pause menu opens on interrupt only in play states. It stays closed during
            // loading (1), the states 13-16 and 18-20, while input is blocked, while a menu is
            // already open, and while a human turn in state 8 is in action state 2, 3 or 4.
            if (gameState != 13 && gameState != 14 && gameState != 15 && gameState != 16 && gameState != 18
                    && gameState != 19 && gameState != 20 && gameState != 1 && !blocked
                    && (gameState != 8 || actionState != 2 && actionState != 3 && actionState != 4) && !menuOpen) {
                pauseRedrawPending = true;
                // Which stored soft key becomes the pause menu's left key depends on whether the
                // right soft key is mapped.
                if (MenuUtils.rightSoftMapped) {
                    pauseLeftSoftKey = leftSoftKey;
                    pauseRightSoftKey = rightSoftKey;
                } else {
                    pauseLeftSoftKey = rightSoftKey;
                    pauseRightSoftKey = leftSoftKey;
                }
                menuOpen = true;
                // isDeferred keeps the blocked state, because blocked is cleared so the pause menu
                // can take input.
                isDeferred = blocked;
                blocked = false;
                openMenu(43);
            }
            // Menus 24, 2, 27 and 25 are left as they are on interrupt. Any other open menu is
            // refreshed.
            if (menuOpen && currentMenu != 24 && currentMenu != 2 && currentMenu != 27 && currentMenu != 25) {
                refreshMenu();
            }
            idleTimer = 0;
            confirmYes = false;
            needsRedraw = true;
            needsRedraw = false;
            needsFullRedraw = true;
        }
        // 非暂停状态的按键处理
        if (!menuOpen) {
            // When fast-forwarding, sound channel 0 is stopped if the player reports state 3.
            if (skipAnimations && isChannelActive(0) && SoundPlayer.getState(0) == 3) {
                stopChannel(0);
            }
            if (!blocked) {
                // 看牌：按住按键逐步掀开手牌
                if ((gameState > 1 && gameState < 11 || gameState == 12) && player.getRound() >= 2
                        && player.getRound() <= 6
                        && (actionState == -1 || actionState == 0 || actionState == 5 || actionState == 1)) {
                    // Peek level runs from -1 to 4. While key 5 or 11 is held it climbs one step
                    // per frame and stops at 4. Once released it is first clamped to 0 and then
                    // drops to -1. For example, holding from -1 for five frames gives 0, 1, 2, 3,
                    // 4; releasing then gives 3, 2, 1, 0, -1. A redraw is requested only while the
                    // level is still moving.
                    if (GameUtils.keyStates[5] <= 0 && GameUtils.keyStates[11] <= 0 && !peekLocked) {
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
                            playSound(0, 26, 1, soundEnabled ? 100 : 0, 0);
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
                            playSound(0, 26, 1, soundEnabled ? 100 : 0, 0);
                        }
                        cardsPeeked = false;
                    } else {
                        cardsPeeked = true;
                    }
                    // Releasing action 9 toggles the lock. Locking pins the level at 4 and
                    // unlocking resets it to 0, so the key-driven branch above leaves the level
                    // alone while locked.
                    if (actionReleaseFlags[9]) {
                        peekLocked = !peekLocked;
                        if (!peekLocked) {
                            peekLevel = 0;
                        } else {
                            peekLevel = 4;
                        }
                        cardsPeeked = !cardsPeeked;
                        if (!peekLocked && peekLevel == 0 && !player.silentMode) {
                            playSound(0, 26, 1, soundEnabled ? 100 : 0, 7);
                        }
                        if (cardsPeeked && !player.silentMode) {
                            playSound(0, 26, 1, soundEnabled ? 100 : 0, 15);
                        }
                    }
                    // 触屏看牌区域
                    if (gameState != 3 && gameState != 6) {
                        if ((peekTouchActive && pointerX != -1 && pointerY != -1 && !actionHeldFlags[9]
                                || altPeekTouchActive && pointerX != -1 && pointerY != -1 && !actionHeldFlags[8]
                                || !isPointerPressedIn(peekArea) || isPointerPressedIn(touchZones[0])
                                || isPointerPressedIn(touchZones[3])) && !GameUtils.wasKeyPressed(6)) {
                            if (((!peekTouchActive || pointerX == -1 || pointerY == -1 || actionHeldFlags[9])
                                    && (!altPeekTouchActive || pointerX == -1 || pointerY == -1 || actionHeldFlags[8])
                                    && isPointerReleasedIn(peekArea) || !isPointerReleasedIn(touchZones[0])
                                    && !isPointerReleasedIn(touchZones[3]) || GameUtils.wasKeyReleased(6)) && touchHeld) {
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
                if (gameState > 1 && gameState <= 12) {
                    System.out.println("game_Action_Release_Flag[ACTION_PAUSE] ------------------------ "
                            + actionReleaseFlags[0]);
                    System.out.println("KEY_PRESSED_LEFT_SK +++++++++++++++++++++++++++++++++++ "
                            + (GameUtils.keyStates[18] < 0));
                    System.out.println("m_IGConfirm >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + inGameConfirm);
                    // A pending pause request is dropped whenever the in-game confirm is showing,
                    // so it cannot fire once that confirm closes.
                    if (!pauseFlag || inGameConfirm) {
                        pauseFlag = false;
                    }
                    // The pause menu opens on release of action 0, on key 18, or on a pending
                    // pause or exit request, but never during the in-game confirm. The return
                    // skips the state machine for this frame.
                    if (actionReleaseFlags[0] && !inGameConfirm || GameUtils.keyStates[18] < 0 && !inGameConfirm
                            || (pauseFlag || exitPending) && !inGameConfirm) {
                        pauseFlag = false;
                        exitPending = false;
                        backPending = false;
                        menuOpen = true;
                        needsRedraw = true;
                        if (MenuUtils.rightSoftMapped) {
                            pauseLeftSoftKey = leftSoftKey;
                            pauseRightSoftKey = rightSoftKey;
                        } else {
                            pauseLeftSoftKey = rightSoftKey;
                            pauseRightSoftKey = leftSoftKey;
                        }
                        openMenu(43);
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
                updateBlocked();
            }
            stateSwitch: switch (gameState) {
                case 1:
                    if (loading) {
                        if (!isStillLoading()) {
                            finishLoading();
                            player.advance();
                            setGameState((byte) 2);
                            loading = false;
                        } else if (!inputReady && loadStep != 5) {
                            needsRedraw = true;
                        }
                        autoSaveCounter = 0;
                        autoSaved = false;
                        break;
                    }
                    if (player.gameMode == 1) {
                        // In game mode 1 this state saves on every fifth frame. The counter goes
                        // 1, 2, 3, 4, and the next frame saves and resets it to 0.
                        if (autoSaveCounter == 4) {
                            saveProgress(true);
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
                        gameState = pendingGameState;
                        pendingGameState = -1;
                    }
                    if (player.advance()) {
                        setGameState((byte) 2);
                    }
                    break;
                case 2:
                    // The intro state lasts 2000 frame-time units before the opening.
                    stateTimer += GameUtils.frameTime;
                    if (stateTimer >= 2000) {
                        setGameState((byte) 3);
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
                    if (!player.quickMode) {
                        setGameState((byte) 5);
                        break;
                    }
                    player.finishDeal();
                    setGameState((byte) 6);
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
                    if (!player.isChipAnimationDone() && GameUtils.keyStates[4] >= 0 && GameUtils.keyStates[12] >= 0) {
                        needsRedraw = true;
                        break;
                    }
                    if (nextState != -1) {
                        setGameState(nextState);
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
                        setGameState((byte) 6);
                        break;
                    }
                    player.updateDeal(GameUtils.frameTime);
                    if (player.getRound() != 1) {
                        setGameState((byte) 6);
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
                        player.startTurn();
                        setGameState((byte) 7);
                        break;
                    }
                    setGameState((byte) 10);
                    break;
                case 7:
                    // A human seat is ready at once. A computer seat waits until inputReady is set
                    // elsewhere.
                    if (player.getCurrentSeat().isHuman()) {
                        inputReady = true;
                    }
                    if (inputReady) {
                        if (player.getCurrentSeat().isComputer()) {
                            player.getCurrentSeat().decideAction();
                        } else if (player.getCurrentSeat().isHuman()) {
                            actionState = 0;
                            localSeat.actionCursor = 6;
                            playSound(0, 16, 1, soundEnabled ? 100 : 0, 0);
                        }
                        setGameState((byte) 8);
                    }
                    break;
                case 8:
                    if (actionState != 0 && actionState != 1 && turnHintShown) {
                        turnHintShown = false;
                    }
                    // A computer turn waits computerTurnDelay unless animations are skipped. When
                    // skipping, finishTurn is not called.
                    if (player.getCurrentSeat().isComputer()) {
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
                        setGameState((byte) 9);
                        break;
                    }
                    if (player.getCurrentSeat().isHuman()) {
                        needsRedraw = true;
                        // When chips have not been checked and setting 4 is neither 0 nor 2, the
                        // human turn first goes to the top-up state 18.
                        if (!chipsChecked && gameSettings[4] != 0 && gameSettings[4] != 2) {
                            setGameState((byte) 18);
                            break;
                        }
                        if (!isInputPending()) {
                            // 下注额等于全部筹码时视为全下
                            if (localSeat.getChips() > 0 && localSeat.getBet() == localSeat.getChips()
                                    && localSeat.getAction() != 4) {
                                localSeat.setAction((byte) 5);
                            }
                            player.endTurn();
                            applyHumanAction();
                            finishTurn(true);
                            if (localSeat.getAction() == 4) {
                                playSound(0, 27, 1, soundEnabled ? 100 : 0, 0);
                            }
                            skipAnimations = false;
                            actionState = -1;
                            setGameState((byte) 9);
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
                        // The turn continues only when the current seat has no hand, or its rank
                        // is a multiple of 9; for example 18 passes and 10 does not.
                        int handSettled = player.getCurrentSeat().hand != null
                                ? player.getCurrentSeat().hand.getRank() % 9 == 0 ? 1 : 0
                                : 1;
                        // After the 800-unit wait, the hand goes to showdown if at most one player
                        // remains. Otherwise the next seat acts, or the street ends in state 10.
                        if (inputReady && handSettled != 0) {
                            if (player.countPlayersInHand() <= 1) {
                                setGameState((byte) 11);
                                break;
                            }
                            if (player.hasNextTurn()) {
                                if (player.getCurrentSeat().isHuman()) {
                                    lastHumanAction = localSeat.getAction();
                                }
                                player.startTurn();
                                setGameState((byte) 7);
                                break;
                            }
                            if (player.countPlayersToAct() <= 1) {
                                bettingClosed = true;
                            }
                            setGameState((byte) 10);
                        }
                        break;
                    }
                    // Before the fast-forward loop, a computer seat in quick mode has its turn
                    // skipped.
                    if (player.getCurrentSeat().isComputer() && player.quickMode) {
                        skipComputerTurn();
                    }
                    // 快进：直接处理剩余的电脑回合
                    while (player.countPlayersInHand() > 1) {
                        if (!bettingClosed && player.hasNextTurn()) {
                            player.startTurn();
                            if (player.getCurrentSeat().isComputer()) {
                                player.getCurrentSeat().decideAction();
                                player.endTurn();
                                continue;
                            }
                            lastHumanAction = localSeat.getAction();
                            skipAnimations = false;
                            setGameState((byte) 7);
                            break stateSwitch;
                        }
                        if (player.countPlayersToAct() <= 1) {
                            if (!localSeat.isInHand()) {
                                skipAnimations = false;
                                bettingClosed = false;
                                setGameState((byte) 10);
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
                            player.startTurn();
                            if (player.getCurrentSeat().isComputer()) {
                                player.getCurrentSeat().decideAction();
                                player.endTurn();
                                continue;
                            }
                            lastHumanAction = localSeat.getAction();
                            skipAnimations = false;
                            bettingClosed = false;
                            setGameState((byte) 7);
                            break stateSwitch;
                        }
                        setGameState((byte) 11);
                        break stateSwitch;
                    }
                    setGameState((byte) 11);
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
                    if (player.quickMode) {
                        setGameState(nextState);
                        break;
                    }
                    setGameState((byte) 4);
                    break;
                case 11:
                    if (player.quickMode) {
                        player.getCurrentSeat().setDisplayAction(0);
                        showAction(0);
                    }
                    setGameState((byte) 12);
                    prepareHand(false, true);
                    player.showdown();
                    // Mode 1 saves after every showdown.
                    if (player.gameMode == 1) {
                        saveProgress(true);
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
                    if (localSeat.isInHand() && player.getRound() < 5) {
                        if ((GameUtils.keyStates[2] < 0 || GameUtils.keyStates[14] < 0 || GameUtils.isKeyDown(14))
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
                            localSeat.showCards();
                            Sprite font = fonts[4];
                            GameUtils.triggerEffect(35);
                            setSoftKeys(4, 11);
                            actionState = 5;
                        }
                    }
                    if (player.dealingRemaining) {
                        setSoftKeys(4, 11);
                        actionState = 5;
                    }
                    // Each result message stays on screen until key 4 or 12 is pressed, or key 5
                    // or 11 is pressed, or 3000 frame-time units pass. Keys 5 and 11 are ignored
                    // while cards are still being dealt.
                    if (GameUtils.keyStates[4] >= 0 && GameUtils.keyStates[12] >= 0
                            && (GameUtils.keyStates[5] >= 0 && GameUtils.keyStates[11] >= 0 || player.dealingRemaining)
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
                        if (player.quickMode) {
                            prepareHand(true, false);
                            break;
                        }
                        setGameState((byte) 4);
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
                    if (GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0 && GameUtils.keyStates[2] >= 0
                            && GameUtils.keyStates[14] >= 0) {
                        if (!isConfirmTouched() && GameUtils.keyStates[18] >= 0 && GameUtils.keyStates[5] >= 0
                                && GameUtils.keyStates[11] >= 0) {
                            if (GameUtils.keyStates[19] < 0) {
                                leaveTable();
                                transitionType = 2;
                                needsRedraw = true;
                                setSoftKeys(-1, -1);
                                transitionDone = false;
                                transitionStarted = false;
                                changeScreen(8);
                            }
                            break;
                        }
                        // A yes needs the stake for the current stake level when setting 4 is 1. A
                        // profile holding at least that many chips gets menu 82; otherwise it
                        // leaves for screen 8. In other modes the local seat is rebought with
                        // buyIn * 100 chips (buy-in 50 gives 5000) and play restarts at state 1.
                        if (confirmYes) {
                            eventFlags |= 1;
                            int requiredStake = stakeLevels[gameSettings[6]][4];
                            if (gameSettings[4] == 1) {
                                if (profileData[profileIndex][1] >= requiredStake) {
                                    menuOpen = true;
                                    needsRedraw = true;
                                    if (MenuUtils.rightSoftMapped) {
                                        pauseLeftSoftKey = leftSoftKey;
                                    } else {
                                        pauseLeftSoftKey = rightSoftKey;
                                    }
                                    requiredChips = stakeLevels[gameSettings[6]][4];
                                    GameUtils.showMessage(stakeMessage, 2);
                                    openMenu(82);
                                    break;
                                }
                                transitionType = 2;
                                transitionDone = false;
                                transitionStarted = false;
                                changeScreen(8);
                                break;
                            }
                            needsRedraw = true;
                            localSeat.setChips(player.getBuyIn() * 100);
                            localSeat.reset();
                            localSeat.setState((byte) 1);
                            player.seatPlayer(localSeat, 0);
                            player.startGame();
                            setGameState((byte) 1);
                            break;
                        }
                        transitionType = 2;
                        setSoftKeys(-1, -1);
                        needsRedraw = true;
                        leaveTable();
                        transitionDone = false;
                        transitionStarted = false;
                        changeScreen(8);
                        break;
                    }
                    confirmYes = !confirmYes;
                    needsFullRedraw = true;
                    break;
                case 16:
                    // State 16 goes back to the main menu only once input is no longer blocked.
                    if (!blocked) {
                        setGameState((byte) 1);
                        returningToMenu = true;
                        needsRedraw = true;
                        initMainMenu();
                        changeScreen(12);
                    }
                    break;
                case 18:
                    updateTopUp();
                    break;
                default:
                    break;
            }
        } else {
            runMenu();
            if (pauseRedrawPending) {
                needsRedraw = true;
                pauseRedrawPending = false;
            }
        }
    }

    /**
     * True only while state 4 runs the pot collection at the end of a hand.
     */
    public boolean isCollectingPot() {
        return gameState == 4 && nextState == -1;
    }

    // 根据当前座位的动作显示标签并记录结果
    public void applySeatAction() {
        // Actions 0 to 2 show label 3, and actions 3 and 5 show their own labels. Each of these
        // ORs rank % 9 into the seat flags, so it needs a non-null hand. Action 4 ORs 0x40000
        // instead and needs no hand. The bits build up and are never cleared here.
        switch (player.getCurrentSeat().getAction()) {
            case 0:
            case 1:
            case 2:
                {
                    player.getCurrentSeat().setDisplayAction(3);
                    player.drawSeatLabel(GameUtils.graphics, 2, player.getCurrentSeatIndex());
                    PokerTable.seatFlags[player.getCurrentSeatIndex()] |=
                            player.seats[player.getCurrentSeatIndex()].hand.getRank() % 9;
                    if (player.quickMode) {
                        showAction(3);
                    }
                    break;
                }
            case 3:
                {
                    player.getCurrentSeat().setDisplayAction(2);
                    player.drawSeatLabel(GameUtils.graphics, 2, player.getCurrentSeatIndex());
                    PokerTable.seatFlags[player.getCurrentSeatIndex()] |=
                            player.seats[player.getCurrentSeatIndex()].hand.getRank() % 9;
                    if (player.quickMode) {
                        showAction(2);
                    }
                    break;
                }
            case 4:
                {
                    player.getCurrentSeat().setDisplayAction(4);
                    player.drawSeatLabel(GameUtils.graphics, 4, player.getCurrentSeatIndex());
                    PokerTable.seatFlags[player.getCurrentSeatIndex()] |= 0x40000;
                    if (player.quickMode) {
                        showAction(4);
                    }
                    break;
                }
            case 5:
                {
                    player.getCurrentSeat().setDisplayAction(5);
                    player.drawSeatLabel(GameUtils.graphics, 2, player.getCurrentSeatIndex());
                    PokerTable.seatFlags[player.getCurrentSeatIndex()] |=
                            player.seats[player.getCurrentSeatIndex()].hand.getRank() % 9;
                    if (player.quickMode) {
                        showAction(5);
                    }
                    break;
                }
            default:
                break;
        }
    }

    void applySelectedOption() {
        setSoftKeys(-1, -1);
        applyOption(selectedOption);
        transitionStarted = false;
        transitionDone = false;
        changeScreen(26);
    }

    // ====== 加载画面绘制 ======
    void drawLoadingScreen() {
        if (showLoadingScreen) {
            GameUtils.clearArea(GameUtils.graphics, 0, 0, 320, 240);
            if (showLoadingLogo) {
                sprites[6].paintFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() / 2,
                        GameUtils.getScreenHeight() / 2, 0);
            }
            if (showLoadingScreen) {
                // Progress is clamped to loadTotal and the bar gets 2 extra. For example, progress
                // 170 of 150 draws 152. The text is hidden once progress reaches 160.
                int progress = loadProgress;
                if (progress > loadTotal) {
                    progress = loadTotal;
                }
                drawProgressBar(progress + 2, loadTotal, false);
                if (loadingText != null && progress < 160) {
                    fonts[0].drawString(GameUtils.graphics, getLoadingText() + "...",
                            GameUtils.getScreenWidth() >> 1, 196, 3);
                }
            }
        }
    }

    void updateLoadingScreen() {
        updateLoading();
        // Leaves only when both loading and resources are done, and then goes to the screen chosen
        // before loading began.
        if (loadComplete && resourcesReady) {
            loadComplete = false;
            loadTarget = -1;
            loadInProgress = false;
            firstFrame = true;
            changeScreen(screenAfterLoading);
        }
    }

    void showExitMenu() {
        openMenu(130);
        exitMenuShown = true;
        needsRedraw = true;
        resetTimers();
        changeScreen(28);
        statusFlags |= 0xffffffff;
        statusFlags |= 4;
    }

    void updateEmptyScreen() {}

    /**
     * Exceptions from the menu are caught so the screen is still flushed.
     */
    void drawMenuScreen() {
        try {
            runMenu();
        } catch (Exception e1) {
            System.out.println("Error : " + e1.getMessage());
        }
        flushScreen();
    }

    // ====== 帮助页面 ======
    void openHelp() {
        // Help has 55 pages and always opens at page 1.
        helpPage = 1;
        helpPageCount = 55;
        if (sprites[6] != null) {
            sprites[6].paintFrame(bufferGraphics, 0, GameUtils.getScreenWidth() >> 1,
                    GameUtils.getScreenHeight() >> 1, 0);
        }
        setSoftKeys(-1, 5);
        changeScreen(44);
    }

    void drawHelp() {
        if (needsRedraw) {
            GameUtils.graphics.drawImage(bufferImage, 0, 0, 0);
            try {
                drawTitle(getText(45));
            } catch (Exception e1) {}
            fonts[3].setPalette(2);
            // Page p uses text 372 + 2p - 1 for its title and 372 + 2p for its body. For example,
            // page 1 uses 373 and 374.
            fonts[3].drawString(GameUtils.graphics, getText((helpPage << 1) - 1 + 372), 160, 60, 33);
            helpText = fonts[0].wrapText(getText((helpPage << 1) + 372), 302);
            fonts[0].prepareText(helpText);
            fonts[0].setPalette(0);
            fonts[0].drawString(GameUtils.graphics, helpText, 160, 130, 3);
            // 65535 is 0x00FFFF for a highlighted arrow and 16776960 is 0xFFFF00 otherwise.
            int prevColor = buttonHighlighted[0] ? 65535 : 16776960;
            int nextColor = buttonHighlighted[1] ? 65535 : 16776960;
            buttonEnabled[0] = true;
            // Both arrow buttons are registered again on each redraw.
            registerButton((byte) 0, new int[]{130, 220, 40, 37});
            buttonEnabled[1] = true;
            registerButton((byte) 1, new int[]{190, 220, 40, 37});
            drawArrow(0, 123, 215, 15, prevColor);
            fonts[0].drawString(GameUtils.graphics, "" + helpPage + "/" + helpPageCount + "", 160, 223, 3);
            drawArrow(1, 190, 215, 15, nextColor);
            flushScreen();
            needsRedraw = false;
        }
    }

    void updateHelp() {
        int key = GameUtils.getLastKey();
        // Paging wraps, so next from the last page goes to 1 and previous from page 1 goes to the
        // last.
        if (buttonReleased[1] || key == 4 || key == 12) {
            if (helpPage < helpPageCount) {
                helpPage++;
            } else if (helpPage == helpPageCount) {
                helpPage = 1;
            }
        }
        if (buttonReleased[0] || key == 3 || key == 10) {
            if (helpPage > 1) {
                helpPage--;
            } else if (helpPage == 1) {
                helpPage = helpPageCount;
            }
        }
        // Returning to screen 8 uses transition 5 and marks the return from help.
        if (softKeyPressed[1] || key == 19) {
            if (helpFromMainMenu) {
                returnToMainMenu();
            } else {
                returnOption = menuReturnOption;
                if (helpReturnScreen == 8) {
                    transitionType = 5;
                    returningFromHelp = true;
                    transitionDone = false;
                    transitionStarted = false;
                }
                changeScreen(helpReturnScreen);
            }
            eventFlags |= 8;
        }
    }

    // 读取语言与声音设置，无存档时按系统区域设置
    void loadLanguageSetting() {
        loadSettings();
        // With no save, the locale gives the language. Any index outside 1 to languageCount - 1
        // falls back to 0, and sound defaults to on.
        if (saveData == null) {
            languageIndex = getLanguageIndex(System.getProperty("microedition.locale"));
            if (languageIndex <= 0 || languageIndex >= languageCount) {
                languageIndex = 0;
            }
            soundEnabled = true;
        } else {
            try {
                // Byte 0 of the profile holds the language and byte 983 the sound flag. Any
                // exception while reading falls back to the locale path.
                languageIndex = saveData[profileIndex][0];
                soundEnabled = saveData[profileIndex][983] == 1;
            } catch (Exception e1) {
                languageIndex = getLanguageIndex(System.getProperty("microedition.locale"));
                if (languageIndex <= 0 || languageIndex >= languageCount) {
                    languageIndex = 0;
                }
                soundEnabled = true;
            }
        }
        currentLanguage = languageIndex;
    }
}

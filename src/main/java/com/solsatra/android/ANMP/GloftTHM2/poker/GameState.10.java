package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.lang.reflect.Array;

/**
 * All state is static and shared by the menu, dialog and input handlers. Each handler reads
 * activeSlot, menuState and the menu stack cardOrder/cardOrderIndex as set by updateMenu.
 */
public class GameState extends GameUtils {
    public static boolean confirmSelected;
    public static StringBuffer textBuffer;
    public static byte dialogMode;
    public static int[] playerState;
    public static int menuCounter;
    public static int menuState;
    public static int auxCounter;
    public static byte gameMode;
    public static byte subMode;
    public static byte optionValue;
    public static int scrollOffset;
    public static int tickValue;
    public static PokerTable player;
    public static int startValue;
    public static int layoutY;
    static int primarySelection;
    static int frameCount;
    public static int anchorX;
    public static int anchorY;
    public static int textWidth;
    public static HoldemPlayer bag;
    public static byte[] chipCounts;
    public static long startTime;
    public static String statusText;
    public static boolean menuVisible;
    public static boolean dirty;
    public static boolean confirmRedraw;
    public static int resumeMode;
    public static boolean sceneActive;
    public static boolean loadingDone;
    public static boolean overlayShown;
    public static boolean menuReady;
    static int waitTicks;
    static boolean pendingExit;
    static int secondarySelection;
    public static int bonusAmount;
    public static byte[][] byteRecords;
    public static boolean popupActive;
    public static int popupTimer;
    public static Sprite[] panelSprites;
    public static int bannerIndex;
    public static int bannerOffset;
    static int cursorOffset;
    static int[] entryOrder;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int cursorIndex3;
    static int cursorCount;
    static int volumeLevel;
    static boolean resumeRequested;
    public static boolean resumeConfirmed;
    static boolean exitRequested;
    static int activeSlot;
    static int dialogTitleId;
    static int dialogYesId;
    static int dialogNoId;
    static int returnState;
    static int returnParam;
    public static int flashTimer;
    protected static GraphicsProxy backdropImage;
    static int[][] layoutA;
    static int[][] layoutB;
    static int confirmDefault;
    static boolean confirmPainted;
    static int[][] hitRects;
    public static int lastSoundId;
    public static boolean schoolActive;
    public static int hudOffset;
    public static int backCounter;
    static Sprite[] iconSprites;
    static Sprite[] frameSprites;
    static Sprite[] fontSprites;
    public static boolean soundOn;
    public static boolean cancelled;
    public static int cursorX;
    public static int scrollValue;
    static int stepA = 0;
    static int stepB = 0;
    static int stepC = 0;
    static int stepD = 0;
    static int stepE = 0;
    static int stepF = 0;
    static int stepG = 0;
    public static byte bettingRound2 = 0;
    public static byte inputMode = 0;
    public static byte anteRound = 0;
    public static byte nextSelection = -1;
    public static byte jokerValue = -1;
    public static byte lastAction2 = -1;
    public static byte discardValue = -1;
    public static byte discardSuit = -1;
    static int redrawFlags = 1;
    public static int currentLevel = 0;
    static boolean musicStarted = false;
    static boolean stopSoundPending = false;
    static boolean isBusy = false;
    static boolean backToMainMenu = false;
    static int[] scratchInts = null;
    public static boolean forceConfirm = false;
    public static boolean savePending = false;
    public static boolean isPaused = false;
    public static boolean lessonInGame = false;
    public static boolean glossaryInGame = false;
    public static boolean hintInGame = false;
    public static boolean careerResume = false;
    public static byte careerLesson = -1;
    public static boolean helpInGame = false;
    static final int[] offsetTable = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    public static boolean quickLesson = false;
    public static boolean fullLesson = false;
    public static boolean careerPending = false;
    /**
     * Indexed 0..9 by processKeys.
     */
    static boolean[] keyPressed = new boolean[10];
    static boolean[] softKeyPressed = new boolean[2];
    /**
     * One flag per row of hitRects, which storeHitRect sizes to 10 rows.
     */
    static boolean[] hitRectEnabled = new boolean[10];
    public static Sprite[] buttons = new Sprite[6];

    public static void processKeys() {
        // Entries of a menu start at column 6 of its menuTable row. Column 3 gives the entry type,
        // and only types 2 and 8 react here. Column 1 gives the entry id switched on below.
        if (cursorCount != 0 && cursorIndex3 < cursorCount) {
            short entry = menuTable[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
            if (menuTable[entry][3] == 2 || menuTable[entry][3] == 8) {
                if (menuState == 11) {
                    switch (menuTable[entry][1]) {
                        case 14:
                        case 427:
                        case 428:
                        case 430:
                            if (isLayoutActive(layoutB, 0) || keyPressed[1] || keyPressed[0] || activeSlot == 4 || activeSlot == 12 || activeSlot == 3 || activeSlot == 10) {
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
                                // The % by bettingRound2, inputMode and anteRound below relies on
                                // this branch having set them to 2, 1 and 6. Until it runs they
                                // hold 0, and % by zero throws ArithmeticException.
                                lastAction2 %= bettingRound2;
                                discardValue %= inputMode;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            if (isLayoutActive(layoutB, 1) || keyPressed[5] || activeSlot == 4 || activeSlot == 12) {
                                lastAction2++;
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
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
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            if (isLayoutActive(layoutB, 2) || keyPressed[7] || activeSlot == 4 || activeSlot == 12) {
                                discardSuit++;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            } else if (keyPressed[6] || activeSlot == 3 || activeSlot == 10) {
                                discardSuit--;
                                if (discardSuit == -1)
                                {
                                    discardSuit = (byte) (anteRound - 1);
                                }
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            if (isLayoutActive(layoutB, 3) || keyPressed[8] || keyPressed[9] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                // Flips hudOffset between 0 and 1.
                                hudOffset = 1 - hudOffset;
                                dirty = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (menuState == 7) {
                    switch (menuTable[entry][1]) {
                        case -2:
                        case 14:
                        case 241:
                        case 242:
                            if (isLayoutActive(layoutA, 0) || isLayoutActive(layoutB, 0) || keyPressed[0] || keyPressed[1] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                hudOffset = 1 - hudOffset;
                                dirty = true;
                            }
                            toggleMode();
                            if (menuState == 7) {
                                if (isLayoutActive(layoutA, 2) || isLayoutActive(layoutB, 2) || keyPressed[6] || activeSlot == 3 || activeSlot == 10) {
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
                            if (isLayoutActive(layoutA, 3) || isLayoutActive(layoutB, 3) || keyPressed[8] || activeSlot == 3 || activeSlot == 10) {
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
                    switch (menuTable[entry][1]) {
                        case -2:
                            applyEntryAction(entry);
                            break;
                        case 14:
                            if (isAnyLayoutActive(layoutA) || isAnyLayoutActive(layoutB) || keyPressed[0] || keyPressed[1] || activeSlot == 3 || activeSlot == 10 || activeSlot == 4 || activeSlot == 12) {
                                hudOffset = 1 - hudOffset;
                                dirty = true;
                            }
                            break;
                        case 15:
                        case 100:
                        case 104:
                            // A stop requested while sound 18 was still playing is carried out once it has ended
                            if ((!isSoundPlaying(0) || 18 != lastSoundId) && stopSoundPending) {
                                resetCounters();
                                stopSoundPending = false;
                            }
                            // Leaves the case unless a layoutB area or one of the listed slots
                            // triggered it. While isPaused is set the toggle is always skipped.
                            if (!isAnyLayoutActive(layoutB) && activeSlot != 4 && activeSlot != 3 && activeSlot != 10 && activeSlot != 12 && activeSlot != 11 && activeSlot != 5 && activeSlot != 11
                                    && activeSlot != 5 && activeSlot != 18 || isPaused) {
                                break;
                            }
                            activeSlot = -1;
                            soundOn = !soundOn;
                            dirty = true;
                            if (!soundOn) {
                                if (isSoundPlaying(0) && 18 == lastSoundId) {
                                    stopSoundPending = true;
                                } else {
                                    resetCounters();
                                }
                            } else if (menuTable[entry][1] == 100) {
                                musicStarted = false;
                                playSound(0, 0, 1, soundOn ? 100 : 0, 0);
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
                                    byteRecords[currentLevel][983] = soundOn ? (byte) 1 : (byte) 0;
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
                                cancelled = !cancelled;
                                dirty = true;
                                if (cancelled) {
                                    GameUtils.vibrate(100);
                                }
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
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
                            if (isAnyLayoutActive(layoutB) || keyPressed[1] || keyPressed[0] || activeSlot == 4 || activeSlot == 12 || activeSlot == 3 || activeSlot == 10) {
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
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            break;
                        case 428:
                            if (isAnyLayoutActive(layoutB) || keyPressed[1] || activeSlot == 4 || activeSlot == 12) {
                                lastAction2++;
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            } else if (keyPressed[0] || activeSlot == 3 || activeSlot == 10) {
                                lastAction2--;
                                if (lastAction2 == -1)
                                {
                                    lastAction2 = (byte) (bettingRound2 - 1);
                                }
                                lastAction2 %= bettingRound2;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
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
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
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
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            break;
                        case 430:
                            if (isAnyLayoutActive(layoutB) || keyPressed[1] || activeSlot == 4 || activeSlot == 12) {
                                discardSuit++;
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            } else if (keyPressed[0] || activeSlot == 3 || activeSlot == 10) {
                                discardSuit--;
                                if (discardSuit == -1)
                                {
                                    discardSuit = (byte) (anteRound - 1);
                                }
                                discardSuit %= anteRound;
                                jokerValue = lastAction2;
                                applyCursorChange();
                                playSound(0, 17, 1, soundOn ? 100 : 0, 0);
                            }
                            break;
                        case 455:
                            if (isAnyLayoutActive(layoutB) || activeSlot == 4 || activeSlot == 3 || activeSlot == 10 || activeSlot == 12 || activeSlot == 11 || activeSlot == 5 || activeSlot == 11 || activeSlot == 5 || activeSlot == 18) {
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
        // A confirmDefault of 0 preselects the first button and any other value except -1
        // preselects the second. -1 keeps the current choice.
        if (confirmDefault != -1) {
            confirmSelected = confirmDefault == 0;
        }
        // Dialogs of menu states 89, 90 and 91 take their texts through getTitleText and
        // lookupString instead of lookupText.
        if (menuState != 89 && menuState != 90 && menuState != 91) {
            drawConfirmDialog(new StringBuffer().append("").append(lookupText(dialogTitleId)).toString(), lookupText(dialogYesId), lookupText(dialogNoId), confirmSelected);
        } else {
            drawConfirmDialog(getTitleText(dialogTitleId), GameUtils.lookupString(dialogYesId), GameUtils.lookupString(dialogNoId), confirmSelected);
        }
        if (menuState != 102 && menuState != 48 && menuState != -1 && menuState != 20) {
            paintSoftKeys();
        }
        // In menu state 4 the dialog is drawn over the game each frame through confirmRedraw.
        // Elsewhere dirty is cleared once it has been painted.
        if (menuState == 4) {
            confirmRedraw = true;
        } else {
            dirty = false;
        }
        // Slots 1, 2, 8 and 14 only flip the highlighted button, and slot 19 acts as back. Select,
        // slots 18, 5 and 11, and forceConfirm accept the current choice.
        if (activeSlot != 1 && activeSlot != 2 && activeSlot != 8 && activeSlot != 14) {
            if (!isSelectPressed() && activeSlot != 18 && activeSlot != 5 && activeSlot != 11 && !forceConfirm) {
                if (activeSlot == 19) {
                    if (menuState == 4) {
                        confirmRedraw = false;
                        dirty = true;
                    } else if (menuState == -1 && GameUtils.screenId == 9) {
                        System.out.println("QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
                        changeState(20);
                    } else {
                        backCounter = 0;
                        System.out.println("BACK");
                        updateScreen();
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
                            openMenu(cardOrder[cardOrderIndex]);
                            dirty = true;
                        } else {
                            byteRecords[currentLevel][369] = 0;
                            commitSave();
                            cardOrderIndex--;
                            // A slot with an empty profile name goes to name entry (menu 54) with
                            // a fresh text buffer. Otherwise it goes to the profile menu 27.
                            if (getProfileName(currentLevel).length() == 0) {
                                textBuffer = new StringBuffer();
                                dialogMode = 0;
                                openMenu(54);
                            } else {
                                openMenu(27);
                            }
                            dirty = true;
                        }
                    } else if (confirmSelected) {
                        switch (menuState) {
                            case -1:
                                System.out.println("exit exit +++++++++++++++++++++++++++++++++++ ");
                                changeState(20);
                                break;
                            case 4:
                                confirmRedraw = false;
                                sceneActive = false;
                                resumeGame();
                                break;
                            case 19:
                                // Resets all three slots. currentLevel is left at 2 afterwards.
                                currentLevel = 0;
                                resetSlotData(true);
                                currentLevel = 1;
                                resetSlotData(true);
                                currentLevel = 2;
                                resetSlotData(true);
                                cardOrderIndex = 0;
                                openMenu(0);
                                dirty = true;
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                                // Refreshes all three slots, then currentLevel is set back to 0.
                                for (int slot = 0; slot < 3; slot++) {
                                    currentLevel = slot;
                                    refreshSlot(currentLevel);
                                }
                                currentLevel = 0;
                                activeSlot = 19;
                                updateScreen();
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
                                    resumeMode = 2;
                                    applyBonus();
                                } else {
                                    startValue = 0;
                                    resumeMode = 3;
                                }
                                if (menuState == 48) {
                                    resumeMode = 4;
                                }
                                if (player.careerType == 1) {
                                    restoreCareer(true);
                                    // careerResume is set for game modes 3..10, 21 and 22, but
                                    // careerLesson only records modes 3..10.
                                    if (player.careerStage != 1 && (gameMode >= 3 && gameMode <= 10 || gameMode == 22 || gameMode == 21)) {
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
                                changeState(8);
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
                                    if (player.careerType == 1 && player.careerStage != 1 && gameMode >= 3 && gameMode <= 10) {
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
                                resumeMode = 5;
                                dirty = true;
                                resumeRequested = false;
                                resumeConfirmed = false;
                                changeState(8);
                                break;
                            case 91:
                                changeState(20);
                                break;
                            case 102:
                                openMenu(141);
                                loadSlotMenu();
                                dirty = true;
                                refreshSlot(currentLevel);
                                cardOrderIndex = 1;
                                break;
                            default:
                                break;
                        }
                    } else {
                        System.out.println("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
                        if (menuState == 4) {
                            confirmRedraw = false;
                            dirty = true;
                        } else if (menuState == -1 && GameUtils.screenId == 9) {
                            menuState = 0;
                            cursorIndex3 = 0;
                            backCounter = 0;
                            changeState(9);
                            returnToMenu();
                        } else {
                            backCounter = 0;
                            activeSlot = 19;
                            updateScreen();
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
                        setupDialog(347, 232, 233);
                        showDialogMenu(35);
                        dirty = true;
                    }
                }
            }
        } else {
            // The dialog is repainted after the flip, including outside menu state 4.
            confirmSelected = !confirmSelected;
            confirmRedraw = true;
            dirty = true;
        }
    }

    public static void updateMenu() {
        if (menuState == 102) {
            dirty = true;
        }
        fontSprites[3].updateAnimation();
        fontSprites[3].advanceFrame();
        if (GameUtils.touchReleased) {
            confirmSelected = false;
            dirty = true;
            if (menuState != 4 && menuState != 36 && menuState != 35 && menuState != 42) {
                confirmRedraw = true;
            }
        }
        // activeSlot is read once per frame here, and every handler below tests this value.
        activeSlot = GameUtils.readAction();
        // While a popup is open, the rest of the frame runs only on a touch release.
        if (popupActive) {
            popupTimer = 0;
            updatePopup();
            if (!popupActive) {
                // In menu states 21..23, closing the popup returns to the menu when the primary
                // selection was 1 and no secondary selection was made.
                if (menuState >= 21 && menuState <= 23 && primarySelection == 1 && secondarySelection == -1) {
                    activeSlot = 19;
                    updateScreen();
                    returnToMenu();
                }
                setSoftKeys(returnState, returnParam);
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
                    if (GameUtils.screenId == 9) {
                        paintSplash();
                    } else if (GameUtils.screenId == 28 && (menuState == 89 || menuState == 90 || menuState == 91)) {
                        paintBackground();
                    } else {
                        frameSprites[6].paintFrame(GameUtils.graphics, 0, GameUtils.screenWidth() >> 1, GameUtils.screenHeight() >> 1, 0);
                    }
                }
                setSoftKeys(1, 5);
                handleDialog();
                // State 102 forces a full dialog repaint every frame and returns before the popup
                // and frame paint below.
                if (menuState == 102) {
                    dirty = true;
                    confirmRedraw = true;
                    return;
                }
                // When menu 35 is on top of the stack and a repaint is pending, the rest of the
                // frame is skipped.
                if (dirty && cardOrder[cardOrderIndex] == 35) {
                    return;
                }
                break;
            case 2:
                updateHelp();
                updateScreen();
                break;
            case 3:
                if (soundOn) {
                    resetCounters();
                }
                updateScreen();
                updateAbout();
                break;
            case 4:
                updateGame();
                if (confirmRedraw) {
                    confirmPainted = true;
                    handleDialog();
                }
                break;
            case 27:
                updateProfiles();
                updateScreen();
                break;
            case 28:
                updateNameEntry();
                updateScreen();
                break;
            case 35:
                updateDialogMenu();
                updateScreen();
                break;
            case 36:
                updateLessons();
                updateScreen();
                break;
            case 37:
                updateRules();
                handleScroll();
                // Confirm is accepted only while the stack depth cardOrderIndex is below 10. Back
                // is accepted only above depth 0 and when column 5 of the current menu row is not
                // -1.
                if (!softKeyPressed[0] && activeSlot != 18 && activeSlot != 5 && activeSlot != 11 || cardOrderIndex >= 10) {
                    if (!softKeyPressed[1] && activeSlot != 19 || cardOrderIndex <= 0 || menuTable[cardOrder[cardOrderIndex]][5] == -1) {
                        break;
                    }
                    cardOrderIndex--;
                    openMenu(cardOrder[cardOrderIndex]);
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
                    changeState(4);
                    exitRequested = false;
                    break;
                }
                activeSlot = 19;
                updateScreen();
                returnToMenu();
                break;
            case 39:
                updateGlossary();
                handleScroll();
                updateScreen();
                break;
            case 40:
                updateStats(false);
                updateScreen();
                break;
            default:
                updateCursor();
                processKeys();
                handleScroll();
                updateScreen();
                if (!overlayShown && menuState == 24 || !overlayShown && menuState == 42 && GameUtils.screenId == 16 || menuState == 4 || menuState == 35 || menuState == 38 || menuState == 40 || menuState == 39
                        || menuState == 36) {
                    if (menuState == 4) {
                        paintTable();
                    }
                    return;
                }
                // dirty is forced on only for this background paint and cleared right after, so it
                // does not leak into the next frame.
                if (menuState != 2 && menuState != 27 && menuState != 28 && menuState != 37 && menuState != 18 && menuState != -1 && menuState != 48) {
                    dirty = true;
                    paintBackground();
                    dirty = false;
                }
                if (menuState == 18) {
                    // The fill uses a fixed 320x240 area rather than screenWidth and screenHeight.
                    GameUtils.graphics.setColor(524288);
                    GameUtils.fillRect(GameUtils.graphics, 0, 0, 320, 240);
                }
                break;
        }
        if (popupActive) {
            paintPopup();
        }
        // A back, softkey or confirm press repaints frame 6 onto backdropImage and sets bit 1 of
        // redrawFlags. This is skipped in the listed states and frame 6 is not painted in menu
        // state 0.
        if ((isAnyLayoutActive(layoutB) || softKeyPressed[0] || softKeyPressed[1] || activeSlot == 19 || activeSlot == 5 || activeSlot == 11 || activeSlot == 18) && menuState != 24 && menuState != 48 && menuState != 26
                && menuState != -1 && menuState != 25 && menuState != 4) {
            if (frameSprites[6] != null && menuState != 0) {
                frameSprites[6].paintFrame(backdropImage, 0, GameUtils.screenWidth() >> 1, GameUtils.screenHeight() >> 1, 0);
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
        for (; indexOf != -1; indexOf = findToken(result)) {
            // A % as the last character makes charAt throw StringIndexOutOfBoundsException. Only
            // the codes of 'Y', 'H' and 'E' lead to a replacement.
            int code = charCodeAt(result, indexOf + 1);
            if (code == 89 || code == 72 || code == 69) {
                result = replaceToken(result, indexOf, mode);
            }
        }
        return result;
    }

    public static void paintSoftKeysSafe() {
        // Any exception while painting the softkeys is printed and swallowed, so the caller's
        // frame continues.
        try {
            paintSoftKeys();
        } catch (Exception e1) {
            System.out.println(new StringBuffer().append("Error rendering sofkeys : ").append(e1.getMessage())
                    .toString());
        }
    }

    // Stores the rectangle centred on (rect[0], rect[1]) for an enabled hit area
    static void storeHitRect(byte index, int[] rect) {
        // The 10x4 table is allocated only once some hit area is enabled. index must be 0..9.
        if (containsValue(hitRectEnabled, true)) {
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
        // While an exit is requested the stored selection is always -1. InputState.secondary
        // decides which of the two selections receives it.
        if (exitRequested) {
            selection = -1;
        }
        if (InputState.secondary) {
            secondarySelection = selection;
        } else {
            primarySelection = selection;
        }
    }

    // Splits the amount over the four chip denominations starting at the given index
    public static void distributeChips(int start, int amount) {
        if (amount == 0) {
            clearChips(start);
        } else {
            // Walks the four offsets from start + 3 down to start. Counts are read from
            // chipCounts[start..start+3] and added to chipCounts[start+4..start+7]. For example,
            // with a denomination of 25 at an offset and 60 left, count is 2 and 10 carries on to
            // the next offset.
            for (int index = start + 4 - 1; index > start - 1; index--) {
                int target = index + 4;
                int count = amount / Chips.denominations[index - start];
                if (chipCounts[index] < count) {
                    // This is the same as count = chipCounts[index], capping the take at what is
                    // held at that index.
                    count -= count - chipCounts[index];
                }
                chipCounts[target] += (byte) count;
                amount -= Chips.denominations[index - start] * count;
            }
            // Whatever the four denominations could not cover is handed to addChips on the target
            // range.
            if (amount > 0) {
                addChips(start + 4, amount, 1);
            }
        }
    }

    public static void paintIcon(int unused, int x, int y) {
        iconSprites[6].setAnimation(0);
        // The first argument is not read. The icon is drawn 25 px left of x and 20 px below y.
        iconSprites[6].paintAnimation(GameUtils.graphics, 0, x - 25, y - -20, 0, 0, 0);
    }

    static void setLayoutRect(int x, int y, int width, int height, int index) {
        // Replaces row index of layoutB as {x, y, width, height}. Nothing happens before layoutB
        // exists.
        if (layoutB != null) {
            layoutB[index] = new int[]{x, y, width, height};
        }
    }
}

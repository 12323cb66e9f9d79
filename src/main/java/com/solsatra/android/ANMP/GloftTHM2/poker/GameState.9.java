package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static boolean busy;
    public static StringBuffer textBuffer;
    public static byte dialogMode;
    public static int[] playerState;
    public static int[] dealtCards;
    public static int handTotal;
    public static int menuState;
    public static int menuParam;
    public static byte previousScreen;
    public static byte actionState;
    public static byte betAmount;
    public static byte roundPhase;
    public static int cursorIndex;
    public static PlayerData player;
    public static int itemCount;
    static int animFrame;
    static int anchorX;
    public static boolean cheatEnabled;
    public static int menuY;
    public static int counterR;
    public static int counterT;
    public static int counterU;
    public static int counterV;
    public static boolean cancelled;
    public static ChipBag bag;
    public static byte[] saveBuffer;
    public static boolean musicEnabled2;
    public static boolean dirty;
    public static boolean dialogOpen;
    public static boolean isTransition;
    public static boolean inGameplay;
    public static boolean overlayVisible;
    static int savedY;
    static int lastIndex;
    public static byte[][] byteRecords;
    public static boolean blocked;
    public static Resource[] resources;
    public static int phase;
    static int columnIndex;
    static int anchorRow;
    static boolean[] cardHeld;
    static int[] cardOrder;
    static int cardOrderIndex;
    static int cursorIndex3;
    static int cursorCount;
    static boolean loadStarted;
    public static boolean loadFinished;
    public static String[] cardNames;
    public static int[][] cardBits;
    static int activeSlot;
    static int backDelay;
    static int fromScreen;
    static int nextParam;
    static int carryOver;
    public static int loadStep;
    static String eventTag;
    public static int scrollOffset;
    private static int pendingFlags;
    protected static GfxContext graphics;
    static int groupIndex;
    static int[][] layoutA;
    static int[][] layoutB;
    static int targetState;
    static int cancelScreen;
    private static int pendingStage;
    private static int pendingOffset;
    public static boolean gameOverFlag;
    public static int lineCount;
    public static int difficulty2;
    public static boolean soundOn2;
    public static boolean vibrate;
    public static int selectedItem;
    public static byte mode;
    public static int mapNode;
    static PlayerView menu = null;
    static int returnPoint = -1;
    static int counterB = 0;
    static int currentPage = 0;
    static int anchorY = 0;
    static boolean fadeOut = false;
    static int redrawFlags = 1;
    public static int currentLevel = 0;
    static boolean hasPending = false;
    static boolean helpSoundPending = false;
    static boolean confirmSoundPending = false;
    public static boolean returnPending = false;
    public static boolean skipRestore = false;
    public static boolean levelLoaded = false;
    public static byte lastMode = -1;
    public static boolean autoPlay = false;
    public static boolean autoHold = false;
    static boolean[] keyPressed = new boolean[10];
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
            advanceRound();
        }
        if (menuState == 3) {
            // This does not return, so the back path further down can also run in the same call.
            if ((softKeys[1] || activeSlot == 19) && soundOn2) {
                System.out.println("helloo >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                helpSoundPending = false;
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                updateMenuItems();
            }

            // Backward paging is checked first. Forward input is only read when no backward key or
            // hold counter is active.
            if (!keyPressed[0] && keyHoldCounters[3] <= 0
                    && keyHoldCounters[10] <= 0) {
                if (keyPressed[1] || keyHoldCounters[4] > 0
                        || keyHoldCounters[12] > 0) {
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
        if ((isGridBlocked(layoutA)
                && menuState != 7
                || isGridBlocked(layoutB)
                && menuState != 11
                || softKeys[0] || activeSlot == 18
                || activeSlot == 5
                || activeSlot == 11) && cardOrderIndex < 10) {
            // The confirm path runs only while cardOrderIndex is below 10. State 47 is handled
            // before the cursor check, so it works even with no selectable rows.
            if (buildVariant == 9 && menuState == 47
                    && !isLocked(0) && confirmSoundPending) {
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
                        // If the selected item leads to a menu whose column 0 is 11, the cursor
                        // and selection are cleared before moving on.
                        short shortVariable = menuData[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
                        if (menuData[shortVariable][0] == 11) {
                            clearCursor();
                            clearSelection();
                        }
                    }
                    short nextMenu;
                    if (menuState == 4) {
                        if (mapNode == 0) {
                            if (columnIndex == 0) {
                                nextMenu = 32;
                            } else {
                                nextMenu = 34;
                            }
                            mapNode = -15;
                        } else {
                            // An existing run (playerState[4] == 1) pointing at a different node
                            // or target gets prompt 117 rather than an overwrite. The level check
                            // above it can still reject the choice first.
                            if (playerState[4] == 1 && canContinue()
                                    && (playerState[0] != mapNode - 1
                                        || playerState[5] != mapLinks[mapNode - 1][(columnIndex << 1) + 2]
                                        || playerState[6] != mapLinks[mapNode - 1][(columnIndex << 1) + 2 + 1])) {
                                // A mapLinks row is indexed by mapNode - 1. Columns (columnIndex
                                // << 1) + 2 and + 3 hold the target's type and index, so column 1
                                // reads columns 4 and 5. Type 0 looks up stageTable and type 1
                                // looks up doorTable.
                                int mapTypeIndex = mapLinks[mapNode - 1][(columnIndex << 1) + 2];
                                int mapIndex = mapLinks[mapNode - 1][(columnIndex << 1) + 2 + 1];
                                // the chosen node needs a higher level than the player has
                                if ((mapTypeIndex == 0 && stageTable[mapIndex][5] > cardBits[currentLevel][1]
                                        || mapTypeIndex == 1 && doorTable[mapIndex][4] > cardBits[currentLevel][1])
                                        && mapNode != 1) {
                                    // swapSoftKeys decides which of animFrame and lastIndex
                                    // becomes fromScreen and which becomes nextParam. The back
                                    // branch later hands this pair to setPendingAction when
                                    // leaving the root menu in gameplay.
                                    if (Config.swapSoftKeys) {
                                        fromScreen = animFrame;
                                        nextParam = lastIndex;
                                    } else {
                                        fromScreen = lastIndex;
                                        nextParam = animFrame;
                                    }
                                    setPendingAction(1, -1);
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
                            if (canContinue()
                                    && playerState[0] == mapNode - 1
                                    && playerState[5] == mapLinks[mapNode - 1][(columnIndex << 1) + 2]
                                    && playerState[6] == mapLinks[mapNode - 1][(columnIndex << 1) + 2 + 1]) {
                                isTransition = true;
                            }
                            int mapTypeIndex2 = mapNode - 1;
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
                                if (!isTransition && doorTable[playerState[6]][4] > cardBits[currentLevel][1]) {
                                    if (Config.swapSoftKeys) {
                                        fromScreen = animFrame;
                                        nextParam = lastIndex;
                                    } else {
                                        fromScreen = lastIndex;
                                        nextParam = animFrame;
                                    }
                                    setPendingAction(1, -1);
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
                                    carryOver = doorTable[playerState[6]][4];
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
                            if (buildVariant == 16) {
                                trackEvent(eventTag, 3);
                                inGameplay = false;
                                dirty = true;
                                itemCount += carryOver;
                                bag.setChips(carryOver);
                                bag.reset();
                                bag.setStateFlags((byte) 1);
                                addStat(1, getSlotValue(1) - carryOver);
                                cursorIndex -= carryOver;
                                player.computeRaiseAmount(bag, 0);
                                player.refresh();
                                actionState = (byte) -1;
                                setPendingAction(4, -1);
                                setStatusByte((byte) 1);
                                return;
                            }
                            addStat(1, getSlotValue(1) - carryOver);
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
                                enterMenu(0);
                                dirty = true;
                            }
                            confirmSoundPending = false;
                            nextMenu = 0;
                        } else if (menuState == 11) {
                            dropHeldCards();
                            cardOrderIndex = 0;
                            nextMenu = 141;
                            returnPoint = -1;
                        } else {
                            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
                            // Column cursorIndex3 + 6 of the menu on top of the stack names the
                            // child menu for the cursor row. Columns from 6 onward therefore list
                            // children by row.
                            nextMenu = menuData[cardOrder[cardOrderIndex]][cursorIndex3 + 6];
                        }
                    }
                    // column 3 holds the item type, column 0 its action
                    switch (menuData[nextMenu][3]) {
                        // Types 0, 8 and 11 navigate. Any action case that only breaks ends with
                        // nextMenu pushed at the bottom of this block.
                        case 0:
                        case 8:
                        case 11: {
                            switch (menuData[nextMenu][0]) {
                                case -1: {
                                    if (buildVariant != 16) {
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
                                    if (buildVariant != 9) {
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
                                    int cardIndex = menuData[nextMenu][0] - 49;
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
                                    if (menuData[nextMenu][0] == 65) {
                                        autoDelay = 4000L;
                                        // Subtraction binds tighter than the shift, so this is
                                        // (menuState - 52) >> 1. For example, menuState 100 gives
                                        // 48 >> 1 = 24.
                                        pendingStage = menuState - 52 >> 1;
                                        pendingOffset = scrollOffset;
                                        targetState = 33;
                                    } else {
                                        pendingStage = stageForItem(menuData[nextMenu][0]);
                                        pendingOffset = offsetForItem(menuData[nextMenu][0]);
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
                                    graphics.setColor(0);
                                    fillRect(graphics, 0, 0, 320, 240);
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
                                        menuData[58][9] = 63;
                                        clearCursor();
                                        resetTimer();
                                        clearSelection();
                                        difficulty2 = 0;
                                        break;
                                    }
                                    resetTimer();
                                    advanceStage();
                                    nextMenu = 145;
                                    break;
                                }
                                case 101: {
                                    returnPoint = nextMenu;
                                    clearCursor();
                                    resetTimer();
                                    clearSelection();
                                    menu.moveTo(160, 221);
                                    menu.stateFlags |= 1;
                                    nextMenu = 58;
                                    menuData[58][9] = 53;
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
                                    // playerState[4] is set to 1 before canContinue is asked.
                                    // Slots are cleared only when the stage type stored in
                                    // playerState[5] is 0.
                                    playerState[4] = 1;
                                    if (canContinue()) {
                                        advanceStage();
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
                            if (menuData[nextMenu][3] == 2
                                    && (menuData[nextMenu][1] == 88
                                    || menuData[nextMenu][1] == 264)) {
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            if (menuData[nextMenu][0] == 7) {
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
                                resetTimer();
                                dirty = true;
                                break;
                            }
                            if (menuData[nextMenu][0] == 39) {
                                playerState[0] = mapNode - 1;
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            if (menuData[nextMenu][0] == 5) {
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
                            if (menuData[nextMenu][0] == 42) {
                                pushMenu(nextMenu);
                                dirty = true;
                                break;
                            }
                            // text input confirmed on the last row of the keyboard
                            if (menuData[nextMenu][3] == 9
                                    && textBuffer.length() > 2
                                    && groupIndex == layoutB.length - 1) {
                                // Name entry needs at least three characters and the cursor on the
                                // last row of layoutB. A slot without a name is saved with
                                // dialogMode; otherwise only its text is replaced. Note the two
                                // calls take slot and text in opposite order.
                                if (menuData[nextMenu][0] == 13) {
                                    if (getSlotName(currentLevel).length() == 0)
                                        saveNameEntry(currentLevel, textBuffer.toString(),
                                                dialogMode);
                                    else
                                        setSlotText(textBuffer.toString(), currentLevel);
                                    // A set returnPoint means the name came from a slot pick, so
                                    // the flow continues to menu 58 with 63. Otherwise one menu
                                    // level is popped.
                                    if (returnPoint != -1) {
                                        enterMenu(58);
                                        menuData[58][9] = 63;
                                        clearCursor();
                                        resetTimer();
                                        clearSelection();
                                    } else {
                                        cardOrderIndex--;
                                        enterMenu(cardOrder[cardOrderIndex]);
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
            if (buildVariant == 9
                    && (menuState == 7 || menuState == 46 || menuState == 4)
                    && !isLocked(0) && confirmSoundPending) {
                playSound(0, 0, 1, soundOn2 ? 100 : 0, 0);
                confirmSoundPending = false;
            }
            if (menuState == 11) {
                resetTimer();
                returnPoint = -1;
            }
            if (menuState == 13) {
                returnPoint = -1;
                textBuffer = null;
            }
            // This does not return, so the pop below can still run after entering 141.
            if (menuState == 102) {
                enterMenu(141);
            }
            if (menuState == 4) {
                // Back from the map resets the stack to index 1 over root menu 0, showing 141.
                cardOrderIndex = 1;
                enterMenu(141);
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
            if (menuState == 42 && buildVariant == 16) {
                return;
            }
            // A menu whose column 5 is -1 cannot be popped. Menus with action 2 or 25 log events 2
            // or 3 on the way out.
            if (cardOrderIndex > 0
                    && menuData[cardOrder[cardOrderIndex]][5] != -1) {
                if (menuData[cardOrder[cardOrderIndex]][0] == 2) {
                    trackEvent(eventTag, 2);
                }
                if (menuData[cardOrder[cardOrderIndex]][0] == 25) {
                    trackEvent(eventTag, 3);
                }
                cardOrderIndex--;
                enterMenu(cardOrder[cardOrderIndex]);
                dirty = true;
            } else if (inGameplay && cardOrderIndex == 0) {
                setPendingAction(fromScreen, nextParam);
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
        if (!isGridBlockedAt(layoutA, 1) && !keyPressed[4]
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
}

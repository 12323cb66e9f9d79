package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static boolean busy;
    public static byte subState;
    public static int[] playerState;
    public static byte difficulty;
    public static byte actionState;
    public static byte nextState;
    public static int stateTimer;
    public static int frameCounter;
    public static int menuCursor;
    public static PokerTable player;
    static int tick;
    public static boolean overlayShown;
    public static byte hasPowerUp;
    public static int menuY;
    public static int[] stats;
    public static HoldemPlayer bag;
    public static HoldemPlayer backupData;
    public static int bonusCount;
    public static boolean touchEnabled;
    public static boolean dirty;
    public static int fadeSteps;
    public static boolean inGameplay;
    public static boolean hudSuppressed;
    public static int bonusA;
    public static int bonusB;
    public static int[] bestHand;
    public static int[] bonusCountsB;
    public static int frameIndex;
    public static int framePhase;
    public static GameState instance;
    public static int maxSeats;
    public static int[] queue;
    public static boolean blocked;
    public static boolean exitRequested;
    public static int loadStep;
    public static PlayerView soundPlayer;
    public static int bestRank;
    public static int[] bestCards;
    public static int[] bestKickers;
    public static int bestScore;
    public static int currentScore;
    public static int[] fadeAlpha;
    public static int[] fadeSpeed;
    public static int scrollOffset;
    public static String titleText;
    public static String subtitleText;
    public static boolean isHelpOpen;
    static boolean helpPending;
    static String statusText;
    static int statusTimer;
    static boolean statusVisible;
    static boolean confirmPending;
    static int confirmIndex;
    static int confirmTimer;
    public static boolean tutorialActive;
    static boolean confirmed2;
    public static boolean cancelled;
    public static int[][] cardBits;
    static int scrollY;
    static int currentPage2;
    static int lastPage;
    public static String nameInput;
    public static int selectedSeat;
    public static Card[][] cardGrid;
    public static Card[] unitRow;
    static boolean isBattleStarted;
    static int menuIndex2;
    static int lastMenuIndex;
    static int[][] layoutA;
    static int[][] layoutB;
    static boolean hasOptions;
    static int pendingAction;
    static int[][] unitsTable;
    static boolean isMenuLocked;
    static int[][] tableBuffer;
    static int[][] mapLayout;
    static int[][] hitZones;
    static String levelName;
    static int pendingMenuItem;
    private static int phase;
    private static int selY;
    public static int lastSoundId;
    static int cursorX2;
    static int cursorY;
    public static boolean gameOverFlag;
    public static String versionText;
    public static int highScore;
    public static int difficulty2;
    static Sprite[] buttonsMain;
    static Sprite[] buttonSprites;
    static Sprite[] textSprites;
    static Sprite[] cacheWidgets;
    static Sprite[] avatarSprites;
    static Sprite[] buttonSprites3;
    public static boolean soundOn2;
    public static int cursorX3;
    /**
     * Indexed by player.getDifficulty() in drawTitle, so that value must stay in 0..7.
     */
    static int[] tableColors = { 1618032, 10489872, 1618032, 3166360, 10516544, 10489872, 10489872, 3166360 };
    static int paletteIndex = 0;
    public static Sprite dialog = null;
    static boolean firstRun = true;
    public static int currentLevel = 0;
    static int queueHead = 0;
    static boolean isBusy = false;
    static int langIndex = 0;
    /**
     * The order matters, because findLanguageIndex takes the first code that occurs anywhere in
     * its input.
     */
    public static final String[] languageCodes = { "EN", "FR", "DE", "ES", "IT", "BR", "PT", "PL", "RU", "TR", "KOR", "JPN" };
    static boolean isQuitting = false;
    public static boolean creditsShown = false;
    public static boolean aboutShown = false;
    public static boolean autoAdvance = true;
    public static boolean inputLocked = false;
    public static boolean tableRetained = false;
    public static boolean autoHold = false;
    public static boolean hintShown = false;
    public static boolean isCameraFixed = false;
    public static final int screenWidth = GameConfig.screenWidth;
    public static final int screenHeight = GameConfig.screenHeight;
    static boolean holdLeft = false;
    static boolean holdRight = false;
    static int cardIndex0 = -1;
    static int cardIndex1 = -1;
    static int cardIndex2 = -1;
    static int cardIndex3 = -1;
    static int cardIndex4 = -1;
    static int cardIndex5 = -1;
    static int cardIndex6 = -1;
    static int cardIndex7 = -1;
    static boolean[] buttonPressed = new boolean[10];
    static boolean[] buttonHighlight = new boolean[10];
    static boolean[] keyPressed = new boolean[10];
    static boolean[] flagsD = new boolean[2];
    static boolean[] flagsE = new boolean[2];
    static boolean[] flagsF = new boolean[2];
    static boolean[] flagsG = new boolean[10];
    static boolean[] flagsH = new boolean[10];
    static boolean[] flagsI = new boolean[10];
    static boolean fireHeldB = false;
    static boolean dragActive = false;
    static boolean hasDirection = false;
    static boolean hasAltHit = false;
    static boolean hasUnitHit = false;
    static boolean hintPending = false;
    public static boolean idleReady = false;
    public static Sprite[] sprites = new Sprite[41];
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
        // difficulty states.
        if (inGameplay || hudSuppressed || difficulty == 15 || difficulty == 13
                || difficulty == 4 || difficulty == 14 || difficulty == 21
                || difficulty == 22 || difficulty == 18 || difficulty == 19 || difficulty == 20)
            return;

        if (dirty) if (!isHelpOpen) {
        }
        if (!autoAdvance && difficulty != 12 || !blocked) {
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

                            buttonSprites[6].draw(GameUtils.graphics, 0, cursorPlusOne, cursorYPlusOne, 0, 0, 0);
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
                            buttonsMain[5].drawFrame(GameUtils.graphics, 15, hitZones[2][0] - 1, hitZones[2][1], 0);
                        } else {
                            buttonsMain[5].drawFrame(GameUtils.graphics, 14, hitZones[2][0], hitZones[2][1], 0);
                        }
                        fontListA.drawText(GameUtils.graphics, "+$", centerX, centerY, 3);
                    }
                }

                if (buttons[1] != 6) {

                    String callCheckString = getText(buttons[1] + 26);
                    fontListA.setText(callCheckString);
                    boolean wideLabel = Sprite.getFrameTick() >> 1 >= 39;
                    centerX = hitZones[1][0] + (hitZones[1][2] >> 1);
                    centerY = hitZones[1][1] + (hitZones[1][3] >> 1);

                    if (flagsH[1])
                        buttonsMain[5].drawFrame(GameUtils.graphics, 19, hitZones[1][0] - 1, hitZones[1][1], 0);
                    else
                        buttonsMain[5].drawFrame(GameUtils.graphics, 18, hitZones[1][0], hitZones[1][1], 0);

                    if (buttons[1] == 2) {
                        if (isAllowed(2)) {
                            // The call is capped at the player's chips: high bet 400, committed
                            // 100 and 250 chips gives 250.
                            callAmount = player.getHighBet() - bag.getRoundCommitted();
                            int chips = bag.getChips();
                            if (callAmount > chips)
                                callAmount = chips;

                            fontListA.setText(formatNumber(callAmount));

                            if (Sprite.getFrameTick() >> 1 < 39) {
                                if (wideLabel)
                                    fontListA.drawText(GameUtils.graphics, callCheckString, 1, 204, 36);
                                else
                                    fontListA.drawText(GameUtils.graphics, callCheckString, centerX, centerY, 33);
                                fontListA.drawText(GameUtils.graphics, formatNumber(callAmount), centerX, centerY + 3, 17);
                            } else {
                                if (wideLabel)
                                    fontListA.drawText(GameUtils.graphics, callCheckString, 1, 204, 36);
                                else
                                    fontListA.drawText(GameUtils.graphics, callCheckString, 39, 204, 33);
                                String amountString = formatNumber(callAmount);
                                // Amounts above 9999 are drawn left-aligned from x=1 so the wider
                                // number fits.
                                if (callAmount > 9999)
                                    fontListA.drawText(GameUtils.graphics, amountString, 1, 205, 20);
                                else
                                    fontListA.drawText(GameUtils.graphics, amountString, 39, 205, 17);
                            }
                        }
                    } else if (isAllowed(2)) {
                        if (wideLabel)
                            fontListA.drawText(GameUtils.graphics, callCheckString, 1, 204, 6);
                        else
                            fontListA.drawText(GameUtils.graphics, callCheckString, centerX, centerY, 3);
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

                            if (bonusCount > 0) {
                                for (int idx = 0; idx < bag.holeCards.length;) {
                                    // With difficulty2 0, only the first two hole cards follow the
                                    // drag. Card idx is drawn (1-idx)*15 pixels left of the
                                    // cursor.
                                    if (difficulty2 != 0 || idx <= 1) {
                                        // Card frame = 2 + rank*4 + (bonusCount-1): rank 3 with
                                        // bonusCount 1 gives 14. bonusCount must be at least 1,
                                        // which the check above ensures.
                                        int card0 = 2 + hand[idx].getRank() * 4;
                                        int card1 = card0 + (bonusCount - 1);

                                        buttonSprites[3].setFrameIndex(hand[idx].getSuit() - 1);
                                        buttonSprites[3].draw(GameUtils.graphics, card1, cursorPlusOne - ((1 - idx) * 15), cursorYPlusOne + 15, 0, 0, 0);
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
                            buttonSprites[6].draw(GameUtils.graphics, 0, cursorPlusOne, cursorYPlusOne, 0, 0, 0);
                        }
                    }
                }

                // The smallest raise this player can make now: min raise 200, high bet 400, 100
                // committed gives 500.
                int raiseAmount = player.getMinRaise() + player.getHighBet() - bag.getRoundCommitted();

                GameUtils.getText(32);
                GameUtils.getText(34);
                GameUtils.getText(39);
                GameUtils.getText(37);
                String betAmountString = formatNumber(bag.getBetAmount() + bag.getTotalWagered());

                // The raise label needs a pot above both blinds that also covers raiseAmount. With
                // difficulty2 1 only isAllowed(0) is needed.
                if ((player.getPot() > player.bigBlind + player.smallBlind && player.getPot() >= raiseAmount
                        || difficulty2 == 1)
                        && isAllowed(0)) {
                    int raiseTextWidth = screenWidth - 58 + (buttonsMain[5].getFrameWidth(4) >> 1)
                            - (getLocalizedString(41).length() * 6 >> 1);
                    flagsG[3] = true;
                    if (flagsH[3])
                        buttonsMain[5].drawFrame(GameUtils.graphics, 5, hitZones[3][0] - 1, hitZones[3][1], 0);
                    else
                        buttonsMain[5].drawFrame(GameUtils.graphics, 4, hitZones[3][0], hitZones[3][1], 0);
                    System.out.println(hitZones[3][0]);

                    if (langIndex == 4) {
                        drawLabel(textSprites[4], 0, getLocalizedString(41), raiseTextWidth + 20, 18, 10);
                    } else {
                        drawLabel(textSprites[4], 0, getLocalizedString(41), raiseTextWidth, 18, 10);
                    }
                }

                fontListA.setText(betAmountString);
                int arrowFrame = Sprite.getFrameTick() > 37 ? 8 : 2;
                int minusOffset = 40 - arrowFrame;
                int plusOffset = 81 + arrowFrame;

                // A bet above the minimum raise shows the decrease button in zone 5. Otherwise the
                // alternate button is shown in zone 7.
                if (bag.getBetAmount() > raiseAmount) {
                    centerX = hitZones[5][0] + (hitZones[5][2] >> 1);
                    centerY = hitZones[5][1] + (hitZones[5][3] >> 1);
                    if (flagsH[5]) {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 15, hitZones[5][0] - 1, hitZones[5][1], 0);
                    } else {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 14, hitZones[5][0], hitZones[5][1], 0);
                    }
                    buttonListA.drawFrame(GameUtils.graphics, 8, centerX + 5, centerY, 0);
                } else {
                    centerX = hitZones[7][0] + (hitZones[7][2] >> 1);
                    centerY = hitZones[7][1] + (hitZones[7][3] >> 1);
                    if (flagsH[7]) {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 15, hitZones[7][0] - 1, hitZones[7][1], 0);
                    } else {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 14, hitZones[7][0], hitZones[7][1], 0);
                    }
                    buttonsMain[2].drawFrame(GameUtils.graphics, 0, centerX + 8, centerY, 0);
                }

                // && binds tighter than ||. Mode 0 shows the increase button unless the bet equals
                // all chips. Mode 1 needs the bet below both the leading bet and the chips.
                if (bag.getBetAmount() != bag.getChips() && difficulty2 == 0 || difficulty2 == 1
                        && bag.getBetAmount() < player.getLeadingBet(bag) && bag.getBetAmount() < bag.getChips()) {
                    centerX = hitZones[4][0] + (hitZones[4][2] >> 1);
                    centerY = hitZones[4][1] + (hitZones[4][3] >> 1);

                    if (flagsH[4]) {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 15, hitZones[4][0] - 1, hitZones[4][1], 0);
                    } else {
                        buttonsMain[5].drawFrame(GameUtils.graphics, 14, hitZones[4][0], hitZones[4][1], 0);
                    }
                    buttonListA.drawFrame(GameUtils.graphics, 7, centerX - 5, centerY, 0);
                }

                if (isAllowed(4)) {

                    centerX = hitZones[6][0] + (hitZones[6][2] >> 1);
                    centerY = hitZones[6][1] + (hitZones[6][3] >> 1);

                    if (flagsH[6])
                        buttonsMain[5].drawFrame(GameUtils.graphics, 7, hitZones[6][0] - 1, hitZones[6][1], 0);
                    else
                        buttonsMain[5].drawFrame(GameUtils.graphics, 6, hitZones[6][0], hitZones[6][1], 0);

                    fontListA.drawText(GameUtils.graphics, betAmountString, centerX, centerY, 3);
                    fontListA.setText(betAmountString);
                }
                if (isAllowed(1)) {
                    return;
                }
            }
            break;
        case 4:
            if (player.showdown)
                renderDialog(getText(62), getText(5), getText(6), busy);
            else
                renderDialog(getText(61), getText(5), getText(6), busy);
        case 3: {
            // -1 leaves busy unchanged. Otherwise busy is true only for pendingAction 0, and it is
            // passed as the dialog's default-selection flag.
            if (pendingAction != -1) {
                GameState.busy = (pendingAction == 0);
            }

            if (bag.hasBeatingCombo()) {
                renderDialog(getText(59), getText(5), getText(6), GameState.busy);
            } else {
                renderDialog(getText(58), getText(5), getText(6), GameState.busy);
            }
            break;
        }
        case 2: {
            if (pendingAction != -1)
                GameState.busy = (pendingAction == 0);
            renderDialog(getText(60), getText(5), getText(6), GameState.busy);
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
        fillRect(0, 0, GameUtils.getWidth(), GameUtils.getHeight());
        drawRect(0, 0, GameUtils.getWidth(), GameUtils.getHeight());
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
                if (isCheatActive(0) && newIdx == lastSoundId && newIdx > 12 && !isBusy
                        || (isCheatActive(0) && newIdx > 12 && lastSoundId <= 12)) {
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

    public static void drawUnitRow(GraphicsContext g) {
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
                GameState.sprites[spriteIndex].draw(g, frame, x, yOffset + 67, 0, 0, 0);
                x += 22;
            }
        }
    }

    public static void showDialog(String title, String optionA, String optionB, boolean defaultSelectB) {
        renderDialog(title, optionA, optionB, defaultSelectB);
    }

    public static void drawTitle(String text, boolean drawBackground) {
        if (drawBackground) {
            // A spectating table takes its band colour from the palette instead of tableColors.
            // The band covers y 180..239 across 320 pixels.
            if (player.spectating) {
                GameUtils.graphics.setColor(ColorTable.PALETTE[paletteIndex]);
            } else {
                GameUtils.graphics.setColor(tableColors[player.getDifficulty()]);
            }
            fillRect(GameUtils.graphics, 0, 180, 320, 60);
        }

        buttonSprites[9].draw(GameUtils.graphics, 0, menuY, GameUtils.getHeight(), 0, 0, 20);

        if (text != null) {
            drawTextBox(text, buttonSprites[9].getFrameWidth(0), ((170)), GameUtils.getWidth() - buttonSprites[9].getFrameWidth(0), 70, 0, 3);
        }
    }

    /**
     * isClose also drops sprites, strategy tables and sound resources. If inputLocked,
     * tableRetained or autoHold is set, the table, its seats and the player data survive a close.
     */
    public static void resetGame(boolean isClose) {
        resetDialog();
        resetSprite(sprites[18], 2);
        resetSprite(buttonsMain[2], 0);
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
                    player.boardCache = null;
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
                    PokerTable.handTemplates = null;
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
        flush();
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
            setNextPhase();
        } else if (phase == 1) {
            phase = 3;
            setNextPhase();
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
        short[] result = textSprites[0].measureText(levelName, 290, 46);

        // Rounds up to whole pages of 6 lines: 12 lines give 2 pages, 13 give 3, and 0 lines give
        // 0 pages. The 290/46 wrap must match the one in drawPageControls.
        if (result[0] % 6 == 0)
            lastPage = (result[0] / 6);
        else
            lastPage = (result[0] / 6 + 1);
    }

    public static void drawPageControls() {
        int topY = sprites[18].getFrameHeight(0) + 128 + 3;
        int bottomY = ((getHeight() - 13));
        int arrowX = GameConfig.arrowsOnRight ? 308 : 2;

        // The up arrow appears only after the first page, and the down arrow only before the last
        // one.
        if (currentPage2 > 0 && currentPage2 < lastPage) {
            drawIcon(2, arrowX, topY, 15, 0xFFFFFF);
        }

        if (currentPage2 >= 0 && currentPage2 < lastPage - 1) {
            drawIcon(3, arrowX, bottomY, 15, 0xFFFFFF);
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
        return isTouchInRect(bounds);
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
                if (isTouchInRect(layoutA[i]) && !holdRight) {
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
                if (isTouchInRect(layoutB[i]) && !holdRight || isQuitting && ((i)) == 3) {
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
}

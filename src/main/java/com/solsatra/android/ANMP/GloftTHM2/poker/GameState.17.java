package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {

    public static String versionText = "";

    public static boolean isPaused = false;
    public static boolean debugEnabled = false;

    public static int[] counters;

    static final int TXT = 0;
    static int animFrame;

    public static int cursorX;
    public static int cursorY;

    static int lastSeatState = -1;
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
    static boolean fireHeldB = false;
    static boolean dragActive = false;

    static final int[] typeTableC = {
        0, 1, 0, 1, 0, 1, 0, 0, 1
    };

    static final int[] layoutTable = {
        35, -29, 2, -36,
        57, 5, 5, 31,
        7, 29, -7, 31,
        -7, 31, -25, -24,
        -6, -38
    };

    public static int mapType;
    public static byte cardLimit;

    public static boolean cardsFlipped;
    public static String playerName;
    public static String hintText;

    public static String messageLog;
    public static boolean blocked;
    public static int messageTimer;

    static int activeSeat;
    public static int fadeTimer;
    protected static GameImage backgroundImage;
    protected static GameGraphics backdropImage;

    public static Card[][] holeCards;
    public static Card[] unitRow;
    static String cachedTitle;
    static byte[][] cardBits;
    static byte[][] activeCardBits;

    private static int phase;
    private static int selY;
    public static int timerValue;
    public static boolean timerActive;
    public static Sprite[] sprites = new Sprite[41];
    public static String currentText;
    static Sprite[] textSprites;
    static Sprite[] buttonSprites3;
    public static Sprite[] extraSprites;
    public static short[] rowHeights;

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
        showEntry(i, j, k);
        drawIcon(0, (getScreenWidth() - Sprite.getBoxWidth() >> 1) - 15, (textSprites[2].getFontHeight() >> 2) + j, 15, 0xffffff);
        drawIcon(1, getScreenWidth() + Sprite.getBoxWidth() + 15 >> 1, (textSprites[2].getFontHeight() >> 2) + j, 15, 0xffffff);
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
            showDelta(8, i, 1);
        }
        if (i < 0) {
            showDelta(8, -i, 2);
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
            if (levelSlots[groupIndex - 1][(i << 1) + 2] == 0) {
                int _i = levelSlots[groupIndex - 1][(i << 1) + 2 + 1];
                versionText = formatValue(tableStakes[_i][5]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
                xPos = j + 0;
                yPos += offset + result;
                versionText = getLocalizedString(322) + " : ";
                drawLabel(textSprites[TXT], 2, versionText, xPos, yPos, 4 | 0x10);
                xPos += Sprite.lastTextWidth + textSprites[TXT].getCharSpacing() + 2;
                versionText = formatValue(tableStakes[_i][7]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
            } else {
                int _i = levelSlots[groupIndex - 1][(i << 1) + 2 + 1];
                versionText = formatValue(tournamentStakes[_i][4]);
                drawLabel(textSprites[TXT], 0, versionText, xPos + 0, yPos, 4 | 0x10);
            }
        }
    }

    public static void showNeutral(int i) {
        showDelta(8, i, 0);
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
        player.getCurrentPlayer().refreshState();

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
        s.paintFrame(graphics, 6, (getScreenWidth() >> 1) + 0, l2 - 30 + 102 + 0, 1);
        s.paintFrame(graphics, 7, (getScreenWidth() >> 1) + 0, l2 + 30 + 61 + 0, 1);
        if (!player.spectating) {
            int i5 = categoryOf(player.getCurrentPlayer().getPlayerType());
            buttonSprites3[i5].paintAnimFrame(graphics, 0, 75, l2, 0, 0, 0);
        }
        Sprite sprite1 = textSprites[4];
        String s8 = player.getCurrentPlayer().getName();
        sprite1.setPalette(0);
        if (difficulty == 9) {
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
                s21 = applyConjugation(s21, holdemplayer.isActive());
            } catch (Exception exception1) {
                System.out.println("cant't apply conjugation");
            }
            sprite1.setPalette(0);
            int k6 = !player.spectating ? 40 : 0;
            rowHeights = sprite1.wrapText(s21, 320 - k6, 60);
            sprite1.drawWrappedText(graphics, s21, rowHeights, k6 + (320 - k6) / 2 + 25, l2 + 6, 0, -1, 3);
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

    static int sceneRow;
    static int sceneColumn;
    static int sceneLayer;
    public static void cleanUp() {
    }

    public static void clearMessage() {
        messageLog = null;
    }

    public static boolean soundOn;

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

    static boolean twoCardMode;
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
        // The five shared cards always come from cardBits, whatever twoCardMode is. The same flag
        // drives both locked and hidden.
        for (int l = 0; l < 5; l++) {
            unitRow[l] = new Card(mapDirection(cardBits[i][l]), cardSuit(cardBits[i][l]));
            unitRow[l].setLocked(isCardFlagged(cardBits[i][l]));
            unitRow[l].setHidden(isCardFlagged(cardBits[i][l]));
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
                    holeCards[i1][k1] = new Card(mapDirection(activeCardBits[i][k]), cardSuit(activeCardBits[i][k]));
                    if ((activeCardBits[i][k] & 0xff) == 0 || (activeCardBits[i][k] & 0xff) == 127) {
                        holeCards[i1][k1].setHidden(false);
                    } else {
                        holeCards[i1][k1].setHidden(true);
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
                holeCards[i1][0] = new Card(mapDirection(activeCardBits[i][k]), cardSuit(activeCardBits[i][k]));
                holeCards[i1][0].setHidden(flag);
                holeCards[i1][0].setLocked(true);
                k++;
                holeCards[i1][1] = new Card(mapDirection(activeCardBits[i][k]), cardSuit(activeCardBits[i][k]));
                holeCards[i1][1].setHidden(flag);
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
                    currentText = loadString(323);
                } else if (playerState[4] == 2) {
                    currentText = loadString(324);
                } else {
                    currentText = loadString(325);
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
        if (blocked && cardIndex6 < 60 && cardIndex6 > -1 && cardIndex7 < 240 && cardIndex7 > 210 && difficulty == -1 && menuState == 4) {
            try {
                onSoftKeyTouched();
            } catch (Exception exception1) {
            }
        }
        // The message is kept only while every clause holds. Any failing clause (timeout, key 5 or
        // 11 pressed, or a release outside the soft-key window) falls through to the dismissal
        // branch.
        if (messageTimer < 1800 && messageLog != null && keyStates[5] <= 0 && keyStates[11] <= 0 && (keyStates[19] >= 0 || difficulty != 0 && difficulty != 21 && difficulty != 22 && difficulty != 17) && (keyStates[18] >= 0 && (cardIndex0 >= 60 || cardIndex0 <= -1 || cardIndex1 >= 240 || cardIndex1 <= 210) || difficulty != -1 || menuState != 4)) {

            if (keyStates[18] < 0) {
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

    static boolean hasPendingDialog;

    public static void drawMessageBox() {
        if (screenMode != 16) {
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
            messageBox.paintFrame(graphics, 6, (getScreenWidth() >> 1) + 0, y + 102 + 0, 1);
            messageBox.paintFrame(graphics, 7, (getScreenWidth() >> 1) + 0, y + messageHeight + 61 + 0, 1);
            drawCenteredLabel(textSprites[4], 0, messageLog, getScreenWidth() >> 1, 91, 240, getScreenHeight(), 0, 3);
        }
    }

    public static void clearPlayerFrame(int i) {
        if (soundPlayer != null) {
            soundPlayer.setOffset(-1, -1);
            if (difficulty2 == 1) {
                soundPlayer.setOffset(i + 9, -1);
            } else {
                soundPlayer.setOffset(i, -1);
            }

            loopMode = 0;
        }
    }

    public static String formatValue(int i) {
        return formatAmount(i);
    }

    public static PokerTable player;
    public static boolean needsRedraw;
    public static boolean dirty;

    public static void refreshScoreBoard() {
        drawScoreBoard();
    }

    public static PlayerView soundPlayer;
    public static boolean musicEnabled2;
    public static int loopMode;

    /**
     * The offset is cleared to -1 before the new frame is set. When difficulty2 is 1 the frame is
     * shifted by 9, and loopMode resets only when a soundPlayer exists.
     */
    public static void setPlayerFrame(int i) {
        if (soundPlayer != null) {
            soundPlayer.setOffset(-1, -1);
            if (difficulty2 == 1) {
                soundPlayer.setOffset(i + 9, 1);
            } else {
                soundPlayer.setOffset(i, 1);
            }
            loopMode = 0;
        }
    }

    static int columnIndex;
    public static boolean inGameplay;
    public static boolean endOfRound;
    public static int groupIndex;
    public static int[] playerState;
    public static int menuState;
    public static byte difficulty;
    public static int difficulty2;
}

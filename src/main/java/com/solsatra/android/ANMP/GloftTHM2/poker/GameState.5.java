package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
    public static byte dealerFlag;
    public static int[] playerState;
    public static int menuState;
    public static int keyRepeatCount;
    public static byte bannerPhase;
    public static byte dialogType;
    static int activeSeat;
    public static boolean startNewDeal;
    public static boolean userFolded;
    public static long startTime;
    public static boolean soundOn;
    public static byte inputMode;
    public static String messageText;
    public static boolean endOfRound;
    public static boolean dialogOpen;
    public static int[] cardOrder;
    public static int animFrame;
    public static int lastAction;
    public static int cardGap;
    public static int selectedFrame;
    public static GameState instance;
    public static String messageLog;
    public static boolean blocked;
    public static int messageTimer;
    public static int bestRank;
    public static int[] bestCards;
    public static int[] bestKickers;
    static int dialogBackground;
    static boolean hasPendingDialog;
    static String cachedTitle;
    static int anchorCol;
    static int[] customCards;
    static int pageIndex2;
    public static short[] textLines;
    public static String[] cardNames;
    static int panelY;
    static int carryOver;
    public static String popupLineA;
    public static String playerName;
    public static int popupX;
    public static int popupY;
    public static int fadeTimer;
    public static int screenFadeSubState;
    protected static GameImage backgroundImage;
    public static int showingCards;
    public static Card[][] holeCards;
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
    static Sprite[] buttonsMain;
    static Sprite[] buttonSprites;
    static Sprite[] buttonSprites2;
    static Sprite[] textSprites;
    public static String[] labels;
    static int counterB = 0;
    static int currentPage = 0;
    static int lastKey = -1;
    public static boolean debugEnabled = false;
    public static boolean dragging = false;
    public static SpriteView[] popups = new SpriteView[9];
    public static int[] slotFlags = new int[9];
    public static int[] slotBaseFrames = new int[9];
    public static Sprite popupSprite = null;
    public static boolean adsEnabled = false;
    public static boolean popupWide = false;
    static final int[] holeOffsetX = {27, -4, 0, 0, 4, 12, 0, 0, 0, 0, 0, 0, 0, 0, -6, 12, 0, 0};
    static final int[] offsetTable = {35, -29, 2, -36, 57, 5, 5, 31, 7, 29, -7, 31, -7, 31, -25, -24, -6, -38};
    /**
     * Each of these tables holds an x,y pair per seat at index seat*2 and seat*2+1, so 18 entries
     * cover seats 0 to 8. buttonPosX is read as the seat's own position (its second entry is a y).
     * buttonPosY places face-up hole cards, and labelPosX places face-down ones.
     */
    static final int[] slotOffsets = {0, 0, 0, 0, 9, 0, 18, 0, 27, 0, 27, 1, 18, 1, 9, 1, 0, 1};
    static final int[] buttonPosX = {159, 142, 105, 148, 58, 122, 59, 47, 105, 26, 220, 25, 265, 53, 268, 124, 207, 149};
    static final int[] buttonPosY = {157, 95, 121, 107, 91, 94, 89, 70, 120, 52, 208, 59, 231, 74, 224, 95, 197, 103};
    static final int[] labelPosX = {148, 209, 110, 208, 72, 196, 76, 137, 131, 131, 229, 119, 252, 147, 240, 200, 211, 206};
    static boolean[] buttonPressed = new boolean[10];
    static boolean[] buttonHighlight = new boolean[10];
    public static boolean idleReady = false;
    public static Sprite[] sprites = new Sprite[41];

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
                    buttonsMain[5].paintFrame(GameUtils.graphics, 15, (GameUtils.getScreenWidth() >> 1) + zoom - 135, panelY - 14, 0);
                } else {
                    buttonsMain[5].paintFrame(GameUtils.graphics, 14, (GameUtils.getScreenWidth() >> 1) + zoom - 135, panelY - 14, 0);
                }
                buttonSprites[0].paintFrame(GameUtils.graphics, 8, (GameUtils.getScreenWidth() >> 1) + zoom - 116, panelY + 1, 0);
            }

            if (carryOver != levelTable[playerState[6]][5]) {
                if (buttonHighlight[1]) {
                    buttonsMain[5].paintFrame(GameUtils.graphics, 15, (GameUtils.getScreenWidth() >> 1) + zoom + 110, panelY - 14, 0);
                } else {
                    buttonsMain[5].paintFrame(GameUtils.graphics, 14, (GameUtils.getScreenWidth() >> 1) + zoom + 110, panelY - 14, 0);
                }
                buttonSprites[0].paintFrame(GameUtils.graphics, 7, (GameUtils.getScreenWidth() >> 1) + zoom + 120, panelY + 1, 0);
            }
        }
        buttonsMain[5].paintFrame(GameUtils.graphics, frameId, (GameUtils.getScreenWidth() >> 1) + zoom, panelY, 0);
        // This uses frame 21 when the {0, 195, 55, 45} area passes isInsideRect, and frame 20
        // otherwise.
        if (GameUtils.skinID == 9 && menuState == 0) {
            if (isInsideRect(new int[]{0, 195, 55, 45})) {
                buttonsMain[5].paintFrame(GameUtils.graphics, 21, 5, 195 + 15, 0);
            } else {
                buttonsMain[5].paintFrame(GameUtils.graphics, 20, 5, 195 + 15, 0);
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
            resultCode = HandEvaluator.compareInts(bestRank, eval);
            resultCode = resultCode != 0 ? resultCode : HandEvaluator.compareCards(bestCards, cards, bestRank);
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
        if (endOfRound) {
            int rowY = startY + (buttonsMain[1].getFrameHeight(0) >> 1);
            // The row is five card widths plus four gaps of a quarter width. With 40 px cards this
            // is 200 + 40 = 240.
            int cardsWidth = buttonsMain[1].getFrameWidth(0) * 5 + (buttonsMain[1].getFrameWidth(0) >> 2) * 4;
            // The row is centered and then shifted by half a card, since frames are placed by
            // their center. On a 320 px screen with 40 px cards this gives 60.
            int cardX = (GameUtils.getScreenWidth() - cardsWidth >> 1) + (buttonsMain[1].getFrameWidth(0) >> 1);

            for (int slot = 0; slot < 5; slot++) {
                if (slot >= visibleCount) {
                    buttonSprites[4].paintFrameEx(GameUtils.graphics, 3, cardX, rowY, 0, 0, 0);
                    cardX = buttonsMain[1].getFrameWidth(0) + (buttonsMain[1].getFrameWidth(0) >> 2) + cardX;
                } else {
                    int cardCode = (cards[slot].getRank() * 4 + cards[slot].getSuit());

                    // A negative code draws nothing, but the slot still advances x.
                    if (cardCode >= 0) {
                        buttonsMain[1].paintFrameEx(GameUtils.graphics, cardCode, cardX, rowY, 0, 0, 0);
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
    public static void drawBanner(GraphicsWrapper g) {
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

                if (GameUtils.skinID == 34) {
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

                if (GameUtils.skinID == 34) {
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

    public static void drawSeat(GraphicsWrapper g, int seat) {
        // Seats with no chips show no label. The label is drawn 25 px left of the seat point.
        if (chipCounts[seat] > 0) {
            int baseY;
            int baseX = offsetTable[seat * 2 + 0];

            baseX += buttonPosX[seat * 2 + 0];
            baseY = buttonPosX[seat * 2 + 1] + offsetTable[seat * 2 + 1];

            textSprites[0].setPalette(0);
            String chipLabel = getChipLabel(chipCounts[seat]);
            textSprites[0].drawString(g, chipLabel, baseX - 25, baseY, 0x20 | 1);
        }
    }

    public static void drawPotAmount(GraphicsWrapper g, int x, int y, int totalPotSize, int width, int mode) {
        // A mode below 0 draws nothing.
        if (mode > -1) {
            String Text2;
            textSprites[3].measureString(getText(totalPotSize));
            Sprite.getTextWidth();
            Text2 = twoCardMode ? getTextAlt(mode) : getText(mode);
            textSprites[0].setPalette(0);
            textSprites[0].drawString(g, Text2, (GameUtils.getScreenWidth() >> 1) + 0, 138, 3);
        }
    }

    public static void drawCardSlot(GraphicsWrapper g, int seat, boolean spritesReady) {

        // Only seats whose bit is set in occupiedMask are drawn.
        if ((occupiedMask & 1 << seat) != 0) {
            int frame;
            int baseX = buttonPosX[seat * 2 + 0];
            int baseY;

            baseY = buttonPosX[seat * 2 + 1];

            // Folded seats use the sprite's last palette
            if ((foldedMask & 1 << seat) != 0) {
                popups[seat].getSprite().setPalette(popups[seat].getSprite().paletteCount - 1);
            } else {
                popups[seat].getSprite().setPalette(slotBaseFrames[seat]);
            }

            popups[seat].getSprite().setFlags(slotFlags[seat]);

            // When sprites are not ready, the animation restarts before it is advanced.
            if (!spritesReady) {
                popups[seat].resetAnim();
            }
            popups[seat].update(1);
            // A finished animation is restarted with the seat's base animation from slotOffsets.
            if (popups[seat].isAnimDone()) {
                frame = slotOffsets[seat * 2 + 0];

                popups[seat].setAnim(frame + 0, -1);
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
                setTint(-1342177536);
            } else if ((foldedMask & 1 << seat) != 0) {
                setTint(-1346651205);
            } else {
                setTint(-1356241759);
            }

            anchor = 0x20 | 1;

            if (seat == 3) {
                centerX += 4;
            }
            if (seat == 7) {
                centerX -= 4;
            }

            // The backdrop is centered on the label, with its bottom 3 px below centerY.
            drawBackdrop(centerX - (boxWidth >> 1), centerY - boxHeight + 3, boxWidth, boxHeight);

            textSprites[0].drawString(g, label, centerX, centerY, anchor);
        }
    }

    public static void drawHoleCard(GraphicsWrapper g, Card card, int kind, int x, int y, int extra) {

        if ((card != null) && card.isValid()) {
            Sprite cardSprite;
            Sprite rankSprite;
            Sprite suitSprite;

            cardSprite = sprites[22];
            rankSprite = sprites[23];
            suitSprite = sprites[24];

            // Kinds 0 and 1 draw a face, with the rank 6 px above center and the suit 6 px below.
            // Kind 2 draws a back. Any other kind draws nothing.
            if ((kind == 0) || (kind == 1)) {
                cardSprite.paintFrameEx(g, kind + 0, x, y, 0, 0, 0);

                // Suits 1 and 2 draw the rank with the second palette
                if ((card.getSuit() == 2) || (card.getSuit() == 1)) {
                    rankSprite.setPalette(1);
                } else {
                    rankSprite.setPalette(0);
                }

                rankSprite.paintFrameEx(g, card.getRank(), x, y - 6 + 0, 0, 0, 0);
                suitSprite.paintFrameEx(g, card.getSuit(), x, y + 6 + 0, 0, 0, 0);
            } else if (kind == 2) {
                // The extra back is offset 8 px toward the screen center. On the right half it is
                // drawn first, so it sits underneath; on the left half it is drawn after, so it
                // sits on top.
                if (twoCardMode && x > GameUtils.getScreenWidth() / 2) {
                    cardSprite.paintFrameEx(g, 5, x - 8, y, 0, 0, 0);
                }
                cardSprite.paintFrameEx(g, 5, x, y, 0, 0, 0);
                if (twoCardMode && x <= GameUtils.getScreenWidth() / 2) {
                    cardSprite.paintFrameEx(g, 5, x + 8, y, 0, 0, 0);
                }
            }
        }
    }

    public static void drawAllHoleCards(GraphicsWrapper g, boolean zoom) {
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
                        if ((card != null) && !card.isFaceUp()) {
                            kind = 2;
                        }
                    } else {
                        if ((card != null) && card.isFaceUp()) {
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
                            if (card.isHighlighted()) {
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
                            if (card.isHighlighted()) {
                                cardX++;
                            }

                            if ((prevCard != null) && prevCard.isHighlighted()) {
                                cardX++;
                            }
                        }

                        if (card.isHighlighted()) {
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
                if (sprite.getCachedImage(mapped, target) == null) {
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
        sprite.drawString(GameUtils.graphics, text, x, y, anchor);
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
            sprite.drawPage(GameUtils.graphics, text, textLines, x, y, firstLine, lineCount, anchor);
        }
    }

    public static void drawHeaderText(String text) {
        int top = currentPage * 13;
        textSprites[0].drawPage(GameUtils.graphics, text, textLines, GameUtils.getScreenWidth() >> 1, 35, top, 13, 17);

        textSprites[0].setPalette(0);
        textSprites[0].drawString(GameUtils.graphics, ((currentPage + 1) + "/" + counterB), 160, 235, 0x20 | 1);
        // 65535 marks a highlighted arrow and 16776960 a plain one. Both regions are registered
        // again on every draw.
        int indexColor = buttonHighlight[0] ? 65535 : 16776960;
        int indexColor1 = buttonHighlight[1] ? 65535 : 16776960;
        buttonPressed[0] = true;
        setButtonRegion((byte) 0, new int[]{135, 219, 40, 37});
        buttonPressed[1] = true;
        setButtonRegion((byte) 1, new int[]{180, 219, 40, 37});
        drawSelectionMark(0, 135, 221, 15, indexColor);
        drawSelectionMark(1, 180, 221, 15, indexColor1);
    }

    public static void setSlotText(String text, int slot) {
        // Only slots 0 to 2 are stored. Others are logged and ignored.
        if (slot >= 3 || slot < 0) {
            GameUtils.debugPrint(new StringBuffer().append("Invalid slot (").append(slot).append(")").toString());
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
        result = Sprite.textWidth - 256;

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
                setButtonRegion((byte) 2, new int[]{290, 36, 50, 40});
                drawSelectionMark(2, 290, 36, 15, indexColor);
            }
            if (action >= 0 && action < length - 1) {
                setButtonRegion((byte) 3, new int[]{290, 180, 50, 40});
                drawSelectionMark(3, 290, 180, 15, indexColor1);
            }
            int i = action * 20;

            setActionTitle(callText);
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

            if (GameUtils.skinID == 9) {
                GameUtils.graphics.drawImage(backgroundImage, 0, 0, 0);
            }

            if (dialogBackground == 4) {
                buttonSprites2[6].paintFrame(GameUtils.graphics, 0, GameUtils.getScreenWidth() >> 1, GameUtils.getScreenHeight() >> 1, 0);
            }

            GameUtils.graphics.setColor(1180977);

            GameUtils.fillArea(0, boxY, GameUtils.getScreenWidth(), boxHeight);

            // The white 1 px lines run at boxY and at boxY + boxHeight - 1, the last row inside
            // the box.
            GameUtils.graphics.setColor(16777215);
            // top border
            GameUtils.fillArea(0, boxY + 102 - 102, GameUtils.getScreenWidth(), 1);
            // bottom border
            GameUtils.fillArea(0, boxY + boxHeight + 61 - 62, GameUtils.getScreenWidth(), 1);

            int line1Y = 100 + 19;
            int line2Y = 141 + 19;

            textSprite.drawPage(GameUtils.graphics, message, textLines, ScreenLayout.halfScreenWidth, 50, 0, -1, 3);

            // If the touch is in neither area, both buttons are drawn unpressed.
            if (!isTouchInScreen() && !isTouchInWindow()) {
                selectedButton = -1;
            }

            if (selectedButton == -1) {
                sprite.paintFrame(GameUtils.graphics, 0, ScreenLayout.halfScreenWidth - 40 + 3, 100, 0);
                sprite.paintFrame(GameUtils.graphics, 0, ScreenLayout.halfScreenWidth - 40 + 3, 141 + 4, 0);
                textSprite.setPalette(0);
                textSprite.drawString(GameUtils.graphics, okLabel, ScreenLayout.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(0);
                textSprite.drawString(GameUtils.graphics, cancelLabel, ScreenLayout.halfScreenWidth, line2Y, 3);
            } else if (askCancel) {
                sprite.paintFrame(GameUtils.graphics, 1, ScreenLayout.halfScreenWidth - 40, 100, 0);
                sprite.paintFrame(GameUtils.graphics, 0, ScreenLayout.halfScreenWidth - 40 + 3, 141 + 4, 0);
                textSprite.setPalette(!askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.graphics, okLabel, ScreenLayout.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.graphics, cancelLabel, ScreenLayout.halfScreenWidth, line2Y, 3);
            } else {
                sprite.paintFrame(GameUtils.graphics, 0, ScreenLayout.halfScreenWidth - 40 + 3, 100, 0);
                sprite.paintFrame(GameUtils.graphics, 1, ScreenLayout.halfScreenWidth - 40, 141 + 4, 0);
                textSprite.setPalette(!askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.graphics, okLabel, ScreenLayout.halfScreenWidth, line1Y, 3);
                textSprite.setPalette(askCancel ? 0 : 1);
                textSprite.drawString(GameUtils.graphics, cancelLabel, ScreenLayout.halfScreenWidth, line2Y, 3);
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
}

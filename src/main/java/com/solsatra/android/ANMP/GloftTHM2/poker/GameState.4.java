package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameState extends GameUtils {
   public static int[] cardSlots;
   public static int menuState;
   public static byte gamePhase;
   public static byte actionState;
   public static int tickCount;
   public static int cursorIndex2;
   public static PokerTable player;
   static int leftSoftKey;
   public static boolean endOfRound;
   public static boolean needsRefresh;
   public static boolean autoAdvance;
   public static byte lastSoundId;
   public static int phaseTimer;
   public static int dealOffset;
   public static int phaseDelay;
   public static int animStep;
   public static int slideX;
   public static int revealedCards;
   public static int slideStep;
   public static boolean animating;
   public static int[] stats;
   public static PokerPlayer bag;
   public static PokerPlayer backupData;
   public static byte[] dataBuffer;
   public static boolean actionDone;
   public static boolean raisePending;
   public static int raiseAmount;
   public static byte hasPowerUp;
   public static boolean handShown;
   public static boolean optionsOpen;
   public static boolean needsRedraw;
   public static boolean fullRedraw;
   public static boolean tableReady;
   public static boolean dialogOpen;
   public static boolean tutorialActive;
   static boolean aborted;
   static int rightSoftKey;
   public static int winAmount;
   public static int betAmount;
   public static int cardGap;
   public static int pendingAction;
   public static boolean inTutorial;
   public static Sprite[] cardSprites;
   public static int dealerSeat;
   public static int bestScore;
   public static int currentScore;
   public static int[] fadeAlpha;
   public static int[] fadeSpeed;
   static int panelX;
   static int panelY;
   public static boolean roundOver;
   static boolean hintShown;
   static int touchState;
   static int touchIndex;
   static boolean swapped;
   public static int[][] cardBits;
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
   static int[][] layoutA;
   static boolean hasOptions;
   static int selectedRow;
   static int[][] listRects;
   static boolean hasList;
   static int[][] tableBuffer;
   static int[][] mapLayout;
   static int hintIndex;
   public static int currentSound;
   static int cursorX2;
   static int cursorY;
   public static int displayMode;
   static Sprite[] buttonsMain;
   static Sprite[] buttonSprites;
   static Sprite[] textSprites;
   public static int[] timers;
   public static String[] labels;
   public static boolean soundEnabled;
   static int menuIndex = 0;
   public static int currentLevel = 0;
   static boolean waitingInput = false;
   static boolean fadeIn = false;
   static int langIndex = 0;
   public static boolean isPaused = false;
   public static boolean debugEnabled = false;
   public static int idleTime = 0;
   public static boolean hintsEnabled = true;
   public static boolean autoPlay = false;
   public static byte lastMode = -1;
   static final int[] slotOffsets = new int[]{0, 0, 0, 0, 9, 0, 18, 0, 27, 0, 27, 1, 18, 1, 9, 1, 0, 1};
   public static boolean clearSoftKeys = false;
   public static boolean idleFlag = false;
   static int cardIndex6 = -1;
   static int cardIndex7 = -1;
   static boolean[] buttonPressed = new boolean[10];
   static boolean[] softKeyVisible = new boolean[2];
   static boolean[] softKeyPressed = new boolean[2];
   static boolean[] keyPressed = new boolean[10];
   static boolean dragActive = false;
   public static boolean backPending = false;
   public static Sprite[] buttons = new Sprite[6];
   public static int hintStep = 0;
   byte mode;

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
      } else if (idleFlag && GameUtils.currentScreen == 16 && !dialogOpen) {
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

      setSoftKeyZone(0, 0, 70, 35);
      updateTouchZones();
      // Menus 89 to 91 hide the keys. Menu 88 hides them unless the left key is 4, and menu 20
      // hides them on screen 9.
      if ((menuState != 88 || leftSoftKey == 4)
         && menuState != 89
         && menuState != 90
         && menuState != 91
         && (menuState != 20 || GameUtils.currentScreen != 9)) {
         if (leftSoftKey > -1) {
            if (leftSoftKey == 4) {
               // Phases 18 to 20 keep the current clip. Every other phase resets it to the full
               // 320x240 area before the key is painted.
               if (gamePhase != 18
                  && gamePhase != 19
                  && gamePhase != 20) {
                  GameUtils.setClip(GameUtils.graphics, 0, 0, 320, 240);
               }

               if (!keyPressed[0] && !backPending) {
                  buttonsMain[5].paintModule(GameUtils.graphics, 14, 2, 2, 0);
               } else {
                  buttonsMain[5].paintModule(GameUtils.graphics, 15, 1, 2, 0);
               }

               buttonSprites[0].paintFrame(GameUtils.graphics, 29, 16, 17, 0, 0, 0);
            } else if (leftSoftKey != 9) {
               if (leftSoftKey == 11) {
                  drawBackArrow(false);
               } else {
                  if (menuState != 1) {
                     // The pressed look also shows while the tutorial pointer rests on the left key
                     if (!softKeyPressed[0] && (!inTutorial || cardIndex6 >= 60 || cardIndex6 <= -1 || cardIndex7 >= 240 || cardIndex7 <= 210 || gamePhase != -1 || menuState != 4)) {
                        buttonsMain[5].paintModule(GameUtils.graphics, 6, mapLayout[0][0] + 3, mapLayout[0][1] + 4, 0);
                     } else {
                        buttonsMain[5].paintModule(GameUtils.graphics, 7, mapLayout[0][0], mapLayout[0][1] + 4, 0);
                     }
                  }

                  if (labels[leftSoftKey].equals("NEXT")) {
                     // Label x is 9 for "NEXT", 6 for labels of five or more characters and 16 for
                     // shorter ones.
                     drawText(textSprites[0], 0, labels[leftSoftKey], 26 - 17, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
                  } else if (menuState != 1) {
                     if (labels[leftSoftKey].length() >= 5) {
                        drawText(textSprites[0], 0, labels[leftSoftKey], 26 - 20, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
                     } else {
                        drawText(textSprites[0], 0, labels[leftSoftKey], 26 - 10, GameUtils.getScreenHeight() - 23 + 3, 4 | 16);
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
                     GameUtils.graphics, 12, GameUtils.getScreenWidth() - (buttonSprites[0].getFrameWidth(12) + 1), GameUtils.getScreenHeight() - 1, 0, 0, 0
                  );
               }
            } else if (rightSoftKey != 9) {
               if (rightSoftKey == 11) {
                  drawBackArrow(true);
               } else {
                  if (softKeyPressed[1]) {
                     buttonsMain[5].paintModule(GameUtils.graphics, 17, mapLayout[1][0] - 10, mapLayout[1][1] + 4, 0);
                  } else {
                     buttonsMain[5].paintModule(GameUtils.graphics, 16, mapLayout[1][0] - 10, mapLayout[1][1] + 4, 0);
                  }

                  if (labels[rightSoftKey].equals("SKIP")) {
                     drawText(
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

                     drawText(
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
         } else if (idleFlag && GameUtils.currentScreen == 16 && !dialogOpen) {
            leftSoftKey = savedLeft;
            rightSoftKey = savedRight;
         }
      }
   }

   public static void setState(byte state) {
      // Runs before any transition: a full stack 0 with status 3 is emptied when leaving or
      // re-entering phase 12.
      if (gamePhase == 12
         && isStackFull(0)
         && TableRules.getStackStatus(0) == 3) {
         resetStack(0);
      }

      switch (state) {
         case 1:
            hintsEnabled = false;
            // Other game types are sent to state 2. The rest of this case still runs, so gamePhase
            // ends up as 2.
            if (player.gameType != 1) {
               state = 2;
               tutorialActive = false;
            }

            actionDone = false;
            raiseAmount = 0;
            raisePending = false;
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
            if (player.getStage() == 3) {
               if (revealedCards < 0) {
                  revealedCards = 0;
               }
            } else if (player.getStage() == 4) {
               if (revealedCards < 3) {
                  revealedCards = 3;
               }
            } else if (player.getStage() == 5) {
               if (revealedCards < 4) {
                  revealedCards = 4;
               }
            } else {
               revealedCards = 0;
            }

            handShown = false;
            if (player.getStage() > 1) {
               hintsEnabled = false;
            }

            phaseTimer = 0;
            needsRedraw = true;
            prepareRound();
            if (player.getStage() >= 3) {
               actionState = -1;
               setActiveIndex(4);
            }

            gamePhase = state;
            break;
         case 4:
            needsRedraw = true;
            if (player.getActiveCount() <= 1 && !bag.isFolded()) {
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
            if (player.getStage() == 1) {
               if (player.getActiveCount() <= 1 && !bag.isFolded()) {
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
            if (player.getStage() >= 3) {
               if (player.getActiveCount() <= 1 && !bag.isFolded()) {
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
            if (player.getCurrentPlayer().isHuman()) {
               if (!autoAdvance) {
                  animStep = 0;
                  animating = false;
                  actionState = 5;
                  setIndices(4, 11);
               } else {
                  animating = true;
                  setIndices(4, 11);
               }

               dealerSeat = GameUtils.randomInt(0, 3);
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
            if (player.getCurrentPlayer().isHuman()) {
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
            if (player.getCurrentPlayer().isHuman()) {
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
            if (player.getStage() > 5) {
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
               // stats[8] counts hands that reach stage 6 unfolded. stats[9] counts wins at stage
               // 6.
               if (player.getStage() == 6 && !bag.isFolded()) {
                  stats[8]++;
               }

               if (bag.isWinner()) {
                  if (player.getStage() == 6) {
                     stats[9]++;
                  }

                  playSound(0, 21, 1, soundEnabled ? 100 : 0, 0);
               } else {
                  playSound(0, 22, 1, soundEnabled ? 100 : 0, 0);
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
               message = GameUtils.getText(66);
            } else {
               message = GameUtils.getText(65);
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
      if (contains(buttonPressed, true)) {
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
    * Sets only the primary key: the left one in the normal layout, the right one otherwise. The
    * other key keeps its value.
    */
   static void setActiveIndex(int key) {
      if (Settings.softKeysNormal) {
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

      if (Settings.softKeysNormal) {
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
      GameUtils.setClip(GameUtils.graphics, nLeft, nTop, nRight - nLeft, nBottom - nTop);
      int previousColor = GameUtils.getColor();
      GameUtils.graphics.setColor(clipColor);
      GameUtils.fillRect(GameUtils.graphics, left, top, width, height);
      GameUtils.graphics.setColor(previousColor);
      GameUtils.setClip(GameUtils.graphics, clipL, clipT, clipR, clipB);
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
      GameUtils.fillBox(80, 207, 160, 3);
      if (current < max) {
         GameUtils.setColor(3653832);
         GameUtils.fillBox(80, 207, 160 / max * current, 3);
      } else {
         GameUtils.setColor(3653832);
         GameUtils.fillBox(80, 207, 160, 3);
      }

      GameUtils.setColor(0);
      GameUtils.drawBox(80, 207, 160, 3);
   }

   public static void drawCoinStack(int x, int y, boolean revealed, int frame) {
      Sprite font = textSprites[4];
      if (!bag.isFolded() && !player.showdown) {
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
               buttonSprites[3].paintFrame(GameUtils.graphics, 54, x - 112, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.graphics, 0, x - 112, y, 0, 0, 0);
            }

            if (pendingAction == -1 && hasPowerUp == 0 && idleTime >= 2000 && aborted && !idleFlag && gamePhase != 1 && !dialogOpen && !autoPlay && !PokerTable.paused) {
               int palette = font.getPalette();
               drawTextBox(font, 0, GameUtils.getText(13), x - 112, 215, 85, 65, 0, 3);
               font.setPalette(palette);
            }
         } else {
            if (frame <= 0 && idleTime > 0) {
               idleTime = 0;
            }

            if (!dragActive || cursorX2 == -1 || cursorY == -1) {
               if (displayMode == 1) {
                  buttonSprites[3].paintFrame(GameUtils.graphics, frame > 0 ? 55 : 54, x - 112, y, 0, 0, 0);
               } else {
                  buttonSprites[3].paintFrame(GameUtils.graphics, frame > 0 ? 1 : 0, x - 112, y, 0, 0, 0);
               }
            }

            if (frame > 0 && cards != null && (!dragActive || cursorX2 == -1 || cursorY == -1 || keyPressed[9])) {
               for (int i = 0; i < bag.holeCards.length; i++) {
                  // Display mode 0 draws only the first two hole cards.
                  if ((displayMode != 0 || i <= 1) && cards[i] != null) {
                     // For example, suit 2 with frame 1 gives frame 10. Card 0 is drawn 15 px left
                     // of card 1, at x - 127 against x - 112.
                     int cardFrame = cards[i].getSuit() * 4 + 2 + (frame - 1);
                     buttonSprites[3].selectPalette(cards[i].getColorIndex() - 1);
                     buttonSprites[3].paintFrame(GameUtils.graphics, cardFrame, x - (1 - i) * 15 - 112, y, 0, 0, 0);
                  }
               }
            }
         }
      } else if (bag.isFolded()) {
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
               buttonSprites[3].paintFrame(GameUtils.graphics, 54, x - 112, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.graphics, 0, x - 112, y, 0, 0, 0);
            }

            if (pendingAction == -1 && hasPowerUp == 0 && idleTime >= 2000 && aborted && !idleFlag && gamePhase != 1 && !dialogOpen && !autoPlay && !PokerTable.paused) {
               int palette = font.getPalette();
               drawTextBox(font, 0, GameUtils.getText(13), x - 112, 215, 85, 65, 0, 3);
               font.setPalette(palette);
            }
         } else {
            if (idleTime > 0) {
               idleTime = 0;
            }

            if (displayMode == 1) {
               buttonSprites[3].paintFrame(GameUtils.graphics, frame > 0 ? 55 : 54, x, y, 0, 0, 0);
            } else {
               buttonSprites[3].paintFrame(GameUtils.graphics, frame > 0 ? 1 : 0, x - 112, y, 0, 0, 0);
            }

            if (frame > 0) {
               for (int i = 0; i < bag.holeCards.length; i++) {
                  if (displayMode != 0 || i <= 1) {
                     int cardFrame = cards[i].getSuit() * 4 + 2 + (frame - 1);
                     buttonSprites[3].selectPalette(cards[i].getColorIndex() - 1);
                     buttonSprites[3].paintFrame(GameUtils.graphics, cardFrame, x - (1 - i) * 15 - 112, y, 0, 0, 0);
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
         loadSlots();
         // Bit 24 of the slot's first entry holds the flag
         cardBits[currentLevel][0] = cardBits[currentLevel][0] & 16777215 | (flags & 1) << 24;
         saveSlots();
      }
   }
}

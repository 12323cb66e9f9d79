package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Static state for the betting turn of stage at table player; actionState 0 picks an action, 1
 * sets a raise, 2 to 4 are confirm dialogs.
 */
public class GameState extends GameUtils {
   public static boolean busy;
   public static byte actionState;
   public static byte cardLimit;
   public static int tickCount;
   public static PokerTable player;
   static int unlockMask;
   public static int offsetY2;
   public static int frameCounter;
   public static HoldemPlayer stage;
   public static boolean needsRedraw;
   public static boolean armed;
   public static boolean dirty;
   public static boolean dialogOpen;
   public static int scrollTimer;
   public static int rowCount3;
   public static int bettingRound;
   public static Sprite[] icons;
   public static boolean hasPending;
   public static PlayerView soundPlayer;
   public static int pendingValue;
   static int lineCount;
   static String cachedTitle;
   static int anchorRow;
   static int[] colorTable;
   static int nextParam;
   static int fromScreen;
   static int confirmScreen;
   static int pendingAction;
   static int[][] hitZones;
   static int panelY;
   private static int phase;
   public static int playerPhase;
   static int cursorX2;
   static int cursorY;
   public static String selectedText;
   public static int loopMode;
   public static int layoutMode;
   public static boolean soundOn2;
   static String pendingName = "";
   static int spawnTimer = 0;
   static int fadeDelta = 0;
   static boolean isBusy = false;
   public static int actionCount = 0;
   public static boolean keepCache = true;
   public static boolean raiseAllowed = false;
   public static boolean idleFlag = false;
   static boolean[] flagsG = new boolean[10];
   static boolean[] keyPressed = new boolean[10];
   static boolean[] flagsI = new boolean[10];
   static boolean fireHeldB = false;
   static boolean dragActive = false;
   static boolean hasDirection = false;
   static boolean hasAltHit = false;
   static int[] touchZone = new int[]{0, 1, 320, 160};
   public static Sprite[] sprites = new Sprite[41];
   public static Sprite[] buttons = new Sprite[6];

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
               byte nextAction = stage.getStageState(1);
               if (nextAction != 5) {
                  stage.setAction(nextAction);
                  if (nextAction == 2) {
                     // The call amount is capped by the chips: high bet 200, committed 50 and 100
                     // chips bets 100.
                     int toCall = player.getHighBet() - stage.getRoundCommitted();
                     int chips = stage.getChips();
                     if (toCall > chips) {
                        toCall = chips;
                     }

                     stage.setBet(toCall);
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
               int minRaise = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
               if (stage.getChips() <= minRaise) {
                  stage.setBet(stage.getChips());
               } else {
                  stage.setBet(minRaise);
               }

               applyAction((byte)4);
            } else {
               // Pot-sized bet, raised to at least the minimum raise.
               int potBet = player.getPot();
               int remaining = stage.getChips() - potBet;
               if (potBet < player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise()) {
                  potBet = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
               }

               if (remaining >= 0) {
                  stage.setBet(potBet);
               } else {
                  stage.setBet(stage.getChips());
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
            byte sixthAction = stage.getStageState(1);
            if (sixthAction != 5) {
               stage.setAction(sixthAction);
               if (sixthAction == 2) {
                  int toCall = player.getHighBet() - stage.getRoundCommitted();
                  int chips = stage.getChips();
                  if (toCall > chips) {
                     toCall = chips;
                  }

                  stage.setBet(toCall);
               }

               result = false;
            }

            dirty = true;
            // State 0 is forced whether or not an action was set.
            actionState = 0;
            break;
         case 8:
            // Unlike cases 0 and 6, action 5 is applied here too, and the turn always ends.
            byte eighthAction = stage.getStageState(1);
            stage.setAction(eighthAction);
            if (eighthAction == 2) {
               int toCall = player.getHighBet() - stage.getRoundCommitted();
               int chips = stage.getChips();
               if (toCall > chips) {
                  toCall = chips;
               }

               stage.setBet(toCall);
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
    * One frame of the betting turn for stage. Returns true while the turn goes on, false once an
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
      if (stage.getChips() <= 0) {
         stage.setAction((byte)5);
         return false;
      }

      byte raiseAction = stage.getStageState(0);
      byte callAction = stage.getStageState(1);
      byte otherAction = stage.getStageState(2);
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
            if (!hasDirection && GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0) {
               if (flagsI[1] || (GameUtils.keyStates[3] < 0 || GameUtils.keyStates[10] < 0) && anchorRow == 0 || player.allInConfirmed) {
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
               } else if (flagsI[2] || GameUtils.keyStates[4] < 0 || GameUtils.keyStates[12] < 0) {
                  flagsG[7] = true;
                  flagsG[4] = true;
                  flagsG[6] = true;
                  if (raiseAction == 0 || raiseAction == 1) {
                     int minRaise = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
                     if (stage.getChips() <= minRaise) {
                        stage.setAction((byte)5);
                        stage.setBet(stage.getChips());
                     } else {
                        stage.setAction(raiseAction);
                        stage.setBet(minRaise);
                     }

                     actionState = 1;
                     // tickCount is the total after the minimum raise, e.g. 300 wagered plus a 500
                     // minimum raise gives 800, capped at the chips with action 5.
                     tickCount = stage.getTotalWagered() + minRaise;
                     if (tickCount > stage.getChips()) {
                        tickCount = stage.getChips();
                        stage.setAction((byte)5);
                     }

                     // anchorRow -1 blocks raising and lowering until a touch in the window or a
                     // key release sets it back to 0.
                     anchorRow = -1;
                     applyAction((byte)4);
                  }

                  dirty = true;
                  playClick = true;
               } else if (hasAltHit || GameUtils.keyStates[2] < 0 || GameUtils.keyStates[14] < 0) {
                  hasAltHit = false;
                  stage.setAction((byte)4);
                  System.out.println("ACTION FOLD = 4");
                  // A fold ends without a dialog only when something is owed and stage has no
                  // beating combo; otherwise target 3 opens the dialog that advancePending case 3
                  // shows.
                  if (player.getHighBet() - stage.getRoundCommitted() != 0 && !stage.hasBeatingCombo()) {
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
                     tickCount = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise() + stage.getTotalWagered();
                     if (tickCount > stage.getChips()) {
                        tickCount = stage.getChips();
                        stage.setAction((byte)5);
                     } else {
                        stage.setAction(raiseAction);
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

            if (hasDirection || GameUtils.keyStates[1] < 0 || GameUtils.keyStates[8] < 0) {
               hasDirection = false;
               if (raiseAction != 6) {
                  System.out.println("ACTION ALL IN " + raiseAction);
                  if (layoutMode == 1) {
                     setScrollTarget(1, 0);
                     tickCount = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise() + stage.getTotalWagered();
                     if (tickCount > stage.getChips()) {
                        tickCount = stage.getChips();
                        stage.setAction((byte)5);
                     } else {
                        stage.setAction(raiseAction);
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
                  int cap = player.getRaiseCap(stage);
                  int maxBet = player.getHighBet() - stage.getRoundCommitted() + player.getTimeoutTick();
                  // An increment must stay under both maxBet and the chips; otherwise the bet
                  // snaps to maxBet, or to all chips when the chips run out first.
                  if (stage.getBetAmount() + step < maxBet && stage.getBetAmount() + step < stage.getChips()) {
                     // In layoutMode 1 the step is clipped so the bet does not pass cap, and never
                     // goes negative.
                     if (layoutMode == 1 && stage.getBetAmount() + step > cap) {
                        step = cap - stage.getBetAmount();
                        if (step < 0) {
                           step = 0;
                        }
                     }

                     stage.addBetAmount(step);
                     // When callAction is 2 an increment never leaves the bet under the minimum
                     // raise; with fewer chips it becomes all chips.
                     if (callAction == 2) {
                        int minRaise = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
                        if (stage.getBetAmount() < minRaise) {
                           int bet = stage.getChips() < minRaise ? stage.getChips() : minRaise;
                           stage.setBet(bet);
                        }
                     }
                  } else if (stage.getBetAmount() + step < stage.getChips()) {
                     if (layoutMode == 1 && maxBet > cap) {
                     }

                     stage.setBet(maxBet);
                  } else {
                     if (layoutMode == 1 && stage.getChips() > cap) {
                     }

                     stage.setBet(stage.getChips());
                  }

                  dirty = true;
                  playClick = true;
               } else if (!flagsI[3] && GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0) {
                  if (flagsI[6]) {
                     raiseTo(4, -1);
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
                  int minRaise = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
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
               int minRaise = player.getHighBet() - stage.getRoundCommitted() + player.getMinRaise();
               // Lowering never goes under the minimum raise: it clamps to it, and lowering again
               // from there leaves raise mode through finishRaise.
               if (stage.getBetAmount() - step > minRaise) {
                  stage.addBetAmount(-step);
                  flagsG[7] = false;
                  flagsG[5] = true;
               } else if (stage.getBetAmount() <= minRaise) {
                  finishRaise();
                  flagsG[7] = false;
                  flagsG[5] = false;
                  flagsG[4] = false;
                  flagsG[6] = false;
               } else {
                  stage.setBet(minRaise);
                  flagsG[7] = true;
                  flagsG[5] = false;
               }

               dirty = true;
               playClick = true;
            }

            if ((dragActive && cursorX2 != -1 && cursorY != -1 && !keyPressed[9] || fireHeldB && cursorX2 != -1 && cursorY != -1 && !keyPressed[8] || !isOpenZone(touchZone)
                  || isOpenZone(hitZones[0]) || isOpenZone(hitZones[3])) && !GameUtils.isKeyDown(6)) {
               if (((!dragActive || cursorX2 == -1 || cursorY == -1 || keyPressed[9]) && (!fireHeldB || cursorX2 == -1 || cursorY == -1 || keyPressed[8])
                     && isClosedZone(touchZone) || !isClosedZone(hitZones[0]) && !isClosedZone(hitZones[3]) || GameUtils.isKeyReleased(6)) && armed) {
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
            if (GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0 && GameUtils.keyStates[2] >= 0 && GameUtils.keyStates[14] >= 0) {
               if (!isTableLocked() && GameUtils.keyStates[18] >= 0 && GameUtils.keyStates[5] >= 0 && GameUtils.keyStates[11] >= 0) {
                  if (GameUtils.keyStates[19] < 0) {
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
                  stage.setBet(stage.getChips());
                  stage.setAction((byte)5);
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
            if (GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0 && GameUtils.keyStates[2] >= 0 && GameUtils.keyStates[14] >= 0) {
               if (!isTableLocked() && GameUtils.keyStates[18] >= 0 && GameUtils.keyStates[5] >= 0 && GameUtils.keyStates[11] >= 0) {
                  if (GameUtils.keyStates[19] < 0) {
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
            if (GameUtils.keyStates[1] >= 0 && GameUtils.keyStates[8] >= 0 && GameUtils.keyStates[2] >= 0 && GameUtils.keyStates[14] >= 0) {
               // This dialog does not check isTableLocked.
               if (GameUtils.keyStates[18] >= 0 && GameUtils.keyStates[5] >= 0 && GameUtils.keyStates[11] >= 0) {
                  if (GameUtils.keyStates[19] < 0) {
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
                  stage.setAction((byte)2);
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
      stage.setAction(stage.getStageState(1));
      stage.setBet(player.getHighBet() - stage.getRoundCommitted());
      actionState = 0;
      dirty = true;
      raiseTo(4, -1);
   }
}

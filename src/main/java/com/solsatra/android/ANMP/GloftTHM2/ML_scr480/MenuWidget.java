/*
 * Builds and runs touch-driven menu widgets, each described by a shared int config array whose
 * slot 0 selects one of four kinds: inert (0), button with optional side arrows (1), plain sprite
 * (2) and scrolling item list (3). Widgets can be linked into per-index doubly linked lists under
 * the static bucketHeads array and looked up there by config id. Calls must go createFromConfig,
 * then initialize (which builds the Match view and bounds), then update and draw once per frame,
 * since both dereference view. Static fields carry results out of the widgets: pendingChoice holds
 * a confirmed list item for one frame, and focusedId, focusedWidget and dropTarget record the last
 * button to fire or be pressed.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

/**
 * Every field below is read or written through config indexes whose meaning depends on config[0],
 * so the same slot can mean different things for different widget kinds.
 */
public class MenuWidget {
   /**
    * Set by a type 3 list only on the frame its confirm animation ends; updateList clears it to -1
    * at the start of every call, so it must be read right after that widget's update.
    */
   static int pendingChoice;
   /**
    * Holds config[1] of the last button that reached state 3 while config[9] was not -1; it is
    * never cleared here.
    */
   static int focusedId = -1;
   static MenuWidget focusedWidget;
   /**
    * Assigned when a button enters state 1 with config[9] set, unless the touch of kind 1 lies on
    * one of its arrow boxes.
    */
   static MenuWidget dropTarget;
   /**
    * Button state: 0 idle, 1 held, 2 playing its release animation, 3 fired for exactly one tick,
    * 4 alternate look chosen by refreshSelection.
    */
   int state;
   /**
    * Bit 0 enables the left arrow and bit 1 the right; initialize sets both (3) only when
    * config[11] is 1, otherwise 0.
    */
   int hitFlags;
   int posX;
   int posY;
   int width;
   int height;
   /**
    * Added to view.drawOffset only for the duration of draw, so it never accumulates.
    */
   int speed;
   MenuWidget nextInBucket;
   MenuWidget prevInBucket;
   /**
    * Index of the bucketHeads list this widget was appended to.
    */
   int bucket;
   /**
    * Must be allocated with a slot for every bucket index passed to the static helpers, or they
    * throw.
    */
   static MenuWidget[] bucketHeads;
   int[] config;
   Match view;
   /**
    * Reset to zero on entering state 0 and not otherwise advanced in this class.
    */
   int idleTicks;
   int arrowWidth;
   int arrowHeight;
   int arrowOffset;
   /**
    * Pixel drag offset of a non-special list; whenever it reaches a whole multiple of config[7] it
    * is converted into highlightIndex steps.
    */
   int scrollOffset;
   int lastTouchY;
   /**
    * Signed inertia for the list: positive moves the offset down toward earlier items, negative
    * toward later ones.
    */
   int scrollVelocity;
   /**
    * -1 means no drag in progress; otherwise the touch Y where the current drag began.
    */
   int touchStartY;
   int highlightIndex;
   /**
    * Sum of Random2.frameTime while the list is held, used to tell a short tap from a drag.
    */
   long dragAccum;
   int listX;
   int listY;
   int listWidth;
   int listHeight;
   Match listView;
   /**
    * For special lists, the item shown in the top of the three visible rows.
    */
   int firstVisible;
   /**
    * True for list ids 0, 1 and 2, which show exactly three rows with arrow bands above and below
    * instead of a free-scrolling wheel.
    */
   boolean specialMenu;
   /**
    * 0 after a left-arrow commit, 1 after a right-arrow commit, -1 otherwise; cleared each tick
    * while idle.
    */
   int lastPick = -1;

   /**
    * Walks the bucket from its head and returns the first widget whose config[1] equals id, or
    * null when the bucket is empty or has no match.
    */
   static MenuWidget findInBucket(int id, int bucketIndex) {
      for(MenuWidget w = bucketHeads[bucketIndex]; w != null; w = w.nextInBucket) {
         if(w.config[1] == id) return w;
      }
      return null;
   }
   /**
    * Appends at the tail after a full walk of the list; the walk ends with head null, so the new
    * widget always becomes the last node. Callers must not insert a widget that is already linked
    * anywhere.
    */
   static void insertIntoBucket(MenuWidget widget, int bucketIndex) {
      widget.bucket = bucketIndex;
      MenuWidget head = bucketHeads[bucketIndex];
      MenuWidget tail = null;
      while(head != null) {
         MenuWidget next = head.nextInBucket;
         tail = head;
         head = next;
      }
      widget.prevInBucket = tail;
      widget.nextInBucket = head;
      if(tail == null) {
         bucketHeads[bucketIndex] = widget;
      } else {
         tail.nextInBucket = widget;
      }
      if(head != null) {
         head.prevInBucket = widget;
      }
   }
   /**
    * The config array is kept by reference, not copied, and initialize later writes defaults back
    * into slots 6 and 7 of it. Only the sprite index in config[4] is marked as requested here; the
    * sprite itself is looked up in initialize.
    */
   public static MenuWidget createFromConfig(int[] config, int bucketIndex) {
      MenuWidget widget = new MenuWidget();
      widget.config = config;
      switch (widget.config[0]) {
         case 0 :
         case 3 :
            break;
         case 1 :
            // Buttons may have no sprite (config[4] is -1); plain sprites always have one and are
            // marked unconditionally.
            if(widget.config[4] != (byte) -1) {
               Game.spriteRequested[widget.config[4]] = 1;
            }
            break;
         case 2 :
            Game.spriteRequested[widget.config[4]] = 1;
            break;
         default :
            break;
      }
      // A bucketIndex of -1 returns an unlinked widget that the lookups here will never find.
      if(bucketIndex != -1) {
         insertIntoBucket(widget, bucketIndex);
      }
      return widget;
   }
   public static boolean hasPendingChoice() {
      return pendingChoice != -1;
   }
   /**
    * Unlike findInBucket this matches on both the kind in config[0] and the id in config[10],
    * returning the first hit in list order.
    */
   static MenuWidget findByTypeAndId(int bucketIndex, int id, int type) {
      for(MenuWidget w = bucketHeads[bucketIndex]; w != null; w = w.nextInBucket) {
         if(w.config[0] == type && w.config[10] == id) {
            return w;
         }
      }
      return null;
   }
   /**
    * The incoming state is switched on but nothing is done for it; the real work is picking the
    * animation for the new state. Animations come from config slots: 5 for idle and fired, 6 for
    * held, 7 for release, 8 for state 4. State 2 plays once (loop count 1) so tick can wait for
    * isAnimationDone before firing.
    */
   void setState(int newState) {
      switch (this.state) {
         case 0 :
         case 1 :
         case 2 :
         case 3 :
         case 4 :
            break;
      }
      this.state = newState;
      // Resetting to animation 0 first means re-entering the current state still restarts its
      // animation.
      if(config[4] != (byte) -1) {
         view.setAnimation(0, -1);
      }
      switch (this.state) {
         case 0 :
            if(config[4] != (byte) -1) {
               view.setAnimation(config[5], -1);
               view.resetFrame();
            }
            idleTicks = 0;
            break;
         case 1 :
            // These arrow boxes are the unpadded ones that drawArrows uses, not the enlarged boxes
            // from hitLeftArrow and hitRightArrow, and only touch kind 1 is checked.
            if(config[9] != -1 && (config[11] != 1 || !Game.touchInRect(1, posX - arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight)) && (config[11] != 1 || !Game.touchInRect(1, posX + width + arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight))) {
               dropTarget = this;
            }
            if(config[4] != (byte) -1) {
               view.setAnimation(config[6], -1);
            }
            break;
         case 2 :
            if(config[4] != (byte) -1) {
               view.setAnimation(config[7], 1);
            }
            break;
         case 3 :
            // Only buttons with config[9] set publish themselves as focused when they fire.
            if(config[9] != -1) {
               focusedId = config[1];
               focusedWidget = this;
            }
            if(config[4] != (byte) -1) {
               view.setAnimation(config[5], -1);
               view.resetFrame();
            }
            break;
         case 4 :
            if(config[4] != (byte) -1) {
               view.setAnimation(config[8], -1);
            }
            break;
      }
   }
   /**
    * Requires bit 0 of hitFlags and config[11] equal to 1, then tests a padded box around the left
    * arrow. Example with posX 100, arrowOffset 15 and arrowWidth 50: the box starts at x
    * 100-15-25-40 = 20 and is 150 wide, and it extends 5 pixels above and below the arrow height.
    */
   boolean hitLeftArrow(int touchIndex) {
      if((Random2.gameState == 10 || Random2.gameState == 17) && (Game.menuState == 2 || Game.menuState == 29)) {
         return (hitFlags & 1) != 0 && config[11] == 1 && Game.touchInRect(touchIndex, posX - arrowOffset - (arrowWidth >> 1) - 40, posY + (height >> 1) - (arrowHeight >> 1) - 5, arrowWidth + 100, arrowHeight + 10);
      } else {
         return (hitFlags & 1) != 0 && config[11] == 1 && Game.touchInRect(touchIndex, posX - arrowOffset - (arrowWidth >> 1) - 40, posY + (height >> 1) - (arrowHeight >> 1) - 5, arrowWidth + 100, arrowHeight + 10);
      }
   }
   /**
    * Same padded test as hitLeftArrow, mirrored to the right edge (posX + width + arrowOffset) and
    * gated by bit 1 of hitFlags.
    */
   boolean hitRightArrow(int touchIndex) {
      if((Random2.gameState == 10 || Random2.gameState == 17) && (Game.menuState == 2 || Game.menuState == 29)) {
         return (hitFlags & 2) != 0 && config[11] == 1 && Game.touchInRect(touchIndex, posX + width + arrowOffset - (arrowWidth >> 1) - 40, posY + (height >> 1) - (arrowHeight >> 1) - 5, arrowWidth + 100, arrowHeight + 10);
      } else {
         return (hitFlags & 2) != 0 && config[11] == 1 && Game.touchInRect(touchIndex, posX + width + arrowOffset - (arrowWidth >> 1) - 40, posY + (height >> 1) - (arrowHeight >> 1) - 5, arrowWidth + 100, arrowHeight + 10);
      }
   }
   /**
    * Type 1 with a sprite stores the option into config[9] and recolours via refreshSelection;
    * type 3 switches the displayed list id in config[8] and resets all scroll, highlight and
    * pending state as initialize does. Kinds 0 and 2 ignore the call.
    */
   public void setOption(int option) {
      switch (config[0]) {
         case 0 :
         case 2 :
            break;
         case 1 :
            if(config[4] != (byte) -1) {
               config[9] = option;
               refreshSelection();
            }
            break;
         case 3 :
            config[8] = option;
            scrollOffset = 0;
            pendingChoice = -1;
            highlightIndex = 0;
            firstVisible = 0;
            touchStartY = -1;
            // Lists 0, 1 and 2 become three-row special menus starting on item 1, with a highlight
            // bar sized from frame 12 of sprites[1].
            specialMenu = config[8] == 0 || config[8] == 2 || config[8] == 1;
            listHeight = Game.sprites[0].getFrameHeight(0);
            listY = posY + (height >> 1) - (listHeight >> 1);
            // The highlight bar is vertically centred only when the widget's own sprite is
            // sprites[0]; otherwise it sits at the widget's top.
            if(view.getSprite() != Game.sprites[0]) {
               listY = posY;
            }
            if(specialMenu) {
               highlightIndex = 1;
               listHeight = Game.sprites[1].getFrameHeight(12);
               listY = posY + (height >> 1) - (listHeight >> 1);
            }
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
            listView.setAnimation(14, -1);
            break;
         default:
            break;
      }
   }
   public void setSpeed(int nSpeed) {
      this.speed = nSpeed;
   }
   /**
    * Advances the button state machine once per frame: a touch of kind 1 or 4 on the widget or its
    * arrows moves idle to held; a later kind 2 (or 0) commits to the release animation; its end
    * fires state 3 for one tick before returning to idle. Both branches below run the same
    * transitions and differ only in the size of the touch box.
    */
   public void tick() {
      if(config[4] != (byte) -1) {
         view.updateAnimation(Random2.frameTime);
      }
      // The enlarged box starts 30 pixels left and 5 above the widget and is 100 wider and 10
      // taller.
      if((Random2.gameState == 10 || Random2.gameState == 17) && (Game.menuState == 2 || Game.menuState == 29)) {
         // these screens use an enlarged touch area around the widget
         switch (state) {
            case 0:
               lastPick = -1;
               // Restores the idle animation once a one-shot animation has finished.
               if(config[4] != (byte) -1 && view.getAnimation() != config[5] && view.isAnimationDone()) {
                  view.setAnimation(config[5], -1);
               }
               if((config[11] == 0 && (Game.touchInRect(1, posX - 30, posY - 5, width + 100, height + 10) || Game.touchInRect(4, posX - 30, posY - 5, width + 100, height + 10))) || hitRightArrow(1) || hitLeftArrow(1) || hitRightArrow(4) || hitLeftArrow(4)) {
                  System.out.println("111111111111111111111111111111111111111111111");
                  // Player.activeWidget must be non-null here; the button only becomes held when
                  // Game.eXState is not 2 and that active widget is itself idle.
                  Game.handleTouchPress();
                  if(Game.eXState == 2 || Player.activeWidget.state != 0) {
                     this.setState(0);
                  } else {
                     this.setState(1);
                  }
               } else if(config[11] == 0 && Game.touchInRect(2, posX - 30, posY - 5, width + 100, height + 10)) {
                  System.out.println("2222222222222222222222222222222222222222222");
                  Game.handleTouchPress();
                  if(Game.eXState != 2 && Player.activeWidget.state == 0) {
                     this.setState(2);
                  }
               }
               break;
            case 1:
               // While touches of kind 1, 4 or 3 remain on the widget or an arrow, the button
               // simply stays held.
               if((config[11] == 0 && (Game.touchInRect(1, posX - 30, posY - 5, width + 100, height + 10) || Game.touchInRect(4, posX - 30, posY - 5, width + 100, height + 10) || Game.touchInRect(3, posX - 30, posY - 5, width + 100, height + 10))) || hitRightArrow(1) || hitLeftArrow(1) || hitRightArrow(4) || hitLeftArrow(4) || hitRightArrow(3) || hitLeftArrow(3)) {
                  System.out.println("333333333333333333333333333333333333333");
               } else if(hitLeftArrow(2)) {
                  this.setState(2);
                  this.lastPick = 0;
               } else if(hitRightArrow(2)) {
                  this.setState(2);
                  this.lastPick = 1;
               } else if(config[11] == 0 && (Game.touchInRect(2, posX - 30, posY - 5, width + 100, height + 10) || Game.touchInRect(0, posX - 30, posY - 5, width + 100, height + 10))) {
                  System.out.println("444444444444444444444444444444444444444444");
                  this.setState(2);
               } else {
                  this.setState(0);
               }
               break;
            case 2:
               // Without a sprite there is no release animation to wait for, so the button fires
               // on the next tick.
               if(config[4] != (byte) -1) {
                  if(view.isAnimationDone()) {
                     setState(3);
                  }
               } else {
                  this.setState(3);
               }
               break;
            case 3:
               // State 3 lasts a single tick, so anything watching for it must poll every frame.
               this.setState(0);
               break;
         }
      } else {
         switch (state) {
            case 0: {
               this.lastPick = -1;
               if(config[4] != (byte) -1 && view.getAnimation() != config[5] && view.isAnimationDone()) {
                  view.setAnimation(config[5], -1);
               }
               if((config[11] == 0 && (Game.touchInRect(1, posX, posY, width, height) || Game.touchInRect(4, posX, posY, width, height))) || hitRightArrow(1) || hitLeftArrow(1) || hitRightArrow(4) || hitLeftArrow(4)) {
                  System.out.println("111111111111111111111111111111111111111111111");
                  Game.handleTouchPress();
                  if(Game.eXState == 2 || Player.activeWidget.state != 0) {
                     this.setState(0);
                  } else {
                     this.setState(1);
                  }
               } else if(config[11] == 0 && Game.touchInRect(2, posX, posY, width, height)) {
                  System.out.println("2222222222222222222222222222222222222222222");
                  Game.handleTouchPress();
                  if(Game.eXState != 2 && Player.activeWidget.state == 0) {
                     this.setState(2);
                  }
               }
               break;
            }

            case 1: {
               if((config[11] == 0 && (Game.touchInRect(1, posX, posY, width, height) || Game.touchInRect(4, posX, posY, width, height) || Game.touchInRect(3, posX, posY, width, height))) || hitRightArrow(1) || hitLeftArrow(1) || hitRightArrow(4) || hitLeftArrow(4) || hitRightArrow(3) || hitLeftArrow(3)) {
                  System.out.println("333333333333333333333333333333333333333");
               } else if(hitLeftArrow(2)) {
                  this.setState(2);
                  this.lastPick = 0;
               } else if(hitRightArrow(2)) {
                  this.setState(2);
                  this.lastPick = 1;
               } else if(config[11] == 0 && (Game.touchInRect(2, posX, posY, width, height) || Game.touchInRect(0, posX, posY, width, height))) {
                  System.out.println("444444444444444444444444444444444444444444");
                  this.setState(2);
               } else {
                  this.setState(0);
               }
               break;
            }

            case 2: {
               if(config[4] != (byte) -1) {
                  if(view.isAnimationDone()) {
                     this.setState(3);
                  }
               } else {
                  this.setState(3);
               }
               break;
            }

            case 3: {
               this.setState(0);
               break;
            }

         }
      }
   }
   /**
    * Renders the button sprite, then for config[11] equal to 1 paints each enabled arrow from
    * sprites[0]: frames 11 and 13 normally, 12 and 14 while held with a kind 1 or 4 touch inside
    * the unpadded arrow box.
    */
   public void drawArrows() {
      if(config[4] != (byte) -1) {
         view.render();
      }
      if(config[11] == 1) {
         if((hitFlags & 1) != 0) {
            if(state == 1 && (Game.touchInRect(1, posX - arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight) || Game.touchInRect(4, posX - arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight))) {
               Game.sprites[0].paintFrame(Random2.graphics, 12, posX - arrowOffset, posY + (height >> 1), 0, 0, 0);
            } else {
               Game.sprites[0].paintFrame(Random2.graphics, 11, posX - arrowOffset, posY + (height >> 1), 0, 0, 0);
            }
         }
         if((hitFlags & 2) != 0) {
            if(state == 1 && (Game.touchInRect(1, posX + width + arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight) || Game.touchInRect(4, posX + width + arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight))) {
               Game.sprites[0].paintFrame(Random2.graphics, 14, posX + width + arrowOffset, posY + (height >> 1), 0, 0, 0);
            } else {
               Game.sprites[0].paintFrame(Random2.graphics, 13, posX + width + arrowOffset, posY + (height >> 1), 0, 0, 0);
            }
         }
      }
   }
   /**
    * For plain sprites config[5] is either -1, meaning animate the view, or a fixed frame index
    * that needs no update.
    */
   public void updateSimple() {
      if(config[5] == -1) {
         view.updateAnimation(Random2.frameTime);
      }
   }
   /**
    * A static frame is painted at the raw config[2], config[3] position instead of through the
    * view.
    */
   public void drawSimple() {
      if(config[5] == -1) {
         view.render();
      } else {
         view.getSprite().paintFrame(Random2.graphics, config[5], config[2], config[3], 0, 0, 0);
      }
   }
   /**
    * Handles input and scrolling for a type 3 list. Item ids are stored from slot 6 of
    * Game.menuData[config[8]], hence the count minus 6. Special lists move a highlight among three
    * fixed rows; other lists scroll freely with drag, inertia and snapping. A choice is only
    * published through pendingChoice when the confirm animation 15 on listView finishes.
    */
   public void updateList() {
      pendingChoice = -1;
      int listId = config[8];
      int listCount = Game.menuData[listId].length - 6;
      if(specialMenu) {
         int itemSpacing = config[7];
         // Up is a tap of kind 2 in the 46-pixel band above the widget (inset 60 pixels on each
         // side) or key code 19, but only while not on the first item.
         if(highlightIndex > 0 && Game.touchInRect(2, posX + 60, posY - 46, width - 120, 46) || Game.lastKeyCode == 19 && highlightIndex > 0) {
            Game.lastKeyCode = -1;
            System.out.println("press left sfdgafdsgfhg");
            Game.playSound(12);
            highlightIndex--;
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1) - itemSpacing);
            // firstVisible follows the highlight so it stays in one of the three rows; the row
            // offset (highlight - firstVisible - 1) * spacing gives -1, 0 or +1 spacing for the
            // top, middle and bottom rows.
            if(firstVisible > highlightIndex) {
               firstVisible = highlightIndex;
            }
            listY = posY + (height >> 1) - (listHeight >> 1) + ((highlightIndex - firstVisible - 1) * itemSpacing);
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
         } else if(highlightIndex < listCount - 1 && Game.touchInRect(2, posX + 60, posY + height, width - 120, 46) || Game.lastKeyCode == 20 && highlightIndex < listCount - 1) {
            Game.lastKeyCode = -1;
            System.out.println("sfdgafdsgfhg2222222" + posX + " y" + (posY + height) + " w" + width + " h" + 46);
            Game.playSound(12);
            highlightIndex++;
            if(firstVisible + 2 < highlightIndex) {
               firstVisible++;
            }
            listY = posY + (height >> 1) - (listHeight >> 1) + ((highlightIndex - firstVisible - 1) * itemSpacing);
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
         } else if(Game.touchInRect(1, posX, posY, width, height) || Game.touchInRect(4, posX, posY, width, height)) {
            if(Game.pointInRect(Game.touchX, Game.touchY, listX, posY + (height >> 1) - (listHeight >> 1) - itemSpacing, listWidth, listHeight)) {
               highlightIndex = firstVisible;
               listView.setAnimation(15, -1);
            } else if(Game.pointInRect(Game.touchX, Game.touchY, listX, posY + (height >> 1) - (listHeight >> 1), listWidth, listHeight)) {
               highlightIndex = firstVisible + 1;
               listView.setAnimation(15, -1);
            } else if(Game.pointInRect(Game.touchX, Game.touchY, listX, posY + (height >> 1) - (listHeight >> 1) + itemSpacing, listWidth, listHeight)) {
               highlightIndex = firstVisible + 2;
               listView.setAnimation(15, -1);
            } else {
               listView.setAnimation(14, -1);
            }
            listY = posY + (height >> 1) - (listHeight >> 1) + ((highlightIndex - firstVisible - 1) * itemSpacing);
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
            return;
         } else if(Game.touchInRect(2, posX, posY, width, height)) {
            if(Game.touchInRect(2, listX, listY, listWidth, listHeight)) {
               listView.startAnimation(15, 1, true);
               Game.playSound(13);
            } else {
               if(Game.touchInRect(2, listX, posY + (height >> 1) - (listHeight >> 1) - itemSpacing, listWidth, listHeight)) {
                  highlightIndex = firstVisible;
               } else if(Game.touchInRect(2, listX, posY + (height >> 1) - (listHeight >> 1), listWidth, listHeight)) {
                  highlightIndex = firstVisible + 1;
               } else if(Game.touchInRect(2, listX, posY + (height >> 1) - (listHeight >> 1) + itemSpacing, listWidth, listHeight)) {
                  highlightIndex = firstVisible + 2;
               }
               listY = posY + (height >> 1) - (listHeight >> 1) + ((highlightIndex - firstVisible - 1) * itemSpacing);
               listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
            }
         } else if((Game.isTouchReleased() || Game.isTouchLost()) && !Game.touchInRect(2, posX, posY, width, height) && !Game.touchInRect(4, posX, posY, width, height) && !Game.touchInRect(1, posX, posY, width, height)) {
            listView.setAnimation(14, -1);
         }

         listView.updateAnimation(Random2.frameTime);
         // The chosen index is published only when the one-shot animation 15 ends, then the bar
         // returns to 14.
         if(listView.isAnimationDone() && listView.getAnimation() == 15) {
            pendingChoice = highlightIndex;
            listView.setAnimation(14, -1);
         }
      } else {
         // With no touch, velocity is applied at half strength and halved each frame while an item
         // remains in that direction. Example: 40 adds 20, 10, 5, 2, 1, then 1>>1 adds 0 and 1/2
         // leaves 0, after which snapping takes over. At either end velocity and offset are zeroed
         // at once.
         if(Game.isTouchIdle()) {
            dragAccum = 0;
            touchStartY = -1;
            if(scrollVelocity != 0) {
               if(highlightIndex > 0 && scrollVelocity > 0 || highlightIndex < listCount - 1 && scrollVelocity < 0) {
                  scrollOffset += scrollVelocity >> 1;
                  scrollVelocity /= 2;
               } else {
                  scrollOffset = 0;
                  scrollVelocity = 0;
               }
            } else {
               // snap the scroll offset towards the nearest item
               if(scrollOffset % config[7] != 0) {
                  int rem = (scrollOffset + config[7]) % config[7];
                  if(rem > (config[7] >> 1)) {
                     if(((config[7] - rem) / 2) > 6) {
                        scrollOffset += ((config[7] - rem) / 2);
                     } else {
                        scrollOffset += config[7] - rem;
                     }
                  } else {
                     if(rem > 6) {
                        scrollOffset -= rem / 2;
                     } else {
                        scrollOffset -= rem;
                     }
                  }
                  lastTouchY = Game.touchY;
               }
            }
         } else if(Game.touchInRect(4, posX, posY, width, height) || Game.touchInRect(1, posX, posY, width, height) || (Game.touchInRect(4, 0, 0, ScreenMetrics.screenWidthMetric, ScreenMetrics.screenHeightMetric) && touchStartY != -1)) {
            dragAccum += Random2.frameTime;
            if(touchStartY == -1) {
               lastTouchY = touchStartY = Game.touchY;
               scrollVelocity = 0;
            } else {
               // Velocity is the last per-frame movement times 3, so a release keeps the list
               // coasting the same way.
               scrollVelocity = (lastTouchY - Game.touchY) * -3;
            }
            // The offset only follows the finger toward an existing item: downward needs a
            // previous item, upward a next one.
            if((highlightIndex > 0 && (Game.touchY - lastTouchY) > 0) || (highlightIndex < listCount - 1 && (Game.touchY - lastTouchY) < 0)) {
               scrollOffset += Game.touchY - lastTouchY;
            }
            lastTouchY = Game.touchY;
         } else if(Game.touchInRect(2, posX, posY, width, height)) {
            lastTouchY = Game.touchY;
            // a short tap without much movement selects or scrolls by one item
            if(dragAccum < 500 && lastTouchY >= touchStartY - 10 && lastTouchY <= touchStartY + 10) {
               if(Game.touchInRect(2, listX, listY, listWidth, listHeight)) {
                  listView.startAnimation(15, 1, true);
                  Game.playSound(13);
               } else if(Game.touchY < listY && highlightIndex > 0) {
                  // Taps above or below the bar seed one spacing of velocity, which the inertia
                  // and snapping above turn into a one-item scroll.
                  scrollVelocity = config[7];
               } else if(Game.touchY > listY + listHeight && highlightIndex < listCount - 1) {
                  scrollVelocity = config[7] * -1;
               }
            }
            touchStartY = -1;
         }
         if(listView.isAnimationDone() && listView.getAnimation() == 15) {
            pendingChoice = highlightIndex;
            lastTouchY = Game.touchY;
            listView.setAnimation(14, -1);
         }
         // Java integer division and remainder keep the sign, so a positive offset moves the
         // highlight back and a negative one forward while the remainder keeps its fractional
         // part. The final modulo wraps an index that stepped past either end back into
         // 0..listCount-1.
         if(Math.abs(scrollOffset / config[7]) > 0) {
            int scrollDiff = Math.abs(scrollOffset / config[7]);
            if(scrollOffset > 0) {
               scrollOffset %= config[7];
               highlightIndex -= scrollDiff;
               if(highlightIndex == 0) {
                  scrollOffset = 0;
               }
            } else {
               scrollOffset %= config[7];
               highlightIndex += scrollDiff;
               if(highlightIndex == listCount - 1) {
                  scrollOffset = 0;
               }
            }
            highlightIndex = ((highlightIndex + listCount) % listCount);
         }
         // The bar eases halfway to its centred position each frame and snaps when within 2
         // pixels; from 20 pixels away it moves 10, 5, 2, 1 and then snaps.
         if(listY != posY + (height >> 1) - (listHeight >> 1)) {
            listY += (((posY + (height >> 1) - (listHeight >> 1) - listY) >> 1));
            if(Math.abs(posY + (height >> 1) - (listHeight >> 1) - listY) <= 2) {
               listY = posY + (height >> 1) - (listHeight >> 1);
            }
            listView.setPosition(listX + (listWidth >> 1), listY + (listHeight >> 1));
         }
         listView.updateAnimation(Random2.frameTime);
      }
   }
   /**
    * Draws the list text clipped to the widget rectangle and restores a full-screen clip
    * afterwards. The highlight index is copied once so every row of this frame uses the same base.
    */
   public void drawList() {
      Random2.getClipX();
      Random2.getClipY();
      Random2.getClipWidth();
      Random2.getClipHeight();
      int centerX = posX + (width >> 1);
      int startY = posY + (height >> 1) + scrollOffset;
      int listId = config[8];
      int listCount = Game.menuData[listId].length - 6;
      int firstIndex = highlightIndex;
      Game.sprites[0].getFrameWidth(12);
      Game.sprites[1].getFrameHeight(12);
      Sprite savedFont = Game.fonts[1];
      Random2.setClip(0, 0, Random2.getScreenWidth(), Random2.getScreenHeight());
      listView.render();
      int lastIndex = listCount >> 1;
      System.out.println("m_highlight: " + highlightIndex);
      if(specialMenu) {
         System.out.println("m_bSpecialMenu: " + specialMenu);
         // The up and down arrows switch to their pressed frames (10 and 16) while touched; doing
         // so also resets the bar to animation 14 during drawing.
         if(highlightIndex != 0) {
            if(Game.touchInRect(1, posX + 60, posY - 46, width - 120, 46) || Game.touchInRect(4, posX, posY - 46, width, 46)) {
               Game.sprites[0].paintFrame(Random2.graphics, 10, posX + (width >> 1), posY - 10, 0, 0, 0);
               listView.setAnimation(14, -1);
            } else {
               Game.sprites[0].paintFrame(Random2.graphics, 9, posX + (width >> 1), posY - 10, 0, 0, 0);
            }
         }
         if(highlightIndex < listCount - 1) {
            if(Game.touchInRect(1, posX + 60, posY + height, width - 120, 46) || Game.touchInRect(4, posX, posY + height, width, 46)) {
               Game.sprites[0].paintFrame(Random2.graphics, 16, posX + (width >> 1), posY + height + 10, 0, 0, 0);
               listView.setAnimation(14, -1);
            } else {
               Game.sprites[0].paintFrame(Random2.graphics, 15, posX + (width >> 1), posY + height + 10, 0, 0, 0);
            }
         }
         int itemSpacing = config[7];
         Random2.setClip(posX, posY, width, height);
         // Exactly three rows from firstVisible are drawn, so the list must hold at least
         // firstVisible + 3 items.
         for(int i = firstVisible; i < firstVisible + 3; i++) {
            short itemId = Game.menuData[config[8]][i + 6];
            short itemMode = Game.menuData[itemId][3];
            String itemName = Game.getString(Game.menuData[itemId][1]);
            // Items whose menuData entry has mode 3 use palette 1, items 7 and 8 always use
            // palette 3, and item 7 also gets Game.itemIcon placed right after the measured text
            // width.
            if(itemMode == 3) {
               savedFont.setPalette(1);
            } else {
               savedFont.setPalette(0);
            }
            if(itemId == 7 || itemId == 8) {
               savedFont.setPalette(3);
            }
            savedFont.drawString(Random2.graphics, itemName, centerX, (posY + (height >> 1) + ((i - firstVisible - 1) * config[7])), 3);
            if(itemId == 7) {
               int clipFontW = Sprite.getLastStringWidth();
               ImageUtil.drawImage(Random2.graphics, Game.itemIcon, (clipFontW >> 1) + (centerX + 5), posY + (height >> 1) + ((i - firstVisible - 1) * config[7]), 6);
            }
         }
         savedFont.setPalette(0);
      } else {
         Game.sprites[0].paintFrame(Random2.graphics, 9, posX + (width >> 1), posY - 15, 0, 0, 0);
         Game.sprites[0].paintFrame(Random2.graphics, 15, posX + (width >> 1), posY + height + 15, 0, 0, 0);
         Random2.setClip(posX, posY, width, height);
         // Draws listCount >> 1 rows after the highlight and the same number before it, offset by
         // scrollOffset, skipping indexes past either end. Example: 7 items with highlight 1 draw
         // items 1, 2, 3 below and only item 0 above.
         for(int i = 0; i < listCount >> 1; i++) {
            short itemId2 = Game.menuData[config[8]][(firstIndex + listCount + i) % listCount + 6];
            short itemMode2 = Game.menuData[itemId2][3];
            String itemName2 = Game.getString(Game.menuData[itemId2][1]);
            if(firstIndex + i < listCount) {
               if(itemMode2 == 3) {
                  savedFont.setPalette(1);
               } else {
                  savedFont.setPalette(0);
               }
               savedFont.drawString(Random2.graphics, itemName2, centerX, (startY + (config[7] * i)), 3);
            }
            if(i != 0 && firstIndex - i >= 0) {
               short itemId0 = Game.menuData[config[8]][(firstIndex + listCount - i) % listCount + 6];
               short itemMode0 = Game.menuData[itemId0][3];
               String itemName0 = Game.getString(Game.menuData[itemId0][1]);
               if(itemMode0 == 3) {
                  savedFont.setPalette(1);
               } else {
                  savedFont.setPalette(0);
               }
               savedFont.drawString(Random2.graphics, itemName0, centerX, (startY - (config[7] * i)), 3);
            }
         }
      }
      Random2.setClip(0, 0, Random2.getScreenWidth(), Random2.getScreenHeight());
   }
   /**
    * Debug-style view for a list whose sprite is not sprites[0]: paints frame 1 at the screen's
    * half centre, the widget outline in 0x00FF00 and the bar outline in 0x00FFFF.
    */
   public void drawBounds() {
      view.getSprite().paintFrame(Random2.graphics, 1, ScreenCenter.halfCenterWidth, ScreenCenter.halfCenterHeight, 0, 0, 0);
      Random2.setColor(65280);
      Random2.drawRect(posX, posY, width, height);
      Random2.setColor(65535);
      Random2.drawRect(listX, listY, listWidth, listHeight);
   }
   /**
    * Must run once before update or draw because it creates view, sets bounds and fills defaults.
    * For a type 1 button with a sprite, the touch rectangle comes from the first frame of the idle
    * animation, shifted by config[2], config[3].
    */
   public void initialize() {
      hitFlags = 0;
      speed = 0;
      switch (config[0]) {
         case 0 :
            break;
         case 1 :
            if(config[4] != (byte) -1) {
               Sprite spr = Game.sprites[config[4]];
               int frameIdx = spr.getAnimFrame(config[5], 0);
               int x = spr.getFrameX(frameIdx);
               int y = spr.getFrameY(frameIdx);
               int w = spr.getFrameWidth(frameIdx);
               int h = spr.getFrameHeight(frameIdx);
               int effectiveW;
               int effectiveH;
               // config[12] is a scale percentage for the touch bounds
               if(config[12] != 100) {
                  // Example: an 80x40 frame at 150 percent becomes 120x60, moved 20 pixels left
                  // and 10 up so it stays centred on the frame.
                  effectiveW = (config[12] * spr.getFrameWidth(frameIdx)) / 100;
                  effectiveH = (config[12] * spr.getFrameHeight(frameIdx)) / 100;
                  x = spr.getFrameX(frameIdx) - ((effectiveW - w) / 2);
                  y = spr.getFrameY(frameIdx) - ((effectiveH - h) / 2);
                  w = effectiveW;
                  h = effectiveH;
               }
               setBounds(x + config[2], y + config[3], w, h);
               view = new Match(spr, config[2], config[3]);
               // The view must exist before setState, which sets animations on it.
               setState(0);
               view.setAnimation(config[5], -1);
               view.setPosition(config[2], config[3]);
               view.resetFrame();
               // Empty held and release animation slots fall back to the idle animation, written
               // back into the shared config array.
               if(config[6] == (byte) -1) {
                  config[6] = config[5];
               }
               if(config[7] == (byte) -1) {
                  config[7] = config[5];
               }
            } else {
               setState(0);
            }
            if(config[11] == 1) {
               // Arrow hit boxes are sized from frame 11 of sprites[0]: a 12x20 frame gives width
               // 12*4 - 10 + 20 = 58 and height 20 + 5 + 20 = 45.
               arrowWidth = Game.sprites[0].getFrameWidth(11) * 4 - 10;
               arrowWidth += 20;
               arrowHeight = Game.sprites[0].getFrameHeight(11) + 5;
               arrowHeight += 20;
               arrowOffset = 15;
               hitFlags = 3;
               System.out.println("11111111111111111 arrow_w: " + " arrow_h: " + arrowHeight);
            } else {
               arrowWidth = 0;
               arrowHeight = 0;
               arrowOffset = 0;
            }
            break;
         case 2 : {
            Sprite buttonSprite = Game.sprites[config[4]];
            // config[8] is a palette index set on the shared sprite object itself, not just this
            // widget's copy.
            buttonSprite.setPalette(config[8]);
            view = new Match(buttonSprite, config[2], config[3]);
            posX = config[2];
            posY = config[3];
            // With config[5] at -1 the view animates using animation config[6] and loop argument
            // config[7].
            if(config[5] == (byte) -1) {
               view.setAnimation(config[6], config[7]);
               view.setPosition(config[2], config[3]);
            }
            break;
         }
         case 3: {
            Sprite listSprite = Game.sprites[config[4]];
            view = new Match(listSprite, config[2], config[3]);
            posX = config[2];
            posY = config[3];
            // For lists, config[5] and config[6] are the widget size, and config[7] is the row
            // spacing, which must be non-zero because updateList divides by it.
            width = config[5];
            height = config[6];
            listWidth = width;
            listHeight = Game.sprites[0].getFrameHeight(0);
            listX = posX;
            listY = posY + (height >> 1) - (listHeight >> 1);
            if(view.getSprite() != Game.sprites[0]) {
               listY = posY;
            }
            scrollOffset = 0;
            pendingChoice = -1;
            highlightIndex = 0;
            firstVisible = 0;
            touchStartY = -1;
            // These three list ids are the same special-menu ids that setOption tests.
            if(config[8] == 0 || config[8] == 2 || config[8] == 1) {
               highlightIndex = 1;
               specialMenu = true;
               listWidth = width;
               listHeight = Game.sprites[1].getFrameHeight(12);
               listView = new Match(Game.sprites[1], listX + (listWidth >> 1), listY + (listHeight >> 1));
               listView.setAnimation(14, -1);
            } else {
               specialMenu = false;
               listView = new Match(Game.sprites[1], listX + (listWidth >> 1), listY + (listHeight >> 1));
               listView.setAnimation(14, -1);
            }
            break;
         }
      }
   }
   /**
    * Kind 0 widgets have no update step.
    */
   public void update() {
      switch (config[0]) {
         case  1:
            tick();
            break;
         case  2:
            updateSimple();
            break;
         case  3:
            updateList();
            break;
      }
   }
   /**
    * speed shifts the view's draw offset for this call only; the saved value is restored
    * afterwards.
    */
   public void draw() {
      int savedOffset = 0;
      if(view != null && speed != 0) {
         savedOffset = view.drawOffset;
         view.drawOffset = savedOffset + speed;
      }
      switch (config[0]) {
         case 0 :
            break;
         case 1 :
            drawArrows();
            break;
         case 2 :
            drawSimple();
            break;
         case 3 :
            // A list whose sprite is not sprites[0] shows only its outlines, not its items.
            if(view.getSprite() == Game.sprites[0]) {
               drawList();
            } else {
               drawBounds();
            }
            break;
      }
      if(view != null && speed != 0) {
         view.drawOffset = savedOffset;
      }
   }
   /**
    * Looks up the item at index config[10] in list config[9]; mode 3 items switch the button to
    * state 4 with animation config[8], others return it to idle. Nothing changes when the index is
    * not below the item count. view must be non-null, which setOption ensures by requiring a
    * sprite.
    */
   public void refreshSelection() {
      int itemSlot = config[9];
      int itemCount = Game.menuData[itemSlot].length - 6;
      int selectedIdx = config[10];
      if(itemCount-selectedIdx > 0) {
         short itemId = Game.menuData[itemSlot][selectedIdx + 6];

         if(Game.menuData[itemId][3] == 3) {
            setState(4);
            view.setAnimation(config[8], -1);
         } else {
            setState(0);
            view.setAnimation(config[5], -1);
            view.resetFrame();
         }
      }
   }
   /**
    * Only type 1 buttons with sprites get bounds from here; other kinds assign position fields
    * directly in initialize.
    */
   void setBounds(int nX, int nY, int nW, int nH) {
      this.posX = nX;
      this.posY = nY;
      this.width = nW;
      this.height = nH;
   }
}

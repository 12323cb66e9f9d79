/*
 * Runs the interactive objects of a level screen, each driven by the int array in `data`:
 * `data[0]` picks one of three kinds. Kind 1 is a pressable element with optional side arrows and
 * a small state machine. Kind 2 is a plain animated or fixed-frame sprite. Kind 3 is a scrolling
 * list of level-data entries with a cursor. `create` registers the sprite sheet and links the
 * object into a static bucket list, and `init` must run next to build sprites and geometry. After
 * that, `update` and `draw` dispatch on the kind every frame. Results leave through static fields:
 * `selectedSlot` for a confirmed list row, and `grabbedId`, `grabbedObject` and `dropTarget` for
 * kind-1 state changes.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

public class LevelObject {
   /**
    * Index of the list row confirmed on the current update, or -1; `updateSlider` clears it at the
    * start of every call, so it is set for at most one update per confirmation.
    */
   static int selectedSlot;
   /**
    * Heads of doubly linked lists, one per bucket index, chained through `nextInBucket` and
    * `prevInBucket`.
    */
   static LevelObject[] buckets;
   /**
    * Written with `data[1]` of a kind-1 object when it enters state 3 while its `data[9]` is not
    * -1.
    */
   static int grabbedId = -1;
   static LevelObject grabbedObject = null;
   /**
    * Written when a kind-1 object enters state 1 with `data[9]` set and the pointer-kind-1 arrow
    * test passes; nothing here clears it.
    */
   static LevelObject dropTarget = null;
   /**
    * Extra padding in pixels added on each side of hit boxes, so a box grows by twice these
    * values.
    */
   static int marginX = 40;
   static int marginY = 10;
   LevelObject nextInBucket;
   LevelObject prevInBucket;
   int bucketIndex;
   /**
    * Shared with the caller, not copied; `init` and `setParam` write back into slots 2, 3, 6, 7, 8
    * and 9.
    */
   int[] data;
   AnimatedSprite sprite;
   int state;
   int frameIndex;
   int width;
   int height;
   int x;
   int y;
   int hitWidth;
   int hitHeight;
   /**
    * Bit 1 enables the left arrow, bit 2 the right arrow; `init` sets both (3) only when
    * `data[11]` is 1.
    */
   int sideFlags;
   int sideOffset;
   int speed;
   /**
    * 0 after a press on the left arrow, 1 after the right, -1 otherwise; reset on every idle
    * update.
    */
   int lastHit = -1;
   int startY;
   int pointerStartY;
   /**
    * First of the three rows shown in wheel mode, kept so that `itemIndex` stays within
    * `visibleStart` to `visibleStart + 2`.
    */
   int visibleStart;
   int lastPointerY;
   int itemWidth;
   int itemHeight;
   int startX;
   int itemIndex;
   /**
    * True for lists 0, 1 and 2, which step through a three-row window with arrows; false for the
    * free-scrolling, momentum-driven list.
    */
   boolean wheelMode;
   /**
    * Pixel displacement of the free list, converted into whole rows once it reaches a multiple of
    * `data[7]`.
    */
   int scrollOffset;
   int scrollVelocity;
   /**
    * Accumulated `frameDelta` while the pointer is held on the free list; a tap counts only while
    * this stays under 500.
    */
   long dragTime;
   AnimatedSprite cursor;

   /**
    * Linear scan of one bucket that returns the first object whose `data[1]` equals `id`, or null.
    * `bucket` must index an existing slot of `buckets`.
    */
   static LevelObject findById(int id, int bucket) {
      for(LevelObject obj = buckets[bucket]; obj != null; obj = obj.nextInBucket) {
         if(obj.data[1] == id) {
            return obj;
         }
      }

      return null;
   }

   // appends the object at the end of the bucket's linked list
   static void insertIntoBucket(LevelObject obj, int bucket) {
      // The loop walks to the tail, so on exit `current` is null and `last` is the old tail, or
      // null when the bucket was empty and the object becomes its head.
      obj.bucketIndex = bucket;
      LevelObject last = null;

      LevelObject current;
      LevelObject next;
      for(current = buckets[bucket]; current != null; current = next) {
         next = current.nextInBucket;
         last = current;
      }

      obj.prevInBucket = last;
      obj.nextInBucket = current;
      if(last == null) {
         buckets[bucket] = obj;
      } else {
         last.nextInBucket = obj;
      }

      if(current != null) {
         current.prevInBucket = obj;
      }

   }

   /**
    * Wraps `data` in a new object and marks `GameApp.usedTypes[data[4]]`. Kinds 2 and 3 index it
    * unguarded, so their `data[4]` must be a valid sheet index, while kind 1 skips the mark when
    * `data[4]` is -1. A bucket of -1 leaves the object unlinked, and `init` must still be called
    * before `update` or `draw`.
    */
   public static LevelObject create(int[] data, int bucket) {
      LevelObject obj = new LevelObject();
      obj.data = data;
      switch(obj.data[0]) {
      case 1:
         if(obj.data[4] != -1) {
            GameApp.usedTypes[obj.data[4]] = 1;
         }
         break;
      case 2:
         GameApp.usedTypes[obj.data[4]] = 1;
         break;
      case 3:
         GameApp.usedTypes[obj.data[4]] = 1;
      }

      if(bucket != -1) {
         insertIntoBucket(obj, bucket);
      }

      return obj;
   }

   /**
    * The outer switch has only `case 0` and `default`, so every old state takes the same path.
    * When a sprite exists, animation 0 is set first, then the animation for the new state:
    * `data[5]` for 0 and 3 (restarted), `data[6]` for 1, `data[7]` played once for 2, and
    * `data[8]` for 4. Kind-1 objects without a sprite (`data[4]` of -1) skip all sprite calls,
    * which matters because their `sprite` stays null.
    */
   void setState(int newState) {
      switch(this.state) {
      case 0:
      default:
         this.state = newState;
         if(this.data[4] != -1) {
            this.sprite.setAnim(0, -1);
         }

         switch(this.state) {
         case 0:
            if(this.data[4] != -1) {
               this.sprite.setAnim(this.data[5], -1);
               this.sprite.reset();
            }

            this.frameIndex = 0;
            break;
         case 1:
            // `dropTarget` is set only when `data[9]` is present and, for arrowed objects, pointer
            // kind 1 is over neither arrow box (unpadded); a press landing on an arrow does not
            // make this object the target.
            if(this.data[9] != -1 && (this.data[11] != 1 || !GameApp.collides(1, this.x - this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight)) && (this.data[11] != 1 || !GameApp.collides(1, this.x + this.width + this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight))) {
               dropTarget = this;
            }

            if(this.data[4] != -1) {
               this.sprite.setAnim(this.data[6], -1);
            }
            break;
         case 2:
            if(this.data[4] != -1) {
               this.sprite.setAnim(this.data[7], 1);
            }
            break;
         case 3:
            if(this.data[9] != -1) {
               grabbedId = this.data[1];
               grabbedObject = this;
            }

            if(this.data[4] != -1) {
               this.sprite.setAnim(this.data[5], -1);
               this.sprite.reset();
            }
            break;
         case 4:
            if(this.data[4] != -1) {
               this.sprite.setAnim(this.data[8], -1);
            }
         }
      }

   }

   /**
    * Reads entry `data[10]` of level-data list `data[9]`; list entries start at offset 6, after a
    * six-short header. The guard checks that this position is inside the array, otherwise nothing
    * changes. Example: a list of length 9 with `data[10]` 2 reads index 8, but `data[10]` 3 gives
    * 9 - 9 = 0 and is skipped. An entry whose field 3 is 3 puts the object in state 4, any other
    * in state 0.
    */
   private void selectSprite() {
      if(GameApp.levelData[this.data[9]].length - (this.data[10] + 6) > 0) {
         short entry = GameApp.levelData[this.data[9]][this.data[10] + 6];
         if(GameApp.levelData[entry][3] == 3) {
            this.setState(4);
            this.sprite.setAnim(this.data[8], -1);
         } else {
            this.setState(0);
            this.sprite.setAnim(this.data[5], -1);
            this.sprite.reset();
         }
      }

   }

   public static boolean hasSelection() {
      return selectedSlot != -1;
   }

   /**
    * True when the left arrow is enabled and the given pointer kind is inside its box. The box is
    * centred at `x - sideOffset` horizontally and at the object's vertical centre, padded by the
    * margins. Example: `hitWidth` 50 with `marginX` 40 gives a 130-pixel-wide target.
    */
   boolean hitLeft(int pointerType) {
      return (this.sideFlags & 1) != 0 && this.data[11] == 1 && GameApp.collides(pointerType, this.x - this.sideOffset - (this.hitWidth >> 1) - marginX, this.y + (this.height >> 1) - (this.hitHeight >> 1) - marginY, this.hitWidth + (marginX << 1), this.hitHeight + (marginY << 1));
   }

   /**
    * Same scan as `findById`, but matches `data[0]` against the kind and `data[10]` against the
    * key.
    */
   static LevelObject findByTypeAndKey(int bucket, int key, int type) {
      for(LevelObject obj = buckets[bucket]; obj != null; obj = obj.nextInBucket) {
         if(obj.data[0] == type && obj.data[10] == key) {
            return obj;
         }
      }

      return null;
   }

   /**
    * Mirror of `hitLeft`: the box is centred at `x + width + sideOffset`, and the test needs bit 2
    * of `sideFlags`.
    */
   boolean hitRight(int pointerType) {
      return (this.sideFlags & 2) != 0 && this.data[11] == 1 && GameApp.collides(pointerType, this.x + this.width + this.sideOffset - (this.hitWidth >> 1) - marginX, this.y + (this.height >> 1) - (this.hitHeight >> 1) - marginY, this.hitWidth + (marginX << 1), this.hitHeight + (marginY << 1));
   }

   /**
    * For a kind-1 object with a sprite, stores `value` in `data[9]` and re-picks its state from
    * that list. For a kind-3 object, switches the list shown to `value` and resets scroll,
    * selection and window, mirroring `init`. `wheelMode` and `itemHeight` keep the values `init`
    * gave them, so switching between a wheel list and a free list does not change the mode.
    */
   public void setParam(int value) {
      switch(this.data[0]) {
      case 1:
         if(this.data[4] != -1) {
            this.data[9] = value;
            this.selectSprite();
         }
         break;
      case 2:
      default:
         break;
      case 3:
         this.data[8] = value;
         this.scrollOffset = 0;
         selectedSlot = -1;
         this.itemIndex = 0;
         this.visibleStart = 0;
         this.pointerStartY = -1;
         if(this.data[8] == 0 || this.data[8] == 2 || this.data[8] == 1) {
            this.itemIndex = 1;
            this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1);
         }
      }

   }

   public void setSpeed(int speed) {
      this.speed = speed;
   }

   void setBounds(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   /**
    * Must run once after `create` and before the first `update`/`draw`, because it builds the
    * sprite and all geometry from `data`. Kinds 2 and 3 always index `GameApp.sprites[data[4]]`,
    * so `data[4]` must be valid for them.
    */
   public void init() {
      this.sideFlags = 0;
      this.speed = 0;
      Display3 display;
      switch(this.data[0]) {
      case 1:
         if(this.data[4] != -1) {
            display = GameApp.sprites[this.data[4]];
            // Bounds come from frame 0 of animation `data[5]`, shifted by the placement in
            // `data[2]`/`data[3]`.
            int frame = display.findFrame(this.data[5], 0);
            int frameX = display.getFrameX(frame);
            int frameY = display.getFrameY(frame);
            int frameW = display.getFrameW(frame);
            int frameH = display.getFrameH(frame);
            int scaledW;
            int scaledH;
            if(this.data[12] != 100) {
               // data[12] is a scale in percent; keep the frame centred
               scaledW = this.data[12] * display.getFrameW(frame) / 100;
               scaledH = this.data[12] * display.getFrameH(frame) / 100;
               // Example: scale 150 with a 40-wide frame gives `scaledW` 60, and `frameX` moves
               // left by (60 - 40) / 2 = 10, so the growth is split evenly on both sides.
               frameX = display.getFrameX(frame) - (scaledW - frameW) / 2;
               frameY = display.getFrameY(frame) - (scaledH - frameH) / 2;
            } else {
               scaledH = frameH;
               scaledW = frameW;
            }

            this.setBounds(frameX + this.data[2], frameY + this.data[3], scaledW, scaledH);
            this.sprite = new AnimatedSprite(display, this.data[2], this.data[3]);
            this.setState(0);
            this.sprite.setAnim(this.data[5], -1);
            // These two placements are shifted by two pixels only for the sprite position; the
            // bounds set above keep the unshifted values.
            if(this.data[2] == 66 && this.data[3] == 448) {
               this.data[2] = 68;
               this.data[3] = 446;
            } else if(this.data[2] == 788 && this.data[3] == 448) {
               this.data[2] = 786;
               this.data[3] = 446;
            }

            this.sprite.setPosition(this.data[2], this.data[3]);
            System.out.println("GAME_PARAM.POS_X]" + this.data[2] + "GAME_PARAM.POS_Y" + this.data[3]);
            this.sprite.reset();
            // Animations for states 1 and 2 fall back to the idle animation when -1, so `setState`
            // never receives -1 as an animation for them.
            if(this.data[6] == -1) {
               this.data[6] = this.data[5];
            }

            if(this.data[7] == -1) {
               this.data[7] = this.data[5];
            }
         } else {
            this.setState(0);
         }

         if(this.data[11] == 1) {
            // Arrow hit boxes are sized from frame 11 of `GameApp.sprites[0]`, the same frame
            // `drawTile` draws for the idle left arrow.
            this.hitWidth = GameApp.sprites[0].getFrameW(11) * 4 - 10;
            this.hitHeight = GameApp.sprites[0].getFrameH(11) + 5;
            this.sideOffset = 25;
            this.sideFlags = 3;
         } else {
            this.hitWidth = this.hitHeight = this.sideOffset = 0;
         }

         return;
      case 2:
         display = GameApp.sprites[this.data[4]];
         // `data[8]` holds the display mode here; a `data[5]` of -1 means animate `data[6]` with
         // loop value `data[7]`, otherwise `drawDoor` draws fixed frame `data[5]`.
         display.setMode(this.data[8]);
         this.sprite = new AnimatedSprite(display, this.data[2], this.data[3]);
         this.x = this.data[2];
         this.y = this.data[3];
         if(this.data[5] == -1) {
            this.sprite.setAnim(this.data[6], this.data[7]);
            this.sprite.setPosition(this.data[2], this.data[3]);
         }

         return;
      case 3:
         display = GameApp.sprites[this.data[4]];
         this.sprite = new AnimatedSprite(display, this.data[2], this.data[3]);
         this.x = this.data[2];
         this.y = this.data[3];
         // For lists, `data[5]`/`data[6]` hold width and height, `data[7]` the row pitch, and
         // `data[8]` the level-data list id.
         this.width = this.data[5];
         this.height = this.data[6];
         this.itemWidth = this.width;
         this.itemHeight = GameApp.sprites[0].getFrameH(0);
         this.startX = this.x;
         // The current row is vertically centred in the list box, except on displays other than
         // `GameApp.sprites[0]`, where it starts at the top edge.
         this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1);
         if(this.sprite.getDisplay() != GameApp.sprites[0]) {
            this.startY = this.y;
         }

         this.scrollOffset = 0;
         selectedSlot = -1;
         this.itemIndex = 0;
         this.visibleStart = 0;
         this.pointerStartY = -1;
         // Lists 0, 1 and 2 open on their second item in wheel mode, with the row height taken
         // from frame 12 of `GameApp.sprites[1]`.
         if(this.data[8] == 0 || this.data[8] == 2 || this.data[8] == 1) {
            this.itemIndex = 1;
            this.wheelMode = true;
            this.itemWidth = this.width;
            this.itemHeight = GameApp.sprites[1].getFrameH(12);
            this.cursor = new AnimatedSprite(GameApp.sprites[1], this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
            this.cursor.setAnim(14, -1);
            return;
         }

         this.wheelMode = false;
         // The cursor plays animation 14 while idle and 15 as the confirm animation, whose end is
         // what sets `selectedSlot`.
         this.cursor = new AnimatedSprite(GameApp.sprites[1], this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
         this.cursor.setAnim(14, -1);
      }

   }

   /**
    * Per-frame logic dispatched on `data[0]`; other kinds do nothing.
    */
   public void update() {
      switch(this.data[0]) {
      case 1:
         this.updateTile();
         return;
      case 2:
         this.updateDoor();
         return;
      case 3:
         this.updateSlider();
         return;
      default:
      }
   }

   /**
    * `speed` shifts the sprite horizontally for this draw only, and the saved offset is restored
    * afterwards so the shift never accumulates. Example: `offsetX` 5 and speed 3 draw at 8, then
    * `offsetX` returns to 5.
    */
   public void draw() {
      int savedOffset;
      if(this.sprite != null && this.speed != 0) {
         savedOffset = this.sprite.offsetX;
         this.sprite.offsetX += this.speed;
      } else {
         savedOffset = 0;
      }

      switch(this.data[0]) {
      case 1:
         this.drawTile();
         break;
      case 2:
         this.drawDoor();
         break;
      case 3:
         // Lists on displays other than `GameApp.sprites[0]` are drawn by `drawDebug` instead of
         // as text rows.
         if(this.sprite.getDisplay() == GameApp.sprites[0]) {
            this.drawSlider();
            break;
         }

         this.drawDebug();
         break;
      default:
         break;
      }

      if(this.sprite != null && this.speed != 0) {
         this.sprite.offsetX = savedOffset;
      }

   }

   /**
    * State 0 waits for a pointer, state 1 holds while it stays on the body or an arrow, state 2
    * plays the press animation once, and state 3 lasts one update before returning to 0.
    */
   public void updateTile() {
      if(this.data[4] != -1) {
         this.sprite.advance(DrawUtil.frameDelta);
      }

      switch(this.state) {
      case 0:
         this.lastHit = -1;
         // Once a non-idle animation has finished, the idle animation `data[5]` is restored.
         if(this.data[4] != -1 && this.sprite.getAnim() != this.data[5] && this.sprite.isFinished()) {
            this.sprite.setAnim(this.data[5], -1);
         }

         // The else branch runs when pointer kind 1 or 4 is within the margin-padded body (only
         // for objects without arrows) or on any padded arrow. The if branch handles a kind-2
         // pointer inside the unpadded body. Both transitions happen only while `GameApp.mode` is
         // not 2 and `PokerTable.cacheB.state` is 0.
         if((this.data[11] != 0 || !GameApp.collides(1, this.x - marginX, this.y - marginY, this.width + (marginX << 1), this.height + (marginY << 1)) && !GameApp.collides(4, this.x - marginX, this.y - marginY, this.width + (marginX << 1), this.height + (marginY << 1))) && !this.hitRight(1) && !this.hitLeft(1) && !this.hitRight(4) && !this.hitLeft(4)) {
            if(this.data[11] == 0 && GameApp.collides(2, this.x, this.y, this.width, this.height)) {
               GameApp.clearPointer();
               if(GameApp.mode != 2 && PokerTable.cacheB.state == 0) {
                  this.setState(2);
               }
            }
         } else {
            GameApp.clearPointer();
            if(GameApp.mode != 2 && PokerTable.cacheB.state == 0) {
               this.setState(1);
               return;
            }

            // When blocked, re-entering state 0 restarts the idle animation on every such update.
            this.setState(0);
         }
         break;
      case 1:
         // State 1 stays put while pointer kind 1, 3 or 4 is on the unpadded body or on an arrow;
         // the body test here has no margin, unlike state 0's.
         if((this.data[11] != 0 || !GameApp.collides(1, this.x, this.y, this.width, this.height) && !GameApp.collides(4, this.x, this.y, this.width, this.height) && !GameApp.collides(3, this.x, this.y, this.width, this.height)) && !this.hitRight(1) && !this.hitLeft(1) && !this.hitRight(4) && !this.hitLeft(4) && !this.hitRight(3) && !this.hitLeft(3)) {
            // Left is tested before right, so where the padded boxes overlap the left arrow wins
            // and `lastHit` becomes 0.
            if(this.hitLeft(2)) {
               this.setState(2);
               this.lastHit = 0;
            } else if(this.hitRight(2)) {
               this.setState(2);
               this.lastHit = 1;
            } else if(this.data[11] == 0 && (GameApp.collides(2, this.x, this.y, this.width, this.height) || GameApp.collides(0, this.x, this.y, this.width, this.height))) {
               this.setState(2);
            } else {
               this.setState(0);
            }
         }
         break;
      case 2:
         // The state-2 animation was started with loop value 1; after it finishes the object goes
         // to state 3. An object without a sprite reaches state 3 on the next update.
         if(this.data[4] != -1) {
            if(this.sprite.isFinished()) {
               this.setState(3);
            }
         } else {
            this.setState(3);
         }
         break;
      case 3:
         this.setState(0);
      }

   }

   public void drawTile() {
      if(this.data[4] != -1) {
         this.sprite.tick();
      }

      // Arrows use frames 11 (left) and 13 (right), switching to 12 and 14 while in state 1 with
      // pointer kind 1 or 4 inside the unpadded arrow box.
      if(this.data[11] == 1) {
         if((this.sideFlags & 1) != 0) {
            if(this.state == 1 && (GameApp.collides(1, this.x - this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight) || GameApp.collides(4, this.x - this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight))) {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 12, this.x - this.sideOffset, this.y + (this.height >> 1), 0, 0, 0);
            } else {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 11, this.x - this.sideOffset, this.y + (this.height >> 1), 0, 0, 0);
            }
         }

         if((this.sideFlags & 2) != 0) {
            if(this.state == 1 && (GameApp.collides(1, this.x + this.width + this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight) || GameApp.collides(4, this.x + this.width + this.sideOffset - (this.hitWidth >> 1), this.y + (this.height >> 1) - (this.hitHeight >> 1), this.hitWidth, this.hitHeight))) {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 14, this.x + this.width + this.sideOffset, this.y + (this.height >> 1), 0, 0, 0);
            } else {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 13, this.x + this.width + this.sideOffset, this.y + (this.height >> 1), 0, 0, 0);
            }
         }
      }

   }

   /**
    * Only the animated form advances; a fixed-frame object has nothing to step.
    */
   public void updateDoor() {
      if(this.data[5] == -1) {
         this.sprite.advance(DrawUtil.frameDelta);
      }

   }

   public void drawDoor() {
      if(this.data[5] == -1) {
         this.sprite.tick();
      } else {
         // The fixed frame is drawn at the raw placement in `data[2]`/`data[3]`, ignoring
         // `speed`'s temporary shift of `sprite.offsetX`.
         this.sprite.getDisplay().drawFrame(DrawUtil.graphics, this.data[5], this.data[2], this.data[3], 0, 0, 0);
      }

   }

   /**
    * Each call decides at most one action from the pointer, updates `itemIndex` and the cursor,
    * and publishes `selectedSlot` only when the confirm animation 15 has finished. `itemCount`
    * excludes the six header shorts of the level-data list.
    */
   public void updateSlider() {
      selectedSlot = -1;
      int listId = this.data[8];
      int itemCount = GameApp.levelData[listId].length - 6;
      if(this.wheelMode) {
         // three visible rows, stepped with the arrows above and below
         int separation = this.data[7];
         // A kind-2 pointer in the 70-pixel strip above the box steps back one item; the strip
         // below steps forward. Each step keeps the cursor inside the three-row window by sliding
         // `visibleStart`.
         if(this.itemIndex > 0 && GameApp.collides(2, this.x, this.y - 70, this.width, 70)) {
            GameApp.playSound(12);
            --this.itemIndex;
            this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1) - separation);
            if(this.visibleStart > this.itemIndex) {
               this.visibleStart = this.itemIndex;
            }

            // Places the cursor row relative to the middle row. Example: y 100, height 150, row
            // height 30, pitch 40, `itemIndex` 3, `visibleStart` 2 gives 100 + 75 - 15 + 0 = 160;
            // `itemIndex` 4 would give 200.
            this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1) + (this.itemIndex - this.visibleStart - 1) * separation;
            this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
         } else if(this.itemIndex < itemCount - 1 && GameApp.collides(2, this.x, this.y + this.height, this.width, 70)) {
            GameApp.playSound(12);
            ++this.itemIndex;
            if(this.visibleStart + 2 < this.itemIndex) {
               ++this.visibleStart;
            }

            this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1) + (this.itemIndex - this.visibleStart - 1) * separation;
            this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
         } else {
            // While pointer kind 1 or 4 is inside the box, the row under `pointerX`/`pointerY`
            // becomes current and the cursor shows animation 15. The early return skips
            // `cursor.advance`, so no confirmation can complete during this.
            if(GameApp.collides(1, this.x, this.y, this.width, this.height) || GameApp.collides(4, this.x, this.y, this.width, this.height)) {
               if(GameApp.pointerInside(GameApp.pointerX, GameApp.pointerY, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1) - separation, this.itemWidth, this.itemHeight)) {
                  this.itemIndex = this.visibleStart;
                  this.cursor.setAnim(15, -1);
               } else if(GameApp.pointerInside(GameApp.pointerX, GameApp.pointerY, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1), this.itemWidth, this.itemHeight)) {
                  this.itemIndex = this.visibleStart + 1;
                  this.cursor.setAnim(15, -1);
               } else if(GameApp.pointerInside(GameApp.pointerX, GameApp.pointerY, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1) + separation, this.itemWidth, this.itemHeight)) {
                  this.itemIndex = this.visibleStart + 2;
                  this.cursor.setAnim(15, -1);
               } else {
                  this.cursor.setAnim(14, -1);
               }

               this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1) + (this.itemIndex - this.visibleStart - 1) * separation;
               this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
               return;
            }

            if(GameApp.collides(2, this.x, this.y, this.width, this.height)) {
               // Tapping the row already under the cursor plays the confirm animation once;
               // tapping another visible row only moves the cursor there.
               if(GameApp.collides(2, this.startX, this.startY, this.itemWidth, this.itemHeight)) {
                  this.cursor.setAnimLoop(15, 1, true);
                  GameApp.playSound(13);
               } else {
                  if(GameApp.collides(2, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1) - separation, this.itemWidth, this.itemHeight)) {
                     this.itemIndex = this.visibleStart;
                  } else if(GameApp.collides(2, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1), this.itemWidth, this.itemHeight)) {
                     this.itemIndex = this.visibleStart + 1;
                  } else if(GameApp.collides(2, this.startX, this.y + (this.height >> 1) - (this.itemHeight >> 1) + separation, this.itemWidth, this.itemHeight)) {
                     this.itemIndex = this.visibleStart + 2;
                  }

                  this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1) + (this.itemIndex - this.visibleStart - 1) * separation;
                  this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
               }
            } else if((GameApp.isPointerHeld() || GameApp.isDragging()) && !GameApp.collides(2, this.x, this.y, this.width, this.height) && !GameApp.collides(4, this.x, this.y, this.width, this.height) && !GameApp.collides(1, this.x, this.y, this.width, this.height)) {
               this.cursor.setAnim(14, -1);
            }
         }

         this.cursor.advance(DrawUtil.frameDelta);
         // Completion of the one-shot confirm animation publishes the index, then the cursor
         // returns to idle.
         if(this.cursor.isFinished() && this.cursor.getAnim() == 15) {
            selectedSlot = this.itemIndex;
            this.cursor.setAnim(14, -1);
         }
      } else {
         // free scrolling list with momentum and snapping to rows
         if(GameApp.isPointerReleased()) {
            this.dragTime = 0L;
            this.pointerStartY = -1;
            if(this.scrollVelocity != 0) {
               // Release with momentum: the offset gains half the velocity and the velocity
               // halves. Example: 40 adds 20, then 10, then 5. At either end of the list,
               // scrolling stops instead.
               if(this.itemIndex > 0 && this.scrollVelocity > 0 || this.itemIndex < itemCount - 1 && this.scrollVelocity < 0) {
                  this.scrollOffset += this.scrollVelocity >> 1;
                  this.scrollVelocity /= 2;
               } else {
                  this.scrollOffset = 0;
                  this.scrollVelocity = 0;
               }
            } else if(this.scrollOffset % this.data[7] != 0) {
               // Snaps a partial row to the nearest boundary, taking half the distance while it
               // exceeds 6 pixels. Example with pitch 40: offset 28 gives remainder 28 > 20, and
               // the half-gap is 6, so it adds 12 and reaches 40. Offset 10 subtracts 5, then 5.
               // Offset -10 gives remainder 30 and adds 10 to reach 0.
               int remainder = (this.scrollOffset + this.data[7]) % this.data[7];
               if(remainder > this.data[7] >> 1) {
                  if((this.data[7] - remainder) / 2 > 6) {
                     this.scrollOffset += (this.data[7] - remainder) / 2;
                  } else {
                     this.scrollOffset += this.data[7] - remainder;
                  }
               } else if(remainder > 6) {
                  this.scrollOffset -= remainder / 2;
               } else {
                  this.scrollOffset -= remainder;
               }

               this.lastPointerY = GameApp.pointerY;
            }
         } else if(!GameApp.collides(4, this.x, this.y, this.width, this.height) && !GameApp.collides(1, this.x, this.y, this.width, this.height) && (!GameApp.collides(4, 0, 0, 854, 480) || this.pointerStartY == -1)) {
            if(GameApp.collides(2, this.x, this.y, this.width, this.height)) {
               this.lastPointerY = GameApp.pointerY;
               // a short tap without much movement selects or steps one row
               if(this.dragTime < 500L && this.lastPointerY >= this.pointerStartY - 10 && this.lastPointerY <= this.pointerStartY + 10) {
                  if(GameApp.collides(2, this.startX, this.startY, this.itemWidth, this.itemHeight)) {
                     this.cursor.setAnimLoop(15, 1, true);
                     GameApp.playSound(13);
                  } else if(GameApp.pointerY < this.startY && this.itemIndex > 0) {
                     // Positive velocity moves the offset up, which the row conversion below turns
                     // into a smaller `itemIndex`; so a tap above the current row steps to the
                     // previous item, and one below steps to the next.
                     this.scrollVelocity = this.data[7];
                  } else if(GameApp.pointerY > this.startY + this.itemHeight && this.itemIndex < itemCount - 1) {
                     this.scrollVelocity = this.data[7] * -1;
                  }
               }

               this.pointerStartY = -1;
            }
         } else {
            // First frame of a drag records its start and zeroes the velocity. Later frames set
            // velocity to three times the per-frame movement, which the release branch turns into
            // momentum.
            this.dragTime += (long)DrawUtil.frameDelta;
            if(this.pointerStartY == -1) {
               this.lastPointerY = this.pointerStartY = GameApp.pointerY;
               this.scrollVelocity = 0;
            } else {
               this.scrollVelocity = (GameApp.pointerY - this.lastPointerY) * 3;
            }

            // The offset follows the pointer only if the list is not already at the end it would
            // scroll past.
            if(this.itemIndex > 0 && GameApp.pointerY - this.lastPointerY > 0 || this.itemIndex < itemCount - 1 && GameApp.pointerY - this.lastPointerY < 0) {
               this.scrollOffset += GameApp.pointerY - this.lastPointerY;
            }

            this.lastPointerY = GameApp.pointerY;
         }

         if(this.cursor.isFinished() && this.cursor.getAnim() == 15) {
            selectedSlot = this.itemIndex;
            this.lastPointerY = GameApp.pointerY;
            this.cursor.setAnim(14, -1);
         }

         // Each whole pitch of offset moves `itemIndex` by one row, opposite to the offset's sign.
         // Example with pitch 40: offset 95 gives 2 rows, offset 15, and `itemIndex` minus 2. The
         // final modulo wraps an index that went below 0 or past the end back into range.
         if(Math.abs(this.scrollOffset / this.data[7]) > 0) {
            int rows = Math.abs(this.scrollOffset / this.data[7]);
            if(this.scrollOffset > 0) {
               this.scrollOffset %= this.data[7];
               this.itemIndex -= rows;
               if(this.itemIndex == 0) {
                  this.scrollOffset = 0;
               }
            } else {
               this.scrollOffset %= this.data[7];
               this.itemIndex += rows;
               if(this.itemIndex == itemCount - 1) {
                  this.scrollOffset = 0;
               }
            }

            this.itemIndex = (this.itemIndex + itemCount) % itemCount;
         }

         // Eases the cursor row toward the centre by half the remaining distance per update.
         // Example: 20 pixels away it moves by 10, 5, 2 and 1, then snaps once the gap is 2 or
         // less.
         if(this.startY != this.y + (this.height >> 1) - (this.itemHeight >> 1)) {
            this.startY += this.y + (this.height >> 1) - (this.itemHeight >> 1) - this.startY >> 1;
            if(Math.abs(this.y + (this.height >> 1) - (this.itemHeight >> 1) - this.startY) <= 2) {
               this.startY = this.y + (this.height >> 1) - (this.itemHeight >> 1);
            }

            this.cursor.setPosition(this.startX + (this.itemWidth >> 1), this.startY + (this.itemHeight >> 1));
         }

         this.cursor.advance(DrawUtil.frameDelta);
      }

   }

   /**
    * Draws the arrows, the visible text rows and the cursor, clipping rows to the list box and
    * restoring the full-screen clip at the end. Row text comes from field 1 of each entry through
    * `DrawUtil.getString`, and entries whose field 3 is 3 use font mode 1.
    */
   public void drawSlider() {
      DrawUtil.paintFrame(DrawUtil.graphics);
      DrawUtil.getLeftBound(DrawUtil.graphics);
      DrawUtil.getRightBound(DrawUtil.graphics);
      DrawUtil.getTopBound(DrawUtil.graphics);
      int centerX = this.x + (this.width >> 1);
      int scrolledY = this.y + (this.height >> 1) + this.scrollOffset;
      int itemCount = GameApp.levelData[this.data[8]].length - 6;
      int current = this.itemIndex;
      GameApp.sprites[0].getFrameW(12);
      GameApp.sprites[1].getFrameH(12);
      Display3 font = GameApp.fonts[1];
      DrawUtil.setClip(DrawUtil.graphics, 0, 0, DrawUtil.screenWidth2, DrawUtil.screenHeight2);
      this.cursor.tick();
      int halfCount = itemCount >> 1;
      if(this.wheelMode) {
         // The up arrow is hidden on the first item and the down arrow on the last; each switches
         // to its alternate frame while pointer kind 1 or 4 is in its strip, which also resets the
         // cursor to idle.
         if(this.itemIndex != 0) {
            if(!GameApp.collides(1, this.x, this.y - 70, this.width, 70) && !GameApp.collides(4, this.x, this.y - 70, this.width, 70)) {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 9, this.x + (this.width >> 1), this.y - 15, 0, 0, 0);
            } else {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 10, this.x + (this.width >> 1), this.y - 15, 0, 0, 0);
               this.cursor.setAnim(14, -1);
            }
         }

         if(this.itemIndex < itemCount - 1) {
            if(!GameApp.collides(1, this.x, this.y + this.height, this.width, 70) && !GameApp.collides(4, this.x, this.y + this.height, this.width, 70)) {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 15, this.x + (this.width >> 1), this.y + this.height + 15, 0, 0, 0);
            } else {
               GameApp.sprites[0].drawFrame(DrawUtil.graphics, 16, this.x + (this.width >> 1), this.y + this.height + 15, 0, 0, 0);
               this.cursor.setAnim(14, -1);
            }
         }

         int separation = this.data[7];
         DrawUtil.setClip(DrawUtil.graphics, this.x, this.y, this.width, this.height);

         // Always reads three rows from `visibleStart`, so a wheel list needs at least
         // `visibleStart + 3` entries for these reads to stay in the array.
         for(int row = this.visibleStart; row < this.visibleStart + 3; ++row) {
            short entry = GameApp.levelData[this.data[8]][row + 6];
            short entryType = GameApp.levelData[entry][3];
            String label = DrawUtil.getString(GameApp.levelData[entry][1]);
            if(entryType == 3) {
               font.setMode(1);
            } else {
               font.setMode(0);
            }

            // Entries 7 and 8 use font mode 3 regardless of their type; entry 7 is also drawn with
            // `GameApp.image` after the clip is widened to the full screen.
            if(entry == 7 || entry == 8) {
               font.setMode(3);
            }

            font.drawText(DrawUtil.graphics, label, centerX, this.y + (this.height >> 1) + (row - this.visibleStart - 1) * this.data[7], 3);
            if(entry == 7) {
               int iconOffset = Display3.textSpacing + 10;
               DrawUtil.setClip(DrawUtil.graphics, 0, 0, DrawUtil.screenWidth2, DrawUtil.screenHeight2);
               Viewport.drawImage(DrawUtil.graphics, GameApp.image, 480 - (this.y + (this.height >> 1) + (row - this.visibleStart - 1) * this.data[7]), (iconOffset >> 1) + centerX, 17);
            }
         }

         font.setMode(0);
      } else {
         GameApp.sprites[0].drawFrame(DrawUtil.graphics, 9, this.x + (this.width >> 1), this.y - 15, 0, 0, 0);
         GameApp.sprites[0].drawFrame(DrawUtil.graphics, 15, this.x + (this.width >> 1), this.y + this.height + 15, 0, 0, 0);
         DrawUtil.setClip(DrawUtil.graphics, this.x, this.y, this.width, this.height);

         // draws the current item and the ones around it, below and above
         for(int offset = 0; offset < itemCount >> 1; ++offset) {
            short entry = GameApp.levelData[this.data[8]][(current + itemCount + offset) % itemCount + 6];
            short entryType = GameApp.levelData[entry][3];
            String label = DrawUtil.getString(GameApp.levelData[entry][1]);
            if(current + offset < itemCount) {
               if(entryType == 3) {
                  font.setMode(1);
               } else {
                  font.setMode(0);
               }

               font.drawText(DrawUtil.graphics, label, centerX, scrolledY + this.data[7] * offset, 3);
            }

            if(offset != 0 && current - offset >= 0) {
               short aboveEntry = GameApp.levelData[this.data[8]][(current + itemCount - offset) % itemCount + 6];
               short aboveType = GameApp.levelData[aboveEntry][3];
               String aboveLabel = DrawUtil.getString(GameApp.levelData[aboveEntry][1]);
               if(aboveType == 3) {
                  font.setMode(1);
               } else {
                  font.setMode(0);
               }

               font.drawText(DrawUtil.graphics, aboveLabel, centerX, scrolledY - this.data[7] * offset, 3);
            }
         }
      }

      DrawUtil.setClip(DrawUtil.graphics, 0, 0, DrawUtil.screenWidth2, DrawUtil.screenHeight2);
   }

   /**
    * Draws frame 1 of the list's display at the fixed point 427, 240, then fills the list box and
    * the current-row rectangle in two solid colours.
    */
   public void drawDebug() {
      this.sprite.getDisplay().drawFrame(DrawUtil.graphics, 1, 427, 240, 0, 0, 0);
      DrawUtil.graphics.setColor('\uff00');
      DrawUtil.fillRegion(DrawUtil.graphics, this.x, this.y, this.width, this.height);
      DrawUtil.graphics.setColor(65535);
      DrawUtil.fillRegion(DrawUtil.graphics, this.startX, this.startY, this.itemWidth, this.itemHeight);
   }
}

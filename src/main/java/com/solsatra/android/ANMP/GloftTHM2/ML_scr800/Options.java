/*
 * Runs one screen's interactive elements. There are three kinds, chosen by data[0]: buttons with
 * optional side arrows (1), static frames or animations (2), and scrolling item lists (3).
 * createFromData links each element into a per-bucket doubly linked list, and initialize then
 * builds its sprites and bounds from the data array. Each frame, update and render dispatch on
 * data[0]. Button presses step through states 0 to 3 and publish the activated element in the
 * static focusId/focusActor, while a finished list pick publishes its row in the static
 * selectedSlot for that one frame.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr800;

public class Options {
    /**
     * Set to data[1] by setState(3) when the element has data[9] != -1; nothing in this class
     * clears it.
     */
    static int focusId = -1;
    static Options focusActor = null;
    /**
     * Set by setState(1) when a press does not land directly on one of the arrow rectangles.
     */
    static Options hoverActor = null;
    /**
     * Extra margin added on each side of a hit rectangle, so a padded zone is width + 2*hitPadX
     * wide.
     */
    static int hitPadX = 40;
    static int hitPadY = 10;
    /**
     * Head node of each bucket's list; nodes are chained through next/prev and searched linearly
     * from the head.
     */
    static Options[] buckets;
    /**
     * -1 means no pick; updateCarousel resets it at the start of every call, so a value other than
     * -1 lasts only until the next list update.
     */
    static int selectedSlot;
    
    /**
     * Which arrow triggered the last activation: 0 left, 1 right, -1 otherwise. State 0 clears it,
     * so it is readable through states 2 and 3.
     */
    int bucketIndex, lastDir = -1, frameTicks;
    int width, height;
    int state, arrowFlags, arrowWidth, arrowHeight, arrowOffset;
    long dragTime;
    int posX, posY;
    /**
     * Layout read by the code: [0] kind, [1] id, [2]/[3] position, [4] container index (-1 means
     * no sprite for buttons). The meaning of later slots depends on the kind, e.g. for buttons
     * [5]-[8] are animations, [9] an action sequence and [11] == 1 enables arrows.
     */
    int[] data;
    Options next;
    Options prev;
    SpriteState sprite, overlay;

    // Carousel specific variables
    int originX, originY, originWidth, originHeight;
    /**
     * For lists, index is the current item and topIndex the first of the three visible wheel rows;
     * scrollOffset is the pixel drag not yet converted into whole rows.
     */
    int scrollOffset, topIndex, index;
    /**
     * pointerStartY == -1 means no drag or press is being tracked.
     */
    int pointerStartY, lastPointerY, scrollVelocity;
    boolean isWheel;
    
    /**
     * Horizontal shift applied to the sprite only for the duration of render.
     */
    int extraOffset;
    
    /**
     * Linear scan of one bucket comparing data[1]; returns the first match, or null if the bucket
     * is empty or has no match.
     */
    static Options findById(int id, int bucketIndex) {
        Options current = buckets[bucketIndex];
        while (current != null) {
            if (current.data[1] == id) return current;
            current = current.next;
        }
        return null;
    }

    /**
     * Appends obj at the tail of the bucket: the loop walks until current is null, so obj.next
     * always ends up null and obj becomes the head only when the bucket was empty.
     */
    static void addToBucket(Options obj, int bucketIndex) {
        obj.bucketIndex = bucketIndex;
        
        Options current = buckets[bucketIndex];
        Options lastNode = null;
        
        while (current != null) {
            Options temp = current.next;
            lastNode = current;
            current = temp;
        }
        
        obj.prev = lastNode;
        obj.next = current;
        
        if (lastNode == null) buckets[bucketIndex] = obj;
        else lastNode.next = obj;
        
        if (current != null) current.prev = obj;
    }
    
    /**
     * Marks the container in data[4] as needed in GameMain.loaded; buttons skip this when they
     * have no container (-1). Passing -1 as bucketIndex builds the element without linking it into
     * any list.
     */
    public static Options createFromData(int[] data, int bucketIndex) {
        Options obj = new Options();
        obj.data = data;
        switch (obj.data[0]) {
        case 1:
            if (obj.data[4] != -1) GameMain.loaded[obj.data[4]] = 1;
            break;
        case 3:
            GameMain.loaded[obj.data[4]] = 1;
            break;
        case 2:
            GameMain.loaded[obj.data[4]] = 1;
            break;
        }
        if (bucketIndex != -1) addToBucket(obj, bucketIndex);
        return obj;
    }
    
    /**
     * Looks up entry data[10] of the action sequence data[9] (items start at offset 6). If that
     * item's sequence has value 3 in slot 3, the button goes to state 4 with animation data[8];
     * otherwise it returns to state 0 with data[5]. An out-of-range entry leaves the state
     * unchanged.
     */
    private void refreshSprite() {
        if (GameMain.sequences[data[9]].length - (data[10] + 6) > 0) {
            short sequenceId = GameMain.sequences[data[9]][data[10] + 6];
            
            if (GameMain.sequences[sequenceId][3] == 3) {
                setState(4);
                sprite.setAnimation(data[8], -1);
            } 
            else {
                setState(0);
                sprite.setAnimation(data[5], -1);
                sprite.start();
            }
        }
    }
    
    /**
     * True only during the window after updateCarousel has completed a pick and before the next
     * list update resets selectedSlot.
     */
    public static boolean hasSelection() {
        return selectedSlot != -1;
    }
    
    /**
     * Returns the first element in the bucket whose kind is typeId and whose data[10] equals
     * dataValue.
     */
    static Options findByTypeAndData(int bucketIndex, int dataValue, int typeId) {
        Options current = buckets[bucketIndex];
        while (current != null) {
            if (current.data[0] == typeId && current.data[10] == dataValue) return current;
            current = current.next;
        }
        return null;
    }

    /**
     * The outer switch has only a default case, so every call applies the new state. The sprite is
     * first reset to animation 0 and then given the animation for the new state; each sprite call
     * is guarded by data[4] != -1 because such buttons have no sprite.
     */
    void setState(int newState) {
        switch (state) {        
        default:
            state = newState;
            
            if (data[4] != -1) sprite.setAnimation(0, -1);

            switch (state) {
            case 0:
                if (data[4] != -1) {
                    sprite.setAnimation(data[5], -1);
                    sprite.start();
                }
                
                frameTicks = 0;
                break;
                
                
            case 1:
                // With arrows enabled (data[11] == 1), a press that is inside either unpadded
                // arrow rectangle does not set hoverActor; any other press into state 1 does.
                if (data[9] != -1) {
                    int y = posY + (height >> 1) - (arrowHeight >> 1);
                    
                    if (!((data[11] == 1 && GameMain.hitTest(1, posX - arrowOffset - (arrowWidth >> 1), y, arrowWidth, arrowHeight)) || 
                          (data[11] == 1 && GameMain.hitTest(1, posX + width + arrowOffset - (arrowWidth >> 1), y, arrowWidth, arrowHeight)))) {
                        hoverActor = this;
                    }
                }
                
                if (data[4] != -1) {
                    sprite.setAnimation(data[6], -1);
                }
                break;
                
                
            case 2:
                if (data[4] != -1) {
                    // Plays data[7] with a second argument of 1 rather than -1; updateState waits
                    // for isAnimationDone before moving on to state 3.
                    sprite.setAnimation(data[7], 1);
                }
                break;
                
                
            case 3:
                // Only buttons bound to an action sequence publish the activation.
                if (data[9] != -1) { 
                    focusId = data[1];
                    focusActor = this;
                }
                
                if (data[4] != -1) {
                    sprite.setAnimation(data[5], -1);
                    sprite.start();
                }
                break;
                
            case 4:
                if (data[4] != -1) {
                    sprite.setAnimation(data[8], -1);
                }
                break;
            }
        }
    }


    /**
     * Left arrow zone: centred on x = posX - arrowOffset and vertically on the button, then
     * padded. For example, posX 100, arrowOffset 25 and arrowWidth 50 give x = 100 - 25 - 25 - 40
     * = 10 and width 50 + 80 = 130. The zone counts only when bit 0x01 of arrowFlags is set and
     * arrows are enabled.
     */
    boolean checkLeftZone(int clickType) {        
        return ((arrowFlags & 0x01) != 0 && data[11] == 1 && GameMain.hitTest(clickType, posX - arrowOffset - (arrowWidth >> 1) - hitPadX, 
                posY + (height >> 1) - (arrowHeight >> 1) - hitPadY, arrowWidth + (hitPadX << 1), arrowHeight + (hitPadY << 1)));
    }
    
    /**
     * Mirror of checkLeftZone, centred on posX + width + arrowOffset and gated by bit 0x02.
     */
    boolean checkRightZone(int clickType) {
        return ((arrowFlags & 0x02) != 0 && data[11] == 1 && GameMain.hitTest(clickType, posX + width + arrowOffset - (arrowWidth >> 1) - hitPadX, 
                posY + (height >> 1) - (arrowHeight >> 1) - hitPadY, arrowWidth + (hitPadX << 1), arrowHeight + (hitPadY << 1)));
    }
    
    /**
     * For buttons, rebinds the action sequence and refreshes the sprite; buttons without a sprite
     * ignore the call. For lists, switches to another item sequence and resets the scroll and
     * selection state.
     */
    public void setAction(int value) {
        switch (data[0]) {
        case 1:
            if (data[4] != -1) {
                data[9] = value;
                refreshSprite();
            } 
            break;
            
        case 3:
            data[8] = value;
            scrollOffset = 0;
            selectedSlot = -1;
            index = 0;
            topIndex = 0;
            pointerStartY = -1;
            
            // Lists bound to sequences 0, 1 or 2 start on item 1 with the highlight centred.
            // isWheel is not recomputed here; it keeps the value set by initialize.
            if (data[8] == 0 || data[8] == 2 || data[8] == 1) {
                index = 1;
                
                originY = posY + (height >> 1) - (originHeight >> 1);
            }
            break;
        }
    }
    
    public void setExtraOffset(int offset) {
        extraOffset = offset;
    }
    
    /**
     * Must run before update or render, because it creates sprite and overlay and sets the bounds
     * that every hit test uses.
     */
    public void initialize() {
        arrowFlags = 0;
        extraOffset = 0;
        
        switch (data[0]) {
        case 3: {
            Container container = GameMain.containers[data[4]];
            
            sprite = new SpriteState(container, posX = data[2], posY = data[3]);
            width = data[5];
            // Default highlight height is frame 0 of containers[0], centred vertically in the
            // list.
            originHeight = GameMain.containers[0].getFrameHeight(0);
            height = data[6];
            
            originX = posX;
            originWidth = width;
            originY = posY + (height >> 1) - (originHeight >> 1);
            
            // When the list does not use containers[0], the highlight is pinned to the top; such
            // lists are rendered by drawDebugBounds instead of drawCarousel.
            if (sprite.getOwner() != GameMain.containers[0]) originY = posY; 

            scrollOffset = 0;
            selectedSlot = -1;
            index = 0;
            topIndex = 0;
            pointerStartY = -1;
            
            // Sequences 0 to 2 use the three-row wheel with a taller highlight taken from frame 12
            // of containers[1]; other sequences use the drag list. Both modes start the overlay on
            // animation 14 at the highlight's centre.
            if (data[8] == 0 || data[8] == 2 || data[8] == 1) {
                index = 1;
                isWheel = true;
                originWidth = width;
                originHeight = GameMain.containers[1].getFrameHeight(12);
                overlay = new SpriteState(GameMain.containers[1], originX + (originWidth >> 1), originY + (originHeight >> 1));
                overlay.setAnimation(14, -1);
            } 
            
            else {
                isWheel = false;
                overlay = new SpriteState(GameMain.containers[1], originX + (originWidth >> 1), originY + (originHeight >> 1));
                overlay.setAnimation(14, -1);
            }
            break;
        }
            
        case 1:
            if (this.data[4] != -1) {
                Container container = GameMain.containers[this.data[4]];
                int frameIndex = container.getFrameIndex(this.data[5], 0);
                int frameX = container.getFrameX(frameIndex);
                int frameY = container.getFrameY(frameIndex);
                int frameWidth = container.getFrameWidth(frameIndex);
                int frameHeight = container.getFrameHeight(frameIndex);
                
                // data[12] is a percentage scale applied around the frame centre. For example, a
                // 60-px frame at 120 becomes 72 px, and its x moves left by (72 - 60) / 2 = 6 so
                // the centre stays put.
                if (this.data[12] != 100) {
                    int scaledWidth = container.getFrameWidth(frameIndex) * this.data[12] / 100;
                    int scaledHeight = container.getFrameHeight(frameIndex) * this.data[12] / 100;
                    frameX = container.getFrameX(frameIndex) - (scaledWidth - frameWidth) / 2;
                    frameY = container.getFrameY(frameIndex) - (scaledHeight - frameHeight) / 2;
                    frameWidth = scaledWidth;
                    frameHeight = scaledHeight;
                }
                
                setBounds(frameX + this.data[2], frameY + this.data[3], frameWidth, frameHeight);
                
                this.sprite = new SpriteState(container, this.data[2], this.data[3]);
                setState(0);
                
                this.sprite.setAnimation(this.data[5], -1);
                
                // These two exact positions are moved by 2 px after setBounds, so the hit bounds
                // keep the unmodified coordinates and only the sprite and data[2]/data[3] shift.
                if (this.data[2] == 64 && this.data[3] == 448){
                	this.data[2] = 66;
                	this.data[3] = 446;               	
                }else if (this.data[2] == 736 && this.data[3] == 448){
                	this.data[2] = 734;
                	this.data[3] = 446;                	
                }
                
                this.sprite.setPosition(this.data[2], this.data[3]);
                
                this.sprite.start();
                
                // Missing pressed (data[6]) or release (data[7]) animations fall back to the idle
                // animation data[5].
                if (this.data[6] == -1) {                    
                    this.data[6] = this.data[5];
                }
                
                if (this.data[7] == -1) {                    
                    this.data[7] = this.data[5];
                }

            } else {
                setState(0);
            }
            if (this.data[11] == 1) {
                // Arrow hit size is derived from frame 11 of containers[0]; flags 0x03 enable both
                // sides. Without arrows, arrowFlags keeps the 0 set at the top of this method.
                this.arrowWidth = GameMain.containers[0].getFrameWidth(11) * 4 - 10;
                this.arrowHeight = GameMain.containers[0].getFrameHeight(11) + 5;
                this.arrowOffset = 25;
                this.arrowFlags = 0x03;
            } 
            else {
                this.arrowWidth = 0;
                this.arrowHeight = 0;
                this.arrowOffset = 0;
            }
            break;
            
        case 2:
            Container container = GameMain.containers[data[4]];
            container.setFont(data[8]);
            
            sprite = new SpriteState(container, posX = data[2], posY = data[3]);
            // data[5] == -1 means the element is driven as an animation (data[6] with argument
            // data[7]); otherwise drawStatic draws frame data[5] directly at data[2]/data[3].
            if (data[5] == -1) {
                sprite.setAnimation(data[6], data[7]);
                sprite.setPosition(data[2], data[3]);
            }
            break;
        }
    }
    
    public void update() {
        switch (data[0]) {
        case 1:
            updateState();
            break;
            
            
        case 3:
            updateCarousel();
            break;
                
        case 2:
            updateStatic();
            break;
        }
    }
    
    public void render() {
        int previousOffsetX = 0;
        
        // The offset is added before drawing and the saved value restored afterwards, so
        // extraOffset never accumulates across frames.
        if (sprite != null && extraOffset != 0) {
            previousOffsetX = sprite.offsetX;
            sprite.offsetX += extraOffset;
        }
        
        switch (data[0]) {
        case 1:
            drawArrows();
            break;
            
        case 2:
            drawStatic();
            break;
        
        case 3:
            // Lists built on another container are drawn only as outline rectangles.
            if (sprite.getOwner() == GameMain.containers[0]) drawCarousel();
            else drawDebugBounds();
            break;
        }
        
        if (sprite != null && extraOffset != 0) sprite.offsetX = previousOffsetX;
    }

    /**
     * Advances the button animation and then runs one step of the press state machine: 0 idle, 1
     * held, 2 release animation, 3 activated for a single frame, then back to 0. State 4 has no
     * case here, so a disabled button stays as it is until setState or refreshSprite changes it.
     */
    public void updateState() {
        if (this.data[4] != -1) {            
            this.sprite.advance(GLLib.frameDelta);
        }
        
        switch (state) {
        case 0:
            lastDir = -1;
            
            if (data[4] != -1 && sprite.getAnimation() != data[5]) {
                if (sprite.isAnimationDone()) sprite.setAnimation(data[5], -1);
            }

            // Entering state 1 uses the padded body rectangle (hit kinds 1 or 4) for buttons
            // without arrows, or any padded arrow zone for buttons with arrows.
            if ((data[11] == 0 && (GameMain.hitTest(1, posX - hitPadX, posY - hitPadY, width + (hitPadX << 1), height + (hitPadY << 1)) 
                    || GameMain.hitTest(4, posX - hitPadX, posY - hitPadY, width + (hitPadX << 1), height + (hitPadY << 1)))) 
                    || checkRightZone(1) || checkLeftZone(1) || checkRightZone(4) || checkLeftZone(4)) {

                GameMain.resetPointer();

                // Presses are accepted only when GameMain.gameState is not 2 and
                // PokerTable.probTableB.mode is 0; otherwise the button is held in state 0.
                // resetPointer runs either way.
                if (GameMain.gameState != 2 && PokerTable.probTableB.mode == 0) setState(1);
                else setState(0);

                break;
            } 
            
            // A kind-2 hit on the unpadded body skips state 1 and goes straight to the release
            // animation, under the same gate.
            if (data[11] == 0 && GameMain.hitTest(2, posX, posY, width, height)) {                
                GameMain.resetPointer();

                if (GameMain.gameState != 2 && PokerTable.probTableB.mode == 0) setState(2);
            }
            break;

        
        case 1:
            // Stays in state 1 while any of hit kinds 1, 4 or 3 still touches the body (no-arrow
            // buttons) or an arrow zone. Only once none does is the release resolved.
            if ((data[11] != 0 || (!GameMain.hitTest(1, posX, posY, width, height) && !GameMain.hitTest(4, posX, posY, width, height) && 
                !GameMain.hitTest(3, posX, posY, width, height))) && !checkRightZone(1) && !checkLeftZone(1) && !checkRightZone(4) && !checkLeftZone(4) && !checkRightZone(3) && !checkLeftZone(3)) {
                
                // The arrow that received the kind-2 hit is recorded in lastDir: 0 left, 1 right.
                // Releasing elsewhere cancels back to state 0, unless a no-arrow button got kind 2
                // or 0 on its body.
                if (checkLeftZone(2)) {            
                    setState(2);
                    lastDir = 0;
                } 
                else if (checkRightZone(2)) {            
                    setState(2);
                    lastDir = 1;
                } 
                else {
                    if (data[11] == 0 && (GameMain.hitTest(2, posX, posY, width, height) || GameMain.hitTest(0, posX, posY, width, height))) setState(2);
                    else setState(0);
                }
            } 
            break;
            
            
        // Buttons without a sprite skip the animation and activate on the next update.
        case 2:
            if (this.data[4] != -1) {
                if (sprite.isAnimationDone()) setState(3);
            } 
            else setState(3);
            break;
            
            
        // State 3 lasts exactly one update, so consumers must read focusId/focusActor before the
        // following update.
        case 3:
            setState(0);
            break;
        }
    }
    
    /**
     * Buttons with arrows are drawn through this method. Each enabled arrow uses frames 11/13,
     * switching to 12/14 while the button is held and hit kind 1 or 4 lies inside that arrow's
     * unpadded rectangle. Frames are anchored at the arrow centre x and the button's vertical
     * middle.
     */
    public void drawArrows() {
        if (this.data[4] != -1) sprite.hide();

        if (this.data[11] == 1) {                
            if ((this.arrowFlags & 0x01) != 0) { 
                if (this.state == 1 && (GameMain.hitTest(1, posX - arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight) 
                    || GameMain.hitTest(4, posX - arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight))) {
                    
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 12, posX - arrowOffset, posY + (height >> 1), 0, 0, 0);
                } 

                else {
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 11, posX - arrowOffset, posY + (height >> 1), 0, 0, 0);
                }
            }

            if ((arrowFlags & 0x02) != 0) {
                if (state == 1 && (GameMain.hitTest(1, posX + width + arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight) 
                    || GameMain.hitTest(4, posX + width + arrowOffset - (arrowWidth >> 1), posY + (height >> 1) - (arrowHeight >> 1), arrowWidth, arrowHeight))) {
                    
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 14, posX + width + arrowOffset, posY + (height >> 1), 0, 0, 0);
                } 

                else {
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 13, posX + width + arrowOffset, posY + (height >> 1), 0, 0, 0);
                }
            }
        }
    }
    
    /**
     * Only animated static elements need advancing; frame-based ones are redrawn unchanged.
     */
    public void updateStatic() {
        if (data[5] == -1) sprite.advance(GLLib.frameDelta);
    }
        
     public void drawStatic() {
         if (data[5] == -1) {
             sprite.hide();
         }

         else {
        	 sprite.getOwner().drawFrame( GLLib.currentGraphics , data[5] , data[2] , data[3] , 0 , 0 , 0 ); 
         }
     }
     
     
    /**
     * Item ids are the entries of GameMain.sequences[data[8]] from offset 6, so an entry of length
     * 10 gives four items and index stays within 0..3. data[7] is the row spacing in pixels.
     */
    public void updateCarousel() {
        selectedSlot = -1;
        
        int actionSlot = data[8];
        int frameCountMinusScrollbar = GameMain.sequences[actionSlot].length - 6;

        if (isWheel) {
            int step = data[7];
            
            // Kind 2 in the 70-px strip above the list moves up one item, and topIndex follows
            // when the index leaves the visible window.
            if (index > 0 && GameMain.hitTest(2, posX, posY - 70, width, 70)) {
                GameMain.playSound(12);

                --index;
                overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1) - step);
                
                if (topIndex > index) topIndex = index;
                
                // Rows sit at centre + (index - topIndex - 1) * step, so with topIndex 3 and index
                // 5 the highlight is one step below centre.
                originY = posY + (height >> 1) - (originHeight >> 1) + (index - topIndex - 1) * step;
                overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1));
            }

            else if (index < frameCountMinusScrollbar - 1 && GameMain.hitTest(2, posX, posY + height, width, 70)) {                
                // Moving down shifts the three-row window when index exceeds topIndex + 2.
                GameMain.playSound(12);

                ++index;
                if (topIndex + 2 < index) ++topIndex;
                
                originY = posY + (height >> 1) - (originHeight >> 1) + (index - topIndex - 1) * step;
                overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1));
            }

            else if (GameMain.hitTest(1, posX, posY, width, height) || GameMain.hitTest(4, posX, posY, width, height)) {
                // While held (kinds 1 or 4), the highlight jumps to whichever of the three rows is
                // under the pointer and shows animation 15; otherwise it shows 14. The early
                // return skips overlay.advance and the pick check for this frame.
                if (GameMain.pointInRect(GameMain.pointerX, GameMain.pointerY, originX, posY + (height >> 1) - (originHeight >> 1) - step, originWidth, originHeight)) {
                    index = topIndex;                    
                    overlay.setAnimation(15, -1);
                }

                else if (GameMain.pointInRect(GameMain.pointerX, GameMain.pointerY, originX, posY + (height >> 1) - (originHeight >> 1), originWidth, originHeight)) {
                    index = topIndex + 1;
                    overlay.setAnimation(15, -1);
                }

                else if (GameMain.pointInRect(GameMain.pointerX, GameMain.pointerY, originX, posY + (height >> 1) - (originHeight >> 1) + step, originWidth, originHeight)) {
                    index = topIndex + 2;                    
                    overlay.setAnimation(15, -1);
                }

                else {                    
                    overlay.setAnimation(14, -1);
                }
                
                originY = posY + (height >> 1) - (originHeight >> 1) + (index - topIndex - 1) * step;
                overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1));
                return;
            }

            else if (GameMain.hitTest(2, posX, posY, width, height)) {
                // Kind 2 on the already highlighted row plays animation 15 once with sound 13; the
                // pick is reported only when that animation finishes. Kind 2 on another row just
                // moves the highlight there.
                if (GameMain.hitTest(2, originX, originY, originWidth, originHeight)) {
                    overlay.play(15, 1, true);
                    GameMain.playSound(13);
                } 
                
                else {
                    if (GameMain.hitTest(2, originX, posY + (height >> 1) - (originHeight >> 1) - step, originWidth, originHeight)) index = topIndex;

                    else if (GameMain.hitTest(2, originX, posY + (height >> 1) - (originHeight >> 1), originWidth, originHeight)) index = topIndex + 1;
                    
                    else if (GameMain.hitTest(2, originX, posY + (height >> 1) - (originHeight >> 1) + step, originWidth, originHeight)) index = topIndex + 2;
                    
                    originY = posY + (height >> 1) - (originHeight >> 1) + (index - topIndex - 1) * step;
                    overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1));
                }
            }

            else if (GameMain.hasPointerInput() || GameMain.hasKeyInput()) {
                // Any other input away from the list resets the highlight to its idle animation.
                if (!GameMain.hitTest(2, posX, posY, width, height) && !GameMain.hitTest(4, posX, posY, width, height) && !GameMain.hitTest(1, posX, posY, width, height)) {                    
                    overlay.setAnimation(14, -1);
                }
            }

            overlay.advance(GLLib.frameDelta);

            // The finished confirm animation is what sets selectedSlot; the overlay then returns
            // to idle.
            if (overlay.isAnimationDone() && overlay.getAnimation() == 15) {
                selectedSlot = index;
                overlay.setAnimation(14, -1);
            }
        }

        else {
            // Drag-list branch. While GameMain.isPointerDragging() is true, tracking is cleared
            // and the list coasts: half the velocity is added each frame and the velocity halves.
            // Motion stops at once if it would run past the first or last item.
            if (GameMain.isPointerDragging()) {
                dragTime = 0;
                this.pointerStartY = -1;
                
                if (this.scrollVelocity != 0) {
                    if ((index > 0 && this.scrollVelocity > 0) || (index < frameCountMinusScrollbar - 1 && this.scrollVelocity < 0)) {                        
                        scrollOffset += scrollVelocity >> 1;
                        scrollVelocity /= 2;
                    }

                    else {
                        scrollVelocity = scrollOffset = 0;
                    }
                }

                else if (scrollOffset % data[7] != 0) {
                    // With no velocity left, the offset snaps towards the nearest row; steps
                    // larger than 6 px move half the remaining distance. With step 40 and offset
                    // 15: mod 15 gives 8, then 4, then 0. Offset 30 gives mod 30, so 10 is added,
                    // reaching 40, which the row conversion below turns into index - 1.
                    int mod = (scrollOffset + data[7]) % data[7];
                    
                    if (mod > data[7] >> 1) {
                        if ((data[7] - mod) >> 1 > 6) scrollOffset += (data[7] - mod) >> 1;

                        else scrollOffset += data[7] - mod; 
                    }

                    else {
                        if (mod > 6) scrollOffset -= mod >> 1;
                        
                        else scrollOffset -= mod;
                    }
                    
                    lastPointerY = GameMain.pointerY;
                }
            }            
            
            else if (GameMain.hitTest(4, posX, posY, width, height) || 
                    GameMain.hitTest(1, posX, posY, width, height) || 
                    (GameMain.hitTest(4, 0, 0, 800, 480) && this.pointerStartY != -1)) {
                
                // dragTime accumulates hold time for the tap test below; the full-screen kind-4
                // test keeps a started drag alive after the pointer leaves the list.
                dragTime += GLLib.frameDelta;

                if (pointerStartY == -1) {
                    pointerStartY = GameMain.pointerY;
                    lastPointerY = GameMain.pointerY;
                    scrollVelocity = 0;
                    
                } 
                
                else {
                    // Velocity is three times the last per-frame pointer movement and is used for
                    // coasting after release.
                    scrollVelocity = (GameMain.pointerY - lastPointerY) * 3;
                }
                
                // Downward motion (positive delta) is applied only if there is an earlier item,
                // and upward only if there is a later one, so the list cannot be dragged past its
                // ends.
                if ((index > 0 && GameMain.pointerY - lastPointerY > 0) || (index < frameCountMinusScrollbar - 1 && GameMain.pointerY - lastPointerY < 0)) {
                    scrollOffset += GameMain.pointerY - lastPointerY;
                }

                lastPointerY = GameMain.pointerY;
            }
            
            else if (GameMain.hitTest(2, posX, posY, width, height)) {
                lastPointerY = GameMain.pointerY;
                // Counts as a tap only if it is shorter than 500 in dragTime units and the end
                // point is within 10 px of the start. A tap on the highlight confirms, and a tap
                // above or below it scrolls one row via scrollVelocity.
                if (dragTime < 500 && !(lastPointerY < this.pointerStartY - 10 || lastPointerY > this.pointerStartY + 10)) {
                    if (GameMain.hitTest(2, originX, originY, originWidth, originHeight)) {
                        overlay.play(15, 1, true);
                        GameMain.playSound(13);
                        
                    } else {

                        if (GameMain.pointerY < originY && index > 0) scrollVelocity = data[7];
                        
                        else if (GameMain.pointerY > originY + originHeight && index < frameCountMinusScrollbar - 1) scrollVelocity = data[7] * -1;
                    }
                }

                pointerStartY = -1;
            }            

            if (overlay.isAnimationDone() && overlay.getAnimation() == 15) {
                selectedSlot = index;
                lastPointerY = GameMain.pointerY;
                
                overlay.setAnimation(14, -1);
            }

            // Whole rows of scrollOffset become index changes, with the remainder kept. With step
            // 40 and offset 95, index drops by 2 and the offset becomes 15. The offset is zeroed
            // on reaching the first or last item.
            if (Math.abs(scrollOffset / data[7]) > 0) {
                int i = Math.abs(scrollOffset / data[7]);

                if (scrollOffset > 0) {
                    scrollOffset %= data[7];
                    index -= i;
                    
                    if (index == 0) scrollOffset = 0;
                }
                
                else {
                    scrollOffset %= data[7];
                    index += i;
                    
                    if (index == frameCountMinusScrollbar - 1) scrollOffset = 0;
                }

                // Adding the count before the modulo wraps an index that went as low as -count
                // back into range.
                index = (index + frameCountMinusScrollbar) % frameCountMinusScrollbar;
            }
            
            if (originY != posY + (height >> 1) - (originHeight >> 1)) {
                // Shift binds looser than minus, so the highlight closes half the remaining gap to
                // the centred position each frame and snaps once within 2 px.
                originY += posY + (height >> 1) - (originHeight >> 1) - originY >> 1;

                if (Math.abs(posY + (height >> 1) - (originHeight >> 1) - originY) <= 2) originY = posY + (height >> 1) - (originHeight >> 1);
                
                overlay.setPosition(originX + (originWidth >> 1), originY + (originHeight >> 1));
            }

            overlay.advance(GLLib.frameDelta);
        }
    }

    /**
     * Draws the list for the current frame. In wheel mode it draws the up and down arrows (pressed
     * frames 10/16 while held, idle 9/15) and three labels from topIndex. In drag mode it draws
     * labels fanning out from index, offset by scrollOffset. Labels come from slot 1 of each
     * item's sequence through GLLib.getString.
     */
    public void drawCarousel() {
        GLLib.getLeftBound(GLLib.currentGraphics);
        GLLib.getRightBound(GLLib.currentGraphics);
        GLLib.getTopBound(GLLib.currentGraphics);
        GLLib.getBottomBound(GLLib.currentGraphics);
        int centerX = posX + (width >> 1);
        int centerY = posY + (height >> 1) + this.scrollOffset;

        int actionSlot = this.data[8];
        int frameCountMinusScrollbar = GameMain.sequences[actionSlot].length - 6;

        int foldState = this.index;
        GameMain.containers[0].getFrameWidth(12);
        GameMain.containers[1].getFrameHeight(12);

        Container carouselContainer = GameMain.dialogs[1];
        int width = GLLib.screenWidth;
        int height = GLLib.screenHeight;

        GLLib.fillRect(GLLib.currentGraphics, 0, 0, width, height);
        this.overlay.hide();

        int triggerY = frameCountMinusScrollbar >> 1;
        if (this.isWheel) {
            if (this.index != 0) {
                if (GameMain.hitTest(1, this.posX, this.posY - 70, this.width, 70) || 
                    GameMain.hitTest(4, this.posX, this.posY - 70, this.width, 70)) {
                    
                    // Hovering the arrow also resets the highlight to its idle animation.
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 10, this.posX + (this.width >> 1), this.posY - 15, 0, 0, 0);
                    overlay.setAnimation(14, -1);
                }
                
                else {
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 9, this.posX + (this.width >> 1), this.posY - 15, 0, 0, 0); 
                }
            }
            
            if (this.index < frameCountMinusScrollbar - 1) {
                if (GameMain.hitTest(1, this.posX, this.posY + this.height, this.width, 70) || 
                    GameMain.hitTest(4, this.posX, this.posY + this.height, this.width, 70)) {
                    
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 16, this.posX + (this.width >> 1), this.posY + this.height + 15, 0, 0, 0);
                    overlay.setAnimation(14, -1);
                }
                
                else {
                    GameMain.containers[0].drawFrame(GLLib.currentGraphics, 15, this.posX + (this.width >> 1), this.posY + this.height + 15, 0, 0, 0);
                }
            }

            int x = this.posX;  
            int y = this.posY;
            int w = this.width;
            int h = this.height;
            
            GLLib.fillRect(GLLib.currentGraphics, x, y, w, h);

            // Reads items topIndex to topIndex + 2 and draws them one row spacing apart around the
            // vertical centre, matching the rows that updateCarousel hit-tests.
            for (int item = this.topIndex; item < this.topIndex + 3; ++item) {
                int fullFoldState = GameMain.sequences[this.data[8]][item + 6];
                int n6 = GameMain.sequences[fullFoldState][3];
                String label = GLLib.getString(GameMain.sequences[fullFoldState][1]);
                
                // Items whose sequence has value 3 in slot 3 use font 1, the same test
                // refreshSprite uses for the disabled state. Items 7 and 8 override this with font
                // 3.
                if (n6 == 3) carouselContainer.setFont(1);
                else carouselContainer.setFont(0);
                
                if (fullFoldState == 7 || fullFoldState == 8) carouselContainer.setFont(3);
                
                carouselContainer.drawText(GLLib.currentGraphics, label, centerX, this.posY + (this.height >> 1) + (item - this.topIndex - 1) * this.data[7], 3);
                
                // Item 7 also draws GameMain.pointerImage, horizontally offset from centre by half
                // of Container.scrollWidth + 10.
                if (fullFoldState == 7) {
                    int pw = Container.scrollWidth + 10;
                    int pointerWidth = GLLib.screenWidth;
                    int pointerHeight = GLLib.screenHeight;
                    
                    GLLib.fillRect(GLLib.currentGraphics, 0, 0, pointerWidth, pointerHeight);
                    
                    Viewport.drawImage(GLLib.currentGraphics, GameMain.pointerImage, 480 - (posY + (this.height >> 1) + (item - topIndex - 1) * data[7]), centerX + (pw >> 1), 17);
                }
            }
            
            carouselContainer.setFont(0);
        }
        
        else {
            // In drag mode both arrows are always drawn in their idle frames.
            GameMain.containers[0].drawFrame(GLLib.currentGraphics, 9, this.posX + (this.width >> 1), this.posY - 15, 0, 0, 0);
            GameMain.containers[0].drawFrame(GLLib.currentGraphics, 15, this.posX + (this.width >> 1), this.posY + this.height + 15, 0, 0, 0); 

            int x = this.posX;  
            int y = this.posY;
            int w = this.width;
            int h = this.height;
            
            GLLib.fillRect(GLLib.currentGraphics, x, y, w, h);

            // Each pass draws the item item rows below index and, except on the first pass, the
            // item item rows above it, for count / 2 rows each way. For example, with count 6 and
            // index 1 the rows below show items 1, 2, 3 and the only row above shows item 0.
            for (int item = 0; item < (frameCountMinusScrollbar >> 1); ++item) {
                int fullFoldState = GameMain.sequences[actionSlot][(foldState + frameCountMinusScrollbar + item) % frameCountMinusScrollbar + 6];
                int n6 = GameMain.sequences[fullFoldState][3];
                String label = GLLib.getString(GameMain.sequences[fullFoldState][1]);

                // Rows below are skipped once they would pass the last item, so the list does not
                // wrap visually even though the modulo keeps the lookup in range.
                if (foldState + item < frameCountMinusScrollbar) { 
                    if (n6 == 3) carouselContainer.setFont(1);
                    else carouselContainer.setFont(0);

                    carouselContainer.drawText(GLLib.currentGraphics, label, centerX, centerY + this.data[7] * item, 3);
                }

                // Rows above index stop at item 0.
                if (item == 0 || foldState - item < 0) continue;

                fullFoldState = GameMain.sequences[actionSlot][(foldState + frameCountMinusScrollbar - item) % frameCountMinusScrollbar + 6];
                n6 = GameMain.sequences[fullFoldState][3];
                label = GLLib.getString(GameMain.sequences[fullFoldState][1]);

                if (n6 == 3) carouselContainer.setFont(1);
                else carouselContainer.setFont(0);

                carouselContainer.drawText(GLLib.currentGraphics, label, centerX, centerY - this.data[7] * item, 3);
            }
        }

        GLLib.fillRect(GLLib.currentGraphics, 0, 0, GLLib.screenWidth, GLLib.screenHeight);
    }
    
    /**
     * Draws frame 1 of the owner container at (400, 240), then outlines the element bounds in one
     * color and the highlight rectangle in another.
     */
    public void drawDebugBounds() {
        sprite.getOwner().drawFrame(GLLib.currentGraphics, 1, 400, 240, 0, 0, 0);
        
        GLLib.currentGraphics.setColor(0xFF00);
        GLLib.drawRegion(GLLib.currentGraphics, this.posX, this.posY, this.width, this.height);

        GLLib.currentGraphics.setColor(0xFFFF);
        GLLib.drawRegion(GLLib.currentGraphics, this.originX, this.originY, this.originWidth, this.originHeight);
    }

    /**
     * Sets the rectangle used by the body hit tests and by the arrow and list geometry.
     */
    void setBounds(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }
}

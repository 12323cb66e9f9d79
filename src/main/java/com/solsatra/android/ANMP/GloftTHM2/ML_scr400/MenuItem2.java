/*
 * Runs menu widgets that are each described by an int array whose first element picks the kind: 1
 * is a tappable button with optional side arrows, 2 is a static or animated label, and 3 is a
 * scrolling list of menu entries. create marks the needed sprite sheet and links the item into a
 * per-bucket doubly linked list, where findById and findByTypeAndIndex look it up. initialize must
 * run before update or render, because it builds the sprites those methods use. Each frame, update
 * and render dispatch on the kind. Buttons step through a small state machine driven by pointer
 * events, and lists publish a picked entry through the shared static selectedIndex.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class MenuItem2
{
    /**
     * Heads of the per-bucket linked lists, indexed by bucket number. The array must be allocated
     * and large enough before create is called with any bucket other than -1.
     */
    static MenuItem2[] buckets;

    // ---- Static focus tracking ----
    static int focusedId = -1;
    static MenuItem2 focusedItem = null;
    /**
     * Set by setState(1) when a button with a target menu is pressed on its body rather than on
     * one of its arrows.
     */
    static MenuItem2 hoveredItem = null;

    // ---- Static selection tracking ----
    static int selectedIndex;

    // ---- Bucket linked list pointers ----
    int bucketIndex;
    /**
     * prevSibling and nextSibling link items within one bucket, and a new item is always appended
     * at the tail.
     */
    MenuItem2 prevSibling;
    MenuItem2 nextSibling;

    // ---- Instance fields ----
    int[] data;
    Sprite sprite;
    /**
     * Button states as handled by setState: 0 idle, 1 held, 2 release animation, 3 a one-update
     * fired state, and 4, which updateButton leaves untouched.
     */
    int state;
    /**
     * Pixel offset of a non-carousel list away from its row-aligned position. Once it reaches a
     * full row pitch it is folded into currentIndex.
     */
    int scrollOffset;
    /**
     * Pointer Y where the current drag began. The value -1 means no drag is in progress.
     */
    int dragStartY;
    int lastPointerY;
    /**
     * Frame time summed while the pointer is held. A release counts as a tap only when this is
     * under 500.
     */
    long dragTime;
    /**
     * Three times the last per-frame pointer delta while dragging. It is then halved on each idle
     * frame to give inertia.
     */
    int scrollVelocity;
    /**
     * Highlighted entry, counted from 0 over the entries that follow the six-short header of the
     * menu record.
     */
    int currentIndex;
    int listX;
    int listY;
    int listWidth;
    int listHeight;
    Sprite cursor;
    int windowStart;      // Top visible index for carousel scroll
    /**
     * Horizontal shift added to sprite.x only for the duration of render.
     */
    int pendingScroll;
    /**
     * True for list menus 0, 1 and 2, which show a fixed three-row window instead of a
     * free-scrolling column.
     */
    boolean isCarousel;
    /**
     * Which arrow triggered the last release: 0 is left, 1 is right, and -1 is the body or no
     * press. It is reset to -1 on the next idle update.
     */
    int pressDirection = -1;

    // ---- Arrow fields ----
    int arrowWidth;
    int arrowHeight;
    int arrowGap;
    /**
     * Bit 0x1 enables the left arrow and bit 0x2 the right arrow. Both bits are set only when
     * data[11] == 1.
     */
    int arrowFlags;

    // ---- Blink/check fields ----
    private static long lastToggleTime = 0L;
    private static boolean blinkOn = true;
    private static boolean checkDone = false;
    private static boolean checkStarted = false;

    // ---- Misc fields ----
    int animPhase;
    int posX;
    int posY;
    int width;
    int height;

    // ---- Bucket operations ----

    static MenuItem2 findById(int id, int bucketNum) {
        MenuItem2 item = buckets[bucketNum];
        while (item != null) {
            if (item.data[1] == id) {
                return item;
            }
            item = item.nextSibling;
        }
        return null;
    }

    /**
     * Appends the item at the tail of the bucket's list, walking the whole list first.
     */
    static void insertIntoBucket(final MenuItem2 item, final int bucketNum) {
        item.bucketIndex = bucketNum;
        MenuItem2 head = buckets[bucketNum];
        MenuItem2 tail = null;

        // Walk to end of linked list
        MenuItem2 curr = head;
        while (curr != null) {
            final MenuItem2 next = curr.nextSibling;
            tail = curr;
            curr = next;
        }

        // tail is now the last node (or null if empty), curr is null
        item.prevSibling = tail;
        item.nextSibling = curr;

        // If the bucket was empty, the new item becomes its head.
        if (tail == null) {
            buckets[bucketNum] = item;
        }
        else {
            tail.nextSibling = item;
        }

        if (curr != null) {
            curr.prevSibling = item;
        }
    }

    /**
     * Does not build any sprite, which is left to initialize. It only flags the sheet in data[4]
     * as required, so the engine can load it before initialize reads GameEngine.sprites.
     */
    public static MenuItem2 create(final int[] data, final int bucketNum) {
        final MenuItem2 menuItem2 = new MenuItem2();
        menuItem2.data = data;
        switch (menuItem2.data[0]) {
            case 3: {
                // Lists and labels always index data[4], so they need a valid sheet index there.
                GameEngine.spriteRequired[menuItem2.data[4]] = 1;
                break;
            }
            case 2: {
                GameEngine.spriteRequired[menuItem2.data[4]] = 1;
                break;
            }
            case 1: {
                // A button with sheet -1 has no sprite, and every sprite call in this class is
                // guarded by the same test.
                if (menuItem2.data[4] != -1) {
                    GameEngine.spriteRequired[menuItem2.data[4]] = 1;
                }
                break;
            }
        }
        // A bucket of -1 leaves the item unlinked, so neither lookup method can find it.
        if(bucketNum!=-1)
            MenuItem2.insertIntoBucket(menuItem2, bucketNum);
        return menuItem2;
    }

    public static boolean hasSelection() {
        return selectedIndex != -1;
    }

    // checkDone becomes true only if the record store could be opened
    private static boolean runCheck() {
        RecordStore rs;
        try {
            // Opens the store with createIfNecessary false, so a missing store throws and
            // checkDone keeps its previous value. Once true, it stays true.
            rs = RecordStore.openRecordStore("igp19", false);
            rs.closeRecordStore();
            checkDone = true;
        }
        catch (Exception ex) {
        }
        checkStarted = true;
        return checkDone;
    }

    /**
     * Refreshes a button's look from the menu entry it points to: record data[9], entry slot
     * data[10] after the six-short header. For example, with a record of length 10 and data[10] =
     * 2, availableItems is 2 and the entry is read from index 8.
     */
    private void onItemSelected() {
        final int availableItems = GameEngine.menuData[this.data[9]].length - (this.data[10] + 6);
        if (availableItems > 0) {
            final short entry = GameEngine.menuData[this.data[9]][this.data[10] + 6];
            // An entry whose flag (index 3) is 3 puts the button in state 4 with animation
            // data[8]. Any other entry restores the idle animation.
            if (GameEngine.menuData[entry][3] == 3) {
                this.setState(4);
                this.sprite.setAnim(this.data[8], -1);
            }
            else {
                this.setState(0);
                this.sprite.setAnim(this.data[5], -1);
                this.sprite.resetAnim();
            }
        }
    }

    // ---- Bucket find by type and index ----

    static MenuItem2 findByTypeAndIndex(int bucket, int connId, int type) {
        MenuItem2 curr = buckets[bucket];
        while (curr != null) {
            if (curr.data[0] == type && curr.data[10] == connId) {
                return curr;
            }
            curr = curr.nextSibling;
        }
        return null;
    }

    // ---- setState ----

    void setState(final int nextState) {
        switch (this.state) {
        }
        this.state = nextState;
        if (this.data[4] != -1) {
            this.sprite.setAnim(0, -1);
        }
        switch (this.state) {
            case 4: {
                if (this.data[4] != -1) {
                    this.sprite.setAnim(this.data[8], -1);
                }
                break;
            }
            case 3: {
                if (this.data[9] != -1) {
                    MenuItem2.focusedId = this.data[1];
                    MenuItem2.focusedItem = this;
                }
                if (this.data[4] != -1) {
                    this.sprite.setAnim(this.data[5], -1);
                    this.sprite.resetAnim();
                }
                break;
            }
            case 2: {
                if (this.data[4] != -1) {
                    this.sprite.setAnim(this.data[7], 1);
                }
                break;
            }
            case 1: {
                // For arrow buttons (data[11] == 1), a press inside either arrow's box does not
                // count as hovering the body. For other buttons both arrow tests are skipped and
                // only data[9] matters.
                if (this.data[9] != -1 && (this.data[11] != 1 || !GameEngine.isPointerEvent(1, this.posX - this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight)) && (this.data[11] != 1 || !GameEngine.isPointerEvent(1, this.posX + this.width + this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight))) {
                    MenuItem2.hoveredItem = this;
                }
                if (this.data[4] != -1) {
                    this.sprite.setAnim(this.data[6], -1);
                    break;
                }
                break;
            }
            case 0: {
                if (this.data[4] != -1) {
                    this.sprite.setAnim(this.data[5], -1);
                    this.sprite.resetAnim();
                }
                this.animPhase = 0;
                break;
            }
        }
    }

    // ---- Arrow hit detection ----

    boolean hasLeftArrow(final int pressed) {
        return (this.arrowFlags & 0x1) != 0x0 && this.data[11] == 1 && GameEngine.isPointerEvent(pressed, this.posX - this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight);
    }

    /**
     * Mirror of hasLeftArrow, with the box centred on posX + width + arrowGap and gated by bit
     * 0x2.
     */
    boolean hasRightArrow(final int pressed) {
        return (this.arrowFlags & 0x2) != 0x0 && this.data[11] == 1 && GameEngine.isPointerEvent(pressed, this.posX + this.width + this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight);
    }

    /**
     * For a button that has a sprite, this stores the new target menu and restyles the button
     * through onItemSelected. A button without a sprite ignores the call.
     */
    public void setTarget(final int target) {
        switch (this.data[0]) {
            case 1: {
                if (this.data[4] != -1) {
                    this.data[9] = target;
                    this.onItemSelected();
                    break;
                }
                break;
            }
            case 3: {
                // Retargets the list to menu data[8] and resets scroll, window and selection.
                // isCarousel and the cursor keep what initialize() set.
                this.data[8] = target;
                this.scrollOffset = 0;
                MenuItem2.selectedIndex = -1;
                this.currentIndex = 0;
                this.windowStart = 0;
                this.dragStartY = -1;
                // Menus 0, 1 and 2 start with the middle row highlighted (windowStart 0,
                // currentIndex 1) and the list rectangle recentred on the item.
                if (this.data[8] == 0 || this.data[8] == 2 || this.data[8] == 1) {
                    this.currentIndex = 1;
                    this.listY = this.posY + (this.height >> 1) - (this.listHeight >> 1);
                    break;
                }
                break;
            }
        }
    }

    /**
     * The shift is only applied to sprite-based painting. List text drawn from posX does not move
     * with it.
     */
    public void setPendingScroll(final int pendingScroll) {
        this.pendingScroll = pendingScroll;
    }

    // ---- Initialize ----

    public void initialize() {
        this.arrowFlags = 0;
        this.pendingScroll = 0;
        switch (this.data[0]) {
            case 3: {
                // For lists, the row rectangle takes its height from frame 0 of sheet 0 and starts
                // vertically centred in the item.
                final SpriteSheet sheet = GameEngine.sprites[this.data[4]];
                this.sprite = new Sprite(sheet, this.data[2], this.data[3]);
                this.posX = this.data[2];
                this.posY = this.data[3];
                this.width = this.data[5];
                this.height = this.data[6];
                this.listWidth = this.width;
                this.listHeight = GameEngine.sprites[0].getFrameHeight(0);
                this.listX = this.posX;
                this.listY = this.posY + (this.height >> 1) - (this.listHeight >> 1);
                // render also tests this sheet identity: sheet 0 is painted with paintCarousel and
                // any other sheet with paintFocus.
                if (this.sprite.sheet != GameEngine.sprites[0]) {
                    this.listY = this.posY;
                }
                this.scrollOffset = 0;
                MenuItem2.selectedIndex = -1;
                this.currentIndex = 0;
                this.windowStart = 0;
                this.dragStartY = -1;
                // Carousel menus switch the row height to frame 12 of sheet 1. Both branches
                // centre the cursor sprite on the list rectangle, showing its rest animation 14.
                if (this.data[8] == 0 || this.data[8] == 2 || this.data[8] == 1) {
                    this.currentIndex = 1;
                    this.isCarousel = true;
                    this.listWidth = this.width;
                    this.listHeight = GameEngine.sprites[1].getFrameHeight(12);
                    this.cursor = new Sprite(GameEngine.sprites[1], this.listX + (this.listWidth >> 1), this.listY + (this.listHeight >> 1));
                    this.cursor.setAnim(14, -1);
                    break;
                }
                this.isCarousel = false;
                this.cursor = new Sprite(GameEngine.sprites[1], this.listX + (this.listWidth >> 1), this.listY + (this.listHeight >> 1));
                this.cursor.setAnim(14, -1);
                break;
            }
            case 1: {
                // The hit box is the first frame of the idle animation data[5], offset by the
                // button position.
                if (this.data[4] != -1) {
                    final SpriteSheet sheet = GameEngine.sprites[this.data[4]];
                    final int frame = sheet.getAnimFrame(this.data[5], 0);
                    int frameX = sheet.getFrameOffsetX(frame);
                    int frameY = sheet.getFrameOffsetY(frame);
                    int frameW = sheet.getFrameWidth(frame);
                    int frameH = sheet.getFrameHeight(frame);
                    int scaledW;
                    int scaledH;
                    // The box is scaled by data[12] percent about its centre. For example, a 40x20
                    // frame at offset (-20,-10) with scale 150 becomes 60x30 at (-30,-15).
                    if (this.data[12] != 100) {
                        scaledW = this.data[12] * sheet.getFrameWidth(frame) / 100;
                        scaledH = this.data[12] * sheet.getFrameHeight(frame) / 100;
                        frameX = sheet.getFrameOffsetX(frame) - (scaledW - frameW) / 2;
                        frameY = sheet.getFrameOffsetY(frame) - (scaledH - frameH) / 2;
                        frameW = scaledW;
                        frameH = scaledH;
                    }
                    this.setBounds(frameX + this.data[2], frameY + this.data[3], frameW, frameH);
                    this.sprite = new Sprite(sheet, this.data[2], this.data[3]);
                    this.setState(0);
                    this.sprite.setAnim(this.data[5], -1);
                    this.sprite.x = this.data[2];
                    this.sprite.y = this.data[3];
                    this.sprite.resetAnim();
                    // Missing held or release animations fall back to the idle one, so states 1
                    // and 2 always have an animation to show.
                    if (this.data[6] == -1) {
                        this.data[6] = this.data[5];
                    }
                    if (this.data[7] == -1) {
                        this.data[7] = this.data[5];
                    }
                }
                else {
                    this.setState(0);
                }
                // Arrow boxes are derived from frame 11 of sheet 0: a frame width of 10 gives
                // arrowWidth 30, and the boxes sit 12 px beyond each edge.
                if (this.data[11] == 1) {
                    this.arrowWidth = GameEngine.sprites[0].getFrameWidth(11) * 4 - 0xA;
                    this.arrowHeight = GameEngine.sprites[0].getFrameHeight(11) + 0x5;
                    this.arrowGap = 0xC;
                    this.arrowFlags = (0x1 | 0x2);
                    break;
                }
                // Zero-sized arrows with arrowFlags still 0, so the hasLeftArrow and hasRightArrow
                // tests fail.
                this.arrowWidth = 0x0;
                this.arrowHeight = 0x0;
                this.arrowGap = 0x0;
                break;
            }
            case 2: {
                // Label palette data[8] is set on the sheet itself, not on the sprite.
                final SpriteSheet sheet = GameEngine.sprites[this.data[4]];
                sheet.setPalette(this.data[8]);
                this.sprite = new Sprite(sheet, this.data[2], this.data[3]);
                this.posX = this.data[2];
                this.posY = this.data[3];
                // Only labels with data[5] == -1 play animation data[6] with loop argument
                // data[7]. Other labels paint the static frame data[5] in paintLabel.
                if (this.data[5] == -1) {
                    this.sprite.setAnim(this.data[6], this.data[7]);
                    this.sprite.x = this.data[2];
                    this.sprite.y = this.data[3];
                    break;
                }
                break;
            }
        }
    }

    // ---- Dispatch update ----

    public void update() {
        switch (this.data[0]) {
            case 1: {
                this.updateButton();
                break;
            }
            case 2: {
                this.updateLabel();
                break;
            }
            case 3: {
                this.updateList();
                break;
            }
        }
    }

    // ---- Dispatch render ----

    public void render() {
        int savedX = 0;
        if (this.sprite != null && this.pendingScroll != 0) {
            savedX = this.sprite.x;
            final Sprite sprite = this.sprite;
            sprite.x += this.pendingScroll;
        }
        switch (this.data[0]) {
            case 1: {
                this.paintButton();
                break;
            }
            case 2: {
                this.paintLabel();
                break;
            }
            case 3: {
                if (this.sprite.sheet == GameEngine.sprites[0]) {
                    this.paintCarousel();
                    break;
                }
                this.paintFocus();
                break;
            }
        }
        if (this.sprite != null && this.pendingScroll != 0) {
            this.sprite.x = savedX;
        }
    }

    // ================================================================
    // updateButton
    // ================================================================

    public void updateButton() {
        if (this.data[4] != -1) {
            this.sprite.update(MathUtil.frameTime);
        }
        switch (this.state) {
            case 0: {
                this.pressDirection = -1;
                // In the idle state, any other animation that has finished is replaced by the idle
                // one.
                if (this.data[4] != -1 && this.sprite.currentAnim != this.data[5] && this.sprite.isAnimFinished()) {
                    this.sprite.setAnim(this.data[5], -1);
                }
                // A press or hold (codes 1 and 4) on the body, for buttons without arrows, or on
                // either arrow, starts a press. The press is accepted only when gameState is not 2
                // and Table.activeItem is idle. Otherwise setState(0) just resets the animation.
                if ((this.data[11] == 0 && (GameEngine.isPointerEvent(1, this.posX, this.posY, this.width, this.height) || GameEngine.isPointerEvent(4, this.posX, this.posY, this.width, this.height))) || this.hasRightArrow(1) || this.hasLeftArrow(1) || this.hasRightArrow(4) || this.hasLeftArrow(4)) {
                    GameEngine.onButtonTouched();
                    if (GameEngine.gameState != 2 && Table.activeItem.state == 0) {
                        this.setState(1);
                        break;
                    }
                    this.setState(0);
                    break;
                }
                else if (this.data[11] == 0 && GameEngine.isPointerEvent(2, this.posX, this.posY, this.width, this.height)) {
                    GameEngine.onButtonTouched();
                    if (GameEngine.gameState != 2 && Table.activeItem.state == 0) {
                        this.setState(2);
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 1: {
                // While codes 1, 4 or 3 stay inside the body or an arrow, the button remains held.
                if ((this.data[11] == 0 && (GameEngine.isPointerEvent(1, this.posX, this.posY, this.width, this.height) || GameEngine.isPointerEvent(4, this.posX, this.posY, this.width, this.height) || GameEngine.isPointerEvent(3, this.posX, this.posY, this.width, this.height))) || this.hasRightArrow(1) || this.hasLeftArrow(1) || this.hasRightArrow(4) || this.hasLeftArrow(4) || this.hasRightArrow(3) || this.hasLeftArrow(3)) {
                    break;
                }
                else if (this.hasLeftArrow(2)) {
                    this.setState(2);
                    this.pressDirection = 0;
                    break;
                }
                else if (this.hasRightArrow(2)) {
                    this.setState(2);
                    this.pressDirection = 1;
                    break;
                }
                else if (this.data[11] == 0 && (GameEngine.isPointerEvent(2, this.posX, this.posY, this.width, this.height) || GameEngine.isPointerEvent(0, this.posX, this.posY, this.width, this.height))) {
                    this.setState(2);
                    break;
                }
                else {
                    this.setState(0);
                    break;
                }
            }
            // The release waits for the one-shot animation data[7] to finish. A button without a
            // sprite moves to state 3 at once.
            case 2: {
                if (this.data[4] != -1) {
                    if (this.sprite.isAnimFinished()) {
                        this.setState(3);
                        break;
                    }
                    break;
                }
                else {
                    this.setState(3);
                    break;
                }
            }
            // State 3 lasts a single update, so focusedId and pressDirection are fresh for about
            // one frame.
            case 3: {
                this.setState(0);
                break;
            }
        }
    }

    // ================================================================
    // paintButton
    // ================================================================

    public void paintButton() {
        if (this.data[4] != -1) {
            this.sprite.paint();
        }
        if (this.data[11] == 1) {
            if ((this.arrowFlags & 0x1) != 0x0) {
                if (this.state == 1 && (GameEngine.isPointerEvent(1, this.posX - this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight) || GameEngine.isPointerEvent(4, this.posX - this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight))) {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 12, this.posX - this.arrowGap, this.posY + (this.height >> 1), 0, 0, 0);
                }
                else {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 11, this.posX - this.arrowGap, this.posY + (this.height >> 1), 0, 0, 0);
                }
            }
            if ((this.arrowFlags & 0x2) != 0x0) {
                if (this.state == 1 && (GameEngine.isPointerEvent(1, this.posX + this.width + this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight) || GameEngine.isPointerEvent(4, this.posX + this.width + this.arrowGap - (this.arrowWidth >> 1), this.posY + (this.height >> 1) - (this.arrowHeight >> 1), this.arrowWidth, this.arrowHeight))) {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 14, this.posX + this.width + this.arrowGap, this.posY + (this.height >> 1), 0, 0, 0);
                }
                else {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 13, this.posX + this.width + this.arrowGap, this.posY + (this.height >> 1), 0, 0, 0);
                }
            }
        }
    }

    /**
     * Only animated labels advance. Static-frame labels have nothing to update.
     */
    public void updateLabel() {
        if (this.data[5] == -1) {
            this.sprite.update(MathUtil.frameTime);
        }
    }

    public void paintLabel() {
        if (this.data[5] == -1) {
            this.sprite.paint();
        }
        else {
            // Static labels draw at data[2] and data[3], which pendingScroll does not shift.
            this.sprite.sheet.paintFrame(MathUtil.graphics, this.data[5], this.data[2], this.data[3], 0, 0, 0);
        }
    }

    // ================================================================
    // updateList
    // ================================================================

    public void updateList() {
        // Cleared every frame, so a selection is visible only in the update that sets it.
        MenuItem2.selectedIndex = -1;
        final int menuId = this.data[8];
        // The first six shorts of a menu record are a header, and the rest are entry ids.
        final int count = GameEngine.menuData[menuId].length - 6;
        if(this.isCarousel)
        {
            // data[7] is the row pitch. Carousel rows k = 0, 1, 2 sit at the centred listY plus (k
            // - 1) * pitch.
            final int index = this.data[7];
            // A release in the 45 px strip above the item moves the cursor up one row. The window
            // follows only when the cursor passes its top: windowStart 3 with currentIndex 3
            // becomes 2 and 2.
            if(GameEngine.isPointerEvent(2, this.posX, this.posY - 45, this.width, 45))
            {
                if(this.windowStart != 0)
                {
                    GameEngine.playSound(12);
                    currentIndex--;
                    cursor.x = listX + (listWidth >> 1);
                    cursor.y = (listY + (listHeight >> 1)) - index;
                    if(windowStart > currentIndex)
                        windowStart = currentIndex;
                    listY = (posY + (height >> 1)) - (listHeight >> 1) + (currentIndex - windowStart - 1) * index;
                    cursor.x = listX + (listWidth >> 1);
                    cursor.y = listY + (listHeight >> 1);
                }
            }else if(GameEngine.isPointerEvent(2, this.posX, this.posY + this.height, this.width, 45)){
                if(windowStart < count - 3)
                {
                    GameEngine.playSound(12);
                    currentIndex++;
                    if(windowStart + 2 < currentIndex)
                        windowStart++;
                    listY = (posY + (height >> 1)) - (listHeight >> 1) + (currentIndex - windowStart - 1) * index;
                    cursor.x = listX + (listWidth >> 1);
                    cursor.y = listY + (listHeight >> 1);
                }
            }else if(GameEngine.isPointerEvent(1, this.posX, this.posY, this.width, this.height) || GameEngine.isPointerEvent(4, this.posX, this.posY, this.width, this.height)){
                // Row boxes are centred one pitch above, on, and one pitch below the item's
                // middle.
                if (GameEngine.isPointInRect(GameEngine.pointerX, GameEngine.pointerY, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1) - index, this.listWidth, this.listHeight)) {
                  currentIndex = windowStart;
                  cursor.setAnim(15, -1);
                }else if (GameEngine.isPointInRect(GameEngine.pointerX, GameEngine.pointerY, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1), this.listWidth, this.listHeight)) {
                  currentIndex = windowStart + 1;
                  cursor.setAnim(15, -1);
                }else if (GameEngine.isPointInRect(GameEngine.pointerX, GameEngine.pointerY, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1) + index, this.listWidth, this.listHeight)) {
                  currentIndex = windowStart + 2;
                  cursor.setAnim(15, -1);
                }else
                  cursor.setAnim(14, -1);
                listY = (this.posY + (this.height >> 1)) - (this.listHeight >> 1) + (currentIndex - windowStart - 1) * index;
                cursor.x = this.listX + (this.listWidth >> 1);
                cursor.y = this.listY + (this.listHeight >> 1);
                return;
            }else if(GameEngine.isPointerEvent(2, this.posX, this.posY, this.width, this.height)){
                if (GameEngine.isPointerEvent(2, this.listX, this.listY, this.listWidth, this.listHeight)) {
                    cursor.playAnim(15, 1, true);
                    GameEngine.playSound(13);
                }else {
                    if (GameEngine.isPointerEvent(2, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1) - index, this.listWidth, this.listHeight))
                      currentIndex = windowStart;
                    else if     (GameEngine.isPointerEvent(2, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1), this.listWidth, this.listHeight))
                      currentIndex = windowStart + 1;
                    else if(GameEngine.isPointerEvent(2, this.listX, this.posY + (this.height >> 1) - (this.listHeight >> 1) + index, this.listWidth, this.listHeight))
                      currentIndex = windowStart + 2;
                    listY = (this.posY + (this.height >> 1)) - (this.listHeight >> 1) + (currentIndex - windowStart - 1) * index;
                    cursor.x = this.listX + (this.listWidth >> 1);
                    cursor.y = this.listY + (this.listHeight >> 1);
                }
            }else if((GameEngine.hasPointerPress() || GameEngine.hasPointerDrag()) && !GameEngine.isPointerEvent(2, this.posX, this.posY, this.width, this.height) && !GameEngine.isPointerEvent(4, this.posX, this.posY, this.width, this.height) && !GameEngine.isPointerEvent(1, this.posX, this.posY, this.width, this.height)){
                cursor.setAnim(14, -1);
            }

            this.cursor.update(MathUtil.frameTime);
            // The selection is published only when the one-shot confirm animation completes.
            if(this.cursor.isAnimFinished() && this.cursor.currentAnim == 15)
            {
                MenuItem2.selectedIndex = currentIndex;
                this.cursor.setAnim(14, -1);
            }
        } else {
            // With no pointer activity, the list coasts and then snaps. The velocity is added at
            // half strength and halved each frame: 40 adds 20, 10, 5, 2, 1, then 0 and stops. At
            // either end of the list, offset and velocity drop to zero.
            if(GameEngine.isPointerIdle())
            {
                dragTime = 0L;
                dragStartY = -1;
                if(scrollVelocity != 0)
                {
                    if((currentIndex > 0 && scrollVelocity > 0) || (currentIndex < count - 1 && scrollVelocity < 0))
                    {
                        scrollOffset += scrollVelocity >> 1;
                        scrollVelocity /= 2;
                    } else {
                        scrollOffset = 0;
                        scrollVelocity = 0;
                    }
                }else
                if(scrollOffset % data[7] != 0)
                {
                    // Snap the offset towards the nearest row
                    int tmp_dt = (scrollOffset + data[7]) % data[7];
                    // Rows under half a pitch away are pulled back and others are pushed forward.
                    // Moves larger than 6 px are halved per frame. For example, pitch 30 and
                    // offset 20 give a remainder of 20, a step of 10 and an offset of 30, which
                    // then folds into the index. Offset 8 becomes 4, then 0.
                    if(tmp_dt > data[7] >> 1)
                    {
                        if((data[7] - tmp_dt) / 2 > 6)
                            scrollOffset += (data[7] - tmp_dt) / 2;
                        else
                            scrollOffset += data[7] - tmp_dt;
                    } else
                    if(tmp_dt > 6)
                        scrollOffset -= tmp_dt / 2;
                    else
                        scrollOffset -= tmp_dt;
                    lastPointerY = GameEngine.pointerY;
                }
            } else
            if(GameEngine.isPointerEvent(4, posX, posY, width, height) || GameEngine.isPointerEvent(1, posX, posY, width, height) || (GameEngine.isPointerEvent(4, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight) != false && dragStartY != -1))
            {
                dragTime += MathUtil.frameTime;
                // The first drag frame only records the start point. Later frames set velocity to
                // three times the per-frame delta.
                if(dragStartY == -1)
                {
                    lastPointerY = dragStartY = GameEngine.pointerY;
                    scrollVelocity = 0;
                } else
                {
                    scrollVelocity = (GameEngine.pointerY - lastPointerY) * 3;
                }
                // The offset follows the pointer, except when dragging down at the first entry or
                // up at the last.
                if((currentIndex > 0 && GameEngine.pointerY - lastPointerY > 0) || (currentIndex < count - 1 && GameEngine.pointerY - lastPointerY < 0))
                    scrollOffset += GameEngine.pointerY - lastPointerY;
                lastPointerY = GameEngine.pointerY;
            } else
            if(GameEngine.isPointerEvent(2, posX, posY, width, height) != false)
            {
                lastPointerY = GameEngine.pointerY;
                // A short tap without movement selects or steps the list
                if(dragTime < 500L && lastPointerY >= dragStartY - 10 && lastPointerY <= dragStartY + 10)
                {
                    // A tap on the highlighted row confirms it. A tap above or below starts a
                    // one-pitch coast toward the previous or next entry.
                    if(GameEngine.isPointerEvent(2, listX, listY, listWidth, listHeight) != false)
                    {
                        cursor.playAnim(15, 1, true);
                        GameEngine.playSound(13);
                    } else
                    if(GameEngine.pointerY < listY && currentIndex > 0)
                        scrollVelocity = data[7];
                    else
                    if(GameEngine.pointerY > listY + listHeight && currentIndex < count - 1)
                        scrollVelocity = -1 * data[7];
                }
                // Any release inside the item ends the drag.
                dragStartY = -1;
            }
            if(cursor.isAnimFinished() && cursor.currentAnim == 15)
            {
                MenuItem2.selectedIndex = currentIndex;
                lastPointerY = GameEngine.pointerY;
                cursor.setAnim(14, -1);
            }
            // Each full pitch of offset moves the highlight one entry, with positive offsets
            // moving toward lower indices. For example, pitch 30 and offset 65 give 2 steps and an
            // offset of 5.
            if (Math.abs(this.scrollOffset / this.data[7]) > 0) {
                final int steps = Math.abs(this.scrollOffset / this.data[7]);
                if (this.scrollOffset > 0) {
                  this.scrollOffset %= this.data[7];
                  this.currentIndex -= steps;
                  if ( this.currentIndex == 0)
                    this.scrollOffset = 0;
                }else {
                  this.scrollOffset %= this.data[7];
                  this.currentIndex += steps;
                  if ( this.currentIndex == count - 1)
                    this.scrollOffset = 0;
                }
                // The index wraps into 0 to count - 1. With count 5, index 1 minus 2 steps becomes
                // 4.
                this.currentIndex = (this.currentIndex + count) % count;
              }if(listY != posY + (height >> 1) - (listHeight >> 1))
            {
                // listY closes half the gap to the centred position each frame and snaps when
                // within 2 px. A target of 100 from 70 goes 85, 92, 96, then 100. The cursor
                // follows it.
                listY += (posY + (height >> 1) - (listHeight >> 1) - listY) >> 1;
                if(Math.abs(posY + (height >> 1) - (listHeight >> 1) - listY) <= 2)
                    listY = posY + (height >> 1) - (listHeight >> 1);
                cursor.x = listX + (listWidth >> 1);
                cursor.y = listY + (listHeight >> 1);
            }
            cursor.update(MathUtil.frameTime);
        }
    }

    // ================================================================
    // setBounds
    // ================================================================

    void setBounds(final int x, final int y, final int w, final int h) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
    }

    // ================================================================
    // paintCarousel
    // ================================================================

    public void paintCarousel()
    {
        MathUtil.resetTranslation(MathUtil.graphics);
        MathUtil.resetColor(MathUtil.graphics);
        MathUtil.resetFont(MathUtil.graphics);
        MathUtil.resetAlpha(MathUtil.graphics);
        final int centerX = this.posX + (this.width >> 1);
        final int centerY = this.posY + (this.height >> 1) + this.scrollOffset;
        final int size = GameEngine.menuData[this.data[8]].length - 6;
        final int centerIndex = this.currentIndex;
        GameEngine.sprites[0].getFrameWidth(12);
        GameEngine.sprites[1].getFrameHeight(12);
        final SpriteSheet itemFont = GameEngine.fonts[1];
        MathUtil.setClip(MathUtil.graphics, 0, 0, MathUtil.screenWidth, MathUtil.screenHeight);
        this.cursor.paint();
        final int halfSize = size >> 1;
        // Each scroll arrow is shown only while the window can move that way. The held variants
        // (frames 10 and 16) also drop the cursor's pressed look.
        if(isCarousel)
        {
            if(windowStart != 0)
                if(GameEngine.isPointerEvent(1, posX, posY - 45, width, 45) || GameEngine.isPointerEvent(4, posX, posY - 45, width, 45))
                {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 10, posX + (width >> 1), posY - 6, 0, 0, 0);
                    cursor.setAnim(14, -1);
                } else
                {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 9, posX + (width >> 1), posY - 6, 0, 0, 0);
                }
            if(windowStart < size - 3)
                if(GameEngine.isPointerEvent(1, posX, posY + height, width, 45) || GameEngine.isPointerEvent(4, posX, posY + height, width, 45))
                {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 16, posX + (width >> 1), (posY + height) + 6, 0, 0, 0);
                    cursor.setAnim(14, -1);
                } else
                {
                    GameEngine.sprites[0].paintFrame(MathUtil.graphics, 15, posX + (width >> 1), posY + height + 6, 0, 0, 0);
                }
            int dx = data[7];
            MathUtil.setClip(MathUtil.graphics, posX, posY, width, height);
            int drawX = centerX;
            int drawY = posY + (height >> 1);
            // Draws entries windowStart to windowStart + 2, so the menu record must hold at least
            // windowStart + 3 entries after its header.
            for(int row = windowStart; row < windowStart + 3; row++)
            {
                int rawIdx = GameEngine.menuData[data[8]][row + 6];
                short selFlags = GameEngine.menuData[rawIdx][3];
                String label = GameEngine.getString(GameEngine.menuData[rawIdx][1]);
                // Entries flagged 3 use palette 1 and others palette 0. Entry ids 7 and 8 override
                // this with palette 3.
                if(selFlags == 3)
                    itemFont.setPalette(1);
                else
                    itemFont.setPalette(0);
                if(rawIdx == 7 || rawIdx == 8)
                    itemFont.setPalette(3);
                itemFont.drawString(MathUtil.graphics, label, drawX, drawY + (row - windowStart - 1) * data[7], 3);

                // Beside entry 7, an icon is drawn 80 px right of centre during the blink-on
                // phase, but only while runCheck reports failure. The clip is widened first so the
                // icon is not cut off.
                if(rawIdx == 7)
                {
                    int palette = SpriteSheet.currentPalette;
                    MathUtil.setClip(MathUtil.graphics, 0, 0, MathUtil.screenWidth, MathUtil.screenHeight);
                    // Wall-clock toggle every 800 ms, shared by all items through the static
                    // fields.
                    if(System.currentTimeMillis() - MenuItem2.lastToggleTime > 800L)
                    {
                        MenuItem2.blinkOn = !MenuItem2.blinkOn;
                        MenuItem2.lastToggleTime = System.currentTimeMillis();
                    }
                    if(MenuItem2.blinkOn)
                        if(MenuItem2.runCheck())
                            ;
                        else
                            MathUtil.drawImage(MathUtil.graphics, GameEngine.highlightIcon, drawX + 80, drawY + (row - windowStart - 1) * data[7], 6, false);
                }
            }

            // Restores palette 0 so later text on this shared font is not tinted.
            itemFont.setPalette(0);
        }else
        {
            GameEngine.sprites[0].paintFrame(MathUtil.graphics, 9, posX + (width >> 1), posY - 15, 0, 0, 0);
            GameEngine.sprites[0].paintFrame(MathUtil.graphics, 15, posX + (width >> 1), posY + height + 15, 0, 0, 0);
            MathUtil.setClip(MathUtil.graphics, posX, posY, width, height);
            // Each pass draws the entry offset rows below and, for offsets above 0, the entry
            // offset rows above, without wrapping. For example, size 5 and index 1 draw entry 1 at
            // the centre, entry 2 below and entry 0 above.
            for(int offset = 0; offset < size >> 1; offset++)
            {
                int entry = GameEngine.menuData[data[8]][6 + (centerIndex + size + offset) % size];
                short flags = GameEngine.menuData[entry][3];
                String text = GameEngine.getString(GameEngine.menuData[entry][1]);
                if(centerIndex + offset < size)
                {
                    if(flags == 3)
                        itemFont.setPalette(1);
                    else
                        itemFont.setPalette(0);
                    itemFont.drawString(MathUtil.graphics, text, centerX, centerY + data[7] * offset, 3);
                }
                if(offset == 0 || centerIndex - offset < 0)
                    continue;
                entry = GameEngine.menuData[data[8]][6 + (centerIndex + size - offset) % size];
                flags = GameEngine.menuData[entry][3];
                text = GameEngine.getString(GameEngine.menuData[entry][1]);
                if(flags == 3)
                    itemFont.setPalette(1);
                else
                    itemFont.setPalette(0);
                itemFont.drawString(MathUtil.graphics, text, centerX, centerY - data[7] * offset, 3);
            }

        }
        // The clip is reset to the full screen so later painting is not confined to the item.
        MathUtil.setClip(MathUtil.graphics, 0, 0, MathUtil.screenWidth, MathUtil.screenHeight);
    }

    // ================================================================
    // paintFocus
    // ================================================================

    public void paintFocus()
    {
        sprite.sheet.paintFrame(MathUtil.graphics, 1, Layout.originX, Layout.originY, 0, 0, 0);
        MathUtil.graphics.setColor(0xff00);
        MathUtil.drawRect(MathUtil.graphics, posX, posY, width, height);
        MathUtil.graphics.setColor(0xffff);
        MathUtil.drawRect(MathUtil.graphics, listX, listY, listWidth, listHeight);
    }
}

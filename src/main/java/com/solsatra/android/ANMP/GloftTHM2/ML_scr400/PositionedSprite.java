/*
 * Wraps a Sprite with its own copy of the position and the bounding box of the current frame.
 * render asks the SpriteSheet for that box, stores it as x, y, width and height in bounds, then
 * lets the Sprite render. drawFrame then may draw an attached image clipped to that box before the
 * Sprite draws its frame. render should therefore run before drawFrame each cycle, or the clip
 * uses the previous frame's box. The image is drawn only when image is set and state[0] is 2, at
 * state[1], state[2].
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class PositionedSprite
{
    private Object image;
    private int[] state;
    private int posX;
    private int posY;
    private Sprite spriteState;
    private int[] bounds;
    
    public PositionedSprite() {
        this.posX = 0;
        this.posY = 0;
        this.spriteState = new Sprite();
        this.bounds = new int[4];
    }
    
    public PositionedSprite(final SpriteSheet surface, final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        this.spriteState = new Sprite(surface, posX, posY);
        this.bounds = new int[4];
    }
    
    /**
     * Clips MathUtil.graphics to the frame box and draws the image; returns false, touching
     * nothing, when there is no image or state[0] is not 2.
     */
    private boolean drawImageAt(final Graphics graphics) {
        if (this.image == null) {
            return false;
        }
        if (this.state[0] != 2) {
            return false;
        }
        final int clipX = this.bounds[0];
        final int clipY = this.bounds[1];
        final int clipWidth = this.bounds[2];
        final int clipHeight = this.bounds[3];
        MathUtil.setClip(MathUtil.graphics, clipX, clipY, clipWidth, clipHeight);
        MathUtil.drawImageClipped(graphics, (Image)this.image, this.state[1], this.state[2], 0, true);
        return true;
    }
    
    public void setTarget(final SpriteSheet target) {
        this.spriteState.setTarget(target);
    }
    
    public void setOffset(final int offsetX, final int offsetY) {
        this.spriteState.setOffset(offsetX, offsetY);
    }
    
    /**
     * Updates both copies of the position so getX, getY and the Sprite agree.
     */
    public void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        this.spriteState.posX = this.posX;
        this.spriteState.posY = this.posY;
    }
    
    public void addFlags(final int flags) {
        final Sprite spriteState = this.spriteState;
        spriteState.flags |= flags;
    }
    
    public void render(final int value) {
        final int frameIndex = this.spriteState.frameIndex;
        final int animIndex = this.spriteState.animIndex;
        // Frame bounds are refreshed only while both indexes are valid; otherwise bounds keep
        // their last values.
        if (animIndex >= 0 && frameIndex >= 0) {
            this.spriteState.surface.getFrameBounds(this.bounds, frameIndex, animIndex, this.posX, this.posY, 0);
            // turn the right and bottom edges into width and height
            final int[] bounds = this.bounds;
            // Example: left 100 and right 150 give width 50.
            bounds[2] -= this.bounds[0];
            final int[] bounds2 = this.bounds;
            bounds2[3] -= this.bounds[1];
        }
        this.spriteState.render(value);
    }
    
    public int getState() {
        return this.spriteState.getState();
    }
    
    public boolean isVisible() {
        return this.spriteState.isVisible();
    }
    
    public void drawFrame() {
        final int[] savedClip = { MathUtil.getClipX(MathUtil.graphics), MathUtil.getClipY(MathUtil.graphics), MathUtil.getClipWidth(MathUtil.graphics), MathUtil.getClipHeight(MathUtil.graphics) };
        // The clip is restored only when drawImageAt changed it.
        if (this.drawImageAt(MathUtil.graphics)) {
            final Graphics graphics = MathUtil.graphics;
            final int clipX = savedClip[0];
            final int clipY = savedClip[1];
            final int clipWidth = savedClip[2];
            final int clipHeight = savedClip[3];
            MathUtil.setClip(graphics, clipX, clipY, clipWidth, clipHeight);
        }
        this.spriteState.drawFrame();
    }
    
    public SpriteSheet getSurface() {
        return this.spriteState.surface;
    }
    
    public int getX() {
        return this.posX;
    }
    
    public int getY() {
        return this.posY;
    }
}

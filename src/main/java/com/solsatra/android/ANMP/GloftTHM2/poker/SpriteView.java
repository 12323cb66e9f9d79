/*
 * Wraps a PlayerView layer with a position and a clip rectangle. render updates clipRect from the
 * sprite's current frame bounds and then advances the layer. draw first paints the image when one
 * is set and frameData[0] is 2, clipped to that rectangle, then restores the previous screen clip
 * and draws the layer.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class SpriteView
{
    private PlayerView layer;
    private int[] frameData;
    private Object image;
    private int[] clipRect;
    private int positionX;
    private int positionY;
    
    public SpriteView() {
        this.positionX = 0;
        this.positionY = 0;
        this.layer = new PlayerView();
        this.clipRect = new int[4];
    }
    
    private boolean drawImageFrame(final Graphics graphics) {
        if (this.image == null) {
            return false;
        }
        if (this.frameData[0] == 2) {
            graphics.setClip(this.clipRect[0], this.clipRect[1], this.clipRect[2], this.clipRect[3]);
            graphics.drawImage((GameImage)this.image, this.frameData[1], this.frameData[2], 0);
            return true;
        }
        return false;
    }
    
    public void setFrame(final Sprite sprite) {
        this.layer.setSprite(sprite);
    }
    
    public void setPosition(final int positionX, final int positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.layer.setPosition(this.positionX, this.positionY);
    }
    
    public void setOffset(final int offsetX, final int offsetY) {
        this.layer.setAnim(offsetX, offsetY);
    }
    
    public void addFlags(final int flags) {
        final PlayerView layer = this.layer;
        layer.flags |= flags;
    }
    
    public void render(final int n) {
        final int anim = this.layer.getAnim();
        final int animFrame = this.layer.getAnimFrame();
        // Bounds are recomputed only for a valid anim and frame; otherwise clipRect keeps its last
        // values.
        if (animFrame >= 0 && anim >= 0) {
            this.layer.getSprite().getFrameRect(this.clipRect, anim, animFrame, this.positionX, this.positionY, 0);
            // Convert the right/bottom corner into width/height
            this.clipRect[2] -= this.clipRect[0];
            // For example, corners 10,20 and 50,70 give width 40 and height 50.
            this.clipRect[3] -= this.clipRect[1];
        }
        this.layer.update(n);
    }
    
    public Sprite getFrame() {
        return this.layer.getSprite();
    }
    
    public boolean isActive() {
        return this.layer.isActive();
    }
    
    public void draw() {
        // Saved before drawImageFrame narrows the clip and restored only when it returned true, so
        // the layer draws with the caller's clip.
        final int[] array = { GameUtils.getClipX(), GameUtils.getClipY(), GameUtils.getClipWidth(), GameUtils.getClipHeight() };
        if (this.drawImageFrame(GameUtils.screenGraphics)) {
            GameUtils.setClip(array[0], array[1], array[2], array[3]);
        }
        this.layer.draw();
    }
}

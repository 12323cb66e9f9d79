/*
 * Draws one image through a SpriteModel that holds its layer, size, frame and visibility, while
 * keeping its own copy of the position. Call advance before refresh: advance stores the area the
 * sprite covers in dirtyRect, then refresh draws inside that area and puts the previous clip back
 * afterwards.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

public class Sprite {
	private Object image;
	private SpriteModel model;
	private int x, y;
	/**
	 * dirtyRect holds x, y, width, height once advance has run; drawParams[0] selects the draw
	 * mode.
	 */
	private int[] drawParams, dirtyRect;

	public Sprite() {
		this.x = this.y = 0;
		this.model = new SpriteModel();
		this.dirtyRect = new int[4];
	}

	public Sprite(Display3 layer, int x, int y) {
		this.x = x;
		this.y = y;
		this.model = new SpriteModel(layer, x, y);
		this.dirtyRect = new int[4];
	}

	/**
	 * Returns false when there is no image or the mode is not 2; on false, nothing is drawn and
	 * the clip is left unchanged.
	 */
	private boolean drawIfReady(Graphics graphics) {
		if (image == null) {
			return false;
		}
		switch (drawParams[0]) {
			case 2: {
				int left = dirtyRect[0];
				int top = dirtyRect[1];
				int width = dirtyRect[2];
				int height = dirtyRect[3];
				DrawUtil.setClip(DrawUtil.graphics, left, top, width, height);
				DrawUtil.drawImage(graphics, (Image)image, drawParams[1], drawParams[2], 0, true);
				break;
			}
			default: {
				return false;
			}
		}
		return true;
	}

	public void attach(Display3 layer) {
		model.attach(layer);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		model.setPosition(this.x, this.y);
	}

	public void setSize(int width, int height) {
		model.setSize(width, height);
	}

	public void addFlags(int flagsToSet) {
		model.flags |= flagsToSet;
	}

	/**
	 * The rectangle is updated only when both source coordinates are non-negative; if
	 * computeDirtyRect writes 10,20,50,60, the subtraction below turns it into 10,20,40,40.
	 */
	public void advance(int numFrames) {
		int sourceX = model.getSourceX();
		int sourceY = model.getSourceY();
		if ((sourceY >= 0) && (sourceX >= 0)) {
			model.getLayer().computeDirtyRect(this.dirtyRect, sourceX, sourceY, this.x, this.y, 0);
			this.dirtyRect[2] -= this.dirtyRect[0];
			this.dirtyRect[3] -= this.dirtyRect[1];
		}
		this.model.advance(numFrames);
	}

	public int getFrame() {
		return model.getFrame();
	}

	public boolean isVisible() {
		return model.isVisible();
	}

	public void refresh() {
		// The current clip is saved before drawing because drawIfReady narrows the clip to the
		// dirty rectangle.
		int[] clipRect = {
			DrawUtil.getLeftBound(DrawUtil.graphics),
			DrawUtil.getRightBound(DrawUtil.graphics),
			DrawUtil.getTopBound(DrawUtil.graphics),
			DrawUtil.getBottomBound(DrawUtil.graphics)
		};
		if (drawIfReady(DrawUtil.graphics)) {
			int clipX = clipRect[0];
			int clipY = clipRect[1];
			int clipWidth = clipRect[2];
			int clipHeight = clipRect[3];
			DrawUtil.setClip(DrawUtil.graphics, clipX, clipY, clipWidth, clipHeight);
		}
		// The model is refreshed even when nothing was drawn.
		model.refresh();
	}

	public Display3 getLayer() {
		return model.getLayer();
	}
	
	public int getY() {
		return y;
	}

	public int getX() {
		return x;
	}
	
}

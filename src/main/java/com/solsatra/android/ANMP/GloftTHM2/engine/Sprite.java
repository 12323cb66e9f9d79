/*
 * Keeps a position alongside a SpriteState that holds the host container, size and flags. update()
 * asks the host for a frame rectangle, stores it in clipRect as x, y, width and height, and then
 * advances the state. paint() reads the current graphics bounds, draws the image when
 * drawParams[0] is 2, and finally paints the state.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class Sprite {

	private int[] clipRect;

	private Object image;

	private int[] drawParams;

	private SpriteState state;

	private int x;

	private int y;

	public Sprite() {
		x = 0;
		y = 0;
		state = new SpriteState();
		clipRect = new int[4];
	}

	public Sprite(Container container, int x, int y) {
		this.x = x;
		this.y = y;
		state = new SpriteState(container, x, y);
		clipRect = new int[4];
	}

	private boolean drawImage(Graphics g) {
		if (this.image == null) {
			return false;
		}
		switch (this.drawParams[0]) {
		case 2:
			int left = this.clipRect[0];
			int top = this.clipRect[1];
			int right = this.clipRect[2];
			int bottom = this.clipRect[3];
			// Mode 2 fills the clip rectangle, then draws the image at drawParams[1],
			// drawParams[2].
			GLLib.fillRect(GLLib.currentGraphics, left, top, right, bottom);
			GLLib.drawImage(g, (ScreenImage) this.image, this.drawParams[1], this.drawParams[2], 0, true);
			return true;
		}
		return false;
	}

	public void setHost(Container host) {
		state.setHost(host);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		state.setPosition(x, y);
	}

	public void setDimensions(int width, int height) {
		state.setDimensions(width, height);
	}

	public void addFlags(int flags) {
		state.flags |= flags;
	}

	public void update(int deltaTime) {
		int startX = state.getStartX();
		int startY = state.getStartY();

		// The clip rectangle is refreshed only when both start coordinates are non-negative;
		// otherwise the previous one is kept.
		if (startY >= 0 && startX >= 0) {
			// The host fills clipRect with corners, e.g. 10,20,50,60, which the next two lines
			// turn into 10,20,40,40.
			state.getHost().getFrameRect(this.clipRect, startX, startY, this.x, this.y, 0);
			// convert the corner coordinates into width and height
			this.clipRect[2] = this.clipRect[2] - this.clipRect[0];
			this.clipRect[3] = this.clipRect[3] - this.clipRect[1];
		}
		state.update(deltaTime);
	}

	public int getState() {
		return state.getState();
	}

	public boolean isActive() {
		return state.isActive();
	}

	public void paint() {
		int[] bounds = new int[] { GLLib.getLeftBound(GLLib.currentGraphics),
				GLLib.getRightBound(GLLib.currentGraphics), GLLib.getTopBound(GLLib.currentGraphics),
				GLLib.getBottomBound(GLLib.currentGraphics), };

		if (drawImage(GLLib.currentGraphics) == true) {
			int startX = bounds[0];
			int startY = bounds[1];
			int endX = bounds[2];
			int endY = bounds[3];
			GLLib.fillRect(GLLib.currentGraphics, startX, startY, endX, endY);
		}
		state.paint();
	}

	public Container getHost() {
		return state.getHost();
	}

	public int getY() {
		return y;
	}

	public int getX() {
		return x;
	}

}

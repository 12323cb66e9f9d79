/*
 * Renders a game through an off-screen image. onDraw has the subclass's render paint into the
 * static back buffer, blacks out borders when App reports an offset, and can add a touch debug
 * overlay. It then draws the buffer onto the Android Canvas, scaled when setScale set a factor
 * other than 1. Touch events are shifted by App's offset and divided by the scale before they
 * reach the pointer hooks. Screen size comes from the default display at construction and from
 * onSizeChanged, and both may replace the shared buffer. Window focus changes move focusStatus
 * between active and hidden.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class GameCanvas extends GameView
{
	/**
	 * Static, so every instance shares one buffer; onDraw needs it non-null, and it is set by
	 * initScreen, setScale or onSizeChanged.
	 */
	private static Image backBuffer = null;
	/**
	 * initScreen clears this only when no buffer exists and no valid screen size was found;
	 * setScale rebuilds the buffer only while it is true.
	 */
	public static boolean useBackBuffer = true;
	// TOUCH
	private static float touchX = -1;
	private static float touchY = -1;
	/**
	 * Raw MotionEvent action of the latest touch; it picks the debug marker's color.
	 */
	private static int action = -1;
	// SCALE
	private static float scaleX = 1f;
	private static float scaleY = 1f;
	private static boolean needScale = false;
	/**
	 * Unscaled buffer size, so setScale computes from the original dimensions rather than an
	 * already enlarged buffer.
	 */
	private static int baseWidth = -1;
	private static int baseHeight = -1;
	// MISC
	private static int unusedStatus = -1;
	private static Graphics scratchGraphics = new Graphics();
	public static boolean showDebug = false;
	private static Paint paint;
	// TYPE
	public static int FOCUS_ACTIVE = 0;
	public static int FOCUS_HIDDEN = 1;
	public static int FOCUS_UNUSED = 2;
	
	//SCREEN_LAYOUT
	private int screenWidth = -1;
	private int screenHeight = -1;

	boolean unusedFlag = false;
	public int focusStatus;

	public GameCanvas() {
		super();
		
		// GameView's constructor has already created the surface view by this point.
		this.initScreen();

		focusStatus = FOCUS_ACTIVE;
		// paint is static and replaced on every construction.
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}
	
	/**
	 * Draws a circle at the last touch point, colored by action (other actions keep the current
	 * color), and a striped panel with the coordinates in the top-left corner. The clip is saved
	 * first and restored last so render's clip state survives.
	 */
	private void drawDebugOverlay(Graphics g) {
		
		switch(action) {
			case 0:// ACTION_DOWN:
				g.setColor(255);
				break;
			case 1:// ACTION_UP:
				g.setColor(16711680);
				break;
			case 2:// ACTION_MOVE:
				g.setColor(65280);
				break;
		}
		// --- save clip bounds --------------
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// --- debug marker ------------------
		g.setClip((int) touchX - 11, (int) touchY - 11, 22, 22);
		g.drawArc((int) touchX - 10, (int) touchY - 10, 20, 20, 0, 360);
		g.setColor(0);
		g.fillRect((int) touchX - 1, (int) touchY - 1, 2, 2);
		// -----------------------------------
		g.setClip(0, 0, 101, 31);
		// Fifteen horizontal lines at y = 0, 2, ..., 28, all inside the 101x31 clip.
		for (int i = 0; i < 30; i += 2) {
			g.drawLine(0, i, 100, i);
		}
		g.setColor(16777215);
		g.drawString("TSX: " + String.valueOf(touchX), 1, 1, 0);
		g.drawString("TSY: " + String.valueOf(touchY), 1, 15, 0);
		// --- reset clip --------------------
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * A null at any step of the Context, WindowManager, Display chain leaves the size at -1 and
	 * logs it.
	 */
	private void initScreen() {
		
		Context context = App.getContext();
		if (context == null) {
			Log.e("Error: ", "Can't detect screen size. context is null!!! Using default: "+ screenWidth + "x" + screenHeight);
		}else {
			Log.w("NULL", "context NOT null");
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager == null) {
				Log.e("Error: ", "Can't detect screen size. windowManager is null!!! Using default: "+ screenWidth + "x" + screenHeight);
			}else {
				Log.w("NULL", "windowManager NOT null");

				Display display = windowManager.getDefaultDisplay();
				if (display == null) {
					Log.e("Error: ", "Can't detect screen size. display is null!!! Using default: "+ screenWidth + "x" + screenHeight);
				}else {
					Log.w("NULL", "display NOT null");
					screenWidth = display.getWidth();
					screenHeight = display.getHeight();

					Log.d("Canvas", "orientation: "+display.getOrientation());
				}
			}
		}
		
		if (useBackBuffer) {
			// The buffer is rebuilt only when its size differs from the screen; with no valid size
			// an existing buffer is kept.
			if (backBuffer == null || screenWidth != backBuffer.getWidth() || screenHeight != backBuffer.getHeight()) {
				if (screenWidth > 0 && screenHeight > 0) {
					Log.d("Canvas", "Creating buffer " + screenWidth + ", "+ screenHeight);

					backBuffer = Image.createImage(screenWidth, screenHeight);
					baseWidth = screenWidth;
					baseHeight = screenHeight;
				} else if (backBuffer == null) {
					Log.d("Canvas", "Can not Creating buffer " + screenWidth + ", "+ screenHeight + " ==> Not USE_BACKBUFFER");
					useBackBuffer = false;
				}
			}
		}
	}

	/**
	 * Only a factor below 1 enlarges the buffer: the base size is divided by it and 1 is added to
	 * cover truncation. A 320x240 base with scales 0.5 and 1 gives 641x240. Factors of 1 or more
	 * keep the base size, and rebuilding discards the old contents.
	 */
	public static void setScale(float scaleX, float scaleY) {
		
		GameCanvas.scaleX = scaleX;
		GameCanvas.scaleY = scaleY;
		// When false, onDraw skips the canvas save, scale and restore.
		needScale = ((GameCanvas.scaleX != 1f) || (GameCanvas.scaleY != 1f));

		if ((GameCanvas.needScale) && (useBackBuffer)) {
			if (backBuffer != null) {
				float width = (baseWidth > 0) ? baseWidth : backBuffer.getWidth();
				float height = (baseHeight > 0) ? baseHeight : backBuffer.getHeight();
				backBuffer = Image.createImage((int) ((GameCanvas.scaleX < 1f) ? width / GameCanvas.scaleX + 1 : width), (int) ((GameCanvas.scaleY < 1f) ? height / GameCanvas.scaleY + 1 : height));
				Log.d("Canvas", "Re-create backbuffer " + backBuffer.getWidth() + '-' + backBuffer.getHeight());
			}
		}
		Log.d("Canvas", "setScale: " + GameCanvas.scaleX + ", "+ GameCanvas.scaleY + " needScale " + GameCanvas.needScale);
	}

	protected abstract void render(Graphics g);

	/**
	 * A 240x320 display in either orientation gets a fixed 320x240 buffer and layout; any other
	 * display gets w by h. The buffer is always replaced regardless of useBackBuffer, and a scale
	 * set earlier no longer enlarges it.
	 */
	@Override
	public void onSizeChanged(int w, int h) {
		System.out.println("Canvas onSizeChange: " + w + ", " + h);
		if(
			(App.displayWidth == 240 && App.displayHeight == 320)
			|| (App.displayWidth == 320 && App.displayHeight == 240)
		)
		{
			System.out.println("SIZE: 320x240 1");
			backBuffer = Image.createImage(320, 240);
		}
		else
		{
			System.out.println("KO: 320x240");
			backBuffer = Image.createImage(w, h);
		}
		// The base size is taken from the new buffer so a later setScale scales from it.
		baseWidth = backBuffer.getWidth();
		baseHeight = backBuffer.getHeight();
		if (App.needsOffset())
		{
			// Graphics.translateX is reset to 0 before App.applyResolution runs with App's
			// resolution size.
			Graphics.translateX = 0;
			App.applyResolution(App.resolutionWidth, App.resolutionHeight);
		}
		if(
				(App.displayWidth == 240 && App.displayHeight == 320)
				|| (App.displayWidth == 320 && App.displayHeight == 240)
			)
		{
			System.out.println("SIZE: 320x240 2");
			onLayout(320, 240);
		}
		else
		{
			System.out.println("KO: 320x240");
			onLayout(w, h);
		}
		
	}

	protected void onHideNotify() {
		// nothing
	}

	protected void onShowNotify() {
		// nothing
	}

	public boolean onPointerHit(float x, float y) {
		return false;
	}

	protected void onPointerDragged(int x, int y) {
	}

	protected void onPointerPressed(int x, int y) {
	}

	protected void onPointerReleased(int x, int y) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	public void pressKey(int key) {
		keyPressed(key);
	}

	public void releaseKey(int key) {
		keyReleased(key);
	}

	public int getHeight() {
		// -1 means the display size was not detected.
		if (screenHeight == -1) {
			return super.getHeight();
		} else {
			return screenHeight;
		}
	}
	
	public int getWidth(){
		if (screenWidth == -1) {
			return super.getWidth();
		} else {
			return screenWidth;
		}
	}

	public final void refresh() {
		postInvalidate();
	}

	/**
	 * Sleeps 15 ms and ignores interruption.
	 */
	public final void pauseFrame() {
		try {
			Thread.sleep(15);			
		} catch (Exception e) {
		}
	}

	public void setPaused(boolean isPaused) {

	}

	/**
	 * Does nothing once GameActivity.finished is set. The borders are painted after render so they
	 * cover anything drawn outside the game area, and the overlay goes on top of both.
	 */
	protected void onDraw(Canvas c) {
		if(GameActivity.finished){
			Log.d("Canvas", "onDraw return m_finish " + GameActivity.finished);
			return;
		}
		render(backBuffer.getGraphics());
		if(App.needsOffset())
		{
			// black out the borders around the offset game area
			backBuffer.getGraphics().setColor(0);
			int offsetX = App.offsetX;
			int offsetY = App.offsetY;
			
	        // Top and left strips start at minus the offset, while bottom and right strips
	        // subtract it twice; with displayHeight 800 and offsetY 20, the bottom strip starts at
	        // y 760.
	        backBuffer.getGraphics().fillRect(0 - offsetX, 0 - offsetY, App.displayWidth, offsetY);
	        backBuffer.getGraphics().fillRect(0 - offsetX, App.displayHeight - offsetY * 2, App.displayWidth, offsetY);
	        
	        backBuffer.getGraphics().fillRect(0 - offsetX, 0 - offsetY, offsetX, App.displayHeight);
	        backBuffer.getGraphics().fillRect(App.displayWidth - offsetX * 2, 0 - offsetY, offsetX, App.displayHeight);
		}
		if (needScale) {
			// save and restore bracket the scale so it does not carry over to later drawing on c.
			c.save();
			c.scale(scaleX, scaleY);
		}
		if (showDebug) {
			// The overlay goes into the buffer, so it is scaled together with the game image.
			drawDebugOverlay(backBuffer.getGraphics());
		}
		c.drawBitmap(backBuffer.bitmap, 0, 0, null);
		if (needScale) {
			c.restore();
		}
		// Runs after every drawn frame for as long as Display2.initialized is false.
		if (!Display2.initialized && Display2.pendingCall != null) {
			Display2.pendingCall.run();
		}
	}

	/**
	 * Maps screen to game coordinates by subtracting App's offset and dividing by the scale; x 300
	 * with offsetX 60 and scaleX 2 gives 120. Always returns true, so every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float initialXOffset = 0;
		float initialYOffset = 0;
		if (App.needsOffset())
		{
			initialXOffset = App.offsetX;
			initialYOffset = App.offsetY;
		}
		float newX = (event.getX() - initialXOffset) * (1/scaleX);
		float newY = (event.getY() - initialYOffset) * (1/scaleY); 
		action = event.getAction();
		switch (action) {
			case 0: // MotionEvent.ACTION_DOWN:
				// On a press the hook runs before the point is stored; on a move the point is
				// stored first.
				this.onPointerPressed((int) (newX), (int) (newY));
				touchX = newX;
				touchY = newY;
				break;
			case 1: // MotionEvent.ACTION_UP:
				this.onPointerReleased((int) touchX, (int) touchY);
				break;
			case 2: // MotionEvent.ACTION_MOVE:
				touchX = newX;
				touchY = newY;
				this.onPointerDragged((int) (newX), (int) (newY));
				break;
		}
		return true;
	}

	/**
	 * App.hasFocus is updated unless the display is at least 480x800 or 800x480; 320x480 updates
	 * it, 480x854 does not.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if ((App.displayWidth < 480 || App.displayHeight < 800) && (App.displayWidth < 800 || App.displayHeight < 480))
		{
			App.hasFocus = hasWindowFocus;
		}
		Log.w("Canvas", "onWindowFocusChanged: hasWindowFocus " + hasWindowFocus + " m_FocusStatus " + focusStatus + " wasInterrupted " + GameActivity.interrupted);
		// Each branch acts only when coming from the opposite state, so repeated focus events
		// don't repeat the hooks. Gaining focus notifies before marking the view active and
		// redrawing; losing focus marks it hidden before notifying.
		if (hasWindowFocus) {
			if (focusStatus == FOCUS_HIDDEN) {
				Log.w("Canvas", "onWindowFocusChanged: showNotify");
				this.onShowNotify();
				GameActivity.interrupted = false;
				focusStatus = FOCUS_ACTIVE;
				this.postInvalidate();
			}
		} else {
			if (focusStatus == FOCUS_ACTIVE) {
				Log.w("Canvas", "onWindowFocusChanged: hideNotify");
				GameActivity.interrupted = true;
				focusStatus = FOCUS_HIDDEN;
				this.onHideNotify();
			}
		}
	}	
}

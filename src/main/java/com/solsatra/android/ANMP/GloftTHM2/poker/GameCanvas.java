/*
 * Screen that paints the game into one static off-screen GameImage and copies it to the view
 * canvas on every onDraw. The copy is scaled when setScale chose a factor other than 1, and border
 * bars are blacked out when GameContext has an offset. The buffer is sized from the display when a
 * canvas is built and rebuilt on size or scale changes. Touches are mapped into buffer coordinates
 * before reaching onPress, onRelease and onDrag. Window focus moves focusState between shown and
 * hidden, calling onShow or onHide and keeping GameActivity.wasInterrupted in step.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

abstract public class GameCanvas extends BaseScreen {
	
	/**
	 * -1 means the display size was not found, and getWidth and getHeight then fall back to the
	 * view.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	boolean	paused = false;
	public static boolean showTouchDebug = false;
	private static Paint backPaint;
	
	/**
	 * The buffer is static, so all GameCanvas instances share it. It is replaced by initDisplay,
	 * onSizeChanged and setScale.
	 */
	private static GameImage backBuffer = null;
	public static boolean useBackBuffer = true;
	
	/**
	 * The last touch point, in buffer coordinates. ACTION_UP reports this point rather than the
	 * position carried by the up event.
	 */
	private static float touchX = -1.0f;
	private static float touchY = -1.0f;
	private static int touchAction = -1;
	
	private static float	scaleX = 1.0f;
	private static float	scaleY = 1.0f;
	private static boolean	needScale = false;
	// The buffer's size before setScale enlarged it, so a second call does not enlarge it again.
	private static int		baseWidth;
	private static int		baseHeight;
	
	private static int pendingIndex = -1;
	private static Graphics sharedGraphics = new Graphics();

	/**
	 * GameActivity.onResume also compares focusState against FOCUS_HIDDEN.
	 */
	public static int FOCUS_SHOWN = 0;
	public static int FOCUS_HIDDEN = 1;
	public static int FOCUS_DESTROYED = 2;
	public int focusState;

	/**
	 * needScale is true when either factor differs from 1. A factor below 1 enlarges the buffer to
	 * base / factor + 1. For example, a base width of 480 at 0.5 becomes 961, which spans about
	 * 480 pixels again once drawn at 0.5. Factors of 1 or more keep the base size. The buffer is
	 * rebuilt only when it exists and back buffering is on.
	 */
	public static void setScale(float scaleX, float scaleY){
		GameCanvas.scaleX = scaleX;
		GameCanvas.scaleY = scaleY;	
		needScale = GameCanvas.scaleX != 1.0f || GameCanvas.scaleY != 1.0f;
		if (needScale && useBackBuffer && backBuffer != null){
			float w = baseWidth;
			float h = baseHeight;					
			w = GameCanvas.scaleX < 1f ? w / GameCanvas.scaleX + 1f : w;  
			h = GameCanvas.scaleY < 1f ? h / GameCanvas.scaleY + 1f : h;  			
			backBuffer = GameImage.createEmpty((int)w, (int)h);
			Log.d("Canvas", "Re-create backbuffer " + backBuffer.getWidth() + "-" + backBuffer.getHeight());
		}
		Log.d("Canvas", "setScale: " + GameCanvas.scaleX + ", " + GameCanvas.scaleY + " needScale " + needScale);
	}

	/**
	 * Picks a colour from the last touch action; other actions keep the current colour. It saves
	 * the clip, draws a 20-pixel disc and a black 2-pixel centre dot, then draws a black-striped
	 * 100 by 30 panel at the top left holding the coordinates, and restores the clip.
	 */
	private void drawTouchDebug(Graphics graphics) {
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			graphics.setColor(0x0000FF);
			break;
		case MotionEvent.ACTION_UP:
			graphics.setColor(0xFF0000);
			break;
		case MotionEvent.ACTION_MOVE:
			graphics.setColor(0x00FF00);
			break;
		}
		int ccx, ccy, cw, ch;
		ccx = graphics.getClipX();
		ccy = graphics.getClipY();
		cw = graphics.getClipWidth();
		ch = graphics.getClipHeight();
		
		graphics.setClip((int) touchX - 11, (int)touchY - 11, 22, 22);
		graphics.fillArc((int) touchX - 10, (int)touchY - 10, 20, 20, 0, 360);
		
		graphics.setColor(0);
		graphics.fillRect((int) touchX - 1, (int)touchY - 1, 2, 2);

		graphics.setClip(0, 0, 101, 31);
		for(int line = 0; line < 30; line+=2){
			graphics.drawLine(0, line, 100, line);
		}
		graphics.setColor(0xffffff);
		graphics.drawString("TSX: " + touchX, 1, 1, 0);
		graphics.drawString("TSY: " + touchY, 1, 15, 0);
		graphics.setClip(ccx, ccy, cw, ch);
		
	}

	public void onSizeChanged( int width, int height) {
		System.out.println("Canvas onSizeChange: " + width  + ", " + height);
		// When the screen is 240x320 in either orientation, the buffer is fixed at 320x240
		// whatever size is passed. Otherwise it matches the new size. Resetting the base size
		// afterwards makes a later setScale enlarge from this buffer.
		if(GameContext.screenWidth == 240 && GameContext.screenHeight == 320 || GameContext.screenWidth == 320 && GameContext.screenHeight == 240){
			System.out.println("SIZE: 320x240 1");
			backBuffer = GameImage.createEmpty(320, 240);
		}else{
			System.out.println("KO: 320x240");
			backBuffer = GameImage.createEmpty(width, height);
		}
		baseWidth = backBuffer.getWidth();
		baseHeight = backBuffer.getHeight();
		if( GameContext.hasOffset() ) {
			Graphics.originOffset = 0;
			GameContext.setupScreen( GameContext.requestedWidth, GameContext.requestedHeight );
		}
		// Subclasses are told the same size the buffer was given above.
		if(GameContext.screenWidth == 240 && GameContext.screenHeight == 320 || GameContext.screenWidth == 320 && GameContext.screenHeight == 240){
			System.out.println("SIZE: 320x240 2");
			onSizeApplied(320, 240);
		}else{
			System.out.println("KO: 320x240");
			onSizeApplied(width, height);
		}
	}

	/**
	 * BaseScreen's constructor has already built the view by the time initDisplay runs.
	 */
	public GameCanvas() {
		initDisplay();
		focusState = FOCUS_SHOWN;
		backPaint = new Paint();
		backPaint.setColor(Color.BLACK);
	}

	protected void onKeyPressed(int keyCode) {
	}

	protected void onKeyReleased(int keyCode) {
	}
	
	public boolean onTrackball(float x, float y) {
		return false;
	}

	public void dispatchKeyDown(int keyCode) {
		onKeyPressed(keyCode);
	}
	
	public void dispatchKeyUp(int keyCode) {
		onKeyReleased(keyCode);
	}

	protected void onSizeApplied( int width , int height ) {}
	
	protected void onHide(){}
	protected void onShow(){}
	 
	/**
	 * Each lookup step leaves the size at -1 when its source is null. The buffer is replaced only
	 * when it is missing or differs from the display size. If the size is unknown and no buffer
	 * exists, back buffering is turned off for every canvas, because the flag is static.
	 */
	private void initDisplay(){
		Context context = GameContext.getContext(); 
		if (context != null)
		{
			Log.w("NULL", "context NOT null");
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null)
			{
				Log.w("NULL", "windowManager NOT null");
				Display display = windowManager.getDefaultDisplay();
				if (display != null)
				{
					Log.w("NULL", "display NOT null");
					viewWidth = display.getWidth();
					viewHeight = display.getHeight();
					Log.d("Canvas","orientation: " + display.getOrientation());
				}
				else
				{
					Log.e("Error: ","Can't detect screen size. display is null!!! Using default: " + viewWidth + "x" + viewHeight);
				}
			}
			else
			{
				Log.e("Error: ","Can't detect screen size. windowManager is null!!! Using default: " + viewWidth + "x" + viewHeight);
			}
		}
		else
		{
			Log.e("Error: ","Can't detect screen size. context is null!!! Using default: " + viewWidth + "x" + viewHeight);
		}
	
		if (useBackBuffer)
		{
			if (backBuffer == null || viewWidth != backBuffer.getWidth() || viewHeight != backBuffer.getHeight() )
			{
				if (viewWidth > 0 && viewHeight > 0)
				{
					Log.d("Canvas", "Creating buffer " + viewWidth + ", " + viewHeight);
					backBuffer = GameImage.createEmpty(viewWidth, viewHeight);
					baseWidth = viewWidth;
					baseHeight = viewHeight;
				}
				else{
					if (backBuffer == null)
					{
						Log.d("Canvas", "Can not Creating buffer " + viewWidth + ", " + viewHeight + " ==> Not USE_BACKBUFFER");
						useBackBuffer = false;
					}				
				}
			}
		}
	}
	
	/**
	 * View.postInvalidate queues a redraw and may be called from a thread other than the UI
	 * thread.
	 */
	public final void refresh() {
		postInvalidate();
	}
	
	/**
	 * Sleeps 15 ms on the calling thread, and an interruption only ends the wait early.
	 */
	public final void waitFrame() {
		try {
			Thread.sleep( 15 );
		} 
		catch( Exception e ) { }
	}
	
	/**
	 * Prefers the display height found by initDisplay and asks the view only when none was found.
	 * getWidth does the same for the width.
	 */
	public int getHeight()
	{
		if (viewHeight == -1)
		{
			return super.getHeight();
		}
		
		return viewHeight;
	}
	
	public int getWidth()
	{
		if (viewWidth == -1)
		{
			return super.getWidth();
		}
		
		return viewWidth;
	}
	
    protected abstract void paint( Graphics g );
    protected void onDrag( int x , int y ){}
    
	/**
	 * Draws nothing while the activity is finishing. The offset bars are filled in buffer
	 * coordinates shifted back by the offset. For example, with offsetY 20 and screenHeight 800,
	 * the top bar starts at y = -20 and the bottom bar at y = 760. save and restore keep the scale
	 * to this bitmap copy only. A pending DisplayManager runnable runs after the frame whenever
	 * the display is inactive.
	 */
	protected void onDraw( Canvas canvas )
	{
		if (GameActivity.finishing)
		{
			Log.d("Canvas", "onDraw return m_finish " +  GameActivity.finishing);
			return;
		}
			
		paint( backBuffer.beginDrawing() );
		if( GameContext.hasOffset() ) {
			backBuffer.beginDrawing().setColor(0x000000);
			int dx = GameContext.offsetX;
			int dy = GameContext.offsetY;
			backBuffer.beginDrawing().fillRect(0-dx, 0-dy, GameContext.screenWidth, dy);
			backBuffer.beginDrawing().fillRect(0-dx, GameContext.screenHeight - dy * 2, GameContext.screenWidth, dy);
			backBuffer.beginDrawing().fillRect(0-dx, 0-dy, dx, GameContext.screenHeight);
			backBuffer.beginDrawing().fillRect(GameContext.screenWidth - dx*2, 0-dy, dx, GameContext.screenHeight);
		}
		
		if(needScale){
			canvas.save();
			canvas.scale(scaleX, scaleY);
		}
		
		if( showTouchDebug ) drawTouchDebug( backBuffer.beginDrawing() );
		canvas.drawBitmap(backBuffer.bitmap, 0, 0, null);
		
		if(needScale){
			canvas.restore();
		}
		
		if( !DisplayManager.displayActive && DisplayManager.pendingRunnable != null ) {
			DisplayManager.pendingRunnable.run();
		}		
	}
	
	protected void onPress( int x , int y ) {}
	protected void onRelease( int x , int y ) {}

	/**
	 * Removes the offset, then divides by the scale. For example, with offsetX 40 and scaleX 0.5,
	 * a touch at 140 maps to (140 - 40) * 2 = 200. Only down and move update the stored point, and
	 * every event is reported as handled.
	 */
	public boolean onTouchEvent( MotionEvent event )
	{
		float paddingX = 0;
		float paddingY = 0;
		if( GameContext.hasOffset() ) {
			paddingX = GameContext.offsetX;
			paddingY = GameContext.offsetY;
		}
		float x = (1f / scaleX) * (event.getX() - paddingX);
		float y = (1f / scaleY) * (event.getY() - paddingY);
		touchAction = event.getAction();
		switch( touchAction )
		{
		case MotionEvent.ACTION_DOWN:
    		onPress((int) x, (int) y);
			touchX = x;
			touchY = y;
			break;
		case MotionEvent.ACTION_UP:
            onRelease((int) touchX, (int) touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = x;
			touchY = y;
            onDrag((int) x, (int) y);
			break;
		}
		
		return true;
	}

	
    public void onPauseChanged( boolean paused ) {}
     
	/**
	 * On screens of at least 480x800 in either orientation, GameContext.windowFocused is left
	 * unchanged, and smaller screens copy the new focus into it. Gaining focus while hidden shows
	 * the canvas and redraws it. Losing focus while shown hides it. Repeated events in the same
	 * direction do nothing.
	 */
	public void onWindowFocusChanged( boolean hasWindowFocus )
	{
		if ((GameContext.screenWidth >= 480 && GameContext.screenHeight >= 800) ||
			(GameContext.screenWidth >= 800 && GameContext.screenHeight >= 480))
		{
			// large screens leave the focus flag unchanged
		}
		else
		{
			GameContext.windowFocused = hasWindowFocus;
		}
		Log.w("Canvas", "onWindowFocusChanged: hasWindowFocus " + hasWindowFocus + " m_FocusStatus " + focusState + " wasInterrupted " + GameActivity.wasInterrupted);
		if(hasWindowFocus){
			if (focusState == FOCUS_HIDDEN)
			{				
				Log.w("Canvas", "onWindowFocusChanged: showNotify");
				onShow();
				GameActivity.wasInterrupted = false;
				focusState = FOCUS_SHOWN;
				
				postInvalidate();
			}
		}else{
			if (focusState == FOCUS_SHOWN)
			{			
				Log.w("Canvas", "onWindowFocusChanged: hideNotify");
				GameActivity.wasInterrupted = true;
				focusState = FOCUS_HIDDEN;
				
				onHide();
			}
		}
	}
}

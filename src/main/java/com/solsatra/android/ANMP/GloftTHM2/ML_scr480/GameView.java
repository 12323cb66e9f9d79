/*
 * Abstract game screen that paints each frame into a single static back-buffer bitmap shared by
 * all instances. Subclasses draw in paintGame. onDraw then masks the offset margins in black,
 * optionally scales the canvas, blits the bitmap and runs GameManager's pending runnable. Touch
 * coordinates are shifted by the ScreenHelper offset and divided by the scale before reaching the
 * pointer hooks. Window focus changes move focusState between active and paused, update
 * GameActivity.interrupted and call onHideNotify and onShowNotify.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class GameView extends GameScreen
{
	// DEBUG 
	public static boolean		showDebugInfo		= false;
	
	/**
	 * Static, so a new view reuses the existing buffer unless the detected size differs.
	 * detectScreenSize, setScale and onSizeChange replace it.
	 */
	private static BackBuffer	backBuffer			= null;
	public static boolean 		useBackBuffer = true;
	private static Paint		blackPaint;

	private static float		touchX				= -1;
	private static float		touchY				= -1;
	private static int			touchAction			= -1;

	private static float		scaleX				= 1;
	private static float		scaleY				= 1;
	private static boolean		needScale			= false;
	/**
	 * These hold the size the buffer was last created for. setScale enlarges from this size rather
	 * than from the already enlarged buffer.
	 */
	private static int			baseWidth			= -1;
	private static int			baseHeight			= -1;

	private static int			lastKeyCode			= -1;

	private static Graphics sharedGraphics = new Graphics();
	
	public static int 		STATE_ACTIVE = 0;
	public static int 		STATE_PAUSED = 1;
	public static int 		STATE_DESTROYED = 2;

	public int 		focusState;

	boolean initialized = false;

	/**
	 * A value of -1 means the display size could not be read, and getWidth and getHeight then fall
	 * back to the superclass.
	 */
	private int					viewWidth			= -1;

	private int					viewHeight			= -1;

	public GameView()
	{
		detectScreenSize();
		
		focusState = STATE_ACTIVE;
		
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
	}

	/**
	 * The circle color shows the last touch action: blue for down, red for up, green for move. The
	 * clip is saved and restored so the game's own clip survives. Fifteen lines at y = 0, 2, ...,
	 * 28 stripe a 101×31 corner behind the coordinate text.
	 */
	private void drawTouchDebug(Graphics g)
	{
		switch (touchAction)
		{
			case MotionEvent.ACTION_DOWN:
				g.setColor(0x0000ff); // BLUE
				break;
			case MotionEvent.ACTION_UP:
				g.setColor(0xFF0000); // RED
				break;
			case MotionEvent.ACTION_MOVE:
				g.setColor(0x00FF00); // GREEN
				break;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		g.setClip((int) touchX - 11, (int) touchY - 11, 22, 22);
		g.fillArc((int) touchX - 10, (int) touchY - 10, 20, 20, 0, 360);
		g.setColor(0x00000000);
		g.fillRect((int) touchX - 1, (int) touchY - 1, 2, 2);
		
		g.setClip(0, 0, 101, 31);
		for (int y = 0; y < 30; y+=2)
		{
			g.drawLine(0, y, 100, y);
		}

		g.setColor(0xFFFFFF);
		
		g.drawString("TSX: " + touchX, 1, 1, 0);
		g.drawString("TSY: " + touchY, 1, 15, 0);
		
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * If the context, window manager or display is missing, the size stays at -1.
	 */
	private void detectScreenSize()
	{
		Context context = ScreenHelper.getContext();
		if (context != null)
		{
			Log.w("NULL","context NOT null");

			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null)
			{
				Log.w("NULL","windowManager NOT null");
				
				Display display = windowManager.getDefaultDisplay();
				if (display != null)
				{
					Log.w("NULL","display NOT null");
					viewWidth = display.getWidth();
					viewHeight = display.getHeight();
					
					Log.d("Canvas", "orientation: " + display.getOrientation());
				}
				else
				{
					Log.e("Error: ", "Can't detect screen size. display is null!!! Using default: " + viewWidth + "x" + viewHeight);
				}
			}
			else
			{
				Log.e("Error: ", "Can't detect screen size. windowManager is null!!! Using default: " + viewWidth + "x" + viewHeight);
			}
		}
		else
		{
			Log.e("Error: ", "Can't detect screen size. context is null!!! Using default: " + viewWidth + "x" + viewHeight);
		}
		
		// The buffer is recreated only when the size is known and differs from the current one. If
		// the size is unknown and no buffer exists yet, back-buffering is turned off globally.
		if (useBackBuffer && (backBuffer == null || (viewWidth != backBuffer.getWidth() || viewHeight != backBuffer.getHeight())))
		{
			if(viewWidth > 0 && viewHeight > 0)
			{
				Log.d("Canvas", "Creating buffer " + viewWidth + ", " + viewHeight);
				backBuffer = BackBuffer.create(viewWidth, viewHeight);
				baseWidth = viewWidth;
				baseHeight = viewHeight;
			}
			else if (backBuffer == null)
			{
				Log.d("Canvas", "Can not Creating buffer " + viewWidth + ", " + viewHeight + " ==> Not USE_BACKBUFFER");
				useBackBuffer = false;
			}
		}
	}

	/**
	 * If either scale is below 1, the buffer is widened so it still fills the view after
	 * shrinking. For example, a base width of 480 with scaleX 0.5 gives 480 / 0.5 + 1 = 961. A
	 * scale above 1 keeps the base size.
	 */
	public static void setScale(float sX, float sY)
	{
		scaleX = sX;
		scaleY = sY;
		needScale = (scaleX != 1 || scaleY != 1);
		if (needScale && useBackBuffer && backBuffer != null)
		{
			float bW = (baseWidth > 0) ? baseWidth : backBuffer.getWidth();
			float bH = (baseHeight > 0) ? baseHeight : backBuffer.getHeight();
			if (scaleX < 1)
			{
				bW = bW / scaleX + 1;
			}
			if (scaleY < 1)
			{
				bH = bH / scaleY + 1;
			}
			backBuffer = BackBuffer.create((int)bW, (int)bH);
			Log.d("Canvas", "Re-create backbuffer " + backBuffer.getWidth() + "-" + backBuffer.getHeight());
		}
		Log.d("Canvas", "setScale: " + scaleX +  ", " + scaleY + " needScale " + needScale);
	}

	abstract protected void paintGame(Graphics g);

	@Override
	protected void onResize(int with,int height)
	{
		
	}

	@Override
	public void onSizeChange(int newWidth, int newHeight)
	{		
		System.out.println("Canvas onSizeChange: " + newWidth + ", " + newHeight);		
		// A 240×320 screen in either orientation always gets a 320×240 buffer, whatever size is
		// passed in. Any other screen gets the new size.
		if (ScreenHelper.screenWidth == 240 && ScreenHelper.screenHeight == 320 || ScreenHelper.screenWidth == 320 && ScreenHelper.screenHeight == 240)
		{
			System.out.println("SIZE: 320x240 1");
			backBuffer = BackBuffer.create(320, 240);
		}
		else
		{
			System.out.println("KO: 320x240");
			backBuffer = BackBuffer.create(newWidth, newHeight);
		}
		// Recording the new size here makes later setScale calls enlarge from it.
		baseWidth = backBuffer.getWidth();
		baseHeight = backBuffer.getHeight();
		
		// When an offset is in use, Graphics.CW is zeroed and ScreenHelper's current design size
		// is set again.
		if(ScreenHelper.isOffsetApplied())
		{
			Graphics.CW = 0;
			ScreenHelper.setDesignSize(ScreenHelper.designWidth, ScreenHelper.designHeight);
		}
		if (ScreenHelper.screenWidth == 240 && ScreenHelper.screenHeight == 320 || ScreenHelper.screenWidth == 320 && ScreenHelper.screenHeight == 240)
		{
			System.out.println("SIZE: 320x240 2");
			onResize(320, 240);
		}
		else
		{
			System.out.println("KO: 320x240");
			onResize(newWidth, newHeight);
		}
	}

	// Event methods
	protected void onHideNotify() {}
	
	protected void onShowNotify() {}

	public boolean onTrackballMove(float x, float y) { return false; }

	protected void onKeyPressed(int keyCode) { }

	protected void onKeyReleased(int keyCode) { }

	public void handleKeyDown(int keyCode)
	{
		this.onKeyPressed(keyCode);
	}

	public void handleKeyUp(int keyCode)
	{
		this.onKeyReleased(keyCode);
	}

	@Override
	public int getHeight()
	{
		return viewHeight == -1 ? super.getHeight() : viewHeight;
	}

	@Override
	public int getWidth()
	{
		return viewWidth == -1 ? super.getWidth() : viewWidth;
	}

	public final void requestRepaint()
	{
		postInvalidate();
	}

	public final void sleepFrame()
	{
		try { Thread.sleep(15); } catch (Exception e) { }
	}

	public void onVisibilityChanged(boolean visible)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// After exitGame or onDestroy, frames are skipped entirely.
		if(GameActivity.finished)
		{
			Log.d("Canvas", "onDraw return m_finish " + GameActivity.finished);
			return;
		}
		Graphics g = backBuffer.getGraphics();
		
		paintGame(g);
		
		if (ScreenHelper.isOffsetApplied())
		{
			// Black bars around the offset game area
			backBuffer.getGraphics().setColor(0x00000000);
			// Each strip is placed by subtracting the offset. For example, the top strip starts at
			// (-offsetX, -offsetY) and is screenWidth wide and offsetY tall; the other three cover
			// the bottom, left and right margins.
			backBuffer.getGraphics().fillRect(0 - ScreenHelper.offsetX, 0 - ScreenHelper.offsetY, ScreenHelper.screenWidth, ScreenHelper.offsetY);
			backBuffer.getGraphics().fillRect(0 - ScreenHelper.offsetX, ScreenHelper.screenHeight - (ScreenHelper.offsetY*2), ScreenHelper.screenWidth, ScreenHelper.offsetY);
			backBuffer.getGraphics().fillRect(0 - ScreenHelper.offsetX, 0 - ScreenHelper.offsetY, ScreenHelper.offsetX, ScreenHelper.screenHeight);
			backBuffer.getGraphics().fillRect(ScreenHelper.screenWidth - (ScreenHelper.offsetX*2), 0 - ScreenHelper.offsetY, ScreenHelper.offsetX, ScreenHelper.screenHeight);
		}
		
		if(needScale)
		{
			// save and restore bracket the scaling so it applies only to the blit.
			canvas.save();
			canvas.scale(scaleX, scaleY);
		}

		if(showDebugInfo)
		{
			drawTouchDebug(backBuffer.getGraphics());
		}
		canvas.drawBitmap(backBuffer.bitmap, 0.0f, 0.0f, null);

		if(needScale)
		{
			canvas.restore();
		}

		// The pending runnable runs after every drawn frame unless GameManager blocks it. It is
		// not cleared here.
		if (!GameManager.runnableBlocked && GameManager.pendingRunnable != null)
		{
			GameManager.pendingRunnable.run();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent m)
	{
		int offX = 0;
		int offY = 0;
		
		if(ScreenHelper.isOffsetApplied())
		{
			offX = ScreenHelper.offsetX;
			offY = ScreenHelper.offsetY;
		}
		
		// The offset is removed, then the value is divided by the scale. For example, offsetX 40
		// and scaleX 0.5 turn a raw x of 140 into (140 - 40) × 2 = 200.
		float x = (m.getX() - offX) * (1 / scaleX);
		float y = (m.getY() - offY) * (1 / scaleY);

		touchAction = m.getAction();

		switch (touchAction)
		{
			// On down, the handler is called before the position is stored. On move, the position
			// is stored first. The stored position is what the up case reports.
			case MotionEvent.ACTION_DOWN:
				onPointerPressed((int) x, (int) y);
				touchX = x;
				touchY = y;
				break;
			case MotionEvent.ACTION_UP:
				// Released at the last pressed/dragged position
				onPointerReleased((int) touchX, (int) touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				touchX = x;
				touchY = y;
				onPointerDragged((int) x, (int) y);
				break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	protected void onPointerDragged(int x, int y) { }
	
	protected void onPointerPressed(int x, int y) { }
	
	protected void onPointerReleased(int x, int y) { }
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		// ScreenHelper.enabled follows focus only on screens smaller than 480×800 in both
		// orientations. For example, 320×480 follows focus, but 480×800 or 800×480 does not.
		if ( 	(ScreenHelper.screenWidth < 480 || ScreenHelper.screenHeight < 800) && 
				(ScreenHelper.screenWidth < 800 || ScreenHelper.screenHeight < 480)
				)
		{
			ScreenHelper.enabled = hasWindowFocus;	
		}		
		
		Log.w("Canvas", "onWindowFocusChanged: hasWindowFocus " + hasWindowFocus + " m_FocusStatus " + focusState + " wasInterrupted " + GameActivity.interrupted);		
		if (hasWindowFocus)
		{
			// Notifications fire only on a real state change, so repeated focus events of the same
			// kind do nothing.
			if (focusState == STATE_PAUSED)
			{
				Log.w("Canvas", "onWindowFocusChanged: showNotify");	
				this.onShowNotify();
				GameActivity.interrupted = false;
				focusState = STATE_ACTIVE;
				this.postInvalidate();
			}
		}
		else
		{
			if (focusState == STATE_ACTIVE)
			{
				Log.w("Canvas", "onWindowFocusChanged: hideNotify");	
				GameActivity.interrupted = true;
				focusState = STATE_PAUSED;
				this.onHideNotify();
			}
		}
	}
}

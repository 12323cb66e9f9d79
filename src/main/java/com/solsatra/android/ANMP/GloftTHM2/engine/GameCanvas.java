/*
 * Abstract drawable scene that paints through one static off-screen buffer: subclasses implement
 * paint, and onDraw masks a letterboxed area, applies optional scaling and copies the buffer to
 * the Android canvas. Touch coordinates are mapped back into game space by removing the letterbox
 * offset and dividing by the scale, then handed to pointer hooks, while keys arrive through
 * dispatchKeyDown and dispatchKeyUp from GameActivity. The buffer size comes from the display at
 * construction, from setScale or from sizeChanged. focusState works with
 * GameActivity.wasInterrupted so a hidden canvas is shown again only when window focus returns.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class GameCanvas extends Displayable
{
  private static Paint fillPaint;
  public static boolean showTouchDebug = false;

  /**
   * Static, so every canvas draws into the same buffer; onDraw paints into it directly, so a
   * buffer must exist before the first frame.
   */
  private static ScreenImage backBuffer = null;
  public static boolean USE_BACKBUFFER = true;

  /**
   * Last press or drag point in game coordinates, -1 before any touch; a release reports this
   * point, not the release position.
   */
  private static float touchX = -1, touchY = -1;
  private static int touchAction = -1;

  /**
   * scaled is true when either factor differs from 1 and gates the canvas scaling in onDraw.
   */
  private static float scaleX = 1, scaleY = 1;
  private static boolean scaled = false;
  /**
   * Unscaled buffer size that setScale grows from; -1 until a buffer is made.
   */
  private static int baseWidth = -1, baseHeight = -1;

  private static int lastOrientation = -1;
  private static Graphics scratchGraphics = new Graphics();

  /**
   * Values of focusState; focus changes switch only between FOCUSED and HIDDEN and leave SUSPENDED
   * as it is.
   */
  public static int FOCUSED = 0;
  public static int HIDDEN = 1;
  public static int SUSPENDED = 2;
  /**
   * -1 until the display is read; getWidth and getHeight then fall back to the superclass.
   */
  private int canvasWidth = -1;
  private int canvasHeight = -1;
  boolean interrupted = false;
  public int focusState;

  /**
   * Debug overlay: a 20-pixel circle around the last touch coloured by its action, a striped box
   * at the top left holding the coordinates, and finally the caller's clip restored.
   */
  private void drawTouchDebug(Graphics g)
  {
    switch (touchAction)
    {
    default:
      break;
    case 0:
      g.setColor(255);
      break;
    case 1:
      g.setColor(16711680);
      break;
    case 2:
      g.setColor(65280);
    }

    int oldClipX = g.getClipX();
    int oldClipY = g.getClipY();
    int oldClipWidth = g.getClipWidth();
    int oldClipHeight = g.getClipHeight();

    g.setClip((int)touchX - 11, (int)touchY - 11, 22, 22);

    g.drawArc((int)touchX - 10, (int)touchY - 10, 20, 20, 0, 360);

    g.setColor(0);
    g.fillRect((int)touchX - 1, (int)touchY - 1, 2, 2);

    g.setClip(0, 0, 101, 31);
    // Fifteen lines on the even rows 0 to 28 stripe the box behind the text.
    for (int i = 0; i < 30; i += 2) {
      g.drawLine(0, i, 100, i);
    }
    g.setColor(16777215);
    g.drawString("TSX: " + touchX, 1, 1, 0);
    g.drawString("TSY: " + touchY, 1, 15, 0);

    g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
  }
  /**
   * Reads the display size into canvasWidth and canvasHeight, leaving -1 when the context, window
   * manager or display is missing, then rebuilds the shared buffer when its size no longer
   * matches.
   */
  private void initScreenSize() {
    Context context = ScreenContext.getContext();

    if (context != null) {
      Log.w("NULL", "context NOT null");

      WindowManager wm = (WindowManager)context.getSystemService("window");
      if (wm != null) {
        Log.w("NULL", "windowManager NOT null");

        Display display = wm.getDefaultDisplay();
        if (display != null) {
          Log.w("NULL", "display NOT null");
          this.canvasWidth = display.getWidth();
          this.canvasHeight = display.getHeight();

          Log.d("Canvas", "orientation: " + display.getOrientation());
        } else {
          Log.e("Error: ", "Can't detect screen size. display is null!!! Using default: " + this.canvasWidth + "x" + this.canvasHeight);
        }

      }
      else
      {
        Log.e("Error: ", "Can't detect screen size. windowManager is null!!! Using default: " + this.canvasWidth + "x" + this.canvasHeight);
      }
    } else {
      Log.e("Error: ", "Can't detect screen size. context is null!!! Using default: " + this.canvasWidth + "x" + this.canvasHeight);
    }

    if ((USE_BACKBUFFER) && (
      (backBuffer == null) || (this.canvasWidth != backBuffer.getWidth()) || 
      (this.canvasHeight != backBuffer.getHeight()))) {
      // A positive size replaces the buffer and the base size; a non-positive one with no buffer
      // yet turns off USE_BACKBUFFER for all canvases, while an existing buffer is kept.
      if ((this.canvasWidth > 0) && (this.canvasHeight > 0)) {
        Log.d("Canvas", "Creating buffer " + this.canvasWidth + ", " + this.canvasHeight);

        backBuffer = ScreenImage.createBlank(this.canvasWidth, this.canvasHeight);
        baseWidth = this.canvasWidth;
        baseHeight = this.canvasHeight;
      }
      else if (backBuffer == null) {
        Log.d("Canvas", "Can not Creating buffer " + this.canvasWidth + ", " + this.canvasHeight + " ==> Not USE_BACKBUFFER");

        USE_BACKBUFFER = false;
      }
    }
  }

  /**
   * Empty hook that sizeChanged calls with the chosen width and height; subclasses override it.
   */
  @Override
  protected void keyPressed(int width, int height)
  {
  }

  protected void onHideNotify()
  {
  }

  protected void onPointerDragged(int x, int y) {
  }
  protected void onPointerPressed(int x, int y) {
  }
  protected void onPointerReleased(int x, int y) {
  }

  protected void onShowNotify() {
  }

  public boolean onTrackball(float x, float y)
  {
    return false;
  }

  /**
   * Sizes the canvas from the display first, so the buffer exists before the scene starts in the
   * FOCUSED state.
   */
  public GameCanvas()
  {
    initScreenSize();

    this.focusState = FOCUSED;

    fillPaint = new Paint();
    fillPaint.setColor(-16777216);
  }

  /**
   * Stores the factors and, when scaling, rebuilds the buffer from the base size; a factor below 1
   * enlarges that axis so the scaled image still covers it, for example base width 480 at scaleX
   * 0.5 gives 480 / 0.5 + 1 = 961.
   */
  public static void setScale(float newScaleX, float newScaleY) {
    scaleX = newScaleX;
    scaleY = newScaleY;

    scaled = (scaleX != 1) || (scaleY != 1);

    if ((scaled) && 
      (USE_BACKBUFFER) && (backBuffer != null)) {
      float w = (baseWidth > 0) ? baseWidth : backBuffer.getWidth();
      float h = (baseHeight > 0) ? baseHeight : backBuffer.getHeight();
      if (scaleX < 1) w = w / scaleX + 1;
      if (scaleY < 1) h = h / scaleY + 1;
      backBuffer = ScreenImage.createBlank((int)w, (int)h);
      Log.d("Canvas", "Re-create backbuffer " + backBuffer.getWidth() + "-" + 
        backBuffer.getHeight());
    }

    Log.d("Canvas", "setScale: " + scaleX + ", " + scaleY + " needScale " + 
      scaled);
  }

  /**
   * Both 240x320 and 320x240 screens get a 320x240 buffer; any other screen gets a buffer of the
   * passed size, which becomes the new base size.
   */
  @Override
  public void sizeChanged(int oldW, int oldH)
  {
    System.out.println("Canvas onSizeChange: " + oldW + ", " + oldH);

    if ((ScreenContext.screenWidth == 240) && (ScreenContext.screenHeight == 320)) {
      System.out.println("SIZE: 320x240 1");
      backBuffer = ScreenImage.createBlank(320, 240);
    }
    else if ((ScreenContext.screenWidth == 320) && (ScreenContext.screenHeight == 240))
    {
      System.out.println("SIZE: 320x240 1");
      backBuffer = ScreenImage.createBlank(320, 240);
    }
    else {
      System.out.println("KO: 320x240");
      backBuffer = ScreenImage.createBlank(oldW, oldH);
    }
    baseWidth = backBuffer.getWidth();
    baseHeight = backBuffer.getHeight();

    // When letterboxed, the layout state resets and the screen size becomes the target size before
    // the checks below, which read the updated values.
    if (ScreenContext.isLetterboxed()) {
      Graphics.layoutState = 0;
      ScreenContext.setScreenSize(ScreenContext.targetWidth, ScreenContext.targetHeight);
    }

    // The same size choice as the buffer above is passed on to keyPressed.
    if ((ScreenContext.screenWidth == 240) && (ScreenContext.screenHeight == 320)) {
      System.out.println("SIZE: 320x240 2");
      keyPressed(320, 240);
    } else if ((ScreenContext.screenWidth == 320) && (ScreenContext.screenHeight == 240)) {
      System.out.println("SIZE: 320x240 2");
      keyPressed(320, 240);
    } else {
      System.out.println("KO: 320x240");
      keyPressed(oldW, oldH);
    }
  }

  protected abstract void paint(Graphics g);

  public void onPauseChanged(boolean value)
  {
  }

  protected void onKeyPressed(int keyCode) {
  }

  protected void onKeyReleased(int keyCode) {
  }

  public void dispatchKeyDown(int keyCode) {
    onKeyPressed(keyCode);
  }

  public void dispatchKeyUp(int keyCode) {
    onKeyReleased(keyCode);
  }

  public int getHeight()
  {
    return this.canvasHeight == -1 ? super.getHeight() : this.canvasHeight;
  }

  public int getWidth()
  {
    return this.canvasWidth == -1 ? super.getWidth() : this.canvasWidth;
  }

  /**
   * postInvalidate works from any thread and schedules onDraw on the UI thread.
   */
  public final void refresh()
  {
    postInvalidate();
  }

  /**
   * Pauses about 15 ms; an interrupt ends the wait early without being reported.
   */
  public final void waitFrame()
  {
    try {
      Thread.sleep(15L);
    } catch (Exception e) {
    }
  }

  /**
   * Frame order: the scene paints into the buffer, the borders and debug overlay go on top, then
   * the buffer is drawn, scaled if needed; nothing is drawn once the game has finished.
   */
  protected void onDraw(Canvas canvas)
  {
    if (GameActivity.finished == true) {
      Log.d("Canvas", "onDraw return m_finish " + GameActivity.finished);
      return;
    }

    paint(backBuffer.getGraphics());

    // black out the borders around the offset game area
    if (ScreenContext.isLetterboxed())
    {
      backBuffer.getGraphics().setColor(0);
      int cx = ScreenContext.offsetX;
      int cy = ScreenContext.offsetY;
      // Bands sit around the game area: with screenHeight 800 and offsetY 40 the top band spans y
      // -40 to 0 and the bottom one 720 to 760, leaving 0 to 720 for the game; the side bands work
      // the same way.
      backBuffer.getGraphics().fillRect(0 - cx, 0 - cy, ScreenContext.screenWidth, cy);
      backBuffer.getGraphics().fillRect(0 - cx, ScreenContext.screenHeight - (cy << 1), ScreenContext.screenWidth, cy);
      backBuffer.getGraphics().fillRect(0 - cx, 0 - cy, cx, ScreenContext.screenHeight);
      backBuffer.getGraphics().fillRect(ScreenContext.screenWidth - (cx << 1), 0 - cy, cx, ScreenContext.screenHeight);
    }

    // save and restore confine the scale to this one bitmap draw.
    if (scaled) {
      canvas.save();

      canvas.scale(scaleX, scaleY);
    }

    if (showTouchDebug) {
      drawTouchDebug(backBuffer.getGraphics());
    }

    canvas.drawBitmap(backBuffer.bitmap, 0, 0, null);

    if (scaled) {
      canvas.restore();
    }

    // While DisplayManager is inactive, its pending task, if set, runs here on the UI thread after
    // each frame.
    if (!DisplayManager.active)
    {
      if (DisplayManager.pendingTask != null)
        DisplayManager.pendingTask.run();
    }
  }

  /**
   * Maps the touch into game space and stores it; always returns true so Android keeps delivering
   * the rest of the gesture.
   */
  public boolean onTouchEvent(MotionEvent event) {
    float x = 0; float y = 0;

    int ox = 0; int oy = 0;
    if (ScreenContext.isLetterboxed()) {
      ox = ScreenContext.offsetX;
      oy = ScreenContext.offsetY;
    }

    // For example, a touch at x 260 with offsetX 20 and scaleX 2 becomes (260 - 20) * 0.5 = 120.
    x = (event.getX() - ox) * (1 / scaleX);
    y = (event.getY() - oy) * (1 / scaleY);

    touchAction = event.getAction();
    // Actions 0, 2 and 1 are MotionEvent down, move and up; others, such as cancel, only update
    // touchAction.
    switch (touchAction) {
    case 0:
      onPointerPressed((int)x, (int)y);

      touchX = x;
      touchY = y;
      break;
    case 2:
      touchX = x;
      touchY = y;

      onPointerDragged((int)x, (int)y);
      break;
    case 1:
      onPointerReleased((int)touchX, (int)touchY);
    }

    return true;
  }

  /**
   * ScreenContext.hasFocus follows focus only when the screen is neither at least 480x800 nor at
   * least 800x480, e.g. 320x480 but not 480x854. Losing focus while FOCUSED marks the game
   * interrupted and hides the canvas; regaining it while HIDDEN shows it, clears the interruption
   * and repaints, the path GameActivity.onResume leaves to this method.
   */
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    if (((ScreenContext.screenWidth >= 480) && (ScreenContext.screenHeight >= 800)) || ((ScreenContext.screenWidth >= 800) && (ScreenContext.screenHeight >= 480))) {
    }
    else {
      ScreenContext.hasFocus = hasWindowFocus;
    }

    Log.w("Canvas", "onWindowFocusChanged: hasWindowFocus " + hasWindowFocus + 
      " m_FocusStatus " + this.focusState + " wasInterrupted " + 
      GameActivity.wasInterrupted);
    if (hasWindowFocus)
    {
      if (this.focusState == HIDDEN)
      {
        Log.w("Canvas", "onWindowFocusChanged: showNotify");
        onShowNotify();
        GameActivity.wasInterrupted = false;
        this.focusState = FOCUSED;
        postInvalidate();
      }

    }
    else if (this.focusState == FOCUSED)
    {
      Log.w("Canvas", "onWindowFocusChanged: hideNotify");
      GameActivity.wasInterrupted = true;
      this.focusState = HIDDEN;
      onHideNotify();
    }
  }
}

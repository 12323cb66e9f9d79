/*
 * Base for game screens drawn through a static back buffer that render fills and onDraw copies to
 * the Android canvas. onDraw optionally scales the copy and then runs DisplayManager's render
 * task. Touch coordinates are shifted by the DisplayHelper offset and divided by the scale before
 * reaching the pointer hooks. Window focus changes toggle focusStatus and GameActivity.interrupted
 * and call showNotify or hideNotify. The buffer, scale, pointer state and paint are static, so
 * every instance shares them.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class GameCanvas extends Displayable {
    /* Debug mode value */
    public static boolean debugOverlay = false;
    /**
     * Shared by all canvases; it is recreated when the screen size, the scale or setSize changes.
     */
    private static BackBuffer backBuffer = null;
    /* use backbuffer mode */
    public static boolean useBackBuffer = true;
    //For debug overlay
    private static float pointerX = -1;
    private static float pointerY = -1;
    private static int lastAction = -1;
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;
    private static boolean needScale = false;
    /**
     * The size the buffer was last created for; setScale enlarges the buffer relative to it.
     */
    private static int baseWidth = -1;
    private static int baseHeight = -1;
    private static int lastKey = -1;
    private static Graphics sharedGraphics = new Graphics();
    /**
     * Values stored in focusStatus; onWindowFocusChanged switches only between shown and hidden.
     */
    public static int FOCUS_SHOWN = 0;      // Flag showNotify
    public static int FOCUS_HIDDEN = 1;     // Flag hideNotify
    public static int FOCUS_DESTROYED = 2;  // Flag destroyNotify
    private static Paint textPaint;
    private int screenWidth = -1, screenHeight = -1;

    public GameCanvas() {
        initScreenSize();

        focusStatus = FOCUS_SHOWN;

        // The paint is static, so each new canvas replaces the one shared by all instances.
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
    }

    private void drawPointerDebug(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Each action gets a distinct colour; any other action keeps the previous colour.
        switch (lastAction) {
            case MotionEvent.ACTION_DOWN:
                g.setColor(255);
                break;
            case MotionEvent.ACTION_UP:
                g.setColor(16711680);
                break;
            case MotionEvent.ACTION_MOVE:
                g.setColor(65280);
                break;
            default:
                break;
        }
        // Clips to a 22x22 square around the pointer, draws a 20-pixel disc and a 2x2 centre dot,
        // then draws a 101x31 panel with lines every 2 pixels and the coordinates at y 1 and 15.
        g.setClip((int) pointerX - 11, (int) pointerY - 11, 22, 22);
        g.fillArc((int) pointerX - 10, (int) pointerY - 10, 20, 20, 0, 360);
        g.setColor(0);
        g.fillRect((int) pointerX - 1, (int) pointerY - 1, 2, 2);
        g.setClip(0, 0, 101, 31);

        for (int i = 0; i < 30; i += 2) {
            g.drawLine(0, i, 100, i);
        }
        g.setColor(16777215);
        g.drawStringAt(new StringBuilder().append("TSX: ").append(pointerX).toString(), 1, 1, 0);
        g.drawStringAt(new StringBuilder().append("TSY: ").append(pointerY).toString(), 1, 15, 0);
        // Restores the caller's clip so the overlay does not limit later drawing.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Reads the display size through DisplayHelper's context; if the context, window manager or
     * display is missing, the size stays -1.
     */
    private void initScreenSize() {
        Context context = DisplayHelper.getContext();
        if (context != null) {
            Log.w("NULL", "context NOT null");
            // Display graphics processing.
            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null) {
                Log.w("NULL", "windowManager NOT null");
                Display dp = windowMgr.getDefaultDisplay();
                if (dp != null) {
                    Log.w("NULL", "display NOT null");
                    screenWidth = dp.getWidth();
                    screenHeight = dp.getHeight();
                    Log.d("Canvas", "orientation: " + dp.getOrientation());
                } else {
                    Log.e("Error: ", "Can't detect screen size. display is null!!! Using default: " +
                            screenWidth + "x" + screenHeight);
                }
            } else {
                Log.e("Error: ", "Can't detect screen size. windowManager is null!!! Using default: " +
                        screenWidth + "x" + screenHeight);
            }
        } else {
            Log.e("Error: ", "Can't detect screen size. context is null!!! Using default: " +
                    screenWidth + "x" + screenHeight);
        }

        // The buffer is rebuilt only when it is missing or its size differs from the screen. With
        // an unknown size and no buffer yet, back-buffer mode is switched off for every canvas.
        if (useBackBuffer && (backBuffer == null ||
                screenWidth != backBuffer.getWidth() ||
                screenHeight != backBuffer.getHeight())) {
            if (screenWidth <= 0 || screenHeight <= 0) {
                if (backBuffer == null) {
                    Log.d("Canvas", "Can not Creating buffer " + screenWidth + ", " +
                            screenHeight + " ==> Not USE_BACKBUFFER");
                    useBackBuffer = false;
                }
            } else {
                Log.d("Canvas", "Creating buffer " + screenWidth + ", " + screenHeight);
                backBuffer = BackBuffer.create(screenWidth, screenHeight);
                baseWidth = screenWidth;
                baseHeight = screenHeight;
            }
        }
    }

    public static void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
        // Scaling is active when either factor differs from 1.
        needScale = (scaleX != 1f || scaleY != 1f);
        if (needScale && useBackBuffer && backBuffer != null) {
            float bw = (baseWidth > 0) ? baseWidth : backBuffer.getWidth();
            float bh = (baseHeight > 0) ? baseHeight : backBuffer.getHeight();
            // A factor below 1 enlarges the buffer so the scaled image still covers the screen:
            // base width 480 at scale 0.5 gives (int)(480/0.5 + 1) = 961. Factors of 1 or more
            // keep the base size.
            backBuffer = BackBuffer.create((int) (scaleX < 1 ? (bw / scaleX + 1) : bw),
                    (int) (scaleY < 1 ? (bh / scaleY + 1) : bh));
            Log.d("Canvas", "Re-create backbuffer " + backBuffer.getWidth()
                    + "-" + backBuffer.getHeight());
        }
        Log.d("Canvas", "setScale: " + scaleX + ", " + scaleY + " needScale " + needScale);
    }

    protected abstract void render(Graphics gr);

    @Override
    public void setSize(int w, int h) {
        System.out.println("Canvas onSizeChange: " + w + ", " + h);
        // On a 240x320 or 320x240 screen the buffer is always 320x240, whatever w and h are.
        if ((DisplayHelper.screenWidth == 240 && DisplayHelper.screenHeight == 320)
                || (DisplayHelper.screenWidth == 320 && DisplayHelper.screenHeight == 240)) {
            System.out.println("SIZE: 320x240 1");
            backBuffer = BackBuffer.create(320, 240);
        } else {
            System.out.println("KO: 320x240");
            backBuffer = BackBuffer.create(w, h);
        }
        baseWidth = backBuffer.getWidth();
        baseHeight = backBuffer.getHeight();

        // If had offset, recalculate them
        if (DisplayHelper.hasOffset()) {
            // Resets the translate count before reconfiguring, so the offsets are recomputed
            // rather than added to the old ones.
            Graphics.translateCount = 0;
            DisplayHelper.configure(DisplayHelper.designWidth, DisplayHelper.designHeight);
        }

        if ((DisplayHelper.screenWidth == 240 && DisplayHelper.screenHeight == 320)
                || (DisplayHelper.screenWidth == 320 && DisplayHelper.screenHeight == 240)) {
            System.out.println("SIZE: 320x240 2");
            this.onSizeChanged(320, 240);
        } else {
            System.out.println("KO: 320x240");
            this.onSizeChanged(w, h);
        }
    }

    protected void hideNotify() {
    }

    @Override
    protected void onSizeChanged(int w, int h) {
    }

    protected void showNotify() {
    }

    public boolean onTrackball(float f, float f1) {
        return false;
    }

    protected void onKeyPressed(int i) {
    }

    protected void onKeyReleased(int i) {
    }

    public void keyPressed(int keyCode) {
        onKeyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }

    public int getHeight() {
        // Falls back to the superclass size when screen detection failed and the size is still -1.
        return (screenHeight == -1) ? super.getHeight() : screenHeight;
    }

    public int getWidth() {
        return (screenWidth == -1) ? super.getWidth() : screenWidth;
    }

    public final void repaint() {
        postInvalidate();
    }

    public final void waitFrame() {
        try {
            // Integer division makes this a 15 ms sleep.
            Thread.sleep(1000 / 66);
        } catch (Exception e) {
        }
    }

    public void setActive(boolean active) {
    }

    public int focusStatus;
    boolean pending = false;

    protected void onDraw(Canvas canvas) {
        // Nothing is drawn once the activity has started finishing.
        if (GameActivity.finished) {
            Log.d("Canvas", "onDraw return m_finish " + GameActivity.finished);
            return;
        }
        render(backBuffer.getGraphics());

        // With an offset, the four margins around the design area are painted black; ox << 1 is
        // 2*ox, so with ox 40 on a 480-wide screen the right bar starts at x 400.
        if (DisplayHelper.hasOffset()) {
            backBuffer.getGraphics().setColor(0);
            // Fill the 4 border areas with black
            int ox = DisplayHelper.offsetX;
            int oy = DisplayHelper.offsetY;

            // Top area
            backBuffer.getGraphics().fillRect(0 - ox, 0 - oy,
                    DisplayHelper.screenWidth, oy);
            // Bottom area
            backBuffer.getGraphics().fillRect(0 - ox,
                    DisplayHelper.screenHeight - (oy << 1),
                    DisplayHelper.screenWidth, oy);
            // Left area
            backBuffer.getGraphics().fillRect(0 - ox, 0 - oy,
                    ox, DisplayHelper.screenHeight);
            // Right area
            backBuffer.getGraphics().fillRect(DisplayHelper.screenWidth - (ox << 1), 0 - oy,
                    ox, DisplayHelper.screenHeight);
        }

        // The scale applies only to the buffer copy and is undone by the restore after it.
        if (needScale) {
            canvas.save();
            canvas.scale(scaleX, scaleY);
        }

        // The overlay is drawn into the buffer after render, so it appears on top of the game.
        if (debugOverlay) {
            drawPointerDebug(backBuffer.getGraphics());
        }

        // Draw from back buffer
        canvas.drawBitmap(backBuffer.bitmap, 0, 0, null);

        if (needScale) {
            canvas.restore();
        }

        // The render task runs after each frame is drawn unless skipRender is set.
        if ((!DisplayManager.skipRender)
                && (DisplayManager.renderTask != null)) {
            DisplayManager.renderTask.run();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int offsetX = 0;
        int offsetY = 0;
        if (DisplayHelper.hasOffset()) {
            offsetX = DisplayHelper.offsetX;
            offsetY = DisplayHelper.offsetY;
        }

        // Subtracts the offset, then divides by the scale: with offset 40 and scaleX 0.5, a touch
        // at x 140 becomes (140-40)*2 = 200.
        float x = (event.getX() - offsetX) * (1f / scaleX);
        float y = (event.getY() - offsetY) * (1f / scaleY);

        lastAction = event.getAction();
        switch (lastAction) {
            case MotionEvent.ACTION_DOWN:
                onPointerPressed((int) x, (int) y);
                pointerX = x;
                pointerY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The release reports the last stored down or move position, not the event's own
                // coordinates.
                onPointerReleased((int) pointerX, (int) pointerY);
                break;
            case MotionEvent.ACTION_MOVE:
                pointerX = x;
                pointerY = y;
                onPointerDragged((int) x, (int) y);
                break;
            default:
                break;
        }
        // Every touch event is consumed, including the actions ignored here.
        return true;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The flag follows focus only on screens smaller than 480x800 in portrait and 800x480 in
        // landscape; for example 320x480 qualifies and 480x800 does not.
        if ((DisplayHelper.screenWidth < 480 || DisplayHelper.screenHeight < 800)
                && (DisplayHelper.screenWidth < 800 || DisplayHelper.screenHeight < 480)) {
            DisplayHelper.flagEnabled = hasWindowFocus;
        }

        Log.w("Canvas", "onWindowFocusChanged: hasWindowFocus " + hasWindowFocus
                + " m_FocusStatus " + focusStatus + " wasInterrupted " + GameActivity.interrupted);

        if (hasWindowFocus) {
            // Only a hidden-to-shown change notifies, clears interrupted and requests a redraw;
            // repeated focus gains do nothing.
            if (focusStatus == FOCUS_HIDDEN) {
                Log.w("Canvas", "onWindowFocusChanged: showNotify");
                showNotify();
                GameActivity.interrupted = false;
                focusStatus = FOCUS_SHOWN;
                postInvalidate();
            }
        } else {
            // Only a shown-to-hidden change marks the game interrupted, which later lets
            // GameActivity.onResume skip startGame.
            if (focusStatus == FOCUS_SHOWN) {
                Log.w("Canvas", "onWindowFocusChanged: hideNotify");
                GameActivity.interrupted = true;
                focusStatus = FOCUS_HIDDEN;
                hideNotify();
            }
        }
    }

    protected void onPointerReleased(int x, int y) {
    }

    protected void onPointerPressed(int x, int y) {
    }

    protected void onPointerDragged(int x, int y) {
    }
}

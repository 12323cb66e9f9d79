/*
 * Android View that forwards drawing, touch and window-focus events to the Displayable it was
 * built for, so screen classes handle input without subclassing View.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class DisplayView extends View {
	private Displayable displayable;

	public DisplayView(Context context, Displayable displayable) {
		super(context);
		this.displayable = displayable;

	}

	/**
	 * Calls onHideNotify on the given canvas; a null canvas is ignored.
	 */
	public static void notifyPaint(GameCanvas canvas) {
		if (canvas != null)
			canvas.onHideNotify();
	}

	@Override
	protected void onDraw(Canvas c) {
		displayable.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return displayable.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean b) {
		displayable.onWindowFocusChanged(b);

	}

}

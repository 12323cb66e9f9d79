/*
 * View that forwards drawing, touch and window-focus events to the BaseScreen given at
 * construction.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {

	private BaseScreen handler;

	public GameView(Context c, BaseScreen handler) {
		super(c);
		this.handler = handler;
	}
	
	/**
	 * Calls onHide only when a canvas is given; a null argument does nothing.
	 */
	static public void hideScreen(GameCanvas canvas) {
		if (canvas!=null)
			canvas.onHide();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// handler is never null-checked, so every callback requires a non-null screen.
		handler.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handler.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		handler.onWindowFocusChanged(hasFocus);
	}
}

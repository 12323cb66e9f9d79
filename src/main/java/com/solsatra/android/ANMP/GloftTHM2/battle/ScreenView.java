/*
 * An Android View that forwards drawing, touch and window-focus events to its GameView, returning
 * the screen's touch result as its own.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class ScreenView extends View {
 private GameView screen;
	public ScreenView(Context context,GameView screen) {
		super(context);
		this.screen = screen;
	}
	
	
	/**
	 * Calls onHideNotify on the given canvas and ignores null.
	 */
	public static void refresh(GameCanvas canvas){
		if(canvas!=null)
			canvas.onHideNotify();
	}
	@Override
	protected void onDraw(Canvas canvas){
		screen.onDraw(canvas);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return screen.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		screen.onWindowFocusChanged(hasFocus);
	}

}

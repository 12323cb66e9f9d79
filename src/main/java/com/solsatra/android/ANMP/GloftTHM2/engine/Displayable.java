/*
 * Base class for a screen: each instance builds its own DisplayView in the constructor and routes
 * posting, invalidation and size queries through it. Subclasses override the empty draw, touch,
 * focus, key and size hooks. ScreenContext must already hold a Context when a subclass is
 * constructed, because createView reads it.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class Displayable {

	/**
	 * MenuCommand objects; removeCommand drops the first entry equal to its argument.
	 */
	public ArrayList commands = new ArrayList();
	public PaintListener paintListener;
	protected DisplayView view;

	public Displayable() {
		createView();
	}

	public void setPaintListener(PaintListener paintListener) {
		this.paintListener = paintListener;
	}

	public void addCommand(MenuCommand menuCommand) {
		commands.add(menuCommand);

	}

	public void removeCommand(MenuCommand command) {
		commands.remove(command);
	}

	public void post(Runnable runable) {
		view.post(runable);

	}

	public View createView() {
		view = new DisplayView(ScreenContext.getContext(), this);
		return view;
	}

	/**
	 * Reads the view's laid-out size, which Android reports as 0 before the first layout pass.
	 */
	public int getHeight() {
		return view.getHeight();
	}

	public int getWidth() {
		return view.getWidth();
	}

	protected void onDraw(Canvas c) {

	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void onWindowFocusChanged(boolean b) {

	}

	protected void keyPressed(int keyCode, int repeatCount) {

	}

	public void postInvalidate() {
		view.postInvalidate();
	}

	public void sizeChanged(int w, int h) {

	}

}

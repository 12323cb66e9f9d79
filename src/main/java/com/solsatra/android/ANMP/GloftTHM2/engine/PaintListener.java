package com.solsatra.android.ANMP.GloftTHM2.engine;

public interface PaintListener {
	public void onPaint(MenuCommand menuCommand, Displayable command);
}

/*
 * Fixed screen coordinates computed once from DrawUtil's screen size; >> 1 halves it, so a width
 * of 480 gives 240.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * Interface for various spacing portion of the widgets
 */
interface LayoutConstants {
	public static final int centerX = DrawUtil.screenWidth2 >> 1;
	public static final int midX = DrawUtil.screenWidth2 >> 1;
	public static final int leftX = (DrawUtil.screenHeight2 >> 1) - 65;
	public static final int anchorX = DrawUtil.screenWidth2 >> 1;
	public static final int bottomY = (DrawUtil.screenHeight2 >> 1) + 40;
}

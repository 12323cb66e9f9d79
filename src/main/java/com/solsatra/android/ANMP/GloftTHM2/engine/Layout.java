/*
 * Constants computed once from the GLLib screen sizes when the interface initializes; e.g. a
 * height of 480 gives titleY 175 and bottomY 280.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

interface Layout {
	static int halfWidth = GLLib.screenWidth >> 1;

	static int halfHeight = (GLLib.screenWidth >> 1);

	static int titleY = (GLLib.screenHeight >> 1) - 65;

	static int centerX = (GLLib.screenWidth >> 1);

	static int bottomY = (GLLib.screenHeight >> 1) + 40;
}

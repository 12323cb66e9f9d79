/*
 * Button position: with a centre height of 400, BUTTON_Y is 400 - ((400 - 240) >> 1) = 320.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout3 {
	static final int BUTTON_X = 10 + ScreenCenter.halfCenterHeight;
	static final int BUTTON_Y = ScreenCenter.centerHeight
			- (ScreenCenter.centerHeight - 240 >> 1);
}

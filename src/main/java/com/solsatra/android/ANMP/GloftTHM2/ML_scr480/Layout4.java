/*
 * Layout constants computed once, when the interface initializes, from ScreenMetrics, HudLayout2
 * and Random2.screenWidth() and screenHeight(). Each one halves or offsets a dimension; for
 * example, a screen height of 800 gives HALF_ROW_Y 335 and HALF_H 440.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout4 {

	static final int TOP_Y = ScreenMetrics.halfScreenWidth;
	static final int OPTION_ID = HudLayout2.hudLeftX;
	static final int LABEL_Y = ScreenMetrics.halfScreenHeight + 30;

	static final int CENTER_X = Random2.screenWidth() >> 1;
	static final int CENTER_Y = Random2.screenWidth() >> 1;
	static final int HALF_ROW_Y = (Random2.screenHeight() >> 1) - 65;

	static final int HALF_W = Random2.screenWidth() >> 1;
	static final int HALF_H = (Random2.screenHeight() >> 1) + 40;

}

/*
 * Offsets positions from ScreenMetrics values. optionsItemX1 adds both quarterScreenWidth and 20
 * to halfScreenWidth, so values of 400 and 200 give 620.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface OptionsLayout {

	int optionsX      = ScreenMetrics.halfScreenWidth;
	int optionsY      = ScreenMetrics.halfScreenHeight;
	int optionsItemX1 = ScreenMetrics.halfScreenWidth + ScreenMetrics.quarterScreenWidth + 20;
	int optionsItemY1 = ScreenMetrics.halfScreenHeight + 100;
	int optionsItemX2 = ScreenMetrics.halfScreenWidth + 60;
	int optionsItemY2 = ScreenMetrics.halfScreenHeight + 35;

}

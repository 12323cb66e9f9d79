/*
 * Places the title constants by subtracting 60 and 25 from ScreenMetrics.halfScreenHeight; both X
 * values equal halfScreenWidth.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface TitleLayout {

	int titleX    = ScreenMetrics.halfScreenWidth;
	int titleY    = ScreenMetrics.halfScreenHeight - 60;
	int titleSubX = ScreenMetrics.halfScreenWidth;
	int titleSubY = ScreenMetrics.halfScreenHeight - 25;

}

/*
 * Derives integer constants from ScreenMetrics values using fixed pixel offsets. Two of them chain
 * off earlier constants: hudMidYOffset works out to screenHeightMetric - 50, and hudSubYOffset
 * works out to halfScreenHeight - 7.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface HudLayout {

	int hudLeftX      = ScreenMetrics.screenWidthMetric - 67;
	int hudTopY       = ScreenMetrics.screenHeightMetric - 40;
	int hudRightX     = ScreenMetrics.screenWidthMetric - 25;
	int hudBottomY    = ScreenMetrics.screenHeightMetric - 10;
	int hudMidY       = ScreenMetrics.screenHeightMetric - 75;
	int hudMidYOffset = hudMidY + 25;
	int hudLowerY     = ScreenMetrics.halfScreenWidth + 105;
	int hudTopPad     = ScreenMetrics.halfScreenHeight + 20;
	int hudSubY       = ScreenMetrics.halfScreenHeight + 30;
	int hudSubYOffset = hudSubY - 37;

}

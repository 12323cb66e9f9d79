/*
 * Vertical positions from ScreenMetrics; GAP is screenHeightMetric minus quarterScreenHeight, for
 * example 800 - 200 = 600.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout5 {

	static final int GAP = ScreenMetrics.screenHeightMetric
			- ScreenMetrics.quarterScreenHeight;

	static final int MID_Y = ScreenMetrics.quarterScreenHeight;
	static final int BOTTOM_Y = ScreenMetrics.halfScreenHeight;

}

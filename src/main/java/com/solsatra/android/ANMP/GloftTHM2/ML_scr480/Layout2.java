/*
 * Panel position: PANEL_Y sits 37 past PANEL_X, so a width metric of 480 gives 416 and 453.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout2 {

	static final int PANEL_X = ScreenMetrics.screenWidthMetric - 64;

	static final int PANEL_Y = PANEL_X + 32 + 5;

}

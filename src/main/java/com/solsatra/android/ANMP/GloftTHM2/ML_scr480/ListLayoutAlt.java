/*
 * Sets listAltX 10 past ScreenMetrics.halfScreenWidth, and sets listAltY to halfScreenWidth
 * itself.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ListLayoutAlt {

	int listAltX = ScreenMetrics.halfScreenWidth + 10;
	int listAltY = ScreenMetrics.halfScreenWidth;

}

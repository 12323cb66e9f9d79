/*
 * Fixes listX and listY, both read from ScreenMetrics.halfScreenWidth when the interface is
 * initialized.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ListLayout {

	int listX = ScreenMetrics.halfScreenWidth;
	int listY = ScreenMetrics.halfScreenWidth;

}

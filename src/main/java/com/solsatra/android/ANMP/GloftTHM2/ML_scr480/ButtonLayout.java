/*
 * Fixes buttonX and buttonY to two ScreenMetrics values, which are read once when this interface
 * is initialized.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ButtonLayout {

	int buttonX = ScreenMetrics.halfScreenWidth;
	int buttonY = ScreenMetrics.halfScreenHeight;

}

/*
 * Sets loadingCenterX to (centerWidth - halfCenterWidth) >> 1, so values of 800 and 400 give 200.
 * Sets loadingY to 56 less than centerHeight.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface LoadingLayout {

	int loadingX       = ScreenCenter.halfCenterWidth;
	int loadingCenterX = ScreenCenter.centerWidth - LoadingLayout.loadingX >> 1;
	int loadingY       = ScreenCenter.centerHeight - 56;

}

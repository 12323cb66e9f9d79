/*
 * Sets creditsX to (ScreenCenter.centerWidth - 170) >> 1, because subtraction binds before the
 * shift, so a centerWidth of 800 gives 315.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface CreditsLayout {

	int creditsX = ScreenCenter.centerWidth - 170 >> 1;
	int creditsY = ScreenCenter.halfCenterWidth;

}

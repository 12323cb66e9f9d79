/*
 * Exposes screen padding equal to ScreenCenter's half centre width.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout1 {
	static final int SCREEN_PADDING = ScreenCenter.halfCenterWidth;
}

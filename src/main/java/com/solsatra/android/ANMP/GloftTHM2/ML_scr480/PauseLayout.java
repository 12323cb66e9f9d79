/*
 * Fixes pauseY at ScreenMetrics.halfScreenHeight minus 40, computed when the interface is
 * initialized.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface PauseLayout {

	int pauseY = ScreenMetrics.halfScreenHeight - 40;

}

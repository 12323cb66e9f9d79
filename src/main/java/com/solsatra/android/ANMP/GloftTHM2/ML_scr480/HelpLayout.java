/*
 * Fixes helpX and helpY, both read from ScreenMetrics.halfScreenWidth when the interface is
 * initialized.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface HelpLayout {

	int helpX = ScreenMetrics.halfScreenWidth;
	int helpY = ScreenMetrics.halfScreenWidth;

}

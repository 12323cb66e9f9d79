/*
 * Header and footer positions, both set to ScreenMetrics.halfScreenWidth.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Layout6 {

	static final int HEADER_Y = ScreenMetrics.halfScreenWidth;
	static final int FOOTER_Y = ScreenMetrics.halfScreenWidth;

}

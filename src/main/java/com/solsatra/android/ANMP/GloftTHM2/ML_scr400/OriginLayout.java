/*
 * Origin constants equal to the screen centre from ScreenMetrics.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface OriginLayout {
    static final int originX = ScreenMetrics.halfScreenWidth + 0;
    static final int originY = ScreenMetrics.halfScreenHeight + 0;
}

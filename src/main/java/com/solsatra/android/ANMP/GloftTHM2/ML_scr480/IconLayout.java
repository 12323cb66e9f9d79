/*
 * Icon anchor 5 pixels inside the right edge and 60 below the vertical middle: 475 and 220 by
 * default.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface IconLayout
{
    int iconRightX = ScreenMetrics.screenWidthMetric - 5;
    int iconTopY = ScreenMetrics.halfScreenHeight + 60;
}

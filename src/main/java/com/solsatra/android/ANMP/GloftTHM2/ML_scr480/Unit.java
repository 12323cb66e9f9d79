/*
 * Unit offsets from the screen size. At 480 by 320 these are 80, 480, 160, 320 >> 4 = 20, and
 * itemOffset (480 >> 1) + 20 = 260.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface Unit
{
    int quarterHeight = ScreenMetrics.quarterScreenHeight;
    int halfWidth = ScreenMetrics.screenWidthMetric;
    int halfHeight = ScreenMetrics.halfScreenHeight;
    int quarterHeightOffset = ScreenMetrics.screenHeightMetric >> 4;
    int itemOffset = (0 + (halfWidth >> 1)) + 20;
}

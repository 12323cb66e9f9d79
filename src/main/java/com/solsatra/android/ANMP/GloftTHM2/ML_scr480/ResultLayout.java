/*
 * Result screen coordinates from half the width and the full height. At 480 by 320, the x values
 * are 90, 100, 420 and 240, and the y values are 320, 290, 312, 200 and 280.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ResultLayout
{
    int resultRightX = ScreenMetrics.halfScreenWidth - 150;
    int resultBottomY = ScreenMetrics.screenHeightMetric;
    int resultLeftX = ScreenMetrics.halfScreenWidth - 140;
    int resultLowY = ScreenMetrics.screenHeightMetric - 30;
    int resultWideX = ScreenMetrics.halfScreenWidth + 180;
    int resultEdgeY = ScreenMetrics.screenHeightMetric - 8;
    int resultHalfY = ScreenMetrics.screenHeightMetric - 120;
    int resultTopY = ScreenMetrics.screenHeightMetric;
    int resultMidX = ScreenMetrics.halfScreenWidth;
    /**
     * Half the height plus 120: 160 + 120 = 280, the same as resultLowerAlt.
     */
    int resultLowerY = ScreenMetrics.halfScreenHeight + 120;
    int resultLowerAlt = ScreenMetrics.halfScreenHeight + 120;
}

/*
 * HUD coordinates mixing the two screen-size interfaces. With 480 by 320, the x values built on
 * halfScreenHeight land at 120, 135 and 115, and the y values at 200, 333, 260 and 280.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface HudLayout2
{
    int hudTopY = ScreenCenter.halfCenterHeight + 40;
    int hudBarY = ScreenCenter.centerHeight + 13;
    int hudLeftX = ScreenMetrics.halfScreenHeight - 40;
    int hudRightX = ScreenMetrics.halfScreenHeight - 25;
    int hudIconX = ScreenMetrics.halfScreenHeight - 45;
    int hudIconY = ScreenMetrics.screenHeightMetric - 60;
    int hudScoreX = ScreenMetrics.halfScreenHeight - 45;
    int hudScoreY = ScreenMetrics.screenHeightMetric - 60;
    int hudTimerX = ScreenMetrics.screenWidthMetric - 120;
    /**
     * BarLayout.barMidY reads this value, so both resolve to 280 at the default width.
     */
    int hudMidY = ScreenMetrics.halfScreenWidth + 40;
}

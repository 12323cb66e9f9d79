/*
 * Bottom bar metrics from the screen size; on 400 by 240 these are y 180, half height 60 and mid x
 * 120.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface BottomBarLayout
{
    public static final int bottomBarY = ScreenMetrics.screenHeight - ScreenMetrics.quarterScreenHeight;
    public static final int bottomBarHalfHeight = ScreenMetrics.quarterScreenHeight;
    public static final int bottomBarMidX = ScreenMetrics.halfScreenHeight;
}

/*
 * Pause button x 398 and ratings top 170 on 400 by 240.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ListLayout
{
    public static final int pauseButtonX = ScreenMetrics.screenWidth - 2;
    public static final int ratingsTop = ScreenMetrics.halfScreenHeight + 50;
}

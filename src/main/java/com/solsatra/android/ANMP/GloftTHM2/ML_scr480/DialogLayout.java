/*
 * Dialog box coordinates derived from the screen size. At the default 480 by 320, the box spans x
 * 330 to 470, ends at y 296 and is 200 tall.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface DialogLayout
{
    int dialogRightX = ScreenMetrics.screenWidthMetric - 10;
    int dialogRightAlt = ScreenMetrics.screenWidthMetric - 10;
    int dialogBottomY = ScreenMetrics.screenHeightMetric - 24;
    int dialogLeftX = ScreenMetrics.screenWidthMetric - 150;
    int dialogHeight = ScreenMetrics.screenHeightMetric - 120;
    /**
     * Half of dialogHeight plus 60: 200 >> 1 is 100, giving 160. dialogTextY uses the same
     * formula; dialogTextX is 330 + 115 = 445.
     */
    int dialogCenterY = (dialogHeight >> 1) + 60;
    int dialogTextX = dialogLeftX + 75 + 40;
    int dialogTextY = (dialogHeight >> 1) + 60;
}

/*
 * Menu coordinates derived from the screen size, giving y values of 275, 250, 240, 300 and 255 at
 * 480 by 320.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface MenuLayout2
{
    /**
     * Subtraction binds tighter than the shift, so this is (480 - 90) >> 1 = 195. menuCenterX
     * likewise gives 345 >> 1 = 172, with the shift dropping the half.
     */
    int menuLeftX = ScreenMetrics.screenWidthMetric - 90 >> 1;
    int menuBottomY = ScreenMetrics.screenHeightMetric - 45;
    int menuTopY = ScreenMetrics.screenHeightMetric - 70;
    int menuMidY = ScreenMetrics.halfScreenWidth;
    int menuTopAlt = menuTopY;
    int menuMidAlt = ScreenMetrics.halfScreenWidth;
    int menuRowY = menuTopY + 50;
    int menuCenterX = ScreenMetrics.screenWidthMetric - 135 >> 1;
    int menuHintY = menuBottomY - 20;
}

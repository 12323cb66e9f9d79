/*
 * Fixed 400 by 240 screen size, with halves and quarters taken by shifts: 200, 100, 120 and 60.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ScreenMetrics
{
    public static final int screenWidth = screenWidthValue();
    /**
     * Derived fields are set at runtime in textual order, so each must stay after its source.
     */
    public static final int halfScreenWidth = ScreenMetrics.screenWidth >> 1;
    public static final int quarterScreenWidth = ScreenMetrics.screenWidth >> 2;
    public static final int screenHeight = screenHeightValue();
    public static final int halfScreenHeight = ScreenMetrics.screenHeight >> 1;
    public static final int quarterScreenHeight = ScreenMetrics.screenHeight >> 2;
    
    public static int screenWidthValue() {
        return 400;
    }
    
    public static int screenHeightValue() {
        return 240;
    }
}

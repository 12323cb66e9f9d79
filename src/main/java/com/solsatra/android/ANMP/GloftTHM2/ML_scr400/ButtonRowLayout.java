/*
 * Button row offsets from the screen bottom; on 400 by 240 the rows fall at 135, 90 and 129, with
 * width 400.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ButtonRowLayout
{
    public static final int rowTop = ScreenMetrics.screenHeight - 105;
    public static final int rowMid = ButtonRowLayout.rowTop - 47 + 2;
    public static final int rowBottom = ButtonRowLayout.rowMid + 37 + 2;
    public static final int rowWidth = ScreenMetrics.screenWidth;
}

/*
 * Dialog anchors from Layout and the screen size; on 400 by 240 the row x is 90, offset x 290,
 * right x, right y and bottom y 105, both heights 210, inset x 300.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface DialogLayout
{
    public static final int dialogX = Layout.layoutX;
    public static final int dialogY = Layout.layoutY + 10;
    public static final int dialogRowX = ScreenMetrics.halfScreenHeight - 30;
    public static final int dialogOffsetX = ScreenMetrics.screenWidth - 110;
    public static final int dialogRightX = ScreenMetrics.halfScreenHeight - 15;
    public static final int dialogBottomY = ScreenMetrics.halfScreenHeight - 15;
    public static final int dialogHeightA = ScreenMetrics.screenHeight - 30;
    public static final int dialogRightY = ScreenMetrics.halfScreenHeight - 15;
    public static final int dialogHeightB = ScreenMetrics.screenHeight - 30;
    public static final int dialogInsetX = ScreenMetrics.screenWidth - 100;
    /**
     * The footer sits at x 200, y 180, and HelpLayout reuses it.
     */
    public static final int footerX = ScreenMetrics.halfScreenWidth;
    public static final int footerY = ScreenMetrics.halfScreenWidth - 20;
}

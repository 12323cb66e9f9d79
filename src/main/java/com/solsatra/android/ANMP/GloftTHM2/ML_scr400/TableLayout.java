/*
 * Table positions: left x 200, row x 90 from DialogLayout, bottom y 150, and points at or near
 * half of MathUtil's reference size.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface TableLayout
{
    public static final int tableLeftX = ScreenMetrics.halfScreenWidth;
    public static final int tableRowX = DialogLayout.dialogRowX;
    public static final int tableBottomY = ScreenMetrics.halfScreenHeight + 30;
    public static final int tableMidX = MathUtil.refWidth >> 1;
    public static final int tableLabelX = MathUtil.refWidth >> 1;
    /**
     * The card row sits 65 above the reference centre, and the footer 40 below it.
     */
    public static final int tableCardY = (MathUtil.refHeight >> 1) - 65;
    public static final int tableEndX = MathUtil.refWidth >> 1;
    public static final int tableFooterY = (MathUtil.refHeight >> 1) + 40;
}

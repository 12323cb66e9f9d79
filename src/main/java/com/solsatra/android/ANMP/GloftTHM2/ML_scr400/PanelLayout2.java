/*
 * Panel x anchors near the right edge: 363, full width 400, and margin 393.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface PanelLayout2
{
    public static final int panelLeftX = ScreenMetrics.screenWidth - 37;
    public static final int panelWidth = ScreenMetrics.screenWidth;
    public static final int panelRightMargin = ScreenMetrics.screenWidth - 7;
}

/*
 * Button and anchor coordinates derived from ScreenMetrics. They are measured back from the right
 * and bottom screen edges, or offset from the half and quarter points. Each edge value is a fixed
 * offset of its base point; for example, leftEdgeX is leftX - 5 and centerEdgeY is centerY - 18.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ButtonLayout {
    static final int buttonAX = ScreenMetrics.screenWidth - 43;
    static final int buttonAY = ScreenMetrics.screenHeight - 25;
    static final int buttonBX = ScreenMetrics.screenWidth - 12;
    static final int buttonBY = ScreenMetrics.screenHeight - 5;
    static final int leftX = ScreenMetrics.quarterScreenWidth - 15;
    static final int topY = ScreenMetrics.screenHeight - 45;
    static final int leftEdgeX = leftX - 5;
    static final int topEdgeY = topY + 12;
    static final int rightX = ScreenMetrics.halfScreenWidth + 65;
    static final int rightY = ScreenMetrics.halfScreenHeight + 10;
    static final int centerX = ScreenMetrics.quarterScreenWidth - 15;
    static final int centerY = ScreenMetrics.halfScreenHeight + 27;
    static final int centerEdgeX = centerX - 5;
    static final int centerEdgeY = centerY - 18;
}

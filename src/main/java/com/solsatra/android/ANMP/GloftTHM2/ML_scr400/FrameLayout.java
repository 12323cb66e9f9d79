/*
 * Frame anchors measured from the screen centre and bottom; on 400 by 240 the x values are 125,
 * 135, 130, 300 and 200, the y values 240, 231, 225, 238 and 180.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface FrameLayout
{
    public static final int footerRowY = ScreenMetrics.screenHeight;
    public static final int frameX = ScreenMetrics.halfScreenWidth - 75;
    public static final int frameMidX = ScreenMetrics.halfScreenWidth - 65;
    public static final int frameBottomY = ScreenMetrics.screenHeight - 9;
    public static final int frameCenterX = FrameLayout.frameMidX;
    public static final int frameLeftX = ScreenMetrics.halfScreenWidth - 70;
    public static final int frameLowY = ScreenMetrics.screenHeight - 15;
    public static final int frameRightX = ScreenMetrics.halfScreenWidth + 100;
    public static final int frameBaseY = ScreenMetrics.screenHeight - 2;
    public static final int frameStatusY = ScreenMetrics.screenHeight - 60;
    public static final int frameTopX = ScreenMetrics.halfScreenWidth;
    /**
     * Both gap values are half the screen height plus 60, which is 180.
     */
    public static final int frameGapX = ScreenMetrics.halfScreenHeight + 60;
    public static final int frameGapY = ScreenMetrics.halfScreenHeight + 60;
}

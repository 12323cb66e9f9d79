/*
 * HUD box anchors: edges at x 395, top y 50, bottom y 228 and centre x 300 on 400 by 240.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface HudLayout2
{
    public static final int hudLeftX = ScreenMetrics.screenWidth - 5;
    public static final int hudTopY = ScreenMetrics.quarterScreenWidth - 50;
    public static final int hudRightX = ScreenMetrics.screenWidth - 5;
    public static final int hudBottomY = ScreenMetrics.screenHeight - 12;
    public static final int hudCenterX = ScreenMetrics.screenWidth - 100;
    /**
     * Height spans from the top to the screen bottom, 190, so the middle is 50 + 95 = 145.
     */
    public static final int hudHeight = ScreenMetrics.screenHeight - HudLayout2.hudTopY;
    public static final int hudMidY = HudLayout2.hudTopY + (HudLayout2.hudHeight >> 1);
    public static final int hudBoxRightX = HudLayout2.hudCenterX + 50 + 40;
    public static final int hudBoxMidY = HudLayout2.hudTopY + (HudLayout2.hudHeight >> 1);
}

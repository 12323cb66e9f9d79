/*
 * HUD anchor constants offset from the screen centre. hudRightX lies three quarters across minus
 * 15, hudIndentX is 30 right of centre, and the two Y values sit 65 and 17 below centre.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface HudLayout {
    static final int hudX = ScreenMetrics.halfScreenWidth;
    static final int hudY = ScreenMetrics.halfScreenHeight;
    static final int hudRightX = ScreenMetrics.halfScreenWidth + ScreenMetrics.quarterScreenWidth - 15;
    static final int hudBottomY = ScreenMetrics.halfScreenHeight + 65;
    static final int hudIndentX = ScreenMetrics.halfScreenWidth + 30;
    static final int hudIndentY = ScreenMetrics.halfScreenHeight + 17;
}

/*
 * Footer constants; footerX and footerY both equal halfScreenWidth, and footerBottomY sits 50
 * below half height.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface FooterLayout {
    static final int footerX = ScreenMetrics.halfScreenWidth;
    static final int footerY = ScreenMetrics.halfScreenWidth;
    static final int footerBottomY = ScreenMetrics.halfScreenHeight + 50;
}

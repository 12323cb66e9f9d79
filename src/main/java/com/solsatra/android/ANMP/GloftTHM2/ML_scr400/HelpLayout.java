/*
 * Hint x is 250 on a 400-wide screen; the footer reuses DialogLayout's.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface HelpLayout
{
    public static final int hintX = ScreenMetrics.halfScreenWidth + 50;
    public static final int helpFooterX = DialogLayout.footerX;
    public static final int helpFooterY = DialogLayout.footerY;
}

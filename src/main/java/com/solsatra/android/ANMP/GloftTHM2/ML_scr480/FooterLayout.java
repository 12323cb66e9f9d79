/*
 * Two y positions measured up from the screen bottom: 300 and 258 at the default height of 320.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface FooterLayout
{
    int footerY = ScreenMetrics.screenHeightMetric - 20;
    int footerHalfY = ScreenMetrics.screenHeightMetric - 62;
}

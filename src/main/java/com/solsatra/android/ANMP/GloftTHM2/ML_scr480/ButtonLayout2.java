/*
 * Three x positions near the right edge, derived from the screen width: 445, 480 and 465 at the
 * default width of 480.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ButtonLayout2
{
    int buttonLeftX = ScreenMetrics.screenWidthMetric - 35;
    int buttonMidX = ScreenMetrics.screenWidthMetric;
    int buttonRightX = ScreenMetrics.screenWidthMetric - 15;
}

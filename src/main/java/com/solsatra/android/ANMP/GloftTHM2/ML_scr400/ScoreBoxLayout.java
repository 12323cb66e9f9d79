/*
 * Score box x is 368 on a 400-wide screen, and y is x plus 21, which is 389.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ScoreBoxLayout
{
    public static final int scoreBoxX = ScreenMetrics.screenWidth - 32;
    public static final int scoreBoxY = ScoreBoxLayout.scoreBoxX + 16 + 5;
}

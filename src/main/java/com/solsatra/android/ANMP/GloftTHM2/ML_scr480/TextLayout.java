/*
 * Text positions at the horizontal center, 240 by default. textBaseY derives from
 * ButtonLayout2.buttonMidX, so it is 480 - 105 + 20 = 395, and textLineY repeats it.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface TextLayout
{
    int textMidX = ScreenMetrics.halfScreenWidth;
    int textBaseY = ButtonLayout2.buttonMidX - 105 + 20;
    int textLeftX = ScreenMetrics.halfScreenWidth;
    int textRightX = ScreenMetrics.halfScreenWidth;
    int textLineY = textBaseY;
}

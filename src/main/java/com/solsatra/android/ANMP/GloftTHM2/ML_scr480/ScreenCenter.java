/*
 * Copies the configured screen size and halves it by division, so 480 by 320 gives centers of 240
 * and 160. This matches ScreenMetrics' shifts for non-negative sizes.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ScreenCenter
{
    int centerWidth = GameSettings.screenWidth;
    int centerHeight = GameSettings.screenHeight;
    int halfCenterWidth = centerWidth / 2;
    int halfCenterHeight = centerHeight / 2;
}

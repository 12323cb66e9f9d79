/*
 * Base screen size values that every layout interface builds on, captured from GameSettings once
 * when this interface initializes. Halves and quarters use right shifts, so 480 by 320 gives 240,
 * 120, 160 and 80.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ScreenMetrics
{
    int screenWidthMetric = GameSettings.screenWidth;
    int halfScreenWidth = screenWidthMetric >> 1;
    int quarterScreenWidth = screenWidthMetric >> 2;
    int screenHeightMetric = GameSettings.screenHeight;
    int halfScreenHeight = screenHeightMetric >> 1;
    int quarterScreenHeight = screenHeightMetric >> 2;
}

/*
 * Places a bar at half the screen width plus 60, which is 300 on the default 480-wide screen, with
 * its middle taken from HudLayout2.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface BarLayout
{
    int barY = ScreenMetrics.halfScreenWidth + 60;
    int barMidY = HudLayout2.hudMidY;
}

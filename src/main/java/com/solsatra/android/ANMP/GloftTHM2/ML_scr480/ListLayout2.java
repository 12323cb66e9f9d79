/*
 * List column positions from ScreenCenter: a center of 240 and a right edge of 470 on a 480-wide
 * screen.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ListLayout2
{
    int listCenterX = ScreenCenter.halfCenterWidth;
    int listRightX = ScreenCenter.centerWidth - 10;
}

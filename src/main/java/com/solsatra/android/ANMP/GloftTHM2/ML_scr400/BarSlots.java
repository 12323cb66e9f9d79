/*
 * Bar slot constants; both coordinates take halfScreenWidth, barSlotY included.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface BarSlots {
    static final int barSlotX = ScreenMetrics.halfScreenWidth;
    static final int barSlotY = ScreenMetrics.halfScreenWidth;
}

/*
 * Panel slot constants; both coordinates take halfScreenWidth, panelSlotY included.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface PanelSlots {
    static final int panelSlotX = ScreenMetrics.halfScreenWidth;
    static final int panelSlotY = ScreenMetrics.halfScreenWidth;
}

/*
 * Panel constants at screen centre horizontally; panelY sits 30 above centre and panelBottomY sits
 * 2 above it.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface PanelLayout {
    static final int panelX = ScreenMetrics.halfScreenWidth;
    static final int panelY = ScreenMetrics.halfScreenHeight - 30;
    static final int panelLeftX = ScreenMetrics.halfScreenWidth;
    static final int panelBottomY = ScreenMetrics.halfScreenHeight - 2;
}

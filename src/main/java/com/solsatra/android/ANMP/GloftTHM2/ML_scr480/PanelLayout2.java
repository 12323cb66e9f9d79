/*
 * Panel y positions chained from panelTopY: 320 - 210 = 110, then 110 - 95 + 5 = 20, then 20 + 80
 * = 100.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface PanelLayout2
{
    int panelTopY = ScreenMetrics.screenHeightMetric - 210;
    int panelMidY = panelTopY - 95 + 5;
    int panelLowY = panelMidY + 75 + 5;
    int panelWidth = ScreenMetrics.screenWidthMetric;
}

/*
 * Card slot and fan anchors: both x values and the fan y are 200, while the slot y is panelWidth
 * minus 80, which is 320.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface CardFanLayout
{
    public static final int cardSlotX = ScreenMetrics.halfScreenWidth;
    public static final int cardSlotY = PanelLayout2.panelWidth - 80;
    public static final int cardFanX = ScreenMetrics.halfScreenWidth;
    public static final int cardFanY = ScreenMetrics.halfScreenWidth;
    public static final int cardFanBaseY = CardFanLayout.cardSlotY;
}

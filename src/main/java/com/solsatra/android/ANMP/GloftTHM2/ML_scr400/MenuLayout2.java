/*
 * Menu anchors from the screen size; the y values are 218, 190, 190, 220 and 208, and the centred
 * x values are 200.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface MenuLayout2
{
    /**
     * Subtraction binds before the shift: (400 - 45) >> 1 = 177, and the icon x is (400 - 67) >> 1
     * = 166.
     */
    public static final int menuLeftX = ScreenMetrics.screenWidth - 45 >> 1;
    public static final int menuTopY = ScreenMetrics.screenHeight - 22;
    public static final int menuMidY = ScreenMetrics.screenHeight - 50;
    public static final int menuRightX = ScreenMetrics.halfScreenWidth;
    public static final int menuMidRowY = MenuLayout2.menuMidY;
    public static final int menuEndX = ScreenMetrics.halfScreenWidth;
    public static final int menuSpacedY = MenuLayout2.menuMidY + 30;
    public static final int menuIconX = ScreenMetrics.screenWidth - 67 >> 1;
    public static final int menuLabelY = MenuLayout2.menuTopY - 10;
}

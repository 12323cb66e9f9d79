/*
 * Title constants from Layout; titleY is Layout.height - 150 and titleSubY works out to titleY -
 * 50, while titleInsetX is 10 left of boxWidth.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface TitleLayout {
    static final int titleX = Layout.boxWidth;
    static final int titleY = Layout.height - 150;
    static final int titleRightX = Layout.boxWidth;
    static final int titleInsetX = Layout.boxWidth - 10;
    static final int titleHalfWidth = Layout.height >> 1;
    static final int titleSubY = titleY - 67 + 13 + 4;
}

/*
 * Menu constants centred on half of Layout.boxWidth, measured up from Layout.width. The item, left
 * and right coordinates all equal menuCenterX and menuCenterY; only menuIndentX moves, 30 to the
 * right. The remaining values are fixed offsets from Layout.width or Layout.height.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface MenuLayout {
    static final int menuCenterX = (Layout.boxWidth >> 1) - 0;
    static final int menuCenterY = Layout.width - (Layout.boxWidth >> 1) + 0;
    static final int menuItemX = menuCenterX + 0;
    static final int menuItemY = menuCenterY + 0;
    static final int menuLeftX = menuCenterX + 0;
    static final int menuLeftY = menuCenterY + 0;
    static final int menuRightX = menuCenterX + 0;
    static final int menuRightY = menuCenterY + 0;
    static final int menuIndentX = menuCenterX + 30;
    static final int menuWidth = Layout.boxWidth;
    static final int menuBottomY = Layout.width - 45 - 2;
    static final int menuHalfWidthY = Layout.height - 80 - 25;
    static final int menuTopY = Layout.width - 140 - 4;
}

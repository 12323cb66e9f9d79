/*
 * Derives menu constants from ScreenCenter values. menuCenterX is halfCenterWidth shifted right
 * once. menuRightX is centerWidth minus that same amount. Items one to three share this pair, and
 * menuItemX4 sits 30 past menuCenterX. The bottom constants subtract fixed sums: 47 and 144 from
 * centerWidth, and 105 from centerHeight.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface MenuLayout {

	int menuCenterX  = (ScreenCenter.halfCenterWidth >> 1) - 0;
	int menuRightX   = (ScreenCenter.centerWidth - (ScreenCenter.halfCenterWidth >> 1)) + 0;
	int menuItemX1   = MenuLayout.menuCenterX;
	int menuItemY1   = MenuLayout.menuRightX;
	int menuItemX2   = MenuLayout.menuCenterX;
	int menuItemY2   = MenuLayout.menuRightX;
	int menuItemX3   = MenuLayout.menuCenterX;
	int menuItemY3   = MenuLayout.menuRightX;
	int menuItemX4   = MenuLayout.menuCenterX + 30;
	int menuWidth    = ScreenCenter.halfCenterWidth;
	int menuBottomY  = ScreenCenter.centerWidth - 45 - 2;
	int menuLowY     = ScreenCenter.centerHeight - 80 - 25;
	int menuFootY    = ScreenCenter.centerWidth - 140 - 4;

}

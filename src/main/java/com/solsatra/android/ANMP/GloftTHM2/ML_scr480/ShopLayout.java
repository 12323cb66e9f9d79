/*
 * Derives shop constants from ScreenCenter values. shopItemY works out to shopY - 76, which is
 * centerHeight - 226. shopMidY is centerHeight shifted right once.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ShopLayout {

	int shopX           = ScreenCenter.halfCenterWidth;
	int shopY           = ScreenCenter.centerHeight - 150;
	int shopItemX       = ScreenCenter.halfCenterWidth;
	int shopItemOffsetX = ScreenCenter.halfCenterWidth - 48;
	int shopMidY        = ScreenCenter.centerHeight >> 1;
	int shopItemY       = ShopLayout.shopY - 100 + 20 + 4;

}

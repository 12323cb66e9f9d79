/*
 * Derives score constants from ScreenCenter values using integer percentages that truncate toward
 * zero. For a centerWidth of 800, scoreMarginTop is 64, scoreMarginMid 240, scoreMarginSmall 24
 * and scoreBottomY 720. scoreBaseY reuses HudLayout2.hudBarY.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ScoreLayout {

	int scoreY           = ScreenCenter.centerWidth - 103 - 10;
	int scoreYAdjusted   = ScoreLayout.scoreY + 0;
	int scoreMarginTop   = ScreenCenter.centerWidth * 8 / 100;
	int scoreMarginMid   = ScreenCenter.centerWidth * 30 / 100;
	int scoreMarginSmall = ScreenCenter.centerWidth * 3 / 100;
	int scoreBottomY     = ScreenCenter.centerWidth - ScreenCenter.centerWidth / 10;
	int scoreBaseY       = HudLayout2.hudBarY;
	int scoreLeftY       = ScreenCenter.halfCenterHeight - 40;
	int scoreRightY      = ScreenCenter.halfCenterHeight + 80;

}

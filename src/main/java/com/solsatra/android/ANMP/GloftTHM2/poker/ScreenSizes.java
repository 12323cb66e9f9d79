/*
 * Copies the configured screen size and its halves; the right shift rounds odd sizes down, so 241
 * gives 120.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public interface ScreenSizes
{
    public static final int screenWidth = GameConfig.screenWidth;
    public static final int screenHeight = GameConfig.screenHeight;
    public static final int halfScreenWidth = GameConfig.screenWidth >> 1;
    public static final int halfScreenHeight = GameConfig.screenHeight >> 1;
}

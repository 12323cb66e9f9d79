package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * Interface for various prize levels defined in the game
 */
interface PrizeLevels {
	/**
	 * Ten values in ascending order, read by index 0 to 9.
	 */
	public static final int [] PRIZE_VALUES = { 5, 25, 100, 250, 1000, 2500, 10000, 50000, 250000, 1000000 };
}

/*
 * Lays out consecutive resource indices, starting 4624 past the length of GameApp.entries, each
 * one a fixed gap after the previous; SIZE is one past the last.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * Consecutive resource index offsets, each following the previous one
 */
interface IndexConstants {
	/**
	 * SIXTH_INDEX sits 1091 slots after FIFTH_INDEX.
	 */
	public static final int
		FIRST_INDEX = 4624 + GameApp.entries.length,
		SECOND_INDEX = FIRST_INDEX + 1,
		THIRD_INDEX = SECOND_INDEX + 4,
		FOURTH_INDEX = THIRD_INDEX + 1,
		FIFTH_INDEX = FOURTH_INDEX + 1,
		SIXTH_INDEX = FIFTH_INDEX + 1090 + 1;
	public static final int SEVENTH_INDEX = SIXTH_INDEX + 1;
	public static final int EIGHTH_INDEX = SEVENTH_INDEX + 1;
	public static final int SIZE = EIGHTH_INDEX + 1;
}

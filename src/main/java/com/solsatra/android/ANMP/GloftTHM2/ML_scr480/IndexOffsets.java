/*
 * Chains index constants upward from Game.data.length + 4624, each a fixed step past the one
 * before. The steps add up to SIZE = offsetA + 1101, one past offsetH, which is offsetA + 1100.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface IndexOffsets {

	int offsetA = Game.data.length + 4624;
	int offsetB = offsetA + 1;
	int offsetC = offsetB + 4;
	int offsetD = offsetC + 1;
	int offsetE = offsetD + 1;
	int offsetF = offsetE + 1091;
	int offsetG = offsetF + 1;
	int offsetH = offsetG + 1;

	int SIZE = offsetH + 1;
}

/*
 * Ten ascending amounts, from 5 up to 1,000,000, shared as one constant table.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

interface Denominations {

	static int[] denominations = { 5, 25, 100, 250, 1000, 2500, 10000, 50000, 250000, 1000000 };
}

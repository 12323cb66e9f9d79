/*
 * Fixed table of eight integer values, indexed from zero; several entries repeat.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface ColorTable
{
    public static final int[] PALETTE = {2121776, 9437184, 1601624, 9437184, 8409104, 9437184, 9437184, 2121776};
}

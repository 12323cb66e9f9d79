/*
 * Seven chip values in ascending order, from 5 to 5000.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface ChipDenominations
{
    public static final int[] DENOMINATIONS = {5, 10, 25, 100, 500, 1000, 5000};
}

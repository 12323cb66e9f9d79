/*
 * Reference width, the same value as Layout.layoutWidth.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface LayoutConstants
{
    public static final int layoutRefWidth = Layout.layoutWidth;
}

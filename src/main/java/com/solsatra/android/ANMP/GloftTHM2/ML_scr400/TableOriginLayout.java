/*
 * Both the table origin and centre x are half the screen width, 200.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface TableOriginLayout
{
    public static final int tableOriginX = ScreenMetrics.halfScreenWidth;
    public static final int tableCenterX = ScreenMetrics.halfScreenWidth;
}

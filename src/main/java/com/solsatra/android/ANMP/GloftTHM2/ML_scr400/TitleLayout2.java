/*
 * Title size: the layout width, and 10 less than the layout height.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface TitleLayout2
{
    public static final int titleWidth = Layout.layoutWidth;
    public static final int titleHeight = Layout.layoutHeight - 10;
}

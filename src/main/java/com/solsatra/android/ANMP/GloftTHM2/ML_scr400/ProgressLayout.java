/*
 * Progress constants; progressY is (Layout.width - boxWidth) >> 1, because subtraction binds
 * before the shift.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface ProgressLayout {
    static final int progressX = Layout.boxWidth;
    static final int progressY = Layout.width - progressX >> 1;
    static final int progressBottomY = Layout.height - 56;
}

/*
 * Vertical metrics derived from Layout.width, with integer division truncating each percentage.
 * For width 485, metricsY90 is 436 while metricsY90Inset is 485 - 48 = 437. The left and right X
 * values sit 40 before and 80 after Layout.baseX.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface LayoutMetrics {
    static final int metricsBottomY = Layout.width - 120 - 10;
    static final int metricsBottomIndentY = metricsBottomY + 40;
    static final int metricsY90 = Layout.width * 90 / 100;
    static final int metricsY95 = Layout.width * 95 / 100;
    static final int metricsY8 = Layout.width * 8 / 100;
    static final int metricsY30 = Layout.width * 30 / 100;
    static final int metricsY3 = Layout.width * 3 / 100;
    static final int metricsY90Inset = Layout.width - Layout.width / 10;
    static final int dialogY = DialogLayout.dialogY;
    static final int metricsLeftX = Layout.baseX - 40;
    static final int metricsRightX = Layout.baseX + 80;
}

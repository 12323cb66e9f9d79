/*
 * The timer sits 10 right of layoutX and halfway from layoutY toward 184.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface TimerLayout
{
    public static final int timerX = Layout.layoutX + 10;
    public static final int timerY = Layout.layoutY - (Layout.layoutY - 184 >> 1);
}

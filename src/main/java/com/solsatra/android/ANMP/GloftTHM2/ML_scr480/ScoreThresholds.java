/*
 * Ten ascending score thresholds from 5 to 1000000. The interface field is final, but any code can
 * still change the array elements.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

interface ScoreThresholds
{
    int[] scoreSteps = {
        5, 25, 100, 250, 1000, 2500, 10000, 50000, 250000, 1000000
    };
}

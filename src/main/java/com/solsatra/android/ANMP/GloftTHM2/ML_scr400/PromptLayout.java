/*
 * A prompt line placed 40 pixels above the screen's vertical centre.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface PromptLayout {
    static final int promptY = ScreenMetrics.halfScreenHeight - 40;
}

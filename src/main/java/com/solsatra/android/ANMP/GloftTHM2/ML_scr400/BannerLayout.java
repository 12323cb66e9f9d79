/*
 * Banner constants; bannerX is (Layout.width - 170) >> 1, centring a 170-wide span.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

interface BannerLayout {
    static final int bannerX = Layout.width - 170 >> 1;
    static final int bannerWidth = Layout.boxWidth;
}

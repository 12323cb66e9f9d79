/*
 * Eleven section names in fixed order, ending with the END marker.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface DataSections
{
    public static final String[] SECTION_NAMES = { "TEXT", "AVATAR", "FONTS", "FONT_CACHE", "FONTS_MAP", "MAP", "SPRITES", "BACKBUFFER", "MAP_CACHE", "SOUNDS", "END" };
}

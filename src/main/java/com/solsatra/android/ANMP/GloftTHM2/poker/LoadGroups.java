/*
 * Ten load-group names; several pair a group with its _CACHE variant.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface LoadGroups
{
    public static final String[] GROUP_NAMES = {"SPRITES", "SPRITES_CACHE", "FONTS", "FONTS_CACHE", "BAR", "BAR_CACHE", "TITLE_SCREEN", "SOUNDS", "PROFILE", "IGP"};
}

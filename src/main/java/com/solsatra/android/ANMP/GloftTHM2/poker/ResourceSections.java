/*
 * Sixteen resource section names in fixed order, with TEXT at index 0 and PLAYERS last.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface ResourceSections
{
    public static final String[] RESOURCE_NAMES = { "TEXT", "INIT", "AVATARS", "AVATARS_FACES", "FONTS", "FONTS_CACHE", "FONTS_MAP", "SCENE_DESC", "SCENE_SPRITE", "SCENE_CACHE", "SCENE_INIT", "SPRITES", "SPRITES_CACHE", "SOUNDS", "AI_DATA", "PLAYERS" };
}

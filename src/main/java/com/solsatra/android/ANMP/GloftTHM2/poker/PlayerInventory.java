package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Stand-in for the store and "more games" checks of the original platform layer (the parts also
 * call it Platform). This build has no store and no promotion service, so every check answers
 * "not available": the upgrade entry (menu entry type 5) and the "more games" entry (type 6)
 * stay hidden, and the in-game "more games" choice falls back to the root menu. Only a test sets
 * {@link #available}.
 */
class PlayerInventory
{
    /** Whether the store offers its upgrade and "more games"; no code of the game sets it. */
    static boolean available;

    /** The upgrade (full version) offer, menu entry type 5. */
    static boolean isUpgradeAvailable() {
        return available;
    }

    /** The "more games" entry, menu entry type 6. */
    static boolean isMoreGamesAvailable() {
        return available;
    }

    /** The "more games" promotion as a whole. */
    static boolean isAvailable() {
        return available;
    }
}

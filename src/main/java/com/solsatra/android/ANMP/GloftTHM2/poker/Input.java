package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Stand-in for the "more games" promotion screen shown in game state 21 ("{IGP}"). This build
 * has no promotion service: the screen is never open, so it reports itself closed, draws
 * nothing, ignores touches and accepts the first key, and state 21 goes straight back to the
 * menus.
 */
class Input
{
    /** The screen is not running. */
    static final int STATE_CLOSED = 1;

    static void initialize(Object canvas, Object controller, int width, int height) {
    }

    static int getState() {
        return STATE_CLOSED;
    }

    /** True: the (absent) screen is done with. */
    static boolean handleKey(int key) {
        return true;
    }

    static void drawKeypad(Graphics g) {
    }

    static void onDrag(int x, int y) {
    }

    static void onPress(int x, int y) {
    }

    static void onRelease(int x, int y) {
    }
}

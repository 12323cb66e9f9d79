package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Stand-in for the controller of the "more games" promotion (showIgp) that the game hands over
 * to when leaving for it. This build has no promotion service: showIgp shows nothing, and
 * switchTo simply makes the given screen current again.
 */
class MainController
{
    static int state;

    static void reset() {
        state = 0;
    }

    static void setState(int newState) {
        state = newState;
    }

    static void switchTo(BaseScreen screen) {
        DisplayManager.getInstance(GameScreen.instance).setCurrent(screen);
    }

    /** Not available: there is no promotion to show. */
    static void showIgp(String caption, int language) {
    }
}

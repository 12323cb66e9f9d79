package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

/**
 * Activity that creates the game engine once and forwards lifecycle calls to it.
 */
public class GameActivity2 extends GameActivity {

    public static GameActivity2 instance;
    private boolean initialized;

    private void registerInstance() {
        instance = this;
    }

    static GameEngine gameView = null;

    /** Create the game engine on first use, then start it. */
    @Override
    public void startGame() {
        if (!initialized) {
            initialized = true;
            registerInstance();
        }

        // gameView is static, so it is built once per process and survives a recreated activity.
        // startGame still runs on every call.
        if (gameView == null) {
            gameView = new GameEngine(this, DisplayManager.getDisplay(this));
            gameView.setup();
            // A view wider than tall clears portraitMode. Nothing here sets it back to true.
            if (gameView.getHeight() < gameView.getWidth() && 0 == 0)
                GameEngine.portraitMode = false;
            if (0 != 0)
                GameEngine.orientationMode = 6;
        }

        gameView.startGame();
    }

    @Override
    public void initGame() {
        // This requires startGame to have created gameView first.
        gameView.initGame();
    }
}

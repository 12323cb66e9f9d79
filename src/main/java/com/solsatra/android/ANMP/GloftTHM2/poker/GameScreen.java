/*
 * Ties the activity lifecycle to one shared GameState: startGame records this activity in a static
 * field once, builds and initializes the state only when none exists, and resumes it on every
 * call.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class GameScreen extends GameActivity
{
    public static GameScreen instance;
    static GameState gameState;
    private boolean initialized;
    
    static {
        GameScreen.gameState = null;
    }
    
    private void registerInstance() {
        GameScreen.instance = this;
    }
    
    @Override
    public void startGame() {
        if (!this.initialized) {
            this.initialized = true;
            this.registerInstance();
        }
        // The field is static, so a later activity instance reuses the existing state without
        // running init again.
        if (GameScreen.gameState == null) {
            GameScreen.gameState = new GameState(this, DisplayManager.getInstance(this));
            GameScreen.gameState.init();
        }
        GameScreen.gameState.resume();
    }
    
    @Override
    public void onGamePause() {
        GameScreen.gameState.pause();
    }
}

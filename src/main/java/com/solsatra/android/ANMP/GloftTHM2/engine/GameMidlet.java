/*
 * An activity that, on first resume, publishes itself as instance and creates and initializes one
 * shared GameMain. It then forwards each resume and pause to that GameMain as handleResume and
 * handleStall.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class GameMidlet extends GameActivity {

	static GameMain gameScreen = null;

	private boolean started;

	public static GameMidlet instance;

	private void registerInstance() {
		instance = this;
	}

	@Override
	public void resumeGame() {
		if (!started) {
			started = true;
			registerInstance();
		}
		if (gameScreen == null) {
			gameScreen = new GameMain(this, DisplayManager.getInstance(this));
			gameScreen.init();
		}
		gameScreen.handleResume();
	}

	@Override
	public void pauseGame() {
		gameScreen.handleStall();
	}
}

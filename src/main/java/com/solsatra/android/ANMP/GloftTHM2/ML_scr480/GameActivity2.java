/*
 * Starts and stops a single Game held in a static field, so every instance shares it. The first
 * startGame call stores this instance in the static instance field. When the field is empty, it
 * also creates and initializes the Game. Later calls only restart that same loop.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class GameActivity2 extends GameActivity {

	static Game gameLoop = null;

	public static GameActivity2 instance;

	private boolean started;

	private void registerInstance() {
		instance = this;
	}

	@Override
	public void startGame() {
		if (!this.started) {
			this.started = true;
			this.registerInstance();
		}
		if (gameLoop == null) {
			gameLoop = new Game(this, GameManager.create(this));
			gameLoop.initialize();
		}
		gameLoop.start();
	}

	@Override
	public void stopGame() {
		gameLoop.stop();
		return;
	}
}

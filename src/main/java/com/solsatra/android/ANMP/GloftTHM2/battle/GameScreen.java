package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * Minimal-sized wrapper class for the {@code GameApp}
 */
public class GameScreen extends GameActivity {
	private boolean initialized;
	static GameApp controller = null;
	public static GameScreen instance;
	
	private void registerInstance() {
		instance = this;
	}
	
	@Override
	public void updateFrame() {
		if (!initialized) {
			initialized = true;
			registerInstance();
		}
		// create and initialize the game controller on first use
		if (controller == null) {
			controller = new GameApp(this, Display2.getInstance(this));
			controller.initGame();
		}
		// update the game controller
		controller.update();
	}

	@Override
	public void paintFrame() {
		// Assumes updateFrame has already run, because controller is null until then.
		controller.render();
	}

}

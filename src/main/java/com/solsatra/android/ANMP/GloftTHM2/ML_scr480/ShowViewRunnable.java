package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

/**
 * Shows GameManager.currentScreen's view as the owner activity's content and records that screen
 * in the activity's screen field.
 */
class ShowViewRunnable implements Runnable {
	final GameManager owner;

	ShowViewRunnable(GameManager gamemanager) {
		super();
		owner = gamemanager;
	}

	@Override
	public void run() {
		// Reads GameManager.currentScreen when run, not when constructed, so it shows whichever
		// screen is current at that moment.
		owner.activity.setContentView(GameManager.currentScreen.view);
		owner.activity.screen = GameManager.currentScreen;
	}
}

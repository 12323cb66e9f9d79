/*
 * Keeps one process-wide current Displayable, and getInstance hands out a single shared manager
 * rebound to whichever activity is passed in last. setCurrent schedules a repaint on the UI thread
 * and closes the options menu when it replaces a screen. callSerially posts work to the current
 * screen's view once the static active flag is set; until then it keeps only the most recent task
 * in pendingTask.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.util.Log;

public class DisplayManager {
	static Displayable current = null;
	GameActivity activity;
	public static boolean active = false;
	public static Runnable pendingTask = null;
	private static DisplayManager instance = null;

	public static DisplayManager getInstance(GameActivity activity) {
		if (instance == null)
			instance = new DisplayManager();
		instance.activity = activity;
		return instance;
	}

	public DisplayManager() {

	}

	/**
	 * A null argument keeps the current screen, but if one was already shown the options menu is
	 * still closed.
	 */
	public void setCurrent(Displayable d) {
		Displayable prev = current;
		if (d != null) {
			current = d;
			activity.runOnUiThread(new RepaintTask(this));
		}

		if (prev != null) {
			GameActivity context = (GameActivity) ScreenContext.getContext();
			context.closeOptionsMenu();
		}

	}

	public void callSerially(Runnable r) {
		if (active) {

			if (current != null) {

				current.post(r);
			} else
				Log.e("Display",
						"Error! Calling callserially before setCurrent or with current displayable=null");
		} else {
			pendingTask = r;
		}
	}

	public Displayable getCurrent() {
		return current;
	}

}

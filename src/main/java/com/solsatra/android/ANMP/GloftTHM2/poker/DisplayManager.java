/*
 * Process-wide singleton that routes screen switches and serialized runnables to the current
 * BaseScreen. getInstance rebinds the stored activity on every call, and setCurrent posts a
 * DisplayUpdater to that activity's UI thread. callSerially hands runnables to the current screen
 * while displayActive is set; otherwise it holds one pending runnable. The current screen, the
 * pending runnable and the vibrator are static and shared by all callers.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

public class DisplayManager {
	private static DisplayManager instance = null;
	public static boolean displayActive = false;
	private static Vibrator vibrator;
	GameActivity activity;
	static BaseScreen currentDisplayable = null;
	public static Runnable pendingRunnable = null;
	
	/**
	 * Lazy creation is not synchronized; each call overwrites `activity`, so later setCurrent
	 * calls use the most recent caller's activity.
	 */
	public static DisplayManager getInstance(GameActivity activity) {
		if (instance==null)
			instance = new DisplayManager();
		
		instance.activity = activity;
		return instance;
	}
	
	/**
	 * A null screen leaves the current screen unchanged, but the options menu is still closed if a
	 * screen was already set; that menu call goes through GameContext's activity, not the field.
	 */
	public void setCurrent(BaseScreen screen) {
		BaseScreen lastDisplayable = currentDisplayable;
		
		if (screen!=null) {
			currentDisplayable = screen;
			activity.runOnUiThread(new DisplayUpdater(this));
		}
		
		if(lastDisplayable != null) { 
			GameActivity activity = (GameActivity)GameContext.getContext();
			activity.closeOptionsMenu();					
		}
	}
	
	/**
	 * There is a single pending slot, so a second call while the display is inactive replaces the
	 * earlier runnable.
	 */
	public void callSerially(Runnable runnable)  {
		if (displayActive) {
			if (currentDisplayable!=null) 
				currentDisplayable.postRunnable(runnable);
			else 
				Log.e("Display", "Error! Calling callserially before setCurrent or with current displayable=null");				
		} else {
			// kept until the display becomes active
			pendingRunnable = runnable;
		}
	}
	
	/**
	 * The Vibrator is fetched once and cached; intensity is passed as the vibration duration in
	 * milliseconds, and the result is true on every path.
	 */
	public boolean vibrate(int intensity) {
        if (vibrator == null){
        	vibrator = (Vibrator) GameContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(intensity);
        return true;
	}
	
	/**
	 * Reports false for every intensity.
	 */
	public boolean canVibrate(int intensity) {
		return false;
	}
	
	public BaseScreen getCurrent() {
		return currentDisplayable;
	}
}

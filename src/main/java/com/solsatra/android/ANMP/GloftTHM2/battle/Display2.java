/*
 * Holds one shared display object that tracks the GameView now shown. setCurrent() stores a
 * non-null view and posts a RefreshTask on the activity's UI thread, and it closes the options
 * menu whenever a previous view existed. Once initialized is true, callSerially() queues a
 * runnable on the current view; before that it keeps only the latest runnable in pendingCall.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.util.Log;

public class Display2 {
	
	public static boolean initialized = false;
	
	private static Display2 instance = null;
	
	GameActivity activity;
	
	static GameView current = null;
	
	public static Runnable pendingCall = null;
	
	public static Display2 getInstance(GameActivity activity){
		if (instance==null) instance = new Display2();
		instance.activity = activity;
		return instance;
	}

	public void setCurrent(GameView next){
		GameView old = current;

	    if (next!=null) {
	        current = next;
	        activity.runOnUiThread(new RefreshTask(this));
	    }

	    if(old!=null){
	    	((GameActivity)App.getContext()).closeOptionsMenu();	
	    }
	    
	}
	
	public void callSerially(Runnable runnable) {
		if(initialized)
		{
			if (current != null) {
				current.postTask(runnable);
			} else {
				Log.e("Display", "Error! Calling callserially before setCurrent or with current displayable=null");
			}
		}
		else
		{
			// not initialized yet: keep the call for later
			pendingCall = runnable;
		}

	}
	
	public GameView getCurrent() {
		return current;
	}
	

}

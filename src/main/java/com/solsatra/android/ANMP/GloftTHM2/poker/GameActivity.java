/*
 * Base activity that drives the game through the Android lifecycle. onCreate sets up a full-screen
 * window, starts the optional server check and takes a wake lock. onStart sets up GameContext and
 * calls startGame, and onResume calls startGame again unless it is coming back to a hidden canvas.
 * onPause and onStop both go through handleBackground, where wasInterrupted makes onGamePause run
 * once per interruption. Key, trackball and configuration events go to the currentScreen field,
 * while the options menu is built from DisplayManager's current screen.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

public abstract class GameActivity extends Activity {

	/**
	 * This is shared with GameCanvas. It is set by handleBackground and when the canvas loses
	 * focus. It is cleared by onRestart, onStart, onResume and when the canvas regains focus.
	 */
	public static boolean wasInterrupted = false;
	/**
	 * While this is true, GameCanvas.onDraw returns without drawing. exitGame and onDestroy set
	 * it, and onCreate clears it.
	 */
	public static boolean finishing = false;
	
	protected PowerManager.WakeLock wakeLock;
	
	public static boolean tracingEnabled = false;
	public static boolean telephonyEnabled = false;
	public static TelephonyManager telephonyManager = null;
	
	/**
	 * Sets finishing so that frames stop drawing, sleeps one second on the calling thread, then
	 * finishes the activity and ends the process with System.exit.
	 */
	public final void exitGame() {
		finishing = true;
		try {
			Thread.sleep(1000);
		} catch (Exception ex) {
		}
		finish();
		System.exit(0);
	}
	
	public final void goHome() {
		final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		startActivity(homeIntent);
	}
	
	/**
	 * Both onStart and onResume call this, so a normal launch runs it twice in a row, and
	 * implementations receive repeated calls.
	 */
	protected abstract void startGame() throws ScreenException;
	protected abstract void onGamePause();
	
	public Configuration configuration;

	/**
	 * onStart passes these bounds to GameContext.setupScreen.
	 */
	public static int maxWidth = 5000;
	public static int maxHeight = 5000;
	public static String carrierName = "";
	public static String gameName = "";
	public static String VERSION = "";
	public static String sdkVersion = "1.0";

	/**
	 * Merges the new configuration into the kept copy and gives the display size to currentScreen.
	 * If currentScreen is still null, the resulting exception is caught and ignored, like any
	 * other failure here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			WindowManager wm = (WindowManager) GameContext.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			configuration.updateFrom(newConfig);
			currentScreen.onSizeChanged(width, height);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			System.out.println("############### SLEEP ########");
			Thread.sleep(2000);
		} catch (Exception ex) {
		}
		
		// requestWindowFeature has to run before any content view is set. The two-second sleep
		// above blocks the main thread before this point.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		configuration = new Configuration();
		configuration.setToDefaults();
		configuration.orientation = -1;

		finishing = false;
		
		if(tracingEnabled) Debug.startMethodTracing(getPackageName());
		
		// Looks up the drawable named icon, and creation stops with a RuntimeException if the
		// lookup yields null.
		int resID = getResources().getIdentifier("icon", "drawable",getPackageName());
		if(getResources().getDrawable(resID) == null){
			throw new RuntimeException();
		}

		// Let the volume keys control the music volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		SdkInit.init(this);

		// The tracking check below reads its saved flag through GameContext on its own thread,
		// which may run before onStart sets the context again.
		GameContext.setContext(this);
		// telephonyEnabled is false by default, so the server helper starts only when a subclass
		// or caller turns it on before onCreate.
		if(telephonyEnabled) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			ServerHelper.init(this, telephonyManager);
			ServerHelper.start();
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on while the activity is shown: onPause releases it and
		// onResume takes it again.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
	}
	
	/**
	 * Each item gets the next id, counting from 0 in list order, and the id is stored back in
	 * menuId so onOptionsItemSelected can match it. For example, three items get ids 0, 1 and 2.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BaseScreen currentScreen = DisplayManager.getInstance(this).getCurrent();

		if(currentScreen != null) {
	    	int id = 0;
			for (OptionItem item : currentScreen.items) {
				final int itemId = menu.add(Menu.NONE, id++, Menu.NONE,
						item.getLabel()).getItemId();
				item.menuId = itemId;
			}
		}

		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Calling WakeLock.release on a lock that is not held throws, so each release here and in
		// onPause checks isHeld first.
		if (wakeLock.isHeld()) wakeLock.release();
		super.onDestroy();

		finishing = true;
	}
	
	/**
	 * Key, trackball and configuration events read this field rather than asking DisplayManager.
	 */
	public BaseScreen currentScreen = null;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The local variable hides the field. Only GameCanvas screens receive keys, and returning
    	// false reports the key as not handled.
    	if(currentScreen instanceof GameCanvas){
    		GameCanvas currentScreen = (GameCanvas)this.currentScreen;
    		currentScreen.dispatchKeyDown(keyCode);
    	}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if(currentScreen instanceof GameCanvas){
    		GameCanvas currentScreen = (GameCanvas)this.currentScreen;
    		currentScreen.dispatchKeyUp(keyCode);
    	}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The first item whose menuId equals the selected id goes to the screen's listener.
		// Without a listener, or with no match, the selection is left unconsumed.
		BaseScreen currentScreen = DisplayManager.getInstance(this).getCurrent();
		if(currentScreen != null && currentScreen.listener != null) {
			for (OptionItem optionItem : currentScreen.items) {
				if(optionItem.menuId == item.getItemId()) {
					currentScreen.listener.bind(optionItem, currentScreen);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * onPause and onStop both call this. After onPause sets wasInterrupted, the later onStop call
	 * does nothing, so the canvas is hidden and onGamePause runs once per trip to the background.
	 */
	private void handleBackground() {
		if(!wasInterrupted) {
			DisplayManager displayManager = DisplayManager.getInstance(this);
			if (displayManager != null){
				BaseScreen s = displayManager.getCurrent();
				if (s != null){
					if (s instanceof GameCanvas){
						GameView.hideScreen((GameCanvas)s);
					}
				}
			}
			
			onGamePause();
			wasInterrupted = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) wakeLock.release();
		handleBackground();
		if(tracingEnabled) Debug.stopMethodTracing();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		wasInterrupted = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!wakeLock.isHeld()) wakeLock.acquire();
    	// After a pause without a stop, such as an overlaying dialog, wasInterrupted is still true
    	// and the canvas is hidden, so the game waits for window focus to show it again. After a
    	// stop, onRestart and onStart have cleared the flag, so startGame runs.
    	if (wasInterrupted && currentScreen instanceof GameCanvas
    			&& ((GameCanvas)currentScreen).focusState == GameCanvas.FOCUS_HIDDEN)
    	{
    		Log.d("APP STATE", "onResume return first time");
    		wasInterrupted = false;
    	}
    	else
    	{
    		try {
    			startGame();
    		} catch (ScreenException e) {
    			e.printStackTrace();
    		}
    		wasInterrupted = false;	
    	}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();		
		
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int px_h = metrics.heightPixels;
        int px_w = metrics.widthPixels;
		System.out.println("ON START : " + px_w + "x" + px_h );
		
		wasInterrupted = false;
		GameContext.setContext(this);
		GameContext.setupScreen(maxWidth, maxHeight);
		System.setProperty("microedition.sensor.version", "1.0");
		// Only the language code is kept, in upper case; for example "en" becomes "EN".
		System.setProperty("microedition.locale", Locale.getDefault()
				.getLanguage().toUpperCase());
		System.setProperty("supports.mixing", "none");
		try {
			startGame();
		} catch (ScreenException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		handleBackground();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
    	if(currentScreen instanceof GameCanvas){
    		GameCanvas currentScreen = (GameCanvas)this.currentScreen;
    		return currentScreen.onTrackball(event.getX(), event.getY());
    	}
		return false;
	}

	/**
	 * A null or blank key gives null. "Android-Model", in any letter case, gives the device model.
	 * Any other key has hyphens turned into underscores and is looked up as a string resource, so
	 * "Game-Title" looks up Game_Title. An id of 0 (no resource, or no context) gives null.
	 */
	public final String getResourceString(String key) {
		if (key == null || key.trim().length() == 0) {
			return null;
		} else {
			if (key.compareToIgnoreCase("Android-Model") == 0)
				return Build.MODEL;

			int id = 0;
			key = key.replace("-", "_");
			if (GameContext.getContext() != null)
				id = getResources().getIdentifier(key, "string",
						GameContext.getContext().getPackageName());
			return id == 0 ? null : getResources().getString(id);
		}
	}
	
	/**
	 * Returns false once the view activity starts. Any failure to start it becomes a
	 * StreamException, so this never returns true.
	 */
	public final boolean openUrl(String url) throws StreamException {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			startActivity(intent);
			return false;
		} catch (Exception e) {
		}
		throw new StreamException();
	}
}

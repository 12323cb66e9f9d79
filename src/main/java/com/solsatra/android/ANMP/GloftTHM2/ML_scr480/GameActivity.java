/*
 * Base activity that hosts the game and turns Android lifecycle callbacks into game start and
 * suspend calls. onCreate sets up a full-screen window, runs AppInitializer, optionally starts
 * tracking and takes a wake lock. onStart registers the activity with ScreenHelper and calls
 * startGame. onPause and onStop go through suspendGame, which the static interrupted flag limits
 * to one stopGame per interruption. onResume either restarts the game or, if the GameView is still
 * paused from losing focus, only clears the flag. Key, trackball and options-menu events are
 * forwarded to the current screen.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.Locale;

public abstract class GameActivity extends Activity
{
	/**
	 * Shared with GameView. It is set by suspendGame and by losing window focus, and cleared in
	 * onRestart, onStart, onResume and on regaining focus. suspendGame checks it, so stopGame runs
	 * once even though onPause and onStop both suspend.
	 */
	public static boolean interrupted = false;

	/**
	 * When true, GameView.onDraw returns without painting. Set by exitGame and onDestroy, and
	 * reset in onCreate.
	 */
	public static boolean finished = false;

	public static boolean tracing = false;
	public static boolean trackingEnabled = false;
	public static TelephonyManager telephonyManager = null;

	/**
	 * Handed to ScreenHelper.setDesignSize on every onStart.
	 */
	public static int startWidth = 5000;
	public static int startHeight = 5000;

	public Configuration configuration;
	public static String carrier="";
	public static String gameName = "";
	public static String VERSION = "";
	public static String igpVersion = "1.0";
	
	protected PowerManager.WakeLock wakeLock;
	
	public GameScreen	screen;

	public GameActivity()
	{
		screen = null;
	}

	/**
	 * Returns null for a null or blank key, and also when no context is registered or no string
	 * resource has that name. getIdentifier returns 0 for a missing resource, which is why 0 is
	 * the "not found" case.
	 */
	public final String getResourceString(String key)
	{
		if (key == null || key.trim().length() == 0)
			return null;

		if (key.compareToIgnoreCase("Android-Model") == 0)
		{
			return Build.MODEL;
		}

		int id = 0;

		// Android resource names cannot contain hyphens, so for example "Game-Name" is looked up
		// as "Game_Name".
		key = key.replace("-", "_");

		if (ScreenHelper.getContext() != null)
		{
			id = getResources().getIdentifier(key, "string", ScreenHelper.getContext().getPackageName());
		}
		if (id == 0)
			return null;

		return getResources().getString(id);
	}

	/**
	 * Returns false once the view intent has been started. Any failure, such as no app that can
	 * handle the URL, is rethrown as BrowserException.
	 */
	public final boolean openUrl(String url) throws BrowserException
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try
		{
			startActivity(intent);
			return false;
		}
		catch (Exception e)
		{
			throw new BrowserException();
		}
	}

	abstract protected void startGame() throws GameException;

	abstract protected void stopGame();

	/**
	 * Does nothing while interrupted is already set. Otherwise it suspends the current GameView
	 * through ViewRegistry, calls stopGame and sets interrupted.
	 */
	private void suspendGame()
	{
		if (!interrupted)
		{
			GameManager gm = GameManager.getInstance(this);
			if (gm != null)
			{
				GameScreen m_currentScreen = gm.getCurrentScreen();
				if (m_currentScreen != null && m_currentScreen instanceof GameView)
				{
					ViewRegistry.suspend((GameView) m_currentScreen);
				}
			}

			stopGame();
			interrupted = true;
		}
	}

	/**
	 * Sets finished first so GameView stops drawing, then waits one second before finishing the
	 * activity and ending the process.
	 */
	public final void exitGame()
	{
		finished = true;
		
		try { Thread.sleep(1000); } catch (Exception e) {}
		
		this.finish();
		
		System.exit(0);
	}

	public final void goHome()
	{
		// Go to the home screen
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * Takes the new size from the default display, not from newConfig. Any exception, for example
	 * a null screen or context, is swallowed and the resize is skipped.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		try
		{
			Display display = ((WindowManager) ScreenHelper.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int newWidth = display.getWidth();
			int newHeight = display.getHeight();
			configuration.updateFrom(newConfig);
			screen.onSizeChange(newWidth, newHeight);
		}
		catch (Exception e) { }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Full-screen and no-title are set before any content view exists, because
		// requestWindowFeature must be called before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try
		{
			System.out.println("############### SLEEP ########");
			// Blocks the UI thread for two seconds before the rest of setup runs.
			Thread.sleep(1000 * 2);
		}
		catch (Exception e)
		{

		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		configuration = new Configuration();
		configuration.setToDefaults();
		configuration.orientation = -1;
		finished = false;

		if (tracing)
		{
			Debug.startMethodTracing(getPackageName());
		}
		//icon check
		{

			// Looks up the "icon" drawable by name. If it resolves to null, creation is aborted
			// with a RuntimeException.
			int iconId = getResources().getIdentifier("icon", "drawable", getPackageName());
			Drawable splash = getResources().getDrawable(iconId);

			if (splash == null)
			{
				throw new RuntimeException();
			}
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		AppInitializer.init(this);

		if (trackingEnabled)
		{
			// The telephony service is fetched only when tracking is enabled. Tracker.init must
			// run before sendTracking because the URL is built from the values init stores.
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Tracking
			Tracker.init(this, telephonyManager);
			Tracker.sendTracking();
		}

		// For Keep Screen On
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		// The full wake lock keeps the screen on while the game is in front. onPause releases it,
		// onResume re-acquires it, and onDestroy releases it if it is still held.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag"); 
		wakeLock.acquire();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		GameScreen currentScreen = GameManager.getInstance(this).getCurrentScreen();
		if (currentScreen != null)
		{
			ArrayList<MenuEntry> menuEntries = currentScreen.menuEntries;
			// Item ids are assigned by position (0, 1, 2, ...) and written back into each entry.
			// onOptionsItemSelected relies on these ids to find the selected entry.
			int i = 0;
			for(MenuEntry e:menuEntries)
			{
				MenuItem mi = menu.add(Menu.NONE, i, Menu.NONE, e.getLabel());
				e.menuId = mi.getItemId();
				i++;
			}
		}

		return true;
	}

	@Override
	protected void onDestroy ()
	{
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
		super.onDestroy();
		finished = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) 
	{
		// Returning false lets the system still handle the key, for example volume or back.
		if (screen instanceof GameView)
		{
			((GameView)this.screen).handleKeyDown(keyCode);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e)
	{
		if (screen instanceof GameView)
		{
			((GameView)this.screen).handleKeyUp(keyCode);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		GameScreen currentScreen = GameManager.getInstance(this).getCurrentScreen();
		// The first entry whose stored id matches is passed to the screen's command listener.
		// Without a listener or a match, false is returned.
		if (currentScreen != null && currentScreen.commandListener != null )
		{
			ArrayList<MenuEntry> menuEntries = currentScreen.menuEntries;
			for (MenuEntry entry : menuEntries)
			{

				if (entry.menuId == item.getItemId())
				{

					currentScreen.commandListener.commandAction(entry,currentScreen);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The wake lock is released before suspending, and tracing stops here because onCreate
		// started it.
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		suspendGame();
		if (tracing)
		{
			Debug.stopMethodTracing();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		interrupted = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();		
		if (wakeLock != null && !wakeLock.isHeld())
		{
			wakeLock.acquire();
		}
		// If focus loss already paused the view, only the flag is cleared. The game is not
		// restarted here; GameView.onWindowFocusChanged resumes it when focus returns.
		if (interrupted && this.screen instanceof GameView && ((GameView)this.screen).focusState == GameView.STATE_PAUSED)
		{
			Log.d("APP STATE", "onResume return first time");	
			interrupted = false;
			return;
		}
		try
		{
			// startGame also runs from onStart, so a normal launch reaches it twice: once from
			// onStart and once here.
			startGame();
		}
		catch (GameException e)
		{
			e.printStackTrace();
		}
		interrupted = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		System.out.println("ON START : " + width + "x" + height);

		interrupted = false;
		// The context must be registered before the design size is set and before startGame, since
		// ScreenHelper lookups depend on it.
		ScreenHelper.setContext(this);


		ScreenHelper.setDesignSize(startWidth, startHeight);


		System.setProperty("microedition.sensor.version", "1.0");
		// The locale language is published in upper case, for example "en" becomes "EN".
		System.setProperty("microedition.locale", Locale.getDefault().getLanguage().toUpperCase());
		System.setProperty("supports.mixing", "none");

		try
		{
			startGame();
		}	
		catch (GameException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Calling suspendGame here after onPause has no further effect while interrupted is still
		// set.
		suspendGame();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent me)
	{	

		if (screen instanceof GameView)
		{	
			return ((GameView) screen).onTrackballMove( me.getX(),  me.getY());		
		}
		else
			return false;
	}
}

/*
 * Abstract base activity that hosts the game: it sets up a full-screen window, holds a wake lock
 * while visible and passes keys, trackball motion, menu choices and size changes to the current
 * scene. Subclasses supply pauseGame and resumeGame, which the lifecycle callbacks invoke, and the
 * static wasInterrupted makes sure a pause is delivered once per interruption. Static flags such
 * as finished are shared with GameCanvas, and onStart registers the activity with ScreenContext,
 * where canvases look up the display.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import android.view.WindowManager;

import java.util.Iterator;
import java.util.Locale;

public abstract class GameActivity extends Activity
{
  /**
   * Set once an interruption has paused the game; handleInterrupt checks it so pauseGame runs once
   * even when both onPause and onStop fire, and onRestart, onStart, onResume and focus regain
   * clear it.
   */
  public static boolean wasInterrupted = false;
  /**
   * GameCanvas.onDraw stops painting while this is true; exitGame and onDestroy set it, onCreate
   * clears it.
   */
  public static boolean finished = false;
  public static boolean tracingEnabled = false;
  public static boolean trackingEnabled = false;
  public static TelephonyManager telephonyManager = null;
  public static int defaultScreenWidth = 5000;

  public static int defaultScreenHeight = 5000;
  public Displayable currentScene = null;
  public static String carrierName = "";
  public static String gameName = "";

  public static String VERSION = "";
  public static String engineVersion = "1.0";

  public Configuration configuration;

  protected PowerManager.WakeLock wakeLock;

  private void handleInterrupt()
  {
    if (!wasInterrupted) {
      Displayable current = DisplayManager.getInstance(this).getCurrent();
      if ((current != null) && ((current instanceof GameCanvas)))
        DisplayView.notifyPaint((GameCanvas)current);
      pauseGame();
      wasInterrupted = true;
    }
  }

  /**
   * Returns null for a null or blank key and when no string resource matches; the key
   * Android-Model, in any letter case, yields the device model instead.
   */
  public final String getLocalizedString(String key)
  {
    String strToReturn = null;
    int resId;

    if ((key == null) || (key.trim().length() == 0))
      return strToReturn;
    if (key.compareToIgnoreCase("Android-Model") == 0)
    {
      strToReturn = Build.MODEL;
      return strToReturn;
    }
    // Resource names cannot contain hyphens, so a key such as menu-title is looked up as
    // menu_title.
    key = key.replace("-", "_");

    resId = 0;
    // Without a context registered in ScreenContext the id stays 0 and the method returns null.
    if (ScreenContext.getContext() != null) {
      resId = getResources().getIdentifier(key, "string",
        ScreenContext.getContext().getPackageName());
    }
    if (resId == 0) return strToReturn;

    return getResources().getString(resId);
  }

  /**
   * Returns false once the VIEW intent has started; any exception from startActivity, such as no
   * app handling the URI, becomes a DataException.
   */
  public final boolean openUrl(String url)
    throws DataException
  {
    Intent intent = new Intent("android.intent.action.VIEW",
      Uri.parse(url));
    try
    {
      startActivity(intent);
      return false;
    } catch (Exception e) {
    }
    throw new DataException();
  }
  protected abstract void resumeGame();
  protected abstract void pauseGame();

  /**
   * Setting finished first makes onDraw return early during the one-second sleep before finish and
   * System.exit(0), which ends the process.
   */
  public final void exitGame()
  {
    finished = true;
    try {
      Thread.sleep(1000L);
    }
    catch (Exception e) {
    }
    finish();
    System.exit(0);
  }

  public final void goHome() {
    startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
  }
  /**
   * Reads the display size, copies the new values into configuration, then tells the current
   * scene; any exception, including one from a null currentScene, is swallowed.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      Display display = ((WindowManager) ScreenContext.getContext().getSystemService("window")).getDefaultDisplay();
      int oldW = display.getWidth();
      int oldH = display.getHeight();
      this.configuration.updateFrom(newConfig);
      this.currentScene.sizeChanged(oldW, oldH);
    }
    catch (Exception e) {  }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, hiding the status bar.
    getWindow().setFlags(1024, 1024);
    try {
      System.out.println("############### SLEEP ########");
      Thread.sleep(2000L);
    }
    catch (Exception e) {
    }
    // 1 is Window.FEATURE_NO_TITLE; window features must be requested before any content view is
    // set.
    requestWindowFeature(1);
    this.configuration = new Configuration();
    this.configuration.setToDefaults();

    // -1 matches no real orientation value, so this configuration stays unset until
    // onConfigurationChanged copies one in.
    this.configuration.orientation = -1;
    finished = false;

    if (tracingEnabled) {
      Debug.startMethodTracing(getPackageName());
    }

    // A missing icon drawable aborts creation: getIdentifier yields 0 and getDrawable throws, and
    // a null result raises RuntimeException.
    int logoId = getResources().getIdentifier("icon", "drawable", getPackageName());
    Drawable icon = getResources().getDrawable(logoId);

    if (icon == null) {
      throw new RuntimeException();
    }

    // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust game audio.
    setVolumeControlStream(3);
    SoundPlayer.cleanTempFiles(this);

    // initTrackingInfo has to run before trackOnStart, because the URL builder reads the fields it
    // fills.
    if (trackingEnabled) {
      telephonyManager = (TelephonyManager)getSystemService("phone");
      TrackingManager.initTrackingInfo(this, telephonyManager);
      TrackingManager.trackOnStart();
    }

    PowerManager mPowerManager = (PowerManager)getSystemService("power");
    // Full wake lock held while the activity is shown: onPause releases it, onResume retakes it.
    this.wakeLock = mPowerManager.newWakeLock(26, "My Tag");
    this.wakeLock.acquire();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    int id = 0;
    Displayable disp = DisplayManager.getInstance(this).getCurrent();
    if (disp != null) {
      Iterator itr = disp.commands.iterator();
      while (itr.hasNext()) {
        MenuCommand c = (MenuCommand)itr.next();

        // Items get ids 0, 1, 2 in command order; each command keeps its id so
        // onOptionsItemSelected can find it again.
        MenuItem menuItem = menu.add(0, id, 0, c.getLabel()); id++;
        c.menuItemId = menuItem.getItemId();
      }
    }
    return true;
  }

  protected void onDestroy() {
    if (this.wakeLock.isHeld())
      this.wakeLock.release();
    super.onDestroy();
    finished = true;
  }

  /**
   * Keys reach the scene only when it is a GameCanvas; returning false reports them as not
   * consumed.
   */
  public boolean onKeyDown(int keyCode, KeyEvent e) {
    if ((this.currentScene instanceof GameCanvas)) {
      GameCanvas c = (GameCanvas)this.currentScene;
      c.dispatchKeyDown(keyCode);
    }
    return false;
  }
  public boolean onKeyUp(int keyCode, KeyEvent e) {
    if ((this.currentScene instanceof GameCanvas)) {
      GameCanvas c = (GameCanvas)this.currentScene;
      c.dispatchKeyUp(keyCode);
    }
    return false;
  }

  /**
   * Calls the scene's listener with the first command whose stored menuItemId equals the selected
   * item; with no scene, listener or match it returns false.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    Displayable c = DisplayManager.getInstance(this).getCurrent();
    if (c != null) {
      CommandListener listener = c.paintListener;
      if (listener != null) {
        Iterator itr = c.commands.iterator();
        while (itr.hasNext()) {
          MenuCommand cc = (MenuCommand)itr.next();
          if (cc.menuItemId == item.getItemId()) {
            listener.commandAction(cc, c);
            return true;
          }
        }
      }
    }
    return false;
  }
  /**
   * Releases the wake lock, pauses through handleInterrupt and ends the method trace begun in
   * onCreate.
   */
  protected void onPause() {
    super.onPause();
    if (this.wakeLock.isHeld())
      this.wakeLock.release();
    handleInterrupt();
    if (tracingEnabled)
      Debug.stopMethodTracing();
  }

  protected void onRestart()
  {
    super.onRestart();
    wasInterrupted = false;
  }

  protected void onResume()
  {
    super.onResume();
    if (!this.wakeLock.isHeld())
      this.wakeLock.acquire();
    // A hidden canvas is not resumed here; onWindowFocusChanged does that when focus returns.
    if ((wasInterrupted) && ((this.currentScene instanceof GameCanvas)) && (((GameCanvas)this.currentScene).focusState == GameCanvas.HIDDEN)) {
      Log.d("APP STATE", "onResume return first time");
      wasInterrupted = false;
    } else {
      try {
        // never taken; keeps the checked catch below legal
        if (false) {
          throw new GameInterruptException();
        }
        // On a normal start this is the second resumeGame call, after the one in onStart.
        resumeGame();
      }
      catch (GameInterruptException e) {
        e.printStackTrace();
      }
      wasInterrupted = false;
    }
  }

  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Registers this activity and the default screen size with ScreenContext before resuming, so
   * canvases built afterwards can query the display; the measured metrics are only logged.
   */
  protected void onStart() {
    super.onStart();

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int height = dm.heightPixels;
    int width = dm.widthPixels;

    System.out.println("ON START : " + width + "x" + height);
    wasInterrupted = false;
    ScreenContext.setContext(this);
    ScreenContext.setScreenSize(defaultScreenWidth, defaultScreenHeight);

    // Properties in the microedition namespace for engine code to read; the locale is stored as
    // the upper-cased language, for example en becomes EN.
    System.setProperty("microedition.sensor.version", "1.0");

    System.setProperty("microedition.locale", Locale.getDefault().getLanguage().toUpperCase());

    System.setProperty("supports.mixing", "none");
    try
    {
      // never taken; keeps the checked catch below legal
      if (false) {
        throw new GameInterruptException();
      }
      resumeGame();
    }
    catch (GameInterruptException e) {
      e.printStackTrace();
    }
  }
  protected void onStop() {
    super.onStop();
    handleInterrupt();
  }

  /**
   * Trackball motion goes only to a GameCanvas scene, whose default onTrackball returns false.
   */
  public boolean onTrackballEvent(MotionEvent event)
  {
    if ((this.currentScene instanceof GameCanvas)) {
      GameCanvas c = (GameCanvas)this.currentScene;
      return c.onTrackball(event.getX(), event.getY());
    }
    return false;
  }
}

/*
 * Hosts the game on Android. It sets up a fullscreen window, a wake lock and system services in
 * onCreate, then drives the subclass through initGame and startGame as the lifecycle moves. The
 * static interrupted and finished flags are shared with GameCanvas, which sets interrupted on
 * focus loss and stops drawing once finished is set. Key, trackball and menu events are routed to
 * currentDisplayable, and menu items are mapped back to Command objects by item id. The wake lock
 * is acquired on create and resume and released on pause and destroy.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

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

import java.util.Iterator;
import java.util.Locale;

public abstract class GameActivity extends Activity {
    /**
     * Set on pause, stop or window focus loss, and cleared on restart, start and resume; it
     * decides whether onResume calls startGame.
     */
    public static boolean interrupted = false;
    /**
     * GameCanvas.onDraw returns early while this is true, so drawing stops during and after
     * shutdown.
     */
    public static boolean finished = false; // wether to ignore the remaining callbacks
    public static boolean tracingEnabled = false;
    public static boolean telephonyEnabled = false;
    public static TelephonyManager telephonyManager = null;
    public static int connectTimeout = 5000;
    public static int readTimeout = 5000;
    public static String carrier = "";
    public static String gameName = "";
    public static String VERSION = "";
    public static String sdkVersion = "1.0";
    protected PowerManager.WakeLock wakeLock;
    public Configuration configuration;

    /**
     * Guarded by interrupted, so when onPause and then onStop both call it, the current canvas is
     * registered and initGame runs only once per interruption.
     */
    private void pauseGame() {
        if (!interrupted) {
            DisplayManager displayMgr = DisplayManager.getInstance(this);
            if (displayMgr != null) {
                Displayable current = displayMgr.getCurrentDisplayable();
                if (current != null && current instanceof GameCanvas) {
                    CanvasRegistry.register((GameCanvas) current);
                }
            }
            initGame();
            interrupted = true;
        }
    }

    public final String getLocalizedString(String key) {
        // Null or blank keys yield null, and the special key Android-Model yields the device model
        // instead of a resource.
        if (key == null || key.trim().length() == 0) {
            return null;
        }
        if (key.compareToIgnoreCase("Android-Model") == 0) {
            return Build.MODEL;
        }

        // Hyphens are replaced with underscores, so the key a-b looks up the string resource a_b;
        // an unknown key, or a null DisplayHelper context, returns null.
        key = key.replace("-", "_");
        // Get the resource identifier
        int resId = 0;
        if (DisplayHelper.getContext() != null) {
            resId = getResources().getIdentifier(key, "string",
                    DisplayHelper.getContext().getPackageName());
        }

        return (resId == 0) ? null : getResources().getString(resId);
    }

    /**
     * A failed launch is reported only by BrowserLaunchException; the returned flag stays false
     * even when the activity starts.
     */
    public final boolean openUrl(String url) throws BrowserLaunchException {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean flage = false;
        try {
            startActivity(i);
        } catch (Exception e) {
            throw new BrowserLaunchException();
        }
        return flage;
    }

    protected abstract void initGame();

    protected abstract void startGame() throws GameException;

    public final void exitApp() {
        // Setting finished first stops canvas drawing during the one-second sleep before the
        // activity finishes and the process exits.
        finished = true;

        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            //Ignore InterrupedException
        }

        finish();
        System.exit(0);
    }

    public final void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Any failure here, such as a null context or a null currentDisplayable, is swallowed,
        // leaving the size unchanged.
        try {
            WindowManager windowMgr = (WindowManager) DisplayHelper.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            Display dp = windowMgr.getDefaultDisplay();
            int w = dp.getWidth();
            int h = dp.getHeight();

            configuration.updateFrom(config);
            currentDisplayable.setSize(w, h);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            System.out.println("############### SLEEP ########");
            Thread.sleep(2000);
        } catch (Exception e) {
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.configuration = new Configuration();
        this.configuration.setToDefaults();
        // Orientation starts as -1, so the first updateFrom in onConfigurationChanged supplies the
        // real value.
        this.configuration.orientation = -1;

        finished = false;

        if (tracingEnabled) {
            Debug.startMethodTracing(getPackageName());
        }

        // Creation aborts with a RuntimeException if the icon drawable cannot be resolved.
        int iconId = getResources().getIdentifier("icon", "drawable", getPackageName());
        if (getResources().getDrawable(iconId) == null) {
            throw new RuntimeException();
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SystemInit.init(this);

        // Device tracking is sent only when telephonyEnabled was set before creation.
        if (telephonyEnabled) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Tracker.initDeviceInfo(this, telephonyManager);
            Tracker.sendTracking();
        }

        //keep screen on
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Tag");

        // The lock is released in onPause and onDestroy and acquired again in onResume.
        wakeLock.acquire();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DisplayManager displayMgr = DisplayManager.getInstance(this);
        Displayable displayable = displayMgr.getCurrentDisplayable();

        if (displayable != null) {
            // Each command's menu item id is its list index, stored back in itemId so
            // onOptionsItemSelected can find it.
            int size = displayable.commands.size();
            for (int i = 0; i < size; i++) {
                Command cmd = (Command) displayable.commands.get(i);
                MenuItem item = menu.add(Menu.NONE, i, Menu.NONE, cmd.getLabel());
                cmd.itemId = item.getItemId();
            }
        }

        return true;
    }

    protected void onDestroy() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
        finished = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentDisplayable instanceof GameCanvas) {
            ((GameCanvas) currentDisplayable).keyPressed(keyCode);
        }
        // Returning false lets the system handle the key as well, for example volume or back keys.
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (currentDisplayable instanceof GameCanvas) {
            ((GameCanvas) currentDisplayable).keyReleased(keyCode);
        }
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        DisplayManager displayMgr = DisplayManager.getInstance(this);
        Displayable displayable = displayMgr.getCurrentDisplayable();

        if (displayable != null &&
                displayable.commandListener != null) {
            // The first command whose itemId matches the selected item is sent to the listener;
            // with no listener or no match, the selection is not consumed.
            Iterator<Command> it = displayable.commands.iterator();
            Command cmd;
            while (it.hasNext()) {
                cmd = it.next();
                if (cmd.itemId == item.getItemId()) {
                    displayable.commandListener.onCommand(cmd, displayable);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The wake lock is released before pauseGame, so the screen may sleep while the game is
     * paused.
     */
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        pauseGame();

        //Tracing
        if (tracingEnabled) {
            Debug.stopMethodTracing();
        }

    }

    protected void onRestart() {
        super.onRestart();
        interrupted = false;
    }

    protected void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // Resuming after only a focus loss, with the canvas still hidden, skips startGame; any
        // other resume restarts the game.
        if (interrupted && currentDisplayable instanceof GameCanvas &&
                (((GameCanvas) currentDisplayable).focusStatus
                        == GameCanvas.FOCUS_HIDDEN)) {
            Log.d("APP STATE", "onResume return first time");
            interrupted = false;
        } else {
            try {
                startGame();
            } catch (GameException e) {
                e.printStackTrace();
            }
            interrupted = false;
        }
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    protected void onStart() {
        super.onStart();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        System.out.println("ON START : " + width + "x" + height);
        interrupted = false;

        // The context and timeouts are set before startGame, because GameCanvas reads
        // DisplayHelper's context to size its buffer.
        DisplayHelper.setContext(this);
        DisplayHelper.configure(connectTimeout, readTimeout);

        System.setProperty("microedition.sensor.version", "1.0");
        // The locale property holds the upper-case language code, for example EN.
        System.setProperty("microedition.locale", Locale.getDefault().getLanguage().toUpperCase());
        System.setProperty("supports.mixing", "none");

        try {
            startGame();
        } catch (GameException e) {
            e.printStackTrace();
        }

    }

    protected void onStop() {
        super.onStop();
        pauseGame();
    }

    public boolean onTrackballEvent(MotionEvent paramMotionEvent) {
        // Trackball events are consumed only when a GameCanvas is current and its onTrackball
        // returns true.
        return (currentDisplayable instanceof GameCanvas)
                ? ((GameCanvas) currentDisplayable).onTrackball(paramMotionEvent.getX(), paramMotionEvent.getY())
                : false;
    }

    /**
     * Read by the key, trackball, resume and configuration handlers; the input handlers ignore
     * events when it is null or is not a GameCanvas.
     */
    public Displayable currentDisplayable = null;
}

package com.solsatra.android.ANMP.GloftTHM2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.TrackingResponder;

/**
 * The host's part of a run, shared by the start command (PlayRun) and the tests' GameDriver: what a
 * phone gives the app and Robolectric does not, the hand-off from the launcher to the activity it
 * starts, and the app running in real time.
 */
public final class Host {

    private static String trackingUrl;

    private Host() {
    }

    /**
     * Points the start-up tracking hit at the local responder in stubs/ (started once) unless
     * -Dtracking.url names another server, and lets Robolectric's MediaPlayer take the game's sounds.
     */
    public static void setUp() throws Exception {
        if (trackingUrl == null) {
            trackingUrl = System.getProperty("tracking.url");
        }
        if (trackingUrl == null) {
            int port = TrackingResponder.start(0).getAddress().getPort();
            trackingUrl = "http://127.0.0.1:" + port + TrackingResponder.PATH
                    + "?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#"
                    + "&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#";
        }
        System.setProperty("tracking.url", trackingUrl);
        // Robolectric's MediaPlayer takes a sound only when told its length, as a phone reads it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Creates and shows the activity the launcher started (through an activity-alias where the
     * manifest gives one), on a phone that has a device id; null when it started none that is built.
     */
    public static ActivityController<? extends Activity> follow(Activity launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<?> target;
        try {
            ActivityInfo info = launcher.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            target = Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        ActivityController<? extends Activity> game =
                Robolectric.buildActivity(target.asSubclass(Activity.class), intent);
        // A phone has a device id; the emulated one has none, which the tracking URL cannot carry.
        TelephonyManager phone = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("000000000000000");
        return game.setup();
    }

    /** Lets the app's own threads and the main looper run until done holds, at most ms; returns whether it holds. */
    public static boolean runUntil(BooleanSupplier done, int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }
}

package com.solsatra.android.ANMP.GloftTHM2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.ANMP.GloftTHM2.ML.GloftMultiple;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.TrackingResponder;

/**
 * The start command's host part (not a test; surefire runs it only when named with -Dtest=PlayRun).
 * It starts the launcher the way a phone does at the screen size given by -Dplay.size=WxH (default
 * 320x480), follows the activity the launcher starts, lets it run and feeds it -Dplay.inputs, a list
 * separated by spaces of key:CODE (an Android key code, pressed and released), touch:X,Y and wait:MS.
 * After each step it writes what the screen shows to -Dplay.out (default target/play) as a PNG and
 * prints where. The app's log goes to standard output. The start-up tracking hit goes to the local
 * responder in stubs/ unless -Dtracking.url names another server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRun {

    private int width;
    private int height;
    private File out;
    private int shot;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        String[] size = System.getProperty("play.size", "320x480").split("x");
        width = Integer.parseInt(size[0].trim());
        height = Integer.parseInt(size[1].trim());
        out = new File(System.getProperty("play.out", "target/play"));
        out.mkdirs();
        if (System.getProperty("tracking.url") == null) {
            int port = TrackingResponder.start(0).getAddress().getPort();
            System.setProperty("tracking.url", "http://127.0.0.1:" + port + TrackingResponder.PATH
                    + "?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#"
                    + "&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#");
        }
        // Robolectric's MediaPlayer takes a sound only when told its length, as a phone reads it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");

        Activity launcher = Robolectric.buildActivity(GloftMultiple.class).setup().get();
        screenshot(launcher, "launcher");
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("PLAY: the launcher started nothing");
            return;
        }
        String name = next.getComponent().getClassName();
        System.out.println("PLAY: the launcher starts " + name);
        Class<?> target = resolve(launcher, next);
        if (target == null) {
            System.out.println("PLAY: no built activity answers " + name);
            return;
        }
        Activity game = (Activity) Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup().get();
        run(game, 1000);
        screenshot(game, "start");
        String inputs = System.getProperty("play.inputs", "").trim();
        for (String step : inputs.isEmpty() ? new String[0] : inputs.split("\\s+")) {
            String[] kv = step.split(":", 2);
            if (kv[0].equals("wait")) {
                run(game, Integer.parseInt(kv[1]));
            } else if (kv[0].equals("key")) {
                int code = Integer.parseInt(kv[1]);
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                run(game, 100);
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                run(game, 100);
            } else if (kv[0].equals("touch")) {
                String[] xy = kv[1].split(",");
                float x = Float.parseFloat(xy[0]);
                float y = Float.parseFloat(xy[1]);
                long t = SystemClock.uptimeMillis();
                game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                run(game, 100);
                game.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
                run(game, 100);
            } else {
                System.out.println("PLAY: unknown step " + step);
                continue;
            }
            screenshot(game, step.replaceAll("[^A-Za-z0-9]+", "-"));
        }
    }

    /** The activity an intent names, through an activity-alias where the manifest gives one. */
    private static Class<?> resolve(Activity from, Intent intent) {
        try {
            ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            return Class.forName(name);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Lets the app's own threads and the main looper run for the given time. */
    private static void run(Activity game, int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    private void screenshot(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", shot++, label));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("PLAY: screen written to " + file.getAbsolutePath());
    }
}

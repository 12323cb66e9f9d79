package com.solsatra.android.ANMP.GloftTHM2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.ANMP.GloftTHM2.ML.GloftMultiple;
import com.solsatra.android.ANMP.GloftTHM2.poker.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's host part (not a test; surefire runs it only when named with -Dtest=PlayRun).
 * It starts the launcher the way a phone does at the screen size given by -Dplay.size=WxH (default
 * 320x240, the size the game draws), follows the activity the launcher starts, lets it run and feeds
 * it -Dplay.inputs, a list separated by spaces of key:CODE (an Android key code, pressed and released),
 * touch:X,Y and wait:MS. After each step it writes what the screen shows to -Dplay.out (default
 * target/play) as a PNG and prints where. The app's log goes to standard output. The start-up tracking
 * hit goes to the local responder in stubs/ unless -Dtracking.url names another server. When the game
 * exits, the run says so and ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRun {

    private int width;
    private int height;
    private File out;
    private int shot;

    /** The status the game called System.exit with, once it has. */
    private static volatile Integer exitStatus;

    @Test
    @SuppressWarnings("removal")
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        String[] size = System.getProperty("play.size", "320x240").split("x");
        width = Integer.parseInt(size[0].trim());
        height = Integer.parseInt(size[1].trim());
        out = new File(System.getProperty("play.out", "target/play"));
        out.mkdirs();
        Host.setUp();
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");
        // On a phone System.exit ends the app's process; here it ends only the thread that calls it,
        // so the run can report it and end as a run does.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new ThreadDeath();
            }
        });
        try {
            play(System.getProperty("play.inputs", "").trim());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void play(String inputs) throws Exception {
        Activity launcher = Robolectric.buildActivity(GloftMultiple.class).setup().get();
        screenshot(launcher, "launcher");
        ActivityController<? extends Activity> controller = Host.follow(launcher);
        if (controller == null) {
            System.out.println("PLAY: the launcher started no built activity");
            return;
        }
        Activity game = controller.get();
        System.out.println("PLAY: the launcher starts " + game.getClass().getName());
        run(1000);
        screenshot(game, "start");
        for (String step : inputs.isEmpty() ? new String[0] : inputs.split("\\s+")) {
            String[] kv = step.split(":", 2);
            if (kv[0].equals("wait")) {
                run(Integer.parseInt(kv[1]));
            } else if (kv[0].equals("key")) {
                int code = Integer.parseInt(kv[1]);
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                run(100);
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                run(100);
            } else if (kv[0].equals("touch")) {
                String[] xy = kv[1].split(",");
                float x = Float.parseFloat(xy[0]);
                float y = Float.parseFloat(xy[1]);
                long t = SystemClock.uptimeMillis();
                game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                run(100);
                game.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
                run(100);
            } else {
                System.out.println("PLAY: unknown step " + step);
                continue;
            }
            screenshot(game, step.replaceAll("[^A-Za-z0-9]+", "-"));
            if (exitStatus != null) {
                break;
            }
        }
        // The game waits a moment between starting to leave and its System.exit.
        if (GameActivity.finishing && exitStatus == null) {
            run(5000);
            screenshot(game, "exit");
        }
        if (exitStatus != null) {
            System.out.println("PLAY: the game exited (System.exit(" + exitStatus + "))");
        }
    }

    /** Lets the app run for ms, or until it exits. */
    private static void run(int ms) throws InterruptedException {
        Host.runUntil(() -> exitStatus != null, ms);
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

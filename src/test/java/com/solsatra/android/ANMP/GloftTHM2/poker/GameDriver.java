package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftTHM2.Host;
import com.solsatra.android.ANMP.GloftTHM2.ML.GloftMultiple;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the game the way a phone does (the launcher, then the activity it starts) and
 * plays it in real time on the game's own frame thread, feeding keys and touches through the
 * activity. The game keeps its state in statics, which outlive a test in Robolectric's class loader,
 * so every launch first stops an earlier game and puts the poker classes' statics back to the values
 * they had before the first game ran.
 */
final class GameDriver {

    private static final List<Object[]> initialStatics = new ArrayList<>();

    final Activity activity;
    private final ActivityController<? extends Activity> controller;

    private GameDriver(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the launcher, follows it into the game and waits until the game has drawn a frame. */
    static GameDriver launch() throws Exception {
        Host.setUp();
        resetStatics();
        Field started = GloftMultiple.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(null, false);
        return new GameDriver(Host.follow(Robolectric.buildActivity(GloftMultiple.class).setup().get()));
    }

    /** Launches the game and answers the sound prompt and the title screen with a touch each. */
    static GameDriver toMainMenu() throws Exception {
        GameDriver d = launch();
        assertTrue(d.waitFor(() -> GameUtils.currentState == 5, 8000));
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState == 7, 8000));
        d.touch(160, 120);
        assertTrue(d.waitFor(() -> GameUtils.currentState == 9 && GameState.menuState == 0, 3000));
        d.run(200);
        return d;
    }

    GameState game() {
        return GameScreen.gameState;
    }

    /** Lets the game run until the condition holds, at most ms; returns whether it holds. */
    boolean waitFor(BooleanSupplier condition, int ms) throws InterruptedException {
        return Host.runUntil(() -> {
            synchronized (GameUtils.frameLock) {
                return condition.getAsBoolean();
            }
        }, ms);
    }

    /** Lets the game and the main looper run for ms. */
    void run(int ms) throws InterruptedException {
        Host.runUntil(() -> false, ms);
    }

    /** Presses and releases an Android key, each held over a few frames. */
    void key(int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(120);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(120);
    }

    /** Touches the screen at x,y and lifts the finger. */
    void touch(int x, int y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(120);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
        run(120);
    }

    /** What the activity's window shows now (real pixels under @GraphicsMode(NATIVE)). */
    Bitmap screen() {
        android.view.View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A table's loading screen: once it is loaded fire leaves it, then fire skips the introductions. */
    void throughLoadingToTable() throws InterruptedException {
        assertTrue(waitFor(() -> GameUtils.currentState == 13 && GameState.hudOffset >= 24, 15000));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> GameUtils.currentState == 16, 3000));
        for (int i = 0; i < 40 && GameState.infoShown; i++) {
            key(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    /**
     * Every opponent's chips are gone, as when the pot has gone to the winner: the table settles the
     * match won (phase 13). Called at your turn, holding GameUtils.frameLock.
     */
    static void takeTheOpponentsChips() {
        for (HoldemPlayer p : GameState.player.seats) {
            if (p != null && p != GameState.bag) {
                p.setChips(0);
            }
        }
        GameState.prepareHand(true, false);
        assertEquals(13, GameState.gamePhase);
    }

    /** Leaves the app (Home) and comes back, as the activity's lifecycle does it. */
    void leaveAndReturn() throws InterruptedException {
        controller.pause().stop();
        run(300);
        controller.restart().start().resume();
        run(300);
    }

    // ------------------------------------------------------------------ statics

    private static void resetStatics() throws Exception {
        GameState old = GameScreen.gameState;
        if (old != null) {
            Field running = GameUtils.class.getDeclaredField("running");
            running.setAccessible(true);
            synchronized (GameUtils.frameLock) {
                running.setBoolean(old, false);
            }
            Thread.sleep(2 * GameUtils.FRAME_MS);
        }
        if (initialStatics.isEmpty()) {
            String path = GameState.class.getName().replace('.', '/') + ".class";
            File pkg = new File(ClassLoader.getSystemResource(path).toURI()).getParentFile();
            for (String name : pkg.list()) {
                if (name.endsWith(".class")) {
                    Class<?> type = Class.forName(GameState.class.getPackage().getName() + "."
                            + name.substring(0, name.length() - 6));
                    for (Field f : type.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            initialStatics.add(new Object[] {f, copy(f.get(null))});
                        }
                    }
                }
            }
            return;
        }
        for (Object[] entry : initialStatics) {
            Field f = (Field) entry[0];
            Object value = entry[1];
            if (!Modifier.isFinal(f.getModifiers())) {
                f.set(null, copy(value));
            } else if (value != null && value.getClass().isArray()) {
                restoreInPlace(f.get(null), value);
            }
        }
    }

    private static Object copy(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return value;
        }
        int n = Array.getLength(value);
        Object out = Array.newInstance(value.getClass().getComponentType(), n);
        for (int i = 0; i < n; i++) {
            Array.set(out, i, copy(Array.get(value, i)));
        }
        return out;
    }

    private static void restoreInPlace(Object target, Object saved) {
        for (int i = 0; i < Array.getLength(saved); i++) {
            Array.set(target, i, copy(Array.get(saved, i)));
        }
    }
}

package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The screen the activity shows and the base of the game's main class. It runs the frame loop
 * off the UI thread (input, runStateUpdate, present), and holds the game's shared services:
 * drawing on the current Graphics, keys and touch, frame time, random numbers, text sets, packs,
 * little-endian byte access and save records. Data formats: see the README ("Data formats").
 */
public abstract class GameUtils extends GameCanvas {

	/** Milliseconds a frame takes at least (about 30 frames per second). */
	static final int FRAME_MS = 33;

	// ---------------------------------------------------------------- screen and loop

	/** The Graphics the game draws on; the game points it elsewhere for a while to draw into an image. */
	public static Graphics screenGraphics;
	/** The running screen (passed to Input) and the screen to go back to (MainController). */
	public static GameUtils canvas;
	public static BaseScreen homeScreen;
	/** Set when the game was paused; seen by the first frame after it resumes, then cleared. */
	public static boolean interrupted;
	/** The GameStates index of the screen shown; 0 is INIT. */
	public static int currentState;
	/** Milliseconds since the previous frame. */
	public static int frameTime;
	/** The event that ends a PlayerView's anim (PlayerView.triggerEvent). */
	public static final int actionFinished = 1;
	/** Fresh random bits every frame. */
	public static int randomBits;

	static GameImage frameImage;
	static GameImage shownImage;
	private static Canvas shownCanvas;
	private static final Object shownLock = new Object();
	static final Object frameLock = new Object();
	private static long lastFrameStart;

	protected final Object owner;
	protected final DisplayManager display;
	private volatile boolean running;
	private volatile int loopId;

	public GameUtils(Object owner, Object params) {
		this.owner = owner;
		this.display = params instanceof DisplayManager ? (DisplayManager) params : null;
	}

	/** Builds the frame image the game draws into, sized to the game's screen. */
	public void init() {
		canvas = this;
		homeScreen = this;
		frameImage = GameImage.createEmpty(GameConfig.screenWidth, GameConfig.screenHeight);
		shownImage = GameImage.createEmpty(GameConfig.screenWidth, GameConfig.screenHeight);
		shownCanvas = new Canvas(shownImage.bitmap);
		screenGraphics = frameImage.beginDrawing();
		fitToView(getWidth(), getHeight());
	}

	/** Makes this screen current and starts the frame loop, unless it runs already. */
	public void resume() {
		if (display != null) {
			display.setCurrent(this);
		}
		if (!running) {
			running = true;
			lastFrameStart = 0;
			final int id = ++loopId;
			Thread loop = new Thread(new Runnable() {
				public void run() {
					runLoop(id);
				}
			}, "GameLoop");
			loop.start();
		}
		synchronized (frameLock) {
			onResume();
		}
	}

	/** Stops the frame loop after its current frame. */
	public void pause() {
		running = false;
		interrupted = true;
		synchronized (frameLock) {
			onPause();
		}
	}

	private void runLoop(int id) {
		while (running && id == loopId) {
			long start = System.currentTimeMillis();
			try {
				runFrame();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				Log.e("GameUtils", "frame failed", e);
			}
			long left = FRAME_MS - (System.currentTimeMillis() - start);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** One frame: time, input, the game's update, then the frame is shown. */
	void runFrame() throws Exception {
		synchronized (frameLock) {
			long now = System.currentTimeMillis();
			frameTime = lastFrameStart == 0 ? FRAME_MS : (int) (now - lastFrameStart);
			lastFrameStart = now;
			randomBits = random.nextInt();
			pollInput();
			runStateUpdate();
			interrupted = false;
			flushGraphics();
		}
	}

	public abstract void runStateUpdate() throws MediaException, InterruptedException;

	public void onResume() {}

	public void onPause() {}

	/** Ends the frame loop. */
	protected void onExit() {
		running = false;
	}

	public void sizeChanged(int width, int height) {}

	protected void pointerPressed(int x, int y) {}

	protected void pointerReleased(int x, int y) {}

	protected void pointerDragged(int x, int y) {}

	protected void onSizeApplied(int width, int height) {
		fitToView(width, height);
		sizeChanged(width, height);
	}

	/** Scales the frame evenly so it fills as much of the view as it can. */
	private static void fitToView(int width, int height) {
		if (width > 0 && height > 0) {
			float scale = Math.min(width / (float) GameConfig.screenWidth, height / (float) GameConfig.screenHeight);
			GameCanvas.setScale(scale, scale);
		}
	}

	/** Draws the last presented frame (UI thread). */
	protected void paint(Graphics g) {
		synchronized (shownLock) {
			if (shownImage != null) {
				g.drawImage(shownImage, 0, 0, 0);
			}
		}
	}

	/** Presents what was drawn so far and asks the view to redraw. */
	public static void flushGraphics() {
		synchronized (shownLock) {
			shownCanvas.drawBitmap(frameImage.bitmap, 0, 0, null);
		}
		if (canvas != null) {
			canvas.refresh();
		}
	}

	public static int getScreenWidth() {
		return GameConfig.screenWidth;
	}

	public static int getScreenHeight() {
		return GameConfig.screenHeight;
	}

	// ---------------------------------------------------------------- drawing helpers

	public static void setClip(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public static void setClip(int x, int y, int w, int h) {
		screenGraphics.setClip(x, y, w, h);
	}

	public static int getClipX() {
		return screenGraphics.getClipX();
	}

	public static int getClipY() {
		return screenGraphics.getClipY();
	}

	public static int getClipWidth() {
		return screenGraphics.getClipWidth();
	}

	public static int getClipHeight() {
		return screenGraphics.getClipHeight();
	}

	public static void setColor(int rgb) {
		screenGraphics.setColor(rgb);
	}

	public static int getColor() {
		return screenGraphics.getColor();
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public static void fillRect(int x, int y, int w, int h) {
		screenGraphics.fillRect(x, y, w, h);
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h) {
		g.drawRectOutline(x, y, w, h);
	}

	public static void drawRect(int x, int y, int w, int h) {
		screenGraphics.drawRectOutline(x, y, w, h);
	}

	public static void drawLine(int x1, int y1, int x2, int y2) {
		screenGraphics.drawLine(x1, y1, x2, y2);
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public static void drawRGB(Graphics g, int[] argb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
		g.drawRGB(argb, offset, scan, x, y, w, h, alpha);
	}

	public static GameImage createRGBImage(int[] argb, int w, int h, boolean alpha) {
		return GameImage.fromPixels(argb, w, h, alpha);
	}

	// ---------------------------------------------------------------- keys and touch

	/**
	 * Per game key: 0 idle, negative on the frame it was pressed, then the number of frames held.
	 * Game keys: 1-4 up/down/left/right, 5 fire, 6-15 digits '0'-'9', 16 '*', 17 '#', 18 and 19
	 * the soft keys.
	 */
	public static int[] keyHoldFrames = new int[32];
	private static boolean[] keyReleased = new boolean[32];
	private static boolean[] keyPressPending = new boolean[32];
	private static boolean[] keyDown = new boolean[32];
	private static int pressedKey;
	private static int pressedKeyCode;
	private static int pendingKeyCode;
	private static int currentRawKey;
	/** A touch went down / came up this frame. */
	public static boolean touched;
	public static boolean touchReleased;

	private static final HashMap<Integer, Integer> keyMap = new HashMap<Integer, Integer>();
	private static final HashMap<Integer, Integer> actionMap = new HashMap<Integer, Integer>();
	private static final HashMap<Integer, Integer> rawKeyToGameKey = new HashMap<Integer, Integer>();

	private static final int EVENT_KEY_DOWN = 0;
	private static final int EVENT_KEY_UP = 1;
	private static final int EVENT_PRESS = 2;
	private static final int EVENT_RELEASE = 3;
	private static final int EVENT_DRAG = 4;
	private static final ArrayList<int[]> events = new ArrayList<int[]>();

	public static void clearKeyMap() {
		keyMap.clear();
		actionMap.clear();
	}

	/**
	 * Maps a device key code to a game key. With gameAction set the code is a game action
	 * (-1 up, -2 down, -3 left, -4 right, -5 fire) that the device's direction pad and Enter reach
	 * too; otherwise it is a key code ('0'-'9', '*', '#', -6/-7 soft keys) reached by that key only.
	 */
	public static void mapKey(boolean gameAction, int code, int gameKey) {
		if (gameAction) {
			actionMap.put(code, gameKey);
		} else {
			keyMap.put(code, gameKey);
		}
	}

	/** The device key code of an Android key code: digits, '*', '#' and the soft keys. */
	private static int keyCodeOf(int androidCode) {
		if (androidCode >= 7 && androidCode <= 16) {
			return '0' + androidCode - 7;
		}
		switch (androidCode) {
		case 17:
			return '*';
		case 18:
			return '#';
		case 1:
			return -6;
		case 2:
			return -7;
		default:
			return androidCode;
		}
	}

	/** The game action of an Android key code: direction pad, its centre and Enter. */
	private static int actionOf(int androidCode) {
		switch (androidCode) {
		case 19:
			return -1;
		case 20:
			return -2;
		case 21:
			return -3;
		case 22:
			return -4;
		case 23:
		case 66:
			return -5;
		default:
			return androidCode;
		}
	}

	/** The game key a key code reaches, or 0. */
	static int gameKeyOf(int code) {
		Integer key = keyMap.get(keyCodeOf(code));
		if (key == null) {
			key = actionMap.get(actionOf(code));
		}
		return key == null ? 0 : key;
	}

	/** Key events arrive on the UI thread and are handled at the start of the next frame. */
	public void dispatchKeyDown(int keyCode) {
		queueEvent(EVENT_KEY_DOWN, keyCode, 0);
	}

	public void dispatchKeyUp(int keyCode) {
		queueEvent(EVENT_KEY_UP, keyCode, 0);
	}

	protected void onPress(int x, int y) {
		queueEvent(EVENT_PRESS, x, y);
	}

	protected void onRelease(int x, int y) {
		queueEvent(EVENT_RELEASE, x, y);
	}

	protected void onDrag(int x, int y) {
		queueEvent(EVENT_DRAG, x, y);
	}

	private static void queueEvent(int type, int a, int b) {
		synchronized (events) {
			events.add(new int[] { type, a, b });
		}
	}

	/** A key went down: its game key counts as pressed on the next frame. */
	protected void onKeyPressed(int keyCode) {
		int key = gameKeyOf(keyCode);
		if (key > 0) {
			// The device repeats a held key; only a key that was up counts as a new press.
			if (!keyDown[key]) {
				keyPressPending[key] = true;
			}
			keyDown[key] = true;
			rawKeyToGameKey.put(currentRawKey, key);
		}
		pendingKeyCode = keyCode;
	}

	protected void onKeyReleased(int keyCode) {
		int key = gameKeyOf(keyCode);
		if (key > 0) {
			keyDown[key] = false;
		}
	}

	/** Handles the queued events, then moves every key one frame on. */
	void pollInput() {
		int[][] queued;
		synchronized (events) {
			queued = events.toArray(new int[events.size()][]);
			events.clear();
		}
		touched = false;
		touchReleased = false;
		pendingKeyCode = 0;
		for (int[] e : queued) {
			switch (e[0]) {
			case EVENT_KEY_DOWN:
				currentRawKey = e[1];
				super.dispatchKeyDown(e[1]);
				break;
			case EVENT_KEY_UP:
				super.dispatchKeyUp(e[1]);
				// The game may have pressed another game key for this key (Back becomes -7).
				Integer key = rawKeyToGameKey.remove(e[1]);
				if (key != null) {
					keyDown[key] = false;
				}
				break;
			case EVENT_PRESS:
				touched = true;
				pointerPressed(e[1], e[2]);
				break;
			case EVENT_RELEASE:
				touchReleased = true;
				pointerReleased(e[1], e[2]);
				break;
			case EVENT_DRAG:
				pointerDragged(e[1], e[2]);
				break;
			}
		}
		pressedKey = 0;
		pressedKeyCode = pendingKeyCode;
		for (int k = 0; k < keyHoldFrames.length; k++) {
			keyReleased[k] = false;
			if (keyPressPending[k]) {
				keyPressPending[k] = false;
				keyHoldFrames[k] = -1;
				pressedKey = k;
			} else if (keyHoldFrames[k] != 0) {
				if (!keyDown[k]) {
					keyHoldFrames[k] = 0;
					keyReleased[k] = true;
				} else {
					keyHoldFrames[k] = keyHoldFrames[k] < 0 ? 1 : keyHoldFrames[k] + 1;
				}
			}
		}
	}

	/** Pressed this frame or held. */
	public static boolean isKeyDown(int key) {
		return keyHoldFrames[key] != 0;
	}

	public static boolean isKeyJustPressed(int key) {
		return keyHoldFrames[key] < 0;
	}

	public static boolean isKeyReleased(int key) {
		return keyReleased[key];
	}

	/** The key counts as idle until it is pressed again. */
	public static void clearKey(int key) {
		keyHoldFrames[key] = 0;
		keyPressPending[key] = false;
		keyReleased[key] = false;
	}

	public static void clearKeyStates() {
		for (int k = 0; k < keyHoldFrames.length; k++) {
			clearKey(k);
		}
		pressedKey = 0;
	}

	/** The game key pressed this frame, 0 for none. */
	public static int getPressedKey() {
		return pressedKey;
	}

	/** The key code pressed this frame, 0 for none. */
	public static int getKeyCode() {
		return pressedKeyCode;
	}

	// ---------------------------------------------------------------- numbers

	static Random random = new Random();

	/** A number from lo up to, not including, hi; lo when the range is empty. */
	public static int randomRange(int lo, int hi) {
		return hi > lo ? lo + random.nextInt(hi - lo) : lo;
	}

	/** The indices of values in ascending order of value (equal values keep their order). */
	public static int[] sortOrder(int[] values) {
		int[] order = new int[values.length];
		for (int i = 0; i < order.length; i++) {
			int j = i;
			while (j > 0 && values[order[j - 1]] > values[i]) {
				order[j] = order[j - 1];
				j--;
			}
			order[j] = i;
		}
		return order;
	}

	/** 24.8 fixed point. */
	public static int toFixed(int value) {
		return value << 8;
	}

	public static int fromFixed(int value) {
		return value >> 8;
	}

	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | data[offset + 3] << 24;
	}

	public static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | data[offset + 1] << 8);
	}

	public static void writeInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	// ---------------------------------------------------------------- text sets

	private static String[] strings = new String[0];
	private static String textPath;
	private static String textEncoding = "UTF-8";
	private static Map<String, String[]> textCache;

	/** A string of the text set loaded last; "" past its end. */
	public static String getString(int id) {
		return id >= 0 && id < strings.length ? strings[id] : "";
	}

	/** Loads text set `set` of a language folder ("/EN" ...); a null folder means the one set by setTextPath. */
	public static void loadText(String langDir, int set) {
		loadText((langDir != null ? langDir : textPath) + "/" + set);
	}

	/** Loads the text set in the given file. */
	public static void loadText(String file) {
		String[] cached = textCache != null ? textCache.get(file) : null;
		if (cached == null) {
			byte[] data = readAsset(file);
			if (data == null) {
				throw new RuntimeException("text set " + file + " not found");
			}
			try {
				int count = readInt(data, 0);
				cached = new String[count];
				int pos = 4;
				for (int i = 0; i < count; i++) {
					int length = readShort(data, pos) & 0xFFFF;
					cached[i] = new String(data, pos + 2, length, textEncoding);
					pos += 2 + length;
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			if (textCache != null) {
				textCache.put(file, cached);
			}
		}
		strings = cached;
	}

	/** Loads part `part` of text set `set` (file "<set>_<part>"). */
	public static void loadSlot(String langDir, int set, int part) {
		loadText((langDir != null ? langDir : textPath) + "/" + set + "_" + part);
	}

	public static void setTextPath(String langDir) {
		textPath = langDir;
	}

	public static void setTextEncoding(String encoding) {
		textEncoding = encoding;
	}

	/** Ends a run of text loads: the next loads read the default encoding. */
	public static void endTextLoad() {
		textEncoding = "UTF-8";
	}

	/** With cacheSets, loaded text sets stay in memory (up to maxSets) and reloads take no reading. */
	public static void configureText(boolean cacheSets, int initialSets, final int maxSets) {
		textCache = cacheSets ? new LinkedHashMap<String, String[]>(initialSets, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<String, String[]> eldest) {
				return size() > maxSets;
			}
		} : null;
	}

	/** Drops the cached text sets. */
	public static void releaseCache() {
		if (textCache != null) {
			textCache.clear();
		}
	}

	// ---------------------------------------------------------------- packs

	private static String packPath;

	public static void openPack(String pack) {
		packPath = pack;
	}

	public static void closePack() {
		packPath = null;
	}

	/** The bytes of an entry of the open pack, null when it has none. */
	public static byte[] readPackBytes(int entry) {
		return readAsset(packPath + "/" + entry);
	}

	/** A typed entry of the open pack: byte[], short[], int[] or an array of one of those. */
	public static Object readPackObject(int entry) {
		byte[] data = readPackBytes(entry);
		int tag = data[0];
		if (tag == 0) {
			byte[] raw = new byte[data.length - 1];
			System.arraycopy(data, 1, raw, 0, raw.length);
			return raw;
		}
		int[] pos = { 1 };
		if (tag <= 3) {
			return readArray(data, pos, tag);
		}
		int rows = readInt(data, pos[0]);
		pos[0] += 4;
		Object table = tag == 4 ? new byte[rows][] : tag == 5 ? (Object) new short[rows][] : new int[rows][];
		for (int r = 0; r < rows; r++) {
			((Object[]) table)[r] = readArray(data, pos, tag - 3);
		}
		return table;
	}

	private static Object readArray(byte[] data, int[] pos, int type) {
		int n = readInt(data, pos[0]);
		int p = pos[0] + 4;
		Object result;
		if (type == 1) {
			byte[] a = new byte[n];
			System.arraycopy(data, p, a, 0, n);
			p += n;
			result = a;
		} else if (type == 2) {
			short[] a = new short[n];
			for (int i = 0; i < n; i++, p += 2) {
				a[i] = readShort(data, p);
			}
			result = a;
		} else {
			int[] a = new int[n];
			for (int i = 0; i < n; i++, p += 4) {
				a[i] = readInt(data, p);
			}
			result = a;
		}
		pos[0] = p;
		return result;
	}

	/** The whole file at a game path ("/7/5" is asset scr320/7/5), null when it is missing. */
	static byte[] readAsset(String path) {
		InputStream in = GameContext.getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- save records

	/** The record saved under name, null when there is none. */
	public static byte[] getBytes(String name) {
		try {
			SaveStore store = SaveStore.create(name, false);
			return store.getCounter() > 0 ? store.loadSlot(1) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveRecord(String name, byte[] data) {
		try {
			SaveStore store = SaveStore.create(name, true);
			if (store.getCounter() > 0) {
				store.updateSlot(1, data, 0, data.length);
			} else {
				store.save(data, 0, data.length);
			}
		} catch (Exception e) {
			Log.e("GameUtils", "saving " + name + " failed", e);
		}
	}

	// ---------------------------------------------------------------- device

	public static void vibrate(int ms) {
		if (canvas != null && canvas.display != null) {
			canvas.display.vibrate(ms);
		}
	}

	/** Shows a short message over the game for about `seconds` seconds; a message never set (null) shows nothing. */
	public static void showMessage(final String text, final int seconds) {
		final Context context = GameContext.getContext();
		if (context instanceof Activity && text != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void debugLog(String message) {
		Log.d("Game", message);
	}
}

/*
 * Holds static screen state shared by the whole app: a Context, a design size, and centering
 * offsets. setContext must run before setDesignSize or getResourceAsStream, since both dereference
 * the stored Context. setDesignSize reads the default display and records offsets that center the
 * design area when the display is larger. getResourceAsStream first looks for a drawable resource
 * named res_ plus the file name, then falls back to an asset.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class ScreenHelper {

	private static Context mContext;
	private static boolean offsetApplied;
	public static String resourcePrefix;
	public static boolean enabled;
	public static int designWidth;
	public static int designHeight;
	private static int orientation;
	public static int offsetX;
	public static int offsetY;
	public static int screenWidth;
	public static int screenHeight;

	static {
		mContext = null;
		orientation = -1;
		offsetApplied = false;
		offsetX = 0;
		offsetY = 0;
		resourcePrefix = "";
		enabled = true;
		designWidth = 800;
		designHeight = 480;
		screenWidth = -1;
		screenHeight = -1;
	}

	public ScreenHelper() {
		super();
	}

	/**
	 * Stores the new design size before measuring, so designWidth and designHeight change even
	 * when the orientation is neither 0 nor 1.
	 */
	public static void setDesignSize(int designWidth2, int designHeight2) {
		designWidth = designWidth2;
		designHeight = designHeight2;
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Orientation 0 compares display width with designWidth; orientation 1 compares it with
		// designHeight; any other value leaves screenWidth and screenHeight at 0.
		orientation = display.getOrientation();
		int displayWidth;
		int displayHeight;
		// center the design area on the screen when the display is larger
		if (orientation == 0) {
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
			// Subtraction binds before the shift, so an 854-pixel display with an 800-pixel design
			// gives offsetX 27. When the display is not larger, offsetX keeps whatever value it
			// held before.
			if (displayWidth > designWidth2) {
				offsetX = displayWidth - designWidth2 >> 1;
				offsetApplied = true;
			}

			if (displayHeight > designHeight2) {
				offsetY = displayHeight - designHeight2 >> 1;
				offsetApplied = true;
			}
		} else if (orientation == 1) {
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
			// In orientation 1 the design is compared transposed: display width against
			// designHeight, and display height against designWidth.
			if (displayWidth > designHeight2) {
				offsetX = displayWidth - designHeight2 >> 1;
				offsetApplied = true;
			}

			if (displayHeight > designWidth2) {
				offsetY = displayHeight - designWidth2 >> 1;
				offsetApplied = true;
			}
		} else {
			displayHeight = 0;
			displayWidth = 0;
		}

		screenWidth = displayWidth;
		screenHeight = displayHeight;
	}

	public static Context getContext() {
		return mContext;
	}

	public static final InputStream getResourceAsStream(String path) {
		// The prefix is added before the leading slash is stripped, so a slash is removed only
		// when the prefix is empty or itself begins with one.
		path = resourcePrefix + path;
		Log.d("getResourceAsStream", path);
		if (path.startsWith("/")) {
			path = path.substring(1);
		}

		// strip off path and extension
		int position = path.lastIndexOf('/');
		// For "/img/Title.PNG" the path becomes "img/Title.PNG", fileName becomes "title", and tmp
		// becomes "img/res_title".
		String fileName = path.substring(position + 1).toLowerCase();
 
		// The name is cut at the first dot, so "a.b.png" becomes "a".
		int index = fileName.indexOf('.');
		if (index != -1) {
			fileName = fileName.substring(0, index);
		}
 
		position = path.lastIndexOf('/') + 1;
		String tmp = path.substring(0, position) + "res_" + fileName;
		String pName = ScreenHelper.getContext().getPackageName();

		InputStream inputStream = null;

		// getIdentifier returns 0 when no drawable matches, which sends the lookup on to the
		// assets.
		int id = ScreenHelper.getContext().getResources().getIdentifier(tmp, "drawable", pName);

		if (id != 0) {
			inputStream = ScreenHelper.getContext().getResources().openRawResource(id);
			if (inputStream != null)
				return inputStream;
		}

		// The asset lookup uses the full path with its original case and extension; on IOException
		// the method returns null.
		try {
			inputStream = ScreenHelper.getContext().getAssets().open(path);
		} catch (IOException e) {
		}

		return inputStream;
	}

    public static boolean isOffsetApplied() {
		return offsetApplied;
    }

	public static void setContext(Context context) {
		mContext = context;
	}

}

/*
 * Keeps the app Context and display geometry in static fields shared process-wide. setContext must
 * run before setupScreen or getResourceAsStream, since both dereference the stored context.
 * setupScreen records the requested size and, for rotations 0 and 90, computes offsets centring it
 * on a larger display, which hasOffset reports. getResourceAsStream tries a res_-prefixed drawable
 * resource, then the assets.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles display configuration: screen offset, orientation, and resource loading.
 */
public class GameContext {

    private static Context mContext = null;
    private static int orientation = -1;
    /**
     * Set by setupScreen and never cleared in this class, so it stays true after a later call that
     * computes no offset.
     */
    private static boolean offsetApplied = false;

    public static int offsetX = 0;
    public static int offsetY = 0;
    public static String contextPath = "";
    public static boolean windowFocused = true;
    public static int requestedWidth = 800;
    public static int requestedHeight = 480;
    /**
     * These stay -1 until setupScreen runs; rotations other than 0 and 90 store 0.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    /** Apply screen offset for letterboxed/pillarboxed displays. */
    public static void setupScreen(int reqWidth, int reqHeight) {
        requestedWidth = reqWidth;
        requestedHeight = reqHeight;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int realWidth = 0;
        int realHeight = 0;
        orientation = display.getOrientation();

        // Display 854×480 with request 800×480 gives offsetX = 54 >> 1 = 27 and no offsetY.
        if (orientation == Surface.ROTATION_0) {
            realWidth = display.getWidth();
            realHeight = display.getHeight();
            if (realWidth > reqWidth) { offsetX = (realWidth - reqWidth) >> 1; offsetApplied = true; }
            if (realHeight > reqHeight) { offsetY = (realHeight - reqHeight) >> 1; offsetApplied = true; }
        }
        else if (orientation == Surface.ROTATION_90) {
            realWidth = display.getWidth();
            realHeight = display.getHeight();
            if (realWidth > reqHeight) { offsetX = (realWidth - reqHeight) >> 1; offsetApplied = true; }
            if (realHeight > reqWidth) { offsetY = (realHeight - reqWidth) >> 1; offsetApplied = true; }
        }

        screenWidth = realWidth;
        screenHeight = realHeight;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context ctx) {
        mContext = ctx;
    }

    /** Load a resource as InputStream, first as a "res_" drawable resource, then from the assets. */
    public static final InputStream getResourceAsStream(String path) {
        String fullPath = contextPath + path;
        Log.d("getResourceAsStream", fullPath);
        if (fullPath.startsWith("/")) fullPath = fullPath.substring(1);

        // Convert path/to/file.ext → path/to/res_file
        String fileName = fullPath.substring(fullPath.lastIndexOf('/') + 1).toLowerCase();
        int dotIdx = fileName.indexOf('.');
        if (dotIdx != -1) fileName = fileName.substring(0, dotIdx);
        String resourceName = fullPath.substring(0, fullPath.lastIndexOf('/') + 1) + "res_" + fileName;

        int resId = mContext.getResources().getIdentifier(resourceName, "drawable", mContext.getPackageName());
        // getIdentifier returns 0 when no such resource exists.
        if (resId != 0) {
            InputStream is = mContext.getResources().openRawResource(resId);
            if (is != null) return is;
        }

        AssetManager assets = mContext.getAssets();
        // Assets are opened with the unchanged path, keeping case and extension; a missing asset
        // returns null.
        try { return assets.open(fullPath); }
        catch (IOException e) { return null; }
    }

    /** Returns true if the screen has a detected offset applied. */
    public static boolean hasOffset() {
        return offsetApplied;
    }
}

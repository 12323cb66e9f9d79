/*
 * Gathers device, locale and game details into static fields, fills them into a tracking URL
 * template, and keeps one on/off flag in a small record store. init must run before buildUrl,
 * because every field except the game name, game version and IGP version starts out null.
 * setServerAvailable writes the flag that isChecked later reads back. start hands its work to
 * ServerCheckTask on a separate thread.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public class ServerHelper {
    static String deviceId;
    static String language;
    static String country;
    static String deviceModel;
    static String firmwareVersion;
    static String lineNumber;
    static String carrier;
    private static String gameName = "";
    private static String gameVersion = "";
    private static String igpVersion = "2.1";
    static int connectTimeout = 1500;
    public static boolean loaded = false;
    // The system property tracking.url, when set, replaces the ad service's URL (e.g. with the local
    // responder stubs/TrackingResponder.java); the #...# fields are filled in either way.
    static String baseUrl = System.getProperty("tracking.url", "https://ads.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#");

    /**
     * Each #NAME# placeholder is replaced by its value, and then every space is removed, so a
     * model "Model X" appears in the URL as "ModelX". String.replace throws NullPointerException
     * on a null value, so deviceId is guarded here and lineNumber is guarded in init.
     */
    static String buildUrl(String template) {
        System.out.println("-------- " + gameName + " " + country + " " + language + " " + gameVersion + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + igpVersion + " " + lineNumber );
        System.out.println("-------- " + gameName + " " + country + " " + language + " " + gameVersion + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + igpVersion + " " + lineNumber );
        System.out.println("-------- " + gameName + " " + country + " " + language + " " + gameVersion + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + igpVersion + " " + lineNumber );
        System.out.println("-------- " + gameName + " " + country + " " + language + " " + gameVersion + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + igpVersion + " " + lineNumber );
        return template.replace("#GAME#", gameName)
                .replace("#COUNTRY#", country)
                .replace("#LANG#", language)
                .replace("#VERSION#", gameVersion)
                .replace("#DEVICE#", deviceModel)
                .replace("#FIRMWARE#", firmwareVersion)
                .replace("#ID#", deviceId == null ? "" : deviceId)
                .replace("#IGP_VERSION#", igpVersion)
                .replace("#LINE_NUMBER#", lineNumber)
                .replace("#CARRIER#", carrier)
                .replace(" ", "");
    }

    static void debug(String message) {
        Log.d("Tracking", message);
    }

    public static void init(GameActivity context, TelephonyManager tm) {
        deviceId = tm.getDeviceId();
        Locale locale = Locale.getDefault();

        language = locale.getLanguage();
        country = locale.getCountry();

        deviceModel = Build.MODEL;
        firmwareVersion = Build.VERSION.RELEASE;
        carrier = GameActivity.carrierName;
        gameName = GameActivity.gameName;
        gameVersion = GameActivity.VERSION;
        igpVersion = GameActivity.sdkVersion;
        // Device id and line number come from the TelephonyManager, and a null line number becomes
        // "00" so buildUrl can substitute it.
        lineNumber = tm.getLine1Number();
        if (lineNumber == null) {
            lineNumber = "00";
        }
    }

    public static void startTracking(int retryCount) {
        // ServerCheckTask runs on a new thread, so this call returns at once.
        new Thread(new ServerCheckTask()).start();
    }

    public static void start() {
        startTracking(2);
    }

    public static boolean isChecked() {
        boolean disabled = false;
        try {
            // The flag is one big-endian int in record 1 of store "rmsGLTracking". With no records
            // yet, or on any exception, the result stays false.
            SaveStore store = SaveStore.create("rmsGLTracking", true);
            if (store.getCounter() > 0) {
                byte[] data = store.loadSlot(1);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
                // 1 means disabled, and setServerAvailable(true) writes 1, so isChecked then
                // returns true.
                disabled = (dataInputStream.readInt() == 1);
                dataInputStream.close();
            }
            store.flush();
        } catch (Exception er) {
            System.out.println("Er: " + er);
            System.out.println(" ---------- LOAD LANG ERR: SET DEFAULT LANG: EN ---------- ");
        }
        return disabled;

    }

    public static boolean setServerAvailable(boolean disable) {
        try {
            // true is stored as 1 and false as 0, the encoding isChecked reads back.
            int trackingInt = disable ? 1 : 0;
            SaveStore store = SaveStore.create("rmsGLTracking", true);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(bStream);

            dataOutputStream.writeInt(trackingInt);
            byte[] data = bStream.toByteArray();

            // The first write adds a record, and later writes replace record 1 instead of adding
            // another.
            if (store.getCounter() > 0) {
                store.updateSlot(1, data, 0, data.length);
            } else {
                store.save(data, 0, data.length);
            }

            store.flush();
            bStream.close();
            dataOutputStream.close();

            return true;
        } catch (Exception er) {
            System.out.println("Er: " + er);
        }

        // Reached only when a step threw.
        return false;
    }
}

package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public class Tracker {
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
    static String trackingUrlTemplate = "http://ads.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#";

    static String fillUrlTemplate(String template) {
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
                .replace("#ID#", deviceId)
                .replace("#IGP_VERSION#", igpVersion)
                .replace("#LINE_NUMBER#", lineNumber)
                .replace("#CARRIER#", carrier)
                .replace(" ", "");
    }

    static void logTracking(String message) {
        Log.d("Tracking", message);
    }

    public static void initDeviceInfo(GameActivity context, TelephonyManager tm) {
        deviceId = tm.getDeviceId();
        Locale locale = Locale.getDefault();

        language = locale.getLanguage();
        country = locale.getCountry();

        deviceModel = Build.MODEL;
        firmwareVersion = Build.VERSION.RELEASE;
        carrier = GameActivity.carrier;
        gameName = GameActivity.gameName;
        gameVersion = GameActivity.VERSION;
        igpVersion = GameActivity.sdkVersion;
        lineNumber = tm.getLine1Number();
        if (lineNumber == null) {
            lineNumber = "00";
        }
    }

    public static void startTracking(int retryCount) {
        new Thread(new TrackingTask()).start();
    }

    public static void sendTracking() {
        startTracking(2);
    }

    public static boolean isTrackingDisabled() {
        boolean disabled = false;
        try {
            RecordStore store = RecordStore.openRecordStore("rmsGLTracking", true);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
                disabled = (dataInputStream.readInt() == 1);
                dataInputStream.close();
            }
            store.closeRecordStore();
        } catch (Exception er) {
            System.out.println("Er: " + er);
            System.out.println(" ---------- LOAD LANG ERR: SET DEFAULT LANG: EN ---------- ");
        }
        return disabled;

    }

    public static boolean saveTrackingFlag(boolean disable) {
        try {
            int trackingInt = disable ? 1 : 0;
            RecordStore store = RecordStore.openRecordStore("rmsGLTracking", true);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(bStream);

            dataOutputStream.writeInt(trackingInt);
            byte[] data = bStream.toByteArray();

            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }

            store.closeRecordStore();
            bStream.close();
            dataOutputStream.close();

            return true;
        } catch (Exception er) {
            System.out.println("Er: " + er);
        }

        return false;
    }
}

/*
 * Collects device, locale and game details, fills them into a tracking URL template and sends it
 * until one request succeeds. trackOnStart starts ConnectionTask on a new thread, which asks
 * isTrackingSent, builds the URL and stores the outcome with saveTrackingFlag. The sent flag lives
 * as one int in record 1 of a persistent record store, so it survives restarts. initTrackingInfo
 * must run before the URL is built.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public class TrackingManager
{
  private static String gameName = ""; 
  private static String versionNumber = ""; 
  private static String engineVersion = "2.1"; 
  static String carrierName;
  static String lineNumber;
  static String deviceId;
  static String languageCode;
  static String countryCode;
  static String deviceModel;
  static String firmwareVersion;
  /**
   * Connect timeout in milliseconds for the tracking request.
   */
  static int connectTimeout = 1500;
  public static boolean trackingSent = false;

  /**
   * buildTrackingUrl replaces each #NAME# token; #VERSION# cannot match inside #IGP_VERSION#,
   * because there the word follows an underscore.
   */
  static String trackingUrl = "https://tracking.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#";

  /**
   * Substitutes every field into the template and then removes all spaces, so a value like My
   * Phone is sent as MyPhone; a field still null makes String.replace throw NullPointerException,
   * which ConnectionTask catches and prints.
   */
  static String buildTrackingUrl(String url)
  {
    System.out.println("-------- " + gameName + " " + countryCode + " " + languageCode + " " + 
      versionNumber + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + 
      engineVersion + " " + lineNumber);
    System.out.println("-------- " + gameName + " " + countryCode + " " + languageCode + " " + 
      versionNumber + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + 
      engineVersion + " " + lineNumber);
    System.out.println("-------- " + gameName + " " + countryCode + " " + languageCode + " " + 
      versionNumber + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + 
      engineVersion + " " + lineNumber);
    System.out.println("-------- " + gameName + " " + countryCode + " " + languageCode + " " + 
      versionNumber + " " + deviceModel + " " + firmwareVersion + " " + deviceId + " " + 
      engineVersion + " " + lineNumber);
    return 
      url
      .replace("#GAME#", gameName)
      .replace("#COUNTRY#", countryCode)
      .replace("#LANG#", languageCode)
      .replace("#VERSION#", versionNumber)
      .replace("#DEVICE#", deviceModel)
      .replace("#FIRMWARE#", firmwareVersion)
      .replace("#ID#", deviceId)
      .replace("#IGP_VERSION#", engineVersion)
      .replace("#LINE_NUMBER#", lineNumber)
      .replace("#CARRIER#", carrierName)
      .replace(" ", "");
  }

  static void logTracking(String str) {
    Log.d("Tracking", str);
  }

  /**
   * Missing values get placeholders: a null device id becomes an empty string and a null line
   * number becomes 00; the game name, version and carrier are copied from GameActivity's statics,
   * so they have to be set before this call to be sent.
   */
  public static void initTrackingInfo(GameActivity activity, TelephonyManager telephonyManager)
  {
    deviceId = telephonyManager.getDeviceId();
    if (deviceId == null)
      deviceId = "";

    Locale locale = Locale.getDefault();

    languageCode = locale.getLanguage();
    countryCode = locale.getCountry();
    deviceModel = Build.MODEL;
    firmwareVersion = Build.VERSION.RELEASE;
    carrierName = GameActivity.carrierName;

    gameName = GameActivity.gameName;
    versionNumber = GameActivity.VERSION;
    engineVersion = GameActivity.engineVersion;

    lineNumber = telephonyManager.getLine1Number();
    if (lineNumber == null)
      lineNumber = "00";
  }

  /**
   * Each call starts a fresh thread running ConnectionTask.
   */
  public static void startTracking(int aFlag)
  {
    new Thread(new ConnectionTask()).start();
  }

  /**
   * Returns true only when the store has a record whose first int is 1; an empty store, any other
   * value or any exception gives false, so the request is sent again.
   */
  public static boolean isTrackingSent() {
    byte[] data;
    DataInputStream input;
    boolean trackingSent = false;
    try {
      RecordStore trackingRS = RecordStore.openOrCreate("rmsGLTracking", true);

      if (trackingRS.getCount() > 0)
      {
        data = trackingRS.getRecord(1);
        input = new DataInputStream(new ByteArrayInputStream(data));

        int trackingStatus = input.readInt();

        if (trackingStatus == 1)
        {
          trackingSent = true;
        }
        else
        {
          trackingSent = false;
        }

        input.close();
      }
      else
      {
        trackingSent = false;
      }

      trackingRS.close();
    } catch (Exception e) {
      System.out.println("Er: " + e);
      System.out.println(" ---------- LOAD LANG ERR: SET DEFAULT LANG: EN ---------- ");
    }
    return trackingSent;
  }

  public static void trackOnStart()
  {
    startTracking(2);
  }
  /**
   * Writes the flag as a four-byte big-endian int, 1 or 0, replacing record 1 when the store
   * already has records and adding a record otherwise; returns false if any step throws.
   */
  public static boolean saveTrackingFlag(boolean mode) {
    boolean result;
    try {
      int saved = 0;
      if (mode) saved = 1;
      RecordStore store = RecordStore.openOrCreate("rmsGLTracking", true);
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeInt(saved);
      byte[] data = byteStream.toByteArray();
      if (store.getCount() > 0)
        store.setRecord(1, data, 0, data.length);
      else
        store.addRecord(data, 0, data.length);
      store.close();
      byteStream.close();
      dataStream.close();
      result = true;
    }
    catch (Exception e)
    {
      System.out.println("Er: " + e);

      result = false;
    }
    return result;
  }
}

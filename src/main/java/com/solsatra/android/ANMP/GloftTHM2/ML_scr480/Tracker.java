/*
 * Gathers locale, build and telephony values in init and substitutes them into the #TOKEN#
 * placeholders of a URL template. A TrackingTask thread then sends one GET request to that URL.
 * The result is saved as an int in record 1 of the "rmsGLTracking" record store. Once a 200
 * response has been recorded, loadTrackingFlag returns true and later tasks send nothing.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public class Tracker
{
	static String	deviceId;

	static String	language;

	static String	country;

	static String	firmware;

	static String	deviceModel;

	static String	lineNumber;

	static String	carrier;

	private static String	gameName 		= "";

	private static String	gameVersion 	= "";

	private static String	igpVersion 		= "2.1";

	public static boolean sent 			= false;

	static int		connectTimeout 			= 1500;

	static String	serverUrlTemplate	= "https://tracking.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&2D=1&carrier=#CARRIER#";

	
	/**
	 * Every field used here except deviceId must be non-null, because String.replace throws on a
	 * null replacement, so init has to run first. All spaces are removed afterwards, for example
	 * the model "Nexus One" becomes "NexusOne".
	 */
	static String fillTemplate(String template)
	{
		// TESTLOGS
		System.out.println("-------- "+ gameName
				+ " " + country 
				+ " " + language
				+ " " + gameVersion
				+ " " + deviceModel
				+ " " + firmware
				+ " " + deviceId
				+ " " + igpVersion
				+ " " + lineNumber);
		
		System.out.println("-------- "+ gameName
				+ " " + country 
				+ " " + language
				+ " " + gameVersion
				+ " " + deviceModel
				+ " " + firmware
				+ " " + deviceId
				+ " " + igpVersion
				+ " " + lineNumber);
		
		System.out.println("-------- "+ gameName
				+ " " + country 
				+ " " + language
				+ " " + gameVersion
				+ " " + deviceModel
				+ " " + firmware
				+ " " + deviceId
				+ " " + igpVersion
				+ " " + lineNumber);
		
		System.out.println("-------- "+ gameName
				+ " " + country 
				+ " " + language
				+ " " + gameVersion
				+ " " + deviceModel
				+ " " + firmware
				+ " " + deviceId
				+ " " + igpVersion
				+ " " + lineNumber);
		
		
		return template
				.replace("#GAME#", gameName)
				.replace("#COUNTRY#", country)
				.replace("#LANG#", language)
				.replace("#VERSION#", gameVersion)
				.replace("#DEVICE#", deviceModel)
				.replace("#FIRMWARE#", firmware)
				.replace("#ID#", deviceId == null ? "" : deviceId)
				.replace("#IGP_VERSION#", igpVersion)
				.replace("#LINE_NUMBER#", lineNumber)
				.replace("#CARRIER#", carrier)
				.replace(" ", "");
	}

	static void log(String msg)
	{
		Log.d("Tracking", msg);
	}

	public static void init(GameActivity activity, TelephonyManager telephonyManager)
	{

		deviceId = telephonyManager.getDeviceId();

		Locale locale = Locale.getDefault();
		language = locale.getLanguage();
		country = locale.getCountry();

		deviceModel = Build.MODEL;
		firmware = Build.VERSION.RELEASE;

		carrier = GameActivity.carrier;

		gameName = GameActivity.gameName;
		gameVersion = GameActivity.VERSION;
		igpVersion = GameActivity.igpVersion;

		// A missing line number is sent as "00".
		lineNumber = telephonyManager.getLine1Number();
		if (lineNumber == null)
		{
			lineNumber = "00";
		}
	}

	/**
	 * Each call starts a new thread running a TrackingTask.
	 */
	public static void startTracking(int type)
	{
		Runnable runnable = new TrackingTask();
		Thread posterThread = new Thread(runnable);
		posterThread.start();
	}

	public static void sendTracking()
	{
		startTracking(2);
	}

	/**
	 * Returns true only if record 1 exists and its first int equals 1. An empty store or any
	 * exception yields false.
	 */
	public static boolean loadTrackingFlag()
	{

		boolean actFlag = false;
		try
		{
			RecordStore rs = RecordStore.openRecordStore("rmsGLTracking", true);

			if (rs.getNumRecords() > 0)
			{

				byte[] data;
				data = rs.getRecord(1);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

				int flag = dis.readInt();
				if (flag == 1)
				{
					actFlag = true;
				}
				else
				{
					actFlag = false;
				}
				dis.close();
			}
			else
			{
				actFlag = false;
			}
			rs.closeRecordStore();

		}
		catch (Exception e)
		{
			System.out.println("Er: " + e);
			System.out.println(" ---------- LOAD LANG ERR: SET DEFAULT LANG: EN ---------- ");
		}
		return actFlag;
	}

	public static boolean saveTrackingFlag(boolean flag)
	{

		int intFlag = 0;
		if (flag)
		{
			intFlag = 1;
		}
		try
		{

			RecordStore rs = RecordStore.openRecordStore("rmsGLTracking", true);

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(output);

			// writeInt stores the flag as four big-endian bytes, which is what loadTrackingFlag
			// reads back.
			dos.writeInt(intFlag);
			byte[] info = output.toByteArray();

			// Record 1 is overwritten if the store already holds records; otherwise the bytes are
			// added as the first record.
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, info, 0, info.length);
			else
				rs.addRecord(info, 0, info.length);

			rs.closeRecordStore();
			output.close();
			dos.close();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Er: " + e);
		}
		return false;
	}




}

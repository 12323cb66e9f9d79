/*
 * Background job that sends the tracking request once, unless a successful send is already
 * recorded. Only an HTTP 200 saves the flag as true. Any other status saves false, so the request
 * is tried again on a later run.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class TrackingTask implements Runnable
{
	
	public void run()
	{
		try
		{
			if (!Tracker.loadTrackingFlag())
			{
				String serverURL = Tracker.fillTemplate(Tracker.serverUrlTemplate);
				Tracker.log("serverURL " + serverURL);
				HttpURLConnection httpConn = (HttpURLConnection) new URL(serverURL).openConnection();
				try
				{
					// A connect timeout of 1500 ms limits how long the thread can wait on an
					// unreachable server.
					httpConn.setConnectTimeout(Tracker.connectTimeout);
					httpConn.setRequestMethod("GET");
					httpConn.setRequestProperty("Connection", "close");
					int response = httpConn.getResponseCode();
					Tracker.saveTrackingFlag(response == 200);
					Tracker.log("response: " + response);
				}
				finally
				{
					// The connection is closed whether or not reading the response succeeded.
					httpConn.disconnect();
				}
			}
		}
		catch (UnknownHostException e)
		{
			Tracker.log("No internet avaliable");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

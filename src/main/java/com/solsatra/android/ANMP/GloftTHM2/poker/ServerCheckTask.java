/*
 * Runs one reachability check. Unless ServerHelper reports it has already checked, the task sends
 * a GET to the URL built from baseUrl, using ServerHelper's connect timeout, and disconnects
 * afterwards. An unknown host is only logged, and other failures are printed.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class ServerCheckTask implements Runnable
{
	public void run()
	{
		try
		{
			if (ServerHelper.isChecked() == false)
			{
				String serverURL = ServerHelper.buildUrl(ServerHelper.baseUrl);
				ServerHelper.debug("serverURL "+serverURL);
				HttpURLConnection conn = (HttpURLConnection)(new URL(serverURL).openConnection());
				try
				{
					conn.setConnectTimeout(ServerHelper.connectTimeout);

					conn.setRequestMethod("GET");
					conn.setRequestProperty("Connection", "close");

					int statusCode = conn.getResponseCode();

					// Only HTTP 200 marks the server available; any other code, such as 404,
					// records it as unavailable.
					ServerHelper.setServerAvailable(statusCode == HttpURLConnection.HTTP_OK);

					ServerHelper.debug("response: "+statusCode);
				}
				finally
				{
					conn.disconnect();
				}
			}
		}
		catch (UnknownHostException e)
		{
			// No connection; only log it.
			ServerHelper.debug("No internet avaliable");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
}

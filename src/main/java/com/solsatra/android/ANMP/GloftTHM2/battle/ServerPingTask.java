/*
 * When ServerConnection reports no connection, sends a GET to the URL built from the current
 * server index and marks the connection up only on 200 OK. An unknown host is logged as no
 * internet, and other failures print a stack trace; both leave the state unchanged.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class ServerPingTask implements Runnable
{
	@Override
	public void run()
	{
		try
		{
			if (!ServerConnection.isConnected())
			{
				String serverURL = ServerConnection.buildUrl(ServerConnection.serverUrlIndex);
				ServerConnection.log("serverURL " + serverURL);
				URL url = new URL(serverURL);
				HttpURLConnection uc = (HttpURLConnection) url.openConnection();
				try
				{
					uc.setConnectTimeout(ServerConnection.connectTimeout);
					uc.setRequestMethod("GET");
					uc.setRequestProperty("Connection", "close");
					int response = uc.getResponseCode();
					ServerConnection.setConnected(response == HttpURLConnection.HTTP_OK);
					ServerConnection.log("response: " + response);
				}
				finally
				{
					// Runs in finally so the connection is released even when getResponseCode
					// throws.
					uc.disconnect();
				}
			}
		}
		catch (UnknownHostException e)
		{
			ServerConnection.log("No internet avaliable");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Sends the tracking request on a background thread. Only when the stored flag shows nothing was
 * sent yet, it fills in the URL template and issues a GET with a connect timeout. It then records
 * whether the reply was 200 and disconnects in every case.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class ConnectionTask
  implements Runnable
{
  public void run()
  {
    try
    {
      if (!TrackingManager.isTrackingSent()) {
        String url = TrackingManager.buildTrackingUrl(TrackingManager.trackingUrl);
        TrackingManager.logTracking("serverURL " + url);

        HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
        try {
        urlConnection.setConnectTimeout(TrackingManager.connectTimeout);
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Connection", "close");

        int responseCode = urlConnection.getResponseCode();
        boolean succeeded = responseCode == 200;

        // A non-200 reply stores false, so the next start tries again; an exception skips the
        // store entirely and only logs.
        TrackingManager.saveTrackingFlag(succeeded);

        TrackingManager.logTracking("response: " + responseCode);
        } finally {
          urlConnection.disconnect();
        }
      }
    } catch (UnknownHostException e) {
      TrackingManager.logTracking("No internet avaliable");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}

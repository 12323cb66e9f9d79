/*
 * Sends one tracking GET request unless tracking is disabled. It builds the URL from Tracker's
 * template and records whether the server answered 200. All exceptions are caught and logged, so
 * run() reports nothing to its caller.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class TrackingTask implements Runnable {
    public void run() {
        try {
            if (!Tracker.isTrackingDisabled()) {
                String url = Tracker.fillUrlTemplate(Tracker.trackingUrlTemplate);
                Tracker.logTracking("serverURL " + url);

                HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
                try {
                    conn.setConnectTimeout(Tracker.connectTimeout);
                    conn.setRequestMethod("GET");
                    // Asks the server to close the connection after the response.
                    conn.setRequestProperty("Connection", "close");
                    int response = conn.getResponseCode();
                    // Only a 200 response saves the flag as true; any other code saves false.
                    Tracker.saveTrackingFlag(response == 200);
                    Tracker.logTracking("response: " + response);
                } finally {
                    // Disconnects even when reading the response code throws.
                    conn.disconnect();
                }
            }
        } catch (UnknownHostException unknowHostException) {
            //No internet available.
            Tracker.logTracking("No internet avaliable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

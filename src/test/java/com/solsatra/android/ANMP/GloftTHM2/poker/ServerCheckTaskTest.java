package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.TrackingResponder;

/** The start-up tracking check against the local responder in stubs/ instead of the ad service. */
@RunWith(RobolectricTestRunner.class)
public class ServerCheckTaskTest {

    private HttpServer responder;
    private String codeUrl;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GameContext.setContext(app);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A phone has a device id; the emulated one has none, which the URL cannot carry.
        shadowOf(phone).setDeviceId("000000000000000");
        ServerHelper.init(null, phone);
        responder = TrackingResponder.start(0);
        codeUrl = ServerHelper.baseUrl;
    }

    @After
    public void tearDown() {
        ServerHelper.baseUrl = codeUrl;
        responder.stop(0);
    }

    private String local(String path) {
        // The code's own query (with its #...# fields) on this machine's responder.
        String query = codeUrl.indexOf('?') < 0 ? "" : codeUrl.substring(codeUrl.indexOf('?'));
        return "http://127.0.0.1:" + responder.getAddress().getPort() + path + query;
    }

    @Test
    public void answer200MarksTheServerAvailable() {
        ServerHelper.baseUrl = local(TrackingResponder.PATH);
        new ServerCheckTask().run();
        assertTrue(ServerHelper.isChecked());
    }

    @Test
    public void anotherStatusLeavesItUnavailable() throws Exception {
        ServerHelper.baseUrl = local("/no-such-page");
        new ServerCheckTask().run();
        assertFalse(ServerHelper.isChecked());
        // The check did run: its answer (404) was stored as the flag record.
        assertEquals(1, SaveStore.create("rmsGLTracking", false).getCounter());
    }
}

/*
 * Checks under Robolectric that GameContext turns a resource path into an asset of the app. With
 * contextPath "/scr320", the path "/7/0" reads back byte for byte as src/main/assets/scr320/7/0,
 * and an unknown path gives null. setUp hands GameContext the application and the prefix before
 * each test.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameContextTest {

    @Before
    public void setUp() {
        GameContext.setContext(RuntimeEnvironment.getApplication());
        GameContext.contextPath = "/scr320"; // as Start sets it
    }

    @After
    public void tearDown() {
        // contextPath is static, so it is cleared here so that no later test inherits the prefix.
        GameContext.contextPath = "";
    }

    @Test
    public void packEntryOpensTheScr320Asset() throws Exception {
        // Entry 0 of pack "/7": the splash the game shows first.
        InputStream in = GameContext.getResourceAsStream("/7/0");
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies chunks until read returns a count that is not positive, which is -1 at the end of
        // the stream.
        for (int n; (n = in.read(buf)) > 0; ) read.write(buf, 0, n);
        in.close();

        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/scr320/7/0")), read.toByteArray());
    }

    @Test
    public void missingAssetGivesNull() {
        assertNull(GameContext.getResourceAsStream("/no-such-pack"));
    }
}

/*
 * Tests the launcher GloftMultiple, which starts the Start activity of the build matching the
 * screen width and then finishes itself. A static flag, GloftMultiple.started, marks a launch
 * already under way, and while it is set the launcher starts nothing.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GloftMultipleTest {

    /**
     * The flag is static, so it is cleared before each test to keep one test's launch from
     * blocking the next.
     */
    @Before
    public void clearLaunchGuard() {
        GloftMultiple.started = false;
    }

    private GloftMultiple launch() {
        // setup() runs create, start and resume, so the launcher's start and finish have already
        // happened when it returns.
        return Robolectric.buildActivity(GloftMultiple.class).setup().get();
    }

    @Test
    public void a320WideScreenStartsThe320BuildAndFinishes() {
        GloftMultiple launcher = launch();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.solsatra.android.ANMP.GloftTHM2.ML_scr320.Start", started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void a480WideScreenStartsThe480Build() {
        Intent started = shadowOf(launch()).getNextStartedActivity();
        assertEquals("com.solsatra.android.ANMP.GloftTHM2.ML_scr480.Start", started.getComponent().getClassName());
    }

    @Test
    public void aSecondStartWhileALaunchIsUnderWayLaunchesNothing() {
        // A launch already under way is simulated by setting the flag before the launcher is
        // built.
        GloftMultiple.started = true;
        GloftMultiple launcher = launch();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}

/*
 * Checks that a record saved into a newly created store reads back byte for byte after reopening.
 * It also checks that opening a missing store without the create flag throws.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveStoreTest {

    @Before
    public void setContext() {
        GameContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedRecordReadsBackAfterReopening() throws Exception {
        // The values -1 and 127 make both a negative and the top positive byte survive the round
        // trip.
        byte[] record = { 3, 0, 1, 44, -1, 127 };
        int id = SaveStore.create("poker100", true).save(record, 0, record.length);

        SaveStore reopened = SaveStore.create("poker100", false);
        assertEquals(1, reopened.getCounter());
        assertArrayEquals(record, reopened.loadSlot(id));
    }

    @Test(expected = SaveException.class)
    public void openingAMissingStoreWithoutCreateFails() throws Exception {
        SaveStore.create("poker101", false);
    }
}

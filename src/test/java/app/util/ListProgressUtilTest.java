/*
 * Checks ListProgressUtil's two slider mappings between integer progress and float values against
 * their ends, a midpoint and a full round trip, plus its null-or-empty list check.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class ListProgressUtilTest {

    @Test
    public void slidersMapStepsOfATenthBothWays() {
        // Pitch: 0.1..2.0 over 19 steps; speed: 0.5..2.0 over 15 steps.
        assertEquals(0.1f, ListProgressUtil.progressToValue(0), 1e-5);
        assertEquals(2.0f, ListProgressUtil.progressToValue(19), 1e-5);
        // The asserted points fit steps of 0.1 above each floor: (1.0 − 0.1) / 0.1 = 9 here, and
        // (1.0 − 0.5) / 0.1 = 5 below.
        assertEquals(9, ListProgressUtil.valueToProgress(1.0f));
        assertEquals(0.5f, ListProgressUtil.progressToValueLow(0), 1e-5);
        assertEquals(5, ListProgressUtil.valueToProgressLow(1.0f));
        // Every step 0..15 turned into a value and back must give the same step, so float rounding
        // never loses a step.
        for (int p = 0; p <= 15; p++) {
            assertEquals(p, ListProgressUtil.valueToProgressLow(ListProgressUtil.progressToValueLow(p)));
        }
    }

    @Test
    public void nullAndEmptyListsAreEmpty() {
        assertTrue(ListProgressUtil.isNullOrEmpty(null));
        assertTrue(ListProgressUtil.isNullOrEmpty(new ArrayList<>()));
        assertFalse(ListProgressUtil.isNullOrEmpty(Collections.singletonList(1)));
    }
}

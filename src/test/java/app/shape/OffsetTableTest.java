/*
 * Tests offsetsFor: 0 gives the shared zero array, and any width up to 2 gives the shared base
 * array instance, so callers should not modify the arrays returned.
 */
package app.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OffsetTableTest {

    @Test
    public void offsetsGrowOneStepPerStartedUnitAndAHalfAboveTwo() {
        assertSame(OffsetTable.zeroSteps, OffsetTable.offsetsFor(0));
        assertSame(OffsetTable.baseSteps, OffsetTable.offsetsFor(1.2));
        assertSame(OffsetTable.baseSteps, OffsetTable.offsetsFor(2));
        assertArrayEquals(new int[] {57150, 57150, 66675, 57150}, OffsetTable.offsetsFor(5));
        assertArrayEquals(new int[] {57150, 57150, 66675, 57150}, OffsetTable.offsetsFor(4));
        // Width 2.5 gives 38100, three steps of 12700; widths 4 and 5 both give 57150, so they
        // fall into the same step.
        assertArrayEquals(new int[] {38100, 38100, 47625, 38100}, OffsetTable.offsetsFor(2.5));
    }
}

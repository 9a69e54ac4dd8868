/*
 * Checks that the union of two rectangles spans both: x from 0 to 15 and y from −5 to 10 give (0,
 * −5, 15, 15).
 */
package app.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.core.FloatRect;

public class UnionRectProviderTest {

    @Test
    public void unionCoversBothRects() {
        RectProvider provider = new UnionRectProvider();
        FloatRect u = provider.union(new FloatRect(0, 0, 10, 10), new FloatRect(5, -5, 10, 10));
        assertEquals(new FloatRect(0, -5, 15, 15), u);
    }
}

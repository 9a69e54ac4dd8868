/*
 * Checks FloatRect geometry built from edges or from position and size, along with packing its
 * location into a long, and the MathUtils helpers for normalizing rectangles, finding primes and
 * converting doubles to int.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloatRectTest {

    @Test
    public void rectangleGeometry() {
        // Edges 1, 2, 4, 6 give width 4 - 1 = 3 and height 6 - 2 = 4, so the constructor takes x,
        // y, width, height.
        FloatRect a = FloatRect.fromLTRB(1, 2, 4, 6);
        assertEquals(new FloatRect(1, 2, 3, 4), a);
        // Growing by 2 on every side moves the corner to (-1, 0) and adds 4 to each size, giving 7
        // by 8.
        assertEquals(new FloatRect(-1, 0, 7, 8), FloatRect.inflate(a, 2, 2));
        FloatRect b = new FloatRect(3, 5, 10, 10);
        // a spans x 1..4 and y 2..6, while b spans x 3..13 and y 5..15, so the overlap is x 3..4
        // and y 5..6.
        assertEquals(new FloatRect(3, 5, 1, 1), FloatRect.intersection(a, b));
        assertEquals(FloatRect.fromLTRB(1, 2, 13, 15), FloatRect.union(a, b));
        // Disjoint rectangles return the shared EMPTY instance, which is checked by identity.
        assertSame(FloatRect.EMPTY, FloatRect.intersection(a, new FloatRect(10, 10, 1, 1)));
        assertTrue(FloatRect.union(a, b).contains(b));
        assertFalse(a.contains(b));
        // A zero width makes the rectangle empty even with height 5.
        assertTrue(new FloatRect(0, 0, 0, 5).isEmpty());
    }

    @Test
    public void packedLocationAndSizeRoundTrip() {
        FloatRect r = new FloatRect(1.5f, -2.25f, 30f, 40.5f);
        // Rebuilding from the packed location and the area must restore the negative fractional y
        // exactly.
        FloatRect copy = new FloatRect(r.getPackedLocation(), r.getArea());
        assertEquals(r, copy);
        assertEquals(-2.25f, PackedPoint.getY(r.getPackedLocation()), 0f);
        assertEquals(new FloatRect(2, 3, 4, 5), FloatRect.fromBounds(new RectBounds(2, 3, 4, 5)));
    }

    @Test
    public void mathHelpers() {
        // Negative sizes are flipped: x becomes 5 - 3 = 2 and y becomes 5 - 4 = 1.
        assertEquals(new FloatRect(2, 1, 3, 4), MathUtils.normalizeRect(new FloatRect(5, 5, -3, -4)));
        FloatRect upright = new FloatRect(0, 0, 1, 1);
        // An already upright rectangle comes back as the same object.
        assertSame(upright, MathUtils.normalizeRect(upright));
        assertEquals(11, MathUtils.nextPrime(10));
        // 2.5 truncates to 2, and NaN maps to Integer.MIN_VALUE.
        assertEquals(2, MathUtils.toIntSafe(2.5));
        assertEquals(Integer.MIN_VALUE, MathUtils.toIntSafe(Double.NaN));
        // The AssertionError sits outside the catch, so it fails the test only if nextPrime
        // returns.
        try {
            MathUtils.nextPrime(-1);
            throw new AssertionError("negative accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}

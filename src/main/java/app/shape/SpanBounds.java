/*
 * Holds extent limits for a span: a gap, an optional limit, a minimum and two spec objects, with
 * setters that reject negative values. The minimum and maximum extents combine the local minimum
 * with the lower spec's extents.
 */
package app.shape;

import app.core.BoundSpec;
import app.core.ExtentPair;

public final class SpanBounds {
    public int gap = 0;
    public boolean hasLimit = false;
    public int limit = 0;
    public int minimum;
    public BoundSpec upperSpec = new BoundSpec(6);
    public ExtentPair lowerSpec = new ExtentPair(3, null);

    public SpanBounds() {
    }

    public final boolean isEmpty() {
        // A span is empty only when its minimum is zero and no limit was ever set; setLimit(0)
        // already makes it non-empty.
        boolean isGtZero = (minimum > 0 ? 1 : 0) != 0;
        if (isGtZero) {
            return false;
        } else {
            return !hasLimit;
        }
    }

    public final int getMaxExtent() {
        // The maximum never falls below the minimum extent: minimum 10 with lower spec extents 4
        // and 8 gives 10 for both.
        int value = getMinExtent();
        return Math.max(value, lowerSpec.maxExtent);
    }

    public final int getMinExtent() {
        return Math.max(minimum, lowerSpec.minExtent);
    }

    public final void setGap(int value) {
        // Negative values throw before any field changes, so a failed setLimit leaves hasLimit as
        // it was.
        if (value < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "value");
        }
        gap = value;
    }

    public final void setLimit(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "value");
        }
        limit = value;
        hasLimit = true;
    }

    public final void setMinimum(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "value");
        }
        minimum = value;
    }
}

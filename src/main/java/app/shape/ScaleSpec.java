/*
 * Holds a length passed through ByteSink.scaled and MathUtil.toShort and divided by 20.0. A spec
 * built from a bare length is enabled with start and count at zero, while one built from a record
 * copies the record's start and count.
 */
package app.shape;

import app.core.MathUtil;
import app.util.ByteSink;

public final class ScaleSpec {
    public int start;
    public int count;
    public double length;
    public boolean enabled;

    public ScaleSpec(final ScaleRecord rec) {
        length = MathUtil
            .toShort(ByteSink.scaled(rec.getLength()))
            / 20.0;
        start = rec.start;
        count = rec.count;
        enabled = false;
    }

    public ScaleSpec(final double length) {
        this.length = MathUtil.toShort(ByteSink.scaled(length)) / 20.0;
        start = 0;
        count = 0;
        enabled = true;
    }
}

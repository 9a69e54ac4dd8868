/*
 * Compares two value runs by the one integer field the field number selects.
 */
package app.core;

import app.shape.ValueRun;
import java.util.Comparator;

/**
 * Orders value runs by one field: 0 start, 1 end, 2 key.
 */
public final class FieldComparator implements Comparator<ValueRun> {
    public final int field;

    public FieldComparator(int field) {
        this.field = field;
    }

    private int valueOf(ValueRun run) {
        // Any field number other than 0 or 1 falls through to key, so 5 also sorts by key.
        return field == 0 ? run.start : field == 1 ? run.end : run.key;
    }

    @Override
    public int compare(ValueRun a, ValueRun b) {
        return Integer.compare(valueOf(a), valueOf(b));
    }
}

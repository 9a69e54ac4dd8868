/*
 * Sorts SortableEntry objects by key value, largest first, returning only the sign of p1's key
 * minus p0's.
 */
package app.core;

import java.util.Comparator;

public final class DescendingKeyComparator implements Comparator {
    @Override
    public final int compare(Object p0, Object p1) {
        long d = ((SortableEntry) p1).key.value - ((SortableEntry) p0).key.value;
        return d > 0 ? 1 : (d < 0 ? -1 : 0);
    }

}

package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A font's table records in file order.
 */
public final class TableDirectory {
    final ArrayList<TableEntry> entries = new ArrayList<>();

    public List<TableEntry> entries() {
        return entries;
    }

    /** The record with the tag, or null. */
    public TableEntry find(String tag) {
        for (TableEntry entry : entries) {
            if (entry.tag.equals(tag)) {
                return entry;
            }
        }
        return null;
    }
}

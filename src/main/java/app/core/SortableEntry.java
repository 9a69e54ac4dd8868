package app.core;

import app.layout.LongValueHolder;

/**
 * An entry sorted by the long value of its key.
 */
public class SortableEntry {
    public LongValueHolder key;
}

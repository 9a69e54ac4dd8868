package app.core;

import java.util.ArrayList;

/**
 * An ordered list of entries.
 */
public class EntryList<T> extends ArrayList<T> {
}

package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keys and values kept in key order by comparator (natural order when none is set); put replaces
 * the value of a key already present.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class SortedKeyedList {
    public Comparator comparator;
    public final ArrayList keys = new ArrayList();
    public final ArrayList values = new ArrayList();
    /** The number of keys, kept by put and removeAt. */
    public int count;

    public List getKeys() {
        return keys;
    }

    public List getValues() {
        return values;
    }

    /** The key's index, or a negative number when it is absent. */
    public int indexOfKey(Object key) {
        return Collections.binarySearch(keys, key, comparator);
    }

    /** The key's index, or a negative number when it is absent. */
    public int indexOf(Object key) {
        return indexOfKey(key);
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    /** The key's value, or null. */
    public Object getValue(Object key) {
        int i = indexOfKey(key);
        return i >= 0 ? values.get(i) : null;
    }

    public void put(Object key, Object value) {
        int i = indexOfKey(key);
        if (i >= 0) {
            values.set(i, value);
        } else {
            keys.add(-i - 1, key);
            values.add(-i - 1, value);
            count++;
        }
    }

    /** Removes the key at index and its value. */
    public void removeAt(int index) {
        keys.remove(index);
        values.remove(index);
        count--;
    }

    public abstract Object valueAt(int index);

    public abstract Object keyAt(int index);
}

package app.core;

/**
 * Int values by string key, kept in key order; get gives NOT_FOUND for an absent key.
 */
public final class StringIntMap extends SortedKeyedList {
    public static final int NOT_FOUND = Integer.MIN_VALUE;

    /** ignoreCase false orders keys by their chars, null first. */
    public StringIntMap(boolean ignoreCase) {
        this.comparator = ignoreCase ? IgnoreCaseStringComparator.INSTANCE : OrdinalStringComparator.INSTANCE;
    }

    public static boolean isNotFound(int value) {
        return value == NOT_FOUND;
    }

    public int get(String key) {
        int i = indexOfKey(key);
        return i >= 0 ? (Integer) values.get(i) : NOT_FOUND;
    }

    /** The value under key, or fallback. */
    public int lookup(String key, int fallback) {
        return key != null && containsKey(key) ? get(key) : fallback;
    }

    public boolean containsKey(String key) {
        return indexOfKey(key) >= 0;
    }

    /** Stores value under key; with keepExisting a key already present keeps its value. */
    public void put(String key, int value, boolean keepExisting) {
        if (!keepExisting || indexOfKey(key) < 0) {
            put(key, Integer.valueOf(value));
        }
    }

    @Override
    public Integer valueAt(int index) {
        return (Integer) values.get(index);
    }

    @Override
    public String keyAt(int index) {
        return (String) keys.get(index);
    }
}

package app.shape;

import app.core.IntParser;
import app.core.MapUtil;
import app.core.SortedStringMap;
import java.util.Iterator;

/**
 * Represents a sorted collection of properties.
 */
public class PropertyList implements Iterable<PropertyEntry>
{
    /**
     * Entries are keyed by PropertyEntry.key. The field is public, so changes made directly
     * through it do not bump version.
     */
    public SortedStringMap<PropertyEntry> entries = new SortedStringMap<>(true);

    /**
     * Starts at 1 and is incremented only by renameKey and by add when an entry is actually
     * inserted.
     */
    public long version = 1;

    /**
     * Returns the value under the specified key.
     *
     * @param  key  the key that references value
     *
     * @return  the value of specified property, or
     *          <code>defaultValue</code> if such key does not exist
     */
    public final String getValue(String key, String defaultValue) {
        // A missing key yields defaultValue.
        PropertyEntry entry = MapUtil.find(entries, key);
        return entry != null ? entry.value : defaultValue;
    }

    /**
     * Renames specified key.
     *
     * @param oldKey  the key to be renamed
     * @param newKey  the new key name to be used
     */
    public final void renameKey(String oldKey, String newKey) {
        PropertyEntry entry = MapUtil.find(entries, oldKey);
        if (entry == null) {
            return;
        }

        // The old key is removed before the new one is put, so a rename to the same key still
        // leaves exactly one entry.
        int index = entries.indexOf(oldKey);
        if (index >= 0) {
            entries.removeAt(index);
        }

        // A fresh entry is built from the key and value only; any other state of the old entry is
        // not carried over.
        entries.put(newKey, new PropertyEntry(newKey, entry.value));

        // Bumped on every successful rename, even when newKey equals oldKey.
        version++;
    }

    /**
     * Adds specified property.
     *
     * @param  entry  the property to be added
     */
    public final void add(PropertyEntry entry) {
        // Duplicate keys are ignored, so the first entry added under a key wins and version stays
        // unchanged.
        if (!entries.containsKey(entry.key)) {
            entries.put(entry.key, entry);
            version++;
        }
    }

    public final boolean contentEquals(PropertyList list) {
        if (list == null) {
            return false;
        }
        if (list == this) {
            return true;
        }

        // equal if both have the same count and every entry
        // has an equal counterpart under the same key
        if (entries.count != list.entries.count) {
            return false;
        }
        // Each of this list's entries must have an equal entry under the same key in the other
        // list.
        for (PropertyEntry entry : entries.values()) {
            PropertyEntry other = list.getEntry(entry.key);
            if (other == null || !other.equalsEntry(entry)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Parses the property with given key as a count
     * and bounds it to the given upper limit.
     *
     * @param key    the key to be used to access property
     * @param count  the upper limit of the returned value
     *
     * @return  the bounded value, at least 1; or 1 if
     *          such property does not exist
     */
    public final int getBoundedInt(String key, int count) {
        PropertyEntry entry = MapUtil.find(entries, key);
        if (entry == null) {
            return 1;
        }

        // Zero or negative counts become 1 and larger ones are clamped to count, e.g. "7" with
        // count 5 gives 5 and "-3" gives 1.
        int c = IntParser.parseIntSafe(entry.value);
        return c <= 0 ? 1
                      : c > count ? count : c;
    }

    /**
     * Tries to parse property value with given key as integer value.
     * If the specified property is not found, or the value cannot be
     * converted to integer value, the returned value is the specified
     * default value.
     *
     * @param key           the key to be used to access property
     * @param defaultValue  the default value to be returned
     *
     * @return  the parsed integer value under key, or default
     *          value if such value cannot be parsed as integer
     */
    public final int getInt(String key, int defaultValue) {
        PropertyEntry entry = MapUtil.find(entries, key);
        if (entry == null) {
            return defaultValue;
        }

        // Integer.MIN_VALUE is treated as the failure result, so a stored value equal to it also
        // yields defaultValue.
        int value = IntParser.parseIntSafe(entry.value);
        return value != Integer.MIN_VALUE ? value : defaultValue;
    }

    /**
     * Returns the property with given name.
     *
     * @param key  the name of the property
     *
     * @return  the requested property, or <code>null</code>
     *          if such property does not exist
     */
    public final PropertyEntry getEntry(String key) {
        return MapUtil.find(entries, key);
    }

    /**
     * Determines whether this property list is
     * equal to the specified object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass never equals a
        // PropertyList.
        if (obj.getClass() != PropertyList.class) {
            return false;
        }
        return contentEquals((PropertyList)obj);
    }

    /**
     * Returns hash code of this property list object.
     */
    @Override
    public int hashCode() {
        // An empty list hashes to 0.
        int hash = 0;
        for (PropertyEntry entry : entries.values()) {
            // The result depends on iteration order: hashes 1 then 2 give (1*397)^2 = 399, while 2
            // then 1 give (2*397)^1 = 795.
            hash = (hash * 397) ^ entry.hashCode();
        }
        return hash;
    }

    /**
     * Returns enumerator for properties list.
     *
     * @return  enumerator for property list
     */
    @Override
    public Iterator<PropertyEntry> iterator() {
        return entries.values().iterator();
    }

}

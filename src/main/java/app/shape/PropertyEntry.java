package app.shape;

import java.util.Objects;

/**
 * One property of a PropertyList: a key and its text value.
 */
public final class PropertyEntry {
    public final String key;
    public final String value;

    public PropertyEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** True when entry has the same key and value. */
    public boolean equalsEntry(PropertyEntry entry) {
        return entry != null && Objects.equals(key, entry.key) && Objects.equals(value, entry.value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PropertyEntry && equalsEntry((PropertyEntry) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key) * 31 + Objects.hashCode(value);
    }
}

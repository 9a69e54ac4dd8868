/*
 * Value key made of a key source and an integer slot: two keys are equal, and hash alike, when
 * their sources are equal and their slots match. This lets different instances find the same cache
 * entry.
 */
package app.shape;

public final class CacheKey {
    public KeySource source;
    public int slot;

    public CacheKey(KeySource templateSource, int templateSlot) {
        this.source = templateSource;
        this.slot = templateSlot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Only an exact CacheKey counts as equal. A null source in this key makes equals and
        // hashCode throw NullPointerException.
        if (obj.getClass() != CacheKey.class) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        return this.source.equals(other.source) && this.slot == other.slot;
    }

    @Override
    public final int hashCode() {
        // Mixes the source hash with the slot. For example, source hash 1 and slot 2 give (1 *
        // 397) ^ 2 = 399.
        return (this.source.hashCode() * 397) ^ this.slot;
    }
}

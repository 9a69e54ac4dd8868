package app.core;

import java.util.UUID;

/**
 * A 128-bit identifier, written as 8-4-4-4-12 hex digits.
 */
public final class Guid {
    /** All zero. */
    public static final Guid EMPTY = new Guid(new UUID(0L, 0L));

    public final UUID value;

    public Guid(UUID value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}

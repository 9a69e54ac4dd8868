package app.util;

import app.core.BinaryReader;

/**
 * Stream and unit helpers.
 */
public final class ByteSink {
    private ByteSink() {
    }

    /** Whether at least count bytes are left to read. */
    public static boolean hasBytes(BinaryReader reader, int count) {
        return reader.remaining() >= count;
    }
}

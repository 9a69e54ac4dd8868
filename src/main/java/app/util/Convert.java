package app.util;

import app.core.ByteSource;

import java.io.ByteArrayOutputStream;

/**
 * Conversions between the library's value and stream types.
 */
public final class Convert {
    private Convert() {
    }

    /** The bytes from the source's position to its end. */
    public static byte[] toBytes(ByteSource source) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n = source.readInto(chunk, 0, chunk.length); n > 0; n = source.readInto(chunk, 0, chunk.length)) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

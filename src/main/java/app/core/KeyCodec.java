package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the font compressor, and stream copies.
 */
public final class KeyCodec {
    private KeyCodec() {
    }

    /**
     * The width in pixels that an advance width gives at the record's pixel size, rounded:
     * advanceWidth * ppem / unitsPerEm in 26.6 fixed point, then to the nearest pixel.
     */
    public static int predictWidth(DeviceRecord record, int advanceWidth, short unitsPerEm) {
        int upem = unitsPerEm & 0xFFFF;
        long scaled = (64L * (record.pixelSize & 0xFF) * advanceWidth + upem / 2) / upem;
        return (int) (scaled + 32 >> 6);
    }

    /** A copy of the table with version in place of its first 16 bits. */
    public static byte[] storeUncompressed(byte[] table, short version) {
        byte[] copy = table.clone();
        copy[0] = (byte) (version >> 8);
        copy[1] = (byte) version;
        return copy;
    }

    /** Writes everything in to out; in is read to its end. */
    public static void copyStream(InputStream in, ByteBuilder out) throws IOException {
        byte[] chunk = new byte[8192];
        for (int n = in.read(chunk); n >= 0; n = in.read(chunk)) {
            out.write(chunk, 0, n);
        }
    }

    /** Writes what is left of source, from its position, to out. */
    public static void copyTo(ByteSource source, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        for (int n = source.readInto(chunk, 0, chunk.length); n > 0; n = source.readInto(chunk, 0, chunk.length)) {
            out.write(chunk, 0, n);
        }
    }

    /**
     * The first length bytes of src as the spec stores them: a copy of its own, so that later
     * changes to src do not reach it.
     */
    public static byte[] transform(TransformSpec spec, byte[] src, int length) {
        return java.util.Arrays.copyOf(src, length);
    }
}

package app.core;

/**
 * Reads little-endian record fields from bytes; reading past the end throws.
 */
public class BinaryReader {
    public final byte[] data;
    public int position;

    public BinaryReader(ByteBuilder bytes) {
        this.data = bytes.toByteArray();
    }

    public int readInt() {
        if (position + 4 > data.length) {
            throw new IllegalStateException("read past the end of the record");
        }
        int v = 0;
        for (int i = 3; i >= 0; i--) {
            v = v << 8 | data[position + i] & 0xFF;
        }
        position += 4;
        return v;
    }
}

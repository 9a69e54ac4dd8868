/*
 * Reads little-endian integers and byte runs from one of two sources. One is an in-memory copy of
 * a ByteBuilder, with position kept here; the other is a DataStream, whose own position advances.
 * Each constructor sets exactly one of data and stream, and reads fail with IllegalStateException
 * when bytes run out.
 */
package app.core;

/**
 * Reads little-endian record fields from bytes, or from a stream at its position; reading past the
 * end throws.
 */
public class BinaryReader {
    public final byte[] data;
    public int position;
    public final DataStream stream;

    public BinaryReader(ByteBuilder bytes) {
        this.data = bytes.toByteArray();
        this.stream = null;
    }

    public BinaryReader(DataStream stream) {
        this.data = null;
        this.stream = stream;
    }

    /** Bytes left to read. */
    public long remaining() {
        // For a stream, remaining is its length minus its current position.
        return stream != null ? stream.getLength() - stream.getPosition() : data.length - position;
    }

    public int readByte() {
        if (stream != null) {
            int b = stream.readByte();
            // A negative byte from the stream marks its end.
            if (b < 0) {
                throw new IllegalStateException("read past the end of the stream");
            }
            return b;
        }
        if (position >= data.length) {
            throw new IllegalStateException("read past the end of the record");
        }
        return data[position++] & 0xFF;
    }

    private int readLittleEndian(int count) {
        // The check comes first, so a short multi-byte read fails before consuming any byte.
        if (remaining() < count) {
            throw new IllegalStateException(stream != null ? "read past the end of the stream"
                    : "read past the end of the record");
        }
        int v = 0;
        for (int i = 0; i < count; i++) {
            // Byte i goes to bits 8*i; for example, 0x34 0x12 gives 0x1234. A fourth byte at or
            // above 0x80 makes the int negative.
            v |= readByte() << 8 * i;
        }
        return v;
    }

    public int readInt() {
        return readLittleEndian(4);
    }

    public int readInt32() {
        return readLittleEndian(4);
    }

    public short readInt16() {
        // The cast keeps the sign of the low 16 bits, so 0xFF 0xFF reads as -1.
        return (short) readLittleEndian(2);
    }

    /** The next count bytes; fewer at the end. */
    public byte[] readBytes(int count) {
        // The count is clamped between 0 and remaining, so a negative count gives an empty array.
        byte[] bytes = new byte[(int) Math.max(0, Math.min(count, remaining()))];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) readByte();
        }
        return bytes;
    }
}

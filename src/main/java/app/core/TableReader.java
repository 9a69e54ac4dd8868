package app.core;

/**
 * Reads big-endian font table data from a byte array.
 */
public final class TableReader {
    public final byte[] data;
    public int position;

    public TableReader(byte[] data, int position) {
        this.data = data;
        this.position = position;
    }

    /** Reads the bytes held by source. */
    public TableReader(ByteBuilder source, int position) {
        this(source.toByteArray(), position);
    }

    public short readShort() {
        int hi = data[position++] & 0xFF;
        return (short) (hi << 8 | data[position++] & 0xFF);
    }

    public int readInt() {
        int hi = readShort() & 0xFFFF;
        return hi << 16 | readShort() & 0xFFFF;
    }

    /** The next length bytes; reading past the end throws. */
    public byte[] readBlock(int length) {
        if (position + length > data.length) {
            throw new ArrayIndexOutOfBoundsException("read past the end of the table");
        }
        byte[] block = java.util.Arrays.copyOfRange(data, position, position + length);
        position += length;
        return block;
    }
}

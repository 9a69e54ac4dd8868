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

    public short readShort() {
        int hi = data[position++] & 0xFF;
        return (short) (hi << 8 | data[position++] & 0xFF);
    }

    public int readInt() {
        int hi = readShort() & 0xFFFF;
        return hi << 16 | readShort() & 0xFFFF;
    }
}

package app.core;

/**
 * Writes big-endian font table data into a ByteBuilder, starting at the given position of it.
 */
public final class TableWriter {
    public final ByteBuilder out;
    /** Where the table starts in out; offsets are counted from here. */
    public final int start;

    public TableWriter(ByteBuilder out, int start) {
        this.out = out;
        this.start = start;
    }

    public void writeByte(byte value) {
        out.write(value);
    }

    /** The low 16 bits of value. */
    public void writeShort(int value) {
        out.write(value >>> 8);
        out.write(value);
    }

    public void writeInt(int value) {
        writeShort(value >>> 16);
        writeShort(value);
    }

    /** A 32-bit offset from the start of the table. */
    public void writeOffset(int offset) {
        writeInt(offset);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}

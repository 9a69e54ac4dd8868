/*
 * Reads a byte array front to back, advancing position; reads past the end return 0 and set
 * overrun rather than throwing.
 */
package app.core;

public final class ByteReader {

    public byte[] data;
    public int position;
    /**
     * Once set, it stays true; nothing here clears it.
     */
    public boolean overrun;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public final boolean hasRemaining() {
        return position < data.length;
    }

    public final byte readByte() {
        if (!hasRemaining()) {
            overrun = true;
            return 0;
        }
        return data[position++];
    }

    /** Two bytes, big-endian; bytes past the end read as 0 (see readByte). */
    public final short readShort() {
        return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF);
    }
}

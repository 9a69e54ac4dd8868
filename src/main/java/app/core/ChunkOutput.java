package app.core;

/**
 * Reads little-endian values from a source at its position.
 */
public final class ChunkOutput {
    public final ByteSource source;

    public ChunkOutput(ByteSource source) {
        this.source = source;
    }

    /** Four bytes, little-endian; the end of the source throws. */
    public int readInt() {
        byte[] b = new byte[4];
        if (source.readInto(b, 0, 4) != 4) {
            throw new IllegalStateException("read past the end of the source");
        }
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | b[3] << 24;
    }
}

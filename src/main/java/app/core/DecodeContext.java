package app.core;

/**
 * Where a decoder reads: the source and the offset its records start at.
 */
public final class DecodeContext {
    public final ByteSource source;
    public final long offset;

    public DecodeContext(ByteSource source, long offset) {
        this.source = source;
        this.offset = offset;
    }
}

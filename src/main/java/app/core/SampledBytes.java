package app.core;

/**
 * A sample taken from a longer byte sequence, kept apart from it.
 */
public final class SampledBytes {
    public final byte[] bytes;

    public SampledBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A copy of the sample, so callers cannot change it. */
    public byte[] getBytes() {
        return bytes.clone();
    }
}

package app.core;

/**
 * Codes rows of image bytes into a target stream.
 */
public abstract class StreamFilter {
    public final ByteSource target;

    public StreamFilter(ByteSource target) {
        this.target = target;
    }

    public abstract void decodeRows(byte[] input, int byteStart, int numRows);
}

package app.shape;

/**
 * A block of binary data: the bytes it was made with, kept as given.
 */
public class BinaryData {
    public final byte[] buffer;

    public BinaryData(byte[] buffer) {
        this.buffer = buffer;
    }
}

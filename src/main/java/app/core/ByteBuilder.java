package app.core;

/** The name other files give a MemoryStream: made with a capacity it grows as it is written. */
public final class ByteBuilder extends MemoryStream {
    public ByteBuilder(int capacity) {
        super(capacity);
    }

    public ByteBuilder(byte[] bytes, boolean writable) {
        super(bytes, writable);
    }
}

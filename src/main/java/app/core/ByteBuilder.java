package app.core;

import java.util.Arrays;

/**
 * A growable byte buffer; close releases the buffer.
 */
public final class ByteBuilder {
    public byte[] buffer;
    public int count;

    public ByteBuilder(int capacity) {
        buffer = new byte[Math.max(capacity, 16)];
    }

    /** Holds bytes as its content: the array itself when shared, else a copy. */
    public ByteBuilder(byte[] bytes, boolean shared) {
        buffer = shared ? bytes : bytes.clone();
        count = bytes.length;
    }

    public void write(int b) {
        ensure(1);
        buffer[count++] = (byte) b;
    }

    public void write(byte[] bytes, int offset, int length) {
        ensure(length);
        System.arraycopy(bytes, offset, buffer, count, length);
        count += length;
    }

    void ensure(int extra) {
        if (count + extra > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + extra));
        }
    }

    /** The bytes held. */
    public int size() {
        return count;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, count);
    }

    public void close() {
        buffer = new byte[0];
        count = 0;
    }
}

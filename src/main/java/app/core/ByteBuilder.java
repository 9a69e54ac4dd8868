package app.core;

import java.util.Arrays;

/**
 * A growable byte buffer read and written at a position, like a memory stream: count bytes are
 * held, writes past count grow it; close releases the buffer.
 */
public final class ByteBuilder implements ByteSource {
    public byte[] buffer;
    public int count;
    public int position;

    public ByteBuilder(int capacity) {
        buffer = new byte[Math.max(capacity, 16)];
    }

    /** Holds bytes as its content, read from the start: the array itself when shared, else a copy. */
    public ByteBuilder(byte[] bytes, boolean shared) {
        buffer = shared ? bytes : bytes.clone();
        count = bytes.length;
    }

    public void write(int b) {
        ensure(1);
        buffer[position++] = (byte) b;
        count = Math.max(count, position);
    }

    public void writeByte(byte b) {
        write(b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        ensure(length);
        System.arraycopy(bytes, offset, buffer, position, length);
        position += length;
        count = Math.max(count, position);
    }

    void ensure(int extra) {
        if (position + extra > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, position + extra));
        }
    }

    /** The bytes held. */
    @Override
    public long size() {
        return count;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void seek(long position) {
        if (position < 0 || position > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("position out of range");
        }
        this.position = (int) position;
    }

    @Override
    public int readByte() {
        return position < count ? buffer[position++] & 0xFF : -1;
    }

    @Override
    public int readInto(byte[] target, int offset, int length) {
        int n = Math.max(0, Math.min(length, count - position));
        System.arraycopy(buffer, position, target, offset, n);
        position += n;
        return n;
    }

    @Override
    public long skip(long offset, int origin) {
        seek((origin == 0 ? 0 : origin == 1 ? position : count) + offset);
        return position;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, count);
    }

    @Override
    public void close() {
        buffer = new byte[0];
        count = 0;
        position = 0;
    }
}

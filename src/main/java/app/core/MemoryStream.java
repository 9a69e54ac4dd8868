package app.core;

/**
 * A ByteSource over a byte array; made with a capacity it starts empty and grows as it is written.
 */
public class MemoryStream implements ByteSource, DataStream {
    public byte[] data;
    public final boolean writable;
    public long position;
    public boolean closed;
    public final boolean expandable;
    public int length;

    public MemoryStream(byte[] data, boolean writable) {
        this.data = data;
        this.writable = writable;
        this.expandable = false;
        this.length = data.length;
    }

    public MemoryStream(int capacity) {
        this.data = new byte[capacity];
        this.writable = true;
        this.expandable = true;
    }

    /** Resizes the buffer of a growing stream; less than the length throws. */
    public void setCapacity(long capacity) {
        if (!expandable || capacity < length) {
            throw new IllegalArgumentException("capacity");
        }
        data = java.util.Arrays.copyOf(data, (int) capacity);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("stream closed");
        }
    }

    @Override
    public long size() {
        checkOpen();
        return length;
    }

    @Override
    public long getLength() {
        return size();
    }

    @Override
    public void setPosition(long position) {
        seek(position);
    }

    @Override
    public long seek(long offset, int origin) {
        return skip(offset, origin);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return readInto(buffer, offset, count);
    }

    @Override
    public long getPosition() {
        checkOpen();
        return position;
    }

    @Override
    public void seek(long position) {
        checkOpen();
        if (position < 0 || position > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("position out of range");
        }
        this.position = position;
    }

    @Override
    public int readByte() {
        checkOpen();
        return position < length ? data[(int) position++] & 0xFF : -1;
    }

    @Override
    public int readInto(byte[] buffer, int offset, int length) {
        checkOpen();
        int n = (int) Math.max(0, Math.min(length, this.length - position));
        System.arraycopy(data, (int) position, buffer, offset, n);
        position += n;
        return n;
    }

    /**
     * Writes at the position. A stream made over an array does not grow: a read-only stream or a
     * write past its end throws. A growing stream doubles its buffer as needed.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        int at = reserve(length);
        System.arraycopy(buffer, offset, data, at, length);
        advance(length);
    }

    public void write(int b) {
        int at = reserve(1);
        data[at] = (byte) b;
        advance(1);
    }

    /**
     * Makes room for count bytes at the position, as write describes, and returns the position;
     * call it before reading data, which it may replace.
     */
    private int reserve(int count) {
        checkOpen();
        long end = position + count;
        if (expandable && end > data.length) {
            data = java.util.Arrays.copyOf(data, (int) Math.max(end, 2L * data.length));
        }
        if (!writable || end > data.length) {
            throw new IllegalStateException(writable ? "stream full" : "stream not writable");
        }
        return (int) position;
    }

    private void advance(int count) {
        position += count;
        length = (int) Math.max(length, position);
    }

    public void writeByte(byte b) {
        write(b);
    }

    /** The bytes held, also after close. */
    public byte[] toByteArray() {
        return java.util.Arrays.copyOf(data, length);
    }

    @Override
    public long skip(long offset, int origin) {
        long base = origin == 0 ? 0 : origin == 1 ? getPosition() : size();
        seek(base + offset);
        return position;
    }

    @Override
    public void close() {
        closed = true;
    }
}

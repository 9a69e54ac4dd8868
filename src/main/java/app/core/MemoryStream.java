package app.core;

/**
 * A ByteSource over a byte array.
 */
public class MemoryStream implements ByteSource {
    public final byte[] data;
    public final boolean writable;
    public long position;
    public boolean closed;

    public MemoryStream(byte[] data, boolean writable) {
        this.data = data;
        this.writable = writable;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("stream closed");
        }
    }

    @Override
    public long size() {
        checkOpen();
        return data.length;
    }

    @Override
    public long getPosition() {
        checkOpen();
        return position;
    }

    @Override
    public void seek(long position) {
        checkOpen();
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        }
        this.position = position;
    }

    @Override
    public int readByte() {
        checkOpen();
        return position < data.length ? data[(int) position++] & 0xFF : -1;
    }

    @Override
    public int readInto(byte[] buffer, int offset, int length) {
        checkOpen();
        int n = (int) Math.max(0, Math.min(length, data.length - position));
        System.arraycopy(data, (int) position, buffer, offset, n);
        position += n;
        return n;
    }

    /** Writes into the array, which does not grow; a read-only stream or a write past its end throws. */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        checkOpen();
        if (!writable || position + length > data.length) {
            throw new IllegalStateException(writable ? "stream full" : "stream not writable");
        }
        System.arraycopy(buffer, offset, data, (int) position, length);
        position += length;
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

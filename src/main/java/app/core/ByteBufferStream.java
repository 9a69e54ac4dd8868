/*
 * Implements the digest interface by buffering every written byte in memory instead of hashing,
 * and reports the filter name "NULL". drainTo hands back everything collected and empties the
 * buffer.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public final class ByteBufferStream implements DigestEngine {
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public final void update(byte[] bytes, int off, int len) {
        this.buffer.write(bytes, off, len);
    }

    @Override
    public final int size() {
        return this.buffer.size();
    }

    @Override
    public final void reset() {
        this.buffer.reset();
    }

    @Override
    public final int drainTo(byte[] target, int offset) {
        // The target needs room for size() bytes from offset, or arraycopy throws before the
        // buffer is reset, leaving the bytes in place.
        byte[] data = this.buffer.toByteArray();
        System.arraycopy(data, 0, target, offset, data.length);
        this.buffer.reset();
        return data.length;
    }

    @Override
    public final void writeByte(byte value) {
        this.buffer.write(value);
    }

    @Override
    public final String getFilterName() {
        return "NULL";
    }
}

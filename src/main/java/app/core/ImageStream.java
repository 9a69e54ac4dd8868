package app.core;

import java.io.EOFException;
import java.io.IOException;

/**
 * A seekable stream over the bytes of an image file.
 */
public final class ImageStream {
    public final byte[] data;
    public int position;

    public ImageStream(byte[] data) {
        this.data = data;
    }

    public void seek(long position) {
        this.position = (int) position;
    }

    /** Reads up to length bytes; returns how many, or -1 at the end. */
    public int read(byte[] b, int off, int length) {
        int n = Math.min(length, data.length - position);
        if (n <= 0) {
            return length == 0 ? 0 : -1;
        }
        System.arraycopy(data, position, b, off, n);
        position += n;
        return n;
    }

    public void readFully(byte[] b) throws IOException {
        if (read(b, 0, b.length) < b.length) {
            throw new EOFException();
        }
    }
}

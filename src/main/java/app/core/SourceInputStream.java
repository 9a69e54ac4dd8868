/*
 * Adapts a ByteSource to java.io.InputStream. Reads, skips and available all go straight to the
 * source, and any exception the source throws is rethrown as an IOException that carries only the
 * message. mark records the source position and reset seeks back to it. readLimit is ignored, and
 * reset never clears the mark, so one mark can be returned to repeatedly. Failures in mark and
 * reset are logged and swallowed, so the caller is never told.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public ByteSource source;
    /**
     * -1 means no mark has been set, and reset does nothing until mark is called.
     */
    public long markPos = -1;

    @Override
    public final int available() throws IOException {
        long pos, size;

        try {
            size = source.size();
            pos = source.getPosition();
            // The remaining byte count is cast to int, so a value above Integer.MAX_VALUE does not
            // fit.
            return (int) (size - pos);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void close() throws IOException {
        try {
            this.source.close();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final synchronized void mark(int readLimit) {
        try {
            markPos = source.getPosition();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return source.readByte();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = 0;
        if (length == 0) {
            return 0;
        } else {
            try {
                bytesRead = source.readInto(buffer, offset, length);
                // A read of zero bytes from the source is reported as end of stream (-1). A
                // zero-length request returns 0 earlier, before the source is touched.
                return (bytesRead == 0) ? -1 : bytesRead;
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
        }
    }

    @Override
    public final synchronized void reset() {
        if (markPos > -1) {
            try {
                source.seek(markPos);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public final long skip(long offset) throws IOException {
        long position, newPos;

        try {
            position = source.getPosition();
            long size = source.size();
            if (position >= size) {
                return 0L;
            }

            // Clamps the skip to the bytes left. For example, position 90, size 100 and offset 30
            // skip only 10.
            if (position + offset > size) {
                offset = size - position;
            }

            newPos = source.skip(offset, 1);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }

        // The result is the distance between the position the source reports after skipping and
        // the starting position.
        return newPos - position;
    }

    public SourceInputStream(ByteSource source) {
        this.source = source;
    }
}

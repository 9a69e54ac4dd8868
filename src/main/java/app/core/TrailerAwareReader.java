/*
 * Reads a stream that ends at two consecutive zero bytes, holding two bytes of lookahead so the
 * marker itself is never returned. The constructor primes the lookahead, and read returns the
 * oldest held byte while pulling in one new byte. With trailerCheck on, atEndMarker sets atEnd
 * once and calls signalEnd when the marker is seen.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class TrailerAwareReader extends LimitedStream {
    public boolean atEnd = false;
    public boolean trailerCheck = true;
    public int lookahead1;
    public int lookahead2;

    public TrailerAwareReader(InputStream inputStreamIn, int bufferSize) throws IOException {
        super(inputStreamIn, bufferSize);
        this.lookahead1 = inputStreamIn.read();
        this.lookahead2 = inputStreamIn.read();
        // A source with fewer than two bytes cannot even hold the marker, so construction fails
        // with EOFException.
        if (this.lookahead2 < 0) {
            throw new EOFException();
        }
        atEndMarker();
    }

    // two zero bytes ahead mark the end of the content
    public final boolean atEndMarker() {
        if (!this.atEnd && this.trailerCheck && this.lookahead1 == 0 && this.lookahead2 == 0) {
            this.atEnd = true;
            signalEnd();
        }
        return this.atEnd;
    }

    @Override
    public final int read() throws IOException {
        // Example: bytes 41 42 00 00 return 41, then 42, then -1. A stream that ends before the
        // marker throws EOFException instead of returning -1.
        if (atEndMarker()) {
            return -1;
        }
        int nextByte = this.source.read();
        if (nextByte < 0) {
            throw new EOFException();
        }
        int returnByte = this.lookahead1;
        this.lookahead1 = this.lookahead2;
        this.lookahead2 = nextByte;
        return returnByte;
    }

    @Override
    public final int read(byte[] buffer, int off, int n) throws IOException {
        // The bulk path runs only with trailerCheck off and n of at least 3. It places the two
        // lookahead bytes first, reads n - 2 after them, and refills the lookahead.
        if (this.trailerCheck || n < 3) {
            return super.read(buffer, off, n);
        }
        if (this.atEnd) {
            return -1;
        }
        int nread = this.source.read(buffer, off + 2, n - 2);
        if (nread >= 0) {
            buffer[off] = (byte) this.lookahead1;
            buffer[off + 1] = (byte) this.lookahead2;
            this.lookahead1 = this.source.read();
            int i = this.source.read();
            this.lookahead2 = i;
            if (i < 0) {
                throw new EOFException();
            }
            return nread + 2;
        }
        throw new EOFException();
    }
}

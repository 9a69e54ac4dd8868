package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoder contracts.
 */
public final class Decoders {
    private Decoders() {
    }

    /** Decodes src[0, end) to bytes written to out; returns the number of bytes written. */
    public interface ByteDecoder {
        int decodeBytes(byte[] src, int end, OutputStream out) throws IOException;
    }
}

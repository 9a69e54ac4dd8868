package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes text to bytes written to out; returns the number of bytes written.
 */
public interface StringDecoder {
    int decode(String text, OutputStream out) throws IOException;
}

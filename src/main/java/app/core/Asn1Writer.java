package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes DER encodings to a stream.
 */
public final class Asn1Writer {
    public final OutputStream out;

    public Asn1Writer(OutputStream out) {
        this.out = out;
    }

    /** Tag byte, length field, content. */
    public void writeEncoded(int tag, byte[] content) throws IOException {
        out.write(tag);
        int length = content.length;
        int size = LengthEncoding.sizeOf(length);
        if (size == 1) {
            out.write(length);
        } else {
            out.write(0x80 | size - 1);
            for (int shift = (size - 2) * 8; shift >= 0; shift -= 8) {
                out.write(length >>> shift);
            }
        }
        out.write(content);
    }

    public void writeObject(Asn1Object object) throws IOException {
        object.encode(this);
    }
}

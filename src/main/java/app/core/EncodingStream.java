package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Streams a BER encoding: sequences open with an indefinite length and close with a 00 00
 * trailer, so their content is written as it comes; objects inside are DER.
 */
public class EncodingStream {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void startSequence() {
        out.write(0x30);
        out.write(0x80);
    }

    public void endSequence() {
        out.write(0);
        out.write(0);
    }

    public void writeObject(Encodable object) {
        try {
            new Asn1Writer(out).writeObject(object.toAsn1Object());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}

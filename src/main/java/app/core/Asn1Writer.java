package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes DER encodings to a stream. A DER or DL sub-stream writes objects in that form to the same
 * stream.
 */
public final class Asn1Writer {
    public final OutputStream out;
    /** 0 as given, 1 DER, 2 DL. */
    public final int form;

    public Asn1Writer(OutputStream out) {
        this(out, 0);
    }

    public Asn1Writer(OutputStream out, int form) {
        this.out = out;
        this.form = form;
    }

    public Asn1Writer derSubStream() {
        return new Asn1Writer(out, 1);
    }

    public Asn1Writer dlSubStream() {
        return new Asn1Writer(out, 2);
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    /** The length field: one byte below 128, else 0x80 plus the count of big-endian bytes. */
    public void writeLength(int length) throws IOException {
        int size = LengthEncoding.sizeOf(length);
        if (size == 1) {
            out.write(length);
        } else {
            out.write(0x80 | size - 1);
            for (int shift = (size - 2) * 8; shift >= 0; shift -= 8) {
                out.write(length >>> shift);
            }
        }
    }

    /** Tag byte, length field, content. */
    public void writeEncoded(int tag, byte[] content) throws IOException {
        out.write(tag);
        writeLength(content.length);
        out.write(content);
    }

    /** Class and constructed bits, a tag number below 31, then length and content. */
    public void writeEncoded(int flags, int tagNo, byte[] content) throws IOException {
        writeEncoded(flags | tagNo, content);
    }

    public void writeObject(Encodable object) throws IOException {
        Asn1Object o = object.toAsn1Object();
        if (form == 1) {
            o = o.toDerObject();
        } else if (form == 2) {
            o = o.toDlObject();
        }
        o.encode(this);
    }
}

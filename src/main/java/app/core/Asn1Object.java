/*
 * Parses and writes ASN.1-style values. fromBytes reads exactly one object from a byte array, and
 * getEncoded writes an object back through an Asn1Writer in a chosen form. Subclasses supply the
 * length, the constructed flag, the encoding and a structural comparison, and equals relies on
 * that comparison.
 */
package app.core;

import java.io.IOException;

public abstract class Asn1Object extends EncodableBase {

    public static Asn1Object fromBytes(byte[] data) throws IOException {
        Asn1Reader in = new Asn1Reader(data);
        try {
            Asn1Object result = in.readObject();
            // Any byte left after the first object makes the whole input invalid instead of being
            // ignored.
            if (in.available() != 0) {
                throw new IOException("Extra data detected in stream");
            }
            return result;
        } catch (ClassCastException e) {
            // A reader that yields an unexpected type surfaces as an IOException, so callers
            // handle only one failure type.
            throw new IOException("cannot recognise object in stream");
        }
    }

    @Override // app.core.EncodableBase
    public final Asn1Object toAsn1Object() {
        return this;
    }

    public Asn1Object toDerObject() {
        return this;
    }

    public Asn1Object toBerObject() {
        return this;
    }

    /** The definite-length form. */
    public Asn1Object toDlObject() {
        return this;
    }

    public byte[] getEncoded() throws IOException {
        return getEncoded("");
    }

    /** The encoding in the form named "DER" or "DL", else as the object is. */
    public byte[] getEncoded(String form) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The form name becomes a writer mode: "DER" gives 1, "DL" gives 2, and any other name
        // gives 0.
        new Asn1Writer(out, "DER".equals(form) ? 1 : "DL".equals(form) ? 2 : 0).writeObject(this);
        return out.toByteArray();
    }

    public abstract int encodedLength() throws IOException;

    public abstract boolean isConstructed();

    public abstract void encode(Asn1Writer out) throws IOException;

    public abstract boolean isEqualTo(Asn1Object other);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any Encodable is first converted with toAsn1Object, so a wrapper and the object it
        // yields compare equal.
        return (o instanceof Encodable) && isEqualTo(((Encodable) o).toAsn1Object());
    }
}

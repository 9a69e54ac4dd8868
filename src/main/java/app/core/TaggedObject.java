/*
 * Wraps one ASN.1 object under a context-specific tag number. encode either nests the inner
 * object's whole encoding (explicit) or strips its tag and length and reuses only its content
 * (implicit). The two-argument constructor defaults to explicit.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

/**
 * An object under a context tag: explicit wraps the whole inner encoding, implicit puts the tag in
 * place of the inner one.
 */
public class TaggedObject extends Asn1Object {
    public final boolean explicit;
    public final int tagNo;
    public final Asn1Object object;

    public TaggedObject(int tagNo, Asn1Object object) {
        this(true, tagNo, object);
    }

    public TaggedObject(boolean explicit, int tagNo, Asn1Object object) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.object = object;
    }

    public Asn1Object getObject() {
        return object;
    }

    @Override
    public int encodedLength() throws IOException {
        // The length comes from a full encoding, so each call encodes the inner object again.
        return getEncoded().length;
    }

    @Override
    public boolean isConstructed() {
        // An explicit tag always holds a complete inner encoding, so it is constructed. An
        // implicit tag takes the inner object's form.
        return explicit || object.isConstructed();
    }

    @Override
    public void encode(Asn1Writer out) throws IOException {
        // The inner object is encoded in the writer's form, so the nested bytes follow the same
        // rules as the outer ones.
        byte[] inner = object.getEncoded(out.form == 1 ? "DER" : out.form == 2 ? "DL" : "");
        if (!explicit) {
            // the inner content, after its tag byte and length field
            int lengthBytes = (inner[1] & 0x80) == 0 ? 1 : 1 + (inner[1] & 0x7F);
            // The tag is taken as one byte. A short length such as 0x05 gives lengthBytes 1, so
            // the copy starts at index 2. A long length such as 0x82 gives 1 + 2 = 3, so it starts
            // at index 4.
            inner = Arrays.copyOfRange(inner, 1 + lengthBytes, inner.length);
        }
        // 0x80 marks the context-specific class and 0x20 the constructed bit.
        out.writeEncoded(0x80 | (isConstructed() ? 0x20 : 0), tagNo, inner);
    }

    @Override
    public boolean isEqualTo(Asn1Object other) {
        return other instanceof TaggedObject && ((TaggedObject) other).explicit == explicit
                && ((TaggedObject) other).tagNo == tagNo && ((TaggedObject) other).object.equals(object);
    }

    @Override
    public int hashCode() {
        // explicit is left out, which keeps equal objects hashing alike because isEqualTo also
        // requires equal tagNo and object.
        return tagNo ^ object.hashCode();
    }
}

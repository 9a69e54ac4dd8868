/*
 * Wraps a byte array as a primitive value that hashes and compares by content, encodes as a tag
 * byte, a length header and the content, and exposes the bytes decoded as text.
 */
package app.core;

import java.io.IOException;

public final class OctetString extends Asn1Object implements StringValue {
    public final byte[] data;

    public OctetString(byte[] data) {
        this.data = ByteArrays.copy(data);
    }

    @Override // app.core.StringValue
    public final String getText() {
        return StringBytes.decode(data);
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hash(data);
    }

    @Override // app.core.Asn1Object
    public final int encodedLength() {
        // One tag byte plus the length header plus the content. For 10 bytes with a 1-byte length
        // header this gives 12.
        return LengthEncoding.sizeOf(data.length) + 1 + data.length;
    }

    @Override // app.core.Asn1Object
    public final boolean isConstructed() {
        return false;
    }

    @Override // app.core.Asn1Object
    public final void encode(Asn1Writer out) throws IOException {
        out.writeEncoded(25, data);
    }

    @Override // app.core.Asn1Object
    public final boolean isEqualTo(Asn1Object other) {
        // Only another OctetString can be equal, and then only when the contents match byte for
        // byte.
        if (!(other instanceof OctetString)) {
            return false;
        }
        OctetString that = (OctetString) other;
        return ByteArrays.equal(this.data, that.data);
    }
}

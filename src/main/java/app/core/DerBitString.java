/*
 * Holds an ASN.1 BIT STRING as data bytes plus a count of unused bits. It encodes in primitive
 * form under tag 3, with the unused-bit count as the first content byte. fromObject and fromTagged
 * build instances from other objects or from a tagged value's octets.
 */
package app.core;

import java.io.IOException;

public class DerBitString extends BitStringBase {
    public DerBitString(byte[] pd) {
        this(pd, 0);
    }

    /**
     * null and DerBitString values come back unchanged, and holders are rebuilt from their data
     * and pad bits. Byte arrays are parsed, and any failure, including a result that is not a
     * DerBitString, becomes an IllegalArgumentException, as does any other type.
     */
    public static DerBitString fromObject(Object obj) {
        if (obj == null || obj instanceof DerBitString) {
            return (DerBitString) obj;
        } else if (obj instanceof BitStringHolder) {
            BitStringBase s = (BitStringHolder) obj;
            return new DerBitString(s.data, s.padBits);
        } else if (obj instanceof byte[]) {
            try {
                return (DerBitString) Asn1Object.fromBytes((byte[]) obj);
            } catch (Exception e) {
                throw new IllegalArgumentException("encoding error in getInstance: " + e.toString());
            }
        }
        throw new IllegalArgumentException(
                ErrorText.appendObject(obj, new StringBuilder("illegal object in getInstance: ")));
    }

    public DerBitString(byte[] pd, int pp) {
        super(pd, pp);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength() {
        // Tag byte, then the length bytes for data plus the unused-bit byte, then that byte, then
        // the data. Three data bytes give 1 + sizeOf(4) + 1 + 3.
        return 1 + LengthEncoding.sizeOf(data.length + 1) + 1 + data.length;
    }

    @Override
    public final void encode(Asn1Writer sink) throws IOException {
        byte[] pp = BitStringBase.clearPadBits(data, padBits);
        byte[] paddedData = new byte[pp.length + 1];
        // The first content byte holds the number of unused bits.
        paddedData[0] = (byte) padBits;
        System.arraycopy(pp, 0, paddedData, 1, paddedData.length - 1);
        sink.writeEncoded(3, paddedData);
    }

    public static DerBitString fromTagged(TaggedObject biTag) {
        Asn1Object bi = biTag.getObject();
        if (bi instanceof DerBitString) {
            return fromObject(bi);
        }
        // Other content is cast to PrimitiveString, and its first octet becomes the unused-bit
        // count. Octets {3, a, b} give data {a, b} with 3 pad bits, a single octet gives empty
        // data, and no octets throws.
        byte[] pd = ((PrimitiveString) bi).getOctets();
        if (pd.length <= 0) {
            throw new IllegalArgumentException("truncated BIT STRING detected");
        }

        byte[] data = new byte[pd.length - 1];
        if (data.length != 0) {
            System.arraycopy(pd, 1, data, 0, pd.length - 1);
        }
        return new DerBitString(data, pd[0]);
    }

}

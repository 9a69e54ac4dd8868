/*
 * Encodes a BIT STRING under tag 3, with content made of the pad-bit count byte followed by the
 * data. Unused bits are left exactly as read; toDerObject hands the same bytes to a DerBitString.
 */
package app.core;

import java.io.IOException;

/**
 * A BIT STRING kept as read: its unused bits are written as they are.
 */
public class BitStringHolder extends BitStringBase {
    public BitStringHolder(byte[] data, int padBits) {
        super(data, padBits);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength() {
        // The count is tag byte, length field, pad byte, then data. With 2 data bytes that is
        // 1+1+1+2 = 5.
        return 1 + LengthEncoding.sizeOf(data.length + 1) + 1 + data.length;
    }

    @Override
    public void encode(Asn1Writer out) throws IOException {
        byte[] content = new byte[data.length + 1];
        content[0] = (byte) padBits;
        System.arraycopy(data, 0, content, 1, data.length);
        out.writeEncoded(3, content);
    }

    @Override
    public Asn1Object toDerObject() {
        return new DerBitString(data, padBits);
    }
}

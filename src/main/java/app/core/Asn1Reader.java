/*
 * Parses one tag-length-content item per readObject call, advancing position past it. The content
 * is copied out and turned into an object chosen by tag. SEQUENCE content is parsed by a nested
 * reader over that copy until it is used up, so each inner item must fit inside its outer length.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads DER encodings from a byte array: INTEGER (DerInteger), BIT STRING (DerBitString), NULL,
 * OBJECT IDENTIFIER, SEQUENCE (a definite-length DerSequenceOrSet), OCTET STRING (DerOctetString)
 * and the string type 0x19 (OctetString); any other tag or a truncated encoding is an IOException.
 */
public final class Asn1Reader {
    public final byte[] data;
    public int position;

    public Asn1Reader(byte[] data) {
        this.data = data;
    }

    public int available() {
        return data.length - position;
    }

    /**
     * Every byte goes through this check, so running off the end is an IOException rather than an
     * index error.
     */
    int next() throws IOException {
        if (position >= data.length) {
            throw new IOException("DER length more than data length");
        }
        return data[position++] & 0xFF;
    }

    public Asn1Object readObject() throws IOException {
        int tag = next();
        int length = next();
        // Long form: the low 7 bits count the length bytes, for example 0x82 0x01 0x00 gives 256.
        // A count of 0 or above 4 is refused.
        if (length > 0x7F) {
            int count = length & 0x7F;
            if (count == 0 || count > 4) {
                throw new IOException("unsupported length field of " + count + " bytes");
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | next();
            }
        }
        // Four length bytes can overflow into a negative int, which this check also rejects.
        if (length < 0 || length > available()) {
            throw new IOException("DER length more than data length");
        }
        byte[] content = Arrays.copyOfRange(data, position, position + length);
        position += length;
        switch (tag) {
            case 0x02:
                if (length == 0) {
                    throw new IOException("empty INTEGER");
                }
                // INTEGER content is a big-endian two's complement value, as BigInteger reads it.
                return new DerInteger(new java.math.BigInteger(content));
            case 0x05:
                if (length != 0) {
                    throw new IOException("malformed NULL encoding encountered");
                }
                return NullValue.INSTANCE;
            case 0x06:
                return new ObjectIdentifier(ObjectIdentifier.dotted(content));
            case 0x03:
                if (length == 0) {
                    throw new IOException("truncated BIT STRING detected");
                }
                // The first content byte is the unused-bit count and the rest are the bits. For
                // example, content 07 80 gives data 0x80 with 7 pad bits.
                return new DerBitString(Arrays.copyOfRange(content, 1, length), content[0]);
            case 0x30:
                AsnVector v = new AsnVector();
                Asn1Reader in = new Asn1Reader(content);
                while (in.available() > 0) {
                    v.add(in.readObject());
                }
                return new DerSequenceOrSet(v, 1);
            case 0x04:
                return new DerOctetString(content);
            case 0x19:
                return new OctetString(content);
            default:
                throw new IOException("unknown tag " + tag + " encountered");
        }
    }
}

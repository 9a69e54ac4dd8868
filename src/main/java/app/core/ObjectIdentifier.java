/*
 * Converts between dotted object identifiers and their encoded content. content checks and encodes
 * the text when the object is built, and dotted turns encoded content back into text. The id
 * string is kept as given and returned by toString.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * An ASN.1 object identifier in dotted form; the constructor rejects a malformed one. Encoded
 * under tag 6, the first two arcs as one (40 * first + second), each in base-128 digits.
 */
public final class ObjectIdentifier extends PrimitiveString {
    public final String id;

    public ObjectIdentifier(String id) {
        super(6, content(id));
        this.id = id;
    }

    static byte[] content(String id) {
        String[] arcs = id.split("\\.", -1);
        boolean valid = arcs.length >= 2;
        // Each arc must be a non-empty run of digits without a leading zero, so "0" passes but
        // "01" does not.
        for (int i = 0; valid && i < arcs.length; i++) {
            valid = !arcs[i].isEmpty() && arcs[i].chars().allMatch(Character::isDigit)
                    && (arcs[i].length() == 1 || arcs[i].charAt(0) != '0');
        }
        // The first arc must be 0, 1 or 2, and under 0 or 1 the second arc must be below 40, so
        // the pair decodes back to the same arcs.
        valid = valid && arcs[0].length() == 1 && arcs[0].charAt(0) <= '2'
                && (arcs[0].charAt(0) == '2' || Long.parseLong(arcs[1]) < 40);
        if (!valid) {
            throw new IllegalArgumentException("string " + id + " not an OID");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            BigInteger arc = new BigInteger(arcs[i]);
            if (i == 1) {
                arc = arc.add(BigInteger.valueOf(40L * Integer.parseInt(arcs[0])));
            }
            // Seven bits per digit, and at least one digit, so zero still writes a byte; 1.2.840
            // gives 42 as one byte, then 840 as 0x86 0x48.
            int digits = Math.max(1, (arc.bitLength() + 6) / 7);
            for (int d = digits - 1; d >= 0; d--) {
                // The high bit is set on every digit but the last, which marks that more digits
                // follow.
                out.write(arc.shiftRight(7 * d).intValue() & 0x7F | (d > 0 ? 0x80 : 0));
            }
        }
        return out.toByteArray();
    }

    /** The dotted form of encoded content; a truncated last arc is an IOException. */
    static String dotted(byte[] content) throws java.io.IOException {
        if (content.length == 0) {
            throw new java.io.IOException("empty OBJECT IDENTIFIER");
        }
        StringBuilder id = new StringBuilder();
        BigInteger arc = BigInteger.ZERO;
        for (int i = 0; i < content.length; i++) {
            arc = arc.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7F));
            if ((content[i] & 0x80) != 0) {
                if (i == content.length - 1) {
                    throw new java.io.IOException("truncated OBJECT IDENTIFIER");
                }
                continue;
            }
            if (id.length() == 0) {
                // the first two arcs share one value: 40 * first + second, first at most 2
                int first = Math.min(arc.divide(BigInteger.valueOf(40)).intValue(), 2);
                arc = arc.subtract(BigInteger.valueOf(40L * first));
                id.append(first).append('.').append(arc);
            } else {
                id.append('.').append(arc);
            }
            // Each arc starts again from zero after its last byte.
            arc = BigInteger.ZERO;
        }
        return id.toString();
    }

    @Override
    public String toString() {
        return id;
    }
}

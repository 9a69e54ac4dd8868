/*
 * A single shared instance, since the private constructor blocks any other; encoding writes an
 * empty content under its tag.
 */
package app.core;

import java.io.IOException;

/**
 * The ASN.1 NULL value: tag 5 with no content.
 */
public final class NullValue extends DerNull {
    public static final NullValue INSTANCE = new NullValue();

    private NullValue() {
    }

    @Override
    public int encodedLength() {
        // One tag byte plus a zero length byte.
        return 2;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public void encode(Asn1Writer out) throws IOException {
        out.writeEncoded(5, new byte[0]);
    }
}

package app.core;

import java.math.BigInteger;

/**
 * An ASN.1 INTEGER: tag 2 and the shortest two's-complement bytes.
 */
public final class DerInteger extends PrimitiveString {
    public DerInteger(long value) {
        super(2, BigInteger.valueOf(value).toByteArray());
    }

    public DerInteger(BigInteger value) {
        super(2, value.toByteArray());
    }

    public BigInteger getValue() {
        return new BigInteger(octets);
    }
}

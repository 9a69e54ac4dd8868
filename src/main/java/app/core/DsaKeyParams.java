package app.core;

import java.math.BigInteger;

/**
 * A DSA public value y in its domain.
 */
public final class DsaKeyParams {
    public final BigInteger y;
    public final DsaGroupParams group;

    public DsaKeyParams(BigInteger y, DsaGroupParams group) {
        this.y = y;
        this.group = group;
    }
}

package app.core;

import java.math.BigInteger;

/**
 * DSA domain parameters: prime p, subgroup order q, generator g.
 */
public final class DsaGroupParams {
    public final BigInteger p;
    public final BigInteger q;
    public final BigInteger g;

    public DsaGroupParams(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }
}

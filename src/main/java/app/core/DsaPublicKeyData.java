package app.core;

import java.math.BigInteger;

/**
 * A DSA public key: y = g^x mod p in the domain.
 */
public final class DsaPublicKeyData implements AsymmetricPublicKey {
    public final DsaGroupParams domain;
    public final BigInteger y;

    public DsaPublicKeyData(DsaGroupParams domain, BigInteger y) {
        this.domain = domain;
        this.y = y;
    }
}

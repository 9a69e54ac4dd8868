package app.core;

import java.math.BigInteger;

/**
 * DSA verification (FIPS 186-4, 4.7) on a message digest with a public key.
 */
public final class DsaSignatureEngine {
    public DsaKeyParams key;

    /** forSigning false sets the engine up to verify with the public key; signing needs a private key. */
    public void init(boolean forSigning, DsaKeyParams key) {
        if (forSigning) {
            throw new IllegalArgumentException("DSA signing needs a private key");
        }
        this.key = key;
    }

    /** True if (r, s) signs the digest: v = (g^u1 * y^u2 mod p) mod q equals r. */
    public boolean verifySignature(byte[] digest, BigInteger r, BigInteger s) {
        DsaGroupParams group = key.group;
        BigInteger q = group.q;
        if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0) {
            return false;
        }
        // z: the leftmost min(N, digest bits) bits of the digest, N the bit length of q
        BigInteger z = new BigInteger(1, digest);
        int excess = digest.length * 8 - q.bitLength();
        if (excess > 0) {
            z = z.shiftRight(excess);
        }
        BigInteger w = s.modInverse(q);
        BigInteger u1 = z.multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        BigInteger v = group.g.modPow(u1, group.p).multiply(key.y.modPow(u2, group.p)).mod(group.p).mod(q);
        return v.equals(r);
    }
}

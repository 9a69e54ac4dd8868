package app.core;

import java.math.BigInteger;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An RSA key: its algorithm, its algorithm identifier and the modulus.
 */
public abstract class RsaKey {
    /**
     * Moduli already checked, e.g. of a key pair made here; a public key on one of them skips the
     * modulus checks. Read and written under the RsaKey class lock.
     */
    public static final Map<BigInteger, Boolean> validatedModuli = new WeakHashMap<>();

    public final AlgorithmSpec algorithm;
    public AlgorithmId algorithmId;
    public BigInteger modulus;

    protected RsaKey(AlgorithmSpec algorithm, AlgorithmId algorithmId, BigInteger modulus) {
        this.algorithm = algorithm;
        this.algorithmId = algorithmId;
        this.modulus = modulus;
    }
}

package app.core;

import java.math.BigInteger;

/**
 * RSA defaults.
 */
public final class RsaDefaults {
    private RsaDefaults() {
    }

    /** The usual public exponent, F4 = 65537. */
    public static final BigInteger BASE = BigInteger.valueOf(65537);
}

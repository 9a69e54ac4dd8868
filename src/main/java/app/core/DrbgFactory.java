package app.core;

import java.security.SecureRandom;

/**
 * Builds deterministic random bit generators (HMAC_DRBG, NIST SP 800-90A).
 */
public final class DrbgFactory {
    /** HMAC_DRBG on HMAC-SHA-256. */
    public static final DrbgConfig DEFAULT_CONFIG = new DrbgConfig("HmacSHA256");

    private DrbgFactory() {
    }

    /**
     * mechanism: the JCA Mac name; random gives the nonce when build is given none; entropy
     * seeds and reseeds the generator.
     */
    public static final class Builder {
        public final String mechanism;
        public final SecureRandom random;
        public final EntropySource entropy;

        public Builder(String mechanism, SecureRandom random, EntropySource entropy) {
            this.mechanism = mechanism;
            this.random = random;
            this.entropy = entropy;
        }

        /** An instantiated generator; predictionResistant reseeds it before every output. */
        public DrbgRandom build(byte[] nonce, boolean predictionResistant, byte[] personalization) {
            if (nonce == null) {
                nonce = new byte[16];
                random.nextBytes(nonce);
            }
            return new DrbgRandom(mechanism, entropy, nonce, predictionResistant, personalization);
        }
    }
}

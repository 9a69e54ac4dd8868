package app.core;

import java.security.SecureRandom;

/**
 * Entropy input for a DRBG from a SecureRandom: when predictionResistant, fresh seed material
 * (generateSeed) on every call, otherwise its output (nextBytes).
 */
public final class EntropySource {
    public final SecureRandom random;
    public final boolean predictionResistant;

    public EntropySource(SecureRandom random, boolean predictionResistant) {
        this.random = random;
        this.predictionResistant = predictionResistant;
    }

    public byte[] getEntropy(int bytes) {
        if (predictionResistant) {
            return random.generateSeed(bytes);
        }
        byte[] entropy = new byte[bytes];
        random.nextBytes(entropy);
        return entropy;
    }
}

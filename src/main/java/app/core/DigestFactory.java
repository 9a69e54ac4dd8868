package app.core;

/**
 * Makes digests by algorithm, on the JDK's MessageDigest.
 */
public final class DigestFactory {
    private DigestFactory() {
    }

    /** Copies a digest with its state. */
    public interface Cloner<T> {
        T copy(T digest);
    }

    public enum Algorithms implements DigestAlgorithm {
        /** The digest used when none is named: SHA-256. */
        FALLBACK("SHA-256"),
        /** The digest DSA signatures use when none is named: SHA-256. */
        DSA_DEFAULT("SHA-256");

        public final String jdkName;

        Algorithms(String jdkName) {
            this.jdkName = jdkName;
        }

        @Override
        public String jdkName() {
            return jdkName;
        }
    }

    public static DigestEngine createDigest(DigestAlgorithm algorithm) {
        return new CopyableDigest(algorithm.jdkName());
    }
}

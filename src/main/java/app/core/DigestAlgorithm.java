package app.core;

/**
 * A digest by its JDK MessageDigest name.
 */
public interface DigestAlgorithm {
    String jdkName();
}

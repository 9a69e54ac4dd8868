package app.core;

/**
 * The public half of a key pair.
 */
public interface AsymmetricPublicKey {
}

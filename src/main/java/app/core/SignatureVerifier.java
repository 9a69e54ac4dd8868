package app.core;

/**
 * Takes a message in parts, then checks a signature over it.
 */
public interface SignatureVerifier {
    void update(byte[] bytes, int off, int len);

    /** True if the signature is valid for the message so far; the message is then cleared. */
    boolean verify(byte[] signature);
}

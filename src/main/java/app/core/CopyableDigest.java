/*
 * Wraps a JDK MessageDigest as a DigestEngine. Bytes enter through update or writeByte, and
 * drainTo writes the finished hash into the caller's array. The copy constructor clones another
 * engine's digest, so both go on separately from the same running state.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A JDK MessageDigest as a DigestEngine; the copy constructor takes over the state so far.
 */
public final class CopyableDigest implements DigestEngine {
    public final MessageDigest digest;

    public CopyableDigest(String algorithm) {
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }

    public CopyableDigest(CopyableDigest other) {
        try {
            // A provider whose digest cannot be cloned makes this throw IllegalStateException.
            digest = (MessageDigest) other.digest.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void update(byte[] bytes, int off, int len) {
        digest.update(bytes, off, len);
    }

    @Override
    public int size() {
        return digest.getDigestLength();
    }

    @Override
    public void reset() {
        digest.reset();
    }

    @Override
    public int drainTo(byte[] target, int offset) {
        // digest() also resets the digest for new input. target needs size() free bytes from
        // offset, or arraycopy throws.
        byte[] d = digest.digest();
        System.arraycopy(d, 0, target, offset, d.length);
        return d.length;
    }

    @Override
    public void writeByte(byte value) {
        digest.update(value);
    }

    @Override
    public String getFilterName() {
        return digest.getAlgorithm();
    }
}

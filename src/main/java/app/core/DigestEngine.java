package app.core;

/**
 * A message digest fed bytes one at a time or in ranges: size is the digest length in bytes,
 * drainTo writes the digest at offset, resets and returns its length.
 */
public interface DigestEngine {
    void update(byte[] bytes, int off, int len);

    int size();

    void reset();

    int drainTo(byte[] target, int offset);

    void writeByte(byte value);

    String getFilterName();
}

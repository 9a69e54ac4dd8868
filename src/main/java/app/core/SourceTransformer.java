/*
 * Copies a digest engine. A null input yields a new FALLBACK digest; any other input must be a
 * CopyableDigest and is copied through its copy constructor.
 */
package app.core;

public final class SourceTransformer implements DigestFactory.Cloner<DigestEngine> {
    @Override
    public final DigestEngine copy(DigestEngine digest) {
        DigestEngine original = digest;
        if (original == null) {
            return DigestFactory.createDigest(DigestFactory.Algorithms.FALLBACK);
        }
        return new CopyableDigest((CopyableDigest) original);
    }
}

package app.core;

/**
 * Base of the factories of signature verifiers; the int only tells the constructor apart.
 */
public abstract class VerifierFactoryBase {
    protected VerifierFactoryBase(int unused) {
    }
}

package app.core;

/**
 * A key that the algorithm does not accept.
 */
public final class IllegalKeyException extends IllegalArgumentException {
    public final AlgorithmSpec algorithm;

    public IllegalKeyException(String message, AlgorithmSpec algorithm) {
        super(message);
        this.algorithm = algorithm;
    }
}

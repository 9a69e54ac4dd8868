package app.core;

/**
 * Parameters of an operation of one algorithm.
 */
public abstract class ParameterSet {
    public final AlgorithmSpec algorithm;

    protected ParameterSet(AlgorithmSpec algorithm) {
        this.algorithm = algorithm;
    }
}

package app.shape;

/**
 * The context rules are evaluated in; chained rules evaluate their children without one.
 */
public class EvaluationContext {
}

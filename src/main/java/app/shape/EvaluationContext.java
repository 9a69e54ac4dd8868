package app.shape;

/**
 * The context rules are evaluated in; chained rules evaluate their children without one.
 */
public class EvaluationContext {
    /** For shape guides: the shape size and the guide values by name. */
    public double width;
    public double height;
    public java.util.HashMap<String, Double> guides = new java.util.HashMap<>();
}

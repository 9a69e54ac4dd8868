package app.shape;

/**
 * What all boxes of one layout share: the trace and the history of property changes.
 */
public final class LayoutEnv {
    public final LayoutTracer tracer = new LayoutTracer(true);
    public final LayoutHistory history = new LayoutHistory();
}

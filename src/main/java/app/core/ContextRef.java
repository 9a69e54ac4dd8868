package app.core;

/**
 * An InkML context: the trace format its traces are written in.
 */
public class ContextRef {
    public final ShapeElement traceFormat;

    public ContextRef(Document traceFormat) {
        this.traceFormat = new ShapeElement(traceFormat);
    }
}

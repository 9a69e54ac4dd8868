package app.core;

/**
 * A decoded InkML trace: one row per channel of its context's trace format (BoolRow for boolean
 * channels, CurveRow otherwise), each with count values.
 */
public final class CurveSpec {
    public final ContextRef context;
    public final BrushRef brush;
    public final int count;
    public final Object[] rows;

    public CurveSpec(ContextRef context, BrushRef brush, int count) {
        this.context = context;
        this.brush = brush;
        this.count = count;
        Document format = (Document) context.traceFormat.source;
        rows = new Object[format.channels.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "boolean".equals(format.channels.get(i).type) ? new BoolRow(count) : new CurveRow(count);
        }
    }
}

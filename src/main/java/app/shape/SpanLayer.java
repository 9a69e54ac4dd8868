/*
 * Reports how many rows a layer's spans cover: one when there are none, otherwise the highest span
 * index minus the lowest plus one, so indices 3, 5 and 4 give 3.
 */
package app.shape;

import java.util.ArrayList;

public final class SpanLayer extends LayerBase {
    public SpanLayer(
        final LayerConfig cell,
        final Span span,
        final LayerContext ctx
    ) {
        super(cell, span, ctx);
    }

    @Override
    public final int getRowCount() {
        ArrayList<Span> spans = getSpans();
        if (spans.size() == 0) {
            return 1;
        }
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (Span span : spans) {
            int index = SpanIndex.indexOf(span);
            min = Math.min(min, index);
            max = Math.max(max, index);
        }
        return max - min + 1;
    }
}

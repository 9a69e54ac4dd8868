package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;
import java.util.ArrayList;

/**
 * Arranges items into rows in flow space (ECMA-376 21.4.2, snake algorithm). Rows start at the
 * top left and continue below the previous one, in the same or the reverse direction (contDir);
 * with off = ctr each row is centred on the widest one, with off = off rows stay where the flow
 * put them. The result is rebuilt on every add.
 */
public abstract class Arranger {
    public final long maxSize;
    public final int continueDirection, offset;
    public final float gap;
    public final ArrayList<GradientStop> items = new ArrayList<>();
    public ArrangeResult result;

    public Arranger(long maxSize, int continueDirection, int offset, float gap) {
        this.maxSize = maxSize;
        this.continueDirection = continueDirection;
        this.offset = offset;
        this.gap = gap;
        this.result = arrange();
    }

    /** Whether the item goes to a new row rather than to the non-empty row given. */
    public abstract boolean breaksBefore(PathTransform row, GradientStop item);

    public final void add(GradientStop item) {
        item.advance = item.hidden ? 0f : item.getWidth() + gap;
        items.add(item);
        result = arrange();
    }

    private ArrangeResult arrange() {
        ArrangeResult r = new ArrangeResult();
        PathTransform row = new AlignedLine(0L, 1);
        r.rows.add(row);
        for (GradientStop item : items) {
            if (row.gradientStops.size() > 0 && breaksBefore(row, item)) {
                // revDir (0) turns every next row around
                row = row.createScaled(continueDirection == 0, gap);
                r.rows.add(row);
            }
            row.applyTo(item);
            r.items.add(item);
        }
        FloatRect all = r.bounds();
        for (PathTransform line : r.rows) {
            if (line.gradientStops.isEmpty()) {
                continue;
            }
            if (offset == 0) {
                line.translate(all.x + all.width / 2 - (line.matrix.x + line.matrix.width / 2));
            }
        }
        all = r.bounds();
        float maxW = Float.intBitsToFloat((int) maxSize);
        float maxH = PackedPoint.getY(maxSize);
        if (all.width > maxW) {
            r.scale = Math.min(r.scale, maxW / all.width);
        }
        if (all.height > maxH) {
            r.scale = Math.min(r.scale, maxH / all.height);
        }
        return r;
    }
}

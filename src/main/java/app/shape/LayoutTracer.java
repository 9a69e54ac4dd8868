package app.shape;

import app.core.Logger;
import app.core.PackedPoint;

/**
 * Traces layout passes to the library log. As in the callers, enabled set means the trace is
 * silenced.
 */
public final class LayoutTracer {
    public boolean enabled;

    public LayoutTracer(boolean enabled) {
        this.enabled = enabled;
    }

    public void logLayoutStart(GraphicsState box, float w, float h) {
        if (enabled) {
            return;
        }
        Logger.info("{0}: Start layout to size ({1};{2})", describeBox(box), w, h);
    }

    public void logLayoutFinished(GraphicsState box) {
        if (enabled) {
            return;
        }
        Logger.info("{0}: Layout finished. Result size ({1};{2}), text {3}fit", describeBox(box),
                Float.intBitsToFloat((int) box.measuredSize), PackedPoint.getY(box.measuredSize), box.hasOverflow ? "" : "NOT ");
    }

    public static String describeBox(GraphicsState box) {
        return box == null ? "null" : box.id + ", " + box.getClass().getSimpleName();
    }
}

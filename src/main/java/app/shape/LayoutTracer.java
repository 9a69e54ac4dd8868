/*
 * Writes one log line when a box starts layout and one when it finishes; both are skipped while
 * silenced is true, and each line names the box through describeBox.
 */
package app.shape;

import app.core.Logger;
import app.core.PackedPoint;

/**
 * Traces layout passes to the library log unless silenced.
 */
public final class LayoutTracer {
    public boolean silenced;

    public LayoutTracer(boolean silenced) {
        this.silenced = silenced;
    }

    public void logLayoutStart(GraphicsState box, float w, float h) {
        if (silenced) {
            return;
        }
        Logger.info("{0}: Start layout to size ({1};{2})", describeBox(box), w, h);
    }

    public void logLayoutFinished(GraphicsState box) {
        if (silenced) {
            return;
        }
        // The measured width is read as float bits from the low 32 bits of measuredSize, and NOT
        // is printed when hasOverflow is false.
        Logger.info("{0}: Layout finished. Result size ({1};{2}), text {3}fit", describeBox(box),
                Float.intBitsToFloat((int) box.measuredSize), PackedPoint.getY(box.measuredSize), box.hasOverflow ? "" : "NOT ");
    }

    public static String describeBox(GraphicsState box) {
        return box == null ? "null" : box.id + ", " + box.getClass().getSimpleName();
    }
}

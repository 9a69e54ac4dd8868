package app.shape;

import app.core.FloatRect;
import java.util.Arrays;
import java.util.List;

/**
 * Maps between real axes and flow space, where rows always run along x.
 */
public abstract class FlowDirection {
    public static final List<String> names = Arrays.asList("row", "col");

    public abstract long orientSize(long size);

    public abstract long orientPoint(long point);

    public abstract FloatRect orientRect(FloatRect rect);

    /** The alignment across a row, from the node alignment of the cross axis. */
    public abstract NodeAlignment alignment(int horizontal, int vertical);
}

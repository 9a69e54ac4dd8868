package app.shape;

import app.core.FloatRect;
import java.util.ArrayList;

/**
 * Collects the frames boxes draw, in paint order.
 */
public final class PaintCanvas {
    public final ArrayList<FloatRect> frames = new ArrayList<>();
    public final ArrayList<GraphicsState> boxes = new ArrayList<>();
}

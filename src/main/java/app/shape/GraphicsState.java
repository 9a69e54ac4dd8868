package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;
import app.core.SortedStringMap;

/**
 * A box of a diagram layout: its constraint properties (ECMA-376 ST_ConstraintType order), the
 * size it measured to and where its parent placed it. A plain box measures to its own w and h.
 * Not the metafile app.core.GraphicsState.
 */
public class GraphicsState {
    // ST_ConstraintType indices of the properties a box reads
    public static final int HEIGHT = 16, LEFT = 19, TOP = 32, WIDTH = 61;

    public final int id;
    public final LayoutOwner owner;
    public final LayoutEnv layoutEnv;
    public final LayoutQueue state;
    public final ConstraintTable properties;
    public LayoutProperty width, height;
    // the space the parent gives, and the size this box took in it
    public long maxSize, measuredSize;
    // location inside the parent
    public long packedBounds;
    public boolean layoutDone;
    // true when the box's text fits; a composite has it only when every child has
    public boolean hasOverflow = true;

    public GraphicsState(LayoutOwner owner) {
        this.owner = owner;
        this.id = owner.nextId();
        this.layoutEnv = owner.env;
        this.state = new LayoutQueue(owner);
        this.properties = new ConstraintTable(owner.env.history);
    }

    /** Registers the properties the box reads; subclasses add their own after this. */
    public void init() {
        width = properties.get(WIDTH);
        height = properties.get(HEIGHT);
    }

    /** Takes the algorithm parameters (the prm elements); a plain box has none. */
    public void configure(SortedStringMap<String> params) {
    }

    /** Measures to the box's own size. */
    public void layout() {
        measuredSize = PackedPoint.pack(PropertyValues.resolve(width), PropertyValues.resolve(height));
    }

    /** Lays the box out in the space its w and h give. */
    public final void layoutSelf() {
        maxSize = PackedPoint.pack(PropertyValues.resolve(width), PropertyValues.resolve(height));
        layout();
    }

    /** Routes connectors; a plain box has none. */
    public void connect() {
    }

    /** Places the measured box in an area of the packed size given, at its top left. */
    public void setTime(long size) {
        packedBounds = new FloatRect(0L, size).getPackedLocation();
    }

    public final FloatRect getFrame() {
        return new FloatRect(packedBounds, measuredSize);
    }

    public void paint(PaintCanvas canvas) {
        drawFrame(getFrame(), canvas);
    }

    public final void drawFrame(FloatRect frame, PaintCanvas canvas) {
        canvas.frames.add(frame);
        canvas.boxes.add(this);
    }
}

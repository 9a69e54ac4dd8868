package app.shape;

import app.core.CollectionUtils;
import app.core.DrawContext;
import app.core.MiscUtils;
import app.core.PathModifier;
import app.core.PolylineSegment;
import app.core.Quad;
import app.core.SegmentPath;
import app.core.ShapeNode;
import java.util.ArrayList;

/*
 * Path visitor that records a shape's geometry as segment commands and a
 * flat list of coordinate values, then packs both into arrays.
 */
public final class PathRecorder extends DrawContext implements PathModifier {

    public LineFeature context;

    public RenderSession session;
    // Set when a new figure begins; the next point is then recorded with command 2.
    public boolean hasPendingClose;

    // --- recorded segment commands ---
    public ArrayList<GuideTable> commands = new ArrayList<GuideTable>();

    // --- flat value samples (x,y pairs) ---
    public ArrayList<Bound> values = new ArrayList<Bound>();

    // --- arrays built in the constructor ---
    public GuideTable[] commandArray;
    public SegmentPair[] pairs;

    /*
     * Records the geometry of the context's shape, if it is a vector shape.
     */
    public PathRecorder(LineFeature context, RenderSession session) {
        super(0);
        this.context = context;
        this.session = session;

        // The renderer calls back into this visitor, filling commands and values.
        BaseShape shape = context.shape;
        ShapeView view = (VectorShape) (VectorShape.class.isInstance(shape) ? shape : null);
        if (view != null) {
            // Traversal runs inside the constructor, so commands and values are complete before
            // the arrays below are built. A shape of another kind leaves both empty.
            BevelStyle.createRenderer(view.getGeometry(), this.session).accept(this);
        }

        this.commandArray = new GuideTable[commands.size()];
        for (int i = 0; i < commands.size(); i++) {
            this.commandArray[i] = commands.get(i);
        }

        // Pack values to SegmentPair[] — one pair per 2 samples.
        int pairCount = values.size() / 2;
        this.pairs = new SegmentPair[pairCount];
        for (int i = 0; i < pairCount; i++) {
            this.pairs[i] = new SegmentPair(values.get(i * 2), values.get((i * 2) + 1));
        }
    }

    @Override
    public final boolean visitCubic(Quad seg) {
        // The first point is recorded with command 2 after a figure start,
        // otherwise with command 0.
        if (hasPendingClose) {
            long pt = seg.v0;
            CollectionUtils.add(commands, new GuideTable(2, 0));
            writeValue(pt);
            hasPendingClose = false;
        } else {
            long pt = seg.v0;
            CollectionUtils.add(commands, new GuideTable(0, 1));
            writeValue(pt);
        }

        // The three remaining points follow under command 1.
        long[] points = {seg.v1, seg.v2, seg.v3};
        // One command 1 covers all three points; their six values follow in order.
        CollectionUtils.add(commands, new GuideTable(1, 1));
        for (long pt : points) {
            writeValue(pt);
        }
        return true;
    }

    @Override
    public final boolean visitPolyline(PolylineSegment seg) {
        // Nothing to record without points.
        int numbers = seg.points.size;
        if (numbers > 0) {
            for (int i = 0; i < seg.points.size; i++) {
                // Only the first pass can see the pending flag, since that pass clears it. The
                // point at index 0 is then recorded under command 2, and later points under
                // command 0.
                if (hasPendingClose) {
                    long pt = seg.points.get(0);
                    CollectionUtils.add(commands, new GuideTable(2, 0));
                    writeValue(pt);
                    hasPendingClose = false;
                } else {
                    long pt = seg.points.get(i);
                    CollectionUtils.add(commands, new GuideTable(0, 1));
                    writeValue(pt);
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public final boolean endFigure(SegmentPath seg) {
        // A closed figure records command 3.
        if (seg.closed) {
            CollectionUtils.add(commands, new GuideTable(3, 1));
        }
        return true;
    }

    @Override
    public final void visitGroup(ShapeNode seg) {
        // Child commands are recorded before command 4, so the group end always follows them.
        seg.child.accept(this);
        // Command 4 marks the end of the group.
        CollectionUtils.add(commands, new GuideTable(4, 0));
    }

    /*
     * Marks the start of a new figure; the next point is recorded with command 2.
     */
    @Override
    public final boolean beginFigure(SegmentPath seg) {
        hasPendingClose = true;
        return true;
    }

    /*
     * Splits an encoded coordinate pair into x and y and records both as
     * separate values.
     *
     * @param pt  the encoded coordinate pair
     */
    public final void writeValue(long pt) {
        // Low 32 bits hold the x float; the y value is unpacked from the pair.
        CollectionUtils.add(values, new Bound((int) (long) (double) Float.intBitsToFloat((int) pt)));
        // Both coordinates are truncated toward zero through the long cast; e.g. 2.9 gives 2 and
        // -2.9 gives -2.
        CollectionUtils.add(values, new Bound((int) (long) (double) MiscUtils.unpackY(pt)));
    }
}

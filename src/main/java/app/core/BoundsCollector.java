/*
 * Computes one bounding rectangle for a path by acting as the visitor passed to path.accept: each
 * cubic curve, segment and closed path end becomes a rectangle, and accumulate inflates it by
 * lineWidth and unions it into bounds. A cubic curve is bounded by its end points plus the curve
 * points at the roots of its derivative in x and in y. The public fields are the state shared
 * across the callbacks, so one collector serves one path.
 */
package app.core;

/**
 * Collects the bounding rectangle of a path by visiting its quads, segments and closed paths,
 * optionally inflated by a line width, and unions them into one box.
 */
public final class BoundsCollector implements PathModifier {
    /**
     * Result box; stays FloatRect.EMPTY if the path reports nothing.
     */
    public FloatRect bounds = FloatRect.EMPTY;
    public float lineWidth;
    /**
     * When set, a rectangle with zero height gets no horizontal inflation and one with zero width
     * gets no vertical inflation.
     */
    public boolean widthScaled;
    /**
     * False until the first rectangle is taken, which replaces bounds instead of being unioned
     * into it.
     */
    public boolean started;

    /**
     * Collects path bounds without line-width inflation.
     */
    public static FloatRect boundsOf(PathData path) {
        BoundsCollector collector = new BoundsCollector();
        collector.lineWidth = 0;
        collector.widthScaled = false;
        path.accept(collector);
        return collector.bounds;
    }

    /**
     * Collects path bounds inflated by the given line width.
     */
    public static FloatRect boundsOfWithWidth(PathData path, float width) {
        BoundsCollector collector = new BoundsCollector();
        collector.lineWidth = width;
        collector.widthScaled = false;
        path.accept(collector);
        return collector.bounds;
    }

    public final void accumulate(FloatRect bb) {
        float hInflate;
        float vInflate;
        float w = lineWidth;
        // Example with lineWidth 2 and widthScaled set: a horizontal segment box of width 10 and
        // height 0 gets horizontal amount 0 and vertical amount 2 passed to inflate.
        if (widthScaled) {
            hInflate = bb.height == 0 ? 0 : w;
            vInflate = bb.width == 0 ? 0 : w;
        } else {
            hInflate = w;
            vInflate = w;
        }
        bb = FloatRect.inflate(bb, hInflate, vInflate);
        // Once a non-empty box is held, empty boxes are skipped so they cannot change the union;
        // while bounds is still empty, the next box simply replaces it.
        if (started && !FloatRect.equalRects(bounds, FloatRect.EMPTY)) {
            if (!FloatRect.equalRects(bb, FloatRect.EMPTY)) {
                bounds = FloatRect.union(bounds, bb);
            }
        } else {
            bounds = bb;
            started = true;
        }
    }

    @Override
    public final boolean visitQuad(Quad quad) {
        RootSolver solver = new RootSolver(0);
        FloatRect leaf;

        if (quad == null) {
            leaf = FloatRect.EMPTY;
        } else {
            // Each key holds x as float bits in its low 32 bits, and y is read through
            // PackedPoint.getY.
            long p0 = quad.v0;
            long p1 = quad.v1;
            long p2 = quad.v2;
            long p3 = quad.v3;
            // All four control points coincide, so the curve is a single point and no roots need
            // solving.
            if (PackedPoint.isEqual(p0, p1) && PackedPoint.isEqual(p0, p2) && PackedPoint.isEqual(p0, p3)) {
                leaf = new FloatRect(p0, 0);
            } else {
                // Reset once so the roots from the x call and the y call are both collected before
                // the loop reads count.
                solver.count = 0;
                // Roots of the derivative give the extrema of the curve in x and in y
                solver.solve(9.0 * Float.intBitsToFloat((int) p1)
                        + (3.0 * Float.intBitsToFloat((int) p3) - 9.0 * Float.intBitsToFloat((int) p2))
                        - 3.0 * Float.intBitsToFloat((int) p0),
                    6.0 * Float.intBitsToFloat((int) p0) + (6.0 * Float.intBitsToFloat((int) p2) - 12.0 * Float.intBitsToFloat(
                        (int) p1)), 3.0 * Float.intBitsToFloat((int) p1) - 3.0 * Float.intBitsToFloat((int) p0));
                // Same derivative coefficients as for x, built from the y coordinates:
                // 3(-p0+3p1-3p2+p3), 6(p0-2p1+p2) and 3(p1-p0).
                solver.solve(9.0 * PackedPoint.getY(p1) + (3.0 * PackedPoint.getY(p3) - 9.0 * PackedPoint.getY(p2)) - 3.0 * PackedPoint.getY(p0),
                    6.0 * PackedPoint.getY(p2) - 12.0 * PackedPoint.getY(p1) + 6.0 * PackedPoint.getY(p0), 3.0 * PackedPoint.getY(p1) - 3.0 * PackedPoint.getY(p0));
                // The end points lie on the curve, and each root adds the curve point at that
                // parameter for both coordinates.
                PointList candidates = new PointList();
                candidates.add(p0);
                candidates.add(p3);
                for (int i = 0; i < solver.count; i++) {
                    double t = solver.roots[i];
                    candidates.add(PackedPoint.pack(
                        (float) RootSolver.evalBezier(Float.intBitsToFloat((int) p0),
                            Float.intBitsToFloat((int) p1), Float.intBitsToFloat((int) p2),
                            Float.intBitsToFloat((int) p3), t), (float) RootSolver.evalBezier(PackedPoint.getY(p0), PackedPoint.getY(p1),
                            PackedPoint.getY(p2), PackedPoint.getY(p3), t)));
                }
                // Starts inverted so the first candidate sets every extreme.
                float minX = Float.MAX_VALUE;
                float minY = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE;
                float maxY = -Float.MAX_VALUE;
                for (int i = 0; i < candidates.count; i++) {
                    long key = candidates.get(i);
                    minX = Math.min(Float.intBitsToFloat((int) key), minX);
                    minY = Math.min(PackedPoint.getY(key), minY);
                    maxX = Math.max(Float.intBitsToFloat((int) key), maxX);
                    maxY = Math.max(PackedPoint.getY(key), maxY);
                }
                leaf = new FloatRect(minX, minY, maxX - minX, maxY - minY);
            }
        }

        accumulate(leaf);
        return true;
    }

    @Override
    public final boolean visitSegment(PathSegment seg) {
        accumulate(FloatRect.ofPoints(seg.points, null));
        return true;
    }

    @Override
    public final boolean end(SegmentPath actualPath) {
        // Only a closed path with at least one segment contributes here, with a box built from the
        // two points given by getEdgeCoord and getEdgeValue(true).
        if (actualPath.closed && actualPath.segments.size() > 0) {
            accumulate(FloatRect.ofPoints(null, new long[]{
                actualPath.getEdgeCoord(),
                actualPath.getEdgeValue(true)
            }));
        }
        return true;
    }

    @Override
    public final boolean begin(SegmentPath secondPath) {
        // The start of a path adds nothing to the bounds.
        return true;
    }
}

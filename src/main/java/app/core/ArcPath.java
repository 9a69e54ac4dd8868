/*
 * Models an elliptical arc inside a box and turns it into cubic Bézier segments. The box is kept
 * as two packed float pairs, origin and extent. getCenter halves the extent into the x and y
 * semi-axes, and getEndPoint adds those to origin to give the middle of the box. Angles in degrees
 * are converted to radians, mapped to the ellipse's parametric angle by parametricAngle, and
 * placed by pointAt. toBezier drives these for each segment and builds the control points from the
 * same semi-axes.
 */
package app.core;

public final class ArcPath {
    /**
     * Each holds two floats packed in one long: x is the float whose bits are the low 32 bits, and
     * y is read back through PackedPoint.getY. origin is the box corner and extent is its width
     * and height.
     */
    public long origin = 0, extent = 0; // bounds
    public double startAngle, sweepAngle; // in degrees
    /**
     * When non-zero, half of this value replaces the matching semi-axis in parametricAngle only;
     * pointAt and toBezier still scale by half the extent.
     */
    public double radiusX, radiusY; // 0 if not set (full radius)

    /**
     * Builds a closed ellipse: start 0 and sweep 360 degrees.
     */
    public ArcPath(FloatRect bbox) {
        this(bbox, 0, 360);
    }

    public ArcPath(FloatRect boundingBox, double startAngle, double sweepAngle) {
        this.origin = boundingBox.getPackedLocation();
        this.extent = boundingBox.getArea();
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * Leaves every field at zero, so toBezier takes its zero-size branch until the fields are set.
     */
    public ArcPath() {

    }

    /**
     * Returns origin plus half the extent, which is the middle of the box; pointAt uses it as the
     * offset for every point.
     */
    public final long getEndPoint() {
        return PackedPoint.pack(Float.intBitsToFloat((int)origin) + Float.intBitsToFloat((int)getCenter()),
                PackedPoint.getY(origin) + PackedPoint.getY(getCenter()));
    }

    /**
     * Returns half the extent as a packed pair, used as the x and y semi-axes rather than as a
     * position; for example, extent 100 by 40 gives 50, 20.
     */
    public final long getCenter() {
        return PackedPoint.pack(Float.intBitsToFloat((int)extent) / 2, PackedPoint.getY(extent) / 2);
    }

    // use degrees here !
    public final long getEndAngleCurvePoint() {
        return pointAt((startAngle + sweepAngle) * 0.017453292519943295);
    }

    public final long getStartPoint() {
        return pointAt(startAngle * 0.017453292519943295);
    }

    /**
     * Turns a geometric angle in radians into the ellipse's parametric angle via atan2(sin/ry,
     * cos/rx). With semi-axes 2 and 1 and an input of 45 degrees, atan2(0.707, 0.354) is about
     * 63.4 degrees; on a circle the angle comes back unchanged, within atan2's range.
     */
    public final double parametricAngle(final double angle) {
        double centerScaleY = radiusY != 0 ? radiusY / 2 : PackedPoint.getY(getCenter());
        double centerScaleX = radiusX != 0 ? radiusX / 2 : Float.intBitsToFloat((int)getCenter());
        return Math.atan2(Math.sin(angle) * (1 / centerScaleY),
                Math.cos(angle) * (1 / centerScaleX));
    }

    /**
     * Maps the angle through parametricAngle, then places the point: x comes from
     * CosineMath.cosineOffset with the x semi-axis and the middle's x, and y is sin(t) times the y
     * semi-axis plus the middle's y.
     */
    public final long pointAt(final double angle) { // parametric point
        double t = parametricAngle(angle);
        return PackedPoint.pack((float) CosineMath.cosineOffset(t, Float.intBitsToFloat((int)getCenter()), Float.intBitsToFloat((int)getEndPoint())),
                (float) (Math.sin(t) * PackedPoint.getY(getCenter()) + PackedPoint.getY(getEndPoint())));
    }

    public final CurveList toBezier() {
        // A zero width or height gives no curved outline, so one element is built from origin
        // twice and the opposite corner (origin plus extent) twice.
        if (Float.intBitsToFloat((int)extent) == 0 || PackedPoint.getY(extent) == 0) {
            // corners only
            CurveList elements = new CurveList(1);
            long c1, c2;
            c1 = PackedPoint.pack(Float.intBitsToFloat((int)origin) + Float.intBitsToFloat((int)extent),
                    PackedPoint.getY(origin) + PackedPoint.getY(extent));
            c2 = PackedPoint.pack(Float.intBitsToFloat((int)origin) + Float.intBitsToFloat((int)extent),
                    PackedPoint.getY(origin) + PackedPoint.getY(extent));
            if (elements.size() == 0) {
                elements.add(origin);
                elements.add(origin);
                elements.add(c1);
                elements.add(c2);
            } else {
                elements.set(0, 0, origin);
                elements.set(0, 1, origin);
                elements.set(0, 2, c1);
                elements.set(0, 3, c2);
            }
            return elements;
        }
        // split into quarter segments for a full circle, eighths otherwise
        double real_segs;
        if (sweepAngle >= 360) // full circle or more
            real_segs = 90;
        else
            real_segs = 45;
        // Counts full steps, adds one for any remainder, then caps the count at one turn. A sweep
        // of 100 gives 2 full 45-degree steps plus one, so 3. A sweep of 720 gives 8 quarter
        // steps, capped to 4. A zero sweep yields no segments.
        int nsegs = (int) (Math.abs(sweepAngle) / real_segs);
        if (sweepAngle % real_segs != 0)
            nsegs += 1;
        // clamp off the circle
        nsegs = Math.min(nsegs, (int) (360 / real_segs));

        CurveList curve = new CurveList(nsegs);
        double angle = startAngle;
        // The sign of the sweep sets the direction of each step, so a negative sweep runs toward
        // smaller angles from startAngle.
        double scale = Math.signum(sweepAngle);
        for (int i = 0; i < nsegs; i++) {
            // using the smallest angle otherwise there are distortions
            double alpha = Math.min(real_segs, Math.abs(startAngle + sweepAngle - angle)) * scale;
            double a1 = angle * 0.017453292519943295;
            double t = parametricAngle(a1);
            double a2 = 0.017453292519943295 * alpha + a1;
            double u = parametricAngle(a2);
            // control point distance for the cubic approximation
            double no = (Math.sqrt(Math.pow(Math.tan((u - t) / 2.0), 2.0) * 3.0 + 4.0) - 1.0) * Math.sin(u - t) / 3.0;
            long p3 = pointAt(a1);
            long descartesPoint = pointAt(a2);
            final long c1, c2;
            // c2 sits back from the end point along the tangent at u, scaled by no on each
            // semi-axis; c1's x moves from the start along the tangent at t, and its y comes from
            // cosineOffset with t.
            c1 = PackedPoint.pack((float) (Float.intBitsToFloat((int)p3) - Math.sin(t) * (Float.intBitsToFloat((int)getCenter()) * no)),
                    (float) CosineMath.cosineOffset(t, PackedPoint.getY(getCenter()) * no, PackedPoint.getY(p3)));
            c2 = PackedPoint.pack((float) (Math.sin(u) * Float.intBitsToFloat((int)getCenter()) * no + Float.intBitsToFloat((int)descartesPoint)),
                    (float) (PackedPoint.getY(descartesPoint) - Math.cos(u) * no * PackedPoint.getY(getCenter())));
            // bezier
            curve.addCurve(p3, c1, c2,
                    descartesPoint);
            angle += alpha;
        }
        return curve;
    }
}

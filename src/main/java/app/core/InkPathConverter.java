/*
 * Converts PathData into an OutlinePath by visiting it with a listener that issues moveTo, lineTo,
 * cubicTo and close calls. Points arrive packed in longs and each coordinate is flushed to zero
 * when very small. The listener tracks the last emitted point, so that line points almost level
 * with it horizontally or vertically are snapped onto its axis. needsMoveTo, set by begin, makes
 * the first emitted point a moveTo.
 */
package app.core;

import android.graphics.Path;

public final class InkPathConverter {
    public static final class PathBuilderListener implements PathModifier {
        public final Geometry.PointHolder lastPoint = new Geometry.PointHolder();
        public final Geometry.PointHolder currentPoint = new Geometry.PointHolder();
        public OutlinePath path;
        public boolean needsMoveTo;

        public PathBuilderListener(OutlinePath outputPath) {
            this.path = outputPath;
        }

        // Values within 1e-6 of zero are treated as zero.
        public static float flushToZero(float value) {
            // For example 5e-7 and -5e-7 become 0, while 1e-6 itself is kept.
            float threshold = 1.0E-6f;
            if (value > -threshold && value < 0) {
                return 0;
            }
            if (value > 0 && value < threshold) {
                return 0;
            }
            return value;
        }

        @Override
        public final boolean begin(SegmentPath segPath) {
            needsMoveTo = true;
            return true;
        }

        @Override
        public final boolean visitSegment(PathSegment linesPath) {
            long[] coords;
            int i;
            long point;
            double x1;
            double diff;
            PointList lines = linesPath.points;
            // An empty segment leaves the pen and needsMoveTo unchanged.
            if (lines.count == 0) {
                return true;
            }
            coords = lines.toArray();
            for (i = 0; i < coords.length; i++) {
                if (needsMoveTo) {
                    // The first point after begin becomes a moveTo, and the following iterations
                    // draw lines. A segment that starts with needsMoveTo already false joins its
                    // first point with a lineTo.
                    point = coords[0];
                    // The low 32 bits of the packed long hold x as float bits; y comes from
                    // PackedPoint.getY.
                    currentPoint.x = flushToZero(Float.intBitsToFloat((int)point));
                    currentPoint.y = flushToZero(PackedPoint.getY(point));
                    lastPoint.x = currentPoint.x;
                    lastPoint.y = currentPoint.y;
                    path.moveTo((float) currentPoint.x, (float) currentPoint.y);
                    needsMoveTo = false;
                } else {
                    point = coords[i];
                    currentPoint.x = flushToZero(Float.intBitsToFloat((int)point));
                    currentPoint.y = flushToZero(PackedPoint.getY(point));
                    diff = Math.abs(lastPoint.y - currentPoint.y);
                    x1 = Math.abs(lastPoint.x - currentPoint.x);
                    // Snap nearly horizontal or vertical segments onto the axis.
                    double threshold = 0.001;
                    // Compared with the last emitted point: going from (0, 5) to (200, 5.05), diff
                    // is 0.05 and diff / x1 is 0.00025, so y snaps to 5. With x1 zero the ratio is
                    // infinite or NaN and the first test fails.
                    if (diff < 0.1 && diff / x1 < threshold) {
                        currentPoint.y = lastPoint.y;
                    }
                    if (x1 < 0.1 && x1 / diff < threshold) {
                        currentPoint.x = lastPoint.x;
                    }
                    // The snapped point becomes the reference for the next one, so small drifts
                    // keep comparing against the same line.
                    lastPoint.x = currentPoint.x;
                    lastPoint.y = currentPoint.y;
                    path.lineTo((float) currentPoint.x, (float) currentPoint.y);
                }
            }
            return true;
        }

        @Override
        public final boolean visitQuad(Quad curveQuad) {
            float p1x;
            float p1y;
            float p2x;
            float p2y;
            float endX;
            float endY;
            float p0x;
            float p0y;
            p0x = flushToZero(Float.intBitsToFloat((int) curveQuad.v0));
            p0y = flushToZero(PackedPoint.getY(curveQuad.v0));
            // Starts a subpath at v0 if nothing has been emitted yet. The lineTo that follows then
            // joins the current pen position to v0, and right after a moveTo that line has zero
            // length.
            if (needsMoveTo) {
                path.moveTo(p0x, p0y);
                needsMoveTo = false;
            }
            path.lineTo(p0x, p0y);
            p1x = flushToZero(Float.intBitsToFloat((int) curveQuad.v1));
            p1y = flushToZero(PackedPoint.getY(curveQuad.v1));
            p2x = flushToZero(Float.intBitsToFloat((int) curveQuad.v2));
            p2y = flushToZero(PackedPoint.getY(curveQuad.v2));
            endX = flushToZero(Float.intBitsToFloat((int) curveQuad.v3));
            endY = flushToZero(PackedPoint.getY(curveQuad.v3));
            // v1 and v2 are the control points and v3 the end. lastPoint moves to the end, so a
            // following segment snaps against it; currentPoint is left as it was.
            path.cubicTo(p1x, p1y, p2x, p2y, endX, endY);
            lastPoint.x = endX;
            lastPoint.y = endY;
            return true;
        }

        @Override
        public final boolean end(SegmentPath segPath) {
            // Closes only when something has been emitted since begin and the path is marked
            // closed.
            if (!needsMoveTo && segPath.closed) {
                path.close();
            }
            return true;
        }
    }

    public static OutlinePath toPath(PathData pathData) {
        OutlinePath outlinePath = new OutlinePath();
        // fillRule 0 selects WINDING; any other value selects EVEN_ODD.
        outlinePath.setFillType(pathData.fillRule == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
        PathBuilderListener listener = new PathBuilderListener(outlinePath);
        try {
            pathData.accept(listener);
            return outlinePath;
        } catch (Exception e) {
            return null;
        }
    }
}

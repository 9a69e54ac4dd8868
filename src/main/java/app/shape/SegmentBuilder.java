/*
 * Collects point paths into segments of contours. addCurve turns packed points into width-tagged
 * path points, creating a default segment if none is open. startSegment and takeSegments both
 * first call resolveOverlaps, which marks each contour of the open segment as outer or inner and
 * appends that segment to the finished list. takeSegments then hands the finished list out as an
 * array and clears it, so segment numbering starts again at 0.
 */
package app.shape;

import app.core.Contour;
import app.core.CoreUtils;
import app.core.ElementList;
import app.core.PathPoint;
import app.core.PdfUtils;
import app.core.PointArray;
import app.core.Points;
import app.core.Segment;
import app.core.SegmentContext;
import app.core.StrokeStyle;
import java.util.ArrayList;

public abstract class SegmentBuilder {
    public ArrayList<Segment> segments;
    public Segment currentSegment;
    public float currentWidth;
    public StrokeStyle kind;
    public SegmentContext context;
    public float sizeX;
    public float sizeY;

    // Marks each contour whose points all lie inside another contour of the current segment as inner
    public final void resolveOverlaps() {
        ElementList segment = this.currentSegment;
        if (segment != null) {
            // overlaps[j] becomes true once contour j is found to lie wholly inside some other
            // contour.
            boolean[] overlaps = new boolean[segment.size()];
            for (int i = 0; i < segment.size(); i++) {
                // A contour already marked as inner is never used as a container for others.
                if (!overlaps[i]) {
                    Contour contour = (Contour) segment.get(i);
                    for (int j = 0; j < segment.size(); j++) {
                        // Once a contour is marked inner it is not tested again, so its flag stays
                        // true. For example, with a large square A and a small square B inside it,
                        // i=0 marks B inner; B is then skipped as a container, and A stays outer.
                        if (i != j && !overlaps[j]) {
                            ElementList other = (Contour) segment.items.get(j);
                            // Empty contours are never tested, so they stay outer.
                            if (other.size() != 0) {
                                overlaps[j] = PdfUtils.isPointInPath((PathPoint) other.get(0), contour);
                                // The loop stops at the first point outside the container.
                                for (int k = 1; k < other.size() && overlaps[j]; k++) {
                                    overlaps[j] = PdfUtils.isPointInPath((PathPoint) other.get(k), contour);
                                }
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < segment.size(); i++) {
                Contour contour = (Contour) segment.get(i);
                if (overlaps[i]) {
                    contour.setOuter(false);
                } else {
                    contour.setOuter(true);
                }
            }
            // Each call appends the open segment, so the callers must replace or clear
            // currentSegment afterwards to avoid adding the same segment twice.
            CoreUtils.add(this.segments, this.currentSegment);
        }
    }

    public final void addCurve(PointArray path, boolean cwise) {
        ElementList segment = new Contour(path.count, cwise);
        for (int i = 0; i < path.count; i++) {
            long point = path.get(i);
            // The low 32 bits of the packed point hold x's float bits, and every point takes the
            // current stroke width.
            segment.add(new PathPoint(Float.intBitsToFloat((int) point), Points.unpackY(point), this.currentWidth));
        }
        if (this.currentSegment == null) {
            // Opens a segment with width 0 and null style and context when a curve arrives before
            // any startSegment.
            startSegment(0.0f, null, null);
        }
        if (segment.size() > 1) {
            PathPoint start = (PathPoint) segment.get(0);
            PathPoint end = (PathPoint) segment.get(segment.size() - 1);
            // A last point equal to the first, width included, is dropped. A closed loop of 5
            // points whose end repeats its start keeps 4.
            if (start.x == end.x && start.y == end.y && start.width == end.width) {
                segment.items.remove(segment.size() - 1);
            }
        }
        this.currentSegment.add(segment);
    }

    public final Segment[] takeSegments() {
        resolveOverlaps();
        // Cleared so that the next addCurve opens a new segment and later calls do not append this
        // one again.
        this.currentSegment = null;
        Segment[] array = this.segments.toArray(new Segment[0]);
        // A new list, so the returned array is unaffected by later segments.
        this.segments = new ArrayList<>();
        return array;
    }

    public final void startSegment(float width, StrokeStyle kind, SegmentContext ctx) {
        resolveOverlaps();
        this.currentWidth = width;
        // The new segment's number is its future position in the list, because resolveOverlaps has
        // already appended the previous one.
        this.currentSegment = new Segment(this.segments.size(), kind, ctx);
        this.currentSegment.context = ctx;
    }

    public SegmentBuilder(float sizeX, float sizeY) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.segments = new ArrayList<>();
    }
}

/*
 * Builds and edits a path made of segments, from raw packed points, long arrays, a rectangle, an
 * arc or a pair of values. Factories set the closed flag and add segments. Modifiers walk the
 * segments in order through accept, and remap transforms each one in place. copy and addAll
 * duplicate segments through Segment.copy instead of sharing them.
 */
package app.core;

import java.util.ArrayList;

/**
 * An ordered list of segments plus a closed flag. Every factory starts with an empty list and
 * appends through ListUtils.add.
 */
public final class SegmentPath {
	public ArrayList<Segment> segments;
	public boolean closed;

	/**
	 * All points become a single PathSegment; isInt is passed through unchanged.
	 */
	public static SegmentPath fromPoints(PointList points, boolean isInt, boolean closed) {
		SegmentPath segmentPath = new SegmentPath();
		segmentPath.closed = closed;
		PathSegment pathSegment = new PathSegment(points, isInt);
		ListUtils.add(segmentPath.segments, pathSegment);
		return segmentPath;
	}

	public int segmentCount() {
		return segments.size();
	}

	public static SegmentPath fromLongs(long[] values, boolean isInt, boolean closed) {
		SegmentPath segmentPath = new SegmentPath();
		segmentPath.closed = closed;
		PathSegment pathSegment = new PathSegment(values, isInt);
		ListUtils.add(segmentPath.segments, pathSegment);
		return segmentPath;
	}

	/**
	 * The rectangle becomes one four-point segment marked closed.
	 */
	public static SegmentPath fromBounds(FloatRect rect) {
		SegmentPath segmentPath = new SegmentPath();
		segmentPath.closed = true;
		segmentPath.addBounds(rect);
		return segmentPath;
	}

	public SegmentPath copy() {
		// The list is presized to the source count, and each segment is duplicated with
		// Segment.copy.
		SegmentPath segmentPath = new SegmentPath(segments.size());
		segmentPath.closed = closed;
		for (Segment segment : segments) {
			ListUtils.add(segmentPath.segments, segment.copy());
		}
		return segmentPath;
	}

	public void addBounds(FloatRect rect) {
		PathSegment pathSegment = new PathSegment();
		// Corners go (x, y), (right, y), (right, bottom), (x, bottom) with no repeated first
		// point. addBounds does not set closed by itself.
		pathSegment.points.add(PackedPoint.pack(rect.x, rect.y));
		pathSegment.points.add(PackedPoint.pack(rect.getRight(), rect.y));
		pathSegment.points.add(PackedPoint.pack(rect.getRight(), rect.getBottom()));
		pathSegment.points.add(PackedPoint.pack(rect.x, rect.getBottom()));
		ListUtils.add(segments, pathSegment);
	}

	public void addFromPoints(PointList points) {
		int count = points.count;
		int i = 0;
		// Each quad shares its last point with the next one.
		while (i < count - 3) {
			// Seven points give quads over 0–3 and 3–6. With eight points, index 7 is left unused,
			// and fewer than four points add nothing.
			Quad quad = new Quad(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3));
			ListUtils.add(segments, quad);
			i += 3;
		}
	}

	public long getEdgeCoord() {
		// Returns the end value of the last segment, or 0 when the path is empty.
		return getEdgeValue(false);
	}

	public static SegmentPath fromPair(long first, long second) {
		// The closed flag keeps its default of false.
		SegmentPath segmentPath = new SegmentPath();
		segmentPath.addPair(first, second);
		return segmentPath;
	}

	public long getEdgeValue(boolean isStart) {
		long defaultValue = 0L;
		if (segments.size() == 0) {
			return defaultValue;
		}
		// isStart picks the first segment's getA; otherwise the last segment's getD is returned.
		Segment segment = segments.get(isStart ? 0 : segments.size() - 1);
		return isStart ? segment.getA() : segment.getD();
	}

	public void addAll(SegmentPath other) {
		// This path's closed flag is left as it is.
		for (Segment segment : other.segments) {
			ListUtils.add(segments, segment.copy());
		}
	}

	public void accept(PathModifier modifier) {
		// begin is always called, but end is called only if no segment's accept returned false.
		// Traversal stops at the first false.
		modifier.begin(this);
		boolean proceed = true;
		for (Segment segment : segments) {
			proceed = segment.accept(modifier);
			if (!proceed) {
				break;
			}
		}
		if (proceed) {
			modifier.end(this);
		}
	}

	public void remap(AffineTransform mapper) {
		for (Segment segment : segments) {
			segment.remap(mapper);
		}
	}

	public void addArc(ArcPath path) {
		CurveList bezierPath = path.toBezier();
		for (int i = 0; i < bezierPath.size(); i++) {
			// Each index of the Bezier list becomes its own Quad, appended in order.
			Quad quad = new Quad(bezierPath, i);
			ListUtils.add(segments, quad);
		}
	}

	public void addPair(long value1, long value2) {
		PathSegment pathSegment = new PathSegment();
		// Produces a two-point segment with the values stored as given.
		pathSegment.points.add(value1);
		pathSegment.points.add(value2);
		ListUtils.add(segments, pathSegment);
	}

	public SegmentPath(int size) {
		segments = new ArrayList<>(size);
	}

	public SegmentPath() {
		segments = new ArrayList<Segment>(0);
	}

	public void addLongs(long[] values, boolean isInt) {
		PathSegment pathSegment = new PathSegment(values, isInt);
		ListUtils.add(segments, pathSegment);
	}

	public static SegmentPath fromLongArray(long[] values) {
		// The whole array is read as packed points with isInt true. It is then split into quads
		// that share their endpoints, and the path is left open.
		PointList points = new PointList(values, true);
		SegmentPath segmentPath = new SegmentPath();
		segmentPath.closed = false;
		segmentPath.addFromPoints(points);
		return segmentPath;
	}
}

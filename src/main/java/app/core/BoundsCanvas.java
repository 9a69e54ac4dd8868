/*
 * Measures what a metafile would draw instead of drawing it. Each supported drawing call becomes a
 * few points, which are mapped through the device context's current transform and folded into the
 * public minX/minY/maxX/maxY box by updateBounds. Strokes widen the box by half the current pen
 * width; text does not. Arcs add their endpoints plus only the ellipse extremes they pass, while
 * ellipses and rounded rectangles use their bounding rectangle. Path building, relative drawing
 * calls, groups, clip paths and plgBlt throw through unsupportedScan.
 */
package app.core;

import app.shape.OffsetMath;

/**
 * Collects the bounds of everything drawn, inflated by half of the current pen width.
 */
public final class BoundsCanvas extends MetafileCanvas {
	/**
	 * The box starts inverted so the first point sets all four values; if nothing was added, minX
	 * stays greater than maxX, so a reader must check that before using the box.
	 */
	public float minX;
	public float minY;
	public float maxX;
	public float maxY;

	public BoundsCanvas(GraphicsTarget g2d, RenderProperties properties) {
		super(g2d, false, properties);
		minX = Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxX = -Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
	}

	/**
	 * A pen of width 3 widens each side of the box by 1.5; with no current graphics state there is
	 * no widening.
	 */
	public final float halfPenWidth() {
		GraphicsState state = player.deviceContext.currentState();
		if (state != null) {
			return state.penWidth / 2.0F;
		}
		return 0.0F;
	}

	/**
	 * The point is wrapped in a one-element array because the transform works on arrays and writes
	 * its results back into them, which is why points[0] is read after the call.
	 */
	public final void addPoint(long point, float inflate) {
		long[] points = {point};
		player.deviceContext.mapping.getTransform().transform(points, 1);
		updateBounds(points[0], inflate);
	}

	/**
	 * The points are mapped in place, so the caller's array holds transformed values afterwards.
	 */
	public final void addPoints(long[] points, float inflate) {
		player.deviceContext.mapping.getTransform().transform(points, points.length);
		for (int i = 0; i < points.length; i++) {
			updateBounds(points[i], inflate);
		}
	}

	/**
	 * The size's four corners (0,0), (w,0), (0,h) and (w,h) go through the text transform built
	 * from the anchor, gravity and rotation pivot, so rotated text is bounded by all four corners.
	 * Only that transform is applied, and there is no pen inflation.
	 */
	public final void addText(long center, TextLayout2 layout, int gravity, float anglePivotX, float anglePivotY) {
		long size = layout.size;
		AffineTransform transform = player.deviceContext.textTransform(center, size, gravity, anglePivotX,
				anglePivotY);

		long[] points = new long[4];
		points[0] = Points.pack(0.0F, 0.0F);
		points[1] = Points.pack(Float.intBitsToFloat((int) size), 0.0F);
		points[2] = Points.pack(0.0F, Dimensions.height(size));
		points[3] = Points.pack(Float.intBitsToFloat((int) size), Dimensions.height(size));
		transform.transform(points, 4);
		for (int i = 0; i < 4; i++) {
			updateBounds(points[i], 0.0F);
		}
	}

	/**
	 * Only the top-left and bottom-right corners are added; ellipses, rounded rectangles, regions
	 * and blits all come through here.
	 */
	public final void addRectangle(Bounds rect) {
		float inflate = halfPenWidth();
		addPoints(new long[] {Points.pack(rect.x, rect.y), Points.pack(rect.x + rect.width,
				rect.y + rect.height)}, inflate);
	}

	/**
	 * The start and end points are always added first. Then each axis extreme (left, top, right,
	 * bottom) of the ellipse in bounds that the arc passes from start to end is added, all in
	 * logical coordinates transformed by addPoint.
	 */
	public final void addArc(Bounds bounds, long start, long end) {
		float inflate = halfPenWidth();
		addPoints(new long[] {start, end}, inflate);

		final long topLeft = Points.pack(bounds.x, bounds.y);
		final long bottomRight = Points.pack(bounds.x + bounds.width, bounds.y + bounds.height);

		float halfWidth = ExtentMath.halfExtent((int) bottomRight, Float.intBitsToFloat((int) topLeft), 2.0F);
		final long center = CenterMath.center(bottomRight, Points.y(topLeft), 2.0F, halfWidth);
		final float centerX = Float.intBitsToFloat((int) center);

		// p1 and p2 re-express the start and end relative to the center from CenterMath, which is
		// the form quadrantOf expects.
		final long p1 = OffsetMath.offset(center, Points.y(start), Float.intBitsToFloat((int) start) - centerX);
		final long p2 = OffsetMath.offset(center, Points.y(end), Float.intBitsToFloat((int) end) - centerX);

		int q1 = quadrantOf(p1);
		int q2 = quadrantOf(p2);

		// The extreme points of the ellipse.
		final long left = Points.pack(Float.intBitsToFloat((int) topLeft), Points.y(center));
		final long top = Points.pack(centerX, Points.y(topLeft));
		final long right = Points.pack(Float.intBitsToFloat((int) bottomRight), Points.y(center));
		final long bottom = Points.pack(centerX, Points.y(bottomRight));

		final float x1 = Float.intBitsToFloat((int) p1);
		final float y1 = Points.y(p1);
		final float x2 = Float.intBitsToFloat((int) p2);
		final float y2 = Points.y(p2);

		// Add every extreme point that the arc passes between its start and its end.
		switch (q1) {
		case 1: {
			switch (q2) {
			case 1:
				// Both ends share quarter 1. When the end has smaller x and smaller y than the
				// start, the arc stays inside the quarter, so the method returns before the
				// trailing addPoint(top). Otherwise it wraps around and adds all four extremes.
				if (x2 < x1 && y2 < y1) {
					return; // the arc stays within one quarter
				}
				addPoint(right, inflate);
				addPoint(bottom, inflate);
				addPoint(left, inflate);
				break;
			case 2:
				break;
			case 3:
				addPoint(left, inflate);
				break;
			case 4:
				addPoint(bottom, inflate);
				addPoint(left, inflate);
				break;
			default:
				throw new IllegalStateException("Unknown quarter.");
			}
			addPoint(top, inflate);
		}
			break;
		case 2: {
			switch (q2) {
			case 1:
				addPoint(right, inflate);
				addPoint(bottom, inflate);
				break;
			case 2:
				// The same test for quarter 2 uses smaller x and larger y.
				if (x2 < x1 && y2 > y1) {
					return; // the arc stays within one quarter
				}
				addPoint(top, inflate);
				addPoint(right, inflate);
				addPoint(bottom, inflate);
				break;
			case 3:
				break;
			case 4:
				addPoint(bottom, inflate);
				break;
			default:
				throw new IllegalStateException("Unknown quarter.");
			}
			addPoint(left, inflate);
		}
			break;
		case 3: {
			switch (q2) {
			case 1:
				addPoint(right, inflate);
				break;
			case 2:
				addPoint(top, inflate);
				addPoint(right, inflate);
				break;
			case 3:
				// The same test for quarter 3 uses larger x and larger y.
				if (x2 > x1 && y2 > y1) {
					return; // the arc stays within one quarter
				}
				addPoint(left, inflate);
				addPoint(top, inflate);
				addPoint(right, inflate);
				break;
			case 4:
				break;
			default:
				throw new IllegalStateException("Unknown quarter.");
			}
			addPoint(bottom, inflate);
		}
			break;
		case 4: {
			switch (q2) {
			case 1:
				break;
			case 2:
				addPoint(top, inflate);
				break;
			case 3:
				addPoint(left, inflate);
				addPoint(top, inflate);
				break;
			case 4:
				// The same test for quarter 4 uses larger x and smaller y.
				if (x2 > x1 && y2 < y1) {
					return; // the arc stays within one quarter
				}
				addPoint(bottom, inflate);
				addPoint(left, inflate);
				addPoint(top, inflate);
				break;
			default:
				throw new IllegalStateException("Unknown quarter.");
			}
			addPoint(right, inflate);
		}
			break;
		default:
			throw new IllegalStateException("Unknown quarter.");
		}
	}

	/**
	 * Returns the quarter (1 to 4) of a point given relative to the ellipse center.
	 */
	public static int quadrantOf(long p) {
		// Boundary points get exactly one quarter: the positive x axis goes to 1 and the positive
		// y axis to 2. The negative x axis goes to 3, and both the negative y axis and the origin
		// fall to 4.
		if ((Float.intBitsToFloat((int) p) > 0.0F)
				&& (Points.y(p) >= 0.0F)) {
			return 1;
		} else if ((Float.intBitsToFloat((int) p) <= 0.0F)
				&& (Points.y(p) > 0.0F)) {
			return 2;
		} else if ((Float.intBitsToFloat((int) p) < 0.0F)
				&& (Points.y(p) <= 0.0F)) {
			return 3;
		} else {
			return 4;
		}
	}

	// //////////
	// SCANNER
	// //////////

	public static void unsupportedScan() {
		// A scan that reaches any call it cannot bound stops with this exception instead of
		// returning a box.
		throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
	}

	@Override
	public final void beginPath() {
		unsupportedScan();
	}

	@Override
	public final void endPath() {
		unsupportedScan();
	}

	@Override
	public final void closeFigure() {
		unsupportedScan();
	}

	@Override
	public final void drawGroup(GroupNode node) {
		unsupportedScan();
	}

	@Override
	public final void polyline(long[] points) {
		addPoints(points, halfPenWidth());
	}

	@Override
	public final void polylineTo(long[] points) {
		unsupportedScan();
	}

	@Override
	public final void polygon(long[] points) {
		addPoints(points, halfPenWidth());
	}

	@Override
	public final void polyBezierTo(long[] points) {
		unsupportedScan();
	}

	@Override
	public final void polyBezier(long[] points) {
		// Bezier control points enclose their curve, so the box can exceed the curve but still
		// contains it.
		addPoints(points, halfPenWidth());
	}

	@Override
	public final void arc(Bounds bounds, long point2, long point3) {
		addArc(bounds, point2, point3);
	}

	@Override
	public final void selectClipPath(int index) {
		unsupportedScan();
	}

	@Override
	public final void chord(Bounds bounds, long point2, long point3) {
		addArc(bounds, point2, point3);
	}

	@Override
	public final void arcTo(Bounds bounds, long point2, long point3) {
		unsupportedScan();
	}

	@Override
	public final void roundRect(Bounds bounds, long point2) {
		// The rounding size point2 is ignored because the bounding rectangle already contains the
		// rounded shape.
		addRectangle(bounds);
	}

	@Override
	public final void pie(Bounds bounds, long point2, long point3) {
		addArc(bounds, point2, point3);
		// A pie also reaches the midpoint of bounds, which the arc alone may miss; bounds at (0,0)
		// sized 10 by 20 add (5,10).
		addPoint(Points.pack(bounds.x + bounds.width / 2.0F, bounds.y + bounds.height / 2.0F), halfPenWidth());
	}

	@Override
	public final void polyPolyline(long[][] lines) {
		float inflate = halfPenWidth();
		for (int i = 0; i < lines.length; i++) {
			addPoints(lines[i], inflate);
		}
	}

	@Override
	public final void textOut(long center, String text, boolean vertical, PointList path, int gravity,
			float anglePivotX, float anglePivotY, PathData data) {
		TextLayout2 layout = TextLayout2.layoutText(text, vertical, path, player);
		addText(center, layout, gravity, anglePivotX, anglePivotY);
	}

	@Override
	public final void setPixel(long point, ColorValue brush) {
		float inflate = halfPenWidth();
		addPoint(point, inflate);
	}

	@Override
	public final void glyphOut(long center, int[] glyphsLikeText, PointList path, int gravity, float anglePivotX,
			float anglePivotY, PathData data) {
		TextLayout2 layout = TextLayout2.layoutGlyphs(glyphsLikeText, path, player);
		addText(center, layout, gravity, anglePivotX, anglePivotY);
	}

	@Override
	public final void paintRegion(RegionData privateProperties, GraphicsState privateState,
			Brush privateBrush) {
		addRectangle(privateProperties.bounds);
	}

	@Override
	public final void plgBlt(Bounds bounds, Bounds srcBounds, AffineTransform transform, byte[] data) {
		unsupportedScan();
	}
	
	@Override
	public final void bitBlt(Bounds destBounds, Bounds srcBounds, byte[] data) {
		// Only where the image lands counts, so the source rectangle and pixel data play no part.
		addRectangle(destBounds);
	}

	@Override
	public final void stretchBlt(Bounds destBounds, Bounds srcBounds, byte[] data, int keep) {
		addRectangle(destBounds);
	}

	@Override
	public final void polyPolygon(long[][] polygons) {
		float h = halfPenWidth();
		for (int i = 0; i < polygons.length; i++) {
			addPoints(polygons[i], h);
		}
	}

	@Override
	public final void lineTo(long reference) {
		float inflate = halfPenWidth();
		addPoints(new long[] {player.deviceContext.currentPosition, reference}, inflate);
	}

	@Override
	public final void rectangle(Bounds bounds) {
		addRectangle(bounds);
	}

	@Override
	public final void ellipse(Bounds bounds) {
		addRectangle(bounds);
	}

	@Override
	public final void fillRectangle(Bounds bounds) {
		addRectangle(bounds);
	}

	@Override
	public final void frameRectangle(Bounds bounds) {
		addRectangle(bounds);
	}

	/**
	 * Example: point (10,5) with inflate 1.5 covers x 8.5 to 11.5 and y 3.5 to 6.5. The x value is
	 * the float stored in the point's low 32 bits.
	 */
	public final void updateBounds(long point, float inflate) {
		minX = Math.min(minX,
				(Float.intBitsToFloat((int) point)) - inflate);
		minY = Math.min(minY, (Points.y(point))
				- inflate);
		maxX = Math.max(maxX,
				(Float.intBitsToFloat((int) point)) + inflate);
		maxY = Math.max(maxY,
				(Points.y(point)) + inflate);
	}
}

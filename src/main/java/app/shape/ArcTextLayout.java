/*
 * Bends text along the first of the layout's paths. initLayout reads the scale from
 * adjustments[0], measures that path's bounds into endBox and samples three points on it to set
 * isClosed. attach then computes frameBox from the shape, and layoutPoint maps each text point to
 * a spot on the path, rotated to the path's local direction. The calls must come in that order:
 * attach reads pathBuilder and layoutPoint reads frameBox, and both stay null until set.
 */
package app.shape;

import app.core.*;

public final class ArcTextLayout extends TextWarpLayout {
	public FloatRect endBox;
	public float baseScale;
	public boolean isClosed;
	public FrameCalculator pathBuilder;
	public FloatRect frameBox;

	@Override
	public final void initLayout() {
		super.initLayout();

		// Distances along the path are given as fractions of this value, both in the samples below
		// and in the lookups in layoutPoint.
		baseScale = adjustments[0];
		pathBuilder = new FrameCalculator(false, false);

		final BoundsCollector collector = new BoundsCollector();
		paths[0].accept(collector);

		endBox = collector.bounds;

		final long[] points = new long[3];

		// Samples at 0, 0.5 and 1.0 times baseScale, so a scale of 100 gives distances 0, 50 and
		// 100.
		for (int i = 0; i < 3; i++) {
			final float th = i * .5f * baseScale;
			final PointAtLength point = new PointAtLength(th);
			paths[0].accept(new PointAtLengthVisitor(point));

			points[i] = point.point;
		}
		isClosed = PdfUtils.checkPoints(points);
	}

	@Override
	public final long layoutPoint(final long point) {
		final SegmentPath path = paths[0];
		float dt = baseScale / textBounds.width;

		long startPoint = PointMath.offsetPoint(frameBox.height, 2, frameBox.y,
			frameBox.x + frameBox.width / 2);

		// When the text is narrower than baseScale (dt above 1) and is not fitted, the start x is
		// shifted by a value that moves from textBounds.x toward endBox.x, and dt is clamped to 1.
		// For example, baseScale 200, text width 100 and endBox width 300 give lerpFactor 0.5;
		// with textBounds.x 10 and endBox.x 0 that gives a delta of 5.
		if (dt > 1 && !fitToFrame) {
			final float lerpFactor = (baseScale - textBounds.width) /
				(endBox.width - textBounds.width);
			final float delta = textBounds.x - lerpFactor * (textBounds.x - endBox.x);
			startPoint = Points.of(Float.intBitsToFloat(
				(int) startPoint) - delta, Points.getY(startPoint));
			dt = 1;
		}

		float _dT = (Float.intBitsToFloat((int) startPoint) * dt);
		_dT /= baseScale;
		// Near the end of the path the second sample is taken 0.001 behind instead of ahead, so
		// that it stays on the path; dir also fixes the sign of the slope.
		final int dir = _dT < 0.999f ? 1 : -1;
		final long tangentPoint = PointAtLength.find(path, baseScale * _dT);

		final PointAtLength secondPoint = new PointAtLength((dir * 0.001f + _dT) * baseScale);
		path.accept(new PointAtLengthVisitor(secondPoint));
		final long tangentSecondPoint = secondPoint.point;
		final float slope = (Points.getY(tangentPoint) -
			Points.getY(tangentSecondPoint))
			* dir;

		final float dx = Float.intBitsToFloat((int) tangentPoint) -
			Float.intBitsToFloat((int) tangentSecondPoint);

		float theta = (float) (Math.atan(slope / dx) *
			(180 / Math.PI));

		// atan only returns angles from -90 to 90 degrees, so when the step runs the other way the
		// angle is moved by 180 into the opposite half.
		if (dx * dir > 0) {
			theta -= 180;
		}
		final AffineTransform ptMatrix = new AffineTransform();
		ptMatrix.translate(-(frameBox.x + frameBox.width / 2),
			-(textBounds.y + textBounds.height / 2), 1);

		if (fitToFrame) {
			ptMatrix.scale(dt, dt, 1);
			ptMatrix.translate(0, textBounds.height / 2 * dt, 1);
			ptMatrix.translate(Float.intBitsToFloat((int) tangentPoint),
				Points.getY(tangentPoint) -
					textBounds.height / 2 * dt, 1);
		} else {
			ptMatrix.scale(.8f * dt, .8f * dt, 1);
			ptMatrix.translate(0, textBounds.y + textBounds.height / 2, 1);
			// isClosed, set from the samples taken in initLayout, chooses whether textBounds.y or
			// the bottom of textBounds is subtracted from the point's y.
			ptMatrix.translate(Float.intBitsToFloat((int) tangentPoint),
				Points.getY(tangentPoint) -
					(isClosed ? textBounds.y : textBounds.getBottom()), 1);
		}
		ptMatrix.rotateAt(theta, tangentPoint);

		return ptMatrix.transform(point);
	}

	@Override
	public final void attach(final ShapeNode shape) {
		// frameBox is assigned before the base attach runs; layoutPoint depends on it.
		frameBox = pathBuilder.computeFrame(shape);

		super.attach(shape);
	}
}

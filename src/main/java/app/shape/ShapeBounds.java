/*
 * Computes 2D bounding boxes: compute hands a group to BoundsCalculator, while readBounds reads a
 * line feature's 3D settings into BoundsData and computeBounds projects the eight corners of the
 * extruded box, returning their x/y extent. Hidden features and shapeType 2 give FloatRect.EMPTY.
 */
package app.shape;

import app.core.BoundsCalculator;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.Matrix3D;
import app.core.PackedPoint;
import app.core.Vector3D;

public final class ShapeBounds {

	/** The box around what the group draws (see BoundsCalculator). */
	public static FloatRect compute(boolean strokes, boolean untransformed, GroupNode group) {
		return new BoundsCalculator(strokes, untransformed).measure(group);
	}

	public static FloatRect readBounds(LineFeature feature) {
		return computeBounds(readShapeData(feature, true));
	}

	/**
	 * Raw ints are rescaled: lengths and offsets are divided by 12700 (25400 gives 2.0), scales
	 * and skewAngle by 65536 (32768 gives 0.5). Without withBounds, an empty FloatRect replaces
	 * the feature's bounds.
	 */
	public static BoundsData readShapeData(LineFeature feature, boolean withBounds) {
		BoundsData data = new BoundsData((byte) 0);
		data.visible = feature.isVisible();
		data.shapeType = feature.getShapeType();
		data.borderWidth = (float) (feature.getBorderWidth() / 12700.0D);
		data.spacing = (float) (((Integer) feature.getProperty(644)).intValue() / 12700.0D);
		data.scaleX = (float) (feature.getScaleX() / 65536.0D);
		data.scaleY = (float) (feature.getScaleY() / 65536.0D);
		data.flipped = (feature.isFlipped());
		data.skewAngle = (float) (((Integer) feature.getProperty(720)).intValue() / 65536.0D);
		data.skewX = (feature.getSkewX());
		data.skewY = (feature.getSkewY());
		data.offsetX = (float) (((Integer) feature.getProperty(715)).intValue() / 12700.0D);
		data.offsetY = (float) (((Integer) feature.getProperty(716)).intValue() / 12700.0D);
		data.offsetZ = (float) (((Integer) feature.getProperty(717)).intValue() / 12700.0D);
		data.bounds = (withBounds ? feature.getBounds() : new FloatRect());
		return data;
	}

	public static FloatRect computeBounds(BoundsData data) {
		if ((data.visible) && (data.shapeType != 2)) {
			Matrix3D projection;
			if (data.flipped) {
				projection = Matrix3D.fromAngle(data.skewAngle);
			} else {
				// Projection centre: x is width * skewX / 65536 plus half the width, so width 100
				// and skewX 32768 give 100; y follows the same way from height and skewY.
				float f1 = data.bounds.width * (float) (data.skewX / 65536.0D)
						+ data.bounds.width / 2.0F;

				float f2 = data.bounds.height * (float) (data.skewY / 65536.0D)
						+ data.bounds.height / 2.0F;

				long center = PackedPoint.pack(f1, f2);
				double d3 = data.offsetX;
				double d4 = data.offsetY;
				double d5 = data.offsetZ;
				double d1 = Float.intBitsToFloat((int) center) + d3;

				d3 = PackedPoint.getY(center) + d4;
				// The projection scales by -1 / offsetZ; an offsetZ of 0 makes this negative
				// infinity.
				d4 = -1.0D / d5;

				projection = new Matrix3D(d1 * d4, d3 * d4, d4);
			}
			// The rotate call sits between translations by minus and plus half the size, so it
			// acts about the box centre; the projection is applied last.
			Matrix3D transform = new Matrix3D();
			transform.translate(-data.bounds.width / 2.0F, -data.bounds.height / 2.0F, 0.0D);
			transform.rotate(data.scaleX, -data.scaleY, data.scaleZ);
			transform.translate(data.bounds.width / 2.0F, data.bounds.height / 2.0F, 0.0D);
			transform.multiply(projection);
			Vector3D[] corners = new Vector3D[8];
			double d6 = data.bounds.width;
			double d7 = data.bounds.height;
			double d2 = data.spacing;
			// The front face sits at z = spacing and the back face at z = -borderWidth.
			corners[0] = new Vector3D(0.0D, 0.0D, d2);
			corners[1] = new Vector3D(d6, 0.0D, d2);
			corners[2] = new Vector3D(d6, d7, d2);
			corners[3] = new Vector3D(0.0D, d7, d2);
			d2 = -data.borderWidth;
			corners[4] = new Vector3D(0.0D, 0.0D, d2);
			corners[5] = new Vector3D(d6, 0.0D, d2);
			corners[6] = new Vector3D(d6, d7, d2);
			corners[7] = new Vector3D(0.0D, d7, d2);
			// Extremes start at plus and minus Float.MAX_VALUE, so the first corner always
			// replaces them.
			float f1 = 3.4028235E+38F;
			float f2 = 3.4028235E+38F;
			float f3 = -3.4028235E+38F;
			float f4 = -3.4028235E+38F;
			int i = 0;
			while (i < 8) {
				corners[i] = transform.transform(corners[i]);
				if (corners[i].x < f1) {
					f1 = (float) corners[i].x;
				}
				if (corners[i].y < f2) {
					f2 = (float) corners[i].y;
				}
				if (corners[i].x > f3) {
					f3 = (float) corners[i].x;
				}
				if (corners[i].y > f4) {
					f4 = (float) corners[i].y;
				}
				i++;
			}
			return FloatRect.fromLTRB(f1, f2, f3, f4);
		}
		return FloatRect.EMPTY;
	}

	/**
	 * Value holder filled by readShapeData and read by computeBounds.
	 */
	public static final class BoundsData {
		public boolean visible;
		public float borderWidth;
		public float spacing;
		public int shapeType;
		public FloatRect bounds;
		public float scaleX;
		public float scaleY;
		public float scaleZ;
		public boolean flipped;
		public float skewAngle;
		public int skewX;
		public int skewY;
		public float offsetX;
		public float offsetY;
		public float offsetZ;

		public BoundsData(byte marker) {}
	}
}

/*
 * Base for transforms that keep a horizontal offset, a rectangle and gradient stops whose
 * positions are packed longs, with x read from the low 32 bits as float bits.
 */
package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;
import java.util.ArrayList;

public abstract class PathTransform {

	public float offset = 0.0F;
	public ArrayList<GradientStop> gradientStops = new ArrayList<>();
	public FloatRect matrix;

	public abstract void applyTo(GradientStop stop);

	public abstract FloatRect computeBox(GradientStop stop);

	public abstract PathTransform createScaled(boolean flag, float factor);

	/**
	 * Moves the offset, the rectangle and every stop right by dx; y stays put because the delta's
	 * y is 0.
	 */
	public final void translate(float dx) {
		offset += dx;
		long delta = PackedPoint.pack(dx, 0.0F);
		matrix = new FloatRect(PackedPoint.add(matrix.getPackedLocation(), delta), matrix.getArea());
		for (GradientStop tmp : gradientStops) {
			float x = Float.intBitsToFloat((int) tmp.position);
			float f1 = Float.intBitsToFloat((int) delta) + x;
			float f2 = PackedPoint.getY(tmp.position);
			tmp.position = PackedPoint.pack(f1, PackedPoint.getY(delta) + f2);
		}
	}

	public PathTransform(long initPack) {
		matrix = new FloatRect(initPack, 0L);
		offset = Float.intBitsToFloat((int) initPack);
	}
}

/*
 * Holds a curve and one point's affine coordinates, each turned into a field element sized by the
 * curve's field.
 */
package app.core;

import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * A point on a curve, its coordinates as field elements.
 */
public final class CurveParams {
    public final EllipticCurve curve;
    public final FieldElement x;
    public final FieldElement y;

    public CurveParams(EllipticCurve curve, ECPoint point) {
        this.curve = curve;
        // This is the field size in bits, for example 256 for a 256-bit prime field.
        int size = curve.getField().getFieldSize();
        this.x = new FieldElement(point.getAffineX(), size);
        this.y = new FieldElement(point.getAffineY(), size);
    }
}

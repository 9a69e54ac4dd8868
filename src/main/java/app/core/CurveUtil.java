/*
 * Tells a prime-field curve from a binary-field one by the class of its field. Since the two field
 * classes are unrelated, at most one test answers true.
 */
package app.core;

import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.EllipticCurve;

/**
 * The field type of a curve.
 */
public final class CurveUtil {
    private CurveUtil() {
    }

    public static boolean isPrimeField(EllipticCurve curve) {
        return curve.getField() instanceof ECFieldFp;
    }

    public static boolean isBinaryField(EllipticCurve curve) {
        return curve.getField() instanceof ECFieldF2m;
    }
}

/*
 * Wraps a single double as a value with type code 3, copied through clone and compared with
 * MathUtils.closeTo rather than exact equality.
 */
package app.shape;

import app.core.HashUtils;
import app.core.MathUtils;

public final class NumericValue extends ValueBase implements Cloneable {
    public double value;

    @Override
    public final ValueBase copy() {
        NumericValue result;
        try {
            result = (NumericValue) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Override
    public final int getTypeCode() {
        return 3;
    }

    @Override
    public final boolean equals(Object obj) {
        // The cast below is reached only when super.equals accepts obj; if obj is not a
        // NumericValue there, the cast throws ClassCastException.
        if (!super.equals(obj)) {
            return false;
        }
        NumericValue np = (NumericValue) obj;
        return MathUtils.closeTo(np.value, value);
    }

    @Override
    public final int hashCode() {
        return 3 ^ HashUtils.hashDouble(value);
    }
}

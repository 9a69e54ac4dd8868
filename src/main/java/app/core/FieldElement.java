package app.core;

import java.math.BigInteger;

/**
 * An element of a curve's field: its value and the field size in bits.
 */
public final class FieldElement {
    public final BigInteger value;
    public final int fieldSize;

    public FieldElement(BigInteger value, int fieldSize) {
        this.value = value;
        this.fieldSize = fieldSize;
    }

    public int getFieldSize() {
        return fieldSize;
    }

    public BigInteger toBigInteger() {
        return value;
    }
}

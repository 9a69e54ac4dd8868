package app.shape;

/**
 * Where an axis crosses its partner: crossType 1 at the maximum, 2 at the minimum, 3 at
 * crossValue, other types automatically. position 1 places the axis at the minimum, 0 at the
 * maximum, other positions at the crossing.
 */
public final class AxisScaling {
    public int crossType;
    public double crossValue;
    public int position = -1;

    public int getCrossType() {
        return crossType;
    }

    public double getCrossValue() {
        return crossValue;
    }

    public int getPosition() {
        return position;
    }
}

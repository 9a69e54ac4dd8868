package app.core;

/**
 * The values of one numeric channel, one per trace point.
 */
public final class CurveRow {
    public final float[] values;

    public CurveRow(int count) {
        values = new float[count];
    }
}

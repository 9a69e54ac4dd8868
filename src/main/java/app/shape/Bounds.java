package app.shape;

public final class Bounds {

    public int index;

    // Starts at +Infinity.
    public float minDistance = Float.POSITIVE_INFINITY;
}

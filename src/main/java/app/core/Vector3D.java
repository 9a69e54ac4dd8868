/*
 * A mutable point: three public double coordinates, set by the constructor.
 */
package app.core;

/**
 * A point in space.
 */
public final class Vector3D {
    public double x;
    public double y;
    public double z;

    public Vector3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

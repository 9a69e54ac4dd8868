package app.core;

/**
 * Maps one packed point (see PackedPoint) to another.
 */
public interface PointTransform {
    long transform(long point);
}

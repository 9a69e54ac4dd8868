package app.shape;

import app.core.MathUtil;
import app.core.NumberHash;
import app.util.ShapeUtils;

/*
 * Value of type 14: a zone segment plus a 2D offset.
 */
public final class OffsetPoint extends ShapeValue {

    public ZoneSegment zoneOffset = new ZoneSegment();

    public double offsetX;
    public double offsetY;

    @Override
    public final int getType() {
        return 0xe;
    }

    /*
     * Equal when super.equals holds, the zone segments are equal and both
     * offsets are close to each other.
     */
    @Override
    public final boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }

        // Reached only when super.equals holds; the cast throws if other is not an OffsetPoint.
        OffsetPoint fp = (OffsetPoint) other;

        // Offsets use the closeTo tolerance rather than exact equality.
        return ShapeUtils.equalsNullable(fp.zoneOffset, zoneOffset)
                && MathUtil.closeTo(fp.offsetX, offsetX)
                && MathUtil.closeTo(fp.offsetY, offsetY);
    }

    /*
     * Type number XOR the zone segment hash and the hashes of both offsets.
     */
    @Override
    public final int hashCode() {
        // The 0xe term matches the type number returned by getType.
        return 0xe ^ zoneOffset.hashCode() ^ NumberHash.hashDouble(offsetX) ^ NumberHash.hashDouble(offsetY);
    }
}

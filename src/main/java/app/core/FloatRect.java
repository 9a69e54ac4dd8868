/*
 * Float rectangle kept as origin and size in public mutable fields, built from bounds, edges,
 * packed points or point sets and combined by union, intersection and inflate. Packed longs hold x
 * as float bits in the low 32 bits, with y read through PackedPoint.getY, the layout that the
 * packed constructor and ofPoints decode.
 */
package app.core;

public final class FloatRect {

    public float x;
    public float y;
    public float width;
    public float height;

    public static FloatRect fromBounds(RectBounds bounds) {
        return new FloatRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * ofPoints and intersection return this one object for empty results.
     */
    public static final FloatRect EMPTY = new FloatRect();

    public FloatRect() {
        this.x = 0f;
        this.y = 0f;
        this.width = 0f;
        this.height = 0f;
    }

    public FloatRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public FloatRect(long locationPacked, long sizePacked) {
        this.x = Float.intBitsToFloat((int) locationPacked);
        this.y = PackedPoint.getY(locationPacked);
        this.width = Float.intBitsToFloat((int) sizePacked);
        this.height = PackedPoint.getY(sizePacked);
    }

    public static boolean equalRects(FloatRect a, FloatRect b) {
        if (a == b)
            return true;

        if (a == null || b == null)
            return false;

        return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
    }

    public static FloatRect fromLTRB(float left, float top, float right, float bottom) {
        return new FloatRect(left, top, right - left, bottom - top);
    }



    /**
     * The box around the points, or around keys where points is null; no points give EMPTY.
     */
    public static FloatRect ofPoints(PointList points, long[] keys) {
        // keys must not be null when points is; it then supplies both the data and the count.
        long[] data = points != null ? points.data : keys;
        int count = points != null ? points.count : keys.length;
        if (count == 0) {
            return EMPTY;
        }
        // Starting at the extreme floats lets the first point set both bounds; -MAX_VALUE is the
        // lowest float, unlike Float.MIN_VALUE, which is the smallest positive one.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float x = Float.intBitsToFloat((int) data[i]);
            float y = PackedPoint.getY(data[i]);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        // Example: points (1,5) and (3,2) give left 1, top 2, right 3, bottom 5, so x 1, y 2,
        // width 2, height 3.
        return fromLTRB(minX, minY, maxX, maxY);
    }

    public static FloatRect inflate (FloatRect r, float x, float y) {
        // Grows each side by the margins: (0,0,10,4) inflated by 1 and 2 becomes (-1,-2,12,8).
        return new FloatRect(r.x - x,r.y - y,r.width + (x * 2),r.height + (y * 2));
    }

    public static FloatRect union(FloatRect a, FloatRect b) {
        var x = Math.min(a.x, b.x);
        var y = Math.min(a.y, b.y);
        var right = Math.max(a.getRight(), b.getRight());
        var bottom = Math.max(a.getBottom(), b.getBottom());
        return FloatRect.fromLTRB(x, y, right, bottom);
    }

    public static FloatRect intersection(FloatRect a, FloatRect b) {
        float left   = Math.max(a.x, b.x);
        float top    = Math.max(a.y, b.y);
        float right  = Math.min(a.getRight(), b.getRight());
        float bottom = Math.min(a.getBottom(), b.getBottom());

        // Rectangles that only touch pass this test and give a zero-width or zero-height result,
        // not EMPTY.
        if (right >= left && bottom >= top)
            return FloatRect.fromLTRB(left, top, right, bottom);

        return EMPTY;
    }


    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof FloatRect && equalRects(this, (FloatRect) obj);
    }

    @Override
    public final int hashCode() {
        // Each float is truncated to long before mixing, so 1.2 and 1.7 hash alike; fields equal
        // under == still give equal hashes.
        return (int) (((long) this.x)
                ^ ((((long) this.y) << 13) |
                (((long) this.y) >> 19))
                ^ ((((long) this.width) << 26) |
                (((long) this.width) >> 6))
                ^ ((((long) this.height) << 7) |
                (((long) this.height) >> 25)));
    }


    public final boolean contains(FloatRect other) {
        // Edges are inclusive, so a rectangle contains itself.
        return this.x <= other.x &&
                other.x + other.width <= this.x + this.width &&
                this.y <= other.y &&
                other.y + other.height <= this.y + this.height;
    }


    public final long getPackedLocation() {
        var len5 = PackedPoint.pack(x, y);
        return len5;
    }

    /**
     * Packs width and height into one long; it is not their product.
     */
    public final long getArea() {
        return PackedPoint.pack(width,height);

    }

    public final float getRight() {
        return x + width;
    }

    public final float getBottom() {
        return y + height;
    }



    public final boolean isEmpty() {
        // Negative sizes also count as empty.
        return width <= 0 || height <= 0;
    }


    @Override
    public final String toString() {
        return "{X=" + this.x + ",Y=" + this.y + ",Width=" + this.width + ",Height=" + this.height + "}";
    }

}

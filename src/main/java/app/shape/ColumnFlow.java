/*
 * Maps points, sizes and rectangles into column flow space by exchanging their x and y parts, and
 * builds alignment from the horizontal setting alone.
 */
package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;

/**
 * Columns run top to bottom: flow space swaps x and y.
 */
public final class ColumnFlow extends FlowDirection {
    /**
     * The low 32 bits hold x as float bits and getY gives y, so pack(y, x) swaps them.
     */
    private static long swap(long p) {
        return PackedPoint.pack(PackedPoint.getY(p), Float.intBitsToFloat((int) p));
    }

    @Override
    public long orientSize(long size) {
        return swap(size);
    }

    @Override
    public long orientPoint(long point) {
        return swap(point);
    }

    @Override
    public FloatRect orientRect(FloatRect rect) {
        return new FloatRect(rect.y, rect.x, rect.height, rect.width);
    }

    @Override
    public NodeAlignment alignment(int horizontal, int vertical) {
        return new NodeAlignment(NodeAlignment.horizontalFactor(horizontal));
    }
}

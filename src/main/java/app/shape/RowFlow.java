/*
 * Maps flow coordinates to real coordinates for left-to-right rows, so each size, point and
 * rectangle comes back unchanged. Alignment is the one conversion that does work.
 */
package app.shape;

import app.core.FloatRect;

/**
 * Rows run left to right: flow space is real space.
 */
public final class RowFlow extends FlowDirection {
    @Override
    public long orientSize(long size) {
        return size;
    }

    @Override
    public long orientPoint(long point) {
        return point;
    }

    @Override
    public FloatRect orientRect(FloatRect rect) {
        return rect;
    }

    @Override
    public NodeAlignment alignment(int horizontal, int vertical) {
        return new NodeAlignment(NodeAlignment.verticalFactor(vertical));
    }
}

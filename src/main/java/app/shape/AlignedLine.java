package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;

/**
 * Mode 0 places items right to left from offset, and other modes place them left to right. offset2
 * records where a following line starts.
 */
public final class AlignedLine extends PathTransform {
    public final int mode;
    public float offset2;

    public AlignedLine(long paramLong, int m) {
        super(paramLong);
        mode = m;
        // offset2 starts as the float whose bits are the low 32 bits of paramLong.
        offset2 = Float.intBitsToFloat((int)paramLong);
    }

    @Override
    public final void applyTo(GradientStop paramPathIterator2) {
        switch (mode) {
            case 0 -> {
                // The box is computed before offset moves, so it covers the item at its current
                // position.
                matrix = computeBox(paramPathIterator2);
                float f = offset - paramPathIterator2.getWidth();
                paramPathIterator2.position = PackedPoint.pack(f, matrix.y);
                gradientStops.add(paramPathIterator2);
                float previous = offset;
                offset -= paramPathIterator2.getAdvance();
                f = offset;
                // A pinned item leaves offset2 at the offset before its advance.
                offset2 = paramPathIterator2.pinned ? previous : f;
            }
            default -> {
                matrix = computeBox(paramPathIterator2);
                paramPathIterator2.position = PackedPoint.pack(offset, matrix.y);
                gradientStops.add(paramPathIterator2);
                float previous = offset;
                offset += paramPathIterator2.getAdvance();
                float f = offset;
                offset2 = paramPathIterator2.pinned ? previous : f;
            }
        }
    }

    @Override
    public final FloatRect computeBox(GradientStop paramPathIterator2) {
        switch (mode) {
            case 0 -> {
                float f3 = Math.max(matrix.height, paramPathIterator2.getHeight());
                float f1 = matrix.x;
                float f2 = matrix.getRight();
                // The box grows only for items with extent. Height is the larger of the two, and y
                // stays fixed.
                if (paramPathIterator2.hasExtent()) {
                    f1 = Math.min(f1, offset - paramPathIterator2.getWidth());
                    f2 = Math.max(f2, offset);
                }
                // This turns the right edge into a width.
                f2 -= f1;
                return new FloatRect(f1, matrix.y, f2, f3);
            }
            default -> {
                float f3 = Math.max(matrix.height, paramPathIterator2.getHeight());
                float f1 = matrix.x;
                float f2 = matrix.getRight();
                if (paramPathIterator2.hasExtent()) {
                    f1 = Math.min(f1, offset);
                    f2 = Math.max(f2, offset + paramPathIterator2.getWidth());
                }
                f2 -= f1;
                return new FloatRect(f1, matrix.y, f2, f3);
            }
        }
    }

    @Override
    public final PathTransform createScaled(boolean paramBoolean, float paramFloat) {
        // Mode 0 always yields a mode 1 line starting at offset2. Other modes yield mode 0 from
        // offset2 when the flag is set, otherwise mode 1 from x = 0. In every case the new line
        // sits paramFloat below the current box.
        switch (mode) {
            default -> {
                if (paramBoolean) {
                    float f = matrix.getBottom() + paramFloat;
                    return new AlignedLine(PackedPoint.pack(offset2, f), 0);
                }
                return new AlignedLine(PackedPoint.pack(0f, matrix.getBottom() + paramFloat), 1);
            }
            case 0 -> {
                float f = matrix.getBottom() + paramFloat;
                return new AlignedLine(PackedPoint.pack(offset2, f), 1);
            }
        }
    }
}

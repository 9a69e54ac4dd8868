package app.shape;

import app.core.Matrix2D;

/**
 * Tests one pixel at (x, y), given lutOffset and a matrix.
 */
public interface PixelPredicate
{
  boolean test(int lutOffset, int x, int y, Matrix2D matrix);
}

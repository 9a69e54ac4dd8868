package app.shape;

import app.core.BinaryReader;

/**
 * Takes one sprm: its code, its kind (sgc), its operand size and the reader at the operand.
 */
public interface PixelPredicate
{
  boolean test(int sprm, int kind, int size, BinaryReader reader);
}

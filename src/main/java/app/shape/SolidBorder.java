/*
 * A style element with no fields of its own, identified by type code 1.
 */
package app.shape;

public final class SolidBorder extends StyleElement {
   @Override
   public final int getType() {
      return 1;
   }
}

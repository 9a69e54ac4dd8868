/*
 * A Copyable whose size is always ten.
 */
package app.shape;

public final class TenValueAttribute extends Copyable
{
   @Override
   public final int size() { return 10; }

   public TenValueAttribute() { super(); }
}

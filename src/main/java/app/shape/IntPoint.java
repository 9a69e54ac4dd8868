/*
 * A mutable integer point that compares by value on x and y; UNSET is a shared sentinel with both
 * coordinates at Integer.MIN_VALUE.
 */
package app.shape;

public final class IntPoint
{
    public static IntPoint UNSET;
    public int x;
    public int y;
    
    /**
     * Both arguments must be non-null, since it reads their fields directly instead of going
     * through equals.
     */
    public static boolean pointsEqual(final IntPoint first, final IntPoint second) {
        return first.x == second.x && first.y == second.y;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o != null) {
            final Class class1 = o.getClass();
            if (IntPoint.class == class1) {
                final IntPoint other = (IntPoint)o;
                return this.x == other.x && this.y == other.y;
            }
        }
        return false;
    }
    
    public IntPoint() {
    }
    
    public IntPoint(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    @Override
    public final int hashCode() {
        // Multiplying x by 397 before the XOR keeps swapped points apart; for example, (1,2)
        // hashes to 397^2 = 399 and (2,1) hashes to 794^1 = 795.
        return this.x * 397 ^ this.y;
    }
    
    static {
        IntPoint.UNSET = new IntPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}

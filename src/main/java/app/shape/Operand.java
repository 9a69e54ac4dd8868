package app.shape;

/**
 * An integer operand of an expression: its value and the index of the token it ends at. A merged
 * operand keeps the two it was made from.
 */
public final class Operand extends ResultValue {
    public final int number;
    public final int index;
    public final Operand left;
    public final Operand right;

    public Operand(int number, int index) {
        this(number, index, null, null);
    }

    private Operand(int number, int index, Operand left, Operand right) {
        this.number = number;
        this.index = index;
        this.left = left;
        this.right = right;
    }

    public static Operand merge(Operand left, Operand right, int number, int index) {
        return new Operand(number, index, left, right);
    }
}

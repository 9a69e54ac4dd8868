package app.shape;

/**
 * An infix operator of the expression grammar: combines two operands; operators of higher
 * priority bind first.
 */
public abstract class BinaryRule {
    public abstract ResultValue combine(Operand left, Operand right);

    public abstract int getPriority();
}

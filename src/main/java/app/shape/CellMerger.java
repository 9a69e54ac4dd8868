/*
 * Merges two operands into a result that carries the larger of their indexes and the first number
 * minus the second; numbers 7 and 3 give 4, at priority 4.
 */
package app.shape;

public final class CellMerger extends BinaryRule {

    @Override
    public final ResultValue combine(Operand formula1, Operand formula2) {
        int index = Math.max(formula1.index, formula2.index);
        int numericOperand = formula1.number - formula2.number;
        return Operand.merge(formula1, formula2, numericOperand, index);
    }

    @Override
    public final int getPriority() {
        return 4;
    }
}

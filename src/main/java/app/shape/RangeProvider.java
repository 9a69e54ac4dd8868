/*
 * Supplies the start and end axis models that bound a range.
 */
package app.shape;

public interface RangeProvider {
    AxisModel getStart();

    AxisModel getEnd();
}

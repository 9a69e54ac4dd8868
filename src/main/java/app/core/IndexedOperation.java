/*
 * An operation that carries an index and applies itself to an AndroidMatrix, with the application
 * left to subclasses.
 */
package app.core;

public abstract class IndexedOperation {
    public int index;

    public IndexedOperation(int operationIndex) {
        this.index = operationIndex;
    }

    public abstract void apply(AndroidMatrix matrix);
}

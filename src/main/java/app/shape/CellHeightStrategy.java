package app.shape;

/**
 * Decides the minimum height of a table cell.
 */
public abstract class CellHeightStrategy {
    public abstract int getMinHeight();
}

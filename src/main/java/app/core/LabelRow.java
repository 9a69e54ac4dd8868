package app.core;

/**
 * A line end marker: its shape code.
 */
public final class LabelRow {
    public int shape;
}

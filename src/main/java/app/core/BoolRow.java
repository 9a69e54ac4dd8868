package app.core;

/**
 * The values of one boolean channel, one per trace point.
 */
public final class BoolRow {
    public final boolean[] values;

    public BoolRow(int count) {
        values = new boolean[count];
    }
}

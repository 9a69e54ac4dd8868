package app.core;

/**
 * Field switch names, told apart without regard to case.
 */
public final class SwitchPattern {
    public final String[] names;

    public SwitchPattern(String... names) {
        this.names = names;
    }

    /** The index of the name that value is, or -1. */
    public int compare(String value) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }
}

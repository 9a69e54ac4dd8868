package app.core;

/**
 * A fixed list of names; indexOf gives a name's position.
 */
public final class NameTable {
    public final String[] names;

    public NameTable(String... names) {
        this.names = names;
    }

    /** The position of name, or -1. */
    public int indexOf(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}

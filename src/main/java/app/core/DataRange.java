package app.core;

/**
 * A cmap subtable: first and last are the platform and encoding ids of its encoding record,
 * language its language field, mappings the glyph index under each character code.
 */
public abstract class DataRange extends TableBase {
    public final int first;
    public final int last;
    public final int language;
    public final SparseMap<Integer> mappings;

    public DataRange(int first, int last, int language, SparseMap<Integer> mappings) {
        super(0);
        this.first = first;
        this.last = last;
        this.language = language;
        this.mappings = mappings;
    }
}

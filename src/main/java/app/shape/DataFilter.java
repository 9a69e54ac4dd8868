package app.shape;

/**
 * A filter over FilterData: matches tells whether the data passes, apply changes it.
 */
public interface DataFilter {
    void apply(FilterData data);

    boolean matches(FilterData data);
}

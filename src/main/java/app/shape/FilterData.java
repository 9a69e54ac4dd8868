package app.shape;

/**
 * The data a DataFilter tests and changes; what it holds is up to the filters that use it.
 */
public interface FilterData {
}

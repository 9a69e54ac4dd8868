package app.shape;

/**
 * One entry of a DataBlock's entry list.
 */
public final class BlockEntry {
}

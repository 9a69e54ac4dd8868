package app.shape;

/**
 * One of the two values a PairListener receives as a pair.
 */
public final class PairItem {
}

package app.shape;

/**
 * One item of an ItemList.
 */
public final class Item {
}

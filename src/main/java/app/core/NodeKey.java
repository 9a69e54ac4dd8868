package app.core;

/**
 * Key type of IndexedHashMap's mode 0 table, which names it only as the element type of its key
 * array.
 */
public final class NodeKey {
}

package app.core;

/**
 * The value of a node; holders compare, hash and print it through its own equals, hashCode and
 * toString.
 */
public interface NodeValue {
}

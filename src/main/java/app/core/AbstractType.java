package app.core;

/**
 * A type known by the id getType gives.
 */
public abstract class AbstractType {
    public abstract int getType();
}

package app.shape;

/**
 * A property map with no defaults behind it.
 */
public class SimplePropertyMap extends PropertyMap {
}

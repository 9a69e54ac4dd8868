package app.core;

/**
 * An attribute declared in a DTD: its name and the value given to it, as normalized by its type.
 */
public final class AttributeDef {
    public final String name;
    public String surface;

    public AttributeDef(String name) {
        this.name = name;
    }
}

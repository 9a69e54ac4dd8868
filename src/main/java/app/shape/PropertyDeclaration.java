/*
 * Pairs a property name with its token-list value; toString writes "name: value", using the
 * value's own toString.
 */
package app.shape;

/**
 * One CSS declaration, name: value.
 */
public final class PropertyDeclaration {
    public final String name;
    public final TokenListValue value;

    public PropertyDeclaration(String name, TokenListValue value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}

/*
 * A ResultValue that carries one string, set once at construction.
 */
package app.shape;

/**
 * A text value.
 */
public final class TextValue extends ResultValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}

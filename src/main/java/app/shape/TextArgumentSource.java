package app.shape;

/**
 * A field whose result is text it takes from its code.
 */
public interface TextArgumentSource {
    String getText();

    boolean isSupported();

    boolean isOptional();
}

package app.shape;

/**
 * An element of a styled (HTML) document as selectors see it.
 */
public interface StyledElement {
    /** The attribute's value, or null when the element has none of that name. */
    String getAttribute(String name);
}

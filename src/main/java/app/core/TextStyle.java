package app.core;

/**
 * A font at a size: the style type asked for (0 regular, 1 bold, 2 italic, 3 both) and the font
 * found for it.
 */
public final class TextStyle {
    public float size;
    public int variant;
    public FontInfo font;
    public boolean tibetan;
    /** Whether the next run may continue this one. */
    public boolean linkNext;
    public boolean reverseText;

    public TextStyle(float size, int variant, FontInfo font, boolean tibetan, boolean linkNext, boolean reverseText) {
        this.size = size;
        this.variant = variant;
        this.font = font;
        this.tibetan = tibetan;
        this.linkNext = linkNext;
        this.reverseText = reverseText;
    }
}

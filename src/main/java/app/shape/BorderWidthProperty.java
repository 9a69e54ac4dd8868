package app.shape;

/**
 * Property class for the border-width property.
 */
public final class BorderWidthProperty extends SideShorthandProperty
{
    /**
     * Creates a new instance of this class.
     */
    public BorderWidthProperty()
    {
        // The shorthand name comes first, then the top, right, bottom and left longhands in that
        // order.
        super(
                "-aw-border-width",
                "-aw-border-top-width",
                "-aw-border-right-width",
                "-aw-border-bottom-width",
                "-aw-border-left-width");
    }
}

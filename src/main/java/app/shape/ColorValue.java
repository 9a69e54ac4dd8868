/*
 * Wraps a Color as a CSS token of type 2. appendTo writes the red, green and blue components after
 * a "#" using the x2 format spec. isEqualTo compares those three components only.
 */
package app.shape;

import app.core.Color;
import app.util.ByteSink;

public class ColorValue extends CssToken
{
    public Color color;

    @Override
    public final Object getValue()
    {
        return this.color;
    }

    public ColorValue(final Color color)
    {
        super(2, color);
        this.color = color;
    }

    @Override
    public final void appendTo(final StringBuilder b)
    {
        // Only R, G and B are written, so any other state the Color holds does not appear in the
        // text.
        ByteSink.appendFormat(b, "#{0:x2}{1:x2}{2:x2}", color.getR(), color.getG(), color.getB());
    }

    @Override
    public final boolean isEqualTo(final CssToken other)
    {
        // The cast expects the other token to be a ColorValue. Two colors with equal R, G and B
        // count as equal even if other Color state differs.
        final ColorValue o = (ColorValue)other;
        return this.color.getR() == o.color.getR() && this.color.getG() == o.color.getG() && this.color.getB() == o.color.getB();
    }
}

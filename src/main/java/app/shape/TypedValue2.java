package app.shape;

import app.core.DoubleFormatter;
import app.core.ShapeData;
import app.core.TextUtil;

public class TypedValue2
{
    public String contentType;

    /**
     * Only kind 3 starts with an empty content type, and every other kind leaves it null.
     */
    public TypedValue2(final int kind)
    {
        if (kind != 3)
            return;
        this.contentType = "";
    }

    /**
     * Creates a new value based on a string representation.
     *
     * @param value The string value to represent
     * @param mode  1 sets the value through {@link #setContentType(String)}, 2 replaces an empty value with "0"
     */
    public TypedValue2(final String value, final int mode)
    {
        // Modes other than 1 and 2 store the value unchanged, including null.
        if (mode != 1)
        {
            if (mode != 2)
            {
                this.contentType = value;
                return;
            }
            // Turns null or an empty value into "0".
            this.contentType = !TextUtil.hasText(value) ? "0" : value;
            return;
        }
        this.setContentType(value);
    }

    /**
     * Sets the typed value content type.
     */
    public void setContentType(final String value)
    {
        java.util.Objects.requireNonNull(value, "contentType");
        this.contentType = value;
    }

    public boolean isComplex()
    {
        return false;
    }

    /**
     * Evaluates the content type text in the given context.
     */
    public double computeValue(final EvaluationContext dataContext) {
        final double val = ValueEvaluator.evaluate(contentType, dataContext);

        return val;
    }

    /**
     * Creates a new value based on a constant.
     *
     * @param value The constant value to represent
     */
    public TypedValue2(final double value)
    {
        this.contentType = DoubleFormatter.format(value);
    }

    public TypedValue2(ShapeData formatSource)
    {
        // The content type is taken only when flag 0x1000 is set.
        ShapeFlags forcedHeight = ShapeFlags.of(formatSource);
        // If the flags or the content type are absent, contentType stays null.
        boolean isInline = forcedHeight != null && (forcedHeight.flags & 0x1000) != 0;
        if (isInline)
        {
            ShapeContentType measure = ShapeContentType.of(formatSource);
            if (measure != null)
                this.contentType = measure.value;
        }
    }
}

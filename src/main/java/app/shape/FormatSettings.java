/*
 * Holds a mutable set of formatting values whose defaults are set by the constructor. copy returns
 * a shallow field-by-field clone made through Object.clone. Three setters guard their input: the
 * name setter ignores values TextUtil.hasText rejects, and the level and alignment setters reject
 * -1. All fields are also public and can be assigned directly, bypassing these checks.
 */
package app.shape;

import app.core.TextUtil;

public final class FormatSettings implements Cloneable
{
    public final FormatSettings copy()
    {
        try
        {
            // Because the class implements Cloneable, Object.clone does not throw here. All fields
            // are primitives or Strings, so the copy shares no mutable state.
            FormatSettings clone = (FormatSettings) clone();
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String name;

    public final void setName(String value)
    {
        // A value rejected by TextUtil.hasText leaves the previous name in place and raises no
        // error.
        if (TextUtil.hasText(value))
            name = value;
    }

    public int level;

    public final void setLevel(int value)
    {
        // Only -1 is refused. Every other int, including other negatives, is stored.
        if (value == -1)
            throw new IllegalArgumentException("This enum value is not allowed.");
        this.level = value;
    }

    public int alignment;

    public final void setAlignment(int value)
    {
        // Same rule as setLevel: -1 throws and every other value is kept.
        if (value == -1)
            throw new IllegalArgumentException("This enum value is not allowed.");
        this.alignment = value;
    }

    public int leftIndent;
    public int rightIndent;
    public int firstLine;
    public int hanging;
    public int spacingBefore;
    public int spacingAfter;
    public int width;
    public boolean bold;
    public boolean italic;
    public int styleType;
    public int flags;
    public int version;
    public boolean enabled;

    /**
     * Defaults are version 1, enabled true, alignment 1, width 1440 and an empty name, with every
     * indent, spacing and flag value at 0.
     */
    public FormatSettings()
    {
        styleType = 0;
        flags = 0;
        version = 1;
        enabled = true;
        leftIndent = 0;
        rightIndent = 0;
        hanging = 0;
        firstLine = 0;
        level = 0;
        name = "";
        alignment = 1;
        spacingBefore = 0;
        width = 1440;
        bold = false;
        italic = false;
    }
}

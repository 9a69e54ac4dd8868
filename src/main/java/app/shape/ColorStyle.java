/*
 * String style fields; background and border colors start as #ffffff, the others as null.
 */
package app.shape;

public class ColorStyle extends StyleEntry
{
    public String alignment;
    public String backgroundColor = "#ffffff";
    public String borderColor = "#ffffff";
    public String fontFamily, fontSize, fontStyle, fontWeight, textColor, underline;
}

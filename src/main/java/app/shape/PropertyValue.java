/*
 * Holds a text value, two flags and a property list, and passes 3 and 2 to LineRule.
 */
package app.shape;

public class PropertyValue extends LineRule
{
  public String text;
  public boolean flagOne;
  public boolean flagTwo;
  public PropertyList styleRef;

  public PropertyValue(String text, boolean flagOne, boolean flagTwo, PropertyList styleRef)
  {
    super(3, 2);
    this.text = text;
    this.flagOne = flagOne;
    this.flagTwo = flagTwo;
    this.styleRef = styleRef;
  }
}

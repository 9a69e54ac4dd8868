/*
 * Style whose copy is a field-by-field clone from Object.clone, after which a non-null props is
 * replaced by the result of props.duplicate().
 */
package app.shape;

public class CopyableStyle extends StyleBase implements Cloneable
{
  @Override
  public final StyleBase copy()
  {
    CopyableStyle clone;
    try
    {
      clone = (CopyableStyle) this.clone();
    } catch (CloneNotSupportedException ex)
    { // should never happen because Cloneable is implemented
      throw new IllegalStateException(ex);
    }

    // The PropertyBag constructor can store null, hence the check.
    if (this.props != null)
    {
      clone.props = this.props.duplicate();
    }
    return clone;
  }

  public PropertyBag props = new PropertyBag();

  public CopyableStyle()
  {
    super();
    props = new PropertyBag();
  }

  public CopyableStyle(PropertyBag properties)
  {
    this.props = properties;
  }
}

/*
 * Groups an element with its borders, border styles, start and end style sources, and a clip flag.
 */
package app.shape;

import app.core.BaseState;

public final class RenderState extends BaseState
{
  public RenderState()
  {
    super(4);
  }

  public Feature element;
  public Border[] borders;
  public StyleSource startPoint;
  public BorderStyle[] borderStyles;
  public StyleSource endPoint;
  public boolean clipped;
}

/*
 * Draws one item's document text, looked up by index, onto a paint target.
 */
package app.shape;

public final class ItemRenderer
{
  public static void drawItem(LayoutTree paramLayout, int paramInt, Painter paramGraphics, PaintTarget paramTarget)
  {
    paramGraphics.drawText(paramTarget, paramLayout.getDocument().getItemText(paramInt));
  }
}

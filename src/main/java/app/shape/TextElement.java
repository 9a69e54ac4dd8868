/*
 * An element holding a text string, built with base arguments 0 and 2.
 */
package app.shape;

public final class TextElement extends ElementBase {
   public String text;

   public TextElement(String text)
   {
      super(0, 2);
      this.text = text;
   }
}

/*
 * A style context that reports empty own and inherited declarations while exposing a stored depth
 * and parent context. The declarations passed in reach only the base constructor.
 */
package app.shape;

public final class DefaultStyleContext extends StyleContextBase {
   public int depth;
   public ParentContext sourceContext;

   public DefaultStyleContext(StyleOwner owner, StyleDeclarations declarations, int depth, ParentContext sourceContext) {
      super(owner, declarations);
      this.depth = depth;
      this.sourceContext = sourceContext;
   }

   @Override
   public final StyleDeclarations getStyle() {
      return StyleDeclarations.EMPTY;
   }

   @Override
   public final StyleDeclarations getInheritedStyle() {
      return StyleDeclarations.EMPTY;
   }

   @Override
   public final ParentContext getParent() {
      return this.sourceContext;
   }

   @Override
   public final int getDepth() {
      return this.depth;
   }
}

/*
 * Provides one shared defaults shape whose list of path bounds registers itself as a ShapeTree
 * target's defaults when attached.
 */
package app.shape;

import app.core.ListUtil;
import java.util.ArrayList;

public final class SvgDefaults extends ShapeBase {
  public ArrayList<PathBounds> children;

  /**
   * Built once with an empty child list by the static block below.
   */
  public static SvgDefaults INSTANCE;

  @Override
  public final void attachTo(VisitContext visitcontext) {
    ((ShapeTree) visitcontext.target).defaults = this;
  }

  static {
    INSTANCE = new SvgDefaults();
    INSTANCE.children = new ArrayList<>();
  }

  @Override
  public final int getKind() {
    return 7;
  }

  @Override
  public final ShapeBase copyShape() {
    SvgDefaults clone;
    try {
      clone = (SvgDefaults) clone();
    }
    catch (CloneNotSupportedException clonenotsupportedexception) {
      throw new IllegalStateException(clonenotsupportedexception);
    }
    // copyShape copies each child path, while cloneObject returns a plain clone that keeps the
    // same children list.
    clone.children = new ArrayList<>(children.size());
    for (PathBounds path : children) {
      ListUtil.add(clone.children, path.copy());
    }
    return clone;
  }

  @Override
  public final Object cloneObject() {
    try {
      return clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

/*
 * Abstract container element that tags itself with a kind number and lazily creates a left and a
 * right boundary cursor, which copies never share. It appends text runs before its last child and
 * reports whether its only child holds the placeholder text.
 */
package app.shape;

import app.core.ObjectUtils;
import app.core.StringUtils;

public abstract class ElementBox extends ContainerElement<Element> {
  public BoundaryElement leftCursor;
  public BoundaryElement rightCursor;
  
  public int kind;
  
  public RunElement getFirstChildOfKind() {
    return (RunElement) findChild(8, 0, false);
  }
  
  public RunElement getLastChildOfKind() {
    return (RunElement) findChild(8, -1, false);
  }
  
  @Override public boolean canContain(Element child) { return ElementRules.canNest(child); }
  
  public BoundaryElement getLeftCursor() {
    if (leftCursor == null) {
      leftCursor = new BoundaryElement(this, 0);
    }
    return leftCursor;
  }
  
  final public BoundaryElement getRightCursor() {
    if (rightCursor == null) {
      rightCursor = new BoundaryElement(this, 1);
    }
    return rightCursor;
  }
  
  /**
   * The run goes before lastChild, so the existing last child stays last. A null or empty string
   * yields a run with no text element inside.
   */
  public RunElement createTextElement(String strVal) {
    final RunElement run = new RunElement(getDocument());
    insertBefore(run, lastChild);
    if (StringUtils.isNotEmpty(strVal)) {
      run.insertBefore(new TextElement(getDocument(), strVal),
        run.lastChild);
    }
    return run;
  }
  
  @Override
  final public Element copy(boolean opClone, CopyContext copyReferences) {
    // The cursors were built around the original box, so the copy drops them and creates its own
    // on first use.
    final ElementBox copy = (ElementBox) super.copy(opClone, copyReferences);
    copy.leftCursor = null;
    copy.rightCursor = null;
    return copy;
  }
  
  final public boolean isAtStart() {
    final boolean atStart = hasChildren() && firstChild == lastChild;
    return atStart && ObjectUtils.equal(lastChild.getText(), ElementTexts.PLACEHOLDER);
  }
  
  public ElementBox(Document document, int kindOfElement) {
    super(document);
    this.kind = kindOfElement;
  }
}

/*
 * Layout node for a block model that reads insets, baseline and wrap mode from the BlockModel
 * through BoxMetrics. It finds neighbours sharing its parent box by following its own links or its
 * model's siblings. Its drawing is built once on demand: first a clip and background for wrap
 * modes 0 and 1, then the collected content, wrapped in a rotation group when the model is
 * rotated. Slot and extras objects are created lazily and dropped on duplicate, and the slots feed
 * the overhang measure.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.Clips;
import app.core.CoreUtils;
import app.core.DrawingNode;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.Points;
import app.core.RenderCache;
import app.core.ShapeNode;
import app.core.SlotRange;
import app.core.ValueHolder;
import java.util.ArrayList;

public class MathLayoutBox extends BlockBox {
  public BoxExtras extras;
  public SlotList slots;
  public SlotList tempSlots;
  
  public int offset;
  
  @Override
  final public int getOverhang() {
    // The result is zero for hidden, anchored or empty boxes. Otherwise it is the last
    // descendant's bottom relative to this box's offset and content offset, but never less than
    // the slot overhang.
    final boolean hidden = isHidden();
    int n = 0;
    if (!hidden
       && ((BlockModel) model).anchor == null
       && !isHidden() && !isEmpty()
    ) {
      final LayoutNode lv = findLastDescendant(null);
      if (lv != null) {
        n = lv.getBottom() - offset - getContentOffset();
      }
      n = Math.max(n, getSlotOverhang());
    }
    return n;
  }
  
  @Override
  final public int getBaseline() {
    // Integer.MIN_VALUE marks the baseline as unknown; wrap mode 1 computes its own, and other
    // modes inherit the parent box's.
    if (baseline == Integer.MIN_VALUE) {
      baseline = ((BlockModel) model).getWrapMode() != 1 ?
        ((ContainerBox) getParentBox()).getBaseline() : BoxMetrics.computeBaseline(this);
    }
    return baseline;
  }
  
  @Override
  final public void releaseChildren() {
    // Scans the parent box's children backwards, and nothing happens if any of them is non-empty.
    // Otherwise every child is removed and detached from its owner. Each child is cast to
    // MathLayoutBox, so all must be of that type.
    if (getParentBox() != null) {
      LayoutNode node = ((ContainerBox) getParentBox()).lastChild;
      boolean allEmpty;
      while (true) {
        final MathLayoutBox box = (MathLayoutBox) node;
        if (box == null) {
          allEmpty = true;
          break;
        }
        if (!box.isEmpty()) {
          allEmpty = false;
          break;
        }
        node = box.getPreviousInParent();
      }
      if (!allEmpty) {
        return;
      }
      final CompositeBox parentBox = (ContainerBox) getParentBox();
      for (LayoutNode child : ((ContainerBox) getParentBox()).getChildren(null, null)) {
        parentBox.removeChild(child, true);
        child.getOwner().removeLayout(child);
      }
    }
  }
  
  @Override
  final public int getTopInset(boolean a0) {
    return BoxMetrics.getTopInset((BlockModel) model, a0);
  }
  
  @Override
  final public void setBaseline(int baseline) {
    // An explicit baseline discards any previous shift.
    baselineShift = 0;
    this.baseline = baseline;
  }
  
  @Override
  final public int getBottomInset(boolean ignored) {
    return BoxMetrics.getBottomInset((BlockModel) model, ignored);
  }
  
  @Override
  final public boolean keepsTogether() {
    return ((BlockModel) model).keepsTogether();
  }
  
  @Override
  final public int getRightInset() {
    return BoxMetrics.getRightInset((BlockModel) model);
  }
  
  @Override
  final public int getLeftInset() {
    return BoxMetrics.getLeftInset((BlockModel) model);
  }
  
  final public boolean isSeparatedFromParent() {
    return ((BlockModel) model).getWrapMode() == 1
    && getParentBox().model != model.parent;
  }
  
  final public boolean isOutOfFlow() {
    final int i = ((BlockModel) model).getWrapMode();
    // Mode 3 is always out of flow, mode 2 only inside a layered parent, and other modes never.
    if (i != 2) {
      return i == 3;
    }
    return getParentBox().isLayered();
  }
  
  final public boolean isHidden() {
    return ((BlockModel) model).isHidden();
  }
  
  /** Moves the children of the previous box into this box. */
  final public void takeChildrenFromPrevious(boolean release) {
    // previous must be a CompositeBox; its children move over in their current order and are
    // appended after this box's existing ones.
    for (LayoutNode child : ((CompositeBox) previous).getChildren(null, null)) {
      ((CompositeBox) previous).removeChild(child, release);
      appendChild(child);
    }
  }
  
  final public boolean isCollapsed() {
    final int i = ((BlockModel) model).getWrapMode();
    return i != 0 && i != 1 && getParentBox().hasCollapsedContent();
  }
  
  final public AffineTransform buildTransform(AffineTransform a0) {
    // The given transform is copied, not changed.
    if (a0 == null) {
      a0 = new AffineTransform();
    } else {
      a0 = a0.copy();
    }
    final int p = ((ContainerBox) getParentBox()).getInnerOffset();
    final int pa = BoxMetrics.getLeftInset((BlockModel) model);
    final int paf = BoxMetrics.getRightInset((BlockModel) model);
    final int paw = Math.max(0, width - pa - paf);
    final int pp = Math.max(0, BoxMetrics.getHeight(this)
                            - ((ContainerBox) getParentBox()).getTopOffset()) - p;
    // Insets and offsets are divided by 1000, so a left inset of 2000 becomes 2.0. Directions 1
    // and 5 rotate 90 degrees about (left inset, inner offset) and shift by the inner width.
    // Direction 3 rotates -90 and shifts by the height. Other directions leave the transform
    // unchanged.
    final float ppf = pa / 1000.0F,
    ppfn = p / 1000.0F,
    ppwf = paw / 1000.0F,
    ppp = pp / 1000.0F;
    switch(((BoxProperties) (((BlockModel) model).properties)).direction) {
      case 1:
      case 5:
        a0.rotate(90f, Points.pack(ppf, ppfn));
        a0.translate(ppwf, 0f, 1);
      break;
      case 3:
        a0.rotate(-90f, Points.pack(ppf, ppfn));
        a0.translate(0f, ppp, 1);
      break;
    }
    return a0;
  }
  
  /**
   * Returns the next layout box with the same parent box, or {@code null} if
   * there is none.
   */
  @Override
  final public LayoutNode getNextInParent() {
    getParentBox();
    // The fast path returns the linked next node when it shares the parent box. Otherwise each
    // later model sibling's layouts are scanned for as long as they belong to that sibling or to
    // no owner.
    final LayoutNode following = next;
    if ((MathLayoutBox) following != null
        && ((MathLayoutBox) following).getParentBox() == getParentBox()) {
      return (MathLayoutBox) next;
    }
    if (((BlockModel) model).nextSibling != null) {
      for (ModelNode sibling = ((BlockModel) model).nextSibling;
       sibling != null; sibling = sibling.nextSibling
      ) {
        for (LayoutNode l0 = sibling.getFirstLayout();
         l0 != null &&
             (l0.getOwner() == sibling || l0.getOwner() == null);
         l0 = l0.next
        ) {
          if (l0.getParentBox() == getParentBox()) return l0;
        }
      }
    }
    return null;
  }
  
  /**
   * Returns the previous layout box with the same parent box, or {@code null}
   * if there is none.
   */
  @Override
  final public LayoutNode getPreviousInParent() {
    getParentBox();
    // Unlike the forward search, a match here must also be owned by the sibling itself.
    final LayoutNode preceding = previous;
    if ((MathLayoutBox) preceding != null
        && ((MathLayoutBox) preceding).getParentBox() == getParentBox()) {
      return (MathLayoutBox) previous;
    }
    if (((BlockModel) model).previousSibling != null) {
      for (ModelNode s = ((BlockModel) model).previousSibling;
       s != null; s = s.previousSibling
      ) {
        for (LayoutNode l0 = s.getLastLayout();
         l0 != null &&
             (l0.getOwner() == s || l0.getOwner() == null);
         l0 = l0.previous
        ) {
          if (l0.getOwner() == s && l0.getParentBox() == getParentBox()) return l0;
        }
      }
    }
    return null;
  }
  
  @Override
  final public DrawingNode getDrawing() {
    // The drawing is built once and cached; a hidden box returns null, which is not cached.
    if (drawing == null) {
      if (isHidden()) {
        return null;
      }
      final GroupNode wrapper = ErrorReporter.createGroup(this, false);
      final int i = ((BlockModel) model).getWrapMode();
      final boolean isEmptyMarkupBox = i == 0 || i == 1;
      if (!isHidden() && isEmptyMarkupBox) {
        final FloatRect rect = BoxMetrics.getBounds(this);
        wrapper.clip = Clips.fromRect(rect);
        getLayoutContext();
        new RenderOptions();
        new RenderCache<>();
        final ShapeNode p = Backgrounds.create(rect, ErrorReporter.resolveFill(((BoxProperties) (((BlockModel) model).properties)).getBackground()));
        if (p != null) {
          wrapper.add(p);
        }
      }
      // Final order: the second collected list, then the leading items for wrap modes 0 and 1,
      // then the first list.
      final ArrayList list0 =
        ErrorReporter.collectLeading(this);
      final ValueHolder pair = new ValueHolder((Object) null);
      final ValueHolder pair0 = new ValueHolder((Object) null);
      ErrorReporter.collectContent(this, pair, pair0);
      final ArrayList list1 = (ArrayList) pair.value;
      final ArrayList list2 = (ArrayList) pair0.value;
      if (isEmptyMarkupBox) {
        CoreUtils.addAll(list2, list0);
      }
      CoreUtils.addAll(list2, list1);
      // Rotation applies to all content at once through one wrapper group.
      if (((BlockModel) model).isRotated()) {
        final GroupNode wrapper0 = new GroupNode();
        wrapper0.transform = buildTransform(wrapper0.transform);
        wrapper0.addAll(list2);
        list2.clear();
        list2.add(wrapper0);
        list2.size();
      }
      wrapper.addAll(list2);
      drawing = wrapper;
    }
    return drawing;
  }
  
  public static int maxOverhang(
    Iterable<Slot> slots,
    SlotRange operator,
    int width
  ) {
    // Null slots give 0. A non-empty operator range keeps only slots whose leading edge overlaps
    // it. Each slot contributes its leading offset in a reversed column and its trailing offset
    // otherwise. Only the excess over width is returned: a maximum of 120 with width 100 gives 20,
    // and no counted slot gives 0.
    if (slots == null) {
      return 0;
    }
    final boolean checkOperator = !operator.isEmpty();
    int max = Integer.MIN_VALUE;
    for (Slot slot : slots) {
      if (checkOperator && !slot.getLeading(true).overlaps(operator)) {
        continue;
      }
      max = Math.max(max,
                     (slot.getCell().getColumn().isReversed()?
                      slot.getLeading(false) :
                      slot.getTrailing(false)).getOffset());
    }
    return max > width? max - width : 0;
  }
  
  @Override
  final public int getParentContentOffset() {
    return getParentBox().getContentOffset();
  }
  
  @Override
  final public int getContentOffset() {
    return ((ContainerBox) getParentBox()).getInnerOffset();
  }
  
  final public SlotList ensureSlots(
    boolean create
  ) {
    // Without create, this returns null when no list exists yet.
    if (slots == null && create) {
      slots = new SlotList(0);
    }
    return slots;
  }
  
  final public BoxExtras ensureExtras(boolean create) {
    if (extras == null && create) {
      extras = new BoxExtras(this);
    }
    return extras;
  }
  
  final public int getSlotOverhang() {
    // Counts every slot, measured against the parent box's inner offset.
    return maxOverhang(
      ensureSlots(false),
      SlotRange.EMPTY,
      ((ContainerBox) getParentBox()).getInnerOffset());
  }
  
  final public SlotList getSlots() {
    return ensureSlots(true);
  }
  
  @Override
  final public LayoutNode duplicate() {
    // The copy must not share slots or extras with this box, so they are reset for lazy creation.
    final MathLayoutBox box = (MathLayoutBox) super.duplicate();
    box.slots = null;
    box.extras = null;
    return box;
  }

  @Override
  final public int getBoxType() {
    return 0x10;
  }
}

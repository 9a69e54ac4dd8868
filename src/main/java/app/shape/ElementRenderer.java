/*
 * Turns document elements into output state in three separate roles, each picked by a constructor:
 * tracking nested blockquote/div blocks as a stack of element paths, numbering list levels into
 * list style rules, and computing scales, transforms and 3D layer settings for a shape view. The
 * untyped fields owner, source and stack hold different objects in each role, and each method
 * casts them to what its own role expects, so a method only works on an instance built by the
 * matching constructor. Scale and size pairs travel as one long with the x value in the low 32
 * bits and the y value in the high 32 bits, built by PackedFloats.pack. The pending flag is shared
 * across calls: list numbering uses it to force a new list, computeLayoutScale sets it when an
 * enclosing canvas scales the shape, and computeAdjustedScale and applyBlockStyle read it.
 */
package app.shape;

import app.core.*;
import app.util.*;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

public class ElementRenderer {
   /**
    * Receiver of the output; depending on the constructor it is a RenderOwner, ShapeView,
    * ContentWriter or DocumentWriter, and methods cast it back to the type their role needs.
    */
   public Object owner;
   /**
    * The BlockTree for block tracking, the bullet ListMarker for list numbering (filled lazily by
    * createBulletMarker), or the HeaderFooter whose 3D geometry createStyleForSheet reads.
    */
   public Object source;
   /**
    * A PathStack of BlockPath levels for block tracking, the current BlockStyleHolder list for
    * numbering (replaced by updateCell), or the ShapeStyleRef read by createStyleForSheet.
    */
   public Object stack;
   /**
    * In list numbering, true means the next numbered paragraph must start a new list; in shape
    * rendering, true means a non-unit canvas scale was applied to the layout size.
    */
   public boolean pending;

   /**
    * List-numbering role: source and stack start null, so isApplicable returns true for the first
    * numbered paragraph and updateCell creates the first list.
    */
   public ElementRenderer(RenderOwner owner) {
      this.owner = owner;
   }

   public ElementRenderer(ShapeView owner) {
      this.owner = owner;
   }

   /**
    * Block-tracking role: one empty BlockPath is pushed at once so currentLevel always has a level
    * to peek, and popLevel never removes that bottom level.
    */
   public ElementRenderer(ContentWriter owner, BlockTree source, boolean pending) {
      this.owner = owner;
      this.source = source;
      Stack stack = new PathStack<>();
      this.stack = stack;
      stack.push(new BlockPath());
      this.pending = pending;
   }

   public ElementRenderer(DocumentWriter owner, DocumentSource source) {
      this.owner = owner;
      this.source = source;
   }

   /**
    * computeLayoutScale runs first because it can set pending, which later computeAdjustedScale
    * calls on this instance depend on; its packed width and height become the RenderResult size.
    */
   public RenderResult buildRenderer(RenderTarget target) {
      long scale = this.computeLayoutScale();
      return this.createRenderResult(scale, target, ((ShapeView)this.owner).getLayout().info);
   }

   /**
    * Hook for children of a group that are not ShapeNodes during applyTransforms; it does nothing
    * here.
    */
   public void onOther(RootNode node, PassContext context) {
   }

   /**
    * Walks parent links upward, inserting each element at the front, so the path runs root first.
    * Example: C has parent 5 (B), B has parent 2 (A), A has parent 0, giving [A, B, C]. The walk
    * stops at the first element whose parent is 0 or negative.
    */
   public BlockPath buildPath(BlockElement node) {
      BlockPath path = new BlockPath();

      while(true) {
         path.items.add(0, node);
         int parent = node.parent;
         if (parent <= 0) {
            return path;
         }

         node = ((BlockTree)this.source).get(parent);
      }
   }

   public BlockPath currentLevel() {
      return (BlockPath)((PathStack)this.stack).peek();
   }

   /**
    * Makes the open blocks on the current level match the ancestor chain of the element with this
    * id: blocks past the shared prefix are closed innermost first, then the remaining ancestors
    * are opened. Example: open [A, B, C], target path [A, D]: common is 1, so C and then B are
    * closed and D is entered. An unknown id closes every block on the current level.
    */
   public void navigateTo(int id) {
      // Already positioned on this element, so nothing is closed or reopened.
      if (this.isAtLevel(id)) {
         return;
      }

      BlockElement target = (BlockElement)((BlockTree)this.source).byId.get(id);
      if (target != null) {
         BlockPath targetPath = this.buildPath(target);
         targetPath.size();
         BlockPath current = this.currentLevel();
         // The shared prefix is limited by the shorter path and cut at the first index whose
         // element ids differ.
         int common = Math.min(current.items.size(), targetPath.items.size());

         for(int index = 0; index < common; ++index) {
            if (current.get(index).id != targetPath.get(index).id) {
               common = index;
               break;
            }
         }

         this.currentLevel().size();
         // Closes everything beyond the shared prefix on the current level.
         this.popItems(this.currentLevel().size() - common);

         // Elements already open on any level are skipped, so an element is never opened twice.
         for(; common < targetPath.size(); ++common) {
            BlockElement element = targetPath.get(common);
            if (!this.isAncestor(element)) {
               this.enterNode(element);
            }
         }

         return;
      }

      // The id is not in the tree, so all blocks of the current level are closed.
      this.popCurrent();
   }

   /**
    * Closes every element on the current level, innermost first; an empty level closes nothing.
    */
   public void popCurrent() {
      this.popItems(this.currentLevel().size());
   }

   /**
    * The bottom level is kept so currentLevel always has something to peek.
    */
   public void popLevel() {
      if (((PathStack)this.stack).size() > 1) {
         ((PathStack)this.stack).pop();
      }

   }

   /**
    * Removes count elements from the end of the current level and closes each one. count must not
    * exceed the level's size, because ArrayList.remove(-1) throws.
    */
   public void popItems(int count) {
      this.currentLevel().size();

      for(int index = 0; index < count; ++index) {
         BlockPath path = this.currentLevel();
         BlockElement last = path.last();
         ArrayList<BlockElement> items = path.items;
         items.remove(items.size() - 1);
         // Ends the output block of the element just removed; the removal comes first so the level
         // already reflects the closed state.
         this.beginBlock(last);
      }

   }

   public void handleEnd(ElementEvent event) {
      // Only block-end events unwind the open blocks; other events leave the stack as it is.
      if (event.isBlockEnd()) {
         this.popCurrent();
      }

   }

   /**
    * Ends the output block that applyBlockStyle opened for this element. Only elements with
    * attributes opened one, so only those end one. Kinds 0 and 2 map to div and 1 to blockquote,
    * matching applyBlockStyle; other kinds end nothing.
    */
   public void beginBlock(BlockElement node) {
      if (node.attributes().getCount() > 0) {
         int kind = node.kind;
         TextCursor cursor;
         String current;
         String tag;
         if (kind != 0) {
            if (kind == 1) {
               cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
               current = ((BlockState)cursor.state).name;
               tag = "blockquote";
            } else {
               if (kind != 2) {
                  return;
               }

               cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
               current = ((BlockState)cursor.state).name;
               tag = "div";
            }
         } else {
            cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
            current = ((BlockState)cursor.state).name;
            tag = "div";
         }

         Strings.equalsText(current, tag);
         // Closes the cursor's open block; the tag picked above follows the same kind-to-tag
         // mapping as applyBlockStyle.
         cursor.endBlock();
      }

   }

   /**
    * Opens a div or blockquote for the element's kind, then adds a style rule to the writer built
    * from the element's drawing attributes plus its four margins. Kinds other than 0, 1 and 2
    * return before anything is opened, which matches beginBlock ending nothing for them.
    */
   public void applyBlockStyle(BlockElement node) {
      int kind = node.kind;
      TextCursor cursor;
      String tag;
      if (kind != 0) {
         if (kind == 1) {
            cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
            tag = "blockquote";
         } else {
            if (kind != 2) {
               return;
            }

            cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
            tag = "div";
         }
      } else {
         cursor = ((ElementWriter)(ContentWriter)this.owner).cursor;
         tag = "div";
      }

      cursor.openBlock(tag, 0);
      boolean pending = this.pending;
      // The element's attributes are used as a DrawingStyle to compute the painted style; pending
      // is passed along to StyleUtils.apply.
      AxisPainter painter = new AxisPainter((DrawingStyle)node.attributes(), (DocumentStyles)null);
      StyleBuilder style = new StyleBuilder();
      StyleUtils.apply(style, painter.compute(), pending);
      // margins are stored in twips
      style.set("margin-top", ((Integer)node.attributes().lookup(1594)).intValue() / 20.0, 4);
      // Each margin lookup is divided by 20.0, so a stored 400 becomes 20.0.
      style.set("margin-bottom", ((Integer)node.attributes().lookup(1595)).intValue() / 20.0, 4);
      style.set("margin-right", ((Integer)node.attributes().lookup(1593)).intValue() / 20.0, 4);
      style.set("margin-left", ((Integer)node.attributes().lookup(1592)).intValue() / 20.0, 4);
      ((ElementWriter)(ContentWriter)this.owner).rules.add(style);
   }

   /**
    * An empty level never matches, which also keeps last() from being called on an empty path.
    */
   public boolean isAtLevel(int id) {
      if (this.currentLevel().size() == 0) {
         return false;
      }

      return this.currentLevel().last().id == id;
   }

   public boolean hasStack() {
      return (ListFormat)this.stack != null;
   }

   /**
    * Every entered element joins the current level, but only elements with attributes open an
    * output block; beginBlock checks the same count when the element is closed.
    */
   public void enterNode(BlockElement node) {
      PackedFloats.addItem(this.currentLevel().items, node);
      if (node.attributes().getCount() > 0) {
         this.applyBlockStyle(node);
      }

   }

   /**
    * Searches every level from the top of the stack down, using list membership, so an element
    * opened on an outer level still counts as open.
    */
   public boolean isAncestor(BlockElement node) {
      Stack levels = (PathStack)this.stack;
      Objects.requireNonNull(levels);
      int size = levels.size();

      while(size > 0) {
         --size;
         if (((BlockPath)levels.elementAt(size)).items.contains(node)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the packed width and height used for layout. It uses the feature extent instead of
    * the view box only when the feature is rotated, the view is a TextFrameView, the view is not
    * locked, the container layout mode is not 2 and the feature has a frame. The size is then
    * multiplied by the enclosing canvas scale. Example: a 100 x 50 box inside a canvas scaled 2.0
    * x 0.5 gives 200 x 25, and pending is set.
    */
   public long computeLayoutScale() {
      BoundingBox box = ((ShapeView)this.owner).getBox();
      Class<TextFrameView> textFrameClass = TextFrameView.class;
      ShapeView view = (ShapeView)this.owner;
      TextFrameView textFrame = (TextFrameView)(!textFrameClass.isInstance(view) ? null : view);
      boolean useExtent;
      if (((Feature)((ShapeView)this.owner).feature).isRotated()
         && textFrame != null
         && !((ShapeView)this.owner).isLocked()
         && textFrame.getContainer().getLayoutMode() != 2
         && ((Feature)((ShapeView)this.owner).feature).frame != null) {
         useExtent = true;
      } else {
         useExtent = false;
      }

      double width;
      if (useExtent) {
         width = ByteSink.toDouble(((Feature)((ShapeView)this.owner).feature).getExtent().width);
      } else {
         width = box.width;
      }

      double height;
      if (useExtent) {
         height = ByteSink.toDouble(((Feature)((ShapeView)this.owner).feature).getExtent().height);
      } else {
         height = box.height;
      }

      long scale = computeScale((Feature)((ShapeView)this.owner).feature);
      // The low 32 bits hold the x factor as raw float bits.
      int scaleXBits = (int)scale;
      // Scaling applies only when a factor differs from 1 and the view is enabled; otherwise the
      // size stays unscaled and pending keeps its value.
      if ((!MathUtil.equalsApprox(Float.intBitsToFloat(scaleXBits), 1.0F) || !MathUtil.equalsApprox(PackedFloats.highFloat(scale), 1.0F)) && ((ShapeView)this.owner).isEnabled()) {
         this.pending = true;
         width *= (double)Float.intBitsToFloat(scaleXBits);
         height *= (double)PackedFloats.highFloat(scale);
      }

      return PackedFloats.pack((float)width, (float)height);
   }

   // Packed scale: low 32 bits hold the x factor, high 32 bits the y factor.
   public static long computeScale(Feature feature) {
      Class<DrawingCanvas> canvasClass = DrawingCanvas.class;
      ItemBase parent = feature.getParent();
      Feature canvas = (DrawingCanvas)(!canvasClass.isInstance(parent) ? null : parent);
      if (canvas == null) {
         return PackedFloats.pack(1.0F, 1.0F);
      } else {
         float scaleX = canvas.frame.getBox().getScaleX();
         float scaleY = canvas.frame.getBox().getScaleY();
         if (!canvas.isRotated()) {
            long parentScale = computeScale(canvas);
            scaleX *= Float.intBitsToFloat((int)parentScale);
            scaleY *= PackedFloats.highFloat(parentScale);
         }

         return PackedFloats.pack(scaleX, scaleY);
      }
   }

   /**
    * Inverts each factor of computeScale separately; a factor that MathUtil treats as zero becomes
    * 1 instead of being divided by. Example: (4.0, 0.0) gives (0.25, 1.0).
    */
   public static long computeInverseScale(Feature feature) {
      long scale = computeScale(feature);
      int scaleXBits = (int)scale;
      float inverseX;
      if (!MathUtil.isZero(Float.intBitsToFloat(scaleXBits))) {
         inverseX = 1.0F / Float.intBitsToFloat(scaleXBits);
      } else {
         inverseX = 1.0F;
      }

      float inverseY;
      if (!MathUtil.isZero(PackedFloats.highFloat(scale))) {
         inverseY = 1.0F / PackedFloats.highFloat(scale);
      } else {
         inverseY = 1.0F;
      }

      return PackedFloats.pack(inverseX, inverseY);
   }

   /**
    * Returns the identity when the element's parent node is not a DrawingCanvas. Otherwise it
    * builds a translation from the canvas box's scale values. When the canvas's parent has type
    * 17, it concatenates the matrix of the canvas frame itself, recursing outward through nested
    * canvases.
    */
   public static TransformMatrix measure(Element element) {
      Class<DrawingCanvas> canvasClass = DrawingCanvas.class;
      ParentNode parentNode = element.getParentNode();
      DrawingCanvas canvas = (DrawingCanvas)(!canvasClass.isInstance(parentNode) ? null : parentNode);
      if (canvas == null) {
         return new TransformMatrix();
      } else {
         BoundingBox box = canvas.frame.getBox();
         TransformMatrix transform = new TransformMatrix();
         transform.setTranslate(box.getScaleX(), box.getScaleY());
         if (canvas.getParent() != null && canvas.getParent().getType() == 17) {
            transform.concatenate(measure(canvas.frame), 1);
         }

         return transform;
      }
   }

   /**
    * Decides whether updateCell must start a new list rather than extend the current one. It
    * returns true when pending is set or no list exists yet, and when the list type disagrees with
    * the level (type 0 expected for levels 10 and 11, 1 otherwise). For other levels a matching
    * type is enough to reuse the list. For 10 and 11 the list is reused only if the rule already
    * holds the type and text that fillCell would write and the cell does not ask to restart.
    */
   public boolean isApplicable(CellData cell, int level) {
      if (!this.pending) {
         BlockStyleHolder holder = (BlockStyleHolder)this.stack;
         if (holder != null) {
            if (holder.getStyle().listType != (level != 10 && level != 11 ? 1 : 0)) {
               return true;
            }

            if (level != 10 && level != 11) {
               return false;
            }

            int column = toColumnIndex(level);
            // Level 11 always uses rule type 23, the same type fillCell writes and
            // createBulletMarker sets on the marker rule.
            int type = level == 11 ? 23 : cell.style.code & 255;
            StyleRule rule;
            if (level == 11 && ((BlockStyleHolder)this.stack).entries.getCount() > 0) {
               rule = ((BlockStyleHolder)this.stack).entries.getAt(0).rule;
            } else {
               rule = ((BlockStyleHolder)this.stack).getRules().getRule(column);
            }

            if (rule.getType() == type && Strings.equalsText(rule.getText(), buildText(cell, level)) && !cell.restart) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Maps a list level to a rule index: 10 and 11 both map to 0, and any other value n maps to n -
    * 1. Example: 3 gives 2 and 1 gives 0; 0 would give -1, which is why updateCell returns early
    * for 0.
    */
   public static int toColumnIndex(int rawValue) {
      return rawValue != 11 && rawValue != 10 ? rawValue - 1 : 0;
   }

   /**
    * Builds the rule text for a level. Level 11 uses the first text byte translated through
    * SymbolMap and adds a trailing '\0' unless the style code's low byte is 255. Other levels
    * decode a prefix and a suffix from the text bytes and put the character whose code is the rule
    * index between them. Example: level 3 with prefix "(" and suffix ")" gives "(", char 2, ")".
    */
   public static String buildText(CellData cell, int level) {
      CellStyle style = cell.style;
      if (level == 11) {
         char symbol = SymbolMap.translate((char)(cell.text[0] & 255));
         return Strings.format((style.code & 255) == 255 ? "{0}" : "{0}\0", symbol);
      }

      int column = toColumnIndex(level);
      // The prefix occupies bytes 0 to prefixLength and the suffix follows straight after it; both
      // lengths are read as unsigned bytes via & 255.
      String prefix = TextDecoder.getInstance().decode(cell.text, 0, style.prefixLength & 255);
      String suffix = TextDecoder.getInstance().decode(cell.text, style.prefixLength & 255, style.suffixLength & 255);
      return Strings.format("{0}{1}{2}", prefix, (char)column, suffix);
   }

   /**
    * Writes one level's rule into the list held in stack, so stack must already hold a
    * BlockStyleHolder, as updateCell ensures. Level 11 writes the first entry's rule; other levels
    * write the rule at their index. Both font properties get the same named font from the owner's
    * pool.
    */
   public void fillCell(CellAttributes attrs, CellData cell, int columnIndex) {
      CellStyle style = cell.style;
      int index = toColumnIndex(columnIndex);
      BlockStyleHolder holder = (BlockStyleHolder)this.stack;
      StyleRule rule;
      if (columnIndex == 11) {
         rule = holder.entries.getAt(0).rule;
      } else {
         rule = holder.getRules().getRule(index);
      }

      rule.setType(columnIndex == 11 ? 23 : style.code & 255);
      String fontName = ((RenderOwner)this.owner).pool.getName(cell.style.fontIndex);
      rule.getCharProperties().put(230, FontDescriptor.createNamed(fontName));
      rule.getCharProperties().put(240, FontDescriptor.createNamed(fontName));
      String text;
      // With showPrevious the previous level's text is prepended. If that text is empty, it is
      // first seeded with the previous index's placeholder character and this cell's flags, so the
      // prefix is never blank.
      if (cell.style.showPrevious && index > 0) {
         RuleList levels = ((BlockStyleHolder)this.stack).getStyle().levels;
         int previous = index - 1;
         StyleRule previousRule = levels.getRule(previous);
         if (TextUtil.isEmpty(previousRule.getText())) {
            previousRule.setText(Strings.format("{0}", (char)previous));
            previousRule.setFlag(cell.style.flags);
         }

         text = Strings.format("{0}{1}", previousRule.getText(), buildText(cell, columnIndex));
      } else {
         text = buildText(cell, columnIndex);
      }

      rule.setText(text);
      rule.setFlag(style.flags);
      rule.setBold(true);
      rule.setAlign(style.alignment);
      rule.setLeft(style.indent);
      // Level 11 moves property 1160 from the paragraph attributes into the rule and drops 1160
      // and 1170 from the attributes. Other levels indent by (index + 1) * indent, so indent 360
      // at index 2 gives 1080.
      if (columnIndex == 11) {
         rule.getParagraphProperties().put(1160, attrs.lookup(1160));
         attrs.remove(1160);
         attrs.remove(1170);
      } else {
         rule.getParagraphProperties().put(1160, (index + 1) * style.indent);
      }

      // A hanging style sets 1170 to the negative indent, pulling the first line back by one
      // indent step.
      if (style.hanging) {
         rule.getParagraphProperties().put(1170, -style.indent);
      }

   }

   /**
    * Returns 1 x 1 unless a canvas scale was applied (pending), the view is enabled and its parent
    * node is a Feature. In that case it returns the inverse canvas scale. With swapAxes and a
    * rotation that ShapeElement.isSmall accepts, x and y are swapped: an inverse of (0.5, 2.0)
    * becomes (2.0, 0.5).
    */
   public long computeAdjustedScale(boolean swapAxes) {
      if (this.pending && ((ShapeView)this.owner).isEnabled()) {
         Class<Feature> featureClass = Feature.class;
         ParentNode parentNode = ((ShapeView)this.owner).getParentNode();
         if ((Feature)(!featureClass.isInstance(parentNode) ? null : parentNode) == null) {
            return PackedFloats.pack(1.0F, 1.0F);
         }

         long inverse = computeInverseScale((Feature)((ShapeView)this.owner).feature);
         float angle = (float)((ShapeView)this.owner).getBox().rotation.getDegrees();
         return swapAxes && ShapeElement.isSmall(angle) ? PackedFloats.pack(PackedFloats.highFloat(inverse), Float.intBitsToFloat((int)inverse)) : inverse;
      }

      return PackedFloats.pack(1.0F, 1.0F);
   }

   /**
    * Reads the list level from attribute 1642. With no level, pending is set so the next numbered
    * paragraph starts a new list. Level 12 is not numbered: unless inherited, it copies a nonzero
    * format from the style record named by 1000 when 1160 is absent, then sets 1120 and 1110. Any
    * other level numbers the paragraph from the CellData in 1641, if present.
    */
   public void applyAttributes(CellAttributes attrs, boolean inherited) {
      Object value = attrs.get(1642);
      if (value != null) {
         int level = (Integer)value;
         if (level == 12) {
            if (!inherited && attrs.has(1000) && !attrs.has(1160)) {
               StyleRecord record = ((RenderOwner)this.owner).styles.find((Integer)attrs.get(1000), false);
               if (record != null && record.format.getValue() != 0) {
                  attrs.setValue(record.format.getValue());
               }
            }

            attrs.put(1120, 0);
            attrs.put(1110, 12);
            return;
         }

         CellData cell = (CellData)attrs.get(1641);
         if (cell != null) {
            this.updateCell(cell, attrs, level);
         }

         return;
      }

      this.pending = true;
   }

   /**
    * Level 0 leaves the paragraph unnumbered. Otherwise, when isApplicable asks for a new list,
    * the new holder replaces stack before fillCell runs, because fillCell writes into whatever
    * stack holds. The attributes are then tagged with the list id and the rule index.
    */
   public void updateCell(CellData cell, CellAttributes attrs, int columnIndex) {
      BlockStyleHolder holder = (BlockStyleHolder)this.stack;
      if (columnIndex == 0) {
         return;
      }

      if (this.isApplicable(cell, columnIndex)) {
         int bulletType = 0;
         // The new list satisfies any pending restart, so the flag is cleared and later paragraphs
         // at a matching level reuse this list.
         this.pending = false;
         if (columnIndex == 11) {
            // Level 11 shares one bullet marker, created on first use. The new holder gets a fresh
            // id, is registered with the context and receives a single TextBlock entry flagged as
            // bullet, whose rule fillCell then fills.
            this.createBulletMarker();
            holder = new BlockStyleHolder((ListMarker)this.source, ((RenderOwner)this.owner).context.allocateId());
            ((RenderOwner)this.owner).context.addList(holder);
            TextBlock block = new TextBlock((RenderOwner)this.owner, 0);
            PackedFloats.addItem((ArrayList)holder.entries.items, block);
            block.bullet = true;
         } else {
            // Levels below 10 request list type 1; level 10 requests bulletType, which is 0.
            holder = ((RenderOwner)this.owner).context.createList(columnIndex < 10 ? 1 : bulletType);
         }

         this.stack = holder;
      }

      this.fillCell(attrs, cell, columnIndex);
      attrs.setListId(holder.id);
      attrs.setListLevel(toColumnIndex(columnIndex));
   }

   /**
    * Creates the shared bullet marker at most once and keeps it in source; later calls return at
    * once. Its first rule is set to type 23 with text "*" and flag 0, and the marker is added to
    * the context's list.
    */
   public void createBulletMarker() {
      if ((ListMarker)this.source != null) {
         return;
      }

      RenderOwner renderOwner = (RenderOwner)this.owner;
      int id = renderOwner.context.nextId();
      ListMarker marker = new ListMarker(renderOwner, id, 0, 0);
      PackedFloats.addItem(((RenderOwner)this.owner).context.list, marker);
      StyleRule rule = marker.frame.getRule(0);
      rule.setType(23);
      rule.setText("*");
      rule.setFlag(0);
      this.source = marker;
   }

   /**
    * Packages everything the renderer needs: the unpacked scale as separate x and y floats, the
    * view's appearance and outline, and a PathContext. The context copies mode and center from the
    * view box, and angle and scales from the pass's scale state. A null view state is replaced by
    * a fresh ShapeState. The context is nested when the parent feature's frame has kind 5.
    */
   public RenderResult createRenderResult(long scale, RenderTarget target, LayoutInfo layout) {
      RenderSurface surface = (RenderSurface)target.surface;
      ShapeView view = (ShapeView)this.owner;
      ShapeState state = view.state;
      ShapeState viewState = state == null ? new ShapeState() : state;
      PathContext context = new PathContext(view, surface, viewState);
      context.mode = ((ShapeView)this.owner).getBox().getMode();
      context.angle = ((PassContext)target.pass).getScaleState().angle;
      context.center = ((ShapeView)this.owner).getBox().getCenter();
      context.scaleX = ((PassContext)target.pass).getScaleState().scaleX;
      context.scaleY = ((PassContext)target.pass).getScaleState().scaleY;
      Element frame = ((Feature)((ShapeView)this.owner).feature).getParentFeature().frame;
      context.nested = frame != null && frame.getKind() == 5;
      return new RenderResult(
         Float.intBitsToFloat((int)scale),
         PackedFloats.highFloat(scale),
         ((ShapeView)this.owner).getAppearance(),
         ((ShapeView)this.owner).getOutline(),
         context,
         layout
      );
   }

   /**
    * The layer size is the group's computed bounds. For a view of kind 2 whose first child is a
    * clipped GroupNode, the view's own width and height are used instead and the layer is marked
    * as filling the group. source and stack supply the header and style reference.
    */
   public ShapeLayer createStyleForSheet(ShapeView view, GroupNode group, RenderResult result) {
      boolean fillsView = false;
      long size = (new BoundsCalc(false, false)).include(group).build();
      if (view.getKind() == 2 && group.getChildCount() > 0) {
         Class<GroupNode> groupClass = GroupNode.class;
         RootNode first = group.getChild(0);
         GroupNode firstGroup = (GroupNode)(!groupClass.isInstance(first) ? null : first);
         if (firstGroup != null && firstGroup.clipped) {
            size = PackedFloats.pack(view.getWidth(), view.getHeight());
            fillsView = true;
         }
      }

      ShapeLayer layer = this.createBoxStyle(view, size, (HeaderFooter)this.source, (ShapeStyleRef)this.stack, result);
      if (layer != null) {
         layer.fitsGroup = fillsView;
      }

      return layer;
   }

   /**
    * Returns null unless StyleMatcher accepts the header against the style in stack. A null view
    * yields a layer with default fields. Otherwise the layer gets its center and origin at half
    * the size, camera and rotation values from the header geometry, fixed lighting, and depth,
    * bevel and material from styleRef when it is given.
    */
   public ShapeLayer createBoxStyle(ShapeView view, long size, HeaderFooter header, ShapeStyleRef styleRef, RenderResult result) {
      if (StyleMatcher.sameStyle(header, (ShapeStyleRef)this.stack)) {
         int cameraType = ShapeStyles.code(header.getGeometry().preset);
         ShapeLayer layer = new ShapeLayer();
         if (view != null) {
            layer.id = view.getIdentity();
            layer.scaleX = 1.0F;
            layer.scaleY = 1.0F;
            int presetFlag = 0;
            boolean hasLayer = true;
            // For camera types other than 1, bounds data is built from the view's own layer
            // geometry when the view has both a layer and a frame, and is disabled otherwise.
            // DrawingMath then merges it into the layer together with the first values of feature
            // attributes 1984 and 1985.
            if (cameraType != 1) {
               ShapeBounds.BoundsData data = new ShapeBounds.BoundsData((byte)0);
               if (view.getLayer() == null || view.getFrame() == null) {
                  hasLayer = false;
               }

               data.enabled = hasLayer;
               if (hasLayer) {
                  data.mode = 0;
                  data.thickness = (float)view.getFrame().thickness;
                  data.offset = 0.0F;
                  ShapeRule layerRule;
                  if (view.getLayer().getGeometry().rotation != null) {
                     layerRule = view.getLayer().getGeometry();
                  } else {
                     layerRule = ShapeStyles.get(view.getLayer().getGeometry().preset);
                  }

                  data.rotationX = -(float)layerRule.rotation.x.getDegrees();
                  data.rotationY = -(float)layerRule.rotation.y.getDegrees();
                  data.rotationZ = -(float)layerRule.rotation.z.getDegrees();
                  int layerType = ShapeStyles.code(view.getLayer().getGeometry().preset);
                  data.perspective = layerType == 0 || layerType == 2;
                  data.angle = ShapeStyles.angle(view.getLayer().getGeometry().preset);
                  data.halfWidth = ByteSink.halfStep((float)((Feature)view.feature).getPaddingX() / 2.0F);
                  data.halfHeight = ByteSink.halfStep((float)((Feature)view.feature).getPaddingY() / 2.0F);
                  // The + 0.01 keeps the division finite when the field of view is 0; the same
                  // formula sets the camera position further down.
                  data.fieldOfView = (float)(8000000.0 / (layerRule.camera.getFieldOfView() + 0.01));
                  data.bounds = new FloatRect();
               }

               DrawingMath.apply(
                  ShapeBounds.compute(data),
                  DrawingMath.first(((Feature)view.feature).getAttribute(1984)),
                  DrawingMath.first(((Feature)view.feature).getAttribute(1985)),
                  layer
               );
            }

            float width = Float.intBitsToFloat((int)size);
            float height = PackedFloats.highFloat(size);
            float halfWidth = width / 2.0F;
            float halfHeight = height / 2.0F;
            layer.center = PointMath.point(halfWidth, halfHeight);
            layer.origin = PointMath.point(halfWidth, halfHeight);
            ShapeRule rule;
            // An explicit rotation on the header geometry wins; otherwise the preset's entry in
            // ShapeStyles supplies it. All three angles are stored negated.
            if (header.getGeometry().rotation != null) {
               rule = header.getGeometry();
            } else {
               rule = ShapeStyles.get(header.getGeometry().preset);
            }

            layer.rotationX = -(float)rule.rotation.x.getDegrees();
            layer.rotationY = -(float)rule.rotation.y.getDegrees();
            layer.rotationZ = -(float)rule.rotation.z.getDegrees();
            int preset = rule.preset;
            StyleTable<ShapeRule> table = ShapeStyles.table;
            boolean presetCamera;
            switch(preset) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
               case 15:
               case 16:
               case 17:
                  presetCamera = true;
                  break;
               default:
                  presetCamera = false;
                  break;
            }

            layer.presetCamera = presetCamera;
            layer.cameraPosition = new EdgeInsets(0.0, 0.0, 8000000.0 / (rule.camera.getFieldOfView() + 0.01));
            // The layer counts as transformed when any rotation is nonzero or the preset is not
            // 18, 47 or 13.
            layer.transformed = !MathUtil.isZero(layer.rotationX) || !MathUtil.isZero(layer.rotationY) || !MathUtil.isZero(layer.rotationZ)
               || header.getGeometry().preset != 18 && header.getGeometry().preset != 47 && header.getGeometry().preset != 13;
            layer.angle = (float)view.getOffsetY();
            layer.lightDirection = new EdgeInsets(0.762939453125, 0.0, 0.152587890625);
            layer.lightIntensity = 0.579834F;
            layer.lightEnabled = true;
            layer.backLightDirection = new EdgeInsets(-0.762939453125, 0.0, 0.152587890625);
            layer.backLightIntensity = 0.579834F;
            layer.ambient = 0.30517578F;
            layer.opacity = 1.0F;
            // Without styleRef, depth, bevels and material keep their defaults. The material is
            // resolved against the render context size only when both a RenderResult and a
            // material exist; otherwise RenderStyle.NONE is used.
            if (styleRef != null) {
               layer.depth = (float)styleRef.depth;
               layer.topBevel = styleRef.topBevel;
               layer.bottomBevel = styleRef.bottomBevel;
               StyleSource material = styleRef.material;
               RenderStyle renderStyle;
               if (result != null && material != null) {
                  PathContext context = result.context;
                  renderStyle = material.resolve(context.getSize(), context.view);
               } else {
                  renderStyle = RenderStyle.NONE;
               }

               layer.material = renderStyle;
            }

            layer.cameraType = cameraType;
            int geometryPreset = header.getGeometry().preset;
            float viewAngle = (float)view.getOffsetY();
            int orientation = view.getOrientation();
            boolean flipped = ((Feature)view.feature).isFlipped();
            // The preset angle gains the view's y offset only when it is nonzero. Orientation then
            // adjusts it: unflipped 1 adds 90, 2 subtracts 90, 3 subtracts 180; when flipped, only
            // orientations 2 and 3 subtract 180. Example: preset angle 30, offset 10, orientation
            // 1, not flipped gives 130.
            float rotation = ShapeStyles.angle(geometryPreset);
            if (!MathUtil.isZero(rotation)) {
               rotation += viewAngle;
            }

            if (flipped) {
               if (orientation == 2 || orientation == 3) {
                  rotation -= 180.0F;
               }
            } else if (orientation == 1) {
               rotation += 90.0F;
            } else if (orientation == 2) {
               rotation -= 90.0F;
            } else if (orientation == 3) {
               rotation -= 180.0F;
            }

            layer.rotation = rotation;
            // For camera type 2, presets outside 0–17 scale the depth by 0.6; presets in that
            // range keep it.
            if (layer.cameraType == 2) {
               switch(header.getGeometry().preset) {
                  case 0:
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                  case 17:
                     presetFlag = 1;
                     break;
                  default:
                     break;
               }

               if (presetFlag == 0) {
                  layer.depth *= 0.6F;
               }
            }

            if (header.getLighting().rig != null) {
               header.getLighting().rig.rotation.getDegrees();
            }

            int lightingType = header.getLighting().type;
            if (styleRef != null) {
               Bevel bevel = styleRef.bevel;
               if (bevel != null) {
                  layer.hasBevel = true;
                  int bevelType = layer.bevelType = bevel.type;
                  float bevelWidth = (float)bevel.width;
                  float bevelHeight = (float)bevel.height;
                  // For bevel types other than 3, both sizes fall back to 76200 when both are
                  // zero. Type 3 falls back only on a zero width and keeps its height. A type-3
                  // bevel with zero depth also gets depth 38100.
                  if (bevelType != 3) {
                     if (MathUtil.isZero(bevelWidth) && MathUtil.isZero(bevelHeight)) {
                        layer.bevelWidth = 76200.0F;
                        layer.bevelHeight = 76200.0F;
                     } else {
                        layer.bevelWidth = bevelWidth;
                        layer.bevelHeight = bevelHeight;
                     }
                  } else {
                     if (MathUtil.isZero(bevelWidth)) {
                        bevelWidth = 76200.0F;
                     }

                     layer.bevelWidth = bevelWidth;
                     layer.bevelHeight = bevelHeight;
                  }

                  if (layer.bevelType == 3 && MathUtil.isZero(layer.depth)) {
                     layer.depth = 38100.0F;
                  }
               }
            }

            // An outline of type 1 whose geometry is an ArcShape passes its sweep to the layer;
            // other outlines leave arcSweep unset.
            if (view.getOutline().getType() == 1) {
               Class<ArcShape> arcClass = ArcShape.class;
               ShapeGeometry geometry = ((GeometryNode)view.getOutline()).getShape();
               ArcShape arc = (ArcShape)(arcClass.isInstance(geometry) ? geometry : null);
               if (arc != null) {
                  layer.arcSweep = arc.sweep;
               }
            }
         }

         return layer;
      }

      return null;
   }

   /**
    * Applies the adjusted canvas scale to a group's children, then sets the group transform from
    * the same computation. Each ShapeNode gets the child transform with the baseline shift. Its
    * drawable is then adjusted by kind: 4 takes the unshifted child transform and maps its origin
    * through it, 3 and 2 are combined with the canvas matrix from measure, and other kinds are
    * left alone. Children that are not ShapeNodes go to onOther.
    */
   public void applyTransforms(PassContext context, GroupNode group) {
      long scale = this.computeAdjustedScale(false);
      TransformPair transforms = context.computeTransforms(Float.intBitsToFloat((int)scale), PackedFloats.highFloat(scale), true);

      for(int index = 0; index < group.getChildCount(); ++index) {
         RootNode child = group.getChild(index);
         if (child != null) {
            ShapeNode shapeNode = (ShapeNode)(ShapeNode.class.isInstance(child) ? child : null);
            if (shapeNode != null) {
               shapeNode.transform.set(this.getTransformedBounds(context, true));
               Drawable drawable = shapeNode.drawable;
               if (drawable != null) {
                  Element element = (ShapeView)this.owner;
                  TransformMatrix transform = measure(element);
                  // A non-identity canvas matrix is shifted back by how far it moves the box
                  // center from the box position, plus the box offsets, so the shape's own
                  // placement is not applied twice.
                  if (!transform.isIdentity()) {
                     BoundingBox box = element.getBox();
                     long center = transform.transformPoint(box.getCenter());
                     float dx = Float.intBitsToFloat((int)center) - Float.intBitsToFloat((int)box.getPosition());
                     float dy = PointMath.yOf(center) - PointMath.yOf(box.getPosition());
                     transform.translate(-(dx + (float)box.offsetX), -(dy + (float)box.offsetY), 1);
                  }

                  int kind = drawable.kind;
                  PathShape pathShape;
                  if (kind != 2) {
                     if (kind != 3) {
                        if (kind != 4) {
                           continue;
                        }

                        TransformMatrix childTransform = this.getTransformedBounds(context, false);
                        CompositeGlyph glyph = (CompositeGlyph)drawable;
                        glyph.transform.set(childTransform);
                        glyph.origin = childTransform.transformPoint(glyph.origin);
                        continue;
                     }

                     BoxShape boxShape = (BoxShape)drawable;
                     pathShape = boxShape;
                     // A box whose outline rotation is near 0 or 180 has its bounds recomputed
                     // through the canvas matrix. Other rotations concatenate the matrix onto the
                     // shape transform below.
                     if (MathUtil.nearZero(((ShapeView)this.owner).getOutline().getRotation())
                        || MathUtil.nearlyEqual(180.0, ((ShapeView)this.owner).getOutline().getRotation())) {
                        boxShape.bounds = PdfUtils.boundsFromCurve(boxShape.bounds, transform);
                        continue;
                     }
                  } else {
                     pathShape = (ShapePath)drawable;
                     // Only paths in mode 4 receive the canvas matrix.
                     if (pathShape.mode != 4) {
                        continue;
                     }
                  }

                  pathShape.getTransform().concatenate(transform, 1);
               }
            } else {
               this.onOther(child, context);
            }
         }
      }

      group.transform = (TransformMatrix)transforms.groupTransform;
   }

   /**
    * Recomputes the transforms from the adjusted scale, without axis swapping, and returns only
    * the child transform. baselineShift is passed straight to computeTransforms.
    */
   public TransformMatrix getTransformedBounds(PassContext context, boolean baselineShift) {
      long scale = computeAdjustedScale(false);
      float scaleX = Float.intBitsToFloat((int)scale);
      float scaleY = PackedFloats.highFloat(scale);
      return (TransformMatrix)context.computeTransforms(scaleX, scaleY, baselineShift).childTransform;
   }

   /**
    * Computes transforms with the axis-swapping adjusted scale and a temporarily altered scale
    * state, then restores the state. Without keepAngle, angle and both scales are set to 0, 1 and
    * 1 for the computation. The angle is restored afterwards only in that case, while both scales
    * are always written back. The child transform becomes the group transform, or is appended to
    * an existing one.
    */
   public void applyScaleBounds(PassContext context, GroupNode group, boolean keepAngle) {
      long scale = this.computeAdjustedScale(true);
      double scaleX = context.getScaleState().scaleX;
      double scaleY = context.getScaleState().scaleY;
      double angle = context.getScaleState().angle;
      ScaleState state = context.getScaleState();
      if (keepAngle) {
         state.scaleX = scaleY;
         context.getScaleState().scaleY = scaleY;
      } else {
         state.angle = 0.0;
         context.getScaleState().scaleX = 1.0;
         context.getScaleState().scaleY = 1.0;
      }

      TransformPair transforms = context.computeTransforms(Float.intBitsToFloat((int)scale), PackedFloats.highFloat(scale), true);
      if (!keepAngle) {
         context.getScaleState().angle = angle;
      }

      context.getScaleState().scaleX = scaleX;
      context.getScaleState().scaleY = scaleY;
      TransformMatrix existing = group.transform;
      if (existing == null) {
         group.transform = (TransformMatrix)transforms.childTransform;
      } else {
         existing.append((TransformMatrix)transforms.childTransform);
      }

   }
}

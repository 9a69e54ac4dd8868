/*
 * Builds the drawing of a chart element and, when it has a text body, lays out its text inside the
 * box that remains after spacing and insets. layout() pushes the chart bounds, builds the shapes
 * and calls renderLabels(), then pops the bounds and restores them in a finally block.
 * renderLabels() has three modes. It can lay text along paths from collectLabels(), stack
 * paragraphs when the path count is odd, or use the axis renderer with rotation, an anchor offset
 * and clipping. Auto width or height resizes the chart bounds to fit the text, and chartState
 * keeps the prior bounds. The inset and extent fields start as NaN and are filled lazily on first
 * use.
 */
package app.shape;

import java.util.ArrayList;
import java.util.List;

import app.core.AffineTransform;
import drawing.Bundle;
import drawing.ClipRegion;
import drawing.Colors;
import drawing.ContainerNode;
import drawing.ExtentMeasure;
import drawing.FillPaint;
import drawing.FlattenVisitor;
import app.core.FloatRect;
import app.core.GroupNode;
import drawing.LayeredNode;
import app.core.MathUtil;
import drawing.Measure;
import drawing.MeasureVisitor;
import drawing.NodeFinalizer;
import drawing.PackedCoords;
import drawing.Painter;
import app.core.PdfUtils;
import drawing.PointPacker;
import drawing.RenderScope;
import app.core.RootNode;
import app.core.SegmentPath;
import drawing.ShapeFactory;
import app.core.ShapeNode;
import app.core.StrokeStyle;
import app.core.TextStyle;
import app.util.ByteSink;

public final class LabelLayout extends ElementRenderer implements Renderer
{
  /**
   * Context whose element is cast to Feature everywhere; its bounds may be rewritten during
   * auto-fit.
   */
  public ChartContext chart;
  /**
   * Cached by getSettings() on first non-null read.
   */
  public LabelSettings settings;
  /**
   * NaN means not yet loaded; one initInsets() call fills all four, swapping sides when the text
   * is flipped.
   */
  public float insetLeft = Float.NaN, insetTop = Float.NaN, insetRight = Float.NaN, insetBottom = Float.NaN;
  /**
   * NaN until measureLabelExtents() runs. Each holds the largest snapped offset plus half-width of
   * the visible start or end lines, plus padding.
   */
  public float labelExtentStart = Float.NaN, labelExtentEnd = Float.NaN;
  /**
   * Copy of the chart bounds taken before auto-fit changes them. When non-null it enables
   * applyTitleOffset() and is restored at the end of layout().
   */
  public BoundingBox chartState;
  /**
   * Only forwarded to ScaledLabelLayout.apply() in layout().
   */
  public boolean reversed;

  
  public LabelLayout(ChartContext chartContext, boolean flag)
  {
    super(chartContext);
    chart = chartContext;
    reversed = flag;
    properties = chartContext.getProperties();
    shapeConfig = chart.getShapeConfig();
  }

  
  /**
   * True only when the settings ask for upright text and the element rotation is a quarter turn.
   * Callers then swap width and height, rotate the inset mapping and rotate bounds by 90 degrees.
   */
  public final boolean isFlipped()
  {
    return getSettings().isUpright() && RenderContext.isQuarterTurn((float)((Feature)chart.element).getRotation());
  }

  
  public final void measureLabelExtents()
  {
    // Both fields are reset to 0 before the early return, so an element without a text body ends
    // with zeros instead of NaN and is not measured again.
    labelExtentStart = 0f;
    labelExtentEnd = 0f;
    if (!((Feature)chart.element).hasTextBody()) {
      return;
    }
    boolean flag = false;
    boolean flag1 = false;
    // Walks the type-8 children as text items. For each visible start or end line it keeps the
    // maximum of offset plus half width: offset 1000 and width 400 give 1200 after snapping.
    ChildIterator iterator = new ChildIterator<>(new ChildList<>((Feature)chart.element, 8, false));
    while(iterator.hasNext())
    {
      TextItem item = (TextItem)iterator.next();
      BorderLine line = item.format.getStartLine();
      if(line.isVisible())
      {
        labelExtentStart = Math.max(labelExtentStart, ByteSink.snap(line.getOffset() + line.getWidth() / 2f));
        flag = true;
      }
      
      line = item.format.getEndLine();
      if(line.isVisible())
      {
        labelExtentEnd = Math.max(labelExtentEnd, ByteSink.snap(line.getOffset() + line.getWidth() / 2f));
        flag1 = true;
      }
    }

    
    // A negative rotation angle (-90) swaps the two measured values.
    if (getRotationAngle() < 0.0f) {
      float start = labelExtentStart;
      labelExtentStart = labelExtentEnd;
      labelExtentEnd = start;
    } 
    // The flags record whether any start or end line was visible. Only then is the constant
    // padding added to the matching field, so an element with no visible lines keeps 0.
    if(flag) {
      labelExtentStart += 25400.0F;
    }
    if(flag1) {
      labelExtentEnd += 25400.0F;
    }
  }

  
  public final FloatRect computePlotBounds()
  {
    // Scales the packed element size by the chart scale; the packed width lives in the low 32 bits
    // as float bits. Setting the guide frame size here also mutates shared guide state, so each
    // call resizes that frame.
    float space = computeSpacing();
    long size = ElementRenderer.getElementSize((Feature)chart.element);
    float chartWidth = chart.getScaleX() * Float.intBitsToFloat((int)size);
    float chartHeight = chart.getScaleY() * PackedCoords.getHeight(size);
    size = PackedCoords.pack(chartWidth, chartHeight);
    GuideState guideState = chart.getGuideState().getGuide();
    FloatRect rect;
    // With zero spacing the frame takes the full scaled size and an empty guide area falls back to
    // a rect at the origin.
    if(MathUtil.isZero(space)) {
      guideState.frame.setSize(Float.intBitsToFloat((int)size), PackedCoords.getHeight(size));
      if (guideState.getArea().isEmpty()) {
        rect = new FloatRect(0, 0, Float.intBitsToFloat((int)size), PackedCoords.getHeight(size));
      } else {
        rect = guideState.getArea();
      }
    }
    else {
      // Otherwise the frame shrinks by the spacing. An empty area becomes a rect inset by half the
      // spacing. A non-empty area is centered in the guide bounds: bounds width 100 with area
      // width 80 shifts it by 10.
      guideState.frame.setSize(Float.intBitsToFloat((int)size) - space, PackedCoords.getHeight(size) - space);
      FloatRect rect2 = guideState.getArea();
      if(rect2.isEmpty()) {
        rect = new FloatRect(space / 2f, space / 2f, (Float.intBitsToFloat((int)size) - space), PackedCoords.getHeight(size) - space);
      } else {
        AffineTransform trans = new AffineTransform();
        trans.translate((chart.getGuideState().getBounds().width - rect2.width) / 2f, (chart.getGuideState().getBounds().height - rect2.height) / 2f);
        rect = trans.transformRect(rect2);
      }
    } 

    
    if (isFlipped()) {
      rect = PdfUtils.rotateBounds(rect, 90.0f);
    }

    
    // Mirrors around the center of the scaled size. With width 200, an x scale of -1 maps x 10..60
    // to 140..190. Mode 3 mirrors both axes.
    if (isMirroredY() || isMirroredX()) {
      long l2 = PointPacker.pack(Float.intBitsToFloat((int)size) / 2.0F, PackedCoords.getHeight(size) / 2.0F);
      AffineTransform jn1 = new AffineTransform();
      jn1.moveBy(-Float.intBitsToFloat((int)l2), -PointPacker.getY(l2), 1);
      jn1.scaleBy(isMirroredY() ? -1.0F : 1.0F, isMirroredX() ? -1.0F : 1.0F, 1);
      jn1.moveBy(Float.intBitsToFloat((int)l2), PointPacker.getY(l2), 1);
      rect = jn1.transformRect(rect);
    } 

    
    return rect;
  }

  
  public final FloatRect computeLayoutBounds()
  {
    // Plot bounds shrunk by the four insets. The first NaN check loads all insets, so the later
    // checks pass without reloading.
    FloatRect rect = computePlotBounds();
    if(Float.isNaN(insetLeft)) {
      initInsets();
    }
    float left = insetLeft;
    if(Float.isNaN(insetTop)) {
      initInsets();
    }
    float top = insetTop;
    if(Float.isNaN(insetRight)) {
      initInsets();
    }
    float right = insetRight;
    if(Float.isNaN(insetBottom)) {
      initInsets();
    }
    float bottom = insetBottom;
    rect = inset(rect, left, top, right, bottom);
    return rect;
  }

  
  public final long packedLayoutOrigin()
  {
    FloatRect rect = computeLayoutBounds();
    // Returns the layout size divided by 12700, packed with width and height swapped for the
    // rotated text directions. For 254000 x 127000 that gives (20, 10) normally, or (10, 20) when
    // rotated.
    return PackedCoords.pack((float)((isHorizontalAxis() ? rect.height : rect.width) / 12700.0), (float)((isHorizontalAxis() ? rect.width : rect.height) / 12700.0));
  }

  
  public final GroupNode applyTitleOffset(GroupNode group) {
    // Applies only to flipped, auto-height text after auto-fit has stored chartState.
    if(isFlipped() && chart.isAutoHeight() && ((Feature)chart.element).hasTextBody() && chartState != null) {
      GroupNode wrapper = new GroupNode();
      wrapper.transform = group.transform;
      BoundingBox gc = chartState;
      // Compares the rotated boxes of the original and the resized bounds and translates by the
      // difference of their origins. This keeps content placed relative to the pre-resize
      // position. The wrapper takes over the group's old transform and the group keeps only the
      // translation.
      FloatRect rect = PdfUtils.rotateBounds(new FloatRect(0f, 0f, (float)gc.width, (float)gc.height), (float)gc.rotation.degrees());
      BoundingBox gc1 = chart.getBounds();
      FloatRect rect1 = PdfUtils.rotateBounds(new FloatRect(0f, 0f, (float)gc1.width, (float)gc1.height), (float)gc1.rotation.degrees());
      AffineTransform trans = new AffineTransform();
      trans.translate(rect.x - rect1.x, rect.y - rect1.y);
      group.transform = trans;
      wrapper.add(group);
      group = wrapper;
    } 
    return group;
  }

  
  public final GroupNode buildLabelShapes(ShapeMetrics metrics)
  {
    // Shapes come from the guide state. When an outline width is set, each shape is followed by a
    // stroked, unfilled copy, so the group ends with twice as many nodes.
    GroupNode group = BevelStyle.createRenderer(chart.getGuideState(), metrics);
    if(shapeConfig != null && ((ShapeConfig)shapeConfig).outlineWidth > 0.0D) {
      GroupNode outlined = new GroupNode();
      for(int i = 0; i < group.size(); ++i) {
        // Every child is cast to ShapeNode, so the created group must hold shapes only.
        ShapeNode shape = (ShapeNode)group.get(i);
        ShapeNode outline = shape.copy();
        float strokeWidth = 0;
        StrokeStyle stroke = shape.stroke;
        if(stroke != null) {
          strokeWidth = stroke.width;
        }
        // Target box is the metrics size plus the shape's own stroke width. Zero stroke width is
        // used when the shape has no stroke.
        float height = (float)((double)metrics.height + strokeWidth);
        float width = (float)((double)metrics.width + strokeWidth);
        PathContext context = metrics.path;
        // Falls back to Colors.DEFAULT when no outline color is configured.
        outline.stroke = new StrokeStyle(((ShapeConfig)shapeConfig).outlineColor != null ? ((ShapeConfig)shapeConfig).outlineColor.resolve(context.getGeometry(), context.owner) : Colors.DEFAULT, (float)((ShapeConfig)shapeConfig).outlineWidth);
        outline.fill = null;
        FloatRect rect = context.bounds;
        float left = rect.x;
        float top = rect.y;
        // Scale the outline copy around the shape's center so the stroke grows outward
        AffineTransform trans = new AffineTransform();
        trans.translate(-(rect.x + rect.width / 2f), -(rect.y + rect.height / 2f));
        // Scale from the context bounds to the target box needs a non-zero bounds width and
        // height. For width 100 and stroke 4, the copy is scaled by 1.04, re-centered at left+52
        // and moved back by 2, so it stays centered on the shape.
        trans.scaleBy(width / rect.width, height / rect.height, 1);
        trans.moveBy(left + width / 2f, top + height / 2f, 1);
        trans.translate(-strokeWidth / 2f, -strokeWidth / 2f);
        outline.localTransform = trans;
        outlined.add(shape);
        outlined.add(outline);
      } 
      group = outlined;
    } 
    return group;
  }

  
  public final GroupNode renderLabels(RenderScope scope, TextCursor cursor, GroupNode group)
  {
    LabelRenderer renderer = (LabelRenderer)((RenderDocument)(RenderTarget)scope.target).getTextLayout().renderer;
    // Packed layout size before any auto-fit; refreshed at the end of the auto-fit branch.
    long size = packedLayoutOrigin();
    // The path count picks the mode: an odd count stacks paragraphs, and an even count (including
    // zero) uses the axis renderer. Auto width or the odd mode also switches the renderer to
    // multiline.
    SegmentPath[] arr = collectLabels(scope);
    boolean hasLabels = arr.length > 0;
    boolean oddLabels = arr.length % 2 != 0;
    boolean flatten = chart.isAutoWidth() || oddLabels;

    AxisLabelRenderer axisRenderer = (AxisLabelRenderer)renderer;
    axisRenderer.multiline = flatten;
    axisRenderer.width = Float.intBitsToFloat((int)size);
    axisRenderer.height = PackedCoords.getHeight(size);
    // prepare() may rewrite the renderer width and height, which are read back below as the text
    // size. With no prepared object and no children, the incoming group is returned with no label
    // layer.
    Object obj = axisRenderer.prepare((LineFeature)chart.element);
    if(obj == null) {
      ((Feature)chart.element).getChildren();
      if(((Feature)chart.element).getChildren().getCount() == 0) {
        return group;
      }
    }
    float textWidth = ByteSink.snap(axisRenderer.width);
    float textHeight = ByteSink.snap(axisRenderer.height);
    long textSize = PackedCoords.pack(textWidth, textHeight);
    FloatRect pathBounds = FloatRect.EMPTY;
    GroupNode result;
    // Fixed-size charts keep the incoming shapes; otherwise the bounds are resized to fit the text
    // before the shapes are rebuilt.
    if(!chart.isAutoWidth() && !chart.isAutoHeight()) {
      result = group;
    }
    else {
      if(isHorizontalAxis()) {
        textSize = PackedCoords.pack(textHeight, textWidth);
      }
      // Snapshot taken before the bounds are modified; layout() restores it in its finally block.
      chartState = chart.getBounds().copy();
      FloatRect rect = computeLayoutBounds();
      long elementSize = ElementRenderer.getElementSize((Feature)chart.element);
      BoundingBox bounds = chart.getBounds();
      double widthScale = bounds.width;
      // Extra space is the outer element size minus the layout rect, that is, what spacing and
      // insets use. The new bound is (text + extra) / element size. Example: element width 100,
      // bounds 2, layout 180 and text 150 give extra 20 and new width 1.7.
      double extraWidth = (float)(widthScale * Float.intBitsToFloat((int)elementSize) - rect.width);
      double extraHeight = (float)(bounds.height * PackedCoords.getHeight(elementSize) - rect.height);
      boolean fitWidth = isHorizontalAxis() ? chart.isAutoHeight() : chart.isAutoWidth();
      boolean fitHeight = isHorizontalAxis() ? chart.isAutoWidth() : chart.isAutoHeight();
      double newWidth;
      if(fitWidth) {
        newWidth = (Float.intBitsToFloat((int)textSize) + extraWidth) / Float.intBitsToFloat((int)elementSize);
      }
      else {
        newWidth = bounds.width;
      }
      double newHeight;
      if(fitHeight) {
        newHeight = (PackedCoords.getHeight(textSize) + extraHeight) / PackedCoords.getHeight(elementSize);
      }
      else {
        newHeight = bounds.height;
      }
      // Flipped text swaps the fitted width and height.
      bounds.width = isFlipped() ? newHeight : newWidth;
      bounds.height = !isFlipped() ? newHeight : newWidth;
      if(!getSettings().isUpright()) {
        // For non-upright text the offset depends on the original rotation. At 270 it is half the
        // original size. At 90, original 4x2 and new height 3 give offsetY 1.5 and offsetX
        // (4-2+3)/2 = 2.5. Other angles except 45 give zero.
        double angle = MathUtil.normalizeDegrees(chartState.rotation.degrees());
        float offsetY;
        float offsetX;
        if(MathUtil.closeTo(angle, 270.0)) {
          offsetY = (float)(chartState.height / 2.0);
          offsetX = (float)(chartState.width / 2.0);
        }
        else {
          double delta;
          if(MathUtil.closeTo(angle, 90.0)) {
            double height = bounds.height;
            offsetY = (float)(height / 2.0);
            delta = chartState.width - chartState.height + height;
            offsetX = (float)delta / 2.0F;
          }
          else if(!MathUtil.closeTo(angle, 45.0)) {
            offsetX = 0.0F;
            offsetY = 0.0F;
          }
          else {
            double height = bounds.height;
            offsetY = (float)-height;
            delta = chartState.width - chartState.height - height;
            offsetX = (float)delta / 2.0F;
          }
        }
        bounds.offset = PointPacker.pack(offsetX, offsetY);
      }
      ((TransformScope)scope.transforms).pop();
      ((TransformScope)scope.transforms).push(chart.getBounds());
      result = buildLabelShapes(buildRenderer(scope));
      GroupNode flattened = (GroupNode)result.flatten();
      if(!chart.skipsTransform()) {
        applyTransforms((TransformScope)scope.transforms, flattened);
      }
      FloatRect shapeBounds = PdfUtils2.computeBounds(false, false, applyTitleOffset(flattened));
      // For any alignment other than 3, the bounds shrink by half the line width on every side. A
      // line width of 2 turns x 10, width 100 into x 11, width 98.
      if(chart.getLine().getFormat().getAlignment() != 3) {
        float half = -(float)chart.getLine().getWidth() / 2.0F;
        shapeBounds.x -= half;
        shapeBounds.y -= half;
        float width = shapeBounds.width;
        float grow = half * 2.0F;
        shapeBounds.width = width + grow;
        shapeBounds.height = grow + shapeBounds.height;
      }
      // Stored divided by 12700 and rotated by 90 degrees for flipped text.
      chart.layoutState.bounds = new FloatRect((float)(shapeBounds.x / 12700.0), (float)(shapeBounds.y / 12700.0), (float)(shapeBounds.width / 12700.0),
          (float)(shapeBounds.height / 12700.0));
      if(isFlipped()) {
        LayoutState state = chart.layoutState;
        state.bounds = PdfUtils.rotateBounds(state.bounds, 90.0F);
      }
      // Paths and layout size are recomputed against the resized bounds.
      arr = collectLabels(scope);
      size = packedLayoutOrigin();
    }

    GroupNode labels;
    if(oddLabels) {
      // Lay out every paragraph as its own line, stacked from the top
      SegmentPath first = arr[0];
      Measure measure = new ExtentMeasure();
      first.accept(new MeasureVisitor(measure));
      // The extent of the first path seeds the widest-line value.
      float maxWidth = (float)(measure.value / 12700.0);
      labels = new GroupNode();
      // Attribute keys stripped from each paragraph copy. The first five are the keys later read
      // as outline, fill, shadow, glow and soft-edge values.
      int[] ids = {825, 830, 815, 810, 820, 140, 80, 300};
      ChildList children = ((Feature)chart.element).getChildren();
      ChildIterator iterator = new ChildIterator<>(children);
      // Not reset between text items, so lines from every item stack into one column.
      float top = 0.0F;
      while(iterator.hasNext()) {
        TextElement element = (TextElement)iterator.next();
        if(element.getType() == 8) {
          TextItem item = (TextItem)element;
          if(item.hasText()) {
            NodeCollector collector = new NodeCollector();
            TextDocument document = item.getOwnerDocument().createTextDocument();
            BlockContainer blocks = document.getBody().getFirstSection().getBlocks();
            // Each item is re-laid out in a scratch document with a fixed page width, and only
            // page 0 is collected.
            document.getBody().getPageSetup().setWidth(1584.0);
            ParagraphList paragraphs = item.getParagraphs();
            ChildIterator paragraphIterator = new ChildIterator<>(paragraphs);
            while(paragraphIterator.hasNext()) {
              ShapeEntry entry = (ShapeEntry)paragraphIterator.next();
              FormattedItem copy = new ShapeEntry(document, entry.text, (AttributeSet)entry.attributes.copy());
              for(int k = 0; k < 8; k++) {
                copy.attributes.remove(ids[k]);
              }
              // Automatic color is replaced under key 160 by the cursor color when a cursor
              // exists, otherwise by the theme color.
              if(Colors.equal(entry.attributes.getColor(), Colors.AUTOMATIC)) {
                AttributeMap attributes;
                Colors color;
                if(cursor != null) {
                  attributes = copy.attributes;
                  color = CursorColors.fromCursor(cursor);
                }
                else {
                  attributes = copy.attributes;
                  color = ThemeColors.resolve(item, document.theme);
                }
                attributes.put(160, color);
              }
              blocks.insert(copy, blocks.end, true);
            }
            collector.nodes = new ArrayList<>();
            document.paginate(true).getPage(0).collectNodes(collector);
            ArrayList<RootNode> nodes = collector.nodes;
            FloatRect[] rects = new FloatRect[nodes.size()];
            int count = nodes.size();
            GroupNode[] lines = new GroupNode[count];
            // First pass shapes each line, measures it and widens the column to the widest line.
            for(int k = 0; k < nodes.size(); k++) {
              RootNode node = nodes.get(k);
              GroupNode line = new GroupNode();
              line.add(node);
              FloatRect lineBounds = PdfUtils2.computeBounds(false, false,
                  lines[k] = TextShaper.shape(line, ((TextStyleHost)((RenderDocument)(RenderTarget)scope.target).root).getTextStyles(), null));
              float width = lineBounds.width;
              if(width > maxWidth) {
                maxWidth = width;
              }
              rects[k] = lineBounds;
            }
            for(int k = 0; k < count; k++) {
              GroupNode line = lines[k];
              FloatRect lineBounds = rects[k];
              int alignment = item.format.getAlignment();
              // Alignment 0 is left, 2 is right, and anything else is centered. A column of 100
              // with a line of 60 gives dx 0, 40 or 20.
              float dx = alignment != 0 ? alignment != 2 ? (maxWidth - lineBounds.width) * 0.5F : maxWidth - lineBounds.width : 0.0F;
              AffineTransform trans = new AffineTransform();
              trans.translate(dx - lineBounds.x, top - lineBounds.y);
              line.transform = trans;
              FlattenVisitor visitor = new FlattenVisitor(1);
              line.accept(visitor);
              labels.add(visitor.result());
              top += lineBounds.height;
            }
          }
        }
      }
      // The path area is the snapped column width by the total stacked height.
      pathBounds = new FloatRect(0.0F, 0.0F, ByteSink.snap(maxWidth), ByteSink.snap(top));
      new Painter().scale(labels, 12700.0F, true);
    }
    else {
      GroupNode rendered = (GroupNode)axisRenderer.render(obj, PackedCoords.pack(axisRenderer.width, axisRenderer.height), PackedCoords.getHeight(size), cursor).flatten();
      new Painter().scale(rendered, 12700.0F, true);
      
      AffineTransform trans1 = new AffineTransform();
      // Rotates around the text center by 0 or ±90. Two opposite corners then give the full box:
      // 100x20 turned 90 degrees spans x 40..60 and y -40..60.
      trans1.rotate(getRotationAngle(), PointPacker.pack(textWidth / 2.0F, textHeight / 2.0F));
      FloatRect originRect = computeLayoutBounds();
      FloatRect textBounds = PdfUtils.boundsOf(new long[] { trans1.transformPoint(PointPacker.pack(0.0F, 0.0F)), trans1.transformPoint(PointPacker.pack(textWidth + 0.0F, textHeight + 0.0F)) });
      
      boolean clockwise = (getRotationAngle() < 0f);
      long offsetPacked;
      switch(getSettings().getAnchor()) {
      case 1: 
        // Anchor 1 centers across the box unless the text is larger than the box, in which case it
        // uses the end offset. Anchors 2 and default use the start or end offset, and a negative
        // angle takes y from the other one.
        if(collidesVertically(textBounds, originRect)) {
          offsetPacked = offsetEnd(textBounds, originRect);
        }
        else {
          float fx = -textBounds.y;
          float fy = -textBounds.x;
          if(isHorizontalAxis()) {
            fy = (originRect.width - textBounds.width) / 2.0F + originRect.x + fy;
            fx += originRect.y;
            if(MathUtil.nearlyEquals(getRotationAngle(), -90.0F)) {
              fx += originRect.height - textBounds.height;
            }
          }
          else {
            fy += originRect.x;
            fx += androidx.core.content.res.a_2.a(originRect.height, textBounds.height, 2.0F, originRect.y);
          } 
          // The value named fy is packed as x and fx as y.
          offsetPacked = PointPacker.pack(fy, fx);
        } 
        break;
      case 2: 
        offsetPacked = offsetStart(textBounds, originRect);
        if(clockwise) {
          offsetPacked = PointPacker.pack(Float.intBitsToFloat((int)offsetPacked), PointPacker.getY(offsetEnd(textBounds, originRect)));
        } 
        break;
      default: 
        offsetPacked = offsetEnd(textBounds, originRect);
        if(clockwise) {
          offsetPacked = PointPacker.pack(Float.intBitsToFloat((int)offsetPacked), PointPacker.getY(offsetStart(textBounds, originRect)));
        } 
        break;
      } 
      // The anchor offset is added to the rotation, which is then composed with any existing
      // transform. The old clip is dropped because clips are set per part below.
      trans1.moveBy(Float.intBitsToFloat((int)offsetPacked), PointPacker.getY(offsetPacked), 1);
      AffineTransform current = rendered.transform;
      if(current == null) {
        rendered.transform = trans1;
      }
      else {
        current.concatenate(trans1, 1);
      } 
      rendered.clip = null;

      // Splits by flag 64 into a rest part and a part clipped to plot or layout bounds, then
      // splits the rest by 262144 into the text part and a part clipped to plot bounds. The second
      // part of each split may be null.
      GroupNode[] parts = Splitter.split(rendered, 64);
      GroupNode remaining = parts[0];
      GroupNode backgroundPart = parts[1];
      GroupNode[] subParts = Splitter.split(remaining, 262144);
      GroupNode framePart = subParts[1];
      GroupNode textPart = subParts[0];

      FloatRect rect = computePlotBounds();
      float space = computeSpacing();
      boolean unsnapped = !((Feature)chart.element).getOwnerDocument().properties.layoutOptions.snapsToGrid();
      // Spacing below 12700 without grid snapping expands the clip by half the spacing per side:
      // 2540 grows it by 1270.
      if(space < 12700.0 && unsnapped) {
        float half = -space / 2.0F;
        rect = inset(rect, half, half, half, half);
      } 
      // Rotated text uses insets left and right and label extents top and bottom; other text swaps
      // these. Extents are negated, so they extend the clip beyond the plot bounds.
      float left;
      if(isHorizontalAxis()) {
        if(Float.isNaN(insetLeft)) {
          initInsets();
        }
        left = insetLeft;
      }
      else {
        if(Float.isNaN(labelExtentStart)) {
          measureLabelExtents();
        }
        left = -labelExtentStart;
      }
      float top;
      if(isHorizontalAxis()) {
        if(Float.isNaN(labelExtentStart)) {
          measureLabelExtents();
        }
        top = -labelExtentStart;
      }
      else {
        if(Float.isNaN(insetTop)) {
          initInsets();
        }
        top = insetTop;
      }
      float right;
      if(isHorizontalAxis()) {
        if(Float.isNaN(insetRight)) {
          initInsets();
        }
        right = insetRight;
      }
      else {
        if(Float.isNaN(labelExtentEnd)) {
          measureLabelExtents();
        }
        right = -labelExtentEnd;
      }
      float bottom;
      if(isHorizontalAxis()) {
        if(Float.isNaN(labelExtentEnd)) {
          measureLabelExtents();
        }
        bottom = -labelExtentEnd;
      }
      else {
        if(Float.isNaN(insetBottom)) {
          initInsets();
        }
        bottom = insetBottom;
      }

      labels = copyWithBounds(textPart, inset(rect, left, top, right, bottom));
      
      FloatRect backgroundRect = computePlotBounds();
      if(backgroundPart != null) {
        // Rotated charts clip this part to the plot bounds, and unrotated ones to the layout
        // bounds.
        labels.add(copyWithBounds(backgroundPart, Math.abs(chart.getBounds().rotation.degrees()) > 0.0 ? backgroundRect : computeLayoutBounds()));
      } 
      if(framePart != null) {
        labels.add(copyWithBounds(framePart, backgroundRect));
      } 
      applyScaleBounds((TransformScope)scope.transforms, labels, !getSettings().isUpright());
    } 
    
    if(hasLabels) {
      TextStyleSource textStyles = ((TextStyleHost)((RenderDocument)(RenderTarget)scope.target).root).getTextStyles();
      Bundle bundle = ((RenderDocument)(RenderTarget)scope.target).getBundle();
      // Non-empty path sets lay the labels along them. A type-21 child's run attributes then
      // supply one outline, fill and effect set for the whole label group.
      labels = new PathTextLayout(3).layoutAlongPaths(labels, arr, pathBounds, textStyles, bundle);
      ShapeEntry entry = (ShapeEntry)((Feature)chart.element).findChild(21, 0, true);
      if(entry != null) {
        TextStyle fontStyle = new TextStyle((float)entry.getFont().getSize(), entry.getFont().getStyle(), entry.getOwnerDocument().getTextStyles().resolveFont(entry.getFont().getFamily(), entry.getFont().getStyle()));
        Object outlineValue = entry.attributes.get(825);
        OutlineStyle outline = outlineValue instanceof OutlineStyle ? (OutlineStyle)outlineValue : null;
        Object fillValue = entry.attributes.get(830);
        FillStyle fill = fillValue instanceof FillStyle ? (FillStyle)fillValue : null;
        Object shadowValue = entry.attributes.get(815);
        ShadowEffect shadow = shadowValue instanceof ShadowEffect ? (ShadowEffect)shadowValue : null;
        Object glowValue = entry.attributes.get(810);
        GlowEffect glow = glowValue instanceof GlowEffect ? (GlowEffect)glowValue : null;
        Object softEdgeValue = entry.attributes.get(820);
        SoftEdgeEffect softEdge = softEdgeValue instanceof SoftEdgeEffect ? (SoftEdgeEffect)softEdgeValue : null;
        EffectList resolvers = new EffectList();
        resolvers.add(Adapter.convertShadow(shadow, fontStyle, false));
        resolvers.add(Adapter.convertGlow(glow, fontStyle, false));
        resolvers.add(Adapter.convertSoftEdge(softEdge, fontStyle, false));
        ChartContext context = new ChartContext(0);
        PathContext graphicsState = new PathContext(context, (RenderTarget)scope.target, new StyleDefaults());
        graphicsState.shape = ShapeNode.fromRect(graphicsState.bounds = PdfUtils2.computeBounds(false, false, labels));
        // Presence flags are taken before resolution, so OutlineOverride knows whether an outline
        // or fill was set at all.
        boolean isOutlineStroke = outline != null;
        boolean isOutlineFill = fill != null;
        outline = Adapter.resolveOutline(outline, false);
        fill = Adapter.resolveFill(fill);
        StrokeStyle stroke = isOutlineStroke ? outline.toStroke(graphicsState, true) : null;
        FillPaint paint = isOutlineFill ? fill.toFill(graphicsState) : null;
        labels.accept(new OutlineOverride(stroke, paint, isOutlineStroke, isOutlineFill));
        labels = (GroupNode)StyleSource.applyStyles(resolvers, labels, (RenderTarget)scope.target, null, false);
      } 
    } 
    
    // Background effects apply only to non-upright text whose background passes the applicability
    // check.
    if(getSettings().background != null && !getSettings().isUpright() && EffectSupport.isApplicable(getSettings().background, getSettings().backgroundProperties)) {
      labels = (GroupNode)StyleSource.applyStyles(null, labels, (RenderTarget)scope.target, createBackground(chart, textSize, getSettings().background, getSettings().backgroundProperties, null), chart.isGrouped());
    } 
    
    // The odd mode applies its scale bounds here, after path layout; the axis mode did so before.
    if(oddLabels) {
      applyScaleBounds((TransformScope)scope.transforms, labels, true);
    } 
    // Labels go into a layered node appended after the shapes, so result ends with the text layer.
    ContainerNode wu = new LayeredNode(32768);
    wu.add(labels);
    result.add(wu);
    return result;
  }

  
  @Override
  public final RootNode layout(RenderScope scope) {  
    ((TransformScope)scope.transforms).push(chart.getBounds());
    ContainerNode wu;
    try {
      ShapeMetrics metrics = buildRenderer(scope);

      GroupNode group = buildLabelShapes(metrics);
      
      LabelRenderer renderer = (LabelRenderer)((RenderDocument)(RenderTarget)scope.target).getTextLayout().renderer;
      if(((Feature)chart.element).hasTextBody() && renderer != null) {
        // A cursor is created only when the chart has none; otherwise null goes through and colors
        // resolve from the theme.
        TextCursor cursor = chart.textCursor == null ? chart.getTextFrame().createCursor(metrics.path) : null;
        group = renderLabels(scope, cursor, group);
      }
      else if(chart.layoutState != null && !MathUtil.isNegligible(chart.getScaleX())) {
        group = ScaledLabelLayout.apply(scope, chart, group, reversed);
      } 

      applyTransforms((TransformScope)scope.transforms, group);

      // Auto-fitted charts size the clip offset from the pre-fit bounds.
      BoundingBox bbox = (chartState == null ? chart.getBounds() : chartState);
      GroupNode adjusted = applyTitleOffset(applyClipOffset(group, bbox.size()));
      wu = StyleSource.applyStyles(chart.getEffectList(), adjusted, (RenderTarget)scope.target, getUnits(chart, adjusted, metrics), chart.isGrouped());
      NodeFinalizer.finish(wu);
    }
    finally {
      ((TransformScope)scope.transforms).pop();
      if(chartState != null) {
        chart.restoreBounds(chartState);
      }
    }
    return wu;
  }

  
  public final GroupNode applyClipOffset(GroupNode group, long size) {
    // Unrotated elements or those without an extent are returned unchanged.
    if(PackedCoords.isUnspecified(((Feature)chart.element).extent) || ((Feature)chart.element).getRotation() == 0.0D) { return group; }
    
    GroupNode wrapper = new GroupNode();
    wrapper.transform = group.transform;
    AffineTransform trans = new AffineTransform();
    // Each axis shifts by half the extent minus the given size, only when that half is positive:
    // extent 200 and size 80 give 20.
    float fx = ByteSink.snap(Float.intBitsToFloat((int)((Feature)chart.element).extent) / 2.0F);
    float fy = ByteSink.snap(PackedCoords.getHeight(((Feature)chart.element).extent) / 2.0F);
    trans.translate((fx > 0f ? (fx - Float.intBitsToFloat((int)size)) : 0f), 
          (fy > 0f ? (fy - PointPacker.getY(size)) : 0f));
    group.transform = trans;
    wrapper.add(group);
    return wrapper;
  }

  public final LabelSettings getSettings() {
    if(settings == null) {
      settings = chart.getSettings();
    }
    return settings;
  }

  public final float computeSpacing() {
    // Truncates the line width to a multiple of 1270: 3000 becomes 2540. Anything below 1270
    // becomes 0, which selects the zero-spacing path in computePlotBounds().
    return (int)((float)chart.getLine().getWidth() / 1270.0F) * 1270;
  }

  public final float getRotationAngle() {
    // Directions 1 and 4 give 90, and 2, 3, 5 and 6 give -90. All others give 0, the only three
    // values callers handle.
    switch(getSettings().getTextDirection()) {
      case 1:
      case 4:
        return 90.0F;
      case 2:
      case 3:
      case 5:
      case 6:
        return -90.0F;
      default:
        return 0.0F;
    }
  }

  public final boolean isMirroredY() {
    // Flip mode 3 sets both this and isMirroredX().
    return (chart.getFlipMode() == 1 || chart.getFlipMode() == 3);
  }

  public final boolean isMirroredX() {
    return (chart.getFlipMode() == 2 || chart.getFlipMode() == 3);
  }

  public final boolean collidesVertically(FloatRect rect, FloatRect rect1) {
    // True when the rotated text box exceeds the layout box along the axis checked for the current
    // direction; anchors then fall back to offsetEnd().
    if(isHorizontalAxis()) {
      return rect.width > rect1.width;
    }
    return rect.height > rect1.height;
  }

  public final long offsetStart(FloatRect rect, FloatRect rect1) {
    if(collidesVertically(rect, rect1)) { return offsetEnd(rect, rect1); }
    
    // Aligns the bottom edges: box y 0, height 100 and text y -10, height 20 give dy 90, so the
    // text spans 80..100. dx aligns left edges, or right edges at -90.
    float dy = rect1.height - rect.height + rect1.y - rect.y;
    float dx = -rect.x + rect1.x;
    if(MathUtil.nearlyEquals(getRotationAngle(), -90.0F)) {
      dx += rect1.width - rect.width;
    }
    return PointPacker.pack(dx, dy);
  }

  public static GroupNode copyWithBounds(GroupNode group, FloatRect rect) {
    GroupNode wrapper = new GroupNode();
    // Clips a new wrapper rather than the given group, so the group's own clip is left alone.
    wrapper.clip = ClipRegion.of(rect);
    wrapper.add(group);
    return wrapper;
  }

  
  public static FloatRect inset(FloatRect rect, float left, float top, float right, float bottom) {
    // Positive values shrink the rect and negative ones grow it. Left 10 and right 5 turn x 0..100
    // into 10..95.
    return FloatRect.fromEdges(rect.x + left, rect.y + top, rect.right() - right, rect.bottom() - bottom);
  }

  public final long offsetEnd(FloatRect rect, FloatRect rect1) {
    // Aligns top and left edges, using right edges at +90 and bottom edges at -90. Box x 0, width
    // 100 and text x 40, width 20 at +90 give dx 40.
    float dy = -rect.y;
    float dx = -rect.x + rect1.x;
    if(MathUtil.nearlyEquals(getRotationAngle(), 90.0F)) {
      dx += rect1.width - rect.width;
    }
    dy += rect1.y;
    if(MathUtil.nearlyEquals(getRotationAngle(), -90.0F)) {
      dy += rect1.height - rect.height;
    }
    return PointPacker.pack(dx, dy);
  }
  
  public final void initInsets() {
    int bottom;
    // Flipped text rotates the mapping: left takes top, top takes right, right takes bottom and
    // bottom takes left. All four fields are written together.
    if(isFlipped()) {
      insetLeft = getSettings().getTopInset();
      insetTop = getSettings().getRightInset();
      insetRight = getSettings().getBottomInset();
      bottom = getSettings().getLeftInset();
    }
    else {
      insetLeft = getSettings().getLeftInset();
      insetTop = getSettings().getTopInset();
      insetRight = getSettings().getRightInset();
      bottom = getSettings().getBottomInset();
    } 
    insetBottom = bottom;
  }

  
  public final boolean isHorizontalAxis() {
    // True for exactly the directions where getRotationAngle() is non-zero.
    switch(getSettings().getTextDirection()) {
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5: 
      case 6: return true;
    } 
    return false;
  }
  
  public final SegmentPath[] collectLabels(RenderScope scope) {
    List<SegmentPath> list = new ArrayList<>();
    FloatRect rect = computeLayoutBounds();
    // Measures the path geometry at the layout size and stores that size in its frame before
    // tracing.
    ShapeMetrics metrics = measure(rect.dimensions(), scope, chart.getSettings().getPathGeometry().frame);
    chart.getSettings().getPathGeometry().frame.setSize(metrics.width, metrics.height);
    AffineTransform trans = new AffineTransform();
    int kind = chart.getSettings().getPathGeometry().kind;
    float lift = 0f;
    // Except for kind 2, paths are lifted by the tallest type-21 font height times (scaleY - unit)
    // / unit. A scale equal to the unit gives no lift, and twice the unit gives the full height.
    if(kind != 2) {
      float unit = ByteSink.toUnits(200);
      float factor = (chart.getScaleY() - unit) / unit;
      ChildIterator iterator = new ChildIterator<>(new ChildList<>((Feature)chart.element, 21, true));
      while(iterator.hasNext()) {
        FormattedItem item = (ShapeEntry)iterator.next();
        lift = Math.max(lift, ((TextStyleHost)((RenderDocument)(RenderTarget)scope.target).root).getTextStyles().getMetrics(item.getFont().getFamily(), (float)item.getFont().getSize(), item.getFont().getStyle()).getHeight());
      } 
      lift = ByteSink.snap(lift) * factor;
    }
    
    trans.translate(rect.x, rect.y - lift);
    
    for(PathList path : chart.getSettings().getPathGeometry().paths) {
      ShapeNode shape = ShapeFactory.toShape(new PathTracer(path).trace(metrics), true);
      shape.path.transform(trans);
      // Only paths that trace to exactly one segment are kept, in path order; others are dropped.
      if(shape.path.segmentCount() == 1) {
        list.add((SegmentPath)shape.path.segments.get(0));
        list.size();
      }
    } 
    
    return list.toArray(new SegmentPath[0]);
  }
}

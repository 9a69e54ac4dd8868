/*
 * Builds the outline used for a path-style fill and writes its settings. createPaint takes a shape
 * according to arcMode: the context's own shape, a circle derived from the context bounds, or the
 * bounds rectangle. Unless the mode is 0, it maps that shape onto the requested rectangle, then
 * wraps it with a centre point computed from the geometry-adjusted bounds. geometry is created
 * lazily by getGeometry, which write, copy, equals and hashCode all go through, so none of them
 * sees a null geometry.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.ArcPath;
import app.core.BoundsCalculator;
import app.core.CenterPoints;
import app.core.CompositeGlyph;
import app.core.CoreUtils;
import app.core.FloatRect;
import app.core.GlyphPaint;
import app.core.PackedPoint;
import app.core.PdfUtils;
import app.core.SegmentPath;
import app.core.ShapeNode;
import app.util.ShapeUtils;

public class ArcShape implements ShapeElement {
    /**
     * Public and possibly null; code here reads it through getGeometry, which fills it in on first
     * use.
     */
    public ShapeProperties geometry;
    /**
     * Values 0, 1 and 2 pick the shape source in createPaint; any other value makes createPaint
     * throw and getParamCount return 4.
     */
    public int arcMode;

    /* Circle centered on the bounds that passes through their top left corner */
    public static ShapeNode createCircle(PathContext context) {
        SegmentPath segmentPath = new SegmentPath();
        FloatRect floatRect = context.bounds;
        float f = floatRect.x;
        float f2 = floatRect.width / 2.0f + f;
        long center = CenterPoints.center(floatRect.height, 2.0f, floatRect.y, f2);
        // The radius is the distance from this centre point to the bounds' top-left corner. E.g. a
        // centre of (3,4) and a corner of (0,0) give radius 5, and the full 360 degree arc is
        // drawn in a 10 by 10 square starting at (-2,-1).
        float dx = floatRect.x - Float.intBitsToFloat((int) center);
        float dy = floatRect.y - PackedPoint.getY(center);
        float sqrt = (float) Math.sqrt(dy * dy + dx * dx);
        float f3 = sqrt * 2.0f;
        FloatRect floatRect3 = new FloatRect(Float.intBitsToFloat((int) center) - sqrt, PackedPoint.getY(center) - sqrt, f3, f3);
        segmentPath.append(new ArcPath(floatRect3, 0.0d, 360.0d));
        ShapeNode shapeNode = new ShapeNode();
        CoreUtils.add(shapeNode.group.items, segmentPath);
        return shapeNode;
    }

    /**
     * The centre given to the CompositeGlyph comes from context.bounds after geometry.applyTo, not
     * from floatRect or from the shape itself.
     */
    @Override
    public final GlyphPaint createPaint(FloatRect floatRect, PathContext context, boolean applyFill) {
        ShapeNode shapeNode;
        FloatRect floatRect2 = context.bounds;
        ShapeProperties geometry = getGeometry();
        FloatRect fillRect = geometry.applyTo(floatRect2);
        float f = fillRect.x;
        float f2 = fillRect.width / 2.0f + f;
        long center = CenterPoints.center(fillRect.height, 2.0f, fillRect.y, f2);
        switch (this.arcMode) {
            case 0:
                ShapeNode shapeNode2 = context.shape;
                // When the context holds no shape, mode 0 falls back to the same circle that mode
                // 1 builds.
                shapeNode = shapeNode2 != null ? shapeNode2.copy() : createCircle(context);
                break;
            case 1:
                shapeNode = createCircle(context);
                break;
            case 2:
                ShapeNode shapeNode3 = new ShapeNode();
                CoreUtils.add(shapeNode3.group.items, SegmentPath.fromBounds(context.bounds));
                shapeNode = shapeNode3;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Only built shapes are remapped: the translate, scale, translate sequence carries
        // context.bounds onto floatRect. A zero-width or zero-height bounds gets scale 1 on that
        // axis instead of a division by zero. E.g. a bounds width of 10 and a floatRect width of
        // 20 give an x scale of 2.
        if (this.arcMode != 0) {
            FloatRect floatRect4 = context.bounds;
            AffineTransform affineTransform = new AffineTransform();
            affineTransform.translate(-floatRect4.x, -floatRect4.y, 1);
            affineTransform.scale(floatRect4.width > 0.0f ? floatRect.width / floatRect4.width : 1.0f, floatRect4.height > 0.0f ? floatRect.height / floatRect4.height : 1.0f, 1);
            affineTransform.translate(floatRect.x, floatRect.y, 1);
            shapeNode.group.transform(affineTransform);
        }
        CompositeGlyph compositeGlyph2 = new CompositeGlyph(shapeNode.group, center);
        // The condition reduces to !inherited || applyFill, so an inherited context gets a paint
        // only when applyFill is set.
        if (!context.inherited || (context.inherited && applyFill)) {
            compositeGlyph2.paint = ShadeHelper.buildShade(context, context.fillInfo);
        }
        return compositeGlyph2;
    }

    @Override
    public final void updateBounds(PathContext context) {
        // Without a shape the existing bounds are kept; otherwise they are recomputed from the
        // shape.
        if (context.shape == null) {
            return;
        }
        context.bounds = new BoundsCalculator(false, false).compute(context.shape);
    }

    @Override
    public final void write(XmlWriter xmlWriter, boolean w14) {
        String str = w14 ? "w14:path" : "path";
        xmlWriter.startElement(w14 ? "w14:path" : "a:path");
        // The attribute holds the name PathTypes.NAMES gives for arcMode, or an empty string when
        // it has none.
        xmlWriter.attribute(str, PathTypes.NAMES.get(this.arcMode, ""));
        // Assigning through getGeometry ensures writeRect receives a non-null geometry.
        this.geometry = getGeometry();
        xmlWriter.writeRect(this.geometry, w14 ? "w14" : "a", "fillToRect", false);
        xmlWriter.endElement(false);
    }

    /**
     * Modes 0 and 1 report 6, mode 2 reports 5, and any other value reports 4.
     */
    public final int getParamCount() {
        switch (this.arcMode) {
            case 0:
            case 1:
                return 6;
            case 2:
                return 5;
            default:
                return 4;
        }
    }

    @Override
    public final boolean isPath() {
        return true;
    }

    @Override
    public final ShapeElement copy() {
        ArcShape ArcShape = new ArcShape();
        ArcShape.arcMode = this.arcMode;
        // The copy is given the result of geometry.copy() rather than the same ShapeProperties
        // reference.
        ArcShape.geometry = getGeometry().copy();
        return ArcShape;
    }

    /**
     * Uses the same two values as equals, arcMode and the lazily created geometry, so equal
     * objects hash alike.
     */
    @Override
    public int hashCode() {
        return (getGeometry().hashCode() ^ 0) ^ this.arcMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // When PdfUtils.sameValue rejects the pair, the result is false before the cast below is
        // reached.
        if (!PdfUtils.sameValue(this, obj)) {
            return false;
        }
        ArcShape ArcShape = (ArcShape) obj;
        return ArcShape.arcMode == this.arcMode && ShapeUtils.equalsNullable(ArcShape.getGeometry(), getGeometry());
    }

    public final ShapeProperties getGeometry() {
        if (this.geometry == null) {
            this.geometry = new ShapeProperties();
        }
        return this.geometry;
    }
}

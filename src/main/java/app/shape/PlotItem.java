/*
 * Line format whose settings live in a PropertyBag under integer keys: 0 size in EMU, 1 spacing, 2
 * shape kind, 3 cap type, 4 a boolean flag, 5 stroke pattern, 6 line style, 7 head end, 8 tail
 * end, 9 fill element, 10 extension. getProperty reads through fetch on a bag that has a parent
 * style, while rawProperty looks only at the bag's own values; equals, hashCode and applyTheme
 * rely on that split. setScale, applyTheme and setVisibleState keep four fields of a LineFeature
 * style in step with size and visibility through shiftRange. buildMark turns the settings into a
 * StrokeStyle, first re-parenting the bag onto the context's defaults.
 */
package app.shape;

import app.core.ColorInfo;
import app.core.FormatBase;
import app.core.LineEnds;
import app.core.MathUtil;
import app.core.PdfUtils;
import app.core.StrokeBrush;
import app.core.StrokeStyle;
import app.util.ShapeUtils;
import app.util.Units;
import java.util.Objects;

public class PlotItem extends FormatBase implements LineFormat 
{
    /**
     * Stop tables picked by shape kind in buildMark (0 unit, 1 third, 2 ease, 3 fade, 4 sixth);
     * each runs from 0 to 1 and is assigned to strokes by reference.
     */
    public static float[] thirdStops;
    public static float[] unitStops;
    public static float[] easeStops;
    public static float[] fadeStops;
    public static float[] sixthStops;
    /**
     * Smallest size, in EMU, that buildMark lets a stroke have when autoSize is false.
     */
    public static double minSpan;
    /**
     * Parent given to every new item's bag, built from ShapeDefaults.lineDefaults.
     */
    public static PropertyParent defaultStyle;
    public PropertyStore store;
    
    static {
        thirdStops = new float[] { 0.0f, 0.33333334f, 0.6666667f, 1.0f };
        app.shape.PlotItem.unitStops = new float[] { 0.0f, 1.0f };
        app.shape.PlotItem.easeStops = new float[] { 0.0f, 0.6f, 0.8f, 1.0f };
        app.shape.PlotItem.fadeStops = new float[] { 0.0f, 0.2f, 0.4f, 1.0f };
        app.shape.PlotItem.sixthStops = new float[] { 0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f };
        minSpan = Units.toEmu(0.14);
        app.shape.PlotItem.defaultStyle = (PropertyParent)new StoreParent(ShapeDefaults.lineDefaults);
    }
    
    public PlotItem() {
        super(4);
        // The bag's parent stays the shared default style until buildMark replaces it with the
        // context's defaults.
        this.store = (PropertyStore)new PropertyBag();
        ((PropertyBag)this.store).parent = app.shape.PlotItem.defaultStyle;
    }
    
    public final Object getProperty(final int key) {
        return ((PropertyBag)this.store).fetch(key);
    }
    
    public final void putProperty(final int key, final Object value) {
        ((PropertyBag)this.store).set(key, value);
    }
    
    public final int countProperties() {
        return ((PropertyBag)this.store).size();
    }
    
    public final boolean hasProperty(final int key) {
        return ((PropertyBag)this.store).contains(key);
    }
    
    @Override
    public final int getBottom() {
        return this.getLabelProps().endType;
    }
    
    @Override
    public final int getTextHeight() {
        return this.getLabelProps().endLength;
    }
    
    @Override
    public final int getTop() {
        return this.getMarkerProps().endWidth;
    }
    
    @Override
    public final int getTextWidth() {
        return this.getLabelProps().endWidth;
    }
    
    @Override
    public final int getRight() {
        return this.getMarkerProps().endLength;
    }
    
    @Override
    public final int getLeft() {
        return this.getMarkerProps().endType;
    }
    
    public final void applyClip(final ClipArea clip) {
        if (this.getElement() != null) {
            this.getElement().clip(clip);
        }
    }
    
    @Override
    public final byte[] getBytes() {
        return this.getElement().toBytes();
    }
    
    @Override
    public final ColorInfo getOutline() {
        return this.getElement().outlineColor();
    }
    
    @Override
    public final ColorInfo getPaint() {
        return this.getElement().paintColor();
    }
    
    @Override
    public final double getValue() {
        return this.getElement().readValue();
    }
    
    @Override
    public final int getAlpha() {
        return this.getLineStyle();
    }
    
    @Override
    public final int getFillKind() {
        // Maps fill type to a kind: 0 gives 2 when the BasicFill's source is a ColorSource and 3
        // otherwise, 4 gives 1, any other type 0.
        switch (this.getElement().getFillType()) {
            case 0: {
                if (((BasicFill)this.getElement()).getSource() instanceof ColorSource) {
                    return 2;
                }
                return 3;
            }
            case 4: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
    
    @Override
    public final int getStrokeWidth() {
        // Only a pattern of kind 1, a PresetPattern, carries a preset; other patterns report 0.
        if (this.getFillProps().getKind() == 1) {
            return ((PresetPattern)this.getFillProps()).preset;
        }
        return 0;
    }
    
    @Override
    public final int getStyleId() {
        return this.getCapType();
    }
    
    @Override
    public final double getScaleFactor() {
        // Size is stored in EMU; dividing by 12700 EMU per point gives points, e.g. 25400 gives 2.
        return this.getSize() / 12700.0;
    }
    
    @Override
    public final boolean isVisible() {
        // Fill type 3 is what setVisibleState checks for a hidden line; an item with no fill
        // counts as visible.
        return this.getElement() == null || this.getElement().getFillType() != 3;
    }
    
    @Override
    public final int getStyleKind() {
        return this.getShapeKind();
    }
    
    public final double getSize() {
        return (double)this.getProperty(0);
    }
    
    public final double getSpacing() {
        return (double)this.getProperty(1);
    }
    
    public final LineTail getMarkerProps() {
        return (LineTail)this.getProperty(8);
    }
    
    public final LineHead getLabelProps() {
        return (LineHead)this.getProperty(7);
    }
    
    public final int getCapType() {
        return (int)this.getProperty(3);
    }
    
    public final int getShapeKind() {
        return (int)this.getProperty(2);
    }
    
    public final int getLineStyle() {
        return (int)this.getProperty(6);
    }
    
    public final StrokePattern getFillProps() {
        return (StrokePattern)this.getProperty(5);
    }
    
    public final ShapeFill getElement() {
        return (ShapeFill)this.getProperty(9);
    }
    
    @Override
    public final void setOpacity(final int value) {
        this.putProperty(2, value);
    }
    
    @Override
    public final void setDashPattern(final int value) {
        this.putProperty(6, value);
    }
    
    public final void setFillAlpha(final int value) {
        this.putProperty(3, value);
    }
    
    @Override
    public final void setScale(final double scale) {
        if (scale < 0.0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        // shiftRange must run before setOffset overwrites key 0, since it takes the old size as
        // its start; a stored 25400 EMU shifts the feature fields from 2.0 to scale.
        if (this.isVisible()) {
            this.shiftRange(this.getSize() / 12700.0, scale);
        }
        this.setOffset(Units.toEmu(scale));
    }
    
    public final void setOffset(final double value) {
        this.putProperty(0, value);
    }
    
    @Override
    public final void setLineWidth(final int width) {
        // An existing PresetPattern has its preset updated, but key 5 is then replaced in every
        // case by a new PresetPattern holding width.
        if (this.hasProperty(5) && this.getFillProps().getKind() == 1) {
            ((PresetPattern)this.getFillProps()).preset = width;
        }
        final PresetPattern value = new PresetPattern();
        value.preset = width;
        this.putProperty(5, value);
    }
    
    public final void setFillColor(final int value) {
        this.putProperty(6, value);
    }
    
    public final void setStrokeColor(final int value) {
        this.putProperty(2, value);
    }
    
    public final void setWidthValue(final double value) {
        this.putProperty(1, value);
    }
    
    public final PlotItem copyItem() {
        // The copy starts from a duplicate of this bag; fill and pattern are then replaced by
        // copyFill and copyPattern results, and head and tail are rebuilt field by field, so those
        // end objects are not shared with the original.
        final PlotItem copy = new PlotItem();
        if (this.store != null) {
            copy.store = ((PropertyBag)this.store).duplicate();
        }
        if (this.hasProperty(9)) {
            copy.putProperty(9, this.getElement().copyFill());
        }
        if (this.hasProperty(5)) {
            copy.putProperty(5, this.getFillProps().copyPattern());
        }
        if (this.hasProperty(7)) {
            final LineHead value = new LineHead();
            value.endType = this.getLabelProps().endType;
            value.endLength = this.getLabelProps().endLength;
            value.endWidth = this.getLabelProps().endWidth;
            copy.putProperty(7, value);
        }
        if (this.hasProperty(8)) {
            final LineTail value2 = new LineTail();
            value2.endType = this.getMarkerProps().endType;
            value2.endLength = this.getMarkerProps().endLength;
            value2.endWidth = this.getMarkerProps().endWidth;
            copy.putProperty(8, value2);
        }
        if (this.hasProperty(10)) {
            copy.putProperty(10, this.getExtension());
        }
        return copy;
    }
    
    public final void shiftRange(final double from, final double to) {
        // Leaves the fields alone when there is no fill, the style is not a LineFeature, the sizes
        // are nearly equal or the feature is disabled; it also returns when the fill is only
        // inherited, is not the default NoFill and the feature is enabled.
        if (this.getElement() == null) {
            return;
        }
        final StyleInfo style = this.getElement().style;
        final FeatureRecord lineFeature = LineFeature.class.isInstance(style) ? (LineFeature)style : null;
        if (lineFeature == null) {
            return;
        }
        final NoFill defaultFill = (NoFill)ShapeDefaults.lineDefaults.defaultValue(9);
        if (this.rawProperty(9) == null && !ShapeUtils.isSameRef(this.getElement(), defaultFill) && lineFeature.isEnabled()) {
            return;
        }
        if (MathUtil.closeTo(from, to)) {
            return;
        }
        if (!lineFeature.isEnabled()) {
            return;
        }
        lineFeature.isEnabled();
        final int[] toOffsets = ShapeTablePrefix.offsetsFor(to);
        final int[] fromOffsets = ShapeTablePrefix.offsetsFor(from);
        // Moves the four feature fields by the offset difference between the two sizes, never below zero
        for (int i = 4143; i <= 4146; ++i) {
            final int intValue = (int)lineFeature.getField(i);
            final int index = i - 4143;
            int shifted = toOffsets[index] - fromOffsets[index] + intValue;
            // A negative result is raised to the target size's own offset when that is positive,
            // else to 0. Example: field 5 with from-offset 10 and to-offset 3 gives -2, stored as
            // 3; with to-offset 0 it is stored as 0.
            if (shifted < 0 && toOffsets[index] > 0) {
                shifted = toOffsets[index];
            }
            if (shifted < 0) {
                shifted = 0;
            }
            lineFeature.fields.assign(i, shifted);
        }
    }
    
    @Override
    public final void applyTheme(final ColorInfo state) {
        // When the fill is only inherited, a fresh fill of the same type is stored locally so
        // applyColors acts on this item's own fill; types other than 1, 0 and 4 get a DefaultFill.
        if (this.rawProperty(9) == null) {
            ShapeFill element = null;
            switch (this.getElement().getFillType()) {
                case 1: {
                    element = (ShapeFill)new BlendFill();
                    break;
                }
                case 0: {
                    element = (ShapeFill)new BasicFill();
                    break;
                }
                case 4: {
                    element = (ShapeFill)new TextureFill();
                    break;
                }
                case 5: {
                    element = (ShapeFill)new DefaultFill();
                    break;
                }
                default: {
                    element = (ShapeFill)new DefaultFill();
                    break;
                }
            }
            // Shifts the feature fields from zero up to the current size in points before the new
            // fill takes over the style.
            this.shiftRange(0.0, this.getSize() / 12700.0);
            element.style = this.getElement().style;
            this.putProperty(9, element);
        }
        this.getElement().applyColors(state);
    }
    
    @Override
    public final void setVisibleState(final boolean visible) {
        // The style is read before any swap so it can be reattached to whichever fill ends up in
        // key 9.
        final StyleInfo style = (this.getElement() != null) ? this.getElement().style : null;
        if (visible) {
            // Showing a hidden line deletes the local key 9 so getElement falls back to the
            // parent's fill, then moves the saved style onto it.
            if (this.getElement() != null && this.getElement().getFillType() == 3) {
                ((PropertyBag)this.store).values.delete(9);
                if (this.getElement() != null) {
                    this.getElement().style = style;
                }
            }
            return;
        }
        // Hiding shifts the feature fields from the current size down to zero only when the line
        // was not already hidden, so hiding twice does not shift twice.
        if (this.getElement() != null && this.getElement().getFillType() != 3) {
            this.shiftRange(this.getSize() / 12700.0, 0.0);
        }
        this.putProperty(9, new NoFill());
        this.getElement().style = style;
    }
    
    public final Object rawProperty(final int key) {
        // Reads only the bag's own values map, so keys reachable only through the parent read as
        // null.
        return ((PropertyBag)this.store).values.peek(key);
    }
    
    public final StrokeStyle buildMark(final PathContext ctx, final boolean autoSize) {
        // Unset values fall back to the context's default line
        final PlotItem defaults = ctx.defaults.resolveLine(ctx);
        // The defaults borrow this item's fill style, and this bag is re-parented onto the
        // defaults' store, which stays in place after the call returns.
        defaults.getElement().style = this.getElement().style;
        ((PropertyBag)this.store).parent = new StoreParent(defaults.store);
        ShapeFill element = this.getElement();
        if (element == null) {
            element = defaults.getElement();
        }
        // The brush comes from this item's fill, else the defaults' fill, else a NoFill; a blank
        // brush means nothing is drawn and null is returned.
        final StrokeBrush brush = ((element == null) ? new NoFill() : element).resolve(ctx);
        if (brush.isBlank()) {
            return null;
        }
        // Own size if set, else the default's; without autoSize anything below minSpan is raised
        // to it, e.g. a size of 1 EMU becomes minSpan.
        double size = !this.hasProperty(0) ? defaults.getSize() : this.getSize();
        if (!autoSize && size < app.shape.PlotItem.minSpan) {
            size = app.shape.PlotItem.minSpan;
        }
        final StrokeStyle strokeStyle = new StrokeStyle(brush, (float)size);
        // Shape kind 0 to 4 picks the stop table; any other value throws.
        switch (this.getShapeKind()) {
            case 0: {
                strokeStyle.stops = app.shape.PlotItem.unitStops;
                break;
            }
            case 1: {
                strokeStyle.stops = app.shape.PlotItem.thirdStops;
                break;
            }
            case 2: {
                strokeStyle.stops = app.shape.PlotItem.easeStops;
                break;
            }
            case 3: {
                strokeStyle.stops = app.shape.PlotItem.fadeStops;
                break;
            }
            case 4: {
                strokeStyle.stops = app.shape.PlotItem.sixthStops;
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        // Cap type sets start, end and dash caps: 0 makes all three 2, 1 makes start and end 1
        // with dash 0, 2 makes all three 0; other values throw.
        switch (this.getCapType()) {
            case 0: {
                strokeStyle.startCap = (strokeStyle.dashCap = (strokeStyle.endCap = 2));
                break;
            }
            case 1: {
                strokeStyle.startCap = (strokeStyle.endCap = 1);
                strokeStyle.dashCap = 0;
                break;
            }
            case 2: {
                strokeStyle.startCap = (strokeStyle.endCap = 0);
                strokeStyle.dashCap = 0;
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        final LineEnds ends = strokeStyle.lineEnds;
        int capType = 0;
        // The line ends get a separate cap code from the same setting: 0 maps to 2, 1 to 0 and 2
        // to 1.
        switch (this.getCapType()) {
            case 0: {
                capType = 2;
                break;
            }
            case 1: {
                capType = 0;
                break;
            }
            case 2: {
                capType = 1;
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
            }
        }
        ends.capType = capType;
        strokeStyle.flag = ((boolean)this.getProperty(4) ? 1 : 0);
        strokeStyle.joinStyle = ShapeMath.toJoin(this.getLineStyle());
        // Miter limit is set only when hasProperty reports key 1; otherwise StrokeStyle keeps its
        // own value.
        if (this.hasProperty(1)) {
            strokeStyle.miterLimit = (float)this.getSpacing();
        }
        this.getFillProps().applyTo(strokeStyle);
        // End widths use the size in points, e.g. 25400 EMU gives 2.
        strokeStyle.lineEnds.width = (float)(size / 12700.0);
        if (this.getLabelProps() != null) {
            final LineEndFormat labelProps = this.getLabelProps();
            Objects.requireNonNull(labelProps);
            strokeStyle.lineEnds.head = labelProps.toEnd();
        }
        if (this.getMarkerProps() != null) {
            final LineEndFormat markerProps = this.getMarkerProps();
            Objects.requireNonNull(markerProps);
            strokeStyle.lineEnds.tail = markerProps.toEnd();
        }
        return strokeStyle;
    }
    
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (o == this) {
            return true;
        }
        // Once PdfUtils.sameValue accepts o, keys 0 to 10 are compared on raw values only,
        // stopping at the first mismatch; inherited values play no part.
        if (!PdfUtils.sameValue(this, o)) {
            return false;
        }
        final PlotItem plotItem = (PlotItem)o;
        int[] keys;
        for (int length = (keys = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }).length, i = 0; i < length; ++i) {
            final int key = keys[i];
            b &= ShapeUtils.equalsNullable(this.rawProperty(key), plotItem.rawProperty(key));
            if (!b) {
                break;
            }
        }
        return b;
    }
    
    @Override
    public int hashCode() {
        // XOR of the hashes of the raw values of keys 0 to 10, skipping unset keys, matching the
        // raw-value comparison in equals.
        int n = 0;
        int[] keys;
        for (int length = (keys = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }).length, i = 0; i < length; ++i) {
            final int key = keys[i];
            final Object rawProperty = this.rawProperty(key);
            if (rawProperty != null) {
                n ^= rawProperty.hashCode();
            }
        }
        return n;
    }
}

/*
 * Arranges child elements into wrapping rows or columns, driven by string parameters. configure
 * fills a LayoutParams from optional keys. measureContent then picks an arranger by breakpoint
 * mode and feeds it each child's measured size turned into flow orientation. computeSize,
 * prepareLayout, positionChildren, needsRelayout and isFinished all read that arranger's result,
 * so they need measureContent to have run first. Sizes and points pass through the flow
 * direction's orient methods on the way in and out.
 */
package app.shape;

import app.core.FloatRect;
import app.core.LayoutParams;
import app.core.PackedPoint;
import app.core.SortedStringMap;
import java.util.Iterator;

public final class FlowLayout extends PathSegment {
    /**
     * Starts with a LayoutParams built with 1; configure only overwrites the entries whose keys
     * are present.
     */
    public LayoutParams params = new LayoutParams(1);
    /**
     * Replaced on every measureContent call, so results from an earlier pass are dropped.
     */
    public Arranger layout;
    /**
     * Property cached by init from slot 30; its resolved value is used as the gap between
     * children.
     */
    public LayoutProperty bounds;

    @Override // app.shape.PathSegment
    public final void configure(SortedStringMap<String> stringParams) {
        LayoutParams params = this.params;
        if (stringParams.indexOfKey("bkpt") >= 0) {
            String value = stringParams.get("bkpt");
            params.breakpoint = ParamValues.breakpoint.parse(value, 1);
        }
        // Unlike the other keys, this field is reset on every call, with 32766 passed to getInt as
        // its third argument.
        params.breakpointValue = ParamReader.getInt(stringParams, "bkPtFixedVal", 32766);
        if (stringParams.indexOfKey("off") >= 0) {
            String value = stringParams.get("off");
            params.offset = ParamValues.offset.parse(value, 1);
        }
        if (stringParams.indexOfKey("contDir") >= 0) {
            String value = stringParams.get("contDir");
            params.continueDirection = ParamValues.continueDirection.parse(value, 1);
        }
        if (stringParams.indexOfKey("grDir") >= 0) {
            String value = stringParams.get("grDir");
            // The position in RectProvider.names selects the growth corner: 0 top-left, 1
            // top-right, 2 bottom-left, 3 bottom-right. Any other name, including one not found,
            // throws.
            int growIndex = RectProvider.names.indexOf(value);
            RectProvider growDirection;
            if (growIndex == 0) {
                growDirection = new TopLeftGrowth();
            } else if (growIndex == 1) {
                growDirection = new TopRightGrowth();
            } else if (growIndex == 2) {
                growDirection = new BottomLeftGrowth();
            } else if (growIndex == 3) {
                growDirection = new BottomRightGrowth();
            } else {
                throw new IllegalStateException("Unexpected grow direction parameter.");
            }
            params.growDirection = growDirection;
        }
        if (stringParams.indexOfKey("flowDir") >= 0) {
            String value = stringParams.get("flowDir");
            // Position 0 in FlowDirection.names means rows and 1 means columns; anything else
            // throws.
            int flowIndex = FlowDirection.names.indexOf(value);
            FlowDirection flowDirection;
            if (flowIndex == 0) {
                flowDirection = new RowFlow();
            } else if (flowIndex == 1) {
                flowDirection = new ColumnFlow();
            } else {
                throw new IllegalStateException("Unexpected flow direction parameter.");
            }
            params.flowDirection = flowDirection;
        }
        if (stringParams.indexOfKey("nodeHorzAlign") >= 0) {
            String value = stringParams.get("nodeHorzAlign");
            params.horizontalAlign = ParamValues.horizontalAlign.parse(value, 0);
        }
        if (stringParams.indexOfKey("nodeVertAlign") >= 0) {
            String value = stringParams.get("nodeVertAlign");
            params.verticalAlign = ParamValues.verticalAlign.parse(value, 0);
        }
        // Rebuilt from the whole map on every call, not only when a key is present.
        params.sizeRule = SizeRule.fromParams(stringParams);
    }

    @Override // app.shape.PathSegment
    public final boolean canLayout() {
        // maxSize is packed: its low 32 bits hold the x float's bits and getY reads y. The space
        // is unbounded if either axis is infinite.
        boolean unbounded = Float.isInfinite(Float.intBitsToFloat((int) this.maxSize)) || Float.isInfinite(PackedPoint.getY(this.maxSize));
        // Mode 1 fits children to the available size, so it cannot lay out when either axis is
        // unbounded. The other modes always can.
        return this.params.breakpoint != 1 || !unbounded;
    }

    @Override // app.shape.PathSegment
    public final long computeSize() {
        FloatRect thisBounds = this.layout.result.bounds();
        // Turns the arranged bounds back out of flow orientation and returns their packed size.
        return ((FlowDirection) this.params.flowDirection).orientRect(thisBounds).getArea();
    }

    @Override // app.shape.PathSegment
    public final void positionChildren() {
        ArrangeResult segLayout = this.layout.result;
        FloatRect segLayoutBounds = segLayout.bounds();
        FloatRect flowLayoutBounds = ((FlowDirection) this.params.flowDirection).orientRect(segLayoutBounds);
        // Negates the oriented origin so that every placed child is shifted to make the layout
        // start at zero.
        long p = PackedPoint.pack(-flowLayoutBounds.x, -flowLayoutBounds.y);
        NodeAlignment alignment = ((FlowDirection) this.params.flowDirection).alignment(this.params.horizontalAlign, this.params.verticalAlign);
        for (PathTransform endpoint : segLayout.rows) {
            for (GradientStop stop : endpoint.gradientStops) {
                // Hidden stops are skipped and keep whatever packedBounds they already had.
                if (!stop.hidden) {
                    FloatRect t = alignment.transform(new FloatRect(PackedPoint.pack(stop.getX(), stop.getY()), stop.size), endpoint.matrix);
                    FloatRect t2 = ((FlowDirection) this.params.flowDirection).orientRect(t);
                    // Each stop is aligned inside its row's matrix, turned back out of flow
                    // orientation, then placed inside the overall bounds by the grow-direction
                    // corner.
                    FloatRect layoutOffset = ((RectProvider) this.params.growDirection).place(t2, flowLayoutBounds);
                    stop.element.packedBounds = new FloatRect(PackedPoint.pack(Float.intBitsToFloat((int) p) + layoutOffset.x, PackedPoint.getY(p) + layoutOffset.y), layoutOffset.getArea()).getPackedLocation();
                }
            }
        }
    }

    @Override // app.shape.PathSegment
    public final void prepareLayout() {
        // Scales the gap property by the arranger's scale and writes every item's oriented
        // position back to its element.
        float spacing = this.layout.result.scale;
        EngineHolder.instance.setProperty(this.bounds.value * spacing, this.bounds);
        for (GradientStop item : this.layout.result.items) {
            long anchor = ((FlowDirection) this.params.flowDirection).orientPoint(PackedPoint.pack(item.getX(), item.getY()));
            EngineHolder.instance.setX(Float.intBitsToFloat((int) anchor), item.element);
            EngineHolder.instance.setY(PackedPoint.getY(anchor), item.element);
        }
    }

    @Override // app.shape.PathSegment
    public final boolean needsRelayout() {
        // A scale below 1 means the content was shrunk to fit, which asks for another layout pass.
        return this.layout.result.scale < 1.0f;
    }

    @Override // app.shape.PathSegment
    public final void measureContent() {
        float gap = PropertyValues.resolve(this.bounds);
        long v = ((FlowDirection) this.params.flowDirection).orientSize(this.maxSize);
        int count = this.children.size();
        LayoutParams params = this.params;
        int breakpoint = params.breakpoint;
        Arranger arranger;
        if (breakpoint == 0) {
            // Smallest square grid side that holds every child
            int columns = 1;
            // Stops at the first side whose square reaches the count. For 10 children: 1, 2 and 3
            // squared are below 10, so the grid gets 4 columns. For 0 children the loop never
            // runs.
            while (columns <= count && count > columns * columns) {
                columns++;
            }
            // Keeps the column count at 1 when there are no children.
            if (columns > count) {
                columns = 1;
            }
            arranger = new CountArranger(v, params.continueDirection, params.offset, gap, columns);
        } else if (breakpoint == 1) {
            arranger = new FitArranger(v, params.continueDirection, params.offset, gap);
        } else if (breakpoint == 2) {
            // Mode 2 uses the fixed count read from bkPtFixedVal instead of a computed one.
            arranger = new CountArranger(v, params.continueDirection, params.offset, gap, params.breakpointValue);
        } else {
            throw new IllegalStateException("Unexpected breakpoint parameter.");
        }
        this.layout = arranger;
        Iterator<GraphicsState> it = this.children.iterator();
        while (it.hasNext()) {
            GraphicsState render = it.next();
            // Children go to the arranger in list order, each with its measured size turned into
            // flow orientation.
            long start = ((FlowDirection) this.params.flowDirection).orientSize(render.measuredSize);
            this.layout.add(new GradientStop(render, start));
        }
    }

    @Override // app.shape.PathSegment
    public final boolean isFinished() {
        // Finished once the arranged result has empty bounds.
        return this.layout.result.bounds().isEmpty();
    }

    @Override // app.shape.PathSegment
    public final void init() {
        super.init();
        // Only slot 30 is kept, as the gap property used by measureContent and prepareLayout.
        this.bounds = this.properties.get(30);
        this.properties.get(1);
        this.properties.get(4);
        this.properties.get(15);
    }

    @Override // app.shape.PathSegment
    public final void setTime(long time) {
        // The argument is used as the packed size of a rectangle at packed location 0; the size
        // rule fits the measured size into it.
        this.packedBounds = ((SizeRule) this.params.sizeRule).apply(this.measuredSize, new FloatRect(0L, time)).getPackedLocation();
    }

    public FlowLayout(LayoutOwner source) {
        super(source);
    }
}

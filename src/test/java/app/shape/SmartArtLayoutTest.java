/*
 * Drives the flow layout over fixed-size child boxes and checks each child's packed position and
 * the layout's measured size. The helpers create boxes on a shared owner and configure a layout
 * from alternating parameter name/value strings. They then set its canvas size, store the gap in
 * property 30, add the children and call layoutSelf. The tests cover fixed and balanced
 * breakpoints, reverse and growth directions, column flow, a second pass with a smaller gap,
 * invalid parameters, and work queued during child layout.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.FloatRect;
import app.core.PackedPoint;
import app.core.SortedStringMap;
import org.junit.Test;

/** Diagram layout: the flow (snake) algorithm placing boxes in rows and columns. */
public class SmartArtLayoutTest {
    /**
     * One owner is shared by the layouts and all boxes; its active context holds the work queue
     * used in the last test.
     */
    private final LayoutOwner owner = new LayoutOwner();

    private GraphicsState box(float w, float h) {
        GraphicsState b = new GraphicsState(owner);
        b.init();
        b.width.value = w;
        b.height.value = h;
        return b;
    }

    /**
     * The steps run in this order: init, then configure with the parameters, then the canvas size
     * and the gap in property 30.
     */
    private FlowLayout flow(float w, float h, float gap, String... params) {
        FlowLayout f = new FlowLayout(owner);
        f.init();
        SortedStringMap<String> map = new SortedStringMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        f.configure(map);
        f.width.value = w;
        f.height.value = h;
        f.properties.get(30).value = gap;
        return f;
    }

    private static void layout(FlowLayout f, GraphicsState... kids) {
        for (GraphicsState k : kids) {
            f.children.add(k);
        }
        f.layoutSelf();
    }

    /**
     * Position comes from the packed bounds, x as float bits in the low 32 bits and y through
     * getY.
     */
    private static void assertAt(float x, float y, GraphicsState b) {
        assertEquals(x, Float.intBitsToFloat((int) b.packedBounds), 1e-3f);
        assertEquals(y, PackedPoint.getY(b.packedBounds), 1e-3f);
    }

    private static void assertSize(float w, float h, long size) {
        assertEquals(w, Float.intBitsToFloat((int) size), 1e-3f);
        assertEquals(h, PackedPoint.getY(size), 1e-3f);
    }

    @Test
    public void fixedBreakpointMakesCenteredRows() {
        FlowLayout f = flow(400, 400, 10, "bkpt", "fixed", "bkPtFixedVal", "2");
        GraphicsState a = box(100, 50), b = box(100, 50), c = box(100, 30);
        // Two boxes per row with gap 10: b starts at 100 + 10 = 110, and row two starts at 50 + 10
        // = 60. c is 100 wide in a 210-wide row, so it sits at (210 − 100) / 2 = 55, and the total
        // height is 60 + 30 = 90.
        layout(f, a, b, c);
        assertAt(0, 0, a);
        assertAt(110, 0, b);
        // the short second row is centred under the first
        assertAt(55, 60, c);
        assertSize(210, 90, f.measuredSize);

        PaintCanvas canvas = new PaintCanvas();
        f.paint(canvas);
        // paint draws the layout first and then its three children, so frame 3 is c's rectangle.
        assertEquals(4, canvas.boxes.size());
        assertEquals(f, canvas.boxes.get(0));
        assertEquals(new FloatRect(55, 60, 100, 30), canvas.frames.get(3));
    }

    @Test
    public void reverseDirectionSnakesAndGrowsFromTheRight() {
        FlowLayout f = flow(400, 400, 10, "bkpt", "fixed", "bkPtFixedVal", "2", "contDir", "revDir", "off", "off");
        GraphicsState a = box(100, 50), b = box(100, 50), c = box(100, 50);
        layout(f, a, b, c);
        assertAt(0, 0, a);
        assertAt(110, 0, b);
        // the second row runs right to left from where the first ended
        assertAt(120, 60, c);
        assertSize(220, 110, f.measuredSize);

        FlowLayout g = flow(400, 400, 10, "bkpt", "fixed", "bkPtFixedVal", "2", "off", "off", "grDir", "bR");
        GraphicsState d = box(100, 50), e = box(60, 50), h = box(100, 50);
        // Growing from the bottom right, the first row d, e spans 100 + 10 + 60 = 170 from the
        // right. d lands at 70 and e at 0 on the lower row at y 60, and h takes the upper row at x
        // 70.
        layout(g, d, e, h);
        assertAt(70, 60, d);
        assertAt(0, 60, e);
        assertAt(70, 0, h);
    }

    @Test
    public void columnsBreakAtTheEndOfTheCanvas() {
        FlowLayout f = flow(200, 120, 10, "flowDir", "col", "nodeHorzAlign", "l");
        GraphicsState a = box(50, 50), b = box(50, 50), c = box(30, 50);
        // a and b stack to 50 + 10 + 50 = 110. c would end at 170, past the 120 height, so it
        // opens a column at x 50 + 10 = 60. It is centred at (110 − 50) / 2 = 30, and the size is
        // 60 + 30 by 110.
        layout(f, a, b, c);
        assertAt(0, 0, a);
        assertAt(0, 60, b);
        // the second column is centred along the flow and left-aligned across it
        assertAt(60, 30, c);
        assertSize(90, 110, f.measuredSize);
    }

    @Test
    public void contentTooWideRelaysOutWithAScaledGap() {
        FlowLayout f = flow(100, 100, 40, "bkpt", "fixed", "bkPtFixedVal", "2", "off", "off");
        GraphicsState a = box(80, 40), b = box(80, 40);
        // 80 + 40 + 80 = 200 is twice the 100 available, so the gap is scaled by 100/200 to 20.
        layout(f, a, b);
        // 200 wide in 100: the gap halves on the second pass and stays so
        assertEquals(20f, f.properties.get(30).value, 1e-3f);
        assertTrue(f.layoutDone);
        // b moves to 80 + 20 = 100, while its left property still holds the first-pass value 80 +
        // 40 = 120.
        assertAt(100, 0, b);
        // before the second pass each child's l is set where the first pass put it
        assertEquals(120f, b.properties.get(GraphicsState.LEFT).value, 1e-3f);
    }

    @Test
    public void layoutRules() {
        // the fit breakpoint needs a bounded canvas; no children measure to nothing
        FlowLayout f = flow(Float.POSITIVE_INFINITY, 100, 0);
        f.children.add(box(10, 10));
        // No breakpoint parameter is given, so with an unbounded width the measured size stays 0
        // even though there is a child.
        f.layoutSelf();
        assertEquals(0L, f.measuredSize);
        FlowLayout empty = flow(100, 100, 0, "bkpt", "bal");
        empty.layoutSelf();
        assertEquals(0L, empty.measuredSize);
        // balanced: 5 children make rows of 3
        FlowLayout bal = flow(1000, 1000, 0, "bkpt", "bal", "off", "off");
        GraphicsState[] kids = new GraphicsState[5];
        for (int i = 0; i < 5; i++) {
            bal.children.add(kids[i] = box(10, 10));
        }
        // With zero gap and 10-wide boxes, kids[2] ends the first row at x 20 and kids[3] opens
        // the second at y 10.
        bal.layoutSelf();
        assertAt(20, 0, kids[2]);
        assertAt(0, 10, kids[3]);
        // the text-fits flag is kept only when every child has it
        kids[4].hasOverflow = false;
        // Calling layoutSelf again on the same children recomputes the overflow flag from all of
        // them.
        bal.layoutSelf();
        assertTrue(!bal.hasOverflow);

        // Unknown grDir and flowDir values fail during layout setup with IllegalStateException.
        try {
            flow(100, 100, 0, "grDir", "middle");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            flow(100, 100, 0, "flowDir", "diagonal");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void queuedWorkRunsAndChildrenLayOutAgain() {
        FlowLayout f = flow(100, 100, 0);
        int[] runs = {0, 0};
        // The child's first layout queues a task and changes its top property through the engine.
        // The counters show that the task ran once and that the child was laid out twice, and top
        // is back to NaN afterwards.
        GraphicsState child = new GraphicsState(owner) {
            @Override
            public void layout() {
                super.layout();
                if (runs[1]++ == 0) {
                    owner.active.pending(true).add(() -> runs[0]++);
                    // changes made while laying out children are rolled back after the pass
                    EngineHolder.instance.setProperty(5f, properties.get(GraphicsState.TOP));
                }
            }
        };
        child.init();
        child.width.value = 10;
        child.height.value = 10;
        f.children.add(child);
        f.layoutSelf();
        assertEquals(1, runs[0]);
        assertEquals(2, runs[1]);
        assertTrue(Float.isNaN(child.properties.get(GraphicsState.TOP).value));
    }
}

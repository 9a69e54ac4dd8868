/*
 * Exports a node as an image. draw builds RenderOptions from the color hint, with antialiasing on,
 * 72 dpi and untrimmed output. It passes them to ImageExporter with the stored node, renderDpi,
 * documentRef and drawState. The five-argument constructor stores those values directly. The
 * three-argument one stores the rectangle and listener and creates a new RenderState, whose bounds
 * come from the packed value and whose anchorY comes from the rectangle's y.
 */
package app.core;

import app.shape.ColorPalette;
import app.shape.RenderOptions;
import app.shape.StyleDefinition;
import java.util.Objects;

public final class LayerRenderer {
    public long renderDpi;
    public boolean inDocument;
    public Object documentRef;
    public Object drawState;
    public Object node;

    public void draw(ByteSource resultSink, int colorHint) {
        RenderOptions options = new RenderOptions(ColorPalette.colorOf(colorHint));
        options.antialias = true;
        options.setDpi(72f);
        options.trimmed = false;

        // node, documentRef and drawState are cast here, so each must hold the type named in its
        // cast or a ClassCastException is thrown.
        ImageExporter.writeTo((RootNode) this.node, this.renderDpi, resultSink, options, (StyleDefinition) this.documentRef, (ExportContext) this.drawState);
    }

    public LayerRenderer(long packed, FloatRect renderBounds, ShapeListener listener) {
        renderDpi = 0;
        renderDpi = packed;
        this.node = renderBounds;
        this.documentRef = listener;
        this.drawState = new RenderState();
        Float.intBitsToFloat((int) packed);
        ((RenderState) this.drawState).bounds = PackUtil.packFloat(packed);
        RenderState state = (RenderState) this.drawState;
        float x = renderBounds.x;
        Objects.requireNonNull(state);
        ((RenderState) this.drawState).anchorY = renderBounds.y;
    }

    public LayerRenderer(RootNode sourceNode, long dpiBits, boolean hasBounds, StyleDefinition layerRef, ExportContext state) {
        this.node = sourceNode;
        this.renderDpi = dpiBits;
        this.inDocument = hasBounds;
        this.documentRef = layerRef;
        this.drawState = state;
    }
}

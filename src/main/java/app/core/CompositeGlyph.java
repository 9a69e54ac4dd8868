/*
 * A ShapeNode of kind 4 that carries hinting data, a y advance and component references. copy
 * duplicates the hinting so the copy does not share it with the original. remap rewrites every
 * component and the extra one before the base remap runs.
 */
package app.core;

public class CompositeGlyph extends ShapeNode {
    public HintingData hinting;
    public long yAdvance = 0;

    public ComponentRef[] components;
    public ComponentRef extraComponent;

    public CompositeGlyph(HintingData hinting, long advance) {
        super(0x04);
        this.hinting = hinting;
        this.yAdvance = advance;
        this.kind = 4;
    }

    @Override
    public final GraphicNode copy() {
        CompositeGlyph glyph = (CompositeGlyph) super.copy();

        glyph.hinting = hinting.duplicate();

        return glyph;
    }

    @Override
    public final void remap(ComponentMapper mapper) {
        for (int i = 0; i < components.length; i++)
            components[i] = mapper.map(components[i]);
        extraComponent = mapper.map(extraComponent);
        super.remap(mapper);
    }


}

package app.shape;

import app.core.*;

/**
 * An outline shape that wraps a single glyph.
 */
public final class GlyphOutlineShape extends OutlineShapeBase {

	public GlyphOutlineShape(final GlyphData glyph) {
		super(glyph, new ShapeOptions(1));
	}
}

/*
 * Holds one run of text with its font, style, transform and visibility, and serves as both its own
 * text item and its own glyph item by returning itself.
 */
package app.core;

import java.util.ArrayList;

public final class TextRun implements TextItem, GlyphItem {
    public String text;
    public FontInfo font;
    public TextStyle size;
    public GraphicNode matrix;
    public CodeCursor pt;
    public boolean visible;

    public TextRun(String text, FontInfo font, GraphicNode trm, TextStyle size, boolean visible) {
        this.text = text;
        this.font = font;
        this.matrix = trm;
        this.size = size;
        this.visible = visible;
        // The cursor is built from the font's codes here, so font must be non-null.
        this.pt = new CodeCursor(font.codes, 1);
    }

    @Override
    public final ArrayList<TextElement> toList() {
        // Each call returns a new one-element list holding this run.
        ArrayList<TextElement> segments = new ArrayList<TextElement>(1);
        segments.add(this);
        segments.size();
        return segments;
    }

    @Override
    public final TextRun asTextRun() {
        return this;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    /**
     * Font scale times the style's font size: 0.5 and 24 give 12.
     */
    public final double getScaledSize() {
        return this.font.scale * this.size.fontSize;
    }

    @Override
    public final TextRun asGlyphRun() {
        return this;
    }
}

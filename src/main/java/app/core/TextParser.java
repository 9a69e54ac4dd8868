package app.core;

import java.io.Reader;

/**
 * The input of a text parse: where it renders, the text, its font and a reader of it, with the
 * colour given to the text.
 */
public final class TextParser {
    public final RenderContext context;
    public final RenderedNode node;
    public final String input;
    public final String fontPath;
    public final FontFile fontFile;
    public final Reader textReader;
    public final boolean ownsReader;
    public int red;
    public int green;
    public int blue;

    public TextParser(RenderContext context, RenderedNode node, String input, String fontPath, FontFile fontFile,
                      Reader textReader, boolean ownsReader) {
        this.context = context;
        this.node = node;
        this.input = input;
        this.fontPath = fontPath;
        this.fontFile = fontFile;
        this.textReader = textReader;
        this.ownsReader = ownsReader;
    }
}

package app.shape;

/**
 * A part of a package: its part name, its uri and the parser context it is read with, kept as
 * given.
 */
public class PackagePart {
    public final String name;
    public final String uri;
    public final ParserContext parserContext;

    public PackagePart(String name, String uri, ParserContext parserContext) {
        this.name = name;
        this.uri = uri;
        this.parserContext = parserContext;
    }
}

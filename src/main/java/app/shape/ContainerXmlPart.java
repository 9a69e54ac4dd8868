/*
 * Package part whose path is always META-INF/container.xml.
 */
package app.shape;

public final class ContainerXmlPart extends PackagePart
{
    public ContainerXmlPart(final String uri, final ParserContext parserContext)
    {
        super("META-INF/container.xml", uri, parserContext);
    }
}

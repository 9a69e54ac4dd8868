/*
 * Tests parsing of DrawingML custom geometry paths into a list of commands whose coordinates are
 * either numbers or guide references evaluated against a shape size. Path attribute defaults and
 * the reference test are checked as well. Colour transforms are checked for how they change a
 * colour and how they are written as effect XML.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.Color;
import java.io.StringReader;
import org.junit.Test;

public class OfficeShapeTest {

    private static final String A = " xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'";

    /**
     * Only width and height are set, which is enough to evaluate the guide names w, vc, wd2 and
     * cd4 used below.
     */
    private static EvaluationContext size(double w, double h) {
        EvaluationContext context = new EvaluationContext();
        context.width = w;
        context.height = h;
        return context;
    }

    @Test
    public void customGeometryPathIsParsedWithGuideReferences() {
        // One path holding one of each command, a moveTo with an extra point, a cubic with too few
        // points, and an unknown element.
        String xml = "<a:path" + A + " w='200' h='100' fill='darkenLess' stroke='0'>"
                + "<a:moveTo><a:pt x='0' y='vc'/><a:pt x='9' y='9'/></a:moveTo>"
                + "<a:lnTo><a:pt x='w' y='0'/></a:lnTo>"
                + "<a:arcTo wR='wd2' hR='50' stAng='0' swAng='cd4'/>"
                + "<a:quadBezTo><a:pt x='10' y='20'/><a:pt x='30' y='40'/></a:quadBezTo>"
                + "<a:cubicBezTo><a:pt x='1' y='2'/><a:pt x='3' y='4'/></a:cubicBezTo>"
                + "<a:foo/><a:close/></a:path>";
        ReferenceResolver resolver = new ReferenceResolver();
        XmlReader reader = new XmlReader(new StringReader(xml));
        PathList path = PathParser.parsePath(reader, resolver);

        assertEquals(200, path.width, 0);
        assertTrue(path.hasWidth && path.hasHeight);
        // darkenLess maps to fill rule 1, and stroke='0' turns stroke off.
        assertEquals(1, path.fillRule);
        assertFalse(path.stroke);
        assertTrue(path.extrusionOk);
        assertTrue(resolver.used);
        // The unknown element produces no command, so six commands remain from seven child
        // elements.
        assertEquals(6, path.commands.size());

        EvaluationContext context = size(200, 100);
        PathStart start = (PathStart) path.commands.get(0);
        // vc evaluates to half the height: 100 / 2 = 50.
        assertEquals(50, start.point.y.computeValue(context), 0);
        MoveToCommand line = (MoveToCommand) path.commands.get(1);
        assertEquals(200, line.point.x.computeValue(context), 0);
        ArcCommand arc = (ArcCommand) path.commands.get(2);
        // wd2 is half the width, 200 / 2 = 100, and cd4 is a quarter turn, 5400000 in 60000ths of
        // a degree.
        assertEquals(100, arc.widthRadius.computeValue(context), 0);
        assertEquals(5400000, arc.sweepAngle.computeValue(context), 0);
        QuadCommand quad = (QuadCommand) path.commands.get(3);
        assertEquals(40, quad.points[1].y.computeValue(context), 0);
        CubicCommand cubic = (CubicCommand) path.commands.get(4);
        // The cubic element gave only two points, so the third slot stays null.
        assertNull(cubic.points[2]);
        assertTrue(path.commands.get(5) instanceof CloseCommand);
        // the unknown element is noted
        assertEquals(1, reader.warnings.stream().filter(w -> w.endsWith("foo")).count());
    }

    @Test
    public void pathReaderRules() {
        XmlReader other = new XmlReader(new StringReader("<a:rect" + A + "/>"));
        // An element that is not a path returns null.
        assertNull(PathParser.parsePath(other, null));

        PathList plain = PathParser.parsePath(new XmlReader(new StringReader("<a:path" + A + "/>")), null);
        // With no fill attribute the rule is 5, and without w and h the width flag stays false.
        assertEquals(5, plain.fillRule);
        assertFalse(plain.hasWidth);
        assertTrue(plain.commands.isEmpty());

        // Only a name counts as a guide reference; a number or an empty string does not.
        assertTrue(XmlReader.isReference("adj1"));
        assertFalse(XmlReader.isReference("-12.5"));
        assertFalse(XmlReader.isReference(""));
        assertEquals(3, FillRule.PARSER.parse("lightenLess", 5));
        // An unknown fill name returns the supplied default.
        assertEquals(5, FillRule.PARSER.parse("bogus", 5));
    }

    @Test
    public void colourTransformsChangeAColourAndAreWritten() {
        Color red = new Color(128, 200, 40, 0);
        // The first component stays 128 and the other channels are halved: 200 becomes 100 and 40
        // becomes 20.
        Color shaded = new ColorTransform(0.5).transform(red);
        assertEquals(new Color(128, 100, 20, 0), shaded);

        ColorTransform lum = new ColorTransform(1);
        lum.value = 0.25;
        // Pure red has luminance 0.5; with value 0.25 the result, 128, 0, 0, is red at luminance
        // 0.25.
        assertEquals(new Color(128, 128, 0, 0), lum.transform(new Color(128, 255, 0, 0)));

        ColorTransform green = new ColorTransform(2);
        green.value = 0.2;
        // Only the second channel changes, to 0.2 * 255 = 51.
        assertEquals(new Color(255, 1, 51, 3), green.transform(new Color(255, 1, 2, 3)));

        XmlWriter xw = new XmlWriter();
        new ColorTransform(0.5).writeEffect("a", xw);
        // A factor of 0.5 is written as 50000.
        assertEquals("<a:shade val=\"50000\"/>", xw.toString());
    }

    @Test
    public void colourRules() {
        // shade clamps to full channels; HSL keeps a colour through a round trip
        assertEquals(new Color(255, 255, 255, 0), new ColorTransform(3.0).transform(new Color(255, 200, 100, 0)));
        Color teal = new Color(255, 30, 160, 140);
        assertEquals(teal, new app.core.HslColor(teal).toRgb());
    }
}

/*
 * Checks the styling helpers: ColorParser reading and writing names, hex forms and scheme words
 * with modifiers, and border width and style properties parsing token lists into declarations. It
 * also checks the border-width shorthand expanding to four sides, margin-bottom converting lengths
 * into one style attribute, and font-family joining names. Value types are compared by content. An
 * attribute-ends-with selector is matched under SelectorSupport's static flags, which one test
 * changes and then restores. DataUriEncoder builds base64 data URIs and saves each image through a
 * callback that supplies the output stream.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.core.Color;
import app.core.IntRef;

public class CssStylingTest {

    @Test
    public void colorParserReadsAndWritesColors() {
        // The Color arguments read alpha, red, green and blue, as the "red" case shows; "#abc"
        // doubles each digit.
        assertEquals(new Color(255, 255, 0, 0), ColorParser.parseColor("red"));
        assertEquals(new Color(255, 0x12, 0x34, 0x56), ColorParser.parseColor("#123456"));
        assertEquals(new Color(255, 0xAA, 0xBB, 0xCC), ColorParser.parseColor("#abc"));
        assertEquals(new Color(255, 0, 0, 0xFF), ColorParser.parseColor("#f"));
        // Hex without a leading # is also accepted.
        assertEquals(new Color(255, 0xFF, 0x80, 0), ColorParser.parseColor("ff8000"));
        assertEquals(new Color(239, 240, 1, 50), ColorParser.parseColor("fill darken(50)"));

        assertEquals("red", ColorParser.formatColor(new Color(255, 255, 0, 0), true, false));
        assertEquals("#abc", ColorParser.formatColor(new Color(255, 0xAA, 0xBB, 0xCC), true, false));
        // With true, false a colour comes back by name or in three-digit form where possible; with
        // false, true it comes back as six upper-case digits.
        assertEquals("#AABBCC", ColorParser.formatColor(new Color(255, 0xAA, 0xBB, 0xCC), false, true));
        assertEquals("#123456", ColorParser.toColorString(new Color(255, 0x12, 0x34, 0x56)));
        // Scheme words, with or without a modifier, round-trip to the same text.
        assertEquals("line lighten(128)", ColorParser.formatColor(ColorParser.parseColor("line lighten(128)"), true, false));
        assertEquals("window", ColorParser.formatColor(ColorParser.parseColor("window"), true, false));
        assertEquals("this", ColorParser.formatColor(ColorParser.parseColor("this"), true, false));
    }

    @Test
    public void colorParserRules() {
        // Unknown words give the empty colour; unknown scheme words and other text throw.
        assertSame(Color.EMPTY, ColorParser.parseColor("nosuchcolor"));
        // Names match regardless of case.
        assertEquals(new Color(255, 0, 0x80, 0), ColorParser.parseColor("GREEN"));
        for (String bad : new String[] {"fill blend(3)", "#", "12"}) {
            try {
                ColorParser.parseColor(bad);
                fail(bad);
            } catch (IllegalStateException e) {
                // The message repeats the exact input text between the fixed prefix and the
                // closing full stop.
                assertEquals("Unknown color type encountered during WordML import - " + bad + ".", e.getMessage());
            }
        }
    }

    @Test
    public void shorthandSetsFourSides() {
        BorderWidthProperty shorthand = new BorderWidthProperty();
        IntRef read = new IntRef(-1);
        PropertyDeclaration d = shorthand.extractTokens(TokenList.parse("1px 2pt 3mm"), 0, false, false, read);
        // All three tokens are consumed, and the declaration takes the prefixed shorthand name.
        assertEquals(3, read.value);
        assertEquals("-aw-border-width: 1px 2pt 3mm", d.toString());
        List<String> sides = new ArrayList<>();
        for (PropertyDeclaration side : shorthand.expand(d.value)) {
            sides.add(side.toString());
        }
        // With three values, left copies the right value, 2pt.
        assertEquals("[-aw-border-top-width: 1px, -aw-border-right-width: 2pt, "
                + "-aw-border-bottom-width: 3mm, -aw-border-left-width: 2pt]", sides.toString());
        // A single value is applied to every side, left included.
        assertEquals("-aw-border-left-width: thick",
                shorthand.expand(shorthand.parse(TokenList.parse("thick"), false)).get(3).toString());
    }

    @Test
    public void propertyValueRules() {
        IntRef read = new IntRef(0);
        assertNull(new BorderWidthProperty().extractTokens(TokenList.parse("1px, 2px"), 0, false, false, read));
        // On failure the read count is left at 0, and five values are more than the shorthand
        // takes.
        assertEquals(0, read.value);
        assertNull(new BorderWidthProperty().parse(TokenList.parse("1px 2px 3px 4px 5px"), false));

        BorderTopWidthProperty top = new BorderTopWidthProperty(0);
        assertEquals("border-top-width", top.name);
        // The constructor index picks the side: 0 for top, 1 for right.
        assertEquals("border-right-width", new BorderTopWidthProperty(1).name);
        assertEquals("border-top-width: 1.5pt", top.createDeclaration(TokenList.parse("1.5pt"), false, false).toString());
        assertNull(top.parse(TokenList.parse("-1px"), false));
        assertNull(top.parse(TokenList.parse("50%"), false));
        // Negative, percentage and unitless widths are refused.
        assertNull(top.parse(TokenList.parse("2"), false));

        BorderStyleProperty bottom = new BorderStyleProperty(1);
        assertEquals("-aw-border-bottom-style: dashed", bottom.createDeclaration(TokenList.parse("dashed"), false, false).toString());
        assertNull(bottom.parse(TokenList.parse("wavy"), false));
        // Here index 1 selects bottom and index 0 selects insidev, an order unlike that of the
        // width property.
        assertEquals("-aw-border-insidev-style", new BorderStyleProperty(0).name);

        ColorValue color = (ColorValue) TokenList.parse("#f80").get(0);
        assertEquals("#ff8800", color.toString());
        // The parsed colour matches one built with alpha 0 and the same channels.
        assertTrue(color.isEqualTo(new ColorValue(new Color(0, 255, 136, 0))));
    }

    @Test
    public void marginBottomSetsSpacing() {
        // The 12 serves as the em and percentage base: 1.5em gives 18, 50% gives 6, and 10px gives
        // 7.5 at 0.75 per pixel.
        StyleProperties target = new StyleProperties(12);
        new MarginBottomProperty().apply(new CssValueReader("margin-bottom: 1.5em"), target);
        assertEquals(18.0, (Double) target.attributes.valueAt(0), 1e-9);
        new MarginBottomProperty().apply(new CssValueReader("margin-bottom: 10px"), target);
        assertEquals(7.5, (Double) target.attributes.valueAt(0), 1e-9);
        new MarginBottomProperty().apply(new CssValueReader("margin-bottom: 50%"), target);
        assertEquals(6.0, (Double) target.attributes.valueAt(0), 1e-9);
        assertEquals(1, target.attributes.size);
        // Each call overwrites the same key 2310, so only one attribute exists.
        assertEquals(2310, target.attributes.keyAt(0));
        // A keyword has no length.
        new MarginBottomProperty().apply(new CssValueReader("margin-bottom: auto"), target);
        assertEquals(Double.NEGATIVE_INFINITY, (Double) target.attributes.valueAt(0), 0);
    }

    @Test
    public void fontFamilyJoinsNames() {
        FontFamilyProperty family = new FontFamilyProperty();
        TokenList tokens = TokenList.parse("Times New Roman, 'Courier', serif 12pt");
        IntRef read = new IntRef(0);
        PropertyDeclaration d = family.extractTokens(tokens, 0, false, false, read);
        // Seven tokens are read and the trailing 12pt is left for the caller.
        assertEquals(7, read.value);
        // The value keeps the names alone; a multi-word name becomes one string.
        assertEquals("font-family: \"Times New Roman\" \"Courier\" serif", d.toString());
        // Three names remain, because the separating commas are not part of the value.
        assertEquals(3, d.value.tokens.getCount());

        assertNull(family.extractTokens(TokenList.parse("Arial,"), 0, false, false, read));
        // A failed extraction resets the count from 7 to 0; a leading length is refused too.
        assertEquals(0, read.value);
        assertNull(family.extractTokens(TokenList.parse("12pt Arial"), 0, false, false, read));
    }

    @Test
    public void styleValuesCompareByContent() {
        BorderStyle a = new BorderStyle();
        BorderStyle b = new BorderStyle();
        a.strokeWidth = 0.5;
        b.strokeWidth = 0.5 + 1e-12;
        b.visible = false;
        // Widths 1e-12 apart still count as equal, and a difference only in visible does not break
        // equality here.
        assertEquals(a, b);
        b.rounded = false;
        assertFalse(a.equals(b));
        // A SolidBorder is never equal to a plain BorderStyle, though two SolidBorders are.
        assertFalse(a.equals(new SolidBorder()));
        assertEquals(new SolidBorder(), new SolidBorder());

        NumericValue n = new NumericValue();
        n.value = 2.5;
        NumericValue copy = (NumericValue) n.copy();
        assertEquals(n, copy);
        // The copy has the same hash, and changing it afterwards leaves the source at 2.5.
        assertEquals(n.hashCode(), copy.hashCode());
        copy.value = 3;
        assertEquals(2.5, n.value, 0);
        assertFalse(n.equals(copy));
    }

    @Test
    public void attributeEndsWithSelectorMatches() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("href", "photo.PNG");
        attributes.put("type", "text/CSS");
        // The map lookup serves as the element's attribute getter.
        StyledElement element = attributes::get;

        assertFalse(new AttrEndsWithSelector(new SelectorContext(), "href", ".png").matches(element, 0));
        assertTrue(new AttrEndsWithSelector(new SelectorContext(), "href", ".PNG").matches(element, 0));
        // type is compared ignoring case.
        assertTrue(new AttrEndsWithSelector(new SelectorContext(), "type", "/css").matches(element, 0));
        assertFalse(new AttrEndsWithSelector(new SelectorContext(), "href", "").matches(element, 0));
        assertFalse(new AttrEndsWithSelector(new SelectorContext(), "alt", "x").matches(element, 0));
        // href is compared case-sensitively, while type is not; an empty suffix, a missing
        // attribute and a suffix longer than the value never match.
        assertFalse(new AttrEndsWithSelector(new SelectorContext(), "href", "a.photo.PNG").matches(element, 0));

        // These flags are static, so the finally block restores strict = false and extended = true
        // for the other tests.
        SelectorSupport.strict = true;
        SelectorSupport.extended = false;
        try {
            assertFalse(new AttrEndsWithSelector(new SelectorContext(), "href", ".PNG").matches(element, 0));
        } finally {
            SelectorSupport.strict = false;
            SelectorSupport.extended = true;
        }
    }

    @Test
    public void dataUriOfImageBytes() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 9, 9};
        List<String> names = new ArrayList<>();
        ByteArrayOutputStream[] streams = new ByteArrayOutputStream[1];
        // The callback records each file name and hands out a stream whose close writes "closed",
        // which shows when the encoder closes it.
        ImageSaveContext save = new ImageSaveContext("doc", args -> {
            names.add(args.fileName);
            streams[0] = new ByteArrayOutputStream() {
                @Override
                public void close() throws IOException {
                    write("closed".getBytes(StandardCharsets.US_ASCII));
                }
            };
            args.stream = streams[0];
        });
        DataUriEncoder encoder = new DataUriEncoder(new Feature(), save);

        assertEquals("data:image/png;base64,iVBORw==", encoder.encodeDataUri(png, 4, 6, false));
        assertEquals("data:image/jpeg;base64,iVBORwkJ", encoder.encodeDataUri(png, 6, 5, false));
        // Saved names number the images in order and take their extension from the detected type.
        assertEquals("[doc.001.png, doc.002.jpeg]", names.toString());
        // Only the second stream is kept; it holds all six image bytes followed by "closed", so
        // the bytes were written before close.
        assertEquals("\u0089PNG\t\tclosed", streams[0].toString(StandardCharsets.ISO_8859_1));

        save.callback = null;
        // Without a callback the result has no media type and no data.
        assertEquals("data:;base64,", encoder.encodeDataUri(png, 0, 99, true));
    }
}

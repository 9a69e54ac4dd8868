/*
 * Parses fallback-font rules from XML and checks which font each rule yields. A rule has code
 * point ranges, an optional base font and a list of fallback fonts. Each name is resolved through
 * a lookup, and a font counts only if its coverage holds the character in the requested weight.
 * Also tests a font collection that indexes fonts by name and by comma-separated alternate names,
 * reuses an index for a repeated name, and copies itself without owners.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

import app.shape.FontCollection;

public class FontsTest {

    /**
     * The XML is wrapped as UTF-8 bytes in a MemoryStream.
     */
    static FontFallbackTable parse(String xml) {
        return FontFallbackTable.parse(new MemoryStream(xml.getBytes(StandardCharsets.UTF_8), false));
    }

    /**
     * The coverage is a single range added with flag false; the later test shows that flag serves
     * non-bold lookups.
     */
    static FontInfo font(String family, int first, int last) {
        FontCoverage coverage = new FontCoverage();
        coverage.add(first, last, false);
        return new FontInfo(family, coverage);
    }

    @Test
    public void fallbackRulesPickTheFirstCoveringFont() {
        FontFallbackTable table = parse("<FontFallbackSettings>\n"
                + "  <FallbackTable><Rule Ranges='1'/></FallbackTable>\n"
                + "  <Other><Rule Ranges='5'/></Other>\n"
                + "  <FallbackTable>\n"
                + "    <!-- Thai, then Hebrew for Arial only, then anything -->\n"
                + "    <Rule Ranges='3584-3711' FallbackFonts='Missing, Tahoma ,Leelawadee'/>\n"
                + "    <Rule Ranges='1424-1535, 64285' BaseFonts='Arial' FallbackFonts='David'/>\n"
                + "    <Rule FallbackFonts='Any'/>\n"
                + "  </FallbackTable>\n"
                + "</FontFallbackSettings>");
        // Three rules remain, matching the last FallbackTable. The rule in the earlier
        // FallbackTable and the one under Other are not among them.
        assertEquals(3, table.rules.size());
        assertEquals(2, table.rules.get(1).ranges.size());
        // "1424-1535, 64285" yields two ranges, and a lone number becomes a range ending at that
        // number.
        assertEquals(64285, table.rules.get(1).ranges.get(1).end);

        HashMap<String, FontInfo> installed = new HashMap<>();
        installed.put("Tahoma", font("Tahoma", 0, 127));
        installed.put("Leelawadee", font("Leelawadee", 3584, 3711));
        installed.put("David", font("David", 1424, 1535));
        installed.put("Any", font("Any", 0, 0x10FFFF));
        // The lookup ignores its type argument and returns null for names that are not installed.
        FontLookup lookup = (name, type) -> installed.get(name);

        // The lowercase "arial" still matches BaseFonts 'Arial'. At 3600, "Missing" is not
        // installed and Tahoma covers only 0..127, so the trimmed "Leelawadee" is chosen.
        FontInfo arial = new FontInfo("arial", null);
        assertSame(installed.get("Leelawadee"), table.findFallbackFont(arial, 3600, false, lookup));
        assertSame(installed.get("David"), table.findFallbackFont(arial, 1500, false, lookup));
        assertSame(installed.get("Any"), table.findFallbackFont(new FontInfo("Times", null), 1500, false, lookup));
        // A blank family name gets no fallback, even though Times at the same code point reached
        // the catch-all rule.
        assertNull(table.findFallbackFont(new FontInfo(" ", null), 1500, false, lookup));
    }

    @Test
    public void fallbackRangesAndCoverage() {
        // "1-2-3" has one dash too many and throws IllegalStateException, while a non-number
        // throws NumberFormatException.
        assertThrows(IllegalStateException.class,
                () -> parse("<FontFallbackSettings><FallbackTable><Rule Ranges='1-2-3'/></FallbackTable></FontFallbackSettings>"));
        assertThrows(NumberFormatException.class,
                () -> parse("<FontFallbackSettings><FallbackTable><Rule Ranges='x'/></FallbackTable></FontFallbackSettings>"));
        // An unclosed root element is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> parse("<FontFallbackSettings>"));

        // A rule whose fonts all lack the character falls through to none; bold uses the bold face.
        FontFallbackTable table = parse("<FontFallbackSettings><FallbackTable>"
                + "<Rule Ranges=' , 65 ' FallbackFonts='Sans'/></FallbackTable></FontFallbackSettings>");
        FontInfo sans = font("Sans", 66, 70);
        // The ranges ' , 65 ' skip the empty piece and trim 65. Sans covers only 66..70, so code
        // point 65 finds nothing.
        assertNull(table.findFallbackFont(new FontInfo("Serif", null), 65, false, (n, t) -> sans));
        // Adding 65 with flag true serves bold lookups only, so the bold call finds Sans and the
        // regular call still gets null.
        sans.coverage.add(65, 65, true);
        assertSame(sans, table.findFallbackFont(new FontInfo("Serif", null), 65, true, (n, t) -> sans));
        assertNull(table.findFallbackFont(new FontInfo("Serif", null), 65, false, (n, t) -> sans));
    }

    @Test
    public void fontCollectionIndexesNamesAndAlternates() {
        FontCollection fonts = new FontCollection();
        // A fresh collection already answers theme slot 7 with Times New Roman.
        assertEquals("Times New Roman", fonts.getThemeName(7));

        app.shape.FontInfo arial = new app.shape.FontInfo("Arial");
        arial.owner = fonts;
        assertEquals(1, fonts.addFont(arial));
        app.shape.FontInfo again = new app.shape.FontInfo("Arial");
        again.altNames = " Helvetica , ,Swiss";
        // A second font with the same name gets the existing index 1, and its altNames are stored
        // on the stored font. An empty name returns 0.
        assertEquals(1, fonts.addFont(again));
        assertEquals(" Helvetica , ,Swiss", fonts.findFont("Arial").altNames);
        assertEquals(0, fonts.addFont(new app.shape.FontInfo("")));

        assertEquals(2, fonts.getCount());
        assertEquals("Arial", fonts.getThemeName(2));
        assertEquals("", fonts.getThemeName(3));
        assertEquals("Times New Roman", fonts.getThemeName(4));
        // Alternate names are split on commas and trimmed, empty pieces are dropped, and each name
        // maps to index 1.
        assertEquals(1, fonts.themeNameIndex.get("Helvetica"));
        assertEquals(1, fonts.themeNameIndex.get("Swiss"));
        assertFalse(fonts.themeNameIndex.containsKey(""));
        // findFont is case-sensitive, so "arial" misses "Arial".
        assertNull(fonts.findFont("arial"));
        // Courier is added once at index 2, and the repeat call returns the same index.
        assertEquals(2, fonts.getOrAddIndex("Courier"));
        assertEquals(2, fonts.getOrAddIndex("Courier"));

        // The copy holds three fonts with no owner, while the originals keep theirs.
        FontCollection copy = fonts.copyFonts();
        assertEquals(3, copy.getCount());
        assertNull(copy.findFont("Arial").owner);
        assertSame(fonts, fonts.findFont("Arial").owner);
    }
}

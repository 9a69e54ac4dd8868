/*
 * Tests how a font resolver maps a requested family name to a font in the document's store, and
 * how each substitution is reported once through the document's warning callback. The chain
 * checked is: exact name, name with style words removed, substitution table, the document family's
 * charset, default font, first available font, and a built-in default. The resolver also finds
 * embedded faces and alternative names, and uses a range-based fallback table. Font descriptors
 * are checked as well: they name a font either directly or through a theme slot, and they follow
 * equality and validation rules.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;

import app.core.FontCoverage;
import app.core.FontFallbackTable;
import app.core.FontInfo;
import app.core.MemoryStream;
import app.core.TextStyle;

public class FontSubstitutionTest {

    /**
     * Builds a font whose coverage is the single code point range first to last, so a test can
     * tell fonts apart by the characters they cover.
     */
    static FontInfo font(String family, int first, int last) {
        FontCoverage coverage = new FontCoverage();
        coverage.add(first, last, false);
        return new FontInfo(family, coverage);
    }

    /**
     * Fonts are added to the settings' font store in argument order. Each warning is recorded as
     * its kind, a space and its description, so the tests can compare whole strings or their
     * endings.
     */
    static Document document(ArrayList<String> warnings, FontInfo... fonts) {
        Document doc = new Document();
        for (FontInfo f : fonts) {
            doc.getFontSettings().fontStore.add(f);
        }
        doc.warningCallback = entry -> warnings.add(entry.kind + " " + entry.description);
        return doc;
    }

    @Test
    public void substitutesByEachRuleAndWarnsOnce() {
        ArrayList<String> warnings = new ArrayList<>();
        FontInfo arial = font("Arial", 0x20, 0x7E);
        FontInfo carlito = font("Carlito", 0x20, 0x7E);
        FontInfo gothic = font("Noto Sans CJK JP", 0x3040, 0x9FFF);
        FontInfo times = font("Times New Roman", 0x20, 0x7E);
        Document doc = document(warnings, arial, carlito, gothic, times);
        // The first substitute, Missing, is not in the store, so the Carlito result below shows
        // that the table moves on to the next listed name.
        doc.getFontSettings().rules.substitutionTable.set("calibri", "Missing", "Carlito");
        FontFamily mincho = new FontFamily("MS Mincho");
        // No font named MS Mincho is installed, so the only way to a match is the charset on the
        // document's family entry; the result expected below is the font covering 0x3040 to
        // 0x9FFF.
        mincho.charset = 128;
        doc.fontFamilies.add(mincho);
        FontResolver resolver = new FontResolver(doc);

        // The name matches regardless of case, and no warning is recorded for it: the four
        // warnings counted below come from the next four distinct requests.
        assertSame(arial, resolver.findFont("arial", 0));
        // The style words are removed to reach Arial; this becomes warning 0, whose kind prints as
        // 131072.
        assertSame(arial, resolver.findFont("Arial Bold Italic", 0));
        assertSame(carlito, resolver.findFont("Calibri", 1));
        assertSame(gothic, resolver.findFont("MS Mincho", 0));
        assertSame(times, resolver.findFont("Wingdings", 0));
        // Only four warnings are counted across five substituted lookups, so asking for Wingdings
        // a second time, even with another style argument, is not reported again.
        assertSame(times, resolver.findFont("Wingdings", 1));
        assertEquals(4, warnings.size());
        assertEquals("131072 Font 'Arial Bold Italic' has not been found. Using 'Arial' font instead. "
                + "Reason: font name substitution.", warnings.get(0));
        assertEquals(true, warnings.get(1).endsWith("'Carlito' font instead. Reason: table substitution."));
        assertEquals(true, warnings.get(2).endsWith("Reason: font info substitution."));
        assertEquals(true, warnings.get(3).endsWith("'Times New Roman' font instead. Reason: default font substitution."));

        // Goes through the same Calibri table substitution as above and keeps the requested size
        // and variant alongside the resolved font.
        TextStyle style = resolver.createFont("Calibri", 11f, 2);
        assertSame(carlito, style.font);
        assertEquals(11f, style.size, 0f);
        assertEquals(2, style.variant);
    }

    @Test
    public void lastResortsAndEmbeddedFonts() {
        ArrayList<String> warnings = new ArrayList<>();
        FontInfo courier = font("Courier", 0x20, 0x7E);
        FontResolver resolver = new FontResolver(document(warnings, courier));
        // The store has no Times New Roman, so the default-font step finds nothing and the only
        // installed font is used.
        assertSame(courier, resolver.findFont("Wingdings", 0));
        assertEquals(true, warnings.get(0).endsWith("Reason: first available font."));

        // No fonts at all: the built-in default, made once and kept on the settings.
        Document empty = document(warnings);
        resolver = new FontResolver(empty);
        FontInfo builtIn = resolver.findFont("Wingdings", 0);
        assertEquals("sans-serif", builtIn.family);
        // A different name returns the very same instance, which shows the built-in default is
        // made once and then reused.
        assertSame(builtIn, resolver.findFont("Symbol", 0));

        // Embedded faces: bold-italic falls back to bold (italic never does), then to the family's font list.
        FontFamily family = new FontFamily("Doc Font");
        FontInfo bold = font("Doc Font", 0x20, 0x7E);
        // Slot 1 of the styles array holds the bold face in this test.
        family.styles[1] = bold;
        empty.fontFamilies.add(family);
        assertSame(bold, resolver.findExactFont("doc font", 3));
        assertNull(resolver.findExactFont("Doc Font", 2));
        family.styles[1] = null;
        FontInfo listed = font("Doc Font", 0x20, 0x7E);
        // The list supplier returns null before the real font, and the expected result shows that
        // null entries are passed over.
        family.fonts = new FontList(() -> new FontInfo[] {null, listed});
        assertSame(listed, resolver.findExactFont("Doc Font", 0));
        // An empty name finds nothing rather than matching some family.
        assertNull(resolver.findExactFont("", 0));

        // The document's alternative name is tried last and reported.
        empty.getFontSettings().fontStore.add(courier);
        FontFamily other = new FontFamily("Old Courier");
        other.alternativeName = "Courier";
        empty.fontFamilies.add(other);
        // The warnings from earlier lookups are cleared so that index 0 below is the
        // alternative-name report.
        warnings.clear();
        assertSame(courier, resolver.findExactFont("Old Courier", 0));
        assertEquals(true, warnings.get(0).endsWith("Reason: alternative name from document."));
    }

    @Test
    public void warningsNeedACallbackAndFallbackUsesTheTable() {
        ArrayList<String> warnings = new ArrayList<>();
        FontInfo arial = font("Arial", 0x20, 0x7E);
        FontInfo david = font("David", 1424, 1535);
        Document doc = document(warnings, arial, david);
        doc.warningCallback = null;
        FontResolver resolver = new FontResolver(doc);
        // With no callback, the style words are still removed to find Arial, but nothing is added
        // to reportedFonts. The once-only bookkeeping therefore happens only when a warning can be
        // delivered.
        assertSame(arial, resolver.findFont("Arial Bold", 1));
        assertEquals(0, resolver.reportedFonts.map.size());

        // Installs a fallback table with one rule that sends code points 1424 to 1535 to David.
        doc.getFontSettings().fallbackHolder.fallbackTable = FontFallbackTable.parse(new MemoryStream(
                ("<FontFallbackSettings><FallbackTable><Rule Ranges='1424-1535' FallbackFonts='David'/>"
                + "</FallbackTable></FontFallbackSettings>").getBytes(StandardCharsets.UTF_8), false));
        // Code point 1500 lies inside the rule's range, so David is chosen; 0x41 matches no rule,
        // so the result is null.
        assertSame(david, resolver.loadFontBySubstitution(arial, 1500, false));
        assertNull(resolver.loadFontBySubstitution(arial, 0x41, false));
    }

    @Test
    public void descriptorsNameFontsDirectlyOrThroughTheTheme() {
        Document doc = new Document();
        doc.themeFonts = new ThemeFonts();
        // Calls with true fill the ids starting 0x10000 and calls with false fill those starting
        // 0x20000. In the low part, 1 picks the first name, 3 the second and 2 the third, as the
        // assertions below trace.
        doc.themeFonts.set(true, "Calibri Light", "MS Gothic", "Arial");
        doc.themeFonts.set(false, "Calibri", null, "Arial");

        assertEquals("Calibri Light", FontDescriptor.formatFontName(new FontDescriptor(65537), doc.getThemeFonts()));
        assertEquals("MS Gothic", FontDescriptor.formatFontName(new FontDescriptor(65539), doc.getThemeFonts()));
        assertEquals("Arial", FontDescriptor.formatFontName(new FontDescriptor(131074), doc.getThemeFonts()));
        // An unset theme name, or no theme at all, gives the default font.
        assertEquals("Times New Roman", FontDescriptor.formatFontName(new FontDescriptor(131075), doc.getThemeFonts()));
        assertEquals("Times New Roman", FontDescriptor.formatFontName(new FontDescriptor(65537), null));
        assertEquals("Courier", FontDescriptor.formatFontName(new FontDescriptor("Courier"), null));
        assertNull(FontDescriptor.formatFontName(null, null));

        FontFamily batang = new FontFamily("Local Batang");
        batang.charset = 129;
        doc.fontFamilies.add(batang);
        FontCatalog catalog = new FontCatalog(doc.fontFamilies);
        // The family with charset 129 counts as East Asian when looked up in lowercase. SimSun
        // counts without any catalog entry, and for theme ids only slot 3 is East Asian.
        assertEquals(true, FontDescriptor.isEastAsian(catalog, FontDescriptor.createNamed("local batang")));
        assertEquals(true, FontDescriptor.isEastAsian(catalog, new FontDescriptor("SimSun")));
        assertEquals(false, FontDescriptor.isEastAsian(catalog, new FontDescriptor("Arial")));
        assertEquals(true, FontDescriptor.isEastAsian(catalog, new FontDescriptor(131075)));
        assertEquals(false, FontDescriptor.isEastAsian(catalog, new FontDescriptor(131073)));
    }

    @Test
    public void descriptorRules() {
        // A name wins over the id; names keep 31 characters.
        FontDescriptor named = new FontDescriptor("Arial");
        // Giving a named descriptor a theme id does not make it a theme font, and toString still
        // returns the name.
        named.themeFont = 65537;
        assertEquals(false, named.isThemeFont());
        assertEquals("Arial", named.toString());
        assertEquals("MinorEastAsia", new FontDescriptor(131075).toString());
        // The 45-character name is cut to its first 31 characters.
        assertEquals(31, FontDescriptor.createNamed("A font name longer than thirty-one characters").getName().length());

        // The copy is equal and hashes alike, yet changing only themeFont breaks equality, so that
        // field takes part in equals even when a name is set.
        FontDescriptor copy = (FontDescriptor) named.copyDescriptor();
        assertEquals(named, copy);
        assertEquals(named.hashCode(), copy.hashCode());
        copy.themeFont = 0;
        assertEquals(false, named.equals(copy));
        assertEquals(false, named.equals(null));

        // An empty name fails on construction. Id 65536 has a zero low part and fails on getName.
        // A named descriptor has no theme id, and id 7 with no set bits above 16 fails in toString
        // with a different exception type.
        assertThrows(IllegalStateException.class, () -> new FontDescriptor(""));
        assertThrows(IllegalStateException.class, () -> new FontDescriptor(65536).getName());
        assertThrows(IllegalStateException.class, () -> named.getThemeId());
        assertThrows(IllegalArgumentException.class, () -> new FontDescriptor(7).toString());
    }
}

package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.BinaryReader;
import app.core.MemoryStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class WordFormatsTest {

    /** Notes each sprm as code:kind:size and reads the operands of the codes in read. */
    static PixelPredicate handler(List<String> seen, int... read) {
        return (sprm, kind, size, reader) -> {
            seen.add(Integer.toHexString(sprm) + ":" + kind + ":" + size);
            for (int code : read) {
                if (code == sprm) {
                    seen.add("=" + reader.readBytes(size)[0]);
                }
            }
            return sprm != 0x2a0c;
        };
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void formatsAreRegisteredByExtensionAndProgId() {
        assertEquals("{00020906-0000-0000-C000-000000000046}", FileFormat.clsidForProgId("Word.Document.8"));
        assertEquals("{00020906-0000-0000-C000-000000000046}", FileFormat.clsidForProgId("Word.RTF.8"));
        assertEquals("00000000-0000-0000-0000-000000000000", FileFormat.clsidForProgId("No.Such.1"));
        assertEquals("Word.Document.12", FileFormat.byExtension.get(".docx").mProgId);
        // The first extension registered with a class id keeps it.
        assertEquals(".doc", FileFormat.extByClsid.get("{00020906-0000-0000-c000-000000000046}"));
        assertEquals(".ppt", FileFormat.extByClsid.get("{64818d10-4f9b-11cf-86ea-00aa00b929e8}"));
        assertEquals("Package", FileFormat.packager.mProgId);

        FileFormat.register(".wfx", "{11111111-2222-3333-4444-555555555555}", "Test.Format.1", "Test", "wfx", 0);
        assertEquals("{11111111-2222-3333-4444-555555555555}", FileFormat.clsidForProgId("Test.Format.1"));
        assertEquals(".wfx", FileFormat.extByClsid.get("{11111111-2222-3333-4444-555555555555}"));
    }

    @Test
    public void oleObjectsGetTheirMimeTypeFromTheProgId() {
        OleMimeResolver resolver = new OleMimeResolver(1, null);
        assertEquals("application/msword", resolver.getContentType("word.document.8"));
        assertEquals("application/vnd.ms-excel", resolver.getContentType("Excel.Sheet.8"));
        assertEquals("application/vnd.visio", resolver.getContentType("Visio.Drawing.11"));
        assertEquals("application/vnd.openxmlformats-officedocument.oleObject", resolver.getContentType("Package"));
        assertEquals("application/vnd.openxmlformats-officedocument.oleObject", resolver.getContentType(null));
    }

    @Test
    public void sprmsAreWalkedWithTheirOperands() {
        List<String> seen = new ArrayList<>();
        SprmParser parser = new SprmParser(handler(seen, 0x0835), null, FormatVersion.WORD97);
        // Bold (1 byte), left indent (2 bytes, not read: skipped), a sprm with a length byte.
        assertTrue(parser.parseGrpprl(bytes(0x35, 0x08, 0x01, 0x0f, 0x84, 0xd0, 0x02, 0x47, 0xca, 0x03, 9, 9, 9)));
        assertEquals(List.of("835:2:1", "=1", "840f:1:2", "ca47:2:3"), seen);

        // A shorter list after a longer one walks only its own bytes; a handler's false is the result.
        seen.clear();
        assertFalse(parser.parseGrpprl(bytes(0x0c, 0x2a, 0x05)));
        assertEquals(List.of("2a0c:2:1"), seen);
        assertTrue(parser.parseGrpprl(null));
    }

    @Test
    public void word6SprmsAndIndirectSprms() {
        List<String> seen = new ArrayList<>();
        // One-byte code 2 is sprmPIstd (0x4600) with a 2-byte operand.
        new SprmParser(handler(seen), null, FormatVersion.WORD6).parseGrpprl(bytes(2, 1, 0));
        assertEquals(List.of("4600:1:2"), seen);

        // The first sprm 0x6646 points into the table stream, where a length and a grpprl stand;
        // once that parses, the rest of the list is skipped.
        seen.clear();
        MemoryStream table = new MemoryStream(bytes(0, 0, 0, 0, 3, 0, 0x35, 0x08, 0x07), false);
        SprmParser parser = new SprmParser(handler(seen, 0x0835), new BinaryReader(table), FormatVersion.WORD97);
        assertTrue(parser.parseGrpprl(bytes(0x46, 0x66, 4, 0, 0, 0, 0x35, 0x08, 0x00)));
        assertEquals(List.of("835:2:1", "=7"), seen);
    }

    @Test
    public void badSprmsThrow() {
        PixelPredicate partial = (sprm, kind, size, reader) -> reader.readByte() >= 0;
        try {
            new SprmParser(partial, null, FormatVersion.WORD97).parseGrpprl(bytes(0x0f, 0x84, 1, 2));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Incorrectly read SPRM:840F. Expected 2, but read 1 bytes.", e.getMessage());
        }
        try {
            new SprmParser(partial, null, FormatVersion.WORD6).parseGrpprl(bytes(163, 0));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unexpected Word60 sprm 163.", e.getMessage());
        }
        try {
            new SprmParser(partial, null, FormatVersion.WORD97).parseGrpprl(bytes(0x46, 0x66, 0, 0, 0, 0));
            fail();
        } catch (NullPointerException e) {
            assertEquals("reader", e.getMessage());
        }
        // Too few bytes left for a code.
        assertFalse(new SprmParser(partial, null, FormatVersion.WORD97).parseGrpprl(bytes(0x35)));
    }

    @Test
    public void numberingLevelIsReadFromDocx() {
        String xml = "<w:lvl xmlns:w='http://schemas.openxmlformats.org/wordprocessingml/2006/main'"
                + " w:ilvl='0' w:tplc='04090019' w:tentative='1'>"
                + "<w:start w:val='3'/><w:nfc w:val='4'/><w:lvlRestart w:val='1'/><w:pStyle w:val='ListA'/>"
                + "<w:isLgl/><w:suff w:val='space'/><w:lvlText w:val='%1.%2)'/><w:lvlJc w:val='center'/>"
                + "<w:numFmt w:val='lowerLetter'><w:x/></w:numFmt>"
                + "<w:legacy w:legacy='on' w:legacySpace='120' w:legacyIndent='360'/>"
                + "<w:pPr><w:ind w:left='720' w:hanging='360'/><w:rPr><w:b/></w:rPr></w:pPr>"
                + "<w:rPr><w:color w:val='FF0000'/></w:rPr><w:lvlText w:foo='x'/></w:lvl>";
        ImportContext context = new ImportContext(new XmlReader(new StringReader(xml)));
        RunPropertiesReader runs = new RunPropertiesReader();
        ListLevel level = new ListLevel();
        new NumberingParser(runs, new ParagraphPropertiesReader(runs), new StyleCollection()).parseLevel(level, context);

        assertTrue(level.tentative);
        assertEquals(3, level.start);
        assertEquals(4, level.numberStyle);
        assertEquals(0, level.restartLevel);
        assertEquals("ListA", context.levelStyles.get(level));
        assertTrue(level.legal);
        assertEquals(1, level.trailingCharacter);
        assertEquals("\u0000.\u0001)", level.numberFormat);
        assertEquals(1, level.alignment);
        assertTrue(level.legacy);
        assertEquals(120, level.legacySpace);
        assertEquals(360, level.legacyIndent);
        assertEquals("{ind.left=720, ind.hanging=360}", level.paragraphFormat.values.toString());
        assertEquals("{b=, color=FF0000}", level.runFormat.values.toString());
        assertEquals(List.of("65536/13: unexpected foo"), context.reader.warnings);
    }

    @Test
    public void rtfBorderWordsApplyToTheActiveBorders() {
        RtfReader reader = new RtfReader();
        BorderWordHandler handler = new BorderWordHandler(reader);
        assertFalse(handler.processBorderWord(new ControlWord("\\brdrs", 0)));

        BorderFormat first = new BorderFormat();
        BorderFormat second = new BorderFormat();
        reader.activeBorders.add(first);
        reader.activeBorders.add(second);
        reader.colorTable.colors.addAll(List.of(0, 0xFFFF0000, 0xFF0000FF));

        // A line style goes to the first border only; thick (2) is kept as single.
        assertTrue(handler.processBorderWord(new ControlWord("\\brdrdb", 0)));
        assertEquals(3, first.lineStyle);
        assertEquals(0, second.lineStyle);
        assertTrue(handler.processBorderWord(new ControlWord("\\brdrth", 0)));
        assertEquals(1, first.lineStyle);
        assertFalse(handler.processBorderWord(new ControlWord("\\par", 0)));

        // Parameters go to every active border: widths and spacing in twips.
        assertTrue(handler.processBorderParam(new ControlWord("\\brdrw", 30)));
        assertTrue(handler.processBorderParam(new ControlWord("\\brsp", 40)));
        assertTrue(handler.processBorderParam(new ControlWord("\\brdrcf", 2)));
        assertEquals(1.5, second.width, 1e-9);
        assertEquals(2.0, first.spacing, 1e-9);
        assertEquals(0xFF0000FF, second.color);
        assertTrue(handler.processBorderParam(new ControlWord("\\brdrsh", 0)));
        assertTrue(second.shadow);
        assertEquals(1, second.lineStyle);

        // Art borders count from 64 and take their own width divisor; a none border keeps its width.
        assertTrue(handler.processBorderWord(new ControlWord("\\brdrnone", 0)));
        assertTrue(handler.processBorderParam(new ControlWord("\\brdrart", 5)));
        assertEquals(68, second.lineStyle);
        assertTrue(handler.processBorderParam(new ControlWord("\\brdrw", 10)));
        assertEquals(1.5, first.width, 1e-9);
        assertEquals(10 / 2.5483870967741935, second.width, 1e-9);
        assertFalse(handler.processBorderParam(new ControlWord("\\brdrx", 1)));
    }

    @Test
    public void namespacesMapBetweenStrictAndTransitional() {
        String strictMain = "http://purl.oclc.org/ooxml/wordprocessingml/main";
        String main = Namespaces.toTransitionalUri(strictMain);
        assertEquals("http://schemas.openxmlformats.org/wordprocessingml/2006/main", main);
        assertEquals(strictMain, Namespaces.toStrictUri(main));
        assertEquals("urn:other", Namespaces.toStrictUri("urn:other"));
        assertEquals(main, new Namespaces(false).getMainNamespace());
        assertEquals(strictMain, new Namespaces(true).getMainNamespace());
        assertEquals(7, Namespaces.wordprocessingUris.size());
        assertEquals(4, Namespaces.legacyUris.size());
    }
}

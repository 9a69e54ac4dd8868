/*
 * Tests field updates on a document tree. Each case builds a paragraph with text, a start mark, a
 * code run, a separator, two result runs, an end mark and more text, and attaches a field object
 * to those marks. It calls updateField, then reads the new result back as the text between the
 * paragraph's last separator and end characters. The cases cover variable lookups and their
 * errors, template name and path, argument fields, code parsing, formatting and paragraph breaks
 * in results, results copied from a node range, and IF conditions.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import org.junit.Test;

public class WordFieldsTest {
    /** A paragraph "Before {code|result} after" in doc, with field made over its marks. */
    private static <T extends RecordType> T field(Document doc, T field, String code, HashMap<Integer, Object> format) {
        // Each field gets a fresh paragraph at the end of the document, and the first result run
        // "old " carries the given attributes.
        Paragraph p = new Paragraph();
        doc.appendChild(p);
        FieldChar start = new FieldChar(FieldChar.START);
        FieldChar sep = new FieldChar(FieldChar.SEPARATOR);
        FieldChar end = new FieldChar(FieldChar.END);
        p.appendChild(new Run("Before ", null));
        p.appendChild(start);
        p.appendChild(new Run(code, null));
        p.appendChild(sep);
        p.appendChild(new Run("old ", format));
        p.appendChild(new Run("result", null));
        p.appendChild(end);
        p.appendChild(new Run(" after", null));
        field.setMarks(start, sep, end);
        return field;
    }

    private static String updated(RecordType field) {
        field.updateField();
        String text = field.getEnd().getParentNode().getText();
        return text.substring(text.lastIndexOf('\u0014') + 1, text.lastIndexOf('\u0015'));
    }

    private static String docVariable(Document doc, String code) {
        return updated(field(doc, new DocVariableField(), code, null));
    }

    @Test
    public void docVariableGivesTheVariablesValue() {
        Document doc = new Document();
        doc.variables.add("Client", "Acme Ltd");
        DocVariableField f = field(doc, new DocVariableField(), "DOCVARIABLE Client", null);
        f.updateField();
        assertEquals("Before \u0013DOCVARIABLE Client\u0014Acme Ltd\u0015 after\r", doc.getText());
        // Updating the result also marks the document's layout invalid.
        assertTrue(!doc.layout.valid);
    }

    @Test
    public void docVariableErrors() {
        Document doc = new Document();
        // With no variables at all the result is empty. Once any variable exists, a missing name
        // gives one error, and an absent or empty name gives another.
        assertEquals("", docVariable(doc, "DOCVARIABLE Missing"));
        doc.variables.add("Other", "x");
        assertEquals("Error! No document variable supplied.", docVariable(doc, "DOCVARIABLE Missing"));
        assertEquals("Error! Document Variable not defined.", docVariable(doc, "DOCVARIABLE"));
        assertEquals("Error! Document Variable not defined.", docVariable(doc, "DOCVARIABLE \"\""));
    }

    @Test
    public void templateGivesTheTemplateNameOrPath() {
        Document doc = new Document();
        // Without a template, the default name is shown. With one, only the file name is shown
        // unless \p asks for the full path, and spaces around the code are ignored.
        assertEquals("Normal.dotm", updated(field(doc, new TemplateField(), "TEMPLATE", null)));
        doc.builtInProperties.template = "C:\\Templates\\Letter.dotx";
        assertEquals("Letter.dotx", updated(field(doc, new TemplateField(), " TEMPLATE ", null)));
        assertEquals("C:\\Templates\\Letter.dotx", updated(field(doc, new TemplateField(), "TEMPLATE \\p", null)));
        // \p takes no argument, so the \* after it is still read: the path in capitals.
        assertEquals("C:\\TEMPLATES\\LETTER.DOTX",
                updated(field(doc, new TemplateField(), "TEMPLATE \\P \\* Upper", null)));
        // The factory resolves a parsed code straight to a text value, without any field or
        // paragraph.
        assertEquals("C:\\Templates\\Letter.dotx",
                ((TextValue) TemplateField.factory.resolve(doc, FieldSwitches.parse("TEMPLATE \\p", null))).text);
    }

    @Test
    public void deprecatedFieldGivesItsArgument() {
        Document doc = new Document();
        // Quotes group the first argument and later words are dropped; with no argument the result
        // is empty.
        assertEquals("two words", updated(field(doc, new DeprecatedArgumentField(), "OLD \"two words\" next", null)));
        assertEquals("", updated(field(doc, new DeprecatedArgumentField(), "OLD", null)));
    }

    @Test
    public void fieldCodeRules() {
        Document doc = new Document();
        doc.variables.add("say \"hi\"", "one two three");
        doc.variables.add("a\\b", "path");
        // Quotes hold spaces, \" a quote; general switches take an argument, glued or apart.
        assertEquals("one two three", docVariable(doc, "DOCVARIABLE \"say \\\"hi\\\"\""));
        // Caps capitalises every word and FirstCap only the first. MERGEFORMAT is accepted, and
        // both the keyword and the variable name match ignoring case.
        assertEquals("One Two Three", docVariable(doc, "DOCVARIABLE \\* Caps \"say \\\"hi\\\"\" \\* MERGEFORMAT"));
        assertEquals("One two three", docVariable(doc, "DOCVARIABLE \"say \\\"hi\\\"\" \\*FirstCap"));
        assertEquals("ONE TWO THREE", docVariable(doc, "docvariable \"SAY \\\"HI\\\"\" \\* upper"));
        // An unquoted backslash stays literal, so a\b names the variable.
        assertEquals("path", docVariable(doc, "DOCVARIABLE a\\b"));
        // getFieldType gives 64 for this keyword in any letter case and −1 for an empty code.
        assertEquals(64, field(doc, new DocVariableField(), "docVariable x", null).getFieldType());
        assertEquals(-1, field(doc, new DocVariableField(), "", null).getFieldType());
        // A nested field gives its result to the code, not its code.
        Paragraph p = new Paragraph();
        doc.appendChild(p);
        // Marks 1 to 3 form an inner QUOTE field inside the outer code; the outer field uses marks
        // 0, 4 and 5.
        FieldChar[] m = new FieldChar[6];
        int[] kinds = {FieldChar.START, FieldChar.START, FieldChar.SEPARATOR, FieldChar.END, FieldChar.SEPARATOR,
                FieldChar.END};
        for (int i = 0; i < 6; i++) {
            m[i] = new FieldChar(kinds[i]);
        }
        p.appendChild(m[0]);
        p.appendChild(new Run("DOCVARIABLE ", null));
        p.appendChild(m[1]);
        p.appendChild(new Run("QUOTE a\\b", null));
        p.appendChild(m[2]);
        p.appendChild(new Run("a\\b", null));
        p.appendChild(m[3]);
        p.appendChild(m[4]);
        p.appendChild(m[5]);
        DocVariableField nested = new DocVariableField();
        nested.setMarks(m[0], m[4], m[5]);
        // The outer code reads the inner result a\b in place of the inner code, so the lookup
        // finds "path".
        assertEquals("DOCVARIABLE a\\b", nested.getCode());
        assertEquals("path", updated(nested));
    }

    @Test
    public void resultRules() {
        Document doc = new Document();
        doc.variables.add("Lines", "first\rsecond");
        HashMap<Integer, Object> bold = new HashMap<>();
        bold.put(1, Boolean.TRUE);
        // The new result takes the old result's first run's attributes; '\r' breaks the paragraph.
        DocVariableField f = field(doc, new DocVariableField(), "DOCVARIABLE Lines", bold);
        // The value's \r splits the result over two paragraphs, so the document has two children
        // and the first new run keeps the bold attribute.
        f.updateField();
        assertEquals("Before \u0013DOCVARIABLE Lines\u0014first\rsecond\u0015 after\r", doc.getText());
        assertEquals(2, doc.children.size());
        assertEquals(Boolean.TRUE, ((Run) f.getEnd().getParentNode().children.get(0)).attributes.get(1));
        // Updating again first removes the result over both paragraphs.
        doc.variables.add("Lines", "one");
        // After the variable changes, the update leaves a single paragraph holding only the new
        // result.
        f.updateField();
        assertEquals("Before \u0013DOCVARIABLE Lines\u0014one\u0015 after\r", doc.getText());
        // An error result is written the same way, with the same attributes.
        assertEquals("Error! Document Variable not defined.", updated(field(doc, new DocVariableField(), "DOCVARIABLE", bold)));
        // Child 4 is the result run, after the leading text, the start mark, the code and the
        // separator.
        Run error = (Run) ((Paragraph) doc.children.get(1)).children.get(4);
        assertEquals(Boolean.TRUE, error.attributes.get(1));
        // A placeholder field keeps its result; a field without separator gets one.
        assertEquals("old result", updated(field(doc, new PlaceholderField(), "ADDIN x", null)));
        Paragraph p = new Paragraph();
        doc.appendChild(p);
        FieldChar start = new FieldChar(FieldChar.START);
        FieldChar end = new FieldChar(FieldChar.END);
        p.appendChild(start);
        p.appendChild(new Run("TEMPLATE", null));
        p.appendChild(end);
        TemplateField t = new TemplateField();
        // A null separator is allowed, and the update adds one before writing the result.
        t.setMarks(start, null, end);
        assertEquals("Normal.dotm", updated(t));
    }

    @Test
    public void resultFromANodeRange() {
        Document doc = new Document();
        HashMap<Integer, Object> bold = new HashMap<>();
        bold.put(1, Boolean.TRUE);
        Paragraph source = new Paragraph();
        doc.appendChild(source);
        source.appendChild(new Run("Acme", bold));
        source.appendChild(new Run(" Ltd", null));
        // The range spans both source runs: a bold first run and a plain second run.
        NodeRange range = new NodeRange(source.children.get(0), source.children.get(1));
        // Copies of the range become the result; runs keep their attributes but in a QUOTE field.
        DocVariableField f = field(doc, new DocVariableField(), "DOCVARIABLE x", null);
        // apply inserts copies, so the source paragraph keeps its text and child 4 is the bold
        // copy.
        new FieldResultUpdater(f, range).apply();
        assertEquals("Before \u0013DOCVARIABLE x\u0014Acme Ltd\u0015 after\r", f.getEnd().getParentNode().getText());
        assertEquals(Boolean.TRUE, ((Run) f.getEnd().getParentNode().children.get(4)).attributes.get(1));
        assertEquals("Acme Ltd\r", source.getText());
        // The same range under a QUOTE code comes out without the bold attribute.
        DeprecatedArgumentField quote = field(doc, new DeprecatedArgumentField(), "QUOTE x", null);
        new FieldResultUpdater(quote, range).apply();
        assertEquals(null, ((Run) quote.getEnd().getParentNode().children.get(4)).attributes.get(1));
        // A range whose nodes left the tree adds nothing to the emptied result.
        source.remove();
        // With the paragraph and its first run out of the tree, apply still clears the old result
        // but inserts nothing.
        source.children.get(0).remove();
        new FieldResultUpdater(quote, range).apply();
        assertEquals("Before \u0013QUOTE x\u0014\u0015 after\r", quote.getEnd().getParentNode().getText());
    }

    private static String ifField(Document doc, String code) {
        // IF codes go through FieldPageRef here; each call adds a fresh paragraph to the shared
        // document.
        return updated(field(doc, new FieldPageRef(), code, null));
    }

    @Test
    public void ifShowsTheTextItsConditionPicks() {
        Document doc = new Document();
        // 5 > 3 picks the first text and 10 <= 9.5 the second. A false test with only one text
        // gives an empty result.
        assertEquals("big", ifField(doc, "IF 5 > 3 \"big\" \"small\""));
        assertEquals("small", ifField(doc, "IF 10 <= 9.5 \"big\" \"small\""));
        assertEquals("", ifField(doc, "IF 1 = 2 \"only when true\""));
        FieldPageRef f = field(doc, new FieldPageRef(), "IF 1 = 1 \"{yes}\" no", null);
        // The updated text keeps the braces of the quoted result, while the field's getText gives
        // "yes" without them.
        assertEquals("{yes}", updated(f));
        assertEquals("yes", f.getText());
    }

    @Test
    public void ifComparisonRules() {
        Document doc = new Document();
        // Text compares by char codes; 10 and 9 compare as numbers, "10" and "9x" as text.
        assertEquals("T", ifField(doc, "IF 10 > 9 T F"));
        assertEquals("F", ifField(doc, "IF 10 > 9x T F"));
        assertEquals("F", ifField(doc, "IF abc = ABC T F"));
        // With = and <>, ? and * in the second expression are wildcards.
        assertEquals("T", ifField(doc, "IF \"Smith & Co\" = \"Sm?th*\" T F"));
        assertEquals("F", ifField(doc, "IF \"Smith & Co\" <> \"*Co\" T F"));
        // A code with no operator after a first expression shows its first text.
        assertEquals("shown", ifField(doc, "IF anything shown"));
        // An unknown operator, a missing second expression and an empty code each give the error
        // text shown.
        assertEquals("Error! Unknown op code for conditional.", ifField(doc, "IF 1 ? 2 T F"));
        assertEquals("Error! Missing test condition.", ifField(doc, "IF 1 ="));
        assertEquals("Error! Missing test condition.", ifField(doc, "IF"));
    }
}

/*
 * Tests the text segmenter and the tabulator. A small segmenter subclass turns the advance loop
 * into a list of segment strings, labelling paragraph and table stops. This shows how words,
 * spaces, punctuation, field codes and tables split. A sink records the tabulator's runs as
 * strings, so grouping by side, merging of equal neighbours and run bounds can be compared
 * directly.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class TextLayoutTest {
    /** Collects each segment's text; the character that ends a segment opens the next. */
    static final class Words extends TextSegmenter {
        StringBuilder segment = new StringBuilder();
        String next = "";
        final List<String> out = new ArrayList<>();

        Words(Iterable<Node> tokens) {
            super(tokens, null);
        }

        @Override
        public void emitPending() {
            segment = new StringBuilder(next);
            next = "";
        }

        @Override
        public boolean accepts() {
            return true;
        }

        @Override
        public void onBoundary(char c) {
            next = String.valueOf(c);
        }

        @Override
        public void onChar(char c) {
            segment.append(c);
        }

        List<String> all() {
            while (advance()) {
                // Paragraph marks and table stops get labels; any other stop reports the collected
                // text.
                out.add(isSpaceState() ? "<p>" : isPendingSpaceState() ? "<table>" : segment.toString());
            }
            return out;
        }
    }

    static Paragraph paragraph(Node... children) {
        Paragraph p = new Paragraph();
        for (Node child : children) {
            p.appendChild(child);
        }
        return p;
    }

    @Test
    public void segmentsTextIntoWordsSpacesAndMarks() {
        // "3.5" stays one segment, while each space, the comma and the period stand alone.
        Run run = new Run("Take 3.5 kg, end.", null);
        Paragraph p = paragraph(run);
        // Text order: a paragraph's mark follows its runs.
        Words words = new Words(Arrays.<Node>asList(run, p));
        assertEquals(Arrays.asList("Take", " ", "3.5", " ", "kg", ",", " ", "end", ".", "<p>"), words.all());
        // lastMarked is the paragraph whose mark was the final stop, and once the tokens are used
        // up, advance returns false.
        assertSame(p, words.lastMarked);
        assertTrue(!words.advance());
    }

    @Test
    public void skipsFieldCodesAndTableContents() {
        FieldChar start = new FieldChar(FieldChar.START);
        FieldChar sep = new FieldChar(FieldChar.SEPARATOR);
        FieldChar end = new FieldChar(FieldChar.END);
        end.selfContained = true;
        Run code = new Run(" PAGE ", null);
        Run result = new Run("7", null);
        Run after = new Run(" x-ray", null);
        // The code " PAGE " between start and separator is skipped. Only the result "7" and the
        // text after the end appear, and the hyphen keeps "x-ray" whole.
        Paragraph p = paragraph(start, code, sep, result, end, after);
        assertEquals(Arrays.asList("7", " ", "x-ray", "<p>"),
                new Words(Arrays.<Node>asList(start, code, sep, result, end, after, p)).all());

        // A field without a result: its end closes the code.
        FieldChar start2 = new FieldChar(FieldChar.START);
        FieldChar end2 = new FieldChar(FieldChar.END);
        Run code2 = new Run("TOC", null);
        Run tail = new Run("ok", null);
        paragraph(start2, code2, end2, tail);
        assertEquals(Arrays.asList("ok"), new Words(Arrays.<Node>asList(start2, code2, end2, tail)).all());

        // A table is one segment; what lies inside it is skipped.
        Table table = new Table();
        Run cell = new Run("cell", null);
        Paragraph inner = paragraph(cell);
        table.appendChild(inner);
        Run outside = new Run("next", null);
        Paragraph p2 = paragraph(outside);
        assertEquals(Arrays.asList("<table>", "next", "<p>"),
                new Words(Arrays.<Node>asList(table, cell, inner, outside, p2)).all());
    }

    /** Records emitted runs as "key:start-end=value"; attribute id of a side is property + flag. */
    static final class Sink implements RunSink {
        final List<String> out = new ArrayList<>();

        @Override
        public void emit(int property, int start, int end, int key, Object value) {
            out.add(property + "/" + key + ":" + start + "-" + end + "=" + value);
        }

        @Override
        public int keyFor(int property, int flag) {
            return property + flag;
        }
    }

    /**
     * Each value is stored under the property plus its side flag, matching the sink's keyFor.
     */
    static ItemRecord record(int property, Object... flagValues) {
        ItemRecord r = new ItemRecord();
        for (int i = 0; i < flagValues.length; i += 2) {
            r.put(property + (Integer) flagValues[i], flagValues[i + 1]);
        }
        return r;
    }

    @Test
    public void tabulatesValuesBySideAndRuns() {
        // One record: "single" on sides 2 and 8, "double" on side 1; runs sorted by flags.
        Sink sink = new Sink();
        // Sides 2 and 8 share "single", so they merge under flag 2 + 8 = 10. Output is sorted by
        // flag, so 1 comes before 10.
        Tabulator.emitDictionary(record(54836, 2, "single", 8, "single", 1, "double"), sink, Tabulator.defaultComparator);
        assertEquals(Arrays.asList("54836/1:0-0=double", "54836/10:0-0=single"), sink.out);

        // Two cells: "a" on side 2 of both gives one run over 0-2; "b" on side 1 of the first only.
        ItemCollection cells = new ItemCollection();
        cells.add(record(100, 2, "a", 1, "b"));
        cells.add(record(100, 2, "a"));
        sink = new Sink();
        // Run bounds are item indexes with an exclusive end: "a" covers cells 0 and 1 as 0-2, and
        // "b" covers only cell 0 as 0-1.
        Tabulator.emitGrouped(cells, 100, sink, Tabulator.defaultComparator);
        assertEquals(Arrays.asList("100/1:0-1=b", "100/2:0-2=a"), sink.out);

        // Runs of equal values under one key, null dropped, reported under the target.
        ItemCollection rows = new ItemCollection();
        for (String v : new String[] {"A", "A", null, "B"}) {
            ItemRecord r = new ItemRecord();
            r.put(5, v);
            rows.add(r);
        }
        sink = new Sink();
        // The values are A, A, null, B. The null ends the A run at 2 and emits nothing, and B
        // covers 3-4. Each run is reported with property 9 and key 5.
        Tabulator.emitSeries(rows, 5, 9, sink);
        assertEquals(Arrays.asList("9/5:0-2=A", "9/5:3-4=B"), sink.out);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void runsOfNoItemsThrow() {
        Tabulator.collectRuns(new ArrayList<ValueRun>(), new ItemCollection(), 5);
    }
}

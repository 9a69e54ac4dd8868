/*
 * Parses an element's text into a CurveSpec of per-channel rows, resolving its context and brush
 * by their hex reference attributes. The text holds points separated by commas; within a point
 * there is one value per row, in order, and each may be preceded by a marker that switches that
 * row between explicit values and first or second differences. parseCurve walks the text and
 * passes each number to applyDelta, which keeps a running step per row in deltas and reads the
 * previous point's value, so points must be processed in order. orders and deltas persist across
 * points, so a marker stays in effect until another one for that row.
 */
package app.core;

public final class CurveParser extends ShapeElement {

    // Per row: 0 = first difference, 1 = second difference, 2 = explicit value.
    public int[] orders;
    public float[] deltas;

    /**
     * Stores the value for one point and row according to that row's current order. Orders 0 and 1
     * read the value at pointIndex - 1, so they need pointIndex of at least 1. Any order outside 0
     * to 2 throws CurveException.
     */
    public final void applyDelta(int pointIndex, int rowIndex, CurveSpec spec, float delta) {
        CurveRow row = (CurveRow) spec.rows[rowIndex];
        switch (orders[rowIndex]) {
            case 0: {
                // The step becomes the delta itself: previous 10 plus delta 3 gives 13. The stored
                // step matters if the row later switches to order 1.
                deltas[rowIndex] = delta;
                row.values[pointIndex] = row.values[pointIndex - 1] + deltas[rowIndex];
                break;
            }
            case 1: {
                // The delta adjusts the running step instead: with step 2, previous 10 and delta
                // 3, the step becomes 5 and the value 15.
                deltas[rowIndex] += delta;

                row.values[pointIndex] = row.values[pointIndex - 1] + deltas[rowIndex];
                break;
            }
            case 2: {
                // An explicit value resets the step, so a later switch to order 1 starts
                // accumulating from 0.
                deltas[rowIndex] = 0;
                row.values[pointIndex] = delta;
                break;
            }
            default:
                throw new CurveException("Invalid difference order.");
        }
    }

    public static CurveSpec parseCurve(ElementNode element) {
        CurveParser parser = new CurveParser(element);
        String extRef = ConstantTables.readHexValue(parser.node(), "contextRef");
        ContextRef contextRef = (ContextRef) ((ElementNode) parser.source).contexts.lookup(extRef);
        String brushRef = ConstantTables.readHexValue(parser.node(), "brushRef");
        BrushRef brush = (BrushRef) ((ElementNode) parser.source).brushes.lookup(brushRef);
        CurveSpec spec = null;

        String outline = parser.node().getText();
        // n is the point count, commas plus one, so "1 2,3 4,5 6" gives 3 and blank text gives 0.
        // The CurveSpec is still built when the text is blank, with its rows left unfilled.
        int n;
        if (TextUtil.isBlank(outline)) {
            n = 0;
        } else {
            n = 1;
            for (int i = 0; i < outline.length(); i++) {
                if (outline.charAt(i) == ',') {
                    n++;
                }
            }
        }

        spec = new CurveSpec(contextRef, brush, n);
        if (!TextUtil.isBlank(outline)) {
            // One order and step slot per channel of the context's trace format; r below indexes
            // these rows and must stay below this count.
            int rows = ((Document) spec.context.traceFormat.source).channels.size();
            parser.orders = new int[rows];
            parser.deltas = new float[rows];
            for (int i = 0; i < rows; ++i) {
                // Every row starts in explicit mode with a zero step, so the first point, which
                // has no predecessor, is read directly unless a marker changes the order first.
                parser.orders[i] = 2;
                parser.deltas[i] = 0;
            }
            int tokenStart = 0;
            int end = 0;
            int point = 0;

            // Points are separated by commas; within a point each value ends where digits stop.
            while (tokenStart < outline.length()) {
                // Reaching the end of the text closes the last point, which has no trailing comma.
                if (end >= outline.length() || outline.charAt(end) == ',') {
                    String coords = outline.substring(tokenStart, end);

                    int start = 0;
                    int splitIndex = 0;
                    int r = 0;

                    while (start < coords.length()) {
                        // A value ends at the end of the point or where a digit is followed by
                        // anything other than a digit or '.'. So "5-3" splits into "5" and "-3",
                        // and "'5'3" into "'5" and "'3"; leading markers and spaces stay with the
                        // value that follows them.
                        if (splitIndex >= coords.length() || splitIndex > start
                                && Character.isDigit(coords.charAt(splitIndex - 1))
                                && !Character.isDigit(coords.charAt(splitIndex))
                                && coords.charAt(splitIndex) != '.') {
                            String axis = TextUtil.trim(coords.substring(start, splitIndex));

                            float value = 0;
                            boolean assigned = false;
                            // Scans the token until one character assigns a value; markers only
                            // change the row's order and let the scan go on, and other characters
                            // are skipped.
                            for (int i = 0; i < axis.length() && !assigned; i += 1) {
                                char c = axis.charAt(i);
                                char lower = Character.toLowerCase(c);
                                switch (lower) {
                                    // Matching is case-insensitive, so "T" and "t" store true and
                                    // "F" and "f" store false; the row is cast to BoolRow, so it
                                    // must be one.
                                    case 't':
                                        ((BoolRow) spec.rows[r]).values[point] = true;
                                        assigned = true;
                                        break;
                                    case 'f':
                                        ((BoolRow) spec.rows[r]).values[point] = false;
                                        assigned = true;
                                        break;
                                    case '"':
                                        parser.orders[r] = 1;
                                        break;
                                    case '\'':
                                        parser.orders[r] = 0;
                                        break;
                                    case '!':
                                        parser.orders[r] = 2;
                                        break;
                                    // value is still 0 here, since a parsed number ends the scan.
                                    // So '*' repeats the previous value under order 0, continues
                                    // with the same step under order 1, and stores 0 under order
                                    // 2.
                                    case '*':
                                        parser.applyDelta(point, r, spec, value);
                                        assigned = true;
                                        break;
                                    default:
                                        // The rest of the token from this character is parsed with
                                        // the thread's current number format, so "'-2.5" sets
                                        // order 0 and then applies -2.5 as a first difference.
                                        if (Character.isDigit(c) || c == '-') {
                                            value = (float) NumberParser.parse(axis.substring(i),
                                                    ParseContext.current.get().numberFormat);
                                            parser.applyDelta(point, r, spec, value);
                                            assigned = true;
                                        }
                                }

                            }

                            // Every value token, even one that assigns nothing, moves on to the
                            // next row.
                            r++;
                            start = splitIndex;
                        }
                        splitIndex++;
                    }
                    // Skips the comma; the next point's values start again at row 0.
                    tokenStart = end + 1;
                    point++;
                }
                ++end;
            }
        }
        return spec;
    }

    public CurveParser(ElementNode node) {
        super(node);
    }
}

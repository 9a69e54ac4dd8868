package app.shape;

import app.core.BidiClasses;
import app.core.BidiResolver;
import app.core.BidiRun;
import app.core.CollectionUtils;
import app.core.MapUtils;
import app.core.MiscUtils;
import app.core.NameCache;
import app.core.NumberParser;
import app.core.StringChecks;
import app.core.StringUtil;
import app.core.TextChunk;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/*
 * Bidirectional (BiDi) run builder.
 *
 * <p>Splits a paragraph's item range into runs by direction, reorders them for
 * display and relinks the items. It also holds the helpers for inline-code
 * delimiters and space handling.
 *
 * <h3>Weak-type rule</h3>
 * A directionality type is weak when it is 3 or 6. A weak run only continues
 * into weak items.
 */
public final class TextRunBuilder {

    // Mode; 1 turns periods in weak runs into Arabic decimal separators.
    public int mode;

    // Delimiter string, or the last item of a relinked range.
    public Object marker;

    // Source text, text buffer, or the first item of a relinked range.
    public Object target;
    // Enables the Arabic comma substitution.
    public boolean bidi;
    // Right-to-left flag.
    public boolean reversed;

    public TextRunBuilder() {
        // Only this constructor reads the global setting; the String constructor leaves bidi
        // false.
        bidi = BidiSettings.isBidiEnabled();
    }

    /*
     * Reorders the items from first up to last into display order and
     * relinks them in the paragraph.
     *
     * @param first start of the paragraph-item range (inclusive)
     * @param last  end of the paragraph-item range
     * @return a builder whose target and marker hold the first and last
     *         item of the relinked range
     */
    public static TextRunBuilder linkItems(RunItem first, RunItem last) {
        TextRunBuilder inst = new TextRunBuilder();

        Paragraph node = (Paragraph) first.getContainer();
        // Throws when the paragraph has no numbering, before any item is moved.
        Objects.requireNonNull(node.getNumbering());

        inst.mode = 0;
        // The paragraph's direction decides the display order that reorderItems builds.
        inst.reversed = node.isRtlParagraph();

        // Items are grouped into plain items, items inside the nested item,
        // and flagged items.
        ArrayList<RunItem> plain = new ArrayList<RunItem>();
        ArrayList<RunItem> nested = new ArrayList<RunItem>();
        ArrayList<RunItem> markers = new ArrayList<RunItem>();

        // The first nested item met in the range.
        NestedItem nestedRoot = (NestedItem) (NestedItem.class.isInstance(first) ? first : null);

        // last is never visited here. It must be reachable from first through next, or the walk
        // does not stop at it.
        for (RunItem item = first; item != last; item = (RunItem) item.next) {
            if (nestedRoot == null) {
                nestedRoot = (NestedItem) (NestedItem.class.isInstance(item) ? item : null);
            }

            // Containment is tested before the flag, so a flagged item inside the nested item goes
            // to nested.
            if (nestedRoot != null && nestedRoot.containsItem(item)) {
                nested.add(item);

            } else if (item.hasFlag((short) 2)) {
                markers.add(item);

            } else {
                plain.add(item);
            }
        }

        // A terminal last item is appended after reordering instead.
        if (!ItemTypes.isTerminal(last.getItemType())) {
            plain.add(last);
        }

        if (plain.size() > 0 || nested.size() > 0 || markers.size() > 0) {
            ArrayList<RunItem> reordered = inst.reorderItems(plain, nested, markers);

            // A terminal last item is added after reordering, so it stays at the end even in a
            // right-to-left paragraph, where the rest was reversed.
            if (ItemTypes.isTerminal(last.getItemType())) {
                reordered.add(last);
            }

            // Splice the reordered items back into the paragraph.
            node.firstItem = reordered.get(0);
            node.lastItem = (RunItem) androidx.lifecycle.b.a(reordered, -1);

            // Items that followed last in the old chain are attached after the paragraph's tail
            // item.
            RunItem following = (RunItem) last.next;

            // Link the items: each item's prev/next re-pointed in display order.
            for (int i = 0; i < reordered.size(); i++) {
                RunItem cur = reordered.get(i);
                RunItem nxt = (i < reordered.size() - 1) ? reordered.get(i + 1) : null;
                RunItem prv = (i > 0) ? reordered.get(i - 1) : null;
                // The first item gets a null previous link and the last item a null next link.
                cur.setNext(nxt);
                cur.ensureLayout();
                cur.invalidate();
                cur.layout.previous = prv;
            }

            if (following != null) {
                node.getTailItem().setNext(following);
            }

            // Link the paragraph into its owner's chain.
            Paragraph parent = (Paragraph) node.owner;
            if (parent != null) {
                parent.getTailItem().setNext(node.getHeadItem());
                RunItem cur = node.getHeadItem();
                RunItem nxt = parent.getTailItem();
                cur.ensureLayout();
                cur.invalidate();
                cur.layout.previous = nxt;
            }

            // The fields are reused to return the two ends of the relinked range.
            inst.target = (RunItem) reordered.get(0);
            inst.marker = (RunItem) androidx.constraintlayout.core.widgets.analyzer.a_2.a(reordered, 1);
        } else {
            // Reached only when first equals last and last is terminal; the range is then that
            // single item.
            last.getItemType();
            inst.target = last;
            inst.marker = last;
        }

        return inst;
    }

    /*
     * Packs the items into a display-ordered list.
     *
     * <p>Left to right, flagged and nested items come first. The items are split
     * into spans of one direction, each turned into run groups; runs against the
     * group's direction are buffered and emitted in reverse. Right to left, the
     * flagged and nested items follow and the whole list is reversed.
     *
     * @param items       document-ordered run items
     * @param nested      items inside the nested item
     * @param markerItems flagged items
     * @return a new display-ordered list
     */
    public ArrayList<RunItem> reorderItems(
            ArrayList<RunItem> items,
            ArrayList<RunItem> nested,
            ArrayList<RunItem> markerItems) {

        int nSize = items.size();
        int total = nSize + nested.size();
        total += markerItems.size();
        ArrayList<RunItem> result = new ArrayList<RunItem>(total);

        // Left to right, flagged and nested items lead the result. Right to left, they are
        // appended after the runs and reach the front through the final reverse.
        if (!reversed) {
            CollectionUtils.addAll(result, markerItems);
            CollectionUtils.addAll(result, nested);
        }

        RunList<RunList<Run>> groups = new RunList<RunList<Run>>(reversed);

        // Walk the items and flush each span of one direction into run groups.
        if (items.size() != 0) {
            int arBegin = 0;
            boolean arDirection = false;
            boolean started = false;

            for (int index = 0; index < items.size(); index++) {
                RunItem text = items.get(index);
                boolean sectionBreak = text.getItemType() == 0x6404;
                // A section break only counts before any direction is set.
                if ((isTextItem(text) || sectionBreak) && (!sectionBreak || !started)) {
                    boolean direction;
                    // Items of category 5121 and section breaks take the paragraph direction
                    // instead of their own.
                    if (text.getCategory() != 5121 && !sectionBreak) {
                        direction = text.isRtlRun();
                    } else {
                        direction = reversed;
                    }

                    // Non-text items between two text items stay in the earlier span, which ends
                    // at index - 1.
                    if (started && direction != arDirection) {
                        RunList<Run> span = buildRunGroups(items, arBegin, index - 1, arDirection);
                        CollectionUtils.add(groups.items, span);
                        arBegin = index;
                        arDirection = direction;
                    }

                    if (!started) {
                        arDirection = direction;
                        started = true;
                    }
                }
            }

            // Flush the final trailing span.
            RunList<Run> span = buildRunGroups(items, arBegin, items.size() - 1, arDirection);
            CollectionUtils.add(groups.items, span);
        }

        for (RunList<Run> group : groups) {
            // Runs against the group's direction are buffered and emitted in reverse.
            ArrayList<Run> buffer = new ArrayList<Run>();
            // Because it starts from the group direction, weak runs at the start of a group count
            // as that direction.
            boolean savedDirection = group.rtl;

            for (Run run : group) {
                // Weak runs keep the direction of the run before them.
                if (!run.weak) {
                    savedDirection = run.rtl;
                }

                // E.g. in a left-to-right group, runs A(ltr), B(rtl), C(rtl), D(ltr) come out as
                // A, C, B, D.
                if (savedDirection != group.rtl) {
                    buffer.add(run);
                } else {
                    for (int i = buffer.size() - 1; i >= 0; i--) {
                        CollectionUtils.addAll(result, buffer.get(i));
                    }
                    buffer.clear();
                    CollectionUtils.addAll(result, run);
                }
            }

            // Final flush.
            for (int i = buffer.size() - 1; i >= 0; i--) {
                CollectionUtils.addAll(result, buffer.get(i));
            }
        }

        if (reversed) {
            // Flagged items: from the end down to the last ":" item, then the rest in order.
            if (markerItems.size() > 0) {
                int idx = markerItems.size();
                do {
                    idx--;
                    if (":".equals(markerItems.get(idx).getText())) {
                        break;
                    }
                    if (idx <= 0) {
                        break;
                    }
                    result.add(markerItems.get(idx));
                } while (true);
                result.add(markerItems.get(idx));
                for (int i = 0; i < idx; i++) {
                    result.add(markerItems.get(i));
                }
            }

            // Nested items, reordered on their own and added backwards.
            if (nested.size() > 0) {
                // The call uses this builder's direction and empty extra lists, so it recurses no
                // deeper.
                ArrayList<RunItem> tmp = reorderItems(nested, new ArrayList<RunItem>(), new ArrayList<RunItem>());
                for (int i = tmp.size() - 1; i >= 0; i--) {
                    result.add(tmp.get(i));
                }
            }
        }

        if (reversed) {
            // Reverses the runs together with the flagged and nested items added above.
            Collections.reverse(result);
        }

        return result;
    }

    /**
     * target must be a TextBuffer here. Only the first character of the delimiter is compared.
     */
    public void addTrailingSpace() {
        // Append a space when the text ends with the delimiter character.
        if (((TextBuffer) target).getBuilder().length() > 0
                && ((TextBuffer) target).getBuilder().charAt(((TextBuffer) target).getBuilder().length() - 1) == getDelimiter().charAt(0)) {
            ((TextBuffer) target).getBuilder().append(" ");
        }
    }

    /*
     * Builds the runs for a span of paragraph items.
     *
     * <p>The text items of the span are resolved by the BiDi resolver; the
     * items are then split into runs wherever direction or weakness changes.
     * Without text items the span becomes a single run.
     *
     * @param items          item list to read
     * @param start          first index (inclusive)
     * @param end            last index (inclusive)
     * @param inputDirection base direction of the span
     * @return the runs of the span
     */
    public RunList<Run> buildRunGroups(
            ArrayList<RunItem> items, int start, int end, boolean inputDirection) {

        // --- Stage 1: collect the text chunks of the span and their item indices. ---
        int span = end - start + 1;
        // Sized for the whole span so every item could yield a chunk; trimmed once the count is
        // known.
        int[] chunkItems = new int[span];
        TextChunk[] chunks = new TextChunk[span];
        int nChunks = 0;

        for (int i = start; i <= end; i++) {
            RunItem item = items.get(i);
            if (isTextItem(item)) {
                boolean leadingParen = BidiSettings.hasLeadingMark(item.format);
                boolean trailingParen = BidiSettings.hasTrailingMark(item.format);

                // A tab item contributes a literal tab.
                String text = (item.getItemType() == 0x3203) ? "\t" : item.getText();

                chunks[nChunks] = new TextChunk(text, leadingParen, trailingParen);
                chunkItems[nChunks] = i;
                nChunks++;
            }
        }

        // --- Stage 2: resolve directionality on the chunks array. ---
        HashMap<RunItem, BidiRun> fontRuns = new HashMap<RunItem, BidiRun>();

        if (nChunks > 0) {
            // Trim to the actual chunk count.
            chunks = Arrays.copyOf(chunks, nChunks);

            // Map each resolved run to the item of its chunk; the first one wins.
            for (BidiRun fr : BidiResolver.resolve(chunks, inputDirection, false, false)) {
                // fr.index is a chunk position, mapped back to an item index through chunkItems.
                int itemIdx = chunkItems[fr.index];
                if (!fontRuns.containsKey(items.get(itemIdx))) {
                    MapUtils.put(fontRuns, items.get(itemIdx), fr);
                }
            }
        }

        // Empty when the span has no text items or the resolver returned no runs.
        if (fontRuns.size() == 0) {
            // No directionality info — single run for the whole span in the input direction.
            Run direction = new Run(inputDirection);
            for (int j = start; j <= end; j++) {
                RunItem obj = items.get(j);
                CollectionUtils.add(direction.items, obj);
            }
            // The list is created with direction false; only the run carries inputDirection.
            RunList<Run> result = new RunList<Run>(false);
            CollectionUtils.add(result.items, direction);
            return result;
        }

        // --- Stage 3: walk the resolved items and split them into runs. ---
        RunList<Run> run = new RunList<Run>(inputDirection);
        RunItem prevItem = null;
        int subRunStart = -1;
        boolean sameDirection = false;
        boolean weakDirectionality = false;

        for (int j = start; j <= end; j++) {
            RunItem item = items.get(j);
            if (!fontRuns.containsKey(item)) {
                continue;
            }  // skip non-text items

            BidiRun fr = fontRuns.get(item);
            boolean textDirection = fr.isRtl();
            int itemType = fr.type;

            // --- Punctuation and font adjustments for single characters. ---
            CharItem textItem = (CharItem) (CharItem.class.isInstance(item) ? item : null);
            if (textItem != null && item.getText().length() == 1) {
                // The comma change below also needs bidi to be set and a display text that is
                // still ",", so an already replaced comma is left alone. Type 0 is excluded as
                // well.
                char ch = textItem.getText().charAt(0);

                // A comma in a strong run becomes the Arabic comma (U+060C).
                if (bidi && ch == ',' && !isWeakType(itemType) && itemType != 0
                        && ",".equals(textItem.displayText)) {
                    textItem.displayText = "\u060C";
                }

                // Between weak items, separators of bidi class 4 or 7 take over the
                // previous item's font.
                if (prevItem != null) {
                    // prevItem always has a resolved run, since it is only set for items found in
                    // fontRuns.
                    int prevType = fontRuns.get(prevItem).type;
                    int charClass = BidiClasses.of(textItem.getText().charAt(0));
                    if (isWeakType(prevType) && isWeakType(itemType)
                            && (charClass == 7 || charClass == 4)) {

                        FontSpec oldFont = prevItem.font;
                        textItem.getText();
                        char firstChar = textItem.getText().charAt(0);
                        boolean isArabicComma =
                                firstChar == '\u060C' || firstChar == '\u066B' || firstChar == '\u066C';

                        // Same charset, and a different family, or for Arabic separators
                        // a family other than Times New Roman.
                        boolean applyFont = oldFont.getCharset() == textItem.font.getCharset()
                                && (!isArabicComma && !StringUtil.areEqual(oldFont.family, textItem.font.family)
                                        || isArabicComma && !"Times New Roman".equals(textItem.font.family));

                        if (applyFont) {
                            FontSpec overrideFont = FontSpec.copyOf(oldFont);
                            // Arabic separators use Times New Roman.
                            if (isArabicComma) {
                                overrideFont.reset();
                                overrideFont.family = NameCache.intern("Times New Roman");
                            }
                            String encoded = FontSpec.encode(overrideFont);
                            textItem.setFontSpec(encoded);
                            textItem.measuredWidth = Integer.MIN_VALUE;
                        }

                        // Mode 1: a period becomes the Arabic decimal separator (U+066B),
                        // or a comma when the font lacks that glyph.
                        if (mode == 1 && ".".equals(textItem.displayText)) {
                            char separator = "\u066B".charAt(0);
                            boolean fontLacksChar = MiscUtils.lacksGlyph(separator, textItem.font.getFace().glyphs);
                            textItem.displayText = fontLacksChar ? "," : "\u066B";
                        }
                    }
                }
            }

            // subRunStart is start rather than j, so non-text items before the first text item
            // join the first run.
            if (subRunStart == -1) {
                // The first run starts at the beginning of the span.
                weakDirectionality = isWeakType(itemType);
                subRunStart = start;
                sameDirection = textDirection;
            } else {
                boolean newWeak = isWeakType(itemType);
                // A weak run continues only into weak items; a strong run continues
                // into weak items after a left-to-right run and into items of its
                // own direction.
                boolean switchupDirection;
                // E.g. after a strong right-to-left run, a weak item resolved left to right starts
                // a new run. After a strong left-to-right run, the same item continues it.
                if (weakDirectionality) {
                    switchupDirection = !newWeak;
                } else {
                    switchupDirection = !(newWeak && !sameDirection || textDirection == sameDirection);
                }

                if (switchupDirection) {
                    // The length counts skipped non-text items between subRunStart and j as part
                    // of the run.
                    Run newRun = new Run(items, subRunStart, j - subRunStart, sameDirection, weakDirectionality);
                    CollectionUtils.add(run.items, newRun);

                    weakDirectionality = isWeakType(itemType);
                    sameDirection = textDirection;
                    subRunStart = j;
                }
            }

            // Record the item's resolved direction.
            item.ensureLayout();
            item.layout.rtl = textDirection;
            prevItem = item;
        }

        // Flush the final run.
        Run lastRun = new Run(items, subRunStart, end - subRunStart + 1, sameDirection, weakDirectionality);
        // The last run reaches end inclusive, so trailing non-text items belong to it.
        CollectionUtils.add(run.items, lastRun);

        return run;
    }

    // Constructor for a plain text source.
    public TextRunBuilder(String text, boolean rtl) {
        target = text;
        reversed = rtl;
    }

    // Constructor for a text buffer; the bidi flag is set when the style lists "InlineCode".
    public TextRunBuilder(TextBuffer text, StyleSource style) {
        target = text;
        bidi = style != null && ShadingWriter.collect(style, true).names.contains("InlineCode");
    }

    /**
     * A tab item still needs non-empty getText to count, even though its chunk text is replaced by
     * a tab.
     */
    public static boolean isTextItem(RunItem item) {
        return (CharTypes.isCharType(item.getItemType()) || item.getItemType() == 10754 || item.getItemType() == 0x3203)
                && StringChecks.hasText(item.getText());
    }

    public static boolean isWeakType(int dir) {
        return dir == 3 || dir == 6;
    }

    /*
     * Checks whether the character at position is a space next to another space.
     *
     * <ul>
     *   <li>Not a space: false.</li>
     *   <li>The next character is a space: true.</li>
     *   <li>Otherwise: whether the previous character is a space, or
     *       {@code reversed} at the start of the text.</li>
     * </ul>
     *
     * @param position character index in {@link #target} to check
     * @return true if the space is part of a run of spaces
     */
    public boolean isSpaceRun(int position) {
        boolean result;

        // Result at the start of the text when no space follows.
        result = reversed;

        // position must lie inside target. E.g. in "a  b" both spaces give true; in "a b" the
        // space gives false; in " a" position 0 gives reversed.
        if (!(((String) target).charAt(position) == ' ')) {
            return false;
        }

        // Is there a next char and is it a space?
        int next = position + 1;
        boolean doubleSpace = next < ((String) target).length()
                && ((String) target).charAt(next) == ' ';

        // Otherwise check the previous char, if it exists.
        if (!doubleSpace) {
            int prev = position - 1;
            if (prev >= 0) {
                result = ((String) target).charAt(prev) == ' ';
            }
        } else {
            result = doubleSpace;
        }

        return result;
    }

    public String getDelimiter() {
        // A marker that is not a String makes this cast throw.
        if (StringChecks.hasText((String) marker)) {
            return (String) marker;
        }
        return Character.toString('`');
    }

    // Sets the backtick delimiter; its length is the number after "InlineCode" in the given name.
    public void setCodeDelimiter(String delimiter) {
        int markerLength = 1;
        if (!StringUtil.areEqual(delimiter, "")) {
            int parsedLength = -1;

            // If the string contains "InlineCode", read the number following it
            // (after an optional period) as the delimiter length.
            int runStart = StringUtil.indexOf(delimiter, "InlineCode", 4);
            if (runStart != -1) {
                int start = runStart + "InlineCode".length();

                // Skip an optional period.
                if (start < delimiter.length() && delimiter.charAt(start) == '.') {
                    start++;
                }

                int len = 0;
                while (start + len < delimiter.length()
                        && StringChecks.isDigit(delimiter.charAt(start + len))) {
                    len++;
                }

                // E.g. "InlineCode.3" gives three backticks. "InlineCode" without digits gives 0,
                // and a name without "InlineCode" gives -1; both are raised to one backtick below.
                if (len == 0) {
                    parsedLength = 0;
                } else {
                    parsedLength = NumberParser.parseInt(delimiter.substring(start, start + len));
                }
            }

            // Ensure the length is at least 1.
            markerLength = Math.max(parsedLength, 1);
        }

        // Build the backtick delimiter of that length.
        marker = StringUtil.repeat('`', markerLength);
    }
}

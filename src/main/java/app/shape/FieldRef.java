/*
 * Builds the result of a bookmark reference field from its switches. createResultNode looks up the
 * named bookmark, then picks one rendering. \n formats the target paragraph's list label. \r drops
 * the leading levels it shares with the last matching numbering before the field. \w formats every
 * level using the \d separator. \p alone gives position text, and with no switches RefFieldHelper
 * renders the bookmark itself. The static helpers find the list numbering for the target paragraph
 * and pass a delimiter filter to the label formatter when \t is present.
 */
package app.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class FieldRef extends RecordType implements LegacyFieldInfo, FieldSwitchInfo {
	@Override
	@Deprecated
	public boolean isPreserved() {
		return true;
	}
	@Override
	@Deprecated
	public boolean isLocked() {
		return true;
	}
	@Override
	@Deprecated
	public String getText() {
		return getBookmarkName();
	}

	@Override
	public final FieldResult createResultNode() {
		// A missing or empty bookmark name and an unknown bookmark each produce an error result
		// rather than an exception.
		if (!app.core.TextUtils.isNotEmpty(getBookmarkName()))
			return new SaveDocumentTask(this, "Error! No bookmark name given.");
		Bookmark bmk = FieldHelper.findBookmark(this, getBookmarkName());
		if (bmk == null)
			return new SaveDocumentTask(this, "Error! Reference source not found.");
		NodeRange table = null;
		// Only the plain rendering, with none of \n, \r, \w or \p present, needs the bookmark's
		// range.
		if (!hasNumberFlag() & !hasRelativeFlag() & !hasWordFlag() & !hasParagraphFlag())
			table = bmk.getRange();
		app.layout.CssLayoutHelper context = new app.layout.CssLayoutHelper(false, 0);
		Paragraph pgrStart = RefFieldHelper.findTargetParagraph(this, bmk, hasAnyNumberFlag(), context);
		// findTargetParagraph reports back through context.enabled, and that value is handed to
		// the plain rendering.
		boolean bkmkAfterInst = context.enabled;
		FieldResult returnValue;
		// Precedence is \n, then \r, then \w, then \p. When \p accompanies a number switch,
		// buildResult appends the position text after the number.
		if (hasNumberFlag())
			returnValue = buildResult(bmk, formatNumberRef(bmk, pgrStart, hasTextFlag()));
		else {
			if (hasRelativeFlag())
				returnValue = buildResult(bmk, formatPageNumber(bmk, pgrStart, getStart().getParentParagraph(),
						hasTextFlag(), getFieldCode().getSwitchValue("\\d", false)));
			else if (hasWordFlag())
				returnValue = buildResult(bmk, formatRelativeRef(bmk, pgrStart, hasTextFlag(),
						getFieldCode().getSwitchValue("\\d", false)));
			else if (hasParagraphFlag()) {
				String text = RefFieldHelper.getRelativePosition(this, bmk);
				returnValue = new FieldTextBox(this, text, true);
			} else {
				// Only the presence of \f matters here; its argument is not read.
				boolean footnotesNum = getFieldCode().getSwitch("\\f") != null;
				returnValue = RefFieldHelper.buildResult(this, bmk, table, pgrStart, bkmkAfterInst, footnotesNum);
			}
		}
		return returnValue;
	}

	/**
	 * Null or empty input becomes "0", and a single trailing period is dropped, e.g. "2.1."
	 * becomes "2.1".
	 */
	public static String normalizeResult(String s) {
		if (!app.core.TextUtils.isNotEmpty(s))
			return "0";
		if (CharUtil.charFromEnd(s, 1) == '.')
			s = app.core.StringUtil.remove(s, s.length() - 1, 1);
		return s;
	}

	public static String formatNumberRef(Bookmark bookmark, Paragraph paragraph, boolean textFlag) {
		ListNumbering numbering = findTargetNode(bookmark, paragraph);
		return normalizeResult(numbering == null ? null : ListLabelFormatter.format(numbering, getNumberFilter(textFlag)));
	}

	/**
	 * With \t present the punctuation filter is used; without it the formatter receives null.
	 */
	public static LabelCharFilter getNumberFilter(boolean viewFieldCodes) {
		if (viewFieldCodes)
			return FieldCharFilter.INSTANCE;
		return null;
	}

	@Override
	@Deprecated
	public int getArgCount(String switchName) {
		// The switch's position in SWITCHES decides: indices 0 to 6 (\f through \w) take one
		// argument, \d at index 7 takes two, and any other index takes none.
		switch (SWITCHES.indexOf(switchName)) {
			default:
				return 0;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return 1;
			case 7:
				return 2;
		}
	}

	public boolean hasHyperlinkFlag() {
		return getFieldCode().getSwitch("\\h") != null;
	}

	public final boolean hasAnyNumberFlag() {
		return hasNumberFlag() || hasRelativeFlag() || hasWordFlag();
	}

	public boolean hasNumberFlag() {
		return getFieldCode().getSwitch("\\n") != null;
	}

	public boolean hasWordFlag() {
		return getFieldCode().getSwitch("\\w") != null;
	}

	public boolean hasRelativeFlag() {
		return getFieldCode().getSwitch("\\r") != null;
	}

	public boolean hasParagraphFlag() {
		return getFieldCode().getSwitch("\\p") != null;
	}

	public boolean hasTextFlag() {
		return getFieldCode().getSwitch("\\t") != null;
	}

	/**
	 * With \p, the position text is appended after one space, e.g. "3.2" and position text "P"
	 * give "3.2 P". The builder is sized exactly for that.
	 */
	public final FieldTextBox buildResult(Bookmark target, String result) {
		String paraNum;
		if (hasParagraphFlag()) {
			paraNum = RefFieldHelper.getRelativePosition(this, target);
			StringBuilder sb = new StringBuilder(result.length() + 1 + paraNum.length());
			sb.append(result);
			sb.append(' ');
			sb.append(paraNum);
			result = sb.toString();
		}
		return new FieldTextBox(this, result, true);
	}

	@Override
	public final int getResultType() {
		// Only \p on its own yields 0; every other combination, including no switches, is decided
		// by RefFieldHelper.
		boolean hasAnyFlag = hasAnyNumberFlag();
		if (hasAnyFlag || !hasParagraphFlag())
			return RefFieldHelper.computeResultType(this, getBookmarkName(), hasAnyFlag);
		else
			return 0;
	}

	public String getBookmarkName() {
		return getFieldCode().getArgumentValue(0);
	}

	public static String formatPageNumber(Bookmark bookmark, Paragraph paragraph, Paragraph current, boolean textFlag,
			String separator) {
		// Formats the target's label without the leading levels it shares with the last numbering,
		// up to and including the current paragraph, that has the same level-0 list level.
		ListNumbering target = findTargetNode(bookmark, paragraph);
		if (target == null)
			return normalizeResult(null);
		int commonLevels = 0;
		ListLevel firstLevel = target.getLevel(0);
		ListNumbering previous = null;
		DocumentBase document = current.getDocument();
		Objects.requireNonNull(document);
		// Walks the document's type-8 nodes in order, casting each to Paragraph.
		NodeCollection paragraphs = new NodeCollection<>(document, 8, true);
		NodeIterator iterator = new NodeIterator<>(paragraphs);
		// Find the last numbered paragraph up to the current one that shares the first list level.
		while (iterator.hasNext()) {
			Paragraph para = (Paragraph) iterator.next();
			ListNumbering numbering = null;
			// The paragraph's first kind-90 field, when it resolves to a numbering, takes
			// precedence over the paragraph's own list numbering.
			if (getReferencedNode(firstParagraphOf(para)) != null)
				numbering = getReferencedNode(firstParagraphOf(para));
			else
				numbering = para.getListData().numbering;
			if (numbering != null && numbering.getLevel(0) == firstLevel)
				previous = numbering;
			// The current paragraph is examined before the loop stops, so it can itself be the
			// previous match.
			if (para == current)
				break;
		}
		if (previous != null) {
			int level;
			// Counts leading levels where both the level object and the number agree, stopping at
			// the first difference; e.g. target 2.3.1 after previous 2.3.4 gives commonLevels 2.
			for (commonLevels = level = 0; level < target.count; ++level) {
				ListLevel previousLevel = previous.getLevel(level);
				ListLevel targetLevel = target.getLevel(level);
				int previousNumber = previous.getNumber(level);
				int targetNumber = target.getNumber(level);
				if (previousLevel != targetLevel || previousNumber != targetNumber)
					break;
				++commonLevels;
			}
		}
		return normalizeResult(ListLabelFormatter.formatFrom(target, commonLevels, getNumberFilter(textFlag), separator));
	}

	/**
	 * Formats all levels from 0 with the given separator; without a numbering the result falls
	 * back to "0".
	 */
	public static String formatRelativeRef(Bookmark bookmark, Paragraph paragraph, boolean textFlag, String separator) {
		ListNumbering numbering = findTargetNode(bookmark, paragraph);
		return normalizeResult(numbering != null ? ListLabelFormatter.formatFrom(numbering, 0, getNumberFilter(textFlag), separator) : null);
	}

	/**
	 * Resolution order: first the kind-90 field whose code range contains the bookmark start, then
	 * the paragraph's own list numbering, then a kind-90 field starting inside the bookmark range.
	 * If none of these resolves, the paragraph's first kind-90 field is tried.
	 */
	public static ListNumbering findTargetNode(Bookmark bookmark, Paragraph paragraph) {
		ArrayList<RecordType> fields = FieldCollector.collectFields(paragraph, false, 90);
		RecordType field;
		ListNumbering numbering;
		if ((getReferencedNode(findSourceNode(bookmark, fields)) != null
				? getReferencedNode(findSourceNode(bookmark, fields))
				: paragraph.getListData().numbering) != null) {
			if (getReferencedNode(findSourceNode(bookmark, fields)) == null) {
				numbering = paragraph.getListData().numbering;
			} else {
				field = findSourceNode(bookmark, fields);
				numbering = getReferencedNode(field);
			}
		} else {
			field = findNodeInList(bookmark, fields);
			numbering = getReferencedNode(field);
		}
		if (numbering != null) {
			RecordType source;
			if ((getReferencedNode(findSourceNode(bookmark, fields)) != null
					? getReferencedNode(findSourceNode(bookmark, fields))
					: paragraph.getListData().numbering) != null) {
				if (getReferencedNode(findSourceNode(bookmark, fields)) == null)
					return paragraph.getListData().numbering;
				source = findSourceNode(bookmark, fields);
			} else {
				source = findNodeInList(bookmark, fields);
			}
			return getReferencedNode(source);
		}
		return getReferencedNode(fields.size() == 0 ? null : fields.get(0));
	}

	/**
	 * Resolves a field to its numbering through NumberingLookup, starting from the field's own
	 * start node; a null field or no match gives null.
	 */
	public static ListNumbering getReferencedNode(RecordType field) {
		if (field == null)
			return null;
		NumberingLookup.Match match = NumberingLookup.find(field.getStart(), field);
		return match != null ? match.entry.numbering : null;
	}

	/**
	 * Returns the first kind-90 field in the given paragraph, or null when there is none.
	 */
	public static RecordType firstParagraphOf(Paragraph paragraph) {
		ArrayList<RecordType> fields = FieldCollector.collectFields(paragraph, false, 90);
		return fields.size() == 0 ? null : fields.get(0);
	}

	/**
	 * Returns the first field whose code range contains a type-9 node that is the bookmark's start
	 * node; empty input or a null bookmark gives null.
	 */
	public static RecordType findSourceNode(Bookmark bookmark, ArrayList<RecordType> fields) {
		if (fields.size() == 0)
			return null;
		if (bookmark == null)
			return null;
		for (RecordType field : fields) {
			NodeRange range = field.getCodeRange();
			NodeTypeCollector collector = new NodeTypeCollector(range, new int[]{9});
			ArrayList<Node> nodes = collector.collect();
			if (nodes.contains(bookmark.start))
				return field;
		}
		return null;
	}

	/**
	 * Returns the first field whose start node is among the type-22 nodes inside the bookmark
	 * range.
	 */
	public static RecordType findNodeInList(Bookmark bookmark, ArrayList<RecordType> fields) {
		if (fields.size() == 0)
			return null;
		if (bookmark == null)
			return null;
		NodeRange range = bookmark.getRange();
		NodeTypeCollector collector = new NodeTypeCollector(range, new int[]{22});
		ArrayList<Node> nodes = collector.collect();
		Iterator<RecordType> iterator = fields.iterator();
		while (iterator.hasNext()) {
			RecordType field = iterator.next();
			if (nodes.contains(field.getStart())) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Marks the listed punctuation characters as delimiters for the label formatter, leaves level
	 * values unchanged, and ignores level notifications.
	 */
	public static final class FieldCharFilter implements LabelCharFilter {
		public static FieldCharFilter INSTANCE = new FieldCharFilter();

		@Override
		public final boolean isDelimiter(char ch) {
			switch (ch) {
				case '(':
				case ')':
				case ',':
				case '-':
				case '.':
				case '/':
				case ':':
				case ';':
				case '[':
				case '\\':
				case ']':
				case '{':
				case '|':
				case '}':
					return true;
			}
			return false;
		}

		@Override
		public final void onLevel(int level) {
		}

		@Override
		public final int mapLast(int value) {
			return value;
		}

		@Override
		public final int mapFirst(int value) {
			return value;
		}
	}

	public static final app.core.StringLookup SWITCHES;

	static {
		// getArgCount depends on this order: indices 0 to 6 take one argument and index 7 takes
		// two.
		SWITCHES = new app.core.StringLookup("\\f", "\\h", "\\n", "\\p", "\\r", "\\t", "\\w", "\\d");
	}
}

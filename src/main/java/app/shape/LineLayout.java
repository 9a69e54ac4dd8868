/*
 * Holds one paragraph's line-layout widths and measures run widths up to a stop cursor. The
 * constructor reads the indents and available width from the paragraph. measureRuns advances a
 * second cursor until it reaches the node held in the mover field, adding full or partial run
 * widths.
 */
package app.shape;

public final class LineLayout {

	public int markerLevel;

	public int measureNumberOfLines;

	public int tabIndex;

	/**
	 * 每行下面的文本内容
	 */
	public TextCursor mover;

	public StyleCache styleCache;

	public int pendingWidth;

	public int lastWidth;

	public boolean hasMarker;

	public boolean isAllSpace;

	public Paragraph paragraph;

	/**
	 * 段落布局的左缩进值
	 */
	public int baseWidth;

	public int availableWidth;

	public int extraWidth;

	public FontInfo setName;

	public LineLayout(Paragraph px) {
		this.paragraph = px;

		// For this run-property type the constructor returns early, leaving every width at 0 and
		// setName null.
		if (px.content.getRunProperties(false, false).getType() == 21577)
			return;

		this.baseWidth = this.paragraph.getLeftIndent();

		this.availableWidth = this.paragraph.getAvailableWidth();

		// When the paragraph format is enabled, a negative available width is clamped to 0 and the
		// first-line indent goes into extraWidth.
		if (isTabbed()) {
			this.availableWidth = Math.max(0, availableWidth);
			this.extraWidth = this.paragraph.getFirstIndent();
		}

		setName = FontInfo.of(px.getFormat());
	}

	/**
	 * 从给定位置遍历到当前光标所在的节点，累计所占的宽度。
	 */
	public final int measureRuns(TextCursor mover) {

		// The parameter mover is the walker and gets advanced; the mover field marks the stop.
		// Text runs add their covered part and other nodes add their width. A marker's width stays
		// pending in position and counts only if the walk ends before another node replaces it.
		int lineSize = 0;

		int position = 0;

		for (;;) {

			TextRun node = mover.getNode();

			// hasNext marks the walker reaching the stop node: the loop breaks before measuring if
			// the stop offset is 0, and after measuring otherwise.
			boolean hasNext = node == this.mover.getNode();

			// 末节点
			if (hasNext && this.mover.getOffset() == 0) {
				break;
			}
			else if (node instanceof TextNode) {
				int startPosition = mover.getOffset(); // 开始在此内容块中的位置。
				mover.skip(node);

				{
					int endPosition = hasNext ? this.mover.getOffset() - 1 : mover
							.getOffset();

					// Inclusive character count: start 2 and end 5 give 4; a negative count adds
					// 0.
					int fiex = endPosition - startPosition + 1;

					TextNode n = (TextNode) node;

					if (fiex < 0) {
						position = 0;
					} else {
						// 只使用指定的一段内容。
						if (startPosition == 0 && fiex == n.length()) {
							// A run covered from its first character over its full length uses its
							// cached width. A partial run is measured over the range, with edge
							// widths at both ends added.
							position = n.getWidth();
						} else {

							int fixW = n.measureRange(
									n.getStyles().rangeStyle(n, startPosition, endPosition), fiex);

							fixW += n.getEdgeWidth(startPosition);
							fixW += n.getEdgeWidth(endPosition);

							position = fixW;
						}

					}

				}

				lineSize += position;
				position = 0;

			} else {
				position = mover.getWidth();

				if (node instanceof TextMarker == false) {
					// On the stop node, a non-marker's width counts only while the walker is still
					// before the stop offset.
					if (hasNext == false || mover.getOffset() < this.mover.getOffset()) {
						lineSize += position;
					}
					position = 0;
				}
			}

			// 移动到下一个节点
			mover.next();

			if (hasNext == true)
				break;

		}

		return lineSize + position;

	}

	public final int getTotalWidth() {
		// A negative extraWidth adds nothing.
		return baseWidth + Math.max(0, extraWidth);
	}

	public final boolean isTabbed() {
		return paragraph.getFormat().isEnabled();
	}

	public final boolean isSymbolRun() {
		int fontType = mover.getNode().getType() & 0x1c00;

		return fontType == 1024
				|| fontType == 3072
				|| (mover.getNode().getType() == 10754 && mover
						.getNode().isVisible());
	}

	/** true表示是连字符 */
	public final boolean isHyphenRun() {
		return 9217 == mover.getNode().getType()
				&& mover.getChar() == '-';
	}

}

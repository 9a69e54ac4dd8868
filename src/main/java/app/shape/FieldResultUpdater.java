/*
 * Inserts a prepared node range as a field's result at the field's end node, and does nothing if
 * the range is null, removed or empty. When the field's start and end sit under different parents
 * and the end's parent is type 8, the end paragraph gets special handling. A shallow copy carrying
 * its attributes is inserted next to it first. After insertion, the original end paragraph takes
 * the attributes of whichever paragraph then holds the field end, and that paragraph is removed.
 */
package app.shape;

public final class FieldResultUpdater extends FieldUpdater {

	public FieldResultUpdater(RecordType field, NodeRange range) {
		super(field, true);
		this.range = range;
	}

	@Override
	public final void run() {
		if (this.range == null || this.range.isRemoved() || this.range.isEmpty())
			return;
		int fieldType = this.target.getFieldType();
		app.core.StringIntMap fieldNames = FieldHelper.fieldNames;
		boolean isType7 = fieldType == 7;
		int type = this.target.getFieldType();
		// Field types 35 and 95 switch off the second FieldResultOptions flag, and type 7 switches
		// off the third.
		boolean isSpecialType = type == 35 || type == 95;
		FieldResultOptions options = new FieldResultOptions(this.range, !isSpecialType, !isType7);
		Paragraph paragraph = null;
		// Keep a copy of the end paragraph so its attributes survive the result insertion.
		if (this.target.getStart().getParentNode() != this.target.getEnd().getParentNode()
				&& this.target.getEnd().getParentNode().getNodeType() == 8) {
			paragraph = (Paragraph) this.target.getEnd().getParentNode();
			CompositeNode copy = (Paragraph) paragraph.cloneNode(false);
			copy.setAttributes(paragraph.attributes, null, null);
			paragraph.getParentNode().insertNode(copy, paragraph, false);
		}
		NodeInserter.insert(this.range, this.target.getEnd(), options, null, false, 23);
		if (paragraph != null) {
			Paragraph endParagraph = (Paragraph) this.target.getEnd().getParentNode();
			paragraph.setAttributes(endParagraph.attributes, null, null);
			// Extended and revision attributes are carried over by reference along with the plain
			// attributes.
			paragraph.extendedAttributes = endParagraph.extendedAttributes;
			paragraph.revisionAttributes = endParagraph.revisionAttributes;
			endParagraph.remove();
		}
	}

	public NodeRange range;
}

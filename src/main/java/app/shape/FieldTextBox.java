/*
 * Field update step that rewrites a field's shown result from its source field code, then
 * invalidates the owner's layout.
 */
package app.shape;

import app.core.ValueRef;

public final class FieldTextBox extends FieldUpdateResult {

	public FieldSource dataSource;
	public boolean autoFormat;
	public int seriesIndex;

	public FieldTextBox(RecordType recordType, FieldInfo field) {
		super(recordType);
		dataSource = (field != null ? new SimpleFieldSource(field) : null);
		autoFormat = true;
	}

	public FieldTextBox(RecordType recordType, FieldInfo field, boolean autoFormat) {
		super(recordType);
		dataSource = new SimpleFieldSource(field);
		this.autoFormat = autoFormat;
	}

	public FieldTextBox(RecordType recordType, String code, boolean autoFormat) {
		super(recordType);
		dataSource = (code != null ? new SimpleFieldSource(new TextField(code)) : null);
		this.autoFormat = autoFormat;
	}

	public FieldTextBox(RecordType recordType, FieldSource source) {
		this(recordType, source, true);
	}

	public FieldTextBox(RecordType recordType, FieldSource source, boolean autoFormat) {
		super(recordType);
		dataSource = source;
		this.autoFormat = autoFormat;
	}

	/**
	 * A missing source or a null code writes empty text. Otherwise the parsed code is offered to
	 * the owner's formatter when autoFormat is set; the formatted text is written if formatting
	 * succeeded or the source has no stored result, and the stored result is reapplied otherwise.
	 */
	@Override
	public final void run() {
		FieldUpdater updater;
		if (dataSource != null) {
			FieldInfo field = dataSource.getField();
			String str = field.getCode();
			if (str == null) {
				updater = new TextFieldUpdater(owner, "");
			} else {
				FormattedText text = new FormattedText(TextParser.parse(str), false);
				ValueRef ref = new ValueRef(text);
				// The formatter may swap the text held in the ValueRef, so the text is read back
				// from it afterward.
				boolean bool = autoFormat && (owner.getFormatter().tryFormat(field, ref));
				FormattedText formatted = (FormattedText) ref.value;
				NodeRange result = dataSource.getResult();
				if ((result == null) || (bool)) {
					updater = new TextFieldUpdater(owner, formatted, seriesIndex);
				} else
					updater = new FieldResultUpdater(owner, result);
			}
		} else {
			updater = new TextFieldUpdater(owner, "");
		}
		updater.apply();
		owner.layout.invalidate();
	}
}

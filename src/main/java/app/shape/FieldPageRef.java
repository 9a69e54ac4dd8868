/*
 * Evaluates a conditional field. ConditionEvaluator judges the parsed arguments, and the result
 * shows the first argument when the condition is true, the second otherwise, or an error text when
 * evaluation fails. The ConditionResult is cached in state. getUpdateStatus and evaluate fill it
 * lazily; evaluate clears it after each use, and resetCache clears it when the prefix or operator
 * node is the one that changed. getArgs rebuilds FieldArgs from the field code on every call, so
 * nothing about the arguments themselves is cached.
 */
package app.shape;

import java.util.Objects;

public class FieldPageRef extends RecordType implements LegacyFieldInfo {
	@Override
	@Deprecated
	public String getText() {
		String entry;
		String text;
		String text2;
		// Takes the text of the first result argument, normalizes it, and strips '{' from the
		// start and '}' from the end.
		entry = getArgs().entry.first.getText(true);
		text2 = FieldTextHelper.normalize(entry);
		text = app.core.StringUtil.trimStart(text2, '{');
		return app.core.StringUtil.trimEnd(text, '}');
	}

	/**
	 * Requires state to be set; a true condition selects the first argument, and any other result
	 * selects the second.
	 */
	public final FieldArgument getActiveField() {
		if (state.isTrue())
			return getArgs().entry.first;
		else
			return getArgs().entry.second;
	}

	@Override
	public final int getUpdateStatus(ArgumentNode node) {
		// In mode 0, the two result arguments get 1 and other nodes get 0. In mode 1, non-result
		// nodes get 1, and a result argument gets 0 only if it is the active one after a
		// successful evaluation, otherwise 3. Any other mode falls through to the exception.
		if (options.mode != 0) switch (options.mode) {
			case 1:
				if (node == getArgs().entry.first || node == getArgs().entry.second) {
					if (state == null)
						state = ConditionEvaluator.evaluate(this, getArgs());
					if (!state.isError() && node == getActiveField())
						return 0;
					return 3;
				} else
					return 1;
		} else {
			if (node == getArgs().entry.first || node == getArgs().entry.second) {
				return 1;
			} else
				return 0;
		}
		throw new IllegalArgumentException();
	}

	public ConditionResult state;

	@Override
	public final void resetCache(ArgumentNode node) {
		// Only the prefix and operator nodes feed the condition, so edits to the result arguments
		// keep the cached state.
		if (node == getArgs().entry.prefix || node == getArgs().entry.operator)
			state = null;
	}

	@Override
	public final FieldUpdateResult evaluate() {
		if (state == null)
			state = ConditionEvaluator.evaluate(this, getArgs());
		FieldUpdateResult finalResult = null;
		if (!state.isError())
			finalResult = new FieldTextBox(this, getActiveField());
		else
			finalResult = new SaveDocumentTask(this, state.getErrorMessage());
		// Clearing state here makes the next evaluation re-run the condition instead of reusing
		// this one.
		state = null;
		return finalResult;
	}

	@Override
	public final void updateField() {
		// The field is marked modified before the base update runs.
		setModified(true);
		super.updateField();
	}

	public static final class FieldArgs implements ConditionArgs {
		public static app.core.TextPattern digitsPattern;

		@Override
		public final String getKey() {
			return this.entry.value;
		}

		@Override
		public final String getValue() {
			return this.entry.key;
		}

		@Override
		public final String getSuffix() {
			return this.entry.suffix;
		}

		static {
			// Matches strings made only of one or more ASCII digits; a numeric key blocks the
			// plain shortened form.
			digitsPattern = new app.core.TextPattern("^[0-9]+$", 0);
		}

		public static final class ArgEntry {
			public ArgEntry(FieldArgument prefix, String key, String value, FieldArgument operator, String suffix,
					FieldArgument first, FieldArgument second) {
				this.key = key;
				this.value = value;
				this.suffix = suffix;
				this.first = first;
				this.second = second;
				this.prefix = prefix;
				this.operator = operator;
			}

			public FieldArgument prefix;

			public FieldArgument operator;

			public String key;
			public String value;
			public String suffix;

			public FieldArgument first;

			public FieldArgument second;
		}

		public ArgEntry entry;

		/**
		 * Returns a replacement entry with key "", value "=" and argument 1 as both results. It
		 * does so only when the code has at least two arguments, entry.value is not an operator,
		 * and entry.key is not all digits; otherwise it returns null.
		 */
		public static ArgEntry buildPlainSwitch(FieldCode code, ArgEntry entry) {
			if (code.arguments.size() < 2)
				return null;
			if (ConditionEvaluator.isOperator(entry.value))
				return null;
			if (digitsPattern.matches(entry.key))
				return null;
			return new ArgEntry(null, "", "=", null, "", code.getArgument(1), code.getArgument(1));
		}

		/**
		 * Same replacement as buildPlainSwitch, but it requires entry.key itself to be an operator
		 * instead of merely non-numeric.
		 */
		public static ArgEntry buildEqualsSwitch(FieldCode code, ArgEntry entry) {
			if (code.arguments.size() < 2)
				return null;
			if (ConditionEvaluator.isOperator(entry.value))
				return null;
			if (!ConditionEvaluator.isOperator(entry.key))
				return null;
			return new ArgEntry(null, "", "=", null, "", code.getArgument(1), code.getArgument(1));
		}

		public FieldArgs(FieldCode code) {
			// Default layout: argument 0 is the prefix node; the texts of arguments 0, 1 and 2 are
			// key, value and suffix; argument 2 is the operator node; arguments 3 and 4 are the
			// true and false results.
			ArgEntry firstEntry = new ArgEntry(code.getArgument(0), code.getArgumentText(0, false, false),
					code.getArgumentText(1, false, false), code.getArgument(2), code.getArgumentText(2, false, false),
					code.getArgument(3), code.getArgument(4));
			// A shortened code replaces the parsed entry.
			if ((buildEqualsSwitch(code, firstEntry) != null ? buildEqualsSwitch(code, firstEntry)
					: buildPlainSwitch(code, firstEntry)) != null) {
				// Both builders produce the same entry shape, so whichever applies first (the
				// equals form is tried first) replaces the parsed layout.
				if (buildEqualsSwitch(code, firstEntry) != null)
					firstEntry = buildEqualsSwitch(code, firstEntry);
				else
					firstEntry = buildPlainSwitch(code, firstEntry);
			}
			this.entry = firstEntry;
		}
	}

	public final FieldArgs getArgs() {
		// Builds a fresh FieldArgs from the current field code on each call, so the entries always
		// follow the latest code.
		return new FieldArgs(getFieldCode());
	}

	@Override
	public final boolean hasNoOutput() {
		return !hasOutput();
	}

	@Override
	@Deprecated
	public boolean isPreserved() {
		// Throws NullPointerException when the document has no field options; otherwise it always
		// returns false.
		Objects.requireNonNull(getStart().getDocument().getFieldOptions());
		return false;
	}

	@Override
	@Deprecated
	public boolean isLocked() {
		return false;
	}

}

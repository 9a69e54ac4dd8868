package app.shape;

import app.core.StringIntMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Word field over its marks in a document: the code runs between start and separator, the
 * result runs between separator and end. Subclasses give the result of their field type.
 */
public abstract class RecordType {
    public FieldChar start;
    public FieldChar separator;
    public FieldChar end;
    /** The document's writer lock, held while a result is written. */
    public Locks session;
    /** The document's layout, stale once a result changes. */
    public DocumentLayout layout;
    /** The document's field options. */
    public FieldOptions options;
    /** Set once the field is updated. */
    public boolean modified;
    public FieldCode fieldCode;

    /**
     * Makes this the field over the given marks of a document; separator is null for a field
     * without a result.
     */
    public void setMarks(FieldChar start, FieldChar separator, FieldChar end) {
        this.start = start;
        this.separator = separator;
        this.end = end;
        start.field = this;
        end.field = this;
        if (separator != null) {
            separator.field = this;
        }
        Document doc = start.getDocument();
        session = doc.session;
        layout = doc.layout;
        options = doc.getFieldOptions();
    }

    public FieldChar getStart() {
        return start;
    }

    public FieldChar getEnd() {
        return end;
    }

    /** The text from start to separator (or end); a nested field gives its result, not its code. */
    public String getCode() {
        StringBuilder sb = new StringBuilder();
        // One entry per open nested field: true once past its separator.
        ArrayDeque<Boolean> nested = new ArrayDeque<>();
        for (Node node = start.getNextSibling(); node != separator && node != end; node = node.getNextSibling()) {
            if (node instanceof FieldChar) {
                int kind = ((FieldChar) node).kind;
                if (kind == FieldChar.START) {
                    nested.push(false);
                } else {
                    nested.pop();
                    if (kind == FieldChar.SEPARATOR) {
                        nested.push(true);
                    }
                }
            } else if (!nested.contains(false)) {
                sb.append(node.getText());
            }
        }
        return sb.toString();
    }

    /** The field code read into its name, arguments and switches. */
    public FieldSwitches getSwitches() {
        return FieldSwitches.parse(getCode(), this instanceof SwitchParser ? (SwitchParser) this : null);
    }

    /** The field code with its arguments as parts; the same parts while the code stays the same. */
    public FieldCode getFieldCode() {
        String code = getCode();
        if (fieldCode == null || !fieldCode.code.equals(code)) {
            fieldCode = new FieldCode(code, getSwitches());
        }
        return fieldCode;
    }

    /** The type code of the field's name (FieldHelper.fieldNames), or -1 for a name not known. */
    public int getFieldType() {
        int type = FieldHelper.fieldNames.get(getSwitches().name);
        return StringIntMap.isNotFound(type) ? -1 : type;
    }

    /**
     * The field's new result, or null to keep the result it has. A field that takes its text from
     * its argument (TextArgumentSource) shows that text.
     */
    public FieldUpdateResult evaluate() {
        if (this instanceof TextArgumentSource) {
            return new FieldTextBox(this, ((TextArgumentSource) this).getText(), true);
        }
        return null;
    }

    /** Evaluates the field and writes its new result. */
    public void updateField() {
        FieldUpdateResult result = evaluate();
        if (result != null) {
            result.run();
        }
    }

    /**
     * The attributes of the result's run at index, or of the first code run when the result has
     * fewer runs; null when there is neither.
     */
    public HashMap<Integer, Object> getResultFormat(int index) {
        ArrayList<Run> runs = new ArrayList<>();
        for (Node node = separator != null ? separator.getNextSibling() : null; node != null && node != end;
                node = node.getNextSibling()) {
            if (node instanceof Run) {
                runs.add((Run) node);
            }
        }
        if (index < runs.size()) {
            return runs.get(index).attributes;
        }
        for (Node node = start.getNextSibling(); node != separator && node != end; node = node.getNextSibling()) {
            if (node instanceof Run) {
                return ((Run) node).attributes;
            }
        }
        return null;
    }

    /** The attributes a new result takes: those of the old result's first run. */
    public HashMap<Integer, Object> getOptions() {
        return getResultFormat(0);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Whether the field has a result part (a separator). */
    public boolean hasOutput() {
        return separator != null;
    }

    public boolean hasNoOutput() {
        return !hasOutput();
    }

    /**
     * How an update treats a nested field in the code (see FieldOptions.mode): 0 updates it; a
     * field type that picks among its arguments tells otherwise.
     */
    public int getUpdateStatus(ArgumentNode node) {
        return 0;
    }

    /** An argument changed: a field type that keeps what it read from its arguments drops it. */
    public void resetCache(ArgumentNode node) {
    }

    public FieldFormatter getFormatter() {
        return new FieldFormatter(this);
    }

    /**
     * Removes the result, so that the separator comes just before the end; a field without a
     * separator gets one there. A result over several paragraphs leaves the end in the
     * separator's paragraph.
     */
    public void clearResult() {
        if (separator == null) {
            separator = new FieldChar(FieldChar.SEPARATOR);
            separator.field = this;
            end.parent.insertNode(separator, end, false);
            return;
        }
        while (separator.getNextSibling() != null && separator.getNextSibling() != end) {
            separator.getNextSibling().remove();
        }
        CompositeNode from = separator.parent;
        CompositeNode to = end.parent;
        if (from != to) {
            while (from.getNextSibling() != to) {
                from.getNextSibling().remove();
            }
            while (to.children.get(0) != end) {
                to.children.get(0).remove();
            }
            while (!to.children.isEmpty()) {
                Node node = to.children.get(0);
                node.remove();
                from.appendChild(node);
            }
            to.remove();
        }
    }
}

/*
 * Evaluates a DOCVARIABLE field by looking up the name from the first switch argument in the
 * document's variables. A field with no name yields an error result. A missing or empty value
 * yields a second error only when some other variable has a non-empty value; otherwise the field
 * shows empty text.
 */
package app.shape;

import app.core.StringUtil;
import app.core.TextUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Represents a DOCVARIABLE field.
 */
public class DocVariableField extends RecordType
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final FieldUpdateResult evaluate()
    {
        if (!TextUtil.hasText(getVariableName()))
            return new SaveDocumentTask(this, "Error! Document Variable not defined.");

        String varVal;
        final DocumentBase context = getStart().getDocument();
        varVal = context.variables.get(getVariableName());
        // Example: with variables {a:"", b:"x"} and name "a", the scan finds b and returns the "No
        // document variable supplied" error. With {a:""} alone, the field shows "".
        if (StringUtil.isNullOrEmpty(varVal))
        {
            final VariableCollection dv = context.variables;
            // Checks whether any other variable has a value
            boolean hasValue = false;
            // An empty collection skips the scan and leaves hasValue false, so the field evaluates
            // to empty text.
            if (dv.entries.count != 0)
            {
                final Iterator<Map.Entry<String, String>> iterator = dv.iterator();
                while (iterator.hasNext())
                {
                    if (!StringUtil.isNullOrEmpty(iterator.next().getValue()))
                    {
                        hasValue = true;
                        break;
                    }
                }
            }
            if (hasValue)
            {
                return new SaveDocumentTask(this, "Error! No document variable supplied.");
            }
            varVal = "";
        }
        return new FieldTextBox(this, varVal, true);
    }

    public String getVariableName()
    {
        return getSwitches().getArgument(0);
    }
}

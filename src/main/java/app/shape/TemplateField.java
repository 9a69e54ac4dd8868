/*
 * Resolves the TEMPLATE field text through resolveTemplate, shared by evaluate and the static
 * TemplateFactory. The name comes from the document's built-in template property, falling back to
 * "Normal.dotm" when that is null or empty. It is cut to its file name unless the \p switch is
 * present. parseValue returns 1 for a switch matching "\p" and 0 otherwise.
 */
package app.shape;

import app.core.PathUtil;
import app.core.StringUtil;
import app.core.SwitchPattern;

import java.util.Objects;

/**
 * Represents a TEMPLATE field.
 */
public class TemplateField extends RecordType implements SwitchParser
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final FieldUpdateResult evaluate()
    {
        final String template = resolveTemplate(getStart().getDocument(), getSwitches());
        return new FieldTextBox(this, template, true);
    }

    public static String resolveTemplate(Document doc, FieldSwitches sw)
    {
        String template = doc.builtInProperties.template;
        if (StringUtil.isNullOrEmpty(template))
        {
            // An empty template property still requires the document settings to be present; null
            // settings throw NullPointerException.
            Objects.requireNonNull(doc.getSettings());
            template = null;
        }

        if (StringUtil.isNullOrEmpty(template))
            template = "Normal.dotm";

        // Without \p only the file-name part of a stored path is kept, as PathUtil.getFileName
        // returns it. With \p the full stored value is shown.
        if (!sw.hasSwitch("\\p"))
            template = PathUtil.getFileName(template);
        return template;
    }

    /**
     * A single shared factory builds text values through the same resolution as evaluate.
     */
    public static FieldValueFactory factory = new TemplateFactory();

    public static final SwitchPattern switchPattern = new SwitchPattern("\\p");

    @Override
    @Deprecated
    public int parseValue(String switchValue)
    {
        return switchPattern.compare(switchValue) == 0 ? 1 : 0;
    }

    public static final class TemplateFactory implements FieldValueFactory
    {
        @Override
        public final ResultValue resolve(Document doc, FieldSwitches fieldSwitches)
        {
            return new TextValue(TemplateField.resolveTemplate(doc, fieldSwitches));
        }
    }
}

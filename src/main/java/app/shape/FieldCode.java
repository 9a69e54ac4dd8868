package app.shape;

import java.util.ArrayList;

/**
 * A field code with its arguments as parts.
 */
public final class FieldCode {
    public final String code;
    public final ArrayList<FieldArgument> arguments = new ArrayList<>();

    public FieldCode(String code, FieldSwitches switches) {
        this.code = code;
        for (int i = 0; i < switches.arguments.size(); i++) {
            arguments.add(new FieldArgument(switches.arguments.get(i), switches.writtenArguments.get(i)));
        }
    }

    /** The argument at index, or null. */
    public FieldArgument getArgument(int index) {
        return index < arguments.size() ? arguments.get(index) : null;
    }

    /**
     * The argument's text (see FieldArgument.getText), trimmed of white space when trim is set;
     * null when absent.
     */
    public String getArgumentText(int index, boolean asWritten, boolean trim) {
        FieldArgument argument = getArgument(index);
        if (argument == null) {
            return null;
        }
        String text = argument.getText(asWritten);
        return trim ? text.trim() : text;
    }
}

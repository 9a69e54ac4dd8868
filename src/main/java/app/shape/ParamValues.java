package app.shape;

import java.util.Arrays;
import java.util.List;

/**
 * The value names of a diagram algorithm parameter (ECMA-376 21.4.7), in alphabetical order; a
 * value parses to its index.
 */
public final class ParamValues {
    public static final ParamValues breakpoint = new ParamValues("bal", "endCnv", "fixed");
    public static final ParamValues offset = new ParamValues("ctr", "off");
    public static final ParamValues continueDirection = new ParamValues("revDir", "sameDir");
    public static final ParamValues horizontalAlign = new ParamValues("ctr", "l", "r");
    public static final ParamValues verticalAlign = new ParamValues("b", "mid", "t");

    public final List<String> names;

    public ParamValues(String... names) {
        this.names = Arrays.asList(names);
    }

    /** The index of the name, or fallback for a name not in the list. */
    public int parse(String value, int fallback) {
        int i = names.indexOf(value);
        return i < 0 ? fallback : i;
    }
}

package app.core;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The document type being parsed, owner of its attribute datatypes.
 */
public class ParseContext {
    /** The context of the parse running on this thread. */
    public static final ThreadLocal<ParseContext> current = ThreadLocal.withInitial(ParseContext::new);

    /** Reads numbers in text values: invariant, without grouping. */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);

    public ParseContext() {
        numberFormat.setGroupingUsed(false);
    }
}

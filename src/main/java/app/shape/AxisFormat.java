package app.shape;

import java.util.Locale;

/** The locale axis labels are formatted in. */
public final class AxisFormat {
    public Locale locale = Locale.US;

    public Locale getLocale() {
        return locale;
    }
}

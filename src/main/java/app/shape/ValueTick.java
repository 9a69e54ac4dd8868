package app.shape;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** A point holding a number and its label text. */
public final class ValueTick extends DataPoint {
    public double numericValue;

    public ValueTick(int index, double value, String label) {
        super(index, label);
        valueType = 2;
        this.numericValue = value;
    }

    /**
     * Labels the value with formatCode, a number pattern such as "0.00" or "#,##0"; null or
     * "General" gives the plain number without trailing zeros.
     */
    public ValueTick(int index, double value, String formatCode, Locale locale) {
        this(index, value, format(value, formatCode, locale));
    }

    public static String format(double value, String formatCode, Locale locale) {
        if (formatCode == null || formatCode.isEmpty() || formatCode.equalsIgnoreCase("General")) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return Double.toString(value);
            }
            // 15 significant digits, as spreadsheets keep.
            BigDecimal d = new BigDecimal(value).round(new java.math.MathContext(15)).stripTrailingZeros();
            return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
        }
        return new DecimalFormat(formatCode, DecimalFormatSymbols.getInstance(locale)).format(value);
    }

    @Override
    public double getValue() {
        return numericValue;
    }
}

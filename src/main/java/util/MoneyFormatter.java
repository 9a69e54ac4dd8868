package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formats an amount of money with a fixed number of decimals, rounding half up. */
public class MoneyFormatter {

    public static String format(double amount, int decimals) {
        return BigDecimal.valueOf(amount).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}

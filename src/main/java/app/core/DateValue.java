package app.core;

import java.time.LocalDateTime;

/**
 * A date and time of day in the proleptic Gregorian calendar, from year 1 to year 9999.
 */
public final class DateValue {
    public static final DateValue MIN_VALUE = new DateValue(LocalDateTime.of(1, 1, 1, 0, 0));
    public static final DateValue MAX_VALUE = new DateValue(LocalDateTime.of(9999, 12, 31, 23, 59, 59, 999_999_900));

    public final LocalDateTime value;

    public DateValue(LocalDateTime value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateValue && ((DateValue) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}

package app.core;

/**
 * Base of the calendars: reads the fields of a DateValue and builds one from fields. A read-only
 * calendar refuses changes to its settings.
 */
public abstract class CalendarBase {
    public boolean readOnly;

    public abstract int getEraCount();

    public abstract int getYear(DateValue time);

    public abstract int getMonth(DateValue time);

    public abstract int getDayOfMonth(DateValue time);

    public abstract int getHour(DateValue time);

    public abstract int getMinute(DateValue time);

    public abstract DateValue createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

    public abstract boolean isValid(int year, int month);

    public abstract DateValue minDate();

    public abstract DateValue maxDate();

    public abstract void checkRange();

    public abstract int[] getMonthLengths();

    public void verifyWritable() {
        if (readOnly) {
            throw new IllegalStateException("Instance is read-only.");
        }
    }
}

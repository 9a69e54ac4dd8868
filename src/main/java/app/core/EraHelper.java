package app.core;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Date fields of an era calendar: the year counts from the start of the era a date falls in, the
 * other fields are Gregorian. Era 0 means the current (latest) era.
 */
public final class EraHelper {
    /** Newest first: Reiwa, Heisei, Showa, Taisho, Meiji. */
    static final EraInfo[] ALL = {
            new EraInfo(5, LocalDate.of(2019, 5, 1), 2018, 9999 - 2018),
            new EraInfo(4, LocalDate.of(1989, 1, 8), 1988, 31),
            new EraInfo(3, LocalDate.of(1926, 12, 25), 1925, 64),
            new EraInfo(2, LocalDate.of(1912, 7, 30), 1911, 15),
            new EraInfo(1, LocalDate.of(1868, 9, 8), 1867, 45),
    };

    static final int[] MONTH_LENGTHS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public final CalendarBase calendar;
    public final EraInfo[] eras;
    /** The last year of the current era. */
    public final int maxYear;

    public EraHelper(CalendarBase calendar, EraInfo[] eras) {
        this.calendar = calendar;
        this.eras = eras;
        this.maxYear = eras[0].maxEraYear;
    }

    /** The newest count eras, newest first. */
    public static EraInfo[] createEras(int count) {
        EraInfo[] eras = new EraInfo[count];
        System.arraycopy(ALL, 0, eras, 0, count);
        return eras;
    }

    EraInfo eraOf(DateValue time) {
        LocalDate date = time.value.toLocalDate();
        for (EraInfo era : eras) {
            if (!date.isBefore(era.start)) {
                return era;
            }
        }
        throw new IllegalArgumentException("Date is before the first era: " + time);
    }

    EraInfo eraNumbered(int era) {
        if (era == 0) {
            return eras[0];
        }
        for (EraInfo info : eras) {
            if (info.era == era) {
                return info;
            }
        }
        throw new IllegalArgumentException("Invalid era: " + era);
    }

    public int getYear(DateValue time) {
        return time.value.getYear() - eraOf(time).yearOffset;
    }

    public int getMonth(DateValue time) {
        return time.value.getMonthValue();
    }

    public int getDayOfMonth(DateValue time) {
        return time.value.getDayOfMonth();
    }

    public int getHour(DateValue time) {
        return time.value.getHour();
    }

    public int getMinute(DateValue time) {
        return time.value.getMinute();
    }

    /** The year is the year of the era; a date outside that era's years throws. */
    public DateValue createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        EraInfo info = eraNumbered(era);
        if (year < 1 || year > info.maxEraYear) {
            throw new IllegalArgumentException("Year out of range for era " + info.era + ": " + year);
        }
        try {
            return new DateValue(LocalDateTime.of(info.yearOffset + year, month, day, hour, minute, second, millisecond * 1_000_000));
        } catch (DateTimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Whether the year of the current era and the month exist. */
    public boolean isValid(int year, int month) {
        return year >= 1 && year <= maxYear && month >= 1 && month <= 12;
    }

    /** Days in each month of a common year. */
    public int[] getMonthLengths() {
        return MONTH_LENGTHS.clone();
    }
}

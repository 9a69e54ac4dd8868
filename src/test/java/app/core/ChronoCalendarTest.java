/*
 * Tests a calendar that turns dates into Japanese era years, switching era on the boundary day,
 * and builds dates from an era year and an era index. It keeps to a year range ending in 9999. A
 * readOnly flag makes checkRange throw, and expectIllegal wraps the calls that must reject their
 * arguments.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import org.junit.Test;

public class ChronoCalendarTest {

    @Test
    public void dateInEraCalendar() {
        ChronoCalendar cal = new ChronoCalendar();
        DateValue d = new DateValue(LocalDateTime.of(2024, 3, 15, 9, 30));
        // The era whose first year is 2019 makes 2024 its sixth year.
        assertEquals(6, cal.getYear(d));
        assertEquals(3, cal.getMonth(d));
        assertEquals(15, cal.getDayOfMonth(d));
        assertEquals(9, cal.getHour(d));
        assertEquals(30, cal.getMinute(d));
        // the last day of Heisei and the first of Reiwa
        assertEquals(31, cal.getYear(new DateValue(LocalDateTime.of(2019, 4, 30, 0, 0))));
        assertEquals(1, cal.getYear(new DateValue(LocalDateTime.of(2019, 5, 1, 0, 0))));
        // Showa 64 is 1989; era 0 is the current era; milliseconds are dropped
        assertEquals(LocalDateTime.of(1989, 1, 7, 12, 0, 5), cal.createDate(64, 1, 7, 12, 0, 5, 0, 3).value);
        // Era 0 year 2 is 2020, a leap year, so February 29 is accepted; the 250 milliseconds are
        // dropped.
        assertEquals(LocalDateTime.of(2020, 2, 29, 0, 0), cal.createDate(2, 2, 29, 0, 0, 0, 250, 0).value);
    }

    @Test
    public void rangesAndInvalidDates() {
        ChronoCalendar cal = new ChronoCalendar();
        assertEquals(5, ChronoCalendar.eras.length);
        // Year 7981 of the current era is 2018 + 7981 = 9999, the last year maxDate allows, so
        // 7982 is out of range; month 13 fails in any year.
        assertTrue(cal.isValid(7981, 12));
        assertFalse(cal.isValid(7982, 1));
        assertFalse(cal.isValid(1, 13));
        assertEquals(DateValue.MIN_VALUE, cal.minDate());
        assertEquals(9999, cal.maxDate().value.getYear());
        // Month lengths are those of a common year, so February has 28 days.
        assertEquals(28, cal.getMonthLengths()[1]);
        cal.checkRange();
        expectIllegal(() -> cal.createDate(16, 1, 1, 0, 0, 0, 0, 2));   // Taisho ended in its 15th year
        expectIllegal(() -> cal.createDate(3, 2, 30, 0, 0, 0, 0, 0));
        // A date before the first era has no era year, so getYear rejects it.
        expectIllegal(() -> cal.getYear(new DateValue(LocalDateTime.of(1868, 1, 1, 0, 0))));
        // Once readOnly is set, checkRange throws IllegalStateException instead of returning.
        cal.readOnly = true;
        try {
            cal.checkRange();
            throw new AssertionError("read-only calendar changed");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Fails the test if the call returns normally; only IllegalArgumentException counts as a
     * rejection, and any other exception propagates.
     */
    static void expectIllegal(Runnable r) {
        try {
            r.run();
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}

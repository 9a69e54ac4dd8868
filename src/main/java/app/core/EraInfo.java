package app.core;

import java.time.LocalDate;

/**
 * One era: its number, the Gregorian date it starts on, the Gregorian year before its year 1 and
 * its last year (the last year of the Gregorian range for the current era).
 */
public final class EraInfo {
    public final int era;
    public final LocalDate start;
    public final int yearOffset;
    public final int maxEraYear;

    public EraInfo(int era, LocalDate start, int yearOffset, int maxEraYear) {
        this.era = era;
        this.start = start;
        this.yearOffset = yearOffset;
        this.maxEraYear = maxEraYear;
    }
}

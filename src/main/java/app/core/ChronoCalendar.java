/*
 * Calendar over a fixed table of five eras: every date field, validity check, month-length query
 * and date creation is passed to one EraHelper built from this instance and the shared era table.
 */
package app.core;

public final class ChronoCalendar extends CalendarBase {

    /**
     * Static, so all instances share it; getEraCount reports the same count of 5.
     */
    public static EraInfo[] eras =   EraHelper.createEras(5);

    public EraHelper eraHelper = new EraHelper(this,eras);



    @Override
    public final int getEraCount() {
        return  5;
    }



    @Override
    public final int getYear(DateValue time) {
        return
                eraHelper.getYear(time);
    }


    @Override
    public final int getMonth(DateValue time) {
        return
                eraHelper.getMonth(time);
    }


    @Override
    public final int getDayOfMonth(DateValue time) {
        return
                eraHelper.getDayOfMonth(time);
    }


    @Override
    public final int getHour(DateValue time) {
        return
                eraHelper.getHour(time);
    }


    @Override
    public final int getMinute(DateValue time) {
        return
                eraHelper.getMinute(time);
    }



    @Override
    public final DateValue createDate(int year, int month, int day, int h, int m, int s, int msPerM, int era) {

        // The millisecond argument is not passed on; the helper always receives 0 for it.
        return
                eraHelper.createDate(year,month,day,h,m,s,0,era);
    }





    @Override
    public final boolean isValid(int year, int month) {
        return
                eraHelper.isValid(year,month);
    }

    @Override
    public final DateValue minDate() {
        return
                DateValue.MIN_VALUE;
    }



    @Override
    public final DateValue maxDate() {
        return
                DateValue.MAX_VALUE;
    }

    @Override
    public final void checkRange() {
            // The writability check runs before the year check.
            verifyWritable();
            // Example: a helper maxYear of 2028 throws, and 2029 or later passes.
            if ( 2029 > eraHelper.maxYear )
                throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");

    }

    @Override
    public final int[] getMonthLengths() {
        return eraHelper.getMonthLengths();
    }

}

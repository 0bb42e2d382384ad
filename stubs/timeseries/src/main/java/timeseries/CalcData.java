/*
 * STAND-IN for CalcData of the "timeseries" library (on no registry): a measured series on a time axis of working
 * days. A date's place on the axis is the number of working days (Monday to Friday, not a holiday) between the day
 * of the earliest measure and its own day, plus its time of day as a fraction of a day. Measures on weekends and
 * holidays have no place on it and are refused.
 */
package timeseries;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalcData {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final double[] values;
    private final double[] days;
    private final long[] holidays;
    private final long firstDay;

    /**
     * @param name     name of the series
     * @param values   measured values
     * @param dates    their dates, on working days
     * @param holidays days that are no working days besides weekends
     */
    public CalcData(String name, double[] values, GregorianCalendar[] dates, GregorianCalendar[] holidays)
            throws TSException {
        if (values.length != dates.length) {
            throw new TSException(name + ": " + values.length + " values for " + dates.length + " dates");
        }
        this.values = values;
        this.holidays = new long[holidays.length];
        for (int i = 0; i < holidays.length; i++) {
            this.holidays[i] = day(holidays[i]);
        }
        long first = Long.MAX_VALUE;
        for (GregorianCalendar date : dates) {
            first = Math.min(first, day(date));
        }
        firstDay = first;
        days = new double[dates.length];
        for (int i = 0; i < dates.length; i++) {
            long day = day(dates[i]);
            if (!isWorkingDay(day)) {
                throw new TSException(name + ": " + dates[i].getTime() + " is no working day");
            }
            days[i] = workingDaysBefore(day) - workingDaysBefore(firstDay) + (double) (local(dates[i]) - day * DAY) / DAY;
        }
    }

    int size() {
        return values.length;
    }

    double value(int i) {
        return values[i];
    }

    /** Place of measure i on the axis. */
    double place(int i) {
        return days[i];
    }

    /** The date at a place on the axis. */
    GregorianCalendar date(double place) {
        long whole = (long) Math.floor(place);
        long target = workingDaysBefore(firstDay) + whole;
        long weeks = Math.floorDiv(target, 5);
        long day = weeks * 7 + Math.floorMod(target, 5) - 3;
        while (workingDaysBefore(day) < target || !isWorkingDay(day)) {
            day++;
        }
        GregorianCalendar date = new GregorianCalendar(1970, Calendar.JANUARY, 1);
        date.add(Calendar.DAY_OF_MONTH, (int) day);
        date.add(Calendar.MILLISECOND, (int) Math.round((place - whole) * DAY));
        return date;
    }

    /** Days since 1970-01-01 in the date's own time zone. */
    private static long day(Calendar date) {
        return Math.floorDiv(local(date), DAY);
    }

    private static long local(Calendar date) {
        return date.getTimeInMillis() + date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET);
    }

    /** Monday to Friday of a day since 1970-01-01, a Thursday. */
    private static boolean isWeekday(long day) {
        return Math.floorMod(day + 3, 7) < 5;
    }

    private boolean isWorkingDay(long day) {
        if (!isWeekday(day)) {
            return false;
        }
        for (long holiday : holidays) {
            if (holiday == day) {
                return false;
            }
        }
        return true;
    }

    /** Number of working days before a day, counted from Monday 1969-12-29. */
    private long workingDaysBefore(long day) {
        long sinceMonday = day + 3;
        long count = Math.floorDiv(sinceMonday, 7) * 5 + Math.min(Math.floorMod(sinceMonday, 7), 5);
        for (long holiday : holidays) {
            if (holiday < day && isWeekday(holiday)) {
                count--;
            }
        }
        return count;
    }
}

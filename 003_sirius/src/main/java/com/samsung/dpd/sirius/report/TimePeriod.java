/*
 * Represents a choice of report age ranges as a set of four bit flags and turns each set flag into
 * a date interval that ends before a reference moment. Intervals are Pair values of start and end
 * dates, where null means open-ended, and they are computed by stepping back days or months from
 * the reference with Calendar. create maps a category name to a single flag, or to all four flags
 * when the name is not recognized.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.utils.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimePeriod {

    public static final int PERIOD_MASK_LESS_ONE_WEEK = 0x1;
    public static final int PERIOD_MASK_LESS_TWO_WEEKS = 0x2;
    public static final int PERIOD_MASK_LESS_ONE_MONTH = 0x4;
    public static final int PERIOD_MASK_AFTER_ONE_MONTH = 0x8;
    /**
     * Union of all four flags, 0xF; isAll compares against it exactly, so a partial set is never
     * all.
     */
    public static final int PERIOD_ALL = PERIOD_MASK_LESS_ONE_WEEK | PERIOD_MASK_LESS_TWO_WEEKS | PERIOD_MASK_LESS_ONE_MONTH | PERIOD_MASK_AFTER_ONE_MONTH;
    private int period;

    public TimePeriod(int period) {
        setPeriod(period);
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Keeps only the four known flag bits and drops any others, so setPeriod(0x13) stores 0x3.
     */
    public void setPeriod(int period) {
        this.period = 0;
        if(isLessOneWeek(period)) {
            this.period |= PERIOD_MASK_LESS_ONE_WEEK;
        }
        if(isLessTwoWeeks(period)) {
            this.period |= PERIOD_MASK_LESS_TWO_WEEKS;
        }
        if(isLessOneMonth(period)) {
            this.period |= PERIOD_MASK_LESS_ONE_MONTH;
        }
        if(isAfterOneMonth(period)) {
            this.period |= PERIOD_MASK_AFTER_ONE_MONTH;
        }
    }

    public static boolean isLessOneWeek(int period) {
        return (period & PERIOD_MASK_LESS_ONE_WEEK) > 0;
    }

    public static boolean isLessTwoWeeks(int period) {
        return (period & PERIOD_MASK_LESS_TWO_WEEKS) > 0;
    }

    public static boolean isLessOneMonth(int period) {
        return (period & PERIOD_MASK_LESS_ONE_MONTH) > 0;
    }

    public static boolean isAfterOneMonth(int period) {
        return (period & PERIOD_MASK_AFTER_ONE_MONTH) > 0;
    }

    public static boolean isAll(int period) {
        return period == PERIOD_ALL;
    }

    /**
     * A null date means the current time in the default time zone.
     */
    private static Calendar makeCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        if(date != null) {
            c.setTime(date);
        }
        return c;
    }

    /**
     * Returns one interval per set flag, keyed by that flag and measured back from date, or from
     * now when date is null; an empty flag set gives an empty map.
     */
    public Map<Integer, Pair<Date, Date>> getIntervals(Date date) {
        Map<Integer, Pair<Date, Date>> intervals = new HashMap<Integer, Pair<Date, Date>> ();
        if(isLessOneWeek(period)) {
            intervals.put (PERIOD_MASK_LESS_ONE_WEEK, createLessOneWeek(date));
        }
        if(isLessTwoWeeks(period)) {
            intervals.put (PERIOD_MASK_LESS_TWO_WEEKS, createLessTwoWeeks(date));
        }
        if(isLessOneMonth(period)) {
            intervals.put (PERIOD_MASK_LESS_ONE_MONTH, creatLessOneMonth(date));
        }
        if(isAfterOneMonth(period)) {
            intervals.put (PERIOD_MASK_AFTER_ONE_MONTH, createAfterOneMonth(date));
        }
        return intervals;
    }
    
    /**
     * Unlike getIntervals, this picks only the lowest set flag and measures from now. Example: 0x6
     * returns the two-week interval, and a value with none of the four flags returns null.
     */
    public static Pair<Date, Date> getInterval(int period) {
        Pair<Date, Date> interval = null;
        if(isLessOneWeek(period)) {
            interval = createLessOneWeek(null);
        } else if(isLessTwoWeeks(period)) {
            interval = createLessTwoWeeks(null);
        } else if(isLessOneMonth(period)) {
            interval = creatLessOneMonth(null);
        } else if(isAfterOneMonth(period)) {
            interval = createAfterOneMonth(null);
        }
        return interval;
    }

    /**
     * Open start, with the end one month before the reference. Calendar clamps the day when the
     * earlier month is shorter, so from March 31 the end falls on the last day of February.
     */
    public static Pair<Date, Date> createAfterOneMonth(Date date) {
        Calendar c = makeCalendar(date);
        c.add(Calendar.MONTH, -1);
        return new Pair<Date, Date>(null, new Date(c.getTime().getTime()));
    }

    /**
     * Runs from one month back to 14 days back, ending where the two-week interval starts and
     * never overlapping the one-week interval.
     */
    public static Pair<Date, Date> creatLessOneMonth(Date date) {
        Calendar lo = makeCalendar(date);
        lo.add(Calendar.MONTH, -1);
        Calendar ro = makeCalendar(date);
        ro.add(Calendar.DATE, -14);
        return new Pair<Date, Date>(new Date(lo.getTime().getTime()), new Date(ro.getTime().getTime()));
    }

    /**
     * Covers the span from 14 days to 7 days before the reference.
     */
    public static Pair<Date, Date> createLessTwoWeeks(Date date) {
        Calendar lo = makeCalendar(date);
        lo.add(Calendar.DATE, -14);
        Calendar ro = makeCalendar(date);
        ro.add(Calendar.DATE, -7);
        return new Pair<Date, Date>(new Date(lo.getTime().getTime()), new Date(ro.getTime().getTime()));
    }

    /**
     * Starts 7 days back and leaves the end open.
     */
    public static Pair<Date, Date> createLessOneWeek(Date date) {
        Calendar lo = makeCalendar(date);
        lo.add(Calendar.DATE, -7);
        return new Pair<Date, Date>(new Date(lo.getTime().getTime()), null);
    }

    @Override
    public String toString() {
        return "period: " + String.valueOf(period);
    }

    /**
     * FOUR_WEEKS selects the less-one-month flag and ONE_MONTH the after-one-month flag; ALL has
     * no branch of its own and reaches PERIOD_ALL through the null fallback.
     */
    public enum Category {

        ONE_WEEK, TWO_WEEKS, FOUR_WEEKS, ONE_MONTH, ALL
    }

    private static int getPeriodId(Category periodCategory)
    {
        int result = PERIOD_ALL;
        if(periodCategory == null) {
            result = PERIOD_ALL;
        } else if(periodCategory.equals(Category.ONE_WEEK)) {
            result = PERIOD_MASK_LESS_ONE_WEEK;
        } else if(periodCategory.equals(Category.TWO_WEEKS)) {
            result = PERIOD_MASK_LESS_TWO_WEEKS;
        } else if(periodCategory.equals(Category.FOUR_WEEKS)) {
            result = PERIOD_MASK_LESS_ONE_MONTH;
        } else if(periodCategory.equals(Category.ONE_MONTH)) {
            result = PERIOD_MASK_AFTER_ONE_MONTH;
        }
        return result;
    }

    /**
     * Returns null for ALL or any unrecognized name, which getPeriodId turns into PERIOD_ALL.
     */
    private static Category getCategory(String periodValue)
    {
        Category result = null;
        if(periodValue.equals(Category.ONE_WEEK.name())) {
            result = Category.ONE_WEEK;
        } else if(periodValue.equals(Category.TWO_WEEKS.name())) {
            result = Category.TWO_WEEKS;
        } else if(periodValue.equals(Category.FOUR_WEEKS.name())) {
            result = Category.FOUR_WEEKS;
        } else if(periodValue.equals(Category.ONE_MONTH.name())) {
            result = Category.ONE_MONTH;
        }
        return result;
    }

    /**
     * Example: create("TWO_WEEKS") holds 0x2, while create("ALL") or create("week") holds 0xF.
     */
    public static TimePeriod create(String periodValue) {
        return new TimePeriod(getPeriodId(getCategory(periodValue)));
    }
}

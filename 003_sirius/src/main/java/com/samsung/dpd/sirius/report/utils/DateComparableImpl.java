package com.samsung.dpd.sirius.report.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date as a chart category: shown in its format, equal to the dates of the same text, ordered by time
 */
public class DateComparableImpl implements Comparable<DateComparableImpl> {
    private final Date date;
    private final String text;

    public DateComparableImpl(Date date, DateFormat format) {
        this.date = (Date) date.clone();
        this.text = format.format(date);
    }

    @Override
    public int compareTo(DateComparableImpl other) {
        return text.equals(other.text) ? 0 : date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateComparableImpl && text.equals(((DateComparableImpl) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}

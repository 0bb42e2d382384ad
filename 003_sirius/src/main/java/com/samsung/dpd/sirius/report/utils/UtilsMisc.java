/*
 * Parses date and date-time strings by trying a fixed series of patterns in turn. The private
 * _parseDate helpers return null on a ParseException so the public methods can chain fallbacks.
 * The public parse methods throw a RuntimeException once every pattern has failed.
 */
package com.samsung.dpd.sirius.report.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Some util methods
 */
public class UtilsMisc {
    public static final String DATE_FORMAT_DDMMYYYY = "dd/MM/yyyy";
    public static final String DATE_FORMAT_YYYYMMDD = "yyyy/MM/dd";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    public UtilsMisc() {
    }

    /**
     * Simple parse Java Date from string using format.
     *
     * @param fmt  date format
     * @param date date string
     * @return null if can't parse date string to Date object, else return Date object
     */
    private static Date _parseDate(String fmt, String date) {
        // Lenient by default, so out-of-range fields roll over; for example "2020/13/01" read as
        // yyyy/MM/dd becomes January 2021.
        return _parseDate(fmt, date, true);
    }

    private static Date _parseDate(String fmt, String date, boolean lenient) {
        try {
            SimpleDateFormat fm = new SimpleDateFormat(fmt);
            fm.setLenient(lenient);
            return fm.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date) {
        // Strict here so that a year-first string such as "2020/05/10" is rejected as day 2020
        // instead of rolling over, which lets the yyyy/MM/dd fallback read it.
        Date result = _parseDate(DATE_FORMAT_DDMMYYYY, date, false);
        return result != null ? result : parseDate(DATE_FORMAT_YYYYMMDD, date);
    }

    public static Date parseDate(String fmt, String date) {
        Date result = _parseDate(fmt, date);
        if (result == null) {
            result = _parseDate(DATE_FORMAT_YYYYMMDD, date);
            if (result == null) {
                result = _parseDate(DATE_FORMAT_YYYY_MM_DD, date);
            }
        }
        if (result == null) {
            throw new RuntimeException("Unsupported date format: " + date);
        }
        return result;
    }

    public static Date parseDateAndTime(String date) {
        Date result = _parseDate("yyyy/MM/dd hh:mm:ss", date);
        if (result == null) {
            result = _parseDate("yyyy-MM-dd hh:mm:ss", date);
            if (result == null) {
                throw new RuntimeException("Unsupported date format: " + date);
            }
        }
        return result;
    }

    public static Calendar parseCalendar(String date) {
        Calendar task = Calendar.getInstance();
        // An empty string yields the current time.
        task.setTime(date.isEmpty() ? new Date() : parseDate(date));
        return task;
    }
}

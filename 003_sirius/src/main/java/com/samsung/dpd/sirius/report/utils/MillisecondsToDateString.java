package com.samsung.dpd.sirius.report.utils;

/**
 * A length of time (recovery or down time of the alert analyses) as text: hours, minutes and seconds ("2:05:09"),
 * after the days when there are any ("3d 2:05:09")
 */
public final class MillisecondsToDateString {

    private MillisecondsToDateString() {
    }

    public static String toString(long milliseconds) {
        long seconds = milliseconds / 1000;
        long days = seconds / 86400;
        String time = String.format("%d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }
}

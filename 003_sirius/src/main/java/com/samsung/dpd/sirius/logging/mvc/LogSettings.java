/*
 * Holds the log retention setting that the settings controllers load from and save to the
 * properties repository, and converts that setting into a number of days.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

public class LogSettings {

    public enum RetentionTime {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    private static final String retentionTimePropertyName = "logging.retentiontime";

    /**
     * Persisted under the key logging.retentiontime; a new instance starts with DAY.
     */
    @SerializableProperty(name = retentionTimePropertyName)
    private RetentionTime retentionTime = RetentionTime.DAY;

    public RetentionTime getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(RetentionTime retentionTime) {
        this.retentionTime = retentionTime;
    }

    /**
     * Uses fixed lengths, so MONTH always gives 30 and YEAR 365 whatever the calendar. The default
     * branch also yields 1, and a null argument throws NullPointerException at the switch.
     */
    public static int getRetentionTimeInDays(RetentionTime retentionTime) {
        int retCount;
        switch (retentionTime) {
            case DAY:
                retCount = 1;
                break;
            case WEEK:
                retCount = 7;
                break;
            case MONTH:
                retCount = 30;
                break;
            case YEAR:
                retCount = 365;
                break;
            default:
                retCount = 1;
        }
        return retCount;
    }
}

/*
 * Holds the database retention settings: two stored retention periods, one for report data and one
 * for history, plus the two cutoff dates read by the clean controllers. getRetentionTimeInDays
 * converts a period into the day count passed to the retention managers.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

import java.util.Date;

public class DatabaseSettings {

    /**
     * In getRetentionTimeInDays, ALWAYS maps to -1 and every other value maps to a fixed number of
     * days.
     */
    public static enum RetentionTime {
        ALWAYS, MONTH, THREE_MONTHS, HALF_YEAR, YEAR, TWO_YEARS, THREE_YEARS, FIVE_YEARS
    }

    /**
     * The annotations tie the two retention fields to these keys, so renaming a key makes stored
     * values be looked up under the new name.
     */
    private static final String dataRetentionTimePropertyName = "database.report.retentiontime";
    private static final String historyRetentionTimePropertyName = "database.history.retentiontime";

    @SerializableProperty(name = dataRetentionTimePropertyName)
    private RetentionTime dataRetentionTime = RetentionTime.ALWAYS;

    @SerializableProperty(name = historyRetentionTimePropertyName)
    private RetentionTime historyRetentionTime = RetentionTime.ALWAYS;

    /**
     * Both dates default to the moment the object is built, and their setters ignore null, so a
     * date that is never set stays at that construction time.
     */
    Date deleteData = new Date();
    Date deleteHistory = new Date();

    public RetentionTime getDataRetentionTime() {
        return dataRetentionTime;
    }

    public void setDataRetentionTime(RetentionTime dataRetentionTime) {
        this.dataRetentionTime = dataRetentionTime;
    }

    public RetentionTime getHistoryRetentionTime() {
        return historyRetentionTime;
    }

    public void setHistoryRetentionTime(RetentionTime historyRetentionTime) {
        this.historyRetentionTime = historyRetentionTime;
    }

    /**
     * The getters and setters copy the Date, so the stored value cannot be changed through a
     * reference held outside.
     */
    public Date getDeleteData() {
        return deleteData == null ? null : (Date) deleteData.clone();
    }

    public void setDeleteData(Date deleteTasks) {
        if (deleteTasks != null) {
            this.deleteData = (Date) (deleteTasks.clone());
        }
    }

    public Date getDeleteHistory() {
        return deleteHistory == null ? null : (Date) deleteHistory.clone();
    }

    public void setDeleteHistory(Date deleteHistory) {
        if (deleteHistory != null) {
            this.deleteHistory = (Date) (deleteHistory.clone());
        }
    }

    /**
     * time must not be null, because a switch on a null enum throws NullPointerException. Months
     * and years are fixed values without leap days: HALF_YEAR gives 182, and TWO_YEARS gives 365 *
     * 2 = 730.
     */
    public static int getRetentionTimeInDays(RetentionTime time) {
        switch (time) {
            case MONTH: {
                return 30;
            }
            case THREE_MONTHS: {
                return 90;
            }
            case HALF_YEAR: {
                return 182;
            }
            case YEAR: {
                return 365;
            }
            case TWO_YEARS: {
                return 365 * 2;
            }
            case THREE_YEARS: {
                return 365 * 3;
            }
            case FIVE_YEARS: {
                return 365 * 5;
            }
            default: {
                return -1; //ALWAYS
            }
        }
    }

}

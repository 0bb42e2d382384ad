package com.samsung.dpd.sirius.logging;

import java.util.logging.LogRecord;

/**
 * Interface for class responsible for managing (saving, cleaning, etc.) log information.
 */
public interface LogManager {

    /** Start log manager (create threads, listeners, etc.). */
    void start();

    /** Stop log manager (destroy threads, listeners, etc.). */
    void stop();

    /**
     * Save Log Record
     * @param record structure
     */
    void saveRecord(LogRecord record);

    /**
     * Set maximum retention time (number of days)
     * @param days retention time
     */
    void setRetentionTime(int days);

    /**
     * Get current retention time.
     * @return retention time in days
     */
    int getRetentionTime();

    /** Clean all logs older than {@link #getRetentionTime()} days. */
    void cleanOldRecords();
}

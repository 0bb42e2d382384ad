package com.samsung.dpd.sirius.configuration.database;

import java.util.Date;

/**
 * Implementations of this interface should provide methods for database history clean
 * up.
 */
public interface HistoryCleaner {

    /**
     * Cleans up database history entries created before date provided 
     */
    public void cleanHistoryBeforeDate (Date beforeDate);

}

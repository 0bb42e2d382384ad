package com.samsung.dpd.sirius.configuration.database;

import java.util.Date;

/**
 * Implementations of this interface should provide methods for database clean
 * up.
 */
public interface DatabaseCleaner {

    /**
     * Cleans up database entries created before date provided 
     */
    public void cleanDatabaseBeforeDate (Date beforeDate);

}

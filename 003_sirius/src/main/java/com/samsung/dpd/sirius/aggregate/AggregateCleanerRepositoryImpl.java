/*
 * Cleans the database before a date by handing the same date, in list order, to each
 * DatabaseCleaner given at construction, while itself being registered as one more
 * DatabaseCleaner.
 */
package com.samsung.dpd.sirius.aggregate;

import com.samsung.dpd.sirius.configuration.database.DatabaseCleaner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.springframework.transaction.annotation.Transactional;

public class AggregateCleanerRepositoryImpl extends AbstractAggregateCleaner {

    private List<DatabaseCleaner> repositories;

    public AggregateCleanerRepositoryImpl(List<DatabaseCleaner> repositories, BundleContext bundleContext) {
        super(bundleContext);
        // Copied so that later changes to the caller's list do not alter which cleaners run.
        this.repositories = new ArrayList<DatabaseCleaner>(repositories);

    }


    @Override
    @Transactional
    public void cleanDatabaseBeforeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        for (DatabaseCleaner cleaner : repositories) {
            cleaner.cleanDatabaseBeforeDate(date);
        }
    }
}

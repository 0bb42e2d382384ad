package com.samsung.dpd.sirius.configuration.database;

import java.util.Calendar;
import java.util.Date;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * OSGi implementation of database retention manager. Stores current retention
 * time and can invoke database clean up action.
 */
public class DatabaseRetentionManager {

    /**
     * Any value of 0 or less disables cleaning. This is the default until setRetentionTime is
     * called.
     */
    private static final int RETENTION_TIME_ALWAYS = -1;
    private int retentionTime = RETENTION_TIME_ALWAYS;

    private BundleContext bundleContext;

    /**
     * Sets new bundle context
     * 
     * @param bundleContext
     *            bundle context to set
     */
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Returns current retention time
     * 
     * @return Current retention time
     */
    public int getRetentionTime() {
        return retentionTime;
    }

    /**
     * Sets new retention time. Negative numbers will mean infinite retention
     * period.
     * 
     * @param retentionTime
     *            Number of days to save entries in database
     */
    public void setRetentionTime(int retentionTime) {
        this.retentionTime = retentionTime;
    }

    /**
     * Cleans old entries using current retention period. Does nothing if
     * retention time is not positive.
     */
    public void cleanDatabase() {
        // Zero means keep everything, not delete everything. Example: a retention of 30 run at
        // noon on 31 March cleans entries created before noon on 1 March.
        if (getRetentionTime() > 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -getRetentionTime());
            cleanDatabaseBeforeDate(cal.getTime());
        }
    }

    /**
     * Calls database cleaning for all OSGi services providing DatabaseCleaner
     * interface
     */
    public void cleanDatabaseBeforeDate(Date date) {
        ServiceReference[] ref = null;
        try {
            // The null filter selects every registered DatabaseCleaner, so InvalidSyntaxException
            // cannot arise from it. A null result means no cleaner is registered and nothing is
            // done.
            ref = bundleContext.getServiceReferences(DatabaseCleaner.class.getName(), null);
            if (ref != null) {
                for (ServiceReference serviceReference : ref) {
                    DatabaseCleaner cleaner = ((DatabaseCleaner) bundleContext.getService(serviceReference));
                    cleaner.cleanDatabaseBeforeDate(date);
                }
            }
        } catch (InvalidSyntaxException e) {
            // Should not happen
            throw new RuntimeException(e);
        } finally {
            // Runs even when a cleaner throws, so the obtained service references are still
            // released.
            if (ref != null) {
                for (ServiceReference serviceReference2 : ref) {
                    bundleContext.ungetService(serviceReference2);
                }
            }
        }
    }

}

package com.samsung.dpd.sirius.configuration.database;

import java.util.Calendar;
import java.util.Date;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * OSGi implementation of history retention manager. Stores current retention
 * time and can invoke history clean up action.
 */
public class HistoryRetentionManager {

    /**
     * Any value of 0 or less disables history cleaning. This is the default until setRetentionTime
     * is called.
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
     *            Number of days to save history entries
     */
    public void setRetentionTime(int retentionTime) {
        this.retentionTime = retentionTime;
    }

    /**
     * Cleans old entries using current retention period. Does nothing if
     * retention time is not positive.
     */
    public void cleanHistory() {
        // Zero keeps all history instead of removing it. Example: a retention of 7 run at 09:00 on
        // the 10th cleans history created before 09:00 on the 3rd.
        if (getRetentionTime() > 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -getRetentionTime());
            cleanHistoryBeforeDate(cal.getTime());
        }
    }

    /**
     * Calls history cleaning for all OSGi services providing HistoryCleaner
     * interface
     */
    public void cleanHistoryBeforeDate(Date date) {
        ServiceReference[] ref = null;
        try {
            // The null filter matches every registered HistoryCleaner and cannot cause
            // InvalidSyntaxException. A null result means no cleaner is registered.
            ref = bundleContext.getServiceReferences(HistoryCleaner.class.getName(), null);
            if (ref != null) {
                for (ServiceReference serviceReference : ref) {
                    HistoryCleaner cleaner = ((HistoryCleaner) bundleContext.getService(serviceReference));
                    cleaner.cleanHistoryBeforeDate(date);
                }
            }
        } catch (InvalidSyntaxException e) {
            // Should not happen
            throw new RuntimeException(e);
        } finally {
            // Runs even when a cleaner throws, so the service references are still released.
            if (ref != null) {
                for (ServiceReference serviceReference2 : ref) {
                    bundleContext.ungetService(serviceReference2);
                }
            }
        }
    }

}

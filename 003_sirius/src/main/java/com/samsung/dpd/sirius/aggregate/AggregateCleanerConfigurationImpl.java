/*
 * Cleans stored aggregates older than a date for every configured aggregate descriptor, running
 * all deletions in one Spring transaction.
 */
package com.samsung.dpd.sirius.aggregate;

import com.samsung.dpd.sirius.aggregate.config.AggregateConfiguration;
import com.samsung.dpd.sirius.aggregate.storage.AggregateStorageCleaner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class AggregateCleanerConfigurationImpl extends AbstractAggregateCleaner {

    private List<AggregateDescriptor> descriptors;
    private AggregateStorageCleaner storageCleaner;
    private PlatformTransactionManager transactionManager;

    public AggregateCleanerConfigurationImpl(AggregateConfiguration aggregateConfiguration, AggregateStorageCleaner storageCleaner, BundleContext bundleContext, PlatformTransactionManager transactionManager) {
        super(bundleContext);
        this.transactionManager = transactionManager;
        // Descriptors are loaded once here, so configuration changes made after construction are
        // not seen by later cleanups.
        this.descriptors = aggregateConfiguration.loadAggregateDescriptors();
        this.storageCleaner = storageCleaner;
    }

    @Override
    public void cleanDatabaseBeforeDate(final Date date) {
        // The date becomes a Calendar in the default time zone because the storage cleaner takes a
        // Calendar; it is final so the anonymous callback can read it.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        // TransactionTemplate commits after the loop, or rolls back every deletion if one throws a
        // runtime exception; with no descriptors it commits having done nothing.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                for (AggregateDescriptor descriptor : descriptors) {
                    storageCleaner.deleteAggregatesBeforeDate(descriptor, cal);
                }
            }
        });

    }
}

/*
 * Declares how stored aggregates of one descriptor that are dated before a given calendar moment
 * get removed.
 */
package com.samsung.dpd.sirius.aggregate.storage;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;

import java.util.Calendar;

/**
 * Clears old aggregates from storage
 */
public interface AggregateStorageCleaner {

    void deleteAggregatesBeforeDate(AggregateDescriptor aggregateDescriptor, Calendar date);
}

/*
 * Contract for saving an aggregate under its descriptor's rules and for loading aggregates of a
 * class that match field-value criteria.
 */
package com.samsung.dpd.sirius.aggregate.storage;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;

import java.util.Collection;
import java.util.Map;

public interface AggregateStorage {
    public void saveAggregate(Object aggregate, AggregateDescriptor descriptor);
    public Collection getAggregates(Class aggregateClass, Map<String, Object> searchCriteria);
}

/*
 * Supplies aggregate descriptors, which FactAggregatorImplementation loads once in its
 * constructor.
 */
package com.samsung.dpd.sirius.aggregate.config;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;

import java.util.List;

public interface AggregateConfiguration {

    List<AggregateDescriptor> loadAggregateDescriptors();
}

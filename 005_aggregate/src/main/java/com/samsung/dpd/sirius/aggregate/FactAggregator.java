/*
 * Entry point that takes one fact and builds the aggregates derived from it.
 */
package com.samsung.dpd.sirius.aggregate;

public interface FactAggregator {
    void processFact(Object event);
}

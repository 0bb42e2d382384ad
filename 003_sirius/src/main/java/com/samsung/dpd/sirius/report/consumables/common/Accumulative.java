package com.samsung.dpd.sirius.report.consumables.common;

/* 
 * Interface of a some accumulator. 
 * 
 * Accumulator can take an item in the any format.
 * Method accumulate actually represents Strategy Pattern 
 * where idea of accumulative strategy is hidden in specific
 * implements of accumulators.
 * 
 * Each <i>accumulate</i> call can save an item into
 * the memory as is or process it. 
 */
public interface Accumulative<T>
{
    /* 
     * Accumulates new item. Type of item is <i>T</i>. 
     * 
     * @param item some item.
     */
    void accumulate(T item);
}

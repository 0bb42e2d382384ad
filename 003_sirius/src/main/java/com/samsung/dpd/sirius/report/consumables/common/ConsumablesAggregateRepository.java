package com.samsung.dpd.sirius.report.consumables.common;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Date;
import java.util.List;

/* 
 * Repository for storage data of results of consumables report (calculates totals).
 */
public interface ConsumablesAggregateRepository<R, I, T extends Identifiable<I>>
{
    /**
     * Same add, delete, get and set contract as IdentifiableRepository for stored entries of type
     * T. The query methods below return entries of type R, filtered by device, toner type and
     * period.
     */
    I add(T entry);
    void delete(I id);
    T get(I id);
    void set(T entry);

    /* 
     * @param deviceId
     * @param period
     * @return total number of consumables report entries with specified period correct for device.
     */
    long getTotalNumber(Long deviceId, TonerType tonerType, Pair<Date, Date> period);
    
    /* 
     * @param deviceId
     * @param period
     * @return list of consumables report entries with specified period correct for device.
     */
    List<R> getList(Long deviceId, TonerType tonerType, Pair<Date, Date> period);

    /* 
     * Slices requested collection.
     * 
     * @param deviceId
     * @param period
     * @param start index.
     * @param count of items.
     * @return slice.
     */
    List<R> getList(Long deviceId, TonerType tonerType, Pair<Date, Date> period, int start, int count);
}

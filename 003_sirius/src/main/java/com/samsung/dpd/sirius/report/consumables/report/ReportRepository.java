/*
 * Queries over stored toner records of type T, each filtered by toner type and a from-to date
 * range. Every query comes in two scopes, by group id or by a collection of device ids, and in
 * three forms: a count, a page with start and limit, and a full typed list.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public interface ReportRepository<T> {
    long getTotalNumber(Long groupId, TonerType tonerType, Calendar from, Calendar to);

    List getList(Long groupId, TonerType tonerType, Calendar from, Calendar to, Integer start, Integer limit);

    List<T> getList(Long groupId, TonerType tonerType, Calendar from, Calendar to);

    long getTotalNumber(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to);

    List getList(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to, Integer start, Integer limit);

    List<T> getList(Collection<Long> devices, TonerType tonerType, Calendar from, Calendar to);
}

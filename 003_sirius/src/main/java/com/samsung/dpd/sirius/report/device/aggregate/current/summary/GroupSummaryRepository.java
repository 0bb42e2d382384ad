/*
 * Generic contract for counting, listing with optional paging, and bulk deleting group summaries,
 * each scoped by a single id.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import java.util.List;

public interface GroupSummaryRepository<T> {

    long getTotalNumber(Long id);
    
    List<T> getList(Long dashboardRegistrationId);
    
    List<T> getList(
        Long dashboardRegistrationId, Integer firstResult, Integer maxResults);
        
    void deleteAll(Long pageId);
}

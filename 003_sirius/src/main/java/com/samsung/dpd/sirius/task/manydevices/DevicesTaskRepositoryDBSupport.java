/*
 * Database-side contract that extends the general operations DB support with two device queries:
 * translating operation ids into device ids, and fetching history rows for chosen properties.
 */
package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.task.operations.OperationsFilter;
import com.samsung.dpd.sirius.task.operations.OperationsSorter;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryDBSupport;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DevicesTaskRepositoryDBSupport extends OperationsTaskRepositoryDBSupport {
    List<Long> getDeviceIdsThatCorrespondsToOperationIds(Collection<Long> operationIds);
    /**
     * Callers pass the requested column ids, a filter and sorter, paging values and renderers
     * keyed by property type; DevicesTaskOperationsStoreController shows how one request fills
     * them.
     */
    List<Map<String,Object>> getHistoryModel(List<String> propertyIds, OperationsFilter filter, OperationsSorter sorter, Integer start, Integer limit, Map<Type, ServerRenderer> serverRendereres);
}

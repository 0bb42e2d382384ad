/*
 * Repository for device-oriented operations tasks. It inherits general task storage from its
 * superclass, which is built from a memory helper and a database helper. It adds two queries and
 * hands each one straight to the database helper. Because both added methods only delegate, their
 * results, ordering and handling of empty input all come from the DevicesTaskRepositoryDBSupport
 * implementation.
 */
package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.task.operations.OperationsFilter;
import com.samsung.dpd.sirius.task.operations.OperationsSorter;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.SupportedOperationsTaskRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DevicesOperationsRepositoryImplementation extends SupportedOperationsTaskRepository implements DevicesOperationsRepository {

    /**
     * This is the same object passed to the superclass, kept here under its narrower type so the
     * device-specific queries can be called without a cast.
     */
    private final DevicesTaskRepositoryDBSupport dbSupport;

    protected DevicesOperationsRepositoryImplementation(OperationsTaskRepositoryMemorySupport memorySupport, DevicesTaskRepositoryDBSupport dbSupport) {
        super(memorySupport, dbSupport);
        this.dbSupport = dbSupport;
    }

    @Override
    public List<Long> getDeviceIdsThatCorrespondsToOperationIds(Collection<Long> operationIds) {
        return dbSupport.getDeviceIdsThatCorrespondsToOperationIds(operationIds);
    }

    @Override
    public List<Map<String, Object>> getHistoryModel(List<String> propertyIds, OperationsFilter filter, OperationsSorter sorter, Integer start, Integer limit, Map<Type, ServerRenderer> serverRendereres) {
        // The caller's renderer map is passed through unchanged, so the database helper decides
        // how values of each property type are turned into output.
        return dbSupport.getHistoryModel(propertyIds, filter, sorter, start, limit, serverRendereres);
    }
}

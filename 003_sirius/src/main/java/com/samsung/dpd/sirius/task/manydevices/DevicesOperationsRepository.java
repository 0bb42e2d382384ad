package com.samsung.dpd.sirius.task.manydevices;

import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.task.TaskFoldersRepository;
import com.samsung.dpd.sirius.task.operations.OperationsFilter;
import com.samsung.dpd.sirius.task.operations.OperationsSorter;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Adds device lookups to operation tasks and folders. getHistoryModel returns one map per
 * operation, keyed by property name, holding operation values and, when requested, device
 * properties.
 */
public interface DevicesOperationsRepository extends OperationsTaskRepository, TaskFoldersRepository {
    //return list of Ids of devices that correspond to operations with operation ids
    List<Long> getDeviceIdsThatCorrespondsToOperationIds(Collection<Long> operationsIds);


    /**
     * Returns the history model of the operations matching the filter.
     *
     * @param propertyNames  properties that all should contain in model
     * @param filter         filter that should be applied to data
     * @param sorter         sorter that should be applied to data
     * @param offset         offset in request data
     * @param limit          max number of found records
     * @param modelProviders renderers used to compute the device model of found records
     * @return models of found records
     */

    List<Map<String, Object>> getHistoryModel(List<String> propertyNames, OperationsFilter filter,
                                              OperationsSorter sorter, Integer offset, Integer limit,
                                              Map<Type, ServerRenderer> modelProviders);
}

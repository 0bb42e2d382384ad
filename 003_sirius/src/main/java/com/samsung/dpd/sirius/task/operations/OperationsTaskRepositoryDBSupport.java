/*
 * Database side of the operations task repository: saving one operation for a Long result and
 * loading a filtered, sorted, paged list of them.
 */
package com.samsung.dpd.sirius.task.operations;

import com.samsung.dpd.sirius.task.TaskRepositoryDBSupport;

import java.util.List;

public interface OperationsTaskRepositoryDBSupport extends TaskRepositoryDBSupport {

    Long saveOperation(Operation operation);

    List<Operation> loadOperations(OperationsFilter filter, OperationsSorter sorter, Integer offset, Integer limit);
}

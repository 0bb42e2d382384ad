package com.samsung.dpd.sirius.task.operations;

import java.util.List;

/**
 * The tasks of one type that run over many objects, with their stored operations.
 */
public interface OperationsTaskRepository {

    Long saveOperation(Operation operation);

    List<Operation> loadOperations(OperationsFilter filter, OperationsSorter sorter, Integer offset, Integer limit);
}

package com.samsung.dpd.sirius.task.operations;

/**
 * Readies stored operations for use in memory: gives them the services they run with.
 */
public interface OperationsTaskRepositoryMemorySupport {

    Operation processOperation(Operation operation);
}

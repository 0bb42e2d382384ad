/*
 * Passes each operation through unchanged, with no in-memory processing.
 */
package com.samsung.dpd.sirius.task.operations;

public class DefaultOperationsTaskRepositoryMemorySupport implements OperationsTaskRepositoryMemorySupport {

    @Override
    public Operation processOperation(Operation operation) {
        return operation;
    }
}

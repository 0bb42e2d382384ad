/*
 * Creates one operation from its parameters, given the repository to use.
 */
package com.samsung.dpd.sirius.task.operations;

public interface OperationFactory {

    Operation createOperation(OperationParameters parameters, OperationsTaskRepository operationsTaskRepository);
}

package com.samsung.dpd.sirius.task.operations;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the operations of a task run, one for each operation parameters of the task.
 */
public abstract class AbstractOperationsFactory implements OperationFactory {

    public List<Operation> createOperations(OperationsTaskParameters parameters, OperationsTaskRepository repository) {
        List<Operation> operations = new ArrayList<Operation>();
        for (OperationParameters operationParameters : parameters.getOperationParameters()) {
            operations.add(createOperation(operationParameters, repository));
        }
        return operations;
    }
}

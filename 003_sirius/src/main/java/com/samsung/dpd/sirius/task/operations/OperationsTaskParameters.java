/*
 * Carries the parameters of each operation of a task that runs over many objects, held in a
 * mutable list that starts empty; the repository reads them through getOperationParameters when it
 * builds the task's operations.
 */
package com.samsung.dpd.sirius.task.operations;

import com.samsung.dpd.sirius.task.TaskParameters;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Parameters of a task run over many objects: the parameters of each of its operations.
 */
public class OperationsTaskParameters implements TaskParameters {

    /**
     * Starts as an empty list, so adding works without a prior set; the getter returns this same
     * list, so changes made through it change these parameters.
     */
    private Collection<OperationParameters> operationParameters = new ArrayList<OperationParameters>();

    public Collection<OperationParameters> getOperationParameters() {
        return operationParameters;
    }

    public void setOperationParameters(Collection<? extends OperationParameters> operationParameters) {
        // Copies the argument into a new list, so later changes to the caller's collection do not
        // reach these parameters; a null argument throws NullPointerException.
        this.operationParameters = new ArrayList<OperationParameters>(operationParameters);
    }

    public void addOperationParameters(OperationParameters parameters) {
        operationParameters.add(parameters);
    }
}

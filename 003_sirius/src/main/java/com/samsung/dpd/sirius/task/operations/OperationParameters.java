package com.samsung.dpd.sirius.task.operations;

/**
 * Parameters of one operation of a task over many objects.
 */
public interface OperationParameters {
}

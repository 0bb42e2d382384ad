package com.samsung.dpd.sirius.task;

/**
 * Creates the run (instance) of a task of one type.
 */
public interface TaskInstanceFactory {

    TaskInstance createTaskInstance(Task task) throws TaskException;
}

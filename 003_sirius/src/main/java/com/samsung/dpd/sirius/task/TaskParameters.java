package com.samsung.dpd.sirius.task;

/**
 * Parameters of a task: what each of its runs does. Stored with the task.
 */
public interface TaskParameters {
}

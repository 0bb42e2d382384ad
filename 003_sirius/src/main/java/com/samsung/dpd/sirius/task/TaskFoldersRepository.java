package com.samsung.dpd.sirius.task;

/**
 * Read access to the stored runs of tasks, as the task history pages show them.
 */
public interface TaskFoldersRepository {

    TaskInstance loadTaskInstance(Object instanceId);
}

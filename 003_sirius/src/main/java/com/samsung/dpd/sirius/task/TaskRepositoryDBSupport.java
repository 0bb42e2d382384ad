package com.samsung.dpd.sirius.task;

import java.util.List;

/**
 * Storage of the tasks of one type and of their runs.
 */
public interface TaskRepositoryDBSupport {

    void saveTask(Task task);

    Task loadTask(Long taskId);

    List<Task> loadTasks();

    void saveTaskInstance(TaskInstance instance);

    TaskInstance loadTaskInstance(Object instanceId);

    List<TaskInstance> loadTaskInstances(Long taskId);

    void deleteTaskInstance(TaskInstance instance);
}

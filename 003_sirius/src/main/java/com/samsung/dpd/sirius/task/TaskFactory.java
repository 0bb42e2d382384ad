/*
 * Hands task creation to the repository of one task type, which stores the new task and binds it
 * to itself before returning it.
 */
package com.samsung.dpd.sirius.task;

/**
 * Creates the stored tasks of one type.
 */
public class TaskFactory {

    private final TaskRepository taskRepository;

    public TaskFactory(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    public Task createTask(String name, TaskParameters taskParameters) throws TaskException {
        return taskRepository.createTask(name, taskParameters);
    }
}

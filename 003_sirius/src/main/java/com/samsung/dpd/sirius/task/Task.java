package com.samsung.dpd.sirius.task;

/**
 * A stored task: its parameters and its schedule. Each run is a {@link TaskInstance}.
 */
public class Task {

    private Long taskId;

    private String name;

    private String initiator;

    private TaskParameters taskParameters;

    private ScheduleParameters scheduleParameters = new ScheduleParameters();

    private TaskRepository repository;

    Task() {
    }

    Task(TaskRepository repository, String name, TaskParameters taskParameters) {
        this.repository = repository;
        this.name = name;
        this.taskParameters = taskParameters;
    }

    /**
     * Runs the task now.
     */
    public void start() throws TaskScheduleException {
        start(new ScheduleParameters());
    }

    /**
     * Schedules the task's runs, replacing the schedule it had; null runs it now.
     */
    public void start(ScheduleParameters scheduleParameters) throws TaskScheduleException {
        repository.scheduleTask(this, scheduleParameters == null ? new ScheduleParameters() : scheduleParameters);
    }

    public Long getTaskId() {
        return taskId;
    }

    void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public TaskParameters getTaskParameters() {
        return taskParameters;
    }

    /**
     * Replaces the parameters of the task's next runs and stores them.
     */
    public void setTaskParameters(TaskParameters taskParameters) {
        this.taskParameters = taskParameters;
        if (repository != null) {
            repository.saveTask(this);
        }
    }

    public ScheduleParameters getScheduleParameters() {
        return scheduleParameters;
    }

    void setScheduleParameters(ScheduleParameters scheduleParameters) {
        this.scheduleParameters = scheduleParameters;
    }

    TaskRepository getRepository() {
        return repository;
    }

    void setRepository(TaskRepository repository) {
        this.repository = repository;
    }
}

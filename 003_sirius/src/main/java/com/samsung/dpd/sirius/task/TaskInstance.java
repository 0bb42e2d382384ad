package com.samsung.dpd.sirius.task;

import java.util.Date;

/**
 * One run of a task. {@link TaskRepository} performs it on a thread of its own and keeps its state; subclasses do
 * the work.
 */
public abstract class TaskInstance {

    public enum Status {
        RUNNING, PAUSED, STOPPED, FINISHED
    }

    private Long instanceId;

    private Long taskId;

    private Task task;

    private Date startTime;

    private Date finishTime;

    private Status status;

    /**
     * Does the run's work; returns when it is done or stopped.
     */
    public abstract void perform();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    /**
     * @return percent done, 0-100
     */
    public abstract int getProgress();

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Date getStartTime() {
        return startTime == null ? null : (Date) startTime.clone();
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime == null ? null : (Date) startTime.clone();
    }

    public Date getFinishTime() {
        return finishTime == null ? null : (Date) finishTime.clone();
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime == null ? null : (Date) finishTime.clone();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}

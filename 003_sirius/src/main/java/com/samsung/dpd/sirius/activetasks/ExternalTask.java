package com.samsung.dpd.sirius.activetasks;

import java.util.Date;

/**
 * POJO for external task
 */
public class ExternalTask {

    /**
     * The constants are in alphabetical order. Inserting one shifts ordinal() for all later
     * constants.
     */
    public enum ScheduleType {
        DAILY, EVERY_HALF_OF_YEAR, EVERY_QUARTER_OF_YEAR, EVERY_YEAR, MONTHLY, NONE, POSTPONED, WEEKLY
    }
    
    /**
     * Unlike ActiveTask.Status there is no UNKNOWN value, so null is the only way to represent an
     * unset state.
     */
    public enum State {
        FINISHED, PAUSED, PAUSING, RUNNING, STOPPING, WAITING
    }

    private String serviceId;
    private String serviceName;
    private String taskId;
    private Date startTime;
    private State state;
    private String taskName;
    private String hyperlink;
    private String initiator;
    /**
     * Boxed so an unset progress stays null rather than defaulting to 0.
     */
    private Integer progress;
    private ScheduleType scheduleType;
    private Date lastExecuted;
    /**
     * All three Date fields are held as private copies. Each setter clones its argument and each
     * getter returns a clone, so neither side can change the stored value afterwards.
     */
    private Date nextExecution;

    /**
     * @return Task's hyperlink
     */
    public String getHyperlink() {
        return hyperlink;
    }

    /**
     * @return Name of task's initiator
     */
    public String getInitiator() {
        return initiator;
    }

    /**
     * @return Progress of task
     */
    public Integer getProgress() {
        return progress;
    }

    /**
     * @return Identifier of service
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * @return Name of Service
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @return Time when task was started
     */
    public Date getStartTime() {
        // The null check comes first because clone() cannot be called on a null start time.
        if (startTime == null) {
            return null;
        } else {
            return (Date) startTime.clone();
        }
    }

    /**
     * @return State of task
     */
    public State getState() {
        return state;
    }

    /**
     * @return Task identifier
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * Sets hyperlink of task
     * 
     * @param hyperlink
     *            http link to task
     */
    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * Sets task's initiator
     * 
     * @param initiator
     *            Name of task's initiator
     */
    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    /**
     * Sets progress of task
     * 
     * @param progress
     *            Progress of task
     */
    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    /**
     * Sets service identifier
     * 
     * @param serviceId
     *            service identifier
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Sets task name
     * 
     * @param taskName
     *            Name of task
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Sets service name
     * 
     * @param serviceName
     *            name of service
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Sets task start time
     * 
     * @param startTime
     *            new start time
     */
    public void setStartTime(Date startTime) {
        if (startTime == null) {
            this.startTime = null;
        } else {
            this.startTime = (Date) startTime.clone();
        }
    }

    /**
     * Sets state of task
     * 
     * @param state
     *            new state of task
     */
    public void setState(State state) {
        this.state = state;
    }

    /**
     * Sets task identifier
     * 
     * @param taskId
     *            new Identifier of task
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * @return the scheduleType
     */
    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    /**
     * @param scheduleType the scheduleType to set
     */
    public void setScheduleType(ScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * @return the lastExecuted
     */
    public Date getLastExecuted() {
        // Returns a copy of the last execution time, or null if none was set.
        if (lastExecuted == null) {
            return null;
        } else {
            return (Date) lastExecuted.clone();
        }
    }

    /**
     * @param lastExecuted the lastExecuted to set
     */
    public void setLastExecuted(Date lastExecuted) {
        // Stores a copy of the caller's Date. Passing null clears the value.
        if (lastExecuted == null) {
            this.lastExecuted = null;
        } else {
            this.lastExecuted = (Date)lastExecuted.clone();
        }
    }

    /**
     * @return the nextExecution
     */
    public Date getNextExecution() {
        if (nextExecution == null) {
            return null;
        } else {
            return (Date) nextExecution.clone();
        }
    }

    /**
     * @param nextExecution the nextExecution to set
     */
    public void setNextExecution(Date nextExecution) {
        // Stores a copy of the caller's Date. Passing null clears the value.
        if (nextExecution == null) {
            this.nextExecution = null;
        } else {
            this.nextExecution = (Date)nextExecution.clone();
        }
    }
}

package com.samsung.dpd.sirius.activetasks;

import java.util.Date;

/**
 * POJO for active task
 */
public class ActiveTask {

    /**
     * CONTINIOUS_EXECUTING is the constant's actual name. Renaming it changes the results of
     * name() and valueOf() for any code that stores or parses status names.
     */
    public enum Status {
        CONTINIOUS_EXECUTING,
        IN_PROGRESS,
        PAUSED,
        UNKNOWN
    }

    private String serviceId;
    private String serviceName;
    private String taskId;
    private Date startTime;
    private Status status;
    private String taskName;
    private String hyperlink;
    private String initiator;
    /**
     * Boxed so an unset progress stays null rather than defaulting to 0.
     */
    private Integer progress;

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
        // Returns a copy, so callers cannot change the stored start time through the returned
        // Date. A null start time is returned as null.
        if (startTime == null) {
            return null;
        } else {
            return (Date)startTime.clone();
        }
    }

    /**
     * @return Status of task. Can be IN_PROGRESS, PAUSED, CONTINIOUS_EXECUTING or UNKNOWN
     */
    public Status getStatus() {
        return status;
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
        // Stores a copy, so later changes to the caller's Date do not alter this task. Passing
        // null clears the start time.
        if (startTime == null) {
            this.startTime = null;
        } else {
            this.startTime = (Date) startTime.clone();
        }
    }

    /**
     * Sets status of task
     * 
     * @param status
     *            new status of task
     */
    public void setStatus(Status status) {
        this.status = status;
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

}

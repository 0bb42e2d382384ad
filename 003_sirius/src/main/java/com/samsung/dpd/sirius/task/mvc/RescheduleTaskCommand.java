package com.samsung.dpd.sirius.task.mvc;

import com.samsung.dpd.sirius.task.ScheduleParameters;

/**
 * A new schedule for a stored task: "on" with a start time and period, or off to run it now.
 */
public class RescheduleTaskCommand {

    private Long taskId;

    private String schedule;

    private ScheduleParameters.Type period;

    private Long startdate;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public ScheduleParameters.Type getPeriod() {
        return period;
    }

    public void setPeriod(ScheduleParameters.Type period) {
        this.period = period;
    }

    public Long getStartdate() {
        return startdate;
    }

    public void setStartdate(Long startdate) {
        this.startdate = startdate;
    }
}

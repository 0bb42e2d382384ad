package com.samsung.dpd.sirius.task;

import java.util.Date;

/**
 * When a task runs: at once (NONE), once at the start time (POSTPONED) or from the start time on in a period.
 */
public class ScheduleParameters {

    public enum Type {
        NONE, POSTPONED, DAILY, WEEKLY, MONTHLY, EVERY_QUARTER_OF_YEAR, EVERY_HALF_OF_YEAR, EVERY_YEAR
    }

    private Date startTime;

    private Type scheduleType;

    public ScheduleParameters() {
        this(null, Type.NONE);
    }

    public ScheduleParameters(Date startTime, Type scheduleType) {
        setStartTime(startTime);
        this.scheduleType = scheduleType;
    }

    public Date getStartTime() {
        return startTime == null ? null : (Date) startTime.clone();
    }

    void setStartTime(Date startTime) {
        this.startTime = startTime == null ? null : (Date) startTime.clone();
    }

    public Type getScheduleType() {
        return scheduleType;
    }

    void setScheduleType(Type scheduleType) {
        this.scheduleType = scheduleType;
    }
}

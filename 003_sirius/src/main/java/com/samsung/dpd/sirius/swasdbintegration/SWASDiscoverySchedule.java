/*
 * Mutable holder for one discovery schedule, with every field settable after construction.
 */
package com.samsung.dpd.sirius.swasdbintegration;

import com.samsung.dpd.sirius.task.ScheduleParameters;

import java.util.Calendar;

/**
 * Discovery schedule: identifier, start time and schedule type.
 */
public class SWASDiscoverySchedule {
    
    private Integer scheduleId;
    /**
     * Held by reference: getStartTime returns this same Calendar, so a caller that changes it
     * changes the schedule too.
     */
    private Calendar startTime;
    /**
     * Any value, including null, is stored without checks.
     */
    private ScheduleParameters.Type type;
	
	public SWASDiscoverySchedule(Integer scheduleId, Calendar startTime, ScheduleParameters.Type type) {
		this.scheduleId = scheduleId;
		this.startTime = startTime;
        this.type = type;
	}
    
    public Integer getScheduleId() {
        return scheduleId;
    }
    
    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
    }
    
    public Calendar getStartTime() {
        return startTime;
    }
    
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public ScheduleParameters.Type getType() {
        return type;
    }
    
    public void setType(ScheduleParameters.Type type) {
        this.type = type;
    }
}

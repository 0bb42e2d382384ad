/*
 * Mutable bean for one group's device counts on one day: how many devices were added and removed,
 * plus an id. It has only a no-arg constructor and plain getters and setters, so every field stays
 * null until its setter is called.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.aggregate;

import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class LifecycleDayAggregate {
    private Group group;

    /**
     * The day this row counts for, held as a Calendar.
     */
    private Calendar day;

    /**
     * Stays null until setAdded is called; it is not defaulted to zero.
     */
    private Long added;

    private Long removed;

    private Long id;

    public LifecycleDayAggregate() {
    }

    public Long getAdded() {
        return added;
    }

    public Calendar getDay() {
        return day;
    }

    public Group getGroup() {
        return group;
    }

    public Long getId() {
        return id;
    }

    public Long getRemoved() {
        return removed;
    }

    public void setAdded(Long added) {
        this.added = added;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRemoved(Long removed) {
        this.removed = removed;
    }
}

/*
 * Mutable bean for one group's device counts over one month: how many devices were added and
 * removed, plus an id. It has only a no-arg constructor and plain getters and setters, so every
 * field stays null until it is set.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.aggregate;

import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class LifecycleMonthAggregate {
    private Group group;

    /**
     * The month this row counts for, held as a full Calendar value.
     */
    private Calendar month;

    /**
     * Stays null until setAdded is called; it is not defaulted to zero.
     */
    private Long added;

    private Long removed;

    private Long id;

    public LifecycleMonthAggregate() {
    }

    public Long getAdded() {
        return added;
    }

    public Group getGroup() {
        return group;
    }

    public Long getId() {
        return id;
    }

    public Calendar getMonth() {
        return month;
    }

    public Long getRemoved() {
        return removed;
    }

    public void setAdded(Long added) {
        this.added = added;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMonth(Calendar month) {
        this.month = month;
    }

    public void setRemoved(Long removed) {
        this.removed = removed;
    }
}

/*
 * Mutable bean for one group's device counts over one year: how many devices were added and
 * removed, plus an id. It has only a no-arg constructor and plain getters and setters, so every
 * field stays null until it is set.
 */
package com.samsung.dpd.sirius.report.device.lifecycle.aggregate;

import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class LifecycleYearAggregate {

    private Group group;

    /**
     * The year this row counts for, held as a full Calendar value.
     */
    private Calendar year;

    /**
     * Stays null until setAdded is called; it is not defaulted to zero.
     */
    private Long added;

    private Long removed;

    private Long id;

    public LifecycleYearAggregate() {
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

    public Long getRemoved() {
        return removed;
    }

    public Calendar getYear() {
        return year;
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

    public void setRemoved(Long removed) {
        this.removed = removed;
    }

    public void setYear(Calendar year) {
        this.year = year;
    }
}

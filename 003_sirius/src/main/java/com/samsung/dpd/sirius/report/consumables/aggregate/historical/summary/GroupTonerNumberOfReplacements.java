/*
 * Holds a group, a toner replacement count of numeric type T, and the time that count belongs to.
 * The chart builder uses the time to match periods and make labels, and plots the count as the
 * value.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class GroupTonerNumberOfReplacements<T> {

    private Group group;
    private T numberOfReplacements;
    private Calendar time;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group pGroup) {
        group = pGroup;
    }

    public T getNumberOfReplacements() {
        return numberOfReplacements;
    }

    public void setNumberOfReplacements(T pNumberOfReplacements) {
        numberOfReplacements = pNumberOfReplacements;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar pTime) {
        time = pTime;
    }
}

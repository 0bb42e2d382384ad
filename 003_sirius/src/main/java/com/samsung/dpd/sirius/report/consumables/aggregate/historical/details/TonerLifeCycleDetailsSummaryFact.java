/*
 * Records one toner life cycle event for a toner type at a time, across the groups of a device.
 * Each factory method sets exactly one of the four counters to 1 and the others to 0, so summing
 * facts gives the number of installs, lows, empties and replacements. The constructor is private,
 * so facts can only be made through these factories. All fields are final and there are no
 * setters.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * One toner life cycle event (install, low, empty, replacement) of a toner type in the groups of a device, counted by
 * the summary of the groups
 */
public class TonerLifeCycleDetailsSummaryFact {
    private final Set<Group> groups;
    private final TonerType tonerType;
    private final Calendar time;
    private final Long installNumber;
    private final Long lowNumber;
    private final Long emptyNumber;
    private final Long replaceNumber;

    private TonerLifeCycleDetailsSummaryFact(Collection<Group> groups, TonerType tonerType, Calendar time,
                                             long install, long low, long empty, long replace) {
        // Copied into a HashSet, so later changes to the caller's collection do not reach this
        // fact and a group passed twice counts once.
        this.groups = new HashSet<Group>(groups);
        this.tonerType = tonerType;
        this.time = time;
        // The long arguments autobox to Long, so none of the four counters is ever null.
        this.installNumber = install;
        this.lowNumber = low;
        this.emptyNumber = empty;
        this.replaceNumber = replace;
    }

    public static TonerLifeCycleDetailsSummaryFact createOnInstall(Collection<Group> groups, TonerType tonerType,
                                                                   Calendar time) {
        return new TonerLifeCycleDetailsSummaryFact(groups, tonerType, time, 1, 0, 0, 0);
    }

    /**
     * Adding a device to a group counts its toner as an install in that one group alone, not in
     * the device's other groups.
     */
    public static TonerLifeCycleDetailsSummaryFact createOnAddToGroup(Group group, TonerType tonerType, Calendar time) {
        // Wraps the single group in a list so the install factory and its group copy are reused
        // unchanged.
        return createOnInstall(Arrays.asList(group), tonerType, time);
    }

    public static TonerLifeCycleDetailsSummaryFact createOnLow(Collection<Group> groups, TonerType tonerType,
                                                               Calendar time) {
        return new TonerLifeCycleDetailsSummaryFact(groups, tonerType, time, 0, 1, 0, 0);
    }

    public static TonerLifeCycleDetailsSummaryFact createOnEmpty(Collection<Group> groups, TonerType tonerType,
                                                                 Calendar time) {
        return new TonerLifeCycleDetailsSummaryFact(groups, tonerType, time, 0, 0, 1, 0);
    }

    public static TonerLifeCycleDetailsSummaryFact createOnReplace(Collection<Group> groups, TonerType tonerType,
                                                                   Calendar time) {
        return new TonerLifeCycleDetailsSummaryFact(groups, tonerType, time, 0, 0, 0, 1);
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public Calendar getTime() {
        return time;
    }

    public Long getInstallNumber() {
        return installNumber;
    }

    public Long getLowNumber() {
        return lowNumber;
    }

    public Long getEmptyNumber() {
        return emptyNumber;
    }

    public Long getReplaceNumber() {
        return replaceNumber;
    }

    /**
     * Leaves out the time, so two facts that differ only in time print the same.
     */
    @Override
    public String toString() {
        return "groups: " + groups + ", tonerType: " + tonerType + ", install: " + installNumber + ", low: "
                + lowNumber + ", empty: " + emptyNumber + ", replace: " + replaceNumber;
    }
}

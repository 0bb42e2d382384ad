/*
 * Holds the group id and name for the current total usage page. Both are filled through the
 * Groupable setters and start null.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.device.Groupable;

/**
 * The group of the current total usage page
 */
public class TotalUsageCurrentReportCommand implements Groupable {
    /**
     * Boxed, so it stays null when no group is bound.
     */
    private Long groupId;
    private String groupName;

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

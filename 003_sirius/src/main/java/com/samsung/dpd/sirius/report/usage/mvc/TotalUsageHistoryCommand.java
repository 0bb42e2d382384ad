/*
 * Group id and name plus a day string for the usage history page. All three start null and are
 * bound through setters.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.device.Groupable;

/**
 * The group and the day (yyyy-MM-dd) of the total usage history page
 */
public class TotalUsageHistoryCommand implements Groupable {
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
    /**
     * Kept as text. Nothing in this class checks its format, so any parsing or validation happens
     * wherever it is read.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

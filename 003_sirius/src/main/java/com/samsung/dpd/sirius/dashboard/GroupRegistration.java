/*
 * Data bean linking one device group to a dashboard page; the group's name and type are held
 * alongside its id, and position orders the groups in the summary.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.report.consumables.common.Identifiable;

/**
 * A device group shown in the group summary of a dashboard page, at its position in the summary.
 */
public class GroupRegistration implements Identifiable<Long> {
    /**
     * Boxed, so it can be null before an id is assigned through Identifiable.
     */
    private Long id;
    /**
     * Id of the page that owns this entry; boxed, unlike groupId.
     */
    private Long pageId;
    /**
     * Primitive, so an unset group id reads as 0.
     */
    private long groupId;
    private String groupName;
    private String groupType;
    private boolean includeSubgroups;
    /**
     * Primitive, so an unset position reads as 0.
     */
    private long position;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean getIncludeSubgroups() {
        return includeSubgroups;
    }

    public void setIncludeSubgroups(boolean includeSubgroups) {
        this.includeSubgroups = includeSubgroups;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}

package com.samsung.dpd.sirius.dashboard.mvc.portlets;

/**
 * The group a device group manager portlet shows: its id, name and type.
 */
public class DeviceGroupManagerView {

    private final String groupId;
    private final String groupName;
    private final String groupType;

    public DeviceGroupManagerView(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}

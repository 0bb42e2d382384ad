package com.samsung.dpd.sirius.configuration.access.spi;

/**
 * Information about a permission: its id, the name shown to the user and the name of its group
 */
public class PermissionInfo {
    private String id;
    private String name;
    private String groupName;

    public PermissionInfo(String id, String name, String groupName) {
        this.id = id;
        this.name = name;
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }
}

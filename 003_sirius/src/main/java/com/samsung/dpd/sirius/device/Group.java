/*
 * Models a device group in a tree: each group holds its child groups and a link to its parent,
 * plus a name, an optional predefined type and a description. isNested searches the subtree,
 * getUniqueId builds a composite key from the name, parent id and type, and the auto-filter
 * accessor exposes one filter from the attached filter set.
 */
package com.samsung.dpd.sirius.device;

import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;

import java.util.HashSet;
import java.util.Set;

public class Group {

    /**
     * Known values for predefinedGroupType.
     */
    public static final String PREDEFINED_TYPE_MODEL = "model";
    public static final String PREDEFINED_TYPE_CUSTOM = "custom";
    public static final String PREDEFINED_TYPE_CONSUMABLE = "consumable";

    Long id;

    String name;

    String predefinedGroupType;

    String description;

    Set<Group> nestedGroups = new HashSet<Group>();

    Group parentGroup;

    private Set<DeviceGroupAutoFilter> setOfDeviceGroupAutoFilter;


    public Group() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<Group> getNestedGroups() {
        return nestedGroups;
    }

    public void setNestedGroups(Set<Group> nestedGroups) {
        this.nestedGroups = nestedGroups;
    }

    public Group getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(Group parentGroup) {
        this.parentGroup = parentGroup;
    }

    //Has this group nested group or path to them
    public boolean isNested(Group group) {
        for (Group nested : nestedGroups) {
            if (nested.getId().equals(group.getId()) || nested.isNested(group))
                return true;
        }
        return false;
    }

    public String getPredefinedGroupType() {
        return predefinedGroupType;
    }

    public void setPredefinedGroupType(String predefinedGroupType) {
        this.predefinedGroupType = predefinedGroupType;
    }

    //The generated field
    public String getUniqueId() {
        String parentGroupId = parentGroup == null ? "null" : parentGroup.getId().toString();
        return name + ";" + parentGroupId + ";" + predefinedGroupType;
    }

    public void setUniqueId(String uniqueId) {
    }

    /**
     * Returns whichever filter the set's iterator yields first, or null when the set is null or
     * empty.
     */
    public DeviceGroupAutoFilter getDeviceGroupAutoFilter() {
        if (setOfDeviceGroupAutoFilter != null && setOfDeviceGroupAutoFilter.size() > 0) {
            return setOfDeviceGroupAutoFilter.iterator().next();
        }
        return null;
    }

    public void setDeviceGroupAutoFilter(DeviceGroupAutoFilter deviceGroupAutoFilter) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "id: " + String.valueOf(id) + ", name: " + name
                + ", predefinedGroupType: " + predefinedGroupType;
    }

    public Set<DeviceGroupAutoFilter> getSetOfDeviceGroupAutoFilter() {
        return setOfDeviceGroupAutoFilter;
    }

    public void setSetOfDeviceGroupAutoFilter(Set<DeviceGroupAutoFilter> setOfDeviceGroupAutoFilter) {
        this.setOfDeviceGroupAutoFilter = setOfDeviceGroupAutoFilter;
    }
}

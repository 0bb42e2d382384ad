/*
 * Plain holder pairing a group with two counts: total devices and devices in error. toString
 * prints each part through String.valueOf, so null values show as "null".
 */
package com.samsung.dpd.sirius.device;

public class GroupDeviceNumber {
    
    private Group group;
    private Long totalDeviceNumber;
    private Long errorDeviceNumber;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Long getTotalDeviceNumber() {
        return totalDeviceNumber;
    }

    public void setTotalDeviceNumber(Long totalDeviceNumber) {
        this.totalDeviceNumber = totalDeviceNumber;
    }

    public Long getErrorDeviceNumber() {
        return errorDeviceNumber;
    }

    public void setErrorDeviceNumber(Long errorDeviceNumber) {
        this.errorDeviceNumber = errorDeviceNumber;
    }

    /**
     * The group part comes from Group.toString, which gives its id, name and type.
     */
    public String toString() {
        return "group: " + String.valueOf(group) + ", totalDeviceNumber: " + String.valueOf(totalDeviceNumber)
            + ", errorDeviceNumber: " + String.valueOf(errorDeviceNumber);
    }

}

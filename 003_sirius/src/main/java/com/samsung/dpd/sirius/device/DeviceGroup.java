/*
 * Records that a device was put directly into a group, as a serializable object that is its own
 * key: equality and hashing use only the device id and the group id.
 */
package com.samsung.dpd.sirius.device;

import java.io.Serializable;

/**
 * A device put directly into a group. The entity is its own key (device id, group id).
 */
public class DeviceGroup implements Serializable {

    private Long deviceId;
    private Long groupId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceGroup)) {
            return false;
        }
        DeviceGroup other = (DeviceGroup) obj;
        // Both ids must be set before comparing or hashing, since a null deviceId or groupId here
        // throws NullPointerException.
        return deviceId.equals(other.deviceId) && groupId.equals(other.groupId);
    }

    @Override
    public int hashCode() {
        return 31 * deviceId.hashCode() + groupId.hashCode();
    }
}

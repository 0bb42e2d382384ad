package com.samsung.dpd.sirius.device;

import java.io.Serializable;

/**
 * A device contained in a group directly or through its nested groups; referenceCounter counts the ways it is
 * contained. The entity is its own key (device id, group id).
 */
public class DeviceAllGroup implements Serializable {

    private Long deviceId;
    private Long groupId;
    private Integer referenceCounter;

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

    public Integer getReferenceCounter() {
        return referenceCounter;
    }

    public void setReferenceCounter(Integer referenceCounter) {
        this.referenceCounter = referenceCounter;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceAllGroup)) {
            return false;
        }
        DeviceAllGroup other = (DeviceAllGroup) obj;
        return deviceId.equals(other.deviceId) && groupId.equals(other.groupId);
    }

    @Override
    public int hashCode() {
        return 31 * deviceId.hashCode() + groupId.hashCode();
    }
}

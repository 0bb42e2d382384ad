/*
 * Implements DeviceStatusRepository by asking the DeviceManager for device totals through a
 * criteria filter that restricts by group, connection flag and device status. getDeviceStatus
 * combines four such counts and derives the normal count instead of querying for it, so each call
 * runs four separate count queries.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sopapi.attributes.DeviceStatus;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DeviceStatusRepositoryDeviceManagerImpl implements DeviceStatusRepository {

    /**
     * Adds restrictions to the Criteria that the DeviceManager supplies. The group condition is
     * always added; a null disconnected flag or status drops that condition.
     */
    static class CustomGroupDeviceFilter implements DeviceFilter {

        private Long groupId;
        private boolean includeSubgroups;
        private Boolean disconnected;
        private DeviceStatus status;

        public CustomGroupDeviceFilter(Long groupId, boolean includeSubgroups,
                                       Boolean disconnected,
                                       DeviceStatus status) {
            this.groupId = groupId;
            this.includeSubgroups = includeSubgroups;
            this.disconnected = disconnected;
            this.status = status;
        }

        @Override
        public Criteria generateCriteria(Criteria criteria) {
            // When includeSubgroups is true, the join goes through the allGroups association
            // instead of groups. Each call adds an alias g, so the same Criteria should pass
            // through this filter only once.
            criteria.createAlias(includeSubgroups ? "allGroups" : "groups", "g").add(Restrictions.eq("g.id", groupId));
            if (disconnected != null) {
                criteria.add(Restrictions.eq("disconnected", disconnected));
            }
            if (status != null) {
                criteria.add(Restrictions.eq("deviceStatus", status));
            }
            return criteria;
        }
    }

    private DeviceManager deviceManager;

    public DeviceStatusRepositoryDeviceManagerImpl(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public int getConnectedDeviceNumber(Long groupId, boolean includeSubgroups) {
        // Connected means disconnected is false, whatever the status.
        return deviceManager.getDevicesTotalNumber(
                new CustomGroupDeviceFilter(groupId, includeSubgroups, false, null));
    }

    @Override
    public int getWarningDeviceNumber(Long groupId, boolean includeSubgroups) {
        // Warning and error counts also require a connection, so they are subsets of the connected
        // count.
        return deviceManager.getDevicesTotalNumber(
                new CustomGroupDeviceFilter(groupId, includeSubgroups, false, DeviceStatus.WARNING));
    }

    @Override
    public int getErrorDeviceNumber(Long groupId, boolean includeSubgroups) {
        // The error count matches the DOWN device status.
        return deviceManager.getDevicesTotalNumber(
                new CustomGroupDeviceFilter(groupId, includeSubgroups, false, DeviceStatus.DOWN));
    }

    @Override
    public int getDisconnectedDeviceNumber(Long groupId, boolean includeSubgroups) {
        // The disconnected count ignores status entirely.
        return deviceManager.getDevicesTotalNumber(
                new CustomGroupDeviceFilter(groupId, includeSubgroups, true, null));
    }

    @Override
    public Map<Device.Status, Integer> getDeviceStatus(Long groupId, boolean includeSubgroups) {
        int warningDeviceNumber = getWarningDeviceNumber(groupId, includeSubgroups);
        int errorDeviceNumber = getErrorDeviceNumber(groupId, includeSubgroups);

        Map<Device.Status, Integer> result = new HashMap<Device.Status, Integer>(3);
        // Normal is connected minus warning minus error; for example, 10 connected, 2 warning and
        // 1 error gives NORMAL 7. Disconnected devices are never part of this subtraction.
        result.put(Device.Status.NORMAL, getConnectedDeviceNumber(groupId, includeSubgroups) - warningDeviceNumber -
                errorDeviceNumber);
        result.put(Device.Status.WARNING, warningDeviceNumber);
        result.put(Device.Status.ERROR, errorDeviceNumber);
        result.put(Device.Status.DISCONNECTED, getDisconnectedDeviceNumber(groupId, includeSubgroups));

        return result;
    }
}

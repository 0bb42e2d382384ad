/*
 * Contract for counting a group's devices by status, optionally including subgroups, either one
 * status per call or all statuses at once as a map keyed by Device.Status.
 */
package com.samsung.dpd.sirius.report.device;

import com.samsung.dpd.sirius.device.Device;

import java.util.Map;

public interface DeviceStatusRepository {

    public int getConnectedDeviceNumber(Long groupId, boolean includeSubgroups);

    public int getWarningDeviceNumber(Long groupId, boolean includeSubgroups);

    public int getErrorDeviceNumber(Long groupId, boolean includeSubgroups);

    public int getDisconnectedDeviceNumber(Long groupId, boolean includeSubgroups);

    public Map<Device.Status, Integer> getDeviceStatus(Long groupId, boolean includeSubgroups);

}

/*
 * Holds group and size settings for the device status chart; the no-arg form gives a null id, null
 * sizes and an empty name.
 */
package com.samsung.dpd.sirius.report.device.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.GroupChartCommand;

public class DeviceStatusCommand extends GroupChartCommand {

    public DeviceStatusCommand() {
        this(null, "", null, null);
    }

    public DeviceStatusCommand(Long groupId, String groupName, Integer width, Integer height) {
        super(groupId, groupName, width, height);
    }
}

package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sirius.device.Device;

/**
 * Choose the IP address of the device
 */
public class IPAddressDevicePropertyGetter extends DevicePropertyGetter {
    /**
     * Get the IP address of the device
     */
    @Override
    Object getProperty(Device device, String propertyName) {

        return device.getIpAddress().getHostAddress();
    }

    @Override
    String getType() {
        return "IP_STRING_TYPE";
    }

}

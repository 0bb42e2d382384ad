package com.samsung.dpd.sirius.report.consumables.aggregate;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps JSON column names to property paths on the device, for use in HQL.
 */
public class DeviceColumnMapper {

    private final static Map<String, String> map;

    /*
     * Create map and register properties
     */
    static {
        map = new HashMap<String, String>();
        map.put("deviceId", "device.id");
        map.put("deviceSerialNumber", "device.serialNumber");
        map.put("deviceHwAddress", "device.hwAddress");
        map.put("deviceNetworkName", "device.networkName");
        map.put("deviceModelName", "device.modelName");
        map.put("deviceLocation", "device.location");
        // The IP column maps to the ipAddressString property.
        map.put("deviceIpAddress", "device.ipAddressString");
    }

    /**
     * Return field name to be used in hql by json column name
     * 
     * @param name
     * @return
     */
    public static String getFieldName(String name) {
        // Unknown column names return null.
        return map.get(name);
    }
}

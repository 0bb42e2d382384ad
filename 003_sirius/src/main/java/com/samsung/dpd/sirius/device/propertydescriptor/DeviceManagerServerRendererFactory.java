/*
 * Builds type-keyed renderers that reshape raw device property values using state from a
 * DeviceManager. The new-device boundary is read once, when the map is built, and every renderer
 * captures it. A map therefore keeps the boundary from its creation time and must be rebuilt to
 * pick up a later one. Only the isnew, summary and networkInterfaceSpeed types get renderers here.
 * For any other type the repository finds no renderer and keeps the raw value.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceSummary;

import java.util.HashMap;
import java.util.Map;

public class DeviceManagerServerRendererFactory {

    public static Map<Type, ServerRenderer> createServerRenderersFromDeviceManager(
            final DeviceManager deviceManager) {
        Map<Type, ServerRenderer> result = new HashMap<Type, ServerRenderer>();
        final long newDeviceBoundary = deviceManager.calculateNewDeviceBoundary().getTime();
        result.put(Type.isnew, new ServerRenderer() {
            @Override
            public Object render(Object value) {
                if (value instanceof Long) {
                    Long l = (Long) value;
                    // The input is epoch milliseconds, because the repository turns isnew Date
                    // values into getTime(). Any non-Long input, such as the empty string for a
                    // missing date, renders as the empty string.
                    return newDeviceBoundary < l;
                }
                return "";
            }
        });
        result.put(Type.summary, new ServerRenderer() {
            @Override
            public Object render(Object value) {
                Map<String, Object> summaryMap = new HashMap<String, Object>();
                if (value instanceof DeviceSummary) {
                    DeviceSummary summary = (DeviceSummary) value;
                    summaryMap.put("status", summary.getStatus());
                    summaryMap.put("local", summary.isLocal());
                    // A device counts as new when it was added strictly after the boundary
                    // captured at map creation. A non-DeviceSummary input gives an empty map.
                    summaryMap.put("new", newDeviceBoundary < summary.getDateAdded());
                }
                return summaryMap;
            }
        });
        result.put(Type.networkInterfaceSpeed, new ServerRenderer() {
            @Override
            public Object render(Object value) {
                if (value instanceof Integer) {
                    // Divides by one million, so 100000000 becomes 100.0. Non-Integer input yields
                    // the Integer 0.
                    double networkInterfaceSpeed = ((Integer) value).doubleValue() / 1000000;
                    return networkInterfaceSpeed;
                }
                return 0;
            }
        });
        return result;
    }
}

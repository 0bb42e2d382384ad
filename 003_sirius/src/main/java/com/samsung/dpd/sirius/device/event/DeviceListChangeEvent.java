/*
 * Describes one addition to or removal from a device manager's device list. It carries the
 * manager, the change type, the affected device and a timestamp, and is passed to
 * DeviceListChangeListener.deviceListChanged.
 */
package com.samsung.dpd.sirius.device.event;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;

import java.util.Calendar;

public class DeviceListChangeEvent {
    public enum Type {
        ADD,
        REMOVE
    }

    /**
     * The fields are set only in the constructor, since the class has no setters.
     */
    private DeviceManager source;
    private Device device;
    private Type eventType;
    private Calendar time;

    public DeviceListChangeEvent(DeviceManager source, Type eventType, Device device, Calendar time) {
        this.source = source;
        this.eventType = eventType;
        this.device = device;
        this.time = time;
    }

    public DeviceManager getSource() {
        return source;
    }

    public Device getDevice() {
        return device;
    }

    public Type getEventType() {
        return eventType;
    }

    public Calendar getTime() {
        return time;
    }
}

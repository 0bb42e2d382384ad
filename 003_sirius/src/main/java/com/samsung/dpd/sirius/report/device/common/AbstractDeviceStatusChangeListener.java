/*
 * Registers itself with the DeviceManager on construction and narrows history property changes
 * down to real status transitions before passing them to process. Subclasses implement only
 * process.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeEvent;
import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeListener;

import java.util.logging.Logger;

public abstract class AbstractDeviceStatusChangeListener implements HistoryPropertyChangeListener {
    private static final Logger LOGGER = Logger.getLogger(AbstractDeviceStatusChangeListener.class.getName());


    /**
     * The manager is needed only to register; no reference to it is kept.
     */
    public AbstractDeviceStatusChangeListener(DeviceManager deviceManager) {
        deviceManager.addHistoryPropertyChangeListener(this);
    }

    @Override
    public void historyPropertyChange(HistoryPropertyChangeEvent event) {
        if (event.getPropertyName().equals("status")) {
            Device device = (Device) event.getSource();
            Device.Status newStatus = (Device.Status) event.getNewValue();
            Device.Status oldStatus = (Device.Status) event.getOldValue();

            LOGGER.finest("newStatus: " + newStatus + ", oldStatus: " + oldStatus);

            // A change from a status to null, or from null to a status, passes unless that
            // non-null status is ERROR. Any change between two different non-null statuses passes.
            // For example, null to ERROR and ERROR to null are dropped, ERROR to DISCONNECTED
            // passes, and DISCONNECTED to DISCONNECTED is dropped.
            if (((newStatus == null && oldStatus != null && !oldStatus.equals(Device.Status.ERROR)) || (newStatus != null && oldStatus == null && !newStatus.equals(Device.Status.ERROR)) ||
                    (newStatus != null && oldStatus != null && !newStatus.equals(oldStatus))
            )) {
                process(device, newStatus, oldStatus);
            }
        }
    }

    protected abstract void process(Device device, Device.Status newStatus, Device.Status oldStatus);
}

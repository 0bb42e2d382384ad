package com.samsung.dpd.sirius.device;

import java.util.Date;

/**
 * What the device list shows in its summary column: status, local or network device, and the time it was added
 * (milliseconds, compared with the new-device boundary).
 */
public class DeviceSummary {

    private final Device.Status status;
    private final boolean local;
    private final long dateAdded;

    public DeviceSummary(Device.Status status, boolean local, Date dateAdded) {
        this.status = status;
        this.local = local;
        this.dateAdded = dateAdded == null ? 0 : dateAdded.getTime();
    }

    public Device.Status getStatus() {
        return status;
    }

    public boolean isLocal() {
        return local;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}

/*
 * Command bean for GetNotificationDevicesController: the registration id, an optional id of a
 * selection to reuse, and a devices string of ids that each end in a comma.
 */
package com.samsung.dpd.sirius.trouble.mvc;

/**
 * GetNotificationDevicesCMD
 */
public class GetNotificationDevicesCMD {
    private int regId;
    private String selectionId;
    private String devices;

    public int getRegId() {
        return regId;
    }

    public void setRegId(int regId) {
        this.regId = regId;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }
}

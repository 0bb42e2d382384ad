/*
 * Holds the id under which a device selection was saved, bound from the request and used to look
 * that selection up.
 */
package com.samsung.dpd.sirius.device.mvc;

public class GetDeviceInfoCommand {

    String serverSelectionId;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}

/*
 * Form command holding one string that identifies the server selection for a passive-device delete
 * request.
 */
package com.samsung.dpd.sirius.discovery.mvc;

public class DeletePassiveDevicesCommand {
    String serverSelectionId;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}

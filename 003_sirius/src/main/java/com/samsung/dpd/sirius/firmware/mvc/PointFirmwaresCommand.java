package com.samsung.dpd.sirius.firmware.mvc;

/**
 * Command pointing to a server-side selection of firmwares.
 * 
 */
public class PointFirmwaresCommand {

    /** Server selection id. */
    private String serverSelectionId;

    /**
     * @return the serverSelectionId
     */
    public String getServerSelectionId() {
        // Names a selection held by SelectionManager; GetFirmwaresController turns an unknown id
        // into SessionExpiredCommandHandlingException.
        return serverSelectionId;
    }

    /**
     * @param serverSelectionId
     *            the serverSelectionId to set
     */
    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }

}

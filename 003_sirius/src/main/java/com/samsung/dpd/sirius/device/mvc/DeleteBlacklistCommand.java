/*
 * Form-bound command carrying the id of a server-side selection of devices that
 * DeleteBlacklistController unblocks.
 */
package com.samsung.dpd.sirius.device.mvc;

public class DeleteBlacklistCommand {
    String serverSelectionId;
    
    public String getServerSelectionId() {
        return serverSelectionId;
    }    
    public void setServerSelectionId(String selectedIds) {
        this.serverSelectionId = selectedIds;        
    }
}

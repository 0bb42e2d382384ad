/*
 * Form-bound holder that carries only the id of a stored selection.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

public class DeleteFileOnServerCommand {
    private String serverSelectionId;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}

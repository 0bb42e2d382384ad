/*
 * Carries the id of the stored selection whose accounts are to be deleted or shown.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class DeleteAccountsCommand {
    String serverSelectionId;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}

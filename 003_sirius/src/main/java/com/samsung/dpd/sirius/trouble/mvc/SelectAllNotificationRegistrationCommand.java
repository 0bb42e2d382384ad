/*
 * Holds the selection id sent by the client, which SelectAllNotificationRegistrationController
 * passes to the Selection constructor.
 */
package com.samsung.dpd.sirius.trouble.mvc;

/**
 * SelectAllNotificationRegistrationCommand
 */
public class SelectAllNotificationRegistrationCommand {
    String selection;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

}

/*
 * Reschedule command extended with email fields: whether the report is mailed, and the encoded
 * recipients that ReportRescheduleTaskController copies into the task's report parameters.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.task.mvc.RescheduleTaskCommand;

public class ReportRescheduleTaskCommand extends RescheduleTaskCommand {
    private boolean enableSendEmail;
    private String encodedEmails;

    public boolean isEnableSendEmail() {
        return enableSendEmail;
    }

    public void setEnableSendEmail(boolean enableSendEmail) {
        this.enableSendEmail = enableSendEmail;
    }

    public String getEncodedEmails() {
        return encodedEmails;
    }

    public void setEncodedEmails(String encodedEmails) {
        this.encodedEmails = encodedEmails;
    }
}

/*
 * Form-bound command carrying what is needed to create a report task: type, raw parameter string,
 * email settings, format, report name and schedule fields. AbstractCreateReportController reads
 * it. Because the class is package-private, only code in this package can refer to it by type. The
 * schedule fields are used only when schedule is "on".
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.task.ScheduleParameters;

class CreateReportCommand {
    private String reportType;
    /**
     * Raw string as bound; subclasses of the create controller may rewrite it before it is stored.
     */
    private String reportParameters;
    private boolean enableEmail;
    /**
     * Passed to ReportTaskParameters without decoding here.
     */
    private String encodedEmails;
    private String format;


    /**
     * Compared with "on" to decide whether the report is scheduled.
     */
    String schedule;
    String reportName;
    ScheduleParameters.Type period;
    /**
     * Boxed so a missing value stays null, which the controller rejects when scheduling is on.
     */
    Long startdate;

    public String getReportParameters() {
        return reportParameters;
    }

    public void setReportParameters(String reportParameters) {
        this.reportParameters = reportParameters;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public ScheduleParameters.Type getPeriod() {
        return period;
    }

    public void setPeriod(ScheduleParameters.Type period) {
        this.period = period;
    }

    public Long getStartdate() {
        return startdate;
    }

    public void setStartdate(Long startdate) {
        this.startdate = startdate;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }


    public String getEncodedEmails() {
        return encodedEmails;
    }

    public void setEncodedEmails(String encodedEmails) {
        this.encodedEmails = encodedEmails;
    }

    public boolean isEnableEmail() {
        return enableEmail;
    }

    public void setEnableEmail(boolean enableEmail) {
        this.enableEmail = enableEmail;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

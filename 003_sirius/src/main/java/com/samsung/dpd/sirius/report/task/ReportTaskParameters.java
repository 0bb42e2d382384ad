/*
 * Holds one report task's settings: report type, parameter string, email flag, comma-joined
 * recipients, attachment format and locale. The format name becomes an enum once in the
 * constructor, while the locale is kept as its toString text and rebuilt on each getLocale call.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.report.JasperReportResult;
import com.samsung.dpd.sirius.task.TaskParameters;

import java.util.Locale;

public class ReportTaskParameters implements TaskParameters {
    private String reportType;
    private String reportParameters;
    private boolean enableSendEmail;
    private String encodedEmails;
    private JasperReportResult.Format emailFormat;
    private String localeString;

    private ReportTaskParameters() {
    }

    public ReportTaskParameters(String reportType, String reportParameters, boolean enableSendEmail,
                                String encodedEmails, String emailFormat, Locale locale) {
        this.reportType = reportType;
        this.reportParameters = reportParameters;
        this.enableSendEmail = enableSendEmail;
        this.encodedEmails = encodedEmails;
        // A null name falls back to PDF, and a name that matches no Format constant makes valueOf
        // throw IllegalArgumentException.
        if (emailFormat == null)
            this.emailFormat = JasperReportResult.Format.PDF;
        else
            this.emailFormat = JasperReportResult.Format.valueOf(emailFormat);
        // The locale must be non-null, or this throws NullPointerException.
        localeString = locale.toString();
    }

    public ReportTaskParameters(String reportType, String reportParameters, Locale locale) {
        this(reportType, reportParameters, false, null, "PDF", locale);
    }

    public String getReportParameters() {
        return reportParameters;
    }

    public String getReportType() {
        return reportType;
    }

    /**
     * Splits on commas with no trimming, so "a, b" gives "a" and " b". encodedEmails must be
     * non-null, and the three-argument constructor leaves it null.
     */
    public String[] getEmails() {
        return encodedEmails.split(",");
    }

    public boolean isEnableSendEmail() {
        return enableSendEmail;
    }

    public Locale getLocale() {
        // The limit of 3 keeps any further underscores inside the variant. For example, "en_US"
        // gives two parts and then Locale("en", "US").
        String[] parts = localeString.split("_", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    public JasperReportResult.Format getEmailFormat() {
        return emailFormat;
    }
}

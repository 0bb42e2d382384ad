package com.samsung.dpd.sirius.report.mvc;

/**
 * The run of a report task whose result is shown or downloaded, and the format (html, pdf, csv or xml)
 */
public class ReportResultCommand {
    private long id;
    private String format;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

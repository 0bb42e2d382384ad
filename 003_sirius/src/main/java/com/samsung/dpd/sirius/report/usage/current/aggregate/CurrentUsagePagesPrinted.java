/*
 * Holds usage counts for one device as plain long fields, each kept as an impression count paired
 * with a sheet count, grouped by color versus mono, simplex versus duplex, page size, job kind,
 * and job kind split by color. Every getter returns its field as stored and every setter
 * overwrites it, with no checks, sums or conversions between fields. A field that is never set
 * reads as zero, because Java initializes long fields to 0. Callers fill an instance through the
 * setters and read it back later, and no call order is required.
 */
package com.samsung.dpd.sirius.report.usage.current.aggregate;

import com.samsung.dpd.sirius.report.usage.aggregate.DeviceCounters;

/**
 * Adds only its own fields and accessors on top of DeviceCounters, and no inherited member is
 * called anywhere in this class.
 */
public class CurrentUsagePagesPrinted extends DeviceCounters {
    /**
     * Color and mono totals are separate fields, and nothing here requires color plus mono to
     * match another total such as simplex plus duplex, so a caller that needs them consistent must
     * keep them so itself.
     */
    private long colorImpressions;
    private long colorSheets;
    private long monoImpressions;
    private long monoSheets;
    /**
     * A duplex sheet carries up to two impressions, but no ratio is applied in this class: storing
     * duplexImpressions as 6 leaves duplexSheets at 0 until it is set on its own.
     */
    private long simplexImpressions;
    private long simplexSheets;
    private long duplexImpressions;
    private long duplexSheets;
    /**
     * Page-size pairs for A4, A3 and other sizes, each read and written independently of the color
     * and duplex groups above.
     */
    private long a4Impressions;
    private long a4Sheets;
    private long a3Impressions;
    private long a3Sheets;
    private long otherImpressions;
    private long otherSheets;
    /**
     * Per-job totals for print, copy and fax start here, with report below and the faxout and scan
     * pairs declared further down.
     */
    private long printImpressions;
    private long printSheets;
    private long copyImpressions;
    private long copySheets;
    private long faxImpressions;
    private long faxSheets;

    /**
     * Report totals are kept apart from the other job fields but behave the same way, as plain
     * longs that default to 0.
     */
    private long reportImpressions;
    private long reportSheets;

    /**
     * Job-by-color impression and sheet counts for print, copy, fax and report in color, which are
     * never summed into colorImpressions or the per-job totals.
     */
    private long printColorImpressions;
    private long printColorSheets;
    private long copyColorImpressions;
    private long copyColorSheets;
    private long faxColorImpressions;
    private long faxColorSheets;
    private long reportColorImpressions;
    private long reportColorSheets;

    /**
     * Mono counterparts of the job-by-color fields, covering the same four jobs.
     */
    private long printMonoImpressions;
    private long printMonoSheets;
    private long copyMonoImpressions;
    private long copyMonoSheets;
    private long faxMonoImpressions;
    private long faxMonoSheets;
    private long reportMonoImpressions;
    private long reportMonoSheets;


    /**
     * Faxout and scan have only a total impression and sheet pair each, with no color or mono
     * split in this class.
     */
    private long faxoutImpressions;
    private long faxoutSheets;

    private long scanImpressions;
    private long scanSheets;

    /**
     * Returns the stored value directly, so a read before any set yields 0.
     */
    public long getColorImpressions() {
        return colorImpressions;
    }

    /**
     * Overwrites rather than adds, and accepts any long including negative values, so accumulating
     * across calls means reading with the getter, adding, then setting again.
     */
    public void setColorImpressions(long colorImpressions) {
        this.colorImpressions = colorImpressions;
    }

    public long getColorSheets() {
        return colorSheets;
    }

    public void setColorSheets(long colorSheets) {
        this.colorSheets = colorSheets;
    }

    public long getMonoImpressions() {
        return monoImpressions;
    }

    public void setMonoImpressions(long monoImpressions) {
        this.monoImpressions = monoImpressions;
    }

    public long getMonoSheets() {
        return monoSheets;
    }

    public void setMonoSheets(long monoSheets) {
        this.monoSheets = monoSheets;
    }

    public long getSimplexImpressions() {
        return simplexImpressions;
    }

    public void setSimplexImpressions(long simplexImpressions) {
        this.simplexImpressions = simplexImpressions;
    }

    public long getSimplexSheets() {
        return simplexSheets;
    }

    public void setSimplexSheets(long simplexSheets) {
        this.simplexSheets = simplexSheets;
    }

    public long getDuplexImpressions() {
        return duplexImpressions;
    }

    public void setDuplexImpressions(long duplexImpressions) {
        this.duplexImpressions = duplexImpressions;
    }

    public long getDuplexSheets() {
        return duplexSheets;
    }

    /**
     * Like every setter here, takes the value as given, so it is not derived from
     * duplexImpressions and the two can disagree.
     */
    public void setDuplexSheets(long duplexSheets) {
        this.duplexSheets = duplexSheets;
    }

    public long getA4Impressions() {
        return a4Impressions;
    }

    public void setA4Impressions(long a4Impressions) {
        this.a4Impressions = a4Impressions;
    }

    public long getA4Sheets() {
        return a4Sheets;
    }

    public void setA4Sheets(long a4Sheets) {
        this.a4Sheets = a4Sheets;
    }

    public long getA3Impressions() {
        return a3Impressions;
    }

    public void setA3Impressions(long a3Impressions) {
        this.a3Impressions = a3Impressions;
    }

    public long getA3Sheets() {
        return a3Sheets;
    }

    public void setA3Sheets(long a3Sheets) {
        this.a3Sheets = a3Sheets;
    }

    public long getOtherImpressions() {
        return otherImpressions;
    }

    public void setOtherImpressions(long otherImpressions) {
        this.otherImpressions = otherImpressions;
    }

    public long getOtherSheets() {
        return otherSheets;
    }

    public void setOtherSheets(long otherSheets) {
        this.otherSheets = otherSheets;
    }

    /**
     * printImpressions is separate from printColorImpressions and printMonoImpressions: setting
     * those to 3 and 2 leaves this getter returning 0 until printImpressions is set as well.
     */
    public long getPrintImpressions() {
        return printImpressions;
    }

    public void setPrintImpressions(long printImpressions) {
        this.printImpressions = printImpressions;
    }

    public long getPrintSheets() {
        return printSheets;
    }

    public void setPrintSheets(long printSheets) {
        this.printSheets = printSheets;
    }

    public long getCopyImpressions() {
        return copyImpressions;
    }

    public void setCopyImpressions(long copyImpressions) {
        this.copyImpressions = copyImpressions;
    }

    public long getCopySheets() {
        return copySheets;
    }

    public void setCopySheets(long copySheets) {
        this.copySheets = copySheets;
    }

    public long getFaxImpressions() {
        return faxImpressions;
    }

    public void setFaxImpressions(long faxImpressions) {
        this.faxImpressions = faxImpressions;
    }

    public long getFaxSheets() {
        return faxSheets;
    }

    public void setFaxSheets(long faxSheets) {
        this.faxSheets = faxSheets;
    }

    public long getPrintColorImpressions() {
        return printColorImpressions;
    }

    public void setPrintColorImpressions(long printColorImpressions) {
        this.printColorImpressions = printColorImpressions;
    }

    public long getPrintColorSheets() {
        return printColorSheets;
    }

    public void setPrintColorSheets(long printColorSheets) {
        this.printColorSheets = printColorSheets;
    }

    public long getCopyColorImpressions() {
        return copyColorImpressions;
    }

    public void setCopyColorImpressions(long copyColorImpressions) {
        this.copyColorImpressions = copyColorImpressions;
    }

    public long getCopyColorSheets() {
        return copyColorSheets;
    }

    public void setCopyColorSheets(long copyColorSheets) {
        this.copyColorSheets = copyColorSheets;
    }

    public long getFaxColorImpressions() {
        return faxColorImpressions;
    }

    public void setFaxColorImpressions(long faxColorImpressions) {
        this.faxColorImpressions = faxColorImpressions;
    }

    public long getFaxColorSheets() {
        return faxColorSheets;
    }

    public void setFaxColorSheets(long faxColorSheets) {
        this.faxColorSheets = faxColorSheets;
    }

    public long getPrintMonoImpressions() {
        return printMonoImpressions;
    }

    public void setPrintMonoImpressions(long printMonoImpressions) {
        this.printMonoImpressions = printMonoImpressions;
    }

    public long getPrintMonoSheets() {
        return printMonoSheets;
    }

    public void setPrintMonoSheets(long printMonoSheets) {
        this.printMonoSheets = printMonoSheets;
    }

    public long getCopyMonoImpressions() {
        return copyMonoImpressions;
    }

    public void setCopyMonoImpressions(long copyMonoImpressions) {
        this.copyMonoImpressions = copyMonoImpressions;
    }

    public long getCopyMonoSheets() {
        return copyMonoSheets;
    }

    public void setCopyMonoSheets(long copyMonoSheets) {
        this.copyMonoSheets = copyMonoSheets;
    }

    public long getFaxMonoImpressions() {
        return faxMonoImpressions;
    }

    public void setFaxMonoImpressions(long faxMonoImpressions) {
        this.faxMonoImpressions = faxMonoImpressions;
    }

    public long getFaxMonoSheets() {
        return faxMonoSheets;
    }

    public void setFaxMonoSheets(long faxMonoSheets) {
        this.faxMonoSheets = faxMonoSheets;
    }

    /**
     * The report accessors appear here, after the fax mono ones and out of field order, but each
     * still reads or writes exactly the field it names.
     */
    public long getReportMonoImpressions() {
        return reportMonoImpressions;
    }

    public void setReportMonoImpressions(long reportMonoImpressions) {
        this.reportMonoImpressions = reportMonoImpressions;
    }

    public long getReportMonoSheets() {
        return reportMonoSheets;
    }

    public void setReportMonoSheets(long reportMonoSheets) {
        this.reportMonoSheets = reportMonoSheets;
    }

    public long getReportImpressions() {
        return reportImpressions;
    }

    public void setReportImpressions(long reportImpressions) {
        this.reportImpressions = reportImpressions;
    }

    public long getReportSheets() {
        return reportSheets;
    }

    public void setReportSheets(long reportSheets) {
        this.reportSheets = reportSheets;
    }

    public long getReportColorImpressions() {
        return reportColorImpressions;
    }

    public void setReportColorImpressions(long reportColorImpressions) {
        this.reportColorImpressions = reportColorImpressions;
    }

    public long getReportColorSheets() {
        return reportColorSheets;
    }

    public void setReportColorSheets(long reportColorSheets) {
        this.reportColorSheets = reportColorSheets;
    }

    /**
     * Scan accessors hold plain counts with the same behavior as the rest, with no link to the
     * job-by-color or page-size groups.
     */
    public long getScanImpressions() {
        return scanImpressions;
    }

    public void setScanImpressions(long scanImpressions) {
        this.scanImpressions = scanImpressions;
    }

    public long getScanSheets() {
        return scanSheets;
    }

    public void setScanSheets(long scanSheets) {
        this.scanSheets = scanSheets;
    }

    /**
     * The faxout pair is stored apart from faxImpressions and faxSheets, so a fax total read
     * through getFaxImpressions leaves out anything set here.
     */
    public long getFaxoutImpressions() {
        return faxoutImpressions;
    }

    public void setFaxoutImpressions(long faxoutImpressions) {
        this.faxoutImpressions = faxoutImpressions;
    }

    public long getFaxoutSheets() {
        return faxoutSheets;
    }

    /**
     * As with every setter here, a later call replaces the earlier value entirely: setting 10 and
     * then 4 leaves 4.
     */
    public void setFaxoutSheets(long faxoutSheets) {
        this.faxoutSheets = faxoutSheets;
    }
}

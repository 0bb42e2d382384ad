/*
 * Holds page counts for the detailed usage report on top of what DeviceCounters holds. Each
 * category has an impressions and a sheets count: job type, simplex/duplex, color/mono, paper
 * size, a total, fax-out and scan. All values are plain long fields with matching getters and
 * setters. The class computes nothing, so every count, including the totals, is whatever a caller
 * last set. A count never set stays at Java's default of 0.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

public class DetailedUsagePagesPrinted extends DeviceCounters {

  /**
   * Each category is a pair of counts, impressions and sheets, kept in separate fields and set
   * independently. Nothing here checks that one relates to the other.
   */
  private long printImpressions;
  private long printSheets;
  private long copyImpressions;
  private long copySheets;
  private long faxImpressions;
  private long faxSheets;
  private long reportImpressions;
  private long reportSheets;
  /**
   * Simplex and duplex form a second split of the same counts, alongside the job-type split above.
   */
  private long simplexImpressions;
  private long simplexSheets;
  private long duplexImpressions;
  private long duplexSheets;
  /**
   * Color and mono form another split, independent of the job-type and simplex/duplex ones.
   */
  private long colorImpressions;
  private long colorSheets;
  private long monoImpressions;
  private long monoSheets;
  /**
   * Paper size uses three buckets: a4, a3 and other.
   */
  private long a4Impressions;
  private long a4Sheets;
  private long a3Impressions;
  private long a3Sheets;
  private long otherImpressions;
  private long otherSheets;
  /**
   * The totals are stored like any other field. No setter adds the categories into them, so
   * whoever fills the object must set totalImpressions and totalSheets explicitly, or they stay 0.
   */
  private long totalImpressions;
  private long totalSheets;
  /**
   * Fax-out and scan are held apart from the fax pair above and have their own accessors.
   */
  private long faxoutImpressions;
  private long faxoutSheets;
  private long scanImpressions;
  private long scanSheets;

  /**
   * Every accessor below reads or writes one field directly. Setters accept any long, including
   * negative values, with no range check.
   */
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

  public long getColorImpressions() {
    return colorImpressions;
  }

  public void setColorImpressions(long colorImpressions) {
    this.colorImpressions = colorImpressions;
  }

  public long getColorSheets() {
    return colorSheets;
  }

  public void setColorSheets(long colorSheets) {
    this.colorSheets = colorSheets;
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

  public long getDuplexImpressions() {
    return duplexImpressions;
  }

  public void setDuplexImpressions(long duplexImpressions) {
    this.duplexImpressions = duplexImpressions;
  }

  public long getDuplexSheets() {
    return duplexSheets;
  }

  public void setDuplexSheets(long duplexSheets) {
    this.duplexSheets = duplexSheets;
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

  /**
   * The print, total, scan, report and fax-out accessors come after the alphabetically ordered
   * block. Look for them here when adding a category.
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

  public long getTotalImpressions() {
    return totalImpressions;
  }

  public void setTotalImpressions(long totalImpressions) {
    this.totalImpressions = totalImpressions;
  }

  public long getTotalSheets() {
    return totalSheets;
  }

  public void setTotalSheets(long totalSheets) {
    this.totalSheets = totalSheets;
  }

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

  public long getFaxoutImpressions() {
    return faxoutImpressions;
  }

  public void setFaxoutImpressions(long faxoutImpressions) {
    this.faxoutImpressions = faxoutImpressions;
  }

  public long getFaxoutSheets() {
    return faxoutSheets;
  }

  public void setFaxoutSheets(long faxoutSheets) {
    this.faxoutSheets = faxoutSheets;
  }
}

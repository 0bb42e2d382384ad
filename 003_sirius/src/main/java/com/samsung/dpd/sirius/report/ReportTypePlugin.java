package com.samsung.dpd.sirius.report;

/**
 * Interface for Report type that should be implemented by report bundles
 */
public interface ReportTypePlugin {

    /**
     * @return unique report id to reference
     */
    public String getUniqueId();

    /**
     * @return display name of a report
     */
    public String getName();

    /**
     * @return category that this report belongs to
     */
    public String getCategory();

    /**
     * @return link for report run
     */
    public String getLink();

    /**
     * @return report factory for this report
     */
    public ReportFactory getReportFactory();
}

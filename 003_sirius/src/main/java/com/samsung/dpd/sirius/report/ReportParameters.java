package com.samsung.dpd.sirius.report;

/**
 * Interface for report parameters
 */
public interface ReportParameters {
    /**
     * @return required page size
     */
    PageSize getPageSize();

    /**
     * @return required page orientation (portrait or landscape)
     */
    String getPageOrientation();

}

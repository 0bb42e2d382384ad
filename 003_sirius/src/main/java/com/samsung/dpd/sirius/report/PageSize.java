package com.samsung.dpd.sirius.report;

/**
 * Supported page sizes
 */
public enum PageSize {
    /**
     * Page size a report can be requested in.
     */
    A4, A3, LETTER;
}

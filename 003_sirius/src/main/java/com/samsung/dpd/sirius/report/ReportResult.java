package com.samsung.dpd.sirius.report;

import java.io.OutputStream;

/**
 * General interface for report result
 */
public interface ReportResult {
    /**
     * Write result to specified stream with specified format
     * @param format specified format
     * @param out specified stream
     */
    void writeResult(JasperReportResult.Format format, OutputStream out);
}

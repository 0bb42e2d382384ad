package com.samsung.dpd.sirius.report;

import java.util.Locale;

/**
 * Main interface for report factory
 * @param <P> Class of report parameters
 */
public interface ReportFactory<P extends ReportParameters> {
    /**
     * Parse and create object with specific parameters from request
     * @param request request with report parameters
     * @return parameters parsed from request
     */
    P parseParameters(String request);

    /**
     * Create report with specified parameters
     * @param parameters required report parameters
     * @param language required language for report
     * @return report generation process
     */
    ReportGenerationProcess createReport(P parameters, String language, Locale locale);
}

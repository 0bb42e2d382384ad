package com.samsung.dpd.sirius.report.utils;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Provide factory for creating {@link net.sf.jasperreports.engine.JasperReport} instance.
 */
public interface ReportTemplateFactory {
    /**
     * Returns compiled {@link net.sf.jasperreports.engine.JasperReport} object according to factory logic.
     * @return {@link net.sf.jasperreports.engine.JasperReport}
     */
    public JasperReport createReportTemplate();
}

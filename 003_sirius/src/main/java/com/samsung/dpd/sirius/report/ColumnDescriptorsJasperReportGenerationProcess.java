package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;

import java.util.List;
import java.util.Locale;

/**
 * Abstract report generation process for {@link ReportParameters} with custom field set implementation.
 * Encapsulates common Jasper report generation functionality that can be shared across different report
 * types.
 * 
 * @param <P>
 *            JSON-based parameters class that implements both ReportParameters
 *            and ColumnsCustomable interfaces
 */
public abstract class ColumnDescriptorsJasperReportGenerationProcess<
        P extends ReportParameters> extends StandardJasperReportGenerationProcess<P> {

    private final ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator;

    /** constructor. */
    public ColumnDescriptorsJasperReportGenerationProcess(P reportParameters, String fileNameBase,
            Locale locale, ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
        super(reportParameters, fileNameBase, locale);
        this.reportColumnDescriptorsGenerator = reportColumnDescriptorsGenerator;
    }

    /**
     * P is bounded only by ReportParameters, yet the parameters must also implement
     * ColumnsCustomable, or this cast throws ClassCastException when the report is generated. A
     * fresh localizator for the process locale is built on each call.
     */
    @Override
    protected final List<ReportColumnDescriptor> generateReportColumnDescriptors() {
        ColumnsCustomable columnsCustomable = (ColumnsCustomable) this.getReportParameters();
        return reportColumnDescriptorsGenerator.generate(columnsCustomable.getCols(), new I18NLocalizatorImpl(
                getLocale()));
    }
}

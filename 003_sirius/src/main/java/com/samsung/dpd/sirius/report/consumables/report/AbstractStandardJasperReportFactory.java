/*
 * Turns a report definition into a generation process. createReport returns an anonymous
 * StandardJasperReportGenerationProcess whose hooks call back into this factory for columns, rows,
 * chart, title and extra parameters. Each hook builds a fresh localizator from the process locale.
 * Subclasses supply data access, row checks, the column generator and header entries through the
 * four abstract methods, while the chart and title hooks have overridable defaults. Rows are
 * fetched one page at a time through a DataProvider, and each row of a page goes through validate
 * before the page is handed back.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.StandardJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.mvc.ColumnsCustomable;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.SvgExporter;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jfree.chart.JFreeChart;

public abstract class AbstractStandardJasperReportFactory<P extends ReportParameters> implements ReportFactory<P> {
    /**
     * Message keys for the two bracketed parts of the report title; titleId is the key for the
     * last part and for the chart title.
     */
    private final String rootTitleId1;
    private final String rootTitleId2;
    private final Enum titleId;

    protected AbstractStandardJasperReportFactory(String rootTitleId1,
            String rootTitleId2, Enum titleId) {
        this.rootTitleId1 = rootTitleId1;
        this.rootTitleId2 = rootTitleId2;
        this.titleId = titleId;
    }

    @Override
    public ReportGenerationProcess createReport(P reportParameters, String destPath, Locale locale) {
        return new StandardJasperReportGenerationProcess<P>(reportParameters, destPath, locale) {
            @Override
            protected List<ReportColumnDescriptor> generateReportColumnDescriptors() {
                P parameters = getReportParameters();
                ReportColumnDescriptorsGenerator descriptorsGenerator = getColumnDescriptorsGenerator();
                // The parameters must also implement ColumnsCustomable; otherwise this cast throws
                // ClassCastException when the columns are generated.
                return descriptorsGenerator.generate(((ColumnsCustomable) parameters).getCols(),
                        new I18NLocalizatorImpl(getLocale()));
            }

            @Override
            protected final DataProvider generateDataProvider() {
                return new DataProvider() {
                    @Override
                    public List getData(int offset, int count) {
                        // The offset and count asked for by the process go unchanged to the
                        // subclass query.
                        List list = AbstractStandardJasperReportFactory.this.getList(
                                getReportParameters(), offset, count);

                        I18NLocalizatorImpl l = new I18NLocalizatorImpl(getLocale());
                        for (Object m : list) {
                            // Each row must be a Map for this cast. The list that validate walked
                            // is the one returned, so validate sees the same map instances that
                            // reach the report.
                            AbstractStandardJasperReportFactory.this.validate((Map) m, l);
                        }
                        return list;
                    }
                };
            }

            @Override
            protected String generateChart() {
                JFreeChart chart = AbstractStandardJasperReportFactory.this.generateChart(
                        getReportParameters(), new I18NLocalizatorImpl(getLocale()));
                // The default generateChart below returns null, so reports without a chart skip
                // SVG export and pass null on to the process.
                if (chart == null) {
                    return null;
                }
                return SvgExporter.exportChartToSvg(chart);
            }

            @Override
            protected String generateReportTitle() {
                return AbstractStandardJasperReportFactory.this.generateReportTitle(
                        new I18NLocalizatorImpl(getLocale()));
            }

            @Override
            protected Map generateJRReportParameters() {
                // The subclass entries are laid over the base parameters, so a subclass key with
                // the same name replaces the base value.
                Map result = super.generateJRReportParameters();
                P parameters = getReportParameters();
                result.putAll(AbstractStandardJasperReportFactory.this.generateJRReportParameters(parameters));

                return result;
            }

        };
    }

    protected JFreeChart generateChart(P reportParameters, Localizator l) {
        return null;
    }

    /**
     * Uses the same key as the last part of the report title.
     */
    protected String generateChartTitle(Localizator l) {
        return l.getString(titleId);
    }

    /**
     * Example: if the three keys resolve to "A", "B" and "C", the title is "(A/B) C".
     */
    protected String generateReportTitle(Localizator l) {
        return "(" + l.getString(rootTitleId1)
                + "/" + l.getString(rootTitleId2) + ") "
                + l.getString(titleId);
    }

    /**
     * Returns the rows for the offset and count the DataProvider asks for; each element is cast to
     * Map before validate is called on it.
     */
    protected abstract List getList(P reportParameters, int offset, int count);
    protected abstract void validate(Map<String, Object> m, Localizator l);
    protected abstract ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator();
    /**
     * Entries returned here are merged over the process's own report parameters.
     */
    protected abstract Map generateJRReportParameters(P reportParameters);
}

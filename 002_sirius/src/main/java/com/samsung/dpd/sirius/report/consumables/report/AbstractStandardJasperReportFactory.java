/*
 * Builds Jasper report generation processes whose hooks all call back into this factory. Columns
 * come from the subclass's descriptor generator, and data pages come from getList, with each row
 * passed through validate. The chart comes from generateChart and is exported as SVG, and the
 * title is the localized titleId. Subclasses supply the three abstract methods and may override
 * the chart and title hooks; each hook builds its own localizer from the process's locale.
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

public abstract class AbstractStandardJasperReportFactory<P extends ReportParameters>  implements ReportFactory<P>{
    /**
     * Key looked up through the localizer to produce the default report title.
     */
    private final Enum titleId;

    protected AbstractStandardJasperReportFactory(Enum titleId) {
        this.titleId = titleId;
    }

    @Override
    public ReportGenerationProcess createReport(final P parameters, String encoding,
                                                       final Locale locale) {
        return new StandardJasperReportGenerationProcess<P>(parameters, encoding, locale) {

            @Override
            protected List<ReportColumnDescriptor> generateReportColumnDescriptors() {
                // The parameters must implement ColumnsCustomable, otherwise this cast throws
                // ClassCastException when the columns are generated.
                ColumnsCustomable p=(ColumnsCustomable) getReportParameters();
                return AbstractStandardJasperReportFactory.this.getColumnDescriptorsGenerator().generate(p.getCols(), new I18NLocalizatorImpl(getLocale()));
            }

            @Override
            protected final DataProvider generateDataProvider() {
                return new DataProvider() {
                    @Override
                    public List getData(int start, int number) {
                        // Fetches one page, for example start 40 and number 20, then validates
                        // each row in place before the same list is handed back to the report
                        // engine.
                        final List list = AbstractStandardJasperReportFactory.this.getList(getReportParameters(), start, number);
                        // One localizer serves every row of the page rather than one per row.
                        final Localizator localizator=new I18NLocalizatorImpl(getLocale());
                        for (Object o : list){
                            // Every element is cast to Map, so getList must return maps of field
                            // name to value.
                            AbstractStandardJasperReportFactory.this.validate((Map) o, localizator);
                        }
                        return list;
                    }
                };
            }

            @Override
            protected String generateChart() {
                final JFreeChart chart = AbstractStandardJasperReportFactory.this.generateChart(getReportParameters(), new I18NLocalizatorImpl(getLocale()));
                // A null chart, which is the default, yields a null chart string, so the report
                // has no chart.
                if (chart==null) return null;
                return SvgExporter.exportChartToSvg(chart);
            }

            @Override
            protected String generateReportTitle() {
                return AbstractStandardJasperReportFactory.this.generateReportTitle(new I18NLocalizatorImpl(getLocale()));
            }
        };
    }

    /**
     * The default produces no chart; subclasses override this to add one.
     */
    protected JFreeChart generateChart(final P parameters, Localizator localizator) {
        return null;
    }

    protected String generateReportTitle(Localizator localizator) {
        return localizator.getString(titleId);
    }

    protected abstract List getList(P parameters, int start, int number);
    protected abstract void validate(Map<String, Object> map, Localizator localizator);
    protected abstract ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator();
}

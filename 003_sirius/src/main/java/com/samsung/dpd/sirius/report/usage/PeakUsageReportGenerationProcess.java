/*
 * Produces the historical peak usage report by giving the inherited Jasper report flow a localized
 * title and an SVG bar chart of pages per hour of day. The chart reads one summary row from the
 * peak usage repository over the report's date period. That row is queried either for the selected
 * device ids or for the group, depending on the individual-selection flag.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.report.AbstractDeviceGroupHistoryJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.SvgExporter;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PeakUsageReportGenerationProcess extends AbstractDeviceGroupHistoryJasperReportGenerationProcess {
    private final PeakUsageRepository peakUsageRepository;

    public PeakUsageReportGenerationProcess(DeviceGroupDatePeriodParameters reportParameters, String template, DataRepository repository, PeakUsageRepository peakUsageRepository,
                                            Locale locale, ReportColumnDescriptorsGenerator generator, DeviceRepository deviceRepository) {
        super(reportParameters, template, locale, repository, generator, deviceRepository);
        this.peakUsageRepository = peakUsageRepository;
    }


    /**
     * Builds the chart data inline and returns the rendered chart as SVG; an empty summary gives a
     * chart with no bars.
     */
    protected String generateChart() {
        Localizator localizator = getLocalizator();

        ChartDataBuilder builder =  new ChartDataBuilder<PeakUsageReportParameters>() {
            @Override
            public List<ChartData> getList(PeakUsageReportParameters reportParameters, Localizator localizator) {
                List<ChartData> chartData = new ArrayList<ChartData>();
                Calendar startingDate = reportParameters.getDatePeriod().getFrom();
                Calendar endingDate = reportParameters.getDatePeriod().getTo();
                List<Object[]> list;
                // Checks the stored parameters rather than the argument; they are the same object
                // because the call below passes getReportParameters().
                if (getReportParameters().getIndividualDeviceSelection()) {
                    list = peakUsageRepository.getPeakUsageSummary(reportParameters.getDeviceIds(), startingDate, endingDate);
                } else {
                    list = peakUsageRepository.getPeakUsageSummary(reportParameters.getGroupId(), startingDate, endingDate);
                }

                if (list.size() > 0) {
                    // one row with a page count per hour of the day
                    Object[] array = list.get(0);
                    // Only the first row is used, and it must hold at least 24 Long values in hour
                    // order; each bar is labelled with its hour index, so array[13] becomes bar
                    // 13.
                    for (int i = 0; i < 24; i++) {
                        chartData.add(new ChartData(Integer.valueOf(i).toString(), (Long)array[i]));
                    }
                }
                return chartData;
            }
        };

        // Bar chart with a localized title, localized labels for hours and pages, and every bar
        // drawn in one fixed color.
        return SvgExporter.exportChartToSvg(ChartBuilderFactory.createBarChartBuilder(localizator.getString(I18NKeys.CORE_REPORT_PEAK_USAGE_CHART),
                new Pair<String, String>(localizator.getString(I18NKeys.CORE_REPORT_PEAK_USAGE_CHART_HOURS), localizator.getString(I18NKeys.CORE_ANALYSIS_PAGES)),
                null, new PredefinedColorGenerators.OneColorGenerator(new Color(0xd9, 0xf1, 0xa9)), null)
                .getChart(builder.getList((PeakUsageReportParameters)getReportParameters(), getLocalizator())));
    }

    /**
     * The title is the usage and historical category names in parentheses, separated by a slash,
     * followed by the peak usage report name; the two category keys are looked up as literal
     * strings.
     */
    protected String generateReportTitle() {
        return "(" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_USAGE") + "/" + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_HISTORICAL") + ") " +
                getLocalizator().getString(I18NKeys.CORE_REPORT_PEAK_USAGE.toString());
    }
}

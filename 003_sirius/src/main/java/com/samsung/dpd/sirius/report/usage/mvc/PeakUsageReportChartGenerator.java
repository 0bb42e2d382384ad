/*
 * Builds a 24-bar peak usage chart, one bar per hour of the day. The report period decides whether
 * the daily or the monthly repository is queried, and the first row of the summary it returns
 * becomes the chart data. Both repositories are injected through setters and must be set before
 * generateChart is called.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.usage.PeakUsageRepository;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jfree.chart.JFreeChart;

public class PeakUsageReportChartGenerator {

    /**
     * Queried for every period type except YEAR.
     */
    private PeakUsageRepository peakUsageDayRepository;
    /**
     * Queried only when the command's period type is YEAR.
     */
    private PeakUsageRepository peakUsageMonthRepository;

    public void setPeakUsageDayRepository(PeakUsageRepository peakUsageDayRepository) {
        this.peakUsageDayRepository = peakUsageDayRepository;
    }

    public void setPeakUsageMonthRepository(PeakUsageRepository peakUsageMonthRepository) {
        this.peakUsageMonthRepository = peakUsageMonthRepository;
    }

    public JFreeChart generateChart(PeakUsageReportCommand command, Locale locale) {
        // Bar chart with a localized title, hours on the category axis and pages on the value
        // axis, and every bar drawn in one fixed colour.
        ChartBuilder chartBuilder = ChartBuilderFactory.createBarChartBuilder(
                I18NHelper.localize(locale, I18NKeys.CORE_REPORT_PEAK_USAGE_CHART.name()),
                new Pair<String, String>(I18NHelper.localize(locale, I18NKeys.CORE_REPORT_PEAK_USAGE_CHART_HOURS.name()),
                        I18NHelper.localize(locale, I18NKeys.CORE_ANALYSIS_PAGES.name())),
                null,
                    new PredefinedColorGenerators.OneColorGenerator(new Color(0xD9, 0xF1, 0xA9)),
                null
        );

        // Yearly periods use the monthly aggregates, everything else the daily ones
        final PeakUsageRepository repository = command.getPeriod().getType().equals(PeriodType.YEAR) ?
                peakUsageMonthRepository :
                peakUsageDayRepository;

        // Anonymous builder capturing the chosen repository; it runs immediately in the return
        // statement below, never later.
        ChartDataBuilder<PeakUsageReportCommand> chartDataBuilder = new ChartDataBuilder<PeakUsageReportCommand>() {
            public List<ChartData> getList(PeakUsageReportCommand command, Localizator localizator) {
                List<ChartData> chartData = new ArrayList<ChartData>();
                // A null group id falls back to group 1, so a request with no group still yields
                // data for that group.
                long groupId = command.getGroupId() == null ? 1L : command.getGroupId();
                AnalysisPeriod period = command.getPeriod();
                List<Object[]> allUsage = repository.getPeakUsageSummary(groupId, period.getFrom(), period.getTo());
                // An empty result list gives an empty chart data list, so the chart is built with
                // no bars.
                if (allUsage.size() > 0) {
                    // One column per hour of the day
                    Object[] usageCount = (Object[]) allUsage.get(0);
                    // Expects the first row to hold at least 24 values, each a Long; index i is
                    // the hour, so usageCount[9] becomes the bar labelled "9".
                    for (int i = 0; i < 24; i++) {
                        chartData.add(new ChartData(Integer.valueOf(i).toString(), (Long) usageCount[i]));
                    }
                }
                return chartData;
            }
        };


        // The localizator is passed along, but the anonymous builder above never reads it.
        return chartBuilder.getChart(chartDataBuilder.getList(command, new I18NLocalizatorImpl(locale)));
    }
}

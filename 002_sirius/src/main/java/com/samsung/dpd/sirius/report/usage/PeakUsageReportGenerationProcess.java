/*
 * Renders the peak usage chart as SVG. generateChart builds a one-colour bar chart whose title and
 * paired hours and pages labels are localized strings. It fills the chart from
 * PeakUsageRepository, asking for the summary by group id, or by the selected device ids when
 * individual selection is on. The first result row becomes 24 bars, one per hour.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.http.I18NHelper;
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

	public PeakUsageReportGenerationProcess(DeviceGroupDatePeriodParameters reportParameters, String timezone, DataRepository repository,
			PeakUsageRepository peakUsageRepository, Locale locale, ReportColumnDescriptorsGenerator generator) {
		super(reportParameters, timezone, locale, repository, generator);
		this.peakUsageRepository = peakUsageRepository;
	}

	@Override
	protected String generateChart() {
		// One localizator supplies the chart title and the two labels paired for hours and pages.
		final Localizator localizator = getLocalizator();
		return SvgExporter
				.exportChartToSvg(ChartBuilderFactory
						.createBarChartBuilder(
								localizator.getString(I18NKeys.CORE_REPORT_PEAK_USAGE_CHART),
								new Pair<String, String>(
										localizator.getString(I18NKeys.CORE_REPORT_PEAK_USAGE_CHART_HOURS),
										localizator.getString(I18NKeys.CORE_ANALYSIS_PAGES)
								),
								null,
								new PredefinedColorGenerators.OneColorGenerator(new Color(217, 241, 169)),
								null
						)
						.getChart(new ChartDataBuilder<PeakUsageReportParameters>() {
							// The anonymous builder is created and invoked at once, so the chart
							// receives a ready list of data rather than the builder.
							@Override
							public List<ChartData> getList(PeakUsageReportParameters reportParameters, Localizator localizator) {

								List<ChartData> chartData = new ArrayList<ChartData>();
								final Calendar startDate = reportParameters.getDatePeriod().getFrom();
								final Calendar endDate = reportParameters.getDatePeriod().getTo();

								List result;
								// The selection flag is read from this process's parameters cast
								// to DeviceGroupDatePeriodParameters. The group id and device ids
								// are read from the PeakUsageReportParameters argument. Both are
								// the same object, passed in below after a cast.
								if (!((DeviceGroupDatePeriodParameters) PeakUsageReportGenerationProcess.this.getReportParameters())
										.getIndividualDeviceSelection()) {
									result = peakUsageRepository.getPeakUsageSummary(reportParameters.getGroupId().longValue(), startDate, endDate);
								} else {
									result = peakUsageRepository.getPeakUsageSummary(reportParameters.getDeviceIds(), startDate, endDate);
								}

								// An empty result leaves the list empty. Otherwise only the first
								// row is read, as an array that must hold at least 24 Long counts.
								// Entry i becomes the bar labelled i, so entry 9 is the bar
								// labelled 9.
								if (result.size() > 0) {
									Object[] peakUsageHours = (Object[]) result.get(0);
									for (int i = 0; i < 24; i++) {
										chartData.add(new ChartData(String.valueOf(i), (Long) peakUsageHours[i]));
									}
								}

								return chartData;
							}
						}.getList((PeakUsageReportParameters) getReportParameters(), getLocalizator())));


	}

	@Override
	protected String generateReportTitle() {
		// The title uses I18NHelper with the key's string form, not the localizator used for the
		// chart labels.
		return I18NHelper.localize(getLocale(), I18NKeys.CORE_REPORT_PEAK_USAGE.toString());
	}
}

/*
 * Produces the severity summary report: a paged table of history rows, a 3D pie chart of alert
 * counts per severity, a localized title and extra report parameters, all plugged into the
 * column-descriptor Jasper base class. The table and the chart build the same CurrentAlertsCommand
 * from the report parameters: group, field order and an optional date period. The table reads
 * pages through dataRepository, while the chart reads one totals row from alertsRepository. In
 * both, individual device selection decides whether the selected device ids are passed on as a
 * filter.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.SvgExporter;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieSectionLabelGeneratorToolTipImpl;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;

public class AlertsSeveritySummaryReportGenerationProcess extends
	ColumnDescriptorsJasperReportGenerationProcess<AlertsSeveritySummaryReportParameters> {

    private DataRepository dataRepository;
    AlertsSeveritySummaryRepository alertsRepository;
    private Localizator localizator;

    public AlertsSeveritySummaryReportGenerationProcess(
	    AlertsSeveritySummaryReportParameters alertsSeveritySummaryReportParameters,
	    String reportName, DataRepository dataRepository,
	    AlertsSeveritySummaryRepository alertsRepository, Locale locale,
	    ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
	super(alertsSeveritySummaryReportParameters, reportName, locale, reportColumnDescriptorsGenerator);
	this.dataRepository = dataRepository;
	this.alertsRepository = alertsRepository;
	// Chart labels and the title use this localizator, built from the same locale passed to the
	// base class.
	this.localizator = new I18NLocalizatorImpl(locale);
    }

    @Override
    protected DataProvider generateDataProvider() {
	// The base class pulls table rows through this provider in pages. startIndex and amount go
	// straight into the command, and from and to stay null when no date period is set.
	return new DataProvider() {
	    public java.util.List getData(int startIndex, int amount) {
		Calendar from = null;
		Calendar to = null;
		if (getReportParameters().getDatePeriod() != null) {
		    from = getReportParameters().getDatePeriod().getFrom();
		    to = getReportParameters().getDatePeriod().getTo();
		}
		Long groupId = getReportParameters().getGroupId();
		CurrentAlertsCommand currentAlertsCommand = new CurrentAlertsCommand(
			groupId, getReportParameters().getFieldOrder(), from, to,
			null, startIndex, amount);
		List returnList = null;
		if (!getReportParameters().getIndividualDeviceSelection()) {
		    returnList = dataRepository.getList(currentAlertsCommand);
		} else {
		    // A copy of the device ids is passed, so the repository receives a new list rather
		    // than the parameters' own collection.
		    returnList = dataRepository.getList(currentAlertsCommand,
			    new ArrayList(getReportParameters().getDeviceIds()));
		}
		return returnList;
	    }

	};
    }

    @Override
    protected String generateChart() {
	PieSectionLabelGeneratorToolTipImpl generator = new PieSectionLabelGeneratorToolTipImpl(
		new AlertTooltipGenerator());

	AlertSeverityColorGenerator colorGenerator = new AlertSeverityColorGenerator(
		localizator);

	ChartBuilder alertsCountChartBuilder = (ChartBuilder) ChartBuilderFactory
		.createPieChartBuilder(localizator.getString("CORE_TROUBLE_ANALISIS_TROUBLE_SEVERITY_SUMMARY"),
			generator, null, colorGenerator, null);
	
	alertsCountChartBuilder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));
	List<ChartData> chartData = new ArrayList<ChartData>(3);

	Calendar from = null;
	Calendar to = null;
	if(getReportParameters().getDatePeriod() != null){
	    from = getReportParameters().getDatePeriod().getFrom();
	    to = getReportParameters().getDatePeriod().getTo();
	}
	Long groupId = getReportParameters().getGroupId();
	// Unlike the table command, the last two arguments are null here, where the table passes
	// startIndex and amount.
	CurrentAlertsCommand currentAlertsCommand = new CurrentAlertsCommand(groupId,
		getReportParameters().getFieldOrder(), from, to, null, null,
		null);
	List returnList = null;
	if (!getReportParameters().getIndividualDeviceSelection()) {
	    returnList = alertsRepository.getSeveritySummary(currentAlertsCommand, null);
	} else {
	    returnList = alertsRepository.getSeveritySummary(currentAlertsCommand,
		    new ArrayList(getReportParameters().getDeviceIds()));
	}
	// The summary must contain at least one row. Only the first row is read, and its critical,
	// warning and information values must each be a Long or null.
	Long critical = (Long) ((Map) returnList.get(0)).get("critical");
	Long warning = (Long) ((Map) returnList.get(0)).get("warning");
	Long information = (Long) ((Map) returnList.get(0)).get("information");

	// Zero and missing counts are left out so the pie has no empty slices; if all three are
	// dropped, chartData stays empty.
	if (critical != null && critical > 0) {
	    chartData.add(new ChartData(localizator
		    .getString("CORE_TROUBLE_SEVERITY_CRITICAL"), critical));
	}
	if (warning != null && warning > 0) {
	    chartData.add(new ChartData(localizator
		    .getString("CORE_TROUBLE_SEVERITY_WARNING"), warning));
	}
	if (information != null && information > 0) {
	    chartData.add(new ChartData(localizator
		    .getString("CORE_TROUBLE_SEVERITY_INFORMATION"), information));
	}
	JFreeChart alertsCountChart = alertsCountChartBuilder.getChart(chartData);
	PiePlot3D plot = (PiePlot3D) alertsCountChart.getPlot();
	// Rotates the pie so slices start at 290 degrees before the chart is exported to SVG text.
	plot.setStartAngle(290);
	return SvgExporter.exportChartToSvg(alertsCountChart);
    }

    @Override
    protected String generateReportTitle() {
	return "("+localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE")+"/"+localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL")+") "+localizator.getString("CORE_REPORT_HISTORICAL_ALERTS_SEVERITY_SUMMARY");
    }

    @Override
    protected Map generateJRReportParameters() {
	// Adds the date period and the number of selected devices to the base parameters, and
	// orderList names those two keys in order. getDeviceIds must not return null here.
	Map parameters = super.generateJRReportParameters();
	parameters.put("period", getReportParameters().getDatePeriod());
	parameters.put("devices", getReportParameters().getDeviceIds().size());
	List<String> order = new ArrayList<String>();
	order.add("period");
	order.add("devices");
	parameters.put("orderList", order);
	return parameters;
    }
}

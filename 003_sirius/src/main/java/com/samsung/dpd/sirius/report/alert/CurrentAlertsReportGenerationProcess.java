/*
 * Produces the current-alerts report: a pie chart, a title, a paged data provider and extra Jasper
 * parameters, on top of ColumnDescriptorsJasperReportGenerationProcess. The constructor builds a
 * localizator from the user locale and stores it in the report parameters. The data provider later
 * copies it onto each query command. The chart makes one repository count per severity selected in
 * the parameters. The data provider builds a fresh command for every page and picks the repository
 * overload by the individual device selection flag.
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

public class CurrentAlertsReportGenerationProcess extends ColumnDescriptorsJasperReportGenerationProcess<CurrentAlertsReportParameters> {
	
    private DataRepository alertsRepository;
    private Localizator localizator;
	
	public CurrentAlertsReportGenerationProcess(
			CurrentAlertsReportParameters currentAlertRreportParameters, String reportName,
			DataRepository alertsRepository, Locale userLocale,
			ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
		super(currentAlertRreportParameters, reportName, userLocale, reportColumnDescriptorsGenerator);
		this.alertsRepository = alertsRepository;
		// Stored in the parameters so generateDataProvider can copy it onto each command; this
		// constructor sets it before any data is fetched.
		this.localizator = new I18NLocalizatorImpl(userLocale);
		currentAlertRreportParameters.setLocalizator(localizator);
	}

	@Override
	protected String generateChart() {
		AlertSeverityColorGenerator generator = new AlertSeverityColorGenerator(localizator);

        PieSectionLabelGeneratorToolTipImpl labelGenerator =
        	new PieSectionLabelGeneratorToolTipImpl(new AlertTooltipGenerator());
        ChartBuilder alertsCountChartBuilder =
        		(ChartBuilder) ChartBuilderFactory.createPieChartBuilder(localizator.getString("CORE_TROUBLE_ANALISIS_CURRENT_TROUBLES"),
                        labelGenerator, null, generator, null);
        alertsCountChartBuilder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));
        // At most three slices, one per selected severity.
        List<ChartData> chartData = new ArrayList<ChartData>(3);
		long numberOfAlerts;
        CurrentAlertsReportParameters parameters = getReportParameters();
		// One array is reused for all three counts; setSeverity on the command clones it, so
		// changing severity[0] later does not affect a command already built.
		Integer[] severity = new Integer[1];
        // The codes 1, 2 and 3 match the values CurrentAlertsReportParameters stores for critical,
        // warning and information.
        if(parameters.isCritical()){
        	severity[0] = 1;
        	numberOfAlerts = getOpenNumber(parameters, severity);
        	chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_CRITICAL"), numberOfAlerts));
        }
        if(parameters.isWarning()){
        	severity[0] = 2;
        	numberOfAlerts = getOpenNumber(parameters, severity);
        	chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_WARNING"), numberOfAlerts));
        }
        if(parameters.isInformation()){
        	severity[0] = 3;
        	numberOfAlerts = getOpenNumber(parameters, severity);
        	chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_INFORMATION"), numberOfAlerts));
        }

        // When no severity is selected, chartData stays empty; that is the case the no-data
        // message set above is meant for.
        JFreeChart alertsCountChart = alertsCountChartBuilder.getChart(chartData);
        // The cast relies on the pie builder producing a 3D pie plot; the start angle is in
        // degrees and sets where the first slice begins.
        PiePlot3D plot = (PiePlot3D) alertsCountChart.getPlot();
        plot.setStartAngle(290);
        return SvgExporter.exportChartToSvg(alertsCountChart);
	}
	
	/**
	 * Period bounds stay null when no date period is set, so the repository adds no day filter.
	 * The paging arguments are null, so the count is not limited.
	 */
	private long getOpenNumber(CurrentAlertsReportParameters parameters, Integer[] severity){
		Calendar from = null;
        Calendar to = null;
        if(getReportParameters().getDatePeriod() != null){
			from = getReportParameters().getDatePeriod().getFrom();
		    to = getReportParameters().getDatePeriod().getTo();
        }
        Long groupId = getReportParameters().getGroupId();
        CurrentAlertsCommand currentAlertsCommand = new CurrentAlertsCommand(
                groupId, getReportParameters().getFieldOrder(), from, to, null, null, null);
        currentAlertsCommand.setSeverity(severity);
        if(parameters.getIndividualDeviceSelection() == false){
            return alertsRepository.getTotalNumber(currentAlertsCommand);
        }
        // The selected device ids are copied into a new list, which becomes the repository's
        // device filter.
        return alertsRepository.getTotalNumber(currentAlertsCommand, new ArrayList<Long>(getReportParameters().getDeviceIds()));
	}

	@Override
	protected String generateReportTitle() {
		// Gives "(trouble category/current category) current troubles title", each part localized.
		return "("+localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE")+"/"+localizator.getString("CORE_ANALYSIS_CATEGORY_CURRENT")+") "+localizator.getString("CORE_TROUBLE_ANALISIS_CURRENT_TROUBLES");
	}

	@Override
	protected DataProvider generateDataProvider() {
		// Each call builds a new command whose start and limit are startIndex and amount, which
		// the repository uses as first result and maximum results.
		return new DataProvider() {
			public java.util.List getData(int startIndex, int amount) {
				Calendar from = null;
                Calendar to = null;
                if(getReportParameters().getDatePeriod() != null){
					from = getReportParameters().getDatePeriod().getFrom();
				    to = getReportParameters().getDatePeriod().getTo();
                }
				Long groupId = getReportParameters().getGroupId();
				CurrentAlertsCommand currentAlertsCommand = new CurrentAlertsCommand(
						groupId, getReportParameters().getFieldOrder(), from, to, null, startIndex, amount);
				currentAlertsCommand.setLocalizator(getReportParameters().getLocalizator());
				// Unlike the chart counts, this passes the full three-slot array from the
				// parameters, with -1 in the slots of unselected levels.
				currentAlertsCommand.setSeverity(getReportParameters().getSeverity());
				List returnList = null;
				if(!getReportParameters().getIndividualDeviceSelection()){
					returnList = alertsRepository.getList(currentAlertsCommand);
				}else{
					returnList = alertsRepository.getList(currentAlertsCommand,new ArrayList(getReportParameters().getDeviceIds()));
				}
				return returnList;
			};
		};
	}
	
	/**
	 * Adds the number of selected device ids under "devices", and an orderList naming that key, to
	 * the base Jasper parameters; getDeviceIds must be non-null here.
	 */
	protected Map generateJRReportParameters(){
		Map parameters = super.generateJRReportParameters();
		parameters.put("devices", getReportParameters().getDeviceIds().size());
		List<String> order = new ArrayList<String>();
		order.add("devices");
		parameters.put("orderList", order);
		return parameters;
	}
	
}

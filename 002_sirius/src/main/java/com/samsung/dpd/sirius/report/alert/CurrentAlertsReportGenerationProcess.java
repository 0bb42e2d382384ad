/*
 * Produces the current alerts report: a paged alert table and a 3D pie chart with one slice per
 * severity enabled in the report parameters. The constructor stores the localizator on the
 * parameters, and the data provider later copies it from there onto each list command, together
 * with the parameters' severity filter. For the chart, each enabled severity gets its own unpaged
 * count query through getOpenNumber. That method rebuilds the date, group and field-order filter
 * each time and narrows it to a single severity code. Both the list and the counts choose between
 * group-wide and explicit-device queries using the individual-selection flag.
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

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;

public class CurrentAlertsReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<CurrentAlertsReportParameters> {

    private DataRepository alertsRepository;

    private Localizator localizator;

    public CurrentAlertsReportGenerationProcess(CurrentAlertsReportParameters parameters,
            String locale, DataRepository alertsRepository, Locale locale2,
            ReportColumnDescriptorsGenerator generator) {
        super(parameters, locale, locale2, generator);
        this.alertsRepository = alertsRepository;
        this.localizator = new I18NLocalizatorImpl(locale2);
        // Stored on the parameters so that getData can hand it to each command it builds.
        parameters.setLocalizator(this.localizator);
    }

    @Override
    protected String generateChart() {
        AlertSeverityColorGenerator table = new AlertSeverityColorGenerator(localizator);
        PieSectionLabelGeneratorToolTipImpl labelGeneratorTooltip = new PieSectionLabelGeneratorToolTipImpl(
                new AlertTooltipGenerator());

        ChartBuilder chartBuilder = ChartBuilderFactory.createPieChartBuilder(
                localizator.getString("CORE_TROUBLE_ANALISIS_CURRENT_TROUBLES"),
                labelGeneratorTooltip,
                null,
                table,
                null);
        chartBuilder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));
        // Holds at most three slices, one per severity flag.
        List<ChartData> list = new ArrayList<ChartData>(3);
        // One single-element array is reused for all three counts. severity[0] is overwritten
        // before each getOpenNumber call, and each call finishes its query before the next
        // overwrite.
        Integer[] severity = new Integer[1];

        CurrentAlertsReportParameters reportParameters = getReportParameters();

        // Codes 1, 2 and 3 feed the critical, warning and information slices. Unlike the severity
        // summary chart, a zero count is still added as a slice. For example, critical and
        // information enabled with warning off gives exactly two slices.
        if (reportParameters.isCritical()) {
            severity[0] = 1;
            long openNumber = getOpenNumber(reportParameters, severity);
            list.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_CRITICAL"), openNumber));
        }
        if (reportParameters.isWarning()) {
            severity[0] = 2;
            long openNumber = getOpenNumber(reportParameters, severity);
            list.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_WARNING"), openNumber));
        }
        if (reportParameters.isInformation()) {
            severity[0] = 3;
            long openNumber = getOpenNumber(reportParameters, severity);
            list.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_INFORMATION"), openNumber));
        }
        JFreeChart chart = chartBuilder.getChart(list);
        ((PiePlot3D) chart.getPlot()).setStartAngle(290);
        String stringSvg = SvgExporter.exportChartToSvg(chart);
        return stringSvg;
    }

    /**
     * Counts alerts for one severity with the same date, group and field-order filter as the
     * table. Paging is left null so that the repository counts every match.
     */
    private long getOpenNumber(CurrentAlertsReportParameters reportParameters, Integer[] severity) {
    	Calendar from = null ;
    	Calendar to = null ;
    	if(getReportParameters().getDatePeriod() != null){
    		from = getReportParameters().getDatePeriod().getFrom();
    		to = getReportParameters().getDatePeriod().getTo();
    	}

    	Long groupId = getReportParameters().getGroupId();
        CurrentAlertsCommand command = new CurrentAlertsCommand(groupId, getReportParameters()
                .getFieldOrder(), from, to, null, null,
                null);
        command.setSeverity(severity);
        // For individual selection, the device ids are copied into a new list before the count
        // query.
        return reportParameters.getIndividualDeviceSelection() ? alertsRepository.getTotalNumber(command, new ArrayList<Long>(getReportParameters().getDeviceIds())) : alertsRepository.getTotalNumber(command);
    }

    @Override
    protected String generateReportTitle() {
        return localizator.getString("CORE_REPORT_CURRENT_ALERTS");
    }

    @Override
    protected DataProvider generateDataProvider() {
        return new DataProvider() {

            @Override
            public List getData(int rowNumberMin, int rowNumberMax) {
            	
            	Calendar from = null ;
            	Calendar to = null ;
            	if(getReportParameters().getDatePeriod() != null){
            		from = getReportParameters().getDatePeriod().getFrom();
            		to = getReportParameters().getDatePeriod().getTo();
            	}
            	
            	Long groupId = getReportParameters().getGroupId();
                // Both ints are passed straight through as the command's paging arguments.
                CurrentAlertsCommand command = new CurrentAlertsCommand(groupId,
                        getReportParameters().getFieldOrder(), from, to, null,
                        rowNumberMin,
                        rowNumberMax);
                command.setLocalizator(getReportParameters().getLocalizator());
                // Uses the parameters' own severity filter here, not the single codes set for the
                // chart counts.
                command.setSeverity(getReportParameters().getSeverity());
                List list = getReportParameters().getIndividualDeviceSelection()?alertsRepository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds())):alertsRepository.getList(command);
                return list;
            }
        };
    }

}

/*
 * Produces the alert severity summary report: a paged alert table plus a 3D pie chart of how many
 * alerts fall into the critical, warning and information severities. Both paths turn the same
 * report parameters into a CurrentAlertsCommand: an optional date period, a group id, the field
 * order and an optional explicit device list. The table goes through the data repository one page
 * at a time. The chart issues one unpaged query to the severity summary repository and reads the
 * three counts from its first row. The chart is returned as an SVG string.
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

    public AlertsSeveritySummaryReportGenerationProcess(AlertsSeveritySummaryReportParameters ReportParameters, String email,
            DataRepository dataRepository,  AlertsSeveritySummaryRepository alertsRepository,
            Locale locale, ReportColumnDescriptorsGenerator generator) {
        super(ReportParameters, email, locale, generator);
        this.dataRepository = dataRepository;
        this.alertsRepository = alertsRepository; 
        this.localizator = new I18NLocalizatorImpl(locale);
    }

    @Override
    protected DataProvider generateDataProvider() {
        return new DataProvider() {
            @Override
            public List getData(int index, int size) {
                // Both bounds stay null when no date period is set, and the command is then built
                // with null bounds.
                Calendar from = null;
                Calendar to = null;
                
                if (getReportParameters().getDatePeriod() != null) {
                    from = getReportParameters().getDatePeriod().getFrom();
                    to = getReportParameters().getDatePeriod().getTo();
                }
                                
                Long groupId = getReportParameters().getGroupId();
                CurrentAlertsCommand currentAlertCommand = new CurrentAlertsCommand(groupId
                        , getReportParameters().getFieldOrder(), from, to, null,  index, size); 
                    
                // With individual selection off the query covers the group; with it on, the
                // selected device ids are copied into a new list and passed as well.
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    return dataRepository.getList(currentAlertCommand);
                } else {
                    return dataRepository.getList(currentAlertCommand
                            , new ArrayList < Long >(getReportParameters().getDeviceIds()));
                }
            }
        };
    }

    @Override
    protected String generateChart() {
        PieSectionLabelGeneratorToolTipImpl sectionLabelGenerator =
                new PieSectionLabelGeneratorToolTipImpl(new AlertTooltipGenerator());
        
        AlertSeverityColorGenerator colorGenerator = new AlertSeverityColorGenerator(localizator);
        
        ChartBuilder builder = ChartBuilderFactory.createPieChartBuilder(
                localizator.getString("CORE_TROUBLE_ANALISIS_TROUBLE_SEVERITY_SUMMARY")
                , sectionLabelGenerator, null, colorGenerator, null);
        builder.setNoDataMessage(localizator.getString(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE));        

        // A capacity of 3 matches the at most three slices added below.
        List<ChartData> chartData = new ArrayList<>(3 /*  critical, warning, information */);
        Calendar from = null;
        Calendar to = null;

            if (getReportParameters().getDatePeriod() != null) {
                from = getReportParameters().getDatePeriod().getFrom();
                to = getReportParameters().getDatePeriod().getTo();
            }
            Long groupId = getReportParameters().getGroupId();            
            // The paging arguments are null here because the summary counts over all matching
            // alerts, not over one page.
            CurrentAlertsCommand currentAlertCommand = new CurrentAlertsCommand(groupId
                    , getReportParameters().getFieldOrder(), from, to, null,  null, null);


            List< Map > severitySummary;
            if (!getReportParameters().getIndividualDeviceSelection()) {
                // The second argument is null for a group-wide summary, matching the device-list
                // overload used in the other branch.
                severitySummary = alertsRepository.getSeveritySummary(currentAlertCommand, null);
            } else {
                severitySummary = alertsRepository.getSeveritySummary(currentAlertCommand
                        , new ArrayList < Long >(getReportParameters().getDeviceIds()));
            }
            
            String column = "critical";
            // Only the first row of the summary is read, so the query must return at least one
            // row. Any of the three counts may be null.
            Long critical = (Long) severitySummary.get(0).get(column);
            column = "warning";
            Long warning = (Long) severitySummary.get(0).get(column);
            column = "information";
            Long information = (Long) severitySummary.get(0).get(column);      

            // A slice is added only for a count above zero. For example, critical 4, warning 0 and
            // information null give a single critical slice. If no count qualifies, the list is
            // empty and the builder gets the no-data message set above.
            if (critical != null && critical > 0) {
                chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_CRITICAL"), critical));
            }
            if (warning != null && warning > 0) {
                chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_WARNING"), warning));
            }
            if (information != null && information > 0) {
                chartData.add(new ChartData(localizator.getString("CORE_TROUBLE_SEVERITY_INFORMATION"), information));
            }

        JFreeChart chart = builder.getChart(chartData);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        // Sets the angle in degrees at which JFreeChart starts drawing the first slice. The cast
        // assumes the pie builder produced a 3D pie plot.
        plot.setStartAngle(290);

        return SvgExporter.exportChartToSvg(chart);
    }

    @Override
    protected String generateReportTitle() {
        return localizator.getString("CORE_REPORT_HISTORICAL_ALERTS_SEVERITY_SUMMARY");
    }

}

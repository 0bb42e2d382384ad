/*
 * Builds a top-five troubles report: a bar chart of the most-opened troubles and a paged data
 * table, both driven by the same report parameters. The constructor creates a localizator for the
 * locale and stores it on the parameters, and the data provider later copies it onto each
 * Top5AlertsCommand. generateChart runs its repository lookups inside one programmatic
 * transaction, turns each returned row into a localized bar, and exports the chart as SVG. The
 * data provider builds a command per page with the date period, group, field order and a
 * day-period flag, then queries either by group or by an explicit device list.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.trouble.TroubleDescriptor;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.PredefinedColorGenerators;
import com.samsung.dpd.sirius.utils.chart.SvgExporter;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class Top5AlertsReportGenerationProcess
        extends ColumnDescriptorsJasperReportGenerationProcess<Top5AlertsReportParameters> {

    private DataRepository dataRepository;
    private TroubleRepository troubleRepository;
    private PlatformTransactionManager transactionManager;
    private Localizator localizator;

    public Top5AlertsReportGenerationProcess(Top5AlertsReportParameters parameters, String dataFormat,
                                             DataRepository dataRepository,
                                             TroubleRepository troubleRepository,
                                             PlatformTransactionManager transactionManager, Locale locale,
                                             ReportColumnDescriptorsGenerator generator) {
        super(parameters, dataFormat, locale, generator);
        this.dataRepository = dataRepository;
        this.troubleRepository = troubleRepository;
        this.transactionManager = transactionManager;
        this.localizator = new I18NLocalizatorImpl(locale);
        // Stored on the parameters so that the per-page commands localize with the same locale as
        // the title and the chart.
        parameters.setLocalizator(localizator);
    }

    @Override
    protected String generateChart() {

        // Declared final so the anonymous transaction callback can add bars to it; it is read
        // after execute returns.
        final List<ChartData> bars = new ArrayList<ChartData>();

        // The template wraps the callback in a transaction, so the top-five query and the
        // per-trouble descriptor lookups share one transaction. It commits when the callback
        // returns normally and rolls back on a runtime exception.
        TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @SuppressWarnings("unchecked")
            protected void doInTransactionWithoutResult(TransactionStatus status) {

                // The pair carries the group id first and a collection second, both passed
                // straight to getTop5GroupTrouble. The period type is always DAY here, whatever
                // period the report uses.
                Pair deviceGroupCallParams = getReportParameters().getDeviceGroupCallParams();
                Calendar calFrom = getReportParameters().getDatePeriod().getFrom();
                Calendar calTo = getReportParameters().getDatePeriod().getTo();

                List<?> resultList = troubleRepository.getTop5GroupTrouble((Long) deviceGroupCallParams.getFirst(),
                        calFrom, calTo, PeriodType.DAY, (Collection) deviceGroupCallParams.getSecond());
                for (Object nextElement : resultList) {
                    Map<String, ?> nextRow = (Map) nextElement;
                    // Each row is a map whose troubleId is read as an Integer and sumOpened as a
                    // Long. A row whose id has no descriptor adds no bar, so the chart can show
                    // fewer bars than the rows returned.
                    Integer troubleId = (Integer) nextRow.get("troubleId");
                    Long sumOpened = (Long) nextRow.get("sumOpened");

                    TroubleDescriptor troubleDescriptor = troubleRepository.getTrouble(troubleId);
                    if (troubleDescriptor != null) {
                        String troubleName = localizator.getString(troubleDescriptor.getTroubleName());
                        bars.add(new ChartData(troubleName, sumOpened));
                    }
                }
            }
        });

        // The bar chart gets a localized title and an empty label pair, and its bars keep the
        // order of the query rows.
        return SvgExporter.exportChartToSvg(ChartBuilderFactory.
                createBarChartBuilder(localizator.getString("CORE_TROUBLE_ANALISIS_TOP5_TROUBLES"),
                new Pair("", ""), null, PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR, null)
                .getChart(bars));
    }

    @Override
    protected String generateReportTitle() {
        return localizator.getString("CORE_REPORT_HISTORICAL_TROUBLE_TOP5_TROUBLES");
    }

    @Override
    protected DataProvider generateDataProvider() {
        return new DataProvider()  {
            public List<?> getData(int from, int count) {
                Calendar calFrom = null;
                Calendar calTo = null;
                // Starts as a day period and is switched off only for a month or year period. With
                // no period at all, both dates stay null and the flag stays true.
                boolean isDayPeriod = true;
                if (getReportParameters().getDatePeriod() != null) {
                    calFrom = getReportParameters().getDatePeriod().getFrom();
                    calTo = getReportParameters().getDatePeriod().getTo();
                    if (getReportParameters().getDatePeriod().isMonthPeriod() ||
                            getReportParameters().getDatePeriod().isYearPeriod()) {
                        isDayPeriod = false;
                    }
                }
                Long deviceGroupId = getReportParameters().getGroupId();
                Top5AlertsCommand command = new Top5AlertsCommand(deviceGroupId,
                        getReportParameters().getFieldOrder(), calFrom, calTo, null, from, count);
                command.setDayPeriod(isDayPeriod);
                command.setLocalizator(getReportParameters().getLocalizator());
                // Without individual selection, the command alone scopes the query. Otherwise the
                // selected ids are copied into a new ArrayList for the overload that takes a
                // device list.
                List<?> result = (!getReportParameters().getIndividualDeviceSelection()) ?
                        dataRepository.getList(command) :
                        dataRepository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds()));
                return result;
            }
        };
    }

}

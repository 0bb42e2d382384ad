/*
 * Produces the top-five-alerts Jasper report from one Top5AlertsReportParameters object: a bar
 * chart, a title, a paged table and extra report parameters. The constructor builds a Localizator
 * for the requested locale and stores it on the parameters. It must run before the data provider
 * is queried, because each page command takes its localizator from there. generateChart reads
 * group-level trouble totals inside a transaction and renders them as SVG. generateDataProvider
 * builds a Top5AlertsCommand per page and chooses day or month aggregation from the date period.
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

public class Top5AlertsReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<Top5AlertsReportParameters> {


    private DataRepository dataRepository;
    private TroubleRepository troubleRepository;
    private PlatformTransactionManager transactionManager;

    private Localizator localizator;

    public Top5AlertsReportGenerationProcess(Top5AlertsReportParameters top5AlertsReportParameters,
                                             String templatePath,
                                             DataRepository dataRepository,
                                             TroubleRepository troubleRepository,
                                             PlatformTransactionManager transactionManager, Locale currLocale,
                                             ReportColumnDescriptorsGenerator columnDescriptorsGenerator) {
        super(top5AlertsReportParameters, templatePath, currLocale, columnDescriptorsGenerator);
        this.dataRepository = dataRepository;
        this.troubleRepository = troubleRepository;
        this.transactionManager = transactionManager;

        localizator = new I18NLocalizatorImpl(currLocale);

        // Stored on the shared parameters object so that getData can copy it onto each
        // Top5AlertsCommand; until this call getLocalizator returns null.
        top5AlertsReportParameters.setLocalizator(localizator);
    }

    @Override
    protected String generateChart() {

        final ArrayList<ChartData> chartData = new ArrayList<ChartData>();

        // The repository calls run inside one transaction. TransactionTemplate.execute commits it
        // after the callback, or rolls it back if the callback throws a runtime exception.
        // chartData is filled from inside the callback, so it is declared final.
        TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                // The pair's first value and its collection go to getTop5GroupTrouble as its first
                // and last arguments. The date period must be non-null here, unlike in getData.
                Pair<Long, Collection<Long>> params = getReportParameters().getDeviceGroupCallParams();

                Calendar dateFrom = getReportParameters().getDatePeriod().getFrom();
                Calendar dateTo = getReportParameters().getDatePeriod().getTo();

                // Always queried with PeriodType.DAY, even for month or year periods. Each row
                // must be a Map with an Integer troubleId and a Long sumOpened; other types fail
                // the casts below with ClassCastException.
                List data = troubleRepository.getTop5GroupTrouble(params.getFirst(), dateFrom, dateTo, PeriodType.DAY, params.getSecond());

                for (Object o : data) {
                    Map item = (Map) o;

                    Integer troubleId = (Integer) item.get("troubleId");
                    Long sumOpened = (Long) item.get("sumOpened");

                    TroubleDescriptor trouble = troubleRepository.getTrouble(troubleId);
                    String troubleName;
                    // Rows whose trouble id has no descriptor are dropped, so the chart can show
                    // fewer bars than rows returned.
                    if (trouble!=null){
                       troubleName = localizator
                               .getString(trouble.getTroubleName());

                        chartData.add(new ChartData(troubleName, sumOpened));
                    }
                }
            }
        });

        // A bar chart titled with the localized top-five label, an empty label pair and the
        // default category colors; the exported SVG text is returned.
        return SvgExporter.exportChartToSvg(ChartBuilderFactory.createBarChartBuilder(
                localizator.getString("CORE_TROUBLE_ANALISIS_TOP5_TROUBLES"),
                new Pair<String, String>("", ""),
                null,
                PredefinedColorGenerators.DEFAULT_CATEGORY_COLOR_GENERATOR,
                null).getChart(chartData));
    }

    @Override
    protected String generateReportTitle() {
        // Built as "(trouble category/historical category) top-five title", with each part looked
        // up by key through the localizator.
        return "(" + localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE") + "/" + localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL") + ") " + localizator.getString("CORE_REPORT_HISTORICAL_TROUBLE_TOP5_TROUBLES");
    }

    @Override
    protected DataProvider generateDataProvider() {
        return new DataProvider() {
            @Override
            public List getData(int start, int count) {
                // Day aggregation is the default and is switched off only for month or year
                // periods. With no date period, both dates stay null and day aggregation is kept.
                boolean dayPeriod = true;
                Calendar dtFrom = null;
                Calendar dtTo = null;

                if (getReportParameters().getDatePeriod() != null) {
                    dtFrom = getReportParameters().getDatePeriod().getFrom();
                    dtTo = getReportParameters().getDatePeriod().getTo();
                    if (getReportParameters().getDatePeriod().isMonthPeriod() ||
                            getReportParameters().getDatePeriod().isYearPeriod()) {
                        dayPeriod = false;
                    }
                }

                Long groupId = getReportParameters().getGroupId();

                // A new command is built for every page, carrying the group id, the requested
                // field order, the dates, start and count.
                Top5AlertsCommand command = new Top5AlertsCommand(groupId,
                                                                  getReportParameters().getFieldOrder(),
                                                                  dtFrom,
                                                                  dtTo, null, start, count);
                command.setDayPeriod(dayPeriod);
                // The command carries the localizator that the constructor stored, so repository
                // code can localize trouble names per row.
                command.setLocalizator(getReportParameters().getLocalizator());

                List result;

                // Without individual device selection, the group alone scopes the query. Otherwise
                // the selected device ids are copied into a new ArrayList and passed as getList's
                // second argument.
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    result = dataRepository.getList(command);
                } else {
                    result = dataRepository.getList(command,
                                                    new ArrayList(getReportParameters().getDeviceIds()));
                }

                return result;
            }
        };
    }

    @Override
    protected Map generateJRReportParameters() {
        // Extends the superclass's parameter map. The period is added as the date period object
        // itself, and devices as the number of selected ids, so getDeviceIds must not return null.
        Map reportParameters = super.generateJRReportParameters();

        reportParameters.put("period", getReportParameters().getDatePeriod());
        reportParameters.put("devices", getReportParameters().getDeviceIds().size());

        // orderList records the two added keys in the order period, devices.
        List orderList = new ArrayList();
        orderList.add("period");
        orderList.add("devices");
        reportParameters.put("orderList", orderList);

        return reportParameters;
    }
}

/*
 * Produces the average recovery time report as four columns: trouble name, count, average and
 * maximum recovery time. Headers and title come from a localizator built from the report locale in
 * the constructor. Rows are pulled page by page through the data provider, which queries the
 * trouble repository for the parameter date period. Duration values are rewritten as text before
 * they reach the report.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.StandardJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.MillisecondsToDateString;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlertsAvarageRecoveryTimeReportGenerationProcess extends
	StandardJasperReportGenerationProcess<AlertsAvarageRecoveryTimeReportParameters> {

    private TroubleRepository troubleRepository;
    private Localizator localizator;

    public AlertsAvarageRecoveryTimeReportGenerationProcess(
	    AlertsAvarageRecoveryTimeReportParameters reportParameters,
	    String reportName, TroubleRepository troubleRepository, Locale locale) {
	super(reportParameters, reportName, locale);
	this.troubleRepository = troubleRepository;
	this.localizator = new I18NLocalizatorImpl(locale);
    }

    @Override
    protected List<ReportColumnDescriptor> generateReportColumnDescriptors() {
	List<ReportColumnDescriptor> reportColumnDescriptors = new ArrayList<ReportColumnDescriptor>();

	reportColumnDescriptors.add(new ReportColumnDescriptor("trlName",
		localizator.getString("CORE_TROUBLE_STRING_TROUBLE_NAME"), 200));
	reportColumnDescriptors.add(new ReportColumnDescriptor("trlCount",
		localizator.getString("CORE_TROUBLE_STRING_TROUBLE_COUNT"), 100));
	reportColumnDescriptors.add(new ReportColumnDescriptor("trlAvg",
		localizator.getString("CORE_TROUBLE_STRING_TROUBLE_AVG_REC_TIME"), 150));
	reportColumnDescriptors.add(new ReportColumnDescriptor("trlMax",
		localizator.getString("CORE_TROUBLE_STRING_TROUBLE_MAX_REC_TIME"), 150));

	return reportColumnDescriptors;
    }

    @Override
    protected DataProvider generateDataProvider() {
	return new DataProvider() {
	    @Override
	    public List getData(int startIndex, int amount) {
		Calendar from = getReportParameters().getDatePeriod().getFrom();
		Calendar to = getReportParameters().getDatePeriod().getTo();
		List<Map> data = (List) troubleRepository.getAggregateAverageRecoveryTroubleTime(
			startIndex, amount, null, null,
			1L, from, to);
		// Each row map is changed in place: the Long millisecond values under trlAvg and trlMax
		// are replaced by their string form. This must happen exactly once per fetched row, since
		// a second pass would fail the Long cast on a String.
		for (Map map : data) {
		    map.put("trlAvg", (MillisecondsToDateString
			    .toString((Long) map.get("trlAvg"))));
		    map.put("trlMax", (MillisecondsToDateString
			    .toString((Long) map.get("trlMax"))));
		}
		return data;
	    }
	};
    }

    @Override
    protected String generateReportTitle() {
	// Yields "(Trouble category/Historical category) report name", with each part localized.
	return "("+localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE")+"/"+localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL")+") "+localizator.getString("CORE_REPORT_HISTORICAL_ALERTS_AVARAGE_RECOVERY_TIME");
    }

    @Override
    protected Map generateJRReportParameters() {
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

/*
 * Generates the full history alert report from a group or an individual device selection over an
 * optional date period. The constructor builds a localizator for the user locale and stores it on
 * the parameters object, which changes the caller's parameters. For each page, the data provider
 * copies that localizator, the severity filter, the field order and the period granularity into an
 * AlertsFullHistoryCommand. It then asks the data repository for the rows.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlertsFullHistoryReportGenerationProcess extends
	ColumnDescriptorsJasperReportGenerationProcess<AlertsFullHistoryReportParameters> {

    private DataRepository dataRepository;
    private Localizator localizator;

    public AlertsFullHistoryReportGenerationProcess(
	    AlertsFullHistoryReportParameters alertsFullHistoryReportParameters,
	    String reportName, DataRepository dataRepository,
	    Locale userLocale,
	    ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
	super(alertsFullHistoryReportParameters, reportName, userLocale, reportColumnDescriptorsGenerator);
	this.dataRepository = dataRepository;
        this.localizator = new I18NLocalizatorImpl(userLocale);
        // Must run before any page is fetched, because getData copies the localizator from the
        // parameters into each command.
        alertsFullHistoryReportParameters.setLocalizator(localizator);
    }

    @Override
    protected String generateReportTitle() {
	return "("+localizator.getString("CORE_ANALYSIS_CATEGORY_TROUBLE")+"/"+localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL")+") "+localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_FULL_HISTORY");
    }

    @Override
    protected DataProvider generateDataProvider() {
	return new DataProvider() {
	    public java.util.List getData(int startIndex, int amount) {
		// With no date period, from and to stay null and rows are treated as day based. A month or
		// year period switches the granularity off, so a yearly period gives isDayPeriod false.
		boolean isDayPeriod = true;
		Calendar from = null;
		Calendar to = null;
		if(getReportParameters().getDatePeriod() != null){
		    from = getReportParameters().getDatePeriod().getFrom();
		    to = getReportParameters().getDatePeriod().getTo();
		    if (getReportParameters().getDatePeriod().isMonthPeriod()
			    || getReportParameters().getDatePeriod().isYearPeriod()) {
			isDayPeriod = false;
		    }
		}
		Long groupId = getReportParameters().getGroupId();
		// The command's own device list is null; individually selected devices are passed to the
		// repository separately below.
		AlertsFullHistoryCommand alertsFullHistoryCommand = new AlertsFullHistoryCommand(
			groupId, getReportParameters().getFieldOrder(), from, to, null, startIndex,
			amount);
		alertsFullHistoryCommand.setLocalizator(getReportParameters().getLocalizator());
		alertsFullHistoryCommand.setDayPeriod(isDayPeriod);
		alertsFullHistoryCommand.setSeverity(getReportParameters()
			.getSeverity());
		List returnList = null;
		// For a group selection only the command, which carries the group id, is passed. For
		// individual devices, a new ArrayList copy of the selected ids is passed as well.
		if(!getReportParameters().getIndividualDeviceSelection()){
		    returnList =  dataRepository
			    .getList(alertsFullHistoryCommand);
		}else{
		    returnList = dataRepository
			    .getList(alertsFullHistoryCommand, new ArrayList(getReportParameters().getDeviceIds()));
		}
		return returnList;
	    }
	};
    }

    @Override
    protected Map generateJRReportParameters() {
	// Adds the date period and the number of selected devices to the base parameters, with
	// orderList giving them as period, then devices.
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

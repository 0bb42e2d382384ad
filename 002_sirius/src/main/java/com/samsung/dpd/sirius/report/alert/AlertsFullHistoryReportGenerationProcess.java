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

/**
 * Process for generating full history alerts report. 
 * Create alert's full history report. It shows information about all alerts for all devices and for all time in a specify time period.
 * 
 * @see ColumnDescriptorsJasperReportGenerationProcess
 *
 */
public class AlertsFullHistoryReportGenerationProcess extends ColumnDescriptorsJasperReportGenerationProcess<AlertsFullHistoryReportParameters> {

	private DataRepository dataRepository;
	private Localizator localizator;

	/**
	 * Constructor.
	 * 
	 * @param parameters             - parameters of report generation
	 * @param pathToResult           - path to generating report
	 * @param dataRepository         - data repository
	 * @param locale                 - locale of generating report
	 * @param generator              - report column descriptors generator
	 */
	public AlertsFullHistoryReportGenerationProcess(
			AlertsFullHistoryReportParameters parameters, String pathToResult,
			DataRepository dataRepository, Locale locale, ReportColumnDescriptorsGenerator generator) {
		super(parameters, pathToResult, locale, generator);
		this.dataRepository = dataRepository;
		this.localizator = new I18NLocalizatorImpl(locale);
		// The parameters keep this localizator so getData can hand it to each command.
		parameters.setLocalizator(this.localizator);
	}

	@Override
	protected String generateReportTitle() {
		return localizator.getString("CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_FULL_HISTORY");
	}

	@Override
	protected DataProvider generateDataProvider() {
		return new DataProvider() {
			@Override
			public List getData(int pageIndex, int pageSize) {

				// With no date period, from and to stay null and the day flag stays true.
				boolean isDayPeriod = true;
				Calendar from = null;
				Calendar to = null;

				if (getReportParameters().getDatePeriod() != null) {
					from = getReportParameters().getDatePeriod().getFrom();
					to = getReportParameters().getDatePeriod().getTo();
					// Only month and year periods clear the day flag. Any other period, including
					// a missing one, leaves it true.
					isDayPeriod = (getReportParameters().getDatePeriod().isMonthPeriod()
							|| getReportParameters().getDatePeriod().isYearPeriod()) ? false : true;
				}
				final Long groupId = getReportParameters().getGroupId();
				
				// pageIndex and pageSize go straight into the command, so each call fetches one
				// page.
				AlertsFullHistoryCommand command = new AlertsFullHistoryCommand(
						groupId, 
						getReportParameters().getFieldOrder(), from, to,
						null, pageIndex, pageSize);
				command.setLocalizator(getReportParameters().getLocalizator());
				command.setDayPeriod(isDayPeriod);
				command.setSeverity(getReportParameters().getSeverity());
				// With individual selection, the device ids are copied into a new list, so
				// getDeviceIds must not return null. Otherwise the group query alone is used.
				return !getReportParameters().getIndividualDeviceSelection() ?
						dataRepository.getList(command) :
							dataRepository.getList(command, new ArrayList<Long> (getReportParameters().getDeviceIds()));
			}
		};
	}
}

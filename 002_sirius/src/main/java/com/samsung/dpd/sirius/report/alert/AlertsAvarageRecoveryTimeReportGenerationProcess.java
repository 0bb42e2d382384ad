/*
 * Builds a paged report that lists, per device, the average and maximum alert recovery time over
 * the report's date period. Fixed column descriptors name the map keys trlAvg and trlMax. The data
 * provider rewrites those same keys, so each row fetched from the trouble repository reaches the
 * Jasper layer with both durations already turned into display strings. The title is looked up
 * through a localizator created for the report locale.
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

/**
 * 
 * Process for generating "Average Recovery Time For Alert" report
 * 
 * @see StandardJasperReportGenerationProcess
 *
 */
public class AlertsAvarageRecoveryTimeReportGenerationProcess extends StandardJasperReportGenerationProcess<AlertsAvarageRecoveryTimeReportParameters> {
		
	private TroubleRepository troubleRepository;
	private Localizator localizator;
	
	/**
	 * Constructor.
	 * 
	 * @param parameters        - parameters of report generation
	 * @param pathToResult      - path to generating report
	 * @param troubleRepository - repository of troubles
	 * @param locale            - locale of generating report
	 */
	public AlertsAvarageRecoveryTimeReportGenerationProcess(AlertsAvarageRecoveryTimeReportParameters parameters, 
			String pathToResult, TroubleRepository troubleRepository, Locale locale) {
		super(parameters, pathToResult, locale);
		
		this.troubleRepository = troubleRepository;
		
		// The localizator uses the same locale given to the superclass, so the title is in the
		// same language as the rest of the report.
		localizator = new I18NLocalizatorImpl(locale);
	}
	
	@Override
	protected List<ReportColumnDescriptor> generateReportColumnDescriptors() {
		
		// Each descriptor's first argument is a key that must exist in the row maps returned by
		// getData, and its last argument is the column width. The model name column is 150 wide
		// and the others are 100.
		List<ReportColumnDescriptor> descriptors = new ArrayList<ReportColumnDescriptor>();
		
		descriptors.add(new ReportColumnDescriptor("serialNumber", "Serial Number", 100));
		descriptors.add(new ReportColumnDescriptor("networkName", "Network Name", 100));
		descriptors.add(new ReportColumnDescriptor("modelName", "Model Name", 150));
		descriptors.add(new ReportColumnDescriptor("trlAvg", "Average Recovery Time", 100));
		descriptors.add(new ReportColumnDescriptor("trlMax", "Maximum Recovery Time", 100));
		
		return descriptors;
	}

	@Override
	protected DataProvider generateDataProvider() {
		
		return new DataProvider() {
			@Override
			public List getData(int startFrom, int pageSize) {
				
				// Requires a non-null date period, because its bounds are read without a null
				// check, unlike the other processes here.
				Calendar from = getReportParameters().getDatePeriod().getFrom();
				Calendar to = getReportParameters().getDatePeriod().getTo();
				List avrRecoveryList = troubleRepository.getAggregateAverageRecoveryTroubleTime(startFrom, pageSize, null, null, 1L, from, to);
				
				// Rows are changed in place: the Long millisecond values under trlAvg and trlMax
				// are replaced by strings. A row holding any other type under those keys fails the
				// cast.
				for (Map<String,Object> record : (List<Map<String, Object>>)avrRecoveryList) {
					record.put("trlAvg", MillisecondsToDateString.toString((Long)record.get("trlAvg")));
					record.put("trlMax", MillisecondsToDateString.toString((Long)record.get("trlMax")));
				}
				
				return avrRecoveryList; 
            }
		};
	}

	@Override
	protected String generateReportTitle() {
		return localizator.getString("CORE_REPORT_HISTORICAL_ALERTS_AVARAGE_RECOVERY_TIME");
	}
}

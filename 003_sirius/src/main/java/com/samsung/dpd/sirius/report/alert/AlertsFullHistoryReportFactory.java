/*
 * Creates full history alert reports from JSON requests. One column generator is built per factory
 * and shared by every process it creates. That generator maps each column id to a localized header
 * and a width. The data repository is also handed unchanged to each process.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

/**
 * The full history alert reports factory. 
 * Create alert's full history report. It shows information about all alerts for all devices and for all time in a specify time period.
 * Return {@link AlertsFullHistoryReportGenerationProcess}.
 *
 */
public class AlertsFullHistoryReportFactory implements ReportFactory<AlertsFullHistoryReportParameters> {

	private DataRepository dataRepository;
	private final ReportColumnDescriptorsGenerator generator;

	/**
	 * Constructor
	 * @param dataRepository - data repository
	 * @param provider - descriptors provider
	 */
	public AlertsFullHistoryReportFactory(DataRepository dataRepository, DescriptorsProvider provider) {
		this.dataRepository = dataRepository;
		// The anonymous subclass supplies the column table. For example, id "svrName" gives the
		// severity level header with width 150.
		generator = new ReportColumnDescriptorsGeneratorImpl(provider) {
			@Override
			protected ReportColumnDescriptor getColumnDescriptor(String id, Localizator localizator) {
				if (id.equals("day")) {
					return new ReportColumnDescriptor(id, localizator.getString("CORE_TROUBLE_STRING_TROUBLE_DATE"), 100);
				}
				if (id.equals("trlName")) {
					return new ReportColumnDescriptor(id, localizator.getString("CORE_SETTINGS_TROUBLE_NAME"), 200);
				}
				if (id.equals("svrName")) {
					return new ReportColumnDescriptor(id, localizator.getString("CORE_TROUBLE_STRING_TROUBLE_SEVERITY_LEVEL"), 150);
				}
				if (id.equals("trlCount")) {
					return new ReportColumnDescriptor(id, localizator.getString("CORE_TROUBLE_STRING_TROUBLE_COUNT"), 100);
				}
				if (id.equals("trlAvg")) {
					return new ReportColumnDescriptor("trlAvg", localizator.getString("CORE_TROUBLE_STRING_TROUBLE_AVG_REC_TIME"), 100);
				}
				// Any id outside day, trlName, svrName, trlCount and trlAvg gets no descriptor.
				return null;
			}
		};
	}

	@Override
	public AlertsFullHistoryReportParameters parseParameters(String json) {
		return new AlertsFullHistoryReportParameters(json);
	}

	@Override
	public ReportGenerationProcess createReport(final AlertsFullHistoryReportParameters parameters, final String pathToResult, Locale locale) {
		return new AlertsFullHistoryReportGenerationProcess(parameters, pathToResult, dataRepository, locale, 
			generator);
	}
}

/*
 * Creates peak usage reports, whose table has one column per hour of the day. A static map links
 * the column names hour0 through hour23 to their hour numbers, and the column generator uses it to
 * describe only those names. The factory also holds a DataRepository and a PeakUsageRepository. It
 * passes both, with the generator, to each PeakUsageReportGenerationProcess it creates.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PeakUsageReportFactory implements ReportFactory<PeakUsageReportParameters> {

	/**
	 * Filled once when the class loads and only read afterwards; for example hour7 maps to 7.
	 */
	private static final Map<String, Integer> columnsMap = new HashMap<String, Integer>();

	static{
		for (int i=0; i<24; i++){
			columnsMap.put("hour"+i, i);
		}
	}

	private final DataRepository repository;
	private final PeakUsageRepository peakUsageRepository;
	private final ReportColumnDescriptorsGenerator generator;

	public PeakUsageReportFactory(DataRepository repository, PeakUsageRepository peakUsageRepository,
			DescriptorsProvider descriptorsProvider) {
		this.repository = repository;
		this.peakUsageRepository = peakUsageRepository;

		this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
			@Override
			protected ReportColumnDescriptor getColumnDescriptor(final String columnName, final Localizator localizator) {
				// Names outside hour0 to hour23 give null. A match gets its hour number as text
				// for the second argument and 30 for the third, so hour13 yields (hour13, 13, 30).
				final Integer gridIndex = columnsMap.get(columnName);
				return gridIndex != null
						? new ReportColumnDescriptor(columnName, String.valueOf(gridIndex), 30)
						: null;
			}
		};
	}

	@Override
	public PeakUsageReportParameters parseParameters(String requestParametersString) {
		return new PeakUsageReportParameters(requestParametersString);
	}

	@Override
	public ReportGenerationProcess createReport(PeakUsageReportParameters reportParameters, String timezone, Locale locale) {
		// The second argument is passed on to the process as its timezone.
		return new PeakUsageReportGenerationProcess(reportParameters, timezone, repository, peakUsageRepository, locale, generator);
	}
}

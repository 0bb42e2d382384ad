/*
 * Builds device-availability report processes from JSON parameters and shares one repository and
 * one column-descriptor generator across all of them. The generator is created once in the
 * constructor, with its lookup overridden to label three computed columns. parseParameters and
 * createReport then hand the parsed parameters, the repository, the locale and that generator to a
 * new generation process.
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

public class DeviceAvailabilityReportFactory implements ReportFactory<DeviceAvailabilityReportParameters>{

	private DataRepository dataRepository;

    private final ReportColumnDescriptorsGenerator generator;

	public DeviceAvailabilityReportFactory(DataRepository dataRepository, DescriptorsProvider descriptorsProvider) {
		this.dataRepository = dataRepository;

        // Only downCount, timeAVG and timeMAX get descriptors here, each with a localized header.
        // These names match the keys DeviceAvailabilityRepositoryHibernateImpl puts in its row
        // maps.
        generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String columnName, Localizator localizator) {

				if (columnName.equals("downCount")) {
					return new ReportColumnDescriptor(columnName,
									localizator.
											getString(
											"CORE_TROUBLE_STRING_TROUBLE_COUNT"),
									100);
				}

				if (columnName.equals("timeAVG")) {
					return new ReportColumnDescriptor(columnName,
									localizator.
											getString(
											"CORE_TROUBLE_STRING_TROUBLE_AVG_TIME"),
									200);
				}

				if (columnName.equals("timeMAX")) {
					return new ReportColumnDescriptor(columnName,
									localizator.
											getString(
											"CORE_TROUBLE_STRING_TROUBLE_MAX_TIME"),
									200);
				}

				// Any other column name yields null from this override.
				return null;
            }
        };
	}

	@Override
	public DeviceAvailabilityReportParameters parseParameters(String jsonString) {
		return new DeviceAvailabilityReportParameters(jsonString);
	}

	@Override
	public ReportGenerationProcess createReport(DeviceAvailabilityReportParameters params, String title, Locale locale) {
		// Each call makes a fresh process, and the title argument fills its templatePath
		// parameter.
		return new DeviceAvailabilityReportGenerationProcess(params, title, dataRepository, locale, generator);
	}

}

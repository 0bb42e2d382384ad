/*
 * Builds the current total usage report: JSON parameters become a plain ReportCommand for paged
 * repository queries, with columns described by the standard generator. The base Jasper report
 * factory calls parseParameters, then getList for each page.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CurrentTotalUsageReportFactory
        extends AbstractStandardJasperReportFactory<CurrentUsageReportParameters> {
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;

    public CurrentTotalUsageReportFactory(DataRepository repository,
            DescriptorsProvider descriptorsProvider) {
        super(I18NKeys.CORE_REPORT_TOTAL_USAGE_CURRENT);
        this.repository = repository;
        // The standard generator is used here rather than a usage-specific one; it is built once
        // and shared by every call.
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider);
    }

    @Override
    public CurrentUsageReportParameters parseParameters(String json) {
        return new CurrentUsageReportParameters(json);
    }

    @Override
    protected List getList(CurrentUsageReportParameters parameters, int offset, int count) {
        // No usage unit or job type is needed, so a plain ReportCommand is enough; the two nulls
        // are constructor arguments this report does not set.
        ReportCommand repositoryParameters = new ReportCommand(
                parameters.getGroupId(), parameters.getFieldOrder(), null, null,
                parameters.getCols(), offset, count);
        // A copy of the device IDs is passed only when individual device selection is set.
        return parameters.getIndividualDeviceSelection() ? repository.getList(repositoryParameters,
                new ArrayList<>(parameters.getDeviceIds())) : repository.getList(repositoryParameters);
    }

    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * No checks are made on the data.
     */
    @Override
    protected void validate(Map<String, Object> data, Localizator localizator) {}
}

/*
 * Builds the current detailed usage report from JSON parameters, which are turned into a paged
 * query against the data repository. The base Jasper report factory drives the flow: it calls
 * parseParameters, then getList with an offset and count for each page, and asks
 * getColumnDescriptorsGenerator for the column layout. A private command type carries the group,
 * job type, usage unit, sort order, columns and page window to the repository.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.report.AbstractStandardJasperReportFactory;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.usage.DetailedUsageReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CurrentDetailedUsageReportFactory extends
        AbstractStandardJasperReportFactory<CurrentDetailedUsageReportParameters> {
    private final DataRepository repository;
    private final ReportColumnDescriptorsGenerator generator;

    public CurrentDetailedUsageReportFactory(DataRepository repository,
            DescriptorsProvider descriptorsProvider) {
        // Hands this report's localisation key to the base factory.
        super(I18NKeys.CORE_REPORT_DETAILED_USAGE_CURRENT);
        this.repository = repository;
        // The generator is built once from the descriptors provider and returned on every later
        // call; the empty braces make an anonymous subclass that adds no behaviour of its own.
        this.generator = new DetailedUsageReportColumnDescriptorsGenerator(
                descriptorsProvider) {};
    }

    @Override
    public CurrentDetailedUsageReportParameters parseParameters(String json) {
        return new CurrentDetailedUsageReportParameters(json);
    }

    @Override
    protected List getList(CurrentDetailedUsageReportParameters parameters, int offset, int count) {
        // The page window goes into the command unchanged, so offset 40 and count 20 from the base
        // factory reach the repository as 40 and 20.
        Command repositoryParameters = new Command(parameters.getGroupId(),
                parameters.getJobType(), parameters.getUsageUnit(), parameters.getFieldOrder(),
                parameters.getCols(), offset, count);
        // With individual device selection on, the two-argument repository call also gets a new
        // list copied from the selected device IDs; otherwise the one-argument call is used and
        // the device IDs are not passed.
        return parameters.getIndividualDeviceSelection() ? repository.getList(repositoryParameters,
                new ArrayList<>(parameters.getDeviceIds())) : repository.getList(repositoryParameters);
    }

    protected ReportColumnDescriptorsGenerator getColumnDescriptorsGenerator() {
        return generator;
    }

    /**
     * No checks run on the data here, so whatever the repository returns goes on to the base
     * factory as is.
     */
    @Override
    protected void validate(Map<String, Object> data, Localizator localizator) {}

    /**
     * Repository command for this report: the ReportCommand values plus a job type and a usage
     * unit, exposed through JobTypeable and UsageUnitable.
     */
    private static class Command extends ReportCommand implements JobTypeable, UsageUnitable {
        private Counter.JobType jobType;
        private DetailedUsageHistoryReportCommand.UsageUnit usageUnit;

        Command(Long groupId,
                Counter.JobType jobType,
                DetailedUsageHistoryReportCommand.UsageUnit usageUnit,
                FieldOrder fieldOrder,
                List<String> cols,
                Integer offset, Integer count) {
            // The two nulls fill ReportCommand constructor arguments that this report does not
            // set.
            super(groupId, fieldOrder, null, null, cols, offset, count);
            this.jobType = jobType;
            this.usageUnit = usageUnit;
        }

        @Override
        public Counter.JobType getJobType() {
            return jobType;
        }

        @Override
        public DetailedUsageHistoryReportCommand.UsageUnit getUsageUnit() {
            return usageUnit;
        }
    }
}

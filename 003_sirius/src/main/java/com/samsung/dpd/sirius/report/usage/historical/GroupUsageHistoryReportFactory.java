/*
 * Turns a raw parameter string into GroupUsageHistoryReportParameters and wraps those parameters
 * in a GroupUsageHistoryReportGenerationProcess. Every process this factory creates shares two
 * things built in the constructor: the DataRepository passed in, and one column-descriptor
 * generator that turns requested column keys into localized, fixed-width column headers.
 */
package com.samsung.dpd.sirius.report.usage.historical;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class GroupUsageHistoryReportFactory implements ReportFactory<GroupUsageHistoryReportParameters> {
    private DataRepository repository;
    private ReportColumnDescriptorsGenerator generator;

    public GroupUsageHistoryReportFactory(DataRepository repository) {
        this.repository = repository;
        // Maps each requested key to a descriptor with a localized title and width 200. Keys other
        // than pagesPrinted, name and description yield no descriptor and are dropped, so ["name",
        // "foo", "pagesPrinted"] gives two descriptors in the order name, pagesPrinted. These keys
        // match the aliases the Hibernate repository gives its result columns.
        this.generator = new ReportColumnDescriptorsGenerator() {
            @Override
            public List<ReportColumnDescriptor> generate(Collection<String> columns, Localizator localizator) {
                List<ReportColumnDescriptor> columnDescriptors = new ArrayList<ReportColumnDescriptor>();
                for (String column : columns) {
                    ReportColumnDescriptor descriptor = null;
                    if (column.equals("pagesPrinted")) {
                        descriptor = new ReportColumnDescriptor("pagesPrinted", localizator.getString(I18NKeys.CORE_FILTER_CONDITION_PAGES_PRINTED), 200);
                    } else if (column.equals("name")) {
                        descriptor = new ReportColumnDescriptor("name", localizator.getString(I18NKeys.CORE_COMMON_GROUP_NAME), 200);
                    } else if (column.equals("description")) {
                        descriptor = new ReportColumnDescriptor("description", localizator.getString(I18NKeys.CORE_COMMON_DESCRIPTION), 200);
                    }
                    if (descriptor != null) {
                        columnDescriptors.add(descriptor);
                    }
                }
                return columnDescriptors;

            }
        };
    }

    @Override
    public GroupUsageHistoryReportParameters parseParameters(String parameters) {
        return new GroupUsageHistoryReportParameters(parameters);
    }

    @Override
    public ReportGenerationProcess createReport(GroupUsageHistoryReportParameters params, String filePath, Locale locale) {
        return new GroupUsageHistoryReportGenerationProcess(params, filePath, locale, repository, generator);
    }
}

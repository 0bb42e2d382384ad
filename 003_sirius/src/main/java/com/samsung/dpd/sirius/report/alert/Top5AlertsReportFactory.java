/*
 * Builds top-five-alerts report processes. parseParameters turns a JSON configuration into
 * Top5AlertsReportParameters. createReport wraps those parameters, the requested format, the
 * injected repositories and the transaction manager into a Top5AlertsReportGenerationProcess. The
 * constructor builds one column descriptor generator, and every process this factory creates
 * shares it; the generator gives the five columns trl1 to trl5 their headings.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

import org.springframework.transaction.PlatformTransactionManager;

public class Top5AlertsReportFactory implements ReportFactory<Top5AlertsReportParameters> {

    // repositories
    private DataRepository dataRepository;
    private TroubleRepository troubleRepository;
    private PlatformTransactionManager transactionManager;

    private final ReportColumnDescriptorsGenerator generator;

    public Top5AlertsReportFactory(DataRepository dataRepository,
                                   TroubleRepository troubleRepository,
                                   PlatformTransactionManager transactionManager,
                                   DescriptorsProvider descriptorsProvider) {
        this.dataRepository = dataRepository;
        this.troubleRepository = troubleRepository;
        this.transactionManager = transactionManager;

        // Anonymous subclass that overrides only getColumnDescriptor. Column names trl1 to trl5
        // get the headings "1" to "5", each with the same third argument, 250. These names match
        // the map keys trl1 to trl5 that Top5AlertsRepositoryHibernateImpl.buildResult fills for
        // each device row, so each column shows one of a device's five top troubles.
        this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
            @Override
            protected ReportColumnDescriptor getColumnDescriptor(String columnName, Localizator locale) {
                if (columnName.equals("trl1")) {
                    return new ReportColumnDescriptor(columnName, "1", 250);
                }
                if (columnName.equals("trl2")) {
                    return new ReportColumnDescriptor(columnName, "2", 250);
                }
                if (columnName.equals("trl3")) {
                    return new ReportColumnDescriptor(columnName, "3", 250);
                }
                if (columnName.equals("trl4")) {
                    return new ReportColumnDescriptor(columnName, "4", 250);
                }
                if (columnName.equals("trl5")) {
                    return new ReportColumnDescriptor(columnName, "5", 250);
                }
                // Any other column name yields null, including one that differs only in case,
                // since equals is case sensitive.
                return null;
            }
        };
    }

    @Override
    public Top5AlertsReportParameters parseParameters(String jsonConfig) {
        return new Top5AlertsReportParameters(jsonConfig);
    }

    @Override
    public ReportGenerationProcess createReport(final Top5AlertsReportParameters reportParameters,
                                                String format,
                                                Locale locale) {
        // The format argument goes into the process's templatePath parameter. The factory's fields
        // are passed as they are, so every process uses the same repositories and transaction
        // manager.
        return new Top5AlertsReportGenerationProcess(reportParameters,
                format,
                dataRepository,
                troubleRepository,
                transactionManager,
                locale,
                generator);
    }

}

/*
 * Base for device-group history reports that take their rows page by page from a DataRepository.
 * The report parameters carry a group id, field order, date period and column list. Each data
 * request turns them, plus the requested start and limit, into a ReportCommand. It then queries
 * either the whole group or only the individually chosen devices. Subclasses supply the title and
 * may use the repository and a localizator for the report locale.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Abstract Jasper device group history report implementation.
 * 
 */
public abstract class AbstractDeviceGroupHistoryJasperReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<DeviceGroupDatePeriodParameters> {

    private final DataRepository repository;

    /** constructor. */
    public AbstractDeviceGroupHistoryJasperReportGenerationProcess(DeviceGroupDatePeriodParameters reportParameters,
            String fileNameBase, Locale locale, DataRepository repository,
            ReportColumnDescriptorsGenerator reportColumnDescriptorsGenerator) {
        super(reportParameters, fileNameBase, locale, reportColumnDescriptorsGenerator);
        this.repository = repository;
    }

    @Override
    protected final DataProvider generateDataProvider() {
        // The provider keeps no copy of the parameters; every getData call reads them again from
        // getReportParameters().
        return new DataProvider() {
            @Override
            public List getData(int start, int limit) {
                Long groupId = getReportParameters().getGroupId();
                FieldOrder order = getReportParameters().getFieldOrder();
                Calendar from = getReportParameters().getDatePeriod().getFrom();
                Calendar to = getReportParameters().getDatePeriod().getTo();
                List<String> cols = getReportParameters().getCols();
                
                // start and limit are the paging window passed in by the caller of getData, e.g.
                // start 100 and limit 50 for the third page of 50 rows.
                ReportCommand command = new ReportCommand(groupId, order, from, to, cols, start, limit);
                if (!getReportParameters().getIndividualDeviceSelection()) {
                    return repository.getList(command);
                } else {
                    // The device ids are copied into a new ArrayList, so the repository receives
                    // its own list rather than the parameters' collection.
                    return repository.getList(command, new ArrayList<Long>(getReportParameters().getDeviceIds()));
                }
            }
        };
    }

    /**
     * @return repository
     */
    protected final DataRepository getRepository() {
        return repository;
    }

    /**
     * @return localizator for the report locale
     */
    protected Localizator getLocalizator() {
        // A new localizator is built on each call, for whatever locale the process holds at that
        // moment.
        return new I18NLocalizatorImpl(getLocale());
    }

    @Override
    protected abstract String generateReportTitle();
}

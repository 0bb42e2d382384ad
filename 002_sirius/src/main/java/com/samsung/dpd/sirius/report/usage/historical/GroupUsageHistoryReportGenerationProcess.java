/*
 * Supplies the rows and title for a historical usage report over device groups. The anonymous
 * DataProvider is asked for one page at a time. On each call it reads the group ids, field order,
 * date period and column list from the report parameters, packs them with the page window into a
 * private Command, and passes that with the group ids to the DataRepository. The title is looked
 * up through a localizator built from the process locale.
 */
package com.samsung.dpd.sirius.report.usage.historical;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.ColumnDescriptorsJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.utils.DataProvider;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GroupUsageHistoryReportGenerationProcess extends ColumnDescriptorsJasperReportGenerationProcess<GroupUsageHistoryReportParameters> {
    /**
     * Query source for every page the provider requests; it is set once in the constructor and
     * exposed to subclasses only through getRepository.
     */
    private final DataRepository repository;

    public GroupUsageHistoryReportGenerationProcess(GroupUsageHistoryReportParameters reportParameters,
            String filePath,
            Locale locale,
            DataRepository repository,
            ReportColumnDescriptorsGenerator generator) {
        super(reportParameters, filePath, locale, generator);
        this.repository = repository;
    }

    @Override
    protected final DataProvider generateDataProvider() {
        // Parameters are read inside getData, so each page reflects the parameter object's state
        // at the moment of that call, not at the moment the provider was created.
        return new DataProvider() {
            @Override
            public List getData(int start, int limit) {
                // The group ids are copied into a new ArrayList, so the repository receives a list
                // separate from the parameters' own collection.
                ArrayList<Long> groupIds = new ArrayList<Long>(getReportParameters().getGroupIds());
                FieldOrder fieldOrder = getReportParameters().getFieldOrder();
                Calendar from = getReportParameters().getDatePeriod().getFrom();
                Calendar to = getReportParameters().getDatePeriod().getTo();
                List<String> cols = getReportParameters().getCols();
                // start and limit are passed through unchanged, boxed to Integer, as the page
                // window the repository reads through Pagable.
                Command command = new Command(fieldOrder, from, to, cols, start, limit);
                List result = getRepository().getList(command, groupIds);
                return result;
            }
        };
    }

    protected final DataRepository getRepository() {
        return repository;
    }

    /**
     * A new localizator is built on every call from the current locale, so nothing is cached
     * between title lookups.
     */
    protected Localizator getLocalizator() {
        return new I18NLocalizatorImpl(getLocale());
    }

    @Override
    protected String generateReportTitle() {
        return getLocalizator().getString(I18NKeys.CORE_REPORT_GROUP_HISTORICAL);
    }

    /**
     * Value holder that lets one object serve as the FieldOrderable, Periodable and Pagable views
     * the repository query reads; the column list has no interface behind it and is simply carried
     * alongside.
     */
    private static class Command implements FieldOrderable, Periodable, Pagable {
        private FieldOrder fieldOrder;
        private Calendar from;
        private Calendar to;
        private List<String> cols;
        private Integer start;
        private Integer limit;

        Command(FieldOrder fieldOrder, Calendar from, Calendar to, List<String> cols, Integer start, Integer limit) {
            this.fieldOrder = fieldOrder;
            this.from = from;
            this.to = to;
            this.cols = cols;
            this.start = start;
            this.limit = limit;
        }

        @Override
        public FieldOrder getFieldOrder() {
            return fieldOrder;
        }

        @Override
        public Calendar getFrom() {
            return from;
        }

        @Override
        public Calendar getTo() {
            return to;
        }

        public List<String> getCols() {
            return cols;
        }

        @Override
        public Integer getStart() {
            return start;
        }

        @Override
        public Integer getLimit() {
            return limit;
        }
    }
}

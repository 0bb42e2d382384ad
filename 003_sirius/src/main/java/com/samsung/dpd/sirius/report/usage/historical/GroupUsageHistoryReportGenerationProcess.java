/*
 * Produces the group usage history report by feeding paged rows from a DataRepository into the
 * column-descriptor report process it extends. For each page requested, the data provider reads
 * the current report parameters and packs the sort order, date period, columns and page window
 * into a Command. It then asks the repository for rows restricted to the selected groups. The
 * title and the extra report parameters (period and group count) are built from localized strings
 * and the same parameters object.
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
import java.util.Map;

public class GroupUsageHistoryReportGenerationProcess extends
        ColumnDescriptorsJasperReportGenerationProcess<GroupUsageHistoryReportParameters> {

    private final DataRepository repository;

    public GroupUsageHistoryReportGenerationProcess(
            GroupUsageHistoryReportParameters param, String name, Locale locale,
            DataRepository repository,
            ReportColumnDescriptorsGenerator cGenerator) {
        super(param, name, locale, cGenerator);
        this.repository = repository;
    }

    /**
     * Carries one page request to the repository. The repository casts the command it receives to
     * FieldOrderable, Periodable and Pagable, so this class has to implement all three.
     */
    private static class Command implements FieldOrderable, Periodable, Pagable {
        private FieldOrder fieldOrder;
        private Calendar from, to;
        private List<String> cols;
        private Integer start, limit;

        Command(FieldOrder fieldOrder, Calendar from, Calendar to,
                List<String> cols, Integer start, Integer limit) {
            this.fieldOrder = fieldOrder;
            this.from = from;
            this.to = to;
            this.cols = cols;
            this.start = start;
            this.limit = limit;
        }

        public FieldOrder getFieldOrder() {
            return this.fieldOrder;
        }

        public Calendar getFrom() {
            return from;
        }

        public Calendar getTo() {
            return to;
        }

        public List<String> getCols() {
            return cols;
        }

        public Integer getStart() {
            return start;
        }

        public Integer getLimit() {
            return limit;
        }
    }

    @Override
    protected final DataProvider generateDataProvider() {
        return new DataProvider() {
            // Called with the page window, and the parameters are read again on every call. The
            // group ids are copied into a list because the repository takes a List while the
            // parameters expose a Collection.
            public List getData(int start, int limit) {
                ArrayList groupIdList = new ArrayList(
                        getReportParameters().getGroupIds());
                FieldOrder fieldOrder = getReportParameters().getFieldOrder();
                Calendar from = getReportParameters().getDatePeriod().getFrom();
                Calendar to = getReportParameters().getDatePeriod().getTo();
                List<String> cols = getReportParameters().getCols();

                Command command = new Command(fieldOrder, from, to, cols,
                        start, limit);
                return repository.getList(command, groupIdList);
            }
        };
    }

    protected final DataRepository getRepository() {
        return repository;
    }

    /**
     * Builds a new localizator for the process locale on each call, and the title calls it three
     * times.
     */
    protected Localizator getLocalizator() {
        return new I18NLocalizatorImpl(getLocale());
    }

    @Override
    protected String generateReportTitle() {
        // The result has the shape "(A/B) C", where A and B are the localized usage and historical
        // category names and C is the localized report name.
        return "("
                + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_USAGE")
                + "/"
                + getLocalizator().getString("CORE_ANALYSIS_CATEGORY_HISTORICAL")
                + ") "
                + getLocalizator().getString(
                        I18NKeys.CORE_REPORT_GROUP_HISTORICAL.toString());
    }

    @Override
    protected Map generateJRReportParameters() {
        // Adds the date period to the inherited map, along with the number of selected groups as a
        // string (three ids give "3"). It also adds orderList, which names these two keys in the
        // order they were put.
        Map map = super.generateJRReportParameters();
        map.put("period", getReportParameters().getDatePeriod());
        map.put(
                "CORE_DEVICEDETAILS_GROUPS",
                Integer.toString(getReportParameters().getGroupIds().size()));
        List<String> orderList = new ArrayList<String>();
        orderList.add("period");
        orderList.add("CORE_DEVICEDETAILS_GROUPS");
        map.put("orderList", orderList);
        return map;
    }

}

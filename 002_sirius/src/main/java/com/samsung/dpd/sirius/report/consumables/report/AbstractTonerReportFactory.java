/*
 * Specializes the Jasper factory for toner reports by parsing parameters from JSON and reading
 * data pages from a DataRepository. Each page is requested with a command that carries the group,
 * toner type, date period, selected columns and paging. The constructor wraps day, month and year
 * report repositories in a chart data builder whose putValue and create hooks forward to this
 * class's abstract methods. Subclasses therefore decide how a repository entry becomes a chart
 * value and how a totalled entry is built.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.TonerTypable;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.mvc.ReportCommand;
import com.samsung.dpd.sirius.report.utils.DateComparableImpl;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public abstract class AbstractTonerReportFactory<T> extends AbstractStandardJasperReportFactory<TonerReportParameters>{
    private final DataRepository dataRepository;
    private final ChartDataBuilder<TonerReportParameters> chartDataBuilder;

    public AbstractTonerReportFactory(Enum titleId,
                                      DataRepository dataRepository,
                                      ReportRepository<T> dayRepository,
                                      ReportRepository<T> monthRepository, ReportRepository<T> yearRepository) {
        super(titleId);
        this.dataRepository=dataRepository;
        // The anonymous builder forwards to the outer instance, so the subclass overrides are
        // reached only when the builder runs, after construction has completed.
        final AbstractReportRepositoryChartDataBuilder builder=new AbstractReportRepositoryChartDataBuilder<T>(){
            @Override
            protected void putValue(Map<DateComparableImpl, Long> map, T atom, DateFormat dateFormat) {
                AbstractTonerReportFactory.this.putValue(map, atom, dateFormat);
            }

            @Override
            protected T create(Long total, Calendar calendar) {
                return AbstractTonerReportFactory.this.create(total,calendar);
            }
        };
        builder.setDayRepository(dayRepository);
        builder.setMonthRepository(monthRepository);
        builder.setYearRepository(yearRepository);
        this.chartDataBuilder=builder;
    }

    @Override
    public final TonerReportParameters parseParameters(String jsonString) {
        return new TonerReportParameters(jsonString);
    }

    /**
     * ReportCommand extended with the toner type, which the repository can read through
     * TonerTypable.
     */
    private static class Command extends ReportCommand implements TonerTypable{
        private TonerType tonerType;

        Command(Long groupId, TonerType tonerType, FieldOrder fieldOrder, Calendar from, Calendar to, List<String> orderByFields, Integer start, Integer limit) {
            super(groupId, fieldOrder, from, to, orderByFields, start, limit);
            this.tonerType=tonerType;
        }

        @Override
        public TonerType getTonerType() {
            return tonerType;
        }
    }

    protected final List getList(TonerReportParameters p, int start, int limit){
        DatePeriod period=p.getDatePeriod();
        // No field order is passed, and the selected columns double as the order-by fields; start
        // and limit page the result, for example start 40 and limit 20.
        Command command=new Command(p.getGroupId(), p.getTonerType(), null, period.getFrom(), period.getTo(), p.getCols(), start, limit);
        // With individual device selection, the query is limited to a copy of the chosen device
        // ids as an ArrayList; otherwise the command alone decides which rows are returned.
        return !p.getIndividualDeviceSelection()?dataRepository.getList(command): dataRepository.getList(command, new ArrayList(p.getDeviceIds()));
    }

    protected abstract void putValue(Map<DateComparableImpl, Long> map, T atom, DateFormat dateFormat);

    protected abstract T create(Long total, Calendar calendar);

    /**
     * Gives subclasses the builder that the constructor configured with the three repositories.
     */
    protected ChartDataBuilder<TonerReportParameters> getChartDataBuilder() {
        return chartDataBuilder;
    }
}

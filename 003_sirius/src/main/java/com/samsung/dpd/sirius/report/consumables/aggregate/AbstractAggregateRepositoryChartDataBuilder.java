package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.report.analysis.AbstractAnalysisPeriodReportChartDataBuilder;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.PeriodType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract to print chart data from aggregate data by date period(day, month,
 * year)
 */
public abstract class AbstractAggregateRepositoryChartDataBuilder<T> extends
		AbstractAnalysisPeriodReportChartDataBuilder<AggregateReportParams> {

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	/**
	 * Fetch aggregate data list by date period(day, month, year) according to report param from appropriate repository  
	 */
	protected List getRepositoryData(AggregateReportParams param) {

		AnalysisPeriod period = param.getPeriod();

		// A repository must be registered for this period type through one of the setters below. A
		// type with no repository gives null here, and the next call then fails.
		AggregateByDatePeriodRepository<T> repository = repositories
				.get(period.getType());
		// The repository takes Date values, so the period's Calendar bounds are converted here.
		List<T> recordList = repository.getList(param.getGroupId(), param.getTonerType(),
				period.getFrom().getTime(), period.getTo().getTime());
		return recordList;
	}

	/**
	 * Keyed by period type. A later setter call replaces the repository for the same type.
	 */
	private final Map<PeriodType, AggregateByDatePeriodRepository<T>> repositories = new HashMap<PeriodType, AggregateByDatePeriodRepository<T>>();

	/**
	 * Set day repository for datePeriod day and week
	 * 
	 * @param repository
	 */
	public final void setDayRepository(AggregateByDatePeriodRepository<T> repository) {
		repositories.put(PeriodType.DAY, repository);
		// Weekly reports read from the same repository as daily reports.
		repositories.put(PeriodType.WEEK, repository);
	}

	/**
	 * Set month repository for datePeriod month
	 * 
	 * @param repository
	 */
	public final void setMonthRepository(AggregateByDatePeriodRepository<T> repository) {
		repositories.put(PeriodType.MONTH, repository);
	}

	/**
	 * Set year repository for datePeriod year
	 * 
	 * @param repository
	 */
	public final void setYearRepository(AggregateByDatePeriodRepository<T> repository) {
		repositories.put(PeriodType.YEAR, repository);
	}

}

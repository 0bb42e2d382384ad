package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Date;
import java.util.List;

/**
 * Repository interface for aggregate data by date period
 * 
 * @param <T>
 */
public interface AggregateByDatePeriodRepository<T> {
	/**
	 * Returns records for one group and toner type between the from and to dates.
	 */
	List<T> getList(Long groupId, TonerType tonerType, Date from, Date to);
}

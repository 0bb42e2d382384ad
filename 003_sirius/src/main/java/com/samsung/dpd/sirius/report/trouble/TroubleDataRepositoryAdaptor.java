/*
 * Adapts the trouble repository to the DataRepository interface used by report analysis. getList
 * reads group, period, sort order and paging from a single command object, queries the aggregate
 * average recovery time per trouble, and rewrites the time columns as strings. The command must
 * implement Groupable, AnalysisPeriodable, FieldOrderable and Pagable, because getList casts it to
 * each of them; a command lacking one raises ClassCastException. Overriding getData changes the
 * query, while getList keeps its defaults and post-processing.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.utils.MillisecondsToDateString;
import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TroubleDataRepositoryAdaptor implements DataRepository {

	private final TroubleRepository repository;
	
	public TroubleDataRepositoryAdaptor(TroubleRepository repository) {
		this.repository = repository;
	}
	
	public long getTotalNumber(Object obj) {
		throw new RuntimeException("Not implemented");
	}
	
	public long getTotalNumber(Object obj, List<Long> ids) {
		throw new RuntimeException("Not implemented");
	}
	
	/**
	 * A null group id falls back to group 1, and a null period returns an empty list without
	 * querying. Sort field and direction stay null when the command has no FieldOrder, and getData
	 * passes them on unchanged.
	 */
	public List getList(Object obj) {
		Groupable groupable = (Groupable)obj;
		Long groupId = groupable.getGroupId();
		if (groupId == null) {
			groupId = 1L;
		}
		AnalysisPeriod period = ((AnalysisPeriodable)obj).getPeriod();
		if (period == null)	{
			return new ArrayList();
		}
		String sortField = null;
		String sortDirection = null;
		FieldOrder order = ((FieldOrderable)obj).getFieldOrder();
		if (order != null) {
			sortField = order.getFieldName();
			sortDirection = order.getDirection().toString();
		}
		List troubles = getData(groupId, period, sortField, sortDirection, 
				((Pagable)obj).getStart(), ((Pagable)obj).getLimit());
		// Each row map is changed in place: trlAvg and trlMax arrive as Long milliseconds and are
		// replaced by MillisecondsToDateString text, so callers find strings under those keys.
		for (Map next: (List<Map>)troubles) {
			next.put("trlAvg", MillisecondsToDateString.toString((Long)next.get("trlAvg")));
			next.put("trlMax", MillisecondsToDateString.toString((Long)next.get("trlMax")));
		}
		return troubles;
	}
	
	public List getList(Object obj, List<Long> ids) {
		throw new RuntimeException("Not implemented");
	}

	protected TroubleRepository getRepository() {
		return repository;
	}

	/**
	 * The repository takes its arguments in a different order from this method: paging first, then
	 * sort, then group and the period bounds.
	 */
	protected List getData(Long groupId, AnalysisPeriod period, String sortField, String sortDirection,
			Integer start, Integer limit) {
		return getRepository().getAggregateAverageRecoveryTroubleTime(start, limit, sortField, sortDirection, groupId, 
				period.getFrom(), period.getTo());
	}
}

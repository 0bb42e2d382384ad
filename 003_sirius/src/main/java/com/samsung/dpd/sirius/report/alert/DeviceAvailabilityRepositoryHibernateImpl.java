/*
 * Reports per-device availability by aggregating DeviceAvailabilityDayRecord rows with Hibernate
 * criteria. buildCriteria applies group, day-range and device filters. It projects, per device,
 * the summed down count, the summed downtime, the maximum downtime and the device id into
 * alias-keyed maps. The list methods page and may order that query, then add the display strings
 * timeAVG and timeMAX to each map. getTotalNumber replaces the projection to count distinct
 * devices instead.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.trouble.DeviceAvailabilityDayRecord;
import com.samsung.dpd.sirius.report.utils.MillisecondsToDateString;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DeviceAvailabilityRepositoryHibernateImpl implements JoinableDataRepository {

	protected SessionFactory sessionFactory;

	public DeviceAvailabilityRepositoryHibernateImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@SuppressWarnings("unchecked")
	public List getList(Object params, List<Long> devices, Integer start, Integer limit) {
		
		Criteria criteria = buildCriteria(params, devices);
		// Paging applies only when both values are given; this overload never orders rows.
		if(start!=null && limit!=null) {
			criteria.setMaxResults(limit);
			criteria.setFirstResult(start);
		}
		List rows = criteria.list();
		for (Object obj: rows) {
			Map map = (Map)obj;			
			// timeAVG is summed downtime divided by summed count. For example, day sums of 6000
			// and 9000 ms over counts 2 and 3 give 15000 / 5 = 3000 ms. The long division
			// truncates, and a summed downCount of 0 throws ArithmeticException.
			map.put("timeAVG", MillisecondsToDateString.toString(((Long)map.get("downTimeAVG"))/((Long)map.get("downCount"))));
			map.put("timeMAX", MillisecondsToDateString.toString((Long)map.get("downTimeMAX")));
		}
		return rows;
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	private Criteria buildCriteria(Object params, List<Long> devices) {

		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(DeviceAvailabilityDayRecord.class);

		// Filters on the day record's own group.id, with no join through the device.
		if (((Groupable) params).getGroupId() != null) {
			criteria.add(Restrictions.eq("group.id", ((Groupable) params).getGroupId()));
		}

		Calendar dateFrom = ((Periodable) params).getFrom();
		Calendar dateTo = ((Periodable) params).getTo();

		// The day range is used only when both bounds are set; a one-sided period applies no date
		// filter.
		if(dateFrom !=null && dateTo != null) {
			// Both ends are truncated to midnight on the selector's Calendars, so the inclusive
			// ge/le bounds on day span whole days from the first to the last.
			dateFrom.set(Calendar.MILLISECOND, 0);
			dateFrom.set(Calendar.SECOND, 0);
			dateFrom.set(Calendar.MINUTE, 0);
			dateFrom.set(Calendar.HOUR_OF_DAY, 0);
			dateTo.set(Calendar.MILLISECOND, 0);
			dateTo.set(Calendar.SECOND, 0);
			dateTo.set(Calendar.MINUTE, 0);
			dateTo.set(Calendar.HOUR_OF_DAY, 0);

			criteria.add(Restrictions.ge("day",dateFrom));
			criteria.add(Restrictions.le("day",dateTo));
		}

		// A null or empty device list means no device restriction.
		if(devices != null && devices.size() != 0){
            criteria.add(Restrictions.in("device.id",devices));
        }

		// Rows are grouped by device id, so each result map covers one device across all matching
		// days.
		criteria.setProjection(
				Projections.projectionList()
				.add(Projections.sum("downCount").as("downCount"))
				.add(Projections.sum("downTimeAVG").as("downTimeAVG")) // divided by downCount after loading
				.add(Projections.max("downTimeMAX").as("downTimeMAX"))
				.add(Projections.groupProperty("device.id").as("_deviceId"))
				);
		// Must come after setProjection, because setting a projection resets the criteria's result
		// transformer. It turns each row into a map keyed by the aliases above.
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return criteria;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public long getTotalNumber(Object params) {
		Criteria criteria = buildCriteria(params, null);
		// Replacing the projection drops the grouping and sums and resets the transformer.
		// uniqueResult then yields a single number, the count of distinct devices, which matches
		// one row per device in getList.
		criteria.setProjection(Projections.countDistinct("device.id"));
		return (Integer)criteria.uniqueResult();
	}


	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public long getTotalNumber(Object params, List<Long> devices) {
		Criteria criteria = buildCriteria(params, devices);
		criteria.setProjection(Projections.countDistinct("device.id"));
		return (Integer)criteria.uniqueResult();
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@SuppressWarnings("unchecked")
	public List getList(Object params) {
		Integer start = ((Pagable)params).getStart();
		Integer limit = ((Pagable)params).getLimit();
		
		Criteria criteria = buildCriteria(params, null);
		if(start!=null && limit!=null) {
			criteria.setMaxResults(limit);
			criteria.setFirstResult(start);
		}
		FieldOrder fieldOrder = ((FieldOrderable)params).getFieldOrder();				
		if(fieldOrder!=null) {
			String fieldName = fieldOrder.getFieldName();
			// timeAVG and timeMAX exist only in the maps after loading, so sorting on them uses
			// the projected aliases instead; other names are used as given.
			if(fieldName.equals("timeAVG"))
				fieldName = "downTimeAVG";
			if(fieldName.equals("timeMAX"))
				fieldName = "downTimeMAX";
			// Sorting by downTimeAVG orders by summed downtime, not the average. For example,
			// 10000 ms over 10 outages sorts above 6000 ms over 2, though its average is 1000 ms
			// against 3000 ms.
			criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));
		}
		List rows = criteria.list();
		for (Object obj: rows) {
			Map map = (Map)obj;			
			map.put("timeAVG", MillisecondsToDateString.toString(((Long)map.get("downTimeAVG"))/((Long)map.get("downCount"))));
			map.put("timeMAX", MillisecondsToDateString.toString((Long)map.get("downTimeMAX")));
		}
		return rows;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@SuppressWarnings("unchecked")
	public List getList(Object params, List<Long> devices) {

		// Same as getList(Object), but restricted to the given devices.
		Integer start = ((Pagable)params).getStart();
		Integer limit = ((Pagable)params).getLimit();
		Criteria criteria = buildCriteria(params, devices);

		if(start!=null && limit!=null) {
			criteria.setMaxResults(limit);
			criteria.setFirstResult(start);
		}
		FieldOrder fieldOrder = ((FieldOrderable)params).getFieldOrder();				
		if(fieldOrder!=null) {
			String fieldName = fieldOrder.getFieldName();
			if(fieldName.equals("timeAVG"))
				fieldName = "downTimeAVG";
			if(fieldName.equals("timeMAX"))
				fieldName = "downTimeMAX";
			criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));
		}
		List rows = criteria.list();
		for (Object obj: rows) {
			Map map = (Map)obj;			
			map.put("timeAVG", MillisecondsToDateString.toString(((Long)map.get("downTimeAVG"))/((Long)map.get("downCount"))));
			map.put("timeMAX", MillisecondsToDateString.toString((Long)map.get("downTimeMAX")));
		}
		return rows;
	}

}

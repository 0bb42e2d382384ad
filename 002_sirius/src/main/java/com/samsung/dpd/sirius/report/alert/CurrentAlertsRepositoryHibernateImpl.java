/*
 * Queries open trouble instances through Hibernate Criteria and turns each one into a localized
 * map row for alert reports. Every public method goes through buildCriteria, which reads the
 * group, date period and severity from a single params object. That object must implement
 * Groupable, Periodable and SeveritySelector, and also Pagable, FieldOrderable and Localizable
 * where those are read; otherwise a ClassCastException is thrown. List methods add paging and
 * optional ordering, enable the language filter on the current session, run the query and pass the
 * rows to buildResult. Count methods swap in a row-count projection, and getSeveritySummary reruns
 * the count once per selected severity by rewriting the severity on params.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.trouble.TroubleInfoBuilder;
import com.samsung.dpd.sirius.trouble.TroubleInstance;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CurrentAlertsRepositoryHibernateImpl implements JoinableDataRepository, AlertsSeveritySummaryRepository {

	protected SessionFactory sessionFactory;

	/**
	 * Used only in buildResult, to look up the localization key for a severity level id.
	 */
	protected TroubleRepository troubleRepository;

	public CurrentAlertsRepositoryHibernateImpl(TroubleRepository troubleRepository, SessionFactory sessionFactory) {
		this.troubleRepository = troubleRepository;
		this.sessionFactory = sessionFactory;
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	@SuppressWarnings("unchecked")
	public List getList(Object params, List<Long> devices, Integer start, Integer limit) {

		Criteria criteria = buildCriteria(params, devices);

		// Paging is applied only when both start and limit are given. This overload adds no
		// ordering, so row order is whatever the database returns.
		if(start!=null && limit!=null) {
			criteria.setMaxResults(limit);
			criteria.setFirstResult(start);
		}

        // Hibernate filters take effect when the query executes, so enabling it after the criteria
        // is built but before list() still constrains this query. The filter stays enabled on the
        // current session afterwards.
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", "EN");
		return buildResult(params, criteria.list());
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	private Criteria buildCriteria(Object params, List<Long> devices){
		// Every query starts from TroubleInstance and joins its device under the alias dev, which
		// both the device id restriction and the group join below rely on.
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);
		criteria.createAlias("device", "dev");
		// A null or empty device list means no device restriction, which also keeps an empty IN
		// clause out of the query.
		if(devices != null && devices.size() != 0){
			criteria.add(Restrictions.in("dev.id",devices));			
		}

		Long groupId = ((Groupable)params).getGroupId();
		// If user selects Ungrouped --- groupID == null                            
		if(groupId !=null) {
		// Joining dev.allGroups and matching one group id keeps only instances whose device is
		// linked to that group.
		criteria.createAlias("dev.allGroups", "groups");
					     criteria.add(Restrictions.eq("groups.id", groupId));
		}
		


		//Set Duration
		Calendar from = ((Periodable) params).getFrom();
		Calendar to = ((Periodable) params).getTo();
		// With no period at all, only open troubles (null dtEnd) are returned. With a period,
		// addOpenTroublePeriodCriteria also requires a null dtEnd, so closed troubles are excluded
		// in every case.
		if(from==null && to==null) {
			criteria.add(Restrictions.isNull("dtEnd"));
		}
		else {

			if(from!=null) {
				// from is truncated to midnight on the caller's own Calendar, so the params object
				// holds the truncated value after this call.
				from.set(Calendar.MILLISECOND, 0);
				from.set(Calendar.SECOND, 0);
				from.set(Calendar.MINUTE, 0);
				from.set(Calendar.HOUR_OF_DAY, 0);
			}

			if(to!=null) {
				// to is cloned before it is changed, so the caller's value is untouched. Adding
				// one millisecond before truncating moves only 23:59:59.999 on day D to 00:00 on
				// D+1, so the whole of D falls under the exclusive upper bound. Any other time,
				// such as 18:30 on D, truncates to 00:00 on D and leaves D out.
				to = (Calendar) to.clone();
				to.add(Calendar.MILLISECOND, 1);
				to.set(Calendar.MILLISECOND, 0);
				to.set(Calendar.SECOND, 0);
				to.set(Calendar.MINUTE, 0);
				to.set(Calendar.HOUR_OF_DAY, 0);
			}

			addOpenTroublePeriodCriteria(criteria, from, to);
		}
		// Instances with this troubleReason are excluded from every list and every count.
		criteria.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));

		// The severity array from params becomes an IN restriction on trlSeverityLevelID.
		// getSeveritySummary relies on this by setting a one-element array before each count.
		criteria.add(Restrictions.in("trlSeverityLevelID",((SeveritySelector) params).getSeverity()));

		return criteria;
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	public long getTotalNumber(Object params) {
		Criteria criteria  = buildCriteria(params, null);
		// The row-count projection reuses all filters from buildCriteria. The single result is
		// cast to Integer and widened to long.
		criteria.setProjection(Projections.rowCount());
		return (Integer)criteria.uniqueResult();
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public long getTotalNumber(Object params, List<Long> devices) {
		Criteria criteria  = buildCriteria(params, devices);
		criteria.setProjection(Projections.rowCount());
		return (Integer)criteria.uniqueResult();
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	@SuppressWarnings("unchecked")
	public List getList(Object params) {
		// Here paging comes from params itself. Ordering is applied only when the requested field
		// is dtStart; any other field name leaves the rows unordered.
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

			if(fieldName.equals("dtStart"))
			criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));

		}

        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", "EN");

		return buildResult(params, criteria.list());
	}

	/**
	 * Same paging and dtStart-only ordering as getList(params), with the query also restricted to
	 * the given device ids.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List getList(Object params, List<Long> devices) {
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

			if(fieldName.equals("dtStart"))
			criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));

		}

        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID", "EN");

		return buildResult(params, criteria.list());
	}


	/**
	 * Adds the open-trouble restriction plus a half-open start-time window, dtStart >= from and
	 * dtStart < to, skipping each bound that is null.
	 */
	private void addOpenTroublePeriodCriteria(Criteria criteria, Calendar dateFrom, Calendar dateTo){
			criteria.add(Restrictions.isNull("dtEnd")); // Restrictions for open troubles
			if(dateFrom!=null)
				criteria.add(Expression.ge("dtStart", dateFrom.getTime()));
			if(dateTo!=null)
				criteria.add(Expression.lt("dtStart",dateTo.getTime()));
	}

	@Override
	public List getSeveritySummary(Object params, List<Long> devices) {

		// Returns a one-element list holding a single map. Only selected severities get a key, so
		// a selector with none selected yields a list containing one empty map.
		List<Map> list = new ArrayList<Map>();
		Map<String, Object> line = new HashMap<String, Object>();
		Long count = 0l;
        // One array is reused for all three counts and handed to setSeverity each time, so after
        // return the params object keeps the last severity that was set.
        Integer[] severity = new Integer[1];
		SeveritySelector severitySelector = (SeveritySelector)params;

		// Count of alerts for each selected severity level
		if(severitySelector.isCritical()) {
            // Ids 1, 2 and 3 fill the critical, warning and information keys. Each count reruns
            // buildCriteria with only that id in the IN restriction.
            severity[0] = 1;
            severitySelector.setSeverity(severity);
            line.put("critical",getTotalNumber(params, devices));
        }
		if(severitySelector.isWarning()) {
            severity[0] = 2;
            severitySelector.setSeverity(severity);
            line.put("warning",getTotalNumber(params, devices));
        }
		if(severitySelector.isInformation()) {
            severity[0] = 3;
            severitySelector.setSeverity(severity);
            line.put("information",getTotalNumber(params, devices));
        }

		list.add(line);
		return list;
	}

	@SuppressWarnings("unchecked")
	private List buildResult (Object params, List<TroubleInstance> troubles) {
		// The localizator comes from params, so rows are translated for whatever locale the caller
		// set there. Severity text is first mapped to a localization key through
		// troubleRepository.
		Localizator locator = ((Localizable) params).getLocalizator();

		List result = new ArrayList();
		for(TroubleInstance instance : troubles) {
			Map<String, Object> line = new HashMap<String, Object>();

			// preparing line
			line.put("_deviceId",instance.getDevice().getId());
			line.put("dtStart",instance.getDtStartStr());
			line.put("severityLevel",locator.getString(troubleRepository.getLocalString(instance.getTrlSeverityLevelID())));
			line.put("troubleName",locator.getString(instance.getTrouble().getTroubleName()));

			// building macro substituted info of trouble
			TroubleInfoBuilder.buildTroubleInfo(instance, locator);
			// The trouble info is read only after TroubleInfoBuilder has processed the instance
			// with the same localizator.
			line.put("troubleInfo",instance.getTroubleInfo());
			result.add(line);
		}
		return result;
	}
}

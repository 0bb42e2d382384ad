/*
 * Queries TonerLifeCycleDetailsRawRecord rows through Hibernate criteria for the details report.
 * generateEnumCriteria builds the filters with a row-count projection, and generateListCriteria
 * reuses it, removes the count and adds sorting and paging. list reshapes the records returned by
 * the superclass into maps keyed by underscored names, deriving page counts from the total
 * counters. getTotalNumber counts by the date of one event when the parameters carry one. Every
 * query uses the session factory's current session, so callers need one open for the thread.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.report.analysis.consumables.AbstractConsumablesJoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.event.EventTypable;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The toner life cycles of the devices of a group installed in a period, each with its dates and the pages printed
 * from install to low, low to empty, empty to replacement and install to replacement (the historical details)
 */
public class TonerLifeCycleDetailsDataRepositoryHibernateImpl extends AbstractConsumablesJoinableDataRepository {
    private final SessionFactory sessionFactory;

    public TonerLifeCycleDetailsDataRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected Criteria generateEnumCriteria(Long groupId, List<Long> deviceIds, TonerType type, Date start, Date stop) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TonerLifeCycleDetailsRawRecord.class);
        // The group filter is always added; the device, type and period filters below only narrow
        // it further when given.
        criteria.add(Restrictions.eq("groupId", groupId));
        // A null or empty device list means every device of the group, not none.
        if (deviceIds != null && !deviceIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", deviceIds));
        }
        // Null and ALL both leave the toner type unfiltered.
        if (type != null && type != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", type));
        }
        // Both bounds must be given: with only one, no period filter is added at all rather than
        // an open-ended one. Between includes both ends.
        if (start != null && stop != null) {
            criteria.add(Restrictions.between("tonerInstallDate", start, stop));
        }
        // With this projection uniqueResult returns the count, so callers that want records must
        // remove it, as generateListCriteria does.
        criteria.setProjection(Projections.rowCount());
        return criteria;
    }

    @Override
    protected Criteria generateListCriteria(Long groupId, List<Long> deviceIds, TonerType type, FieldOrder order,
                                            Date start, Date stop, Integer firstResult, Integer maxResults) {
        Criteria criteria = generateEnumCriteria(groupId, deviceIds, type, start, stop);
        // Clearing the projection and restoring ROOT_ENTITY makes the query return whole records
        // again instead of a single count.
        criteria.setProjection(null);
        criteria.setResultTransformer(Criteria.ROOT_ENTITY);
        // Sort names arrive with a leading underscore, like the row keys made by list; for example
        // _tonerLowDate becomes tonerLowDate. With no order given, install date ascending is used.
        String field = order != null ? order.getFieldName().replaceFirst("^_", "") : "tonerInstallDate";
        // Only the type and the four date fields are real columns; any other name, such as a page
        // count computed in list, is skipped so it never reaches the query.
        if (field.matches("tonerType|toner(Install|Low|Empty|Replace)Date")) {
            criteria.addOrder(order == null || order.isAscending() ? Order.asc(field) : Order.desc(field));
        }
        // Id as the last key gives rows with equal sort values a fixed order, so consecutive pages
        // neither repeat nor miss a row.
        criteria.addOrder(Order.asc("id"));
        // Paging applies only when both offset and size are given; otherwise all matching rows are
        // returned.
        if (firstResult != null && maxResults != null) {
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(maxResults);
        }
        return criteria;
    }

    @Override
    protected List list(Object parameters, List<Long> deviceIds, FieldOrder order, Integer start, Integer limit) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object o : super.list(parameters, deviceIds, order, start, limit)) {
            TonerLifeCycleDetailsRawRecord record = (TonerLifeCycleDetailsRawRecord) o;
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("_deviceId", record.getDeviceId());
            row.put("_tonerType", record.getTonerType());
            row.put("_tonerInstallDate", record.getTonerInstallDate());
            row.put("_tonerLowDate", record.getTonerLowDate());
            row.put("_tonerEmptyDate", record.getTonerEmptyDate());
            row.put("_tonerReplaceDate", record.getTonerReplaceDate());
            // Each page count is the later total counter minus the earlier one; for example 12500
            // at low minus 10000 at install gives 2500. It is null while either event has not
            // happened yet.
            row.put("_pageCountFromInstallToLow",
                    difference(record.getTotalPageCountOnLow(), record.getTotalPageCountOnInstall()));
            row.put("_pageCountFromLowToEmpty",
                    difference(record.getTotalPageCountOnEmpty(), record.getTotalPageCountOnLow()));
            row.put("_pageCountFromEmptyToReplacement",
                    difference(record.getTotalPageCountOnReplace(), record.getTotalPageCountOnEmpty()));
            row.put("_pageCountFromInstallToReplacement",
                    difference(record.getTotalPageCountOnReplace(), record.getTotalPageCountOnInstall()));
            rows.add(row);
        }
        return rows;
    }

    /** the number of toner life cycles with the parameters' event (EventTypable) in the period, of all when none */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parameters, List<Long> deviceIds) {
        TonerLifeCycleEventType event = parameters instanceof EventTypable ? ((EventTypable) parameters).getEventType()
                : null;
        if (event == null) {
            return super.getTotalNumber(parameters, deviceIds);
        }
        // Picks the date that must fall in the period for the chosen event; any other event type,
        // install included, uses the install date.
        String field = event == TonerLifeCycleEventType.TONER_LOW ? "tonerLowDate"
                : event == TonerLifeCycleEventType.TONER_EMPTY ? "tonerEmptyDate"
                : event == TonerLifeCycleEventType.TONER_REINSTALL ? "tonerReplaceDate" : "tonerInstallDate";
        // The period is left out of the base criteria here so that the event's own date, not the
        // install date, is the one restricted.
        Criteria criteria = generateEnumCriteria(getGroupId(parameters), deviceIds, getTonerType(parameters), null,
                null);
        // Without a from date, every life cycle that has reached the event is counted, whatever
        // its date.
        criteria.add(getFrom(parameters) != null
                ? Restrictions.between(field, getFrom(parameters), getTo(parameters)) : Restrictions.isNotNull(field));
        return ((Number) criteria.uniqueResult()).longValue();
    }

    /**
     * Null unless both counters are known, so a missing reading never turns into a negative or
     * made-up count.
     */
    private static Long difference(Long to, Long from) {
        return to != null && from != null ? to - from : null;
    }
}

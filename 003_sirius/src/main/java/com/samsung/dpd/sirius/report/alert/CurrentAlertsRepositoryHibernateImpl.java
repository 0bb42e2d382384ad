/*
 * Loads open troubles through Hibernate as alert rows and counts them per severity. Every query
 * starts in buildCriteria, which turns one selector object into a TroubleInstance criteria by
 * casting it to Groupable, Periodable and SeveritySelector, so the selector must implement all
 * three. The list methods also cast it to Pagable, FieldOrderable and Localizable. getList pages
 * and may order that criteria, enables the session's language filter and hands the loaded
 * instances to buildResult, which flattens each into a map. getTotalNumber swaps in a row-count
 * projection, and getSeveritySummary calls it once per selected severity after rewriting the
 * selector's severity array.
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

public class CurrentAlertsRepositoryHibernateImpl implements JoinableDataRepository,
                                                             AlertsSeveritySummaryRepository {

    /**
     * Supplies the current session for every query; the language filter is enabled on that same
     * session.
     */
    protected SessionFactory sessionFactory;
    /**
     * Used only in buildResult, to turn a severity level id into a key before it is localized.
     */
    protected TroubleRepository troubleRepository;

    public CurrentAlertsRepositoryHibernateImpl(TroubleRepository troubleRepository,
                                                SessionFactory sessionFactory) {
        this.troubleRepository = troubleRepository;
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object selector, List<Long> deviceIds, Integer start, Integer limit) {
        Criteria query = buildCriteria(selector, deviceIds);

        // Paging needs both values; if either is null the full result is returned. This overload
        // never adds an ordering.
        if (start != null && limit != null) {
            query.setMaxResults(limit).setFirstResult(start);
        }

        // TODO: replace DEFAULT locale
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID",
                                                                                       "EN");

        return buildResult(selector, query.list());
    }

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    private Criteria buildCriteria(Object selector, List<Long> deviceIds) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TroubleInstance.class);

        // The dev alias joins each trouble to its device so that device ids and groups can be
        // filtered; it is created even when neither filter is used.
        criteria.createAlias("device", "dev");

        // A null or empty id list means no device restriction, not zero devices.
        if (deviceIds != null && deviceIds.size() > 0) {
            criteria.add(Restrictions.in("dev.id", deviceIds));
        }

        Long groupId = ((Groupable) selector).getGroupId();

        if (groupId != null) {
            // Keeps troubles whose device has an entry with this id in its allGroups collection.
            criteria.createAlias("dev.allGroups", "groups");
            criteria.add(Restrictions.eq("groups.id", groupId));
        }

        Calendar from = ((Periodable) selector).getFrom();
        Calendar to = ((Periodable) selector).getTo();

        // With no period at all, only troubles still open (dtEnd null) are returned. With any
        // bound, addOpenTroublePeriodCriteria still requires an open trouble and adds bounds on
        // the start time.
        if (from == null && to == null) {
            criteria.add(Restrictions.isNull("dtEnd"));

        } else {
            if (from != null) {
                // Truncates from to its day's midnight, e.g. 14:37:12.500 becomes 00:00:00.000 of
                // the same day, so the lower bound covers the whole first day.
                from.set(Calendar.MILLISECOND, 0);
                from.set(Calendar.SECOND, 0);
                from.set(Calendar.MINUTE, 0);
                from.set(Calendar.HOUR_OF_DAY, 0);
            }

            if (to != null) {
                // Cloned so that the rounding below leaves the selector's own to Calendar
                // untouched.
                to = (Calendar) to.clone();
                // a period's last day counts: it ends at 23:59:59.999, which goes to the next midnight
                to.add(Calendar.MILLISECOND, 1);
                // A to earlier in the day than 23:59:59.999, such as 10:00, truncates back to that
                // same day's midnight, so the bound then falls at the start of that day.
                to.set(Calendar.MILLISECOND, 0);
                to.set(Calendar.SECOND, 0);
                to.set(Calendar.MINUTE, 0);
                to.set(Calendar.HOUR_OF_DAY, 0);
            }

            addOpenTroublePeriodCriteria(criteria, from, to);
        }

        // Skip migration and custom level troubles
        criteria.add(Restrictions.ne("troubleReason", "SWAS40MIGRATION"));
        criteria.add(Restrictions.ne("troubleReason", "CUSTOM_LEVELS"));

        // Severity filter
        criteria.add(Restrictions.in("trlSeverityLevelID",
            ((SeveritySelector) selector).getSeverity()));
        return criteria;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public long getTotalNumber(Object selector) {
        Criteria query = buildCriteria(selector, null);
        query.setProjection(Projections.rowCount());
        // Counts all matching troubles with no device restriction; the rowCount result is read as
        // an Integer and widened to long.
        return ((Integer) query.uniqueResult()).intValue();
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public long getTotalNumber(Object selector, List<Long> deviceIds) {
        Criteria query = buildCriteria(selector, deviceIds);
        query.setProjection(Projections.rowCount());
        return ((Integer) query.uniqueResult()).intValue();
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object selector) {

        // In this overload paging comes from the selector itself rather than from arguments.
        Integer start = ((Pagable) selector).getStart();
        Integer limit = ((Pagable) selector).getLimit();

        Criteria query = buildCriteria(selector, null);

        if (start != null && limit != null) {
            query.setMaxResults(limit).setFirstResult(start);
        }

        // check field order
        FieldOrder fieldOrder = ((FieldOrderable) selector).getFieldOrder();

        if (fieldOrder != null) {
            String fieldName = fieldOrder.getFieldName();

            // Only dtStart is honoured as a sort field; any other requested field is ignored and
            // the query gets no ORDER BY.
            if (fieldName.equals("dtStart")) {
                query.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(
                        fieldName));
            }
        }

        // TODO: replace DEFAULT locale
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID",
                                                                                       "EN");

        return buildResult(selector, query.list());
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object selector,
                        List<Long> deviceIds) {

        // Same flow as getList(Object), restricted to the given devices; an empty or null list
        // means no restriction.
        Integer start = ((Pagable) selector).getStart();
        Integer limit = ((Pagable) selector).getLimit();

        Criteria query = buildCriteria(selector, deviceIds);

        if (start != null && limit != null) {
            query.setMaxResults(limit).setFirstResult(start);
        }

        // check field order
        FieldOrder fieldOrder = ((FieldOrderable) selector).getFieldOrder();
        if (fieldOrder != null) {
            String fieldName = fieldOrder.getFieldName();

            if (fieldName.equals("dtStart")) {
                query.addOrder(fieldOrder.isAscending() ? Order.asc(fieldName) : Order.desc(
                        fieldName));
            }
        }

        // TODO: replace DEFAULT locale
        sessionFactory.getCurrentSession().enableFilter("languageFilter").setParameter("langID",
                                                                                       "EN");

        return buildResult(selector, query.list());
    }

    private void addOpenTroublePeriodCriteria(Criteria criteria, Calendar from, Calendar to) {
        // Only open troubles started within the period
        criteria.add(Restrictions.isNull("dtEnd"));

        if (from != null) {
            criteria.add(Expression.ge("dtStart", from.getTime()));
        }
        if (to != null) {
            criteria.add(Expression.lt("dtStart", to.getTime()));
        }
    }

    @Override
    public List getSeveritySummary(Object selector, List<Long> deviceIds) {
        List list = new ArrayList();
        Map element = new HashMap();
        Long totalNumber = 0L;
        // One shared array is rewritten before each count. Each getTotalNumber call finishes
        // before the next rewrite, so each count sees exactly one severity.
        Integer[] severity = new Integer[1];

        SeveritySelector selectorSeverity = (SeveritySelector) selector;

        // Only flagged severities get a key, so an unset flag leaves its key absent rather than 0.
        // The selector is left holding the last severity written.
        if (selectorSeverity.isCritical()) {
            severity[0] = 1;
            selectorSeverity.setSeverity(severity);
            element.put("critical", getTotalNumber(selector, deviceIds));
        }
        if (selectorSeverity.isWarning()) {
            severity[0] = 2;
            selectorSeverity.setSeverity(severity);
            element.put("warning", getTotalNumber(selector, deviceIds));
        }
        if (selectorSeverity.isInformation()) {
            severity[0] = 3;
            selectorSeverity.setSeverity(severity);
            element.put("information", getTotalNumber(selector, deviceIds));
        }
        // The result is always a one-element list holding one map, even when no flag is set.
        list.add(element);
        return list;
    }

    private List buildResult(Object selector, List<TroubleInstance> tiInsts) {
        // Each row localizes its severity label and trouble name through this localizator, so a
        // null one fails on the first row.
        Localizator localizator = ((Localizable) selector).getLocalizator();
        // convert result
        List result = new ArrayList();

        for (TroubleInstance tiInst : tiInsts) {
            Map element = new HashMap();

            element.put("_deviceId", tiInst.getDevice().getId());
            element.put("dtStart", tiInst.getDtStartStr());
            // The severity id goes through troubleRepository to get a key, which is then
            // localized.
            element.put("severityLevel", localizator.getString(troubleRepository.getLocalString(tiInst.getTrlSeverityLevelID())));
            element.put("troubleName", localizator.getString(tiInst.getTrouble().getTroubleName()));

            // Runs before getTroubleInfo() is read below, so the map receives whatever the builder
            // leaves on the instance.
            TroubleInfoBuilder.buildTroubleInfo(tiInst, localizator);

            element.put("troubleInfo", tiInst.getTroubleInfo());

            result.add(element);
        }

        return result;
    }
}

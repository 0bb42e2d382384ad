/*
 * Reads per-device usage totals split by job type from a raw usage entity whose name each subclass
 * supplies through getRawEntityName. The read methods cast the params object to Groupable,
 * Periodable, UsageUnitable, FieldOrderable and Pagable, and a null group id becomes group 1. The
 * list methods go through prepareRawCriteria, which filters by group, optional device ids and
 * optional time bounds, groups by deviceId, and returns each row as a map with one sum per job
 * type. getTotalNumber counts distinct devices under the same group, device and time filter, so
 * when both dates are set it equals the unpaged row count.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstract implementation of Detailed Usage Summary Report repository
 */
public abstract class AbstractDetailedUsageSummaryRepositoryHibernateImpl implements JoinableDataRepository {

    /**
     * Every query opens its Criteria on getCurrentSession(), so it runs in whatever session is
     * bound to the calling context.
     */
    protected SessionFactory sessionFactory;

    public AbstractDetailedUsageSummaryRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public long getTotalNumber(Object params) {
        // Passing null device ids leaves the device filter off, counting every device of the group
        // in the period.
        return getTotalNumber(params, null);
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params) {
        // A null group id falls back to group 1; the other read methods here apply the same
        // default.
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }

        return prepareRawCriteria(groupId, null, ((UsageUnitable) params).getUsageUnit(),
                ((FieldOrderable) params).getFieldOrder(), ((Periodable) params).getFrom(),
                ((Periodable) params).getTo(), ((Pagable) params).getStart(), ((Pagable) params).getLimit()).list();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public long getTotalNumber(Object params, List<Long> childIds) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        final Calendar fromDate = ((Periodable) params).getFrom();
        final Calendar toDate = ((Periodable) params).getTo();
        // Counting query over the same entity and filters as prepareRawCriteria, with a distinct
        // deviceId count as its only projection.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        if (childIds != null && !childIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", childIds));
        }
        // Both bounds are always added here, whereas prepareRawCriteria skips a null one.
        criteria.add(Restrictions.ge("time", fromDate)).add(Restrictions.le("time", toDate));
        criteria.setProjection(Projections.projectionList().add(Projections.countDistinct("deviceId")));

        // The single result is the number of distinct devices, read as Integer and widened to
        // long; rows for devices 3, 3 and 8 in the period give 2.
        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params, List<Long> childIds) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        return prepareRawCriteria(groupId, childIds,
                ((UsageUnitable) params).getUsageUnit(), ((FieldOrderable) params).getFieldOrder(),
                ((Periodable) params).getFrom(), ((Periodable) params).getTo(), ((Pagable) params).getStart(),
                ((Pagable) params).getLimit()).list();

    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params, List<Long> childIds, Integer firstResultPos, Integer maxResults) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        // Field order is passed as null, so rows come back unordered, and paging uses the explicit
        // arguments rather than the params' Pagable values.
        return prepareRawCriteria(groupId, childIds, ((UsageUnitable) params).getUsageUnit(), null,
                ((Periodable) params).getFrom(), ((Periodable) params).getTo(), firstResultPos, maxResults).list();
    }

    /**
     * Prepares criteria for the raw entities
     *
     * @param childIds  a list of device identifiers
     * @param fromDate  the lowest boundary of date
     * @param toDate    the highest boundary of date
     * @param usageUnit a usage unit
     * @return criteria
     */
    private Criteria prepareRawCriteria(Long groupId, List<Long> childIds,
                                        DetailedUsageHistoryReportCommand.UsageUnit usageUnit,
                                        FieldOrder fieldsOrder, Calendar fromDate, Calendar toDate,
                                        Integer firstResultPos, Integer maxResults) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        // An empty list behaves like null and leaves the device filter off.
        if (childIds != null && !childIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", childIds));
        }
        if (fromDate != null) {
            criteria.add(Restrictions.ge("time", fromDate));
        }
        if (toDate != null) {
            criteria.add(Restrictions.le("time", toDate));
        }
        // Joins pagesPrinted under alias p before the job-type sums are projected.
        criteria.createAlias("pagesPrinted", "p");
        criteria.setProjection(createProjectionList(usageUnit));
        if (fieldsOrder != null) {
            criteria.addOrder(fieldsOrder.isAscending() ? Order.asc(fieldsOrder.getFieldName()) :
                    Order.desc(fieldsOrder.getFieldName()));
        }
        // Each row becomes a Map keyed by alias, for example {_print=40, _copy=12, ...,
        // _deviceId=8}.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging applies only when both values are non-null; otherwise the whole grouped result is
        // returned.
        if (firstResultPos != null && maxResults != null) {
            criteria.setMaxResults(maxResults);
            criteria.setFirstResult(firstResultPos);
        }

        return criteria;
    }

    private ProjectionList createProjectionList(DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        ProjectionList projectionList;
        // A null unit defaults to IMPRESSIONS here, whereas the detailed repository defaults to
        // SHEETS.
        if (usageUnit == null){
            usageUnit = DetailedUsageHistoryReportCommand.UsageUnit.IMPRESSIONS;
        }
        // One total per job type in the chosen unit; FAX_IN lands under _fax and FAX_OUT under
        // _faxout.
        projectionList = Projections.projectionList()
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.PRINT, usageUnit).as("_print"))
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.COPY, usageUnit).as("_copy"))
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.FAX_IN, usageUnit).as("_fax"))
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.REPORT, usageUnit).as("_report"))
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.FAX_OUT, usageUnit).as("_faxout"))
                .add(ProjectionFactory.createSumTotalProjection(Counter.JobType.SCAN, usageUnit).as("_scan"));
        // Grouping on deviceId turns the sums into one row per device and adds _deviceId to each
        // row map.
        projectionList
                .add(Projections.groupProperty("deviceId").as("_deviceId"));
        return projectionList;
    }

    /**
     * @return entity(table) of raw data
     */
    protected abstract String getRawEntityName();
}
